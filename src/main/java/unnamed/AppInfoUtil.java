/*
 * Reads this app's version name from the package manager, and returns an empty string when the
 * package lookup fails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppInfoUtil {
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
