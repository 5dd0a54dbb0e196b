/*
 * Robolectric tests of the local camera page. Cameras are added to the app context by address
 * before the page is built, and the page lists them and offers to bind each one. One test binds a
 * camera to the logged-in account and checks the account's device list and the row's label. The
 * other adds only the camera that needs a newer app and follows the reminder dialog to the upgrade
 * downloader.
 */
package com.jaltatia.ipc.ui.mine;

import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.ViewTexts;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountHosts;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Cameras on the local network are listed, each row below the other, and one is bound to the cloud account from the local list;
 * one that asks for a newer app than this one offers the app upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class MineLocalDeviceTest {
    /**
     * The account has no devices. Both cameras are online on the local address, and C2 also sets
     * minAppVersion 9.0.
     */
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001','devices':[]}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9001,'alias':'Porch','password':'cam1','online':true},"
            + "{'cloudId':'C2','ip':'127.0.0.1','port':9002,'alias':'Yard','password':'cam2','online':true,'minAppVersion':'9.0'}]}");

    @Test
    public void aLocalCameraIsBoundToTheAccount() {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        // C2 is added before C1, and the test expects C1 in the second row, which bindButton
        // reads.
        appContext.appStart();
        appContext.devReqAddDevice("127.0.0.1", 9002, "admin", "cam2", 0, 0, 1, 0);
        appContext.devReqAddDevice("127.0.0.1", 9001, "admin", "cam1", 0, 0, 1, 0);
        AccountHosts.logIn("ann@example.com", "Secret12");
        // Account list 0 is empty before binding because the account starts with no devices.
        assertEquals(0, appContext.devGetDeviceList(0).size());
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MineLocalDeviceActivity.start(caller);
        Activity local = Robolectric.buildActivity(MineLocalDeviceActivity.class,
                shadowOf(caller).getNextStartedActivityForResult().intent).setup().visible().get();
        idle();

        RecyclerView list = local.findViewById(R.id.mine_local_device_recycleview);
        // the second row of the list, below the first
        bindButton(list).performClick();
        idle();
        // After the click, the account holds exactly one device, and it is C1.
        assertEquals(1, appContext.devGetDeviceList(0).size());
        assertEquals("C1", appContext.devGetDeviceList(0).get(0).getCloudDeviceID());
        // The same row's bind button, read again after a new layout, now shows the bound label.
        assertEquals(local.getString(R.string.local_device_list_item_binded), bindButton(list).getText().toString());
    }

    @Test
    public void aDeviceAskingForANewerAppLeadsToTheAppUpgrade() {
        // No login happens here, and only C2, which asks for a newer app, is added.
        IPCApplication.INSTANCE.getAppContext().appStart();
        IPCApplication.INSTANCE.getAppContext().devReqAddDevice("127.0.0.1", 9002, "admin", "cam2", 0, 0, 1, 0);
        MineLocalDeviceActivity local = Robolectric.buildActivity(MineLocalDeviceActivity.class).setup().visible().get();
        idle();

        // The reminder dialog is tagged with the page's simple class name, and its text includes
        // the upgrade message.
        TipsDialog remind = (TipsDialog) local.getSupportFragmentManager().findFragmentByTag(MineLocalDeviceActivity.class.getSimpleName());
        assertTrue(ViewTexts.of(remind.requireView()).contains(local.getString(R.string.local_device_need_upgrade_app)));
        ((ViewGroup) remind.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        idle();
        // Choosing the dialog's second button leaves the application's upgrade downloader holding
        // a popup.
        assertNotNull(IPCApplication.INSTANCE.getUpgradeDownloader().getPopup());
    }

    /** The bind button of the second row, once the list is laid out. */
    private static TextView bindButton(RecyclerView list) {
        // The layout creates the view holders, and the assertNotNull below fails with a clear
        // message if row 1 is not there.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(1);
        assertNotNull(row);
        return row.itemView.findViewById(R.id.local_device_list_item_bind_iv);
    }
}
