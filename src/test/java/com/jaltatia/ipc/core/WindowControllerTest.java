/*
 * Drives a WindowController through its listener. A window given a device and brought to the
 * foreground asks for a video view through onProgramAdd, then reports each state change through
 * onStatusChange, which the test records. The playing helper writes the host data to a temporary
 * file, points StandInHosts at it through a system property, logs in and foregrounds the account's
 * one camera. Recordings and snapshots taken in that window are then checked as files and read
 * back by the local album. The last test gives the window a device id that no list holds and
 * follows it from loading to failure and release.
 */
package com.jaltatia.ipc.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.jaltatia.ipc.app.IPCAppBaseConstants;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.media.common.TPTextureVideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.stub.StandInHosts;
import com.jaltatia.ipc.ui.album.LocalAlbumDataSource;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** A window brought to the foreground gets a video view and reports its state to the screen. */
@RunWith(RobolectricTestRunner.class)
public class WindowControllerTest {

    /**
     * Single quotes are turned into double ones before this text is written to the file, so it is
     * read as JSON.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','maxTries':2,"
            + "'channels':[{'id':0,'alias':'Porch'}]}]}";

    /**
     * Holds the hosts.json that each call to playing writes; the folder is removed after each
     * test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The channelStatus of each onStatusChange in order, so a test can read a window's first and
     * last state.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * The whole status objects in the same order, for their record and snapshot fields.
     */
    private final List<IPCAppBaseConstants.PlayerAllStatus> reports = new ArrayList<>();
    /**
     * The last view handed to onProgramAdd; its label shows which device and channel the window
     * plays.
     */
    private TPTextureVideoView addedView;

    private final WindowController.WindowControllerListener listener = new WindowController.WindowControllerListener() {
        @Override
        public Context onGetContext() {
            // The controller builds its video view with this context.
            return RuntimeEnvironment.getApplication();
        }

        @Override
        public int onProgramAdd(int windowIndex, TPTextureVideoView videoView) {
            addedView = videoView;
            return 0;
        }

        @Override
        public int onProgramAddWithProgramId(int programId, TPTextureVideoView videoView) {
            return 0;
        }

        @Override
        public int onStatusChange(int windowIndex, int deviceIndex, boolean windowOccupied,
                                  IPCAppBaseConstants.PlayerAllStatus status, boolean secondary) {
            statuses.add(status.channelStatus);
            reports.add(status);
            return 0;
        }

        @Override
        public void onConfirmNetwork(int reason, int[] windowIndexes, long extra) {
        }

        @Override
        public void onExtraInfo(int dataType, int windowIndex, long timestamp, double value) {
        }
    };

    @After
    public void tearDown() {
        // The property points the hosts at this test's file; clearing it keeps a later test from
        // reading a file that has already been removed.
        System.clearProperty(StandInHosts.DATA_PROPERTY);
    }

    /**
     * Set by playing to the first device of the cloud list, which is the one the window shows.
     */
    private DeviceBean device;

    /** The account's camera playing in the one window of a controller. */
    private WindowController playing() throws Exception {
        // The file lives in the temporary folder, so each test gets its own copy.
        File data = folder.newFile("hosts.json");
        Files.write(data.toPath(), DATA.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        System.setProperty(StandInHosts.DATA_PROPERTY, data.getPath());
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        appContext.cloudReqLogin("ann@example.com", "Secret12", true, "manual");
        // Idling delivers the login reply before the cloud device list is read; without it the
        // list could still be empty.
        shadowOf(Looper.getMainLooper()).idle();
        device = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);

        WindowController controller = new WindowController(appContext, false);
        controller.setWindowControllerListener(listener);
        // One window, showing channel 0 of the device from the cloud list; the remaining arguments
        // are left at 0, 0L and false.
        controller.updateSingleWindowConfig(1, IPCAppContext.LIST_CLOUD, new long[]{device.getDeviceID()},
                new int[]{0}, new int[]{0}, 0L, 0, 0L, false);
        // Foregrounding window 0 makes the controller ask for a view and start the channel, and
        // idling lets the status changes arrive.
        controller.setForeground(new int[]{0}, false, -1L);
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    @Test
    public void anOnlineDevicePlaysAndItsRecordingAndSnapshotBecomeFiles() throws Exception {
        WindowController controller = playing();
        assertTrue(device.isOnline());
        // The last state the window reports is 2, which the test reads as playing.
        assertEquals(2, (int) statuses.get(statuses.size() - 1));
        // The label is the device's alias, then " - ", then the channel number.
        assertEquals(device.getAlias() + " - 0", addedView.getLabel());
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_START);
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_STOP);
        controller.snapshotNormal(0);
        // The record and snapshot reports are queued on the main looper and arrive only after this
        // idle.
        shadowOf(Looper.getMainLooper()).idle();

        // The recording report comes second to last and the snapshot report last, so the
        // snapshot's report arrives after the recording's.
        IPCAppBaseConstants.PlayerAllStatus recorded = reports.get(reports.size() - 2);
        // The recording report has bit 8 set in statusChangeModule; the snapshot report below has
        // bit 4.
        assertTrue((recorded.statusChangeModule & 8) != 0);
        assertEquals(0, recorded.recordStatus);
        // With its first seven characters dropped, the URL names a file that exists once recording
        // has stopped.
        assertTrue(new File(recorded.recordUrl.substring(7)).isFile());
        IPCAppBaseConstants.PlayerAllStatus snapshot = reports.get(reports.size() - 1);
        assertTrue((snapshot.statusChangeModule & 4) != 0);
        assertTrue(new File(snapshot.snapshotUrl.substring(7)).isFile());
    }

    /** The album reads a recording's time from its name, in seconds as the downloads name theirs. */
    @Test
    public void theAlbumReadsARecordingsStartFromItsName() throws Exception {
        WindowController controller = playing();
        // Now's milliseconds cut to whole seconds, e.g. 1700000000123 becomes 1700000000000,
        // because a start read from a name in seconds can lie up to a second below the unrounded
        // time.
        long before = System.currentTimeMillis() / 1000L * 1000L;
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_START);
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_STOP);
        // The album is read from the app's files directory under album, where the recording is
        // expected to be.
        LocalAlbumDataSource album = new LocalAlbumDataSource(IPCApplication.INSTANCE.getAppContext(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "album"));
        album.localAlbumReqLoadData();
        // Reads the start time of the album's item at 0, 0, the one recording made here.
        long start = album.localAlbumGetMediaOSDStartTime(0, 0);
        assertTrue(start >= before && start <= System.currentTimeMillis());
    }

    /** A recording's file holds its length, which the album shows as mm:ss. */
    @Test
    public void theAlbumShowsARecordingsLength() throws Exception {
        WindowController controller = playing();
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_START);
        // A real two-second wait between start and stop gives the recording its length, which
        // formatDuration shows as 00:02.
        Thread.sleep(2000L);
        controller.doOperation(new int[]{0}, WindowController.OP_RECORD_STOP);
        LocalAlbumDataSource album = new LocalAlbumDataSource(IPCApplication.INSTANCE.getAppContext(),
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "album"));
        album.localAlbumReqLoadData();
        assertEquals("00:02", app.log.DisplayUtils.formatDuration(album.localAlbumReqGetDuration(0, 0)));
        // Reading a frame from that same item returns 0.
        assertEquals(0, album.localAlbumReqGetAVFrame(0, 0, new com.jaltatia.media.jni.TPAVFrame(), 0));
    }

    @Test
    public void aWindowWhoseDeviceIsUnknownLoadsThenFailsAndCannotBePaused() {
        // No hosts file is set in this test, and device 4242 is in no list, so the window, on list
        // 0 and channel 3, has nothing it can play.
        WindowController controller = new WindowController(IPCApplication.INSTANCE.getAppContext(), false);
        controller.setWindowControllerListener(listener);
        controller.updateSingleWindowConfig(1, 0, new long[]{4242L}, new int[]{3}, new int[]{0}, 0L, 0, 0L, false);

        controller.setForeground(new int[]{0}, false, -1L);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(addedView);
        // With no device bean to name it, the label shows the id 4242 where the alias would stand.
        assertEquals("4242 - 3", addedView.getLabel());
        assertTrue(controller.isWindowOccupied(0));
        // The window first reports 1 and ends on 6, which the test reads as loading and then
        // failure.
        assertEquals(1, (int) statuses.get(0));
        assertEquals(6, (int) statuses.get(statuses.size() - 1));

        controller.doOperation(new int[]{0}, WindowController.OP_PAUSE);
        // Pausing a failed window leaves its status at 6.
        assertEquals(6, controller.getPlayerStatus(0, false, false).channelStatus);

        controller.doOperation(new int[]{0}, WindowController.OP_STOP);
        // Stopping releases the window, so it is no longer occupied.
        assertFalse(controller.isWindowOccupied(0));
    }
}
