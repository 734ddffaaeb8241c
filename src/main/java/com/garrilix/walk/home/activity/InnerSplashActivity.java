/*
 * Finishes inside onCreate without setting any layout, so the caller's page stays in front.
 */
package com.garrilix.walk.home.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * The in-app splash ad of a type (EXTRA_TYPE). The ad SDK is not rebuilt, so there is no ad to
 * show: the splash ends at once and the page below goes on.
 */
public class InnerSplashActivity extends AppCompatActivity {
    /**
     * The intent key under which callers put the splash type.
     */
    public static final String EXTRA_TYPE = "type";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
