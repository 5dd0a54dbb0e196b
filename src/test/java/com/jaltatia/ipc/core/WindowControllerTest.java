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

import java.util.ArrayList;
import java.util.List;

/** A window brought to the foreground gets a video view and reports its state to the screen. */
@RunWith(RobolectricTestRunner.class)
public class WindowControllerTest {

    private final List<Integer> statuses = new ArrayList<>();
    private TPTextureVideoView addedView;

    private final WindowController.WindowControllerListener listener = new WindowController.WindowControllerListener() {
        @Override
        public Context onGetContext() {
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
            return 0;
        }

        @Override
        public void onConfirmNetwork(int reason, int[] windowIndexes, long extra) {
        }

        @Override
        public void onExtraInfo(int dataType, int windowIndex, long timestamp, double value) {
        }
    };

    @Test
    public void aWindowWhoseDeviceIsUnknownLoadsThenFailsAndCannotBePaused() {
        WindowController controller = new WindowController(IPCApplication.INSTANCE.getAppContext(), false);
        controller.setWindowControllerListener(listener);
        controller.updateSingleWindowConfig(1, 0, new long[]{4242L}, new int[]{3}, new int[]{0}, 0L, 0, 0L, false);

        controller.setForeground(new int[]{0}, false, -1L);
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(addedView);
        assertEquals("4242 - 3", addedView.getLabel());
        assertTrue(controller.isWindowOccupied(0));
        assertEquals(1, (int) statuses.get(0));
        assertEquals(6, (int) statuses.get(statuses.size() - 1));

        controller.doOperation(new int[]{0}, WindowController.OP_PAUSE);
        assertEquals(6, controller.getPlayerStatus(0, false, false).channelStatus);

        controller.doOperation(new int[]{0}, WindowController.OP_STOP);
        assertFalse(controller.isWindowOccupied(0));
    }
}
