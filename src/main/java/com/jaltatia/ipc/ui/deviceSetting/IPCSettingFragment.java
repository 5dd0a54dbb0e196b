/*
 * Builds and drives the settings page for one device or one of its channels inside
 * DeviceSettingActivity. When the view is created it reads the device, channel and mode from the
 * host, decides which setting rows, buttons and section headers are visible, and fills in their
 * current values. Taps on rows, switches and buttons either open another settings screen or send
 * an asynchronous request through appContext, storing the returned request id in a field. A
 * handler registered in onCreate and removed in onDestroy matches incoming events against those
 * ids and hands each to a handle method, which updates rows, shows an error toast or leaves the
 * page. Results from launched screens come back through onActivityResult, which re-reads the
 * device and rebuilds the rows; the smart-detection grid is filled by the inner adapter from a
 * list of type codes.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.AIPlugBean;
import com.jaltatia.ipc.bean.AudioAlarmClockPlanBean;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DetectionInfoBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceOfflineAlarmBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.DeviceWifiConnectionInfo;
import com.jaltatia.ipc.bean.DoorbellCapabilityBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MultiSensorLinkageBean;
import com.jaltatia.ipc.bean.PlanBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.BaseRecyclerAdapter;
import com.jaltatia.ipc.common.BaseRecyclerViewHolder;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.account.AccountModifyActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.flowcard.FlowCardInfoViewModel;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayBindChannelActivity;
import com.jaltatia.ipc.ui.deviceSetting.cameradisplayset.CameraDisplayBindSuccessDialog;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.wifidirect.WiFiDirectDeviceListActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import kotlin.Pair;

/**
 * Serves as both the plain click listener for buttons and the row listener for SettingItemView.
 * onClick, onItemSwitchClicked and onItemViewClicked each dispatch by view id, so a new row needs
 * its id added to the matching switch as well as a listener set in its init method, or taps on it
 * do nothing.
 */
public class IPCSettingFragment extends BaseDeviceSettingFragment implements View.OnClickListener, SettingItemView.OnItemViewClickListener {

    /**
     * Used as the log tag in the event handler and as the fragment tag for the TipsDialog and
     * password dialogs shown through getParentFragmentManager.
     */
    private static final String TAG = IPCSettingFragment.class.getSimpleName();

    private SettingItemView recordPlanItem;
    /**
     * Each field ending in ReqId holds the id returned by the request call that last assigned it.
     * The event handler compares every incoming event id against these fields in a fixed order and
     * the first match wins, so a field must be set before its response arrives, and a newer
     * request of the same kind replaces the older id.
     */
    private int defaultAuthReqId;
    private SettingItemView wifiItem;
    private int closePwdAuthReqId;
    private SettingItemView devicePwdItem;
    private int delChannelReqId;
    private SettingItemView fixDevicePwdForOldItem;
    private int ringAlarmReqId;
    private SettingItemView fixDevicePwdItem;
    private int visitAlarmReqId;
    private SettingItemView aboutDeviceItem;
    private int reloadModelReqId;
    private SettingItemView deviceWifiItem;
    private int fishEyeConfigReqId;
    private SettingItemView firmwareItem;
    private int updatePwdReqId;
    private SettingItemView plugItem;
    private int remotePlayReqId;
    private SettingItemView rebootItem;
    /**
     * Set in onActivityResult when request 1802 returns result 1 and consumed in onResume, which
     * Android runs after that callback, so the bind success dialog is shown once and the bind
     * button is hidden.
     */
    private boolean bindSuccessPending;
    private SettingItemView resetItem;
    /**
     * Remote-play state as last read by updateRemotePlayViews. toggleRemotePlayEnable sends its
     * inverse, and onRemotePlayClick runs its extra checks only while it is false, that is, only
     * when the user is turning the feature on.
     */
    private boolean remotePlayEnabled;
    private SettingItemView voiceAlarmItem;
    /**
     * Display fish-eye type last read by updateFishEyeText; onFishEyeClick hands it to the
     * selection dialog so the dialog opens on the current choice.
     */
    private int fishEyeType;
    private SettingItemView weatherItem;
    /**
     * Computed once in initData: for type-1 devices it needs deposit support plus the channel's
     * own timing-reboot flag, for any other type the device flag alone decides. It only chooses
     * which subtitle initRebootItem shows.
     */
    private boolean supportTimingReboot;
    private SettingItemView audioCommandItem;
    /**
     * First entry of the list returned by devGetStorageInfos, or null when there is none.
     * getStorageInfo fills it and both updateStorageStatus and openSdCardStatusOrSetting read it,
     * so a tap uses the status from the last time the storage row was built.
     */
    private DeviceStorageInfo storageInfo;
    private SettingItemView remotePlayItem;
    private SettingItemView remotePlayStatusItem;
    private SettingItemView remotePlayTimeItem;
    private SettingItemView fisheyeItem;
    private SettingItemView deviceOfflineAlarmItem;
    private SettingItemView blueToothItem;
    private SettingItemView broadcastAssistantItem;
    private SettingItemView dlnaItem;
    private SettingItemView flowCardItem;
    private Button deleteDeviceBtn;
    private Button bindToAccountBtn;
    private Button cancelShareBtn;
    private Button deleteChannelFromNvrBtn;
    private View rootView;
    private View detectionListMoreLayout;
    private TextView detectionListMoreTv;
    private RelativeLayout multiSensorInteractItem;
    private SettingItemView hideChannelItem;
    private TextView multiSensorInteractRightTv;
    private SettingItemView peopleVisitItem;
    /**
     * The verification-code dialog kept when the user chose forget password in
     * showRemotePwdDialog, so that onActivityResult can dismiss it when request 407 comes back
     * with result 1.
     */
    private CommonWithPicEditTextDialog pwdDialog;
    private SettingItemView bellRingItem;
    /**
     * Filled only when a wifi-info response succeeds; initWifiItem reads it and is only called
     * after a non-null value has been stored.
     */
    private DeviceWifiConnectionInfo wifiConnectionInfo;
    private SettingItemView doorBellSettingItem;
    /**
     * Created in onCreate before registration; the same instance must be passed to
     * unregisterEventListener in onDestroy.
     */
    private IPCAppEvent.AppEventHandler eventHandler;
    private SettingItemView msgPushItem;
    private DetectionAdapter detectionAdapter;
    /**
     * Becomes true when the user taps the more link and never goes back, so later rebuilds through
     * initDetectionList keep showing every detection type instead of collapsing to eight.
     */
    private boolean detectionListExpanded;
    private SettingItemView ipcAlarmItem;
    private SettingItemView channelMsgPushItem;
    /**
     * True only in mode 0 when the selected channel exists and is active. It is set once in
     * initData and decides whether the remote-play group and its rows are shown.
     */
    private boolean channelActive;
    private SettingItemView channelMsgPushTimeItem;
    /**
     * Online flag used by nearly every init method to hide its row. initData takes it from the
     * host; refreshView and handleMediaEncryptEvent later re-read it from the refreshed bean.
     */
    private boolean online;
    private SettingItemView deviceControlItem;
    /**
     * Local copy of the ring alarm switch. toggleRingAlarm sends its inverse and handleRingEvent
     * flips it on success rather than reading it back from the host.
     */
    private boolean ringAlarmEnabled;
    private SettingItemView powerSupplyTimeItem;
    /**
     * -1 selects the device-level page; any other value picks a channel through
     * getChannelBeanByID. Cloud requests cannot take -1, so those calls send 0 in its place.
     */
    private int channelIndex;
    private SettingItemView passengerFlowItem;
    private int firmwareCheckReqId;
    private SettingItemView heatMapItem;
    private int removeDeviceReqId;
    private int cancelShareReqId;
    private int exitDirectReqId;
    private int resetReqId;
    private int addDeviceReqId;
    private SettingItemView videoMsgItem;
    private int hideChannelReqId;
    private SettingItemView greeterItem;
    private int msgPushReqId;
    private SettingItemView targetTraceItem;
    private int mediaEncryptReqId;
    private SettingItemView cloudStorageItem;
    private int heatMapReqId;
    private SettingItemView sdCardRecordItem;
    private int wifiInfoReqId;

    /**
     * Registering here rather than in onCreateView means the handler is already in place when
     * initData sends its first requests, and it stays registered across view recreation until
     * onDestroy.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initHandler();
        appContext.registerEventListener(eventHandler);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ipc_setting, container, false);
        // initData must run before initView: it sets mControlParent, deviceBean, deviceMode,
        // channelIndex and the flags that every init method reads, and it starts the wifi and
        // visit-alarm reads whose responses fill rows later.
        initData();
        initView();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Re-reads the device, online flag and ring flag from the host, then rebuilds every row
     * through initView. The wifi row is hidden here when offline or for a doorbell because
     * initView never touches it; only the wifi-info response can show it again.
     */
    @Override
    protected void refreshView() {
        deviceBean = mControlParent.refreshDevice();
        online = deviceBean.isOnline();
        ringAlarmEnabled = mControlParent.isBellRingEnabled();
        if (!online || deviceBean.isDoorBell()) {
            rootView.findViewById(R.id.setting_wifi_item).setVisibility(View.GONE);
        }
        initView();
    }

    /**
     * Casts the host to DeviceSettingActivity, so this fragment can only be hosted by that
     * activity. It copies device, mode, channel and online state from the host, works out
     * channelActive, and fires the asynchronous reads whose responses update the wifi and
     * people-visit rows later.
     */
    private void initData() {
        mControlParent = (DeviceSettingActivity) getActivity();
        deviceBean = mControlParent.refreshDevice();
        deviceMode = mControlParent.getListType();
        channelIndex = mControlParent.getChannelId();
        online = mControlParent.isDeviceOnline();
        ringAlarmEnabled = mControlParent.isBellRingEnabled();
        bindSuccessPending = false;
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
        channelActive = deviceMode == 0 && null != channelBean && channelBean.isActive();

        // Wifi info is requested on the device page, or on any page of a device whose type is not
        // 1; channel pages of type-1 devices skip it. Example: type 1 with channelIndex 2 sends
        // nothing, while type 1 with channelIndex -1 sends the request.
        if (online && deviceBean.isSupportConnectWifi() && (channelIndex == -1 || deviceBean.getType() != 1)) {
            //请求wifi信息
            wifiInfoReqId = appContext.devReqGetWifiConnectionInfo(deviceBean.getDeviceID(), deviceMode);
        }

        // Uses the same login, call-record and online conditions as initPeopleVisitItem uses to
        // show the people-visit row, which handleVisitAlarmEvent later updates with the fetched
        // config.
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin()
                && deviceBean.isSupportCallRecord(deviceMode)
                && online) {
            //请求门铃消息来电报警配置信息
            visitAlarmReqId = appContext.cloudReqGetVisitAlarmConfig(deviceBean.getCloudDeviceID(), channelIndex);
        }

        if (deviceBean.getType() == 1) {
            supportTimingReboot = deviceBean.isSupportDeposit() && channelBean != null && channelBean.isSupportTimingReboot();
        } else {
            supportTimingReboot = deviceBean.isSupportTimingReboot();
        }
    }

    /**
     * Events are matched against the stored request ids in the order below and only the first
     * match is handled; events that match none are only logged. Several branches cast to
     * IPCAppEvent, so those responses are expected to arrive as that subtype.
     */
    private void initHandler() {
        eventHandler = new IPCAppEvent.AppEventHandler() {

            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                Logger.log(TAG, event.toString());
                if (firmwareCheckReqId == event.id) {
                    handleFirmwareEvent((IPCAppEvent) event);
                } else if (removeDeviceReqId == event.id) {
                    handleDeleteEvent((IPCAppEvent) event);
                } else if (exitDirectReqId == event.id) {
                    handleWifiDirectExitEvent((IPCAppEvent) event);
                } else if (resetReqId == event.id) {
                    handleResetEvent((IPCAppEvent) event);
                } else if (addDeviceReqId == event.id) {
                    handleAddDeviceEvent((IPCAppEvent) event);
                } else if (hideChannelReqId == event.id) {
                    handleHideChannelEvent((IPCAppEvent) event);
                } else if (mediaEncryptReqId == event.id) {
                    handleMediaEncryptEvent((IPCAppEvent) event);
                } else if (heatMapReqId == event.id) {
                    handleHeatMapEvent((IPCAppEvent) event);
                } else if (wifiInfoReqId == event.id) {
                    handleWifiInfoEvent(event);
                } else if (defaultAuthReqId == event.id) {
                    handleDefaultAuthEvent(event);
                } else if (closePwdAuthReqId == event.id) {
                    handleClosePwdAuthEvent(event);
                } else if (cancelShareReqId == event.id) {
                    handleCancelShareEvent((IPCAppEvent) event);
                } else if (delChannelReqId == event.id) {
                    handleDelChannelEvent(event);
                } else if (ringAlarmReqId == event.id) {
                    handleRingEvent((IPCAppEvent) event);
                } else if (visitAlarmReqId == event.id) {
                    handleVisitAlarmEvent(event);
                } else if (updatePwdReqId == event.id) {
                    handleRemotePwdEvent(event);
                } else if (remotePlayReqId == event.id) {
                    handleRemotePlayEvent(event);
                } else if (fishEyeConfigReqId == event.id) {
                    handleFishEyeConfigEvent(event);
                } else if (reloadModelReqId == event.id) {
                    handleReloadModelEvent(event);
                } else if (msgPushReqId == event.id) {
                    handleChannelMsgPushEvent((IPCAppEvent) event);
                }
            }
        };
    }

    /**
     * Picks one of three builds: a short one for type 5 in mode 1, a channel build for type-1
     * devices with a channel selected, and a general build for everything else. Each build calls
     * only the init methods it needs, and the group methods at the end hide section headers whose
     * rows all ended up hidden.
     */
    private void initView() {
        // This build returns early, so the storage, network and statistics headers and the
        // detection grid are not recomputed on this path.
        if (deviceBean.getType() == 5 && deviceMode == 1) {
            initPowerSupplyItem(rootView);
            initBindToAccountBtn(rootView);
            initDeleteDeviceBtn(rootView);
            initRebootItem(rootView);
            updateDeviceControlGroupVisibility();
            updateGeneralGroupVisibility();
            return;
        }

        // Type-1 device with a channel selected: most rows here depend on the channel bean and on
        // whether the device was deposited from others, which removes the delete, push, password,
        // cloud and cancel-share controls.
        if (channelIndex != -1 && deviceBean.getType() == 1) {
            ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
            initHideChannelItem();
            if (!deviceBean.isDepositFromOthers()) {
                initDeleteChannelBtn(rootView);
                if (deviceBean.getSubType() != 3 && deviceBean.isSupportDeposit()) {
                    initChannelMsgPushItems(rootView);
                    initFixPwdItem(rootView);
                }
            }

            if (deviceBean.getSubType() == 3) {
                initRemotePlayItems();
                initFishEyeItem();
            }

            // Control, reboot, firmware and about rows are only initialised when the channel is
            // active, online and reported as our own device; the control row additionally needs
            // deposit support.
            if (channelBean != null && channelBean.isActive() && channelBean.isOnline() && channelBean.isOurOwnDevice()) {
                if (deviceBean.isSupportDeposit()) {
                    initDeviceControlItem(rootView);
                }
                initRebootItem(rootView);
                initFirmwareItem(rootView);
                initAboutDeviceItem(rootView);
            }

            if (deviceMode == 0 && !deviceBean.isDepositFromOthers()) {
                initCloudStorageItem(rootView);
                initCancelShareBtn(rootView);
            }

            if (deviceBean.getSubType() != 3
                    && deviceBean.isSupportDeposit()) {
                initRecordPlanItem(rootView);
            }
            // Binding is offered only when logged in, the channel is active and looking up the
            // device under the channel in mode 0 returns a bean whose device id is -1.
            if (appContext.appIsLogin()
                    && deviceBean.getSubType() == 3
                    && deviceBean.getChannelBeanByID(channelIndex).isActive()
                    && appContext.devGetDeviceBeanById(deviceBean.getChannelBeanByID(channelIndex).getDeviceIdUnderChannel(), 0).getDeviceID() == -1L) {
                initBindToAccountBtn(rootView);
            }
        } else {
            // General build for device pages and for channels of devices that are not type 1.
            initPeopleVisitItem(rootView);
            initMsgAlarmViews(rootView);
            if (deviceBean.isPanoramaCloseupDevice() && channelIndex == -1) {
                initMultiSensorItem(rootView);
            }
            // Type 5 swaps the control row for the reboot and power-supply rows.
            if (deviceBean.getType() != 5) {
                initDeviceControlItem(rootView);
            } else {
                initRebootItem(rootView);
                initPowerSupplyItem(rootView);
            }
            initPassengerFlowItem(rootView);
            initHeatMapItem(rootView);

            // Device-level page only: password rows, plus the about, reboot and plug rows for
            // devices that are not type 5.
            if (channelIndex == -1) {
                initDevicePwdItems(rootView);
                if (deviceBean.getType() != 5) {
                    initAboutDeviceItem(rootView);
                    initRebootItem(rootView);
                    initAIPlugItem(rootView);
                }
            }
            initTargetTraceItem(rootView);
            initVideoInfoItem(rootView);
            initVideoMsgItem(rootView);
            initGreeterItem(rootView);
            initVoiceAlarmItem(rootView);
            initWeatherItem(rootView);
            initAudioCommandItem(rootView);
            initFlowCardItem(rootView);
            initSdCardRecordItem(rootView);
            initDeleteDeviceBtn(rootView);
            initBlueToothItem(rootView);
            initBroadcastAssistantItem(rootView);
            initDlnaItem(rootView);

            // Mode-specific rows. Mode 2 adds reset and device wifi; mode 1 adds binding when
            // logged in and firmware; any other mode adds cloud storage, firmware, cancel share
            // and, on the device page, the offline alarm. For multi-sensor devices cloud storage
            // appears only on channel pages while binding and firmware appear only on the device
            // page.
            if (deviceMode == 2) {
                initResetItem(rootView);
                initDeviceWifiItem(rootView);
            } else if (deviceMode == 1) {
                if (appContext.appIsLogin() && (!deviceBean.isSupportMultiSensor() || channelIndex == -1)) {
                    initBindToAccountBtn(rootView);
                }
                if (!deviceBean.isSupportMultiSensor() || channelIndex == -1)
                    initFirmwareItem(rootView);
            } else {
                if (!deviceBean.isSupportMultiSensor() || channelIndex != -1)
                    initCloudStorageItem(rootView);
                if (!deviceBean.isSupportMultiSensor() || channelIndex == -1)
                    initFirmwareItem(rootView);
                initCancelShareBtn(rootView);
                if (channelIndex == -1) {
                    initOfflineAlarmItem(rootView);
                }
            }
        }
        // Group headers are worked out last because they read the visibility that the init calls
        // above have just set; calling them earlier would hide or show a header against stale
        // rows.
        updateDeviceControlGroupVisibility();
        updateStrategyStorageVisibility();
        updateGeneralGroupVisibility();
        updateNetworkGroupVisibility();
        updateDataStatisticsVisibility();
        // Type-1 devices get no detection grid at all.
        if (deviceBean.getType() != 1) {
            initDetectionList(rootView);
        }
    }

    /**
     * Shows the firmware row, with an upgrade badge, only when it can be acted on. onResume reads
     * this row's visibility to decide whether to ask for a firmware check, so hiding it here also
     * stops those checks.
     */
    private void initFirmwareItem(View rootView) {
        firmwareItem = rootView.findViewById(R.id.setting_firmware_item);
        if (deviceBean.getSubType() == 4) {
            firmwareItem.setTitle(getString(R.string.setting_recorder_firmware_upgrade_main_title_doorbell));
        } else if (deviceBean.getSubType() == 5) {
            firmwareItem.setTitle(getString(R.string.setting_firmware_upgrade_main_title_solar_controller));
        }
        firmwareItem.setOnItemViewClickListener(this);
        // On a type-1 channel page the channel's own upgrade flag drives the badge, and the row is
        // hidden for subtype 3, for an offline channel, or when isNotSupportModuleSpecProtocol
        // returns true. Device pages need that call to return false and the device to be online.
        if (channelIndex != -1 && deviceBean.getType() == 1) {
            if (deviceBean.isNotSupportModuleSpecProtocol() || !deviceBean.getChannelBeanByID(channelIndex).isOnline() || deviceBean.getSubType() == 3) {
                //未在线或者不支持部件独立升级，则不显示固件升级
                firmwareItem.setVisibility(View.GONE);
            } else {
                firmwareItem.setBadgeVisible(deviceBean.getChannelBeanByID(channelIndex).needUpgrade())
                        .setBadgeResource(R.drawable.device_setting_badge_view)
                        .setVisibility(View.VISIBLE);
            }
        } else {
            //未在线则不显示固件升级
            if (!deviceBean.isNotSupportModuleSpecProtocol() && online) {
                firmwareItem.setBadgeVisible(deviceBean.needUpgrade())
                        .setBadgeResource(R.drawable.device_setting_badge_view)
                        .setVisibility(View.VISIBLE);
            } else {
                firmwareItem.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Request 407 only closes the kept password dialog and returns without a rebuild; request 301
     * sends the user to MainActivity and returns. Every other request ends in refreshView so the
     * rows reflect what was changed on the launched screen, and result 1 also re-reads the device
     * first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 407) {
            if (resultCode == 1) {
                if (pwdDialog != null) {
                    pwdDialog.dismiss();
                }
            }
            return;
        }
        if (resultCode == 1) {
            deviceBean = mControlParent.refreshDevice();
        }
        // Only flags the success dialog; onResume, which runs after this callback, shows it and
        // hides the bind button.
        if (requestCode == 1802 && resultCode == 1) {
            bindSuccessPending = true;
        }
        if (requestCode == 301) {
            MainActivity.start(getActivity());
            return;
        }
        if (requestCode == 201) {
            deviceBean = mControlParent.refreshDevice();
        }
        if (requestCode == 201) {
            deviceBean = mControlParent.refreshDevice();
        }
        if (requestCode == 15) {
            deviceBean = mControlParent.refreshDevice();
        }
        if (requestCode == 1501) {
            deviceBean = mControlParent.refreshDevice();
        }
        refreshView();
    }

    /**
     * Handles plain buttons and the multi-sensor row, which is a RelativeLayout rather than a
     * SettingItemView and therefore uses the plain click listener.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bind_to_account_btn:
                onBindToAccountClick();
                break;
            case R.id.cancel_share_btn:
                showCancelShareDialog();
                break;
            case R.id.delete_channel_from_nvr_btn:
                deleteChannelFromNvr();
                break;
            case R.id.delete_device_btn:
                onDeleteDeviceClick();
                break;
            // Replaces the eight-item preview with the full list and hides the more link for good.
            // The adapter exists here because the more link is only made visible in the branch of
            // initDetectionList that creates it.
            case R.id.detection_list_more_tv:
                //点击展开更多后，一直展开
                detectionAdapter.setData(getDetectionTypeList());
                detectionListMoreLayout.setVisibility(View.GONE);
                detectionListExpanded = true;
                break;
            case R.id.setting_multi_sensor_interact_item:
                startMultiSensorLinkageSetting();
                break;
            default:
                break;
        }
    }

    /**
     * Runs a firmware check every time the page comes back to the front while the firmware row is
     * visible; handleFirmwareEvent then updates the badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (rootView.findViewById(R.id.setting_firmware_item).getVisibility() == View.VISIBLE) {
            checkFirmwareUpgrade();
        }
        // Pairs with onActivityResult: the flag is cleared after the dialog is shown so returning
        // to the page again does not repeat it.
        if (bindSuccessPending) {
            showBindSuccessDialog();
            bindToAccountBtn.setVisibility(View.GONE);
            bindSuccessPending = false;
        }
    }

    /**
     * Cancels the pending firmware check and unregisters the handler so later events no longer
     * reach this fragment; other outstanding requests are left to finish on their own.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消检查固件升级请求
        appContext.appCancelTask(firmwareCheckReqId);
        appContext.unregisterEventListener(eventHandler);
    }

    /**
     * The title follows the subtype and the solar-controller flag, the row is visible only while
     * online, and the subtitle depends on supportTimingReboot computed in initData.
     */
    private void initRebootItem(View rootView) {
        rebootItem = rootView.findViewById(R.id.setting_reboot_item);
        if (deviceBean.getSubType() == 4) {
            rebootItem.setTitle(getString(R.string.setting_reboot_doorbell_recorder_main_title));
        } else if (deviceBean.isSolarController()) {
            rebootItem.setTitle(getString(R.string.setting_reboot_solar_controller_main_title));
        }
        rebootItem.setOnItemViewClickListener(this).setVisibility(online ? View.VISIBLE : View.GONE);
        if (supportTimingReboot) {
            rebootItem.setSubTitle(getString(R.string.setting_reboot_recorder_sub_title));
        } else {
            rebootItem.setSubTitle(getString(R.string.device_setting_reboot_button_text));
        }
    }

    /**
     * Hidden when offline or when the device is neither an NVR nor has local storage; otherwise
     * shown with an empty right text and greyed out according to the host's isSettingEnabled(14).
     */
    private void initRecordPlanItem(View rootView) {
        recordPlanItem = rootView.findViewById(R.id.setting_record_plan_item);
        if ((!deviceBean.isNVR() && !deviceBean.isSupportLocalStorage()) || !online) {
            recordPlanItem.setVisibility(View.GONE);
        } else {
            recordPlanItem.setRightText("")
                    .setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(14))
                    .setVisibility(View.VISIBLE);
        }
    }

    /**
     * Made visible for an active channel of a type-1 device. The label depends on whether the
     * subtype is 3, and the click goes straight to deleteChannelFromNvr without a confirmation.
     */
    private void initDeleteChannelBtn(View rootView) {
        deleteChannelFromNvrBtn = rootView.findViewById(R.id.delete_channel_from_nvr_btn);
        if (channelIndex != -1 && deviceBean.getChannelBeanByID(channelIndex).isActive() && deviceBean.getType() == 1) {
            deleteChannelFromNvrBtn.setVisibility(View.VISIBLE);
        }
        deleteChannelFromNvrBtn.setText(deviceBean.getSubType() == 3 ? R.string.setting_display_del_channel_dev : R.string.setting_nvr_del_channel_dev);
        deleteChannelFromNvrBtn.setOnClickListener(this);
    }

    /**
     * hasData decides visibility. Subtype-1 channel pages need the device and channel online and
     * the channel active; subtype-3 channel pages never show it; all other cases show it when
     * online or when voice-call mode is supported, so an offline device with voice-call support
     * still gets the row.
     */
    private void initDeviceControlItem(View rootView) {
        deviceControlItem = rootView.findViewById(R.id.setting_device_control_item);
        boolean hasData;
        if (deviceBean.getSubType() == 1 && channelIndex != -1) {
            ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
            hasData = online && channelBean.isOnline() && channelBean.isActive();
        } else if ((deviceBean.getSubType() == 3 && channelIndex != -1)) {
            hasData = false;
        } else {
            hasData = online || deviceBean.isSupportVoiceCallMode();
        }
        if (hasData) {
            deviceControlItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            deviceControlItem.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the cached offline alarm config for the cloud device. The on/off text is only filled
     * once hasGetData reports the config was fetched; otherwise the right text is left as it was.
     */
    private void initOfflineAlarmItem(View rootView) {
        deviceOfflineAlarmItem = rootView.findViewById(R.id.setting_device_offline_alarm_item);
        deviceOfflineAlarmItem.setVisibility(View.VISIBLE);
        DeviceOfflineAlarmBean deviceOfflineAlarmBean = appContext.cloudGetDeviceOfflineAlarmConfig(deviceBean.getCloudDeviceID());
        deviceOfflineAlarmItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        if (deviceOfflineAlarmBean.hasGetData()) {
            deviceOfflineAlarmItem.setRightText(getString(deviceOfflineAlarmBean.isEnable() ? R.string.setting_opened : R.string.setting_closed));
        }
    }

    /**
     * Offline hides the whole safety section. Online with media encryption supported shows the
     * switch, and the fix-password row only while encryption is on. Without encryption support the
     * old-style fix row appears in mode 0 only when verification password change is supported, and
     * in modes 1 and 2 always. Example: no encryption support, mode 0, no verification support
     * gives isNvrRemotePlay false and hides the section.
     */
    private void initDevicePwdItems(View rootView) {
        devicePwdItem = rootView.findViewById(R.id.setting_device_pwd_item);
        fixDevicePwdItem = rootView.findViewById(R.id.setting_fix_device_pwd_item);
        fixDevicePwdForOldItem = rootView.findViewById(R.id.setting_fix_device_pwd_for_old_item);

        if (!online) {
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(View.GONE);
            devicePwdItem.setVisibility(View.GONE);
            fixDevicePwdItem.setVisibility(View.GONE);
            fixDevicePwdForOldItem.setVisibility(View.GONE);
        } else {
            boolean supportPwd = deviceBean.isSupportMediaEncrypt();
            boolean isNvrRemotePlay;
            if (!deviceBean.isSupportMediaEncrypt()) {
                if (deviceMode == 0 && deviceBean.isSupportVerificationChangePwd()) {
                    isNvrRemotePlay = true;
                } else {
                    isNvrRemotePlay = (deviceMode == 1) || (deviceMode == 2);
                }
            } else {
                isNvrRemotePlay = false;
            }
            boolean supportFixPwd = supportPwd && deviceBean.getMediaEncryptStatus();
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(supportPwd || isNvrRemotePlay ? View.VISIBLE : View.GONE);
            devicePwdItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(19))
                    .updateSwitchStatus(deviceBean.getMediaEncryptStatus())
                    .setVisibility(supportPwd ? View.VISIBLE : View.GONE);
            fixDevicePwdItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(19))
                    .setRightText("")
                    .setVisibility(supportFixPwd ? View.VISIBLE : View.GONE);
            fixDevicePwdForOldItem.setOnItemViewClickListener(this).setRightText("").setVisibility(isNvrRemotePlay ? View.VISIBLE : View.GONE);
        }
    }

    private void initDeviceWifiItem(View rootView) {
        deviceWifiItem = rootView.findViewById(R.id.setting_device_wifi_item);
        if (deviceBean.getSubType() == 4) {
            deviceWifiItem.setTitle(getString(R.string.setting_doorbell_recorder_wifi));
        }
        if (online) {
            deviceWifiItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(4))
                    .setVisibility(View.VISIBLE);
        } else {
            deviceWifiItem.setVisibility(View.GONE);
        }
    }

    /**
     * The door-bell setting row starts hidden each build and reappears only when the doorbell
     * capability reports a ring type, schedule or volume option. The group header is then shown if
     * any of the three rows ended up visible.
     */
    private void initPeopleVisitItem(View rootView) {
        peopleVisitItem = rootView.findViewById(R.id.setting_people_visit_item);

        bellRingItem = rootView.findViewById(R.id.setting_bell_ring_item);
        doorBellSettingItem = rootView.findViewById(R.id.setting_door_bell_setting_item);
        doorBellSettingItem.setVisibility(View.GONE);
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin() && deviceBean.isSupportCallRecord(deviceMode) && online) {
            peopleVisitItem.setOnItemViewClickListener(this).setSubTitle("").setVisibility(View.VISIBLE);
            // Cloud state 1 or 2 counts as paid service. With the visit alarm enabled, paid
            // service shows the active comparison list (type 0 white list, anything else black
            // list) and unpaid shows a plain open text. handleVisitAlarmEvent repeats this mapping
            // when the fresh config arrives, so both places must change together.
            int status = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex).getState();
            boolean hasPaidService = (status == 1 || status == 2);
            if (appContext.cloudGetVisitAlarmConfig().isEnabled()) {
                if (hasPaidService) {
                    peopleVisitItem.setRightText(getString(appContext.cloudGetVisitAlarmConfig().getActiveComparisonType() == 0
                            ? R.string.setting_face_compare_white_list
                            : R.string.setting_face_compare_black_list));
                } else {
                    peopleVisitItem.setRightText(getString(R.string.setting_open_state));
                }
            } else {
                peopleVisitItem.setRightText(getString(R.string.setting_close_state));
            }
            bellRingItem.setOnItemViewClickListener(this).updateSwitchStatus(ringAlarmEnabled)
                    .setItemEnabled(true)
                    .setVisibility(View.VISIBLE);
            if (deviceBean.isSupportDoorBell()) {
                DoorbellCapabilityBean doorbellCapability = appContext.devGetDoorbellCapability(deviceBean.getDeviceID(), channelIndex, deviceMode);
                if (doorbellCapability.isSupportRingType() || doorbellCapability.isSupportRingSchedule() || doorbellCapability.isSupportRingVolume()) {
                    doorBellSettingItem.setOnItemViewClickListener(this)
                            .setVisibility(View.VISIBLE);
                }
            }
        } else {
            bellRingItem.setVisibility(View.GONE);
            peopleVisitItem.setVisibility(View.GONE);
        }
        if (peopleVisitItem.getVisibility() == View.VISIBLE || bellRingItem.getVisibility() == View.VISIBLE || doorBellSettingItem.getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.setting_msg_door_bell_group).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_msg_door_bell_group).setVisibility(View.GONE);
        }
    }

    /**
     * Push capability and state come from the channel bean on channel pages and from the device on
     * the device page. The push row also needs login, mode 0, online and a subtype other than 4.
     */
    private void initMsgAlarmViews(View rootView) {
        boolean messagePushCapabilityEnable = channelIndex >= 0 ? deviceBean.getChannelBeanByID(channelIndex).isSupportMessagePush() : deviceBean.isSupportMessagePush();
        boolean msgPushOn = channelIndex >= 0 ? deviceBean.getChannelBeanByID(channelIndex).getChannelMessagePushStatus() : deviceBean.isMessagePushOn();

        msgPushItem = rootView.findViewById(R.id.setting_msg_push_item);
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin() && deviceMode == 0 && messagePushCapabilityEnable && online && deviceBean.getSubType() != 4) {
            msgPushItem.setOnItemViewClickListener(this).setRightText(getString(msgPushOn ? R.string.setting_opened : R.string.setting_closed))
                    .setItemEnabled(mControlParent.isSettingEnabled(5))
                    .setVisibility(View.VISIBLE);
        } else {
            msgPushItem.setVisibility(View.GONE);
        }

        ipcAlarmItem = rootView.findViewById(R.id.setting_ipc_alarm_item);
        // The alarm row is shown when online and any one of four alarm capabilities is present,
        // except for subtype 4.
        if (online && (deviceBean.isSupportLightAlarm() || deviceBean.isSupportDeviceAlarm() || deviceBean.isSupportSeparateSoundAlarm() || deviceBean.isSupportSeparateLightAlarm()) && deviceBean.getSubType() != 4) {
            ipcAlarmItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(7)).setVisibility(View.VISIBLE);
            updateAlarmStatusText();
        } else {
            ipcAlarmItem.setVisibility(View.GONE);
        }

        // The shared group header is also used by initChannelMsgPushItems with a different title,
        // so its text is set again each time the group is shown here.
        if (msgPushItem.getVisibility() != View.VISIBLE && ipcAlarmItem.getVisibility() != View.VISIBLE) {
            rootView.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.GONE);
        } else {
            ((TextView) rootView.findViewById(R.id.setting_msg_alarmm_group_tv)).setText(R.string.setting_msg_notification_and_alarm);
            rootView.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Without separate sound or light alarms the single device alarm flag decides the text. With
     * either one supported, the row reads opened when any supported separate alarm is enabled.
     * Example: sound supported and on, light not supported, gives opened.
     */
    private void updateAlarmStatusText() {
        if (!deviceBean.isSupportSeparateSoundAlarm() && !deviceBean.isSupportSeparateLightAlarm()) {
            if (deviceBean.getDeviceAlarmStatus()) {
                ipcAlarmItem.setRightText(getString(R.string.setting_opened));
            } else {
                ipcAlarmItem.setRightText(getString(R.string.setting_closed));
            }
        } else {
            boolean soundAlarmOn = deviceBean.isSupportSeparateSoundAlarm() && deviceBean.isSoundAlarmEnable();
            boolean lightAlarmOn = deviceBean.isSupportSeparateLightAlarm() && deviceBean.isLightAlarmEnable();
            if (!soundAlarmOn && !lightAlarmOn) {
                ipcAlarmItem.setRightText(getString(R.string.setting_closed));
            } else {
                ipcAlarmItem.setRightText(getString(R.string.setting_opened));
            }
        }
    }

    /**
     * Looks up the linkage group that contains a fish-eye sensor. The row shows only on the device
     * page of a panorama close-up device that has such a group while online; when host setting 42
     * is disabled the row is disabled and an overlay view covers it. The right text reads opened
     * only when the group exists and is enabled.
     */
    private void initMultiSensorItem(View rootView) {
        MultiSensorLinkageBean fishEyeLinkageBean = findFishEyeLinkage(appContext.devGetMultiSensorLinkageBeanList(deviceBean.getDeviceID(), channelIndex, deviceMode, 1));
        multiSensorInteractItem = rootView.findViewById(R.id.setting_multi_sensor_interact_item);
        ViewUtils.setViewsVisibility(deviceBean.isPanoramaCloseupDevice() && channelIndex == -1 && fishEyeLinkageBean != null && online ? View.VISIBLE : View.GONE, new View[]{multiSensorInteractItem});
        ViewUtils.setViewsEnabled(mControlParent.isSettingEnabled(42), new View[]{multiSensorInteractItem});
        multiSensorInteractItem.setOnClickListener(this);
        multiSensorInteractRightTv = rootView.findViewById(R.id.setting_multi_sensor_interact_item_right_tv);
        ViewUtils.setText(multiSensorInteractRightTv, getString((fishEyeLinkageBean != null && fishEyeLinkageBean.isEnabled()) ? R.string.setting_opened : R.string.setting_closed));
        ViewUtils.setViewsVisibility(!mControlParent.isSettingEnabled(42) ? View.VISIBLE : View.GONE, new View[]{rootView.findViewById(R.id.setting_multi_sensor_interact_item_disable_layer_view)});
    }

    /**
     * Called only from handleWifiInfoEvent after the asynchronous read, so it must re-evaluate the
     * network header that initView already computed. Network type 1 on a non-doorbell device shows
     * the SSID and a signal icon chosen from the RSSI; anything else hides the row.
     */
    private void initWifiItem(View rootView) {
        wifiItem = rootView.findViewById(R.id.setting_wifi_item);
        if (wifiConnectionInfo.getNetworkType() == 1 && online && !deviceBean.isDoorBell()) {
            wifiItem.setRightText(wifiConnectionInfo.getSsid().isEmpty() ? "" : wifiConnectionInfo.getSsid()).setRightIcon(getWifiIconRes(wifiConnectionInfo.getRssi())).setVisibility(View.VISIBLE);
        } else {
            wifiItem.setVisibility(View.GONE);
        }
        updateNetworkGroupVisibility();
    }

    /**
     * The reset row is only reachable in mode 2 and only while online; its tap goes through
     * showResetDialog first.
     */
    private void initResetItem(View rootView) {
        resetItem = rootView.findViewById(R.id.setting_reset_item);
        if (online) {
            resetItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            resetItem.setVisibility(View.GONE);
        }
    }

    private void initAudioCommandItem(View rootView) {
        audioCommandItem = rootView.findViewById(R.id.setting_audio_command_item);
        if (deviceBean.isSupportAudioCommand() && online) {
            audioCommandItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(47))
                    .setRightText(getString(deviceBean.isAudioCommandEnable() ? R.string.setting_opened : R.string.setting_closed))
                    .setVisibility(View.VISIBLE);
        } else {
            audioCommandItem.setVisibility(View.GONE);
        }
    }

    /**
     * Visible only while online; used by the short type-5 build and by the general build for type
     * 5.
     */
    private void initPowerSupplyItem(View rootView) {
        powerSupplyTimeItem = rootView.findViewById(R.id.setting_power_supply_time_item);
        powerSupplyTimeItem.setOnItemViewClickListener(this).setVisibility(online ? View.VISIBLE : View.GONE);
    }

    /**
     * The open/closed text comes from the cached passenger-flow setting for this device and mode,
     * not from the device bean.
     */
    private void initPassengerFlowItem(View rootView) {
        passengerFlowItem = rootView.findViewById(R.id.setting_passenger_flow_item);
        if (deviceBean.isSupportPassengerStatistics() && online) {
            passengerFlowItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(15))
                    .setRightText(getString(appContext.devGetPassengerFlowSetting(deviceBean.getDeviceID(), deviceMode).isEnabled() ? R.string.setting_open_state : R.string.setting_close_state))
                    .setVisibility(View.VISIBLE);
        } else {
            passengerFlowItem.setVisibility(View.GONE);
        }
    }

    /**
     * The switch mirrors the bean's heat-map flag; toggleHeatMap sends the inverse and
     * handleHeatMapEvent sets the switch from the refreshed bean.
     */
    private void initHeatMapItem(View rootView) {
        heatMapItem = rootView.findViewById(R.id.setting_heat_map_item);
        if (deviceBean.isSupportHeatMap() && online) {
            heatMapItem.setOnItemViewClickListener(this)
                    .updateSwitchStatus(deviceBean.isHeatMapEnabled())
                    .setItemEnabled(mControlParent.isSettingEnabled(16))
                    .setVisibility(View.VISIBLE);
        } else {
            heatMapItem.setVisibility(View.GONE);
        }
    }

    private void initGreeterItem(View rootView) {
        greeterItem = rootView.findViewById(R.id.setting_greeter_item);
        if (deviceBean.isSupportGreeter() && online) {
            greeterItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(18))
                    .setRightText(getString(deviceBean.isGreeterEnable() ? R.string.setting_opened : R.string.setting_closed))
                    .setVisibility(View.VISIBLE);
        } else {
            greeterItem.setVisibility(View.GONE);
        }
    }

    private void initWeatherItem(View rootView) {
        weatherItem = rootView.findViewById(R.id.setting_weather_item);
        if (deviceBean.isSupportWeather() && online) {
            weatherItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(45))
                    .setRightText(getString(deviceBean.isWeatherEnable() ? R.string.setting_opened : R.string.setting_closed))
                    .setVisibility(View.VISIBLE);
        } else {
            weatherItem.setVisibility(View.GONE);
        }
    }

    /**
     * The video-info row has no capability check and is shown whenever the device is online; its
     * tap opens setting page 49.
     */
    private void initVideoInfoItem(View rootView) {
        SettingItemView videoInfoItem = rootView.findViewById(R.id.setting_video_info_item);
        if (online) {
            videoInfoItem.setOnItemViewClickListener(this)
                    .setTitle(getString(R.string.setting_video_info_main_title))
                    .setVisibility(View.VISIBLE);
        } else {
            videoInfoItem.setVisibility(View.GONE);
        }
    }

    private void initVideoMsgItem(View rootView) {
        videoMsgItem = rootView.findViewById(R.id.setting_video_msg_item);
        if (deviceBean.isSupportVideoMsg() && online) {
            videoMsgItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(17))
                    .setRightText(getString(deviceBean.isVideoMsgEnable() ? R.string.setting_open_state : R.string.setting_close_state))
                    .setVisibility(View.VISIBLE);
        } else {
            videoMsgItem.setVisibility(View.GONE);
        }
    }

    /**
     * Counts the enabled clock plans to build the right text. Example: three plans with two
     * enabled shows the formatted count 2; none enabled shows the closed text.
     */
    private void initVoiceAlarmItem(View rootView) {
        voiceAlarmItem = rootView.findViewById(R.id.setting_voice_alarm_item);
        if (deviceBean.isSupportVoiceAlarm() && online) {
            ArrayList<AudioAlarmClockPlanBean> planBeanList = appContext.devGetAudioAlarmClockPlanList(deviceBean.getDeviceID(), deviceBean.getChannelID(), deviceMode);
            int alarmSize = 0;
            for (int i = 0; i < planBeanList.size(); i++) {
                AudioAlarmClockPlanBean audioAlarmClockPlanBean = planBeanList.get(i);
                if (audioAlarmClockPlanBean.isEnabled()) {
                    alarmSize += 1;
                }
            }
            voiceAlarmItem.setOnItemViewClickListener(this)
                    .setItemEnabled(mControlParent.isSettingEnabled(46))
                    .setRightText(alarmSize == 0 ? getString(R.string.setting_closed) : getString(R.string.setting_voice_alarm_alarm_num, alarmSize))
                    .setVisibility(View.VISIBLE);
        } else {
            voiceAlarmItem.setVisibility(View.GONE);
        }
    }

    /**
     * Returns without touching the row when no flow card info is cached, so the row keeps its
     * earlier state. For a card where isTPCard is true, FlowCardInfoViewModel turns the
     * remaining-flow status into a Pair whose first value is the colour and second the text.
     */
    private void initFlowCardItem(View rootView) {
        FlowCardInfoBean flowCardBean = appContext.cloudGetFlowCardInfo(deviceBean.getCloudDeviceID());
        if (flowCardBean == null) {
            return;
        }
        flowCardItem = rootView.findViewById(R.id.setting_flow_card);
        flowCardItem.setOnItemViewClickListener(this);
        if (flowCardBean.isTPCard()) {
            flowCardItem.setVisibility(View.VISIBLE);
            Pair<Integer, String> colorAndText = FlowCardInfoViewModel.formatRemainText(rootView.getContext(), FlowCardInfoViewModel.getRemainFlowStatus(flowCardBean));
            flowCardItem.setRightText(colorAndText.getSecond(), colorAndText.getFirst().intValue());
        } else {
            flowCardItem.setVisibility(View.GONE);
        }
        updateNetworkGroupVisibility();
    }

    /**
     * Visible only in mode 0 with cloud storage support. The status text comes from the cached
     * service info for this channel, with channel -1 sent as 0.
     */
    private void initCloudStorageItem(View rootView) {
        CloudStorageServiceInfo info = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex);
        cloudStorageItem = rootView.findViewById(R.id.setting_cloud_storage_item);

        cloudStorageItem.setRightText("")
                .setOnItemViewClickListener(this)
                .setVisibility((!deviceBean.isSupportCloudStorage()) ||
                        (deviceMode != 0) ? View.GONE : View.VISIBLE);
        updateCloudStorageStatus(info);
    }

    /**
     * Clears the value text and its background first so a trial badge from an earlier state does
     * not linger, then stops if the service info has not been fetched yet.
     */
    private void updateCloudStorageStatus(CloudStorageServiceInfo info) {
        cloudStorageItem.setValueTextSize(16)
                .setValueTextWithBackground("", getResources().getColor(R.color.black_60), 0, 0, null);
        if (!info.hasGetInfo()) {
            return;
        }
        // State 0 shows a rounded trial badge. States 1 and 2 switch to a red days-left text once
        // remainDay is 7 or less: remainDay 8 shows the in-use or paused text, 7 shows the
        // countdown. State 1 picks its in-use text by origin 0 or other; states 3 and 5 have fixed
        // texts, and any other state leaves the cleared value.
        switch (info.getState()) {
            case 0:
                GradientDrawable iconBackground = DisplayUtils.createRoundRectDrawable(DisplayUtils.dpToPx(12, getActivity()),
                        getResources().getColor(R.color.devicelist_listitem_more_cloud_free_trial_bg_color));

                cloudStorageItem.setValueTextWithBackground(getString(R.string.service_meal_try_tip),
                        getResources().getColor(R.color.white),
                        DisplayUtils.dpToPx(12, getActivity()),
                        DisplayUtils.dpToPx(4, getActivity()),
                        iconBackground)
                        .setValueTextSize(13);
                break;
            case 1:
                if (info.getRemainDay() > 7L) {
                    if (info.getOrigin() == 0) {
                        cloudStorageItem.setRightText(getString(R.string.cloud_storage_state_probation_in_using),
                                getResources().getColor(R.color.black_60));
                    } else {
                        cloudStorageItem.setRightText(getString(R.string.cloud_storage_state_paid_in_using),
                                getResources().getColor(R.color.black_60));
                    }
                } else {
                    cloudStorageItem.setRightText(String.format(getString(R.string.cloud_storage_state_remain_n_days_format),
                            info.getRemainDay()), getResources().getColor(R.color.red));
                }
                break;
            case 2:
                if (info.getRemainDay() > 7L) {
                    cloudStorageItem.setRightText(getString(R.string.cloud_storage_state_paused),
                            getResources().getColor(R.color.red));
                } else {
                    cloudStorageItem.setRightText(String.format(getString(R.string.cloud_storage_state_remain_n_days_format),
                            info.getRemainDay()), getResources().getColor(R.color.red));
                }
                break;
            case 3:
                cloudStorageItem.setRightText(getString(R.string.cloud_storage_state_expired),
                        getResources().getColor(R.color.red));
                break;
            case 5:
                cloudStorageItem.setRightText(getString(R.string.cloud_storage_state_unpaid),
                        getResources().getColor(R.color.black_60));
                break;
            default:
                break;
        }
    }

    /**
     * On channel pages the button is made INVISIBLE rather than GONE, so it keeps its space. In
     * mode 2 it becomes the exit button and is shown only while online; onDeleteDeviceClick uses
     * the same mode test to pick which dialog to open.
     */
    private void initDeleteDeviceBtn(View rootView) {
        deleteDeviceBtn = rootView.findViewById(R.id.delete_device_btn);
        deleteDeviceBtn.setVisibility(View.VISIBLE);
        if (channelIndex != -1) {
            deleteDeviceBtn.setVisibility(View.INVISIBLE);
        } else if (deviceMode != 2) {
            deleteDeviceBtn.setText(getString(R.string.setting_delete_device));
            deleteDeviceBtn.setTag(getString(R.string.operands_delete_device));
            deleteDeviceBtn.setTextColor(getResources().getColor(R.color.delete_device_text_color));
            deleteDeviceBtn.setVisibility(View.VISIBLE);
        } else {
            deleteDeviceBtn.setText(getString(R.string.setting_logout_wifi_direct_mode));
            deleteDeviceBtn.setTag(getString(R.string.operands_exit_direct));
            deleteDeviceBtn.setTextColor(getResources().getColor(R.color.black_87));
            deleteDeviceBtn.setVisibility(deviceBean.isOnline() ? View.VISIBLE : View.GONE);
        }

        deleteDeviceBtn.setOnClickListener(this);
    }

    /**
     * Device page: hidden unless the device is shared and not multi-sensor. Channel page: follows
     * the channel's own sharing flag. Only the visible case registers the click listener.
     */
    private void initCancelShareBtn(View rootView) {
        cancelShareBtn = rootView.findViewById(R.id.cancel_share_btn);
        if (channelIndex < 0 && (!deviceBean.isSharing() || deviceBean.isSupportMultiSensor())) {
            cancelShareBtn.setVisibility(View.GONE);
        } else if ((channelIndex >= 0) && (!deviceBean.getChannelBeanByID(channelIndex).isSharing())) {
            cancelShareBtn.setVisibility(View.GONE);
        } else {
            cancelShareBtn.setVisibility(View.VISIBLE);
            cancelShareBtn.setOnClickListener(this);
        }
    }

    private void initAboutDeviceItem(View rootView) {
        aboutDeviceItem = rootView.findViewById(R.id.setting_about_device_item);
        if (deviceBean.getSubType() == 4) {
            aboutDeviceItem.setTitle(getString(R.string.setting_about_doorbell_recorder));
        }
        aboutDeviceItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
    }

    /**
     * For subtype 3 being online is enough; other devices also need to be unbound. notBinded is
     * computed from the bean held on entry, before the refresh on the next lines.
     */
    private void initBindToAccountBtn(View rootView) {
        boolean notBinded;
        if (deviceBean.getSubType() == 3) {
            notBinded = deviceBean.isOnline();
        } else {
            notBinded = deviceBean.isOnline() && !deviceBean.isBind();
        }
        deviceBean = mControlParent.refreshDevice();
        bindToAccountBtn = rootView.findViewById(R.id.bind_to_account_btn);
        bindToAccountBtn.setVisibility(notBinded ? View.VISIBLE : View.GONE);
        bindToAccountBtn.setText(getString(R.string.device_setting_bind_to_account));
        bindToAccountBtn.setOnClickListener(this);
    }

    /**
     * Hidden when the type list is empty, which is always the case offline, or for subtype 4.
     * Otherwise a four-column grid shows at most eight types, two rows, with a more link, unless
     * the user already expanded it. Example: eleven types collapsed shows the first eight and the
     * link; after a tap all eleven show.
     */
    private void initDetectionList(View view) {
        detectionListMoreLayout = rootView.findViewById(R.id.detection_list_more_layout);
        detectionListMoreTv = rootView.findViewById(R.id.detection_list_more_tv);
        detectionListMoreTv.setOnClickListener(this);

        List<Integer> detectionList = getDetectionTypeList();
        RecyclerView recyclerView = view.findViewById(R.id.detection_list_rv);
        View titleLayout = view.findViewById(R.id.setting_intelligent_detection_linearLayout);
        if (detectionList.isEmpty() || deviceBean.getSubType() == 4) {
            titleLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            detectionListMoreLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            detectionListMoreLayout.setVisibility(View.GONE);
            detectionAdapter = new DetectionAdapter(getActivity(), R.layout.listitem_ipcsetting_detection);
            recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
            recyclerView.setAdapter(detectionAdapter);
            if (detectionList.size() > 8) {
                if (detectionListExpanded) {
                    //点击展开更多后，一直展开
                    detectionAdapter.setData(detectionList);
                } else {
                    detectionListExpanded = false;
                    detectionListMoreLayout.setVisibility(View.VISIBLE);
                    detectionAdapter.setData(detectionList.subList(0, 8));
                }
            } else {
                detectionAdapter.setData(detectionList);
            }
        }
    }

    /**
     * Channel-page version of the fix-password row: shows whether the channel has a password and
     * drives the safety section header, which initDevicePwdItems handles on device pages. The
     * channel must be active, online and our own device.
     */
    private void initFixPwdItem(View view) {
        fixDevicePwdItem = rootView.findViewById(R.id.setting_fix_device_pwd_item);
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
        if (channelBean != null && channelBean.isActive() && channelBean.isOnline() && channelBean.isOurOwnDevice()) {
            String value = channelBean.isHasPwd() ? getString(R.string.camera_display_dev_pwd_yes) : getString(R.string.nvr_detect_chn_security_unencrypted);
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(View.VISIBLE);
            fixDevicePwdItem.setVisibility(View.VISIBLE);
            fixDevicePwdItem.setOnItemViewClickListener(this).setItemEnabled(true).setTitleAndValue(getString(R.string.camera_display_dev_pwd), value, 0);
        } else {
            fixDevicePwdItem.setVisibility(View.GONE);
            rootView.findViewById(R.id.device_safety_linearLayout).setVisibility(View.GONE);
        }
    }

    /**
     * The row shows while online with plugin upgrade support. The badge appears when any plugin
     * returned by devGetAIPlug reports a new version; once set the flag stays true for the rest of
     * the loop.
     */
    private void initAIPlugItem(View rootView) {
        plugItem = rootView.findViewById(R.id.setting_plug_item);
        plugItem.setOnItemViewClickListener(this);
        plugItem.setVisibility(deviceBean.isOnline() && deviceBean.isSupportAIPlugUpgrade() ? View.VISIBLE : View.GONE);

        // 任一插件有新版本时显示红点
        boolean isReddot = false;
        for (AIPlugBean bean : appContext.devGetAIPlug(deviceBean.getDeviceID(), deviceMode)) {
            if (isReddot || bean.getMNewVersion()) {
                isReddot = true;
            }
        }
        plugItem.setBadgeVisible(isReddot)
                .setBadgeResource(R.drawable.device_setting_badge_view);
    }

    /**
     * Uses the device's push capability but the channel's own push status and plan. The time row
     * appears only while push is on and shows start, end and weekdays for an enabled plan,
     * otherwise the 24-hour text. This also rewrites the shared message group title and is called
     * again by handleChannelMsgPushEvent after a toggle.
     */
    private void initChannelMsgPushItems(View rootView) {
        channelMsgPushItem = rootView.findViewById(R.id.setting_channel_msg_push_item);
        channelMsgPushTimeItem = rootView.findViewById(R.id.setting_channel_msg_push_time_item);
        boolean supportMessagePush = deviceBean.isSupportMessagePush();
        if (IPCApplication.INSTANCE.getAppContext().appIsLogin() && deviceMode == 0 && supportMessagePush && online) {
            ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
            channelMsgPushItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(6))
                    .updateSwitchStatus(channelBean.getChannelMessagePushStatus())
                    .setVisibility(View.VISIBLE);
            if (channelBean.getChannelMessagePushStatus()) {
                channelMsgPushTimeItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(6))
                        .setRightText(channelBean.getChannelMsgPushPlan().isPlanEnable() ? getString(R.string.device_motion_detect_active_time_period, channelBean.getChannelMsgPushPlan().getStartTimeString(getActivity()), channelBean.getChannelMsgPushPlan().getEndTimeString(getActivity()),
                                channelBean.getChannelMsgPushPlan().getWeekdaysString(getActivity())) : getString(R.string.setting_msg_notification_24h))
                        .setVisibility(View.VISIBLE);
            } else {
                channelMsgPushTimeItem.setVisibility(View.GONE);
            }
        } else {
            channelMsgPushItem.setVisibility(View.GONE);
            channelMsgPushTimeItem.setVisibility(View.GONE);
        }
        if (channelMsgPushItem.getVisibility() == View.VISIBLE) {
            ((TextView) rootView.findViewById(R.id.setting_msg_alarmm_group_tv)).setText(R.string.setting_channel_msg_push);
            rootView.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.VISIBLE);
        } else {
            rootView.findViewById(R.id.setting_msg_alarm_group).setVisibility(View.GONE);
        }
    }

    /**
     * Shown for target or sound tracking support; the subtitle is the mode text built by
     * SettingTargetTrackFragment with the given separator.
     */
    private void initTargetTraceItem(View rootView) {
        targetTraceItem = rootView.findViewById(R.id.setting_target_trace_item);
        if (deviceBean.isSupportTargetTrack() || deviceBean.isSupportSoundTrack()) {
            targetTraceItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(43))
                    .setSubTitle(SettingTargetTrackFragment.getTrackModeText(deviceBean, getString(R.string.setting_alarm_day_repeat_separate))).setVisibility(View.VISIBLE);
        } else {
            targetTraceItem.setVisibility(View.GONE);
        }
    }

    private void initBlueToothItem(View rootView) {
        blueToothItem = rootView.findViewById(R.id.setting_blue_tooth_item);
        if (deviceBean.isSupportBlueTooth() && online) {
            blueToothItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(50))
                    .setRightText(getString(deviceBean.isBlueToothEnable() ? R.string.setting_opened : R.string.setting_closed)).setVisibility(View.VISIBLE);
        } else {
            blueToothItem.setVisibility(View.GONE);
        }
    }

    private void initBroadcastAssistantItem(View rootView) {
        broadcastAssistantItem = rootView.findViewById(R.id.setting_broadcast_assistant_item);
        if (deviceBean.isSupportBroadcastAssistant() && online) {
            broadcastAssistantItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(49))
                    .setRightText(getString(deviceBean.isBroadcastAssistantEnable() ? R.string.setting_opened : R.string.setting_closed)).setVisibility(View.VISIBLE);
        } else {
            broadcastAssistantItem.setVisibility(View.GONE);
        }
    }

    private void initDlnaItem(View rootView) {
        dlnaItem = rootView.findViewById(R.id.setting_dlna_item);
        if (deviceBean.isSupportDLNA() && online) {
            dlnaItem.setOnItemViewClickListener(this).setItemEnabled(mControlParent.isSettingEnabled(51))
                    .setRightText(getString(deviceBean.isDLNAEnable() ? R.string.setting_opened : R.string.setting_closed)).setVisibility(View.VISIBLE);
        } else {
            dlnaItem.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the detection type code from getDetectionTypeList and the host's snapshot URI to the
     * modify screen under the keys it reads, with argument 15.
     */
    private void openDetectionSetting(int detectionType) {
        Bundle bundle = new Bundle();
        bundle.putInt("setting_detection_type", detectionType);
        bundle.putString("setting_snapshot_uri", mControlParent.getSnapshotUri());
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                deviceMode, 15, bundle);
    }

    /**
     * Builds the drawable name from the number, for example 3 looks up device_add_wifi3;
     * Resources.getIdentifier returns 0 when no drawable of that name exists.
     */
    public @DrawableRes
    int getWifiIconRes(int rssi) {
        return mControlParent.getResources().getIdentifier("device_add_wifi" + rssi, "drawable", mControlParent.getPackageName());
    }

    private void openDeviceWifiSetting() {
        openSettingPage(11);
    }

    /**
     * On a type-1 channel page the channel's device model is reloaded first, and
     * handleReloadModelEvent opens the about page once the response arrives, whatever its result;
     * otherwise the page opens at once.
     */
    private void openAboutDevice() {
        if (deviceBean.getType() == 1 && channelIndex != -1) {
            reloadModelReqId = appContext.devReqReloadNVRChannelDeviceModel(deviceBean.getDeviceID(), deviceMode, channelIndex);
            showLoading("");
        } else {
            openSettingPage(12);
        }
    }

    private void openOfflineAlarm() {
        openSettingPage(47);
    }

    /**
     * An NVR channel page opens the channel password screen; every other case opens the device
     * password screen in AccountModifyActivity.
     */
    private void openFixDevicePwd() {
        if (deviceBean.isNVR() && channelIndex != -1) {
            NVRChannelModifyPwdActivity.start(this, mControlParent, deviceBean.getDeviceID(), deviceMode, channelIndex);
        } else {
            AccountModifyActivity.startModifyDevice(mControlParent, true, deviceBean.getDeviceID(),
                    deviceMode, channelIndex);
        }
    }

    /**
     * Button 2 sends the cancel request and then dismisses; button 1 only dismisses.
     */
    private void showCancelShareDialog() {
        TipsDialog.newInstance(getString(R.string.setting_cancel_share),
                getString(R.string.setting_cancel_share_tips),
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_cancel_share),
                        R.color.cancel_share_confirm_text_color).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                switch (id) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        cancelShare();
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * A positive id means the request was queued and handleCancelShareEvent will close the loading
     * view; otherwise the returned id itself is turned into an error message. Channel -1 is sent
     * as 0.
     */
    private void cancelShare() {
        cancelShareReqId = appContext.shareReqCancelShareInfoByDevice(true, deviceBean.getDeviceID(), channelIndex < 0 ? 0 : channelIndex);
        if (cancelShareReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(cancelShareReqId));
        }
    }

    /**
     * A type-1 channel page binds through CameraDisplayBindChannelActivity; other pages confirm
     * first and then re-add the device to the account.
     */
    private void onBindToAccountClick() {
        if (channelIndex != -1 && deviceBean.getType() == 1) {
            CameraDisplayBindChannelActivity.start(this, deviceBean.getDeviceID(), deviceMode, channelIndex);
        } else {
            showBindToAccountDialog();
        }
    }

    private void openDoorBellSetting() {
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                deviceMode, 51, new Bundle());
    }

    private void showBindToAccountDialog() {
        TipsDialog.newInstance(getString(R.string.device_setting_sure_to_bind),
                "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                switch (id) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        requestAddDevice();
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Preview looks up the device bound under the channel, indexing getChannelList by
     * channelIndex, in mode 0 and opens the preview screen for its device and channel ids; close
     * only dismisses.
     */
    private void showBindSuccessDialog() {
        final CameraDisplayBindSuccessDialog dialog = new CameraDisplayBindSuccessDialog();
        dialog.setOnBindSuccessListener(new CameraDisplayBindSuccessDialog.OnBindSuccessListener() {
            @Override
            public void onPreview() {
                DeviceBean channelDevice = appContext
                        .devGetDeviceBeanById(((ChannelBean) deviceBean
                                .getChannelList()
                                .get(channelIndex))
                                .getDeviceIdUnderChannel(), 0);
                VideoConfigureBean videoConfigureBean = new VideoConfigureBean();
                PreviewActivity.startFromFragment(
                        IPCSettingFragment.this,
                        new long[]{channelDevice.getDeviceID()},
                        new int[]{channelDevice.getChannelID()},
                        0, 0, videoConfigureBean);
                dialog.dismiss();
            }

            @Override
            public void onClose() {
                dialog.dismiss();
            }
        }).setDimAmount(0.3F)
                .setShowBottom(true)
                .show(((BaseActivity) getActivity()).getSupportFragmentManager());
    }

    /**
     * Tries the default admin name with an empty password; handleDefaultAuthEvent decides which
     * password screen follows from the result.
     */
    private void authenticateOldDevicePwd() {
        defaultAuthReqId = appContext.devReqAuthenticate(deviceBean.getDeviceID(),
                deviceMode, getString(R.string.default_admin), "");
        if (defaultAuthReqId > 0) {
            showLoading(null);
        }
    }

    /**
     * Runs after a channel was deleted. It re-sends the device's current hide-inactive flag
     * through a RequestTask whose callback shows loading when the request starts; on success it
     * reopens the overview when its sActive flag is set, otherwise it returns result 1 with the
     * delete flag and closes the host. Failure shows the message from the event.
     */
    private void hideInactiveChannelsAndFinish() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {

            @Override
            public void onRequest(int id) {
                showLoading(null);
            }

            @Override
            public void onSuccess(BaseEvent msg) {
                dismissLoading();
                if (NVROverviewActivity.sActive) {
                    NVROverviewActivity.startAfterAddChannel(getActivity(), true, -1);
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("setting_delete_success", true);
                    mControlParent.setResult(1, intent);
                    mControlParent.finish();
                }
            }

            @Override
            public void onFailure(BaseEvent msg) {
                dismissLoading();
                showToast(msg.errorMsg);
            }
        });
        requestTask.execute(appContext.devReqSetIsHideInactiveChannels(deviceBean.getDeviceID(), deviceMode, deviceBean.isHideInactiveChannels()));
    }

    /**
     * Same queue-or-toast pattern as cancelShare; handleWifiDirectExitEvent handles the response.
     */
    private void exitWifiDirect() {
        exitDirectReqId = appContext.devReqExitWiFiDirectMode(
                deviceBean.getDeviceID(), deviceMode);
        if (exitDirectReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(exitDirectReqId));
        }
    }

    /**
     * Mode 2 turns the button into an exit action, matching the label set in initDeleteDeviceBtn;
     * all other modes delete the device.
     */
    private void onDeleteDeviceClick() {
        if (deviceMode != 2) {
            // 删除设备
            showDeleteDeviceDialog();
        } else {
            // 退出极简直联
            showExitDirectDialog();
        }
    }

    /**
     * Sends the inverse of the bean's current heat-map flag; handleHeatMapEvent re-reads the bean
     * and sets the switch.
     */
    private void toggleHeatMap() {
        heatMapReqId = appContext.devReqSetHeatMapSwitchStatus(
                deviceBean.getDeviceID(), deviceMode, !deviceBean.isHeatMapEnabled());
        if (heatMapReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(heatMapReqId));
        }
    }

    /**
     * Turning encryption on is requested straight after the confirmation. Turning it off first
     * asks for the password in showClosePwdDialog, and handleClosePwdAuthEvent sends the
     * switch-off request only after authentication passes.
     */
    private void showMediaEncryptDialog() {
        String title = deviceBean.getMediaEncryptStatus() ? getString(R.string.setting_device_pwd_close_content) : getString(R.string.setting_device_pwd_open_content);
        String confirmText = deviceBean.getMediaEncryptStatus() ? getString(R.string.common_close) : getString(R.string.common_open);
        final TipsDialog dialog = TipsDialog.newInstance(title, null, true, false);
        dialog.addButton(1, getString(R.string.common_cancel))
                .addButton(2, confirmText).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog tipsDialog) {
                dialog.dismiss();
                if (id == 2) {
                    if (deviceBean.getMediaEncryptStatus()) {
                        //密码已经开启则进入验证密码关闭流程
                        showClosePwdDialog();
                    } else {
                        mediaEncryptReqId = appContext.devReqSetMediaEncryptSwitch(deviceBean.getDeviceID(), deviceMode, true);
                        if (mediaEncryptReqId > 0) {
                            showLoading(null);
                        }
                    }
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Authenticates with the default admin name and the typed password. The dialog is dismissed
     * only if the request was queued, so a failed queue leaves it open for another try.
     */
    private void showClosePwdDialog() {
        CommonWithPicEditTextDialog.newInstance(getString(R.string.setting_device_pwd_close), true, false, 4)
                .setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        closePwdAuthReqId = appContext.devReqAuthenticate(deviceBean.getDeviceID(), deviceMode, getResources().getString(R.string.default_admin), dialog.getEditTextCombine().getText().toString());
                        if (closePwdAuthReqId > 0) {
                            showLoading(null);
                            dialog.dismiss();
                        }
                    }
                }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Sends the inverse of the channel's push status; here only a negative id counts as a failure
     * to queue.
     */
    private void toggleChannelMsgPush() {
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
        msgPushReqId = appContext.devReqSetMessagePush(deviceBean.getDeviceID(), !channelBean.getChannelMessagePushStatus(), deviceMode, channelIndex);
        if (msgPushReqId < 0) {
            showToast(appContext.getErrorMessage(msgPushReqId));
        } else {
            showLoading(null);
        }
    }

    private void openMsgPush() {
        openSettingPage(2);
    }

    /**
     * Passes the channel and the channel-push page type so the shared time-plan screen edits the
     * channel push plan.
     */
    private void openChannelMsgPushTime() {
        Bundle extras = new Bundle();
        extras.putInt("setting_channel_msg_push_selected_channel", channelIndex);
        extras.putInt("setting_page_type", SettingAlarmTimePlanFragment.PAGE_TYPE_CHANNEL_MSG_PUSH);
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                deviceMode, 201, extras);
    }

    private void openIpcAlarm() {
        openSettingPage(4);
    }

    /**
     * Sends the inverse of the local ring flag to the cloud, with channel -1 sent as 0; the flag
     * itself only changes in handleRingEvent.
     */
    private void toggleRingAlarm() {
        ringAlarmReqId = appContext.cloudReqModifyRingAlarmConfig(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex, !ringAlarmEnabled);
        if (ringAlarmReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(ringAlarmReqId));
        }
    }

    /**
     * Sends the inverse of the channel's hidden flag; handleHideChannelEvent reads the result back
     * from the refreshed bean.
     */
    private void toggleHideChannel() {
        hideChannelReqId = appContext.devReqSetIsHideChannel(deviceBean.getDeviceID(), deviceMode, channelIndex, !deviceBean.getChannelBeanByID(channelIndex).isHidden());
        if (hideChannelReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(hideChannelReqId));
        }
    }

    /**
     * A missing storageInfo or statuses 0, 5 and 8, the ones updateStorageStatus shows as no card,
     * lead to the shop tip; any other status opens the storage screen.
     */
    private void openSdCardStatusOrSetting() {
        if (null != storageInfo && storageInfo.getStatus() != 0 && storageInfo.getStatus() != 5 && storageInfo.getStatus() != 8) {
            DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                    deviceMode, 7, new Bundle());
            return;
        }
        showSdCardGoShopTips();
    }

    /**
     * Hands the storage and recording enable flags from the host to the record settings screen so
     * it can grey out what the host has disabled.
     */
    private void openSdCardRecordSetting() {
        Bundle extras = new Bundle();
        extras.putBoolean("setting_sdcard_enable_status", mControlParent.isSettingEnabled(2));
        extras.putBoolean("setting_sdcard_record_enable_status", mControlParent.isSettingEnabled(14));
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                deviceMode, 26, extras);
    }

    /**
     * Re-adds the device to the account using its stored address, port and credentials;
     * handleAddDeviceEvent handles the response.
     */
    private void requestAddDevice() {
        addDeviceReqId = appContext.devReqAddDevice(deviceBean.getIP(), deviceBean.getHttpPort(), deviceBean.getUserName(), deviceBean.getPassword(), deviceBean.getDeviceID(), deviceBean.getType(), 0, 0);
        if (addDeviceReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(addDeviceReqId));
        }
    }

    /**
     * 退出直联
     */
    private void showExitDirectDialog() {
        TipsDialog.newInstance(getString(R.string.setting_logout_wifi_direct_mode_warning),
                "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm)).setOnClickListener(new TipsDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                switch (id) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        exitWifiDirect();
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Runs without a confirmation dialog; on success handleDelChannelEvent re-sends the
     * hide-inactive setting and then leaves the page.
     */
    private void deleteChannelFromNvr() {
        delChannelReqId = appContext.devReqDisplayDelChannel(deviceBean.getDeviceID(), deviceMode, channelIndex);
        if (delChannelReqId < 0) {
            showToast(appContext.getErrorMessage(delChannelReqId));
        } else {
            showLoading(null);
        }
    }

    /**
     * Mode 1 asks a plain question. Otherwise a cloud or paid-share state other than 0 or 3 counts
     * as an active service and switches the message to the service warning; without one the
     * message names the device alias. Example: cloud state 1 gives the warning, cloud state 3 with
     * no share support gives the alias message.
     */
    private void showDeleteDeviceDialog() {
        String titleText;
        String messageText;
        if (deviceMode == 1) {
            titleText = getString(R.string.setting_sure_to_delete_local_device);
            messageText = "";
        } else {
            titleText = getString(R.string.setting_delete_device);
            boolean hasCloud = false;
            boolean hasPaidShare = false;
            if (deviceBean.isSupportCloudStorage()) {
                int state = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex).getState();
                hasCloud = state != 0 && state != 3;
            }
            if (deviceBean.isSupportShare()) {
                int state = appContext.paidShareGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex).getState();
                hasPaidShare = state != 0 && state != 3;
            }
            if (!hasCloud && !hasPaidShare) {
                messageText = String.format(getString(R.string.setting_sure_to_delete_online_device), deviceBean.getAlias());
            } else {
                messageText = getString(R.string.setting_sure_to_delete_online_cloud_storage_service);
            }
        }

        TipsDialog.newInstance(titleText,
                messageText,
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_delete), R.color.red).setOnClickListener(new TipsDialog.OnButtonClickListener() {

            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                switch (id) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        removeDevice();
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Also used by the retry button of the failure dialog in handleResetEvent, so a retry sends a
     * fresh request and replaces resetReqId.
     */
    private void resetDevice() {
        resetReqId = appContext.devReqReset(deviceBean.getDeviceID(), deviceMode);
        if (resetReqId > 0) {
            showLoading("");
        } else {
            showToast(appContext.getErrorMessage(resetReqId));
        }
    }

    private void openPowerSupplySetting() {
        openSettingPage(48);
    }

    private void openWeatherSetting() {
        openSettingPage(37);
    }

    private void openGreeterSetting() {
        openSettingPage(24);
    }

    private void openVideoMsgSetting() {
        openSettingPage(23);
    }

    private void openVoiceAlarmSetting() {
        openSettingPage(41);
    }

    private void openPassengerFlowSetting() {
        openSettingPage(16);
    }

    private void openFaceAlbumSetting() {
        openFaceAlbumSettingWithType(0);
    }

    /**
     * The album type decides which album the modify screen opens: 0 from the people-visit row, 1
     * or 2 from face comparison.
     */
    private void openFaceAlbumSettingWithType(int type) {
        Bundle extras = new Bundle();
        extras.putInt("setting_face_album_type", type);
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), channelIndex,
                deviceMode, 27, extras);
    }

    /**
     * Alarm source 0 opens album type 1, any other source type 2.
     */
    private void openFaceCompare() {
        if (deviceBean.getFaceComparisonAlarmSource() == 0) {
            openFaceAlbumSettingWithType(1);
        } else {
            openFaceAlbumSettingWithType(2);
        }
    }

    private void openTargetTraceSetting() {
        openSettingPage(36);
    }

    private void openFirmwareUpgrade() {
        openSettingPage(14);
    }

    private void openDeviceControl() {
        openSettingPage(8);
    }

    private void openCloudStorage() {
        CloudServiceActivity.startForFragment(getActivity(), this, deviceBean.getDeviceID(), channelIndex, false);
    }

    private void openRecordPlanSetting() {
        DeviceSettingModifyActivity.start(mControlParent, this, deviceBean.getDeviceID(),
                channelIndex, deviceMode, 46, new Bundle());
    }

    private void openRebootSetting() {
        openSettingPage(13);
    }

    private void openAudioCommand() {
        openSettingPage(45);
    }

    private void openAIPlugUpgrade() {
        SettingAIPlugUpgradeActivity.Companion.start(this, deviceBean.getDeviceID(), deviceMode);
    }

    /**
     * Button 2 asks the host for a third-party shop link only when the host is a BaseActivity;
     * otherwise the dialog just closes.
     */
    private void showSdCardGoShopTips() {
        final TipsDialog dialog = TipsDialog.newInstance(getString(R.string.sdcard_go_shop_tips), null, false, false);
        dialog.addButton(1, getString(R.string.common_cancel));
        dialog.addButton(2, getString(R.string.setting_sd_card_go_shop), R.color.theme_highlight_on_bright_bg);
        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog tipsDialog) {
                dialog.dismiss();
                if (id == 2) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof BaseActivity) {
                        ((BaseActivity) activity).requestThirdPartyShopLink(new int[]{0});
                    }
                }
            }
        });
        dialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * The loading text names the delete; handleDeleteEvent closes the host with result 1 on
     * success.
     */
    private void removeDevice() {
        removeDeviceReqId = appContext.devReqRemoveDevice(deviceBean.getDeviceID(), deviceMode);
        if (removeDeviceReqId > 0) {
            showLoading(getString(R.string.setting_delete_device_now));
        } else {
            showToast(appContext.getErrorMessage(removeDeviceReqId));
        }
    }

    /**
     * Checks run only when turning remote play on. A device that is not our own gets an
     * information dialog; when logged in, with the channel active and the device under the channel
     * not found (id -1), a toast asks to bind first. Turning it off goes straight to the request.
     */
    private void onRemotePlayClick() {
        if (!remotePlayEnabled) {
            if (!deviceBean.getChannelBeanByID(channelIndex).isOurOwnDevice()) {
                TipsDialog.newInstance(getString(R.string.setting_display_remote_play_other_company), "", false, false)
                        .addButton(2, getString(R.string.common_known))
                        .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                            @Override
                            public void onButtonClick(int id, TipsDialog dialog) {
                                dialog.dismiss();
                            }
                        }).show(getParentFragmentManager(), TAG);
                return;
            }
            if (appContext.appIsLogin() && deviceBean.getChannelBeanByID(channelIndex).isActive()
                    && appContext.devGetDeviceBeanById(deviceBean.getChannelBeanByID(channelIndex).getDeviceIdUnderChannel(), 0).getDeviceID() == -1L) {
                showToast(getString(R.string.setting_display_remote_play_not_bind));
                return;
            }
        }
        toggleRemotePlayEnable();
    }

    /**
     * Sends 1 to enable when currently off and 0 to disable; handleRemotePlayEvent re-reads the
     * state through updateRemotePlayViews.
     */
    private void toggleRemotePlayEnable() {
        remotePlayReqId = appContext.devReqSetRemotePlayEnable(deviceBean.getDeviceID(), deviceMode, channelIndex, !remotePlayEnabled ? 1 : 0);
        if (remotePlayReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(remotePlayReqId));
        }
    }

    /**
     * An inactive channel hides all three rows and skips reading the remote state. Otherwise the
     * switch shows the stored state, and the status and time rows appear only while remote play is
     * enabled.
     */
    private void updateRemotePlayViews() {
        if (!channelActive) {
            remotePlayItem.setVisibility(View.GONE);
            remotePlayStatusItem.setVisibility(View.GONE);
            remotePlayTimeItem.setVisibility(View.GONE);
            return;
        }
        remotePlayEnabled = appContext.devGetDisplayRemoteEnableState(deviceBean.getDeviceID(), deviceMode, channelIndex);
        boolean pwdNormal = !deviceBean.getChannelBeanByID(channelIndex).isChannelPwdError();
        remotePlayItem.setOnItemViewClickListener(this)
                .updateSwitchStatus(remotePlayEnabled)
                .setVisibility(channelActive ? View.VISIBLE : View.GONE);
        if (remotePlayEnabled) {
            // The status row gets a listener and a next arrow only when the channel password is in
            // error, so only then does a tap open showRemotePwdDialog; a normal status is shown in
            // grey, an error in red.
            remotePlayStatusItem.setOnItemViewClickListener(pwdNormal ? null : this)
                    .setRightText("")
                    .setNextIconVisible(!pwdNormal)
                    .setVisibility(View.VISIBLE);
            remotePlayStatusItem.setRightText(getString(pwdNormal ? R.string.setting_display_remote_play_status_normal
                            : R.string.setting_display_remote_play_status_psd_changed),
                    getResources().getColor(pwdNormal ? R.color.black_60 : R.color.red));
            remotePlayTimeItem.setOnItemViewClickListener(this).setRightText("").setVisibility(View.VISIBLE);
            // An enabled time plan shows start, end and weekdays; otherwise the 24-hour text is
            // shown.
            PlanBean planBean = appContext.devGetDisplayRemoteTimePlan(deviceBean.getDeviceID(), deviceMode, channelIndex);
            if (planBean.isPlanEnable()) {
                remotePlayTimeItem.setRightText(getString(R.string.device_motion_detect_active_time_period, planBean.getStartTimeString(mControlParent),
                        planBean.getEndTimeString(mControlParent), planBean.getWeekdaysString(mControlParent)));
            } else {
                remotePlayTimeItem.setRightText(getResources().getString(R.string.setting_msg_notification_24h));
            }
        } else {
            remotePlayStatusItem.setVisibility(View.GONE);
            remotePlayTimeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the remote-play group only for an active channel, then looks up the three rows before
     * updateRemotePlayViews fills them.
     */
    private void initRemotePlayItems() {
        rootView.findViewById(R.id.setting_remote_play_group).setVisibility(channelActive ? View.VISIBLE : View.GONE);
        remotePlayItem = rootView.findViewById(R.id.setting_remote_play_item);
        remotePlayStatusItem = rootView.findViewById(R.id.setting_remote_play_status_item);
        remotePlayTimeItem = rootView.findViewById(R.id.setting_remote_play_time_item);
        updateRemotePlayViews();
    }

    /**
     * Shown only for a camera display whose channel is active and whose display bean supports
     * fish-eye and its configuration. The captions depend on whether the bound device's subtype is
     * 4.
     */
    private void initFishEyeItem() {
        ChannelBean channelBean = deviceBean.getChannelBeanByID(channelIndex);
        fisheyeItem = rootView.findViewById(R.id.setting_fisheye_item);
        DeviceBean displayBean = appContext.devGetDeviceBeanById(deviceBean.getDeviceID(), deviceMode, channelIndex);
        if (deviceBean.isCameraDisplay() && channelBean.isActive() && displayBean.isSupportFishEye() && displayBean.isSupportSetFishEyeConfig()) {
            rootView.findViewById(R.id.fisheye_view_layout).setVisibility(View.VISIBLE);
            fisheyeItem.setVisibility(View.VISIBLE);
            fisheyeItem.setSubTitle("").setOnItemViewClickListener(this).setItemEnabled(true);
            updateFishEyeText(channelBean.getChannelBindedDevSubType() == 4);
        } else {
            rootView.findViewById(R.id.fisheye_view_layout).setVisibility(View.GONE);
            fisheyeItem.setVisibility(View.GONE);
        }
    }

    /**
     * Maps the stored type to its caption. Types 4 and 5 use the horizontal and vertical stretch
     * captions when singleSensor is true and share the type-4 caption otherwise; unknown types
     * show an empty text.
     */
    private void updateFishEyeText(boolean singleSensor) {
        fishEyeType = appContext.devGetDisplayFishEyeType(deviceBean.getDeviceID(), deviceMode, channelIndex);
        String text;
        switch (fishEyeType) {
            case 0:
                text = getString(R.string.camera_display_set_fisheye_type_0);
                break;
            case 1:
                text = getString(R.string.camera_display_set_fisheye_type_1);
                break;
            case 2:
                text = getString(R.string.camera_display_set_fisheye_type_2);
                break;
            case 3:
                text = getString(R.string.camera_display_set_fisheye_type_3);
                break;
            case 4:
                text = getString(singleSensor ? R.string.setting_display_stretch_mode_horizon : R.string.camera_display_set_fisheye_type_4);
                break;
            case 5:
                text = getString(singleSensor ? R.string.setting_display_stretch_mode_vertical : R.string.camera_display_set_fisheye_type_4);
                break;
            default:
                text = "";
                break;
        }
        fisheyeItem.setRightText(text);
    }

    /**
     * The switch mirrors the channel's hidden flag; this row is set up for every type-1 channel
     * page.
     */
    private void initHideChannelItem() {
        hideChannelItem = rootView.findViewById(R.id.setting_hide_channel_item);
        hideChannelItem.setOnItemViewClickListener(this).updateSwitchStatus(deviceBean.getChannelBeanByID(channelIndex).isHidden()).setVisibility(View.VISIBLE);
    }

    /**
     * First maps the status code to a text and colour, then two later checks may overwrite it: an
     * abnormal card (except status 1), and a hard disk in status 2, 3 or 4 that is not looping and
     * has no free space. The last setStorageStatus call wins.
     */
    private void updateStorageStatus() {
        sdCardRecordItem.setRightText(null);
        deviceBean.isSupportCloudStorage();

        int storageStatus = storageInfo == null ? 0 : storageInfo.getStatus();
        switch (storageStatus) {
            case 0:
            case 5:
            case 8:
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_none), R.color.red, true);
                break;
            case 1:
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_unformatted), R.color.red, true);
                break;
            case 2:
            case 4:
                // The byte total divided by 1024*1024*1024 gives gibibytes; below 8 counts as not
                // enough. Example: a 4 GiB card gives 4 and shows not enough, a 16 GiB card gives
                // 16 and shows normal.
                if ((storageInfo.getTotalSpace() / (1024 * 1024 * 1024)) < 8) {
                    setStorageStatus(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                    break;
                } else {
                    setStorageStatus(getString(R.string.setting_micro_sdcard_status_normal),
                            R.color.text_black_54, true);
                    break;
                }
            case 3:
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_not_enough), R.color.red, true);
                break;
            case 7:
                //空间不足
                setStorageStatus(getString(R.string.setting_storage_card_status_full), R.color.red, true);
                break;
            case 9:
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_data_error), R.color.red, true);
                break;
            default:
                //status未知
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
                break;
        }

        if (storageInfo != null) {
            if ((storageInfo.getStatus() != 1) && IpcCommonUtils.isStorageAbnormal(storageInfo)) {
                setStorageStatus(getString(R.string.setting_micro_sdcard_status_abnormal), R.color.red, true);
            }
            if (storageInfo.isSupportHardDiskManager() &&
                    (
                            (storageInfo.getStatus() == 2) || (storageInfo.getStatus() == 4) || (storageInfo.getStatus() == 3)
                    ) &&
                    !storageInfo.isLoop() &&
                    storageInfo.getFreeSpace() == 0L) {
                setStorageStatus(getString(R.string.setting_storage_card_status_full), R.color.red, true);
            }
        }
    }

    /**
     * Every call here passes clickable true, so the row always stays tappable whatever status is
     * shown.
     */
    private void setStorageStatus(String storageStatus, int color, boolean clickable) {
        sdCardRecordItem.setRightText(storageStatus, getResources().getColor(color));
        sdCardRecordItem.setClickable(clickable);
    }

    /**
     * param0 0 means authentication passed, so the switch-off request is sent and the loading view
     * stays up for handleMediaEncryptEvent; any other result closes it and offers a retry of the
     * close flow.
     */
    private void handleClosePwdAuthEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            mediaEncryptReqId = appContext.devReqSetMediaEncryptSwitch(deviceBean.getDeviceID(), deviceMode, false);
            if (mediaEncryptReqId <= 0) {
                dismissLoading();
            }
        } else {
            dismissLoading();
            showPwdErrorDialog(false);
        }
    }

    /**
     * Retry reopens the dialog that failed: the remote-play password dialog or the
     * close-encryption dialog.
     */
    private void showPwdErrorDialog(final boolean isRemotePlayPwd) {
        TipsDialog.newInstance(getString(R.string.setting_device_pwd_error), null, true, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_retry)).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                dialog.dismiss();
                if (id == 2) {
                    if (isRemotePlayPwd) {
                        showRemotePwdDialog();
                    } else {
                        showClosePwdDialog();
                    }
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * Reads each row's visibility straight from the layout, so rows not initialised on the current
     * build count with whatever visibility they already have.
     */
    private void updateDataStatisticsVisibility() {
        int flag;
        if (rootView.findViewById(R.id.setting_passenger_flow_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_heat_map_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_video_msg_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_greeter_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_weather_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_voice_alarm_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_device_offline_alarm_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_target_trace_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_blue_tooth_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_broadcast_assistant_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_dlna_item).getVisibility() == View.VISIBLE) {
            flag = View.VISIBLE;
        } else {
            flag = View.GONE;
        }
        rootView.findViewById(R.id.data_statistics_linearLayout).setVisibility(flag);
    }

    /**
     * Shows the storage header when the cloud, storage card or record plan row is visible.
     */
    private void updateStrategyStorageVisibility() {
        int flag;
        if (rootView.findViewById(R.id.setting_cloud_storage_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_sd_card_record_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_record_plan_item).getVisibility() == View.VISIBLE
        ) {
            flag = View.VISIBLE;
        } else {
            flag = View.GONE;
        }
        rootView.findViewById(R.id.strategy_storage_linearLayout).setVisibility(flag);
    }

    /**
     * Also called from initWifiItem and initFlowCardItem because those rows can change after
     * initView has computed this header.
     */
    private void updateNetworkGroupVisibility() {
        int flag;
        if (rootView.findViewById(R.id.setting_wifi_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_flow_card).getVisibility() == View.VISIBLE) {
            flag = View.VISIBLE;
        } else {
            flag = View.GONE;
        }
        rootView.findViewById(R.id.setting_network_group).setVisibility(flag);
    }

    /**
     * The header is shown when any general row is visible; its title reads other in mode 2 and
     * general in every other mode.
     */
    private void updateGeneralGroupVisibility() {
        if (rootView.findViewById(R.id.setting_reboot_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_firmware_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_about_device_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_device_wifi_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_reset_item).getVisibility() == View.VISIBLE
                || rootView.findViewById(R.id.setting_plug_item).getVisibility() == View.VISIBLE) {
            rootView.findViewById(R.id.setting_general_group).setVisibility(View.VISIBLE);
            TextView titleTv = rootView.findViewById(R.id.general_setting_title_tv);
            if (deviceMode == 2) {
                titleTv.setText(getString(R.string.setting_other));
            } else {
                titleTv.setText(getString(R.string.setting_general));
            }
        } else {
            rootView.findViewById(R.id.setting_general_group).setVisibility(View.GONE);
        }
    }

    /**
     * Checks for null because these three rows are only looked up on some builds; a row that was
     * never looked up counts as hidden.
     */
    private void updateDeviceControlGroupVisibility() {
        if ((deviceControlItem == null || deviceControlItem.getVisibility() != View.VISIBLE) && (multiSensorInteractItem == null || multiSensorInteractItem.getVisibility() != View.VISIBLE)
                && (powerSupplyTimeItem == null || powerSupplyTimeItem.getVisibility() != View.VISIBLE)
        ) {
            rootView.findViewById(R.id.setting_device_control_group).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.setting_device_control_group).setVisibility(View.VISIBLE);
        }
    }

    /**
     * param0 of 0, -15 or -2 is treated as done: the direct device list opens and the host closes.
     * Other values show the error for param1 and keep the page.
     */
    private void handleWifiDirectExitEvent(IPCAppEvent event) {
        dismissLoading();
        Logger.log(TAG, event.toString());
        if (event.param0 != 0
                && event.param0 != -15
                && event.param0 != -2) {
            showToast(appContext.getErrorMessage(event.param1));
        } else {
            WiFiDirectDeviceListActivity.start(mControlParent);
            mControlParent.finish();
        }
    }

    /**
     * Uses the same three done values as the exit handler and then restarts MainActivity with
     * argument 3; any other result offers a retry that sends the reset again.
     */
    private void handleResetEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0 || event.param0 == -15
                || event.param0 == -2) {
            MainActivity.start(mControlParent, 3);
            mControlParent.finish();
        } else {
            TipsDialog.newInstance(appContext.getErrorMessage(event.param1), "", false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.setting_reset_retry))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int id, TipsDialog dialog) {
                            switch (id) {
                                case 1:
                                    dialog.dismiss();
                                    break;
                                case 2:
                                    resetDevice();
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    }).show(getParentFragmentManager(), TAG);
        }
    }

    /**
     * On success the local flag is flipped and the switch updated to match; the value is not read
     * back from the cloud.
     */
    private void handleRingEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            ringAlarmEnabled = !ringAlarmEnabled;
            bellRingItem.updateSwitchStatus(ringAlarmEnabled);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Success, or failure with lparam -40407, opens the old-password screen with false; failure
     * with lparam -40401 opens it with true; any other failure shows a toast and stays.
     */
    private void handleDefaultAuthEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 != 0) {
            long retCause = event.lparam;
            if (retCause != -40407L) {
                if (retCause == -40401L) {
                    AccountModifyActivity.startModifyDeviceOldPwd(mControlParent, true, deviceBean.getDeviceID(), deviceMode, true);
                    return;
                }
                showToast(appContext.getErrorMessage(event.param1));
                return;
            }
        }
        AccountModifyActivity.startModifyDeviceOldPwd(mControlParent, true, deviceBean.getDeviceID(), deviceMode, false);
    }

    /**
     * A failed read is ignored and the wifi row stays as refreshView or a previous response left
     * it.
     */
    private void handleWifiInfoEvent(IPCAppEvent.AppEvent appEvent) {
        if (appEvent.param0 == 0) {
            wifiConnectionInfo = appContext.devGetWifiConnectionInfo(deviceBean.getDeviceID(), deviceMode);
            if (wifiConnectionInfo != null) {
                initWifiItem(rootView);
            }
        }
    }

    /**
     * Opens the about page even when the reload failed, so the page may show the model held before
     * the reload.
     */
    private void handleReloadModelEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        openSettingPage(12);
    }

    /**
     * Repeats the people-visit text mapping from initPeopleVisitItem with the freshly fetched
     * config; no loading view was shown for this request, so none is dismissed.
     */
    private void handleVisitAlarmEvent(IPCAppEvent.AppEvent event) {
        if (event.param0 == 0) {
            int status = appContext.cloudStorageGetCurServiceInfo(deviceBean.getCloudDeviceID(), channelIndex < 0 ? 0 : channelIndex).getState();
            boolean hasPaidService = (status == 1 || status == 2);
            if (appContext.cloudGetVisitAlarmConfig().isEnabled()) {
                if (hasPaidService) {
                    peopleVisitItem.setRightText(getString(appContext.cloudGetVisitAlarmConfig().getActiveComparisonType() == 0
                            ? R.string.setting_face_compare_white_list
                            : R.string.setting_face_compare_black_list));
                } else {
                    peopleVisitItem.setRightText(getString(R.string.setting_open_state));
                }
            } else {
                peopleVisitItem.setRightText(getString(R.string.setting_close_state));
            }
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void handleRemotePlayEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateRemotePlayViews();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Success records that authentication is complete for this device before refreshing the bean,
     * so updateRemotePlayViews sees the new password state; failure offers a retry of the remote
     * password dialog.
     */
    private void handleRemotePwdEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            appContext.AppConfigUpdateIsAuthenticationCompleted(true, deviceBean.getDeviceID());
            deviceBean = mControlParent.refreshDevice();
            updateRemotePlayViews();
        } else {
            showPwdErrorDialog(true);
        }
    }

    /**
     * Success refreshes the bind state, notifies and hides the bind button; lparam -20506 shows
     * the bound-by-others tips; anything else shows a toast. The bean is re-read in every case.
     */
    private void handleAddDeviceEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            refreshDeviceBindState();
            notifyDeviceBound();
            bindToAccountBtn.setVisibility(View.GONE);
        } else if (event.lparam == -20506L) {
            showDeviceBoundByOthersTips();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
        deviceBean = mControlParent.refreshDevice();
    }

    /**
     * Success rebuilds the whole page through refreshView so the share button and rows reflect the
     * new state.
     */
    private void handleCancelShareEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            refreshView();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Only a successful delete moves on to hideInactiveChannelsAndFinish, which shows its own
     * loading view and leaves the page.
     */
    private void handleDelChannelEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            hideInactiveChannelsAndFinish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Success re-reads the bean and rebuilds both push rows and the shared header, so the time row
     * appears or disappears with the new status.
     */
    private void handleChannelMsgPushEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            initChannelMsgPushItems(rootView);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * Passes false, so types 4 and 5 show the shared type-4 caption after a change made through
     * the selection dialog.
     */
    private void handleFishEyeConfigEvent(IPCAppEvent.AppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            updateFishEyeText(false);
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    private void handleHeatMapEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            heatMapItem.updateSwitchStatus(deviceBean.isHeatMapEnabled());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * No loading view is shown for firmware checks, so none is dismissed; a failed check leaves
     * the badge as it was. Channel pages of type-1 devices use the channel's upgrade flag.
     */
    private void handleFirmwareEvent(IPCAppEvent event) {
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            boolean needUpgrade;
            if (channelIndex != -1 && deviceBean.getType() == 1) {
                needUpgrade = deviceBean.getChannelBeanByID(channelIndex).needUpgrade();
            } else {
                needUpgrade = deviceBean.needUpgrade();
            }
            if (needUpgrade) {
                firmwareItem.setBadgeVisible(true);
            } else {
                firmwareItem.setBadgeVisible(false);
            }
        }
    }

    /**
     * The switch and fix-password row are set from the refreshed bean before the result is
     * examined, so they match the device whether or not the change worked. lparam -66802 opens the
     * add-password screen instead of a toast.
     */
    private void handleMediaEncryptEvent(IPCAppEvent event) {
        dismissLoading();
        deviceBean = mControlParent.refreshDevice();
        online = deviceBean.isOnline();
        boolean mediaEncrypted = deviceBean.getMediaEncryptStatus();
        devicePwdItem.updateSwitchStatus(mediaEncrypted);
        fixDevicePwdItem.setVisibility(mediaEncrypted ? View.VISIBLE : View.GONE);
        if (event.lparam == -66802L) {
            DeviceAddPwdActivity.startPwdActivity(mControlParent, 1, deviceBean.getDeviceID(), deviceMode);
        } else {
            if (event.param0 == 0) {
                if (mediaEncrypted) {
                    showToast(getString(R.string.setting_opened));
                } else {
                    showToast(getString(R.string.setting_closed));
                }
            } else {
                showToast(appContext.getErrorMessage(event.param1));
            }
        }
    }

    /**
     * Success returns result 1 with the delete flag so the host's caller can react, then closes
     * the host; failure keeps the page and shows the error.
     */
    private void handleDeleteEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            Intent intent = new Intent();
            intent.putExtra("setting_delete_success", true);
            mControlParent.setResult(1, intent);
            mControlParent.finish();
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * The switch is set from the refreshed bean rather than flipped locally.
     */
    private void handleHideChannelEvent(IPCAppEvent event) {
        dismissLoading();
        if (event.param0 == 0) {
            deviceBean = mControlParent.refreshDevice();
            hideChannelItem.updateSwitchStatus(deviceBean.getChannelBeanByID(channelIndex).isHidden());
        } else {
            showToast(appContext.getErrorMessage(event.param1));
        }
    }

    /**
     * The order of the checks is the grid order, and the first eight entries form the collapsed
     * view. Each code must match a case in DetectionAdapter.bindItem; 100 comes from the device
     * bean's face comparison flag rather than the detection info. Offline returns an empty list,
     * which hides the whole section.
     */
    private List<Integer> getDetectionTypeList() {
        List<Integer> list = new LinkedList<>();
        if (!online) {
            return list;
        }

        DetectionInfoBean detectionInfoBean = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), deviceMode, channelIndex);
        // People detection is skipped for NVR devices even when the detection info reports it.
        if (detectionInfoBean.isSupportPeopleDet() && !deviceBean.isNVR()) {
            list.add(3);
        }

        if (detectionInfoBean.isSupportFd()) {
            list.add(17);
        }

        if (deviceBean.isSupportFaceComparison()) {
            list.add(100);
        }

        if (detectionInfoBean.isSupportMd()) {
            list.add(0);
        }

        if (detectionInfoBean.isSupportOd()) {
            list.add(1);
        }

        // Line crossing is skipped on the device page of a multi-sensor device.
        if (detectionInfoBean.isSupportLcd() && !(deviceBean.isSupportMultiSensor() && channelIndex == -1)) {
            list.add(4);
        }

        if (detectionInfoBean.isSupportId()) {
            list.add(2);
        }

        if (detectionInfoBean.isSupportEr()) {
            list.add(5);
        }

        if (detectionInfoBean.isSupportLr()) {
            list.add(6);
        }

        if (detectionInfoBean.isSupportWd()) {
            list.add(7);
        }

        if (detectionInfoBean.isSupportPg()) {
            list.add(8);
        }

        if (detectionInfoBean.isSupportFm()) {
            list.add(9);
        }
        if (detectionInfoBean.isSupportPd()) {
            list.add(10);
        }
        if (detectionInfoBean.isSupportCd()) {
            list.add(18);
        }

        if (detectionInfoBean.isSupportTlt()) {
            list.add(13);
        }

        if (detectionInfoBean.isSupportTl()) {
            list.add(11);
        }

        if (detectionInfoBean.isSupportTt()) {
            list.add(12);
        }

        if (detectionInfoBean.isSupportAe()) {
            list.add(16);
        }

        if (detectionInfoBean.isSupportWfd()) {
            list.add(14);
        }

        if (detectionInfoBean.isSupportSc()) {
            list.add(15);
        }

        if (detectionInfoBean.isSupportCryDet()) {
            list.add(19);
        }

        return list;
    }

    /**
     * A check that cannot be queued shows the error toast; the result of a queued check arrives in
     * handleFirmwareEvent.
     */
    private void checkFirmwareUpgrade() {
        firmwareCheckReqId = appContext.devReqCheckFirmwareUpgrade(deviceBean.getDeviceID(), deviceMode, channelIndex);
        if (firmwareCheckReqId <= 0) {
            showToast(appContext.getErrorMessage(firmwareCheckReqId));
        }
    }

    /**
     * After the base refresh, re-issues the wifi and visit-alarm reads under the same conditions
     * as initData, using the online flag this fragment holds.
     */
    @Override
    protected void refreshDeviceState() {
        super.refreshDeviceState();
        if (online && deviceBean.isSupportConnectWifi() && (channelIndex == -1 || deviceBean.getType() != 1)) {
            //请求wifi信息
            wifiInfoReqId = appContext.devReqGetWifiConnectionInfo(deviceBean.getDeviceID(), deviceMode);
        }

        if (IPCApplication.INSTANCE.getAppContext().appIsLogin()
                && deviceBean.isSupportCallRecord(deviceMode)
                && online) {
            //请求门铃消息来电报警配置信息
            visitAlarmReqId = appContext.cloudReqGetVisitAlarmConfig(deviceBean.getCloudDeviceID(), channelIndex);
        }
    }

    /**
     * Sends the typed password as the channel's remote password with mode argument 0, and shows
     * loading only if it was queued. Forget password opens the verification-code screen and keeps
     * the dialog so onActivityResult can close it.
     */
    private void showRemotePwdDialog() {
        final CommonWithPicEditTextDialog remotePwdDialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.video_auth_dialog_title), true, false, 4, getString(R.string.video_auth_dialog_title),
                getString(R.string.video_auth_dialog_help_for_old_device_text), deviceBean.isSupportVerificationChangePwd());
        remotePwdDialog.setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonWithPicEditTextDialog dialog) {
                        dialog.dismiss();
                        String newPwdStr = remotePwdDialog.getEditTextCombine().getText();
                        updatePwdReqId = appContext.devReqUpdateRemoteChannelPwd(deviceBean.getDeviceID(), 0,
                                channelIndex, newPwdStr);
                        if (updatePwdReqId > 0) {
                            showLoading(null);
                        }
                    }
                }).setOnForgetPasswordListener(new CommonWithPicEditTextDialog.OnForgetPasswordListener() {
                    @Override
                    public void onForgetPassword(CommonWithPicEditTextDialog dialog) {
                        SettingModifyDevPwdByVerifyCodeActivity.start(mControlParent, deviceBean.getDeviceID(), 0);
                        pwdDialog = dialog;
                    }
                })
                .show(getParentFragmentManager(), TAG);
    }

    /**
     * On the device page of a multi-sensor device the row shows storage card status, read through
     * getStorageInfo then updateStorageStatus; elsewhere it shows whether the record plan is on.
     * Hidden without local storage or offline.
     */
    private void initSdCardRecordItem(View rootView) {
        sdCardRecordItem = rootView.findViewById(R.id.setting_sd_card_record_item);
        if (deviceBean.isSupportLocalStorage() && online) {
            if (deviceBean.isSupportMultiSensor() && channelIndex == -1) {
                sdCardRecordItem.setTitleAndValue(getString(R.string.setting_sdcard_status), "", getResources().getColor(R.color.black_60));
                getStorageInfo();
                updateStorageStatus();
            } else {
                sdCardRecordItem.setRightText(getString(deviceBean.isRecordPlanEnable() ? R.string.setting_opened : R.string.setting_closed));
            }
            sdCardRecordItem.setOnItemViewClickListener(this).setVisibility(View.VISIBLE);
        } else {
            sdCardRecordItem.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps only the first storage entry; a null or empty list sets storageInfo to null, which
     * updateStorageStatus treats as status 0.
     */
    private DeviceStorageInfo getStorageInfo() {
        ArrayList<DeviceStorageInfo> deviceStorageInfoList = appContext.devGetStorageInfos(deviceBean.getDeviceID(), deviceMode, channelIndex);
        if (deviceStorageInfoList == null || deviceStorageInfoList.isEmpty()) {
            storageInfo = null;
        } else {
            storageInfo = deviceStorageInfoList.get(0);
        }
        return storageInfo;
    }

    /**
     * Returns the first linkage group with a sensor whose channel supports fish-eye. Sensor ids
     * become channel ids by subtracting 1, e.g. sensor 2 maps to channel 1. Returns null when the
     * list is null, empty or has no such sensor.
     */
    private MultiSensorLinkageBean findFishEyeLinkage(ArrayList<MultiSensorLinkageBean> beanArrayList) {
        if (beanArrayList == null || beanArrayList.isEmpty()) {
            return null;
        }
        for (MultiSensorLinkageBean bean : beanArrayList) {
            for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
                if (deviceBean.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1).isSupportFishEye()) {
                    return bean;
                }
            }
        }
        return null;
    }

    /**
     * Opens the linkage screen with argument 34, passing the fish-eye channel index in the channel
     * slot, or -1 when no fish-eye sensor is linked.
     */
    private void startMultiSensorLinkageSetting() {
        MultiSensorLinkageBean fishEyeLinkageBean = findFishEyeLinkage(appContext.devGetMultiSensorLinkageBeanList(deviceBean.getDeviceID(), channelIndex, deviceMode, 1));
        DeviceSettingModifyActivity.start(getActivity(), this, deviceBean.getDeviceID(), getFishEyeSensorIndex(fishEyeLinkageBean), deviceMode, 34, null);
    }

    /**
     * Same search as findFishEyeLinkage but returns the channel index (sensor id minus 1) of the
     * first fish-eye sensor, or -1 for a null bean, an empty id list or no match.
     */
    private int getFishEyeSensorIndex(MultiSensorLinkageBean bean) {
        if (bean == null || bean.getLinkageSensorIdList() == null || bean.getLinkageSensorIdList().length == 0) {
            return -1;
        }
        for (int i = 0; i < bean.getLinkageSensorIdList().length; i++) {
            if (deviceBean.getChannelBeanByID(bean.getLinkageSensorIdList()[i] - 1).isSupportFishEye()) {
                return bean.getLinkageSensorIdList()[i] - 1;
            }
        }
        return -1;
    }

    /**
     * Switch taps only send a request or open a confirmation; the switch image is changed later by
     * the matching handler once the response arrives.
     */
    @Override
    public void onItemSwitchClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.setting_bell_ring_item:
                toggleRingAlarm();
                break;
            case R.id.setting_channel_msg_push_item:
                toggleChannelMsgPush();
                break;
            case R.id.setting_device_pwd_item:
                showMediaEncryptDialog();
                break;
            case R.id.setting_heat_map_item:
                toggleHeatMap();
                break;
            case R.id.setting_hide_channel_item:
                toggleHideChannel();
                break;
            case R.id.setting_remote_play_item:
                onRemotePlayClick();
                break;
            default:
                break;
        }
    }

    /**
     * Row taps mostly open a settings page; the remote-play status row and the old-password row
     * instead start a dialog or an authentication request.
     */
    @Override
    public void onItemViewClicked(SettingItemView item) {
        switch (item.getId()) {
            case R.id.setting_about_device_item:
                openAboutDevice();
                break;
            case R.id.setting_audio_command_item:
                openAudioCommand();
                break;
            case R.id.setting_blue_tooth_item:
                openSettingPage(52);
                break;
            case R.id.setting_broadcast_assistant_item:
                openSettingPage(53);
                break;
            case R.id.setting_channel_msg_push_time_item:
                openChannelMsgPushTime();
                break;
            case R.id.setting_cloud_storage_item:
                openCloudStorage();
                break;
            case R.id.setting_device_control_item:
                openDeviceControl();
                break;
            case R.id.setting_device_offline_alarm_item:
                openOfflineAlarm();
                break;
            case R.id.setting_device_wifi_item:
                openDeviceWifiSetting();
                break;
            case R.id.setting_dlna_item:
                openSettingPage(54);
                break;
            case R.id.setting_door_bell_setting_item:
                openDoorBellSetting();
                break;
            case R.id.setting_firmware_item:
                openFirmwareUpgrade();
                break;
            case R.id.setting_fisheye_item:
                onFishEyeClick();
                break;
            case R.id.setting_fix_device_pwd_for_old_item:
                authenticateOldDevicePwd();
                break;
            case R.id.setting_fix_device_pwd_item:
                openFixDevicePwd();
                break;
            case R.id.setting_flow_card:
                openFlowCardService();
                break;
            case R.id.setting_greeter_item:
                openGreeterSetting();
                break;
            case R.id.setting_ipc_alarm_item:
                openIpcAlarm();
                break;
            case R.id.setting_msg_push_item:
                openMsgPush();
                break;
            case R.id.setting_passenger_flow_item:
                openPassengerFlowSetting();
                break;
            case R.id.setting_people_visit_item:
                openFaceAlbumSetting();
                break;
            case R.id.setting_plug_item:
                openAIPlugUpgrade();
                break;
            case R.id.setting_power_supply_time_item:
                openPowerSupplySetting();
                break;
            case R.id.setting_reboot_item:
                openRebootSetting();
                break;
            case R.id.setting_record_plan_item:
                openRecordPlanSetting();
                break;
            case R.id.setting_remote_play_status_item:
                showRemotePwdDialog();
                break;
            // Opens the shared time-plan screen with the remote-play page type, the same screen
            // the channel push time row uses with a different page type.
            case R.id.setting_remote_play_time_item: {
                Bundle alarmExtras = new Bundle();
                alarmExtras.putInt("setting_page_type", SettingAlarmTimePlanFragment.PAGE_TYPE_REMOTE_PLAY);
                DeviceSettingModifyActivity.start(mControlParent, this, deviceBean.getDeviceID(), channelIndex, deviceMode,
                        201, alarmExtras);
                break;
            }
            case R.id.setting_reset_item:
                showResetDialog();
                break;
            case R.id.setting_sd_card_record_item:
                // The device page of a multi-sensor device shows storage status, so a tap opens
                // the storage screen or the shop tip; every other page opens the record settings.
                if (deviceBean.isSupportMultiSensor() && channelIndex == -1) {
                    openSdCardStatusOrSetting();
                    break;
                }
                openSdCardRecordSetting();
                break;
            case R.id.setting_target_trace_item:
                openTargetTraceSetting();
                break;
            case R.id.setting_video_info_item:
                openSettingPage(49);
                break;
            case R.id.setting_video_msg_item:
                openVideoMsgSetting();
                break;
            case R.id.setting_voice_alarm_item:
                openVoiceAlarmSetting();
                break;
            case R.id.setting_weather_item:
                openWeatherSetting();
                break;
            default:
                break;
        }
    }

    private void openFlowCardService() {
        FlowCardServiceActivity.start(getActivity(), deviceBean.getDeviceID(), channelIndex, deviceBean.getCloudDeviceID(), true);
    }

    /**
     * Confirm sends the reset through resetDevice; handleResetEvent restarts the app flow on
     * success.
     */
    private void showResetDialog() {
        TipsDialog.newInstance(getString(R.string.setting_reset_warrning),
                "",
                false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_confirm), R.color.red).setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int id, TipsDialog dialog) {
                switch (id) {
                    case 1:
                        dialog.dismiss();
                        break;
                    case 2:
                        resetDevice();
                        dialog.dismiss();
                        break;
                }
            }
        }).show(getParentFragmentManager(), TAG);
    }

    /**
     * A bound device of subtype 4 opens setting page 31; any other channel opens the selection
     * dialog preset to the current fish-eye type and sends the chosen type.
     */
    private void onFishEyeClick() {
        if (deviceBean.getChannelBeanByID(channelIndex).getChannelBindedDevSubType() == 4) {
            openSettingPage(31);
        } else {
            final DisplaySetFishEyeConfigDialog selectDialog = DisplaySetFishEyeConfigDialog.newInstance(fishEyeType);
            selectDialog.setOnFishEyeConfigListener(new DisplaySetFishEyeConfigDialog.OnFishEyeConfigListener() {
                @Override
                public void onCancel() {
                    selectDialog.dismiss();
                }

                @Override
                public void onSelect(int type) {
                    selectDialog.dismiss();
                    setFishEyeConfig(type);
                }
            }).setDimAmount(0.3F)
                    .setShowBottom(true)
                    .show(((BaseActivity) getActivity()).getSupportFragmentManager());
        }
    }

    /**
     * A queued request shows loading until handleFishEyeConfigEvent refreshes the caption.
     */
    private void setFishEyeConfig(int type) {
        fishEyeConfigReqId = appContext.devReqSetDisplayFishEyeConfig(deviceBean.getDeviceID(), deviceMode, channelIndex, type);
        if (fishEyeConfigReqId > 0) {
            showLoading(null);
        } else {
            showToast(appContext.getErrorMessage(fishEyeConfigReqId));
        }
    }

    /**
     * Inner and non-static, so it reads the fragment's deviceBean, deviceMode, channelIndex and
     * mControlParent directly and always reflects their latest values when an item is bound.
     */
    public class DetectionAdapter extends BaseRecyclerAdapter<Integer> {

        public DetectionAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void bindItem(BaseRecyclerViewHolder holder, int position) {
            final int type = (Integer) items.get(position);
            // Detection info is fetched on every bind so each tile shows the current on or off
            // icon.
            DetectionInfoBean infoBean = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), deviceMode, channelIndex);
            View itemView = holder.itemView;
            TextView textView = holder.getView(R.id.ipcsetting_detect_tv);
            ImageView iconView = holder.getView(R.id.ipcsetting_detect_iv);
            View disableView = holder.getView(R.id.ipcsetting_detect_disable_view);
            @StringRes
            int resId;
            @DrawableRes
            int iconRes;
            int dismaskVisible = View.GONE;
            // Each case picks the label, the on or off icon and one host setting that gates the
            // tile: when that setting is disabled the overlay is shown and the item disabled. Type
            // 19 sets no such gate, and type 100 reads its on state from deviceBean instead of the
            // detection info.
            switch (type) {
                case 0:
                    resId = R.string.setting_movement_detecting;
                    iconRes = infoBean.isMdOn() ? R.drawable.smart_detect_move_on : R.drawable.smart_detect_move_off;
                    dismaskVisible = mControlParent.isSettingEnabled(10) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(10));
                    itemView.setTag(getString(R.string.operands_motion_detection));
                    break;
                case 1:
                    resId = R.string.message_type_tamper;
                    iconRes = infoBean.isOdOn() ? R.drawable.smart_detect_shelter_on : R.drawable.smart_detect_shelter_off;
                    dismaskVisible = mControlParent.isSettingEnabled(35) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(35));
                    break;
                case 2:
                    resId = R.string.setting_regional_invasion_detection;
                    iconRes = infoBean.isIdOn() ? R.drawable.smart_detect_region_on : R.drawable.smart_detect_region_off;
                    dismaskVisible = mControlParent.isSettingEnabled(11) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(11));
                    itemView.setTag(getString(R.string.operands_region_intrusion));
                    break;
                case 3:
                    resId = R.string.setting_human_shape_detection;
                    iconRes = infoBean.isPeopleDetOn() ? R.drawable.smart_detect_human_detect_on : R.drawable.smart_detect_human_detect_off;
                    dismaskVisible = mControlParent.isSettingEnabled(12) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(12));
                    itemView.setTag(getString(R.string.operands_human_recognition));
                    break;
                case 4:
                    resId = R.string.setting_line_crossing_detection;
                    iconRes = infoBean.isLcdOn() ? R.drawable.smart_detect_line_detect_on : R.drawable.smart_detect_line_detect_off;
                    dismaskVisible = mControlParent.isSettingEnabled(13) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(13));
                    itemView.setTag(getString(R.string.operands_line_crossing));
                    break;
                case 5:
                    resId = R.string.setting_enter_region;
                    iconRes = infoBean.isErOn() ? R.drawable.smart_detect_region_enter_on : R.drawable.smart_detect_region_enter_off;
                    dismaskVisible = mControlParent.isSettingEnabled(21) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(21));
                    itemView.setTag(getString(R.string.operands_enter_region));
                    break;
                case 6:
                    resId = R.string.setting_leave_region;
                    iconRes = infoBean.isLrOn() ? R.drawable.smart_detect_region_exit_on : R.drawable.smart_detect_region_exit_off;
                    dismaskVisible = mControlParent.isSettingEnabled(22) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(22));
                    itemView.setTag(getString(R.string.operands_leave_region));
                    break;
                case 7:
                    resId = R.string.setting_wander_detect;
                    iconRes = infoBean.isWdOn() ? R.drawable.smart_detect_human_hovering_on : R.drawable.smart_detect_human_hovering_off;
                    dismaskVisible = mControlParent.isSettingEnabled(23) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(23));
                    itemView.setTag(getString(R.string.operands_wander_detection));
                    break;
                case 8:
                    resId = R.string.setting_people_gather;
                    iconRes = infoBean.isPgOn() ? R.drawable.smart_detect_human_crowd_on : R.drawable.smart_detect_human_crowd_off;
                    dismaskVisible = mControlParent.isSettingEnabled(24) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(24));
                    itemView.setTag(getString(R.string.operands_people_gather));
                    break;
                case 9:
                    resId = R.string.setting_fast_move;
                    iconRes = infoBean.isFmOn() ? R.drawable.smart_detect_move_quick_on : R.drawable.smart_detect_move_quick_off;
                    dismaskVisible = mControlParent.isSettingEnabled(25) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(25));
                    itemView.setTag(getString(R.string.operands_fast_move));
                    break;
                case 10:
                    resId = R.string.setting_park_detect;
                    iconRes = infoBean.isPdOn() ? R.drawable.smart_detect_car_park_on : R.drawable.smart_detect_car_park_off;
                    dismaskVisible = mControlParent.isSettingEnabled(26) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(26));
                    itemView.setTag(getString(R.string.operands_park_detection));
                    break;
                case 11:
                    resId = R.string.setting_things_leave;
                    iconRes = infoBean.isTlOn() ? R.drawable.smart_detect_thing_left_on : R.drawable.smart_detect_thing_left_off;
                    dismaskVisible = mControlParent.isSettingEnabled(27) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(27));
                    itemView.setTag(getString(R.string.operands_things_leave));
                    break;
                case 12:
                    resId = R.string.setting_things_take;
                    iconRes = infoBean.isTtOn() ? R.drawable.smart_detect_thing_take_on : R.drawable.smart_detect_thing_take_off;
                    dismaskVisible = mControlParent.isSettingEnabled(29) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(29));
                    itemView.setTag(getString(R.string.operands_things_take));
                    break;
                case 13:
                    resId = R.string.setting_things_leave_take;
                    iconRes = infoBean.isTltOn() ? R.drawable.smart_detect_thing_lefttake_on : R.drawable.smart_detect_thing_lefttake_off;
                    dismaskVisible = mControlParent.isSettingEnabled(28) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(28));
                    itemView.setTag(getString(R.string.operands_things_leave_take));
                    break;
                case 14:
                    resId = R.string.setting_weak_focus_detect;
                    iconRes = infoBean.isWfdOn() ? R.drawable.smart_detect_lens_blur_on : R.drawable.smart_detect_lens_blur_off;
                    dismaskVisible = mControlParent.isSettingEnabled(32) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(32));
                    itemView.setTag(getString(R.string.operands_weak_focus_detection));
                    break;
                case 15:
                    resId = R.string.setting_scene_change;
                    iconRes = infoBean.isScOn() ? R.drawable.smart_detect_scene_change_on : R.drawable.smart_detect_scene_change_off;
                    dismaskVisible = mControlParent.isSettingEnabled(31) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(31));
                    itemView.setTag(getString(R.string.operands_scene_change));
                    break;
                case 16:
                    resId = R.string.setting_audio_exception;
                    iconRes = infoBean.isAeOn() ? R.drawable.smart_detect_sounderror_on : R.drawable.smart_detect_sounderror_off;
                    dismaskVisible = mControlParent.isSettingEnabled(33) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(33));
                    itemView.setTag(getString(R.string.operands_audio_exception));
                    break;
                case 17:
                    resId = R.string.setting_face_detect;
                    iconRes = infoBean.isFdOn() ? R.drawable.smart_detect_face_detect_on : R.drawable.smart_detect_face_detect_off;
                    dismaskVisible = mControlParent.isSettingEnabled(30) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(30));
                    itemView.setTag(getString(R.string.operands_face_detection));
                    break;
                case 18:
                    resId = R.string.setting_car_detect;
                    iconRes = infoBean.isCdOn() ? R.drawable.smart_detect_car_detect_on : R.drawable.smart_detect_car_detect_off;
                    dismaskVisible = mControlParent.isSettingEnabled(34) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(34));
                    itemView.setTag(getString(R.string.operands_car_detection));
                    break;
                case 19:
                    iconRes = infoBean.isCryDetOn() ? R.drawable.cry_detection_on : R.drawable.cry_detection_off;
                    itemView.setTag(getString(R.string.operands_cry_detection));
                    resId = R.string.setting_cry_detection;
                    break;
                case 100:
                    iconRes = deviceBean.isFaceComparisonEnabled() ? R.drawable.smart_detect_face_compare_on : R.drawable.smart_detect_face_compare_off;
                    dismaskVisible = mControlParent.isSettingEnabled(20) ? View.GONE : View.VISIBLE;
                    itemView.setEnabled(mControlParent.isSettingEnabled(20));
                    itemView.setTag(getString(R.string.operands_face_compare));
                    resId = R.string.setting_face_compare;
                    break;
                default:
                    iconRes = 0;
                    resId = 0;
                    break;
            }
            textView.setText(resId);
            iconView.setImageResource(iconRes);
            disableView.setVisibility(dismaskVisible);
            // Type 100 opens face comparison albums; every other code opens the detection settings
            // screen for that code.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (type == 100) {
                        openFaceCompare();
                    } else {
                        openDetectionSetting(type);
                    }
                }
            });
        }
    }
}
