package unnamed;

import android.app.Activity;

/** A reward ad's request: the task it rewards, its timeout, and who is told of the ad. */
public class AdRequest {
    final Activity activity;
    final int timeoutMillis;
    int taskId;
    AdStatusListener listener;

    public AdRequest(Activity activity, int timeoutMillis) {
        this.activity = activity;
        this.timeoutMillis = timeoutMillis;
    }

    public void setParams(int taskId, String scene, String extra) {
        this.taskId = taskId;
    }

    public void setListener(AdStatusListener listener) {
        this.listener = listener;
    }

    public AdRequest build() {
        return this;
    }
}
