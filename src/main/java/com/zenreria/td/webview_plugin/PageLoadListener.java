/*
 * Also gets the user agent with its key, as getUserAgentString2 reports through this listener too.
 */
package com.zenreria.td.webview_plugin;

/**
 * Receives a script's result under the key of the view it ran in, supplied through setPageLoadListener.
 */
public interface PageLoadListener {
    void onJavascriptExecuted(String result, int key);
}
