/*
 * Callback for WiFi state changes, passed as an int code.
 */
package unnamed;

public interface WifiDetectListener {
    /** 1 connected, 3 disconnected. */
    void onWifiStateChanged(int wifiStatus);
}
