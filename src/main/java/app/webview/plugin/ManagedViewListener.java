/*
 * Carries the manager and one view key; it declares no methods, so any ViewListener behaviour
 * comes from the interface itself.
 */
package app.webview.plugin;

import app.webview.ui.ManagedWebView;

/**
 * The listener of a view that WebViewManager creates for one key.
 */
public class ManagedViewListener implements ManagedWebView.ViewListener {
    public final WebViewManager manager;
    public final int viewId;

    public ManagedViewListener(WebViewManager manager, int viewId) {
        this.manager = manager;
        this.viewId = viewId;
    }
}
