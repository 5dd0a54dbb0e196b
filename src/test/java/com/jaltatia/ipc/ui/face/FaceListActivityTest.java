/*
 * Runs one flow over camera C1, whose album holds at most two faces; it starts with Ann followed
 * and two unfollowed history faces. The face list shows the one followed face. Its add button
 * opens FaceListAddFromHistoryActivity with the other two; checking both and confirming follows
 * only one and finishes with result 1. Once that result is delivered, the list shows two faces. A
 * DeviceSettingModifyActivity on type 2701 for the face still unfollowed then tries to follow it
 * and is refused, and its TipsDialog's button opens FaceListActivity.
 */
package com.jaltatia.ipc.ui.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A camera's followed faces, and faces of its history followed from the list's add, within the album's room; once the
 * album is full, a face's record offers the list.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceListActivityTest {
    /**
     * Picture file from the source tree, shared by all three faces.
     */
    private static final String PICTURE = "src/main/res/drawable/msg_pic_loading.png";

    @Rule
    public StandInData data = new StandInData("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1']}]},'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9221,'alias':'Hall','type':0,"
            + "'password':'cam1','capabilities':{'maxFamilyFaces':2},'settings':{'faces':["
            + "{'id':1,'name':'Ann','path':'" + PICTURE + "','time':1700000000000,'follow':true},"
            + "{'id':2,'path':'" + PICTURE + "','time':1700000100000,'follow':false},"
            + "{'id':3,'path':'" + PICTURE + "','time':1700000200000,'follow':false}]}}]}",
            "ann@example.com", "Secret12");

    @Test
    public void historyFacesAreFollowedUpToTheAlbumsRoomAndListed() {
        IPCAppContext appContext = data.appContext();
        long deviceId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        // Faces are requested and the looper idled before the list starts, so its adapter is
        // filled when it is created.
        appContext.devReqGetAllFaceList(deviceId, IPCAppContext.LIST_CLOUD);
        ShadowLooper.idleMainLooper();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FaceListActivity.class)
                .putExtra("extra_device_id", deviceId).putExtra("extra_channel_id", 0)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD).putExtra("setting_face_album_type", 1);
        FaceListActivity list = Robolectric.buildActivity(FaceListActivity.class, intent).setup().visible().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.face_list_lv)).getAdapter().getCount());

        list.findViewById(R.id.face_list_add_more).performClick();
        Intent add = shadowOf(list).getNextStartedActivity();
        assertEquals(FaceListAddFromHistoryActivity.class.getName(), add.getComponent().getClassName());
        FaceListAddFromHistoryActivity history = Robolectric.buildActivity(FaceListAddFromHistoryActivity.class, add)
                .setup().visible().get();
        RecyclerView faces = history.findViewById(R.id.history_face_rv);
        // Only the two unfollowed faces are offered here.
        assertEquals(2, faces.getAdapter().getItemCount());
        // the album keeps two: with Ann followed there is room for one, so a second check is refused
        faces.getChildAt(0).performClick();
        faces.getChildAt(1).performClick();
        history.findViewById(R.id.set_followed_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The history screen finishes with result code 1, and the same code is delivered to the
        // list below.
        assertEquals(1, shadowOf(history).getResultCode());

        // The result is delivered by hand because the two activities are built separately;
        // afterwards the list shows Ann and the newly followed face.
        shadowOf(list).receiveResult(add, 1, null);
        assertEquals(2, ((ListView) list.findViewById(R.id.face_list_lv)).getAdapter().getCount());

        // the album is full: following the face left over from its record (2701) is refused by the camera, and the
        // dialog that says so opens the face list (the camera took any follow, so the list could not be reached)
        int left = appContext.devGetFaceInfoById(deviceId, IPCAppContext.LIST_CLOUD, 2, false).isFollow() ? 3 : 2;
        Intent record = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingModifyActivity.class)
                .putExtra("extra_device_id", deviceId).putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1).putExtra("setting_modify_type", 2701).putExtra("setting_face_info_id", left);
        DeviceSettingModifyActivity host = Robolectric.buildActivity(DeviceSettingModifyActivity.class, record).setup().get();
        // The follow switch sits inside face_info_follow_item; tapping it sends the follow request
        // to the camera.
        host.findViewById(R.id.face_info_follow_item).findViewById(R.id.setting_item_switch_iv).performClick();
        ShadowLooper.idleMainLooper();
        // After the refusal, the face is still unfollowed.
        assertFalse(appContext.devGetFaceInfoById(deviceId, IPCAppContext.LIST_CLOUD, left, false).isFollow());
        // The dialog is found by its type among the host's fragments; orElseThrow fails the test
        // if no TipsDialog appeared.
        TipsDialog full = (TipsDialog) host.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof TipsDialog).findFirst().orElseThrow(AssertionError::new);
        ((ViewGroup) full.getView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(FaceListActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
