/*
 * The page hears either why binding failed or the authorized account's data.
 */
package unnamed;

import com.garrilix.common.bean.tx.WechatBean;

/** What WeChat binding tells its page. */
public interface FragmentCallback {
    void onBindFailed(String errMsg);

    void onWechatAuthSuccess(WechatBean wechatBean);
}
