/*
 * Builds a phone verification screen in code: a tip, a phone field and a button that posts the
 * number to the backend. When an answer comes, it sets RESULT_OK, posts a UserVerityEvent with the
 * position the caller put in the intent, and finishes. A null answer only shows a toast and keeps
 * the page open.
 */
package com.garrilix.walk.auth.activity;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.common.bean.walk.UserVerityEvent;
import com.garrilix.common.hepler.ToastHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

import unnamed.RequestHelper;

/** Verifies the user's phone number with the backend; on success answers RESULT_OK. */
public class MessageAuthActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView tip = new TextView(this);
        tip.setText("为了您的账户安全，提现前请验证手机号");
        page.addView(tip);
        EditText phone = new EditText(this);
        phone.setHint("请输入手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        page.addView(phone);
        Button verify = new Button(this);
        verify.setText("验证");
        verify.setOnClickListener(v -> RequestHelper.post("verify",
                Collections.singletonMap("phone", phone.getText().toString()), JsonObject.class, answer -> {
                    if (answer == null) {
                        ToastHelper.showToast("验证失败，请检查手机号");
                        return;
                    }
                    // Set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK);
                    // Position is 0 when the caller gave none.
                    EventBus.getDefault().post(new UserVerityEvent(getIntent().getIntExtra("position", 0)));
                    finish();
                }));
        page.addView(verify);
        setContentView(page);
    }
}
