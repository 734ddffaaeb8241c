/*
 * Immutable event with one tab index, stored without a range check, so the receiver has to handle
 * a position that is out of range.
 */
package com.garrilix.common.bean.walk;

/** Asks MainActivity to show the tab at this position. */
public class MainViewPageEvent {
    private final int position;

    public MainViewPageEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
