/*
 * Asks for the monthly data quota in an alert dialog with a decimal number field and passes a
 * positive GB value to the listener; any other entry shows a toast and keeps the dialog open.
 */
package com.garrilix.ydyb.dialog;

import android.app.Activity;
import android.text.InputType;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.garrilix.common.hepler.ToastHelper;

/** Asks for the monthly data quota in GB; an empty or unreadable entry is refused. */
public class FlowTotalDialog {
    public interface OnConfirmListener {
        void onConfirm(float flowGb);
    }

    private final Activity activity;
    private OnConfirmListener listener;

    public FlowTotalDialog(Activity activity) {
        this.activity = activity;
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        EditText input = new EditText(activity);
        input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        input.setHint("每月流量(GB)");
        // The positive button gets a null listener here and its real one after show(), because a
        // listener given to the builder always dismisses the dialog, while the one set below can
        // keep it open for a refused entry.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle("设置流量套餐").setView(input)
                .setPositiveButton("确定", null).setNegativeButton("取消", null).show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            float flowGb;
            try {
                flowGb = Float.parseFloat(input.getText().toString().trim());
            } catch (NumberFormatException e) {
                // Empty text and non-numbers fall to 0 so they are refused with the same message.
                flowGb = 0f;
            }
            // Written as not-greater-than-zero so NaN is refused too; e.g. "0" or "-1" fail, "1.5"
            // passes as 1.5f.
            if (!(flowGb > 0f)) {
                ToastHelper.showToast("请输入正确的流量", true);
                return;
            }
            dialog.dismiss();
            // The listener is optional; without one a valid entry just closes the dialog.
            if (listener != null) {
                listener.onConfirm(flowGb);
            }
        });
    }
}
