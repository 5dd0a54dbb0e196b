/*
 * Drives a camera's list of services waiting to be used through the two actions on its row, then
 * checks the cloud's service lists. Each test logs in through the shared CloudHosts rule and opens
 * the list page for device C2. It then clicks the single row and either presses the row's function
 * button and confirms the tips dialog, or follows the row's transfer button to the transfer page
 * and picks a target camera. The services helper then reads back which service ids each camera
 * holds.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.deviceId;
import static com.jaltatia.ipc.ui.cloudstorage.CloudHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.cloudstorage.CloudHosts;
import com.jaltatia.ipc.ui.servetransfer.TransferSingleServiceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The services to be used of a camera: one is cancelled, one is moved to another camera. */
@RunWith(RobolectricTestRunner.class)
public class CloudMealListActivityTest {

    @Rule
    public CloudHosts hosts = new CloudHosts();

    /**
     * Builds and sets up the page, runs idle, then lays it out so its RecyclerView has child rows
     * for getChildAt to return. The tests call it only after hosts.login().
     */
    private static CloudMealListActivity open() {
        // a camera's cloud page names the whole device (channel -1)
        Intent intent = new Intent().putExtra("is_can_operate", true).putExtra("extra_device_id", deviceId("C2"))
                .putExtra("extra_channel_id", -1).putExtra("extra_service_type", 0);
        CloudMealListActivity page = Robolectric.buildActivity(CloudMealListActivity.class, intent).setup().get();
        idle();
        CloudHosts.layout(page);
        return page;
    }

    /**
     * Looks the list up and lays the page out again, so rows rebuilt by a click are present before
     * getChildAt reads them.
     */
    private static RecyclerView rows(android.app.Activity page, int id) {
        RecyclerView list = page.findViewById(id);
        CloudHosts.layout(page);
        return list;
    }

    /**
     * Requests one cloud device's service list and collects its service ids in list order. The
     * second test later reads cloudGetServiceList as the list of the camera fetched last here.
     */
    private static List<String> services(IPCAppContext appContext, String cloudId) {
        appContext.cloudReqGetServiceList(cloudId, 0, 0);
        idle();
        List<String> ids = new ArrayList<>();
        for (CloudStorageServiceInfo info : appContext.cloudGetServiceList()) {
            ids.add(info.getServiceID());
        }
        return ids;
    }

    @Test
    public void aServiceToBeUsedIsCancelled() throws Exception {
        IPCAppContext appContext = hosts.login();
        CloudMealListActivity page = open();
        RecyclerView list = rows(page, R.id.meal_list_recyclerview);
        // The single row is the queued service: s-queued is the id the transfer test sees launched
        // from it.
        assertEquals(1, list.getAdapter().getItemCount());
        // a 7-day service still to be used has all its 7 days
        assertEquals(page.getString(R.string.meal_item_days, 7),
                ((TextView) list.getChildAt(0).findViewById(R.id.meal_item_days_tv)).getText().toString());
        // The row is clicked before its function button. The list is then read again through
        // rows(), so the button comes from the row as laid out after that click.
        list.getChildAt(0).performClick();
        rows(page, R.id.meal_list_recyclerview).getChildAt(0).findViewById(R.id.meal_item_func_tv).performClick();
        idle();
        // Button index 0 of the tips dialog confirms. After that, C2 must keep only its running
        // service.
        CloudHosts.pressTipsButton(page, 0);

        assertEquals("[s-cur]", services(appContext, "C2").toString());
    }

    @Test
    public void aServiceToBeUsedMovesToAnotherCamera() throws Exception {
        IPCAppContext appContext = hosts.login();
        CloudMealListActivity page = open();
        RecyclerView list = rows(page, R.id.meal_list_recyclerview);
        list.getChildAt(0).performClick();
        rows(page, R.id.meal_list_recyclerview).getChildAt(0).findViewById(R.id.meal_item_transfer_tv).performClick();
        idle();
        // getNextStartedActivity returns the intent that the transfer click started. Its extra
        // names the service being moved.
        Intent launch = shadowOf(page).getNextStartedActivity();
        assertEquals(TransferSingleServiceActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals("s-queued", launch.getStringExtra("extra_service_id"));

        // The transfer page is built from that same intent, so it gets exactly the extras the list
        // page put in.
        TransferSingleServiceActivity transfer = Robolectric.buildActivity(TransferSingleServiceActivity.class, launch).setup().get();
        idle();
        // Picks the first target device row and presses the transfer button, then confirms with
        // dialog button index 1.
        rows(transfer, R.id.serve_transfer_recyclerview).getChildAt(0).findViewById(R.id.serve_transfer_listitem).performClick();
        transfer.findViewById(R.id.service_transfer_action_btn).performClick();
        idle();
        CloudHosts.pressTipsButton(transfer, 1);

        assertEquals("[s-cur]", services(appContext, "C2").toString());
        // The moved service may land on C1 or C3, so both lists are joined. Together they must
        // hold s-queued and nothing else.
        List<String> moved = services(appContext, "C1");
        moved.addAll(services(appContext, "C3"));
        assertEquals("[s-queued]", moved.toString());
        // with no service there, it runs on the camera it moved to
        String target = appContext.cloudGetServiceList().isEmpty() ? "C1" : "C3";
        appContext.cloudStorageReqGetServiceInfo(target, 0);
        idle();
        CloudStorageServiceInfo running = appContext.cloudStorageGetCurServiceInfo(target, 0);
        assertEquals("s-queued 1", running.getServiceID() + " " + running.getState());
        // Worked range: at 86400 s a day, the remaining time must be over 518400 and at most
        // 604800 seconds, so the moved service keeps nearly all of its 7 days.
        assertTrue(running.getRemainTime() > 6 * 86400L && running.getRemainTime() <= 7 * 86400L);
    }
}
