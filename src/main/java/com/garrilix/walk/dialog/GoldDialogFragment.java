/*
 * Shows a reward title and subtitle set by setData and, on any dismissal, posts a RefreshHomeEvent
 * carrying the stored position.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.garrilix.common.bean.walk.RefreshHomeEvent;

import org.greenrobot.eventbus.EventBus;

/** Gold won by a task: its title and subtitle; closing it refreshes the home at its position. */
public class GoldDialogFragment extends BaseDialogFragment {
    private String title;
    private String subTitle;
    private int position;

    public static GoldDialogFragment create() {
        return new GoldDialogFragment();
    }

    /**
     * Must come before show, because the dialog reads these fields when it is created.
     */
    public void setData(String type, String extra, int typeDefault, String title, String subTitle, int position, String source) {
        this.title = title;
        this.subTitle = subTitle;
        this.position = position;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(subTitle)
                .setPositiveButton("开心收下", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every close, including closes that do not use the button. Position is 0 if
        // setData was never called.
        EventBus.getDefault().post(new RefreshHomeEvent(true, position));
    }
}
