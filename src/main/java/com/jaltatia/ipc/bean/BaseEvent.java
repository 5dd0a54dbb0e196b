package com.jaltatia.ipc.bean;

/**
 * The result a request callback gets: the answering event's values, with the message for its
 * error code. isBeforeResponse is set when the request failed before it was sent.
 */
public class BaseEvent {
    public int id;
    public int param0;
    public int param1;
    public long lparam;
    /** The event's data: empty when it carries none. */
    public byte[] buffer = new byte[0];
    public String errorMsg;
    public boolean isBeforeResponse;

    public BaseEvent() {
    }

    public BaseEvent(IPCAppEvent event) {
        this.id = event.id;
        this.param0 = event.param0;
        this.param1 = event.param1;
        this.lparam = event.lparam;
        if (event.buffer != null) {
            this.buffer = event.buffer;
        }
    }
}
