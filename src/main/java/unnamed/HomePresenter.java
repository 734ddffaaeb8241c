/*
 * init inflates the content view and must run before anything else, because later loads write into
 * its views. Each control either posts an event on the default EventBus or calls the page. Home
 * data loads fill the shared statics and the gold text, and the first successful load triggers the
 * sign-in popup once. Reward claims go to the backend and answer by one of three routes: the
 * FloatingHbListener, a TaskEventCode event, or the charge-reward listener. Between onResume and
 * onPause the battery text follows the system's battery broadcast.
 */
package unnamed;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.bean.walk.EventBattery;
import com.garrilix.common.bean.walk.EventTaskClick;
import com.garrilix.common.bean.walk.HelpEvent;
import com.garrilix.common.bean.walk.HomeMainUserDataBean;
import com.garrilix.common.event.TaskEventCode;
import com.garrilix.walk.R;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/**
 * The reward home's content: the battery, the gold from the backend's home data, and the
 * controls the page's tasks start from. It loads the home data, claims rewards from the backend
 * and tells its page.
 */
public class HomePresenter {
    /** The ad scene of the charge reward. */
    static final String POWER_AD_SCENE = "100893235";
    /** The charge reward is claimed by the charge-reward control (from the home data). */
    public static boolean isPowerRewardMode;
    /** Charge rewards left today; -1 until the home data says. */
    public static int remainingTimes = -1;
    /** "1" when the last charge reward came while charging, "2" when not. */
    public String adState;

    /**
     * Filled by requestData. Its response stays null until a load succeeds.
     */
    public static class HomeModel {
        private UserDataResponse userDataResponse;

        public UserDataResponse getUserDataResponse() {
            return userDataResponse;
        }
    }

    /**
     * Wraps one answer of home data.
     */
    public static class UserDataResponse {
        private final HomeMainUserDataBean data;

        UserDataResponse(HomeMainUserDataBean data) {
            this.data = data;
        }

        public HomeMainUserDataBean getData() {
            return data;
        }
    }

    private final Activity activity;
    private final HomeCallback callback;
    private final ChargeRewardListener chargeRewardListener;
    private final HomeModel homeModel = new HomeModel();
    private FloatingHbListener listener;
    private View view;
    private TextView battery;
    private TextView gold;
    /**
     * True while a charge-reward claim is in flight, and after a success until finishRequest.
     * While true it blocks repeat claims.
     */
    private boolean requesting;
    /**
     * Set by the first successful home load so the sign popup shows only once per presenter.
     */
    private boolean signChecked;
    /**
     * Rewrites the battery text on every battery broadcast received while registered.
     */
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showBattery();
        }
    };

    public HomePresenter(Activity activity, HomeCallback callback, ChargeRewardListener chargeRewardListener) {
        this.activity = activity;
        this.callback = callback;
        this.chargeRewardListener = chargeRewardListener;
    }

    /** Told of the charge and floating red-pack rewards. */
    public void setListener(FloatingHbListener listener) {
        this.listener = listener;
    }

    public void init(Bundle savedInstanceState) {
        view = LayoutInflater.from(activity).inflate(R.layout.home_content, null);
        battery = view.findViewById(R.id.home_battery);
        gold = view.findViewById(R.id.home_gold);
        battery.setOnClickListener(v -> EventBus.getDefault().post(
                new EventBattery(false, EventBattery.POSITION_BATTERY, "battery")));
        view.findViewById(R.id.home_charge_reward).setOnClickListener(v ->
                EventBus.getDefault().post(new EventTaskClick("power_reward_btn")));
        view.findViewById(R.id.home_boost).setOnClickListener(v -> EventBus.getDefault().post(new EventTaskClick("yjsd")));
        view.findViewById(R.id.home_red_battery).setOnClickListener(v -> EventBus.getDefault().post(
                new EventBattery(false, EventBattery.POSITION_RED, "red")));
        view.findViewById(R.id.home_red_pack).setOnClickListener(v -> callback.onRedPackRequest());
        view.findViewById(R.id.home_withdraw).setOnClickListener(v ->
                callback.showRtaWithdraw(homeModel.userDataResponse.getData().getHeader_task()));
        view.findViewById(R.id.home_help).setOnClickListener(v -> EventBus.getDefault().post(new HelpEvent(2)));
        // Shows the battery once right away, before any broadcast arrives.
        showBattery();
    }

    public View getView() {
        return view;
    }

    public HomeModel getHomeModel() {
        return homeModel;
    }

    private void showBattery() {
        battery.setText("电量 " + BatteryUtils.getBatteryLevel(activity) + "%"
                + (BatteryUtils.isCharging(activity) ? "  充电中" : "  未充电"));
    }

    /** The first load; once it answers, the page may show its sign-in popup. */
    public void refreshData() {
        requestData(1);
    }

    /** Loads the home data; type 2 is the automatic refresh. */
    public void requestData(int type) {
        RequestHelper.post("home", Collections.emptyMap(), HomeMainUserDataBean.class, data -> {
            // An empty answer or a destroyed activity leaves the old data and views as they are.
            if (data == null || activity.isDestroyed()) {
                return;
            }
            homeModel.userDataResponse = new UserDataResponse(data);
            isPowerRewardMode = data.isPower_reward_mode();
            // Example: a limit of 5 with 3 claimed leaves 2.
            remainingTimes = data.getReward_limit() - data.getReward_count();
            gold.setText("我的金币 " + data.getGold());
            // The withdraw control shows only when the data has a header task.
            view.findViewById(R.id.home_withdraw).setVisibility(data.getHeader_task() == null ? View.GONE : View.VISIBLE);
            // The first successful load of any type shows the popup; later loads never do.
            if (!signChecked) {
                signChecked = true;
                callback.showSignPopup();
            }
        });
    }

    /** Claims the charge reward; the answer goes to the listener under the charge reward's scene. */
    public void requestRewardVideo() {
        // This call does nothing while a claim is in flight, or after a success whose
        // finishRequest has not yet come.
        if (requesting) {
            return;
        }
        requesting = true;
        RequestHelper.post("reward", Collections.singletonMap("task", "power"), GoldBean.class, goldBean -> {
            if (goldBean == null) {
                // Only a failed claim clears the flag here. After a success the page must call
                // finishRequest, or no further claim is sent. The listener must be set before any
                // claim.
                requesting = false;
                listener.onError("领取奖励失败");
            } else {
                listener.onGoldReceived(goldBean, POWER_AD_SCENE);
            }
        });
    }

    public void finishRequest() {
        requesting = false;
    }

    /** Claims a red pack's reward and posts the gold won. */
    public void onRedTask(String taskId) {
        RequestHelper.post("reward", Collections.singletonMap("task", taskId), GoldBean.class, goldBean -> {
            if (goldBean != null) {
                // The gold is sent twice, as the amount text and inside the message text. A failed
                // claim posts nothing.
                EventBus.getDefault().post(new TaskEventCode(TaskEventCode.TYPE_DEFAULT, taskId,
                        String.valueOf(goldBean.getGold()), "恭喜获得", goldBean.getGold() + "金币"));
            }
        });
    }

    /** Claims the battery's reward for the charge-reward dialog. */
    public void onBatteryTask() {
        RequestHelper.post("reward", Collections.singletonMap("task", "battery"), GoldBean.class, goldBean -> {
            if (goldBean != null) {
                // A failed claim calls nothing.
                chargeRewardListener.onChargeReward(goldBean.getGold());
            }
        });
    }

    /** An ad is waiting to be shown: the in-app splash shows it. */
    public void handlePendingAd(String adType) {
        // The ad type is not used; every pending ad goes to the in-app splash.
        callback.showInnerSplash();
    }

    public void onResume() {
        // The battery broadcast is sticky, so registering also delivers the current state at once
        // and refreshes the text. Every call must be paired with onPause, because unregistering a
        // receiver that is not registered throws.
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    public void onPause() {
        activity.unregisterReceiver(batteryReceiver);
    }

    public void onVisible() {
        showBattery();
    }

    public void onInvisible() {
    }

    public void onDestroy() {
    }
}
