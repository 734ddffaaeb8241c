/*
 * Tests the full-screen web page activity. open() builds it with the Url and isShowClose extras
 * and an optional Title, then returns the shadow of the JLWebView found as the first child of
 * fl_web_view_layout. Through that shadow the tests fake history, page and progress callbacks,
 * JavaScript bridge calls and downloads. They then check the title, the progress bar, how back,
 * close and the bridge finish the page, and which intent a download starts.
 */
package com.garrilix.ydyb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.garrilix.common.R;
import com.garrilix.common.webview.JLWebView;
import com.garrilix.common.webview.JsBridge;
import com.garrilix.testing.Host;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class FullWebViewActivityTest {
  private static final String URL = "https://agreement.example/xieyi/yinsi/index.html?id=28";
  private FullWebViewActivity page;

  private ShadowWebView open(String title) {
    // isShowClose set to true is what makes closeIv visible in the first test.
    Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullWebViewActivity.class)
        .putExtra("Url", URL).putExtra("isShowClose", true);
    if (title != null) {
      intent.putExtra("Title", title);
    }
    page = Robolectric.buildActivity(FullWebViewActivity.class, intent).setup().get();
    JLWebView web = (JLWebView) ((ViewGroup) page.findViewById(R.id.fl_web_view_layout)).getChildAt(0);
    return shadowOf(web);
  }

  @Test
  public void backGoesBackThenClosesAndTheCloseIconAndThePagesBridgeClose() {
    ShadowWebView web = open("隐私政策");
    assertEquals(URL, web.getLastLoadedUrl());
    assertEquals("隐私政策", ((TextView) page.findViewById(R.id.title)).getText().toString());

    // Back steps through history while it can, and finishes the page only once history is empty.
    web.setCanGoBack(true);
    page.findViewById(R.id.btn_back).performClick();
    assertEquals(1, web.getGoBackInvocations());
    assertFalse(page.isFinishing());
    web.setCanGoBack(false);
    page.findViewById(R.id.btn_back).performClick();
    assertTrue(page.isFinishing());

    // A new activity is built each time because the previous one has finished.
    open("隐私政策");
    assertEquals(View.VISIBLE, page.findViewById(R.id.closeIv).getVisibility());
    page.findViewById(R.id.closeIv).performClick();
    assertTrue(page.isFinishing());

    web = open("隐私政策");
    ((JsBridge) web.getJavascriptInterface("android")).close();
    Host.idleUntil(page::isFinishing, 1_000);
    assertTrue(page.isFinishing());
  }

  @Test
  public void anUntitledPageShowsItsAddressAndDownloadsOpenTheBrowserWhereOneOpensThem() {
    ShadowWebView web = open(null);
    // The callbacks are invoked directly with null views. Progress 40 shows the bar, 100 hides it,
    // and with no Title extra the finished address becomes the title.
    web.getWebViewClient().onPageStarted(null, URL, null);
    web.getWebChromeClient().onProgressChanged(null, 40);
    View progress = page.findViewById(R.id.id_progress);
    assertEquals(View.VISIBLE, progress.getVisibility());
    web.getWebChromeClient().onProgressChanged(null, 100);
    assertEquals(View.GONE, progress.getVisibility());
    web.getWebViewClient().onPageFinished(null, URL);
    assertEquals(URL, ((TextView) page.findViewById(R.id.title)).getText().toString());

    String apk = "https://download.example/app.apk";
    // An apk download is handed to the browser as an ACTION_VIEW on the same address.
    web.getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1L);
    Intent browser = shadowOf(page).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, browser.getAction());
    assertEquals(apk, browser.getDataString());

    // Once checkActivities is on, starting an intent that no activity resolves throws. The page
    // staying open shows the blob download is handled without crashing it.
    shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    web.getDownloadListener().onDownloadStart("blob:https://download.example/1", "", "", "application/octet-stream", 1L);
    assertFalse(page.isFinishing());
  }
}
