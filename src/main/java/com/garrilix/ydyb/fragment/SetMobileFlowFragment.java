/*
 * Lets the user set a monthly mobile data allowance in GB and a monthly settle day. It then shows
 * the data used since the last settle day, the amount left, the share left as a wave and a
 * percentage, and the days until the next settle day. Settings and the last measured byte count
 * are kept in PreferenceUtil and read back in initViews. In refreshFlowData, refreshSettleDays
 * recomputes the query window, any cached byte count is shown at once, and FlowStats is queried on
 * an io thread with the result applied on the main thread. Tapping the setup entry chains a
 * permission dialog, the allowance dialog and the settle-day picker.
 */
package com.garrilix.ydyb.fragment;

import android.app.Activity;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.bean.walk.EventTipsFinish;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.walk.utils.SizeFormatUtil;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.dialog.FlowPermissionDialog;
import com.garrilix.ydyb.dialog.FlowTotalDialog;
import com.garrilix.ydyb.view.FlowWaveProgressView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import unnamed.FlowStats;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.SettleDatePicker;
import unnamed.SettleDatePickerBuilder;
import unnamed.CustomLayoutListener;
import unnamed.TimeSelectListener;

public class SetMobileFlowFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Captured in onCreateView before initViews runs; every dialog is built on it, and onClick
     * ignores taps while it is null.
     */
    private Activity activity;
    /**
     * Created lazily by addDisposable and disposed in onDestroy, which stops any flow query still
     * in progress.
     */
    private CompositeDisposable disposables;
    private String TAG = "SetMobileFlowFragment";

    //当前日期
    private int today;
    //用户流量限额
    private float flowTotalGb;
    //用户月结算日
    private int settleDay;

    //起始达标时间
    private long startTime;
    //结束达标时间
    private long endTime;

    /**
     * The last queried byte count, also stored under KEY_ALL_BYTES_MOBILE so a rebuilt view can
     * show a figure before a new query returns.
     */
    private long allBytes;

    private FlowTotalDialog flowDialog;
    private SettleDatePicker settleDatePicker;
    private FlowPermissionDialog permissionDialog;
    private FlowStats flowStats;

    private ImageView backView;
    private TextView usedTrafficTv;
    private TextView lastTrafficTv;
    private TextView lastDateTv;
    private FlowWaveProgressView waveView;
    private TextView settingFlowTv;
    private RelativeLayout flowTotalLay;
    private TextView flowTotalTv;
    private RelativeLayout settleDateLay;
    private TextView settleDateTv;
    private TextView scaleTv;
    private FrameLayout flowWaveLay;

    /**
     * Set only by the setup entry, so confirming the allowance dialog then opens the settle-day
     * picker once; opening the allowance dialog from its own row leaves it false.
     */
    private boolean flowSettingPending;

    /**
     * 刷新购买结算时间相关数据
     */
    private void refreshSettleDays() {

        // Example: on the 10th with settleDay 15, the settle day is later than today, so endTime
        // becomes midnight on the 15th of last month; with settleDay 5 it is midnight on the 5th
        // of this month. startTime stays at the current moment, so the window runs from the last
        // settle day up to now.
        Calendar calendar = Calendar.getInstance();
        //得到 年月日 不从0开始
        calendar.setTime(new Date());
        today = calendar.get(Calendar.DATE);

        //起始达标时间即当前时间
        startTime = calendar.getTimeInMillis();

        if (settleDay > today) {
            //结算日晚于今天，取上个月的结算日
            calendar.add(Calendar.MONTH, -1);
        }
        //抹除时间
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.DATE, settleDay);
        endTime = calendar.getTimeInMillis();

        flowTotalTv.setText(flowTotalGb + "GB");
        settleDateTv.setText("每月" + settleDay + "号");
        // The days-left count is measured from today's midnight rather than from startTime, so a
        // settle day falling tomorrow gives 1.
        Calendar nextSettleCalendar = Calendar.getInstance();
        nextSettleCalendar.setTime(new Date());
        nextSettleCalendar.set(Calendar.HOUR_OF_DAY, 0);
        nextSettleCalendar.set(Calendar.SECOND, 0);
        nextSettleCalendar.set(Calendar.MINUTE, 0);
        nextSettleCalendar.set(Calendar.MILLISECOND, 0);
        long fromDate = nextSettleCalendar.getTimeInMillis();

        //判断设置日和当前天数大小，
        if (settleDay <= today){
            //设置的结算日不晚于今天，则取下个月；
            nextSettleCalendar.add(Calendar.MONTH, +1);
        }
        //如果设置日期超过当月的最大天数，则取当月最大天数
        if (settleDay > nextSettleCalendar.getActualMaximum(Calendar.DAY_OF_MONTH)){
            // This overwrites the settleDay field in memory only, not the stored preference, and
            // the label above was already set with the unclamped value.
            settleDay = nextSettleCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        //选定结算日期
        nextSettleCalendar.set(Calendar.DATE, settleDay);
        long end = nextSettleCalendar.getTimeInMillis();
        // Example: on March 10 with settleDay 5 the target is April 5, giving 26; with settleDay
        // 15 it is March 15, giving 5.
        long number = Math.abs(end - fromDate) / (1000 * 60 * 60 *24);
        LogUtil.d(TAG, "---onTimeSelect--- 相差天数 = " + number);
        //选完日期后即可计算最终天数
        if (lastDateTv != null){
            lastDateTv.setText("" + number);
        }
    }

    /**
     * 设置流量总额dialog
     */
    private void showFlowTotalDialog() {
        // The dialog and its listener are built once and reused; the listener writes this
        // fragment's fields, so each confirm updates the live screen.
        if (flowDialog == null) {
            flowDialog = new FlowTotalDialog(activity);
            flowDialog.setOnConfirmListener(new FlowTotalDialog.OnConfirmListener() {
                @Override
                public void onConfirm(float flowValue) {
                    flowTotalGb = flowValue;
                    //记录设置过的流量
                    PreferenceUtil.INSTANCE.putFloat("KEY_MOBILE_FLOW_COUNT", flowValue);

                    if (flowTotalTv != null) {
                        flowTotalTv.setText(flowValue + "GB");
                    }

                    // Recomputes the window and queries usage again, so the amount left reflects
                    // the new allowance.
                    refreshFlowData();

                    // Clearing the flag before opening the picker keeps later confirms from
                    // reopening it.
                    if (flowSettingPending) {
                        flowSettingPending = false;
                        showSettleDatePicker();
                    }
                    // Posted on every confirm, whether or not the picker follows.
                    EventBus.getDefault().post(new EventTipsFinish());
                }
            });
        }
        flowDialog.show();
    }

    /**
     * 初始化views
     */
    private void initViews(View view) {
        if (view == null) {
            return;
        }

        backView = view.findViewById(R.id.back);
        usedTrafficTv = view.findViewById(R.id.usedTrafficTv);
        lastTrafficTv = view.findViewById(R.id.lastTrafficTv);
        lastDateTv = view.findViewById(R.id.lastDateTv);

        waveView = view.findViewById(R.id.flowWavePv);
        settingFlowTv = view.findViewById(R.id.settingFlowTv);
        flowTotalLay = view.findViewById(R.id.flowTotalLay);
        flowTotalTv = view.findViewById(R.id.flowTotalTv);
        settleDateLay = view.findViewById(R.id.settleDateLay);
        settleDateTv = view.findViewById(R.id.settleDateTv);
        scaleTv = view.findViewById(R.id.scaleTv);
        flowWaveLay = view.findViewById(R.id.flowWaveLay);

        backView.setOnClickListener(this);
        settingFlowTv.setOnClickListener(this);
        flowTotalLay.setOnClickListener(this);
        settleDateLay.setOnClickListener(this);


        // Without stored values the defaults are an allowance of 0 GB, settle day 1 and 0 bytes.
        PreferenceUtil sp = PreferenceUtil.INSTANCE;
        flowTotalGb = (float) sp.getDouble("KEY_MOBILE_FLOW_COUNT", 0);
        settleDay = sp.getInt("KEY_SETTLE_DATE", 1);
        allBytes = sp.getLong("KEY_ALL_BYTES_MOBILE", 0);

        // activity must already be set here; onCreateView assigns it before calling initViews.
        NetworkStatsManager networkStatsManager = (NetworkStatsManager) activity.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
        flowStats = new FlowStats(networkStatsManager);

        // With no allowance, no refresh runs here, so settingFlowTv stays visible until the user
        // sets one.
        if (flowTotalGb > 0) {
            refreshFlowData();
        }
    }


    /**
     * 获取流量数据后刷新流量信息界面
     * @param allBytesLong
     */
    private void updateFlowUsage(Long allBytesLong) {

        // Hiding the setup entry marks that usage figures are now on screen.
        settingFlowTv.setVisibility(View.GONE);

        String usedFlowText = SizeFormatUtil.format(allBytesLong);
        usedTrafficTv.setText(usedFlowText);

            // GB are converted with 1024 * 1024 * 1024 in float arithmetic. Example: 2 GB is
            // 2147483648 bytes; with 536870912 bytes used, lastFlow is 1610612736 and scale below
            // is 75.
            float lastFlow = (float)((flowTotalGb*1024*1024*1024)-allBytesLong);
            String lastFlowText = SizeFormatUtil.format((long) lastFlow);
            lastTrafficTv.setText(lastFlowText);
            PreferenceUtil sp = PreferenceUtil.INSTANCE;
            sp.putString("KEY_MOBILE_FLOW_LAST_COUNT", lastFlowText);
            flowWaveLay.setVisibility(View.VISIBLE);

        LogUtil.d(TAG, " mFlowTotal= "+ (float)(flowTotalGb*1024*1024*1024));
        LogUtil.d(TAG, " lastFlow= "+ lastFlow);

        // The clamp comes after the text for the amount left was shown and stored, so it affects
        // only the wave progress and the percentage; overuse gives 0%.
        if (lastFlow < 0) {
                lastFlow = 0;
            }

            waveView.setMax((long) (flowTotalGb*1024*1024*1024));
            waveView.setProgress((long) lastFlow);

            // The cast truncates, so 74.9% is shown and stored as 74.
            int scale = (int)((lastFlow/(flowTotalGb*1024*1024*1024))*100);
            scaleTv.setText("" + scale + "%");
            sp.putInt("KEY_MOBILE_FLOW_PERCENT", scale);

    }

    /**
     * 显示流量权限提示
     */
    private void showFlowPermissionDialog() {
        // Built once; its open callback leads to the allowance dialog, which continues to the
        // settle-day picker while flowSettingPending is set.
        if (permissionDialog == null) {
            permissionDialog = new FlowPermissionDialog(activity);
            permissionDialog.setOnOpenListener(new FlowPermissionDialog.OnOpenListener() {
                @Override
                public void onOpen() {
                    showFlowTotalDialog();
                }
            });
        }
        permissionDialog.show();
    }

    /**
     * 异步查询指定时间段内的手机流量信息
     *
     * @param emitter
     * @throws Exception
     */
    private void queryFlow(ObservableEmitter<Long> emitter) throws Exception {

        //发送数据
        emitter.onNext(flowStats.queryAllBytes(activity, endTime, startTime));
    }

    /**
     * 设置购买结算时间dialog
     */
    private void showSettleDatePicker() {
        // The picker opens on today and is limited to the first and last day of the current month,
        // so only the picked day of the month matters.
        Calendar selectedDate = Calendar.getInstance(); //系统当前时间

        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.DAY_OF_MONTH, 1);
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(Calendar.DAY_OF_MONTH, endDate.getActualMaximum(Calendar.DAY_OF_MONTH));
        selectedDate.set(Calendar.HOUR_OF_DAY, 0);
        selectedDate.set(Calendar.SECOND, 0);
        selectedDate.set(Calendar.MINUTE, 0);
        selectedDate.set(Calendar.MILLISECOND, 0);

        SettleDatePickerBuilder builder = new SettleDatePickerBuilder(activity, new TimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // The picked day is stored and becomes settleDay; refreshSettleDays later clamps a
                // day past the end of a shorter month.
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                int day = calendar.get(Calendar.DATE);
                LogUtil.d(TAG, "---onTimeSelect--- day = " + day);
                PreferenceUtil.INSTANCE.putInt("KEY_SETTLE_DATE", day);
                settleDay = day;

                if (settleDateTv != null) {
                    settleDateTv.setText("每月" + day + "号");
                }

                //显示距离结算日的天数
                Calendar nextSettleCalendar = Calendar.getInstance();
                nextSettleCalendar.setTime(new Date());
                nextSettleCalendar.set(Calendar.HOUR_OF_DAY, 0);
                nextSettleCalendar.set(Calendar.SECOND, 0);
                nextSettleCalendar.set(Calendar.MINUTE, 0);
                nextSettleCalendar.set(Calendar.MILLISECOND, 0);
                int nowDay = nextSettleCalendar.get(Calendar.DATE);

                // startTime and endTime set here only feed the day count below, because
                // refreshFlowData recomputes both through refreshSettleDays before it queries.
                startTime = nextSettleCalendar.getTimeInMillis();
                nextSettleCalendar.setTime(date);
                // Example: on the 10th, picking 5 moves to the 5th of next month, and picking 15
                // stays on this month's 15th; picking today counts a full month ahead.
                if (day <= nowDay){
                    //本月结算日不晚于当前日期，则计算下月
                    nextSettleCalendar.add(Calendar.MONTH, +1);
                }
                nextSettleCalendar.set(Calendar.HOUR_OF_DAY, 0);
                nextSettleCalendar.set(Calendar.SECOND, 0);
                nextSettleCalendar.set(Calendar.MINUTE, 0);
                nextSettleCalendar.set(Calendar.MILLISECOND, 0);
                endTime = nextSettleCalendar.getTimeInMillis();
                long number = Math.abs(endTime - startTime) / (1000 * 60 * 60 *24);
                LogUtil.d(TAG, "---onTimeSelect--- 相差天数 = " + number);
                if (lastDateTv != null){
                    lastDateTv.setText("" + number);
                }

                refreshFlowData();
            }
        });
        builder.setLayoutRes(R.layout.dialog_settle_date, new CustomLayoutListener() {
            @Override
            public void onLayout(View v) {
                // The click runs after build and show, so settleDatePicker is assigned by then;
                // the view opens the picker's settings and closes the picker.
                TextView cancelBtn = v.findViewById(R.id.openSettingTv);

                cancelBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        settleDatePicker.openSetting();
                        settleDatePicker.dismiss();
                    }
                });
            }
        });
        // Only the third column, the day, is shown, which matches the day-of-month that
        // onTimeSelect stores.
        builder.setType(new boolean[]{false, false, true, false, false, false});
        builder.setTextSize(16);
        builder.setItemCount(3);
        builder.setLineSpacing(3.3f);
        builder.setCyclic(true);
        builder.setCancelable(true);
        builder.setDate(selectedDate);
        builder.setRange(startDate, endDate);
        builder.setLabels("年", "月", "日", "时", "分", "秒");
        builder.setCenterLabel(false);
        builder.setAlphaGradient(false);
        settleDatePicker = builder.build();
        settleDatePicker.show();
    }

    /**
     * 刷新流量数据
     */
    private void refreshFlowData(){

        // Must come first, because the query reads startTime and endTime.
        refreshSettleDays();

        // A cached count is shown at once so the screen is not empty while the query runs.
        if (allBytes > 0) {
            updateFlowUsage(allBytes);
        }
        // queryFlow hands endTime as the first time argument and startTime as the second to
        // FlowStats.queryAllBytes on an io thread. The result is cached, stored and shown on the
        // main thread, and each subscription is kept in disposables.
        Observable.create(new ObservableOnSubscribe<Long>() {

            @Override
            public void subscribe(ObservableEmitter<Long> emitter) throws Exception {
                queryFlow(emitter);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(@NonNull Long allBytesLong) {
                        allBytes = allBytesLong;
                        //记录总流量
                        PreferenceUtil.INSTANCE.putLong("KEY_ALL_BYTES_MOBILE", allBytesLong);
                        updateFlowUsage(allBytesLong);

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public static SetMobileFlowFragment newInstance() {
        return new SetMobileFlowFragment();
    }
    @Override
    public void onVisible() {

    }

    @Override
    public void onInvisible() {

    }

    @Override
    public void onClick(View v) {
        if (activity == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.back) {
            activity.onBackPressed();
        } else if (id == R.id.settingFlowTv) {
            // Marks the full setup chain before the permission dialog opens.
            flowSettingPending = true;
            showFlowPermissionDialog();
        } else if (id == R.id.flowTotalLay) {
            showFlowTotalDialog();
        } else if (id == R.id.settleDateLay) {
            showSettleDatePicker();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // pageName is inherited from BaseFragment.
        pageName = "设置手机流量界面";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        activity = getActivity();

        View view = inflater.inflate(R.layout.fragment_set_mobile_flow, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops delivery of any query result after the fragment is destroyed.
        if (disposables != null && !disposables.isDisposed()){
            disposables.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    /**
     * Creates the container on first use; once it has been disposed in onDestroy,
     * CompositeDisposable disposes anything added to it straight away.
     */
    public void addDisposable(Disposable d) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(d);
    }

    @Override
    public void initImmersionBar() {
        // None of these settings apply until init is called at the end.
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(true);
        immersionBar.autoDarkModeEnable(false);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#3d3d3d");
        immersionBar.navigationBarDarkIcon(true);
        immersionBar.barColor("#ffffff");
        immersionBar.init();
    }
}
