/*
 * Builds the about page in code as a vertical list of padded text rows: the app name with its
 * version, then two rows that open the agreement and the privacy pages in FullWebViewActivity.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.garrilix.ydyb.R;

import unnamed.AppInfoUtil;

/** About: the app's name and version, and its agreement and privacy pages. */
public class ToolSettingActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        // The name and version are joined by two spaces and a V, e.g. version name 1.2.0 shows as
        // the app name then "V1.2.0".
        row(page, getString(R.string.app_name) + "  V" + AppInfoUtil.getVersionName(this));
        row(page, "用户协议").setOnClickListener(v -> FullWebViewActivity.start(this,
                "https://agreement.example/xieyi/sdyonghu/index.html?id=28", "用户协议", false));
        row(page, "隐私政策").setOnClickListener(v -> FullWebViewActivity.start(this,
                "https://agreement.example/xieyi/yinsi/index.html?id=28", "隐私政策", false));
        setContentView(page);
    }

    /**
     * Appends a text row with 16 dp padding and returns it so the caller can add a click listener;
     * rows appear in the order of the calls.
     */
    private TextView row(LinearLayout page, String text) {
        TextView row = new TextView(this);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(text);
        page.addView(row);
        return row;
    }
}
