/*
 * Shows the success screen for a newly added device. It can offer a cloud storage service with an
 * auto-open checkbox, records add-flow tracking data, and checks the flow card for LTE devices
 * before finishing. loadDeviceFromIntent plays a sound, decides whether the offer shows, and
 * creates a CloudAutoStartRequester. The finish button either sends the auto-start request or goes
 * straight to updateModelText, which records tracking and then queries the flow card or finishes.
 * A flow card with no packages opens the package purchase page, and the result for request code
 * 1609 finishes adding.
 */
package com.jaltatia.ipc.ui.device.add.success;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.device.add.record.DeviceAddTracker;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.HashMap;

public class DeviceAddSuccessCloudTipActivity extends DeviceAddSuccessBaseActivity implements CompoundButton.OnCheckedChangeListener {
    private CloudStorageServiceInfo cloudServiceInfo;
    /**
     * Starts from the device's isMobileAccess value and then follows the checkbox.
     */
    private boolean autoOpenChecked;
    /**
     * Can be true only for list type 0.
     */
    private boolean cloudEnabled;
    protected MediaPlayer mediaPlayer;
    private String deviceModel;
    private String cloudFlag;
    /**
     * Stays 0 until an auto-start result arrives.
     */
    private int resultCode;
    /**
     * Holds "true" or "false" from the auto-start outcome and is recorded as the auto-open result.
     */
    private String flowCardFlag;
    /**
     * Set by the finish click before updateModelText reads it.
     */
    private String autoOpenFlag;

    public static void launch(Activity activity, long deviceId, int listType) {
        Intent intent = new Intent(activity, DeviceAddSuccessCloudTipActivity.class);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("list_type", listType);
        activity.startActivity(intent);
    }

    @Override
    public void onRequestSuccess(IPCAppEvent event) {
        String data = new String(event.buffer);
        resultCode = event.param0;
        // param0 of zero is recorded as "true" and any other code as "false".
        if (resultCode == 0) {
            flowCardFlag = "true";
        } else {
            flowCardFlag = "false";
        }
        // The requester never calls onLoadingFinished, so the dialog opened by onLoadingStart is
        // hidden here.
        hideLoadingDialog();
        updateModelText();
    }

    @Override
    public void onRequestError(int error, IPCAppEvent.AppEvent event) {
        // A failed auto-start still records and continues to finish; resultCode keeps its earlier
        // value.
        flowCardFlag = "false";
        updateModelText();

    }

    @Override
    public void onFlowCardQueried(@Nullable IPCAppEvent event) {
        hideLoadingDialog();
        // Reads the cached flow card info whether the event is null or not.
        FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(deviceBean.getCloudDeviceID());
        // The purchase page opens only for a non-null card that reports isTPCard with an empty
        // package list; anything else finishes adding.
        if (flowCardInfoBean != null && flowCardInfoBean.isTPCard() &&
                flowCardInfoBean.getPackageList().isEmpty()) {
            HashMap<String, String> map = new HashMap<>();
            DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_purchase_service_page), getString(R.string.action_click), appContext.getUsername(), this, map);
            MealSelectActivity.start(this, deviceBean.getDeviceID(), deviceBean.getChannelID(), flowCardInfoBean.getIccID(), true);
        } else {
            finishDeviceAdd(deviceId, listType);
        }
    }

    private void playResultSound() {
        // List type 0 plays the bind sound and any other type plays the add sound;
        // MediaPlayer.create returns null on failure, and then nothing plays.
        mediaPlayer = MediaPlayer.create(this, listType == 0 ? R.raw.bind_success : R.raw.add_success);
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    @Override
    protected void loadDeviceFromIntent() {
        super.loadDeviceFromIntent();
        playResultSound();
        // For a non-zero list type, cloudServiceInfo stays null, which initViews checks.
        if (listType != 0) {
            cloudEnabled = false;
        } else {
            cloudServiceInfo = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), 0);
            if (cloudServiceInfo.hasGetInfo()) {
                // Tracks "true" when the service state is 0, "false" for any other state, and
                // "unknown" when the info was not fetched.
                DeviceAddTracker.getRecorder(listType).setCloudServiceState(cloudServiceInfo.getState() == 0 ? "true" : "false");
            } else {
                DeviceAddTracker.getRecorder(listType).setCloudServiceState("unknown");
            }
            // All four conditions must hold; for example, an LTE device gets no offer even when
            // the state is 0.
            cloudEnabled = !deviceBean.isSupportLTE() && deviceBean.isSupportCloudStorage() && cloudServiceInfo.hasGetInfo() && cloudServiceInfo.getState() == 0;
        }
        deviceModel = deviceBean.getModel();
        cloudFlag = !cloudEnabled ? "false" : "true";
        DeviceAddTracker.getRecorder(listType).markAddSuccess();
        autoOpenChecked = deviceBean.isMobileAccess();
        // Created here, so the base onDestroy releases it.
        requester = new CloudAutoStartRequester(this, deviceBean);
        DeviceAddTracker.pageName = "AddSuccess";
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (cloudServiceInfo != null) {
            TextView successCloudTipTV = findViewById(R.id.cloud_service_free_title_tv);
            successCloudTipTV.setText(getString(R.string.cloud_storage_present_service, cloudServiceInfo.getProductName()));
        }
        findViewById(R.id.cloud_service_card_layout).setVisibility(cloudEnabled ? View.VISIBLE : View.GONE);
        bindAutoOpenCheckBox();
        findViewById(R.id.device_add_4g_ipc_hint).setVisibility(deviceBean.isSupportLTE() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.device_add_finish_btn:
                // Auto-start is sent only when the offer shows and the box is checked; otherwise
                // tracking and finishing run at once.
                if (cloudEnabled && autoOpenChecked) {
                    // updateModelText dereferences autoOpenFlag when cloudEnabled is true, and it
                    // is reached from this click, either directly or through the requester
                    // callbacks.
                    autoOpenFlag = "true";
                    requester.sendRequest("");
                } else {
                    autoOpenFlag = "false";
                    updateModelText();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent is read before initViews, which needs cloudEnabled and cloudServiceInfo.
        loadDeviceFromIntent();
        setContentView(R.layout.activity_device_add_success_cloud_tip);
        initViews();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning with request code 1609 finishes adding, whatever the result code.
        if (requestCode == 1609) {
            finishDeviceAdd(deviceId, listType);
        }
    }

    private void updateModelText() {
        DeviceAddTracker.getRecorder(listType).startRecord();
        DeviceAddTracker.getRecorder(listType).setDeviceModel(deviceModel);
        DeviceAddTracker.getRecorder(listType).setCloudServicePresent(cloudFlag);
        // The auto-open choice is recorded only when the offer was shown, and the result only when
        // auto-open was chosen; unchecked gives selected "false" and no result.
        if (cloudEnabled) {
            DeviceAddTracker.getRecorder(listType).setAutoOpenSelected(autoOpenFlag);
            if (autoOpenFlag.equals("true")) {
                DeviceAddTracker.getRecorder(listType).setAutoOpenResult(flowCardFlag);
            }
        }
        // Always recorded, and it is 0 when no auto-start result has arrived.
        DeviceAddTracker.getRecorder(listType).setAutoOpenResultCode(resultCode);

        if (deviceBean.isSupportLTE()) {
            // An LTE device queries its flow card; if that request is not sent, onFlowCardQueried
            // runs at once with null.
            requester.queryFlowCard();
        } else {
            finishDeviceAdd(deviceId, listType);
        }
    }

    private void bindAutoOpenCheckBox() {
        CheckBox checkBox = findViewById(R.id.auto_open_checkBox);
        checkBox.setChecked(autoOpenChecked);
        // onClick ignores the checkbox id, so only the checked-change listener updates
        // autoOpenChecked.
        checkBox.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.auto_open_checkBox:
                autoOpenChecked = isChecked;
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Released on pause and set to null, so the sound stops when the screen leaves and a
        // second pause skips this step.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
