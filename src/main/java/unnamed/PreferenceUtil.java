/*
 * Typed reads and writes on one private SharedPreferences file of the app instance; sp() looks the
 * file up again on every call. Writes use apply: the call returns before the value reaches disk,
 * yet later reads in the process already see it.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.garrilix.common.app.App;

public class PreferenceUtil {
    public static final PreferenceUtil INSTANCE = new PreferenceUtil();
    /**
     * A second name for the same object, so INSTANCE and instance reach one shared instance.
     */
    public static final PreferenceUtil instance = INSTANCE;

    private SharedPreferences sp() {
        return App.instance.getSharedPreferences("ydyb", Context.MODE_PRIVATE);
    }

    public static void put(String key, String value) {
        INSTANCE.putString(key, value);
    }

    public static String get(String key) {
        // A missing key comes back as an empty string, not null.
        return INSTANCE.getString(key, "");
    }

    public int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public void putFloat(String key, float value) {
        sp().edit().putFloat(key, value).apply();
    }

    /** Reads a value stored with putFloat. */
    public double getDouble(String key, double def) {
        // The value is stored as a float, so a double round-trips at float precision: 0.1 comes
        // back as about 0.10000000149.
        return sp().getFloat(key, (float) def);
    }
}
