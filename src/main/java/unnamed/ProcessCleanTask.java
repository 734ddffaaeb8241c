/*
 * Runs on an AsyncTask background thread. For every task whose isChceked is set, it asks the
 * ActivityManager to end background processes by package name.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.AsyncTask;

import com.garrilix.ydyb.bean.TaskInfo;

import java.util.ArrayList;
import java.util.List;

/** Ends the background processes of the checked apps. */
public class ProcessCleanTask extends AsyncTask<Void, Void, Void> {
    private final ActivityManager activityManager;
    private final List<TaskInfo> tasks;

    public ProcessCleanTask(Context context, List<TaskInfo> tasks) {
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // The list is copied here, so changes the caller makes after construction don't reach the
        // background loop.
        this.tasks = new ArrayList<>(tasks);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (TaskInfo task : tasks) {
            if (task.isChceked()) {
                activityManager.killBackgroundProcesses(task.getPackageName());
            }
        }
        return null;
    }
}
