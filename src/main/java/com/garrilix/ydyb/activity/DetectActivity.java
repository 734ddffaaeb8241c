/*
 * Hosts a Wi-Fi detection screen that shows one of two fragments in R.id.content, chosen by the
 * stored KEY_TO_MAIN_ACTIVITY value: 1 (the default) picks DetectToolFragment, and any other value
 * picks DetectFragment. The launch intent's extras become that fragment's arguments. The
 * IsWiFiGuide extra sets wifiGuide, which makes back presses do nothing until a GuideEvent with
 * isEnabled() true arrives over EventBus. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy. When back is allowed and the stored value is not 1, HomeActivity opens
 * with a fade before this screen finishes.
 */
package com.garrilix.ydyb.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.garrilix.common.app.App;
import com.garrilix.common.event.GuideEvent;
import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.DetectFragment;
import com.garrilix.ydyb.fragment.DetectToolFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.PreferenceUtil;
import unnamed.StatisticsUtil;

/**
 * wifi 检测
 */

public class DetectActivity extends BaseFragmentActivity {

    private DetectFragment detectFragment;
    private Integer mainActivityType;
    private DetectToolFragment toolFragment;

    /**
     * True while the screen was opened from the Wi-Fi guide; onBackPressed ignores back while it
     * is set, and onGuideEnableEvent clears it.
     */
    private boolean wifiGuide;

    private void showContentFragment() {
        // Re-read on each call, so a changed preference switches fragments the next time this
        // runs.
        mainActivityType = PreferenceUtil.instance.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        if (mainActivityType == 1) {
            // A fragment is built once per activity instance; later calls reuse it with the
            // arguments it got the first time.
            if (toolFragment == null) {
                toolFragment = new DetectToolFragment();
                if (getIntent() != null) {
                    wifiGuide = getIntent().getBooleanExtra("IsWiFiGuide", false);
                    if (wifiGuide) {
                        // This guide-only event fires only when the fragment is first built, on
                        // top of the count_into_wifi_detect event logged in onCreate.
                        StatisticsUtil.getInstance().onEvent(App.instance, "count_into_wifi_detect_yd");
                    }
                    // The fragment receives every extra of the launch intent, including
                    // IsWiFiGuide.
                    toolFragment.setArguments(getIntent().getExtras());
                }
            }
            replaceFragment(toolFragment, R.id.content);
        } else {
            if (detectFragment == null) {
                detectFragment = new DetectFragment();
                if (getIntent() != null) {
                    wifiGuide = getIntent().getBooleanExtra("IsWiFiGuide", false);
                    if (wifiGuide) {
                        StatisticsUtil.getInstance().onEvent(App.instance, "count_into_wifi_detect_yd");
                    }
                    detectFragment.setArguments(getIntent().getExtras());
                }
            }
            replaceFragment(detectFragment, R.id.content);
        }

    }

    @Override
    public void onBackPressed() {
        if (wifiGuide) return;
        // Reads the preference again instead of mainActivityType; for example, a stored 2 sends
        // the user to HomeActivity, while 1 just finishes.
        if (PreferenceUtil.instance.getInt("KEY_TO_MAIN_ACTIVITY", 1) != 1) {
            startActivity(new Intent(this, HomeActivity.class));
            overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        }
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is needed for onGuideEnableEvent to receive GuideEvent; it is undone in
        // onDestroy.
        EventBus.getDefault().register(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_fragment);
        showContentFragment();

        StatisticsUtil.getInstance().onEvent(this, "count_into_wifi_detect");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGuideEnableEvent(GuideEvent event) {
        // Null events and events with isEnabled() false leave the back-press block in place.
        if (event != null && event.isEnabled()) {
            wifiGuide = false;
        }

    }
}
