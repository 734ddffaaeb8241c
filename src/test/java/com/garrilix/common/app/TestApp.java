package com.garrilix.common.app;

import android.content.ComponentName;
import android.content.Intent;

import com.garrilix.common.music.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app as Robolectric hosts it (Robolectric picks Test + the manifest's Application class):
 * the host binds MusicService as the system would, so App's startAndBind gets the service's binder.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Shadows.shadowOf(this).setComponentNameAndServiceForBindService(
                new ComponentName(this, MusicService.class), service.onBind(new Intent()));
        super.onCreate();
    }
}
