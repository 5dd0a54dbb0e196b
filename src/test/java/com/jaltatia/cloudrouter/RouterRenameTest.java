package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.activity.basesection.TabActivityGroup;
import com.jaltatia.cloudrouter.activity.entrysection.ModifyDeviceAliasActivity;
import com.jaltatia.slpservicejni.StandInData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringResources;

/** Renaming a router of the cloud account from its status tab. */
@RunWith(RobolectricTestRunner.class)
public class RouterRenameTest {
    private RouterDriver driver;

    @Before
    public void setUp() throws Exception {
        RouterDriver.useData("{\"cloud\":{\"accounts\":{\"user@example.com\":{\"password\":\"secret123\",\"devices\":["
                + "{\"deviceId\":\"DEV-1\",\"status\":1,\"deviceType\":\"WIRELESSROUTER\",\"alias\":\"Hall\",\"deviceMac\":1}]}}}}");
        driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_cloud_login_tv");
        driver.type("router_login_account_et", "user@example.com");
        driver.type("router_login_password_et", "secret123");
        driver.click("router_login_tv");
        driver.click("router_tab_rename_tv");
    }

    private String storedAlias() {
        return StandInData.section("cloud").optJSONObject("accounts").optJSONObject("user@example.com")
                .optJSONArray("devices").optJSONObject(0).optString("alias");
    }

    @Test
    public void renameSavesTheAliasInTheCloud() {
        driver.type("device_alias_et", "Kitchen");
        // The title bar's right button saves; on success the rename screen closes back to the tab
        // group, whose name line shows the new alias.
        driver.click("btn_base_title_bar_right");
        assertTrue(driver.current() instanceof TabActivityGroup);
        assertEquals("Kitchen", storedAlias());
        assertEquals("Kitchen", driver.text("router_tab_name_tv"));
    }

    @Test
    public void anAliasWithOtherCharactersOrTooLongCannotBeSaved() {
        // The exclamation mark is not allowed, and the 33-character name (26 letters plus 7
        // digits) is too long; both disable the save button as they are typed.
        driver.type("device_alias_et", "Kitchen!");
        assertFalse(driver.view("btn_base_title_bar_right").isEnabled());
        driver.type("device_alias_et", "abcdefghijklmnopqrstuvwxyz0123456");
        assertFalse(driver.view("btn_base_title_bar_right").isEnabled());
        // Chinese characters and a space are accepted; nothing was saved, so the stored alias is
        // still Hall.
        driver.type("device_alias_et", "客厅 1");
        assertTrue(driver.view("btn_base_title_bar_right").isEnabled());
        assertTrue(driver.current() instanceof ModifyDeviceAliasActivity);
        assertEquals("Hall", storedAlias());
    }

    @Test
    public void anExpiredCloudSessionLeadsBackToTheStart() throws Exception {
        // The cloud answers setAlias with error -20651, which the app shows as the token time-out
        // dialog.
        StandInData.section("cloud").put("errors", new org.json.JSONObject().put("setAlias", -20651));
        driver.type("device_alias_et", "Kitchen");
        driver.click("btn_base_title_bar_right");
        assertEquals(RuntimeEnvironment.getApplication().getString(StringResources.token_time_out_notice),
                driver.text("dialog_warning_title"));
        // Its middle button leads back to the start screen with the session-expired notice, and
        // the alias stays unchanged.
        driver.click("btn_dialog_warning_middle");
        assertTrue(driver.current() instanceof InitAppActivity);
        assertEquals(RuntimeEnvironment.getApplication().getString(com.jaltatia.ipc.R.string.router_init_session_expired),
                driver.text("router_init_notice_tv"));
        assertEquals("Hall", storedAlias());
    }
}
