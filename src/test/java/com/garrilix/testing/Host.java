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

  /** The music player is a process-wide object: starts a test with one that nobody initialised. */
  public static void resetMusicPlayer() {
    try {
      for (String name : new String[] {"initialized", "mediaPlayer", "state"}) {
        Field field = GlobalMusicPlayer.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, name.equals("state") ? (Object) 0 : name.equals("initialized") ? (Object) false : null);
      }
    } catch (ReflectiveOperationException e) {
      throw new AssertionError(e);
    }
  }
}
