package app.webview.html2bitmap.content;

/**
 * The content that Html2Bitmap renders.
 */
public class WebViewContent {
}
