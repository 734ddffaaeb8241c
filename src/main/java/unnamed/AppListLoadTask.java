/*
 * Scans the installed apps on a background thread, skips system apps and this app, and builds a
 * TaskInfo of label and package name for each app it keeps. Every candidate's package name is
 * published as progress before the ignore filter runs, so the callback also sees ignored apps go
 * by. AsyncTask delivers onProgress and onLoaded to the callback on the main thread.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.garrilix.common.app.App;
import com.garrilix.ydyb.bean.TaskInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists the user's installed apps, less this app and, for a boost, the ones the user chose to leave out. */
public class AppListLoadTask extends AsyncTask<Void, String, List<TaskInfo>> {
    public interface Callback {
        void onLoaded(List<TaskInfo> taskList);

        void onProgress(String packageName);
    }

    private final Callback callback;
    private final boolean leaveOutIgnored;

    public AppListLoadTask(Callback callback) {
        this(callback, true);
    }

    /** With leaveOutIgnored false, the apps the user left out are listed too (the ignore list). */
    public AppListLoadTask(Callback callback, boolean leaveOutIgnored) {
        this.callback = callback;
        this.leaveOutIgnored = leaveOutIgnored;
    }

    /** The packages left out of a boost, as AppSelectActivity keeps them. */
    public static List<String> ignoredPackages() {
        // The preference holds a comma-separated list. When it is empty, split yields one empty
        // string, which matches no package name, so nothing is left out. The returned list has a
        // fixed size.
        return Arrays.asList(PreferenceUtil.INSTANCE.getString("KEY_IGNORE_PACKAGES", "").split(","));
    }

    @Override
    protected List<TaskInfo> doInBackground(Void... voids) {
        PackageManager packageManager = App.instance.getPackageManager();
        List<String> ignored = ignoredPackages();
        List<TaskInfo> tasks = new ArrayList<>();
        for (ApplicationInfo app : packageManager.getInstalledApplications(0)) {
            // FLAG_SYSTEM is one bit of flags, so the mask test skips any app that has the bit
            // set.
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || app.packageName.equals(App.instance.getPackageName())) {
                continue;
            }
            publishProgress(app.packageName);
            // An app is kept when ignoring is switched off, or when its package is not on the
            // list.
            if (!leaveOutIgnored || !ignored.contains(app.packageName)) {
                tasks.add(new TaskInfo(String.valueOf(app.loadLabel(packageManager)), app.packageName));
            }
        }
        return tasks;
    }

    @Override
    protected void onProgressUpdate(String... packageNames) {
        callback.onProgress(packageNames[0]);
    }

    @Override
    protected void onPostExecute(List<TaskInfo> tasks) {
        callback.onLoaded(tasks);
    }
}
