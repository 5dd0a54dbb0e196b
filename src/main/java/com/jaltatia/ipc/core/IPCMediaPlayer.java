package com.jaltatia.ipc.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jaltatia.applibs.util.TPByteArrayJNI;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * A media session to one device for sending it a file (a face picture, a ringtone, music). Operation 50
 * sends the file named in the parameters (three ints, then the path); 51 cancels. The outcome goes to
 * the upload listener on the main thread: success, or failure with -1 when the file cannot be read. A
 * greeting file (kind 3, the second int) goes to the device, whose id for it is told first; a song (5, the
 * third int) goes to the device's music library; a face (2, the third int) to its faces and its white (kind 1)
 * or black (2) list.
 */
public class IPCMediaPlayer {

    public static final int OP_UPLOAD = 50;
    public static final int OP_CANCEL_UPLOAD = 51;
    private static final int KIND_GREETING = 3;
    private static final int FOR_MUSIC = 5;
    private static final int FOR_FACE = 2;

    /** Told how an upload ended. */
    public interface OnUploadStatusChangeListener {
        void onUploadStatusChange(boolean success, int errorCode);

        /** The id the device gave an uploaded display-saver picture. */
        void onDisplaySaverPicIDCallBack(int id);

        /** The id the device gave an uploaded greeting file. */
        void onGreeterFileIDCallBack(int id);
    }

    private final Context context;
    private final long deviceId;
    private final int listType;
    private final IPCAppContext appContext;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnUploadStatusChangeListener uploadListener;
    private int playType;
    private boolean released;

    public IPCMediaPlayer(Context context, long deviceId, int listType, IPCAppContext appContext) {
        this.context = context;
        this.deviceId = deviceId;
        this.listType = listType;
        this.appContext = appContext;
    }

    public void setOnUploadStatusChangeListener(OnUploadStatusChangeListener listener) {
        this.uploadListener = listener;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public void doOperation(int windowIndex, int operation) {
        doOperation(windowIndex, operation, -1, -1, -1L, null);
    }

    public void doOperation(int windowIndex, int operation, int param1, int param2, long param3, TPByteArrayJNI params) {
        if (released) {
            return;
        }
        if (operation == OP_CANCEL_UPLOAD) {
            handler.removeCallbacksAndMessages(null);
        } else if (operation == OP_UPLOAD) {
            final String path = params != null ? pathOf(params.getBytes()) : null;
            final int kind = params != null && params.getBytes().length >= 8
                    ? ByteBuffer.wrap(params.getBytes()).order(ByteOrder.LITTLE_ENDIAN).getInt(4) : -1;
            final int uploadFor = params != null && params.getBytes().length >= 12
                    ? ByteBuffer.wrap(params.getBytes()).order(ByteOrder.LITTLE_ENDIAN).getInt(8) : -1;
            handler.post(() -> {
                if (uploadListener == null) {
                    return;
                }
                boolean ok = path != null && new File(path).isFile() && new File(path).canRead();
                int code = ok ? 0 : -1;
                if (ok && kind == KIND_GREETING) {
                    int audioId = appContext.devUploadAudioFile(deviceId, listType, path);
                    ok = audioId > 0;
                    if (ok) {
                        uploadListener.onGreeterFileIDCallBack(audioId);
                    } else {
                        code = audioId;
                    }
                } else if (ok && uploadFor == FOR_MUSIC) {
                    code = appContext.devUploadMusicFile(deviceId, listType, path);
                    ok = code == 0;
                } else if (ok && uploadFor == FOR_FACE) {
                    code = appContext.devUploadFaceFile(deviceId, listType, path, kind == 1);
                    ok = code == 0;
                }
                uploadListener.onUploadStatusChange(ok, code);
            });
        }
    }

    /** The first string after the three leading ints, without a file:// prefix. */
    static String pathOf(byte[] bytes) {
        if (bytes.length <= 12) {
            return null;
        }
        ByteBuffer buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        buffer.position(12);
        int start = buffer.position();
        int end = start;
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        String path = new String(bytes, start, end - start, StandardCharsets.UTF_8);
        return path.startsWith("file://") ? path.substring(7) : path;
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        uploadListener = null;
    }
}
