/*
 * Exercises the music edit screen under Robolectric, using a device whose library and playlists
 * come from the DATA JSON loaded by the StandInData rule. setUp fetches the camera's music list
 * and playlist list and drains the main looper, so the screen opened by open() finds three songs
 * and one playlist. Each test opens the screen with a device id, list type and edit type, then
 * clicks rows of a laid-out RecyclerView and the screen's buttons. It checks the outcome through
 * appContext, the activity's result, the TipsDialog confirmation or the latest toast popup. The
 * PhoneSongs provider, registered under the MediaStore authority, supplies the phone's songs for
 * the local-music mode.
 */
package com.jaltatia.ipc.ui.preview.musicplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.MusicBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.preview.musicplay.upload.UploadMusicManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Editing the camera's music: checked songs are deleted from the camera after the confirmation,
 * and the screen hands its edit type back; a checked song goes into the playlist picked for it;
 * cancelling the confirmation deletes nothing; more than 20 of the phone's songs are not uploaded.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayerEditActivityTest {
    /**
     * One cloud account owns device C1, whose library holds music ids 1, 2 and 3 and whose only
     * playlist is sheet 4, "Morning", which starts empty; the tests assert against exactly these
     * ids.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9201,'alias':'Front door','type':0,'password':'cam1',"
            + "'settings':{'music_library':[{'musicId':1},{'musicId':2},{'musicId':3}],"
            + "'music_sheets':[{'sheetId':4,'name':'Morning','musicIds':[]}]}}]}";

    /**
     * Builds the app context from DATA and signs in with the given account, so appContext() is
     * only read from setUp onward.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    /**
     * Kept from setUp so helpers can query the camera's lists directly, without going through the
     * screen.
     */
    private IPCAppContext appContext;
    /**
     * Id of the first cloud device; every intent extra and every list query uses it.
     */
    private long deviceId;

    @Before
    public void setUp() throws Exception {
        appContext = data.appContext();
        DeviceBean device = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        deviceId = device.getDeviceID();
        appContext.devReqGetMusicList(deviceId, IPCAppContext.LIST_CLOUD);
        appContext.devReqGetMusicSheetList(deviceId, IPCAppContext.LIST_CLOUD);
        // Lets the queued work from both requests run, so the library and playlist are loaded
        // before any screen is opened.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Library mode is the one where the delete and add-to-playlist buttons apply.
     */
    private MusicPlayerEditActivity openLibrary() {
        return open("type_music_library");
    }

    /**
     * Builds the screen from the three extras it reads. setup() takes it through create, start and
     * resume, and visible() attaches its window so clicks reach the views. Idling afterwards lets
     * the loading the screen starts finish before the test looks at it.
     */
    private MusicPlayerEditActivity open(String editType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerEditActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        intent.putExtra("extra_edit_type", editType);
        MusicPlayerEditActivity activity = Robolectric.buildActivity(MusicPlayerEditActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Measures and lays out the list at 1080x1920 so its rows are bound, which makes getChildAt(i)
     * the row at adapter position i for the three short lists used here.
     */
    private static RecyclerView list(MusicPlayerEditActivity activity) {
        RecyclerView list = activity.findViewById(R.id.music_play_edit_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns the first TipsDialog among the activity's fragments and fails the test if there is
     * none, so call it only after idling past the click that opens it.
     */
    private static TipsDialog confirmation(MusicPlayerEditActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TipsDialog) {
                return (TipsDialog) fragment;
            }
        }
        throw new AssertionError("no confirmation shown");
    }

    /**
     * Matches buttons by their shown text rather than by index, so a change in button order
     * doesn't break the tests. Every matching button is clicked. If nothing matches, nothing
     * happens and the later assertions fail. Idling afterwards runs the click's effects.
     */
    private static void clickButton(TipsDialog dialog, String text) {
        ViewGroup buttons = dialog.requireView().findViewById(R.id.foundation_tips_button_layout);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (text.equals(((TextView) buttons.getChildAt(i)).getText().toString())) {
                buttons.getChildAt(i).performClick();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Keeps the library's order, so the list's toString can be compared with literals such as "[1,
     * 3]".
     */
    private List<Integer> songsOnCamera() {
        List<Integer> ids = new ArrayList<>();
        for (MusicBean bean : appContext.getMusicList(deviceId, IPCAppContext.LIST_CLOUD)) {
            ids.add(bean.getMusicId());
        }
        return ids;
    }

    @Test
    public void checkedSongsAreDeletedAndTheEditTypeGoesBack() {
        MusicPlayerEditActivity activity = openLibrary();
        RecyclerView list = list(activity);
        assertEquals(3, list.getAdapter().getItemCount());

        // Row 1 is music id 2; checking it is what enables the delete button.
        list.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.findViewById(R.id.music_play_list_delete_music_tv).isEnabled());

        activity.findViewById(R.id.music_play_list_delete_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        // Confirming by the delete button's text removes id 2, leaving [1, 3], and the screen then
        // finishes with result code 1 and returns the edit type it was opened with.
        clickButton(confirmation(activity), activity.getString(R.string.common_delete));

        assertEquals("[1, 3]", songsOnCamera().toString());
        assertTrue(activity.isFinishing());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertEquals("type_music_library", shadowOf(activity).getResultIntent().getStringExtra("extra_edit_type"));
    }

    @Test
    public void aCheckedSongGoesIntoThePlaylistPicked() {
        MusicPlayerEditActivity activity = openLibrary();
        // Row 2 is music id 3, the song expected at the head of the playlist at the end.
        list(activity).getChildAt(2).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.music_play_list_add_music_tv).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectSheetActivity.class.getName(), pick.getComponent().getClassName());

        // Robolectric records the started intent but doesn't launch it, so the picker is built by
        // hand from that intent.
        SelectSheetActivity picker = Robolectric.buildActivity(SelectSheetActivity.class, pick).setup().visible().get();
        ListView sheets = picker.findViewById(R.id.select_sheet_list_view);
        assertEquals("Morning", ((TextView) sheets.getAdapter().getView(0, null, sheets)).getText().toString());
        // Picks position 0, the "Morning" sheet with id 4; the picker is expected to add the
        // checked song there and finish.
        sheets.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();

        assertTrue(picker.isFinishing());
        // Refetches sheet 4's songs from the camera, so the check reads the device's state rather
        // than anything held by the screens.
        appContext.devReqGetSheetMusicList(deviceId, 4, IPCAppContext.LIST_CLOUD);
        ShadowLooper.idleMainLooper();
        assertEquals(3, appContext.getSheetMusicList(deviceId, IPCAppContext.LIST_CLOUD).get(0).getMusicId());
    }

    /** The phone's songs: 21 mp3 files and a recording that is not one. */
    public static class PhoneSongs extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                    MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.SIZE});
            // 21 mp3 rows, one more than the upload limit of 20 that the limit test checks.
            for (int i = 1; i <= 21; i++) {
                cursor.addRow(new Object[]{"song" + i + ".mp3", "/sdcard/Music/song" + i + ".mp3", 180000, 3000000L});
            }
            // The wav row is expected not to be listed: the screen shows 21 items, not 22.
            cursor.addRow(new Object[]{"voice.wav", "/sdcard/Music/voice.wav", 5000, 80000L});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void moreThanTwentyPhoneSongsAreNotUploaded() {
        // Registers the provider under MediaStore.AUTHORITY before the screen opens, so the
        // screen's song query reaches PhoneSongs.
        Robolectric.buildContentProvider(PhoneSongs.class).create(MediaStore.AUTHORITY);
        MusicPlayerEditActivity activity = open("type_add_local_music");
        assertEquals(21, list(activity).getAdapter().getItemCount());
        // the phone's songs are only uploaded (the library's delete and playlist buttons showed)
        assertEquals(View.GONE, activity.findViewById(R.id.music_play_list_delete_music_tv).getVisibility());
        // nothing checked yet: the confirm takes no tap (an upload of no song threw)
        assertFalse(activity.findViewById(R.id.music_play_list_center_music_tv).isEnabled());

        // After this title button the confirm is enabled, so songs are now checked; with more than
        // 20 of them, confirming must only warn.
        activity.findViewById(R.id.title_bar_left_tv).performClick();
        assertTrue(activity.findViewById(R.id.music_play_list_center_music_tv).isEnabled());
        activity.findViewById(R.id.music_play_list_center_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        // The toast is read as the application's latest popup window; its message must be the
        // limit text formatted with 20.
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals(activity.getString(R.string.music_player_upload_over_tips, 20),
                ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString());
        // No fragment under the screen's companion tag is added, so no upload was started.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag(MusicPlayerEditActivity.Companion.getTag()));
    }

    @Test
    public void cancellingTheConfirmationDeletesNothing() {
        MusicPlayerEditActivity activity = openLibrary();
        list(activity).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();

        activity.findViewById(R.id.music_play_list_delete_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        clickButton(confirmation(activity), activity.getString(R.string.common_cancel));

        assertEquals("[1, 2, 3]", songsOnCamera().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anUploadLeftRunningNoLongerReachesTheClosedScreen() {
        Robolectric.buildContentProvider(PhoneSongs.class).create(MediaStore.AUTHORITY);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicPlayerEditActivity.class)
                .putExtra("extra_device_id", deviceId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_edit_type", "type_add_local_music");
        // Keeps the controller rather than the activity, so the test can drive the screen's
        // lifecycle afterwards.
        ActivityController<MusicPlayerEditActivity> screen = Robolectric.buildActivity(MusicPlayerEditActivity.class, intent).setup().visible();
        list(screen.get()).getChildAt(0).performClick();
        // Starts the upload by direct call, with only row 0 checked; that song's path names no
        // real file.
        screen.get().addLocalMusic();
        // Destroys the screen before idling, so the upload's queued work runs only after the
        // screen is gone. The screen must not finish from that work, and the manager must end no
        // longer loading.
        screen.pause().stop().destroy();
        ShadowLooper.idleMainLooper();

        // the song's upload (no such file on the phone) ends without calling back the closed screen, which finished on it
        assertFalse(screen.get().isFinishing());
        assertFalse(UploadMusicManager.Companion.getInstance().isLoad());
    }
}
