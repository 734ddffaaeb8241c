/*
 * Runs HomeActivity in Robolectric against a BackendServer started per test, with the first page,
 * BatteryChangeFragment, fed by that server. setUp clears the tap gates, runs InitTask until its
 * callback fires, takes the server's first user, and turns the sign-in popup off unless a test
 * turns it back on. The helpers look for shown text in the activity or in showing dialogs, tap it,
 * and wait for dialog fragments in the page's child fragment manager, always through idleUntil so
 * the server's answers can arrive. The tests then check the display, dialog queueing, rewards,
 * permissions and the sign-in and withdraw chains.
 */
package com.garrilix.walk.home.fragment;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import com.garrilix.common.bean.walk.HomeRewardVideoTaskEvent;
import com.garrilix.common.bean.walk.ShowCountDownDialogEvent;
import com.garrilix.common.event.TaskEventCode;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.walk.dialog.CountDownDialogFragment;
import com.garrilix.walk.dialog.DialogAskPermission;
import com.garrilix.walk.dialog.GoldDialogFragment;
import com.garrilix.walk.dialog.HelpDialogFragment;
import com.garrilix.walk.dialog.RedBatteryDialogFragment;
import com.garrilix.walk.dialog.RedPackAnswerDialogFragment;
import com.garrilix.walk.dialog.ShowGoldDialogFragment;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.ydyb.activity.PhoneBoostActivity;
import java.util.ArrayList;
import java.util.List;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import server.BackendServer;
import unnamed.InitTask;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.widget.EditText;
import com.garrilix.common.bean.walk.MainHeaderTaskBean;
import com.garrilix.walk.auth.activity.MessageAuthActivity;
import com.garrilix.walk.dialog.TxGuideDialogFragment;
import com.garrilix.walk.home.activity.AtmWithDrawActivity;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.robolectric.shadows.ShadowActivity;
import unnamed.ConfigUtil;
import unnamed.PreferenceUtil;
import unnamed.RequestHelper;
import unnamed.WeChatLogin;

/** The reward home page (首页 of HomeActivity) over the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BatteryChangeFragmentTest {
  @Rule public final Backend backend = new Backend();
  private final Application app = RuntimeEnvironment.getApplication();
  private ActivityController<HomeActivity> controller;
  private HomeActivity home;
  private BackendServer.User user;
  /**
   * The last permission request already answered, so the next answer waits for a different
   * request.
   */
  private ShadowActivity.PermissionsRequest answered;

  @Before
  public void setUp() {
    Host.resetClickGates();
    // An array so the lambda can set it; any callback from InitTask counts as done.
    boolean[] registered = {false};
    new InitTask((tag, msg) -> registered[0] = true).start();
    idleUntil(() -> registered[0], 10_000);
    // The test's user: tests set its gold before the page loads and read its gold and flags after
    // the page acts.
    user = backend.server.users.values().iterator().next();
    backend.server.home.addProperty("sign_pop_switch", false);
  }

  /** Starts the home and waits for the backend's home data on its first page. */
  BatteryChangeFragment start() {
    controller = Robolectric.buildActivity(HomeActivity.class).setup();
    home = controller.get();
    // The gold label showing the user's gold proves the backend's home data reached the page.
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 " + user.gold) != null, 10_000);
    return (BatteryChangeFragment) home.getSupportFragmentManager().getFragments().get(0);
  }

  /** The shown view whose text is this: in the dialogs on top first, then the activity. */
  static TextView text(View view, String text) {
    // Depth-first in child order; isShown also leaves out views under a hidden parent.
    if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
      return (TextView) view;
    }
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        TextView found = text(((ViewGroup) view).getChildAt(i), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  static TextView find(String text) {
    List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
    // From the last shown dialog back, so the topmost match wins and dismissed dialogs are
    // skipped.
    for (int i = dialogs.size() - 1; i >= 0; i--) {
      if (dialogs.get(i).isShowing()) {
        TextView found = text(dialogs.get(i).getWindow().getDecorView(), text);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  @After
  public void tearDown() {
    // Null only when a test failed before start.
    if (controller != null) {
      controller.pause().stop().destroy();
    }
  }

  /** Taps the view that reads text in a popup, once it shows. */
  static void tap(String text) {
    idleUntil(() -> find(text) != null, 10_000);
    // If the text never showed, find returns null and the tap fails the test.
    find(text).performClick();
    // A fixed wait of about 50 ms for the tap's work.
    idleUntil(() -> false, 50);
  }

  /** Taps the home's control that reads text, later than a repeat's gate. */
  void tapHome(String text) {
    // Clears the gates so a repeated tap is not dropped; only the activity's views are searched,
    // not dialogs.
    Host.resetClickGates();
    text(home.getWindow().getDecorView(), text).performClick();
  }

  static void post(Object event) {
    // Handlers of posted events may pass the same gates, so they are cleared first.
    Host.resetClickGates();
    EventBus.getDefault().post(event);
  }

  <T extends DialogFragment> T dialog(BatteryChangeFragment page, Class<T> type) {
    idleUntil(() -> shown(page, type) != null, 10_000);
    return shown(page, type);
  }

  static <T extends DialogFragment> T shown(BatteryChangeFragment page, Class<T> type) {
    for (Fragment f : page.getChildFragmentManager().getFragments()) {
      // Only dialog fragments whose dialog is showing count.
      if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
        return type.cast(f);
      }
    }
    return null;
  }

  static String message(DialogFragment dialog) {
    // The page's dialogs carry their text in the standard message view.
    return ((TextView) dialog.getDialog().findViewById(android.R.id.message)).getText().toString();
  }

  @Test
  public void homeShowsBatteryAndTheBackendsGold() {
    // Set before start, so the home data carries it; the battery broadcast is sticky, so the page
    // reads it on start.
    user.gold = 1234;
    Host.battery(64, BatteryManager.BATTERY_STATUS_CHARGING);
    start();
    // The label combines the level 64 with the charging status.
    assertNotNull(text(home.getWindow().getDecorView(), "电量 64%  充电中"));
    assertNotNull(text(home.getWindow().getDecorView(), "我的金币 1234"));
  }

  @Test
  public void goldDialogsShowOneAtATimeAndWaitForTheSavedStateToGo() {
    BatteryChangeFragment page = start();
    post(new TaskEventCode(TaskEventCode.TYPE_DEFAULT, "red", "80", "恭喜获得", "80金币"));
    assertEquals("80金币", message(dialog(page, GoldDialogFragment.class)));
    dialog(page, GoldDialogFragment.class).dismiss();

    page.onChargeReward(100);
    assertEquals("100金币", message(dialog(page, ShowGoldDialogFragment.class)));
    // The second charge reward would otherwise fall within the gate the first one passed.
    Host.resetClickGates();
    page.onChargeReward(200);
    post(new TaskEventCode(TaskEventCode.TYPE_DEFAULT, "red", "90", "恭喜获得", "90金币"));
    // Neither the 200 dialog nor the 90 gold dialog appears while the 100 dialog is up.
    idleUntil(() -> false, 200);
    assertEquals("the second waits", "100金币", message(shown(page, ShowGoldDialogFragment.class)));
    assertEquals("a gold task waits too: one dialog at a time", 1, page.getChildFragmentManager().getFragments().stream()
        .filter(f -> f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()).count());
    shown(page, ShowGoldDialogFragment.class).dismiss();
    // Dismissing lets the queue go on in arrival order: 200 first, then the gold task's 90.
    idleUntil(() -> shown(page, ShowGoldDialogFragment.class) != null && message(shown(page, ShowGoldDialogFragment.class)).equals("200金币"), 10_000);
    shown(page, ShowGoldDialogFragment.class).dismiss();
    idleUntil(() -> shown(page, ShowGoldDialogFragment.class) == null, 10_000);
    assertEquals("90金币", message(dialog(page, GoldDialogFragment.class)));
    dialog(page, GoldDialogFragment.class).dismiss();

    // After the state is saved the dialog cannot be committed, so the 300 reward is held until the
    // activity starts and resumes again.
    controller.pause().saveInstanceState(new Bundle()).stop();
    Host.resetClickGates();
    page.onChargeReward(300);
    idleUntil(() -> false, 200);
    assertNull(shown(page, ShowGoldDialogFragment.class));
    controller.start().resume();
    assertEquals("300金币", message(dialog(page, ShowGoldDialogFragment.class)));
  }

  @Test
  public void chargeRewardGoesThroughTheAdToTheBackendUntilTheDailyLimit() {
    // A limit of one charge reward a day, so the second charged tap hits the limit.
    backend.server.home.addProperty("reward_limit", 1);
    Host.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
    BatteryChangeFragment page = start();
    tapHome("充电赚钱");
    assertEquals("100金币", message(dialog(page, ShowGoldDialogFragment.class)));
    // The backend credited the user, and the home label follows after the dialog closes.
    assertEquals(100, user.gold);
    dialog(page, ShowGoldDialogFragment.class).dismiss();
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 100") != null, 10_000);

    String limit = "今日充电赚钱已达上限,请明日继续";
    Host.battery(50, BatteryManager.BATTERY_STATUS_DISCHARGING);
    tapHome("充电赚钱");
    idleUntil(() -> false, 500);
    // Tapping while discharging shows nothing at all.
    assertNull("no warning while not charging", Host.lastToast());
    Host.battery(50, BatteryManager.BATTERY_STATUS_CHARGING);
    for (int i = 0; i < 2; i++) {
      tapHome("充电赚钱");
      idleUntil(() -> Host.lastToast() != null, 2_000);
    }
    assertEquals(limit, Host.lastToast());
    // Two charged taps past the limit give one toast, no dialog and no more gold.
    assertEquals("the warning shows once", 1, ShadowToast.shownToastCount());
    assertEquals(100, user.gold);
    assertNull(shown(page, ShowGoldDialogFragment.class));
  }

  @Test
  public void boostAsksForUsageAccessFirst() {
    AppOpsManager appOps = app.getSystemService(AppOpsManager.class);
    // With usage access ignored the page asks for it and starts nothing.
    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_IGNORED);
    BatteryChangeFragment page = start();
    tapHome("一键加速");
    dialog(page, DialogAskPermission.class);
    assertNull(shadowOf(app).getNextStartedActivity());

    shadowOf(appOps).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
    tapHome("一键加速");
    // Once allowed, the same tap starts the boost activity.
    assertEquals(PhoneBoostActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
  }

  @Test
  public void eachTriggerShowsItsDialogAndRewardsRefreshTheHome() {
    BatteryChangeFragment page = start();
    tapHome("帮助");
    dialog(page, HelpDialogFragment.class).dismiss();

    post(new ShowCountDownDialogEvent(true, 125, "power"));
    // 125 seconds is 2 minutes 5 seconds, shown as 02:05.
    assertEquals("02:05 后可再次领取", message(dialog(page, CountDownDialogFragment.class)));
    dialog(page, CountDownDialogFragment.class).dismiss();

    tapHome("电池红包");
    RedBatteryDialogFragment redBattery = dialog(page, RedBatteryDialogFragment.class);
    Host.resetClickGates();
    ((AlertDialog) redBattery.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    assertEquals("20金币", message(dialog(page, GoldDialogFragment.class)));
    dialog(page, GoldDialogFragment.class).dismiss();
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 20") != null, 10_000);
    assertNotNull("closing the gold dialog refreshes", text(home.getWindow().getDecorView(), "我的金币 20"));

    tapHome("答题红包");
    RedPackAnswerDialogFragment answer = dialog(page, RedPackAnswerDialogFragment.class);
    Host.resetClickGates();
    ((AlertDialog) answer.getDialog()).getListView().performItemClick(null, 0, 0);
    assertEquals("the floating red pack after the reward ad", "50金币", message(dialog(page, ShowGoldDialogFragment.class)));
    // 20 from the red battery plus 50 from the answer reward is 70.
    assertEquals(70, user.gold);
    dialog(page, ShowGoldDialogFragment.class).dismiss();

    post(new HomeRewardVideoTaskEvent(HomeRewardVideoTaskEvent.POSITION_FLOW_REWARD_TASK, "flow", 1));
    // The flow reward task brings the gold from 70 to 90, and the home refreshes to show it.
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 90") != null, 10_000);
    assertNotNull("a reward task refreshes", text(home.getWindow().getDecorView(), "我的金币 90"));
  }

  /** Answers the permission request the page made last, as the user would. */
  void answerPermissions(boolean grant) {
    // Robolectric does not deliver results itself, so the request is granted on the shadow app
    // when asked, and the result is passed to the activity directly.
    idleUntil(() -> shadowOf(home).getLastRequestedPermission() != answered, 5_000);
    ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
    answered = request;
    if (grant) {
      shadowOf(app).grantPermissions(request.requestedPermissions);
    }
    int[] results = new int[request.requestedPermissions.length];
    java.util.Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
    home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    idleUntil(() -> false, 100);
  }

  /** The page started for a result last, other than a permission request; or null. */
  Intent startedForResult() {
    ShadowActivity.IntentForResult started;
    // Drains the queue, skipping intents without a component or from a package containing
    // "permission"; skipped and returned entries are consumed.
    while ((started = shadowOf(home).getNextStartedActivityForResult()) != null) {
      if (started.intent.getComponent() != null && !started.intent.getComponent().getPackageName().contains("permission")) {
        return started.intent;
      }
    }
    return null;
  }

  /** Goes on with the chain to the withdraw guide, and confirms it. */
  void confirmGuide(BatteryChangeFragment page) {
    Host.resetClickGates();
    // Moves the chain on to the withdraw guide, after clearing the gates that the previous step
    // passed.
    page.showNextAd();
    ((AlertDialog) dialog(page, TxGuideDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
  }

  @Test
  public void signPopupSignsInWithoutCalendarPermissionThenRemindersThenTheChainToTheWithdrawPage() {
    backend.server.home.addProperty("sign_pop_switch", true);
    BatteryChangeFragment page = start();
    tap("第1天  3000金币  点击签到");
    // The first permission request after the sign-in tap is granted, then the withdrawal dialog
    // shows ¥0.30.
    answerPermissions(true);
    assertNotNull(find("提现成功"));
    assertNotNull(find("¥0.30"));
    tap("开启签到提醒");
    answerPermissions(true);
    idleUntil(() -> "已成功添加至日历".equals(Host.lastToast()), 10_000);
    try (Cursor events = app.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
      // Granting the reminder request makes the page write 14 events into the calendar provider.
      assertEquals(14, events.getCount());
    }
    tap("知道了");
    ((AlertDialog) dialog(page, TxGuideDialogFragment.class).getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    // The flag reads false once the interstitial was shown.
    assertFalse("the interstitial was shown", PreferenceUtil.INSTANCE.getBoolean("KEY_STEP_CHAPING_FIRST", true));
    idleUntil(() -> false, 300);
    // With no login answer set, confirming the guide starts no page.
    assertNull("WeChat sign-in cancelled", startedForResult());

    // With a login code the guide leads to the withdraw page.
    WeChatLogin.setAnswer("code-1");
    confirmGuide(page);
    Intent[] withdraw = {null};
    idleUntil(() -> (withdraw[0] = startedForResult()) != null, 10_000);
    assertEquals(AtmWithDrawActivity.class.getName(), withdraw[0].getComponent().getClassName());
    confirmGuide(page);
    // The second confirm reuses the same code: the user is bound from the first, and the second
    // reports failure.
    idleUntil(() -> Host.lastToast().startsWith("绑定"), 10_000);
    // The answer is static, so it is cleared for later tests.
    WeChatLogin.setAnswer("");
    assertTrue(user.bindWx);
    assertEquals("a code is good once", "绑定失败，请稍后再试！", Host.lastToast());
  }

  @Test
  public void verificationFirstThenDecliningOffersTheReminderOnce() {
    backend.server.home.addProperty("sign_pop_switch", true);
    backend.server.home.addProperty("verify_sign_in", true);
    // Granted beforehand, so verification needs no permission request.
    shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    start();
    tap("第1天  3000金币  点击签到");
    Intent[] started = {null};
    idleUntil(() -> (started[0] = startedForResult()) != null, 10_000);
    Intent intent = started[0];
    assertEquals(TaskEventCode.POSITION_TX, intent.getIntExtra("position", 0));
    MessageAuthActivity auth = Robolectric.buildActivity(MessageAuthActivity.class, intent).setup().get();
    // The phone field is the second child of the content root's first view.
    EditText phone = (EditText) ((ViewGroup) ((ViewGroup) auth.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
    phone.setText("123");
    text(auth.getWindow().getDecorView(), "验证").performClick();
    idleUntil(() -> Host.lastToast() != null, 10_000);
    // An invalid number gives a toast, and the activity stays open.
    assertFalse(auth.isFinishing());
    phone.setText("13800138000");
    text(auth.getWindow().getDecorView(), "验证").performClick();
    idleUntil(() -> find("提现成功") != null, 10_000);
    // A valid 11-digit number verifies the user on the backend and finishes with RESULT_OK.
    assertEquals(android.app.Activity.RESULT_OK, shadowOf(auth).getResultCode());
    assertTrue(user.verified);

    tap("知道了");
    assertTrue(PreferenceUtil.INSTANCE.getBoolean("KEY_IS_SHOW_TX_NOTIFY", false));
    // Declining the reminder lets the chain go on to the charge-reward hint.
    tap("残忍拒绝");
    assertNotNull("the chain goes on with the charge-reward hint", find("手机充电时点击「充电赚钱」，即可领取金币奖励"));
  }

  @Test
  public void signedTodayShowsNoPopupAndTheChainGoesOn() {
    backend.server.home.addProperty("sign_pop_switch", true);
    boolean[] signed = {false};
    // Signing in on the backend before start means the page finds today already signed.
    RequestHelper.post("signIn", java.util.Collections.singletonMap("day", 1), JsonObject.class, answer -> signed[0] = answer != null);
    idleUntil(() -> signed[0], 10_000);
    start();
    idleUntil(() -> find("手机充电时点击「充电赚钱」，即可领取金币奖励") != null, 5_000);
    assertNull(find("签到领现金"));
    assertNotNull(find("手机充电时点击「充电赚钱」，即可领取金币奖励"));
  }

  @Test
  public void rtaWithdrawShowsTheAmountThenTheInterstitialThenRefreshes() {
    BatteryChangeFragment page = start();
    tapHome("现金红包");
    tap("立即提现");
    assertNotNull(find("提现申请已提交"));
    assertNotNull(find("¥0.30"));
    // Changed before closing, so the refresh after the interstitial shows the new gold.
    user.gold = 777;
    tap("知道了");
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 777") != null, 10_000);
    assertEquals("the interstitial was shown", ConfigUtil.getToday(), PreferenceUtil.INSTANCE.getString("KEY_STEP_CHAPING", ""));
    // After the withdraw the cash red pack entry is gone from the home.
    assertNull(text(home.getWindow().getDecorView(), "现金红包"));

    // A task with jlsp_num 0: tapping withdraw then only refreshes the home.
    page.showRtaWithdraw(new Gson().fromJson("{jlsp_num: 0}", MainHeaderTaskBean.class));
    tap("立即提现");
    user.gold = 888;
    idleUntil(() -> text(home.getWindow().getDecorView(), "我的金币 888") != null, 10_000);
    assertNull("nothing left: only a refresh", find("提现申请已提交"));
  }
}
