/*
 * Hosts a WifiDetectView and serves as its DetectListener: when the view starts a check the
 * fragment fetches the safety data and hands it to the view, and when the view passes back its
 * item list the fragment marks the items done one at a time, then reports how many failed. The
 * view is built in onCreateView and must exist before the callbacks and onVisible run.
 */
package com.garrilix.ydyb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.garrilix.common.bean.walk.WiFiSafeBean;
import com.garrilix.walk.base.BaseFragment;
import com.garrilix.ydyb.R;
import com.garrilix.ydyb.view.WifiDetectView;

import java.util.List;

import unnamed.DelayTask;
import unnamed.DetectListener;
import unnamed.DetectPresenter;
import unnamed.ThreadUtil;

/** The tool WiFi check: drives WifiDetectView, checking one item after another. */
public class DetectToolFragment extends BaseFragment implements DetectListener {
    /**
     * Delay between finishing one item and the next, in milliseconds.
     */
    private static final int ITEM_MILLIS = 300;
    private WifiDetectView detectView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = (FrameLayout) inflater.inflate(R.layout.fragment_frame_layout, container, false);
        // Missing arguments act as an empty bundle, so both flags default to false.
        Bundle arguments = getArguments() != null ? getArguments() : new Bundle();
        detectView = new WifiDetectView(getActivity(), this, null,
                arguments.getBoolean("hideBack", false), arguments.getBoolean("IsWiFiGuide", false));
        detectView.init(savedInstanceState);
        root.addView(detectView.getView());
        return root;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Each time the page becomes visible the view is told to refresh its repair state.
        detectView.notifyWifiRepair();
    }

    @Override
    public void onStartDetect() {
        DetectPresenter.requestSafeData(data -> {
            // Null data is dropped, and so is a reply that arrives once the fragment is no longer
            // alive.
            if (data != null && isAlive()) {
                detectView.setSafeData(data);
            }
        });
    }

    /** Finishes the items one by one, then shows the result with the number of risks. */
    @Override
    public void showSafeList(List<WiFiSafeBean.SafeListBean> safeList) {
        int risks = 0;
        // Item i finishes after ITEM_MILLIS times i: with three items at 0, 300 and 600 ms, then
        // the result at 900 ms.
        for (int i = 0; i < safeList.size(); i++) {
            WiFiSafeBean.SafeListBean item = safeList.get(i);
            // An item whose status is false counts as one risk.
            risks += item.isStatus() ? 0 : 1;
            ThreadUtil.runDelayed(new DelayTask() {
                @Override
                public void run() {
                    // Each step sets that item's load time to 0 and passes the whole list back to
                    // the view.
                    item.setLoadTime(0);
                    detectView.updateList(0, safeList);
                }
            }, (long) ITEM_MILLIS * i);
        }
        // Copied into a final local because the anonymous task cannot capture the counter that the
        // loop changes.
        int found = risks;
        // Scheduled after the last item; with an empty list it runs after 0 ms and reports 0
        // risks.
        ThreadUtil.runDelayed(new DelayTask() {
            @Override
            public void run() {
                if (isAlive()) {
                    detectView.loadWifiDetectSuccess(found);
                }
            }
        }, (long) ITEM_MILLIS * safeList.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the view exists only once onCreateView has run.
        if (detectView != null) {
            detectView.onDestroy();
        }
    }
}
