/*
 * A public HashMap with no locking; destroying a view removes its key here.
 */
package app.webview.ui;

import java.util.HashMap;

/**
 * Maps each view's key to its bitmap.
 */
public class BitmapRegistry {
    public final HashMap<Integer, BitmapHolder> bitmaps = new HashMap<>();
}
