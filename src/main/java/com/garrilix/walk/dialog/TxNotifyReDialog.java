/*
 * A centre popup on the shared popup_plain layout, with its texts and click handlers set in
 * onCreate. Each button dismisses the popup and then invokes the callback with its number.
 */
package com.garrilix.walk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.TextView;

import com.garrilix.walk.R;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import unnamed.RemindCallback;

/** Offers the sign-in reminder again: the callback gets 1 to add it, 0 when declined. */
@SuppressLint("ViewConstructor")
public class TxNotifyReDialog extends CenterPopupView {
    /**
     * Receives the choice as an Integer. Its Unit return carries nothing.
     */
    private final RemindCallback<Integer, Unit> callback;

    public TxNotifyReDialog(Activity activity, RemindCallback<Integer, Unit> callback) {
        super(activity);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.popup_title)).setText("开启签到提醒");
        ((TextView) findViewById(R.id.popup_message)).setText("每天提醒你签到提现，不错过每一笔奖励");
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText("开启提醒");
        confirm.setOnClickListener(v -> {
            // dismiss comes before invoke, so the popup is already closing when the callback runs.
            // The same order holds for the cancel button below.
            dismiss();
            callback.invoke(1);
        });
        TextView cancel = findViewById(R.id.popup_cancel);
        cancel.setText("残忍拒绝");
        cancel.setOnClickListener(v -> {
            dismiss();
            callback.invoke(0);
        });
    }
}
