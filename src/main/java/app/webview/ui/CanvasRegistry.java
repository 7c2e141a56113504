/*
 * Exposes its HashMap directly; destroyWebView drops the key here along with the other registries.
 */
package app.webview.ui;

import java.util.HashMap;

/**
 * Maps each view's key to its canvas.
 */
public class CanvasRegistry {
    public final HashMap<Integer, BitmapCanvas> canvases = new HashMap<>();
}
