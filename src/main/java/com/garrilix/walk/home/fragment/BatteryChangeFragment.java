/*
 * Runs a charging-reward home page: it hosts the view built by HomePresenter, reacts to EventBus
 * events and presenter callbacks, and shows reward, sign-in, help and guide popups. Gold and
 * reward dialogs pass through a first-in-first-out queue, so only one shows at a time, and the
 * queue pauses while instance state is saved. Most popup and permission paths end in showNextAd.
 * That step shows the charge-reward hint once, then an interstitial ad, then the tx guide dialog.
 * The sign-in path runs showSignPopup, then NewerSignInDialog, then TxSignInHelper and
 * onTxSignInResult, then a withdraw-success popup and a calendar reminder, and back to showNextAd.
 * Activity result launchers registered in onCreateView carry permission and screen results back
 * into these flows.
 */
package com.garrilix.walk.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.BestInterFullRewardAdPresenter;
import com.garrilix.ad.msdk.presenter.VideoAdPresenter;
import com.garrilix.common.app.App;
import com.garrilix.common.bean.GoldBean;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.common.bean.SignInDataHomeBean;
import com.garrilix.common.bean.tx.WechatBean;
import com.garrilix.common.bean.walk.BindWXEvent;
import com.garrilix.common.bean.walk.EventBattery;
import com.garrilix.common.bean.walk.EventTaskClick;
import com.garrilix.common.bean.walk.FlowExchangeBean;
import com.garrilix.common.bean.walk.HelpEvent;
import com.garrilix.common.bean.walk.HomeMainUserDataBean;
import com.garrilix.common.bean.walk.HomeRewardVideoTaskEvent;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.common.bean.walk.RefreshHomeEvent;
import com.garrilix.common.bean.walk.RewardVideoBean;
import com.garrilix.common.bean.walk.ShowCountDownDialogEvent;
import com.garrilix.common.bean.walk.UserVerityEvent;
import com.garrilix.common.bean.walk.WithdrawResult;
import com.garrilix.common.event.CommonEvent;
import com.garrilix.common.event.ContinueEvent;
import com.garrilix.common.event.HomeTabEvent;
import com.garrilix.common.event.TaskEventCode;
import com.garrilix.walk.R;
import com.garrilix.walk.auth.TxSignInHelper;
import com.garrilix.walk.auth.activity.MessageAuthActivity;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.dialog.BaseDialogFragment;
import com.garrilix.walk.dialog.ChargeRewardHintDialog;
import com.garrilix.walk.dialog.CountDownDialogFragment;
import com.garrilix.walk.dialog.DialogAskPermission;
import com.garrilix.walk.dialog.GoldDialogFragment;
import com.garrilix.walk.dialog.HelpDialogFragment;
import com.garrilix.walk.dialog.HomeRtaWithdrawDialog;
import com.garrilix.walk.dialog.NewerSignInDialog;
import com.garrilix.walk.dialog.RedBatteryDialogFragment;
import com.garrilix.walk.dialog.RedPackAnswerDialogFragment;
import com.garrilix.walk.dialog.ShowGoldDialogFragment;
import com.garrilix.walk.dialog.TxGuideDialogFragment;
import com.garrilix.walk.dialog.TxNotifyReDialog;
import com.garrilix.walk.dialog.WithdrawSuccessDialog;
import com.garrilix.walk.home.activity.AtmWithDrawActivity;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.walk.home.activity.InnerSplashActivity;
import com.garrilix.walk.home.model.FloatingHbModel;
import com.garrilix.walk.home.model.HomeRewardVideoModel;
import com.garrilix.walk.utils.PermissionUtils2;
import com.garrilix.walk.utils.calendarutil.SignRemindCalendarUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupAnimation;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Callable;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AdRequest;
import unnamed.BatteryUtils;
import unnamed.AdRewardCallback;
import unnamed.AdStatusListener;
import unnamed.ChargeRewardListener;
import unnamed.ClickUtil;
import unnamed.CollectCallback;
import unnamed.ConfigUtil;
import unnamed.DelayTask;
import unnamed.DismissCallback;
import unnamed.DisplayUtil;
import unnamed.FloatingHbListener;
import unnamed.FragmentCallback;
import unnamed.HomeCallback;
import unnamed.HomePresenter;
import unnamed.LoadCallback;
import unnamed.LogUtil;
import unnamed.MoneyUtil;
import unnamed.PermissionCallback;
import unnamed.PreferenceUtil;
import unnamed.RemindCallback;
import unnamed.StatisticsUtil;
import unnamed.ThreadUtil;
import unnamed.UserConfig;
import unnamed.UserManager;
import unnamed.WeChatBindPresenter;

/**
 * Passed to HomePresenter both in its constructor and through setListener, so presenter loads,
 * rewards and popup requests call back into this class; EventBus subscriptions stay active from
 * onCreate until onDestroy.
 */
public class BatteryChangeFragment extends BaseFragment implements LoadCallback<Long>, FragmentCallback, HomeCallback
        , FloatingHbListener, ChargeRewardListener {
    /**
     * Used both as the log tag and as the fragment manager tag for queued dialogs and the red pack
     * dialog.
     */
    private String logTag = "BatteryChangeFragment";

    private HomePresenter homePresenter;
    private FloatingHbModel floatingHbModel;
    private Activity activity;
    private SignInDataHomeBean signInData;
    /**
     * Created on first use and then reused; showCountDown only calls show again when the dialog
     * reports it is not showing.
     */
    private CountDownDialogFragment countDownDialog;
    //纯红包弹窗
    private RedBatteryDialogFragment redBatteryDialog;
    /**
     * Last type taken from a TaskEventCode event; once it equals "index_videoInstall",
     * onGoldEventEvent stops overwriting it and goldExtra.
     */
    private String goldType;
    /**
     * Paired with goldType and passed into every GoldDialogFragment built by showGoldDialog,
     * instead of the extra of the event being handled.
     */
    private String goldExtra;
    private HelpDialogFragment helpDialog;
    private View rootView;
    private FrameLayout rootLayout;
    /**
     * Fetched from VideoAdPresenter.getInstance in onCreateView; while it is null, showNextAd
     * returns at once and showInterstitialAd does nothing.
     */
    private VideoAdPresenter interstitialAd;
    private TxGuideDialogFragment txGuideDialog;
    private RedPackAnswerDialogFragment redPackDialog;

    //绑定微信，登录
    private WeChatBindPresenter bindWxPresenter;
    private NewerSignInDialog newerSignInDialog;
    /**
     * Set by the presenter through setPendingAdType; when it is non-empty, an "ad" gold event is
     * handed to handlePendingAd instead of showing a dialog, and onGoldReceived resets it to "".
     */
    private String pendingAdType;
    // 弹窗队列管理
    private Queue<BaseDialogFragment> dialogQueue = new LinkedList<>();
    // 标记当前是否有弹窗在显示
    private BaseDialogFragment currentDialog = null;
    /**
     * True from onSaveInstanceState until onViewStateRestored or onResume; while true,
     * enqueueDialog only queues, and the count-down and help paths do not show anything.
     */
    private boolean isOnSaveStatus;
    /**
     * Actions waiting for usage access; runPendingTasks runs them once the settings screen returns
     * with access granted, and then empties the list.
     */
    private List<Callable<Void>> pendingTasks = new ArrayList<>();
    /**
     * True while NewerSignInDialog is open, and cleared by its gold callback or its close
     * callback; it decides whether a calendar permission result refreshes that dialog or turns on
     * the reminder.
     */
    private boolean isSignDialogShowing = false;
    /**
     * Set in onResume and onVisible, cleared in onPause and onInvisible; onGoldReceived shows the
     * daily-limit toast only while it is true.
     */
    private boolean isVisibleToUser = false;
    /**
     * Set when the interstitial in showNextAd reports it was shown; after that, this fragment
     * instance skips the interstitial and goes straight to showTxGuideOrAd.
     */
    private boolean chapingAdShown;

    /**
     * Each launcher is registered in onCreateView, and each routes its result to the matching
     * private on...Result method further down.
     */
    private ActivityResultLauncher<String> readPhoneStateLauncher;
    private ActivityResultLauncher<String[]> calendarPermissionLauncher;
    private ActivityResultLauncher<Intent> atmWithdrawLauncher;
    private ActivityResultLauncher<Intent> messageAuthLauncher;

    /**
     * Its result is not read; the callback checks usage access again and runs the queued
     * pendingTasks only if access is now granted.
     */
    private ActivityResultLauncher<Intent> usageAccessLauncher;

    /**
     * Created lazily in startTxSignIn; its callback is replaced on each sign-in so that results
     * refer to the current day's item.
     */
    private TxSignInHelper txSignInHelper;
    /**
     * Created lazily by handleCalendarRemind; onCalendarPermissionResult only enables the reminder
     * when an instance already exists.
     */
    private SignRemindCalendarUtil calendarRemindUtil;

    public static BatteryChangeFragment newInstance() {
        return new BatteryChangeFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        pageName = "充电界面";
    }

    /**
     * Registers the launchers, inflates the layout, sets up both presenters, attaches the
     * presenter view and starts the first data load. The returned view is rootLayout, found inside
     * the inflated layout.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        activity = getActivity();
        // Launches the system usage access settings; the result code is ignored, and access is
        // checked directly when the screen returns.
        usageAccessLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (PermissionUtils2.isUsageAccessGranted(activity)) {
                            runPendingTasks();
                        }
                    }
                }
        );
        rootView = inflater.inflate(R.layout.home_main_fragment, container, false);
        rootView.setBackgroundResource(0);
        rootLayout = rootView.findViewById(R.id.fragment_root);

        // Both callback roles of the presenter point at this fragment; init gets the saved state
        // before getView is read, and the view is attached only when it is not null.
        homePresenter = new HomePresenter(activity, this, this);
        bindWxPresenter = new WeChatBindPresenter(activity, this);
        homePresenter.setListener(this);
        homePresenter.init(savedInstanceState);
        View presenterView = homePresenter.getView();
        if (presenterView != null) {
            rootLayout.addView(presenterView);
        }

        interstitialAd = VideoAdPresenter.getInstance(activity);

        // The result reaches onReadPhoneStateResult, which notifies the sign-in helper whatever
        // the grant value is.
        readPhoneStateLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestPermission(),
                this::onReadPhoneStateResult
        );

        // 注册日历权限申请
        calendarPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                this::onCalendarPermissionResult
        );

        atmWithdrawLauncher =  registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onAtmWithdrawResult
        );

        messageAuthLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onMessageAuthResult
        );

        LogUtil.d("调用充电333", "");
        // First data load for the page; onGoldReceived triggers the same refresh again after a
        // reward.
        homePresenter.refreshData();

        return rootLayout;
    }

    /**
     * Skips when the page is unusable or charge rewards are switched off. The dialog uses
     * POSITION_HOME_OTHER, so its dismissal does not go on to showNextAd; only POSITION_HOME_SIGN
     * dialogs do.
     */
    private void showChargeRewardDialog(int gold) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached()) {
            return;
        }
        if (!ClickUtil.isChargeRewardEnabled()) {
            return;
        }
        ShowGoldDialogFragment dialogFragment = ShowGoldDialogFragment.create();
        dialogFragment.setData(gold + "", RefreshHomeEvent.POSITION_HOME_OTHER, false, "充电赚弹窗");
        enqueueDialog(dialogFragment);
    }

    /**
     * Passing null only tries to show the next queued dialog. A dialog is taken from the queue
     * only when none is current and state is not saved. Example: two gold dialogs enqueued back to
     * back show the first while the second waits; the first one's dismiss listener clears
     * currentDialog and calls enqueueDialog(null), which then shows the second.
     */
    private void enqueueDialog(BaseDialogFragment dialog) {
        if (dialog != null) {
            dialogQueue.offer(dialog);
            LogUtil.d(logTag, "加入队列 size = " + dialogQueue.size());
        }
        LogUtil.d(logTag, "addDialogToFifoShow currentDialog = " + currentDialog + " isOnSaveStatus = " + isOnSaveStatus);
        //保持先进先出的原则，待上一个弹窗dismiss后，再弹起下一个
        if (currentDialog == null && !isOnSaveStatus) {
            // poll returns null on an empty queue, so currentDialog stays null and the next
            // enqueue can show at once.
            currentDialog = dialogQueue.poll();
            LogUtil.d(logTag, "读取队列 size = " + dialogQueue.size());
            if (currentDialog != null) {
                currentDialog.setDismissListener(new DismissCallback() {
                    @Override
                    public void onDismiss() {
                        // Only sign-position ShowGoldDialogFragment dialogs go on to the
                        // interstitial and guide step after they close.
                        if (currentDialog instanceof ShowGoldDialogFragment) {
                            int position = ((ShowGoldDialogFragment) currentDialog).getPosition();
                            if (position == RefreshHomeEvent.POSITION_HOME_SIGN) {
                                showNextAd();
                            }
                        }
                        // Resets the shared dialog type that the show branches below set to 4,
                        // then frees the slot before showing the next queued dialog.
                        HomeActivity.currentDialogType = 0;
                        currentDialog = null;
                        // 递归调用enqueueDialog以显示队列中的下一个弹窗
                        enqueueDialog(null);
                        LogUtil.d(logTag, "关闭弹窗监听");
                        Log.d("GoldDialogFragment", "关闭弹窗监听");
                    }
                });
                // Only these two dialog types have a show branch; both mark
                // HomeActivity.currentDialogType as 4 and use the child fragment manager with
                // logTag.
                if (currentDialog instanceof GoldDialogFragment) {
                    LogUtil.d(logTag, "显示GoldDialogFragment弹窗");
                    HomeActivity.currentDialogType = 4;
                    ((GoldDialogFragment) currentDialog).show(getChildFragmentManager(), logTag);
                } else if (currentDialog instanceof ShowGoldDialogFragment) {
                    LogUtil.d(logTag, "显示ShowGoldDialogFragment弹窗");
                    HomeActivity.currentDialogType = 4;
                    ((ShowGoldDialogFragment) currentDialog).show(getChildFragmentManager(), logTag);
                }
            }
        }
    }

    /**
     * Goes on to showNextAd whatever the withdraw screen returned.
     */
    private void onAtmWithdrawResult(ActivityResult result) {
        showNextAd();
    }

    /**
     * Marks the sign dialog as no longer the active state before the withdraw flow starts, so
     * later calendar results take the non-dialog path; returns null as the Kotlin Unit value.
     */
    private Unit onSignGoldCallback(SignInDataHomeBean.DailyGold item) {
        isSignDialogShowing = false;
        startTxSignIn(item);
        return null;
    }

    /**
     * Re-shows the cached dialog with new time and type only when it is not already showing, and
     * sets this fragment as its callback again on every call.
     */
    private void showCountDown(long residueTimes, String type) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded())
            return;
        if (!ClickUtil.isPopupEnabled())
            return;
        if (countDownDialog == null) {
            countDownDialog = CountDownDialogFragment.create();
            countDownDialog.show(getChildFragmentManager(), "CountDownFragment", residueTimes, type);
        } else {
            if (!countDownDialog.isDialogShowing()) {
                countDownDialog.show(getChildFragmentManager(), "CountDownFragment", residueTimes, type);
            }
        }
        countDownDialog.setCallback(this);
    }

    /**
     * Same checks as isFragmentGone except saved state, so these paths still run between
     * onSaveInstanceState and onResume.
     */
    private boolean isActivityInvalid() {
        return activity == null ||
                activity.isFinishing() ||
                activity.isDestroyed() ||
                !isAdded() ||
                isDetached();
    }

    /**
     * A null item does nothing. The callback lambda captures item, so onTxSignInResult can tell
     * whether the signed day was day 7.
     */
    private void startTxSignIn(SignInDataHomeBean.DailyGold item) {
        if (item == null) return;
        if (txSignInHelper == null) {
            txSignInHelper = new TxSignInHelper(activity);
        }
        txSignInHelper.setCallback((type, data) -> onTxSignInResult(item, type, data));
        txSignInHelper.signIn(item);
    }

    /**
     * Builds a GoldDialogFragment with POSITION_HOME_MAIN, so its dismissal does not trigger
     * showNextAd, and queues it behind any current dialog.
     */
    private void showGoldDialog(String type, String title, String subTitle) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded())
            return;
        if (!ClickUtil.isGoldDialogEnabled())
            return;
        GoldDialogFragment goldDialog = GoldDialogFragment.create();
        goldDialog.setData(type, goldExtra, TaskEventCode.TYPE_DEFAULT, title, subTitle, RefreshHomeEvent.POSITION_HOME_MAIN, "充电赚弹窗");
        enqueueDialog(goldDialog);
    }

    /**
     * Both calendar permissions must be granted. With the sign dialog open, the dialog only
     * refreshes; otherwise the reminder is written. On denial a toast shows, and the chain goes on
     * to showNextAd only when the sign dialog is not open, since that dialog's close callback does
     * so itself.
     */
    private void onCalendarPermissionResult(Map<String, Boolean> result) {
        if (!result.isEmpty() &&
                result.get(Manifest.permission.WRITE_CALENDAR) &&
                result.get(Manifest.permission.READ_CALENDAR)) {
            if (isSignDialogShowing) {
                if (newerSignInDialog != null) {
                    newerSignInDialog.refresh();
                }
            } else {
                if (calendarRemindUtil != null) {
                    calendarRemindUtil.enableRemind(activity, true);
                }
            }
        } else {
            ToastHelper.showToast("设置提醒失败！");
            if (!isSignDialogShowing) {
                showNextAd();
            }
        }
    }

    /**
     * The helper is told to continue even when the permission was denied.
     */
    private void onReadPhoneStateResult(Boolean isGranted) {
        if (txSignInHelper != null) {
            txSignInHelper.onPermissionGranted();
        }
    }

    /**
     * Shorthand for a type 2 request; onLoad treats requestType 2 as the automatic request.
     */
    private void requestHomeRefresh() {
        requestHomeData(2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * With isShowVideo, the event goes to the presenter's red or battery task by position, and
     * other positions do nothing; without it, the red battery dialog opens for that task and
     * position.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBatteryEvent(EventBattery eventBattery) {
        if (eventBattery == null)
            return;
        if (eventBattery.isShowVideo()) {
            if (EventBattery.POSITION_RED == eventBattery.getPosition()) {
                if (homePresenter != null) {
                    homePresenter.onRedTask(eventBattery.getTaskId());
                }
            } else if (EventBattery.POSITION_BATTERY == eventBattery.getPosition()) {
                if (homePresenter != null) {
                    homePresenter.onBatteryTask();
                }
            }
        } else {
            showRedBatteryDialog(eventBattery.getTaskId(), eventBattery.getPosition());
        }
    }

    /**
     * Only codes whose position equals TYPE_DEFAULT are used; that is the position showTxGuideOrAd
     * passes to loginWithWeChat, so logins started elsewhere are ignored here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBindWXEvent(BindWXEvent event) {
        if (isPageInvalid() || bindWxPresenter == null) {
            return;
        }
        if (event != null && !TextUtils.isEmpty(event.getCode())) {
            if (TextUtils.equals(event.getPosition(), TaskEventCode.TYPE_DEFAULT + "")) {
                bindWxPresenter.fetchAccessToken(event.getCode());
            }
        }
    }

    /**
     * The two codes handled are the task ids this class passes to showRewardVideoAd: REWARD_POWER
     * asks the presenter for a reward video, and REWARD_FLOATING_HB loads the floating red packet.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(CommonEvent event) {
        if (event == null) {
            return;
        }
        if (event.getCode() == TaskEventCode.REWARD_POWER) {
            LogUtil.d("调用充电222", "");
            homePresenter.requestRewardVideo();
        } else if (event.getCode() == TaskEventCode.REWARD_FLOATING_HB) {
            loadFloatingHb();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onContinueEvent(ContinueEvent event) {
    }

    /**
     * Unregisters from EventBus before the presenter releases its resources, so no event reaches a
     * destroyed presenter.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (homePresenter != null) {
            homePresenter.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * "yjsd" opens the phone boost screen once usage access exists. "power_reward_btn" shows a
     * reward video or asks the presenter, depending on the static power-reward mode and the user
     * config; outside that mode it shows the charge-reward hint with no follow-up action.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventTaskClick(EventTaskClick eventTaskClick) {
        if (!isAlive())
            return;
        if (eventTaskClick == null)
            return;
        final String type = eventTaskClick.getType();
        if ("yjsd".equals(type)) {
            try {
                // Only an exception from an immediate run is caught here; a deferred run catches
                // its own exceptions in runPendingTasks.
                checkUsagePermissionThen(this::startPhoneBoost);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("power_reward_btn".equals(type)) {
            if (!ClickUtil.isPowerRewardEnabled())
                return;
            if (HomePresenter.isPowerRewardMode) {
                if (UserConfig.instance.isCd_reward_ad()) {
                    showRewardVideoAd(TaskEventCode.REWARD_POWER);
                } else {
                    LogUtil.d("调用充电111", "");
                    homePresenter.requestRewardVideo();
                }
            } else {
                showChargeRewardHint(null);
            }
        }
    }

    /**
     * Starts an activity by class name string and returns null to fit Callable<Void> for the usage
     * access queue.
     */
    private Void startPhoneBoost() throws Exception {
        Intent intent = new Intent();
        intent.setClassName(activity, "com.garrilix.ydyb.activity.PhoneBoostActivity");
        this.activity.startActivity(intent);
        return null;
    }

    /**
     * Only valid events for TYPE_DEFAULT or TYPE_SIGN are handled. An "ad" event with a pending ad
     * type goes to the presenter; every other accepted event queues a gold dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGoldEventEvent(TaskEventCode taskEventCode) {
        if (taskEventCode == null) {
            return;
        }
        if (taskEventCode.isValid() &&
                (taskEventCode.getPosition() == TaskEventCode.TYPE_DEFAULT || taskEventCode.getPosition() == TaskEventCode.TYPE_SIGN)) {
            // Once goldType becomes "index_videoInstall", later events no longer replace goldType
            // or goldExtra.
            if (!"index_videoInstall".equals(goldType)) {
                goldType = taskEventCode.getType();
                goldExtra = taskEventCode.getExtra();
            }
            if ("ad".equals(taskEventCode.getType())) {
                if (pendingAdType == null || TextUtils.isEmpty(pendingAdType)) {
                    showGoldDialog(taskEventCode.getType(), taskEventCode.getTitle(), taskEventCode.getSubtitle());
                } else {
                    if (homePresenter != null) {
                        homePresenter.handlePendingAd(pendingAdType);
                    }
                }
            } else {
                showGoldDialog(taskEventCode.getType(), taskEventCode.getTitle(), taskEventCode.getSubtitle());
            }
        }
        // Logged for every non-null event, including ones filtered out above.
        LogUtil.i(logTag, "onGoldEventEvent Position = " + taskEventCode.getPosition());
    }

    /**
     * Ignored while state is saved or the page is gone; only type 2 opens the help dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHelpEvent(HelpEvent event) {
        if (isFragmentGone())
            return;
        if (event.getType() == 2) {
            showHelpDialog();
        }
    }

    /**
     * Handles only the flow reward position and needs a task id. Type 1 loads the task and
     * refreshes on success, type 2 refreshes at once, and other types only log.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent homeRewardVideoTaskEvent) {
        if (homeRewardVideoTaskEvent != null) {
            if (homeRewardVideoTaskEvent.getPosition() == HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK) {
                if (TextUtils.isEmpty(homeRewardVideoTaskEvent.getTask())) {
                    LogUtil.i(logTag, "Task rule id is null ");
                    return;
                }
                final HomeRewardVideoModel homeRewardVideoModel = new HomeRewardVideoModel(new CollectCallback<RewardVideoBean>() {
                    @Override
                    public void onSuccess(RewardVideoBean model, int type) {
                        LogUtil.i(logTag, "HomeRewardVideoModel onLoadDataSuccess ");
                        requestHomeData(2);
                    }

                    @Override
                    public void onFail(String msg, int type) {
                        LogUtil.i(logTag, "HomeRewardVideoModel onLoadDataFail ");
                    }
                });
                if (activity != null) {
                    if (homeRewardVideoTaskEvent.getType() == 1) {
                        homeRewardVideoModel.load(UserManager.getInstance().getToken(), homeRewardVideoTaskEvent.getTask());

                    }
                }
                if (homeRewardVideoTaskEvent.getType() == 2) {
                    requestHomeData(2);
                }
                LogUtil.i(logTag, "onHomeRewardVideoTaskEvent ");
            }
        }
    }

    /**
     * Hands the pause to the presenter and marks the page hidden for the charge limit toast.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (homePresenter != null) {
            homePresenter.onPause();
        }
        isVisibleToUser = false;
    }

    /**
     * Refreshes only when the event asks for it, targets POSITION_HOME_MAIN, and isVisible is
     * true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshHomeEvent(RefreshHomeEvent refreshHomeEvent) {
        if (refreshHomeEvent != null) {
            LogUtil.i(logTag, "RefreshHomeEvent isVisible = " + isVisible);
            if (refreshHomeEvent.isRefresh() && refreshHomeEvent.getPosition() == RefreshHomeEvent.POSITION_HOME_MAIN && isVisible) {
                requestHomeData(2);
                LogUtil.i(logTag, "RefreshHomeEvent");
            }
        }
    }

    /**
     * Clears the saved-state flag before calling enqueueDialog(null), so dialogs queued while
     * state was saved now appear.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (homePresenter != null) {
            homePresenter.onResume();
        }
        isOnSaveStatus = false;
        enqueueDialog(null);

        isVisibleToUser = true;
    }

    /**
     * Showing a DialogFragment commits a transaction, and FragmentManager throws
     * IllegalStateException on a commit after state is saved; this flag holds queued dialogs back
     * until then.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isOnSaveStatus = true;
    }

    /**
     * Skipped while state is saved, so the count-down is not committed after onSaveInstanceState.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowCountDownDialogEvent(ShowCountDownDialogEvent event) {
        if (event != null){
            if (event.isShow() && !isOnSaveStatus) {
                showCountDown(event.getResidueTime(), event.getType());
                LogUtil.i(logTag, "onShowCountDownDialogEvent");
            }
        }
    }

    /**
     * Only the POSITION_TX verification is forwarded, letting the pending tx sign-in go on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserVerityEvent(UserVerityEvent event) {
        if (isPageInvalid())
            return;
        if (event != null) {
            if (event.getPosition() == TaskEventCode.POSITION_TX) {
                if (txSignInHelper != null) {
                    txSignInHelper.onUserVerified();
                }
            }
        }
    }

    /**
     * Clears the saved-state flag once the view state is back; queued dialogs still wait for the
     * next enqueueDialog call.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        isOnSaveStatus = false;
    }

    /**
     * Posts HomeTabEvent(1, 0), then after 800 ms refreshes data and preloads the reward ad; the
     * delayed task checks the page again because it may be gone by then.
     */
    @Override
    public void onVisible() {
        LogUtil.d(logTag, "onVisible");
        if (homePresenter != null) {
            homePresenter.onVisible();
        }
        LogUtil.e(logTag, "onVisible");
        if (!ClickUtil.isVisibleEnabled()) return;
        EventBus.getDefault().post(new HomeTabEvent(1, 0));
        ThreadUtil.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isPageInvalid()) return;
                requestHomeData(2);
                BestInterFullRewardAdPresenter.instance.create(activity).preload();
            }
        }, 800L);
        setStatusBarStyle();
        isVisibleToUser = true;
    }

    /**
     * Marks the page hidden so onGoldReceived no longer shows the limit toast.
     */
    @Override
    public void onInvisible() {
        LogUtil.d(logTag, "onInvisible");
        if (homePresenter != null) {
            homePresenter.onInvisible();
        }
        isVisibleToUser = false;
    }

    /**
     * Lazily created and reused; show is only called again when the dialog is not showing.
     */
    private void showHelpDialog() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded())
            return;
        if (!ClickUtil.isHelpEnabled())
            return;
        if (helpDialog == null) {
            helpDialog = HelpDialogFragment.create();
            helpDialog.show(getChildFragmentManager(), "HelpDialog");
        } else {
            if (!helpDialog.isDialogShowing()) {
                helpDialog.show(getChildFragmentManager(), "HelpDialog");
            }
        }
    }

    /**
     * The model is built once with its own listener and reused; each load that yields gold queues
     * a charge reward dialog for that amount.
     */
    private void loadFloatingHb() {
        if (floatingHbModel == null) {
            floatingHbModel = new FloatingHbModel(new FloatingHbListener() {
                @Override
                public void onError(String errMsg) {
                    if (isPageInvalid())
                        return;
                    LogUtil.e(logTag, "FloatingHbModel errMsg = " + errMsg);
                }

                @Override
                public void onGoldReceived(GoldBean goldBean, String adScene) {
                    if (isPageInvalid())
                        return;
                    showChargeRewardDialog(goldBean.getGold());
                }
            });
        }
        floatingHbModel.load();
    }

    @Override
    public void onRedPackRequest() {
        showRedPackAnswer();
    }

    /**
     * Only logs; type 2 with a positive time is the automatic request.
     */
    @Override
    public void onLoad(Long time, int requestType) {
        if (requestType == 2 && time > 0) {
            LogUtil.i(logTag, "requestType REQUEST_AUTO");
        }
    }

    /**
     * Video sport gold uses POSITION_HOME_SIGN, so closing that dialog runs showNextAd. Example:
     * isVideo true queues a dialog that, when dismissed, continues to the interstitial; isVideo
     * false uses POSITION_HOME_OTHER and stops at dismissal.
     */
    @Override
    public void onSportGold(String taskId, boolean isVideo) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || isDetached())
            return;
        if (!ClickUtil.isSportDialogEnabled())
            return;
        ShowGoldDialogFragment dialogFragment = ShowGoldDialogFragment.create();
        dialogFragment.setData(taskId,
                isVideo ? RefreshHomeEvent.POSITION_HOME_SIGN : RefreshHomeEvent.POSITION_HOME_OTHER,
                false, "运动界面弹窗");
        enqueueDialog(dialogFragment);
    }

    @Override
    public void onBindFailed(String errMsg) {
        if (isActivityInvalid()) {
            return;
        }
        ToastHelper.showToast("绑定失败，请稍后再试！");
    }

    //显示红包答题弹窗
    private void showRedPackAnswer() {
        if (!ClickUtil.isRedPackEnabled())
            return;
        if (redPackDialog == null) {
            redPackDialog = RedPackAnswerDialogFragment.create();
        }
        if (!redPackDialog.isDialogShowing()) {
            redPackDialog.show(getChildFragmentManager(), logTag);
        }
        redPackDialog.setCallback(new RedPackAnswerDialogFragment.Callback() {
            @Override
            public void onAnswerSuccess() {
                showRewardVideoAd(TaskEventCode.REWARD_FLOATING_HB);
            }

            @Override
            public void onAnswerCancel() {
            }
        });
    }

    /**
     * Same as isActivityInvalid plus the saved-state flag, for paths that must not commit
     * fragments after onSaveInstanceState.
     */
    private boolean isFragmentGone() {
        return isOnSaveStatus || activity == null || activity.isFinishing() ||
                activity.isDestroyed() || !isAdded() || isDetached();
    }

    //激励视频
    private void showRewardVideoAd(int taskId) {
        LogUtil.e(logTag, "--showVideoAd--调用激励视频");
        if (!ClickUtil.isRewardVideoEnabled())
            return;
        App.instance.setRewardCount(0);
        BestInterFullRewardAdPresenter videoAdPresenter = BestInterFullRewardAdPresenter.instance.create(activity);
        AdRequest adRequest = new AdRequest(activity, 5000);
        adRequest.setParams(taskId, "", "");
        adRequest.setListener(null);
        videoAdPresenter.show(activity, adRequest.build(), new AdRewardCallback(adRequest));
    }

    /**
     * Walks presenter, model and response, returning null when any link is missing; callers treat
     * null as no user data.
     */
    private HomeMainUserDataBean getUserData() {
        if (homePresenter != null && homePresenter.getHomeModel() != null &&
                homePresenter.getHomeModel().getUserDataResponse() != null) {
            return homePresenter.getHomeModel().getUserDataResponse().getData();
        }
        return null;
    }

    /**
     * action runs from the close or dismiss callback; if the page is invalid or interstitialAd is
     * null, nothing shows and action never runs.
     */
    private void showInterstitialAd(Runnable action) {
        if (isActivityInvalid()) {
            return;
        }
        if (null != interstitialAd) {
            // Requests a load and then immediately asks to show, with the outcome arriving only
            // through the listener.
            interstitialAd.loadAd(activity, 1001);
            interstitialAd.showAd(new AdStatusListener() {
                @Override
                public void onAdClose() {
                    StatisticsUtil.getInstance().onEvent(App.instance, "count_show_cp");
                    action.run();
                }

                @Override
                public void onAdShow() {
                    // Stores today's date and clears the first-time flag that showNextAd reads to
                    // decide on an interstitial.
                    PreferenceUtil.instance.putString("KEY_STEP_CHAPING",
                            ConfigUtil.getToday());
                    PreferenceUtil.instance.putBoolean("KEY_STEP_CHAPING_FIRST",
                            false);
                }

                @Override
                public void onAdDismiss() {
                    action.run();
                }
            });
        }
    }

    /**
     * Type 1 with a WithdrawResult shows the success popup, 2 checks the phone permission, 3 opens
     * message auth, and anything else continues the chain. remindType is 2 for day 7, 1 when a
     * reminder already exists, otherwise 0; for example, day 3 with a reminder set gives 1. txType
     * 2 gives status 0, other types 1. Type 1 without a WithdrawResult reaches the final else.
     */
    private Unit onTxSignInResult(SignInDataHomeBean.DailyGold item,
                                  Integer type,
                                  Object data) {
        if (type == 1 && data instanceof WithdrawResult) {
            int remindType = 0;
            if (item.getDay() != null && item.getDay() == 7) {
                remindType = 2;
            } else if (!SignRemindCalendarUtil.Companion.isRemindMissing(activity)) {
                remindType = 1;
            }
            StatisticsUtil.getInstance().onEvent(App.instance, "signpopup-withdraw-success");
            final WithdrawResult withdrawResult = (WithdrawResult) data;
            showWithdrawSuccess(MoneyUtil.format(withdrawResult.getMoney()), remindType, withdrawResult.getTxType() == 2 ? 0:1);
        } else if (type == 2) {
            checkPhonePermission();
        } else if (type == 3) {
            if (isPageInvalid()) {
                return null;
            }
            final Intent intent = new Intent(activity, MessageAuthActivity.class);
            intent.putExtra("position", TaskEventCode.POSITION_TX);
            messageAuthLauncher.launch(intent);
        } else {
            showNextAd();
        }
        return null;
    }

    // 显示成功弹窗
    private void showWithdrawSuccess(String money, int remindType, int status) {
        BasePopupView popupView;
        XPopup.Builder builder = new XPopup.Builder(activity);
        builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter); //自定义弹窗也可以定义移动动画，把不需要的动画关掉即可
        builder.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(false)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .popupWidth(DisplayUtil.getScreenWidth(activity) - DisplayUtil.dp2px(activity, 40))
                .shadowBgColor(Color.parseColor("#bb000000"))
        ;
        popupView = new WithdrawSuccessDialog(activity, money, remindType, status, (result) -> handleCalendarRemind(remindType, result));
        builder.asCustom(popupView);
        popupView.show();
    }

    /**
     * Shows an interstitial and refreshes home data once it closes or is dismissed.
     */
    private Unit onWithdrawDialogClosed(Boolean result) {
        showInterstitialAd(() -> requestHomeRefresh());
        return null;
    }

    /**
     * Non-empty money shows the success dialog and then an interstitial; an empty amount only
     * refreshes home data.
     */
    private Unit onRtaWithdrawResult(String money) {
        if (!TextUtils.isEmpty(money)) {
            WithdrawSuccessDialog.showDialog(activity, money, 4, 0, result -> onWithdrawDialogClosed(result));
        } else {
            requestHomeRefresh();
        }
        return null;
    }

    //首页展示提现引导弹窗
    private void showTxGuideOrAd() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded())
            return;
        if (ConfigUtil.isSwitchOn(47)) {
            LogUtil.d("NewUserToAds ", "---今天已显示提现引导弹窗---");
            return;
        }
        HomeMainUserDataBean userDataBean = getUserData();
        if (userDataBean != null && userDataBean.isFirst_tx_switch()) {
            if (!ClickUtil.isTxGuideEnabled())
                return;
            if (txGuideDialog == null) {
                txGuideDialog = TxGuideDialogFragment.create();
            }
            if (!txGuideDialog.isDialogShowing()) {
                LogUtil.d("NewUserToAds ", "---提现引导弹窗---");
                PreferenceUtil.instance.putString("KEY_STEP_TX_DIALOG",
                        ConfigUtil.getToday());
                txGuideDialog.show(getChildFragmentManager(), "TxGuideDialog");
                StatisticsUtil.getInstance().onEvent(App.instance.getApplicationContext(), "count_show_tx_yd");
            }
            txGuideDialog.setCallback(new PermissionCallback() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    if (UserConfig.instance.getUserData() != null && UserConfig.instance.getUserData().isBind_wx()) {
                        onWechatAuthSuccess(null);
                    } else {
                        if (bindWxPresenter != null) {
                            bindWxPresenter.loginWithWeChat(TaskEventCode.TYPE_DEFAULT + "");
                        }
                    }
                }
            });
        } else {
            LogUtil.d("NewUserToAds ", "---提现引导弹窗，已引导---");
        }
    }

    /**
     * Lazily created; both the first show and later shows pass the current task id and position,
     * and a dialog that is already showing is left alone.
     */
    private void showRedBatteryDialog(String taskId, int position) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded() || !ClickUtil.isGoldDialogEnabled())
            return;
        if (redBatteryDialog == null) {
            redBatteryDialog = RedBatteryDialogFragment.create();
            redBatteryDialog.show(getChildFragmentManager(), "RedBatteryDialogFragment", taskId, position);
        } else {
            if (!redBatteryDialog.isDialogShowing())
                redBatteryDialog.show(getChildFragmentManager(), "RedBatteryDialogFragment", taskId, position);
        }
    }

    @Override
    public void onFlowExchange(FlowExchangeBean flowExchangeBean) {
    }

    /**
     * Stored until the next rewarded gold in onGoldReceived resets it to "".
     */
    @Override
    public void setPendingAdType(String adType) {
        pendingAdType = adType;
    }

    /**
     * Opens the inner splash screen with EXTRA_TYPE 5.
     */
    @Override
    public void showInnerSplash() {
        Intent intent = new Intent(activity, InnerSplashActivity.class);
        intent.putExtra(InnerSplashActivity.EXTRA_TYPE, 5);
        startActivity(intent);
    }

    @Override
    public void onError(String errMsg) {
        LogUtil.e(logTag, "errMsg = " + errMsg);
    }

    /**
     * For adScene "100893235", the limit toast shows only when remainingTimes is at most 0 but not
     * -1, the device is charging, adState was not "1", and the page is visible; adState is then
     * set to "1" when charging and "2" otherwise. Example: remainingTimes 0, charging, adState
     * "2", visible gives one toast, and a second non-reward call sees "1" and stays quiet. A
     * non-reward result finishes the request and returns with no dialog; a reward schedules a
     * refresh after 1500 ms. Other scenes always show the gold.
     */
    @Override
    public void onGoldReceived(GoldBean goldBean, String adScene) {
        if (isActivityInvalid()) {
            return;
        }
        if ("100893235".equals(adScene)) {
            boolean isCharging = BatteryUtils.isCharging(activity);
            boolean isLimitReminder = false;
            if (HomePresenter.remainingTimes <= 0 && HomePresenter.remainingTimes != -1) {
                if (isCharging && !"1".equals(homePresenter.adState) && isVisibleToUser) {
                    isLimitReminder = true;
                }
            }
            if (isCharging) {
                homePresenter.adState = "1";
            } else {
                homePresenter.adState = "2";
            }
            if (!goldBean.isReward()) {
                if (isLimitReminder && !isFragmentGone()) {
                    final View toastView = ToastHelper.getToastView();
                    if (toastView == null || !toastView.isShown()) {
                        ToastHelper.showToast("今日充电赚钱已达上限,请明日继续");
                    }
                }
                homePresenter.finishRequest();
                return;
            } else {
                ThreadUtil.postDelayed(new DelayTask() {
                    @Override
                    public void run() {
                        if (isActivityInvalid()) {
                            return;
                        }
                        LogUtil.d("调用充电444", "");
                        homePresenter.refreshData();
                    }
                }, 1500L);
            }
        }
        homePresenter.finishRequest();
        showChargeRewardDialog(goldBean.getGold());
        pendingAdType = "";
        LogUtil.e(logTag, "msg = " + adScene + " gold = " + goldBean.getGold());
    }

    @Override
    public void onActionResult(int action, String btId) {

    }

    /**
     * The activity parameter is ignored; it opens the withdraw screen with from_guide set through
     * startActivityForResult and request code 10033.
     */
    @Override
    public void onWechatAuthSuccess(WechatBean wechatBean) {
        if (isActivityInvalid()) {
            return;
        }
        if (activity != null) {
            Intent intent = new Intent(activity, AtmWithDrawActivity.class);
            intent.putExtra("from_guide", true);
            startActivityForResult(intent, 10033);
        }
    }

    /**
     * The user counts as signed when any entry is for today with is_signed not 0; then, or when
     * the popup switch is off or data is missing, the chain goes on to showNextAd. Otherwise the
     * sign-in dialog opens full width and cannot be dismissed by back or an outside touch.
     */
    @Override
    public void showSignPopup() {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded()) {
            return;
        }
        HomeMainUserDataBean userDataBean = getUserData();
        if (userDataBean == null) {
            return;
        }
        if (userDataBean.isSign_pop_switch() && userDataBean.getSign_data() != null) {
            List<SignInDataHomeBean.DailyGold> dailyGold = userDataBean.getSign_data().getDaily_gold();
            boolean haveSigned = false;
            if (dailyGold != null && !dailyGold.isEmpty()) {
                for (SignInDataHomeBean.DailyGold gold : dailyGold) {
                    if (gold.is_today() && gold.is_signed() != 0) {
                        haveSigned = true;
                        break;
                    }
                }
            }
            if (haveSigned) {
                LogUtil.d("NewUserToAds ", "---已签到---");
                showNextAd();
            } else {
                this.signInData = userDataBean.getSign_data();
                if (!ClickUtil.isNewerSignEnabled())
                    return;
                // Marks the sign-in dialog as the current HomeActivity dialog, next to the 4 used
                // for gold dialogs and the 0 after they close.
                HomeActivity.currentDialogType = 3;
                // 如果为null，则创建新的弹窗
                if (newerSignInDialog == null) {
                    // Built only once, so later calls reuse the instance made with the first
                    // signInData and launcher.
                    newerSignInDialog = new NewerSignInDialog(
                            activity,
                            signInData,
                            calendarPermissionLauncher,
                            item -> onSignGoldCallback(item),
                            () -> onNewerSignInClosed());
                }

                // 显示弹窗
                XPopup.Builder builder = new XPopup.Builder(activity);
                builder.dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .autoOpenSoftInput(false)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .popupWidth(DisplayUtil.getScreenWidth(activity));
                builder.asCustom(newerSignInDialog);
                newerSignInDialog.show();
                // Set after show, and cleared by onSignGoldCallback or onNewerSignInClosed.
                isSignDialogShowing = true;
            }
        } else {
            LogUtil.d("NewUserToAds ", "---已显示签到弹窗---");
            showNextAd();
        }
    }
    @Override
    public void onChargeReward(int gold) {
        showChargeRewardDialog(gold);
    }

    /**
     * Does nothing before onCreateView has built the presenter.
     */
    public void requestHomeData(int type) {
        if (homePresenter == null) {
            return;
        }
        homePresenter.requestData(type);
    }

    /**
     * The dialog's flag is true only when getJlsp_num is 1; its money callback goes to
     * onRtaWithdrawResult, and the second callback does nothing.
     */
    @Override
    public void showRtaWithdraw(@Nullable MainHeaderTaskBean data) {
        HomeRtaWithdrawDialog.show(
                activity,
                1 == data.getJlsp_num(),
                (money) -> onRtaWithdrawResult(money),
                () -> null);
    }

    /**
     * Turns off full screen and automatic dark mode, fits system windows, and makes the status and
     * navigation bars white; init applies the settings.
     */
    @Override
    public void setStatusBarStyle() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.autoDarkModeEnable(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    /**
     * Without usage access only the permission dialog is shown, and action waits in pendingTasks
     * until the settings screen returns with access granted.
     */
    public void checkUsagePermissionThen(Callable<Void> action) throws Exception {
        // With access granted the action runs right away and its exception reaches the caller;
        // each call without access queues one more action and shows another permission dialog.
        if (!PermissionUtils2.isUsageAccessGranted(activity)) {
            pendingTasks.add(action);
            DialogAskPermission permissionDialog = DialogAskPermission.create(Settings.ACTION_USAGE_ACCESS_SETTINGS, this::openUsageAccessSettings);
            permissionDialog.show(getChildFragmentManager(), DialogAskPermission.class.getName());
        } else {
            action.call();
        }
    }

    /**
     * The settings screen goes through the launcher so its return is observed, and the guide
     * activity is started straight after it.
     */
    private void openUsageAccessSettings() {
        usageAccessLauncher.launch(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
        Intent intent = new Intent();
        intent.setClassName(activity, "com.garrilix.ydyb.activity.SettingGuideActivity");
        startActivity(intent);
    }

    /**
     * Both paths end in txSignInHelper.onPermissionGranted: directly when already granted, or
     * through onReadPhoneStateResult after the request.
     */
    private void checkPhonePermission() {
        // 检查是否已授权
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            // 请求权限
            readPhoneStateLauncher.launch(Manifest.permission.READ_PHONE_STATE);
        } else {
            if (txSignInHelper != null) {
                txSignInHelper.onPermissionGranted();
            }
        }
    }
    
    /**
     * The hint flag defaults to true, so on a fresh install the hint shows first and its action
     * calls showNextAd again. Then the interstitial shows if the first-time flag is still true or
     * the config switch is on, once per instance, and showTxGuideOrAd runs after it. If the hint
     * is not shown, its action never runs, so the chain stops there.
     */
    public void showNextAd() {
        if (isActivityInvalid() || interstitialAd == null) {
            return;
        }
        if (PreferenceUtil.instance.getBoolean("KEY_CHARGE_REWARD_HINT", true)) {
            showChargeRewardHint(new Runnable() {
                @Override
                public void run() {
                    showNextAd();
                }
            });
        } else if (PreferenceUtil.instance.getBoolean("KEY_STEP_CHAPING_FIRST", true) ||
                UserConfig.instance.isApp_cp_switch()) {
            // 插屏广告
            if (chapingAdShown) {
                showTxGuideOrAd();
            } else {
                LogUtil.d("NewUserToAds ", "---显示插屏广告---");
                interstitialAd.loadAd(activity, 1001);
                interstitialAd.showAd(new AdStatusListener() {
                    @Override
                    public void onAdClose() {
                        StatisticsUtil.getInstance().onEvent(App.instance.getApplicationContext(),
                                "count_show_cp");
                        showTxGuideOrAd();
                    }

                    @Override
                    public void onAdShow() {
                        chapingAdShown = true;
                        PreferenceUtil.instance.putBoolean("KEY_STEP_CHAPING_FIRST", false);
                    }

                    @Override
                    public void onAdDismiss() {
                        showTxGuideOrAd();
                    }
                });
            }
        } else {
            showTxGuideOrAd();
        }
    }

    /**
     * true turns on the reminder. false shows the notify popup at most once, when the reminder is
     * missing; otherwise event 2 or 3 opens the withdraw screen and any other value continues the
     * chain.
     */
    private Unit handleCalendarRemind(int event, Boolean result) {
        if (result) {
            if (calendarRemindUtil == null) {
                calendarRemindUtil = new SignRemindCalendarUtil();
            }
            calendarRemindUtil.setCallBack(isGranted -> onCalendarRemindResult(isGranted));
            calendarRemindUtil.enableRemind(activity, true);
        } else {
            // The flag is written before the popup shows, so even if the popup is closed the
            // prompt never appears again for this stored preference.
            if (!PreferenceUtil.instance.getBoolean("KEY_IS_SHOW_TX_NOTIFY", false) &&
                    SignRemindCalendarUtil.Companion.isRemindMissing(activity)) {
                PreferenceUtil.instance.putBoolean("KEY_IS_SHOW_TX_NOTIFY", true);

                BasePopupView popupView;
                XPopup.Builder builder = new XPopup.Builder(activity);
                builder.popupAnimation(PopupAnimation.ScaleAlphaFromCenter); //自定义弹窗也可以定义移动动画，把不需要的动画关掉即可
                builder.dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .isDestroyOnDismiss(true)
                        .autoOpenSoftInput(false)
                        .enableDrag(false)
                        .moveUpToKeyboard(false)
                        .popupWidth(DisplayUtil.getScreenWidth(activity) - DisplayUtil.dp2px(activity, 40))
                        ;
                popupView = new TxNotifyReDialog(activity, new RemindCallback<Integer, Unit>() {
                    @Override
                    public Unit invoke(Integer result) {
                        // 0 takes the same route as declining the reminder; any other value tries
                        // to write the calendar reminder, and a 0 from that request asks for both
                        // calendar permissions.
                        if (result == 0) {
                            if (event == 2 || event == 3) {
                                final Intent intent = new Intent(activity, AtmWithDrawActivity.class);
                                intent.putExtra("from_guide", true);
                                atmWithdrawLauncher.launch(intent);
                            } else {
                                showNextAd();
                            }
                        } else {
                            if (calendarRemindUtil == null) {
                                calendarRemindUtil = new SignRemindCalendarUtil();
                            }
                            calendarRemindUtil.setCallBack(integer -> onRemindSelected(integer));
                            calendarRemindUtil.enableRemind(activity, true);
                        }
                        return null;
                    }

                    private Unit onRemindSelected(Integer result) {
                        if (result == 0) {
                            calendarPermissionLauncher.launch(new String[]{
                                    Manifest.permission.WRITE_CALENDAR,
                                    Manifest.permission.READ_CALENDAR
                            });
                        } else {
                            ToastHelper.showToast("已成功添加至日历");
                            showNextAd();
                        }
                        return null;
                    }
                });
                builder.asCustom(popupView);
                popupView.show();
                return null;
            }
            if (event == 2 || event == 3) {
                final Intent intent = new Intent(activity, AtmWithDrawActivity.class);
                intent.putExtra("from_guide", true);
                atmWithdrawLauncher.launch(intent);
            } else {
                showNextAd();
            }
        }
        return null;
    }

    /**
     * Only failure is handled here: a toast and then showNextAd; on RESULT_OK nothing happens in
     * this callback.
     */
    private void onMessageAuthResult(ActivityResult result) {
        if (result.getResultCode() != Activity.RESULT_OK) {
            ToastHelper.showToast("验证失败!");
            showNextAd();
        }
    }

    /**
     * An exception from one task is caught so the rest still run; the list is cleared only after
     * every task has been tried.
     */
    public void runPendingTasks() {
        for (Callable<Void> task : pendingTasks) {
            try {
                task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        pendingTasks.clear();
    }

    /**
     * 0 asks for both calendar permissions, whose result reaches onCalendarPermissionResult; any
     * other value confirms with a toast and continues the chain.
     */
    private Unit onCalendarRemindResult(Integer isGranted) {
        if (isGranted == 0) {
            calendarPermissionLauncher.launch(new String[]{
                    Manifest.permission.WRITE_CALENDAR,
                    Manifest.permission.READ_CALENDAR
            });
        } else {
            ToastHelper.showToast("已成功添加至日历");
            showNextAd();
        }
        return null;
    }

    /**
     * Clears the sign dialog flag before showNextAd, so calendar results afterwards take the
     * non-dialog path.
     */
    private Unit onNewerSignInClosed() {
        isSignDialogShowing = false;
        LogUtil.d("NewUserToAds ", "---签到弹窗关闭，显示插屏---");
        showNextAd();
        return null;
    }

    /**
     * A null action becomes a no-op. The hint flag is cleared before the popup shows, so
     * showNextAd shows the hint at most once; if popups are disabled, the flag stays true and the
     * action never runs.
     */
    private void showChargeRewardHint(Runnable action) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed() || !isAdded())
            return;
        if (action == null) {
            action = new Runnable() {
                @Override
                public void run() {
                }
            };
        }
        if (!ClickUtil.isPopupEnabled())
            return;
        final Runnable finalAction = action;
        PreferenceUtil.instance.putBoolean("KEY_CHARGE_REWARD_HINT", false);
        BasePopupView popupView;
        XPopup.Builder builder = new XPopup.Builder(activity);
        builder.dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .isDestroyOnDismiss(true)
                .autoOpenSoftInput(false)
                .enableDrag(false)
                .moveUpToKeyboard(false)
                .popupWidth(DisplayUtil.getScreenWidth(activity))
        ;
        popupView = new ChargeRewardHintDialog(activity, finalAction);
        builder.asCustom(popupView);
        popupView.show();
    }

}
