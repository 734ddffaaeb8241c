/*
 * Opens the target tab on the home screen and checks the default daily step, distance and calorie
 * targets. It taps the plus and minus buttons, submits, and checks the saved preference string. It
 * then checks that a freshly built home screen shows the saved values.
 */
package com.garrilix.ydyb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class ToolSetTargetFragmentTest {
  private MainActivity main;

  private String text(int id) {
    return ((TextView) main.findViewById(id)).getText().toString();
  }

  /**
   * The helper clicks the same view the given number of times in a row without idling between
   * clicks.
   */
  private void tap(int id, int times) {
    for (int i = 0; i < times; i++) {
      main.findViewById(id).performClick();
    }
  }

  @Test
  public void onTheTabTargetsStartAtDefaultsMoveByTheirStepsStopAtZeroAndAreSavedWithoutLeaving() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.clickTab(main, "目标");
    // On the tab the back button is GONE, which tells this placement apart from a standalone page.
    assertEquals(View.GONE, main.findViewById(R.id.backIv).getVisibility());
    assertEquals("每日步数 6000 步", text(R.id.stepTv));
    assertEquals("每日距离 1000 米", text(R.id.meterTv));
    assertEquals("每日消耗 200 千卡", text(R.id.caloriesTv));

    tap(R.id.stepAddIv, 2);
    tap(R.id.meterLessIv, 3);
    tap(R.id.caloriesLessIv, 5);
    tap(R.id.caloriesAddIv, 1);
    // Steps go 6000 + 2 × 500 = 7000. Distance drops from 1000 and stops at 0. Calories can only
    // reach 50 if the minus taps stop at 0 and one plus adds 50, because 200 − 5 × 50 would go
    // below zero.
    assertEquals("每日步数 7000 步", text(R.id.stepTv));
    assertEquals("每日距离 0 米", text(R.id.meterTv));
    assertEquals("每日消耗 50 千卡", text(R.id.caloriesTv));

    tap(R.id.submitBtn, 1);
    // The three targets are saved in the order step, meter, calories, joined by underscores.
    assertEquals("7000_0_50", PreferenceUtil.INSTANCE.getString("KEY_TOOL_TARGET_STEP", ""));
    // Submitting keeps the home screen open and the tab visible, unlike a page that finishes on
    // save.
    assertFalse(main.isFinishing());
    assertTrue(main.findViewById(R.id.stepTv).isShown());
    // A new MainActivity must read the saved string back rather than show the defaults.
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.clickTab(main, "目标");
    assertEquals("每日步数 7000 步", text(R.id.stepTv));
    assertEquals("每日消耗 50 千卡", text(R.id.caloriesTv));
  }
}
