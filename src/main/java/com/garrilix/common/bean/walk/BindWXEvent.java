/*
 * Immutable pair set once in the constructor. Check code for emptiness before using it, and match
 * position to route the answer to the screen that asked.
 */
package com.garrilix.common.bean.walk;

/** WeChat sign-in answered: its code (empty when cancelled) for the position that asked. */
public class BindWXEvent {
    private final String code;
    private final String position;

    public BindWXEvent(String code, String position) {
        this.code = code;
        this.position = position;
    }

    public String getCode() {
        return code;
    }

    public String getPosition() {
        return position;
    }
}
