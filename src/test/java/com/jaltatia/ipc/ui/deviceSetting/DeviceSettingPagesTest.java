/*
 * Drives DeviceSettingModifyActivity pages and the DeviceSettingActivity hub for one cloud camera.
 * Each test asserts both the views and the settings the app context then reports. page() builds
 * the shared intent: device id, cloud list, channel -1, and a setting_modify_type code that picks
 * the page. Hub tests pass 0, then follow the intent a row starts, checking its code before
 * building the page from it. Each action is followed by idling the main looper so device replies
 * reach the views; the format and the city list tests wait longer.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.common.BaseFragment;
import com.jaltatia.applibs.util.TPByteArrayJNI;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.IPCMediaPlayer;
import com.jaltatia.ipc.ui.face.ImageClipActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The pages the settings open for a camera: a page of DeviceSettingModifyActivity chosen by its
 * code (tracking, 36) switching a setting on the device, a code without a page; and the settings
 * hub (DeviceSettingActivity with IPCSettingFragment) showing a switch the camera has and sending it,
 * and closing on its return when its device was removed meanwhile;
 * the face comparison page (27) turning the camera's comparison on; the SD card page (7) formatting the
 * card once the warning is confirmed; a face of the comparison page opening its record (2701), where
 * following it moves it to the camera's family, and an album type the record page does not know; the
 * voice alarm page (41) from the hub switching a plan of the camera off; the weather page (37) from the
 * hub setting the camera's city, picked from the list or found by a search; the text to ringtone page
 * (24) from the hub's greeter row putting a typed text's voice into the camera's audio library, and
 * making none of a text the page takes nothing of (emoji only).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingPagesTest {
    /**
     * The camera's capabilities and settings decide which hub rows and page items appear. Sound
     * tracking is present but motion tracking is not. Heat map is on, face 3 is on the black list
     * of face comparison, and one voice alarm plan is enabled. The SD card has 100 of 1000 free.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9301,'alias':'Porch','model':'C9','password':'cam1',"
            + "'capabilities':{'soundTrack':true,'heatMap':true,'faceComparison':true,'faceGallery':true,'voiceAlarm':true,'weather':true,'greeter':true,"
            + "'doorBell':true,'callRecord':true},'settings':{'heat_map':true,'doorbell_capability.0':{'supportRingType':true},"
            + "'detection.-1':{'supportMd':true},'motion_regions.-1':[{'xCoor':1000,'yCoor':1000,'width':2000,'height':2000}],"
            + "'faces':[{'id':3,'name':'Bob','path':'faces/3.jpg','time':1700000000000,'follow':false}],"
            + "'face_comparison':{'whiteMode':false,'black':[3]},"
            + "'audio_alarm_clock_plans.0':[{'enabled':true,'planShowTime':'07:30','repeatDate':127,'planComment':'','audioName':'Bell'}]},'storage':[{'name':'sd1','total':1000,'free':100,'status':'normal'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    /**
     * Set in setUp from the rule before each test, so every test sees the data loaded from DATA.
     */
    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the intent every page or hub here starts from. Channel -1 is passed for the camera
     * itself, and modifyType picks the page.
     */
    private Intent page(Class<?> screen, int modifyType) {
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1)
                .putExtra("setting_modify_type", modifyType);
    }

    @Test
    public void theTrackingPageSwitchesWhatTheCameraSupportsAndAnUnknownCodeHasNoPage() {
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, 36)).setup().get();
        idle();
        SettingItemView sound = host.findViewById(R.id.setting_target_track_sound_item);
        // With only sound tracking among the capabilities, the motion item is hidden and the sound
        // item is shown, starting off.
        assertEquals(View.GONE, host.findViewById(R.id.setting_target_track_motion_item).getVisibility());
        assertEquals(View.VISIBLE, sound.getVisibility());
        assertFalse(sound.isSwitchOn());

        sound.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(sound.isSwitchOn());
        assertTrue(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isSoundTrackEnable());
        // Result code 1 marks that the page changed a setting.
        assertEquals(1, shadowOf(host).getResultCode());

        DeviceSettingModifyActivity none = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, 9999)).setup().get();
        assertTrue(none.isFinishing());
    }

    @Test
    public void theHubShowsTheCamerasSwitchesAndSendsThem() {
        // The hub is opened from the same intent builder with code 0.
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0)).setup().get();
        idle();
        SettingItemView heatMap = hub.findViewById(R.id.setting_heat_map_item);
        assertEquals(View.VISIBLE, heatMap.getVisibility());
        // the rows that do not fit a camera stay hidden, so each row shown opens its page
        for (int id : new int[]{R.id.setting_record_plan_item, R.id.setting_power_supply_time_item, R.id.setting_remote_play_status_item,
                R.id.setting_channel_msg_push_time_item, R.id.setting_reset_item, R.id.setting_fisheye_item, R.id.setting_wifi_item,
                R.id.setting_client_item, R.id.share_detail_info_layout}) {
            assertEquals(View.GONE, hub.findViewById(id).getVisibility());
        }
        // Heat map starts on from DATA; one press must turn it off in both the device bean and the
        // switch.
        assertTrue(heatMap.isSwitchOn());

        heatMap.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertFalse(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isHeatMapEnabled());
        assertFalse(heatMap.isSwitchOn());

        // The about row opens code 12, whose model item shows the model C9 from DATA.
        hub.findViewById(R.id.setting_about_device_item).performClick();
        Intent about = shadowOf(hub).getNextStartedActivity();
        assertEquals(12, about.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity aboutPage = Robolectric.buildActivity(DeviceSettingModifyActivity.class, about).setup().get();
        SettingItemView model = aboutPage.findViewById(R.id.setting_about_model_item);
        assertEquals("C9", model.getRightText().getText().toString());
    }

    @Test
    public void theHubClosesOnReturnWhenItsDeviceWasRemovedMeanwhile() {
        org.robolectric.android.controller.ActivityController<DeviceSettingActivity> hub = Robolectric.buildActivity(
                DeviceSettingActivity.class, page(DeviceSettingActivity.class, 0)).setup();
        idle();
        // The hub is paused, the device removed and the looper idled before resuming, so the
        // removal is already done when the hub resumes and it must finish.
        hub.pause();
        appContext.devReqRemoveDevice(deviceId, IPCAppContext.LIST_CLOUD);
        idle();
        hub.resume();
        assertTrue(hub.get().isFinishing());
    }

    @Test
    public void theHubsDetectionGridOpensTheDetectionWithItsRegionAndTheFaceListsAndADoorbellHasItsRingRow() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0)).setup().get();
        idle();
        // The doorbell capability with ring type support shows the doorbell setting row.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.setting_door_bell_setting_item).getVisibility());
        RecyclerView grid = hub.findViewById(R.id.detection_list_rv);
        // face comparison (100), then motion detection (0)
        assertEquals(2, grid.getChildCount());
        // The second tile opens motion detection, code 15.
        grid.getChildAt(1).performClick();
        Intent detection = shadowOf(hub).getNextStartedActivity();
        assertEquals(15, detection.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity detectionPage = Robolectric.buildActivity(DeviceSettingModifyActivity.class, detection).setup().get();
        idle();
        // the cover, then the camera's region over it
        assertEquals(2, ((ViewGroup) detectionPage.findViewById(R.id.setting_area_container)).getChildCount());
        // its switch turns the camera's motion detection on, as the page reads it back
        SettingItemView detectionSwitch = detectionPage.findViewById(R.id.setting_detection_function_switch_item);
        assertFalse(detectionSwitch.isSwitchOn());
        detectionSwitch.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        // The switch is looked up again in the page after the reply, and it must now be on.
        assertTrue(detectionPage.<SettingItemView>findViewById(R.id.setting_detection_function_switch_item).isSwitchOn());

        // The first tile opens face comparison, code 27.
        grid.getChildAt(0).performClick();
        Intent compare = shadowOf(hub).getNextStartedActivity();
        assertEquals(27, compare.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity comparePage = Robolectric.buildActivity(DeviceSettingModifyActivity.class, compare).setup().get();
        idle();
        // the black list's second tile (after the face) removes faces from it
        RecyclerView blackList = comparePage.findViewById(R.id.black_list_rv);
        blackList.getChildAt(2).performClick();
        // The tile starts the face operation page, which is built from that intent.
        Intent operate = shadowOf(comparePage).getNextStartedActivity();
        SettingOperateFaceActivity operatePage = Robolectric.buildActivity(SettingOperateFaceActivity.class, operate).setup().get();
        idle();
        RecyclerView faces = operatePage.findViewById(R.id.setting_operate_family_face_list_rv);
        // The operate page's family face list is expected to hold one row.
        assertEquals(1, faces.getChildCount());
    }

    @Test
    public void theFaceComparisonPageTurnsTheCamerasComparisonOn() {
        // Every comparison page in this class is opened with album type 1.
        Intent intent = page(DeviceSettingModifyActivity.class, 27).putExtra("setting_face_album_type", 1);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        SettingItemView comparison = host.findViewById(R.id.setting_face_compare_switch_item);
        assertFalse(comparison.isSwitchOn());

        // One press must turn face comparison on in both the device bean and the switch.
        comparison.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_CLOUD).isFaceComparisonEnabled());
        assertTrue(comparison.isSwitchOn());
    }

    @Test
    public void aFacePhotoTakenByThePhonesCameraOpensTheCropWhoseFaceJoinsTheList() throws Exception {
        // The CAMERA permission is granted up front so that the photo option starts the capture
        // intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        Intent intent = page(DeviceSettingModifyActivity.class, 27).putExtra("setting_face_album_type", 1);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        RecyclerView blackList = host.findViewById(R.id.black_list_rv);
        // The black list's tile before the last one opens the upload dialog.
        blackList.getChildAt(blackList.getChildCount() - 2).performClick();
        idle();
        // The dialog's from-photo option is the one that starts the camera capture checked below.
        ShadowDialog.getLatestDialog().findViewById(R.id.face_gallery_upload_from_photo).performClick();
        idle();
        Intent capture = shadowOf(host).getNextStartedActivity();
        // the camera is told to write its picture through the app's own file provider
        assertEquals("com.jaltatia.ipc.fileprovider", ((android.net.Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getAuthority());
        // -1 is Activity.RESULT_OK: the capture reports a picture, so the page is expected to open
        // the crop next.
        shadowOf(host).receiveResult(capture, -1, null);
        idle();
        Intent clip = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageClipActivity.class.getName(), clip.getComponent().getClassName());

        // the crop sends the clipped face to the camera as it does (kind: the list, 2: a face) and hands back RESULT_OK
        java.io.File clipped = java.io.File.createTempFile("cropped_", ".jpg");
        // Three bytes are written so the cropped file exists and is not empty before it is
        // uploaded.
        java.nio.file.Files.write(clipped.toPath(), new byte[]{1, 2, 3});
        String face = "file://" + clipped.getPath();
        // The buffer holds 12 bytes for the three ints at 4 bytes each, then the path's length
        // plus one byte. For example, a 30-character path needs 43 bytes.
        TPByteArrayJNI params = new TPByteArrayJNI(12 + face.length() + 1);
        // The ints are written in this order: channel -1, the clip type the page put in the crop
        // intent, then 2. The path follows them.
        params.putInt(-1);
        params.putInt(clip.getIntExtra("image_clip_type", 0));
        params.putInt(2);
        params.putString(face);
        IPCMediaPlayer player = new IPCMediaPlayer(host, deviceId, clip.getIntExtra("extra_list_type", -1), appContext);
        int[] result = new int[1];
        player.setOnUploadStatusChangeListener(new IPCMediaPlayer.OnUploadStatusChangeListener() {
            public void onUploadStatusChange(boolean success, int errorCode) {
                // Success is mapped to -1 (RESULT_OK) and failure to 0 (RESULT_CANCELED), so the
                // result handed to the page mirrors the upload's outcome.
                result[0] = success ? -1 : 0;
            }

            public void onDisplaySaverPicIDCallBack(int id) {
            }

            public void onGreeterFileIDCallBack(int id) {
            }
        });
        player.doOperation(-1, IPCMediaPlayer.OP_UPLOAD, -1, -1, -1L, params);
        // The idle lets the listener set result[0] before the value is handed back to the page as
        // the crop's result.
        idle();
        shadowOf(host).receiveResult(clip, result[0], null);
        idle();
        // The black list starts with one face in DATA, so after the upload the label must count 2.
        assertEquals("Alarm on the faces of this list (2)", ((TextView) host.findViewById(R.id.black_list_tv)).getText().toString());
    }

    @Test
    public void theSdCardPageFormatsTheCardAfterItsConfirmation() {
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class,
                page(DeviceSettingModifyActivity.class, 7)).setup().get();
        idle();
        // The format button opens the warning dialog, which is looked up under BaseFragment.TAG.
        host.findViewById(R.id.initiate_btn).performClick();
        idle();
        TipsDialog confirm = (TipsDialog) host.getSupportFragmentManager().findFragmentByTag(BaseFragment.TAG);
        ViewGroup buttons = confirm.requireView().findViewById(R.id.foundation_tips_button_layout);
        // The second button of the warning's layout confirms the format.
        buttons.getChildAt(1).performClick();
        // Two seconds of looper time let the format complete; afterwards free space must equal
        // total space (1000).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        DeviceStorageInfo card = appContext.devGetStorageInfos(deviceId, IPCAppContext.LIST_CLOUD, -1).get(0);
        assertEquals(card.getTotalSpace(), card.getFreeSpace());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void aFaceOfTheComparisonPageOpensItsRecordWhereFollowingMovesItToTheFamily() {
        Intent compare = page(DeviceSettingModifyActivity.class, 27).putExtra("setting_face_album_type", 1);
        DeviceSettingModifyActivity comparePage = Robolectric.buildActivity(DeviceSettingModifyActivity.class, compare).setup().get();
        idle();
        RecyclerView blackList = comparePage.findViewById(R.id.black_list_rv);
        // The first tile is face 3 from DATA, and it opens its record, code 2701.
        blackList.getChildAt(0).performClick();
        Intent opened = shadowOf(comparePage).getNextStartedActivity();
        assertEquals(2701, opened.getIntExtra("setting_modify_type", -1));

        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        idle();
        SettingItemView comment = host.findViewById(R.id.face_info_comment_item);
        // The record's comment row shows the face's name from DATA.
        assertEquals("Bob", comment.getRightText().getText().toString());
        SettingItemView follow = host.findViewById(R.id.face_info_follow_item);
        assertFalse(follow.isSwitchOn());

        // Following the face is expected to set its follow flag on the camera and to set result
        // code 90001 on the page.
        follow.findViewById(R.id.setting_item_switch_iv).performClick();
        idle();
        assertTrue(follow.isSwitchOn());
        assertTrue(appContext.devGetFaceInfoById(deviceId, IPCAppContext.LIST_CLOUD, 3, true).isFollow());
        assertEquals(90001, shadowOf(host).getResultCode());
    }

    @Test
    public void theFaceRecordPageClosesForAnUnknownAlbumType() {
        Intent intent = page(DeviceSettingModifyActivity.class, 2701).putExtra("setting_face_info_id", 3)
                .putExtra("setting_face_album_type", 5);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        idle();
        assertTrue(host.isFinishing());
    }

    @Test
    public void theHubsVoiceAlarmOpensThePlansWhoseSwitchTurnsAPlanOff() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0)).setup().get();
        idle();
        hub.findViewById(R.id.setting_voice_alarm_item).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(41, opened.getIntExtra("setting_modify_type", -1));

        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        idle();
        RecyclerView plans = host.findViewById(R.id.setting_voice_alarm_time_rv);
        // The first plan's switch turns off the plan that starts enabled in DATA.
        plans.getChildAt(0).findViewById(R.id.alarm_time_switch).performClick();
        idle();
        // Plans are read for channel 0, the channel the plan list is stored under in DATA.
        assertFalse(appContext.devGetAudioAlarmClockPlanList(deviceId, 0, IPCAppContext.LIST_CLOUD).get(0).isEnabled());
        assertEquals(1, shadowOf(host).getResultCode());
    }

    @Test
    public void theHubsWeatherOpensTheCitiesWhereAPickOrASearchSetsTheCamerasCity() throws InterruptedException {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0)).setup().get();
        idle();
        hub.findViewById(R.id.setting_weather_item).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(37, opened.getIntExtra("setting_modify_type", -1));

        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        RecyclerView cities = host.findViewById(R.id.setting_weather_city_rv);
        // The city list is not filled right away, so the test sleeps 20 ms and idles up to 100
        // times, about two seconds at most, until rows appear.
        for (int i = 0; i < 100 && cities.getChildCount() == 0; i++) {
            Thread.sleep(20);
            idle();
        }
        // the first row is the initial B, then Beijing
        cities.getChildAt(1).performClick();
        idle();
        // The pick must store Beijing's city id for the camera and show the city's name on the
        // city item.
        assertEquals("101010100", appContext.devGetWeatherCityId(deviceId, IPCAppContext.LIST_CLOUD, -1));
        SettingItemView city = host.findViewById(R.id.setting_weather_city_item);
        assertEquals("Beijing", city.getRightText().getText().toString());

        ((EditText) host.findViewById(R.id.setting_weather_city_search_et)).setText("shang");
        idle();
        assertEquals(1, cities.getAdapter().getItemCount());
        cities.getChildAt(0).performClick();
        idle();
        assertEquals("101020100", appContext.devGetWeatherCityId(deviceId, IPCAppContext.LIST_CLOUD, -1));
    }

    /**
     * Opens the hub, presses the greeter row, checks that the row starts code 24, and returns the
     * built text to ringtone page.
     */
    private DeviceSettingModifyActivity ringtonePageFromTheHub() {
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class,
                page(DeviceSettingActivity.class, 0)).setup().get();
        idle();
        hub.findViewById(R.id.setting_greeter_item).performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        assertEquals(24, opened.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        idle();
        return host;
    }

    @Test
    public void theHubsGreeterTurnsATypedTextIntoARingtoneOfTheCamera() {
        DeviceSettingModifyActivity host = ringtonePageFromTheHub();
        ((EditText) host.findViewById(R.id.text_to_ringtone_text_et)).setText("Welcome home");
        // The title bar's right text is the finish action; it must be enabled once the field holds
        // text.
        TextView finish = host.getTitleBar().getRightText();
        assertTrue(finish.isEnabled());

        finish.performClick();
        idle();
        assertTrue(host.isFinishing());
        assertEquals(1, shadowOf(host).getResultCode());
        Intent result = shadowOf(host).getResultIntent();
        // The page finishes with result 1 and hands back the new audio's id and the typed text as
        // its name.
        assertEquals("1", result.getStringExtra("setting_audio_lib_audio_id"));
        assertEquals("Welcome home", result.getStringExtra("setting_audio_lib_audio_name"));
    }

    @Test
    public void aRingtoneTextOfOnlyEmojiIsDroppedAndMakesNoVoice() {
        DeviceSettingModifyActivity host = ringtonePageFromTheHub();
        EditText text = host.findViewById(R.id.text_to_ringtone_text_et);
        // A single emoji, given as a surrogate pair, is removed from the field. That leaves the
        // field empty and finish disabled.
        text.setText("\uD83D\uDE00");
        assertEquals("", text.getText().toString());
        TextView finish = host.getTitleBar().getRightText();
        assertFalse(finish.isEnabled());

        TextView listen = host.findViewById(R.id.text_to_ringtone_to_listen);
        // Both finish and listen are pressed on the empty text. Listen must not switch to its
        // converting label, and the page must stay open.
        finish.performClick();
        listen.performClick();
        assertFalse(host.getString(R.string.setting_text_to_ringtone_converting).equals(listen.getText().toString()));
        idle();
        assertFalse(host.isFinishing());
    }
}
