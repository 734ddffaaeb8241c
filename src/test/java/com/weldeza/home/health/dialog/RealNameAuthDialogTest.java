/*
 * Exercises the real-name dialogs through RealNameAuthExample and the Alipay authorization through
 * AliAuthHelper, on a Robolectric activity that JUnit builds afresh for each test. Dialog results
 * are read back from the log lines the example writes under the tag realName. The close dialog's
 * outcome is read from whether the activity is finishing, and authorization results from which
 * callback fires. Answers come from the AuthTask stub, whose answer tearDown resets to null after
 * every test.
 */
package com.weldeza.home.health.dialog;

import static com.garrilix.testing.Host.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.widget.EditText;
import android.widget.TextView;
import com.alipay.sdk.app.AuthTask;
import com.garrilix.common.app.App;
import com.garrilix.testing.Host;
import com.garrilix.walk.utils.ali.AliAuthHelper;
import com.weldeza.home.R;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import kotlin.Unit;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RealNameAuthDialogTest {
  private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

  @After
  public void tearDown() {
    AuthTask.setAnswer(null);
  }

  private static List<String> logs(String tag) {
    List<String> messages = new ArrayList<>();
    ShadowLog.getLogsForTag(tag).forEach(log -> messages.add(log.msg));
    return messages;
  }

  private static void click(RealNameAuthDialog dialog, int id) {
    Host.resetClickGates();
    dialog.findViewById(id).performClick();
  }

  @Test
  public void realNameDialogReportsTheTrimmedInputsOrACancel() {
    RealNameAuthDialog dialog = RealNameAuthExample.askRealName(activity);
    assertTrue(dialog.isShow());
    ((EditText) dialog.findViewById(R.id.etName)).setText("  张三 ");
    ((EditText) dialog.findViewById(R.id.etIdCard)).setText(" 11010519491231002X ");
    click(dialog, R.id.btnConfirm);
    assertFalse(dialog.isShow());
    dialog.show();
    ((EditText) dialog.findViewById(R.id.etName)).setText(" ");
    ((EditText) dialog.findViewById(R.id.etIdCard)).setText("");
    click(dialog, R.id.btnConfirm);
    dialog.show();
    click(dialog, R.id.btnCancel);
    // Lines read code, name, ID number: padded inputs come back trimmed, a blank name with an
    // empty ID gives 1 and two empty fields, and cancel gives 0 and two empty fields.
    assertEquals(List.of("1 张三 11010519491231002X", "1  ", "0  "), logs("realName"));
  }

  @Test
  public void closeDialogQuitsOnlyThroughTheUnderlinedQuit() {
    RealNameAuthCloseDialog dialog = RealNameAuthExample.askToQuit(activity);
    TextView quit = dialog.findViewById(R.id.tvQuit);
    assertTrue((quit.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
    // Close and continue must each dismiss without finishing; the dialog is shown again before the
    // next button and before the quit click.
    for (int id : new int[] {R.id.btnClose, R.id.btnContinue}) {
      dialog.findViewById(id).performClick();
      assertFalse(dialog.isShow());
      assertFalse(activity.isFinishing());
      dialog.show();
    }
    quit.performClick();
    assertFalse(dialog.isShow());
    assertTrue(activity.isFinishing());
  }

  /** Starts an authorization and waits for its answer: the event's ids, or "failed"; and the flag then. */
  private List<Object> authorize(Activity caller, String authInfo) {
    List<Object> answer = new ArrayList<>();
    AliAuthHelper.INSTANCE.startAuth(caller, authInfo, event -> {
      answer.add(event.getUserId() + " " + event.getAlipayOpenId() + " " + event.getAuthCode());
      answer.add(App.instance.isAuthorizing());
      return Unit.INSTANCE;
    }, () -> {
      answer.add("failed");
      answer.add(App.instance.isAuthorizing());
      return Unit.INSTANCE;
    });
    // Waits up to 10 s for either callback; each adds two entries, so the list is compared whole.
    idleUntil(() -> !answer.isEmpty(), 10000);
    return answer;
  }

  @Test
  public void alipayAuthorizationFailsUnlessAlipayAnswersSuccess() {
    // An empty authInfo and the stub's default cancelled answer both fail, and isAuthorizing is
    // already false inside the failure callback.
    assertEquals(List.of("failed", false), authorize(activity, ""));
    assertEquals(List.of("failed", false), authorize(activity, "app_id=2021&method=auth"));

    // A 9000 status with a result carrying auth_code A1, user_id U1 and alipay_open_id O1 reaches
    // the success callback as U1 O1 A1.
    AuthTask.setAnswer(Map.of("resultStatus", "9000", "memo", "",
        "result", "success=true&result_code=200&auth_code=A1&user_id=U1&alipay_open_id=O1"));
    assertEquals(List.of("U1 O1 A1", false), authorize(activity, "app_id=2021&method=auth"));

    // Once the activity is finishing, the same request fails although the success answer is still
    // set.
    activity.finish();
    assertEquals(List.of("failed", false), authorize(activity, "app_id=2021&method=auth"));
  }
}
