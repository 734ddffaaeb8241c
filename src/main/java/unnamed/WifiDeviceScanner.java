/*
 * startScan returns at once and the work runs on a plain thread. That thread walks the subnet's
 * addresses while 16 pooled workers probe them with isReachable. A main-thread Handler delivers
 * each found device first and the full list last.
 */
package unnamed;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;

import com.garrilix.common.bean.walk.DeviceInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Finds the devices on the current WiFi network: asks each address of this device's subnet (at
 * most a /24) whether it answers, and reports each one that does, then the list, on the main thread.
 */
public class WifiDeviceScanner {
    /**
     * Wait per address: a /24 has 253 probes, which 16 workers take in about 16 rounds, roughly 8
     * seconds when nothing answers.
     */
    private static final int TIMEOUT_MILLIS = 500;

    public void startScan(Context context, DeviceScanCallback callback) {
        Handler main = new Handler(Looper.getMainLooper());
        DhcpInfo dhcp = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getDhcpInfo();
        List<DeviceInfo> devices = new ArrayList<>();
        // With no DHCP info or no address, the empty list is reported without a scan, still
        // through the Handler.
        if (dhcp == null || dhcp.ipAddress == 0) {
            main.post(() -> callback.onScanFinished(devices));
            return;
        }
        // DhcpInfo holds addresses least significant byte first.
        int own = Integer.reverseBytes(dhcp.ipAddress);
        // Setting the low 8 bits caps the scan at one /24: a /16 mask 0xFFFF0000 becomes
        // 0xFFFFFF00, while a /25 mask 0xFFFFFF80 stays as it is.
        int mask = dhcp.netmask == 0 ? 0xFFFFFF00 : Integer.reverseBytes(dhcp.netmask) | 0xFFFFFF00;
        new Thread(() -> {
            ExecutorService pool = Executors.newFixedThreadPool(16);
            // The loop skips the network address (own & mask) and the broadcast address (its OR
            // with ~mask); with ~mask 0xFF it runs from network+1 to network+254. Signed
            // comparison holds because all these addresses share their top 24 bits.
            for (int host = (own & mask) + 1; host < ((own & mask) | ~mask); host++) {
                if (host == own) {
                    continue;
                }
                int address = host;
                pool.execute(() -> {
                    try {
                        InetAddress candidate = InetAddress.getByAddress(new byte[] {
                                (byte) (address >>> 24), (byte) (address >>> 16), (byte) (address >>> 8), (byte) address});
                        if (candidate.isReachable(TIMEOUT_MILLIS)) {
                            DeviceInfo device = new DeviceInfo(candidate.getHostAddress(), "未知设备");
                            // Workers add at the same time, so the list is guarded.
                            synchronized (devices) {
                                devices.add(device);
                            }
                            main.post(() -> callback.onDeviceFound(device));
                        }
                    } catch (Exception e) {
                        LogUtil.e("WifiDeviceScanner", String.valueOf(e));
                    }
                });
            }
            pool.shutdown();
            try {
                // Waits up to a minute for the probes. The list is then copied, so probes still
                // running after the wait can't change the list handed out.
                pool.awaitTermination(1, TimeUnit.MINUTES);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            main.post(() -> callback.onScanFinished(new ArrayList<>(devices)));
        }).start();
    }
}
