/*
 * Stand-in for signing in with WeChat (the WeChat app and its SDK), which is not rebuilt: the
 * sign-in answers at once as BindWXEvent, "cancelled" (no code) unless a test set a code.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.bean.walk.BindWXEvent;

import org.greenrobot.eventbus.EventBus;

public class WeChatLogin {
    private static String answer = "";

    /** The code the next sign-ins answer with; "" answers cancelled. */
    public static void setAnswer(String code) {
        answer = code;
    }

    static void login(Activity activity, String position) {
        activity.runOnUiThread(() -> EventBus.getDefault().post(new BindWXEvent(answer, position)));
    }
}
