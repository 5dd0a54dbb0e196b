package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.LinkageCapabilityBean;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The event types of a camera's message push (1501) and of its sound and light alarm (1502): a type
 * chosen is kept by the camera where the detection page reads it, and shows checked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingMsgPushEventTypeSelectionFragmentTest {
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
            + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9411,'alias':'Porch','password':'cam1',"
            + "'settings':{'detection.-1':{'supportMd':true,'supportMdPush':true,'supportPeopleDet':true,'supportPeopleDetPush':true},"
            + "'linkage_capability.-1':{'supportMdSoundAlarm':true,'supportPpdLightAlarm':true}}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("cam1");

    private IPCAppContext appContext;
    private long deviceId;

    @Before
    public void setUp() {
        appContext = data.appContext();
        deviceId = data.deviceId();
    }

    private DeviceSettingModifyActivity open(int modifyType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingModifyActivity.class)
                .putExtra("extra_device_id", deviceId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1)
                .putExtra("setting_modify_type", modifyType);
        DeviceSettingModifyActivity page = Robolectric.buildActivity(DeviceSettingModifyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** Taps an event type's row; whether its check mark shows then. */
    private static boolean choose(DeviceSettingModifyActivity page, int itemId) {
        ViewGroup item = page.findViewById(itemId);
        item.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return item.getChildAt(1).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aTypeChosenIsPushedOrAlarmedAndShowsChecked() {
        assertTrue(choose(open(1501), R.id.setting_md_item_layout));
        assertTrue(appContext.devGetDetectionInfo(deviceId, IPCAppContext.LIST_CLOUD, -1).isMdPushOn());
        assertFalse(appContext.devGetDetectionInfo(deviceId, IPCAppContext.LIST_CLOUD, -1).isPeopleDetPushOn());

        assertTrue(choose(open(1502), R.id.setting_ppd_item_layout));
        LinkageCapabilityBean alarms = appContext.devGetLinkageCapabilityBean(deviceId, IPCAppContext.LIST_CLOUD, -1);
        assertTrue(alarms.isPpdAlarmOn());
        assertTrue(alarms.isPpdLightAlarmEnable());
        assertFalse(alarms.isMdAlarmOn());
    }
}
