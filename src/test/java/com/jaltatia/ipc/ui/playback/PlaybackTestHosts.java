package com.jaltatia.ipc.ui.playback;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.stub.StandInHosts;

import org.junit.rules.TemporaryFolder;

import app.lib.business.data.cloud.CloudPlaybackImpl;
import app.playback.face.FollowedPersonPlaybackImpl;
import app.playback.gallery.PeopleGalleryPlaybackImpl;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * The stand-in hosts of the playback tests, as a rule: a folder for the test's files, and the data
 * given (single quotes for double) with its one account, ann@example.com / Secret12, logged in.
 */
public class PlaybackTestHosts extends TemporaryFolder {

    /**
     * Logs the account in and answers the device id of its first camera. The day-list data
     * sources are process-wide: those an earlier test set up are released first.
     */
    public long logIn(String data) throws Exception {
        CloudPlaybackImpl.getInstance().release();
        FollowedPersonPlaybackImpl.getInstance().release();
        PeopleGalleryPlaybackImpl.getInstance().release();
        File hosts = newFile("hosts.json");
        Files.write(hosts.toPath(), data.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, hosts.getPath());
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        idle();
        return appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    @Override
    protected void after() {
        System.clearProperty(StandInHosts.DATA_PROPERTY);
        super.after();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
