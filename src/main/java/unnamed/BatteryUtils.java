/*
 * Every getter calls refresh first. refresh asks for the sticky battery-changed intent by
 * registering a null receiver, and the getter then reads one int extra from the cached intent. The
 * cache is static and shared by all callers. getBatteryLevel refreshes twice, once for each extra
 * it reads.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/** The battery's state, read from the system's sticky battery broadcast. */
public class BatteryUtils {
    private static final IntentFilter BATTERY = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
    private static Intent last = new Intent();
    private static Context lastApp;

    /** Reads the battery's latest state; the app's last one read stays when the system has none. */
    public static void refresh(Context context) {
        Context app = context.getApplicationContext();
        Intent battery = app.registerReceiver(null, BATTERY);
        // A null answer keeps the old intent when the application context is the same. For a
        // different context it resets to an empty intent, so every read falls back to its default.
        if (battery != null || app != lastApp) {
            last = battery != null ? battery : new Intent();
            lastApp = app;
        }
    }

    private static int extra(Context context, String name, int def) {
        refresh(context);
        return last.getIntExtra(name, def);
    }

    public static int getBatteryLevel(Context context) {
        // Scales the raw level to percent: level 45 with scale 50 gives 45 * 100 / 50 = 90. The
        // max with 1 stops a zero scale from dividing by zero. With no battery data the level
        // defaults to 0, so the result is 0.
        return extra(context, BatteryManager.EXTRA_LEVEL, 0) * 100 / Math.max(extra(context, BatteryManager.EXTRA_SCALE, 100), 1);
    }

    /** The level a charge fills up to, in percent. */
    public static int getTargetLevel(Context context) {
        return 100;
    }

    public static int getBatteryMax(Context context) {
        return getTargetLevel(context);
    }

    /** In tenths of a degree Celsius. */
    public static int getTemperature(Context context) {
        return extra(context, BatteryManager.EXTRA_TEMPERATURE, 0);
    }

    public static int getBatteryTemp(Context context) {
        return getTemperature(context);
    }

    /** In millivolts. */
    public static int getVoltage(Context context) {
        return extra(context, BatteryManager.EXTRA_VOLTAGE, 0);
    }

    /** Charging, or plugged in and full. */
    public static boolean isBatteryCharging(Context context) {
        // With no data the status defaults to unknown, which reads as not charging.
        int status = extra(context, BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public static boolean isCharging(Context context) {
        return isBatteryCharging(context);
    }
}
