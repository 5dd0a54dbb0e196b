/*
 * Walks the adding of devices from DeviceAddEntranceActivity through the pages it opens, against
 * StandInData, with the phone on the Wi-Fi "Home". By QR code, an offline camera joins by
 * SmartConfig and is added once its password is right, after a wrong one is retried. A camera
 * bound to another account is refused, and a wrong Wi-Fi password ends on the connection-failure
 * page. Cameras found on the LAN are checked for their password, then shown a success page with a
 * trial card only when the cloud offers one, and a ticked auto-start box starts that trial. Each
 * step builds the next activity from the intent the last one started.
 */
package com.jaltatia.ipc.ui.device.add;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.StandInWifi;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.password.AddAutoDiscoverDevPwdActivity;
import com.jaltatia.ipc.ui.device.add.password.AddQrcodeDevEnterPwdActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessCloudTipActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Adding a camera by its QR code: an offline one joins the home Wi-Fi by SmartConfig and is added
 * to the account once its password is given (a wrong one is asked again with the tries left); one bound to another account is refused; a wrong
 * Wi-Fi password leaves the camera off the network.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceAddFlowTest {
    /**
     * The signed-in account has no devices and a trial offer for C7, and another account owns C8.
     * C9 is offline and allows three password tries. C7 and C6 are on the LAN and support cloud
     * storage.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12','devices':[],'trialOffers':['C7']},"
            + "{'username':'bob@example.com','password':'Secret34','devices':['C8']}]},"
            + "'devices':[{'cloudId':'C9','qrCode':'QR-C9','ip':'127.0.0.1','port':80,'alias':'Porch','password':'porch1','online':false,'maxTries':3},"
            + "{'cloudId':'C8','qrCode':'QR-C8','ip':'127.0.0.1','port':8008,'alias':'Shed','password':'shed1'},"
            + "{'cloudId':'C7','mac':'M7','ip':'127.0.0.7','port':80,'alias':'Yard','password':'yard1234','lan':true,'capabilities':{'cloudStorage':true}},"
            + "{'cloudId':'C6','mac':'M6','ip':'127.0.0.6','port':80,'alias':'Gate','password':'gate1234','lan':true,'capabilities':{'cloudStorage':true}}],"
            + "'wifi':[{'ssid':'Home','password':'home1234'}]}";

    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12");

    private IPCAppContext appContext;

    @Before
    public void setUp() {
        appContext = data.appContext();
        // The phone is joined to "Home" so that the SmartConfig page can show it as the network to
        // use.
        StandInWifi.connect("Home", "00:11:22:33:44:55");
    }

    @Test
    public void offlineCameraJoinsTheWifiAndIsAddedWithItsPassword() {
        Activity entrance = Robolectric.buildActivity(DeviceAddEntranceActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        Intent wifiStep = enterQrCode(entrance, "QR-C9");
        assertEquals(AddDeviceBySmartConfigActivity.class.getName(), wifiStep.getComponent().getClassName());

        Activity wifi = Robolectric.buildActivity(AddDeviceBySmartConfigActivity.class, wifiStep).setup().get();
        assertEquals("Home", ((TextView) wifi.findViewById(R.id.device_add_smartconfig_two_network_text)).getText().toString());
        ((TextView) wifi.findViewById(R.id.smartconfig_two_choose_pwd_edt)).setText("home1234");
        wifi.findViewById(R.id.smartconfig_two_next_step_btn).performClick();
        Intent addingIntent = shadowOf(wifi).getNextStartedActivity();

        Activity adding = Robolectric.buildActivity(SmartConfigAddingActivity.class, addingIntent).setup().get();
        // Advances the looper by 5 s so that SmartConfig's delayed steps run before the password
        // page is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent passwordStep = shadowOf(adding).getNextStartedActivity();
        assertEquals(AddQrcodeDevEnterPwdActivity.class.getName(), passwordStep.getComponent().getClassName());

        // a wrong password brings the page back, saying why
        shadowOf(adding).receiveResult(passwordStep, 1, new Intent().putExtra("extra_dev_password_input", "porch9"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        passwordStep = shadowOf(adding).getNextStartedActivity();
        assertEquals(AddQrcodeDevEnterPwdActivity.class.getName(), passwordStep.getComponent().getClassName());
        // The password page is built visible so that its toast is shown and can be read by
        // toastText().
        Robolectric.buildActivity(AddQrcodeDevEnterPwdActivity.class, passwordStep).setup().visible();
        idle();
        assertEquals(adding.getString(R.string.device_add_remain_time_tip, "1"), toastText());

        shadowOf(adding).receiveResult(passwordStep, 1, new Intent().putExtra("extra_dev_password_input", "porch1"));
        idle();
        Intent success = shadowOf(adding).getNextStartedActivity();
        assertEquals(DeviceAddSuccessCloudTipActivity.class.getName(), success.getComponent().getClassName());
        // The new device is looked up by the device_id extra, with -1 when the extra is missing,
        // and is expected to be the only one in the cloud list.
        DeviceBean added = appContext.devGetDeviceBeanById(success.getLongExtra("device_id", -1), IPCAppContext.LIST_CLOUD);
        assertEquals("Porch", added.getAlias());
        assertEquals(1, appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).size());
    }

    @Test
    public void foundCameraIsAddedWithItsPasswordAndOfferedTheTrialTheCloudOffers() {
        DeviceAddEntranceActivity entrance = Robolectric.buildActivity(DeviceAddEntranceActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        idle();
        // an empty password is answered by the check: the field is flagged and nothing is sent
        AddAutoDiscoverDevPwdActivity password = confirmPassword(entrance, 0, "");
        assertEquals(TPCommonEditTextCombine.STATE_ERROR,
                ((TPCommonEditTextCombine) password.findViewById(R.id.device_add_password_enter_edt)).getState());
        assertNull(shadowOf(password).getNextStartedActivity());

        // Index 0 is Yard, the camera with a trial offer, and index 1 is Gate, as the passwords
        // typed show.
        Activity offered = successPage(confirmPassword(entrance, 0, "yard1234"));
        assertEquals(View.VISIBLE, offered.findViewById(R.id.cloud_service_card_layout).getVisibility());
        assertEquals(offered.getString(R.string.cloud_storage_present_service, "7-day cloud storage"),
                ((TextView) offered.findViewById(R.id.cloud_service_free_title_tv)).getText().toString());
        // the cloud offers no trial for the other camera
        Activity unpaid = successPage(confirmPassword(entrance, 1, "gate1234"));
        assertEquals(View.GONE, unpaid.findViewById(R.id.cloud_service_card_layout).getVisibility());
    }

    @Test
    public void aTickedAutoStartBoxStartsTheOfferedTrial() {
        DeviceAddEntranceActivity entrance = Robolectric.buildActivity(DeviceAddEntranceActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        idle();
        Activity offered = successPage(confirmPassword(entrance, 0, "yard1234"));
        ((CheckBox) offered.findViewById(R.id.auto_open_checkBox)).setChecked(true);
        offered.findViewById(R.id.device_add_finish_btn).performClick();
        idle();
        // A service state of 1 is what is expected once the ticked box has started C7's trial.
        assertEquals(1, appContext.cloudStorageGetCurServiceInfo("C7", 0).getState());
    }

    @Test
    public void cameraOfAnotherAccountIsRefused() {
        Activity entrance = Robolectric.buildActivity(DeviceAddEntranceActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        // null means that no page was opened, because the camera is bound to the other account.
        assertNull(enterQrCode(entrance, "QR-C8"));
        assertEquals(entrance.getString(R.string.device_add_qrcode_bound_other), toastText());
    }

    @Test
    public void wrongWifiPasswordLeavesTheCameraOffTheNetwork() {
        // The add bean is filled in directly with "Home" and a wrong password, so the adding page
        // can be opened on its own without the pages before it.
        appContext.onboardSetQRCode("QR-C9", true);
        com.jaltatia.ipc.producer.BaseAddDeviceProducer.getInstance().setDeviceBeanForAdd("QR-C9", false, IPCAppContext.LIST_CLOUD);
        com.jaltatia.ipc.producer.BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wifiSsid = "Home";
        com.jaltatia.ipc.producer.BaseAddDeviceProducer.getInstance().getDeviceBeanForAdd().wifiPwd = "wrong";
        Activity adding = Robolectric.buildActivity(SmartConfigAddingActivity.class,
                new Intent().putExtra("list_type", IPCAppContext.LIST_CLOUD)).setup().get();
        idle();
        assertEquals(DeviceConnectWifiFailActivity.class.getName(), shadowOf(adding).getNextStartedActivity().getComponent().getClassName());
        assertTrue(appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).isEmpty());
    }

    /** Types the code on the entrance's QR code page; the screen it opens, or null. */
    private static Intent enterQrCode(Activity entrance, String code) {
        ((TextView) entrance.findViewById(R.id.device_add_qrcode_et)).setText(code);
        // Idling lets the check of the code finish, so an intent is there to read. It is null when
        // nothing was started.
        entrance.findViewById(R.id.device_add_qrcode_next_btn).performClick();
        idle();
        return shadowOf(entrance).getNextStartedActivity();
    }

    /** Opens the password page of the index-th device found and confirms the password given (none typed when empty). */
    private static AddAutoDiscoverDevPwdActivity confirmPassword(DeviceAddEntranceActivity entrance, int index, String text) {
        // onItemAddClick is called directly in place of tapping a found device's row.
        entrance.onItemAddClick(index);
        AddAutoDiscoverDevPwdActivity password = Robolectric.buildActivity(AddAutoDiscoverDevPwdActivity.class,
                shadowOf(entrance).getNextStartedActivity()).setup().get();
        // An empty text leaves the field as it is, so the check sees no password.
        if (!text.isEmpty()) {
            ((TPCommonEditTextCombine) password.findViewById(R.id.device_add_password_enter_edt)).setText(text);
        }
        // The right-hand title bar button confirms the password.
        password.findViewById(R.id.title_bar_right_tv).performClick();
        idle();
        return password;
    }

    private static Activity successPage(Activity password) {
        Intent success = shadowOf(password).getNextStartedActivity();
        assertEquals(DeviceAddSuccessCloudTipActivity.class.getName(), success.getComponent().getClassName());
        return Robolectric.buildActivity(DeviceAddSuccessCloudTipActivity.class, success).setup().get();
    }

    private static String toastText() {
        // Toasts here are shown as a PopupWindow, so the message is read from the latest popup's
        // content view.
        PopupWindow toast = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return ((TextView) toast.getContentView().findViewById(R.id.foundation_toast_message_tv)).getText().toString();
    }

    /**
     * idle() runs only the tasks that are already due. Delayed work needs idleFor, as in the
     * SmartConfig steps.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
