/*
 * Checks the cards under the live preview against data whose times are built from TODAY, the start
 * of the current day in GMT+8. Each test opens one camera by alias through
 * PreviewActivityTest.open and reads the card views; where a card opens another screen, the intent
 * the preview's shadow records is built into that screen, whose views are then checked. The counts
 * expected follow from the data: Door has two calls today and one yesterday, the shared Bell and
 * the deposited Lobby one each, Hall two faces. The gallery test instead keeps an
 * ActivityController so it can stop the preview, change a switch in another screen and resume the
 * same preview.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;
import com.jaltatia.ipc.ui.people.PeopleAlbumSettingActivity;
import com.jaltatia.ipc.ui.doorbell.CallRecordListActivity;
import com.jaltatia.ipc.ui.message.MessageDetailActivity;
import com.jaltatia.ipc.ui.playback.playbacklist.CloudStoragePlaybackActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/**
 * The cards under the live preview: a doorbell's call card (of one shared or deposited too) counts
 * today's calls and opens its call records, whose calls show their pictures and open one call; the cloud card tells the
 * channel's service and opens all its videos; a camera without doorbell or cloud service shows
 * neither card.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewInfoListCardTest {
    /** The start of today in GMT+8, the day the calls are counted and grouped by. */
    private static final long TODAY = (System.currentTimeMillis() + 8 * 3600000L) / 86400000L * 86400000L - 8 * 3600000L;
    /**
     * A file path given to calls and faces as their picture, so a call with it has a picture to
     * show and a call without it has none.
     */
    private static final String PICTURE = "src/main/res/drawable/msg_pic_loading.png";

    /**
     * Times are built from TODAY: Door's calls at one and two minutes after it count as today, the
     * one an hour before it as yesterday; Shop's service ends 25 days after TODAY, expressed in
     * seconds.
     */
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','C2','C3','C4','C5'],'services':[{'cloudId':'C3','channel':0,'type':0,'state':1,'serviceId':'s3',"
            + "'productName':'30-day cloud storage','fileDuration':30,'end':" + (TODAY / 1000 + 25 * 86400) + "}],'ringHistory':["
            + "{'cloudId':'C1','channel':0,'time':" + (TODAY + 60000L) + ",'picture':'" + PICTURE + "'},"
            + "{'cloudId':'C1','channel':0,'time':" + (TODAY + 120000L) + "},"
            + "{'cloudId':'C1','channel':0,'time':" + (TODAY - 3600000L) + ",'picture':'" + PICTURE + "'},"
            + "{'cloudId':'C6','channel':0,'time':" + (TODAY + 60000L) + "},{'cloudId':'C7','channel':0,'time':" + (TODAY + 60000L) + "}]},"
            + "{'username':'bob@example.com','password':'Secret12','devices':['C6','C7']}],"
            + "'shares':[{'shareId':'sh1','owner':'bob@example.com','sharerAccount':'ann@example.com','cloudId':'C6','channel':0}],"
            + "'entrusts':[{'cloudId':'C7','owner':'bob@example.com','trustee':'ann@example.com','start':" + TODAY + ",'duration':48}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9211,'alias':'Door','type':0,'password':'cam1',"
            + "'capabilities':{'callRecord':true}},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9212,'alias':'Yard','type':0,'password':'cam2'},"
            + "{'cloudId':'C3','ip':'127.0.0.1','port':9213,'alias':'Shop','type':0,'password':'cam3',"
            + "'capabilities':{'cloudStorage':true}},"
            + "{'cloudId':'C4','ip':'127.0.0.1','port':9214,'alias':'Hall','type':0,'password':'cam4',"
            + "'capabilities':{'faceGallery':true,'remotePlay':true},'storage':[{'name':'sd1','total':32000,'free':12000,'status':'normal'}],'settings':{'face_gallery.0':true,'faces':[{'id':1,'name':'Ann','path':'" + PICTURE + "','time':"
            + (TODAY + 60000L) + ",'follow':true},{'id':2,'path':'" + PICTURE + "','time':" + (TODAY + 120000L) + "}]}},"
            + "{'cloudId':'C5','ip':'127.0.0.1','port':9215,'alias':'Gate','type':0,'password':'cam5',"
            + "'capabilities':{'peopleGallery':true,'remotePlay':true},'storage':[{'name':'sd1','total':32000,'free':12000}],"
            + "'settings':{'people_gallery.0':false,'record_plan.0':true}},"
            + "{'cloudId':'C6','alias':'Bell','type':0,'capabilities':{'callRecord':true}},"
            + "{'cloudId':'C7','alias':'Lobby','type':0,'capabilities':{'callRecord':true}}]}",
            "ann@example.com", "Secret12");

    /**
     * Each test opens one camera by alias; how the preview is built is left to
     * PreviewActivityTest.
     */
    private PreviewActivity open(String alias) {
        return PreviewActivityTest.open(data.appContext(), alias);
    }

    @Test
    public void theDoorbellsCallCardOpensItsCallsAndACallOpensItsPicture() {
        PreviewActivity preview = open("Door");
        assertEquals(View.VISIBLE, preview.findViewById(R.id.preview_call_record_layout).getVisibility());
        // Door's two calls after TODAY give a count of 2; the call an hour before TODAY is not
        // counted.
        assertEquals(preview.getString(R.string.door_bell_call_record_info, 2),
                ((TextView) preview.findViewById(R.id.preview_call_record_info_tv)).getText().toString());

        preview.findViewById(R.id.preview_call_record_layout).performClick();
        ShadowLooper.idleMainLooper();
        Intent list = shadowOf(preview).getNextStartedActivity();
        assertEquals(CallRecordListActivity.class.getName(), list.getComponent().getClassName());

        CallRecordListActivity calls = Robolectric.buildActivity(CallRecordListActivity.class, list).setup().visible().get();
        ShadowLooper.idleMainLooper();
        RecyclerView rv = calls.findViewById(R.id.call_record_list_rv);
        // today's title, its two calls (newest first), yesterday's title and its call
        assertEquals(5, rv.getAdapter().getItemCount());
        assertEquals(calls.getString(R.string.chart_date_text_today),
                ((TextView) rv.getChildAt(0).findViewById(R.id.call_record_title_date_tv)).getText().toString());
        // Row 1 is the newest call, at two minutes, which has no picture, so its failed-cover icon
        // shows with the not-exist description.
        View noPicture = rv.getChildAt(1).findViewById(R.id.call_record_item_cover_failed_iv);
        assertEquals(View.VISIBLE, noPicture.getVisibility());
        assertEquals(calls.getString(R.string.door_bell_call_record_image_not_exist), noPicture.getContentDescription());
        // Row 2 is the call at one minute, which has the picture, so the failed icon is gone and
        // the cover shows.
        assertEquals(View.GONE, rv.getChildAt(2).findViewById(R.id.call_record_item_cover_failed_iv).getVisibility());
        assertTrue(rv.getChildAt(2).findViewById(R.id.call_record_item_cover_iv).isShown());

        rv.getChildAt(2).performClick();
        // Clicking a call starts the detail screen directly, so the recorded intent is read
        // without idling first.
        Intent detail = shadowOf(calls).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity call = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        assertEquals(calls.getString(R.string.door_bell_call_record),
                ((TextView) call.findViewById(R.id.message_detail_type_tv)).getText().toString());
        // Only that some time text is set is checked, so the test does not depend on the time
        // zone's format.
        assertTrue(((TextView) call.findViewById(R.id.message_detail_time_tv)).getText().length() > 0);
    }

    /** A doorbell shared with the account, or deposited to it, shows its calls of the day as its own does. */
    @Test
    public void aSharedOrDepositedDoorbellsCallCardCountsItsCalls() {
        // Bell is reached through the share from bob and Lobby through the entrust to ann; each
        // has exactly one call today, at one minute, so each card reads 1.
        for (String alias : new String[]{"Bell", "Lobby"}) {
            PreviewActivity preview = open(alias);
            assertEquals(preview.getString(R.string.door_bell_call_record_info, 1),
                    ((TextView) preview.findViewById(R.id.preview_call_record_info_tv)).getText().toString());
        }
    }

    @Test
    public void theCloudCardTellsTheBoughtServiceAndItsAllVideosOpenTheRecords() {
        PreviewActivity preview = open("Shop");
        // The expected name is formatted with 30, Shop's fileDuration, and the state 1 service
        // reads as in normal use.
        assertEquals(preview.getString(R.string.preview_cloud_storage_product_name, 30),
                ((TextView) preview.findViewById(R.id.preview_cloud_storage_service_info)).getText().toString());
        assertEquals(preview.getString(R.string.preview_cloud_storage_in_normal_use),
                ((TextView) preview.findViewById(R.id.preview_cloud_storage_more_setting)).getText().toString());
        // the count of today's videos and "all videos" stand below the title, in the row that opens them
        View videoInfo = preview.findViewById(R.id.preview_cloud_storage_video_info_layout);
        // The video row must start at or below the header's bottom, and the all-videos text must
        // sit inside that row, so one click on the row opens the records.
        assertTrue(videoInfo.getTop() >= preview.findViewById(R.id.preview_cloud_storage_header_layout).getBottom());
        assertEquals(videoInfo, preview.findViewById(R.id.preview_cloud_storage_to_all_tv).getParent());

        videoInfo.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(CloudStoragePlaybackActivity.class.getName(),
                shadowOf(preview).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theFaceCardShowsTheCamerasFacesPictures() {
        PreviewActivity preview = open("Hall");
        RecyclerView faces = preview.findViewById(R.id.preview_face_album_face_list);
        // Hall lists two faces, one named and one not, and both count: two items and a count of 2.
        assertEquals(2, faces.getAdapter().getItemCount());
        assertEquals(preview.getString(R.string.face_album_face_info, 2),
                ((TextView) preview.findViewById(R.id.preview_face_album_face_info_tv)).getText().toString());
    }

    /** The galleries' switches and the recording plan are the camera's: the face card opens its videos, the people switch turns on, which the preview reads on return. */
    @Test
    public void theGallerySwitchesAreTheCamerasOwn() {
        PreviewActivity hall = open("Hall");
        // Hall has face_gallery.0 on, so its card offers all videos.
        assertEquals(hall.getString(R.string.preview_cloud_storage_all_video), moreText(hall));
        // Built through a kept controller, unlike open, so the same preview can be stopped and
        // resumed below.
        ActivityController<PreviewActivity> preview = Robolectric.buildActivity(PreviewActivity.class,
                PreviewActivityTest.intent(data.appContext(), "Gate")).setup().visible();
        ShadowLooper.idleMainLooper();
        PreviewActivity gate = preview.get();
        // Gate has people_gallery.0 off, so its card reads close before the switch is turned on.
        assertEquals(gate.getString(R.string.common_close), moreText(gate));

        // The setting screen is started for the device in preview window 0, channel 0, the channel
        // Gate is shown on.
        PeopleAlbumSettingActivity.start(gate, data.appContext().getPreviewWindowController().getDeviceId(0), 0, IPCAppContext.LIST_CLOUD);
        // The preview is paused and stopped as when the setting screen covers it, so resuming
        // below runs the path that rereads the camera's switch.
        preview.pause().stop();
        PeopleAlbumSettingActivity people = Robolectric.buildActivity(PeopleAlbumSettingActivity.class,
                shadowOf(gate).getNextStartedActivity()).setup().visible().get();
        SettingItemView peopleSwitch = people.findViewById(R.id.people_album_sdcard_switch_item);
        peopleSwitch.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(peopleSwitch.isSwitchOn());
        // back on the same preview
        preview.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertEquals(gate.getString(R.string.preview_cloud_storage_all_video), moreText(gate));
    }

    private static String moreText(PreviewActivity preview) {
        return ((TextView) preview.findViewById(R.id.preview_face_album_more_tv)).getText().toString();
    }

    @Test
    public void aCameraWithoutDoorbellOrCloudServiceShowsNeitherCard() {
        // Yard has no capabilities and no service or call entries, so both cards stay gone.
        PreviewActivity preview = open("Yard");
        assertEquals(View.GONE, preview.findViewById(R.id.preview_call_record_layout).getVisibility());
        assertEquals(View.GONE, preview.findViewById(R.id.preview_cloud_storage_layout).getVisibility());
    }
}
