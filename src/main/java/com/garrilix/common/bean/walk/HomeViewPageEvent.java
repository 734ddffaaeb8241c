/*
 * Immutable event with one page index. HOME_VIDEO_PAGE is the only named value, and any other int
 * is passed on unchecked.
 */
package com.garrilix.common.bean.walk;

/** Asks the reward home to show one of its pages. */
public class HomeViewPageEvent {
    public static final int HOME_VIDEO_PAGE = 1;
    private final int page;

    public HomeViewPageEvent(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }
}
