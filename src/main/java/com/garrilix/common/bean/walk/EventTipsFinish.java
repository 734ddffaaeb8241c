package com.garrilix.common.bean.walk;

/** A set-up the user was guided through is finished. */
public class EventTipsFinish {
}
