/*
 * Registers, as soon as it is built, a callback for every network that has WiFi transport, and
 * forwards each arrival and loss to the listener by posting to the main looper, since the
 * callbacks come on a system thread. The callback stays registered until unregister is called;
 * each WiFi network reports its own 1 and 3.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Handler;
import android.os.Looper;

/** Tells the listener, on the main thread, when a WiFi network comes (1) or goes (3). */
public class WifiStateMonitor {
    private final ConnectivityManager connectivity;
    private final ConnectivityManager.NetworkCallback networkCallback;

    public WifiStateMonitor(Activity activity, WifiDetectListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                main.post(() -> listener.onWifiStateChanged(1));
            }

            @Override
            public void onLost(Network network) {
                main.post(() -> listener.onWifiStateChanged(3));
            }
        };
        connectivity.registerNetworkCallback(new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), networkCallback);
    }

    /**
     * Unregistering a callback that is no longer registered throws, so this is to be called once
     * per monitor.
     */
    public void unregister() {
        connectivity.unregisterNetworkCallback(networkCallback);
    }
}
