/*
 * Immutable event carrying one flag, which is fixed at construction and read through isEnabled.
 */
package com.garrilix.common.bean;

/** The sign-in withdrawal reminders were switched on (true) or off (false) in the calendar. */
public class SignCalendarRemindEvent {
    private final boolean enabled;

    public SignCalendarRemindEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
