/*
 * Shows how a caller drives the real-name dialog, the quit dialog and AliAuthHelper.startAuth,
 * leaving each outcome where a test can check it. The real-name answer goes to the log under
 * realName, a quit shows as the activity finishing, and authorization results go to the log under
 * alipay.
 */
package com.weldeza.home.health.dialog;

import android.app.Activity;
import android.util.Log;
import com.garrilix.walk.utils.ali.AliAuthHelper;
import kotlin.Unit;

/** The README's example: a caller opens the real-name dialogs and starts an Alipay authorization. */
public final class RealNameAuthExample {
  private RealNameAuthExample() {}

  /** 确认 reports (1, name, ID number), trimmed; 取消 reports (0, "", ""). The caller closes it. */
  public static RealNameAuthDialog askRealName(Activity activity) {
    // A one-element array lets the listener, created before the dialog, reach it to dismiss; a
    // plain local would not be definitely assigned inside the lambda.
    RealNameAuthDialog[] dialog = new RealNameAuthDialog[1];
    dialog[0] = new RealNameAuthDialog(activity, (code, name, idNumber) -> {
      Log.d("realName", code + " " + name + " " + idNumber);
      dialog[0].dismiss();
      return Unit.INSTANCE;
    });
    dialog[0].show();
    return dialog[0];
  }

  /** Its underlined 退出 dismisses and reports 0; close and continue only dismiss. */
  public static RealNameAuthCloseDialog askToQuit(Activity activity) {
    RealNameAuthCloseDialog dialog = new RealNameAuthCloseDialog(activity, code -> {
      activity.finish();
      return Unit.INSTANCE;
    });
    dialog.show();
    return dialog;
  }

  /** authInfo is the signed request the backend gives; the user's ids come back on success. */
  public static void authorize(Activity activity, String authInfo) {
    AliAuthHelper.INSTANCE.startAuth(activity, authInfo, event -> {
      Log.d("alipay", event.getUserId() + " " + event.getAlipayOpenId() + " " + event.getAuthCode());
      return Unit.INSTANCE;
    }, () -> {
      Log.d("alipay", "failed or cancelled");
      return Unit.INSTANCE;
    });
  }
}
