/*
 * Runs a recording through the album from file to deletion. A login is set up with one
 * fisheye-capable camera, and an mp4 is written into the app's album directory. The album is
 * opened on tab 0 and the file's grid row is clicked. The detail page it starts is then built, and
 * its fisheye mode and delete controls are pressed through a confirm dialog. The phone's default
 * time zone is switched to UTC during the test and put back afterwards by the rule-like @After
 * method.
 */
package com.jaltatia.ipc.ui.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ui.playback.PlaybackTestHosts;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

/** A recording downloaded to the album shows in its downloaded tab, opens in detail (a fisheye camera's with its view modes) and is deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {

    @Rule
    public final PlaybackTestHosts hosts = new PlaybackTestHosts();

    private final TimeZone phoneZone = TimeZone.getDefault();

    @After
    public void restorePhoneZone() {
        TimeZone.setDefault(phoneZone);
    }

    @Test
    public void aDownloadedRecordingIsListedOpenedAndDeleted() throws Exception {
        // The fishEye capability on device C1 is what makes the detail page show the fisheye mode
        // text and button checked below.
        hosts.logIn("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','channels':[{'id':0}],"
                + "'capabilities':{'fishEye':{}}}]}");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        File album = new File(caller.getFilesDir(), "album");
        album.mkdirs();
        // The name is cloud id, channel and start in epoch seconds, so 1700000000 matches the
        // 1700000000000 ms set as its modification time.
        File recording = new File(album, "C1_0_1700000000.mp4");
        Files.write(recording.toPath(), new byte[]{1, 2, 3});
        recording.setLastModified(1700000000000L);

        // Tab index 0 is the downloaded tab this test lists the file in.
        AlbumActivity.start(caller, 0);
        // a phone on UTC, where the item was made the day before
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // The activity is built only after the zone change, so its dates are formatted while the
        // phone is on UTC.
        AlbumActivity activity = Robolectric.buildActivity(AlbumActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        PlaybackTestHosts.idle();
        RecyclerView grid = activity.findViewById(R.id.album_grid_list_rv);
        // Without a measure and layout the RecyclerView creates no child views and getChildAt
        // would return null.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        // The day's title, its one recording and the footer with the free space.
        assertEquals(3, grid.getAdapter().getItemCount());
        // the item's day, in GMT+8 as its time below
        assertEquals("2023-11-15", ((TextView) grid.getChildAt(0).findViewById(R.id.album_grid_list_section_title_tv)).getText().toString());

        // Child 0 is the day's title row, so child 1 is the recording itself.
        grid.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(activity).getNextStartedActivity();
        // visible() attaches the window; without it isShown() below would be false even for a
        // visible view.
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, detailIntent).setup().visible().get();
        // the item's time, made in GMT+8
        assertEquals("2023-11-15\n06:13:20", ((TextView) detail.findViewById(R.id.album_detail_title_tv)).getText().toString());
        View controls = detail.findViewById(R.id.album_grid_nvg_layout);
        TextView mode = controls.findViewById(R.id.album_detail_fisheye_tv);
        assertTrue(mode.isShown());
        String original = mode.getText().toString();
        controls.findViewById(R.id.album_detail_fisheye_iv).performClick();
        assertNotEquals(original, mode.getText().toString());
        detail.findViewById(R.id.album_detail_delete_iv).performClick();
        PlaybackTestHosts.idle();
        // The tips dialog is looked up by the tag of its simple class name, the tag it is shown
        // under.
        TipsDialog confirm = (TipsDialog) detail.getSupportFragmentManager().findFragmentByTag(TipsDialog.class.getSimpleName());
        ((ViewGroup) confirm.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        // Idling runs the deletion the button posted, before the file and result code are checked.
        PlaybackTestHosts.idle();

        assertFalse(recording.exists());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }
}
