/*
 * Adapts WebView's ValueCallback to the plug-in: each value is passed on with the view id fixed at
 * construction, so results from several views stay apart. plugin.pageLoadListener is read when
 * each result arrives, and if it was never set the call throws NullPointerException.
 */
package com.zenreria.td.webview_plugin;

import android.webkit.ValueCallback;

/**
 * Reports a script's result to the plug-in's PageLoadListener under the id of the view it ran in.
 */
public class ScriptResultCallback implements ValueCallback<String> {
    public final int viewId;
    public final WebViewPlugin plugin;

    public ScriptResultCallback(int viewId, WebViewPlugin plugin) {
        this.viewId = viewId;
        this.plugin = plugin;
    }

    @Override
    public void onReceiveValue(String value) {
        plugin.pageLoadListener.onJavascriptExecuted(value, viewId);
    }
}
