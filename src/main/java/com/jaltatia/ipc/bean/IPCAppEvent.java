package com.jaltatia.ipc.bean;

import java.util.Arrays;

/**
 * An event posted by IPCAppContext on the main thread. id is the request id the event answers
 * (0 for broadcasts), param0 the status (0 success, other values failure or progress), param1 the
 * error code or a value, lparam a long value and buffer any payload.
 */
public class IPCAppEvent {
    public int id;
    public int param0;
    public int param1;
    public long lparam;
    public byte[] buffer;

    public IPCAppEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
        this.id = id;
        this.param0 = param0;
        this.param1 = param1;
        this.lparam = lparam;
        this.buffer = buffer;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", param0=" + param0 + ", param1=" + param1
                + ", lparam=" + lparam + ", buffer=" + Arrays.toString(buffer) + "}";
    }

    /** The answer to a request. */
    public static class AppEvent extends IPCAppEvent {
        public AppEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    /** A notice nobody asked for: param0 is its code. */
    public static class AppBroadcastEvent extends IPCAppEvent {
        public AppBroadcastEvent(int param0, int param1, long lparam, byte[] buffer) {
            super(0, param0, param1, lparam, buffer);
        }
    }

    /** The answer to an album (local files) request. */
    public static class AlbumEvent extends IPCAppEvent {
        public AlbumEvent(int id, int param0, int param1, long lparam, byte[] buffer) {
            super(id, param0, param1, lparam, buffer);
        }
    }

    public interface AppEventHandler {
        void onEventMainThread(AppEvent event);
    }

    public interface AppBroadcastEventHandler {
        void onEventMainThread(AppBroadcastEvent event);
    }

    public interface AlbumEventHandler {
        void onEventMainThread(AlbumEvent event);
    }
}
