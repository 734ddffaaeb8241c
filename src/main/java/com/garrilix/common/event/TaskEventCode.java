/*
 * Serves both as a table of int codes and as an immutable event whose five fields are fixed by the
 * constructor. isValid is true only when type is neither null nor empty, so an event built with a
 * null or empty type is invalid whatever its title and subtitle hold.
 */
package com.garrilix.common.event;

import android.text.TextUtils;

/** The codes of task events, and the event of gold won by a task: shown in the gold dialog. */
public class TaskEventCode {
    /**
     * The TYPE_ and POSITION_ values are small ints, while the reward codes start at 1001 and
     * CONTINUE_TASK is 2001, so the groups do not overlap.
     */
    public static final int TYPE_DEFAULT = 0;
    public static final int TYPE_SIGN = 1;
    public static final int POSITION_TX = 3;
    public static final int REWARD_POWER = 1001;
    public static final int REWARD_FLOATING_HB = 1002;
    public static final int CONTINUE_TASK = 2001;

    private final int position;
    private final String type;
    private final String extra;
    private final String title;
    private final String subtitle;

    public TaskEventCode(int position, String type, String extra, String title, String subtitle) {
        this.position = position;
        this.type = type;
        this.extra = extra;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * TextUtils.isEmpty treats null and an empty string alike. For example, a type of "sign" gives
     * true, and a null type gives false.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(type);
    }

    public int getPosition() {
        return position;
    }

    public String getType() {
        return type;
    }

    public String getExtra() {
        return extra;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
