/*
 * Holds the state for rendering HTML into a bitmap with a dedicated background thread. The
 * constructor starts a HandlerThread and attaches WorkerHandler to its looper. MainThreadHandler
 * runs on the main looper with keepAlive, the size and flags. RenderSetupTask later fills webView
 * and callback, and ProgressClient writes progress. destroy tears down both handlers and the
 * thread.
 */
package app.webview.html2bitmap;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.webkit.WebView;

import androidx.annotation.AnyThread;
import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.webview.plugin.html2bitmap.callback.Html2BitmapCallback;

public class Html2BitmapRenderer {
    public RenderCallback callback;
    public WebView webView;
    @NonNull
    public final Handler mainHandler;
    @NonNull
    public final HandlerThread renderThread;
    @NonNull
    public final Handler workerHandler;
    public final int width;
    public final int height;
    @Nullable
    public final Integer textZoom;
    @Nullable
    public final Html2BitmapHolder holder;
    @NonNull
    public final Context context;
    @NonNull
    public final Html2BitmapCallback resultCallback;
    public int progress;

    @AnyThread
    public Html2BitmapRenderer(@NonNull Context context, int width, int height, int flags, boolean keepAlive, @Nullable Integer textZoom) {
        this.renderThread = new HandlerThread("Html2BitmapHandlerThread");
        this.context = context;
        this.resultCallback = null;
        this.width = width;
        this.height = height;
        this.textZoom = textZoom;
        this.holder = null;
        this.mainHandler = new MainThreadHandler(this, Looper.getMainLooper(), keepAlive, width, height, flags);
        // The thread must be started before getLooper, which waits until the looper exists, so the
        // worker handler is built only after this call.
        this.renderThread.start();
        this.workerHandler = new WorkerHandler(this, this.renderThread.getLooper(), height);
    }

    @MainThread
    public void destroy() {
        // webView must have been set by RenderSetupTask before destroy; pending messages on both
        // handlers are dropped before the thread quits.
        this.webView.stopLoading();
        this.mainHandler.removeCallbacksAndMessages(null);
        this.workerHandler.removeCallbacksAndMessages(null);
        this.renderThread.interrupt();
        this.renderThread.quit();
    }
}
