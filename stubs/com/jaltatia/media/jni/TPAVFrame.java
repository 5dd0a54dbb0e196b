package com.jaltatia.media.jni;

/** Stand-in for the native decoder's video frame: its format and size, copied to and from the decoder. */
public class TPAVFrame {
    public int format;
    public int width;
    public int height;
    public long pts;

    private int nativeFormat;
    private int nativeWidth;
    private int nativeHeight;

    /** Hands format and size to the decoder. */
    public void syncToNative() {
        nativeFormat = format;
        nativeWidth = width;
        nativeHeight = height;
    }

    /** Reads back what the decoder holds (here: what was last handed to it). */
    public void syncFromNative() {
        format = nativeFormat;
        width = nativeWidth;
        height = nativeHeight;
    }
}
