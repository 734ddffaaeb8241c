/*
 * Builds a plain vertical page in code with a balance line and a withdraw button. Both actions go
 * through RequestHelper.post with an empty parameter map. On creation the balance endpoint fills
 * the text. A withdraw that returns a result shows the amount and loads the balance again, so the
 * line reflects what is left.
 */
package com.garrilix.walk.home.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.common.bean.walk.WithdrawResult;
import com.garrilix.common.hepler.ToastHelper;
import com.google.gson.JsonObject;

import java.util.Collections;

import unnamed.MoneyUtil;
import unnamed.RequestHelper;

/** The withdraw page: the backend's balance, and 立即提现, which withdraws it all. */
public class AtmWithDrawActivity extends AppCompatActivity {
    private TextView balance;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        balance = new TextView(this);
        page.addView(balance);
        Button withdraw = new Button(this);
        withdraw.setText("立即提现");
        // A null result is always shown as 余额不足, whatever made it null.
        withdraw.setOnClickListener(v -> RequestHelper.post("withdraw", Collections.emptyMap(), WithdrawResult.class, result -> {
            if (result == null) {
                ToastHelper.showToast("余额不足，暂不能提现");
            } else {
                ToastHelper.showToast("提现成功 ¥" + MoneyUtil.format(result.getMoney()));
                // Reloads the balance only after a successful withdraw. After a failure the old
                // text stays.
                loadBalance();
            }
        }));
        page.addView(withdraw);
        setContentView(page);
        loadBalance();
    }

    private void loadBalance() {
        RequestHelper.post("balance", Collections.emptyMap(), JsonObject.class, answer -> {
            if (answer != null) {
                // The answer is expected to hold a numeric money field, formatted through
                // MoneyUtil. A null answer leaves the text as it was, which is empty on the first
                // load.
                balance.setText("可提现余额 ¥" + MoneyUtil.format(answer.get("money").getAsDouble()));
            }
        });
    }
}
