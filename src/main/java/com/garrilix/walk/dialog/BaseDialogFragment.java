/*
 * Dialog fragment base that forwards every dismissal to an optional listener.
 */
package com.garrilix.walk.dialog;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import unnamed.DismissCallback;

/** A dialog of the home page; the dismiss listener is told when it closes. */
public class BaseDialogFragment extends DialogFragment {
    private DismissCallback dismissListener;

    public void setDismissListener(DismissCallback listener) {
        dismissListener = listener;
    }

    /** Added to its page, from show until it is dismissed. */
    public boolean isDialogShowing() {
        return isAdded();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Runs after the base dismissal, whether the dialog was closed by a button, back or an
        // outside touch.
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }
}
