/*
 * Main-looper handler for the renderer that checks owner.renderThread before reacting to a
 * message.
 */
package app.webview.html2bitmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.webview.plugin.html2bitmap.callback.Html2BitmapCallback;

public class MainThreadHandler extends Handler {
    public final Html2BitmapRenderer owner;
    public final boolean keepAlive;
    public final Html2BitmapCallback callback;
    public final int width;
    public final int height;
    public final int flags;

    public MainThreadHandler(Html2BitmapRenderer owner, Looper mainLooper, boolean keepAlive, int width, int height, int flags) {
        super(mainLooper);
        this.owner = owner;
        this.keepAlive = keepAlive;
        this.callback = null;
        this.width = width;
        this.height = height;
        this.flags = flags;
    }

    public void handleMessage(Message message) {
        // Once the render thread has been interrupted, as destroy does, a message is dropped
        // silently when keepAlive is false and rejected with IllegalStateException when it is
        // true.
        if (owner.renderThread.isInterrupted()) {
            if (!this.keepAlive) {
                return;
            }
            throw new IllegalStateException();
        }
        throw null;
    }
}
