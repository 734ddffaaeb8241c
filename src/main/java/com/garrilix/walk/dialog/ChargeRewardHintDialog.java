/*
 * A centered popup on the shared plain layout with a fixed title and message. The confirm button
 * closes it and then runs the action, and the cancel button is hidden.
 */
package com.garrilix.walk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrilix.walk.R;
import com.lxj.xpopup.core.CenterPopupView;

/** Tells how the charge reward works; 知道了 closes it and runs the action. */
@SuppressLint("ViewConstructor")
public class ChargeRewardHintDialog extends CenterPopupView {
    private final Runnable action;

    public ChargeRewardHintDialog(Activity activity, Runnable action) {
        super(activity);
        this.action = action;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.popup_title)).setText("充电赚钱");
        ((TextView) findViewById(R.id.popup_message)).setText("手机充电时点击「充电赚钱」，即可领取金币奖励");
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText("知道了");
        confirm.setOnClickListener(v -> {
            // Dismiss comes first, so the action runs with the popup already closing.
            dismiss();
            action.run();
        });
        // Hidden, leaving one button.
        findViewById(R.id.popup_cancel).setVisibility(View.GONE);
    }
}
