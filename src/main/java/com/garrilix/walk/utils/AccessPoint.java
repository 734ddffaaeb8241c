/*
 * Wraps one scanned WiFi network, keeping its name, a security class taken from the capabilities
 * text, and the signal level. update later attaches the configuration, connection info and network
 * state and refreshes the signal, but only when the connection is to the same name. equals and
 * hashCode use name and security alone, so a set holds one entry per network even when several
 * scan results share that name. compareTo, by contrast, looks only at the signal.
 */
package com.garrilix.walk.utils;

import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;

import java.util.Objects;

/** A WiFi network from a scan: equal when name and security are; ordered strongest signal first. */
public class AccessPoint implements Comparable<AccessPoint> {
    private final String ssid;
    private final int security;
    private int rssi;
    private WifiConfiguration config;
    private WifiInfo info;
    private NetworkInfo networkInfo;

    public AccessPoint(Context context, ScanResult result) {
        ssid = result.SSID;
        security = security(result.capabilities);
        rssi = result.level;
    }

    /** 2 PSK, 3 EAP, 1 WEP, 0 open, from a scan result's capabilities. */
    public static int security(String capabilities) {
        if (capabilities == null) {
            return 0;
        }
        // Checked in the order PSK, EAP, WEP, so a text containing both PSK and EAP counts as 2. A
        // null or unmatched text counts as 0.
        return capabilities.contains("PSK") ? 2 : capabilities.contains("EAP") ? 3 : capabilities.contains("WEP") ? 1 : 0;
    }

    /** The name without the quotes the system puts round it. */
    public static String sanitizeSsid(String ssid) {
        // Needs at least two characters, so a lone quote stays as it is. "Home" with its quotes
        // becomes Home.
        if (ssid != null && ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            return ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public String getSsid() {
        return ssid;
    }

    public void setConfig(WifiConfiguration config) {
        this.config = config;
    }

    /** Takes the connection's state when this is the connected network. */
    public void update(WifiConfiguration config, WifiInfo info, NetworkInfo networkInfo) {
        // WifiInfo usually reports the name in quotes, so it is unquoted before comparing. A null
        // info or a different network leaves this object unchanged.
        if (info != null && ssid.equals(sanitizeSsid(info.getSSID()))) {
            // A null config keeps the one already held, e.g. one from setConfig. info and
            // networkInfo are always replaced.
            this.config = config != null ? config : this.config;
            this.info = info;
            this.networkInfo = networkInfo;
            // The connection's live rssi replaces the scan level, so sorting follows the connected
            // link.
            rssi = info.getRssi();
        }
    }

    @Override
    public int compareTo(AccessPoint other) {
        // Arguments are swapped so a higher rssi sorts first: -40 comes before -70.
        return Integer.compare(other.rssi, rssi);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AccessPoint && ((AccessPoint) other).ssid.equals(ssid) && ((AccessPoint) other).security == security;
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, security);
    }
}
