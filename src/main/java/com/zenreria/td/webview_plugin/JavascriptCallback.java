/*
 * Frames come with their view key as a plain int, so one callback can serve every view.
 */
package com.zenreria.td.webview_plugin;

/**
 * Receives each JPEG frame under the key of the view it shows, supplied through setJavascriptCallback.
 */
public interface JavascriptCallback {
    void onFrameUpdate(ImageBuffer frame, int key);
}
