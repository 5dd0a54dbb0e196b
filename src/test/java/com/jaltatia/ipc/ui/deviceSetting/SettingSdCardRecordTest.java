/*
 * Tests the settings hub's SD card record row for one camera with local storage. Each test loads a
 * device document with data.use, building the camera's settingBits from the character it is given.
 * It then opens the hub, clicks the row and builds the page from the started intent. One test
 * turns recording on and hands the result back so the row can be checked again. The other checks
 * that the switch is disabled when that bit is '0'.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The settings hub's SD card record row (page 26): it opens the switch of recording to the card by
 * the camera's plan, which the row shows again on the result; a camera that keeps that setting
 * to itself gets the switch locked.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingSdCardRecordTest {
    /**
     * Built with no document, so each test loads its own through hub() before anything reads the
     * rule's device.
     */
    @Rule
    public StandInData data = new StandInData(null, "ann@example.com", "Secret12").authenticating("cam1");

    /** The hub of a camera with a card, whose setting 14 (SD recording) may be changed or not. */
    private DeviceSettingActivity hub(char recordingChangeable) throws Exception {
        // Turns 128 NUL characters into 128 ones. The substrings then replace index 14 alone; with
        // '0', for example, the string is 14 ones, then a 0, then 113 ones.
        String bits = new String(new char[128]).replace('\0', '1');
        // The record plan starts off, so the row first shows closed. The card's status is normal,
        // with 1000 total and 100 free.
        data.use("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C1']}]},"
                + "'devices':[{'cloudId':'C1','ip':'127.0.0.1','port':9311,'alias':'Porch','password':'cam1',"
                + "'capabilities':{'localStorage':true},'settingBits':'" + bits.substring(0, 14) + recordingChangeable + bits.substring(15) + "',"
                + "'settings':{'record_plan.0':false},'storage':[{'name':'sd1','total':1000,'free':100,'status':'normal'}]}]}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", data.deviceId())
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return hub;
    }

    private static SettingItemView recordSwitch(DeviceSettingModifyActivity page) {
        // The record switch is the first child of the page's switch layout.
        return (SettingItemView) ((ViewGroup) page.findViewById(R.id.setting_switch_layout)).getChildAt(0);
    }

    private static DeviceSettingModifyActivity openPage(DeviceSettingActivity hub, Intent opened) {
        // Fails at once if the row started any page other than 26.
        assertEquals(26, opened.getIntExtra("setting_modify_type", -1));
        DeviceSettingModifyActivity page = Robolectric.buildActivity(DeviceSettingModifyActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void theRowTurnsRecordingOnAndShowsItOpenedOnTheResult() throws Exception {
        DeviceSettingActivity hub = hub('1');
        SettingItemView row = hub.findViewById(R.id.setting_sd_card_record_item);
        assertEquals(hub.getString(R.string.setting_closed), row.getRightText().getText().toString());
        row.performClick();
        Intent opened = shadowOf(hub).getNextStartedActivity();
        DeviceSettingModifyActivity page = openPage(hub, opened);
        assertFalse(recordSwitch(page).isSwitchOn());

        recordSwitch(page).findViewById(R.id.setting_item_switch_iv).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(data.appContext().devGetDeviceBeanById(data.deviceId(), IPCAppContext.LIST_CLOUD).isRecordPlanEnable());
        assertTrue(recordSwitch(page).isSwitchOn());
        assertEquals(1, shadowOf(page).getResultCode());

        // The page's result 1 is given to the hub by hand. The row is then looked up again and
        // must now show opened.
        shadowOf(hub).receiveResult(opened, 1, null);
        shadowOf(Looper.getMainLooper()).idle();
        row = hub.findViewById(R.id.setting_sd_card_record_item);
        assertEquals(hub.getString(R.string.setting_opened), row.getRightText().getText().toString());
    }

    @Test
    public void aCameraThatKeepsItsRecordingSettingGetsTheSwitchLocked() throws Exception {
        DeviceSettingActivity hub = hub('0');
        hub.findViewById(R.id.setting_sd_card_record_item).performClick();
        DeviceSettingModifyActivity page = openPage(hub, shadowOf(hub).getNextStartedActivity());
        // With bit 14 set to '0', both the switch view and its inner switch icon are disabled.
        assertFalse(recordSwitch(page).isEnabled());
        assertFalse(recordSwitch(page).findViewById(R.id.setting_item_switch_iv).isEnabled());
    }
}
