/*
 * Reads the current WiFi connection through the system's WifiManager and ConnectivityManager:
 * name, signal, MAC, link speed and, by matching the name against the latest scan results, its
 * security. getSsid is the null-guarded path that getWifiName and getSecurityType build on, while
 * the other getters read the connection info directly. getTemperature only formats a battery
 * reading.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.garrilix.common.app.App;
import com.garrilix.walk.utils.AccessPoint;

import java.util.Locale;

/** The current WiFi connection, as the system's WifiManager reports it. */
public class WifiInfoUtils {
    /**
     * Going through the application context keeps the manager from being tied to the caller's
     * activity.
     */
    private static WifiManager wifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiInfo getWifiInfo(Context context) {
        return wifiManager(context).getConnectionInfo();
    }

    public static boolean isWifiConnected(Activity activity) {
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(connectivity.getActiveNetwork());
        // Capabilities are null when there is no active network, which counts as not connected.
        return capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    /** The connected network's name, or null when there is none. */
    public static String getSsid(Context context) {
        WifiInfo info = getWifiInfo(context);
        String ssid = info == null ? null : AccessPoint.sanitizeSsid(info.getSSID());
        // A missing info, an empty name and the system's unknown-name value all collapse to null,
        // so callers have one value to test.
        return ssid == null || ssid.isEmpty() || ssid.equals(WifiManager.UNKNOWN_SSID) ? null : ssid;
    }

    public static String getWifiName() {
        return getSsid(App.instance);
    }

    public static int getRssi(Activity activity) {
        return getWifiInfo(activity).getRssi();
    }

    /** The connected network's security: 2 PSK, 3 EAP, 1 WEP, 0 open or unknown. */
    public static int getSecurityType() {
        String ssid = getWifiName();
        // The first scan result whose SSID equals the sanitized name wins; with no connection
        // (ssid null) or no match the loop falls through to 0.
        for (ScanResult result : wifiManager(App.instance).getScanResults()) {
            if (ssid != null && ssid.equals(result.SSID)) {
                return AccessPoint.security(result.capabilities);
            }
        }
        return 0;
    }

    public static String getMacAddress(Activity activity) {
        return getWifiInfo(activity).getMacAddress();
    }

    /** The battery temperature, as the battery reports it. */
    public static String getTemperature() {
        // Dividing by 10.0 under Locale.US turns a raw 325 into "32.5℃", always with a dot.
        return String.format(Locale.US, "%.1f℃", BatteryUtils.getTemperature(App.instance) / 10.0);
    }

    /** In Mbps. */
    public static int getLinkSpeed() {
        return getWifiInfo(App.instance).getLinkSpeed();
    }
}
