/*
 * Application that stores itself in a static field and starts and binds the music service at
 * launch. It answers app-wide questions: the VIP, ad and reward switches come from
 * ConfigLoader.config on every call, and the permissions come from the system. It also holds plain
 * flags that other screens set through setters.
 */
package com.garrilix.common.app;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.garrilix.common.music.MusicServiceManager;

import java.io.File;

import unnamed.ConfigLoader;
import unnamed.StatisticsUtil;

public class App extends Application {
    public static App instance;
    private boolean webViewShowing;
    private boolean overlayRequested;
    private boolean authorizing;
    private int rewardCount;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the service binding starts, so any code that runs after this point can
        // reach App.instance. Before onCreate it is null.
        instance = this;
        MusicServiceManager.INSTANCE.startAndBind(this);
    }

    /**
     * Reads ConfigLoader.config at each call, so the answer follows whatever config is loaded at
     * that moment. The config must already be set, or the field access throws.
     */
    public boolean isVip() {
        return ConfigLoader.config.vip;
    }

    public boolean isAdEnabled() {
        return ConfigLoader.config.ad_enabled;
    }

    public boolean isRewardDisabled() {
        return ConfigLoader.config.reward_disabled;
    }

    /** The tool home (MainActivity) is about to open. */
    public void initForMain() {
        StatisticsUtil.getInstance().onEvent(this, "init_main");
    }

    public boolean hasPermissions() {
        // True only when both phone-state read and external-storage write are granted. If either
        // one is missing, the result is false.
        return checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /** With storage granted, makes the folder that charging animations are downloaded to. */
    public void initAfterPermission() {
        // mkdirs also creates any missing parent folders. Its false result, which it returns both
        // for a folder that already exists and for a failure, is ignored.
        new File(Environment.getExternalStorageDirectory(), "ChargeAnim").mkdirs();
    }

    public void setWebViewShowing(boolean showing) {
        webViewShowing = showing;
    }

    /** The overlay permission was asked for in the system settings. */
    public void setOverlayRequested(boolean requested) {
        overlayRequested = requested;
    }

    /** An Alipay authorization is in progress. */
    public void setAuthorizing(boolean authorizing) {
        this.authorizing = authorizing;
    }

    /** The reward ads watched in a row; a new reward video starts the count again. */
    public void setRewardCount(int count) {
        rewardCount = count;
    }

    public boolean isAuthorizing() {
        return authorizing;
    }
}
