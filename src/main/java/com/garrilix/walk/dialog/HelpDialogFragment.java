/*
 * A help dialog with fixed text and one button that only closes it; the base class reports the
 * close.
 */
package com.garrilix.walk.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/** How the home page's rewards work. */
public class HelpDialogFragment extends BaseDialogFragment {

    public static HelpDialogFragment create() {
        return new HelpDialogFragment();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle("帮助")
                .setMessage("充电时点击「充电赚钱」领取金币，每日次数有限；金币可在提现页兑换现金。")
                .setPositiveButton("我知道了", null)
                .create();
    }
}
