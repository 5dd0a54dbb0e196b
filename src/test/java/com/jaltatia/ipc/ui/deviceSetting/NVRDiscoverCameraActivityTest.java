/*
 * Drives the NVR camera-discovery screen under Robolectric. Each test builds the screen for the
 * NVR in DATA and lays out its camera list so that checkbox rows exist. It then ticks rows by
 * position and presses the add button. Next it advances the main looper and reads the screen's
 * finishing state, the loading dialog and the latest popup window. Porch sits at list position 0
 * and Gate at position 1, and that order is how the tests pick cameras.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.LoadingDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Finding the cameras on an NVR's network and adding the picked ones to its free channels; adding
 * with none picked is refused, and a camera the NVR refuses ends the loading, its toast shown once.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRDiscoverCameraActivityTest {
    /**
     * Two inactive channels and two probed cameras. Only Gate has a non-empty password, and it
     * differs from the NVR's own password, which the rule below is set up with.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9501,'alias':'Garage NVR','type':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Garage','active':false},{'id':2,'alias':'Yard','active':false}],"
            + "'probe':[{'uuid':'U1','alias':'Porch','password':''},{'uuid':'U2','alias':'Gate','password':'gate1'}]}]}";

    /**
     * Each test takes its app context and device id from this rule, which is built over DATA and
     * the account's credentials.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("nvr1");

    private IPCAppContext appContext;
    private long nvrId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        // DATA has one device, so this is the NVR's id.
        nvrId = data.deviceId();
    }

    private static void idle() {
        // Runs the tasks already queued on the main looper without moving its clock, so delayed
        // work needs idleFor instead.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCameraTheNvrRefusesEndsTheLoadingAndALaterAddShowsOnlyItsOwnResult() {
        NVRDiscoverCameraActivity screen = Robolectric.buildActivity(NVRDiscoverCameraActivity.class, new Intent()
                .putExtra("extra_device_id", nvrId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)).setup().visible().get();
        idle();
        RecyclerView cameras = screen.findViewById(R.id.nvr_discover_camera_rv);
        // RecyclerView creates view holders only during layout. Without measure and layout,
        // findViewHolderForAdapterPosition would give null for each position.
        cameras.measure(0, 0);
        cameras.layout(0, 0, 480, 800);
        // Gate keeps a password of its own, which the NVR does not know
        ((CheckBox) cameras.findViewHolderForAdapterPosition(1).itemView).setChecked(true);
        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        // Two seconds of looper time let the refused add run out. The screen must stay open, and
        // the loading dialog must be gone rather than left showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(screen.isFinishing());
        assertNull(screen.getSupportFragmentManager().findFragmentByTag(LoadingDialog.TAG));

        // the refusal's toast has gone; adding Porch instead does not show it again
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        ((CheckBox) cameras.findViewHolderForAdapterPosition(1).itemView).setChecked(false);
        ((CheckBox) cameras.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        idle();
        // This is checked right after the click, before time moves on. The latest popup window is
        // not showing, so the refusal's toast has not come back.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Another two seconds let Porch's add complete, which finishes the screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pickedCamerasAreAddedAndNoneIsRefused() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRDiscoverCameraActivity.class)
                .putExtra("extra_device_id", nvrId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        NVRDiscoverCameraActivity screen = Robolectric.buildActivity(NVRDiscoverCameraActivity.class, intent).setup().visible().get();
        idle();
        RecyclerView cameras = screen.findViewById(R.id.nvr_discover_camera_rv);
        assertEquals(2, cameras.getAdapter().getItemCount());

        // Pressed with no camera ticked, so the add is refused and the screen stays open.
        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        idle();
        assertFalse(screen.isFinishing());

        cameras.measure(0, 0);
        cameras.layout(0, 0, 480, 800);
        ((CheckBox) cameras.findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        screen.findViewById(R.id.nvr_add_camera_tv).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(screen.isFinishing());
        // Result code 1 is the result the screen sets after the successful add.
        assertEquals(1, shadowOf(screen).getResultCode());
        // Porch takes the first free channel: the NVR keeps its two
        assertEquals(2, appContext.devGetDeviceBeanById(nvrId, IPCAppContext.LIST_CLOUD).getChannelList().size());
        assertEquals("Porch", appContext.devGetDeviceBeanById(nvrId, IPCAppContext.LIST_CLOUD).getChannelList().get(0).getAlias());
    }
}
