/*
 * Keeps the first non-empty ANDROID_ID it reads under KEY_DEVICE_ID. Once a value is stored it is
 * never overwritten here, and an empty id leaves the preference unset.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

public class DeviceInfoUtil {
    /** Keeps the system's device id as the id this device registers with, once the app may read it. */
    public static void init(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(androidId) && PreferenceUtil.INSTANCE.getString("KEY_DEVICE_ID", "").isEmpty()) {
            PreferenceUtil.INSTANCE.putString("KEY_DEVICE_ID", androidId);
        }
    }
}
