/*
 * Stand-in for the Alipay SDK's authorization, a sign-in service that is not rebuilt: every
 * authorization answers "cancelled" (resultStatus 6001) unless a test's own call to setAnswer
 * gives another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    private static Map<String, String> answer;

    public AuthTask(Activity activity) {
    }

    /** For tests: the answer every later authorization gives; null restores "cancelled". */
    public static void setAnswer(Map<String, String> answer) {
        AuthTask.answer = answer;
    }

    /** Blocks like the SDK does while the user is in the Alipay flow, then answers. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        // Ignores both arguments and opens no Alipay screen; the SDK's authV2 runs the user's
        // sign-in first.
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> cancelled = new HashMap<>();
        cancelled.put("resultStatus", "6001");
        cancelled.put("memo", "用户取消");
        cancelled.put("result", "");
        return cancelled;
    }
}
