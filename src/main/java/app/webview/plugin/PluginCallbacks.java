/*
 * As a one-method interface it can be a lambda; its int key matches the registries' Integer keys.
 */
package app.webview.plugin;

import com.zenreria.td.webview_plugin.ImageBuffer;

/**
 * Receives the JPEG frames that the page clients capture, under the key of the view they belong to.
 */
public interface PluginCallbacks {
    void onFrameUpdate(ImageBuffer frame, int viewId);
}
