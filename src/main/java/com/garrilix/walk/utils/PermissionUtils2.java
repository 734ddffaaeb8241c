/*
 * Read-only checks, for the given activity, of usage access, drawing over other apps and storage
 * writing. None of them asks the user or opens settings.
 */
package com.garrilix.walk.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;
import android.provider.Settings;

public class PermissionUtils2 {
    /** Whether the user gave this app usage access in the system settings. */
    public static boolean isUsageAccessGranted(Activity activity) {
        AppOpsManager appOps = (AppOpsManager) activity.getSystemService(Context.APP_OPS_SERVICE);
        // checkOpNoThrow returns a mode instead of throwing. Only MODE_ALLOWED counts, so
        // MODE_DEFAULT also reads as not granted.
        return appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), activity.getPackageName())
                == AppOpsManager.MODE_ALLOWED;
    }

    /** Whether the app may draw over other apps (the floating window). */
    public static boolean hasPermission(Activity activity) {
        return Settings.canDrawOverlays(activity);
    }

    public static boolean hasStoragePermission(Activity activity) {
        // Only the write permission is checked, and it counts just when the runtime check answers
        // granted.
        return activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }
}
