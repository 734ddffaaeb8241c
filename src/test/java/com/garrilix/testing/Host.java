package com.garrilix.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Lets the main looper run, its clock going on as real time does, while background work completes. */
public final class Host {
  private Host() {}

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
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** Taps the tab of the home's bottom bar that reads title. */
  public static void clickTab(Activity home, String title) {
    ViewGroup bar = home.findViewById(com.garrilix.ydyb.R.id.tabBar);
    for (int i = 0; i < bar.getChildCount(); i++) {
      if (((TextView) bar.getChildAt(i)).getText().toString().equals(title)) {
        bar.getChildAt(i).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return;
      }
    }
    throw new AssertionError("no tab " + title);
  }
}
