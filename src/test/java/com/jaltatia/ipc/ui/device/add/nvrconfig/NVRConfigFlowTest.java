/*
 * Runs the NVR setup screens with Robolectric, building each screen from the intent the one before
 * it started. setUp takes the ID of N1, the only device on the account. The disk test ticks N1's
 * single disk, goes through NVRConfigActivity and checks the summary text. The other two tests add
 * N2, which DATA marks as factory default, to the local list. They check that its overview shows a
 * tips dialog, and that confirming its name makes the camera choice screen start the local device
 * list with FLAG_ACTIVITY_CLEAR_TOP. tearDown empties the shared NVRConfigDataManager, and idle
 * runs main-looper work due within five seconds.
 */
package com.jaltatia.ipc.ui.device.add.nvrconfig;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.DeviceAddSetNameActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The NVR's first-time setup: offered by the overview of an NVR added in its factory state; from its
 * disk choice, the ticked disk is formatted and the summary says so; naming the NVR ends it on the device list.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRConfigFlowTest {
    /**
     * N1 is on the account with one unformatted disk. N2 is not on the account and carries the
     * factory_default setting along with subType 1.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9006,'alias':'Recorder','type':1,'password':'nvr1',"
            + "'storage':[{'name':'hd1','total':1000,'free':10,'status':'unformatted'}]},"
            + "{'cloudId':'N2','ip':'127.0.0.1','port':9007,'alias':'Barn','type':1,'subType':1,'password':'nvr2','settings':{'factory_default':true}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    /**
     * The ID is refreshed in setUp before each test.
     */
    private long nvrId;

    @Before
    public void setUp() throws Exception {
        // get(0) is N1 because the account owns nothing else.
        nvrId = data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
    }

    @After
    public void tearDown() {
        // The manager is a singleton shared by every test, so it is cleared to keep one test's
        // disks and cameras out of the next.
        NVRConfigDataManager.INSTANCE.clearAll();
    }

    @Test
    public void tickedDiskIsFormattedAndSummed() {
        NVRConfigFormatHDActivity disks = Robolectric.buildActivity(NVRConfigFormatHDActivity.class, new Intent()
                .putExtra("extra_device_id", nvrId).putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().visible().get();
        // The wait lets the disk list load before its rows are counted.
        idle();
        RecyclerView list = disks.findViewById(R.id.nvr_config_format_hd_rv);
        // The single row is disk hd1 from DATA.
        assertEquals(1, list.getAdapter().getItemCount());
        // Rows exist as child views only after measure and layout, so getChildAt(0) would
        // otherwise be null.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        list.getChildAt(0).performClick();
        disks.findViewById(R.id.nvr_config_format_hd_next_btn).performClick();
        // NVRConfigActivity is built from this very intent, so it receives exactly the extras the
        // disk screen sent.
        Intent config = shadowOf(disks).getNextStartedActivity();
        assertEquals(NVRConfigActivity.class.getName(), config.getComponent().getClassName());

        NVRConfigActivity adding = Robolectric.buildActivity(NVRConfigActivity.class, config).setup().get();
        // The wait lets the format run, after which NVRConfigActivity starts the summary.
        idle();
        Intent done = shadowOf(adding).getNextStartedActivity();
        assertEquals(NVRConfigSuccessActivity.class.getName(), done.getComponent().getClassName());
        NVRConfigSuccessActivity summary = Robolectric.buildActivity(NVRConfigSuccessActivity.class, done).setup().get();
        // The expected text is built from the same string resource, with 1 and 0 as its arguments,
        // so the check follows the resource's wording.
        assertEquals(summary.getString(R.string.nvr_config_success_disks, 1, 0),
                ((TextView) summary.findViewById(R.id.nvr_config_success_disk_tv)).getText().toString());
    }

    @Test
    public void anNvrAddedInItsFactoryStateOffersItsSetup() {
        IPCAppContext appContext = data.appContext();
        // Port 9007 and the password match N2 in DATA, and N2 goes to the local list rather than
        // the cloud one.
        appContext.devReqAddDevice("127.0.0.1", 9007, "admin", "nvr2", 0, 1, IPCAppContext.LIST_LOCAL, 0);
        idle();
        // get(0) assumes that N2 is the first device on the local list.
        long barnId = appContext.devGetDeviceList(IPCAppContext.LIST_LOCAL).get(0).getDeviceID();
        NVROverviewActivity overview = Robolectric.buildActivity(NVROverviewActivity.class, new Intent()
                .putExtra("extra_device_id", barnId).putExtra("extra_list_type", IPCAppContext.LIST_LOCAL)).setup().get();
        idle();
        TipsDialog setup = null;
        // The loop keeps the last TipsDialog among the shown fragments. If there is none, setup
        // stays null and the title check throws NullPointerException.
        for (Fragment shown : overview.getSupportFragmentManager().getFragments()) {
            setup = shown instanceof TipsDialog ? (TipsDialog) shown : setup;
        }
        assertEquals(overview.getString(R.string.nvr_config_not_factory_tip),
                ((TextView) setup.getDialog().findViewById(R.id.foundation_tips_title_tv)).getText().toString());
    }

    @Test
    public void namingTheNvrEndsTheSetupOnTheDeviceListOverItsCameraChoice() {
        IPCAppContext appContext = data.appContext();
        appContext.devReqAddDevice("127.0.0.1", 9007, "admin", "nvr2", 0, 1, IPCAppContext.LIST_LOCAL, 0);
        idle();
        // One intent serves both screens built below, since both read extra_device_id and
        // extra_list_type.
        Intent setup = new Intent().putExtra("extra_device_id", appContext.devGetDeviceList(IPCAppContext.LIST_LOCAL).get(0).getDeviceID())
                .putExtra("extra_list_type", IPCAppContext.LIST_LOCAL);
        // The controller is kept, not just the activity, so the camera screen can be destroyed
        // once its intent has been read.
        ActivityController<NVRConfigAddCameraActivity> cameras = Robolectric.buildActivity(NVRConfigAddCameraActivity.class, setup).setup();
        idle();
        // The list intent is read from the camera screen, not from naming, so the confirm on the
        // naming screen must reach the camera screen while it is still open.
        DeviceAddSetNameActivity naming = Robolectric.buildActivity(DeviceAddSetNameActivity.class, setup).setup().get();
        naming.findViewById(R.id.device_add_set_name_titlebar_confirm_tv).performClick();
        idle();
        Intent list = shadowOf(cameras.get()).getNextStartedActivity();
        // The screen is destroyed only after its started intent has been taken.
        cameras.destroy();
        assertEquals(MineLocalDeviceActivity.class.getName(), list.getComponent().getClassName());
        // Masking tests only the CLEAR_TOP bit, so other flags on the intent do not affect the
        // result.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, list.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    private static void idle() {
        // idleFor advances the clock, so delayed posts within five seconds run as well as those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
