/*
 * Handler bound to the renderer's background looper. It carries the owner and a limit, which the
 * renderer sets to its target height.
 */
package app.webview.html2bitmap;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.webview.plugin.html2bitmap.callback.Html2BitmapCallback;

public class WorkerHandler extends Handler {
    public final Html2BitmapRenderer owner;
    public final Html2BitmapCallback callback;
    public final int limit;

    public WorkerHandler(Html2BitmapRenderer owner, Looper looper, int limit) {
        super(looper);
        this.callback = null;
        this.limit = limit;
        this.owner = owner;
    }

    public void handleMessage(Message message) {
        throw null;
    }
}
