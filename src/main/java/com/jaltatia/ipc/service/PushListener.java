package com.jaltatia.ipc.service;

import com.jaltatia.ipc.bean.PushMsgBean;

/** A screen that can show a push message; true when it took the message. */
public interface PushListener {
    boolean handlePush(PushMsgBean pushMsgBean);

    boolean handleDoorbellPush(PushMsgBean pushMsgBean);
}
