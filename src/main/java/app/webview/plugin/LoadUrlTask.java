/*
 * Counterpart of LoadDataTask that loads a URL into the view registered under viewId, then removes
 * itself from its handler; the view must already be in the registry.
 */
package app.webview.plugin;

import android.os.Handler;

public class LoadUrlTask implements Runnable {

    public final WebViewManager manager;
    public final String url;
    public final int viewId;
    public final Handler handler;

    public LoadUrlTask(WebViewManager manager,
                          int viewId, String url, Handler handler) {
        this.manager = manager;
        this.viewId = viewId;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public void run() {
        manager.webViewRegistry.webViews.get(viewId).loadUrl(url);
        handler.removeCallbacks(this);
    }
}
