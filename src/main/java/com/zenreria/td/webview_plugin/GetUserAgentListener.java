/*
 * One method, so callers such as the tests can pass a method reference like agents::add.
 */
package com.zenreria.td.webview_plugin;

/**
 * Receives the web view's user agent string, supplied through setUserAgentListener.
 */
public interface GetUserAgentListener {
    void onUserAgentStringReceived(String userAgent);
}
