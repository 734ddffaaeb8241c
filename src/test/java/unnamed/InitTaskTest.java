/*
 * Runs InitTask against the Backend test rule's server and checks what lands in UserManager,
 * PreferenceUtil, ConfigUtil, App and UserConfig. setUp installs fresh ConfigLoader and UserConfig
 * objects and tearDown empties RequestHelper.baseUrl, so config from one test does not carry into
 * the next. Every InitTask reports through the one callback into reports. runInit waits for that
 * running total, which is why a second run in the same test expects 2.
 */
package unnamed;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Message;
import com.garrilix.common.app.App;
import com.garrilix.testing.Backend;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InitTaskTest {
  @Rule public final Backend backend = new Backend();
  private final List<String> reports = new ArrayList<>();
  private final RequestCallback callback = (tag, msg) -> reports.add(msg);

  @Before
  public void setUp() throws Exception {
    ConfigLoader.config = new ConfigLoader.Config();
    UserConfig.instance = new UserConfig();
  }

  @After
  public void tearDown() {
    RequestHelper.baseUrl = "";
  }

  private void runInit(int expectedReports) {
    new InitTask(callback).start();
    idleUntil(() -> reports.size() >= expectedReports, 10_000);
    // Equality rather than at-least, so a run that reported twice also fails.
    assertEquals(expectedReports, reports.size());
  }

  @Test
  public void firstRunRegistersAndSecondRunReusesTheAccount() {
    runInit(1);
    String uid = UserManager.getInstance().getUserId();
    String token = UserManager.getInstance().getToken();
    assertFalse(uid.isEmpty());
    assertFalse(token.isEmpty());
    assertEquals(1, backend.server.users.size());
    assertEquals(uid, backend.server.users.values().iterator().next().uid);

    // The second run must reuse the stored account: the uid and token stay as they were and the
    // server still holds one user.
    runInit(2);
    assertEquals(uid, UserManager.getInstance().readUid());
    assertEquals(token, UserManager.getInstance().getToken());
    assertEquals(1, backend.server.users.size());
  }

  @Test
  public void backendModeAndSwitchesReachTheApp() {
    backend.server.config.addProperty("mode", 2);
    backend.server.config.addProperty("vip", true);
    backend.server.config.addProperty("ad_enabled", true);
    backend.server.config.addProperty("reward_disabled", true);
    JsonArray switches = new JsonArray();
    switches.add(47);
    backend.server.config.add("switches", switches);
    JsonObject user = backend.server.config.getAsJsonObject("user_config");
    user.addProperty("cd_reward_ad", true);
    user.addProperty("app_cp_switch", true);
    runInit(1);

    assertEquals(2, PreferenceUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", -1));
    assertTrue(ConfigUtil.isSwitchOn(47));
    assertFalse(ConfigUtil.isSwitchOn(48));
    assertTrue(App.instance.isVip());
    assertTrue(App.instance.isAdEnabled());
    assertTrue(App.instance.isRewardDisabled());
    assertTrue(UserConfig.instance.isCd_reward_ad());
    assertTrue(UserConfig.instance.isApp_cp_switch());
    assertFalse(UserConfig.instance.getUserData().isBind_wx());

    backend.server.config.remove("mode");
    backend.server.users.values().iterator().next().bindWx = true;
    runInit(2);
    // With mode removed, the run stores 1 under KEY_TO_MAIN_ACTIVITY instead of keeping the
    // earlier 2, and it re-reads the user, whose bind_wx is now true.
    assertEquals(1, PreferenceUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", -1));
    assertTrue(UserConfig.instance.getUserData().isBind_wx());
  }

  @Test
  public void withTheBackendStoppedInitStillReportsAndDefaultsStay() {
    backend.server.stop();
    runInit(1);
    assertEquals("", UserManager.getInstance().getUserId());
    // -1 is the fallback handed to getInt, so this proves the key was never written.
    assertEquals(-1, PreferenceUtil.INSTANCE.getInt("KEY_TO_MAIN_ACTIVITY", -1));
    assertFalse(ConfigUtil.isSwitchOn(47));
    assertFalse(App.instance.isVip());
    assertFalse(UserConfig.instance.isCd_reward_ad());

    // release right after start keeps this run from reporting: after 300 ms of draining, the total
    // is still the first run's single report.
    InitTask released = new InitTask(callback);
    released.start();
    released.release();
    idleUntil(() -> false, 300);
    assertEquals(1, reports.size());
  }

  @Test
  public void refusalsAndUnknownEndpointsReachOnFailWithTheirTag() {
    List<String> failures = new ArrayList<>();
    RequestHelper.Listener listener = new RequestHelper.Listener() {
      @Override public void handleMsg(Message msg) { failures.add("answer"); }
      @Override public void onFail(int tag, String msg) { failures.add(tag + ":" + msg); }
    };
    // RequestHelper is called directly: a register request with no fields is refused and an
    // unknown endpoint fails, and each onFail carries the tag passed in with the refusal message.
    RequestHelper.post("register", Collections.emptyMap(), JsonObject.class, 7, listener);
    RequestHelper.post("nothing", Collections.emptyMap(), JsonObject.class, 8, listener);
    idleUntil(() -> failures.size() >= 2, 10_000);
    assertTrue(failures.toString(), failures.contains("7:device is required"));
    assertTrue(failures.toString(), failures.contains("8:no such endpoint"));
  }
}
