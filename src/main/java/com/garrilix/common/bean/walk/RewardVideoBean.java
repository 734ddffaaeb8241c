package com.garrilix.common.bean.walk;

/** A reward-video task's answer. */
public class RewardVideoBean {
}
