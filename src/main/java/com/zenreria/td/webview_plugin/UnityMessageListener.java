/*
 * Callback interface that delivers one string value to a listener through onUnityMethodCalled.
 */
package com.zenreria.td.webview_plugin;

public interface UnityMessageListener {
    void onUnityMethodCalled(String value);
}
