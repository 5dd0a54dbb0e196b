/*
 * Logs in, opens the account's QR code screen and clicks its save icon twice, once before and once
 * after the storage permissions are granted. The picture is expected in the Surveillance folder of
 * external storage, named after the username with .jpg.
 */
package com.jaltatia.ipc.ui.account;

import static com.jaltatia.ipc.ui.account.AccountHosts.click;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.jaltatia.ipc.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The account's QR code is saved as a picture, only with the storage permission. */
@RunWith(RobolectricTestRunner.class)
public class AccountQrcodeTest {
    @Rule
    public AccountHosts hosts = new AccountHosts("{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'email':'ann@example.com','mobile':'13800000001'}]}}");

    @Test
    public void theQrCodeIsSavedWithTheStoragePermission() {
        AccountHosts.logIn("ann@example.com", "Secret12");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AccountQrcodeActivity.startQrcode(caller);
        Activity qrcode = Robolectric.buildActivity(AccountQrcodeActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        File saved = new File(new File(Environment.getExternalStorageDirectory(), "Surveillance"), "ann@example.com.jpg");

        click(qrcode, R.id.title_bar_right_iv);
        // Without the storage permissions, the first click writes no file.
        assertFalse(saved.exists());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        click(qrcode, R.id.title_bar_right_iv);
        // Once both permissions are granted, the same click writes a non-empty file.
        assertTrue(saved.length() > 0);
    }
}
