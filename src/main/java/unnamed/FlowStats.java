/*
 * Adds up the bytes received and sent over the device's mobile networks in a time window, using
 * one summary bucket.
 */
package unnamed;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.RemoteException;

/** Mobile data use from the system's network statistics. */
public class FlowStats {
    private final NetworkStatsManager manager;

    public FlowStats(NetworkStatsManager manager) {
        this.manager = manager;
    }

    /** Bytes received and sent over mobile networks between start and end (ms). */
    public Long queryAllBytes(Context context, long start, long end) throws RemoteException {
        NetworkStats.Bucket bucket = manager.querySummaryForDevice(ConnectivityManager.TYPE_MOBILE, null, start, end);
        // The sum is boxed into a Long. A RemoteException from the system service goes to the
        // caller.
        return bucket.getRxBytes() + bucket.getTxBytes();
    }
}
