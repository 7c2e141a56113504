/*
 * Checks the plug-in under Robolectric by standing in for Unity: each test gets a fresh activity
 * and plug-in whose four listeners append to lists, then calls plug-in methods and inspects the
 * shadows of the per-key views. Time is advanced by hand with idle100ms, so the tests pin down
 * when loads and frames happen. Keys that were never loaded check that calls for them do nothing,
 * except clickAt, which throws.
 */
package com.zenreria.td.webview_plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.webkit.WebView;

import app.webview.capture.SharedWebView;
import app.webview.plugin.WebViewManager;
import app.webview.ui.ManagedWebView;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WebViewPluginTest {
    private WebViewPlugin plugin;
    /**
     * Each entry is {jpeg bytes, key}, in the order the frames arrived.
     */
    private final List<Object[]> frames = new ArrayList<>();
    private final List<Object[]> results = new ArrayList<>();
    private final List<String> agents = new ArrayList<>();
    private final List<String> messages = new ArrayList<>();

    @Before
    public void startAsUnity() {
        // A fresh activity per test, which setup() takes through to the resumed state.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new WebViewPlugin();
        plugin.setJavascriptCallback((frame, key) -> frames.add(new Object[] {frame.data, key}));
        plugin.setPageLoadListener((result, key) -> results.add(new Object[] {result, key}));
        plugin.setUserAgentListener(agents::add);
        plugin.setUnityListener(messages::add);
        plugin.initWebView();
    }

    /**
     * Gives null for a key never loaded or already destroyed.
     */
    private ManagedWebView view(int key) {
        return plugin.webView.webViewRegistry.webViews.get(key);
    }

    /**
     * Moves the main looper's clock on by 100 ms and runs whatever falls due.
     */
    private static void idle100ms() {
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Checks the recorded key, the JPEG start-of-image bytes 0xFF 0xD8, and that the decoded size
     * equals the size asked for.
     */
    private void assertFrame(int index, int key, int width, int height) {
        byte[] jpeg = (byte[]) frames.get(index)[0];
        assertEquals(key, frames.get(index)[1]);
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        Bitmap bitmap = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(width, bitmap.getWidth());
        assertEquals(height, bitmap.getHeight());
    }

    @Test
    public void loadUrlLoadsLaterAndSendsFrameOnFinish() {
        plugin.loadUrl("https://a.test/", 1, false, 320, 240);
        plugin.loadUrl("https://b.test/", 2, false, 200, 100);
        shadowOf(view(1)).performSuccessfulPageLoadClientCallbacks();
        shadowOf(view(2)).performSuccessfulPageLoadClientCallbacks();
        // Even after the page callbacks nothing is loaded yet: the load itself is posted for
        // later.
        assertNull(shadowOf(view(1)).getLastLoadedUrl());

        // After one tick both URLs are loaded but no frame is sent; the second tick brings one
        // frame per view, in load order.
        idle100ms();
        assertEquals("https://a.test/", shadowOf(view(1)).getLastLoadedUrl());
        assertEquals("https://b.test/", shadowOf(view(2)).getLastLoadedUrl());
        assertTrue(frames.isEmpty());

        idle100ms();
        assertEquals(2, frames.size());
        assertFrame(0, 1, 320, 240);
        assertFrame(1, 2, 200, 100);
    }

    @Test
    public void loadUrlWithDelayLoadsHtmlAsData() {
        // HTML goes to loadData as text/html, not to loadUrl, and follows the same two-tick
        // timing.
        plugin.loadUrlWithDelay("<h1>Hi</h1>", 3, false, 64, 48);
        shadowOf(view(3)).performSuccessfulPageLoadClientCallbacks();
        idle100ms();
        ShadowWebView.LoadData data = shadowOf(view(3)).getLastLoadData();
        assertEquals("<h1>Hi</h1>", data.data);
        assertEquals("text/html", data.mimeType);
        idle100ms();
        assertFrame(0, 3, 64, 48);
    }

    @Test
    public void captureSendsCurrentFrameAndUnknownKeySendsNothing() {
        plugin.loadUrl("https://a.test/", 4, false, 120, 90);
        plugin.loadUrl("https://b.test/", 5, false, 50, 40);
        // Capturing needs no page callbacks or idling: either method sends a frame of the view's
        // size at once.
        plugin.captureBitmap(4);
        plugin.fullScreenShot(5);
        assertEquals(2, frames.size());
        assertFrame(0, 4, 120, 90);
        assertFrame(1, 5, 50, 40);

        // An unknown key sends nothing and throws nothing.
        plugin.captureBitmap(99);
        plugin.fullScreenShot(99);
        assertEquals(2, frames.size());
    }

    @Test
    public void scriptResultsReportUnderTheirKey() {
        plugin.loadUrl("https://a.test/", 1, false, 10, 10);
        plugin.loadUrl("https://b.test/", 2, false, 10, 10);
        plugin.executeJavascript("1+1", 1);
        plugin.requestHtml(2);
        assertEquals("1+1", shadowOf(view(1)).getLastEvaluatedJavascript());
        assertEquals("javascript:window.HTMLOUT.processHTML('<html>'+document.getElementsByTagName('html')[0]"
                + ".innerHTML+'</html>');", shadowOf(view(2)).getLastEvaluatedJavascript());

        // Results are answered out of order to show that each carries its own view's key, not the
        // order of the calls.
        shadowOf(view(2)).getLastEvaluatedJavascriptCallback().onReceiveValue("<html></html>");
        shadowOf(view(1)).getLastEvaluatedJavascriptCallback().onReceiveValue("2");
        assertArrayEquals(new Object[] {"<html></html>", 2}, results.get(0));
        assertArrayEquals(new Object[] {"2", 1}, results.get(1));

        plugin.executeJavascript("1", 99);
        assertEquals(2, results.size());
    }

    @Test
    public void clickAtClicksOncePerViewAndUnknownKeyThrows() {
        plugin.loadUrl("https://a.test/", 1, false, 10, 10);
        plugin.loadUrl("https://b.test/", 2, false, 10, 10);
        // Coordinates are written as Java float strings, so 30f appears as 30.0.
        plugin.clickAt(1, 12.5f, 30f);
        plugin.clickAt(2, 1f, 2f);
        assertEquals("javascript:(function(){l=document.elementFromPoint(12.5,30.0);l.click();return l; })()",
                shadowOf(view(1)).getLastEvaluatedJavascript());
        assertTrue(shadowOf(view(2)).getLastEvaluatedJavascript().contains("elementFromPoint(1.0,2.0)"));

        // A second clickAt on view 1 evaluates nothing new: the last script stays "after", so each
        // view is clicked only once.
        plugin.executeJavascript("after", 1);
        plugin.clickAt(1, 5f, 5f);
        assertEquals("after", shadowOf(view(1)).getLastEvaluatedJavascript());

        // For a key with no view, clickAt throws NullPointerException instead of doing nothing.
        assertThrows(NullPointerException.class, () -> plugin.clickAt(99, 1f, 1f));
    }

    @Test
    public void userAgentReachesBothListeners() {
        // The expected agent comes from a fresh WebView on the same activity, so Robolectric's
        // string is not written into the test.
        String expected = new WebView(UnityPlayer.currentActivity).getSettings().getUserAgentString();
        plugin.fetchUserAgent();
        assertEquals(List.of(expected), agents);

        // getUserAgentString2 both returns the agent and reports it with key 7 through the
        // page-load listener.
        assertEquals(expected, plugin.getUserAgentString2(7));
        assertArrayEquals(new Object[] {expected, 7}, results.get(0));
    }

    @Test
    public void destroyRemovesEveryEntryOfKeyOnly() {
        plugin.loadUrl("https://a.test/", 1, false, 30, 20);
        plugin.loadUrl("https://b.test/", 2, false, 30, 20);
        ManagedWebView first = view(1);
        WebViewManager manager = plugin.webView;

        // Destroying an unknown key changes nothing: both frames remain.
        plugin.destroyWebView(99);
        assertEquals(2, manager.frameRegistry.frames.size());

        // Key 1's WebView is destroyed and its entries leave all five registries, while key 2
        // keeps its view and frame and can still be captured.
        plugin.destroyWebView(1);
        assertTrue(shadowOf(first).wasDestroyCalled());
        assertFalse(manager.webViewRegistry.webViews.containsKey(1));
        assertFalse(manager.bitmapRegistry.bitmaps.containsKey(1));
        assertFalse(manager.canvasRegistry.canvases.containsKey(1));
        assertFalse(manager.streamRegistry.streams.containsKey(1));
        assertFalse(manager.frameRegistry.frames.containsKey(1));
        assertNotNull(view(2));
        assertNotNull(manager.frameRegistry.frames.get(2));
        plugin.captureBitmap(2);
        assertFrame(0, 2, 30, 20);
    }

    @Test
    public void clearsReachTheViewAndUnknownIdIsSwallowed() {
        plugin.loadUrl("https://a.test/", 1, false, 10, 10);
        plugin.loadUrl("https://b.test/", 2, false, 10, 10);
        // clearHistory2 clears history only, not the cache.
        plugin.clearHistory2(1);
        assertTrue(shadowOf(view(1)).wasClearHistoryCalled());
        assertFalse(shadowOf(view(1)).wasClearCacheCalled());

        // clearAllData clears history, the cache including disk files, and form data.
        plugin.clearAllData(2);
        assertTrue(shadowOf(view(2)).wasClearHistoryCalled());
        assertTrue(shadowOf(view(2)).didClearCacheIncludeDiskFiles());
        assertTrue(shadowOf(view(2)).wasClearFormDataCalled());

        // Unknown ids raise nothing; the test passes by not throwing.
        plugin.clearHistory2(99);
        plugin.clearAllData(99);
    }

    @Test
    public void pageMessageReachesUnity() {
        plugin.loadUrl("https://a.test/", 1, false, 10, 10);
        ((WebViewManager.JsBridge) shadowOf(view(1)).getJavascriptInterface("TD")).callUnityMethod("{\"m\":1}");
        // The JsBridge registered under the name TD passed the string unchanged to the Unity
        // listener.
        assertEquals(List.of("{\"m\":1}"), messages);
    }

    @Test
    public void followedLinkOpensInOneSharedViewAndSendsItsFrame() {
        plugin.loadUrl("https://a.test/", 1, false, 320, 240);
        ManagedWebView page = view(1);
        // Returning true keeps the page's own view where it is; the link opens in the single
        // SharedWebView instead.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://a.test/one"));
        ManagedWebView shared = SharedWebView.view;
        shadowOf(shared).performSuccessfulPageLoadClientCallbacks();
        idle100ms();
        assertEquals("https://a.test/one", shadowOf(shared).getLastLoadedUrl());
        idle100ms();
        assertEquals(1, frames.size());
        // The frame is filed under the original key 1 but has the shared view's size of 900 by
        // 750, not the 320 by 240 asked for.
        assertFrame(0, 1, 900, 750);

        // A second followed link destroys the shared view and puts a new one in
        // SharedWebView.view.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://a.test/two");
        assertTrue(shadowOf(shared).wasDestroyCalled());
        assertTrue(SharedWebView.view != shared);
    }

    @Test
    public void pageFinishedAfterFollowedLinkSendsNoFrameOfItsOwn() {
        plugin.loadUrl("https://a.test/", 1, false, 40, 30);
        ManagedWebView page = view(1);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://a.test/one");
        // Once a link has been followed, the original page finishing sends no frame, even after
        // two ticks.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://a.test/");
        idle100ms();
        idle100ms();
        assertTrue(frames.isEmpty());
    }
}
