/*
 * Immutable event with one int fixed at construction, so a receiver can tell which flow's
 * verification it reports.
 */
package com.garrilix.common.bean.walk;

/** The user passed verification, asked for by the flow at this position. */
public class UserVerityEvent {
    private final int position;

    public UserVerityEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
