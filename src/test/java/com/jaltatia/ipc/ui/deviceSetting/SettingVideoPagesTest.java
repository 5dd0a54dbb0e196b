/*
 * Walks from the settings hub to a stream's video pages the way a person taps through them, then
 * checks what the camera holds for each stream. openStream() builds the hub and taps its video
 * row, builds the entrance page from the intent the hub recorded, taps the main or minor stream
 * row, and builds that page in turn. next() is the shared step that turns the last recorded intent
 * into a running DeviceSettingModifyActivity. cameraStream() asks the camera for its video
 * capability again before reading a stream, so each check sees stored values. idle() here moves
 * the main looper on by 100 ms, so tasks posted with short delays also run.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceVideoInfoBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The video stream pages of a camera, opened from the settings hub as a person does: the stream
 * overview of the main stream (4901) and its resolution list (4902) changing the camera's
 * resolution; the smart codec switched on the main stream, the minor stream offering its own
 * choices and no smart codec; and the quality page (4905) marking the stream's quality, and staying
 * open with the error when a set fails.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingVideoPagesTest {
    /**
     * Camera C1 has a capability and current video info for stream 0 and stream 1. The main stream
     * starts at 1920*1080, bitrate 2048, quality 5 and smart codec 1. The minor stream starts at
     * 640*360, bitrate 512, quality 3 and smart codec 0. Each stream lists two resolutions and two
     * bitrates of its own.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9301,'alias':'Porch','password':'cam1',"
            + "'settings':{'video_capability.-1':{"
            + "'0':{'supportSmartCodec':true,'encodeTypeArray':[1,2],'bitrateArray':[1024,2048],'frameRateArray':[65561],"
            + "'resolutionStrList':['1920*1080','1280*720']},"
            + "'1':{'supportSmartCodec':true,'encodeTypeArray':[1],'bitrateArray':[256,512],'frameRateArray':[65551],"
            + "'resolutionStrList':['640*360','320*180']}},"
            + "'video_info.-1.0':{'encodeType':2,'resolutionStr':'1920*1080','bitrateTypeStr':'vbr','quality':5,"
            + "'frameRate':65561,'bitrate':2048,'smartCodec':1},"
            + "'video_info.-1.1':{'encodeType':1,'resolutionStr':'640*360','bitrateTypeStr':'cbr','quality':3,"
            + "'frameRate':65551,'bitrate':512,'smartCodec':0}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").remembering().authenticating("cam1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        // The context and device id are cached once per test so every helper uses the same ones.
        // idle() then lets work queued during the rule's setup finish before the test starts.
        appContext = data.appContext();
        deviceId = data.deviceId();
        idle();
    }

    private static void idle() {
        // idleFor moves the looper clock on by 100 ms and runs tasks posted with delays up to
        // that. A plain idle() would leave those tasks waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The screen that the given one started last, run as the system would. */
    private static DeviceSettingModifyActivity next(Activity from) {
        // getNextStartedActivity takes the recorded intent off the queue. Each tap therefore feeds
        // exactly one next() call.
        Intent intent = shadowOf(from).getNextStartedActivity();
        DeviceSettingModifyActivity page = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        return page;
    }

    /** The settings hub, and the stream page of the given stream (0 main, 1 minor) opened from it. */
    private DeviceSettingModifyActivity openStream(int streamId) {
        Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        idle();
        // The hub's video row opens the entrance page, whose two rows choose the main or minor
        // stream.
        hub.findViewById(R.id.setting_video_info_item).performClick();
        DeviceSettingModifyActivity entrance = next(hub);
        entrance.findViewById(streamId == 0 ? R.id.setting_video_main_item : R.id.setting_video_minor_item).performClick();
        return next(entrance);
    }

    private static String value(Activity page, int itemId) {
        // The stream page shows each current value in the row's right-hand label.
        return ((SettingItemView) page.findViewById(itemId)).getRightText().getText().toString();
    }

    private DeviceVideoInfoBean cameraStream(int streamId) {
        // read again from the camera, not from what the app sent
        appContext.devReqGetVideoCapability(deviceId, IPCAppContext.LIST_CLOUD, -1);
        idle();
        // Stream id 0 reads the main stream and 1 the minor one from the refreshed info.
        return appContext.devGetVideoInfo(deviceId, IPCAppContext.LIST_CLOUD, -1, streamId);
    }

    @Test
    public void aResolutionPickedFromTheMainStreamIsKeptByTheCamera() {
        DeviceSettingModifyActivity stream = openStream(0);
        // Starting values come from video_info.-1.0 in DATA; the bitrate is shown with a Kbps
        // suffix.
        assertEquals("1920*1080", value(stream, R.id.setting_resolution_item));
        assertEquals("2048 Kbps", value(stream, R.id.setting_bitrate_maximum_item));

        stream.findViewById(R.id.setting_resolution_item).performClick();
        DeviceSettingModifyActivity resolutions = next(stream);
        RecyclerView list = resolutions.findViewById(R.id.setting_video_capability_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        // setup() has laid out both items, so child 1 is the second entry of the main stream's
        // resolutionStrList.
        View second = list.getChildAt(1);
        assertEquals("1280*720", ((TextView) second.findViewById(R.id.item_string_tv)).getText().toString());
        second.performClick();
        idle();

        // Picking an entry closes the list page.
        assertTrue(resolutions.isFinishing());
        assertEquals("1280*720", cameraStream(0).getResolutionStr());
        // Changing the resolution keeps the bitrate at 2048, and the minor stream keeps its own
        // resolution.
        assertEquals(2048L, cameraStream(0).getBitrate());
        assertEquals("640*360", cameraStream(1).getResolutionStr());
    }

    @Test
    public void eachStreamOffersItsOwnChoicesAndOnlyTheMainOneASmartCodec() {
        DeviceSettingModifyActivity main = openStream(0);
        SettingItemView smartCodec = main.findViewById(R.id.setting_smart_codec_item);
        // The main stream starts with smart codec 1, so the switch reads on.
        assertTrue(smartCodec.isSwitchOn());
        smartCodec.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertEquals(0, cameraStream(0).getSmartCodec());
        assertFalse(smartCodec.isSwitchOn());
        // Unlike the list pages, the stream page stays open after a switch is flipped.
        assertFalse(main.isFinishing());

        DeviceSettingModifyActivity stream = openStream(1);
        assertEquals("640*360", value(stream, R.id.setting_resolution_item));
        // The minor stream's smart codec row is hidden even though its capability reports smart
        // codec support.
        assertEquals(View.GONE, stream.findViewById(R.id.setting_smart_codec_item).getVisibility());
        // Clicking the hidden switch in code must still leave the camera's minor smart codec at 0.
        stream.findViewById(R.id.setting_smart_codec_item).findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertEquals(0, cameraStream(1).getSmartCodec());

        // The bitrate list shows the minor stream's own 256 and 512 and marks 512, its current
        // bitrate, at position 1.
        stream.findViewById(R.id.setting_bitrate_maximum_item).performClick();
        DeviceSettingModifyActivity bitrates = next(stream);
        RecyclerView list = bitrates.findViewById(R.id.setting_video_capability_recycler_view);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("256 Kbps", ((TextView) list.getChildAt(0).findViewById(R.id.item_string_tv)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.item_selected_iv).getVisibility());
    }

    @Test
    public void theQualityPageMarksTheStreamsQualityAndStaysOpenWithTheErrorWhenTheSetFails() {
        DeviceSettingModifyActivity stream = openStream(0);
        stream.findViewById(R.id.setting_quality_item).performClick();
        DeviceSettingModifyActivity quality = next(stream);
        // Quality 5 from DATA shows the high mark, and the middle mark stays hidden.
        assertEquals(View.VISIBLE, quality.findViewById(R.id.setting_video_quality_high_select_iv).getVisibility());
        assertEquals(View.GONE, quality.findViewById(R.id.setting_video_quality_middle_select_iv).getVisibility());

        // Removing the device before the tap makes the quality set fail with ERR_NO_DEVICE.
        appContext.devReqRemoveDevice(deviceId, IPCAppContext.LIST_CLOUD);
        idle();
        quality.findViewById(R.id.setting_video_quality_low_layout).performClick();
        // Unlike this file's idle(), this does not move the clock, so nothing delayed runs before
        // the toast's isShowing check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(quality.isFinishing());
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(toast.isShowing());
        assertEquals(appContext.getErrorMessage(IPCAppContext.ERR_NO_DEVICE),
                ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
    }
}
