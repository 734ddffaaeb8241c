/*
 * Maps three broadcasts to one status code and posts a BatteryChangeEvent on the default EventBus.
 * lastStatus remembers the previous code so each event can say whether the state changed. That
 * memory belongs to this receiver instance.
 */
package com.garrilix.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.garrilix.common.bean.walk.BatteryChangeEvent;

import org.greenrobot.eventbus.EventBus;

/** Posts the charging state (1 charging, 2 full, 3 unplugged) on battery changes and power (dis)connections. */
public class BatteryChangingReceiver extends BroadcastReceiver {
    /**
     * Starts at 0, which matches no status, so the first event always reports a change.
     */
    private int lastStatus;

    @Override
    public void onReceive(Context context, Intent intent) {
        int status;
        if (Intent.ACTION_POWER_CONNECTED.equals(intent.getAction())) {
            status = 1;
        } else if (Intent.ACTION_POWER_DISCONNECTED.equals(intent.getAction())) {
            status = 3;
        } else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            int battery = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
            // Anything other than charging or full counts as 3, including a missing extra that
            // defaults to unknown.
            status = battery == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : battery == BatteryManager.BATTERY_STATUS_FULL ? 2 : 3;
        } else {
            // Any other action posts nothing and leaves lastStatus unchanged.
            return;
        }
        EventBus.getDefault().post(new BatteryChangeEvent(status != lastStatus, status));
        // Updated after posting, so the event compares against the previous status. For example,
        // full after charging posts true, and a second full then posts false.
        lastStatus = status;
    }
}
