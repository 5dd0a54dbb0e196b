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
 * already holds) and a new one lights the indicator that shows it: the market's for a new
 * plug-in, the settings' for new firmware, a new app or a feedback reply.
 */
public abstract class MsgAbstractService extends Service {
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
        Logger.logVerboseTagged(MsgAbstractService.class.getName(), "new msg " + entity);
        if ("newPlugIn".equals(entity.event)) {
            AppContext.notifyUpdateIndicator(true);
        } else {
            AppContext.updateIndicator(true, entity.event);
        }
    }
}
