/*
 * Runs a one-second loop on the main looper. Each tick decides whether the network-speed overlay
 * should show and, if it does, sets the overlay's text to the bytes moved since the previous tick.
 * onCreate posts poll, which reposts itself after each run until onDestroy removes it and takes
 * the overlay down. A client that binds gets the service itself through LocalBinder and can call
 * updateWindow directly. window and lastBytes are shared by the loop and those calls.
 */
package com.garrilix.ydyb.service;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.TrafficStats;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrilix.walk.utils.SizeFormatUtil;

import unnamed.PreferenceUtil;

/**
 * Polls the network once a second and keeps a small floating window with the current speed, as
 * KEY_SHOW_NET_FLOW_WINDOW_TYPE says: 1 always, 2 only while the app is in front, 3 or 0 never.
 */
public class PollingService extends Service {
    public class LocalBinder extends Binder {
        public PollingService getService() {
            return PollingService.this;
        }
    }

    private final LocalBinder binder = new LocalBinder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            updateWindow(false);
            // Reposting after the update keeps ticks about a second apart, measured from the end
            // of each run.
            handler.postDelayed(this, 1000);
        }
    };
    private TextView window;
    /**
     * -1 means there is no earlier sample, so the next tick that shows the window displays 0.
     */
    private long lastBytes = -1;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(poll);
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(poll);
        showWindow(false);
        super.onDestroy();
    }

    /** Shows or removes the window for the stored type; force restarts the speed measurement. */
    public void updateWindow(boolean force) {
        int type = PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 1);
        // Without overlay permission nothing shows for any type, and type 2 also needs this
        // process to be in the foreground.
        boolean show = Settings.canDrawOverlays(this) && (type == 1 || (type == 2 && isAppInFront()));
        if (force) {
            lastBytes = -1;
        }
        showWindow(show);
        if (show) {
            // TrafficStats reports an unsupported total as a negative value, so each total is
            // clamped at 0. Example: 5,000,000 now and 4,800,000 a tick ago shows 200,000
            // formatted, followed by "/s".
            long bytes = Math.max(0, TrafficStats.getTotalRxBytes()) + Math.max(0, TrafficStats.getTotalTxBytes());
            window.setText(SizeFormatUtil.format(lastBytes < 0 ? 0 : bytes - lastBytes) + "/s");
            lastBytes = bytes;
        }
    }

    private void showWindow(boolean show) {
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The view is created once and kept while it shows; later ticks only change its text.
        if (show && window == null) {
            window = new TextView(this);
            window.setBackgroundColor(Color.parseColor("#CC1C8AFA"));
            window.setTextColor(Color.WHITE);
            window.setPadding(12, 6, 12, 6);
            // TYPE_APPLICATION_OVERLAY is required from API 26 and TYPE_PHONE is used below it;
            // FLAG_NOT_FOCUSABLE leaves key input to the windows underneath.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP | Gravity.END;
            windowManager.addView(window, params);
        } else if (!show && window != null) {
            windowManager.removeView(window);
            window = null;
        }
    }

    private boolean isAppInFront() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Finds this process by pid; if it is not in the list, the app counts as not in front.
        for (ActivityManager.RunningAppProcessInfo process : activityManager.getRunningAppProcesses()) {
            if (process.pid == Process.myPid()) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }
}
