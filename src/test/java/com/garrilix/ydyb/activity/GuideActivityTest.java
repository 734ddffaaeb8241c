/*
 * Drives the first-run guide: the agreement dialog, the loop that follows a refusal, the
 * agreement's links, and the permission request that leads to the splash and then a home screen.
 * Helpers find the dialogs through the guide's fragment manager. startNext() plays the system's
 * part by consuming the last started intent from the application shadow, checking its class and
 * building that activity. Each test therefore walks the chain one step at a time. The Backend rule
 * provides the server whose config and users list the tests set and read.
 */
package com.garrilix.ydyb.activity;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import com.garrilix.mvvm.ui.HomeSplashActivity;
import com.garrilix.testing.Backend;
import com.garrilix.testing.Host;
import com.garrilix.walk.home.activity.HomeActivity;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.fragment.UserAgreementDialogFragment;
import com.garrilix.ydyb.fragment.UserReAgreementDialogFragment;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import unnamed.PreferenceUtil;

@RunWith(RobolectricTestRunner.class)
public class GuideActivityTest {
  /**
   * Order matters: the requested permissions are compared as a list, and the result array below
   * holds one grant per entry.
   */
  private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
  @Rule public final Backend backend = new Backend();
  private Application app;
  private GuideActivity guide;

  @Before
  public void setUp() throws Exception {
    app = RuntimeEnvironment.getApplication();
    // Host's click gates are reset, so each test starts with them cleared.
    Host.resetClickGates();
  }

  private UserAgreementDialogFragment agreement() {
    // The dialog can appear after a delay, so this waits up to 3 s before requiring it.
    idleUntil(() -> agreementShowing() != null, 3_000);
    UserAgreementDialogFragment dialog = agreementShowing();
    assertNotNull("agreement dialog", dialog);
    return dialog;
  }

  private UserAgreementDialogFragment agreementShowing() {
    for (Fragment f : guide.getSupportFragmentManager().getFragments()) {
      // Only a fragment whose isAgreed() is true is returned, other fragments are passed over, and
      // null means none has appeared yet.
      if (f instanceof UserAgreementDialogFragment && ((UserAgreementDialogFragment) f).isAgreed()) {
        return (UserAgreementDialogFragment) f;
      }
    }
    return null;
  }

  private AlertDialog secondAsk() {
    UserReAgreementDialogFragment f = (UserReAgreementDialogFragment)
        guide.getSupportFragmentManager().findFragmentByTag("UserReAgreementDialog");
    // Fails at once if the second-ask dialog is not showing.
    assertTrue(f.isShowing());
    return (AlertDialog) f.getDialog();
  }

  /** Starts what the app asked for last, as the system would, and returns it. */
  private Activity startNext(Class<? extends Activity> expected) {
    // Waits up to 10 s for any start, then consumes that intent so the next call sees the one
    // after it.
    idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null, 10_000);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(expected.getName(), intent.getComponent().getClassName());
    return Robolectric.buildActivity(expected, intent).setup().get();
  }

  @Test
  public void agreeAndGrantRunsInitAndReachesTheToolHome() {
    guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    UserAgreementDialogFragment dialog = agreement();
    assertEquals("用户协议和隐私政策", ((TextView) dialog.getView().findViewById(R.id.titleTv)).getText().toString());

    dialog.getView().findViewById(R.id.btn_agree).performClick();
    // Agreeing writes KEY_SHOW_GUIDE false immediately, before the permissions are settled.
    assertFalse(PreferenceUtil.INSTANCE.getBoolean("KEY_SHOW_GUIDE", true));
    PopupWindow popup = shadowOf(app).getLatestPopupWindow();
    assertTrue(popup.isShowing());
    // An explanation popup is shown alongside the permission request, which uses request code
    // 1000.
    assertTrue(((TextView) popup.getContentView().findViewById(R.id.textTv)).getText().toString().contains("读取手机状态"));
    ShadowActivity.PermissionsRequest request = shadowOf(guide).getLastRequestedPermission();
    assertEquals(1000, request.requestCode);
    assertEquals(Arrays.asList(PERMISSIONS), Arrays.asList(request.requestedPermissions));
    // Drops the starts queued so far, so startNext only sees what follows the permission result.
    shadowOf(app).clearNextStartedActivities();

    shadowOf(app).grantPermissions(PERMISSIONS);
    // The result is delivered directly, with 0 for each entry, the value of PERMISSION_GRANTED.
    guide.onRequestPermissionsResult(1000, PERMISSIONS, new int[] {0, 0});
    Activity splash = startNext(HomeSplashActivity.class);
    assertTrue(guide.isFinishing());
    assertFalse(popup.isShowing());
    // The init this path runs registers exactly one user on the server.
    assertEquals(1, backend.server.users.size());
    // The splash is already finishing when taken, having started MainActivity in the default mode.
    assertTrue(splash.isFinishing());
    startNext(MainActivity.class);
  }

  @Test
  public void withPermissionsAlreadyGrantedAnotherBackendModeReachesTheRewardHome() {
    // Backend mode 2 sends the splash on to HomeActivity instead of MainActivity. With the
    // permissions granted beforehand, no request is made.
    backend.server.config.addProperty("mode", 2);
    shadowOf(app).grantPermissions(PERMISSIONS);
    guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    agreement().getView().findViewById(R.id.btn_agree).performClick();
    assertEquals(null, shadowOf(guide).getLastRequestedPermission());
    startNext(HomeSplashActivity.class);
    startNext(HomeActivity.class);
  }

  @Test
  public void refusingAsksAgainWhoseConfirmShowsTheAgreementAndWhoseCancelLeaves() {
    guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    // Cancel brings up a second ask after a delay, and its positive button shows the agreement
    // again. Cancelling again and then choosing negative finishes the guide without starting
    // anything.
    agreement().getView().findViewById(R.id.btn_cancel).performClick();
    idleUntil(() -> false, 1_000);
    secondAsk().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    agreement().getView().findViewById(R.id.btn_cancel).performClick();
    idleUntil(() -> false, 1_000);
    assertFalse(guide.isFinishing());
    secondAsk().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idleUntil(guide::isFinishing, 1_000);
    assertTrue(guide.isFinishing());
    assertTrue(shadowOf(app).peekNextStartedActivity() == null);
  }

  @Test
  public void eachAgreementLinkOpensTheWebPageWithItsAddressAndTitle() {
    guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    TextView content = agreement().getView().findViewById(R.id.contentTv);
    Spanned text = (Spanned) content.getText();
    // Each row holds the character offset of a link in the content text, the expected Url extra,
    // and the expected Title extra, which the linked text must also contain. Offsets 40 and 114
    // both lead to the privacy page.
    String[][] links = {
      {"33", "https://agreement.example/xieyi/sdyonghu/index.html?id=28", "用户协议"},
      {"40", "https://agreement.example/xieyi/yinsi/index.html?id=28", "隐私政策"},
      {"114", "https://agreement.example/xieyi/yinsi/index.html?id=28", "隐私政策"},
      {"455", "https://sdk.agreement.example/sdk/index.html", "第三方SDK"},
    };
    for (String[] link : links) {
      int start = Integer.parseInt(link[0]);
      // Asking for spans over the single character at start finds the span covering that offset,
      // and exactly one is required.
      ClickableSpan[] spans = text.getSpans(start, start + 1, ClickableSpan.class);
      assertEquals(1, spans.length);
      assertTrue(text.subSequence(start, text.getSpanEnd(spans[0])).toString().contains(link[2]));
      spans[0].onClick(content);
      Intent intent = shadowOf(app).getNextStartedActivity();
      assertEquals(FullWebViewActivity.class.getName(), intent.getComponent().getClassName());
      assertEquals(link[1], intent.getStringExtra("Url"));
      assertEquals(link[2], intent.getStringExtra("Title"));
    }
  }
}
