/*
 * Drives a Wi-Fi safety check screen. createView inflates the layout and wires the click and
 * connectivity listeners. setSafeData supplies the server checklist and either shows a start
 * screen or runs a check at once, and showDetectResult turns the screen into a risk or safe
 * verdict. A run clears the shared items list, rebuilds the adapter, marks entries safe when the
 * network is on the safe list or a repair is under way, and drives a time-based percentage while a
 * delayed task hands the checklist to the DetectListener. detectState carries each verdict into
 * the next run and decides what the result button does: switch pages, re-check or repair.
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
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.garrilix.common.bean.walk.WifiDetectBean;
import com.garrilix.common.event.GuideEvent;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.utils.AccessPoint;
import com.garrilix.walk.widget.XLinearLayoutManager;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import unnamed.AdIdUtils;
import unnamed.BannerAdLoader;
import unnamed.SafeChecker;
import unnamed.UserManager;
import unnamed.DelayTask;
import unnamed.DetectCallback;
import unnamed.DetectListener;
import unnamed.FailCallback;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.ThreadUtil;
import unnamed.WifiDetectListener;
import unnamed.WifiInfoUtils;
import unnamed.WifiStateMonitor;

/**
 * Passes itself to BannerAdLoader and WifiStateMonitor and handles its own view clicks, so clicks,
 * banner results and Wi-Fi monitor events all come back into the methods below.
 */
public class WifiDetectView2 implements View.OnClickListener, FailCallback, WifiDetectListener {

    private String tag = "WifiDetectView";

    private WifiStateMonitor wifiHelper;
    private Activity activity;
    private CountDownTimer countdownTimer;
    private CountDownTimer progressTimer;

    private TextView checkResultTv;
    private TextView checkTv;
    private TextView checkProgressTv;
    private TextView checkItemTv;
    private TextView currentNetTv;
    private View checkLay;
    private View startLay;
    private LottieAnimationView checkAnim;
    private LottieAnimationView startAnim;
    private RecyclerView recyclerView;
    private FrameLayout checkTopLay;
    private WifiStateReceiver wifiReceiver;
    /**
     * Backing list for the adapter. loadWifiDetect clears and refills it with the checklist,
     * insertBanner prepends the banner, and refreshAdapter hands this same list back to the
     * adapter.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Entry 0 holds the checklist, entry 1 the risk texts, entry 2 the texts for a safe result
     * after a repair, and entry 3 the plain safe texts; missing entries fall back to built-in
     * strings.
     */
    private List<WiFiSafeBean.SafeDataBean> safeData; // 网络安全列表
    private MultiTypeAdapter adapter;
    private BannerAdInfo bannerInfo;
    private RelativeLayout noWifiLay;
    private View wifiLay;
    /**
     * Set once onStartDetect has been sent; checkWifiAndStart sends no further start while it
     * stays set.
     */
    private boolean detectingWifi;
    private boolean wifiConnected;
    private boolean progressRunning;
    private boolean countingDown;
    /**
     * Counts progress-timer ticks. It is a double so that the percent formula divides in floating
     * point.
     */
    private double progress;
    /**
     * Length of one check run in ms, fixed in bindViews; both the progress timer and the checklist
     * hand-off use it.
     */
    private int totalDuration;
    private int detectState = 0; // 0: 检测安全(非首页); 1: 检测安全(首页); 2: 存在风险
    private RelativeLayout rootView;

    private SafeChecker safeChecker;

    private boolean fromMain;
    private DetectListener listener;
    private DetectCallback callback;
    /**
     * Seconds shown on the result button; showDetectResult sets it to 3 and each countdown tick
     * decrements it.
     */
    private int countdown;
    private boolean notifyEvents;
    /**
     * False while a run is in progress, true once showDetectResult has drawn a verdict; the
     * receiver restarts a check only when it is true.
     */
    private boolean wifiDetectDone;

    /**
     * Only stores arguments. createView must run before setSafeData, because loadWifiDetect calls
     * setupAdapter, which uses recyclerView without a null check.
     */
    public WifiDetectView2(Activity activity, DetectListener listener, DetectCallback callback,
                           boolean fromMain, boolean notifyEvents) {
        this.activity = activity;
        this.listener = listener;
        this.callback = callback;
        this.fromMain = fromMain;
        this.notifyEvents = notifyEvents;
    }

    /**
     * Runs from createView after inflation. Besides finding views, it fixes totalDuration for this
     * view's lifetime, picks the initial Wi-Fi or no-Wi-Fi layout, and registers both Wi-Fi
     * listeners that release later removes.
     */
    private void bindViews() {
        checkItemTv = rootView.findViewById(R.id.checkItemTv);
        wifiLay = rootView.findViewById(R.id.wifiLay);
        noWifiLay = rootView.findViewById(R.id.no_wifi_lay);
        ImageView backIv = rootView.findViewById(R.id.back_iv);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        currentNetTv = rootView.findViewById(R.id.currentNetTv);
        startLay = rootView.findViewById(R.id.startLay);
        checkLay = rootView.findViewById(R.id.checkLay);
        TextView startCheckTv = rootView.findViewById(R.id.startCheckTv);
        checkAnim = rootView.findViewById(R.id.checkAnimLav);
        startAnim = rootView.findViewById(R.id.startAnimLav);
        checkProgressTv = rootView.findViewById(R.id.checkProgressTv);
        checkTv = rootView.findViewById(R.id.checkTv);
        checkResultTv = rootView.findViewById(R.id.checkResultTv);
        checkTopLay = rootView.findViewById(R.id.checkTopLay);
        checkResultTv.setOnClickListener(this);
        startCheckTv.setOnClickListener(this);
        backIv.setOnClickListener(this);
        recyclerView.setLayoutManager(new XLinearLayoutManager(activity));
        // Hosted inside the main screen there is nowhere to go back to, so the back arrow is
        // hidden.
        if (fromMain) {
            backIv.setVisibility(View.GONE);
        }
        // 首次检测耗时更短
        if (PreferenceUtil.instance.getBoolean("KEY_FIRST_DETECT", true)) {
            totalDuration = randomBetween(3000, 5000);
        } else {
            totalDuration = randomBetween(6000, 9000);
        }
        if (WifiInfoUtils.isWifiConnected(activity)) {
            noWifiLay.setVisibility(View.GONE);
            wifiLay.setVisibility(View.VISIBLE);
        } else {
            noWifiLay.setVisibility(View.VISIBLE);
            wifiLay.setVisibility(View.GONE);
            // GuideEvent(false) is posted when no Wi-Fi is connected; showDetectResult posts
            // GuideEvent(true) after a safe verdict.
            if (notifyEvents) {
                EventBus.getDefault().post(new GuideEvent(false));
            }
        }
        // The monitor reports layout changes through onWifiStateChanged.
        wifiHelper = new WifiStateMonitor(activity, this);
        registerWifiReceiver();
    }

    private void loadBannerAd() {
        // VIP users get no banner.
        if (App.instance.isVip()) return;
        new BannerAdLoader(this).load(UserManager.getInstance().getUserId(), "8");
    }

    private void showCheckAnimation() {
        if (null != checkAnim) {
            checkAnim.setVisibility(View.VISIBLE);
            checkAnim.setImageAssetsFolder("wifi_detect");
            checkAnim.setAnimation("wifi_detect.json");
            checkAnim.playAnimation();

        }
    }

    /**
     * Runs one check pass. It resets the result area to its in-progress look and rebuilds the
     * adapter. The list is filled and the timers started only when safeData has a non-null first
     * entry and safeChecker exists; otherwise the screen stays reset and no hand-off is scheduled.
     */
    private void loadWifiDetect() {

        LogUtil.d(tag, "---loadWifiDetect---");
        // Cleared at the start so a reconnect during the run does not trigger tryStartDetect in
        // the receiver.
        wifiDetectDone = false;
        if (null != startLay && checkLay != null) {
            checkLay.setVisibility(View.VISIBLE);
            startLay.setVisibility(View.GONE);
        }

        if (checkResultTv != null) {
            checkResultTv.setVisibility(View.INVISIBLE);
        }

        showCheckAnimation();

        if (null != items) {
            items.clear();
        } else {
            items = new ArrayList<>();
        }
        if (null != recyclerView) {
            recyclerView.removeAllViews();
        }

        if (null != checkProgressTv) {
            checkProgressTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            checkProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // The percentage restarts at 0 on every run; the progress timer overwrites it and
            // showDetectResult replaces it with the verdict.
            checkProgressTv.setText(Html.fromHtml(activity.getString(R.string.wifi_detect_check_progress, "0")));
        }

        setupAdapter();

        if (checkTv != null) {
            // detectState 2 means the last verdict was a risk and the button started a repair, so
            // both texts describe a repair instead of a detection.
            checkTv.setText(detectState == 2 ? "正在进行安全修复请稍后..." : "正在检测当前WiFi");
        }

        if (checkItemTv != null) {
            checkItemTv.setText(detectState == 2 ? "网络安全修复" : "网络安全检测");
        }

        if (safeData != null && !safeData.isEmpty() && safeData.get(0) != null && safeChecker != null) {
            List<WiFiSafeBean.SafeListBean> safeList = safeData.get(0).getList();
            String currentSsid = WifiInfoUtils.getSsid(activity);
            boolean safeWifi = safeChecker.isSafe(currentSsid);
            // Items already marked safe are left alone. The others become safe when the current
            // SSID is on the safe list or a repair is running.
            for (WiFiSafeBean.SafeListBean item : safeList) {
                // randomBetween(1, 1) always yields 1, because max - min is 0.
                item.setLoadTime(randomBetween(1, 1));
                if ((safeWifi || detectState == 2) && !item.isStatus()) {
                    item.setStatus(true);
                    item.setStatus_text("安全");
                }
            }
            items.addAll(safeList);
            refreshAdapter();
            // A network on the safe list notifies the callback after 300 ms, well before the list
            // hand-off.
            if (safeWifi) {
                ThreadUtil.runDelayed(new DelayTask() {
                    @Override
                    public void run() {
                        if (isActivityGone()) return;
                        if (null != callback) callback.onStateChanged(false);
                    }
                }, 300);
            }
            // The hand-off waits the full totalDuration, the same span as the progress timer
            // started just below, so it lands at about the time the percentage reaches 100.
            ThreadUtil.runDelayed(new DelayTask() {
                @Override
                public void run() {
                    if (isActivityGone()) return;
                    if (null != listener) listener.showSafeList(safeList);
                }
            }, totalDuration);
            startProgressTimer();
        }
    }

    /**
     * Math.random is in [0, 1), so the result runs from min to max - 1. For example, (6000, 9000)
     * gives 6000–8999, and equal bounds return min.
     */
    private int randomBetween(int min, int max) {
        return min + (int) (Math.random() * (max - min));
    }

    /**
     * Counts the button down and then clicks it, so a non-VIP risk verdict enters the repair
     * branch of onClick without a tap. countingDown stops a second call from stacking timers, and
     * the callback hears of the state change right away.
     */
    private void startButtonCountdown(TextView cntTv, String text) {
        if (countingDown) return;
        cancelCountdownTimer();
        countingDown = true;
        countdownTimer = new CountDownTimer(1500, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick shows the current count and then decrements it, so with countdown 3
                // the first tick shows (3). onFinish comes after about 1500 ms, however many ticks
                // ran.
                cntTv.setText(text + "(" + countdown + ")");
                countdown--;
            }

            @Override
            public void onFinish() {
                cancelCountdownTimer();
                cntTv.setText(text);
                cntTv.setEnabled(true);
                // performClick goes through onClick, where detectState 2 calls safeChecker.repair
                // and starts a new run.
                cntTv.performClick();
            }
        };
        countdownTimer.start();
        if (null != callback) callback.onStateChanged(false);
    }

    /**
     * Resets countingDown so a later startButtonCountdown can run. onFinish and release also call
     * it.
     */
    private void cancelCountdownTimer() {
        LogUtil.e(tag, "cancelTimerOut");
        countingDown = false;
        if (null != countdownTimer) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Animates the percentage over totalDuration in 300 ms steps. progressRunning turns a repeat
     * call during a run into a no-op, so a second run started meanwhile keeps the existing timer.
     */
    private void startProgressTimer() {
        if (progressRunning) return;
        cancelProgressTimer();
        progressRunning = true;
        progress = 0;
        progressTimer = new CountDownTimer(totalDuration, 300) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (null != checkProgressTv) {
                    // Ticks times 300 ms over totalDuration gives the elapsed fraction. For
                    // example, totalDuration 4000 and progress 5 give 5*300/4000*100 = 37.5, shown
                    // as 37.
                    int percent = (int) (progress * 300 / totalDuration * 100);
                    checkProgressTv.setText(Html.fromHtml(activity.getString(R.string.wifi_detect_check_progress, percent + "")));
                }
                progress++;
            }

            @Override
            public void onFinish() {
                if (null != checkProgressTv) {
                    // The last tick can show less than 100, so onFinish sets the final value.
                    checkProgressTv.setText(Html.fromHtml(activity.getString(R.string.wifi_detect_check_progress, "100")));
                }
                // Clears progressRunning so the next run can start its own timer.
                cancelProgressTimer();
            }
        };
        progressTimer.start();
    }

    private void cancelProgressTimer() {
        progressRunning = false;
        if (null != progressTimer) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Hands the adapter the same items list and redraws every row, then scrolls to the top. With
     * no adapter, only the scroll happens.
     */
    private void refreshAdapter() {
        if (null != adapter) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
        if (null != recyclerView) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * A new adapter is built on every run. Each register call maps one bean class to a binder, so
     * items may hold only these three types.
     */
    private void setupAdapter() {
        adapter = new MultiTypeAdapter();
        adapter.register(WifiDetectBean.class, new WifiDetectItemBinder());
        adapter.register(WiFiSafeBean.SafeListBean.class, new SafeItemBinder());
        adapter.register(BannerAdInfo.class, new BannerItemBinder());
        if (recyclerView.getChildCount() > 0) {
            recyclerView.removeAllViews();
        }
        recyclerView.setAdapter(adapter);
    }

    private void registerWifiReceiver() {
        wifiReceiver = new WifiStateReceiver();
        IntentFilter filter = new IntentFilter();
        // Only network state changes are received; WifiStateReceiver reads their NetworkInfo.
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        activity.registerReceiver(wifiReceiver, filter);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.back_iv) {
            if (activity != null) {
                activity.onBackPressed();
            }
        } else if (id == R.id.startCheckTv) {
            // The check starts 300 ms after the tap. The first tap ever only clears
            // KEY_FIRST_DETECT; later taps also notify the callback after 1000 ms.
            delayedStartDetect();
            PreferenceUtil preferenceUtil = PreferenceUtil.instance;
            boolean firstDetect = preferenceUtil.getBoolean("KEY_FIRST_DETECT", true);
            if (firstDetect) {
                preferenceUtil.putBoolean("KEY_FIRST_DETECT", false);
            } else {
                ThreadUtil.runDelayed(new DelayTask() {
                    @Override
                    public void run() {
                        if (isActivityGone()) return;
                        if (null != callback) callback.onStateChanged(false);
                    }
                }, 1000);
            }
        } else if (id == R.id.checkResultTv) {
            LogUtil.d(tag, "checkResultTv Click");
            // State 0: the activity is closed unless it is MainActivity or HomeActivity, and both
            // page events are posted in either case.
            if (detectState == 0) {
                if (activity instanceof MainActivity || activity instanceof HomeActivity) {
                } else {
                    if (activity != null) {
                        activity.finish();
                    }
                }
                EventBus.getDefault().post(
                        new MainViewPageEvent(1));
                EventBus.getDefault().post(
                        new HomeViewPageEvent(HomeViewPageEvent.HOME_VIDEO_PAGE));
            } else if (detectState == 1) {
                // State 1 re-runs the check if Wi-Fi is connected, notifying the callback 1500 ms
                // after the tap; otherwise only a toast is shown.
                if (WifiInfoUtils.isWifiConnected(activity)) {
                    delayedStartDetect();
                    ThreadUtil.runDelayed(new DelayTask() {
                        @Override
                        public void run() {
                            if (isActivityGone()) return;
                            if (null != callback) callback.onStateChanged(false);
                        }
                    }, 1500);
                } else {
                    ToastHelper.showToast("请开启WiFi后再进行检查！", true);
                }
            } else { // 存在风险，进行修复
                if (WifiInfoUtils.isWifiConnected(activity) && safeChecker != null) {
                    // Records a repair for the current SSID with the current time before
                    // re-running. detectState stays 2, so the next run marks every item safe and
                    // shows the repair texts.
                    safeChecker.repair(new WiFiRepairBean(WifiInfoUtils.getSsid(activity), System.currentTimeMillis(), 1));
                    delayedStartDetect();
                } else {
                    ToastHelper.showToast("请开启WiFi后再进行检查！", true);
                }
            }
        }
    }

    /**
     * Every delayed task and the banner callback check this before touching views, because they
     * can fire after the activity has gone.
     */
    private boolean isActivityGone() {
        return null == activity || activity.isFinishing() || activity.isDestroyed();
    }

    @Override
    public void onFail(int errCode, String errMsg) {
        LogUtil.e(tag, "errCode = " + errCode + " errMsg = " + errMsg);
    }

    @Override
    public void onBannerLoaded(List<BannerAdInfo> list) {
        if (isActivityGone()) return;
    }

    /**
     * Delays loadWifiDetect by 300 ms and drops the run if the activity has gone away meanwhile.
     */
    public void delayedStartDetect() {
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isActivityGone()) return;
                loadWifiDetect();
            }
        }, 300);
    }

    /**
     * Supplies the server data and chooses the first screen: old users and VIP users see the start
     * screen and tap to begin, and everyone else gets a check at once. A null list is stored and
     * nothing else happens; later runs then skip the checklist, and showDetectResult returns
     * early.
     */
    public void setSafeData(List<WiFiSafeBean.SafeDataBean> data) {
        safeData = data;
        if (null == safeData) return;
        if (AdIdUtils.isOldUser() || App.instance.isVip()) {
            showStartView();
        } else {
            loadWifiDetect();
        }
    }

    /**
     * Turns a finished check into the verdict screen. A positive dangerCnt selects the risk look
     * and sets detectState 2; zero selects the safe look and sets 1 or 0, depending on the host
     * activity. The verdict widgets change only when checkTopLay is bound, but the list refresh
     * and tips event run whenever the guards pass.
     */
    public void showDetectResult(int dangerCnt) {
        LogUtil.d(tag, "---loadWifiDetectSuccess---");
        if (isActivityGone()) return;
        if (safeData == null) return;
        wifiDetectDone = true;
        if (null != startLay && checkLay != null) {
            startLay.setVisibility(View.GONE);
            checkLay.setVisibility(View.VISIBLE);
        }
        if (null != checkAnim) {
            checkAnim.cancelAnimation();
            checkAnim.setVisibility(View.INVISIBLE);
        }
        WiFiSafeBean.SafeDataBean statusBean = null;
        String statusText;
        if (checkTopLay != null) {
            if (dangerCnt > 0) {
                // Risk texts come from entry 1 when it exists; a missing entry or an empty title
                // or button text falls back to the built-in strings.
                if (safeData.size() > 1) statusBean = safeData.get(1);
                detectState = 2;
                statusText = statusBean != null && !TextUtils.isEmpty(statusBean.getTitle()) ? statusBean.getTitle()
                        : "当前WiFi状态存在安全风险";
                if (checkTv != null) {
                    checkTv.setText(statusText);
                }
                if (checkProgressTv != null) {
                    checkProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    checkProgressTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wifi_safe_icon_unsafe, 0, 0, 0);
                    checkProgressTv.setText("有风险");
                }
                if (checkTopLay != null) {
                    checkTopLay.setBackgroundColor(Color.parseColor("#FF5723"));
                }
                if (checkResultTv != null) {
                    countdown = 3;
                    checkResultTv.setVisibility(View.VISIBLE);
                    checkResultTv.setTextColor(Color.WHITE);
                    String btnText = statusBean == null || TextUtils.isEmpty(statusBean.getBtn_text()) ? "立即优化" : statusBean.getBtn_text();
                    // VIP users get an enabled button at once. Others see it disabled with the
                    // count appended, and it presses itself when the countdown ends.
                    if (App.instance.isVip()) {
                        checkResultTv.setText(btnText);
                    } else {
                        checkResultTv.setEnabled(false);
                        checkResultTv.setText(btnText + "(" + countdown + ")");
                        startButtonCountdown(checkResultTv, btnText);
                    }
                }
            } else {
                // A safe verdict right after a repair (state 2) uses entry 2, and a plain safe
                // verdict uses entry 3.
                if (detectState == 2) {
                    if (safeData.size() > 2) statusBean = safeData.get(2);
                } else {
                    if (safeData.size() > 3) statusBean = safeData.get(3);
                }
                // On the main or home screens state 1 makes the button re-check; elsewhere state 0
                // makes it leave the screen.
                if (activity instanceof MainActivity || activity instanceof HomeActivity) {
                    detectState = 1;
                } else detectState = 0;
                statusText = statusBean != null && !TextUtils.isEmpty(statusBean.getTitle()) ? statusBean.getTitle()
                        : "网络安全";
                if (checkTv != null) {
                    checkTv.setText(statusText);
                }
                if (null != checkProgressTv) {
                    checkProgressTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
                    checkProgressTv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.wifi_safe_icon_safe, 0, 0, 0);
                    checkProgressTv.setText("网络安全");
                }

                if (null != checkTopLay) {
                    checkTopLay.setBackgroundResource(R.drawable.bg_shape_478aff);
                }

                if (null != checkResultTv) {
                    checkResultTv.setVisibility(View.VISIBLE);
                    checkResultTv.setBackgroundResource(R.drawable.bg_shape_main_color_radius_30);
                    checkResultTv.setTextColor(activity.getColor(R.color.white));
                    checkResultTv.setText(detectState == 0 ? "立即上网" : "重新优化");
                }
                // The banner and GuideEvent(true) follow 500 ms after the safe verdict is drawn,
                // and only if the activity is still alive.
                ThreadUtil.runDelayed(new DelayTask() {
                    @Override
                    public void run() {
                        if (isActivityGone()) return;
                        insertBanner();
                        if (notifyEvents) EventBus.getDefault().post(new GuideEvent(true));
                    }
                }, 500);
            }
        }
        refreshAdapter();
        notifyTipsFinish();
    }

    /**
     * Shows the pre-check screen with the current network name and plays the danger animation. The
     * check begins only when startCheckTv is tapped.
     */
    private void showStartView() {
        if (currentNetTv != null) {
            String wifiName = WifiInfoUtils.getSsid(activity);
            if (wifiName == null) {
                wifiName = "未知网络";
            } else {
                wifiName = AccessPoint.sanitizeSsid(WifiInfoUtils.getSsid(activity));
            }
            // An empty sanitized name, or one containing unknown such as the platform's <unknown
            // ssid> placeholder, shows the same fallback label as a null SSID.
            if (wifiName.isEmpty() || wifiName.contains("unknown")) {
                wifiName = "未知网络";
            }
            currentNetTv.setText("当前连接WiFi网络：" + wifiName);
        }
        if (startLay != null) {
            startLay.setVisibility(View.VISIBLE);
        }

        if (checkLay != null) {
            checkLay.setVisibility(View.INVISIBLE);
        }
        if (null != startAnim) {
            startAnim.setVisibility(View.VISIBLE);
            startAnim.setImageAssetsFolder("wifi_detect_danger");
            startAnim.setAnimation("wifi_detect_danger.json");
            startAnim.playAnimation();
        }
    }

    /**
     * Puts the banner at position 0 and animates only that insertion. It does nothing for VIP
     * users or while bannerInfo is null.
     */
    private void insertBanner() {
        if (App.instance.isVip()) return;
        if (null != bannerInfo) {
            items.add(0, bannerInfo);
            if (null != adapter) {
                adapter.setItems(items);
                adapter.notifyItemInserted(0);
            }
            if (null != recyclerView) {
                recyclerView.scrollToPosition(0);
            }
        }
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * Asks the listener to start a check while Wi-Fi is connected and no start is pending. The
     * pending flag is cleared here once a run has finished and the current network is not on the
     * safe list, so a new start can go out.
     */
    public void checkWifiAndStart() {
        if (detectingWifi && !safeChecker.isSafe(WifiInfoUtils.getSsid(activity)) && wifiDetectDone) {
            detectingWifi = false;
        }
        if (detectingWifi) return;
        if (WifiInfoUtils.isWifiConnected(activity)) {
            detectingWifi = true;
            if (listener != null) {
                listener.onStartDetect();
            }
        }
    }

    /**
     * Clears detectingWifi first, so checkWifiAndStart calls onStartDetect whenever Wi-Fi is
     * connected.
     */
    private void tryStartDetect() {
        if (isActivityGone()) return;
        detectingWifi = false;
        checkWifiAndStart();
    }

    @Override
    public void onWifiStateChanged(int wifiStatus) {
        // 1: 显示WiFi布局; 3: 显示无WiFi布局
        switch (wifiStatus) {
            // Status 1 and status 3 toggle the two layouts; any other value from WifiStateMonitor
            // leaves them unchanged.
            case 1:
                if (noWifiLay != null && wifiLay != null) {
                    noWifiLay.setVisibility(View.GONE);
                    wifiLay.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
                if (noWifiLay != null && wifiLay != null) {
                    noWifiLay.setVisibility(View.VISIBLE);
                    wifiLay.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * With a null activity it returns early, and rootView and getRootView stay null. The layout is
     * inflated without a parent, so the root's own layout params are dropped and the cast requires
     * a RelativeLayout root.
     */
    public void createView(Bundle savedInstanceState) {
        if (null == activity) return;
        safeChecker = new SafeChecker(activity);
        rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.wifi_detect_view, null);
        loadBannerAd();
        bindViews();
    }

    public void notifyTipsFinish() {
        EventBus.getDefault().post(new EventTipsFinish());
    }

    /**
     * Redraws one row after its item was changed in place. position counts the banner once
     * insertBanner has put it at 0.
     */
    public void notifyItemChangedAt(int position) {
        if (isActivityGone()) return;
        if (null != adapter) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Call it once after createView. wifiReceiver stays set, and unregistering a receiver that is
     * no longer registered makes Android throw IllegalArgumentException.
     */
    public void release() {
        if (null != wifiHelper) {
            wifiHelper.unregister();
        }
        if (null != activity && null != wifiReceiver) {
            activity.unregisterReceiver(wifiReceiver);
        }
        cancelCountdownTimer();
    }

    /**
     * Keeps the Wi-Fi and no-Wi-Fi layouts in step with network broadcasts. After a run has
     * finished, connecting to a network not on the safe list starts a new check.
     */
    public class WifiStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (context == null || intent == null) return;
            if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {
                NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                LogUtil.e(tag, "--网络状态--" + info.toString());
                if (NetworkInfo.State.DISCONNECTED == info.getState()) {//wifi没连接上
                    LogUtil.e(tag, "wifi没连接上,已断开");
                    noWifiLay.setVisibility(View.VISIBLE);
                    wifiLay.setVisibility(View.GONE);
                    // wifiConnected is only tracked here; nothing in this class reads it.
                    wifiConnected = false;
                } else if (NetworkInfo.State.CONNECTED == info.getState()) {//wifi连接上了
                    String ssid = WifiInfoUtils.getSsid(context);
                    LogUtil.e(tag, ssid + "：wifi连接上了");
                    noWifiLay.setVisibility(View.GONE);
                    wifiLay.setVisibility(View.VISIBLE);
                    wifiConnected = true;
                    if (null == safeChecker) return;
                    // No restart while a run is unfinished or when the network is on the safe
                    // list.
                    if (safeChecker.isSafe(WifiInfoUtils.getSsid(context)) || !wifiDetectDone) return;
                    tryStartDetect();
                } else if (NetworkInfo.State.CONNECTING == info.getState()) {//正在连接
                    // CONNECTING changes no layout; only the network name is logged.
                    String wifiName = WifiInfoUtils.getWifiInfo(context).getSSID();
                    LogUtil.e(tag, wifiName + "-->wifi正在连接");
                }
            }
        }
    }
}
