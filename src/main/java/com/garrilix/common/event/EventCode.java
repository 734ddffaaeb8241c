/*
 * Immutable event with one code. CONTINUE_TO_MAIN, 1015, is the only named value here.
 */
package com.garrilix.common.event;

/** An ad closed: its code says what the page asked the ad for. */
public class EventCode {
    public static final int CONTINUE_TO_MAIN = 1015;
    private final int code;

    public EventCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
