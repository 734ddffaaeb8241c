/*
 * Drives the home screen through its bottom tab bar and through a posted MainViewPageEvent. After
 * each step it checks which single page is visible in the content container and which tab child is
 * selected. The bar's children are read by index, so the checks rely on the first child being the
 * charging tab and the second the one labelled 电池.
 */
package com.garrilix.ydyb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.garrilix.common.bean.walk.MainViewPageEvent;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.ChargingKingtFragment;
import com.garrilix.ydyb.fragment.ToolMainBatteryFragment;
import com.garrilix.ydyb.fragment.ToolSetTargetFragment;
import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  private MainActivity main;

  /** The one page of the home that is shown. */
  private Fragment shown() {
    return main.getSupportFragmentManager().getFragments().stream()
        .filter(f -> f.getId() == R.id.content && f.isVisible()).reduce((a, b) -> {
          throw new AssertionError("two pages shown");
        }).get();
  }

  @Test
  public void theBarSwitchesPagesAndThePageEventSelectsATab() {
    main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ViewGroup bar = main.findViewById(R.id.tabBar);
    assertTrue(shown() instanceof ChargingKingtFragment);
    assertTrue(bar.getChildAt(0).isSelected());

    Host.clickTab(main, "目标");
    assertTrue(shown() instanceof ToolSetTargetFragment);
    assertTrue(!bar.getChildAt(0).isSelected());

    EventBus.getDefault().post(new MainViewPageEvent(1));
    // The event is posted from the test thread; idling the main looper runs whatever it queued
    // there before the page and the tab are checked.
    Shadows.shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shown() instanceof ToolMainBatteryFragment);
    assertTrue(bar.getChildAt(1).isSelected());
    assertEquals("电池", ((android.widget.TextView) bar.getChildAt(1)).getText().toString());
  }
}
