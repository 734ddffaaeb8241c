/*
 * Wraps a WebView that sends page start, finish and progress events to one listener that can be
 * swapped, and routes the page's file input through the hosting activity. The chrome client stores
 * the page's callback and launches the chooser intent with REQUEST_FILE_CHOOSER. The activity must
 * then pass the chosen Uris to onFileChooseResult, which answers the page once and clears the
 * stored callback.
 */
package com.garrilix.common.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import unnamed.WebLoadingListener;

/** The app's WebView: JavaScript on, loading reported to a listener, file choosing through the activity. */
public class JLWebView extends WebView {
    /**
     * Request code the activity must match in its result handling before it calls
     * onFileChooseResult.
     */
    public static final int REQUEST_FILE_CHOOSER = 100;
    /**
     * The clients read this field at each event instead of capturing it, so setWebLoadingListener
     * affects later events. Null silences them.
     */
    private WebLoadingListener webLoadingListener;
    /**
     * The page's pending callback, non-null only between a chooser request and its answer.
     */
    private ValueCallback<Uri[]> fileCallback;

    public JLWebView(Activity activity, WebLoadingListener listener) {
        super(activity);
        webLoadingListener = listener;
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webLoadingListener != null) {
                    webLoadingListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (webLoadingListener != null) {
                    webLoadingListener.onPageFinished(view, url);
                    // Fires on every finish, right after onPageFinished, so it comes as often as
                    // that does.
                    webLoadingListener.onLoadComplete();
                }
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (webLoadingListener != null) {
                    webLoadingListener.onProgressChanged(view, newProgress);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
                // A later request replaces one that was never answered.
                fileCallback = callback;
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                // Returning true tells WebView the callback will be answered, so
                // onFileChooseResult has to be called even with null or the page's input keeps
                // waiting.
                return true;
            }
        });
    }

    public void setWebLoadingListener(WebLoadingListener listener) {
        webLoadingListener = listener;
    }

    /** Hands the files chosen for the page's file input (null when cancelled) back to the page. */
    public void onFileChooseResult(Uri[] results) {
        if (fileCallback != null) {
            fileCallback.onReceiveValue(results);
            // Cleared so a repeated result is ignored, since the callback takes one answer.
            fileCallback = null;
        }
    }
}
