package com.jaltatia.ipc.common.gifdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Decodes the queued covers one by one: the first frame is written as a still picture to the item's
 * output path, or else as a GIF to the GIF cache (IpcCommonUtils.saveGif), and the listener is told.
 * Covers that cannot be read are skipped.
 */
public class GifDecodeThread extends Thread {

    private final GifDecodeQueue<GifDecodeBean> queue;
    private final GifDecodeListener listener;
    private volatile boolean stopped;

    public GifDecodeThread(GifDecodeQueue<GifDecodeBean> queue, GifDecodeListener listener) {
        super("GifDecodeThread");
        this.queue = queue;
        this.listener = listener;
    }

    public void stopDecode() {
        stopped = true;
        interrupt();
    }

    @Override
    public void run() {
        while (!stopped) {
            GifDecodeBean bean;
            try {
                bean = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (bean == null || bean.getGifPath() == null) {
                continue;
            }
            Bitmap frame = BitmapFactory.decodeFile(bean.getGifPath());
            if (frame == null) {
                continue;
            }
            try {
                if (bean.getOutputPath() != null && !bean.getOutputPath().isEmpty()) {
                    try (FileOutputStream stream = new FileOutputStream(bean.getOutputPath())) {
                        frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
                    }
                } else {
                    // The lists look for it where saveGif keeps it (IpcCommonUtils.getGifPath).
                    IpcCommonUtils.saveGif(bean.getGifPath(), encodeGif(frame), frame.getWidth(), frame.getHeight());
                }
            } catch (IOException e) {
                continue;
            }
            if (!stopped && listener != null) {
                listener.onGifDecoded(bean);
            }
        }
    }
    /**
     * The frame as a one-frame GIF: each colour cut to 3-3-2 bits of a fixed palette, the pixels as
     * 9-bit LZW codes that a clear code every 254 pixels keeps from growing.
     */
    private static ByteArrayOutputStream encodeGif(Bitmap frame) {
        int width = frame.getWidth();
        int height = frame.getHeight();
        int[] pixels = new int[width * height];
        frame.getPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream codes = new ByteArrayOutputStream();
        int bits = 0;
        int count = 0;
        for (int i = 0; i <= pixels.length; i++) {
            if (i % 254 == 0 && i < pixels.length) {
                bits |= 256 << count;
                count += 9;
            }
            int p = i < pixels.length ? pixels[i] : 0;
            bits |= (i < pixels.length ? (p >> 16 & 0xE0) | (p >> 11 & 0x1C) | (p >> 6 & 3) : 257) << count;
            for (count += 9; count >= 8; count -= 8, bits >>>= 8) {
                codes.write(bits);
            }
        }
        if (count > 0) {
            codes.write(bits);
        }
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        gif.write("GIF89a".getBytes(StandardCharsets.US_ASCII), 0, 6);
        writeShort(gif, width);
        writeShort(gif, height);
        gif.write(0xF7);
        gif.write(0);
        gif.write(0);
        for (int i = 0; i < 256; i++) {
            gif.write((i >> 5) * 255 / 7);
            gif.write((i >> 2 & 7) * 255 / 7);
            gif.write((i & 3) * 255 / 3);
        }
        gif.write(0x2C);
        writeShort(gif, 0);
        writeShort(gif, 0);
        writeShort(gif, width);
        writeShort(gif, height);
        gif.write(0);
        gif.write(8);
        byte[] data = codes.toByteArray();
        for (int off = 0; off < data.length; off += 255) {
            gif.write(Math.min(255, data.length - off));
            gif.write(data, off, Math.min(255, data.length - off));
        }
        gif.write(0);
        gif.write(0x3B);
        return gif;
    }

    private static void writeShort(ByteArrayOutputStream out, int value) {
        out.write(value);
        out.write(value >> 8);
    }
}
