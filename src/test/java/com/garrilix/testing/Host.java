/*
 * Static helpers for Robolectric tests: waiting while the main looper and real time advance
 * together, tapping a bottom tab, resetting process-wide static state by reflection, reading the
 * last toast, and setting the battery through its sticky broadcast.
 */
package com.garrilix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garrilix.common.music.GlobalMusicPlayer;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Lets the main looper run, its clock going on as real time does, while background work completes. */
public final class Host {
  private Host() {}

  /**
   * Alternates 5 ms of looper clock with 5 ms of real sleep, so background threads progress and
   * the results they post run. Reaching the timeout is not a failure: callers check afterwards,
   * and a condition of false gives a plain wait of about that long.
   */
  public static void idleUntil(BooleanSupplier done, long timeoutMillis) {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
      try {
        Thread.sleep(5);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
    }
    // Runs whatever is already due once the loop ends.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the tab of the home's bottom bar that reads title. */
  public static void clickTab(Activity home, String title) {
    // Every child of the bar is cast to TextView, so the bar must hold only text tabs.
    ViewGroup bar = home.findViewById(com.garrilix.ydyb.R.id.tabBar);
    for (int i = 0; i < bar.getChildCount(); i++) {
      if (((TextView) bar.getChildAt(i)).getText().toString().equals(title)) {
        bar.getChildAt(i).performClick();
        // Runs the work the click posted before returning; a title with no tab throws
        // AssertionError.
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no tab " + title);
  }

  /** The music player is a process-wide object: starts a test with one that nobody initialised. */
  public static void resetMusicPlayer() {
    try {
      for (String name : new String[] {"initialized", "mediaPlayer", "state"}) {
        Field field = GlobalMusicPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        // The fields are static (set with a null target): state back to 0, initialized to false,
        // mediaPlayer to null; a missing field name throws AssertionError.
        field.set(null, name.equals("state") ? (Object) 0 : name.equals("initialized") ? (Object) false : null);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The tap gates are process-wide: starts a test with none passed yet. */
  public static void resetClickGates() {
    try {
      Field gates = unnamed.ClickUtil.class.getDeclaredField("LAST_PASSED");
      gates.setAccessible(true);
      ((java.util.Map<?, ?>) gates.get(null)).clear();
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }

  /** The text of the toast shown last (the app's toasts carry their own view). */
  public static String lastToast() {
    android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
    // Null when no toast has been shown yet.
    return toast == null ? null
        : ((TextView) toast.getView().findViewById(com.garrilix.common.R.id.textView)).getText().toString();
  }

  /** Sets the battery as the system reports it: the sticky battery broadcast. */
  public static void battery(int level, int status) {
    // A scale of 100 makes level a percentage; temperature and voltage are always 325 and 4123.
    // Being sticky, the broadcast is also what a later read of the battery state gets.
    org.robolectric.RuntimeEnvironment.getApplication().sendStickyBroadcast(
        new android.content.Intent(android.content.Intent.ACTION_BATTERY_CHANGED)
            .putExtra(android.os.BatteryManager.EXTRA_LEVEL, level).putExtra(android.os.BatteryManager.EXTRA_SCALE, 100)
            .putExtra(android.os.BatteryManager.EXTRA_STATUS, status)
            .putExtra(android.os.BatteryManager.EXTRA_TEMPERATURE, 325).putExtra(android.os.BatteryManager.EXTRA_VOLTAGE, 4123));
  }
}
