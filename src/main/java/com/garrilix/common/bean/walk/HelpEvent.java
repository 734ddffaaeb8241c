/*
 * Immutable event with one int. No constant names the value 2, and the constructor accepts any
 * int.
 */
package com.garrilix.common.bean.walk;

/** Help was asked for; type 2 is the home page's help. */
public class HelpEvent {
    private final int type;

    public HelpEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
