/*
 * Immutable event with one string set at construction. Nothing here checks that string against the
 * listed values.
 */
package com.garrilix.common.bean.walk;

/** A task control on the home was tapped: "yjsd" the boost, "power_reward_btn" the charge reward. */
public class EventTaskClick {
    private final String type;

    public EventTaskClick(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
