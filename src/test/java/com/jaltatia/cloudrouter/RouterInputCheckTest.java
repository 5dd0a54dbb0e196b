/*
 * Opens the first discovered router from the local device list and types into its admin password
 * field, checking the hint found inside that field: a short password shows the length error and a
 * valid one hides it again.
 */
package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.ipc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.res.StringResources;

/** A router form's field is checked by its SanityChecker as it is typed, and a broken rule is shown under it. */
@RunWith(RobolectricTestRunner.class)
public class RouterInputCheckTest {

    @Test
    public void aTooShortAdminPasswordIsToldUnderTheField() throws Exception {
        RouterDriver.useData("{\"router\":{\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"label\":\"1.8.3\"}]}}");
        RouterDriver driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(RuntimeEnvironment.getApplication(), InitAppActivity.class));
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");

        // Three characters fail the length rule; the hint is looked up inside the field's own view
        // rather than the whole screen, since its id is shared.
        driver.type("account_admin_set_pwd_et", "Ad1");
        TextView hint = driver.view("account_admin_set_pwd_et").findViewById(R.id.foundation_edit_under_hint_tv);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals(driver.current().getString(StringResources.setting_admin_password_err_lenth), hint.getText().toString());

        // Nine letters and digits pass, so the same hint view goes back to GONE.
        driver.type("account_admin_set_pwd_et", "Admin1234");
        assertEquals(View.GONE, hint.getVisibility());
    }
}
