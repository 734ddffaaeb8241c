/*
 * Runs one of three cleanup modes (phone boost, CPU cooler or power saving), chosen by the enum
 * passed to start and defaulting to phone boost. onCreate shows the matching scan view and starts
 * its scan animation, then loads the app list on a background executor, which fills the shared
 * taskList with every entry checked. startBoost is reached from the boost button or a scan view's
 * onStart listener; it runs ProcessCleanTask over taskList, plays the mode's finishing animation
 * and, one second later, may offer a reward dialog. When the animation's callback reaches
 * finishBoost, the result screen opens if toMainMode is non-zero or a continue event has already
 * arrived. The scanning flag is shared by all these steps and blocks back, the menu and the boost
 * button while a load or boost is running.
 */
package com.garrilix.ydyb.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.ad.msdk.presenter.InterstitialAdPresenter;
import com.garrilix.common.app.App;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.common.bean.walk.EventTipsFinish;
import com.garrilix.common.event.EventCode;
import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.walk.dialog.RewardTipsDialogFragment;
import com.garrilix.walk.utils.PermissionUtils2;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.adapter.AppSelectAdapter;
import com.garrilix.ydyb.bean.TaskInfo;
import com.garrilix.ydyb.constant.Config;
import com.garrilix.ydyb.view.CpuScanView;
import com.garrilix.ydyb.view.PowerScanView;
import com.garrilix.ydyb.view.RocketScanView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AppListLoadTask;
import unnamed.ProcessCleanTask;
import unnamed.RandomUtil;
import unnamed.ThreadUtil;
import unnamed.BatteryUtils;
import unnamed.PreferenceUtil;
import unnamed.DelayTask;

public class PhoneBoostActivity extends BaseFragmentActivity implements View.OnClickListener {

    RocketScanView rocketScanView;

    PowerScanView powerScanView;

    CpuScanView cpuScanView;

    TextView toolbarTitle;

    ImageView menuButton;

    ImageView backButton;

    TextView appCountText;

    RelativeLayout rootLayout;

    RecyclerView appRecyclerView;

    TextView boostButton;

    private int toMainMode;
    private int downTemperature;
    private Config.FUNCTION function;
    private AppSelectAdapter appAdapter;
    private String scanningHint;

    /**
     * Callables that wait for a permission or settings grant; they are run from onActivityResult
     * and onRequestPermissionsResult.
     */
    private List<Callable<Void>> pendingTasks = new ArrayList<>();
    /**
     * True while the app list loads and from startBoost until finishBoost, so both phases block
     * navigation.
     */
    private boolean scanning = false;
    private List<TaskInfo> taskList = new ArrayList<>();
    /**
     * Fake percentage shown during the list load, advanced in onProgress and capped at 99 until
     * the load finishes.
     */
    private int progress = 0;
    /**
     * Set by the continue event so that finishBoost navigates even when toMainMode is 0.
     */
    private boolean continueRequested;



    /**
     * Plays the finishing animation for the current mode, and each animation's callback ends in
     * finishBoost. Phone boost and power saving animate only the checked entries, while the CPU
     * cooler animation takes no list.
     */
    private void startSelectedTask() {
        switch (function){

            case PHONE_BOOST:
                YoYo.with(Techniques.FadeIn).duration(1000).playOn(rocketScanView);

                List<TaskInfo> checkedList = new ArrayList<>();
                for(TaskInfo info: taskList){
                    if(info.isChceked())
                        checkedList.add(info);
                }
                rocketScanView.animate(checkedList, 300, ()->onPhoneBoostDone());
                break;
            case CPU_COOLER:
                YoYo.with(Techniques.FadeIn).duration(1000).playOn(cpuScanView);
                cpuScanView.animate(() -> onCpuCoolerDone());
                break;
            case POWER_SAVING:
                YoYo.with(Techniques.FadeIn).duration(1000).playOn(powerScanView);

                List<TaskInfo> checkedList2 = new ArrayList<>();
                for(TaskInfo info: taskList){
                    if(info.isChceked())
                        checkedList2.add(info);
                }
                powerScanView.animate(checkedList2,300, ()->onPowerSavingDone());
                break;
        }


    }

    /**
     * Besides answering, it shows a toast when nothing is checked, so callers need not warn the
     * user themselves.
     */
    private boolean hasSelectedItem() {
        for(TaskInfo info: taskList){
            if(info.isChceked())
                return true;
        }
        Toast.makeText(this, getString(R.string.empty_item_select), Toast.LENGTH_LONG).show();
        return false;
    }

    private void requestRewardAd() {
        InterstitialAdPresenter.getInstance(this).showRewardAd(this, 1046);
    }

    /**
     * The extra key must match the one read in onCreate. Callers that pass null get phone boost
     * there.
     */
    public static void start(Context context, Config.FUNCTION fun) {
        Intent i = new Intent(context, PhoneBoostActivity.class);
        i.putExtra("data open boost screen", fun);
        context.startActivity(i);
    }

    /**
     * The flag is set before the clean task and animation start, so a second tap or a back press
     * during the boost is refused.
     */
    private void startBoost() {
        scanning = true;

        new ProcessCleanTask(this, taskList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        startSelectedTask();

        // The reward dialog is delayed by one second so it appears while the finishing animation
        // is already running.
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                showRewardDialog();
            }
        }, 1000);
    }

    /**
     * The clean time saved here is read by loadAppList to choose the temperature drop on the next
     * visit. Without a continue request and with toMainMode at 0, the screen stays open after the
     * animation.
     */
    private void finishBoost() {
        scanning = false;

        PreferenceUtil.instance.putLong("KEY_COOL_CLEAN_LIST_TIME", System.currentTimeMillis());
        if(continueRequested||toMainMode!=0) {
            openResultScreen(function);
            finish();
        }
    }


    /**
     * The adapter receives the field list object, which is why loadAppList refills that object
     * instead of replacing it.
     */
    private void setupRecyclerView() {
        appAdapter = new AppSelectAdapter(this, AppSelectAdapter.TYPE_SELECT.CHECK_BOX, taskList, function);
        appRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        appRecyclerView.setAdapter(appAdapter);

        loadAppList();
    }


    private void onCpuCoolerDone() {
        finishBoost();
    }


    private void initViews() {
        // The preference defaults to 1, which both lets finishBoost navigate and makes
        // showRewardDialog check whether rewards are disabled.
        toMainMode = PreferenceUtil.instance.getInt("KEY_TO_MAIN_ACTIVITY", 1);

        rocketScanView = findViewById(R.id.rocketScanView);
        rocketScanView.setSetViewStatus(new RocketScanView.ScanListener() {
            @Override public void onStart() {
                startBoost();

            }
            @Override public void onDetail() {

                // The onDetail callbacks only retitle the toolbar and do not change the scanning
                // state.
                toolbarTitle.setText("详情");
            }
        });

        powerScanView = findViewById(R.id.powerScanView);
        powerScanView.setSetViewStatus(new PowerScanView.ScanListener() {
            @Override public void onStart() { startBoost(); }
            @Override public void onDetail() { toolbarTitle.setText("详情"); }
        });

        cpuScanView = findViewById(R.id.cpuScanView);

        toolbarTitle = findViewById(R.id.tv_toolbar);
        backButton = findViewById(R.id.im_back_toolbar);
        appCountText = findViewById(R.id.tv_num_appskill);
        rootLayout = findViewById(R.id.ll_phone_booster);
        appRecyclerView = findViewById(R.id.rcv_app);
        boostButton = findViewById(R.id.tv_boost);
        menuButton = findViewById(R.id.id_menu_toolbar);

        boostButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        // Each mode sets its own back-press hint and button label, and only one scan view is made
        // visible and started. The CPU cooler keeps the layout's default backgrounds.
        toolbarTitle.setText(getString(function.title));
        switch (function){

            case PHONE_BOOST:
                scanningHint = "正在扫描,请稍等";
                boostButton.setText(R.string.quick_boost);
                rocketScanView.setVisibility(View.VISIBLE);
                rocketScanView.startScan();
                rootLayout.setBackgroundResource(R.drawable.bg_blue_power_scan);
                boostButton.setBackgroundResource(R.drawable.bg_shape_27bfff_r30);
                break;
            case CPU_COOLER:
                scanningHint = "正在扫描,请稍等";
                boostButton.setText(R.string.cool_down);
                cpuScanView.setVisibility(View.VISIBLE);
                cpuScanView.startScan();
                break;
            case POWER_SAVING:
                scanningHint = "正在分析电量使用情况,请稍等";
                boostButton.setText(R.string.quick_cooling);
                powerScanView.setVisibility(View.VISIBLE);
                powerScanView.startScan();

                rootLayout.setBackgroundResource(R.drawable.bg_green_power_scan);
                boostButton.setBackgroundResource(R.drawable.bg_1ce9b2_radius_30_left);
                break;
        }
    }

    private void selectAll(boolean checked) {
        for(TaskInfo info: taskList){
            info.setChceked(checked);
        }
    }

    private boolean onMenuItemClick(MenuItem item) {
        openAppSelect();
        return true;
    }


    private void onPowerSavingDone() {
        finishBoost();
    }

    private void onPhoneBoostDone() {
        finishBoost();
    }

    /**
     * Only the CPU cooler view has an animation to stop once the list has loaded, so the other
     * modes do nothing here.
     */
    private void finishCpuAnimation() {
        switch (function){

            case PHONE_BOOST:
                break;
            case CPU_COOLER:
                cpuScanView.stopAnimation();
                break;
            case POWER_SAVING:
                break;
        }
    }

    /**
     * Each request code re-checks the one grant it belongs to, and the pending tasks run only if
     * that grant is now held. The overlay and write-settings checks need API 23
     * (Build.VERSION_CODES.M), where those Settings methods were added.
     */
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 112:
                if (PermissionUtils2.isUsageAccessGranted(this)) {
                    runPendingTasks();
                }
                break;
            case 113:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(this)) {
                    runPendingTasks();
                }
                break;
            case 115:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.System.canWrite(this)) {
                    runPendingTasks();
                }
                break;
            case 114:
                if (PermissionUtils2.hasStoragePermission(this)) {
                    runPendingTasks();
                }
                break;
        }
    }

    /**
     * While scanning, back is swallowed and the mode's hint is shown instead.
     */
    @Override public void onBackPressed() {
        if (!scanning) {
            super.onBackPressed();
        } else if (!TextUtils.isEmpty(scanningHint)) {
            ToastHelper.showToast(scanningHint, true);
        }
    }

    @Override public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.im_back_toolbar) {

            finish();
        } else if (id == R.id.id_menu_toolbar) {
            // The menu is offered only when no load or boost is running, since its item opens
            // another screen.
            if (!scanning) {
                PopupMenu menu = new PopupMenu(this, menuButton);
                menu.getMenuInflater().inflate(R.menu.phone_boost_menu, menu.getMenu());
                menu.setOnMenuItemClickListener(item -> onMenuItemClick(item));
                menu.show();
            }
        } else if (id == R.id.tv_boost) {
            // The order matters: when scanning is true, hasSelectedItem is not called, so no
            // empty-selection toast appears during a boost.
            if (!scanning && hasSelectedItem()) {
                startBoost();
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. If the boost is still running, only the flag is
     * set, and finishBoost opens the result screen later from the animation callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) public void onContinueEvent(EventCode code) {
        if (code != null) {
            switch (code.getCode()) {
                // same code as the one passed to the reward ad in requestRewardAd
                case 1046:
                    continueRequested = true;
                    if (!scanning) {
                        finishBoost();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_boost);



        // Registered before any dialog can be shown and unregistered in onDestroy, so continue
        // events reach only a live activity.
        EventBus.getDefault().register(this);
        function = (Config.FUNCTION) getIntent().getSerializableExtra("data open boost screen");
        if (function == null) function = Config.FUNCTION.PHONE_BOOST;
        initViews();
        setupRecyclerView();
    }

    @Override protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Only request codes 111 and 118 are handled, and only the first grant result is checked. Each
     * task's exception is logged so the remaining tasks still run, and the list is emptied
     * afterwards.
     */
    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean granted = requestCode == 111
            || requestCode == 118;
        if (granted) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                for (Callable<Void> task : pendingTasks) {
                    try {
                        task.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                pendingTasks.clear();
            }
        }
    }

    /**
     * Runs every queued task in order and logs any exception so a single failure does not stop the
     * rest.
     */
    public void runPendingTasks() {
        for (Callable<Void> task : pendingTasks) {
            try {
                task.call();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog is skipped once the activity is destroyed, since the delayed call may arrive
     * late. It is also skipped when toMainMode is 1 and rewards are disabled. The CPU cooler mode
     * never gets the dialog, because only power saving and phone boost reach a show call.
     */
    public void showRewardDialog() {
        if(isDestroyed())
            return;

        if(toMainMode==1 && App.instance.isRewardDisabled())
            return;

        RewardTipsDialogFragment df = RewardTipsDialogFragment.newInstance();
        df.setOnConfirmListener(() -> requestRewardAd());
        if(function==Config.FUNCTION.POWER_SAVING)
            df.show(getSupportFragmentManager(), "showTipsDialog", 9);
        else if(function==Config.FUNCTION.PHONE_BOOST)
            df.show(getSupportFragmentManager(), "showTipsDialog", 11);

    }

    /**
     * White status and navigation bars with fitsSystemWindows, so content stays below the status
     * bar instead of under it.
     */
    @Override public void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.fullScreen(false);
        immersionBar.autoDarkModeEnable(false);
        immersionBar.fitsSystemWindows(true );
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.init();
    }

    /**
     * The flag is set before the load starts so back, the menu and the boost button wait for the
     * list. onLoaded clears it even when the list is null, but then leaves the views unchanged.
     */
    public void loadAppList() {
        scanning = true;
        new AppListLoadTask(new AppListLoadTask.Callback() {
            public void onLoaded(List<TaskInfo> taskList) {
                scanning = false;
                if (taskList != null) {

                    rocketScanView.setPresent("100");
                    rocketScanView.showResult(taskList.size() + "");

                    // A last clean more than five minutes ago (300000 ms) draws the drop from
                    // randomInt(4, 9), otherwise from randomInt(1, 4).
                    long pastTime = System.currentTimeMillis() - PreferenceUtil.instance.getLong("KEY_COOL_CLEAN_LIST_TIME", 0);
                    if(pastTime > 1000 * 60 * 5) {
                        downTemperature = RandomUtil.randomInt(4, 9);
                    } else{
                        downTemperature = RandomUtil.randomInt(1, 4);
                    }
                    // The battery reading plus the drop is divided by ten as a double, so a sum of
                    // 355 is shown as "35.5".
                    int temp = BatteryUtils.getBatteryTemp(PhoneBoostActivity.this)+downTemperature;
                    powerScanView.setPresent(String.format("%.1f", (double)temp/10));

                    PreferenceUtil.instance.putInt("KEY_DOWN_TEMPERATURE", downTemperature);
                    powerScanView.showResult();

                    // The scan animations are stopped 600 ms later, after the views have first
                    // shown the final values set just above.
                    new Handler().postDelayed(()->{
                        refreshCounts(taskList);

                    },600);

                    // Sorting by title ignores case, and every entry is checked by default before
                    // the adapter refreshes.
                    Collections.sort(taskList, (o1, o2) -> o1.getTitle().compareToIgnoreCase(o2.getTitle()));
                    PhoneBoostActivity.this.taskList.clear();
                    PhoneBoostActivity.this.taskList.addAll(taskList);
                    selectAll(true);
                    appAdapter.notifyDataSetChanged();
                    appCountText.setText(String.valueOf(taskList.size()));

                    if(function==Config.FUNCTION.POWER_SAVING)
                        rootLayout.setBackgroundResource(R.drawable.bg_green_power_scan);
                    else
                        rootLayout.setBackgroundResource(R.drawable.bg_boost_result_gradient);

                    finishCpuAnimation();
                }
            }
            // Each call adds a random 1 to 10 while progress is below 99, then clamps anything at
            // 100 or above to 99. For example, 95 plus 7 gives 102, which is shown as 99, and no
            // further steps are added after that.
            public void onProgress(String packageName) {

                if(progress<99)
                    progress = progress + (int)(Math.random()*10+1);
                if(progress>=100) progress = 99;

                rocketScanView.setPresent(""+progress);
                powerScanView.setPresent(""+progress);

            }

            private void refreshCounts(List<TaskInfo> taskList) {
                rocketScanView.setPresent(taskList.size()+"");
                rocketScanView.stopScan();
                powerScanView.stopScan();
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The result screen receives the mode's id when a mode is given, and EventTipsFinish is posted
     * only after startActivity has been called.
     */
    public void openResultScreen(Config.FUNCTION from) {
        Intent it = new Intent(this, ResultActivity.class);
        if (from != null) {
            it.putExtra("data open result screen", from.id);
        }
        startActivity(it);
        EventBus.getDefault().post(new EventTipsFinish());
    }

    public void openAppSelect() {
        AppSelectActivity.start(this, AppSelectActivity.TYPE_SCREEN.IGNORE);
    }
}
