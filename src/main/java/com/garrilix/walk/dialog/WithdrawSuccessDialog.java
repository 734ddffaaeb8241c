/*
 * Shows a withdrawn amount, with a title chosen by status, in a centre popup on popup_plain.
 * showDialog builds it so that back press and outside touches cannot close it. Each showing
 * therefore ends through one of the two buttons, and each button dismisses and then calls the
 * callback once: true from the reminder button, false from 知道了.
 */
package com.garrilix.walk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.garrilix.walk.R;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A withdrawal succeeded (status 0: under review). With remindType 0 it offers the sign-in
 * reminder: the callback gets true when it is chosen, false when the popup is closed.
 */
@SuppressLint("ViewConstructor")
public class WithdrawSuccessDialog extends CenterPopupView {
    private final String money;
    private final int remindType;
    private final int status;
    private final Function1<Boolean, Unit> callback;

    public WithdrawSuccessDialog(Activity activity, String money, int remindType, int status, Function1<Boolean, Unit> callback) {
        super(activity);
        this.money = money;
        this.remindType = remindType;
        this.status = status;
        this.callback = callback;
    }

    /**
     * Use this rather than the constructor alone. The two builder flags are what limit the way out
     * to the buttons.
     */
    public static void showDialog(Activity activity, String money, int remindType, int status, Function1<Boolean, Unit> callback) {
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new WithdrawSuccessDialog(activity, money, remindType, status, callback)).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.popup_title)).setText(status == 0 ? "提现申请已提交" : "提现成功");
        ((TextView) findViewById(R.id.popup_message)).setText("¥" + money);
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText("开启签到提醒");
        // With any remindType other than 0 the reminder button is gone. Only 知道了 remains, so the
        // callback can only receive false.
        confirm.setVisibility(remindType == 0 ? View.VISIBLE : View.GONE);
        confirm.setOnClickListener(v -> {
            dismiss();
            callback.invoke(true);
        });
        TextView cancel = findViewById(R.id.popup_cancel);
        cancel.setText("知道了");
        cancel.setOnClickListener(v -> {
            dismiss();
            callback.invoke(false);
        });
    }
}
