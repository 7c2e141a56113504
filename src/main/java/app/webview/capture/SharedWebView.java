/*
 * Process-wide holder for the one shared popup view; initialized records whether a view was ever
 * stored.
 */
package app.webview.capture;

import app.webview.ui.ManagedWebView;

public class SharedWebView {
    public static ManagedWebView view = null;
    public static boolean initialized = false;
}
