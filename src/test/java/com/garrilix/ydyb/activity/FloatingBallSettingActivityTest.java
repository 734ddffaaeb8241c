/*
 * Checks the floating speed-window settings screen. The overlay permission decides which of the
 * two layouts is shown. Each of the three rows stores window type 1, 2 or 3 under
 * KEY_SHOW_NET_FLOW_WINDOW_TYPE and ticks only itself. With permission, a chosen row takes effect
 * at once. Without it, the screen opens the overlay settings and applies the choice only when the
 * result comes back with the permission granted.
 */
package com.garrilix.ydyb.activity;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManagerImpl;
import android.widget.TextView;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class FloatingBallSettingActivityTest {
  /**
   * Assigned by each test before the helpers read it.
   */
  private FloatingBallSettingActivity page;

  private boolean ticked(int id) {
    // Index 2 of getCompoundDrawables is the end drawable, so a row counts as ticked when it
    // carries one.
    return ((TextView) page.findViewById(id)).getCompoundDrawables()[2] != null;
  }

  /**
   * The floating window is recognised among the window manager's views by a TextView whose text
   * ends in /s, so this reports whether that window is up.
   */
  private static boolean windowShown() {
    WindowManagerImpl windows = (WindowManagerImpl) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
    return ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews().stream()
        .anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().endsWith("/s"));
  }

  private void choose(int id, int type) {
    page.findViewById(id).performClick();
    // A short idle lets work posted by the click finish before the preference and ticks are read.
    idleUntil(() -> false, 50);
    assertEquals(type, PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", -1));
    // Exactly one row is ticked, the one just clicked.
    assertEquals(id == R.id.alwaysShowTv, ticked(R.id.alwaysShowTv));
    assertEquals(id == R.id.onlyAppShowTv, ticked(R.id.onlyAppShowTv));
    assertEquals(id == R.id.notShow, ticked(R.id.notShow));
  }

  @Test
  public void withOverlayPermissionEachRowStoresItsTypeAndTheServiceFollows() {
    ShadowSettings.setCanDrawOverlays(true);
    // Starting from 2 means the onlyAppShowTv row must be ticked on entry.
    PreferenceUtil.instance.putInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", 2);
    ActivityController<FloatingBallSettingActivity> controller = Robolectric.buildActivity(FloatingBallSettingActivity.class).setup();
    page = controller.get();
    idleUntil(() -> false, 50);
    assertEquals(View.VISIBLE, page.findViewById(R.id.authorizedLay).getVisibility());
    assertEquals(View.GONE, page.findViewById(R.id.unAuthorizedLay).getVisibility());
    assertTrue(ticked(R.id.onlyAppShowTv));

    choose(R.id.alwaysShowTv, 1);
    assertTrue(windowShown());
    choose(R.id.notShow, 3);
    assertEquals(false, windowShown());
    choose(R.id.onlyAppShowTv, 2);

    // Counted while the screen is still open, so leaving it is shown to drop exactly one bound
    // connection.
    int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
    controller.pause().stop().destroy();
    assertEquals("leaving the screen unbinds the service", bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());
  }

  @Test
  public void withoutPermissionTheSettingsOpenAndTheAnswerDecides() {
    page = Robolectric.buildActivity(FloatingBallSettingActivity.class).setup().get();
    assertEquals(View.VISIBLE, page.findViewById(R.id.unAuthorizedLay).getVisibility());
    page.findViewById(R.id.authorizedTv).performClick();
    Intent settings = shadowOf(page).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());

    // A cancelled result stores 0 and shows the permission toast.
    shadowOf(page).receiveResult(settings, Activity.RESULT_CANCELED, null);
    assertEquals(0, PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", -1));
    assertEquals(page.getString(R.string.permission_result), Host.lastToast());

    ShadowSettings.setCanDrawOverlays(true);
    // When the permission arrives with no row tapped beforehand, type 1 and the always-show row
    // are applied.
    shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals(1, PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", -1));
    assertEquals(View.VISIBLE, page.findViewById(R.id.authorizedLay).getVisibility());
    assertTrue(ticked(R.id.alwaysShowTv));

    // With the permission revoked again, tapping a row opens the settings instead. The tapped
    // row's type 2 is kept and applied once the grant comes back, which removes the tick from the
    // always-show row.
    ShadowSettings.setCanDrawOverlays(false);
    page.findViewById(R.id.onlyAppShowTv).performClick();
    settings = shadowOf(page).getNextStartedActivityForResult().intent;
    ShadowSettings.setCanDrawOverlays(true);
    shadowOf(page).receiveResult(settings, Activity.RESULT_OK, null);
    assertEquals("the row tapped before the grant is the one applied", 2, PreferenceUtil.instance.getInt("KEY_SHOW_NET_FLOW_WINDOW_TYPE", -1));
    assertEquals(false, ticked(R.id.alwaysShowTv));
    assertTrue(ticked(R.id.onlyAppShowTv));
  }
}
