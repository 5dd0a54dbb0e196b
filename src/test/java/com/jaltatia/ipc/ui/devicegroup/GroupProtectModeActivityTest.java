/*
 * Works on a three-camera group from two screens. GroupProtectModeActivity applies a batch change
 * through the popup opened by its title button, after which each camera's push state is read back
 * from the app context. GroupSettingActivity is opened through its static start method, shows the
 * group's cameras and deletes the group. Each change completes only when the main looper is
 * drained.
 */
package com.jaltatia.ipc.ui.devicegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A group's cameras switched together: the notification turned on is sent to every online camera; an offline one keeps its own.
 * The group opens with its cameras and is deleted from there.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupProtectModeActivityTest {
    /**
     * C1 has no msg_push setting, C2 starts with it on, and C3 is offline, so one assertion covers
     * a camera switched on, one already on and one that must stay off.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','C2','C3'],'groups':[{'id':1,'name':'Home','devices':['C1','C2','C3']}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':8501,'alias':'Door','password':'p1','capabilities':{'messagePush':true}},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':8502,'alias':'Yard','password':'p2','capabilities':{'messagePush':true},"
            + "'settings':{'msg_push.0':true}},"
            + "{'cloudId':'C3','ip':'127.0.0.1','port':8503,'alias':'Shed','password':'p3','online':false,'capabilities':{'messagePush':true}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void notificationIsTurnedOnForTheOnlineCameras() {
        IPCAppContext appContext = data.appContext();
        // The group id travels as the string "1", the same form devGetGroupDeviceList is queried
        // with below.
        GroupProtectModeActivity screen = Robolectric.buildActivity(GroupProtectModeActivity.class,
                new Intent().putExtra("group_protect_mode_group_id", "1")).setup().visible().get();
        screen.findViewById(R.id.title_bar_right_tv).performClick();
        // The title button shows a PopupWindow, reached through the application shadow's latest
        // popup rather than through the activity's views.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        window.getContentView().findViewById(R.id.batch_motion_detect_item).performClick();
        window.getContentView().findViewById(R.id.batch_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        for (DeviceBean camera : appContext.devGetGroupDeviceList("1")) {
            // The alias is the failure message; for each camera the push state must equal its
            // online state: on for C1 and C2, off for C3.
            assertEquals(camera.getAlias(), camera.isOnline(), camera.isMessagePushOn());
        }
        // The loop above would pass with no cameras at all, so the count proves all three were
        // checked.
        assertEquals(3, appContext.devGetGroupDeviceList("1").size());
    }

    @Test
    public void theGroupOpensWithItsCamerasAndIsDeletedFromThere() {
        IPCAppContext appContext = data.appContext();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // start only fires an intent from the caller; the screen is then built from that intent.
        GroupSettingActivity.start(caller, appContext.devGetGroupList().get(0), 1);
        GroupSettingActivity screen = Robolectric.buildActivity(GroupSettingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().visible().get();
        RecyclerView cameras = screen.findViewById(R.id.devicegroup_setting_camera_list);
        assertEquals("Door", ((TextView) cameras.getChildAt(0).findViewById(R.id.devicegroup_camera_name)).getText().toString());

        screen.findViewById(R.id.devicegroup_setting_delete_btn).performClick();
        // Deletion completes on the main looper, after which the screen is finishing and no group
        // is left.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertTrue(appContext.devGetGroupList().isEmpty());
    }
}
