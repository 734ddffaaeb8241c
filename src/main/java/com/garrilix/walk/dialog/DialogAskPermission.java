/*
 * A confirm dialog whose positive button runs the given onOpen. The message starts as a generic
 * line, and showDialog replaces it before showing.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/** Asks the user to grant a permission in a system settings screen; 去开启 runs onOpen, which opens it. */
public class DialogAskPermission extends DialogFragment {
    private Runnable onOpen;
    /**
     * Used when show is called directly instead of showDialog.
     */
    private String message = "该功能需要您在系统设置中开启相应权限。";

    public static DialogAskPermission create(String settingsAction, Runnable onOpen) {
        DialogAskPermission dialog = new DialogAskPermission();
        dialog.onOpen = onOpen;
        return dialog;
    }

    public void showDialog(FragmentManager manager, String tag, String message) {
        this.message = message;
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The negative button only closes. The positive button runs onOpen, and then the dialog
        // closes.
        return new AlertDialog.Builder(requireContext())
                .setTitle("权限申请")
                .setMessage(message)
                .setPositiveButton("去开启", (dialog, which) -> onOpen.run())
                .setNegativeButton("取消", null)
                .create();
    }
}
