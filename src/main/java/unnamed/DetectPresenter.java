/*
 * Builds the check view with itself as the view's listener. The page must forward onCreate,
 * onResume and onDestroy, and each onResume starts the network check again. When the view reports
 * the network ready, the check data is fetched. When it reports the checked items, the risks are
 * counted and the page is told.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.garrilix.common.bean.walk.WiFiSafeBean;
import com.garrilix.common.hepler.ToastHelper;
import com.garrilix.ydyb.view.WifiDetectView2;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Drives the reward WiFi check view: fetches the check from the backend when the network is
 * ready, then shows the result and tells the page.
 */
public class DetectPresenter implements DetectListener {
    private final Activity activity;
    private final DetectListener page;
    private final WifiDetectView2 detectView;

    public DetectPresenter(Activity activity, DetectListener page, boolean hideBack, boolean isWifiGuide) {
        this.activity = activity;
        this.page = page;
        detectView = new WifiDetectView2(activity, this, null, hideBack, isWifiGuide);
    }

    /** The check from the backend: its items and the result texts. */
    public static void requestSafeData(ResultCallback<List<WiFiSafeBean.SafeDataBean>> callback) {
        RequestHelper.post("wifiSafe", Collections.singletonMap("position", "8"), WiFiSafeBean.SafeDataBean[].class,
                data -> callback.onResult(data == null ? null : Arrays.asList(data)));
    }

    public void onCreate(Bundle savedInstanceState) {
        detectView.createView(savedInstanceState);
    }

    public View getView() {
        return detectView.getRootView();
    }

    public void onResume() {
        detectView.checkWifiAndStart();
    }

    public void onDestroy() {
        detectView.release();
    }

    public void showLoading() {
        ToastHelper.showToast("加载中…", true);
    }

    @Override
    public void onStartDetect() {
        requestSafeData(data -> {
            // Data that failed to load, or that arrives after the activity began finishing, is
            // dropped.
            if (data != null && !activity.isFinishing()) {
                detectView.setSafeData(data);
            }
        });
    }

    @Override
    public void showSafeList(List<WiFiSafeBean.SafeListBean> safeList) {
        int risks = 0;
        for (WiFiSafeBean.SafeListBean item : safeList) {
            // Each item whose status is false counts as one risk: five items with two false give
            // 2.
            risks += item.isStatus() ? 0 : 1;
        }
        detectView.showDetectResult(risks);
        // Only onDetectResult reaches the page. The page's onStartDetect and showSafeList are
        // never called from here.
        page.onDetectResult(true);
    }
}
