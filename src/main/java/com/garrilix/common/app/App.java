package com.garrilix.common.app;

import android.app.Application;

import com.garrilix.common.music.MusicServiceManager;

import unnamed.ConfigLoader;

public class App extends Application {
    public static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MusicServiceManager.INSTANCE.startAndBind(this);
    }

    public boolean isVip() {
        return ConfigLoader.config.vip;
    }

    public boolean isAdEnabled() {
        return ConfigLoader.config.ad_enabled;
    }

    public boolean isRewardDisabled() {
        return ConfigLoader.config.reward_disabled;
    }
}
