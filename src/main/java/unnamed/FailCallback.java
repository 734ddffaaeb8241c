/*
 * Receives either an error code and message, or the list of banners that loaded.
 */
package unnamed;

import com.garrilix.common.bean.walk.BannerAdInfo;

import java.util.List;

/** Hears a banner ad request's answer. */
public interface FailCallback {
    void onFail(int errCode, String errMsg);

    void onBannerLoaded(List<BannerAdInfo> list);
}
