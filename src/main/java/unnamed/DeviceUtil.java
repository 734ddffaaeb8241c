/*
 * Compares the build's manufacturer with two maker names, ignoring case.
 */
package unnamed;

import android.os.Build;

public class DeviceUtil {
    /** Makers whose overlay settings screen can't be opened directly on some versions. */
    public static boolean isSpecialDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
