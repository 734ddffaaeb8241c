/*
 * Shows a credited gold amount in a one-button dialog. On any dismissal it posts a
 * RefreshHomeEvent on the default EventBus carrying the position given to setData. setData must
 * run before the dialog is built, since onCreateDialog reads gold then.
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

/** The gold just credited; closing it refreshes the home at its position. */
public class ShowGoldDialogFragment extends BaseDialogFragment {
    private String gold;
    private int position;

    public static ShowGoldDialogFragment create() {
        return new ShowGoldDialogFragment();
    }

    public void setData(String gold, int position, boolean showVideo, String source) {
        this.gold = gold;
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // gold is shown as passed, followed by 金币. No formatting happens here, so the caller
        // supplies the final text.
        return new AlertDialog.Builder(requireContext())
                .setTitle("恭喜获得")
                .setMessage(gold + "金币")
                .setPositiveButton("开心收下", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Posted on every dismissal, whether by the button, back press or a touch outside. true
        // and the stored position go to subscribers unchanged.
        EventBus.getDefault().post(new RefreshHomeEvent(true, position));
    }
}
