/*
 * A popup that back and outside touches cannot close, leaving its two buttons as the only ways
 * out. The confirm button posts a withdrawal request. When the answer arrives, it closes the popup
 * and passes on the money field, or an empty string for a null answer. The other button closes the
 * popup and calls onClose. afterVideo only changes the confirm label.
 */
package com.garrilix.walk.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.widget.TextView;

import com.garrilix.walk.R;
import com.google.gson.JsonObject;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.CenterPopupView;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import unnamed.RequestHelper;

/**
 * The home header's cash red pack: 立即提现 withdraws it through the backend and hands on the
 * amount (empty when there was none left); 关闭 calls onClose.
 */
@SuppressLint("ViewConstructor")
public class HomeRtaWithdrawDialog extends CenterPopupView {
    private final boolean afterVideo;
    private final Function1<String, Unit> onResult;
    private final Function0<Unit> onClose;

    private HomeRtaWithdrawDialog(Activity activity, boolean afterVideo, Function1<String, Unit> onResult, Function0<Unit> onClose) {
        super(activity);
        this.afterVideo = afterVideo;
        this.onResult = onResult;
        this.onClose = onClose;
    }

    public static void show(Activity activity, boolean afterVideo, Function1<String, Unit> onResult, Function0<Unit> onClose) {
        // With back and outside dismissal off, every close goes through onResult or onClose.
        new XPopup.Builder(activity).dismissOnBackPressed(false).dismissOnTouchOutside(false)
                .asCustom(new HomeRtaWithdrawDialog(activity, afterVideo, onResult, onClose)).show();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_plain;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ((TextView) findViewById(R.id.popup_title)).setText("现金红包");
        ((TextView) findViewById(R.id.popup_message)).setText("恭喜获得现金红包，可立即提现到微信");
        TextView confirm = findViewById(R.id.popup_confirm);
        confirm.setText(afterVideo ? "看视频提现" : "立即提现");
        confirm.setOnClickListener(v -> RequestHelper.post("rtaWithdraw", Collections.emptyMap(), JsonObject.class,
                answer -> {
                    dismiss();
                    // A non-null answer is expected to carry money, and its value is passed on as
                    // a string.
                    onResult.invoke(answer == null ? "" : answer.get("money").getAsString());
                }));
        TextView cancel = findViewById(R.id.popup_cancel);
        cancel.setText("关闭");
        cancel.setOnClickListener(v -> {
            dismiss();
            onClose.invoke();
        });
    }
}
