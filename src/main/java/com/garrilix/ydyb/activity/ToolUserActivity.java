/*
 * Puts the user page fragment into the single-container layout.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolUserFragment4;

/** The user page. */
public class ToolUserActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Only on a fresh start, so recreation does not add a second fragment.
        if (savedInstanceState == null) {
            addFragment(new ToolUserFragment4(), R.id.content);
        }
    }
}
