/*
 * Immutable event. position is meant to be POSITION_RED or POSITION_BATTERY, although the
 * constructor accepts any int. taskId names the task whose reward is being chosen.
 */
package com.garrilix.common.bean.walk;

/** A battery red pack: tapped on the home (showVideo false), or its reward chosen in the dialog. */
public class EventBattery {
    /**
     * These are the values for the constructor's position argument.
     */
    public static final int POSITION_RED = 1;
    public static final int POSITION_BATTERY = 2;

    private final boolean showVideo;
    private final int position;
    private final String taskId;

    public EventBattery(boolean showVideo, int position, String taskId) {
        this.showVideo = showVideo;
        this.position = position;
        this.taskId = taskId;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public int getPosition() {
        return position;
    }

    public String getTaskId() {
        return taskId;
    }
}
