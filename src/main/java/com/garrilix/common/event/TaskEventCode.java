package com.garrilix.common.event;

/** The codes of task events. */
public class TaskEventCode {
    public static final int CONTINUE_TASK = 2001;
}
