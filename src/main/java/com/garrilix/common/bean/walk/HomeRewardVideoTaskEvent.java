/*
 * Immutable event with three values fixed at construction. position says which area sent it, and
 * POSITION_FLOW_REWARD_TASK is the only named code. task names the task, and type is stored as any
 * int, with no check that it is 1 or 2.
 */
package com.garrilix.common.bean.walk;

/** A reward-video task of the home: type 1 claims the task's reward, type 2 only refreshes. */
public class HomeRewardVideoTaskEvent {
    public static final int POSITION_FLOW_REWARD_TASK = 1;

    private final int position;
    private final String task;
    private final int type;

    public HomeRewardVideoTaskEvent(int position, String task, int type) {
        this.position = position;
        this.task = task;
        this.type = type;
    }

    public int getPosition() {
        return position;
    }

    public String getTask() {
        return task;
    }

    public int getType() {
        return type;
    }
}
