/*
 * Produces a Bitmap from a WebView render while keeping WebView work on the main thread. getBitmap
 * runs an Html2BitmapCallback inside a FutureTask on a one-thread executor. It posts a
 * RenderSetupTask for a renderer built from the instance's context, width, density, height,
 * JavaScript flag and optional background color, then blocks for up to timeoutSeconds. Depending
 * on whether the wait succeeds, is interrupted, times out or the callable fails, it posts a
 * matching task for the renderer and returns either the bitmap or null.
 */
package com.zenreria.td.webview_plugin.html2bitmap;

import app.webview.plugin.html2bitmap.callback.Html2BitmapCallback;
import app.webview.html2bitmap.Html2BitmapRenderer;
import app.webview.html2bitmap.RenderSetupTask;
import app.webview.html2bitmap.RenderSuccessTask;
import app.webview.html2bitmap.InterruptTask;
import app.webview.html2bitmap.RethrowTask;
import app.webview.html2bitmap.TimeoutTask;
import app.webview.html2bitmap.ErrorTask;
import app.webview.html2bitmap.content.WebViewContent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class Html2Bitmap {

   public final Context context;
   public final int width;
   public final int density;
   public final int height;
   public final WebViewContent webViewContent;
   public boolean enableJavascript;
   @Nullable 
   public Integer backgroundColor;
   /**
    * Used by getBitmap as the wait limit; at 0 the wait times out unless the task has already
    * finished, and null is returned.
    */
   public long timeoutSeconds;
 public Html2Bitmap() {
      this.width = 0;
      this.context = null;
      this.webViewContent = null;
      this.density = 0;
      this.height = 0;
   }

   public WebViewContent getWebViewContent() {
      return null;
   }

   @Nullable 
   public Bitmap getBitmap() {
      Bitmap bitmap;
      // Since WebView must only be used on the main thread,
      // we must use a Future to get the result from the Callable
      Html2BitmapCallback callable = new Html2BitmapCallback(); 
      final FutureTask<Bitmap> futureTask = new FutureTask<>(callable);
      // A single worker runs the task; calling shutdown right after execute lets that queued task
      // finish and then stops the thread.
      ExecutorService executorService = Executors.newFixedThreadPool(1);
      executorService.execute(futureTask);
      executorService.shutdown();
      // Renderer setup is posted to the main looper, so if getBitmap itself runs on the main
      // thread, the blocking get below keeps that setup from running until the wait ends.
      final Handler mainHandler = new Handler(context.getMainLooper());
    
      final Html2BitmapRenderer html2BitmapRenderer = new Html2BitmapRenderer(context, width, density, height, enableJavascript, this.backgroundColor);

      mainHandler.post(
              new RenderSetupTask(html2BitmapRenderer, callable));

      try {
         // Wait for the renderer to finish, but not indefinitely
         bitmap = futureTask.get(timeoutSeconds, TimeUnit.SECONDS);
         // After a result, the renderer is told of success on the main thread; each failure branch
         // below instead posts its own task and yields null.
         mainHandler.post(
                 new RenderSuccessTask(html2BitmapRenderer)
         );
      } catch (InterruptedException ee) {
         try {
            mainHandler.post(
                    new InterruptTask(
                            html2BitmapRenderer));
            bitmap = null;
         } catch (Throwable t) {
            // If posting the interrupt task itself fails, a RethrowTask is posted and the original
            // throwable propagates to the caller.
            mainHandler.post(
                    new RethrowTask(
                            html2BitmapRenderer));
            throw t;
         }
      } catch (TimeoutException tex) {
         mainHandler.post(
                 new TimeoutTask(
                         html2BitmapRenderer));
         bitmap = null;
      } catch (ExecutionException eex) {
         // An ExecutionException means the callable threw, so the renderer receives an ErrorTask.
         mainHandler.post(
                 new ErrorTask(
                         html2BitmapRenderer));
         bitmap = null;
      }

      return bitmap;
   }
}
