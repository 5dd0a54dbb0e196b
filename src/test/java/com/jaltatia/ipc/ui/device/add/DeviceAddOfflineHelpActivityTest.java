/*
 * Checks two links on the offline-camera help screen, each opened for the one cloud camera in
 * DATA. The first test taps the re-onboarding tip's link and expects the Wi-Fi step to start with
 * the camera's ID, with the camera's QR code stored on the app context. The second taps the local
 * tip's link, types an oversized port into the dialog that opens, and expects the stored HTTP port
 * to stay unchanged. Both tests go through open, which builds the screen from the list type and
 * device ID, and through tapLink, which fires the tip's first clickable span and then drains the
 * main looper.
 */
package com.jaltatia.ipc.ui.device.add;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCAppContext;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/** Help for an offline camera: its re-onboarding link fetches the camera's QR code and opens the Wi-Fi step with it. */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddOfflineHelpActivityTest {
    /**
     * The account owns one camera, C5, marked offline with re-onboarding enabled. Its qrCode is
     * the value the first test expects back, and its port is the value the second test expects to
     * survive.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':['C5']}]},"
            + "'devices':[{'cloudId':'C5','qrCode':'QR-C5','ip':'127.0.0.1','port':8301,'alias':'Attic','password':'p5',"
            + "'online':false,'capabilities':{'reonboarding':true}}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    @Test
    public void reonboardingFetchesTheQrCodeAndOpensTheWifiStep() {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        // get(0) is C5 because the account owns no other device.
        DeviceBean camera = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        DeviceAddOfflineHelpActivity help = open(camera);
        View reonboard = help.findViewById(R.id.dev_reonboard_tip_4);
        // The camera in DATA has reonboarding set to true, and this asserts that the tip for it is
        // shown.
        assertEquals(View.VISIBLE, reonboard.getVisibility());

        tapLink(help, R.id.dev_reonboard_tip_content_4);

        // Robolectric removes the intent from its queue when it is read here, so it can be read
        // only once.
        Intent next = shadowOf(help).getNextStartedActivity();
        assertEquals(AddDeviceBySmartConfigActivity.class.getName(), next.getComponent().getClassName());
        // -1 is only the default for a missing extra, so a missing ID fails against the camera's
        // real ID.
        assertEquals(camera.getDeviceID(), next.getLongExtra("extra_device_id", -1));
        // The QR code is read from the app context, not from the intent, so the link must have
        // stored it there.
        assertEquals("QR-C5", appContext.onboardGetQRCode());
    }

    @Test
    public void aPortTooLongForANumberChangesNothing() {
        IPCAppContext appContext = IPCApplication.INSTANCE.getAppContext();
        DeviceBean camera = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0);
        DeviceAddOfflineHelpActivity help = open(camera);
        // The local tip's link opens an edit dialog, which the next line finds under
        // DeviceAddOfflineHelpActivity.TAG.
        tapLink(help, R.id.local_tip_content_3);

        CommonWithPicEditTextDialog dialog = (CommonWithPicEditTextDialog) help.getSupportFragmentManager()
                .findFragmentByTag(DeviceAddOfflineHelpActivity.TAG);
        // 80801234567 is larger than Integer.MAX_VALUE (2,147,483,647), so it cannot be held in an
        // int.
        dialog.getEditTextCombine().getClearEditText().setText("80801234567");
        dialog.getView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();
        // Idling lets work posted by the confirm click run before the port is read back.
        shadowOf(Looper.getMainLooper()).idle();
        // The list is fetched again rather than reusing camera, so the port checked is the one
        // held now.
        assertEquals(8301, appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getHttpPort());
    }

    private static DeviceAddOfflineHelpActivity open(DeviceBean camera) {
        // setup() takes the activity through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(DeviceAddOfflineHelpActivity.class, new Intent()
                .putExtra("list_type", IPCAppContext.LIST_CLOUD).putExtra("device_add_device_id", camera.getDeviceID())).setup().get();
    }

    /** Taps the link in the tip's text. */
    private static void tapLink(DeviceAddOfflineHelpActivity help, int tipId) {
        TextView link = help.findViewById(tipId);
        Spanned text = (Spanned) link.getText();
        // Only the first ClickableSpan is fired. A tip without one throws
        // ArrayIndexOutOfBoundsException, and one that is not Spanned fails the cast above.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
        // Draining the main looper lets callers check what the click started right away.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
