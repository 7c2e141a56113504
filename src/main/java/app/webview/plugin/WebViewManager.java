package app.webview.plugin;

import android.app.Activity;
import android.graphics.Bitmap;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import app.webview.ui.BitmapCanvas;
import app.webview.ui.BitmapHolder;
import app.webview.ui.BitmapRegistry;
import app.webview.ui.ByteArrayBuffer;
import app.webview.ui.CanvasRegistry;
import app.webview.ui.FrameRegistry;
import app.webview.ui.ManagedWebView;
import app.webview.ui.StreamRegistry;
import app.webview.ui.WebViewRegistry;

import com.zenreria.td.webview_plugin.ImageBuffer;
import com.zenreria.td.webview_plugin.ScriptResultCallback;
import com.zenreria.td.webview_plugin.WebViewPlugin;

public class WebViewManager {

    public final Activity activity;
    public CanvasRegistry canvases;
    public BitmapRegistry bitmaps;
    public StreamRegistry streams;
    public FrameRegistry frames;
    public WebViewRegistry webViews;

    public WebViewPlugin plugin;
    public PluginCallbacks callbacks;


    public WebViewManager(Activity activity, WebViewPlugin plugin) {

        this.plugin = plugin;
        this.activity = activity;

        this.frames = new FrameRegistry();
        this.bitmaps = new BitmapRegistry();
        this.canvases = new CanvasRegistry();
        this.streams = new StreamRegistry();
        this.webViews = new WebViewRegistry();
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
            ManagedWebView webView = (ManagedWebView) this.webViews.items.get(viewId);
            ScriptResultCallback callback = new ScriptResultCallback(viewId, this.plugin);
            webView.evaluateJavascript(script, callback);
        } catch (Exception e) {}
    }

    public final void createWebView(int viewId, int width, int height) {

        ImageBuffer backingView = new ImageBuffer(new byte[0]);
        int width_px = (int)(width * 1);
        int height_px = (int)(height * 1);

        ManagedWebView webView = new ManagedWebView(this.activity, new ManagedViewListener(this, viewId));

        webView.setPadding(0, 0, 0, 0);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width_px, height_px);
        layoutParams.width = width_px;
        layoutParams.height = height_px;
        webView.setLayoutParams(layoutParams);
        webView.measure(0, 0);
        webView.layout(0, 0, width_px, height_px);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

        settings.setAppCacheEnabled(true);
        settings.setLoadsImagesAutomatically(true);

        BitmapHolder bitmapHolder = new BitmapHolder();
        bitmapHolder.bitmap = Bitmap.createBitmap(width_px, height_px, Bitmap.Config.ARGB_8888);
        BitmapCanvas canvas = new BitmapCanvas(bitmapHolder);
        ByteArrayBuffer stream = new ByteArrayBuffer();
        webView.setWebViewClient(new PluginWebClient(this, viewId, width_px, height_px));
        webView.addJavascriptInterface(new JsBridge(), "TD");

        this.frames.items.put(viewId, backingView);
        this.bitmaps.items.put(viewId, bitmapHolder);
        this.canvases.items.put(viewId, canvas);
        this.streams.items.put(viewId, stream);
        this.webViews.items.put(viewId, webView);
    }

    public final void captureFrame(int viewId) {
        try
        {
            ManagedWebView webView = (ManagedWebView) webViews.items.get(viewId);
            BitmapCanvas canvas = (BitmapCanvas) canvases.items.get(viewId);

            webView.draw(canvas);
            ((BitmapHolder) bitmaps.items.get(viewId)).bitmap.compress(Bitmap.CompressFormat.JPEG, 100, (ByteArrayBuffer) streams.items.get(viewId));
            ((ImageBuffer) frames.items.get(viewId)).data = ((ByteArrayBuffer) streams.items.get(viewId)).toByteArray();

            plugin.javascriptCallback.onFrameUpdate(frames.items.get(viewId), viewId);

            ((ByteArrayBuffer) streams.items.get(viewId)).reset();
        } catch(Exception e){}
    }

    public class JsBridge {
        @JavascriptInterface
        public void callUnityMethod(String jsonString) {
            plugin.unityListener.onUnityMethodCalled(jsonString);
        }
    }

}
