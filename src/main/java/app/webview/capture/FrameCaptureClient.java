/*
 * Navigation client for the shared popup view. Every link is loaded back into the same view. Once
 * a page finishes, it waits 100 ms, draws SharedWebView.view into a fresh 900 by 750 ARGB_8888
 * bitmap, encodes it as JPEG and hands the bytes to callbacks.onFrameUpdate tagged with viewId.
 * Each capture creates and recycles its own bitmap, canvas and stream, so captures share only the
 * static view. The drawn view is read from SharedWebView.view when the delayed task runs, not
 * taken from the view argument.
 */
package app.webview.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.webview.plugin.PluginCallbacks;
import app.webview.ui.BitmapCanvas;
import app.webview.ui.BitmapHolder;

import com.zenreria.td.webview_plugin.ImageBuffer;

import java.io.ByteArrayOutputStream;

public final class FrameCaptureClient extends WebViewClient {
    public final int viewId;
    public final PluginCallbacks callbacks;

    public FrameCaptureClient(int viewId, PluginCallbacks callbacks) {
        this.viewId = viewId;
        this.callbacks = callbacks;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL here and returning true tells the WebView this client handled the
        // navigation, so the page loads only through this explicit call.
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // new Handler() binds to the calling thread's looper, so the capture runs on the thread
        // that delivered onPageFinished, 100 ms later, after the page has had time to paint.
        final Handler handler = new Handler();
        handler.postDelayed (new Runnable() {
            @Override
            public void run() {

                int width = 900;
                int height = 750;
                ImageBuffer frame;
                BitmapHolder bitmap;
                Canvas canvas;
                ByteArrayOutputStream stream;

                try {
                    // The empty array is only a starting value; data is replaced by the encoded
                    // JPEG below.
                    frame = new ImageBuffer(new byte[0]);
                    bitmap = new BitmapHolder();
                    bitmap.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    canvas = new BitmapCanvas(bitmap);
                    stream = new ByteArrayOutputStream();

                    // draw renders the view's current content into the bitmap through
                    // BitmapCanvas; anything outside 900 by 750 is clipped.
                    SharedWebView.view.draw(canvas);
                    // Quality 100 produces the largest JPEG; toByteArray then copies the encoded
                    // bytes out of the stream into the frame.
                    bitmap.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                    frame.data = stream.toByteArray();
                    callbacks.onFrameUpdate(frame, viewId);
                    frame.dispose();
                    stream.reset();

                } catch (Exception e) {
                    // Any failure abandons this frame with no retry, and the cleanup below is
                    // skipped.
                    handler.removeCallbacks(this);
                    return;
                }

                try {
                    stream.close();
                } catch (Exception e) {
                }

                try {
                    // Cleanup errors are ignored; after recycle the bitmap's pixels are freed, so
                    // it must not be drawn again.
                    canvas.drawColor(Color.BLACK);
                    bitmap.bitmap.recycle();
                } catch (Exception e) {
                }
                handler.removeCallbacks(this);
            }
        }, 100);
    }
}
