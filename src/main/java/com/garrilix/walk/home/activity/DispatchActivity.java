/*
 * A trampoline activity with no layout. start packs task and url into the intent. onCreate picks a
 * target from task, launches it and finishes at once, so this activity never stays in the back
 * stack.
 */
package com.garrilix.walk.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.ydyb.activity.FullWebViewActivity;
import com.garrilix.ydyb.fragment.ToolCalendarChargeFragment;
import com.garrilix.ydyb.fragment.ToolDayWordFragment;

/** Opens the page a task names; a task it does not know opens its address as a web page. */
public class DispatchActivity extends FragmentActivity {

    public static void start(Activity activity, String task, String url) {
        activity.startActivity(new Intent(activity, DispatchActivity.class).putExtra("task", task).putExtra("url", url));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // String.valueOf turns a missing extra into the text null. That lets equals run without a
        // null check, and such an intent falls through to the web branch.
        String task = String.valueOf(getIntent().getStringExtra("task"));
        if (task.equals("dayWord")) {
            BaseReplaceFragmentActivity.Companion.start(new ToolDayWordFragment(), this);
        } else if (task.equals("calendar")) {
            BaseReplaceFragmentActivity.Companion.start(new ToolCalendarChargeFragment(), this);
        } else {
            // Any other task, including a missing one, opens the url extra, which is passed on as
            // it came.
            FullWebViewActivity.start(this, getIntent().getStringExtra("url"), "", true);
        }
        // Finishing right after starting the target means back from the target returns to the page
        // that called start.
        finish();
    }
}
