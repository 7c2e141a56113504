/*
 * A mutable bitmap slot with no locking, one kept per key in BitmapRegistry.
 */
package app.webview.ui;

import android.graphics.Bitmap;

/**
 * Holds the bitmap that one view's frames are drawn into.
 */
public class BitmapHolder {
    public Bitmap bitmap;
}
