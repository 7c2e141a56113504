/*
 * Identical in behaviour to ErrorTask; only its type tells a finished render apart from a failed
 * one.
 */
package app.webview.html2bitmap;

/**
 * Posted to the main thread by Html2Bitmap.getBitmap when the bitmap has come; ends the renderer there.
 */
public class RenderSuccessTask extends ErrorTask {

    public RenderSuccessTask(Html2BitmapRenderer renderer) {
        super(renderer);
    }
}
