/*
 * Immutable pair of ints, tab and page, fixed by the constructor.
 */
package com.garrilix.common.event;

/** The home's tab at this index is shown, with this sub-page. */
public class HomeTabEvent {
    private final int tab;
    private final int page;

    public HomeTabEvent(int tab, int page) {
        this.tab = tab;
        this.page = page;
    }
}
