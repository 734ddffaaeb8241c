/*
 * Shows a minutes:seconds countdown message and, on any dismissal, hands the stored seconds to the
 * callback. The seconds must be given through the show overload, since the message is built from
 * the field when the dialog is created.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;

import unnamed.LoadCallback;

/** The time left until the next reward of a type; closing it tells the callback the time left. */
public class CountDownDialogFragment extends BaseDialogFragment {
    private long residueTimes;
    private LoadCallback<Long> callback;

    public static CountDownDialogFragment create() {
        return new CountDownDialogFragment();
    }

    /** residueTimes in seconds. */
    public void show(FragmentManager manager, String tag, long residueTimes, String type) {
        this.residueTimes = residueTimes;
        show(manager, tag);
    }

    public void setCallback(LoadCallback<Long> callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Seconds are split into two-digit minutes and seconds. For example, 125 gives 02:05, and
        // 3700 gives 61:40 because hours are not split out.
        return new AlertDialog.Builder(requireContext())
                .setMessage(String.format("%02d:%02d 后可再次领取", residueTimes / 60, residueTimes % 60))
                .setPositiveButton("知道了", null)
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (callback != null) {
            // Passes on the value given at show, not a count that has run down.
            callback.onLoad(residueTimes, 1);
        }
    }
}
