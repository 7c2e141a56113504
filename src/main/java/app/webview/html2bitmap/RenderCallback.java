package app.webview.html2bitmap;

/**
 * What the renderer reports its result to.
 */
public interface RenderCallback {
}
