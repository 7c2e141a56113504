/*
 * Navigation client for each managed view. A plain page load ends in a delayed captureFrame for
 * that view. A link click is diverted into a newly built shared popup view with its own
 * FrameCaptureClient, whose frames reach the same manager callbacks under this viewId.
 * urlOverridden is set by an override and cleared by onPageStarted, and onPageFinished captures
 * only while it is clear.
 */
package app.webview.plugin;

import android.graphics.Bitmap;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import app.webview.plugin.capture.CaptureListener;
import app.webview.capture.FrameCaptureClient;
import app.webview.capture.LoadUrlRunnable;
import app.webview.capture.SharedWebView;
import app.webview.ui.ManagedWebView;

import com.unity3d.player.UnityPlayer;

public class PluginWebClient extends WebViewClient {

        public final WebViewManager manager;
        public final int viewId;
        public final int width;
        public final int height;
        public boolean urlOverridden;

        public PluginWebClient(WebViewManager manager, int viewId, int width, int height) {
            this.manager = manager;
            this.viewId = viewId;
            this.width = width;
            this.height = height;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            urlOverridden = true;

            // navigations open in a single shared view that replaces the previous one
            if (SharedWebView.initialized) {
                // initialized guards the first override, when SharedWebView.view is still null and
                // there is nothing to release.
                SharedWebView.view.release();
            }
            SharedWebView.view = new ManagedWebView(UnityPlayer.currentActivity,
                    new CaptureListener(viewId, manager.callbacks));

            SharedWebView.initialized = true;
            ManagedWebView webView = SharedWebView.view;

            webView.setPadding(0, 0, 0, 0);

            // The popup always uses a fixed 900 by 750 size, matching the bitmap
            // FrameCaptureClient draws into, regardless of this client's width and height.
            int width_px = 900;
            int height_px = 750;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width_px, height_px);
            layoutParams.width = width_px;
            layoutParams.height = height_px;
            webView.setLayoutParams(layoutParams);
            // Laying the view out explicitly gives it its size without a parent layout pass, so a
            // later draw produces the full 900 by 750 frame.
            webView.measure(0, 0);
            webView.layout(0, 0, width_px, height_px);

            WebSettings settings = webView.getSettings();
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);

            settings.setLoadsImagesAutomatically(true);

            webView.setWebViewClient(new FrameCaptureClient(viewId, manager.callbacks));

            Handler handler = new Handler();
            // LoadUrlRunnable reads SharedWebView.view only when it runs, so if a second override
            // arrives within the 100 ms, that view is replaced first and both URLs load into the
            // newer view.
            handler.postDelayed(new LoadUrlRunnable(url, handler), 100);

            // Returning true leaves the original view on its current page.
            return true;
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            urlOverridden = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Only a page that finished with no override since its start is captured, 100 ms
            // later, through this view's registered bitmap and stream.
            if (!urlOverridden) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        manager.captureFrame(viewId);
                        handler.removeCallbacks(this);
                    }
                }, 100);
            }
        }
    }
