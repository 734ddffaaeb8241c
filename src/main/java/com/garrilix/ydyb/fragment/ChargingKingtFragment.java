/*
 * Shows a charging report screen with the current battery level, a progress ring, voltage,
 * temperature, a remaining-time line and figures for the last charging session kept in
 * PreferenceUtil. onCreate registers the page on EventBus, and onCreateView binds the views and
 * registers a battery broadcast receiver on the host activity. Each change of status in a
 * BatteryChangeEvent calls refreshRemainTimeText and updateChargeInfo. While the device is
 * charging, onResume starts a Timer that every 2 seconds posts to refreshHandler, which rewrites
 * both percentage labels. The cooling button goes through runAfterPermission, which holds the
 * action in pendingActions until onActivityResult finds usage access granted and replays it.
 */
package com.garrilix.ydyb.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.ChargePhoneResultBean;
import com.garrilix.common.bean.walk.BatteryChangeEvent;
import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.common.receiver.BatteryChangingReceiver;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.dialog.DialogAskPermission;
import com.garrilix.walk.utils.PermissionUtils2;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.FullWebViewActivity;
import com.garrilix.ydyb.activity.PhoneBoostActivity;
import com.garrilix.ydyb.activity.SettingGuideActivity;
import com.garrilix.ydyb.activity.ToolUserActivity;
import com.garrilix.ydyb.constant.Config;
import com.garrilix.ydyb.view.CircleStepProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.BatteryUtils;
import unnamed.CalendarUtils;
import unnamed.ChargingPresenter;
import unnamed.ChargingRepository;
import unnamed.ClockInManager;
import unnamed.PreferenceUtil;
import unnamed.TimeUtils;

/**
 * 充电快报页
 */
public class ChargingKingtFragment extends BaseFragment implements View.OnClickListener, ChargingRepository.Callback {
    private ImageView usableTimeIcon;//可用时间
    private ImageView settingIcon;//设置按钮
    private TextView timeDescText;//剩余时间文字
    private ImageView tipsIcon;//Tips
    private TextView speedText;//速度
    private TextView batteryPercentText;//电池百分比
    private TextView batteryPercentText2;//电池百分比
    private TextView statusText;//状态
    private TextView chargeTimeText;//充电时间
    private FragmentActivity hostActivity;
    BatteryChangingReceiver batteryReceiver;
    private TextView startBatteryText;//开始电量
    private TextView endBatteryText;//结束电量

    private TextView voltageText;//电压
    private TextView temperatureText;//温度
    private CircleStepProgressView batteryProgressView;
    private ImageView leftIcon;
    private ImageView calendarButton;
    private ChargingPresenter chargingPresenter;
    private ImageView coolingButton;
    private ImageView chargingAnimIcon;
    /**
     * Last status seen in a BatteryChangeEvent. It starts at 0, so the first event with any
     * nonzero status counts as a change.
     */
    private int batteryStatus;//电池状态
    /**
     * Set from BatteryUtils in initViews and onResume, and by status 1 or 3 events.
     * updateChargeInfo branches on it to open or close the stored session.
     */
    boolean isCharging = false;//充电状态
    /**
     * Replaced on every onResume after the old timer is cancelled. It is also cancelled on a
     * status 3 event and in onDestroy.
     */
    private Timer refreshTimer;
    private AppCompatImageView dayWordIcon;
    private AppCompatImageView chargeIcon;
    private AppCompatImageView batteryIcon;

    /**
     * Holds at most one action, because runAfterPermission clears the list before adding.
     * runPendingActions replays it but does not remove it.
     */
    private List<Callable<Void>> pendingActions = new ArrayList<>();//等待判断权限的操作
    private ClockInManager clockInManager;

    /**
     * Every message, whatever its content, re-reads the battery level and writes it to both
     * percentage labels. The timer thread posts here so that the views are changed on the
     * handler's looper, not on the timer thread.
     */
    class BatteryHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            batteryPercentText.setText(BatteryUtils.getBatteryLevel(hostActivity) + "%");
            batteryPercentText2.setText(BatteryUtils.getBatteryLevel(hostActivity) + "%");
        }
    }

    /**
     * The no-argument Handler constructor binds it to the looper of the thread that builds the
     * fragment.
     */
    private BatteryHandler refreshHandler = new BatteryHandler();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page is registered before any view exists, which is why onBatteryChangeEvent checks
        // isPageInvalid first. onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // hostActivity must be set before initViews, which reads battery data through it and
        // registers the receiver on it.
        hostActivity = getActivity();
        View view = inflater.inflate(R.layout.fragment_chargeking, container, false);
        chargingPresenter = new ChargingPresenter(getContext(), this);
        initViews(view);
        // Results from the presenter come back through onSuccess and onFail.
        chargingPresenter.start();
        return view;
    }

    private void updateChargeInfo() {
        if (isPageInvalid()) {
            return;
        }
        String start;
        String electricity;
        String speed;
        PreferenceUtil pref = PreferenceUtil.instance;
        // Missing keys default to the current time and the current level. With no stored session,
        // time and power are therefore 0, and only a previously stored speed is shown.
        long endTime = pref.getLong("充电结束时间", System.currentTimeMillis());
        long startTime = pref.getLong("充电开始时间", System.currentTimeMillis());
        long time = endTime - startTime;
        int power = pref.getInt("充电结束电量", BatteryUtils.getBatteryLevel(hostActivity))
                - pref.getInt("充电开始电量", BatteryUtils.getBatteryLevel(hostActivity));
        speed = pref.getString("充电平均速度", "");
        if (!speed.equalsIgnoreCase("")) {
            speedText.setText(speed);
        }

        // A new speed is set only when the session lasted and gained charge. For example, 30
        // minutes from 40% to 70% gives time 1800000 ms, start "30" and power 30, which is shown
        // and stored as 30分/30%.
        if (time > 0 && power > 0) {
            start = String.format("%02d", time / 60000);
            speedText.setText(start + "分" + "/" + power + "%");
            pref.putString("充电平均速度", start + "分" + "/" + power + "%");
        }
        //充电时间
        long electricityTime = pref.getLong("充电结束时间", System.currentTimeMillis());
        //目前电量
        float percentage = BatteryUtils.getBatteryLevel(hostActivity) / 100.00f * 100;
        // Dividing by 100.00 and then multiplying by 100 leaves the level as it is, so level 80
        // gives 80.0.
        batteryProgressView.setPercentage(percentage);
        //设置起始进度条角度
        float circleStartAngle = (float) ((BatteryUtils.getTargetLevel(hostActivity) - BatteryUtils.getBatteryLevel(hostActivity)) * 360 * 0.01 / 2);
        // Half of the missing arc, shifted by 90 degrees. For example, target 100 and level 80
        // give (20 × 360 × 0.01) / 2 = 36, so the start angle is 126.
        batteryProgressView.setStartAngle((int) (circleStartAngle + 90));

        // The charge time shown is the stored end timestamp, formatted. It is not a duration.
        electricity = TimeUtils.formatTime(electricityTime, TimeUtils.TIME_FORMAT);
        //充电时间
        chargeTimeText.setText(electricity);
        //开始电量
        int startPower = pref.getInt("充电开始电量", BatteryUtils.getBatteryLevel(hostActivity));
        startBatteryText.setText(startPower + "%");
        //结束电量
        int endPower = pref.getInt("充电结束电量", BatteryUtils.getBatteryLevel(hostActivity));
        endBatteryText.setText(endPower + "%");

        // The first call while charging after a finished session stores the start level and time;
        // later calls in the same session keep them. The first call while not charging after a
        // start does the same for the end values. The next call reads these as the last session.
        boolean sessionOpen = pref.getLong("充电开始时间", 0) > pref.getLong("充电结束时间", 0);
        if (isCharging) {
            if (!sessionOpen) {
                pref.putInt("充电开始电量", BatteryUtils.getBatteryLevel(hostActivity));
                pref.putLong("充电开始时间", System.currentTimeMillis());
            }
            int chargeStartPower = pref.getInt("充电开始电量", BatteryUtils.getBatteryLevel(hostActivity));
            startBatteryText.setText(chargeStartPower + "%");
            // Charging shows the spinning icon and the left icon and hides the ring and tips. The
            // else branch reverses this.
            chargingAnimIcon.setVisibility(View.VISIBLE);
            leftIcon.setVisibility(View.VISIBLE);
            startRotateAnimation(chargingAnimIcon);
            batteryProgressView.setVisibility(View.GONE);
            tipsIcon.setVisibility(View.GONE);
            statusText.setText("正在充电");
        } else {
            if (sessionOpen) {
                pref.putInt("充电结束电量", BatteryUtils.getBatteryLevel(hostActivity));
                pref.putLong("充电结束时间", System.currentTimeMillis());
            }
            int chargeEndPower = pref.getInt("充电结束电量", BatteryUtils.getBatteryLevel(hostActivity));
            endBatteryText.setText(chargeEndPower + "%");
            // Removes the rotation set by startRotateAnimation before the icon is hidden.
            chargingAnimIcon.setAnimation(null);
            chargingAnimIcon.setVisibility(View.GONE);
            leftIcon.setVisibility(View.GONE);
            batteryProgressView.setVisibility(View.VISIBLE);
            tipsIcon.setVisibility(View.VISIBLE);
            statusText.setText("当前手机电量");
        }
    }

    /**
     * Binds the views, fills the level, temperature and voltage labels, and routes every clickable
     * icon to onClick. It then refreshes the remaining-time text, registers the receiver, reads
     * the charging state and finally calls updateChargeInfo.
     */
    private void initViews(View view) {
        settingIcon = view.findViewById(R.id.settingIv);
        batteryProgressView = view.findViewById(R.id.batteryKingProgressView);
        batteryPercentText = view.findViewById(R.id.chargeKing_battery_percentage);
        batteryPercentText2 = view.findViewById(R.id.chargeKing_battery_percentage2);
        statusText = view.findViewById(R.id.chargeKing_battery_text);
        startBatteryText = view.findViewById(R.id.chargeKing_battery_start);
        endBatteryText = view.findViewById(R.id.chargeKing_battery_end);
        voltageText = view.findViewById(R.id.chargeKing_battery_V);
        temperatureText = view.findViewById(R.id.chargeKing_battery_C);
        chargeTimeText = view.findViewById(R.id.charge_time);
        leftIcon = view.findViewById(R.id.chargeKing_battery_lefticon);
        tipsIcon = view.findViewById(R.id.tipsTv);
        timeDescText = view.findViewById(R.id.timeDesTv);
        speedText = view.findViewById(R.id.chargeking_speed);
        coolingButton = view.findViewById(R.id.chargeking_center_cooling_btn);
        calendarButton = view.findViewById(R.id.chargingKing_ChargingCalendar);
        usableTimeIcon = view.findViewById(R.id.ivUsableTime);
        chargingAnimIcon = view.findViewById(R.id.batteryKingProgressView_ing);
        batteryPercentText.setText(BatteryUtils.getBatteryLevel(hostActivity) + "%");
        batteryPercentText2.setText(BatteryUtils.getBatteryLevel(hostActivity) + "%");
        int temperature = BatteryUtils.getTemperature(getContext());
        int voltage = BatteryUtils.getVoltage(getContext());
        // Temperature is divided by 10 and voltage by 1000. For example, 305 shows 30.5℃ and 4200
        // shows 4.2V.
        temperatureText.setText(String.format("%.1f℃", temperature / 10.0));
        voltageText.setText(String.format("%.1fV", voltage / 1000.0));
        //每日一字
        dayWordIcon = view.findViewById(R.id.ivDayWord);
        //充电日历
        chargeIcon = view.findViewById(R.id.ivCharge);
        //手机电池小贴士
        batteryIcon = view.findViewById(R.id.ivBattery);
        settingIcon.setOnClickListener(this);
        tipsIcon.setOnClickListener(this);
        usableTimeIcon.setOnClickListener(this);
        calendarButton.setOnClickListener(this);
        coolingButton.setOnClickListener(this);
        dayWordIcon.setOnClickListener(this);
        chargeIcon.setOnClickListener(this);
        batteryIcon.setOnClickListener(this);
        clockInManager = new ClockInManager(hostActivity);
        refreshRemainTimeText();
        registerBatteryReceiver();
        // isCharging has to be read before updateChargeInfo, which opens or closes the stored
        // session based on it.
        isCharging = BatteryUtils.isBatteryCharging(hostActivity);
        //更新充电速度相关信息
        updateChargeInfo();
    }

    //充电中动画
    private void startRotateAnimation(View view) {
        // RELATIVE_TO_SELF with 0.5 puts the pivot at the centre of the view.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        // One full turn every 5 seconds around the view's centre. An INFINITE repeat count repeats
        // without end until the animation is cleared.
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // setFillAfter keeps the last rotated frame if the animation ends.
        rotateAnimation.setFillAfter(true);
        view.startAnimation(rotateAnimation);
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(false)
                .autoDarkModeEnable(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    //降温
    private Void startPowerSavingBoost() throws Exception {
        // It returns Void so that it fits the Callable<Void> that runAfterPermission takes.
        PhoneBoostActivity.start(hostActivity, Config.FUNCTION.POWER_SAVING);
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 112 matches openUsageAccessSettings. Pending actions run only if usage
        // access is granted on return.
        if (requestCode == 112 && PermissionUtils2.isUsageAccessGranted(hostActivity)) {
            runPendingActions();
        }
    }

    @SuppressLint("InlinedApi")
    private void openUsageAccessSettings() {
        // The guide activity is started right after the settings request. The result for code 112
        // still comes from the settings screen.
        startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), 112);
        startActivity(new Intent(hostActivity, SettingGuideActivity.class));
    }

    private void registerBatteryReceiver() {
        // This guard stops a second call from registering a second receiver.
        if (batteryReceiver != null) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        batteryReceiver = new BatteryChangingReceiver();
        // The receiver is registered on the host activity and is unregistered from it in
        // onDestroy.
        hostActivity.registerReceiver(batteryReceiver, intentFilter);
    }

    //充电剩余时间用于显示
    private String buildFullChargeTime() {
        StringBuilder ssb = new StringBuilder();
        // With no host activity, the result is a fixed 0-minute string.
        if (hostActivity == null) return ssb.append("<b><big><big><big>").append(0).append("</big></big></big></b>").append("&#160;分钟").toString();
        // 1.5 minutes per missing percent. For example, target 100 and level 20 give 120 minutes,
        // so hours = 2 and minutes = 0, and only "2 小时" is shown. A result of 0 returns an empty
        // string.
        double time = (BatteryUtils.getTargetLevel(hostActivity) - BatteryUtils.getBatteryLevel(hostActivity)) * 1.5;
        int hours = (int) Math.floor(time / 60);
        int minutes = (int) time % 60;
        // A level above the target makes time negative, so hours and minutes are both negative and
        // the string is empty.
        if (hours > 0) {
            ssb.append("<b><big><big><big>").append(hours).append("</big></big></big></b>").append("&#160;小时");
        }
        if (minutes > 0) {
            ssb.append("<b><big><big><big>").append(minutes).append("</big></big></big></b>").append("&#160;分钟");
        }
        return ssb.toString();
    }

    //电池可用剩余时间
    private String buildUsableTime() {
        StringBuilder ssb = new StringBuilder();
        // With no host activity, the result is a fixed 0-minute string.
        if (hostActivity == null) return ssb.append("<b><big><big><big>").append(0).append("</big></big></big></b>").append("&#160;分钟").toString();
        // 12.2 minutes per percent. For example, level 50 gives 610 minutes, so hours = 10 and
        // minutes = 10.
        // The cast comes before % 60, so fractions are dropped.
        double time = BatteryUtils.getBatteryLevel(hostActivity) * 12.2;
        int hours = (int) Math.floor(time / 60);
        int minutes = (int) time % 60;

        // Level 0 gives time 0, so neither part is added and the string is empty.
        if (hours > 0) {
            ssb.append("<b><big><big><big>").append(hours).append("</big></big></big></b>").append("&#160;小时");
        }
        if (minutes > 0) {
            ssb.append("<b><big><big><big>").append(minutes).append("</big></big></big></b>").append("&#160;分钟");
        }
        return ssb.toString();
    }

    //在有权限的情况下执行相关操作
    public void runAfterPermission(Callable<Void> pending) throws Exception {
        // Clearing first means only the newest action waits for the permission grant.
        pendingActions.clear();
        pendingActions.add(pending);
        // Before Lollipop, or once usage access is granted, the action runs at once and any
        // exception it throws reaches the caller.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !PermissionUtils2.isUsageAccessGranted(hostActivity)) {
            // The dialog's callback opens the usage access settings. The grant is checked later in
            // onActivityResult.
            DialogAskPermission.create(Settings.ACTION_USAGE_ACCESS_SETTINGS, () -> {
                openUsageAccessSettings();
            }).showDialog(getChildFragmentManager(), DialogAskPermission.class.getName(), getResources().getText(R.string.grant_app_permission_apply2).toString());
        } else {
            pending.call();
        }
    }

    /**
     * Runs each stored action, logs any failure and goes on with the rest. The list is left
     * unchanged.
     */
    public void runPendingActions() {
        for (Callable<Void> action : pendingActions) {
            try {
                action.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void refreshRemainTimeText() {
        // The check on batteryProgressView makes calls before initViews has bound the views return
        // early.
        if (isPageInvalid() || batteryProgressView == null) {
            return;
        }
        String allChargeTimeHtml;
        // Charging selects the time to full and otherwise the usable time. The builders' HTML is
        // parsed so the numbers show bold and enlarged after the label.
        if (BatteryUtils.isBatteryCharging(hostActivity)) {
            allChargeTimeHtml = buildFullChargeTime();
            timeDescText.setText(TextUtils.concat("电池充满时间", Html.fromHtml(allChargeTimeHtml)));
        } else {
            allChargeTimeHtml = buildUsableTime();
            timeDescText.setText(TextUtils.concat("电池可用时间", Html.fromHtml(allChargeTimeHtml)));
        }

    }

    /**
     * MAIN_ORDERED delivers events on the main thread in the order they were posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    public void onBatteryChangeEvent(BatteryChangeEvent event) {
        if (isPageInvalid()) {
            return;
        }
        if (event != null) {
            if (event.isBatteryChanging()) {
                // Work is done only when the status changes. Repeats of the same status are
                // ignored.
                if (batteryStatus != event.getStatus()) {
                    batteryStatus = event.getStatus();
                    refreshRemainTimeText();

                    // Status 2 records a clock-in with today's year-month and date and then
                    // updates the charge info. updateChargeInfo runs a second time at the end of
                    // the block.
                    if (event.getStatus() == 2) {
                        if (clockInManager != null) {
                            //打卡
                            ToolClockInBean toolClockInBean = new ToolClockInBean();
                            toolClockInBean.setYm(CalendarUtils.formatDate(CalendarUtils.today().getYear(), CalendarUtils.today().getMonth(), CalendarUtils.today().getDay(), TimeUtils.YEAR_MONTH_FORMAT));
                            toolClockInBean.setDate(CalendarUtils.formatDate(CalendarUtils.today().getYear(), CalendarUtils.today().getMonth(), CalendarUtils.today().getDay(), TimeUtils.DATE_FORMAT));
                            clockInManager.clockIn(toolClockInBean);
                        }
                        //更新充电信息
                        updateChargeInfo();
                    }
                    if (event.getStatus() == 1) {//正在充电
                        isCharging = true;
                    }
                    if (event.getStatus() == 3) {//充电断开连接
                        isCharging = false;
                        // Cancelling the timer stops the 2-second percentage refresh.
                        cancelRefreshTimer();
                    }
                    // This runs after isCharging is set, so the session start or end is stored for
                    // this change.
                    updateChargeInfo();
                }
            }
        }
    }

    @Override
    public void onFail(boolean shouldRetry, int attempt, String msg) {
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The tips and usable-time icons are matched but do nothing.
        switch (v.getId()) {
            case R.id.settingIv:  //设置按钮
                startActivity(new Intent(getActivity(), ToolUserActivity.class));
                break;
            case R.id.tipsTv: //Tips
                break;
            case R.id.ivUsableTime://可用时间
                break;
            case R.id.ivDayWord:
                BaseReplaceFragmentActivity.Companion.start(new ToolDayWordFragment(), getActivity());
                break;
            case R.id.ivCharge:
                BaseReplaceFragmentActivity.Companion.start(new ToolCalendarChargeFragment(), getActivity());
                break;
            case R.id.ivBattery:

                // Opens the battery tips page in a full-screen web view, with no back handling
                // flag set.
                FullWebViewActivity.start(getActivity(), "https://stat.app.example/app/chongdian/cdb/#/pages/index/delaytwo", "电池小贴士", false);
                break;
            case R.id.chargeking_center_cooling_btn://降温
                try {
                    // Cooling goes through runAfterPermission, so the power-saving screen opens
                    // only before Lollipop or once usage access is granted. The lambda wraps the
                    // checked exception of startPowerSavingBoost.
                    runAfterPermission(() -> startPowerSavingBoost());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The receiver is unregistered only if registerBatteryReceiver created it.
        if (batteryReceiver != null) {
            hostActivity.unregisterReceiver(batteryReceiver);
        }
        if (clockInManager != null) {
            clockInManager.release();
        }
        cancelRefreshTimer();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("ChargingKingtFragment", "onResume");
        //充电快报
        cancelRefreshTimer();
        refreshTimer = new Timer();
        // A task is scheduled only while charging. Otherwise the new timer stays idle until it is
        // cancelled.
        if (BatteryUtils.isBatteryCharging(hostActivity)) {
            isCharging = true;
            updateChargeInfo();
            TimerTask task = new TimerTask() {
                @Override
                public void run() {
                    refreshHandler.sendEmptyMessage(0);
                }
            };
            // The first tick runs at once and then every 2000 ms. The task only posts to
            // refreshHandler, which does the view work.
            refreshTimer.schedule(task, 0, 2000);
        }
    }

    //关闭定时器
    void cancelRefreshTimer() {
        // A cancelled Timer cannot be scheduled again, which is why onResume builds a new one each
        // time.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    @Override
    public void onSuccess(Object result, int index, String remark) {
        // Results that arrive after the page has become invalid are dropped.
        if (isPageInvalid()) {
            return;
        }
        if (result != null) {
            ChargePhoneResultBean resultInfo = (ChargePhoneResultBean) result;
            String url = resultInfo.getDcbh_url();
        }
    }
}
