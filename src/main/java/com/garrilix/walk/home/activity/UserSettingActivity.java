/*
 * Builds a vertical page in code showing the id from UserManager and a 注销账号 button. The title
 * depends on the isTool extra: 账号设置 when true, 设置 otherwise, with false as the default.
 */
package com.garrilix.walk.home.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.common.hepler.ToastHelper;

import unnamed.PreferenceUtil;
import unnamed.UserManager;

/** The account page: the user's id, and 注销账号, which forgets this device's account. */
public class UserSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getBooleanExtra("isTool", false) ? "账号设置" : "设置");
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView id = new TextView(this);
        id.setText("用户ID:" + UserManager.getInstance().getUserId());
        page.addView(id);
        Button close = new Button(this);
        close.setText("注销账号");
        close.setOnClickListener(v -> {
            // Overwrites the stored uid and token with empty strings rather than removing the
            // keys. UserManager's in-memory state is not touched here.
            PreferenceUtil.INSTANCE.putString("KEY_UID", "");
            PreferenceUtil.INSTANCE.putString("KEY_TOKEN", "");
            ToastHelper.showToast("账号已注销", true);
            // Closes only this page. No other page is restarted.
            finish();
        });
        page.addView(close);
        setContentView(page);
    }
}
