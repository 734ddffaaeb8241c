/*
 * Checks that the sign-in reminder utility writes calendar events only once calendar permission is
 * granted, and that turning it off removes them. The test collects answers from two sources into
 * one shared list, in arrival order: the utility's callback, which gives Integer statuses, and the
 * EventBus handler, which gives Booleans. remind() blocks until that list grows or a toast
 * appears. reminders() reads the calendar provider back, so results are compared against what was
 * actually stored.
 */
package com.garrilix.walk.utils.calendarutil;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.database.Cursor;
import android.provider.CalendarContract;
import com.garrilix.common.bean.SignCalendarRemindEvent;
import com.garrilix.testing.Host;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import kotlin.Unit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SignRemindCalendarUtilTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
  /**
   * Mixes Integers from the callback with Booleans from the bus, which is why the expected lists
   * combine values such as 0, 1 and false.
   */
  private final List<Object> answers = new ArrayList<>();

  @Subscribe
  public void onRemind(SignCalendarRemindEvent event) {
    answers.add(event.isEnabled());
  }

  @After
  public void tearDown() {
    // Registration happens inside the test rather than in a @Before, so unregistering here keeps
    // this instance from receiving events posted by a later test.
    EventBus.getDefault().unregister(this);
  }

  private void remind(boolean on) {
    SignRemindCalendarUtil util = new SignRemindCalendarUtil();
    util.setCallBack(status -> {
      answers.add(status);
      return Unit.INSTANCE;
    });
    // Taking the size first lets the wait detect any new answer, even though earlier calls have
    // already filled the list.
    int before = answers.size();
    util.enableRemind(activity, on);
    // Returns on the first new answer or on any toast, bounded at 10000 ms, so a path that reports
    // only through a toast still ends the wait.
    idleUntil(() -> answers.size() > before || Host.lastToast() != null, 10000);
  }

  /** The reminders' start times, in order. */
  private List<Long> reminders() {
    List<Long> starts = new ArrayList<>();
    // Sorting by DTSTART in the query matches the order in which the expected list is built, so
    // the equality check covers both the count and the order.
    try (Cursor cursor = activity.getContentResolver().query(CalendarContract.Events.CONTENT_URI,
        new String[] {CalendarContract.Events.DTSTART}, null, null, CalendarContract.Events.DTSTART)) {
      while (cursor.moveToNext()) {
        starts.add(cursor.getLong(0));
      }
    }
    return starts;
  }

  @Test
  public void remindersOnAddTwoADayForAWeekAndOffRemovesThem() {
    EventBus.getDefault().register(this);
    remind(true);
    // Without calendar permission, the first request answers 0 and writes nothing.
    assertEquals(List.of(0), answers);
    assertTrue("no permission: nothing to find", SignRemindCalendarUtil.Companion.isRemindMissing(activity));

    shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    assertTrue(reminders().isEmpty());
    assertTrue(SignRemindCalendarUtil.Companion.isRemindMissing(activity));
    remind(true);
    // The second enable adds another 1, but the stored list stays at fourteen events, so enabling
    // replaces the events instead of appending to them.
    remind(true); // enabling again leaves no duplicates
    assertEquals(List.of(0, 1, 1), answers);
    // Builds the fourteen expected start times: for each of seven days starting today, one at
    // 09:30 and one at 20:30, using the utility's own toMillis with Calendar.MONTH passed as it
    // stands. For example, i = 0 gives today at 9:30 then 20:30, and i = 6 ends six days later at
    // 20:30.
    List<Long> expected = new ArrayList<>();
    Calendar day = Calendar.getInstance();
    for (int i = 0; i < 7; i++) {
      for (int hour : new int[] {9, 20}) {
        expected.add(SignRemindCalendarUtil.Companion.toMillis(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE), hour, 30));
      }
      day.add(Calendar.DATE, 1);
    }
    assertEquals(expected, reminders());
    assertFalse(SignRemindCalendarUtil.Companion.isRemindMissing(activity));

    remind(false);
    // Turning off adds a single false answer and leaves the provider empty, so isRemindMissing is
    // true again.
    assertEquals(List.of(0, 1, 1, false), answers);
    assertTrue(reminders().isEmpty());
    assertTrue(SignRemindCalendarUtil.Companion.isRemindMissing(activity));
  }
}
