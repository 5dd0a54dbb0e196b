/*
 * show creates the channel when the platform needs one, takes the next id from a counter shared by
 * every instance, and posts the notification. hide cancels only the notification this instance
 * posted last, and dismiss does the same.
 */
package com.jaltatia.ipc.common;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.PushMsgBean;

/**
 * Shows a push message as a system notification; hide() and dismiss() take it away again.
 */
public class NotificationPushNotifier implements PushNotifier {

    private static final String CHANNEL_ID = "push_message";
    /**
     * Static, so ids stay unique across instances; it starts at 1, so an id of 0 means nothing has
     * been posted yet.
     */
    private static int nextId = 1;

    private final Context context;
    private int notificationId;

    public NotificationPushNotifier(Context context) {
        this.context = context;
    }

    @Override
    public void show(PushMsgBean pushMsgBean) {
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Runs on every show; creating a channel whose id already exists adds no second
            // channel.
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_HIGH));
        }
        notificationId = nextId++;
        manager.notify(notificationId, new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.push_notification_icon)
                .setContentTitle(pushMsgBean.mPushTitle)
                .setContentText(pushMsgBean.mPushMsg)
                .setWhen(pushMsgBean.mPushTime > 0 ? pushMsgBean.mPushTime : System.currentTimeMillis())
                .setAutoCancel(true)
                .build());
    }

    @Override
    public void hide() {
        // Skipped until this instance has posted something.
        if (notificationId != 0) {
            NotificationManagerCompat.from(context).cancel(notificationId);
        }
    }

    @Override
    public void dismiss() {
        hide();
    }
}
