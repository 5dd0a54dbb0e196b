package com.jaltatia.cloudrouter.service;

import android.app.AlarmManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jaltatia.cloudrouter.entity.RealTimePushMsgEntity;
import com.jaltatia.cloudrouter.util.Logger;

import app.router.AppContext;

/**
 * Base of the push message services: a message is stored once (PushMsgStore drops a msgid it
 * already holds) and a new one is broadcast to the screens with the push permission.
 */
public abstract class MsgAbstractService extends Service {
    public static final String ACTION_PUSH_MSG = "com.jaltatia.cloudapp.pushmsg";
    public static final String EXTRA_PUSH_MSG_CONTENT = "push_msg_content";
    public static final String EXTRA_PUSH_MSG_EVENT = "push_msg_event";
    protected AlarmManager alarmManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    protected void dealWithMsg(RealTimePushMsgEntity msg) {
        AppPushMsgBroadcastEntity entity = new AppPushMsgBroadcastEntity(msg);
        if (!AppContext.getDeviceStore().saveMsg(entity)) {
            return;
        }
        Logger.logVerboseTagged(MsgAbstractService.class.getName(), "broadcast msg " + entity);
        Intent intent = new Intent(ACTION_PUSH_MSG);
        intent.putExtra(EXTRA_PUSH_MSG_CONTENT, entity.content);
        intent.putExtra(EXTRA_PUSH_MSG_EVENT, entity.event);
        sendBroadcast(intent, "com.jaltatia.permission.RECV_PUSH_MSG");
    }
}
