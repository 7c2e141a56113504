/*
 * Drives a set of WebViews, each identified by an integer key, through a WebViewManager bound to
 * the current Unity activity and to this plugin. initWebView must run before any method that
 * dereferences webView. Listeners are stored in public fields by their setters, and the user agent
 * is reported through userAgentListener or through the pageLoadListener reached via
 * webView.plugin. Loading creates a view for the key and then posts a delayed task. destroyWebView
 * removes that key's entries from the view, bitmap, canvas, stream and frame registries. Several
 * per-key operations swallow exceptions, so a bad key becomes a silent no-op there.
 */
package com.zenreria.td.webview_plugin;

import app.webview.plugin.LoadDataTask;
import app.webview.plugin.LoadUrlTask;
import app.webview.plugin.WebViewManager;
import app.webview.ui.BitmapRegistry;
import app.webview.ui.CanvasRegistry;
import app.webview.ui.FrameRegistry;
import app.webview.ui.ManagedWebView;
import app.webview.ui.StreamRegistry;
import app.webview.ui.WebViewRegistry;

import android.graphics.Color;
import android.os.Handler;

import com.zenreria.td.webview_plugin.html2bitmap.Html2Bitmap;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;

public class WebViewPlugin {
	public WebViewManager webView;
	public JavascriptCallback javascriptCallback;
	public PageLoadListener pageLoadListener;
	public UnityMessageListener unityListener;
	public GetUserAgentListener userAgentListener;

	public void initWebView(){
		webView = new WebViewManager(UnityPlayer.currentActivity, this);
	}

	public void setJavascriptCallback(JavascriptCallback callback)
	{
		javascriptCallback = callback;
	}

	public void  setPageLoadListener(PageLoadListener listener)
	{
		pageLoadListener = listener;
	}
	public void  setUnityListener(UnityMessageListener listener)
	{
		unityListener = listener;
	}
	public void  setUserAgentListener (GetUserAgentListener listener) {
		 userAgentListener   = listener;
	}

	/**
	 * Builds a throwaway ManagedWebView only to read its user agent, passes the string to
	 * userAgentListener, then releases the view; setUserAgentListener must have been called first.
	 */
	public void fetchUserAgent() {
		// Create a ManagedWebView using the Context (UnityPlayer)
		ManagedWebView managedWebView = new ManagedWebView(UnityPlayer.currentActivity);
		String userAgentString = managedWebView.getUserAgent();
		userAgentListener.onUserAgentStringReceived(userAgentString);
		managedWebView.release();
	}


	public void loadUrl(String url, final int key,

						boolean justCanvas, final int canvasWidth, final int canvasHeight) {
		// The view for key exists before the load is scheduled, and the load runs 100 ms later on
		// the calling thread's looper. Without a looper, the WebView made in createWebView throws
		// to the caller first, and nothing is registered.
		webView.createWebView(key,  canvasWidth , canvasHeight);
		try {
			Handler handler = new Handler();
			handler.postDelayed(new LoadUrlTask(webView, key, url, handler), 100);
		} catch (Exception e) {
		}
	}
	/**
	 * Follows the same create-then-post sequence as loadUrl, differing only in scheduling a
	 * LoadDataTask instead of a LoadUrlTask with the same arguments.
	 */
	public void loadUrlWithDelay(String url, final int key,

						 boolean justCanvas, final int canvasWidth, final int canvasHeight) {
		webView.createWebView(key,  canvasWidth , canvasHeight);
		try {
			Handler handler = new Handler();
			handler.postDelayed(new LoadDataTask(webView, key, url, handler), 100);
		} catch (Exception e) {
		}
	}
	/**
	 * Passes the script and key straight to the manager's evaluateScript, the same call that
	 * requestHtml uses.
	 */
	public void executeJavascript(final String javascript, final int key) {
        webView.evaluateScript(javascript, key);
	}

	/**
	 * Reads the default user agent from a temporary view built on the manager's activity, reports
	 * it together with id through pageLoadListener, and also returns it.
	 */
	public String getUserAgentString2(int id ) {
		ManagedWebView managedWebView = new ManagedWebView(webView.activity);
		String userAgentString =  managedWebView.getSettings().getUserAgentString();
		// Release the temporary WebView once the user agent has been read
		managedWebView.release();
		webView.plugin.pageLoadListener.onJavascriptExecuted(userAgentString, id);

		return userAgentString;
	}

	public void destroyWebView(final int key) {
		StreamRegistry streamRegistry;
		ByteArrayOutputStream stream;
		// Teardown runs in a fixed order: view, bitmap, canvas, then stream. The first missing
		// entry throws, and the early return leaves every later registry, including frames,
		// untouched.
		try {
			WebViewRegistry webViewRegistry = webView.webViewRegistry;
			webViewRegistry.webViews.get(key).release();
			webViewRegistry.webViews.remove(key);
			BitmapRegistry bitmapRegistry = webView.bitmapRegistry;
			bitmapRegistry.bitmaps.get(key).bitmap.recycle();
			bitmapRegistry.bitmaps.remove(key);
			CanvasRegistry canvasRegistry = webView.canvasRegistry;
			// Clear the canvas to opaque black
			canvasRegistry.canvases.get(key).drawColor(Color.BLACK);
			canvasRegistry.canvases.remove(key);
			streamRegistry = webView.streamRegistry;
			stream = streamRegistry.streams.get(key);
			stream.reset();
		} catch (Exception e) {
			return;
		}
		// Closing is isolated so that a failing close still lets the stream entry and the frame be
		// removed below.
		try {
			stream.close();
		} catch (Exception e) {
		}
		try {
			streamRegistry.streams.remove(key);
			FrameRegistry frameRegistry = webView.frameRegistry;
			frameRegistry.frames.get(key).dispose();
			frameRegistry.frames.remove(key);
		} catch (Exception e) {
		}
	}

	public void clearHistory2(final int id) {
		try {
			// A failed lookup or clear is swallowed, so the call does nothing for an unusable id.
			webView.webViewRegistry.webViews.get(id).clearHistory();
		} catch (Exception e) {
		}
	}
	public void clearAllData(final int id) {
		try {
			// Each step repeats the lookup, and an exception in one step skips the remaining
			// clears.
			webView.webViewRegistry.webViews.get(id).clearHistory();
			webView.webViewRegistry.webViews.get(id).clearCache(true);
			webView.webViewRegistry.webViews.get(id).clearFormData();
		} catch (Exception e) {
		}
	}

	public void requestHtml( final int key) {
         // The page rewraps the html element's inner markup in html tags and hands it to
         // window.HTMLOUT.processHTML; if that object is absent, the script fails inside the page
         // rather than here.
         webView.evaluateScript("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');", key);
	}

	public void clickAt (final int key,float x, float y) {
		// Only one synthetic click is dispatched per WebView
		if (!webView.webViewRegistry.webViews.get(key).clicked) {
			ManagedWebView target = webView.webViewRegistry.webViews.get(key);
			target.clicked = true;
			// Coordinates are concatenated as Java float text, so x=10.5f and y=20f produce
			// elementFromPoint(10.5,20.0).
			target.evaluateJavascript("javascript:(function(){l=document.elementFromPoint(" + x + "," + y
					+ ");l.click();return l; })()", null);
		}
	}
	public void fullScreenShot (final int key) {
		try {
			new Html2Bitmap();
			// Performs the same capture as captureBitmap, but any exception is swallowed.
			webView.captureFrame(key);
		} catch (Exception error) {
		}
	}
    public void captureBitmap(final int key) { 
        // Exceptions from captureFrame reach the caller here.
        webView.captureFrame(key); 
    }
}
