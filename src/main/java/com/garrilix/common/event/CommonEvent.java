/*
 * Immutable pair fixed by the constructor. code is meant to hold a TaskEventCode constant such as
 * REWARD_POWER, though any int is accepted.
 */
package com.garrilix.common.event;

/** A task event: its code (a TaskEventCode) and type. */
public class CommonEvent {
    private final int code;
    private final String type;

    public CommonEvent(int code, String type) {
        this.code = code;
        this.type = type;
    }

    public int getCode() {
        return code;
    }

    public String getType() {
        return type;
    }
}
