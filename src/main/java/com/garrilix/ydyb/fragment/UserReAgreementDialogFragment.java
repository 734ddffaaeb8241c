/*
 * Builds a non-cancellable AlertDialog whose two buttons call onConfirm or onCancel on a
 * PermissionCallback that the caller supplies through setCallback. If no callback is set, either
 * button only closes the dialog.
 */
package com.garrilix.ydyb.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import unnamed.PermissionCallback;

/**
 * 二次协议弹窗: asked after the agreement was refused; confirm shows the agreement again, cancel
 * leaves the app.
 */
public class UserReAgreementDialogFragment extends DialogFragment {
    private PermissionCallback callback;

    public static UserReAgreementDialogFragment newInstance() {
        return new UserReAgreementDialogFragment();
    }

    public void setCallback(PermissionCallback callback) {
        this.callback = callback;
    }

    /**
     * Returns false before the dialog is created and after it is gone, when getDialog returns
     * null.
     */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Back presses and taps outside do not close it, so the dialog can only be left through a
        // button.
        setCancelable(false);
        return new AlertDialog.Builder(requireContext())
                .setTitle("温馨提示")
                .setMessage("您需要同意《用户协议》和《隐私政策》后才能继续使用我们的服务。")
                .setPositiveButton("查看协议", (dialog, which) -> {
                    if (callback != null) {
                        callback.onConfirm();
                    }
                })
                .setNegativeButton("退出应用", (dialog, which) -> {
                    if (callback != null) {
                        callback.onCancel();
                    }
                })
                .create();
    }
}
