/*
 * Puts the mobile data usage fragment into the shared single-container layout.
 */
package com.garrilix.ydyb.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.garrilix.walk.base.BaseFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.SetMobileFlowFragment;

/** The mobile data usage page. */
public class SetMobileFlowActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);
        // Only on a fresh start; after recreation the fragment manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            addFragment(SetMobileFlowFragment.newInstance(), R.id.content);
        }
    }
}
