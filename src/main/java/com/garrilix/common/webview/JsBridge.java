/*
 * Exposes a close() call to page script and forwards it to a close listener on the UI thread.
 */
package com.garrilix.common.webview;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import unnamed.CloseListener;

/** The object a page reaches as window.android. */
public class JsBridge {
    private final Activity activity;
    /**
     * Read on the UI thread when the call arrives, so it can be set after the page has loaded.
     * Null makes close do nothing.
     */
    private CloseListener closeListener;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /** Called by the page to close itself; pages call in on a background thread. */
    @JavascriptInterface
    public void close() {
        activity.runOnUiThread(() -> {
            if (closeListener != null) {
                closeListener.close();
            }
        });
    }
}
