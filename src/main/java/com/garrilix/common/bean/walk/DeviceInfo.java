/*
 * Immutable pair of strings fixed by the constructor. ip and name are stored as given with no
 * checks, so either may be null or empty.
 */
package com.garrilix.common.bean.walk;

/** A device found on the WiFi network: its address and name. */
public class DeviceInfo {
    private final String ip;
    private final String name;

    public DeviceInfo(String ip, String name) {
        this.ip = ip;
        this.name = name;
    }

    public String getIp() {
        return ip;
    }

    public String getName() {
        return name;
    }
}
