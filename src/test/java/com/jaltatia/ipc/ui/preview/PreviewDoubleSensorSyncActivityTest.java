/*
 * Drives the synced two-sensor preview screen under Robolectric against the account data in DATA,
 * where camera Porch lists two channels and the multiSensor capability and camera Shed lists
 * neither. Each test opens Porch through openPorch, which calls the screen's static starter,
 * checks the device and channel arrays it puts in the intent, and builds the activity from that
 * intent. The rule's appContext is then the shared state the assertions read: the preview and
 * playback window controllers and the PTZ zoom values. Features are triggered through views or by
 * passing a feature index to onFeatureClick, and each step is followed by idling the main looper
 * so posted work runs before the checks.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.foundation.dialog.LoadingDialog;
import com.jaltatia.ipc.Phone;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.core.WindowController;
import com.jaltatia.ipc.ui.common.FeatureController;
import com.jaltatia.ipc.ui.playback.PlaybackSyncActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The synced preview of a dual-sensor camera: both sensors play in two windows above the feature bar
 * and pause and resume together, the motor feature opens the PTZ tab; a camera with one sensor is not opened in it.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewDoubleSensorSyncActivityTest {
    /**
     * Porch sets zoomMax 3.0 and manual_alarm_duration 20, which the zoom and alarm tests rely on;
     * its channels 0 and 1 are what the two windows must show.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['D1','C1']}]},"
            + "'devices':[{'cloudId':'D1','ip':'127.0.0.1','port':9301,'alias':'Porch','type':0,'password':'cam1',"
            + "'capabilities':{'multiSensor':true,'ptz':true,'preset':true,'speech':true,'vad':true,'lensMask':true,'manualAlarm':true,'zoom':true},"
            + "'zoomMax':3.0,'settings':{'manual_alarm_duration':20},'channels':[{'id':0,'alias':'Wide'},{'id':1,'alias':'Tele'}]},"
            + "{'cloudId':'C1','ip':'127.0.0.1','port':9302,'alias':'Shed','type':0,'password':'cam2'}]}";

    /**
     * The rule builds the app context from DATA and signs in the one account; every test reads
     * that context through the field below.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;

    @Before
    public void setUp() throws Exception {
        // Taken fresh for each test, so helpers such as deviceId and zoom read the same context
        // the activity runs against.
        appContext = data.appContext();
    }

    /**
     * Finds a device's id by alias in the cloud list; an unknown alias throws an AssertionError
     * carrying the alias, so a mistyped name fails the test at once rather than returning a bogus
     * id.
     */
    private long deviceId(String alias) {
        for (DeviceBean bean : appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD)) {
            if (alias.equals(bean.getAlias())) {
                return bean.getDeviceID();
            }
        }
        throw new AssertionError(alias);
    }

    /** Opens the screen as its starter does, checking the two windows the starter asks for. */
    private PreviewDoubleSensorSyncActivity openPorch() {
        // The caller is a plain activity whose shadow records the intent the starter would launch
        // instead of launching it.
        long porch = deviceId("Porch");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewDoubleSensorSyncActivity.startPreviewActivityForResult(caller, porch, IPCAppContext.LIST_CLOUD, 0,
                new VideoConfigureBean());
        Intent intent = shadowOf(caller).getNextStartedActivity();
        // Both windows get the same device, Porch, so the two sensors are two channels of one
        // camera rather than two cameras.
        assertArrayEquals(new long[]{porch, porch}, intent.getLongArrayExtra("extra_device_id"));
        assertArrayEquals(new int[]{0, 1}, intent.getIntArrayExtra("extra_channel_id"));
        PreviewDoubleSensorSyncActivity activity = Robolectric.buildActivity(PreviewDoubleSensorSyncActivity.class, intent)
                .setup().visible().get();
        // The main looper is idled because work posted during creation runs only when the looper
        // is idled in Robolectric.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void bothSensorsPlayAndPauseTogether() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        WindowController windows = appContext.getPreviewWindowController();
        assertEquals(0, windows.getChannelId(0));
        assertEquals(1, windows.getChannelId(1));
        // Both windows report status 2 after opening; the click below must move both to 3, and a
        // second click must bring both back to 2, so the screen never leaves the sensors out of
        // step.
        assertEquals(2, windows.getPlayerStatus(0, false, false).channelStatus);
        assertEquals(2, windows.getPlayerStatus(1, false, false).channelStatus);

        activity.findViewById(R.id.tab_bar_play_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, windows.getPlayerStatus(0, false, false).channelStatus);
        assertEquals(3, windows.getPlayerStatus(1, false, false).channelStatus);

        activity.findViewById(R.id.tab_bar_play_iv).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, windows.getPlayerStatus(0, false, false).channelStatus);
        assertEquals(2, windows.getPlayerStatus(1, false, false).channelStatus);
    }

    @Test
    public void theVideoShowsAboveTheFeatureBarThatNamesTheFeatures() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        View pager = activity.findViewById(R.id.sync_preview_video_pager);
        ViewGroup features = activity.findViewById(R.id.sync_preview_feature_controller);
        int[] pagerAt = new int[2];
        int[] featuresAt = new int[2];
        pager.getLocationInWindow(pagerAt);
        features.getLocationInWindow(featuresAt);
        assertTrue(pager.getHeight() > 0);
        // The feature bar's top, read in window coordinates, must be at or below the pager's
        // bottom, so the two never overlap.
        assertTrue(featuresAt[1] >= pagerAt[1] + pager.getHeight());
        assertEquals(activity.getString(R.string.preview_playback), ((TextView) features.getChildAt(0)).getText().toString());
        assertEquals(activity.getString(R.string.preview_snapshot), ((TextView) features.getChildAt(1)).getText().toString());
    }

    /** The camera's capabilities give its features: pan and tilt, talk, lens mask and alarm; the lens mask turns on and off. */
    @Test
    public void theCapabilitiesGiveTheFeaturesAndTheLensMaskTurnsOnAndOff() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        ViewGroup features = activity.findViewById(R.id.sync_preview_feature_controller);
        String[] names = activity.getResources().getStringArray(R.array.feature_controller_names);
        StringBuilder shown = new StringBuilder();
        for (int i = 0; i < features.getChildCount(); i++) {
            shown.append(((TextView) features.getChildAt(i)).getText()).append('|');
        }
        // The bar's labels are joined with a trailing bar each and compared with the name array at
        // indices 18, 1, 2, 3, 4, 13 and 15, fixing both which features show for Porch's
        // capabilities and their order.
        assertEquals(names[18] + "|" + names[1] + "|" + names[2] + "|" + names[3] + "|" + names[4] + "|" + names[13] + "|" + names[15] + "|",
                shown.toString());

        WindowController windows = appContext.getPreviewWindowController();
        // Index 13 is the same index the bar shows as names[13]; calling onFeatureClick directly
        // skips finding the item's view.
        activity.onFeatureClick(new FeatureController.ClickEvent(13, true));
        ShadowLooper.idleMainLooper();
        // Only window 0 is checked; the second click on the same index must bring the flag back
        // from 1 to 0.
        assertEquals(1, windows.getPlayerStatus(0, false, false).lensMaskEnabled);
        activity.onFeatureClick(new FeatureController.ClickEvent(13, true));
        ShadowLooper.idleMainLooper();
        assertEquals(0, windows.getPlayerStatus(0, false, false).lensMaskEnabled);
    }

    @Test
    public void theMotorFeatureOpensThePtzTab() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        activity.onFeatureClick(new FeatureController.ClickEvent(3, true));
        ShadowLooper.idleMainLooper();
        // The motor feature, index 3, must add the PTZ fragment under its tag; the check fails if
        // nothing or another type is found there.
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag(PreviewCloudFragment.TAG) instanceof PreviewCloudFragment);
    }

    /** The alarm's answer carries how long it sounds (the camera's setting): the Alarm item counts it down. */
    @Test
    public void theAlarmCountsDownTheCamerasDuration() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        // Index 15 is the last item in the bar, which is why its text is read from the last child
        // below.
        activity.onFeatureClick(new FeatureController.ClickEvent(15, true));
        ShadowLooper.idleMainLooper();
        // Advancing the looper clock by five seconds runs the countdown's timed steps: 20 seconds
        // from the camera's setting minus 5 gives 15, and the range 14 to 16 allows one tick
        // either way.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewGroup features = activity.findViewById(R.id.sync_preview_feature_controller);
        int left = Integer.parseInt(((TextView) features.getChildAt(features.getChildCount() - 1)).getText().toString());
        assertTrue(String.valueOf(left), left >= 14 && left <= 16);
    }

    /** The talk panel that the Talk feature opens closes by its pack-up icon, which shows. */
    @Test
    public void theTalkPanelClosesByItsPackUp() {
        // The audio permission is granted before opening, so the talk feature's click can open the
        // panel without stopping at a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        PreviewDoubleSensorSyncActivity activity = openPorch();
        activity.onFeatureClick(new FeatureController.ClickEvent(4, true));
        ShadowLooper.idleMainLooper();
        View panel = activity.findViewById(R.id.sync_preview_audio_layout);
        assertEquals(View.VISIBLE, panel.getVisibility());
        ImageView packUp = activity.findViewById(R.id.preview_audio_pack_up_iv);
        assertNotNull(packUp.getDrawable());
        packUp.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The talk mode's switch waits for the camera's answer, and its loading ends with it. */
    @Test
    public void theTalkModeSwitchEndsItsLoadingWithTheCamerasAnswer() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        activity.onFeatureClick(new FeatureController.ClickEvent(4, true));
        ShadowLooper.idleMainLooper();
        View mode = activity.findViewById(R.id.preview_switch_audio_mode_iv);
        assertTrue(mode.isShown());
        mode.performClick();
        ShadowLooper.idleMainLooper();
        // No loading dialog may remain under its tag once the camera's answer to the mode switch
        // has been handled in the idled looper.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));
    }

    /**
     * Reads the zoom multiple the app context holds for a channel of Porch, which the zoom
     * buttons' holds change.
     */
    private float zoom(int channel) {
        return appContext.devGetPtzZoomMultipleBean(deviceId("Porch"), IPCAppContext.LIST_CLOUD, channel).getZoomMultiple();
    }

    /** A finger held on the window's button, down where the button shows on the screen, and lifted. */
    private void hold(PreviewDoubleSensorSyncActivity activity, int windowId, int buttonId) {
        // The finger lands on the button found inside the given window, so the same button id
        // reaches the upper or lower window.
        Phone.drag(activity.findViewById(windowId).findViewById(buttonId), 0, 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * On the launcher's phone, zoom in and out of each window, by its buttons, run to the motor's limit (the upper
     * window's are within it); under the presets tab the joystick is gone, the add dialog shows the window's
     * snapshot, and a preset added is listed.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachWindowZoomsToItsLimitsAndAPresetIsAdded() {
        // The qualifiers give a 360 by 640 dp screen at xhdpi, so both windows and their focusing
        // buttons are laid out on screen where the holds can reach them.
        PreviewDoubleSensorSyncActivity activity = openPorch();
        int upper = R.id.video_pager_first_video_cell_view;
        hold(activity, upper, R.id.preview_focusing_add_iv);
        // Holding the add button runs channel 0 to Porch's zoomMax of 3.0 and no further; the
        // tolerance of 0.01 absorbs float steps.
        assertEquals(3f, zoom(0), 0.01f);

        activity.onFeatureClick(new FeatureController.ClickEvent(3, true));
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.preview_motor_tab_preset_layout).performClick();
        ShadowLooper.idleMainLooper();
        // Selecting the presets tab must hide the joystick, so isShown is false even though the
        // view may still exist.
        assertFalse(activity.findViewById(R.id.preview_motor_joystick).isShown());
        activity.findViewById(R.id.preview_motor_add_preset_iv).performClick();
        ShadowLooper.idleMainLooper();
        PresetAddDialog dialog = (PresetAddDialog) activity.getSupportFragmentManager().findFragmentByTag(PresetAddDialog.TAG);
        // The snapshot is taken as the second child of the dialog's root view; the cast fails if
        // the layout puts another view there.
        ImageView snapshot = (ImageView) ((ViewGroup) dialog.getView()).getChildAt(1);
        // the picture decoded from the snapshot's file
        assertTrue(new File(shadowOf(((BitmapDrawable) snapshot.getDrawable()).getBitmap()).getCreatedFromPath()).isFile());
        // the name is plain text, not a password
        assertEquals(0, dialog.getEditText().getInputType() & InputType.TYPE_TEXT_VARIATION_PASSWORD);
        dialog.getEditText().setText("Gate");
        dialog.getView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The preset fragment's root view is the list itself, so its count and items are the
        // presets the dialog added.
        ListView presets = (ListView) activity.getSupportFragmentManager().findFragmentByTag(PreviewPresetFragment.TAG).getView();
        assertEquals(1, presets.getCount());
        assertEquals("Gate", presets.getItemAtPosition(0));

        hold(activity, upper, R.id.preview_focusing_subtract_iv);
        // Holding subtract on the upper window runs channel 0 back to 1.0, the lower limit checked
        // here.
        assertEquals(1f, zoom(0), 0.01f);

        // a tap on the lower window selects it
        int lower = R.id.video_pager_second_video_cell_view;
        // Without this tap the lower window is not selected, and its buttons' holds would not be
        // checked against channel 1.
        Phone.drag(activity.findViewById(lower), 0, 0);
        hold(activity, lower, R.id.preview_focusing_add_iv);
        assertEquals(3f, zoom(1), 0.01f);
        hold(activity, lower, R.id.preview_focusing_subtract_iv);
        assertEquals(1f, zoom(1), 0.01f);
    }

    @Test
    public void thePlaybackFeatureOpensBothSensorsRecordingsOnOneAxis() {
        PreviewDoubleSensorSyncActivity activity = openPorch();
        // Index 18 is the first item in the bar; its click starts an activity, which the
        // activity's shadow records.
        activity.onFeatureClick(new FeatureController.ClickEvent(18, true));
        Intent playback = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlaybackSyncActivity.class.getName(), playback.getComponent().getClassName());
        // The recorded intent is built into a real playback screen so the playback window
        // controller fills from it.
        Robolectric.buildActivity(PlaybackSyncActivity.class, playback).setup().visible();
        ShadowLooper.idleMainLooper();
        WindowController windows = appContext.getPlaybackWindowController();
        // Window 1 of playback holds Porch again, and windows 0 and 1 hold channels 0 and 1, so
        // both sensors' recordings share one axis.
        assertEquals(deviceId("Porch"), windows.getDeviceId(1));
        assertEquals(0, windows.getChannelId(0));
        assertEquals(1, windows.getChannelId(1));
    }

    @Test
    public void aSingleSensorCameraIsNotOpened() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PreviewDoubleSensorSyncActivity.startPreviewActivityForResult(caller, deviceId("Shed"), IPCAppContext.LIST_CLOUD, 0,
                new VideoConfigureBean());
        // Shed has no multiSensor capability, so the starter launches nothing and the shadow has
        // no next intent.
        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
