/*
 * Shows a red pack prompt for a task. Pressing 领取 posts an EventBattery with the position and task
 * id for its subscriber to handle, and 关闭 only closes.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import com.garrilix.common.bean.walk.EventBattery;

import org.greenrobot.eventbus.EventBus;

/** A battery red pack; 领取 asks for its reward (EventBattery with the video). */
public class RedBatteryDialogFragment extends BaseDialogFragment {
    private String taskId;
    private int position;

    public static RedBatteryDialogFragment create() {
        return new RedBatteryDialogFragment();
    }

    /**
     * The task id and position are read from these fields when the button is pressed, so the
     * dialog has to be shown through this overload.
     */
    public void show(FragmentManager manager, String tag, String taskId, int position) {
        this.taskId = taskId;
        this.position = position;
        show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The event is posted only from the positive button, not on any other close.
        return new AlertDialog.Builder(requireContext())
                .setTitle("电池红包")
                .setMessage("看个视频，领取红包奖励")
                .setPositiveButton("领取", (dialog, which) ->
                        EventBus.getDefault().post(new EventBattery(true, position, taskId)))
                .setNegativeButton("关闭", null)
                .create();
    }
}
