/*
 * Immutable event with one boolean, fixed at construction and read through isEnabled.
 */
package com.garrilix.common.event;

/** Whether the WiFi guide may be left (back enabled). */
public class GuideEvent {
    private final boolean enabled;

    public GuideEvent(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
