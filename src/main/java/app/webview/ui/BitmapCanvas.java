/*
 * Binds to holder.bitmap when built; giving the holder a new bitmap later leaves this canvas
 * drawing into the old one.
 */
package app.webview.ui;

import android.graphics.Canvas;

/**
 * A Canvas drawing into the holder's bitmap, which must be set before it is made.
 */
public class BitmapCanvas extends Canvas {

    public BitmapCanvas(BitmapHolder holder) {
        super(holder.bitmap);
    }
}
