/*
 * Builds and drives a WiFi security-check screen hosted by an Activity. init inflates the layout,
 * finds the views, registers a network broadcast receiver and a WifiStateMonitor, and must run
 * before setSafeData. setSafeData starts a pass that puts the check items into a spinning list
 * and, after a random delay, hands them to the DetectListener. The caller then reports the hazard
 * count through loadWifiDetectSuccess, which sets checkState and the result button. The button
 * navigates away, reruns the check, or records a repair and reruns it. onDestroy unregisters what
 * init registered.
 */
package com.garrilix.ydyb.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.garrilix.common.app.App;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.common.bean.walk.BannerAdInfo;
import com.garrilix.common.bean.walk.EventTipsFinish;
import com.garrilix.common.bean.walk.HomeViewPageEvent;
import com.garrilix.common.bean.walk.MainViewPageEvent;
import com.garrilix.common.bean.walk.WiFiRepairBean;
import com.garrilix.common.bean.walk.WiFiSafeBean;
import com.garrilix.common.event.GuideEvent;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.widget.XLinearLayoutManager;
import com.garrilix.walk.widget.adapter.AdapterViewHolder;
import com.garrilix.walk.widget.adapter.CommonRecyclerAdapter;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import unnamed.BannerAdLoader;
import unnamed.DelayTask;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.RandomUtil;
import unnamed.ThreadUtil;
import unnamed.UserManager;
import unnamed.DetectCallback;
import unnamed.DetectListener;
import unnamed.FailCallback;
import unnamed.SafeChecker;
import unnamed.WifiDetectListener;
import unnamed.WifiInfoUtils;
import unnamed.WifiStateMonitor;

/**
 * Acts as click listener for the back and result buttons, and passes itself as callback to
 * BannerAdLoader and WifiStateMonitor.
 */
public class WifiDetectView implements View.OnClickListener, FailCallback, WifiDetectListener {

    private String tag = "WifiDetectView";
    private Activity activity;
    private WifiStateReceiver wifiStateReceiver;
    private WifiStateMonitor repairHelper;
    /**
     * Latch for notifyWifiRepair: while true, onStartDetect is not sent again until something
     * resets it.
     */
    private boolean repairShown;
    private DetectListener callback;
    /**
     * signalLevel is the RSSI read in initView, and signalDiff is that value lowered by a random
     * amount. detectDelay is the wait, in ms, before the list goes to the DetectListener.
     */
    private int signalLevel, signalDiff, detectDelay;
    private TextView signalTv, signalDesTv, checkStateTv, checkItemTv, finishTopTv, checkResultTv;
    private View wifiLay;
    private LottieAnimationView animView;
    /**
     * True from loadWifiDetectSuccess until the next loadWifiDetect; it gates the re-arming of
     * repairShown.
     */
    private boolean detectFinished;
    private RelativeLayout rootView, noWifiLay;
    private RecyclerView recyclerView;
    private CommonRecyclerAdapter<WiFiSafeBean.SafeListBean> adapter;
    /**
     * Index 0 holds the check items that each pass shows; loadWifiDetectSuccess also reads indices
     * 1 to 3 when the list is long enough.
     */
    private List<WiFiSafeBean.SafeDataBean> safeDataList;
    private RotateAnimation rotateAnimation;
    private boolean hideBack;
    private DetectCallback stateCallback;
    private boolean notifyOnConnect;
    /**
     * Rows the adapter shows; cleared at the start of each pass, so addAll never stacks two
     * passes.
     */
    private List<WiFiSafeBean.SafeListBean> safeListItems = new ArrayList<>();
    /**
     * Written only by loadWifiDetectSuccess; read by onClick to choose the action and by
     * loadWifiDetect to choose texts and item states.
     */
    private int checkState = 0;//0-立即上网  1-重新优化  2-立即优化
    /**
     * Seconds left on the result button; startCountdown decrements it on each tick.
     */
    private int countdown;
    private CountDownTimer countDownTimer;
    private boolean isTimerRunning;
    /**
     * Created in init. isSafe is asked per SSID, and repair stores a record for it.
     */
    private SafeChecker wifiRecordStore;
    private LinearLayout topLay;
    private boolean wifiConnected;

    /**
     * Only stores the arguments; no view exists until init. hideBack hides the back arrow, and
     * notifyOnConnect enables the GuideEvent posts.
     */
    public WifiDetectView(Activity activity, DetectListener callback, DetectCallback stateCallback, boolean hideBack, boolean notifyOnConnect) {
        this.activity = activity;
        this.callback = callback;
        this.stateCallback = stateCallback;
        this.hideBack = hideBack;
        this.notifyOnConnect = notifyOnConnect;
    }

    /**
     * VIP users get no banner request; results come back through onBannerLoaded.
     */
    private void loadBannerAd() {
        if (App.instance.isVip()) {
            return;
        }
        new BannerAdLoader(this).load(UserManager.getInstance().getUserId(), "8");
    }

    /**
     * Reruns the check 300 ms later, dropping the run if the activity has gone meanwhile.
     */
    public void retryDetect() {
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                loadWifiDetect();
            }
        }, 300);
    }

    @Override
    public void onBannerLoaded(List<BannerAdInfo> adList) {
        if (isActivityGone()) {
            return;
        }
    }


    /**
     * Pushes safeListItems into the adapter and jumps back to the first row.
     */
    private void refreshList() {
        if (adapter != null) {
            adapter.replaceItems(safeListItems);
        }
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * Checked by every delayed task before it touches views, because those tasks can fire after
     * the screen has closed.
     */
    private boolean isActivityGone() {
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Undoes what init registered. The receiver null check covers the case where init never ran,
     * and cancelling the timer stops onFinish from clicking a dead button.
     */
    public void onDestroy() {
        if (repairHelper != null) {
            repairHelper.unregister();
        }
        if (activity != null && wifiStateReceiver != null) {
            activity.unregisterReceiver(wifiStateReceiver);
        }
        cancelTimerOut();
    }

    /**
     * Lower bound inclusive, upper bound exclusive: Math.random() is in [0,1), so randomInt(3, 8)
     * gives 3 + (0..4), that is, 3 to 7.
     */
    private int randomInt(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Builds the spinner animation and the adapter once; recyclerView must already be found by
     * initView. Later calls only empty the adapter.
     */
    private void initAdapter() {
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            rotateAnimation.setDuration(800);//设置动画持续时间
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);//设置重复次数
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setStartOffset(10);
        }
        if (adapter == null) {
            adapter = new CommonRecyclerAdapter<WiFiSafeBean.SafeListBean>(activity, R.layout.item_wifi_detect_item_tool) {
                @Override
                public void bind(AdapterViewHolder holder, WiFiSafeBean.SafeListBean item, int position) {
                    TextView titleTv = (TextView) holder.findView(R.id.titleTv);
                    ImageView animationIv = (ImageView) holder.findView(R.id.animationIv);
                    titleTv.setText(item.getName());
                    // A positive loadTime means the item is still being checked, so it spins.
                    // Otherwise it shows a tick or a cross from isStatus().
                    if (item.getLoadTime() > 0) {
                        animationIv.setImageResource(R.mipmap.wifi_safe_loading_tool);
                        // The first bind attaches the animation. A recycled view that already
                        // carries one is restarted instead, so it keeps spinning.
                        if (animationIv.getAnimation() == null) {
                            animationIv.setAnimation(rotateAnimation);
                        } else {
                            animationIv.startAnimation(rotateAnimation);
                        }
                    } else {
                        animationIv.clearAnimation();
                        if (item.isStatus()) {
                            animationIv.setImageResource(R.mipmap.wifi_safe_gou_tool);
                        } else {
                            animationIv.setImageResource(R.mipmap.wifi_safe_cha_tool);
                        }
                    }
                }
            };
            recyclerView.setAdapter(adapter);
        } else {
            adapter.clear();
        }
    }

    /**
     * The Lottie asset is set again on each show, and hiding cancels playback before the view is
     * removed from layout.
     */
    private void setLoadingAnim(boolean show) {
        if (animView == null) return;
        if (show) {
            animView.setVisibility(View.VISIBLE);
            animView.setImageAssetsFolder("wifi_detect_tool");
            animView.setAnimation("wifi_detect_tool.json");
            animView.playAnimation();
        } else {
            animView.cancelAnimation();
            animView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_iv:
                if (activity != null) {
                    activity.onBackPressed();
                }
                break;
            case R.id.checkResultTv:
                LogUtil.d(tag, "checkResultTv Click");
                // Outside MainActivity and HomeActivity the host is closed first. The page-switch
                // events are posted either way, so the main screen opens at its first page.
                if (checkState == 0) {
                    if (!((activity instanceof MainActivity) || (activity instanceof HomeActivity))) {
                        if (activity != null) {
                            activity.finish();
                        }
                    }
                    EventBus.getDefault().post(new MainViewPageEvent(0));
                    EventBus.getDefault().post(new HomeViewPageEvent(HomeViewPageEvent.HOME_VIDEO_PAGE));
                } else if (checkState == 1) { //重新测试
                    // Rerun is only allowed while WiFi is up; otherwise a toast asks the user to
                    // turn it on.
                    if (WifiInfoUtils.isWifiConnected(activity)) {
                        retryDetect();
                    } else {
                        ToastHelper.showToast("请开启WiFi后再进行检查！", true);
                    }
                } else {//"立即优化"
                    if (WifiInfoUtils.isWifiConnected(activity)) {
                        // Records a repair for the current SSID with the current time. checkState
                        // stays 2, so the rerun marks every failed item as passed and shows the
                        // optimizing texts.
                        WiFiRepairBean repairBean = new WiFiRepairBean(WifiInfoUtils.getSsid(activity), System.currentTimeMillis(), 1);
                        wifiRecordStore.repair(repairBean);
                        retryDetect();
                    } else {
                        ToastHelper.showToast("请开启WiFi后再进行检查！", true);
                    }
                }
                break;
        }
    }

    /**
     * Only one timer at a time. For countdown 3, the timer lasts 3000 ms, and each one-second tick
     * shows the current value before lowering it.
     */
    private void startCountdown(final TextView textView, final String text) {
        if (isTimerRunning) {
            return;
        }
        cancelTimerOut();
        isTimerRunning = true;
        countDownTimer = new CountDownTimer(countdown * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                textView.setText(text + "(" + countdown + ")");
                countdown--;
            }

            @Override
            public void onFinish() {
                // Clears the running flag first so a later result can start a new countdown.
                // performClick then fires onClick with the checkState that is current at that
                // moment.
                cancelTimerOut();
                //倒计时结束显示实际文字状态
                textView.setText(text);
                textView.setEnabled(true);
                textView.performClick();
            }
        }.start();
    }

    /**
     * Resets the finished flag and switches the UI into checking mode, which also clears the rows.
     * The texts are then set again from checkState, overriding the ones updateDetectUi just set.
     */
    private void loadWifiDetect() {
        LogUtil.d(tag, "---loadWifiDetect---");
        detectFinished = false;
        updateDetectUi(true);
        if (checkStateTv != null) {
            checkStateTv.setText(checkState == 2 ? "正在进行安全优化..." : "正在进行安全检测...");
        }
        if (checkItemTv != null) {
            checkItemTv.setText(checkState == 2 ? "安全修复" : "安全检测");
        }
        // With no data or no record store the pass stops here, leaving the loading animation
        // running.
        if (safeDataList == null || safeDataList.isEmpty() || safeDataList.get(0) == null || wifiRecordStore == null) {
            return;
        }
        List<WiFiSafeBean.SafeListBean> safeList = safeDataList.get(0).getList();

        String ssid = WifiInfoUtils.getSsid(activity);
        final boolean hasRecord = wifiRecordStore.isSafe(ssid);

        // Each item gets a loadTime of 3 to 7. If the SSID has a stored record, or this is an
        // optimize pass, failed items are flipped to passed. The beans in safeDataList are changed
        // in place, so the flip carries into later passes.
        for (WiFiSafeBean.SafeListBean safeListBean : safeList) {
            safeListBean.setLoadTime(randomInt(3, 8));
            if ((hasRecord || checkState == 2) && !safeListBean.isStatus()) {
                safeListBean.setStatus(true);
                safeListBean.setStatus_text("安全");
            }
        }


        // During the check the lowered signalDiff is shown with the description hidden; a clean
        // result later shows signalLevel.
        signalTv.setText(Html.fromHtml(activity.getString(R.string.detect_signal, "" + signalDiff)));
        signalDesTv.setVisibility(View.INVISIBLE);

        safeListItems.addAll(safeList);
        refreshList();


        // The list goes to the DetectListener after detectDelay, for example 300 to 999 ms on a
        // first detect and 6000 to 8999 ms otherwise.
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                if (callback != null) {
                    callback.showSafeList(safeList);
                }
            }
        }, detectDelay);

        // One second in, a network with a stored record reports onStateChanged(false) to the state
        // callback, but only for non-VIP users.
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isActivityGone()) {
                    return;
                }
                if (hasRecord && stateCallback != null && !App.instance.isVip()) {
                    stateCallback.onStateChanged(false);
                }
            }
        }, 1000);

    }

    /**
     * Callable at any time: it always clears the running flag and cancels a timer only if one
     * exists.
     */
    private void cancelTimerOut() {
        LogUtil.e(tag, "cancelTimerOut");
        isTimerRunning = false;
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * The action string is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION, which is the
     * action onReceive accepts.
     */
    private void registerWifiReceiver() {
        wifiStateReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.wifi.STATE_CHANGE");
        activity.registerReceiver(wifiStateReceiver, filter);
    }

    /**
     * start=true hides the result header and button, runs the animation and empties the list.
     * false reverses the visibility but leaves the rows in place.
     */
    private void updateDetectUi(boolean start) {
        setLoadingAnim(start);
        if (finishTopTv != null) {
            if (start) {
                finishTopTv.setVisibility(View.GONE);
            } else {
                finishTopTv.setVisibility(View.VISIBLE);
            }
        }
        if (checkStateTv != null) {
            if (start) {
                checkStateTv.setText("正在进行安全检测...");
            }
        }
        if (checkResultTv != null) {
            checkResultTv.setVisibility(start ? View.GONE : View.VISIBLE);
        }
        if (start) {
            if (safeListItems != null) {
                safeListItems.clear();
            }
            initAdapter();
        }
    }

    /**
     * rootView must already be inflated. Every listener and layout choice is made once here.
     */
    private void initView() {
        signalTv = rootView.findViewById(R.id.signalTv);
        signalDesTv = rootView.findViewById(R.id.signalDesTv);
        topLay = rootView.findViewById(R.id.topLay);
        checkStateTv = rootView.findViewById(R.id.checkStateTv);
        checkItemTv = rootView.findViewById(R.id.checkItemTv);
        wifiLay = rootView.findViewById(R.id.wifiLay);
        noWifiLay = rootView.findViewById(R.id.no_wifi_lay);
        ImageView back = rootView.findViewById(R.id.back_iv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        animView = rootView.findViewById(R.id.checkAnimLav);
        finishTopTv = rootView.findViewById(R.id.finishTopTv);
        checkResultTv = rootView.findViewById(R.id.checkResultTv);

        checkResultTv.setOnClickListener(this);
        back.setOnClickListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        if (hideBack) {
            back.setVisibility(View.GONE);
        }
        // The preference defaults to true, which selects the short delay of 300 to 999 ms; false
        // selects 6000 to 8999 ms.
        if (PreferenceUtil.instance.getBoolean("KEY_FIRST_DETECT", true)) {
            detectDelay = randomInt(300, 1000);
        } else {
            detectDelay = randomInt(6000, 9000);
        }
        // The initial layout follows the current connection. A guide event is posted when offline
        // and notifyOnConnect is set.
        if (WifiInfoUtils.isWifiConnected(activity)) {
            noWifiLay.setVisibility(View.GONE);
            wifiLay.setVisibility(View.VISIBLE);
        } else {
            noWifiLay.setVisibility(View.VISIBLE);
            wifiLay.setVisibility(View.GONE);
            if (notifyOnConnect) {
                // wifi未连接时通知引导
                EventBus.getDefault().post(new GuideEvent(true));
            }
        }
        repairHelper = new WifiStateMonitor(activity, this);
        registerWifiReceiver();

        signalLevel = WifiInfoUtils.getRssi(activity);
        // For example, an RSSI of -50 and a random 4 gives a shown value of -54.
        signalDiff = signalLevel - RandomUtil.randomInt(1, 9);

    }

    /**
     * Clears the latch so notifyWifiRepair can send onStartDetect again.
     */
    private void resumeCheck() {
        if (isActivityGone()) {
            return;
        }
        repairShown = false;
        notifyWifiRepair();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtil.e(tag, "errCode = " + errCode + " errMsg = " + errMsg);
    }

    public void notifyTipsFinish() {
        EventBus.getDefault().post(new EventTipsFinish());

    }

    /**
     * A shown latch is re-armed only when a pass has finished and the SSID has no stored record. A
     * connected device with an unarmed latch then gets exactly one onStartDetect.
     */
    public void notifyWifiRepair() {

        if (repairShown) {
            if (!wifiRecordStore.isSafe(WifiInfoUtils.getSsid(activity))
                    && detectFinished) {
                repairShown = false;
            }
        }
        if (!repairShown && WifiInfoUtils.isWifiConnected(activity)) {
            repairShown = true;
            if (callback != null) {
                callback.onStartDetect();
            }
        }
    }


    @Override
    public void onWifiStateChanged(int state) {
        if (noWifiLay == null || wifiLay == null) {
            return;
        }
        switch (state) {
            case 1: {
                //网络连接后延迟2秒再切换view
                ThreadUtil.runDelayed(new DelayTask() {
                    @Override
                    public void run() {
                        if (isActivityGone()) {
                            return;
                        }
                        noWifiLay.setVisibility(View.GONE);
                        wifiLay.setVisibility(View.VISIBLE);
                        // Re-arming happens only while no finished result header is visible, so a
                        // shown result is not restarted by a reconnect.
                        if (finishTopTv != null && finishTopTv.getVisibility() != View.VISIBLE) {
                            repairShown = false;
                            notifyWifiRepair();
                        }
                    }
                }, 2000);
            }
            break;
            case 3: {
                noWifiLay.setVisibility(View.VISIBLE);
                wifiLay.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * hazardCount is the number of hazards found. Above 0, checkState becomes 2, so the button starts
     * an optimize pass. Otherwise checkState becomes 1 inside MainActivity or HomeActivity, and 0
     * elsewhere.
     */
    public void loadWifiDetectSuccess(int hazardCount) {
        LogUtil.d(tag, "---loadWifiDetectSuccess---");
        // Without data the result cannot be drawn, so nothing changes and detectFinished stays
        // false.
        if (isActivityGone() || safeDataList == null) {
            return;
        }
        detectFinished = true;
        updateDetectUi(false);

        if (finishTopTv != null) {
            finishTopTv.setText(hazardCount > 0 ? "存在安全隐患" : "安全WiFi");
        }
        if (hazardCount > 0) {
            WiFiSafeBean.SafeDataBean safeDataBean;
            if (safeDataList.size() > 1) {
                safeDataBean = safeDataList.get(1);
            }
            checkState = 2;
            if (checkStateTv != null) {
                // The count comes from the index 0 item list, or 0 when that list is null.
                int allTestCount = safeDataList.get(0).getList() != null ? safeDataList.get(0).getList().size() : 0;
                checkStateTv.setText("经过" + allTestCount + "项安全监测，该网络发现" + hazardCount + "处安全隐患请谨慎上网");
            }
            if (topLay != null) {
                topLay.setBackgroundColor(Color.parseColor("#FF470D"));
            }
            // For non-VIP users the button is disabled and shows the 3-second countdown; when it
            // ends, the button clicks itself with checkState 2 and starts the optimize action.
            if (checkResultTv != null) {
                countdown = 3;
                checkResultTv.setBackgroundResource(R.drawable.bg_shape_main_tool_btn_30);
                checkResultTv.setVisibility(View.VISIBLE);
                checkResultTv.setTextColor(Color.WHITE);
                if (!App.instance.isVip()) {//倒计时
                    checkResultTv.setEnabled(false);//禁用该控件
                    checkResultTv.setText("立即优化" + "(" + countdown + ")");
                    startCountdown(checkResultTv, "立即优化");
                } else {
                    checkResultTv.setText("立即优化");
                }
            }

        } else {
            WiFiSafeBean.SafeDataBean safeDataBean;
            // Read before checkState is overwritten below, so it still names the pass that just
            // finished.
            if (checkState == 2) {
                if (safeDataList.size() > 2) {
                    safeDataBean = safeDataList.get(2);
                }
            } else {
                if (safeDataList.size() > 3) {
                    safeDataBean = safeDataList.get(3);
                }
            }

            if (activity instanceof MainActivity || activity instanceof HomeActivity) {
                checkState = 1;
            } else {
                checkState = 0;
            }
            if (checkStateTv != null) {
                int allTestCount = safeDataList.get(0).getList() != null ? safeDataList.get(0).getList().size() : 0;
                checkStateTv.setText("经过" + allTestCount + "项安全监测，该网络未发现安全隐患请放心上网");
            }
            if (topLay != null) {
                topLay.setBackgroundColor(activity.getColor(R.color.marketMainColor));
            }
            if (signalTv != null && signalDesTv != null) {
                // The real RSSI replaces the lowered value that was shown during the check.
                signalTv.setText(Html.fromHtml(activity.getString(R.string.detect_signal, "" + signalLevel)));
                signalDesTv.setVisibility(View.VISIBLE);
            }
            if (checkResultTv != null) {
                checkResultTv.setBackgroundResource(R.drawable.bg_shape_main_tool_btn_30);
                checkResultTv.setTextColor(activity.getColor(R.color.white));
                checkResultTv.setText(checkState == 0 ? "立即上网" : "重新优化");
            }
            // The guide event waits 500 ms and is dropped if the screen has closed.
            ThreadUtil.runDelayed(new DelayTask() {
                @Override
                public void run() {
                    if (isActivityGone()) {
                        return;
                    }
                    if (notifyOnConnect) {
                        EventBus.getDefault().post(new GuideEvent(true));
                    }
                }
            }, 500);

        }
        // Posted after both outcomes, but not after the early return.
        notifyTipsFinish();
    }

    /**
     * Replaces the adapter rows with the given list without touching safeListItems, so the next
     * refreshList brings back that list.
     */
    public void updateList(int position, List<WiFiSafeBean.SafeListBean> safeList) {
        if (isActivityGone()) {
            return;
        }
        if (adapter != null) {
            adapter.replaceItems(safeList);
        }
    }

    /**
     * Expects init to have run. Null data is stored and starts nothing; any other list starts a
     * pass at once.
     */
    public void setSafeData(List<WiFiSafeBean.SafeDataBean> safeDataBean) {
        safeDataList = safeDataBean;
        if (safeDataBean == null) {
            return;
        }
        loadWifiDetect();
    }

    /**
     * Does nothing without an activity. The record store is created before initView, and the
     * layout is inflated with no parent; getView hands it to the caller.
     */
    public void init(Bundle savedInstanceState) {
        if (activity == null) return;
        PreferenceUtil.instance.putInt("KEY_TO_MAIN_ACTIVITY", 1);
        wifiRecordStore = new SafeChecker(activity);

        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_tool_view, null);

        loadBannerAd();
        initView();
    }

    /**
     * Null until init has inflated the layout.
     */
    public View getView() {
        return rootView;
    }

    /**
     * Inner class, so it updates the enclosing view's layouts and state directly.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) {
                return;
            }
            String action = intent.getAction();
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(action)) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogUtil.e(tag, "--网络状态--" + info.toString());
                // A disconnect swaps straight to the no-WiFi layout with no delay.
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {
                    LogUtil.e(tag, "wifi没连接上,已断开");
                    noWifiLay.setVisibility(View.VISIBLE);
                    wifiLay.setVisibility(View.GONE);
                    wifiConnected = false;
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {
                    String ssidStr = WifiInfoUtils.getSsid(context);
                    LogUtil.e(tag, ssidStr + "：wifi连接上了");
                    noWifiLay.setVisibility(View.GONE);
                    wifiLay.setVisibility(View.VISIBLE);
                    wifiConnected = true;
                    if (wifiRecordStore == null) return;
                    // Reconnecting after a finished check to a network with no stored record
                    // re-arms the latch and asks the listener to start detection again.
                    if (!wifiRecordStore.isSafe(WifiInfoUtils.getSsid(context))
                            && detectFinished) {
                        resumeCheck();
                    }
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {
                    String ssidStr = WifiInfoUtils.getWifiInfo(context).getSSID();
                    LogUtil.e(tag, ssidStr + "-->wifi正在连接");
                }
            }
        }
    }

}
