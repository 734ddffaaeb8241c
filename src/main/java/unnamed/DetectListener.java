/*
 * All three methods do nothing by default, so the check view's host and the page each override
 * only the calls they need.
 */
package unnamed;

import com.garrilix.common.bean.walk.WiFiSafeBean;

import java.util.List;

/**
 * The WiFi check's listener: the host that drives a check view hears when the network is ready
 * (onStartDetect) and when the checked items are in (showSafeList); the page hears the result.
 */
public interface DetectListener {
    default void onStartDetect() {
    }

    default void showSafeList(List<WiFiSafeBean.SafeListBean> safeList) {
    }

    default void onDetectResult(boolean showLoading) {
    }
}
