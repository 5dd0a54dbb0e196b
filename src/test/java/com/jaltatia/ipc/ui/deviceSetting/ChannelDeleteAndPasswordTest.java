/*
 * Covers deleting a channel's camera on an NVR and on a display device, and fixing a display
 * channel's camera password from the settings hub. The NVR test long-presses the first channel on
 * the overview and confirms the TipsDialog. It then checks that the channel is kept but freed, and
 * adds the probed camera back from the discovery screen. The display part deletes channel 2
 * through the app context directly. The password test enters a wrong password and then the right
 * one in the dialog the status row opens, and checks the channel's error flag after each.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Deleting the camera of a channel: an NVR keeps the channel free (inactive, offline) for a camera
 * again, a camera display drops it. A display's channel whose camera password it lacks shows so on
 * its settings hub until the right password is given.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelDeleteAndPasswordTest {
    /**
     * The NVR's channel 1 holds the probed camera U1. The display's channel 1 expects cam9 while
     * the stored channel password is old, so that channel starts in the changed-password state
     * asserted below.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['N1','D1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9971,'alias':'Garage NVR','type':1,'subType':1,'password':'nvr1',"
            + "'channels':[{'id':1,'alias':'Gate','uuid':'U1'},{'id':2,'alias':'Yard'}],'probe':[{'uuid':'U1','alias':'Gate','password':'','added':true}]},"
            + "{'cloudId':'D1','ip':'127.0.0.1','port':9972,'alias':'Hall display','type':1,'subType':3,'password':'disp1',"
            + "'channels':[{'id':1,'alias':'Porch','password':'cam9'},{'id':2,'alias':'Side'}],'settings':{'remote_play.1':1,'channel_pwd.1':'old'}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("nvr1");

    private static void idle() {
        // Advances the main looper by three seconds, so tasks posted with a delay run too, not
        // just those due now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Maps a cloud id from DATA to the app's device id, or -1 when no cloud device has it.
     */
    private long deviceId(String cloudId) {
        for (com.jaltatia.ipc.bean.DeviceBean device : data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD)) {
            if (device.getCloudDeviceID().equals(cloudId)) {
                return device.getDeviceID();
            }
        }
        return -1;
    }

    /**
     * Measures and lays out the list at 480 by 800 so its view holders exist before a row is
     * pressed or counted.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void anNvrKeepsADeletedChannelFreeForACameraAndADisplayDropsIt() {
        IPCAppContext appContext = data.appContext();
        long nvrId = deviceId("N1");
        NVROverviewActivity overview = Robolectric.buildActivity(NVROverviewActivity.class, new Intent()
                .putExtra("extra_device_id", nvrId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)).setup().visible().get();
        idle();
        RecyclerView rows = laidOut(overview.findViewById(R.id.nvr_overview_channel_recyclerview));
        // A long press on the first channel row opens the delete confirmation.
        rows.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        idle();
        TipsDialog confirm = null;
        // The loop keeps the last TipsDialog among the shown fragments.
        for (Fragment shown : overview.getSupportFragmentManager().getFragments()) {
            confirm = shown instanceof TipsDialog ? (TipsDialog) shown : confirm;
        }
        ((ViewGroup) confirm.getDialog().findViewById(R.id.foundation_tips_button_layout)).getChildAt(0).performClick();
        idle();

        // the NVR lists its two channels, the first free: "Add channel" offers it
        ChannelBean freed = appContext.devGetDeviceBeanById(nvrId, IPCAppContext.LIST_CLOUD).getChannelList().get(0);
        // The list is laid out again after the delete, so the count reflects the current adapter:
        // two channels plus the footer gives 3.
        assertEquals(2 + 1, laidOut(rows).getAdapter().getItemCount()); // and the footer
        // The freed channel is neither active nor online, and its alias is cleared.
        assertFalse(freed.isActive() || freed.isOnline());
        assertEquals("", freed.getAlias());
        assertEquals(View.VISIBLE, overview.findViewById(R.id.add_channel_btn).getVisibility());

        // its camera is found again and goes back on it
        NVRDiscoverCameraActivity add = Robolectric.buildActivity(NVRDiscoverCameraActivity.class, new Intent()
                .putExtra("extra_device_id", nvrId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)).setup().visible().get();
        idle();
        ((CheckBox) laidOut(add.findViewById(R.id.nvr_discover_camera_rv)).findViewHolderForAdapterPosition(0).itemView).setChecked(true);
        add.findViewById(R.id.nvr_add_camera_tv).performClick();
        idle();
        // The discovery screen finishes after adding, and the camera is back on channel 1, active
        // and online, under its alias Gate.
        assertTrue(add.isFinishing());
        ChannelBean again = appContext.devGetDeviceBeanById(nvrId, IPCAppContext.LIST_CLOUD).getChannelList().get(0);
        assertTrue(again.isActive() && again.isOnline());
        assertEquals("Gate", again.getAlias());

        // a display's channel goes with its camera
        long displayId = deviceId("D1");
        // Deleting channel 2 from the display removes it from the list, leaving one of the two.
        appContext.devReqDisplayDelChannel(displayId, IPCAppContext.LIST_CLOUD, 2);
        assertEquals(1, appContext.devGetDeviceBeanById(displayId, IPCAppContext.LIST_CLOUD).getChannelList().size());
    }

    @Test
    public void aDisplaysChannelPasswordIsMendedOnlyByTheRightOne() {
        long displayId = deviceId("D1");
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, new Intent()
                .putExtra("extra_device_id", displayId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", 1)).setup().get();
        idle();
        SettingItemView status = hub.findViewById(R.id.setting_remote_play_status_item);
        String changed = hub.getString(R.string.setting_display_remote_play_status_psd_changed);
        // The remote play status row shows the changed-password text while the stored channel
        // password does not match.
        assertEquals(changed, status.getRightText().getText().toString());

        // cam8 comes first and is expected to leave the error set. cam9, the password in DATA,
        // must clear it.
        for (String password : new String[]{"cam8", "cam9"}) {
            status.performClick();
            idle();
            CommonWithPicEditTextDialog dialog = null;
            for (Fragment shown : hub.getSupportFragmentManager().getFragments()) {
                // The loop keeps the last edit-text dialog found among the shown fragments.
                dialog = shown instanceof CommonWithPicEditTextDialog ? (CommonWithPicEditTextDialog) shown : dialog;
            }
            dialog.getEditText().setText(password);
            dialog.requireView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();
            idle();
            // a wrong one leaves the channel's error (the device list's red dot reads it too)
            assertEquals("cam8".equals(password), data.appContext().devGetDeviceBeanById(displayId, IPCAppContext.LIST_CLOUD)
                    .getChannelList().get(0).isChannelPwdError());
        }
        // After the right password the row reads normal. Channel 2, which has no password in DATA,
        // shows no error.
        assertEquals(hub.getString(R.string.setting_display_remote_play_status_normal), status.getRightText().getText().toString());
        assertFalse(data.appContext().devGetDeviceBeanById(displayId, IPCAppContext.LIST_CLOUD).getChannelList().get(1).isChannelPwdError());
    }
}
