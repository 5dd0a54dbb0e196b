package com.jaltatia.ipc.common.gifdecode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.common.GifDecodeQueue;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Decodes the queued animated covers one by one: the first frame is written as a still picture (to the
 * item's output path, or beside the animation) and the listener is told. Covers that cannot be read are
 * skipped.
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
            String out = bean.getOutputPath() != null && !bean.getOutputPath().isEmpty()
                    ? bean.getOutputPath() : bean.getGifPath() + ".jpg";
            try (FileOutputStream stream = new FileOutputStream(out)) {
                frame.compress(Bitmap.CompressFormat.JPEG, 90, stream);
            } catch (IOException e) {
                continue;
            }
            if (!stopped && listener != null) {
                listener.onGifDecoded(bean);
            }
        }
    }
}
