/*
 * Shows the usage access request dialog on the activity it was built with; its confirm button
 * opens the system usage access settings and then calls the caller's listener.
 */
package com.garrilix.ydyb.dialog;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import androidx.fragment.app.FragmentActivity;

import com.garrilix.ydyb.fragment.RequestFlowPermissionDialogFragment;

/** Asks for usage access, which the data figures need; 开启 opens its settings and goes on. */
public class FlowPermissionDialog extends RequestFlowPermissionDialogFragment {
    public interface OnOpenListener {
        void onOpen();
    }

    private final FragmentActivity activity;

    public FlowPermissionDialog(Activity activity) {
        // Requires a FragmentActivity; any other Activity fails with ClassCastException here.
        this.activity = (FragmentActivity) activity;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        // The settings screen is started before the listener runs, so the caller's onOpen follows
        // the launch.
        setConfirmListener(v -> {
            activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS));
            listener.onOpen();
        });
    }

    public void show() {
        // Shown with the fixed tag "FlowPermissionDialog" on the activity's support fragment
        // manager.
        show(activity.getSupportFragmentManager(), "FlowPermissionDialog");
    }
}
