package com.jaltatia.ipc.common;

import com.jaltatia.ipc.bean.PushMsgBean;

/**
 * Shows a push message to the user; hide() removes it when a newer one takes its place, dismiss() when
 * the screen goes away.
 */
public interface PushNotifier {
    void show(PushMsgBean pushMsgBean);

    void hide();

    void dismiss();
}
