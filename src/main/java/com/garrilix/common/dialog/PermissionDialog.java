/*
 * AlertDialog whose two fixed buttons forward to a PermissionCallback. Set the callback with
 * setCallback before showing; without one, a tap only closes the dialog. setTitleText and
 * setContentText pass straight through to the dialog's title and message.
 */
package com.garrilix.common.dialog;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import unnamed.PermissionCallback;

/** Asks whether to grant a permission: 去开启 confirms, 取消 cancels. */
public class PermissionDialog extends AlertDialog {
    private PermissionCallback callback;

    public PermissionDialog(FragmentActivity activity) {
        super(activity);
        setButton(BUTTON_POSITIVE, "去开启", (dialog, which) -> {
            // The callback is read when the button is tapped, so one set after the buttons were
            // created still receives the tap.
            if (callback != null) {
                callback.onConfirm();
            }
        });
        setButton(BUTTON_NEGATIVE, "取消", (dialog, which) -> {
            if (callback != null) {
                callback.onCancel();
            }
        });
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContentText(String content) {
        setMessage(content);
    }
}
