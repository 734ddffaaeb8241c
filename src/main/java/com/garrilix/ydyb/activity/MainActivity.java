/*
 * Hosts the tool home as a tab bar with six tabs that show pages and one action tab that starts
 * DetectActivity instead of showing a page. While the activity exists it listens on the default
 * EventBus, so a MainViewPageEvent posted from anywhere switches the selected tab.
 */
package com.garrilix.ydyb.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.common.bean.walk.MainViewPageEvent;
import com.garrilix.walk.base.BaseTabActivity;
import com.garrilix.ydyb.fragment.BatteryChargingVideoFragment;
import com.garrilix.ydyb.fragment.ChargingKingtFragment;
import com.garrilix.ydyb.fragment.NetworkDetectionFragment;
import com.garrilix.ydyb.fragment.BatteryChargingVoiceFragment;
import com.garrilix.ydyb.fragment.ToolMainBatteryFragment;
import com.garrilix.ydyb.fragment.ToolSetTargetFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Arrays;
import java.util.List;

/** The tool home. */
public class MainActivity extends BaseTabActivity {

    @Override
    protected List<Tab> createTabs() {
        // Pages are given as factories, not instances; the target page is built through
        // newInstance(true).
        return Arrays.asList(
                Tab.page("充电", ChargingKingtFragment::new),
                Tab.page("电池", ToolMainBatteryFragment::new),
                Tab.page("动画", BatteryChargingVideoFragment::new),
                Tab.page("铃声", BatteryChargingVoiceFragment::new),
                Tab.page("WiFi", NetworkDetectionFragment::new),
                Tab.page("目标", () -> ToolSetTargetFragment.newInstance(true)),
                Tab.action("安全", () -> startActivity(new Intent(this, DetectActivity.class))));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered before super.onDestroy, so events stop reaching
        // the activity once it is being destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, so selectTab may touch views even when the
     * event is posted from a background thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainViewPageEvent(MainViewPageEvent event) {
        selectTab(event.getPosition());
    }
}
