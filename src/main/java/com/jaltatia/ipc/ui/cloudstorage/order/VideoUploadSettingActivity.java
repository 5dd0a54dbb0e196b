/*
 * Settings screen for a device's cloud service: an on/off switch, an upload-time row and an
 * upgrade entry. When the service type is 5, AI strings and AI request calls replace the
 * video-upload ones. Every asynchronous reply arrives through eventHandler, which routes it by
 * matching one of four stored request ids. Switching the service on or off can go through a
 * face-gallery confirmation and a disable request before toggleService runs. The enable reply then
 * triggers a service-info refresh, and userToggled tells onServiceToggleEvent whether to confirm
 * the change or roll it back. The upload-time row exists only for NVR devices and follows
 * strategyState through refreshUploadViews.
 */
package com.jaltatia.ipc.ui.cloudstorage.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.RoundProgressBar;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.common.AnimationSwitch;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.deviceSetting.SettingItemView;

public class VideoUploadSettingActivity extends BaseActivity implements SettingItemView.OnItemViewClickListener {
    /**
     * Used as the fragment tag when the face-gallery tips dialog is shown.
     */
    private static final String TAG = VideoUploadSettingActivity.class.getSimpleName();
    private DeviceBean device;

    private CloudStorageServiceInfo serviceInfo;

    private long deviceId;
    private int channelId;
    /**
     * Any service state other than 2 counts as enabled. toggleService flips this flag before
     * sending its request, and each failure path flips it back.
     */
    private boolean uploadEnabled;
    /**
     * Set true only by a successful enable reply, and cleared when a new request is sent or the
     * reply carries lparam -82102. onServiceToggleEvent reads it to choose between confirming and
     * reverting.
     */
    private boolean userToggled;

    private int strategyRequestId;
    private int enableRequestId;
    private int serviceInfoRequestId;
    private int faceGalleryRequestId;

    /**
     * A value of 0 shows the real-time upload text, and any other value shows the first upload
     * plan's time span.
     */
    private int uploadStrategy;
    private SettingItemView upgradeItem;
    private LinearLayout upgradePeriodLayout;

    private RoundProgressBar loadingBar;
    private AnimationSwitch uploadSwitch;
    private LinearLayout uploadTimeLayout;
    private TextView uploadTimeTip;
    private PlanBean uploadPlan;
    private TextView uploadStrategyText;
    private ImageView nextIcon;

    private TextView serviceSettingTitle;
    private TextView serviceSettingTip;

    /**
     * NO_Strategy hides the upload-time row. Loading shows a spinner and disables the row. Success
     * shows the strategy text and lets the row open the time-setting screen. Fail greys the tip
     * and disables the row.
     */
    private enum StrategyState {NO_Strategy, Strategy_Loading, Strategy_Success, Strategy_Fail}

    private StrategyState strategyState;

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            if (event.id == enableRequestId) {
                // A non-zero param0 means the enable request failed.
                if (event.param0 != 0) {
                    if (event.lparam == -82102L) { // 开通失败: 请先购买或已过期套餐.
                        // The switch is not reverted here. Clearing userToggled makes
                        // onServiceToggleEvent revert it and show the expired toast once the
                        // service info returns, and the loading dialog stays up until then.
                        userToggled = false;
                        requestServiceInfo();
                    } else {
                        hideLoadingDialog();
                        showToast(appContext.getErrorMessage(event.param1));
                        // Any other failure undoes the optimistic flip made in toggleService.
                        uploadEnabled = !uploadEnabled;
                        uploadSwitch.animateSwitch(uploadEnabled);
                    }
                } else {
                    // Success is confirmed to the user only after the service info has been
                    // refreshed.
                    userToggled = true;
                    requestServiceInfo();
                }
            } else if (event.id == serviceInfoRequestId) {
                onServiceToggleEvent(event);
            } else if (event.id == strategyRequestId) {
                onStrategyEvent(event);
            } else if (event.id == faceGalleryRequestId) {
                if (event.param0 != 0) {
                    showToast(appContext.getErrorMessage(event.param1));
                } else {
                    // The face gallery was switched off, so the service toggle that was held back
                    // for the confirmation now goes ahead.
                    toggleService();
                }
            }
        }
    };

    public static void start(Activity context, long deviceId, int channelId, CloudStorageServiceInfo serviceInfo) {
        Intent intent = new Intent(context, VideoUploadSettingActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("extra_service_info", serviceInfo);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        setContentView(R.layout.activity_video_upload_setting);
        initView();
    }

    private void initData() {
        appContext.registerEventListener(eventHandler);
        deviceId = getIntent().getLongExtra("extra_device_id", 0);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        serviceInfo = getIntent().getParcelableExtra("extra_service_info");
        // Throws if the caller did not put a CloudStorageServiceInfo in the intent, because
        // serviceInfo is dereferenced immediately.
        uploadEnabled = serviceInfo.getState() != 2;
        device = appContext.devGetDeviceBeanById(deviceId, 0, channelId);
        userToggled = false;
        // The strategy is fetched only for NVR devices whose service type is not 5. For example,
        // an NVR with type 0 starts in Strategy_Loading, while a non-NVR or a type-5 service
        // starts in NO_Strategy.
        strategyState = (serviceInfo.getServiceType() == 5 || !device.isNVR()) ? StrategyState.NO_Strategy : StrategyState.Strategy_Loading;
    }

    private void initView() {
        TitleBar titleBar = findViewById(R.id.video_upload_setting_title);
        titleBar.setLeftImage(R.drawable.selector_titlebar_back_light, this);
        titleBar.updateCenterText(getString(serviceInfo.getServiceType() == 5 ? R.string.cloud_ai_service_setting : R.string.service_video_upload_set));

        serviceSettingTitle = (TextView) findViewById(R.id.service_setting_title);
        serviceSettingTitle.setText(serviceInfo.getServiceType() == 5 ? R.string.cloud_ai_service_setting_title : R.string.video_upload_service);

        serviceSettingTip = (TextView) findViewById(R.id.service_setting_tip);
        serviceSettingTip.setText(serviceInfo.getServiceType() == 5 ? R.string.cloud_ai_service_setting_tip : R.string.video_upload_service_tip);

        uploadSwitch = findViewById(R.id.video_upload_setting_switch);
        uploadSwitch.animateDelayed(uploadEnabled);
        uploadSwitch.setOnClickListener(this);

        uploadTimeLayout = findViewById(R.id.upload_time_set_layout);
        uploadTimeLayout.setOnClickListener(this);
        uploadTimeTip = findViewById(R.id.upload_time_tip_tv);
        uploadStrategyText = findViewById(R.id.upload_strategy_tv);

        nextIcon = findViewById(R.id.next_iv);
        loadingBar = findViewById(R.id.time_loading_round_bar);
        // Draws the row for the initial state. When the state is loading, requestUploadStrategy
        // redraws after it records whether the request was accepted.
        refreshUploadViews();
        if (strategyState == StrategyState.Strategy_Loading) {
            requestUploadStrategy();
        }
        checkUpgradePackage();
    }

    private void openMealSelect() {
        MealSelectActivity.start(this, deviceId, channelId, 6);
    }

    private void toggleService() {
        // The flag is flipped first so the request carries the target state. A negative channel is
        // sent as 0, and the last argument is 5 for the AI service and 0 otherwise.
        uploadEnabled = !uploadEnabled;
        if(serviceInfo.getServiceType() == 5){//云AI服务
            enableRequestId = appContext.cloudStorageReqEnableService(device.getCloudDeviceID(),
                    channelId < 0 ? 0 : channelId,
                    serviceInfo.getServiceID(), uploadEnabled,
                    5);
        }else {
            enableRequestId = appContext.cloudStorageReqEnableService(device.getCloudDeviceID(), channelId < 0 ? 0 : channelId,
                    serviceInfo.getServiceID(), uploadEnabled,
                    0);
        }
        // Only a positive id counts as accepted. On 0 or a negative id the flag is flipped back
        // without a toast, and the switch is animated to whichever value remains.
        if (enableRequestId > 0) {
            userToggled = false;
            showLoadingDialog(null);
        } else {
            uploadEnabled = !uploadEnabled;
        }
        uploadSwitch.animateSwitch(uploadEnabled);
    }

    private void disableFaceGallery() {
        // Only the immediate error is reported here. A successful reply reaches the handler, which
        // then calls toggleService.
        faceGalleryRequestId = appContext.devReqSetFaceGalleryStatus(deviceId, 0, false, true);
        if (faceGalleryRequestId < 0) {
            showToast(appContext.getErrorMessage(faceGalleryRequestId));
        }
    }


    private void requestServiceInfo() {
        // Either call's reply is handled by onServiceToggleEvent through serviceInfoRequestId. A
        // negative channel is sent as 0, as in toggleService.
        if(serviceInfo.getServiceType() == 5){
            serviceInfoRequestId = appContext.cloudAIReqGetServiceInfo(device.getCloudDeviceID(),
                    channelId < 0 ? 0 : channelId);
        } else {
            serviceInfoRequestId = appContext.cloudStorageReqGetServiceInfo(device.getCloudDeviceID(), channelId < 0 ? 0 : channelId);
        }
        if (serviceInfoRequestId < 0) {
            showToast(appContext.getErrorMessage(serviceInfoRequestId));
        }
    }

    private void requestUploadStrategy() {
        // If the request is refused immediately, the state becomes Fail and no event will follow.
        // Otherwise it stays Loading until onStrategyEvent runs.
        strategyRequestId = appContext.devReqGetCloudStorageUploadStrategy(deviceId, 0);
        if (strategyRequestId < 0) {
            strategyState = StrategyState.Strategy_Fail;
        } else {
            strategyState = StrategyState.Strategy_Loading;
        }
        refreshUploadViews();
    }

    private void showCloseFaceGalleryTips() {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.face_list_cloud_service_upload_close_tips), "", false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.common_close), R.color.cancel_share_confirm_text_color);
        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int which, TipsDialog dialog) {
                // Only button 2, labelled close, disables the face gallery. Both buttons dismiss
                // the dialog.
                if (which == 2) {
                    disableFaceGallery();
                }
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), TAG);
    }

    private void refreshUploadViews() {
        // While the service is off, the row is hidden whatever strategyState holds. While it is
        // on, every indicator is reset and then only the ones for the current state are shown.
        if(!uploadEnabled){
            uploadTimeLayout.setVisibility(View.GONE);
        }else {
            uploadTimeLayout.setVisibility(View.VISIBLE);
            uploadTimeTip.setTextColor(getResources().getColor(R.color.black_80));
            uploadStrategyText.setVisibility(View.GONE);
            nextIcon.setVisibility(View.GONE);
            loadingBar.setVisibility(View.GONE);
            switch (strategyState) {
                case Strategy_Loading:
                    loadingBar.setVisibility(View.VISIBLE);
                    uploadTimeLayout.setEnabled(false);
                    break;
                case Strategy_Success:
                    nextIcon.setVisibility(View.VISIBLE);
                    uploadStrategyText.setVisibility(View.VISIBLE);
                    uploadTimeLayout.setEnabled(true);
                    showUploadStrategy();
                    break;
                case Strategy_Fail:
                    uploadTimeLayout.setEnabled(false);
                    uploadTimeTip.setTextColor(getResources().getColor(R.color.text_black_54));
                    break;
                default:
                    uploadTimeLayout.setVisibility(View.GONE);
                    break;
            }

        }
    }

    private void showUploadStrategy() {
        // Reads the strategy that appContext cached after the successful request.
        uploadStrategy = appContext.devGetCloudStorageUploadStrategy(deviceId, 0, channelId);
        if (uploadStrategy == 0) {
            uploadStrategyText.setText(getString(R.string.cloud_service_nvr_real_upload));
        } else {
            // Only the first plan in the returned list is shown.
            uploadPlan = (PlanBean) appContext.devGetCloudStorageUploadPlan(deviceId, 0, channelId).get(0);
            String uploadStrategyStr = getString(R.string.panorama_scan_tour_time, uploadPlan.getStartHour(),
                    uploadPlan.getStartMin(), uploadPlan.getEndHour(), uploadPlan.getEndMin());
            // 开始时间不早于结束时间时, 则添加: 次日
            if (uploadPlan.getStartHour() * 60 + uploadPlan.getStartMin() >= uploadPlan.getEndHour() * 60 + uploadPlan.getEndMin()) {
                uploadStrategyStr += getString(R.string.cloud_service_nvr_time_next_day_suffix);
            }
            uploadStrategyText.setText(uploadStrategyStr);
        }
    }

    private void checkUpgradePackage() {
        RequestTask upgradeProductRequestTask = new RequestTask();
        // prepare is called before the callback is set and the task is executed. onRequest is left
        // empty, so only the final success or failure changes the view.
        upgradeProductRequestTask.prepare();
        upgradeProductRequestTask.setCallback(new RequestCallback() {
            @Override
            public void onFailure(BaseEvent event) {
                updateUpgradeView(false);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                updateUpgradeView(true);
            }

            @Override
            public void onRequest(int errorCode) {
            }
        });
        upgradeProductRequestTask.execute(appContext.cloudReqGetUpgradePackageInfo(device.getCloudDeviceID(), channelId, serviceInfo.getServiceID()));
    }

    private void updateUpgradeView(boolean show) {
        upgradePeriodLayout = findViewById(R.id.cloud_service_setting_upgrade_period_layout);
        upgradeItem = findViewById(R.id.cloud_service_setting_upgrade_item);
        // The views are looked up on every call. The entry is shown only when the brand string
        // resource equals the compared literal, ignoring case, and the request succeeded.
        if ("tplink".equalsIgnoreCase(getString(R.string.brand_type_tplink)) && show) {
            upgradePeriodLayout.setVisibility(View.VISIBLE);
            upgradeItem.setContent(serviceInfo.getProductName(), getString(R.string.preview_cloud_storage_remind_n_days, serviceInfo.getCurrentMealRemainDays()), getString(R.string.cloud_service_upgrade_file_duration), getResources().getColor(R.color.text_blue_dark));
            upgradeItem.setOnItemViewClickListener(this);
        } else {
            upgradePeriodLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 for request code 1607 marks the strategy as loaded. refreshUploadViews then
        // rereads the strategy and plan from appContext.
        if (requestCode == 1607 && resultCode == 1) {
            strategyState = StrategyState.Strategy_Success;
            refreshUploadViews();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                onBackPressed();
                break;
            case R.id.video_upload_setting_switch:
                // The device is fetched again so the face-gallery flags reflect their current
                // values.
                device = appContext.devGetDeviceBeanById(deviceId, 0, channelId);//重新获取设备信息
                // Turning off a non-AI service while cloud face gallery is supported and enabled
                // asks for confirmation first. Any other click toggles directly.
                if(serviceInfo.getServiceType() != 5 && uploadEnabled && device.isSupportCloudFaceGallery() && device.isCloudFaceGalleryEnabled()){
                    showCloseFaceGalleryTips();
                }else {
                    toggleService();
                }
                break;
            case R.id.upload_time_set_layout:
                VideoUploadTimeSetActivity.start(this, deviceId, channelId);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
    }

    private void onServiceToggleEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // A failed info request reverts the switch.
        if (event.param0 != 0) {
            uploadEnabled = !uploadEnabled;
            uploadSwitch.animateSwitch(uploadEnabled);
        } else {
            if (userToggled) {
                if(serviceInfo.getServiceType() == 5){
                    showToast(getString(uploadEnabled ? R.string.cloud_ai_service_open : R.string.cloud_ai_service_close));
                }else {
                    showToast(getString(uploadEnabled ? R.string.video_upload_service_open : R.string.video_upload_service_close));
                }
                // A confirmed disable hides the time row directly. A confirmed enable redraws it
                // for the current strategy state.
                if (!uploadEnabled) {
                    uploadTimeLayout.setVisibility(View.GONE);
                }else{
                    refreshUploadViews();
                }
            } else {
                // Reached after the -82102 enable failure: the optimistic flip is undone and the
                // user is told the order has expired.
                uploadEnabled = !uploadEnabled;
                uploadSwitch.animateSwitch(uploadEnabled);
                showToast(getString(R.string.video_upload_order_expired));
            }
        }
    }


    private void onStrategyEvent(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // Zero param0 marks the strategy as loaded, and anything else marks it as failed. The row
        // is redrawn either way.
        if (event.param0 == 0) {
            strategyState = StrategyState.Strategy_Success;
        } else {
            strategyState = StrategyState.Strategy_Fail;
        }
        refreshUploadViews();
    }

    @Override
    public void onItemSwitchClicked(SettingItemView itemView) {

    }

    @Override
    public void onItemViewClicked(SettingItemView itemView) {
        // Only the upgrade item reacts, and it opens the meal selection screen.
        if (itemView.getId() == R.id.cloud_service_setting_upgrade_item) {
            openMealSelect();
        }
    }
}
