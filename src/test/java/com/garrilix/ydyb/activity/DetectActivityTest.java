/*
 * Exercises the WiFi safety check screen through its entry paths: from the main screen's tabs,
 * launched bare, and the reward flow selected by the KEY_TO_MAIN_ACTIVITY preference. Each test
 * first fakes the network with wifi(). It then drives the main looper, either with idleUntil on a
 * visible result or with idle() to advance fake time so countdowns run out. The Backend rule
 * supplies the check data, and adsClosed records the EventCode codes the screen posts on the bus.
 */
package com.garrilix.ydyb.activity;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.garrilix.common.event.EventCode;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.ydyb.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowWifiInfo;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class DetectActivityTest {
  /**
   * Filled in arrival order, and only in the test that registers this instance.
   */
  private final List<Integer> adsClosed = new ArrayList<>();
  @Rule public final Backend backend = new Backend();

  @Subscribe
  public void onAd(EventCode event) {
    adsClosed.add(event.getCode());
  }

  @After
  public void tearDown() {
    // Only one test registers, so the check avoids unregistering a subscriber the bus never saw.
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  /** The active network is WiFi "Home", or a network without WiFi. */
  private static void wifi(boolean on) {
    ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
    NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
    if (on) {
      shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
    }
    shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), capabilities);
    WifiInfo info = ShadowWifiInfo.newInstance();
    shadowOf(info).setSSID("Home");
    shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager.class)).setConnectionInfo(info);
  }

  private static String text(DetectActivity page, int id) {
    return ((TextView) page.findViewById(id)).getText().toString();
  }

  private static boolean shown(DetectActivity page, int id) {
    View view = page.findViewById(id);
    return view != null && view.isShown();
  }

  /**
   * Advances the main looper's clock by the given seconds and runs every task that falls due. This
   * is how countdowns are finished without real waiting.
   */
  private static void idle(long seconds) {
    shadowOf(Looper.getMainLooper()).idleFor(seconds, TimeUnit.SECONDS);
  }

  @Test
  public void toolCheckFindsRisksRepairsThemAndTheRepairedNetworkChecksSafe() {
    wifi(true);
    Host.battery(60, BatteryManager.BATTERY_STATUS_DISCHARGING);
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    Host.clickTab(main, "WiFi");
    Host.clickTab(main, "安全");
    // Tapping through the tabs must have started DetectActivity, and building it from that intent
    // keeps any extras the tab passed.
    Intent started = shadowOf(main).getNextStartedActivity();
    DetectActivity page = Robolectric.buildActivity(DetectActivity.class, started).setup().get();
    idleUntil(() -> shown(page, R.id.finishTopTv), 10000);
    // Five check rows, matching the five checks named in the state text, of which two are reported
    // as risks. The button shows its countdown and stays disabled meanwhile.
    assertEquals(5, ((RecyclerView) page.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    assertEquals("存在安全隐患", text(page, R.id.finishTopTv));
    assertEquals("经过5项安全监测，该网络发现2处安全隐患请谨慎上网", text(page, R.id.checkStateTv));
    assertEquals("立即优化(3)", text(page, R.id.checkResultTv));
    assertFalse(page.findViewById(R.id.checkResultTv).isEnabled());

    // Ten seconds of fake time lets the button's countdown run out, which starts the repair, so
    // the texts switch to the safe result.
    idle(10); // the countdown runs out and starts the repair
    assertEquals("安全WiFi", text(page, R.id.finishTopTv));
    assertEquals("经过5项安全监测，该网络未发现安全隐患请放心上网", text(page, R.id.checkStateTv));
    page.findViewById(R.id.checkResultTv).performClick();
    assertEquals("立即上网", text(page, R.id.checkResultTv));
    // The click finishes the page. Once the looper runs, the main screen shows its first tab
    // selected.
    assertTrue(page.isFinishing());
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(((android.view.ViewGroup) main.findViewById(R.id.tabBar)).getChildAt(0).isSelected());

    // A fresh launch without extras already shows the safe title, so the repaired state outlives
    // the activity that produced it.
    DetectActivity again = Robolectric.buildActivity(DetectActivity.class).setup().get();
    idleUntil(() -> shown(again, R.id.finishTopTv), 10000);
    assertEquals("安全WiFi", text(again, R.id.finishTopTv));
  }

  @Test
  public void withoutWifiTheCheckShowsTheNoWifiLayout() {
    wifi(false);
    DetectActivity page = Robolectric.buildActivity(DetectActivity.class).setup().get();
    assertTrue(shown(page, R.id.no_wifi_lay));
    assertFalse(shown(page, R.id.wifiLay));
  }

  @Test
  public void anEmptyCheckFromTheBackendStartsNoDetection() {
    wifi(true);
    // With the backend's check list emptied, the tool path never shows the finish title and the
    // reward path never offers the optimise button.
    backend.server.wifiSafe.asList().clear();
    ActivityController<DetectActivity> tool = Robolectric.buildActivity(DetectActivity.class).setup();
    // About 1.5 s of real looping for the backend reply, then ten seconds of fake time so that any
    // countdown would already have fired.
    idleUntil(() -> false, 1_500);
    idle(10);
    assertFalse(shown(tool.get(), R.id.finishTopTv));
    tool.pause().stop().destroy();

    // Writing 2 here puts DetectActivity into the reward flow also used by the two tests below.
    PreferenceUtil.instance.putInt("KEY_TO_MAIN_ACTIVITY", 2);
    ActivityController<DetectActivity> reward = Robolectric.buildActivity(DetectActivity.class).setup();
    idleUntil(() -> false, 1_500);
    idle(10);
    assertFalse(text(reward.get(), R.id.checkResultTv).startsWith("立即优化"));
    reward.pause().stop().destroy();
  }

  @Test
  public void theRewardCheckKeepsWorkingWhenItsViewIsRebuilt() {
    wifi(true);
    PreferenceUtil.instance.putInt("KEY_TO_MAIN_ACTIVITY", 2);
    ActivityController<DetectActivity> reward = Robolectric.buildActivity(DetectActivity.class).setup();
    Fragment detect = reward.get().getSupportFragmentManager().findFragmentById(R.id.content);
    // Detaching and reattaching the fragment destroys and rebuilds its view while keeping the
    // fragment itself. The check must still deliver its result to the new view.
    reward.get().getSupportFragmentManager().beginTransaction().detach(detect).commitNow();
    reward.get().getSupportFragmentManager().beginTransaction().attach(detect).commitNow();
    idleUntil(() -> text(reward.get(), R.id.checkResultTv).startsWith("立即优化"), 10000);
    assertEquals("当前WiFi存在安全风险", text(reward.get(), R.id.checkTv));
    reward.pause().stop().destroy();
  }

  @Test
  public void rewardCheckOffersTheRewardThenTheAdsAndHoldsBackUntilSafe() {
    wifi(true);
    PreferenceUtil.instance.putInt("KEY_TO_MAIN_ACTIVITY", 2);
    PreferenceUtil.instance.putLong("KEY_FIRST_START", System.currentTimeMillis() - TimeUnit.DAYS.toMillis(2));
    EventBus.getDefault().register(this);
    // The IsWiFiGuide extra opens on a start layout that names the current network, instead of
    // checking at once.
    DetectActivity page = Robolectric.buildActivity(DetectActivity.class,
        new Intent(RuntimeEnvironment.getApplication(), DetectActivity.class).putExtra("IsWiFiGuide", true)).setup().get();
    idleUntil(() -> shown(page, R.id.startLay), 10000);
    assertEquals("当前连接WiFi网络：Home", text(page, R.id.currentNetTv));
    // Back is ignored before the check has been run.
    page.onBackPressed();
    assertFalse(page.isFinishing());

    page.findViewById(R.id.startCheckTv).performClick();
    idle(1);
    // Matches one or two digits followed by %, with any text around them, such as 12%, showing
    // that the check is running one second after the tap.
    assertTrue(text(page, R.id.checkProgressTv).matches("\\D*\\d{1,2}%.*"));
    idleUntil(() -> text(page, R.id.checkResultTv).startsWith("立即优化"), 10000);
    assertEquals("当前WiFi存在安全风险", text(page, R.id.checkTv));
    Fragment detect = page.getSupportFragmentManager().findFragmentById(R.id.content);
    // The tips dialog lives in the detect fragment's child manager under this tag, not in the
    // activity's manager.
    DialogFragment tips = (DialogFragment) detect.getChildFragmentManager().findFragmentByTag("showTipsDialog");
    assertTrue(tips.getDialog().isShowing());
    // Nothing is posted while the tips dialog is open. Dismissing it posts CONTINUE_TO_MAIN and
    // then 1016, in that order.
    assertTrue(adsClosed.isEmpty());
    tips.dismiss();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(List.of(EventCode.CONTINUE_TO_MAIN, 1016), adsClosed);

    // Back stays blocked while risks remain. After the countdown's repair and one more second,
    // back finishes the page and starts HomeActivity.
    page.onBackPressed();
    assertFalse(page.isFinishing());
    idleUntil(() -> text(page, R.id.checkTv).equals("WiFi已优化"), 10000); // the countdown starts the repair
    idle(1);
    page.onBackPressed();
    assertTrue(page.isFinishing());
    assertEquals(com.garrilix.walk.home.activity.HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
  }
}
