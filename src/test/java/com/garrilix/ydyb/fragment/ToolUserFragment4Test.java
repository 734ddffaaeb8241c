/*
 * Builds ToolUserActivity after InitTask reports back and waits until the user name is bound. The
 * first test checks the user ID, version and name, the five entries in order, that the animation
 * switch flips its preference both ways, and that the feedback, favourites and each entry start
 * the right activity. The second test checks that a version task item starts nothing, and that
 * DispatchActivity forwards a day-word task to the day-word fragment and forwards an unknown web
 * address with a Url extra before finishing. started consumes one recorded intent per call, so the
 * checks must follow the taps in order.
 */
package com.garrilix.ydyb.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.testing.Backend;
import com.garrilix.walk.home.activity.DispatchActivity;
import com.garrilix.walk.home.activity.UserSettingActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.activity.BatteryMyFavoriteVideoActivity;
import com.garrilix.ydyb.activity.FloatingBallSettingActivity;
import com.garrilix.ydyb.activity.FullWebViewActivity;
import com.garrilix.ydyb.activity.SetMobileFlowActivity;
import com.garrilix.ydyb.activity.ToolSettingActivity;
import com.garrilix.ydyb.activity.ToolUserActivity;
import com.garrilix.ydyb.bean.ToolUserList4;
import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import unnamed.InitTask;
import unnamed.PreferenceUtil;
import unnamed.UserManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp")
public class ToolUserFragment4Test {
  @Rule public final Backend backend = new Backend();
  private Activity page;

  @Before
  public void setUp() throws Exception {
    // The array lets the InitTask callback set a flag that the wait polls. The page is built only
    // after registration completes, and its name field is non-empty within 10 seconds.
    boolean[] registered = {false};
    new InitTask((tag, msg) -> registered[0] = true).start();
    idleUntil(() -> registered[0], 10_000);
    page = Robolectric.buildActivity(ToolUserActivity.class).setup().get();
    idleUntil(() -> ((TextView) page.findViewById(R.id.user_name)).length() > 0, 10_000);
  }

  private String text(int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private Intent started() {
    // Returns null when nothing has been started, which the version-task check relies on.
    return shadowOf(page).getNextStartedActivity();
  }

  @Test
  public void showsTheUserAndEntriesAndOpensEachEntrysPage() {
    String uid = UserManager.getInstance().getUserId();
    assertEquals("用户ID:" + uid, text(R.id.user_id));
    assertEquals("当前版本V1.0.0", text(R.id.tool_version));
    // The displayed name is a fixed prefix followed by the same user ID.
    assertEquals("充电达人" + uid, text(R.id.user_name));
    RecyclerView entries = page.findViewById(R.id.tool_user_RecycerView);
    List<String> shown = new ArrayList<>();
    // Each list child is read as a TextView, so all five entries must be laid out. The fixed
    // w360dp-h800dp size on the class makes that so.
    for (int i = 0; i < entries.getChildCount(); i++) {
      shown.add(((TextView) entries.getChildAt(i)).getText().toString());
    }
    assertEquals(List.of("悬浮窗设置", "流量统计", "关于我们", "注销账号", "每日一言"), shown);

    page.findViewById(R.id.AnimationSwitch).performClick();
    // The default passed to the check is the opposite of the expected value, so a missing
    // preference cannot pass. The first click turns the preference off and the second turns it
    // back on.
    assertFalse(PreferenceUtil.INSTANCE.getBoolean("开启充电动画", true));
    page.findViewById(R.id.AnimationSwitch).performClick();
    assertTrue(PreferenceUtil.INSTANCE.getBoolean("开启充电动画", false));

    page.findViewById(R.id.tool_Feedback).performClick();
    Intent feedback = started();
    assertEquals(FullWebViewActivity.class.getName(), feedback.getComponent().getClassName());
    assertEquals("https://feedback.app.example/index.html", feedback.getStringExtra("Url"));
    page.findViewById(R.id.tool_user_center_layout2).performClick();
    assertEquals(BatteryMyFavoriteVideoActivity.class.getName(), started().getComponent().getClassName());

    Class<?>[] pages = {FloatingBallSettingActivity.class, SetMobileFlowActivity.class, ToolSettingActivity.class,
        UserSettingActivity.class, DispatchActivity.class};
    // List children map in order onto the pages array, for example child 3 maps to
    // UserSettingActivity, which must also receive isTool set to true.
    for (int i = 0; i < pages.length; i++) {
      entries.getChildAt(i).performClick();
      Intent intent = started();
      assertEquals(pages[i].getName(), intent.getComponent().getClassName());
      if (pages[i] == UserSettingActivity.class) {
        assertTrue(intent.getBooleanExtra("isTool", false));
      }
    }
  }

  @Test
  public void aVersionTaskOpensNothingAndDispatchOpensTheTasksPage() {
    ToolUserFragment4 fragment = (ToolUserFragment4) ((ToolUserActivity) page).getSupportFragmentManager().findFragmentById(R.id.content);
    // The item is built from JSON the way the list's data is, with a version task URL. The
    // assertNull shows that clicking it starts no activity.
    fragment.onItemClick(new Gson().fromJson("{\"text\":\"版本更新\",\"url\":\"ydyb://task/version\"}", ToolUserList4.class));
    assertNull(started());

    DispatchActivity.start(page, "dayWord", "ydyb://task/dayWord");
    // DispatchActivity is built from the intent that start recorded. The page it starts must carry
    // ToolDayWordFragment in its "fragment" extra.
    Activity dispatch = Robolectric.buildActivity(DispatchActivity.class, started()).setup().get();
    assertEquals(ToolDayWordFragment.class.getName(), shadowOf(dispatch).getNextStartedActivity().getStringExtra("fragment"));
    DispatchActivity.start(page, "unknown", "https://page.app.example/x.html");
    dispatch = Robolectric.buildActivity(DispatchActivity.class, started()).setup().get();
    // A name it does not know, paired with a web address, is forwarded with a Url extra, and
    // DispatchActivity finishes itself.
    assertNotNull(shadowOf(dispatch).getNextStartedActivity().getStringExtra("Url"));
    assertTrue(dispatch.isFinishing());
  }
}
