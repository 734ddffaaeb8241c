/*
 * Drives a day's sign-in: it stores the day, checks READ_PHONE_STATE, and posts the sign-in
 * request, reporting each outcome through the callback. After code 2 or 3 the caller asks or
 * verifies and then calls back in, and the stored day is posted again. The callback has to be set
 * before signIn.
 */
package com.garrilix.walk.auth;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.garrilix.common.bean.SignInDataHomeBean;
import com.garrilix.common.bean.walk.WithdrawResult;

import java.util.Collections;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import unnamed.RequestHelper;

/**
 * Signs in a day and withdraws its gold through the backend. The callback gets 1 with the
 * WithdrawResult, 2 when READ_PHONE_STATE must be asked for first, 3 when the user must be
 * verified first, and 0 with the reason when it failed; onPermissionGranted and onUserVerified
 * go on with the day.
 */
public class TxSignInHelper {
    private final Activity activity;
    private Function2<Integer, Object, Unit> callback;
    private SignInDataHomeBean.DailyGold day;

    public TxSignInHelper(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(Function2<Integer, Object, Unit> callback) {
        this.callback = callback;
    }

    public void signIn(SignInDataHomeBean.DailyGold day) {
        // Kept for the later request, since onPermissionGranted and onUserVerified take no day.
        this.day = day;
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            callback.invoke(2, null);
        } else {
            request();
        }
    }

    /** The permission was answered, granted or not. */
    public void onPermissionGranted() {
        request();
    }

    public void onUserVerified() {
        request();
    }

    private void request() {
        RequestHelper.post("signIn", Collections.singletonMap("day", day.getDay()), WithdrawResult.class, result -> {
            // A null result counts as failure, reported with a fixed message.
            if (result == null) {
                callback.invoke(0, "签到失败");
            } else if (result.isNeed_verify()) {
                callback.invoke(3, null);
            } else {
                callback.invoke(1, result);
            }
        });
    }
}
