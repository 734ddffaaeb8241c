/*
 * Immutable event. position should be one of the three POSITION_ codes, 0 for main, 1 for sign and
 * 2 for other, and refresh says whether the home should actually reload.
 */
package com.garrilix.common.bean.walk;

/** The home data should be refreshed; posted by a reward dialog of this position when it closes. */
public class RefreshHomeEvent {
    public static final int POSITION_HOME_MAIN = 0;
    public static final int POSITION_HOME_SIGN = 1;
    public static final int POSITION_HOME_OTHER = 2;

    private final boolean refresh;
    private final int position;

    public RefreshHomeEvent(boolean refresh, int position) {
        this.refresh = refresh;
        this.position = position;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public int getPosition() {
        return position;
    }
}
