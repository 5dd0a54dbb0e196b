/*
 * Opens the camera-picking screen of a device group for an account whose only device is an NVR
 * with one channel, and expands the NVR row. It then checks that the NVR row and its channel row
 * both show the small light cover. Both rows have no picture of their own. The rule is given the
 * data and the account's credentials before the activity starts.
 */
package com.jaltatia.ipc.ui.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.ui.devicegroup.GroupSelectCameraActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The camera choice lists show small covers: an NVR and its channels without a picture get the small light cover. */
@RunWith(RobolectricTestRunner.class)
public class ShrinkCoverTest {
    /**
     * One account owns device N1 and an empty group with id 1. N1 is of type 1 with a single
     * channel, "Gate", and no picture.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1'],'groups':[{'id':1,'name':'Home','devices':[]}]}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':8403,'alias':'Garage NVR','type':1,'password':'p2',"
            + "'channels':[{'id':1,'alias':'Gate'}]}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void anNvrAndItsChannelShowTheSmallCover() {
        GroupSelectCameraActivity cameras = Robolectric.buildActivity(GroupSelectCameraActivity.class,
                new Intent().putExtra("group_select_camera_group_id", "1")).setup().visible().get();
        RecyclerView list = cameras.findViewById(R.id.devicegroup_select_camera_list);
        // Robolectric does not lay out the list by itself, so it is measured and laid out at
        // 720x1280 to create its child rows before getChildAt is used.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
        // Clicking row 0, the NVR, is expected to expand it. The second measure and layout pass
        // binds the new channel row so that the loop can reach row 1.
        list.getChildAt(0).performClick();
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);

        for (int row = 0; row < 2; row++) {
            ImageView cover = list.getChildAt(row).findViewById(R.id.devicelist_cover_view).findViewById(R.id.media_cover_iv);
            // getCreatedFromResId gives the resource the drawable was loaded from, so the check
            // does not depend on comparing bitmaps.
            assertEquals(R.drawable.device_cover_s_light, shadowOf(cover.getDrawable()).getCreatedFromResId());
        }
    }
}
