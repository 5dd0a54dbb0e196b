package com.jaltatia.cloudrouter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;

import com.jaltatia.cloudrouter.activity.basesection.InitAppActivity;
import com.jaltatia.cloudrouter.util.AppPreferences;
import com.jaltatia.cloudrouter.widget.DoubleTextImageViewItem;
import com.jaltatia.ipc.R;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.router.AppContext;

/** The app's settings: a new version that a push message told of is checked for, downloaded and installed when it is signed like the app. */
@RunWith(RobolectricTestRunner.class)
public class RouterAppUpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private RouterDriver driver;
    private File apk;

    @Before
    public void setUp() throws Exception {
        // appUrl is the file URI of the APK in the test resources, so the download reads a local
        // file.
        RouterDriver.useData("{\"cloud\":{\"app\":{\"versionCode\":2,\"versionName\":\"1.1\",\"versionLog\":\"Faster\","
                + "\"appUrl\":\"" + new File("src/test/resources/router-app.apk").toURI() + "\"}},"
                + "\"router\":{\"admin_password\":\"Admin1234\",\"discover\":[{\"ip\":\"127.0.0.1\",\"mac\":\"12-34-56-78-9A-BC\",\"alias\":\"Home\",\"label\":\"1.8.3\"}]}}");
        driver = new RouterDriver();
        driver.start(InitAppActivity.class, new Intent(app, InitAppActivity.class));
        // Opens local mode and logs in to the only discovered router with its admin password, so
        // later taps start from the logged-in screens.
        driver.click("router_init_local_device_tv");
        driver.click("router_item_layout:0");
        driver.type("router_login_admin_password_et", "Admin1234");
        driver.click("router_login_admin_tv");
        // The download is expected at this cache path; the refusal test waits for this file to be
        // deleted.
        apk = new File(app.getCacheDir(), "router-app.apk");
    }

    /** The app as the phone installed it: signed with this certificate. */
    private void signApp(byte[] certificate) {
        // Replaces the signatures in the package info Robolectric keeps for the app, so a
        // signature check on the installed app reads this certificate.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(certificate)};
    }

    /** Taps update on the new version's dialog and waits for the download to be handed on. */
    private void checkAndUpdate() throws Exception {
        // updateIndicator(true, "newApp") raises the new-version notice that a push message would;
        // after settling, the about tab's indicator must show.
        AppContext.updateIndicator(true, "newApp");
        driver.settle();
        assertEquals(View.VISIBLE, driver.view("router_tab_about_indicator").getVisibility());
        driver.click("router_tab_app_settings_tv");
        assertEquals(View.VISIBLE, ((DoubleTextImageViewItem) driver.view("dtiv_cloud_app_settings_update")).getRightTextView().getVisibility());
        driver.click("dtiv_cloud_app_settings_update");
        // Tapping the update row must clear the stored has-update flag before the dialog is
        // answered.
        assertFalse(AppPreferences.hasAppUpdate());
        // The title formats the version name from the cloud data into the new-version string.
        assertEquals(app.getString(R.string.router_app_settings_new_version, "1.1"), driver.text("dialog_warning_title"));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_warning_right).performClick();
        // The download runs while the loop idles the main looper and sleeps 10 ms between rounds,
        // for at most 300 rounds, about 3 seconds, until a toast appears; a timeout is not an
        // error here, so the callers' assertions report it.
        for (int i = 0; i < 300 && RouterDriver.lastToast() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void aNewerVersionSignedLikeTheAppIsInstalled() throws Exception {
        // The certificate is read from the test resources; the test expects it to match the one
        // the APK is signed with.
        signApp(Files.readAllBytes(Paths.get("src/test/resources/router-app.cer")));
        checkAndUpdate();
        assertEquals(app.getString(R.string.app_settings_download_success), RouterDriver.lastToast());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install goes to the system as a VIEW intent for an APK, with a content URI from the
        // app's FileProvider authority.
        assertEquals("com.jaltatia.cloudrouter.fileprovider", install.getData().getAuthority());
    }

    @Test
    public void aDownloadNotSignedLikeTheAppIsRefusedAndDeleted() throws Exception {
        // This app's own signature can't be read here (Robolectric gives it none): nothing matches it.
        checkAndUpdate();
        assertEquals(app.getString(R.string.app_settings_install_fault_apk), RouterDriver.lastToast());
        // The file may still exist when the toast appears, so this polls up to 100 times at 10 ms
        // before asserting it is gone.
        for (int i = 0; i < 100 && apk.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(apk.exists());
    }
}
