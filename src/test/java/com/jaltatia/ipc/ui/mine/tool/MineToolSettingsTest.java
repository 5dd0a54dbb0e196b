/*
 * Checks that the settings tools write the app configuration and that the tool list reflects it.
 * The activities are built directly rather than started from one another, and the shared
 * IPCAppContext from IPCApplication carries the state between them. The list only reads its status
 * after the main looper runs, so idle is called before each check.
 */
package com.jaltatia.ipc.ui.mine.tool;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static com.jaltatia.ipc.ui.account.AccountHosts.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;

import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ParamBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.ids.ViewIds;

/**
 * The tools that are settings: soft decoding turned on shows as open in the tool list, a
 * cellular-data limit picked from the list turns the reminder on with that limit, and local storage
 * with a mode chosen shows as open.
 */
@RunWith(RobolectricTestRunner.class)
public class MineToolSettingsTest {

    @Test
    public void softDecodingAndTheDataLimitAreSaved() {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        ActivityController<MineToolListActivity> list = Robolectric.buildActivity(MineToolListActivity.class).setup();
        TextView decodeStatus = list.get().findViewById(R.id.mine_tool_soft_decode_status_tv);
        // The status text is filled in by posted work, so the looper runs first.
        idle();
        assertEquals(list.get().getString(R.string.common_close), decodeStatus.getText().toString());

        MineToolSoftDecodeActivity decode = Robolectric.buildActivity(MineToolSoftDecodeActivity.class).setup().get();
        click(decode, R.id.mine_tool_switch);
        // Turning the switch on stores decode mode 1 in the shared app context at once.
        assertEquals(1, appContext.AppConfigGetDecodeMode());
        // Pausing and resuming makes the list read the status again, so it picks up the new decode
        // mode.
        list.pause().resume();
        idle();
        assertEquals(list.get().getString(R.string.common_open), decodeStatus.getText().toString());

        MineToolManagerActivity manager = Robolectric.buildActivity(MineToolManagerActivity.class).setup().get();
        ListView limits = manager.findViewById(ViewIds.date_choose_list_view);
        // Clicking item 3 picks the fourth limit. The stored reminder then holds 1, meaning on, in
        // param0, and that limit, 20, in param1.
        limits.performItemClick(null, 3, 3);
        ParamBean remind = appContext.AppConfigGetCellularUsageRemind();
        assertEquals(1, remind.getIParam0());
        assertEquals(20, remind.getIParam1());
        // Picking a limit also closes the manager screen.
        assertTrue(manager.isFinishing());
    }

    @Test
    public void localStorageWithTheModeChosenShowsOpen() throws Exception {
        // the person at the phone grants the permissions the app asks for
        Application app = RuntimeEnvironment.getApplication();
        // Every permission the manifest requests is granted, so the storage screen does not stop
        // at a permission request.
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions);
        MineToolLocalStorageActivity storage = Robolectric.buildActivity(MineToolLocalStorageActivity.class).setup().get();
        click(storage, R.id.mine_tool_switch_mode_two_tv);
        assertTrue(storage.findViewById(R.id.mine_tool_switch_mode_two_tv).isSelected());

        // A new list is built after the mode is chosen, so its status is read from the saved
        // setting.
        MineToolListActivity list = Robolectric.buildActivity(MineToolListActivity.class).setup().get();
        idle();
        assertEquals(list.getString(R.string.common_open),
                ((TextView) list.findViewById(R.id.mine_tool_local_storage_status_tv)).getText().toString());
    }
}
