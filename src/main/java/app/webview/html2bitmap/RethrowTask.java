/*
 * Adds nothing to ErrorTask: running it destroys the renderer, and its class names the case.
 */
package app.webview.html2bitmap;

/**
 * Posted to the main thread by Html2Bitmap.getBitmap when posting the interrupt task failed; ends the renderer there.
 */
public class RethrowTask extends ErrorTask {

    public RethrowTask(Html2BitmapRenderer renderer) {
        super(renderer);
    }
}
