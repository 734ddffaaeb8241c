/*
 * Stand-in for the ad SDK's reward ads, which are not rebuilt: shows no ad and reports it watched
 * to the end, so the flow after the ad runs.
 */
package com.garrilix.ad.msdk.presenter;

import android.app.Activity;

import unnamed.AdRequest;
import unnamed.AdRewardCallback;
import unnamed.LogUtil;

public class BestInterFullRewardAdPresenter {
    public static final BestInterFullRewardAdPresenter instance = new BestInterFullRewardAdPresenter();

    public BestInterFullRewardAdPresenter create(Activity activity) {
        return this;
    }

    public void preload() {
        LogUtil.d("RewardAd", "preload");
    }

    public void show(Activity activity, AdRequest request, AdRewardCallback callback) {
        callback.onReward();
    }
}
