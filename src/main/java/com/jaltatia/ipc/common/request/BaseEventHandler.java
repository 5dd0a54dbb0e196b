package com.jaltatia.ipc.common.request;

import com.jaltatia.ipc.app.IPCApplication;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Listens (as an IPCAppEvent.AppEventHandler) for the events of one request and passes them to its
 * callback. It registers with the app context once the request id is known, and once unregistered
 * it hears nothing more.
 */
public abstract class BaseEventHandler {
    protected int eventId;
    protected final AtomicBoolean blocked = new AtomicBoolean(true);
    protected RequestCallback callback;

    void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    /** From now on the events of this request id reach the callback. */
    void listen(int requestId) {
        eventId = requestId;
        blocked.set(false);
        IPCApplication.INSTANCE.getAppContext().registerEventListener(this);
    }

    protected void unregister() {
        blocked.set(true);
        IPCApplication.INSTANCE.getAppContext().unregisterEventListener(this);
    }
}
