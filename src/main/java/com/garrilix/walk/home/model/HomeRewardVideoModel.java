/*
 * Posts a reward request naming the given task and passes the answer to the callback from the
 * constructor. onSuccess receives the RewardVideoBean; onFail receives a fixed message.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.walk.RewardVideoBean;

import java.util.Collections;

import unnamed.CollectCallback;
import unnamed.RequestHelper;

/** Claims a reward-video task's reward from the backend. */
public class HomeRewardVideoModel {
    private final CollectCallback<RewardVideoBean> callback;

    public HomeRewardVideoModel(CollectCallback<RewardVideoBean> callback) {
        this.callback = callback;
    }

    /** token: the user's, which every request carries already. */
    public void load(String token, String task) {
        // Both outcomes pass 0 as the second argument, so callers cannot tell calls apart by it.
        RequestHelper.post("reward", Collections.singletonMap("task", task), RewardVideoBean.class, result -> {
            if (result == null) {
                callback.onFail("领取奖励失败", 0);
            } else {
                callback.onSuccess(result, 0);
            }
        });
    }
}
