/*
 * Shows a web page full screen in its own WebView, with an optional header holding a title and a
 * progress bar. initView reads the Intent extras into fields first, because setupWebView uses them
 * to pick header visibility, status bar style and the URL to load. Back navigation walks WebView
 * history before closing, while the close icon and the page's JavaScript close call finish at
 * once. Downloads go to an outside app and file chooser results go back to the WebView. onResume
 * and onDestroy tell App whether a web view is showing.
 */
package com.garrilix.ydyb.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.garrilix.common.R;
import com.garrilix.common.app.App;
import com.garrilix.common.webview.JLWebView;
import com.garrilix.common.webview.JsBridge;
import com.garrilix.common.webview.WebViewViewModel;
import com.garrilix.mvvm.base.BaseNoDbActivity;

import unnamed.CloseListener;
import unnamed.LogUtil;
import unnamed.StatisticsUtil;
import unnamed.WebLoadingListener;

public class FullWebViewActivity  extends BaseNoDbActivity<WebViewViewModel>
        implements WebLoadingListener, DownloadListener {
    private JLWebView webView;
    ProgressBar progressBar;
    private TextView titleView;
    /**
     * Starts false; readIntentExtras sets it and also reads a missing isShow extra as true.
     */
    private boolean isShowHeader;
    private boolean isShowClose;
    private String title = "";
    private String url = "";
    private String taskType = "";
    private int position;
    private RelativeLayout webViewLayout;
    private RelativeLayout headerLayout;
    private String logTag = "DT-WebViewActivity";

    /**
     * Always passes isShow as false, so pages opened this way have no header; a null context does
     * nothing.
     */
    public static void start(Context context, String url, String title ,boolean isCanClose){
        if (context == null) { return; }
        Intent intent = new Intent(context, FullWebViewActivity.class);
        intent.putExtra("Url", url);
        intent.putExtra("Title", title);
        intent.putExtra("isShow", false);
        intent.putExtra("isShowClose", isCanClose);
        context.startActivity(intent);
    }

    @Override
    public int layoutId() {
        return R.layout.activity_wb_layout;
    }

    @Override
    public void initView(Bundle savedInstanceState) {

        readIntentExtras();
        setupWebView();

        ImageView btnBack = findViewById(R.id.btn_back);
        ImageView closeIv = findViewById(R.id.closeIv);
        btnBack.setVisibility(View.VISIBLE);
        // The back arrow always shows, but the close icon only shows when the isShowClose extra
        // allows it.
        closeIv.setVisibility(isShowClose ? View.VISIBLE : View.GONE);

        // 返回：如果有历史就返回上一页，否则关闭
        btnBack.setOnClickListener(v -> {
            if (!goBackIfPossible()) {
                finish();
            }
        });
        // 叉子：直接关闭
        closeIv.setOnClickListener(v -> {
            finish();
        });
    }


    /**
     * Builds the Uri array for a pending file chooser; a canceled pick or a null intent yields
     * null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (webView != null) {
            Uri[] results = null;
            if (resultCode == Activity.RESULT_OK) {
                if (intent != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // Checked after ClipData, so a data string replaces the ClipData list: three
                    // picked files plus a data string give a one-element array.
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // Runs on every result while the WebView exists, including cancels, so the chooser is
            // answered each time.
            webView.onFileChooseResult(results);
        }
    }


    /**
     * Copies the extras into fields. A missing Url makes replace throw, and the catch then skips
     * the remaining reads, so isShowHeader and isShowClose keep their false defaults and position
     * stays 0.
     */
    private void readIntentExtras() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                title = intent.getStringExtra("Title");
                taskType = intent.getStringExtra("Task");
                int time = intent.getIntExtra("ViewTime", 0);
                boolean hasGot = intent.getBooleanExtra("HasGot", false);
                String temp = intent.getStringExtra("Url");
                // Turns HTML-escaped ampersands back into plain ones; a?x=1&amp;y=2 becomes
                // a?x=1&y=2.
                url = temp.replace("&amp;", "&");
                isShowHeader = intent.getBooleanExtra("isShow", true);
                isShowClose = intent.getBooleanExtra("isShowClose", true);

                position = intent.getIntExtra("position", 0);
                LogUtil.d(logTag, "接收首页的 Title  = " + title + " mPosition = " + position + " mType = " + taskType);
                LogUtil.d(logTag, "接收首页的 Url  = " + url);
                StatisticsUtil.getInstance().onEvent(this,"count_into_webview");
                // A URL containing this substring always hides the header, whatever isShow said.
                if (!TextUtils.isEmpty(url) && url.contains("youhui.launcher.")) {
                    isShowHeader = false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupWebView() {
        webViewLayout = findViewById(R.id.fl_web_view_layout);
        headerLayout = findViewById(R.id.header_lay);
        // A shown header gets the mainColor bar with light status text, and a hidden header gets
        // white bars with dark text.
        if (isShowHeader) {
            initStatusBarDark();
            headerLayout.setVisibility(View.VISIBLE);
        } else {
            initStatusBarLight();
            headerLayout.setVisibility(View.GONE);
        }
        progressBar = findViewById(R.id.id_progress);
        titleView = findViewById(R.id.title);

        webView = new JLWebView(this, this);
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        webView.loadUrl(url);
        webView.setWebLoadingListener(this);
        webView.setDownloadListener(this);
        LogUtil.d(logTag, "loadUrl = " + url);

        // Clears any earlier child so the new WebView is the only view in the container.
        webViewLayout.removeAllViews();
        webViewLayout.addView(webView);
        // Exposed to page scripts under the name android; the bridge's close callback finishes
        // this activity.
        JsBridge jsBridge = new JsBridge(this);
        jsBridge.setCloseListener(new CloseListener() {
            @Override
            public void close() {
                finish();
            }
        });
        webView.addJavascriptInterface(jsBridge, "android");
    }


    /**
     * Opens the URL in any app that can view it. If no app can, the error is printed and the
     * WebView stays open.
     */
    private void openInBrowser(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setData(Uri.parse(url));
        try {
            // A scheme that no installed app opens, such as blob: or data:, has no activity.
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * WebView 有历史时回退并返回 true，否则返回 false
     */
    private boolean goBackIfPossible() {
        // Null-checked because onDestroy clears webView; returns false so callers fall back to
        // finish.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }


    private void initStatusBarDark() {
        ImmersionBar.with(this)
                .barColor(R.color.mainColor)
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .statusBarDarkFont(false, 0.2f)
                .init();
    }

    public void initStatusBarLight() {
        ImmersionBar.with(this)
                .barColor("#ffffff")
                .keyboardEnable(true)
                .fitsSystemWindows(true)
                .statusBarColor("#ffffff")
                .navigationBarColor("#ffffff")
                .statusBarDarkFont(true, 0.2f)
                .init();
    }


    @Override
    public void onBackPressed() {
        if (!goBackIfPossible()) {
            finish();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
        }
        // Paired with onDestroy, which clears the flag; onPause leaves it set.
        App.instance.setWebViewShowing(true);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The reference is nulled after destroy and removal so every later null check skips the
        // dead WebView.
        if (webView != null) {
            webView.destroy();
            webViewLayout.removeView(webView);
            webView = null;
        }
        super.onDestroy();
        App.instance.setWebViewShowing(false);

    }


    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Reshows the bar for each new page, since onProgressChanged hides it at 100.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Shows the URL as the title only when no Title extra was given, so a given title is never
        // overwritten.
        if (!TextUtils.isEmpty(url) && titleView != null) {
            if (TextUtils.isEmpty(title)) {
                titleView.setText(url);
            }
        }
    }


    @Override
    public void onProgressChanged(WebView view, int progress) {
        if (progressBar == null) {
            return;
        }
        // Progress 0 to 99 updates the bar, and 100 hides it instead of filling it.
        if (progress < 100) {
            progressBar.setProgress(progress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoadComplete() {
    }


    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
    }


    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        // Nothing is saved inside the app; a non-empty download URL is passed to openInBrowser.
        LogUtil.d("X5WebView", "onDownloadStart url = " + url);
        if (!TextUtils.isEmpty(url)) {
            openInBrowser(url);
        }
    }
}
