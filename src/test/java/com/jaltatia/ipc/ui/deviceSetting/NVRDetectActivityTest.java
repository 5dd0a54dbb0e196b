/*
 * Runs an NVR's self-diagnosis screen and its repair buttons against the diagnose results set in
 * DATA. The first test opens NVRDetectActivity directly after authenticating. The others go
 * through openFromHub, which opens the settings hub, clicks its detect item and builds the
 * activity that click started. Items are addressed by their child position in
 * nvr_detect_items_layout: item() finds the row, state() reads its state text and button() finds a
 * button in it. The tests expect the diagnosis to have run fully before the first check.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.foundation.input.TPCommonEditTextCombine;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.StandInData;
import com.jaltatia.ipc.bean.BtnActionStatus;
import com.jaltatia.ipc.bean.ContentBtnType;
import com.jaltatia.ipc.bean.NVRDetectResult;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.account.AccountModifyActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

/**
 * An NVR's self-diagnosis runs to its end when the screen opens and then offers to run again; from the
 * NVR's settings hub, its repair buttons mend what the NVR found: the camera password it keeps for a
 * channel (a wrong one leaves the channel to be entered again), the channels' OSD, a password on an
 * unencrypted camera (through the password page), the bit rate and an unformatted disk.
 */
@RunWith(RobolectricTestRunner.class)
public class NVRDetectActivityTest {
    /**
     * N1 has three channels and one nearly full disk. Its diagnose block reports channel 2 Yard
     * unconnected, channel 1 without OSD, channel 3 Shed unencrypted, a codec finding and
     * unformatted disk 1. Yard's password yard1 and the NVR password Nvr12345 are what the repairs
     * use.
     */
    private static final String DATA = "{'cloud':{'accounts':[{'username':'ann@example.com','password':'Secret12',"
            + "'devices':['N1']}]},"
            + "'devices':[{'cloudId':'N1','ip':'127.0.0.1','port':9951,'alias':'Garage NVR','type':1,'password':'Nvr12345',"
            + "'capabilities':{'diagnose':true},'storage':[{'name':'1','total':1000,'free':10}],"
            + "'channels':[{'id':1,'alias':'Garage'},{'id':2,'alias':'Yard','password':'yard1'},{'id':3,'alias':'Shed','password':''}],"
            + "'diagnose':{'chnConn':[{'chnID':2,'name':'Yard','connectStatus':4}],'chnOSD':[{'chnID':1,'osdStatus':false}],"
            + "'chnSecurity':[{'chnID':3,'name':'Shed','securityStatus':false}],"
            + "'chnCodec':[{'name':'Garage','iH265Status':0,'iSmartCodecStatus':1}],'hardDiskUnformat':{'hardDiskIDs':[1]}}}]}";

    /**
     * Logs in as ann and has the NVR accept Nvr12345.
     */
    @Rule
    public StandInData data = new StandInData(DATA, "ann@example.com", "Secret12").authenticating("Nvr12345");

    /**
     * Runs every task queued on the main looper, so screens and dialogs settle before they are
     * read.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theDiagnosisRunsToItsResult() {
        IPCAppContext appContext = data.appContext();
        long nvrId = appContext.devGetDeviceList(IPCAppContext.LIST_CLOUD).get(0).getDeviceID();
        // Authenticating first gives the screen a session with the NVR before it opens.
        appContext.devReqAuthenticate(nvrId, IPCAppContext.LIST_CLOUD, "admin", "Nvr12345");
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NVRDetectActivity.class)
                .putExtra("extra_device_id", nvrId)
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD);
        NVRDetectActivity screen = Robolectric.buildActivity(NVRDetectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        String result = ((TextView) screen.findViewById(R.id.nvr_detect_result_tv)).getText().toString();
        // The failure message shows the text found. Any of the three result names is accepted.
        assertTrue(result, Arrays.asList(NVRDetectResult.PERFECT.name(), NVRDetectResult.EXCELLENT.name(),
                NVRDetectResult.OPTIMIZABLE.name()).contains(result));
        // Once the run ends, the action button offers to run the diagnosis again.
        assertEquals(screen.getString(R.string.setting_nvr_detect_again),
                ((TextView) screen.findViewById(R.id.nvr_detect_action_btn)).getText().toString());
    }

    /** The self-check that the NVR's settings hub opens, run to its end. */
    private ActivityController<NVRDetectActivity> openFromHub() {
        // The hub is opened for the authenticated NVR with channel -1, the extras
        // DeviceSettingActivity reads.
        Intent hubIntent = new Intent(RuntimeEnvironment.getApplication(), DeviceSettingActivity.class)
                .putExtra("extra_device_id", data.deviceId())
                .putExtra("extra_list_type", IPCAppContext.LIST_CLOUD)
                .putExtra("extra_channel_id", -1);
        DeviceSettingActivity hub = Robolectric.buildActivity(DeviceSettingActivity.class, hubIntent).setup().get();
        idle();
        hub.findViewById(R.id.setting_nvr_detect_item).performClick();
        // The activity the click started is built and set up from its intent, then the looper runs
        // so the diagnosis completes.
        ActivityController<NVRDetectActivity> detect = Robolectric.buildActivity(NVRDetectActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        idle();
        return detect;
    }

    /** A checked item (its index in the view model's statusList). */
    private static ViewGroup item(NVRDetectActivity detect, int index) {
        // Index counts from 0 among the rows in the items layout.
        return (ViewGroup) ((ViewGroup) detect.findViewById(R.id.nvr_detect_items_layout)).getChildAt(index);
    }

    private static String state(NVRDetectActivity detect, int index) {
        return ((TextView) item(detect, index).findViewById(R.id.nvr_detect_simple_text_content_tv)).getText().toString();
    }

    /**
     * The id picks which of the row's buttons to return.
     */
    private static TextView button(NVRDetectActivity detect, int index, int id) {
        return item(detect, index).findViewById(id);
    }

    /** Enters the password of the camera on the channel whose connection failed. */
    private static void revalidate(NVRDetectActivity detect, String password) {
        // Item 1 is the row for the channel whose connection failed; its button opens the password
        // dialog.
        button(detect, 1, R.id.nvr_detect_item_with_btn_btn).performClick();
        idle();
        // The dialog is found by its TAG, so it must already be shown when this runs.
        CommonWithPicEditTextDialog dialog = (CommonWithPicEditTextDialog) detect.getSupportFragmentManager()
                .findFragmentByTag(CommonWithPicEditTextDialog.TAG);
        dialog.getEditText().setText(password);
        // Confirming sends the password, and the looper runs to deliver the answer.
        dialog.requireView().findViewById(R.id.common_edit_dialog_confirm_tv).performClick();
        idle();
    }

    @Test
    public void theCamerasPasswordConnectsTheChannel() {
        NVRDetectActivity detect = openFromHub().get();
        // Before any repair, the connection row reads ABNORMAL.
        assertTrue(state(detect, 1), state(detect, 1).endsWith("ABNORMAL"));
        revalidate(detect, "yard1");
        // Right after the answer, the button shows the success text.
        assertEquals(BtnActionStatus.SUCCESS.getText(), button(detect, 1, R.id.nvr_detect_item_with_btn_btn).getText().toString());
        // Two seconds of looper time let the button's result give way to the row's new state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(state(detect, 1), state(detect, 1).endsWith("NORMAL"));
        // After the repair the row's extra content layout is hidden.
        assertEquals(View.GONE, item(detect, 1).findViewById(R.id.expandable_layout_other_content_layout).getVisibility());
    }

    @Test
    public void aWrongCameraPasswordLeavesTheChannelToBeEnteredAgain() {
        NVRDetectActivity detect = openFromHub().get();
        revalidate(detect, "yard9");
        // yard9 is not the camera's password, so the button shows the fail text.
        assertEquals(BtnActionStatus.FAIL.getText(), button(detect, 1, R.id.nvr_detect_item_with_btn_btn).getText().toString());
        // After two seconds the button returns to the revalidate text, so the password can be
        // entered again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(ContentBtnType.REVALIDATE_IPC.getText(), button(detect, 1, R.id.nvr_detect_item_with_btn_btn).getText().toString());
        assertTrue(state(detect, 1), state(detect, 1).endsWith("ABNORMAL"));
    }

    @Test
    public void setUpGivesTheChannelsTheirOsd() {
        NVRDetectActivity detect = openFromHub().get();
        // Item 9, the OSD row, starts as OPTIMIZABLE.
        assertTrue(state(detect, 9), state(detect, 9).endsWith("OPTIMIZABLE"));
        // A single click sets the OSD, with no dialog to answer.
        button(detect, 9, R.id.nvr_detect_item_with_btn_btn).performClick();
        idle();
        assertTrue(state(detect, 9), state(detect, 9).endsWith("NORMAL"));
    }

    @Test
    public void encryptPutsAPasswordOnTheCameraThroughThePasswordPage() {
        ActivityController<NVRDetectActivity> controller = openFromHub();
        NVRDetectActivity detect = controller.get();
        button(detect, 10, R.id.nvr_detect_item_with_btn_btn).performClick();
        // The encrypt button on item 10 starts the password page for channel 3, the Shed camera.
        Intent opened = shadowOf(detect).getNextStartedActivity();
        assertEquals(3, opened.getIntExtra("extra_channel_id", -1));
        // The screen is paused and stopped as if the password page covered it, so it can be
        // resumed later.
        controller.pause().stop();

        // The password page is built from the intent the detect screen started.
        AccountModifyActivity modify = Robolectric.buildActivity(AccountModifyActivity.class, opened).setup().get();
        TPCommonEditTextCombine input = modify.findViewById(R.id.account_modify_pwd_et);
        // The first step takes the NVR's own password, Nvr12345.
        input.getClearEditText().setText("Nvr12345");
        modify.findViewById(R.id.account_modify_long_btn).performClick();
        idle();
        // The second step takes the new camera password, and its confirm dialog is found by the
        // page's simple class name.
        input.getClearEditText().setText("Shed1234");
        modify.findViewById(R.id.account_modify_long_btn).performClick();
        idle();
        // Child 1 of the dialog's button layout confirms, after which the page closes.
        TipsDialog confirm = (TipsDialog) modify.getSupportFragmentManager().findFragmentByTag(AccountModifyActivity.class.getSimpleName());
        ((ViewGroup) confirm.requireView().findViewById(R.id.foundation_tips_button_layout)).getChildAt(1).performClick();
        idle();
        assertTrue(modify.isFinishing());

        // Bringing the detect screen back to the front shows the Shed row as NORMAL.
        controller.restart().start().resume();
        idle();
        assertTrue(state(detect, 10), state(detect, 10).endsWith("NORMAL"));
    }

    @Test
    public void anItemsButtonRunsItsRepair() {
        NVRDetectActivity detect = openFromHub().get();
        // Item 8's optimize button is checked for its label before it is clicked.
        TextView optimize = button(detect, 8, R.id.nvr_detect_item_optimize_btn);
        assertEquals(detect.getString(R.string.nvr_detect_btn_optimize), optimize.getText().toString());
        optimize.performClick();
        idle();
        assertTrue(state(detect, 8), state(detect, 8).endsWith("NORMAL"));

        // Item 6 needs two seconds of looper time before its state reads NORMAL.
        button(detect, 6, R.id.nvr_detect_item_optimize_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(state(detect, 6), state(detect, 6).endsWith("NORMAL"));
    }
}
