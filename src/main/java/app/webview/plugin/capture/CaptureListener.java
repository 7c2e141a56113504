/*
 * Keeps the key of the view a link was followed from, with the frame sink; it declares no methods,
 * so it only carries these values, and frames from the shared view reach the sink under that
 * original key.
 */
package app.webview.plugin.capture;

import app.webview.plugin.PluginCallbacks;
import app.webview.ui.ManagedWebView;

/**
 * The listener of the shared view that a followed link opens in, for the key it came from.
 */
public class CaptureListener implements ManagedWebView.ViewListener {
    public final int viewId;
    public final PluginCallbacks callbacks;

    public CaptureListener(int viewId, PluginCallbacks callbacks) {
        this.viewId = viewId;
        this.callbacks = callbacks;
    }
}
