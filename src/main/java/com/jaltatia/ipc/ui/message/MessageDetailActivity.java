/*
 * Shows a single message or doorbell call. The title bar gets the device alias, two text rows get
 * the kind and the date and time, and the picture arrives later through the app context's event
 * stream. onCreate asks the app context for the picture and keeps the returned request id. The
 * event handler, registered in onCreate and removed in onDestroy, loads only a picture whose event
 * carries that id and the param0 that matches the mode. The mode comes from the message_from
 * extra: 1 reads a call record's time from the intent, and anything else reads the message at
 * message_position from the app context.
 */
package com.jaltatia.ipc.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.playback.PlaybackQuickActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.TimeFormatUtils;

import lib.foundation.image.loader.ImageLoader;

/**
 * One message of a device channel's list (the list shown, by its index): its kind, date and time,
 * and its picture, fetched from the device's messages, which opens the event's clip.
 */
public class MessageDetailActivity extends BaseMessageActivity {

    /**
     * The channel this page belongs to, read back from the intent. Its alias titles the page, and
     * its ids address the picture download and the playback.
     */
    private DeviceBeanForMessageSelect device;
    /**
     * Id of the pending picture request. It is -1 until onCreate sends a request, and it stays -1
     * when no request is sent.
     */
    private int pictureRequestId = -1;

    private final IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // a call's picture is downloaded when param0 is 5, a message's when it is 0
            if (event.id == pictureRequestId && event.param0 == (getIntent().getIntExtra("message_from", 0) == 1 ? 5 : 0)) {
                // The event buffer's bytes, taken as a string, are what the image loader loads
                // into the picture view; the view is looked up again on each matching event.
                ImageLoader.getInstance().load(MessageDetailActivity.this, new String(event.buffer),
                        (ImageView) findViewById(R.id.message_detail_picture_iv), null);
            }
        }
    };

    /**
     * Opens one message of the list by its index, together with the channel, the type filter
     * arrays and whether the channel's cloud service is active. It starts the page without waiting
     * for a result.
     */
    public static void actionStart(Activity activity, DeviceBeanForMessageSelect device, MessageBean message, int position,
                                   int[] filterValues, int[] filterKeys, boolean cloudServiceActive, int from) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        intent.putExtra("message_device_info", device);
        intent.putExtra("message_position", position);
        intent.putExtra("message_filter_values", filterValues);
        intent.putExtra("message_filter_keys", filterKeys);
        intent.putExtra("message_cloud_service_active", cloudServiceActive);
        intent.putExtra("message_from", from);
        activity.startActivity(intent);
    }

    /** A doorbell call of the device channel's call records (from 1): its time and picture. */
    public static void launch(Activity activity, DeviceBean device, int channelId, CallRecordBean record, int position, int from) {
        Intent intent = new Intent(activity, MessageDetailActivity.class);
        // The call's channel is wrapped with the given channel id and the device's own type. The
        // recorded timestamp is the only part of the call record passed on.
        intent.putExtra("message_device_info", new DeviceBeanForMessageSelect(device.getDeviceID(), device.getCloudDeviceID(),
                channelId, 0, device.getType(), device.getAlias(), false));
        intent.putExtra("message_call_record_time", record.getTimeStamp());
        intent.putExtra("message_position", position);
        intent.putExtra("message_from", from);
        // Started for a result with request code 1701, unlike actionStart, so the calling screen
        // is told when this page closes.
        activity.startActivityForResult(intent, 1701);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        appManager = IPCApplication.INSTANCE.getAppContext();
        appManager.registerEventListener(eventHandler);
        // Both starters set this extra, and the page relies on it being present because the title
        // reads its alias right away.
        device = getIntent().getParcelableExtra("message_device_info");
        ((TitleBar) findViewById(R.id.message_detail_title)).setOnLeftClickListener(v -> finish())
                .updateCenterText(device.getAlias());
        // Call mode shows the doorbell call label and the call's time, then asks the cloud for the
        // ring picture by that timestamp. It returns before the message branch, so a call's
        // picture gets no playback tap.
        if (getIntent().getIntExtra("message_from", 0) == 1) {
            long time = getIntent().getLongExtra("message_call_record_time", 0L);
            ((TextView) findViewById(R.id.message_detail_type_tv)).setText(R.string.door_bell_call_record);
            ((TextView) findViewById(R.id.message_detail_time_tv)).setText(
                    TimeFormatUtils.formatDate(time) + " " + TimeFormatUtils.formatTime(time));
            pictureRequestId = appManager.cloudReqDownloadRingHistoryImage(time);
            return;
        }
        // In message mode, the index is the row's position in the app context's current message
        // list. A missing entry leaves the texts as the layout has them and sends no picture
        // request.
        MessageBean message = appManager.msgGetMessageAtIndex(getIntent().getIntExtra("message_position", 0));
        if (message == null) {
            return;
        }
        ((TextView) findViewById(R.id.message_detail_type_tv)).setText(IpcCommonUtils.getMixedMessageTypeText(
                message.getMessageType(), message.getMessageSubType(), this, message.getFaceComment()));
        ((TextView) findViewById(R.id.message_detail_time_tv)).setText(
                TimeFormatUtils.formatDate(message.getTime()) + " " + TimeFormatUtils.formatTime(message.getTime()));
        // Requests the picture by device, channel and the message's device time. The last argument
        // is 3 for an assistant message and 2 otherwise.
        pictureRequestId = appManager.msgDownloadResource(device.getDeviceIDLong(), 0, device.getChannelID(),
                message.getDevTime(), message.isAIAssistantMsg() ? 3 : 2);
        // the picture opens the event's 20-second clip, from the cloud where the channel's service runs
        findViewById(R.id.message_detail_picture_iv).setOnClickListener(v -> PlaybackQuickActivity.start(this,
                device.getDeviceIDLong(), device.getChannelID(), 0, message.getTime(),
                getIntent().getBooleanExtra("message_cloud_service_active", false)));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the handler so that events stop reaching a destroyed page whose views are gone.
        appManager.unregisterEventListener(eventHandler);
    }
}
