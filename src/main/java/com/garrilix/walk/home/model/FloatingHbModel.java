/*
 * Posts a reward request for the floatingHb task and passes the answer to the listener given at
 * construction. On success it passes the GoldBean with the source tag floatingHb. When the answer
 * is null it passes a fixed error text.
 */
package com.garrilix.walk.home.model;

import com.garrilix.common.bean.GoldBean;

import java.util.Collections;

import unnamed.FloatingHbListener;
import unnamed.RequestHelper;

/** Claims the floating red pack's gold from the backend. */
public class FloatingHbModel {
    private final FloatingHbListener listener;

    public FloatingHbModel(FloatingHbListener listener) {
        this.listener = listener;
    }

    public void load() {
        RequestHelper.post("reward", Collections.singletonMap("task", "floatingHb"), GoldBean.class, gold -> {
            if (gold == null) {
                listener.onError("领取红包失败");
            } else {
                listener.onGoldReceived(gold, "floatingHb");
            }
        });
    }
}
