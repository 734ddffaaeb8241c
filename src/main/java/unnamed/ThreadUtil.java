/*
 * Runs DelayTask objects on the main thread through one shared Handler; runDelayed does the same
 * as postDelayed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void post(DelayTask task) {
        MAIN.post(task);
    }

    public static void postDelayed(DelayTask task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runDelayed(DelayTask task, long delayMillis) {
        postDelayed(task, delayMillis);
    }
}
