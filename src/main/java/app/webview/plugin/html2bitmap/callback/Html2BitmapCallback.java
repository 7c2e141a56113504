/*
 * One object acts as the renderer's RenderCallback and as the Callable a waiter runs; call has no
 * state to read, so every call gives the same null.
 */
package app.webview.plugin.html2bitmap.callback;

import android.graphics.Bitmap;

import app.webview.html2bitmap.RenderCallback;

import java.util.concurrent.Callable;

/**
 * The Callable whose result Html2Bitmap.getBitmap waits for, handed to the renderer as its
 * RenderCallback. No renderer step delivers a bitmap to it, so its result is null.
 */
public class Html2BitmapCallback implements Callable<Bitmap>, RenderCallback {

    @Override
    public Bitmap call() {
        return null;
    }
}
