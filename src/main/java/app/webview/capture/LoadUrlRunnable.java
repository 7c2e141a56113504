/*
 * Delayed task that loads its URL into whatever view SharedWebView.view holds at run time, then
 * removes itself from its handler.
 */
package app.webview.capture;

import android.os.Handler;

public final class LoadUrlRunnable implements Runnable {
    public final String url;
    public final Handler handler;

    public LoadUrlRunnable(String url, Handler handler) {
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        SharedWebView.view.loadUrl(url);
        handler.removeCallbacks(this);
    }
}
