/*
 * Opens the select-device dialog for a single NVR, Shed NVR with channels 1 and 2, while channel 1
 * is already in the preview, and checks what the dialog hands to its listener on confirm. The
 * listener copies the arrays into one-element holders so the lambda can set them; the list is
 * measured and laid out by hand so its rows exist before they are read or clicked.
 */
package com.jaltatia.ipc.ui.preview;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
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

/** Adding to the preview: an NVR by its channels; a channel already previewing stays and is not handed on again. */
@RunWith(RobolectricTestRunner.class)
public class PreviewSelectDeviceDialogFragmentTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N5','C5']}]},'devices':["
            + "{'cloudId':'N5','ip':'127.0.0.1','port':8512,'alias':'Shed NVR','type':1,'password':'p5',"
            + "'channels':[{'id':1,'alias':'Path'},{'id':2,'alias':'Lawn'}]},"
            + "{'cloudId':'C5','ip':'127.0.0.1','port':8511,'alias':'Porch','password':'p6'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void newlyCheckedChannelsAreHandedOn() {
        // Takes the first cloud device as the NVR, which holds only while N5 comes before C5 in
        // the account's device list.
        DeviceBean nvr = data.appContext().devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        // Channel 1 of the NVR is passed as already previewing, so the dialog must mark it and
        // leave it out of what it hands on.
        PreviewSelectDeviceDialogFragment dialog = PreviewSelectDeviceDialogFragment.newInstance(
                new long[]{nvr.getDeviceID()}, new int[]{1}, IPCAppContext.LIST_CLOUD);
        final long[][] devices = new long[1][];
        final int[][] channels = new int[1][];
        // The results land in one-element arrays, since the lambda can set their contents but not
        // reassign a local.
        dialog.setListener((deviceIds, channelIds) -> {
            devices[0] = deviceIds;
            channels[0] = channelIds;
        });
        dialog.show(activity.getSupportFragmentManager(), PreviewSelectDeviceDialogFragment.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        // The list is read from the shown dialog after the looper is idled, as the dialog's views
        // exist only after show has run.
        RecyclerView list = dialog.requireDialog().findViewById(R.id.preview_select_device_list);
        layout(list);

        // Row 1 is the first channel row, channel 1, which shows the previewing label; clicking it
        // must not add it.
        View path = list.getChildAt(1);
        assertEquals(View.VISIBLE, path.findViewById(R.id.devicelist_select_previewing_tv).getVisibility());
        path.performClick();
        // Laid out again after the click so the rows reflect the new state before row 2, channel
        // 2, is clicked.
        layout(list);
        list.getChildAt(2).performClick();
        ((AlertDialog) dialog.requireDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertArrayEquals(new long[]{nvr.getDeviceID()}, devices[0]);
        // Only channel 2 is handed on, with the NVR's id, so the channel already previewing is not
        // passed a second time.
        assertArrayEquals(new int[]{2}, channels[0]);
    }

    /**
     * A RecyclerView creates its child rows only when laid out; measuring exactly 720 by 1280 and
     * laying out at that size gives getChildAt real rows.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 1280);
    }
}
