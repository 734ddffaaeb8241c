/*
 * Runs an Alipay SDK authorization in a background coroutine and reports the outcome on the main
 * thread through one of two callbacks. A dead activity or an empty auth string calls failBack at
 * once. Otherwise the app-wide authorizing flag is set, authV2 blocks until it returns, and the
 * flag is cleared on Main. The fields of the parsed result are then copied into an AliAuthEvent
 * for successBack.
 */
package com.garrilix.walk.utils.ali

import android.app.Activity
import android.util.Log
import com.alipay.sdk.app.AuthTask
import com.garrilix.common.app.App
import com.garrilix.common.event.AliAuthEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.ActivityHelper

/**
 * 支付宝认证协助
 */
object AliAuthHelper {

    /**
     * 提起授权
     */
    fun startAuth(activity: Activity, authInfo: String?, successBack: (AliAuthEvent) -> Unit, failBack: () -> Unit) {
        if (!ActivityHelper.isAlive(activity) || authInfo.isNullOrEmpty()) {
            failBack.invoke()
            return
        }
        // authV2 blocks while the SDK runs, so it runs off the main thread; GlobalScope ties the
        // job to no activity lifecycle.
        GlobalScope.launch {
            App.instance.setAuthorizing(true)
            val result = AuthTask(activity).authV2(authInfo, true)
            withContext(Dispatchers.Main) {
                App.instance.setAuthorizing(false)
                val authResult = AliAuthResult(result, true)
                // resultStatus 为 9000 且 resultCode 为 200 时视为授权成功
                if (authResult.resultStatus == "9000" && authResult.resultCode == "200") {
                    successBack.invoke(AliAuthEvent().apply {
                        userId = authResult.user_id
                        alipayOpenId = authResult.alipayOpenId
                        authCode = authResult.authCode
                    })
                    Log.d("payV2", "authInfo = $authResult")
                } else {
                    failBack.invoke()
                    Log.d("payV2", "authInfo = ${authResult.resultStatus}")
                }
            }
        }
    }

}
