/*
 * Builds a padded text view in code that tells the user to switch on usage access for this app;
 * any tap on it closes the screen.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.ydyb.R;

/** Shown over the settings screen: which switch to turn on. A tap closes it. */
public class SettingGuideActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        // 24 dp converted to pixels and rounded, e.g. 48 px at density 2.0.
        int padding = Math.round(24 * getResources().getDisplayMetrics().density);
        guide.setPadding(padding, padding, padding, padding);
        guide.setText("请在列表中找到「" + getString(R.string.app_name) + "」，打开「允许访问使用记录」开关。");
        guide.setOnClickListener(v -> finish());
        setContentView(guide);
    }
}
