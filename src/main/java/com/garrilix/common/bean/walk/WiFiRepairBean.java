/*
 * Immutable record of one repair, fixed by its constructor. ssid and time are read through
 * getters, and time is stored as a long.
 */
package com.garrilix.common.bean.walk;

/** A repair of a network: its name, when, and the kind of repair (1 optimised). */
public class WiFiRepairBean {
    private final String ssid;
    private final long time;
    private final int type;

    public WiFiRepairBean(String ssid, long time, int type) {
        this.ssid = ssid;
        this.time = time;
        this.type = type;
    }

    public String getSsid() {
        return ssid;
    }

    public long getTime() {
        return time;
    }
}
