/*
 * Builds a task-complete dialog whose text depends on the type passed to the three-argument show,
 * and offers a reward video. The caller sets the confirm Runnable and the close listener, then
 * calls that show, which stores type in the fragment arguments before showing. The positive button
 * runs onConfirm if one is set. Every way of closing reaches onDismiss, which tells the close
 * listener.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import unnamed.RewardTipsListener;

/** A task is done: offers a reward video; 看视频领奖励 runs the confirm listener. */
public class RewardTipsDialogFragment extends DialogFragment {
    private Runnable onConfirm;
    private RewardTipsListener rewardTipsListener;

    public static RewardTipsDialogFragment newInstance() {
        return new RewardTipsDialogFragment();
    }

    public void setOnConfirmListener(Runnable onConfirm) {
        this.onConfirm = onConfirm;
    }

    /** Told when the dialog closes, whichever way. */
    public void setRewardTipsListener(RewardTipsListener listener) {
        rewardTipsListener = listener;
    }

    /** type says which task finished: 1 the safety check, 9 power saving, 11 the boost. */
    public void show(FragmentManager manager, String tag, int type) {
        // Only this overload sets arguments. requireArguments in onCreateDialog throws if the
        // fragment was shown through the plain two-argument show.
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        int type = requireArguments().getInt("type");
        // Only 1 and 9 have their own text. Every other value, 0 included, falls to 手机加速.
        String task = type == 1 ? "安全检测" : type == 9 ? "超级省电" : "手机加速";
        return new AlertDialog.Builder(requireContext())
                .setMessage(task + "已完成，看个视频领取奖励吧")
                .setPositiveButton("看视频领奖励", (dialog, which) -> {
                    if (onConfirm != null) {
                        onConfirm.run();
                    }
                })
                .setNegativeButton("关闭", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when no listener was set. In that case closing notifies no one.
        if (rewardTipsListener != null) {
            rewardTipsListener.onDialogClosed();
        }
    }
}
