package com.jaltatia.ipc.ui.cloudstorage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.core.IPCAppContext;

import java.io.InputStream;
import java.util.Scanner;

/**
 * The cloud pages' tests (a rule): the account ann of cloud-hosts.json logged in from a data file of
 * the test's own, forgotten after the test; and a tips dialog's button pressed.
 */
public final class CloudHosts extends StandInData {

    public CloudHosts() {
        super(null, "ann@example.com", "Secret12");
        remembering();
    }

    /** Copies the data file (NOW: this moment in ms) to a fresh file the stand-in reads, and logs ann in. */
    public IPCAppContext login() throws Exception {
        return login(data());
    }

    /** The data file's text, NOW being this moment in ms. */
    public static String data() throws Exception {
        try (InputStream in = CloudHosts.class.getResourceAsStream("/cloud-hosts.json");
             Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return scanner.next().replace("NOW", String.valueOf(System.currentTimeMillis()));
        }
    }

    /** Logs ann (password Secret12) in with the data file given. */
    public IPCAppContext login(String json) throws Exception {
        return use(json);
    }

    public static long deviceId(String cloudId) {
        return IPCApplication.INSTANCE.getAppContext().devGetDeviceBeanByCloudId(cloudId, 0).getDeviceID();
    }

    /** Lays the activity's views out on a phone-sized screen, so lists hold their rows. */
    public static void layout(android.app.Activity activity) {
        android.view.View root = activity.getWindow().getDecorView();
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** The activity the one given starts next, waited for while the app's requests run (at most some seconds). */
    public static android.content.Intent awaitStartedActivity(android.app.Activity activity) throws InterruptedException {
        android.content.Intent started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            started = shadowOf(activity).getNextStartedActivity();
        }
        return started;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the button at index of the tips dialog the activity shows. */
    public static void pressTipsButton(FragmentActivity activity, int index) {
        for (androidx.fragment.app.Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TipsDialog) {
                ((android.view.ViewGroup) fragment.requireView().findViewById(R.id.foundation_tips_button_layout))
                        .getChildAt(index).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no tips dialog");
    }

    /** The text of the toast the app shows last. */
    public static String lastToast() {
        android.widget.PopupWindow toast = shadowOf(IPCApplication.INSTANCE).getLatestPopupWindow();
        return toast == null ? null : ((android.widget.TextView) toast.getContentView()
                .findViewById(R.id.foundation_toast_message_tv)).getText().toString();
    }
}
