/*
 * Stores a time per SSID in preferences; isSafe is true once a positive time is kept for that
 * SSID.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.bean.walk.WiFiRepairBean;

/** The networks the user repaired (optimised); a repaired network checks safe. */
public class SafeChecker {
    public SafeChecker(Activity activity) {
    }

    public boolean isSafe(String ssid) {
        return ssid != null && PreferenceUtil.INSTANCE.getLong("KEY_WIFI_REPAIRED_" + ssid, 0L) > 0;
    }

    public void repair(WiFiRepairBean repair) {
        // A time of zero or less leaves the SSID failing isSafe.
        PreferenceUtil.INSTANCE.putLong("KEY_WIFI_REPAIRED_" + repair.getSsid(), repair.getTime());
    }
}
