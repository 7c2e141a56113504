/*
 * Runnable that loads an HTML string, as UTF-8 text/html, into the view registered for viewId and
 * then removes itself from the handler that posted it.
 */
package app.webview.plugin;

import android.os.Handler;

public class LoadDataTask implements Runnable {

    public final WebViewManager manager;
    public final String html;
    public final int viewId;
    public final Handler handler;

    public LoadDataTask(WebViewManager manager, int viewId,
                            String html, Handler handler) {
        this.manager = manager;
        this.viewId = viewId;
        this.html = html;
        this.handler = handler;
    }

    @Override
    public void run() {
        // The view must already be registered by createWebView under this viewId.
        manager.webViewRegistry.webViews.get(viewId).loadData(html, "text/html", "UTF-8");
        handler.removeCallbacks(this);
    }
}
