/*
 * Sets up the Robolectric application before the real start-up runs: it publishes itself as
 * App.instance, installs two content providers, and makes each listed service bindable so that a
 * bindService for it returns that service's binder.
 */
package com.garrilix.common.app;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;

import com.garrilix.common.music.MusicService;
import com.garrilix.ydyb.service.PollingService;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

/**
 * The app as Robolectric hosts it (Robolectric picks Test + the manifest's Application class):
 * the host creates the manifest's content provider and the system's calendar provider (the
 * stand-in server.CalendarProvider), and binds the app's services as the system would, so a bind
 * gets the service's binder.
 */
public class TestApp extends App {
    @Override
    public void onCreate() {
        // Set first, so that anything the providers or services reach through App.instance while
        // being created here finds this app.
        instance = this;
        Robolectric.setupContentProvider(me.hgj.jetpackmvvm.base.Ktx.class);
        Robolectric.setupContentProvider(server.CalendarProvider.class, android.provider.CalendarContract.AUTHORITY);
        for (Class<? extends Service> type : java.util.List.of(MusicService.class, PollingService.class)) {
            // Each service is created once, and its onBind result is what every later bind
            // receives.
            Service service = Robolectric.buildService(type).create().get();
            Shadows.shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(
                    new Intent(this, type), new ComponentName(this, type), service.onBind(new Intent()));
        }
        // Runs last, so the app's own start-up already finds the providers and the service
        // bindings in place.
        super.onCreate();
    }
}
