package app.webview.ui;

import java.io.ByteArrayOutputStream;

/**
 * The stream that one view's JPEG frames are compressed into.
 */
public class ByteArrayBuffer extends ByteArrayOutputStream {
}
