/*
 * Walks from the live preview into the music screen and on to the playlist editor. The rule logs
 * in with one camera whose settings hold two songs and one playlist, Morning, with id 4, holding
 * song 2. The test opens the preview through PreviewActivityTest.open and clicks music. It builds
 * the music screen from the started intent and checks the song count text and the list size. It
 * then switches the pager to its second page, clicks the first playlist row, and checks the editor
 * intent's type and sheet id. The main looper is drained after each click or switch.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayActivity;
import com.jaltatia.ipc.ui.preview.musicplay.MusicPlayerEditActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The camera's music from the live preview: its songs and playlists on their tabs, and a playlist's
 * songs opened for editing.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayActivityTest {
    /**
     * The camera's settings carry the music library and playlist that the music screen lists.
     */
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9201,'alias':'Front door','type':0,'password':'cam1',"
            + "'settings':{'music_library':[{'musicId':1},{'musicId':2}],"
            + "'music_sheets':[{'sheetId':4,'name':'Morning','musicIds':[2]}]}}]}", "ann@example.com", "Secret12");

    @Test
    public void thePreviewOpensTheSongsAndPlaylistsAndAPlaylistOpensItsSongs() throws Exception {
        PreviewActivity preview = PreviewActivityTest.open(data.appContext(), "Front door");
        preview.findViewById(R.id.preview_music_tv).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(preview).getNextStartedActivity();
        MusicPlayActivity music = Robolectric.buildActivity(MusicPlayActivity.class, intent).setup().visible().get();
        ShadowLooper.idleMainLooper();
        // The count string is filled with 2, the number of songs in music_library.
        assertEquals(music.getString(R.string.music_play_song_num, 2),
                ((TextView) music.findViewById(R.id.music_list_song_num_tv)).getText().toString());
        assertEquals(2, ((RecyclerView) music.findViewById(R.id.music_list_rv)).getAdapter().getItemCount());

        ((ViewPager) music.findViewById(R.id.music_play_viewPager)).setCurrentItem(1, false);
        // Idling after the page switch lets the playlist page's list bind before its first row is
        // read.
        ShadowLooper.idleMainLooper();
        RecyclerView sheets = music.findViewById(R.id.song_list_rv);
        // Each playlist row shows its name in the platform's text1 view.
        assertEquals("Morning", ((TextView) sheets.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        sheets.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        Intent edit = shadowOf(music).getNextStartedActivity();
        assertEquals(MusicPlayerEditActivity.class.getName(), edit.getComponent().getClassName());
        // The editor is opened in its playlist-detail mode for sheet 4, the only playlist in the
        // data.
        assertEquals("type_music_sheet_detail", edit.getStringExtra("extra_edit_type"));
        assertEquals(4, edit.getIntExtra("extra_sheet_id", -1));
    }
}
