/*
 * Tests look views up here by key; an absent key gives null from get.
 */
package app.webview.ui;

import java.util.HashMap;

/**
 * Maps each view's key to its web view.
 */
public class WebViewRegistry {
    public final HashMap<Integer, ManagedWebView> webViews = new HashMap<>();
}
