/*
 * Settings screen for how the floating ball appears, stored as KEY_SHOW_NET_FLOW_WINDOW_TYPE.
 * Tapping the alwaysShowTv row stores 1, onlyAppShowTv stores 2 and notShow stores 3, and a
 * checkmark icon marks the row that matches the stored value. On API 23 and later, types 1 and 2
 * need the overlay permission. Without it, applyWindowType opens the system overlay settings with
 * request code 11, and onActivityResult either finishes the change or stores 0 on denial. A bound
 * PollingService is told to redraw through updateWindow(true) after each change; it is bound in
 * onCreate and unbound in onDestroy.
 */
package com.garrilix.ydyb.activity;

import android.annotation.TargetApi;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.app.App;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.walk.base.BaseActivity;
import com.garrilix.walk.utils.PermissionUtils2;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.service.PollingService;

import unnamed.DeviceUtil;
import unnamed.FloatingBallState;
import unnamed.PreferenceUtil;
import unnamed.StatisticsUtil;
import unnamed.SystemUtil;

public class FloatingBallSettingActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout unAuthorizedLayout;
    private LinearLayout authorizedLayout;
    /**
     * Null until onServiceConnected runs. A change made before binding completes is only written
     * to preferences, because updateWindow is skipped.
     */
    private PollingService pollingService;
    private TextView authorizedView;
    private TextView alwaysShowView;
    private TextView onlyAppShowView;
    /**
     * Created once and reused, so onDestroy unbinds the same connection that bindService was
     * given.
     */
    private ServiceConnection serviceConnection;
    private TextView notShowView;
    /** The type chosen when the overlay settings were opened; applied when they grant it. */
    private int requestedType = 1;


    /**
     * Makes all system bars white with dark status-bar icons, since light icons would not show on
     * white.
     */
    private void initImmersionBar() {
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.barColor("#ffffff");
        immersionBar.keyboardEnable(true);
        immersionBar.fitsSystemWindows(true);
        immersionBar.statusBarColor("#ffffff");
        immersionBar.navigationBarColor("#ffffff");
        immersionBar.statusBarDarkFont(true, 0.2f);
        immersionBar.init();
    }

    /**
     * With permission, or below API 23, this stores windowType and sets
     * FloatingBallState.showFloatingBall for types 1 and 2. Without permission it stores nothing,
     * records requestedType and leaves the rest to onActivityResult. Example: tapping
     * onlyAppShowTv without permission on API 26 sets requestedType to 2 and opens the overlay
     * settings.
     */
    private void applyWindowType(int windowType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!PermissionUtils2.hasPermission(this)) {
                // On a device where DeviceUtil.isSpecialDevice() is true and the system version is
                // 8.1.0, only a toast is shown; the settings screen is not opened and
                // requestedType stays unchanged.
                if (DeviceUtil.isSpecialDevice() && "8.1.0".equals(SystemUtil.getSystemVersion())) {
                    ToastHelper.showToast(getString(R.string.permission_result), true);
                } else {
                    App.instance.setOverlayRequested(true);
                    requestedType = windowType;
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + App.instance.getPackageName())), 11);
                }
            } else {
                // Values other than 1 or 2 are stored without touching showFloatingBall.
                if (windowType == 1 || windowType == 2) {
                    FloatingBallState.showFloatingBall = true;
                }
                PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", windowType);
            }
        } else {
            if (windowType == 1 || windowType == 2) {
                FloatingBallState.showFloatingBall = true;
            }
            PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", windowType);
        }

        // This runs on every path, including right after the settings screen was launched, so the
        // service redraws using whatever is stored at that moment.
        if (pollingService != null) {
            pollingService.updateWindow(true);
        }
    }

    /**
     * Hiding needs no overlay permission, so there is no permission check here.
     */
    private void setNotShow() {
        FloatingBallState.showFloatingBall = false;
        PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
        if (pollingService != null) {
            pollingService.updateWindow(true);
        }
    }

    private void bindPollingService() {
        Intent pollingIntent = new Intent(this, PollingService.class);
        if (serviceConnection == null) {
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder binder) {
                    PollingService.LocalBinder localBinder = (PollingService.LocalBinder) binder;
                    pollingService = localBinder.getService();
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    pollingService = null;
                }
            };
        }
        // BIND_AUTO_CREATE creates PollingService if it is not already running.
        bindService(pollingIntent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    private void initViews() {
        ImageView back = findViewById(R.id.back);
        unAuthorizedLayout = findViewById(R.id.unAuthorizedLay);
        authorizedView = findViewById(R.id.authorizedTv);
        authorizedLayout = findViewById(R.id.authorizedLay);
        alwaysShowView = findViewById(R.id.alwaysShowTv);
        onlyAppShowView = findViewById(R.id.onlyAppShowTv);
        notShowView = findViewById(R.id.notShow);

        back.setOnClickListener(this);
        authorizedView.setOnClickListener(this);
        alwaysShowView.setOnClickListener(this);
        onlyAppShowView.setOnClickListener(this);
        notShowView.setOnClickListener(this);

        // Defaults to 1 when nothing is stored; a stored 0 (written after a denial) leaves all
        // three rows unchecked.
        int type = PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 1);
        alwaysShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 1 ? R.mipmap.icon_gou : 0, 0);
        onlyAppShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 2 ? R.mipmap.icon_gou : 0, 0);
        notShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, type == 3 ? R.mipmap.icon_gou : 0, 0);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 11 is the request code used in applyWindowType. On denial, storing 0 unchecks all three
        // rows the next time the screen opens. On grant, the requested type is applied.
        if (requestCode == 11) {
            // resultCode is not used; the permission itself is checked again after returning from
            // settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !PermissionUtils2.hasPermission(this)) {
                ToastHelper.showToast(getString(R.string.permission_result), true);
                if (unAuthorizedLayout != null) {
                    unAuthorizedLayout.setVisibility(View.VISIBLE);
                }
                if (authorizedLayout != null) {
                    authorizedLayout.setVisibility(View.GONE);
                }
                PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 0);
            } else {
                // The permission is now present, so this call stores requestedType and redraws the
                // window.
                applyWindowType(requestedType);
                if (alwaysShowView != null) {
                    // Only the first row's icon is set here; the other rows keep whatever onClick
                    // last drew.
                    alwaysShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, requestedType == 1 ? R.mipmap.icon_gou : 0, 0);
                }
                if (unAuthorizedLayout != null) {
                    unAuthorizedLayout.setVisibility(View.GONE);
                }
                if (authorizedLayout != null) {
                    authorizedLayout.setVisibility(View.VISIBLE);
                }

                StatisticsUtil.getInstance().onEvent(this,"count_set_xfc");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.authorizedTv) {
            // Applies type 1 without changing any row's checkmark.
            applyWindowType(1);
        } else if (id == R.id.alwaysShowTv) {
            // Checkmarks are drawn before the permission result is known, so they can show a type
            // that is not yet stored.
            alwaysShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gou, 0);
            onlyAppShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            notShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            applyWindowType(1);
        } else if (id == R.id.onlyAppShowTv) {
            alwaysShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            onlyAppShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gou, 0);
            notShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            applyWindowType(2);
        } else if (id == R.id.notShow) {
            // The service redraw happens before the checkmarks change.
            setNotShow();
            alwaysShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            onlyAppShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            notShowView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.icon_gou, 0);
            PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 3);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The connection always exists at this point, because onCreate creates it through
        // bindPollingService.
        if (serviceConnection != null) {
            unbindService(serviceConnection);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floating_ball_setting);
        initImmersionBar();
        bindPollingService();
        initViews();

        // The initial layout follows the current permission; onActivityResult switches it later if
        // the permission changes.
        if (PermissionUtils2.hasPermission(this)) {
            authorizedLayout.setVisibility(View.VISIBLE);
            unAuthorizedLayout.setVisibility(View.GONE);
        } else {
            authorizedLayout.setVisibility(View.GONE);
            unAuthorizedLayout.setVisibility(View.VISIBLE);
        }
    }
}
