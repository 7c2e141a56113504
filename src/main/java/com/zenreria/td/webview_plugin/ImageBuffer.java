/*
 * Wraps a byte array that callers supply through the constructor or setA and read through the
 * public data field.
 */
package com.zenreria.td.webview_plugin;

public class ImageBuffer {
    public byte[] data;

    public ImageBuffer(byte[] value)
    {
        data = value;
    }

    public ImageBuffer()
    {

    }

    public void setA(byte[] value){
       data = value;
    }
    public void dispose()
    {

    }
}
