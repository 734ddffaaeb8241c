/*
 * Callbacks for a WebView load: start, finish, progress and onLoadComplete.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;

public interface WebLoadingListener {
    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    void onProgressChanged(WebView view, int progress);

    void onLoadComplete();
}
