package com.jaltatia.ipc.service;

import com.jaltatia.ipc.bean.PushMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands each push message that arrives for the logged-in account to the screens that registered,
 * the newest first, until one takes it.
 */
public class PushManager {
    private final List<PushListener> listeners = new ArrayList<>();

    public void register(PushListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(PushListener listener) {
        listeners.remove(listener);
    }

    /** True when a screen took the message. A doorbell call (type 5) is offered as one first. */
    public boolean onPush(PushMsgBean message) {
        List<PushListener> snapshot = new ArrayList<>(listeners);
        for (int i = snapshot.size() - 1; i >= 0; i--) {
            if (message.mPushType == 5 && snapshot.get(i).handleDoorbellPush(message)) {
                return true;
            }
            if (snapshot.get(i).handlePush(message)) {
                return true;
            }
        }
        return false;
    }
}
