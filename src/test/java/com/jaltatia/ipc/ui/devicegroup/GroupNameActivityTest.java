/*
 * Creates device groups through two screens: GroupNameActivity takes the name and, on confirm,
 * starts GroupSelectCameraActivity. That screen is built from the captured intent, a camera is
 * checked and confirmed, and its result is handed back to the naming screen, whose own result code
 * and the app context's group list are then checked. A name already used by a group stops the flow
 * at the naming screen.
 */
package com.jaltatia.ipc.ui.devicegroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.GroupBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Creating a group: its name, then its cameras; a name that another group has is refused. */
@RunWith(RobolectricTestRunner.class)
public class GroupNameActivityTest {
    /**
     * The account has one group, Home, holding C1; C2 belongs to no group and is the one the first
     * test adds.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['C1','C2'],'groups':[{'id':1,'name':'Home','devices':['C1']}]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':8401,'alias':'Door','password':'p1'},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':8402,'alias':'Yard','password':'p2'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;

    @Before
    public void setUp() {
        appContext = data.appContext();
    }

    @Test
    public void newGroupIsNamedGivenItsCamerasAndKept() {
        GroupNameActivity naming = Robolectric.buildActivity(GroupNameActivity.class, new Intent().putExtra("function", 2)).setup().get();
        type(naming, "Garden");
        naming.findViewById(R.id.title_bar_right_tv).performClick();
        // Confirming a free name starts the camera picker instead of saving; its intent is kept so
        // the picker can be built from it and its result matched back to it.
        Intent pick = shadowOf(naming).getNextStartedActivity();

        GroupSelectCameraActivity cameras = Robolectric.buildActivity(GroupSelectCameraActivity.class, pick).setup().visible().get();
        RecyclerView list = cameras.findViewById(R.id.devicegroup_select_camera_list);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt would
        // return null without these two steps; 720 by 1280 is a fixed size large enough for both
        // rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Row 1 is the second camera, and the final assertion shows that this is Yard.
        list.getChildAt(1).findViewById(R.id.devicelist_select_status_iv).performClick();
        cameras.findViewById(R.id.title_bar_right_tv).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Robolectric does not carry results between built activities on its own, so the picker's
        // code and intent are passed to the naming screen by hand.
        shadowOf(naming).receiveResult(pick, shadowOf(cameras).getResultCode(), shadowOf(cameras).getResultIntent());
        assertEquals(60301, shadowOf(naming).getResultCode());
        // Home stays at index 0, so the new group is read at index 1.
        GroupBean garden = appContext.devGetGroupList().get(1);
        assertEquals("Garden", garden.getName());
        assertEquals("Yard", appContext.devGetGroupDeviceList(garden.getId()).get(0).getAlias());
    }

    @Test
    public void takenNameIsRefused() {
        GroupNameActivity naming = Robolectric.buildActivity(GroupNameActivity.class, new Intent().putExtra("function", 2)).setup().get();
        type(naming, "Home");
        naming.findViewById(R.id.title_bar_right_tv).performClick();
        // A taken name starts no picker and shows the name-exists tip instead.
        assertNull(shadowOf(naming).getNextStartedActivity());
        assertEquals(naming.getString(R.string.devicegroup_group_name_existence),
                ((TextView) naming.findViewById(R.id.devicegroup_input_name_tips)).getText().toString());
    }

    /**
     * The name field is a compound view; its inner foundation_edit_et is the TextView that
     * receives the text.
     */
    private static void type(GroupNameActivity naming, String name) {
        ((TextView) naming.findViewById(R.id.devicegroup_group_name_input).findViewById(R.id.foundation_edit_et)).setText(name);
    }
}
