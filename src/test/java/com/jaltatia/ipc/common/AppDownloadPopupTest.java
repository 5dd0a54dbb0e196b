package com.jaltatia.ipc.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.AppConfig;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.service.UpgradeDownloader;
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CountDownLatch;

/** The app upgrade banner's cancel asks first: button 1 lets the download go on, button 2 stops it. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadPopupTest {
    /**
     * No JSON is given, so the rule only creates its folder; the test writes its data with use
     * once the server port is known.
     */
    @Rule
    public StandInData data = new StandInData(null);

    @Test
    public void cancellingTheDownloadAsksFirst() throws Exception {
        // Counted down in finally, so the server thread can finish and close even when an
        // assertion fails.
        CountDownLatch rest = new CountDownLatch(1);
        // Port 0 picks any free port, on loopback with a backlog of one, since only the downloader
        // connects.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // the download server sends half of the APK, and the rest only when the test ends
            new Thread(() -> {
                try (Socket socket = server.accept(); OutputStream out = socket.getOutputStream()) {
                    // Content-Length says 1000 bytes while only 500 follow until the latch opens,
                    // which keeps the download unfinished.
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                    out.write(new byte[500]);
                    out.flush();
                    rest.await();
                    out.write(new byte[500]);
                } catch (Exception ignored) {
                }
            }).start();
            // The URL carries the port just bound, and appStart is called on the context that use
            // returns.
            data.use("{'cloud':{'appVersion':{'versionName':'9.9','upgradeLevel':0,'url':'http://127.0.0.1:"
                    + server.getLocalPort() + "/app.apk'}}}").appStart();
            MineLocalDeviceActivity screen = Robolectric.buildActivity(MineLocalDeviceActivity.class).setup().visible().get();
            UpgradeDownloader downloader = IPCApplication.INSTANCE.getUpgradeDownloader();
            screen.startAppUpgrade();
            // Waits up to 200 times 50 ms, about ten seconds, for at least 50 bytes to arrive. The
            // loop also ends on timeout, and the checks below then decide the test.
            for (int i = 0; i < 200 && downloader.getDownloadedSize() < 50; i++) {
                Thread.sleep(50);
            }
            // Idles the main looper so the banner is showing before it is fetched.
            shadowOf(Looper.getMainLooper()).idle();
            PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // The partial file is named from the apk_name string plus -9.9.apk, inside
            // AppConfig.apkDir.
            File apk = new File(AppConfig.apkDir, screen.getString(R.string.apk_name) + "-9.9.apk");

            banner.getContentView().findViewById(R.id.download_cancel_iv).performClick();
            clickDialogButton(screen, 0);
            assertEquals(1, downloader.getDownloadState());
            assertTrue(banner.isShowing() && apk.exists());

            banner.getContentView().findViewById(R.id.download_cancel_iv).performClick();
            clickDialogButton(screen, 1);
            assertEquals(2, downloader.getDownloadState());
            assertFalse(banner.isShowing());
            assertFalse(apk.exists());
            // After the stop, no task id is kept under the app key.
            assertEquals(0L, downloader.getTaskId(UpgradeDownloader.APP_TASK_KEY));
        } finally {
            rest.countDown();
        }
    }

    /**
     * Idles, finds the first TipsDialog fragment, clicks the child at the given index in its
     * button row, and idles again so the click takes effect. It fails the test when no such dialog
     * is present.
     */
    private static void clickDialogButton(FragmentActivity activity, int index) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only the activity's support fragments are searched, so the dialog must be shown as a
        // fragment of this activity.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof TipsDialog) {
                ((ViewGroup) fragment.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(index).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no dialog");
    }
}
