/*
 * Hosts one device settings page picked by a numeric modify type. The static start methods pack
 * the device id, list type, channel and type into the intent, and onCreate reads them back, looks
 * the device up, wires the back arrow and the pull-to-refresh layout, then creates the page and
 * commits it into the container. Pages reach the shared device, title bar and refresh indicator
 * through the public getters, and report a change by setting result 1 with setting_need_refresh.
 * The page is created only on a fresh start; after recreation the fragment manager restores the
 * page it already holds.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.deviceSetting.alarm.SettingVoiceAlarmFragment;
import com.jaltatia.ipc.ui.deviceSetting.alarm.SettingWeatherFragment;
import com.jaltatia.ipc.ui.deviceSetting.recordPlan.SettingRecordPlanFragment;
import com.jaltatia.ipc.ui.doorbell.DoorbellSettingFragment;
import com.jaltatia.ipc.ui.solarcontroller.setting.SolarControllerPowerSupplyTimeFragment;

/**
 * Host of one settings page, chosen by its modify type (the page codes of DeviceSettingActivity
 * and the settings fragments). Every launcher starts it for a result with the modify type as the
 * request code, so the caller's onActivityResult tells the pages apart. The extras of the given
 * bundle are passed on as the page's arguments.
 */
public class DeviceSettingModifyActivity extends BaseActivity {

    private long deviceId;
    private int listType;
    private int channelId;
    private int modifyType;
    private DeviceBean deviceBean;
    private TitleBar titleBar;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static void start(Activity activity, long deviceId, int listType, int modifyType, int channelId) {
        start(activity, deviceId, listType, modifyType, channelId, null);
    }

    public static void start(Activity activity, long deviceId, int listType, int modifyType, int channelId, @Nullable Bundle extra) {
        // The modify type doubles as the request code, so, for example, the rename page (type 1)
        // comes back to onActivityResult with request code 1.
        activity.startActivityForResult(buildIntent(activity, deviceId, listType, modifyType, channelId, extra), modifyType);
    }

    /**
     * Started from a page fragment, so the result comes back to that fragment.
     */
    public static void start(Activity activity, Fragment fragment, long deviceId, int channelId, int listType, int modifyType, @Nullable Bundle extra) {
        // The request goes through the fragment, so its onActivityResult gets the result. In this
        // overload channelId comes before listType, unlike the other two start methods, so callers
        // must keep that order.
        fragment.startActivityForResult(buildIntent(activity, deviceId, listType, modifyType, channelId, extra), modifyType);
    }

    private static Intent buildIntent(Activity activity, long deviceId, int listType, int modifyType, int channelId, @Nullable Bundle extra) {
        Intent intent = new Intent(activity, DeviceSettingModifyActivity.class);
        // The caller's extras go in first, and the four fixed keys are put after them, so a bundle
        // that already carries extra_device_id or setting_modify_type is overwritten by the
        // explicit arguments.
        if (extra != null) {
            intent.putExtras(extra);
        }
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelId);
        intent.putExtra("setting_modify_type", modifyType);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_setting_modify);
        // A missing extra reads as -1, and for the channel -1 means the whole device.
        deviceId = getIntent().getLongExtra("extra_device_id", -1L);
        listType = getIntent().getIntExtra("extra_list_type", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", -1);
        modifyType = getIntent().getIntExtra("setting_modify_type", -1);
        // This is the first lookup. getDeviceBean and getUpdatedDeviceBean replace the bean later,
        // when pages need the device as it is now.
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        titleBar = findViewById(R.id.setting_modify_title_bar);
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPressed rather than finish, so the arrow acts like the system
                // back key.
                onBackPressed();
            }
        });
        swipeRefreshLayout = findViewById(R.id.setting_modify_swipe_layout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The current page is whatever fragment sits in the container. A page that is not
                // a BaseModifyDeviceSettingInfoFragment has no refresh of its own, so the
                // indicator is stopped here instead of spinning on.
                Fragment page = getSupportFragmentManager().findFragmentById(R.id.container);
                if (page instanceof BaseModifyDeviceSettingInfoFragment) {
                    ((BaseModifyDeviceSettingInfoFragment) page).onRefresh();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // After a configuration change the fragment manager restores the page with its arguments,
        // so creating it again would add a second page.
        if (savedInstanceState == null) {
            Fragment page = createPage(modifyType);
            // For a type with no page the host closes before any result is set, so the caller gets
            // RESULT_CANCELED.
            if (page == null) {
                finish();
                return;
            }
            // All of the intent's extras become the page's arguments, the four fixed keys
            // included, so a page can read the device id, list type, channel and type from them.
            Bundle arguments = getIntent().getExtras();
            // Only fills a value the caller left out. Type 1502 without the key gets false, a
            // caller's own value is kept, and type 1501 is left alone.
            if (modifyType == 1502 && !arguments.containsKey("setting_is_msg_push")) {
                // the sound and light alarm's event types
                arguments.putBoolean("setting_is_msg_push", false);
            }
            // Same pattern: type 24 gets extra_save_area 0 only when the caller did not set it.
            if (modifyType == 24 && !arguments.containsKey("extra_save_area")) {
                // the hub's greeter row: the text's ringtone goes to the camera, not the cloud
                arguments.putInt("extra_save_area", 0);
            }
            page.setArguments(arguments);
            // replace is used without a back stack, so back leaves the host instead of popping the
            // page.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, page).commit();
        }
    }

    /**
     * The page of a modify type, or null for a type that has none.
     */
    @Nullable
    static Fragment createPage(int modifyType) {
        // Several types share one fragment class: 2, 4, 16, 23, 26, 34 and 45 all open the switch
        // page, 7 and 9 the storage page, and 1501 and 1502 the event type selection page.
        switch (modifyType) {
            case 1:
                return new SettingDeviceNameFragment();
            case 3:
                return new SettingDetectionSensibilityFragment();
            case 2:
            case 4:
            case 16:
            case 23:
            case 26:
            case 34:
            case 45:
                return new SettingSwitchFragment();
            case 7:
            case 9:
                return new SettingStorageCardInfoFragment();
            case 12:
                return new SettingAboutDeviceFragment();
            case 14:
                return new SettingFirmwareUpgradeFragment();
            case 15:
                return new SettingDetectionFragment();
            case 24:
                return new SettingTextToRingtoneFragment();
            case 27:
                return new SettingFaceCompareFragment();
            case 2701:
                return new SettingFaceInfoFragment();
            case 30:
                return new SettingDisplayRingtoneFragment();
            case 36:
                return new SettingTargetTrackFragment();
            case 37:
                return new SettingWeatherFragment();
            case 41:
                return new SettingVoiceAlarmFragment();
            case 46:
                return new SettingRecordPlanFragment();
            case 47:
                return new SettingOfflineAlarmFragment();
            case 48:
                return new SolarControllerPowerSupplyTimeFragment();
            case 51:
                return new DoorbellSettingFragment();
            case 52:
                return new SettingBlueToothFragment();
            case 53:
                return new SettingBroadcastAssistantFragment();
            case 201:
                return new SettingAlarmTimePlanFragment();
            case 204:
                return new SettingChannelMsgPushFragment();
            case 49:
                return new SettingVideoInfoEntranceFragment();
            case 4901:
                return new SettingVideoStreamInfoFragment();
            case 4902:
                return new SettingVideoResolutionFragment();
            case 4903:
                return new SettingVideoFrameRateFragment();
            case 4904:
                return new SettingVideoBitrateTypeFragment();
            case 4905:
                return new SettingVideoQualityFragment();
            case 4906:
                return new SettingVideoBitrateFragment();
            case 4907:
                return new SettingVideoEncodeTypeFragment();
            case 1501:
            case 1502:
                return new SettingMsgPushEventTypeSelectionFragment();
            // A null here makes onCreate finish the host.
            default:
                return null;
        }
    }

    public int getModifyType() {
        return modifyType;
    }

    public TitleBar getTitleBar() {
        return titleBar;
    }

    /**
     * A storage of the device was formatted: the device is read again and the settings that opened
     * this page are told to refresh.
     */
    public void onStorageFormatted() {
        // The device is read again first, so pages that call getDeviceBean afterwards see the
        // formatted storage.
        getUpdatedDeviceBean();
        Intent data = new Intent();
        data.putExtra("setting_need_refresh", true);
        // The host does not finish here; the result is only delivered when it closes later,
        // whichever way it closes.
        setResult(1, data);
    }

    /**
     * Shows or ends the pull-to-refresh indicator of the page.
     */
    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    public long getDeviceID() {
        return deviceId;
    }

    public int getListType() {
        return listType;
    }

    public int getChannelId() {
        return channelId;
    }

    /**
     * The device as the app context holds it now, so a page that changed it reads the change.
     */
    public DeviceBean getDeviceBean() {
        // When the lookup returns null the last known bean is kept, so a caller that had a device
        // still gets one. getUpdatedDeviceBean, by contrast, stores whatever the lookup returns,
        // null included.
        DeviceBean current = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        if (current != null) {
            deviceBean = current;
        }
        return deviceBean;
    }

    /**
     * Reads the device again, for pages that changed it.
     */
    public DeviceBean getUpdatedDeviceBean() {
        deviceBean = appContext.devGetDeviceBeanById(deviceId, listType, channelId);
        return deviceBean;
    }

    /**
     * The cover of the channel when one is set, else of the device.
     */
    public String getCoverUri() {
        // With channel -1 (the whole device), or a channel the device does not list, the device's
        // own cover is used.
        if (channelId != -1) {
            ChannelBean channelBean = deviceBean.getChannelBeanByID(channelId);
            if (channelBean != null) {
                return channelBean.getCoverUri();
            }
        }
        return deviceBean.getCoverUri();
    }
}
