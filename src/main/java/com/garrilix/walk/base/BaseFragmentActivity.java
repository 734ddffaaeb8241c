/*
 * Gives activities a hook for bar setup after creation, plus shorthand for adding or replacing a
 * fragment in a container.
 */
package com.garrilix.walk.base;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        initImmersionBar();
    }

    /** Sets up the status and navigation bars; runs once the page's content is set. */
    protected void initImmersionBar() {
    }

    public void addFragment(Fragment fragment, int containerId) {
        // Skips a fragment that is already added, since adding it again would throw.
        if (!fragment.isAdded()) {
            // Allowing state loss lets the commit happen after onSaveInstanceState, but such a
            // change is not restored with the activity.
            getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        }
    }

    public void replaceFragment(Fragment fragment, int containerId) {
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }
}
