/*
 * Runs the first-launch consent and startup flow, then hands off to the home screen. onCreate
 * parses the agreement text from a string resource and shows the agreement dialog after a delay.
 * Declining opens a second dialog: its confirm goes back to the first dialog and its cancel
 * finishes the activity. Accepting leads to startAppFlow, which either sets things up at once or
 * asks for the missing phone-state and storage permissions while an explanatory popup is shown.
 * initApp starts an InitTask tied to this activity, and both failure callbacks lead to goToHome.
 */
package com.garrilix.ydyb.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.App;
import com.garrilix.common.bean.AgreementBean;
import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.UserAgreementDialogFragment;
import com.garrilix.ydyb.fragment.UserReAgreementDialogFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.StartupHelper;
import unnamed.RouterHelper;
import unnamed.PermissionCallback;
import unnamed.RequestCallback;
import unnamed.ThreadUtil;
import unnamed.LogUtil;
import unnamed.PreferenceUtil;
import unnamed.NetworkInfoUtil;
import unnamed.DelayTask;
import unnamed.StatisticsUtil;
import unnamed.ConfigLoader;
import unnamed.InitTask;
import unnamed.DeviceInfoUtil;
import unnamed.DisplayUtil;
import unnamed.RequestHelper;
import unnamed.ClickUtil;

public class GuideActivity extends BaseFragmentActivity implements RequestHelper.Listener, RequestCallback {
    private PopupWindow permissionPopup;
    private AgreementBean agreementBean;
    private UserAgreementDialogFragment userAgreementDialog;
    /**
     * True between onSaveInstanceState and the next onResume or onRestoreInstanceState. While it
     * is true the delayed agreement dialog is dropped, not retried, because showing a
     * DialogFragment after state is saved throws IllegalStateException.
     */
    private boolean isInstanceStateSaved;
    private InitTask appInitTask;
    private UserReAgreementDialogFragment userReAgreementDialog;
    private View progressLayout;
    private SeekBar progressBar;
    private String logTag = "JLGuideActivity";

    /**
     * If parsing yields a null bean, showAgreementDialog skips both dialogs and goes straight to
     * startAppFlow.
     */
    private void loadAgreement() {
        String jsonStr = getString(R.string.user_agreement);
        Gson gson = new Gson();
        agreementBean = gson.fromJson(jsonStr, AgreementBean.class);
        showAgreementDialog();
    }

    /**
     * 二次协议弹窗
     */
    private void showReAgreementDialog() {
        // If ClickUtil refuses, the activity finishes without asking again. Otherwise the dialog
        // is created once and reused, and shown again only when it is not already showing.
        if (ClickUtil.canShowReAgreementDialog()) {
            if (userReAgreementDialog == null) {
                userReAgreementDialog = UserReAgreementDialogFragment.newInstance();
                userReAgreementDialog.show(getSupportFragmentManager(), "UserReAgreementDialog");

            } else if (!userReAgreementDialog.isShowing()) {
                userReAgreementDialog.show(getSupportFragmentManager(), "UserReAgreementDialog");
            }
            // Set again on every call, replacing the earlier callback.
            userReAgreementDialog.setCallback(new PermissionCallback() {
                @Override
                public void onCancel() {
                    finish();
                }

                @Override
                public void onConfirm() {
                    showAgreementDialog();
                }
            });
        } else {
            finish();
        }
    }


    // 展示权限弹窗
    private void showPermissionPopup() {
        // Without a window there is no decor view to anchor the popup to, so nothing is shown. The
        // permission request still follows in checkAndRequestPermissions.
        Window window = getWindow();
        if (window == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.window_request_per, null);
        TextView textTV = view.findViewById(R.id.textTv);
        String text = "为了能正常读取设备号码，保证您能正常保存图片、视频或者缓存信息到手机上使用，我们会向系统申请“读取手机状态和写入外部存储卡权限”。";
        textTV.setText(text);

        // Focusable popup sized to its content. The interceptor returns false so touches reach the
        // popup as usual, and ColorDrawable(0) gives a transparent background behind the inflated
        // layout.
        permissionPopup = new PopupWindow(view, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        permissionPopup.setTouchable(true);
        permissionPopup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                return false;
            }
        });
        permissionPopup.setBackgroundDrawable(new ColorDrawable(0));
        try {
            // Placed 50 dp below the top and centred. A failure to show is printed and ignored, so
            // requestPermissions is still called afterwards.
            permissionPopup.showAtLocation(window.getDecorView(), Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, DisplayUtil.dp2px(this, 50.0f));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 用户协议弹窗
     */
    private void showAgreementDialog() {
        if (agreementBean == null) {
            startAppFlow();
            return;
        }
        // Runs 200 ms later. By then the activity may be saved, finishing or destroyed, so these
        // states are checked inside the task rather than before posting.
        ThreadUtil.postDelayed(new DelayTask() {
            @Override
            public void run() {
                if (!isInstanceStateSaved && !isFinishing() && !isDestroyed()) {
                    if (ClickUtil.canShowAgreementDialog()) {
                        if (userAgreementDialog == null) {
                            userAgreementDialog = UserAgreementDialogFragment.newInstance();
                            userAgreementDialog.showWithBean(getSupportFragmentManager(), "UserAgreementDialog", agreementBean);
                        } else if (!userAgreementDialog.isAgreed()) {
                            userAgreementDialog.showWithBean(getSupportFragmentManager(), "UserAgreementDialog", agreementBean);
                        }
                        userAgreementDialog.setListener(new PermissionCallback() {
                            @Override
                            public void onCancel() {
                                showReAgreementDialog();
                            }

                            @Override
                            public void onConfirm() {
                                startAppFlow();
                            }
                        });
                    } else {
                        finish();
                    }
                }
            }
        }, 200L);

    }

    /**
     * 跳到首页
     */
    private void goToHome() {
        // A missing key reads as 1, so initForMain runs unless the preference holds some other
        // value.
        int toMain = PreferenceUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", 1);
        if ( toMain== 1) {
            App.instance.initForMain();
        }
        StatisticsUtil.getInstance().onEvent(App.instance, "count_xieyi_to_home");

        // Opens the home splash screen by route path, then finishes so that back does not return
        // to the guide.
        RouterHelper.INSTANCE.navigate("/library_mvvm/HomeSplashActivity");
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    /**
     * StartupHelper.prepare runs on both branches. When permissions are already held, the network
     * lookup is posted through ThreadUtil and the init steps run here. Otherwise the permission
     * path reaches the same init steps later.
     */
    private void startAppFlow() {
        StartupHelper.prepare();
        boolean hasPermission = App.instance.hasPermissions();
        if (hasPermission) {
            ThreadUtil.post(new DelayTask() {
                @Override
                public void run() {
                    NetworkInfoUtil.loadNetIpAndMac();
                    LogUtil.d(logTag, " NExecutor.post getNetIp getMacFromHardware ");
                }
            });
            App.instance.initAfterPermission();
            DeviceInfoUtil.init(App.instance);
            initApp();
        } else {
            checkAndRequestPermissions();
        }
    }

    /**
     * The InitTask is kept so onDestroy can release it; the ConfigLoader instance is not kept.
     */
    private void initApp() {
        appInitTask = new InitTask(this);
        appInitTask.start();
        new ConfigLoader().load();
    }

    @Override
    public void onBackPressed() {
        overridePendingTransition(R.anim.anim_fade_in, R.anim.anim_fade_out);
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, which is why it comes
        // right after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.guide_activity);
        initImmersionBar();
        progressLayout = findViewById(R.id.progressLay);
        progressBar = findViewById(R.id.progress);
        TextView desTv = findViewById(R.id.desTv);
        loadAgreement();
        StatisticsUtil.getInstance().onEvent(App.instance, "count_xieyi");

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when initApp never ran, for example when the activity closed before consent was
        // given.
        if (appInitTask != null) {
            appInitTask.release();
        }

    }

    /**
     * Both failure callbacks go to the home screen rather than leaving the user on the guide.
     */
    @Override
    public void onFail(int tag, String msg) {
        goToHome();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 1000 matches the request code passed to requestPermissions. grantResults is not read, so
        // setup goes on whether each permission was granted or denied.
        if (requestCode == 1000) {
            App.instance.initAfterPermission();
            DeviceInfoUtil.init(App.instance);
            // After 500 ms, unless the activity is destroyed, starts initApp and shows the
            // progress bar at 1.
            ThreadUtil.postDelayed(new DelayTask() {
                @Override
                public void run() {
                    if (isDestroyed()) return;
                    initApp();
                    if (progressLayout != null) {
                        progressLayout.setVisibility(View.VISIBLE);
                    }
                    if (progressBar != null) {
                        progressBar.setProgress(1);
                    }
                }
            }, 500L);

            LogUtil.d(logTag, "onRequestPermissionsResult ");
            // The explanatory popup stays up only while the system prompt is pending.
            if (permissionPopup != null) {
                permissionPopup.dismiss();
            }
        }
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        isInstanceStateSaved = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInstanceStateSaved = false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isInstanceStateSaved = true;
    }


    /**
     * requestPermissions exists only from API 23 (M), which the annotation marks.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public void checkAndRequestPermissions() {
        // Collects only permissions not yet granted. If phone state is granted and storage is not,
        // only WRITE_EXTERNAL_STORAGE is requested. An empty list skips both the popup and the
        // prompt.
        List<String> permissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (permissionList.size() == 0) {
            App.instance.initAfterPermission();
            DeviceInfoUtil.init(App.instance);
            initApp();
        } else {
            showPermissionPopup();
            String[] permissions = new String[permissionList.size()];
            permissionList.toArray(permissions);
            requestPermissions(permissions, 1000);
        }
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .fullScreen(false)
                .autoDarkModeEnable(false)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .init();
    }

    @Override
    public void onFailure(int tag, String msg) {
        goToHome();
    }

    @Override
    public void handleMsg(Message msg) {
    }
}
