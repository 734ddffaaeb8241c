/*
 * Read-only answer with two fields. If they are never filled, gold reads 0 and isReward reads
 * false, which are Java's defaults.
 */
package com.garrilix.common.bean;

/** A reward claim's answer: the gold credited, and whether anything was credited. */
public class GoldBean {
    private int gold;
    private boolean reward;

    public int getGold() {
        return gold;
    }

    public boolean isReward() {
        return reward;
    }
}
