/*
 * Takes the first non-loopback IPv4 address on any interface and that interface's hardware
 * address, and stores both in shared fields. When nothing matches or the read throws, both fields
 * keep their previous values.
 */
package unnamed;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** The device's network address and hardware address, read once the app may use them. */
public class NetworkInfoUtil {
    /**
     * Volatile, so a reader on another thread sees what loadNetIpAndMac wrote.
     */
    public static volatile String ip = "";
    public static volatile String mac = "";

    public static void loadNetIpAndMac() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // A four-byte address is IPv4; IPv6 addresses are passed over.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        ip = address.getHostAddress();
                        byte[] hardware = nif.getHardwareAddress();
                        StringBuilder text = new StringBuilder();
                        for (int i = 0; hardware != null && i < hardware.length; i++) {
                            // Each byte becomes two lowercase hex digits joined by colons, so 0x0A
                            // gives "0a". A null hardware address leaves mac empty.
                            text.append(String.format("%s%02x", i == 0 ? "" : ":", hardware[i]));
                        }
                        mac = text.toString();
                        return;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("NetworkInfoUtil", String.valueOf(e));
        }
    }
}
