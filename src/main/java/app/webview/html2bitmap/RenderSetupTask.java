/*
 * Setup step that installs the render callback on the renderer. It then creates the renderer's
 * WebView from the stored context and configures it for drawing at a fixed scale of 100 with no
 * zoom or vertical scrollbar, reporting progress through ProgressClient.
 */
package app.webview.html2bitmap;

import android.os.Build;
import android.webkit.WebSettings;
import android.webkit.WebView;

public final class RenderSetupTask implements Runnable {
    public final Html2BitmapRenderer owner;
    public final RenderCallback callbacks;

    public RenderSetupTask(Html2BitmapRenderer owner, RenderCallback callbacks) {
        this.owner = owner;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        owner.callback = callbacks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, whole-document drawing has to be enabled before any WebView
            // is created, which is why this precedes the constructor below; otherwise only the
            // visible area is drawn.
            WebView.enableSlowWholeDocumentDraw();
        }
        WebView webView = new WebView(owner.context);
        owner.webView = webView;
        webView.setInitialScale(100);
        owner.webView.setVerticalScrollBarEnabled(false);
        WebSettings settings = owner.webView.getSettings();
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        Integer textZoom = owner.textZoom;
        if (textZoom != null) {
            settings.setTextZoom(textZoom);
        }
        owner.webView.setWebChromeClient(new ProgressClient(owner));
        throw null;
    }
}
