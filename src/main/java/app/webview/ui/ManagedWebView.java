/*
 * WebView subclass used for both the per-id views and the shared popup; release clears history,
 * the cache including disk files and form data, then destroys the view, so it must not be used
 * afterwards.
 */
package app.webview.ui;

import android.content.Context;
import android.webkit.WebView;

public class ManagedWebView extends WebView {

    public interface ViewListener {
    }

    public boolean ready = false;
    public boolean clicked = false;

    public ManagedWebView(Context context) {
        super(context);
    }

    public ManagedWebView(Context context, ViewListener listener) {
        super(context);
    }

    public void release() {
        this.clearHistory();
        this.clearCache(true);
        this.clearFormData();
        this.destroy();
    }

    public String getUserAgent() {
        return this.getSettings().getUserAgentString();
    }
}
