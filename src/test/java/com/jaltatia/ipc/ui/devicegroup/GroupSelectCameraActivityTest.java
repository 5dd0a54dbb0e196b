/*
 * Opens GroupSelectCameraActivity for the existing group Home and drives its
 * GroupDeviceSelectAdapter by clicking laid-out rows. The adapter's check state per device is read
 * after each click, and confirming saves the selection to the app context, where the group's
 * members are read back. The list is laid out again after each expand, because new rows only
 * become children after layout.
 */
package com.jaltatia.ipc.ui.devicegroup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.common.GroupDeviceSelectAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Setting a group's cameras: its members start checked, an NVR is checked through its channels
 * (all by its checkbox, partly by unchecking a channel) and joins the group once.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSelectCameraActivityTest {
    /**
     * Home starts with C1; N1 is type 1 with two channels, which appear as rows under it once it
     * is expanded.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','N1'],'groups':[{'id':1,'name':'Home','devices':['C1']}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':8401,'alias':'Door','password':'p1'},"
            + "{'cloudId':'N1','ip':'127.0.0.1','port':8402,'alias':'Garage NVR','type':1,'password':'p2',"
            + "'channels':[{'id':1,'alias':'Gate'},{'id':2,'alias':'Drive'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void anNvrIsCheckedThroughItsChannelsAndJoinsOnce() {
        IPCAppContext appContext = data.appContext();
        GroupSelectCameraActivity cameras = Robolectric.buildActivity(GroupSelectCameraActivity.class,
                new Intent().putExtra("group_select_camera_group_id", "1")).setup().visible().get();
        RecyclerView list = cameras.findViewById(R.id.devicegroup_select_camera_list);
        GroupDeviceSelectAdapter adapter = (GroupDeviceSelectAdapter) list.getAdapter();
        layout(list);
        DeviceBean door = adapter.getGroup(0);
        DeviceBean nvr = adapter.getGroup(1);
        // The test reads check state 2 as fully checked, 1 as partly and 0 as unchecked; Door
        // starts at 2 because it is already a member.
        assertEquals(2, adapter.getGroupCheckState(door));

        // Clicking the NVR's checkbox checks both of its channels at once.
        list.getChildAt(1).findViewById(R.id.devicelist_select_status_iv).performClick();
        assertEquals(2, adapter.getGroupCheckState(nvr));
        // Clicking the NVR row itself expands it; after relayout its channels are children 2 and
        // 3, and child 2 is its first channel.
        list.getChildAt(1).performClick();
        layout(list);
        list.getChildAt(2).performClick();
        // Unchecking one of the two channels leaves the NVR partly checked.
        assertEquals(1, adapter.getGroupCheckState(nvr));
        layout(list);
        list.getChildAt(0).findViewById(R.id.devicelist_select_status_iv).performClick();
        assertEquals(0, adapter.getGroupCheckState(door));

        cameras.findViewById(R.id.title_bar_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(cameras).getResultCode());
        List<DeviceBean> members = appContext.devGetGroupDeviceList("1");
        // Door was unchecked and the NVR, though partly checked, joins as a single member rather
        // than one per checked channel.
        assertEquals(1, members.size());
        assertEquals("Garage NVR", members.get(0).getAlias());
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
