/*
 * Stand-in for the ad SDK's video and interstitial ads, which are not rebuilt: shows no ad and
 * reports it closed at once, by posting EventCode(code) or telling the listener, as the ad would.
 */
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;

import com.garrilix.common.event.EventCode;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdStatusListener;
import unnamed.LogUtil;

public class VideoAdPresenter {
    private static final VideoAdPresenter INSTANCE = new VideoAdPresenter();

    public static VideoAdPresenter getInstance(Activity activity) {
        return INSTANCE;
    }

    public void showAd(Activity activity, int code) {
        EventBus.getDefault().post(new EventCode(code));
    }

    public void loadAd(Activity activity, int code) {
        LogUtil.d("VideoAd", "load " + code);
    }

    public void showAd(AdStatusListener listener) {
        listener.onAdShow();
        listener.onAdClose();
    }
}
