/*
 * Drives the plug-in as the Unity host would: it sets the activity, registers all four listeners,
 * initialises the web view and loads one page for the key. It then advances the main looper until
 * a frame arrives or five seconds of looper time pass, and fails if none came.
 */
package com.zenreria.td.webview_plugin;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start: does Unity's part for one page under Robolectric, the Android host. It takes
 * -Dinput (a URL, or HTML starting with '<'), -Dkey, -Dw and -Dh from the command line.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() {
        // -Dinput has no default: without it input is null and the trim below throws
        // NullPointerException.
        String input = System.getProperty("input");
        // Defaults give key 1 at 320 by 240; a value that is not a number makes parseInt throw
        // NumberFormatException.
        int key = Integer.parseInt(System.getProperty("key", "1"));
        int w = Integer.parseInt(System.getProperty("w", "320"));
        int h = Integer.parseInt(System.getProperty("h", "240"));
        // A one-element array, because the lambda may only capture effectively final locals but
        // still has to store the frame.
        ImageBuffer[] received = new ImageBuffer[1];

        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewPlugin plugin = new WebViewPlugin();
        plugin.setJavascriptCallback((frame, k) -> {
            received[0] = frame;
            Bitmap jpeg = BitmapFactory.decodeByteArray(frame.data, 0, frame.data.length);
            System.out.println("frame: key " + k + ", " + frame.data.length + " bytes, JPEG "
                    + jpeg.getWidth() + " x " + jpeg.getHeight());
        });
        plugin.setPageLoadListener((result, k) -> System.out.println("script result: key " + k + ", " + result));
        plugin.setUnityListener(json -> System.out.println("page message: " + json));
        plugin.setUserAgentListener(agent -> System.out.println("user agent: " + agent));
        plugin.initWebView();

        // Only input whose first non-blank character is '<' goes to loadUrlWithDelay as HTML;
        // anything else is loaded as a URL.
        if (input.trim().startsWith("<")) {
            plugin.loadUrlWithDelay(input, key, false, w, h);
        } else {
            plugin.loadUrl(input, key, false, w, h);
        }
        // Robolectric's WebView loads nothing: it is asked to fire the page's callbacks on load.
        shadowOf(plugin.webView.webViewRegistry.webViews.get(key)).performSuccessfulPageLoadClientCallbacks();
        // At most 50 steps of 100 ms, so five seconds of looper time; the tests show a load one
        // step after the page callbacks and the frame one step later.
        for (int i = 0; i < 50 && received[0] == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertNotNull("no frame came", received[0]);
    }
}
