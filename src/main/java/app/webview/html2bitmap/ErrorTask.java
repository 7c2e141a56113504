/*
 * A Runnable whose run only calls destroy on the renderer fixed at construction; the four shown
 * subclasses add nothing else, so they differ by type alone.
 */
package app.webview.html2bitmap;

/**
 * Posted to the main thread by Html2Bitmap.getBitmap when rendering failed; ends the renderer there,
 * as the other tasks posted at the end of a render, which extend it, do.
 */
public class ErrorTask implements Runnable {
    public final Html2BitmapRenderer renderer;

    public ErrorTask(Html2BitmapRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.destroy();
    }
}
