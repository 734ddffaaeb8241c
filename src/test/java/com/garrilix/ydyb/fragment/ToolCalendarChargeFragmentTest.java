/*
 * Records a clock-in for today and then opens the charge calendar page from the home screen's
 * ivCharge button. It checks the monthly count, which day cells carry the mark, that every week
 * row is exactly as tall as its day cell, that the tip text steps through the charge_info array
 * and wraps, and that the back button finishes the page. collectMarkedDays walks the calendar's
 * view tree to gather the labels of the marked days.
 */
package com.garrilix.ydyb.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garrilix.common.bean.walk.ToolClockInBean;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.ClockInManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ToolCalendarChargeFragmentTest {

  /**
   * Walks the view tree depth first. For each visible markIv it reads the dayTv found under the
   * same parent, so the list holds day-of-month labels in layout order. A mark whose parent has no
   * dayTv would throw a NullPointerException.
   */
  private static void collectMarkedDays(View view, List<String> days) {
    if (view.getId() == R.id.markIv && view.getVisibility() == View.VISIBLE) {
      days.add(((TextView) ((ViewGroup) view.getParent()).findViewById(R.id.dayTv)).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        collectMarkedDays(((ViewGroup) view).getChildAt(i), days);
      }
    }
  }

  @Test
  public void todaysClockInIsMarkedAndCountedEveryWeekShowsTipsWrapAndBackCloses() {
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    Calendar today = Calendar.getInstance();
    ToolClockInBean bean = new ToolClockInBean();
    // %tm and %td pad with zeros, so the bean carries the current day as yyyy-MM for the month and
    // yyyy-MM-dd for the date.
    bean.setYm(String.format("%tY-%<tm", today));
    bean.setDate(String.format("%tY-%<tm-%<td", today));
    ClockInManager manager = new ClockInManager(host);
    // The same bean is clocked in twice, so the count of 1 asserted below shows that a repeated
    // day is counted once.
    manager.clockIn(bean);
    manager.clockIn(bean);
    manager.release();

    host.findViewById(R.id.ivCharge).performClick();
    // Under Robolectric the click only records the start intent, and building the activity from
    // getNextStartedActivity is what actually runs the page.
    BaseReplaceFragmentActivity page = Robolectric.buildActivity(BaseReplaceFragmentActivity.class,
        shadowOf(host).getNextStartedActivity()).setup().get();
    assertEquals("本月累计健康充电天数：1天", ((TextView) page.findViewById(R.id.countTv)).getText().toString());
    List<String> marked = new ArrayList<>();
    collectMarkedDays(page.findViewById(R.id.calendar_view), marked);
    // Exactly one marked cell is expected, labelled with today's day number as String.valueOf
    // gives it, for example "5" rather than "05".
    assertEquals(List.of(String.valueOf(today.get(Calendar.DAY_OF_MONTH))), marked);

    ViewGroup calendar = page.findViewById(R.id.calendar_view);
    // The last child of calendar_view is taken as the container whose children are the week rows.
    ViewGroup weeks = (ViewGroup) calendar.getChildAt(calendar.getChildCount() - 1);
    for (int i = 0; i < weeks.getChildCount(); i++) {
      View dayCell = (View) weeks.getChildAt(i).findViewById(R.id.dayTv).getParent();
      // The class-level w360dp-h800dp qualifiers give the layout a real size, so heights are
      // non-zero and rows can be compared to their cells.
      assertTrue(dayCell.getHeight() > 0);
      assertEquals("week " + (i + 1), dayCell.getHeight(), weeks.getChildAt(i).getHeight());
    }

    String[] tips = page.getResources().getStringArray(R.array.charge_info);
    TextView tip = page.findViewById(R.id.healthyInfoTv);
    assertEquals(tips[0], tip.getText().toString());
    assertTrue(tip.getGlobalVisibleRect(new Rect()));
    // The loop makes tips.length clicks, and i % tips.length makes the last expected index 0. With
    // three tips it expects 1, 2, then 0, which proves the text wraps around.
    for (int i = 1; i <= tips.length; i++) {
      page.findViewById(R.id.changeInfoIv).performClick();
      assertEquals(tips[i % tips.length], tip.getText().toString());
    }

    page.findViewById(R.id.backIv).performClick();
    assertTrue(page.isFinishing());
  }
}
