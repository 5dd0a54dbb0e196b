/*
 * Tests UploadMusicManager, reached through Companion.getInstance, as it uploads three local songs
 * to the device set up by the StandInData rule. The test sets the device id, list type, song list
 * and progress callback on the shared instance, then calls startAddLocalMusic and drains the main
 * looper. The callback's reports are recorded as strings in call order. tearDown clears the
 * instance, so settings made in one test don't carry into the next.
 */
package com.jaltatia.ipc.ui.preview.musicplay.upload;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.LocalSongBean;
import com.jaltatia.ipc.core.IPCAppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Uploading local songs to the camera: one after another, each reported, a failed one counted as such;
 * each sent song joins the camera's music library.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadMusicManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The device's library starts with one song, id 1; authenticating is given the device's own
     * password, cam1.
     */
    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},'devices':[{'cloudId':'C1','ip':'127.0.0.1','alias':'Hall','password':'cam1',"
            + "'settings':{'music_library':[{'musicId':1}]}}]}", "ann@example.com", "Secret12").authenticating("cam1");

    @After
    public void tearDown() {
        UploadMusicManager.Companion.clearInstance();
    }

    /**
     * Writes three bytes to the file only when onDisk is true. Otherwise the bean points at a path
     * with no file, which makes that song's upload fail.
     */
    private LocalSongBean song(String name, boolean onDisk) throws IOException {
        File file = new File(folder.getRoot(), name + ".mp3");
        if (onDisk) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        return new LocalSongBean(name, file.getAbsolutePath(), 1000, 3);
    }

    @Test
    public void songsUploadOneByOneAndAFailureIsCounted() throws IOException {
        final List<String> progress = new ArrayList<>();
        UploadMusicManager manager = UploadMusicManager.Companion.getInstance();
        manager.setDeviceID(data.deviceId());
        manager.setListType(IPCAppContext.LIST_CLOUD);
        ArrayList<LocalSongBean> songs = new ArrayList<>();
        songs.add(song("a", true));
        songs.add(song("gone", false));
        songs.add(song("c", true));
        manager.setLocalSongList(songs);
        // Records each report as done/all, the running success count, and that song's result.
        manager.setUploadInterface((done, succeeded, result, error, all) ->
                progress.add(done + "/" + all + " ok=" + succeeded + " " + result));

        manager.startAddLocalMusic();
        shadowOf(Looper.getMainLooper()).idle();

        // a succeeds (1/3, ok=1, true), gone fails and leaves the count at 1 (2/3, ok=1, false),
        // and c succeeds (3/3, ok=2, true). The order shows the songs go one after another.
        assertEquals("[1/3 ok=1 true, 2/3 ok=1 false, 3/3 ok=2 true]", progress.toString());
        // The one song already there plus the two uploaded ones gives 3.
        assertEquals(3, data.appContext().getMusicList(data.deviceId(), IPCAppContext.LIST_CLOUD).size());
    }
}
