/*
 * One ImageBuffer per key; a later put for the same key replaces the earlier frame in this
 * HashMap.
 */
package app.webview.ui;

import com.zenreria.td.webview_plugin.ImageBuffer;

import java.util.HashMap;

/**
 * Maps each view's key to its last frame.
 */
public class FrameRegistry {
    public final HashMap<Integer, ImageBuffer> frames = new HashMap<>();
}
