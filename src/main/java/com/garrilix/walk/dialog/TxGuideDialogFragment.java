/*
 * Shows a withdrawal prompt and forwards the choice to a PermissionCallback: 去提现 calls onConfirm
 * and 取消 calls onCancel.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import unnamed.PermissionCallback;

/** Guides a new user to the first withdrawal; 去提现 confirms. */
public class TxGuideDialogFragment extends BaseDialogFragment {
    /**
     * Must be set before a button can be tapped, as both handlers call it directly. Closing by
     * back press or an outside touch calls neither method.
     */
    private PermissionCallback callback;

    public static TxGuideDialogFragment create() {
        return new TxGuideDialogFragment();
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("新人专享")
                .setMessage("你有一笔现金可以提现，马上去提现吧")
                .setPositiveButton("去提现", (dialog, which) -> callback.onConfirm())
                .setNegativeButton("取消", (dialog, which) -> callback.onCancel())
                .create();
    }
}
