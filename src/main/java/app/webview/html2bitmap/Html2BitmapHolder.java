package app.webview.html2bitmap;

/**
 * Holds a renderer's content.
 */
public class Html2BitmapHolder {
}
