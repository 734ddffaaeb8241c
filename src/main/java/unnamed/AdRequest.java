/*
 * Carries only the task id through to AdRewardCallback, which reads the package-visible field when
 * the reward comes. build hands back this same object, so setParams must run before the reward
 * fires, or the id stays 0.
 */
package unnamed;

import android.app.Activity;

/** A reward ad's request: the task it rewards. The stand-in ad has no timeout or listener to use. */
public class AdRequest {
    int taskId;

    public AdRequest(Activity activity, int timeoutMillis) {
    }

    public void setParams(int taskId, String scene, String extra) {
        this.taskId = taskId;
    }

    public void setListener(AdStatusListener listener) {
    }

    public AdRequest build() {
        return this;
    }
}
