/*
 * Adds no behaviour to ErrorTask; run still only destroys the renderer, and the type marks the
 * case.
 */
package app.webview.html2bitmap;

/**
 * Posted to the main thread by Html2Bitmap.getBitmap when the wait was interrupted; ends the renderer there.
 */
public class InterruptTask extends ErrorTask {

    public InterruptTask(Html2BitmapRenderer renderer) {
        super(renderer);
    }
}
