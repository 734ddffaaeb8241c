/*
 * Dialog subclass that drops the title bar in its constructor. setCustomView sets the content and
 * gives the window a fully transparent background, so the view's own shape shows.
 */
package com.garrilix.common.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

/** A plain dialog around a custom view, without a title or frame. */
public class CommonDialog extends Dialog {

    public CommonDialog(FragmentActivity activity, boolean cancelable) {
        super(activity);
        // This has to come before any content is set, which is why it runs in the constructor,
        // ahead of setCustomView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(cancelable);
    }

    public void setCustomView(View view) {
        setContentView(view);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
    }
}
