/*
 * Transfers one named service, given by serviceId and shown by its meal name, from the current
 * device and channel to a device the user picks, reusing the base screen. The candidate list comes
 * from the cached transfer-available targets minus the source itself, and it loads no further
 * pages. The source and target roles in doTransfer are the reverse of the base. Before the confirm
 * dialog, the target's service info decides whether trial wording is used, and it is fetched first
 * when not yet loaded.
 */
package com.jaltatia.ipc.ui.servetransfer;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.ServeTransBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;

public class TransferSingleServiceActivity extends ServiceTransferBaseActivity {

    /**
     * Shown in hints and dialogs; for type 5, readIntentExtras wraps it in the AI product name.
     */
    private String mealName;

    /**
     * True when the chosen target's service info has state 0. It selects the trial wording in
     * getDialogMessage and is set again before each confirm dialog.
     */
    private boolean trialState;

    private String serviceId;

    /**
     * Fetches the target's service info before confirming. A loading dialog shows while it runs;
     * success reads the now-loaded info for the selected row and opens the dialog, and failure
     * only shows the error.
     */
    private void requestServiceInfo(String cloudDeviceId, int channelId) {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(BaseEvent baseEvent) {
                hideLoadingDialog();
                ServeTransBean info = serveTransList.get(selectedIndex);
                CloudStorageServiceInfo cloudStorageServiceInfo = appContext.cloudGetCurServiceInfo(info.getDeviceID(), info.getChannelID(), serveTransType);
                trialState = (cloudStorageServiceInfo.getState() == 0);
                showConfirmDialog();
            }

            @Override
            public void onFailure(BaseEvent baseEvent) {
                hideLoadingDialog();
                showToast(baseEvent.errorMsg);
            }
        });
        requestTask.execute(appContext.cloudStorageReqGetServiceInfo(cloudDeviceId, channelId));
    }

    @Override
    protected TransferDataSource createCloudAiSource() {
        // The source device's cloud id, plus serviceId and channel, tell the source which service
        // to move and which entry to leave out.
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        String cloudDeviceId = deviceBean.getCloudDeviceID();
        return new SingleAiAssistantTransferSource(serviceId, cloudDeviceId, channelId);
    }

    @Override
    protected TransferDataSource createCloudStorageSource() {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        String cloudDeviceId = deviceBean.getCloudDeviceID();
        return new SingleCloudStorageTransferSource(serviceId, cloudDeviceId, channelId);
    }

    @Override
    protected TransferDataSource createPaidShareSource() {
        return super.createPaidShareSource();
    }

    @Override
    protected String getAiAssistantHint() {
        return getString(R.string.service_transfer_single_cloud_service_page_hint, mealName);
    }

    @Override
    protected String getCloudStorageHint() {
        return getString(R.string.service_transfer_single_cloud_service_page_hint, mealName);
    }

    @Override
    protected String getDialogMessage() {
        int resId;
        // Outside trial, and for types other than 0 and 5, the plain single-service wording is
        // used.
        if (trialState) {
            switch (serveTransType) {
                case 0:
                    resId = R.string.service_transfer_single_cloud_service_dialog_with_probation_hint;
                    break;
                case 5:
                    resId = R.string.service_transfer_single_ai_assistant_service_dialog_with_probation_hint;
                    break;
                default:
                    resId = R.string.service_transfer_single_cloud_service_dialog_hint;
                    break;
            }
        } else {
            resId = R.string.service_transfer_single_cloud_service_dialog_hint;
        }
        // Arguments are the source alias, the meal name, then the selected target's alias.
        return getString(resId, getDeviceAlias(deviceId, channelId), mealName, serveTransList.get(selectedIndex).getAlias());
    }

    @Override
    protected ArrayList<ServeTransBean> createServeTransList() {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, 0);
        String cloudDeviceId = deviceBean.getCloudDeviceID();

        ArrayList<ServeTransBean> devices = new ArrayList<>();

        ArrayList<ServeTransBean> allDevices = appContext.cloudStorageGetTransferAvailableTargetDevices();
        for (ServeTransBean device : allDevices) {
            // Keeps every target except the exact source device and channel, so other channels of
            // the same device stay.
            if (!device.getDeviceID().equals(cloudDeviceId) || device.getChannelID() != channelId) {
                devices.add(device);
            }
        }
        return devices;
    }

    @Override
    protected String getPaidShareHint() {
        return super.getPaidShareHint();
    }

    @Override
    protected void readIntentExtras() {
        super.readIntentExtras();
        // Runs inside super.onCreate before initPresenter, so mealName and serviceId are already
        // set when the hints and sources are built.
        mealName = getIntent().getStringExtra("extra_meal_name");
        if (serveTransType == 5) {
            mealName = getString(R.string.cloud_ai_service_product_name, mealName);
        }
        serviceId = getIntent().getStringExtra("extra_service_id");
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void onActionButtonClick() {
        // If the target's info is already loaded, the dialog opens at once. Otherwise the info is
        // requested first, and the dialog opens from the success callback.
        ServeTransBean target = serveTransList.get(selectedIndex);
        CloudStorageServiceInfo cloudStorageServiceInfo = appContext.cloudGetCurServiceInfo(target.getDeviceID(), target.getChannelID(), serveTransType);
        if (cloudStorageServiceInfo.hasGetInfo()) {
            trialState = (cloudStorageServiceInfo.getState() == 0);
            showConfirmDialog();
        } else {
            requestServiceInfo(serveTransList.get(selectedIndex).getDeviceID(), serveTransList.get(selectedIndex).getChannelID());
        }
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
    }

    @Override
    protected void doTransfer() {
        if (presenter != null) {
            // The selected row is the target and this device is the source. A missing device bean
            // sends nothing.
            ServeTransBean targetDevice = serveTransList.get(selectedIndex);
            if (targetDevice != null) {
                DeviceBean sourceDevice = appContext.devGetDeviceBeanById(deviceId, 0, channelId);

                if (sourceDevice != null) {
                    presenter.requestTransfer(targetDevice.getDeviceID(), targetDevice.getChannelID(),
                            sourceDevice.getCloudDeviceID(), channelId);
                }
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset after super.onCreate, which has already built the views and the presenter.
        trialState = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Starts the screen with the extra keys that readIntentExtras reads back.
     */
    public static void launch(BaseActivity activity, int serviceType,
                              long deviceId, int channelId,
                              String serviceId, String mealName) {
        Intent intent = new Intent(activity, TransferSingleServiceActivity.class);
        intent.putExtra("serve_trans_type", serviceType);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_id", serviceId);
        intent.putExtra("extra_meal_name", mealName);
        activity.startActivity(intent);
    }

    @Override
    protected boolean shouldEnablePullLoad() {
        return false;
    }
}
