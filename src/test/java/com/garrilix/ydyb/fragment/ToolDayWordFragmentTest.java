/*
 * Opens the daily-word fragment in BaseReplaceFragmentActivity against the Backend rule's server.
 * When the server answers, the test checks the title, a lunar month-and-day text, the year's
 * stem-branch and animal line, a quote taken from the server's stub data, and both date formats,
 * and then that the back control finishes the page. With the server stopped, the data fields stay
 * empty but the title still shows. open is called first in each test and sets the page field that
 * the back check reads.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garrilix.mvvm.ui.BaseReplaceFragmentActivity;
import com.garrilix.testing.Backend;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.MainActivity;
import com.garrilix.ydyb.databinding.ToolDayWordFragmentBinding;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.function.Predicate;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ToolDayWordFragmentTest {
  /**
   * The rule supplies the server that answers the page's requests. The second test stops it to see
   * how the page behaves with no response.
   */
  @Rule public final Backend backend = new Backend();
  private BaseReplaceFragmentActivity page;

  /**
   * ToolDayWordFragment is started through the companion helper, which here only records an
   * intent. The activity is then built from that intent, and the fragment placed in R.id.content
   * is looked up to return its binding.
   */
  private ToolDayWordFragmentBinding open() {
    MainActivity host = Robolectric.buildActivity(MainActivity.class).setup().get();
    BaseReplaceFragmentActivity.Companion.start(new ToolDayWordFragment(), host);
    Intent intent = shadowOf(host).getNextStartedActivity();
    page = Robolectric.buildActivity(BaseReplaceFragmentActivity.class, intent).setup().get();
    return ((ToolDayWordFragment) page.getSupportFragmentManager().findFragmentById(R.id.content)).getMDatabind();
  }

  /** Whether a text view of the page shows a text that matches. */
  private static boolean shows(View view, Predicate<String> text) {
    // The search is depth first and stops at the first match. Subclasses of TextView such as
    // buttons are tested too.
    if (view instanceof TextView) {
      return text.test(((TextView) view).getText().toString());
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void showsTodaysLunarDateYearQuoteAndDateAndBackCloses() throws Exception {
    ToolDayWordFragmentBinding binding = open();
    // textViewThree is used as the sign that the response has been bound. The wait gives up after
    // 10 seconds of looper time.
    idleUntil(() -> binding.textViewThree.getText().length() > 0, 10_000);
    View root = binding.getRoot();
    assertEquals("每日一言", ((TextView) binding.titleBar.titleBar.getChildAt(1)).getText().toString());
    // Matches a month name, with an optional leap prefix, followed by a day from 初一 to 三十 in the
    // traditional spelling, for example 腊月廿三.
    assertTrue(shows(root, t -> t.matches("闰?[正二三四五六七八九十冬腊]月(初[一二三四五六七八九十]|十[一二三四五六七八九]|二十|廿[一二三四五六七八九]|三十)")));
    // Matches a stem and branch pair followed by 年属 and one of the twelve animals, for example
    // 甲辰年属龙.
    assertTrue(binding.textViewOne.getText().toString().matches("[甲乙丙丁戊己庚辛壬癸][子丑寅卯辰巳午未申酉戌亥]年属[鼠牛虎兔龙蛇马羊猴鸡狗猪]"));
    // The stub data is read relative to the test's working directory. Any shown text longer than
    // four characters that appears quoted in the JSON counts as the quote, and the length limit
    // keeps short labels from matching by chance.
    String quotes = new String(Files.readAllBytes(Path.of("stubs/server/data/quotes.json")), "UTF-8");
    assertTrue(shows(root, t -> t.length() > 4 && quotes.contains("\"" + t + "\"")));
    Date today = new Date();
    // textViewTwo holds the two-digit day, a newline, a slash and the full weekday name in the
    // China locale.
    assertEquals(new SimpleDateFormat("dd\n/EEEE", Locale.CHINA).format(today), binding.textViewTwo.getText().toString());
    assertEquals(new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(today), binding.textViewThree.getText().toString());

    // Child 0 of the title bar is the back control, and child 1 is the title text checked above.
    binding.titleBar.titleBar.getChildAt(0).performClick();
    assertTrue(page.isFinishing());
  }

  @Test
  public void withTheBackendStoppedThePageStaysEmpty() {
    backend.server.stop();
    ToolDayWordFragmentBinding binding = open();
    // The condition is never true, so this simply idles for the full second and lets the failed
    // request run its course.
    idleUntil(() -> false, 1_000);
    assertEquals("", binding.textViewOne.getText().toString());
    assertEquals("", binding.textViewThree.getText().toString());
    assertEquals("每日一言", ((TextView) binding.titleBar.titleBar.getChildAt(1)).getText().toString());
  }
}
