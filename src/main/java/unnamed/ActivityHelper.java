/*
 * Holds a static lifecycle check that accepts null and tests isFinishing and isDestroyed.
 */
package unnamed;

import android.app.Activity;

public class ActivityHelper {
    /** The activity exists and is neither finishing nor destroyed. */
    public static boolean isAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
