package app.webview.ui;

import android.webkit.WebViewClient;

/**
 * The WebViewClient that the plug-in's page clients extend.
 */
public class WebClientBase extends WebViewClient {
}
