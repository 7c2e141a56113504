/*
 * Same run as ErrorTask, destroying the renderer; the subclass exists only as a distinct type.
 */
package app.webview.html2bitmap;

/**
 * Posted to the main thread by Html2Bitmap.getBitmap when the wait timed out; ends the renderer there.
 */
public class TimeoutTask extends ErrorTask {

    public TimeoutTask(Html2BitmapRenderer renderer) {
        super(renderer);
    }
}
