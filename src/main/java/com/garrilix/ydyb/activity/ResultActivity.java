/*
 * Shows one centred line saying which tool function has finished, chosen by the int id in the
 * launching intent.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.ydyb.constant.Config;

/** The finished result of a tool function, given by its id. */
public class ResultActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives 0, which no FUNCTION has, so the text stays the plain default.
        int id = getIntent().getIntExtra("data open result screen", 0);
        TextView result = new TextView(this);
        result.setGravity(Gravity.CENTER);
        result.setTextSize(22);
        result.setText("已完成");
        // A matching id replaces the text; e.g. id 2 gives the cpu_cooler title followed by 已完成.
        for (Config.FUNCTION function : Config.FUNCTION.values()) {
            if (function.id == id) {
                result.setText(getString(function.title) + "已完成");
            }
        }
        setContentView(result);
    }
}
