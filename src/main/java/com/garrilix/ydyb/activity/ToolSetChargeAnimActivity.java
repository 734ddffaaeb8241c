/*
 * Hosts the charging animation fragment in the single-container layout and hands it the launching
 * intent's extras as its arguments.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ToolSetChargeAnimFragment;

/** Shows the charging animation preview; the intent's extras are the page's arguments. */
public class ToolSetChargeAnimActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Only on a fresh start; after recreation the restored fragment already has its arguments.
        if (savedInstanceState == null) {
            ToolSetChargeAnimFragment fragment = new ToolSetChargeAnimFragment();
            // A launch without extras gives the fragment null arguments.
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment, R.id.content);
        }
    }
}
