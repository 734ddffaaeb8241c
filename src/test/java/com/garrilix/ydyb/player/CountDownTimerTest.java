/*
 * Drives a CountDownTimer under Robolectric and records, in shared lists, each tick's current
 * value, each state code and whether each callback ran on the main looper. The timer helper wires
 * both listeners into those lists before a test starts the timer. idleUntil then alternates
 * draining the main looper with short real sleeps until a condition holds or the timeout passes.
 * One test checks a full run; the other checks that cancel reports state 2 and that a later start
 * produces nothing.
 */
package com.garrilix.ydyb.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerTest {
  private final List<Long> ticks = new ArrayList<>();
  private final List<Integer> states = new ArrayList<>();
  private final List<Boolean> onMain = new ArrayList<>();

  private CountDownTimer timer(long millis, long interval) {
    CountDownTimer timer = new CountDownTimer(millis, interval);
    timer.setUpdateListener((total, current) -> {
      onMain.add(Looper.myLooper() == Looper.getMainLooper());
      ticks.add(current);
      return Unit.INSTANCE;
    });
    timer.setStateListener(state -> {
      onMain.add(Looper.myLooper() == Looper.getMainLooper());
      states.add(state);
      return Unit.INSTANCE;
    });
    return timer;
  }

  private static void idleUntil(BooleanSupplier done, long timeoutMillis) throws InterruptedException {
    long end = System.currentTimeMillis() + timeoutMillis;
    while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(5);
    }
    // A last drain after the loop picks up callbacks posted during the final sleep or after a
    // timeout.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void ticksFromZeroToTheEndOnTheMainThread() throws Exception {
    timer(200, 50).start();
    idleUntil(() -> states.contains(1), 5_000);
    assertEquals(List.of(0L, 50L, 100L, 150L, 200L), ticks);
    assertEquals(List.of(0, 1), states);
    assertEquals(false, onMain.contains(false));
  }

  @Test
  public void cancelledTimerReportsTwoAndNeverStartsAgain() throws Exception {
    CountDownTimer timer = timer(10_000, 50);
    timer.start();
    idleUntil(() -> ticks.size() >= 2, 5_000);
    timer.cancel();
    Thread.sleep(150);
    // The condition is never true, so this only drains the looper for about 100 ms, letting a late
    // tick or state show up before the check.
    idleUntil(() -> false, 100);
    assertEquals(List.of(0, 2), states);
    int ticked = ticks.size();

    timer.start();
    Thread.sleep(150);
    idleUntil(() -> false, 100);
    assertEquals(List.of(0, 2), states);
    assertEquals(ticked, ticks.size());
  }
}
