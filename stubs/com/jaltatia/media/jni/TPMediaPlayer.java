package com.jaltatia.media.jni;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.media.common.TPTextureVideoView;

import java.io.File;

/**
 * Stand-in for the native media player of local files. It cannot decode here: play() shows a view
 * labelled with the file, reports it finished at once when the file exists, and stop/release remove it.
 */
public class TPMediaPlayer {

    public interface OnVideoChangeListener {
        void onVideoViewAdd(TPTextureVideoView textureVideoView, TPMediaPlayer player);

        void onVideoViewRemove();

        void onVideoProgressUpdate(int progress);

        void onVideoFinished();

        void onVideoUTCTimeUpdate(long utc);
    }

    private final OnVideoChangeListener listener;
    private final Context context;
    private final String path;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TPTextureVideoView view;

    public TPMediaPlayer(OnVideoChangeListener listener, Context context, String path, int type) {
        this.listener = listener;
        this.context = context;
        this.path = path;
    }

    public void play() {
        view = new TPTextureVideoView(context);
        view.setLabel(new File(path).getName());
        view.start();
        listener.onVideoViewAdd(view, this);
        if (new File(path).exists()) {
            handler.post(() -> {
                listener.onVideoProgressUpdate(100);
                listener.onVideoFinished();
            });
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (view != null) {
            view.release(this);
            listener.onVideoViewRemove();
            view = null;
        }
    }

    public void release() {
        stop();
    }
}
