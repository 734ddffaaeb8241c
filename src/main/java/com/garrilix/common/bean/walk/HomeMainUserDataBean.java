/*
 * Read-only holder of the user's home data. reward_count and reward_limit are two ints a caller
 * can compare; for example, a count of 3 against a limit of 5 leaves 2. The sign-in days arrive as
 * a nested SignInDataHomeBean and the header task as a MainHeaderTaskBean, and either is null when
 * not set.
 */
package com.garrilix.common.bean.walk;

import com.garrilix.common.bean.SignInDataHomeBean;

/** The home data of the user: gold, switches, the daily charge-reward count and limit, sign-in days. */
public class HomeMainUserDataBean {
    private int gold;
    private boolean power_reward_mode;
    private boolean first_tx_switch;
    private boolean sign_pop_switch;
    private int reward_count;
    private int reward_limit;
    private SignInDataHomeBean sign_data;
    private MainHeaderTaskBean header_task;

    public int getGold() {
        return gold;
    }

    public boolean isPower_reward_mode() {
        return power_reward_mode;
    }

    public boolean isFirst_tx_switch() {
        return first_tx_switch;
    }

    public boolean isSign_pop_switch() {
        return sign_pop_switch;
    }

    public int getReward_count() {
        return reward_count;
    }

    public int getReward_limit() {
        return reward_limit;
    }

    public SignInDataHomeBean getSign_data() {
        return sign_data;
    }

    public MainHeaderTaskBean getHeader_task() {
        return header_task;
    }
}
