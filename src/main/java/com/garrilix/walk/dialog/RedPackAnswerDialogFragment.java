/*
 * Shows a one-question quiz dialog and reports the outcome through a Callback. Choosing the first
 * item counts as success. Choosing the second item or tapping 放弃 both report cancel.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/** A red pack won by answering a question; the right answer calls onAnswerSuccess. */
public class RedPackAnswerDialogFragment extends BaseDialogFragment {
    public interface Callback {
        void onAnswerSuccess();

        void onAnswerCancel();
    }

    /**
     * Set through setCallback. The click handlers call it without a null check, so it must be set
     * before the dialog can be tapped.
     */
    private Callback callback;

    public static RedPackAnswerDialogFragment create() {
        return new RedPackAnswerDialogFragment();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("答题领红包：手机充满电后应该？")
                .setItems(new String[]{"及时拔下充电器", "一直插着充电"}, (dialog, which) -> {
                    // Only index 0, 及时拔下充电器, is the right answer. Any other index is treated as
                    // giving up.
                    if (which == 0) {
                        callback.onAnswerSuccess();
                    } else {
                        callback.onAnswerCancel();
                    }
                })
                .setNegativeButton("放弃", (dialog, which) -> callback.onAnswerCancel())
                .create();
    }
}
