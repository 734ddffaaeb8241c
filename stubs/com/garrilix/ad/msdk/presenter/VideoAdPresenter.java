/*
 * Stand-in for the ad SDK's video ads, which are not rebuilt: shows no ad and reports it closed at
 * once, by posting EventCode(code) as the closed ad would.
 */
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;

import com.garrilix.common.event.EventCode;

import org.greenrobot.eventbus.EventBus;

public class VideoAdPresenter {
    private static final VideoAdPresenter INSTANCE = new VideoAdPresenter();

    public static VideoAdPresenter getInstance(Activity activity) {
        return INSTANCE;
    }

    public void showAd(Activity activity, int code) {
        EventBus.getDefault().post(new EventCode(code));
    }
}
