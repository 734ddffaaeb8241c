/*
 * Starts the sign-in through WeChatLogin. Given the returned code, it posts it to the wxLogin path
 * and reports to the FragmentCallback on the main thread.
 */
package unnamed;

import android.app.Activity;

import com.garrilix.common.bean.tx.WechatBean;

import java.util.Collections;

/**
 * Binds the user's WeChat: signs in with WeChat, whose answer comes back as BindWXEvent, then
 * exchanges the code with the backend.
 */
public class WeChatBindPresenter {
    private final Activity activity;
    private final FragmentCallback callback;

    public WeChatBindPresenter(Activity activity, FragmentCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void loginWithWeChat(String position) {
        WeChatLogin.login(activity, position);
    }

    public void fetchAccessToken(String code) {
        RequestHelper.post("wxLogin", Collections.singletonMap("code", code), WechatBean.class, wechat -> {
            // Any failure, network or backend, arrives as null and becomes onBindFailed with a
            // fixed message.
            if (wechat == null) {
                callback.onBindFailed("绑定失败");
            } else {
                callback.onWechatAuthSuccess(wechat);
            }
        });
    }
}
