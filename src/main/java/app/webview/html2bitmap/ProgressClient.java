/*
 * Chrome client that copies the page-load progress, from 0 to 100, into the renderer's progress
 * field as loading advances.
 */
package app.webview.html2bitmap;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressClient extends WebChromeClient {
    public final Html2BitmapRenderer host;

    public ProgressClient(Html2BitmapRenderer host) {
        this.host = host;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        host.progress = newProgress;
        if (newProgress == 100) {
            throw null;
        }
    }
}
