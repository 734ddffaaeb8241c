/*
 * Immutable value that BatteryChangingReceiver posts for each broadcast it handles. status uses
 * the receiver's codes, and batteryChanging is true when that status differs from the one the
 * receiver saw before.
 */
package com.garrilix.common.bean.walk;

/** The charging state: status 1 charging, 2 full, 3 unplugged; batteryChanging when it differs from the last one. */
public class BatteryChangeEvent {
    private final boolean batteryChanging;
    private final int status;

    public BatteryChangeEvent(boolean batteryChanging, int status) {
        this.batteryChanging = batteryChanging;
        this.status = status;
    }

    public boolean isBatteryChanging() {
        return batteryChanging;
    }

    public int getStatus() {
        return status;
    }
}
