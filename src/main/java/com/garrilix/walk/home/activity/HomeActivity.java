/*
 * Supplies BaseTabActivity's tab list. The first tab hosts the home fragment. The second runs an
 * action that starts DetectActivity.
 */
package com.garrilix.walk.home.activity;

import android.content.Intent;

import com.garrilix.walk.base.BaseTabActivity;
import com.garrilix.walk.home.fragment.BatteryChangeFragment;
import com.garrilix.ydyb.activity.DetectActivity;

import java.util.Arrays;
import java.util.List;

/** The reward home. */
public class HomeActivity extends BaseTabActivity {
    /** The kind of dialog the home page is showing (0 none). */
    public static int currentDialogType;

    @Override
    protected List<Tab> createTabs() {
        // A factory reference is passed instead of a fragment instance, leaving creation to the
        // base class.
        return Arrays.asList(
                Tab.page("首页", BatteryChangeFragment::newInstance),
                Tab.action("安全", () -> startActivity(new Intent(this, DetectActivity.class))));
    }
}
