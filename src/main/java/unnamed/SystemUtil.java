/*
 * Returns the user-visible Android release string from Build.VERSION.
 */
package unnamed;

import android.os.Build;

public class SystemUtil {
    public static String getSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}
