/*
 * Each key maps to one ByteArrayOutputStream in a public HashMap; destroyWebView removes the key's
 * stream with its other entries.
 */
package app.webview.ui;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

/**
 * Maps each view's key to its frame stream.
 */
public class StreamRegistry {
    public final HashMap<Integer, ByteArrayOutputStream> streams = new HashMap<>();
}
