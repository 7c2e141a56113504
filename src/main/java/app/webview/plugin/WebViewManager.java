/*
 * Owns the plugin's per-id rendering resources. createWebView builds a view of the given size plus
 * a matching bitmap, canvas, JPEG stream and frame buffer, and files each under the same viewId in
 * a separate registry. captureFrame later draws the view through those objects and passes the JPEG
 * to the plugin's javascriptCallback. evaluateScript and JsBridge carry script calls in each
 * direction. The five registries must stay in step, because captureFrame looks up all of them by
 * one id, and callbacks sends frames from the shared popup view to the same plugin callback.
 */
package app.webview.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import app.webview.ui.BitmapCanvas;
import app.webview.ui.BitmapHolder;
import app.webview.ui.BitmapRegistry;
import app.webview.ui.CanvasRegistry;
import app.webview.ui.FrameRegistry;
import app.webview.ui.ManagedWebView;
import app.webview.ui.StreamRegistry;
import app.webview.ui.WebViewRegistry;

import com.zenreria.td.webview_plugin.ImageBuffer;
import com.zenreria.td.webview_plugin.ScriptResultCallback;
import com.zenreria.td.webview_plugin.WebViewPlugin;

import java.io.ByteArrayOutputStream;

public class WebViewManager {

    public final Activity activity;
    public CanvasRegistry canvasRegistry;
    public BitmapRegistry bitmapRegistry;
    public StreamRegistry streamRegistry;
    public FrameRegistry frameRegistry;
    public WebViewRegistry webViewRegistry;

    public WebViewPlugin plugin;
    public PluginCallbacks callbacks;


    public WebViewManager(Activity activity, WebViewPlugin plugin) {

        this.plugin = plugin;
        this.activity = activity;

        this.frameRegistry = new FrameRegistry();
        this.bitmapRegistry = new BitmapRegistry();
        this.canvasRegistry = new CanvasRegistry();
        this.streamRegistry = new StreamRegistry();
        this.webViewRegistry = new WebViewRegistry();
        // forwards frames captured by the shared popup view to the plugin
        this.callbacks = new PluginCallbacks() {
            @Override
            public void onFrameUpdate(ImageBuffer frame, int viewId) {
                plugin.javascriptCallback.onFrameUpdate(frame, viewId);
            }
        };
    }

    public void evaluateScript(String script, int viewId) {
        try {
            // A failed lookup or call is swallowed and the script does not run; results arrive
            // later through ScriptResultCallback, tagged with viewId.
            ManagedWebView webView = this.webViewRegistry.webViews.get(viewId);
            ScriptResultCallback callback = new ScriptResultCallback(viewId, this.plugin);
            webView.evaluateJavascript(script, callback);
        } catch (Exception e) {}
    }

    public final void createWebView(int viewId, int width, int height) {

        // Empty starting buffer whose data captureFrame overwrites with each new JPEG.
        ImageBuffer frame = new ImageBuffer(new byte[0]);

        ManagedWebView webView = new ManagedWebView(this.activity, new ManagedViewListener(this, viewId));

        webView.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.width = width;
        layoutParams.height = height;
        webView.setLayoutParams(layoutParams);
        // Explicit measure and layout give the view its width by height bounds without a parent
        // layout pass, so draw covers the whole bitmap.
        webView.measure(0, 0);
        webView.layout(0, 0, width, height);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setLoadsImagesAutomatically(true);

        BitmapHolder bitmapHolder = new BitmapHolder();
        // The bitmap matches the view's size, and the canvas draws into it through the holder, so
        // this pair is reused for every capture of this view.
        bitmapHolder.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        BitmapCanvas canvas = new BitmapCanvas(bitmapHolder);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        webView.setWebViewClient(new PluginWebClient(this, viewId, width, height));
        // Page script can call TD.callUnityMethod(json), which the bridge forwards to
        // plugin.unityListener.
        webView.addJavascriptInterface(new JsBridge(), "TD");

        this.frameRegistry.frames.put(viewId, frame);
        this.bitmapRegistry.bitmaps.put(viewId, bitmapHolder);
        this.canvasRegistry.canvases.put(viewId, canvas);
        this.streamRegistry.streams.put(viewId, stream);
        this.webViewRegistry.webViews.put(viewId, webView);
    }

    public final void captureFrame(int viewId) {
        // Any failure, such as an unregistered viewId, drops this frame silently.
        try
        {
            ManagedWebView webView = webViewRegistry.webViews.get(viewId);
            BitmapCanvas canvas = canvasRegistry.canvases.get(viewId);

            webView.draw(canvas);
            // The same stream is reused for every capture of this id, so the reset at the end is
            // what keeps one frame's bytes from running into the next.
            bitmapRegistry.bitmaps.get(viewId).bitmap.compress(Bitmap.CompressFormat.JPEG, 100, streamRegistry.streams.get(viewId));
            frameRegistry.frames.get(viewId).data = streamRegistry.streams.get(viewId).toByteArray();

            // The same buffer object is sent on every capture; only its data changes.
            plugin.javascriptCallback.onFrameUpdate(frameRegistry.frames.get(viewId), viewId);

            streamRegistry.streams.get(viewId).reset();
        } catch(Exception e){}
    }

    public class JsBridge {
        @JavascriptInterface
        public void callUnityMethod(String jsonString) {
            plugin.unityListener.onUnityMethodCalled(jsonString);
        }
    }

}
