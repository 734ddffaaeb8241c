/*
 * Hosts a detection screen that DetectPresenter builds inside a frame layout, and decides which ad
 * or dialog follows once a result arrives. With KEY_TO_MAIN_ACTIVITY at 1, onDetectResult shows an
 * interstitial at once when ads are enabled or RewardLimiter allows. In every other case the
 * interstitial waits until a reward tips dialog closes. The interstitial is shown with
 * CONTINUE_TO_MAIN. An EventCode with that code, or a CommonEvent with CONTINUE_TASK, leads to
 * showMainEntryAd. The fragment stays on EventBus from onCreateView until onDestroy.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.InterstitialAdPresenter;
import com.garrilix.ad.msdk.presenter.VideoAdPresenter;
import com.garrilix.common.app.App;
import com.garrilix.common.event.CommonEvent;
import com.garrilix.common.event.EventCode;
import com.garrilix.common.event.TaskEventCode;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.dialog.RewardTipsDialogFragment;
import com.garrilix.ydyb.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.DetectListener;
import unnamed.DetectPresenter;
import unnamed.PreferenceUtil;
import unnamed.RewardLimiter;
import unnamed.RewardTipsListener;
import unnamed.StatisticsUtil;

public class DetectFragment extends BaseFragment implements DetectListener {
    private DetectPresenter detectPresenter;
    private Activity hostActivity;
    /**
     * Read from the arguments in onCreateView. It is passed to the presenter and adds a statistics
     * event before each interstitial.
     */
    private boolean isWifiGuide;

    private void showInterstitialAd() {
        if (isWifiGuide) {
            StatisticsUtil.getInstance().onEvent(App.instance, "count_into_wifi_detect_yd_video");
        }
        InterstitialAdPresenter.getInstance(hostActivity).showAd(hostActivity, EventCode.CONTINUE_TO_MAIN);
    }

    private void showMainEntryAd() {
        // Channel 1 is the default. Any other stored value plays the video ad, provided the host
        // is still alive.
        int mainChannel = PreferenceUtil.instance.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        if (!isActivityGone() && mainChannel != 1) {
            VideoAdPresenter.getInstance(hostActivity).showAd(hostActivity, 1016);
        }
    }

    private boolean isActivityGone() {
        // True once the host is missing, finishing or destroyed, or once the fragment is no longer
        // attached.
        return hostActivity == null || hostActivity.isFinishing() || hostActivity.isDestroyed() || !isAdded() || isDetached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(EventCode event) {
        if (event == null) {
            return;
        }
        if (event.getCode() != EventCode.CONTINUE_TO_MAIN) {
            return;
        }
        if (isActivityGone()) {
            return;
        }
        showMainEntryAd();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy; a rebuilt view finds it registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        hostActivity = getActivity();
        FrameLayout view = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        boolean hideBack = false;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // The arguments are optional. Both flags default to false when no arguments are given.
            hideBack = getArguments().getBoolean("hideBack", false);
            isWifiGuide = getArguments().getBoolean("IsWiFiGuide", false);
        }
        initImmersionBar();
        detectPresenter = new DetectPresenter(hostActivity, this, hideBack, isWifiGuide);
        // The presenter builds its view in its own onCreate, so getView is read only afterwards. A
        // null view leaves the frame empty.
        detectPresenter.onCreate(savedInstanceState);
        View detectView = detectPresenter.getView();
        if (detectView != null) {
            view.addView(detectView);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        if (detectPresenter != null) {
            // The presenter is torn down before EventBus unregistration and before the base class
            // runs onDestroy.
            detectPresenter.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .barColor("#ffffff")
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (detectPresenter != null) {
            // The presenter is resumed when the page becomes visible, not from onResume.
            detectPresenter.onResume();
        }
    }

    @Override
    public void onDetectResult(boolean showLoading) {
        if (isActivityGone()) {
            return;
        }
        int mainChannel = PreferenceUtil.instance.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        // With channel 1, ads being enabled or the limiter allowing shows the interstitial at
        // once. Any other channel, or a refused limiter, goes to the reward dialog.
        if (mainChannel == 1 && App.instance.isAdEnabled()) {
            if (showLoading) {
                if (detectPresenter != null) {
                    detectPresenter.showLoading();
                }
            }
            showInterstitialAd();
        } else if (mainChannel == 1 && RewardLimiter.isAllowed(5)) {
            if (showLoading) {
                if (detectPresenter != null) {
                    detectPresenter.showLoading();
                }
            }
            showInterstitialAd();
        } else {
            RewardTipsDialogFragment dialogFragment = RewardTipsDialogFragment.newInstance();
            dialogFragment.setRewardTipsListener(new RewardTipsListener() {
                @Override
                public void onDialogClosed() {
                    // The loading state and the interstitial are deferred until the user closes
                    // the reward dialog.
                    if (showLoading) {
                        if (detectPresenter != null) {
                            detectPresenter.showLoading();
                        }
                    }
                    showInterstitialAd();
                }
            });
            dialogFragment.show(getChildFragmentManager(), "showTipsDialog", 1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CommonEvent event) {
        if (event == null) {
            return;
        }
        if (event.getCode() != TaskEventCode.CONTINUE_TASK) {
            return;
        }

        if (isActivityGone()) {
            return;
        }
        event.getType();
        showMainEntryAd();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writing null under this key drops the saved fragment state, so child fragments such as
        // the reward dialog are not restored when the activity is recreated.
        outState.putParcelable("android:support:fragments", null);
    }
}
