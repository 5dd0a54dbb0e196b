/*
 * Shows and edits the settings of one device, or of one channel of a device when a channel id
 * other than -1 is passed. It looks up the device by the ids in the launching intent. It issues
 * asynchronous requests through mCloudMgr and keeps their ids in fields, so handleAppEvent can
 * match each reply by event id. A settings fragment, found by TAG, is placed in the container by
 * type and refreshed after each reply; it reads the loaded digit string through isSettingOff. For
 * devices shared from others, the settings are replaced by share details and a cancel-share
 * button. initViews reads device and shareInfo, which initData fills in, so initData must have run
 * first.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.log.Logger;
import app.log.ViewUtils;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.TitleBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Results go back to the caller with result code 1 and one of the boolean extras
 * setting_need_refresh, deposit_end or setting_delete_success.
 */
public class DeviceSettingActivity extends BaseSettingActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_setting;
    }

    @Override
    protected int getSwipeRefreshLayoutId() {
        return R.id.setting_swipe_refresh_layout;
    }

    @Override
    public String getDeviceTypeString() {
        // Only type 0 maps to "ipc"; every other type, including 1 and 5, reports "nvr".
        return device.getType() == 0 ? "ipc" : "nvr";
    }

    /**
     * Serves as the fragment tag, the log tag and the prefix of the cancel-share dialog tag, so
     * getSettingFragment depends on the value used in switchSettingFragment.
     */
    private final String TAG = DeviceSettingActivity.class.getSimpleName();

    private TitleBar titleBar;
    private RelativeLayout nameLayout;
    private SettingItemView clientItem;
    /**
     * Cached from the device in initData and again in each onResume; it drives the client item's
     * visibility and is what isDeviceOnline returns.
     */
    private boolean isOnline;
    private ShareInfoDeviceBean shareInfo;

    /**
     * A request id is compared with event.id in handleAppEvent; fields default to 0, and a
     * negative id means the request failed at once.
     */
    private int clientInfoRequestId;
    private int settingsRequestId;
    /**
     * One digit character per setting index, taken from the settings reply buffer; it stays empty
     * until a reply succeeds, and isSettingOff then treats every index as off.
     */
    private String settingsBits;
    private ListView periodListView;
    private ArrayAdapter periodAdapter;
    private ListView weekListView;
    private ArrayAdapter weekAdapter;
    /**
     * false shows only the first period row and at most three weekdays; true shows every row.
     */
    private boolean isShareExpanded = false;
    private List<String> periodList;
    private List<String> weekList;
    private TextView expandTv;
    private int cancelShareRequestId;
    private TextView permissionTv;
    private TextView ownerTv;

    private DeviceBean device;

    private TextView deviceNameTv;
    private TextView serialNumberTv;
    private ImageView deviceIv;
    private MultiSensorDeviceCover multiSensorCover;

    private String snapshotUri = null;

    private boolean isBellRingEnabled;

    /**
     * Reset to 0 once answered, so the handler for the other request can tell that both replies
     * are in.
     */
    private int offlineMsgRequestId;
    private int flowCardRequestId;

    /**
     * Channel id -1 stands for the whole device; in the share lookup it is sent as channel 0.
     */
    @Override
    protected void initData() {
        //Get data from intent

        mCloudMgr = IPCApplication.INSTANCE.getAppContext();
        mListType = getIntent().getIntExtra("extra_list_type", -1);
        mDeviceID = getIntent().getLongExtra("extra_device_id", -1L);
        mChannelID = getIntent().getIntExtra("extra_channel_id", -1);
        settingsBits = "";
        device = mCloudMgr.devGetDeviceBeanById(mDeviceID, mListType, mChannelID);
        mCloudDeviceID = device.getCloudDeviceID();
        isOnline = device.isOnline();
        snapshotUri = getIntent().getStringExtra("setting_snapshot_uri");
        isBellRingEnabled = getIntent().getBooleanExtra("setting_is_bell_ring_enable", false);
        //if shared from others, load the share info of the device
        if (device.isShareFromOthers()) {
            ArrayList<ShareInfoBean> shareBeanList = mCloudMgr.shareGetShareInfoByDeviceID(mDeviceID, mChannelID == -1 ? 0 : mChannelID, false);
            if (shareBeanList != null && !shareBeanList.isEmpty() && shareBeanList.get(0) instanceof ShareInfoDeviceBean) {
                shareInfo = (ShareInfoDeviceBean) shareBeanList.get(0);
            }

            // The build methods clear and refill these lists, so they must exist before
            // showShareDetail runs; only shared devices need them.
            periodList = new ArrayList<>();
            weekList = new ArrayList<>();
        }

        // 云设备，获取离线模式和流量卡模式
        if (mListType == 0) {
            offlineMsgRequestId = mCloudMgr.cloudReqGetOfflineMsgConfig(device.getCloudDeviceID());

            if (!isOnline || device.isSupportLTE()) {
                // 如果设备在线，需要判断是否为LTE类型，才去获取流量卡模式信息。如果设备离线，则无论是否为LTE类型，都获取流量卡模式
                flowCardRequestId = mCloudMgr.cloudReqGetFlowCardInfo(device.getCloudDeviceID());
            }

            //如果请求到离线txt、流量卡则等待数据返回，否则继续获取其他数据
            if (offlineMsgRequestId > 0 || flowCardRequestId > 0) {
                showLoading("");
            } else {
                refreshSettingsIfOnline();
            }
        } else {//非云设备，直接加载设备的类型功能设置
            refreshSettingsIfOnline();
        }
    }

    /**
     * Builds the header from either the channel or the whole device, then attaches the settings
     * fragment.
     */
    @Override
    protected void initViews() {
        initTitleBar(device.getSubType(), mChannelID);
        nameLayout = findViewById(R.id.device_name_setting_relativelayout);
        deviceNameTv = findViewById(R.id.device_name_tv);
        serialNumberTv = findViewById(R.id.device_sequence_number_tv);
        deviceIv = findViewById(R.id.device_iv);
        multiSensorCover = findViewById(R.id.setting_multi_sensor_cover);

        if (mChannelID != -1) {
            ChannelBean channelBean = device.getChannelBeanByID(mChannelID);
            if (channelBean == null) {
                // An unknown channel ends the activity here, before the listeners and fragment
                // below are set up.
                finish();
                return;
            } else {
                serialNumberTv.setVisibility(View.GONE);
                deviceNameTv.setText(channelBean.getAlias());
                loadCoverImage(channelBean.getCoverUri());
            }
        } else {
            // A serial of e.g. ABC shows as "(ABC)"; an empty serial, or a device deposited from
            // others, hides the view.
            serialNumberTv.setText(device.getSerialNumber().isEmpty() ? "" : "(" + device.getSerialNumber() + ")");
            serialNumberTv.setVisibility(device.getSerialNumber().isEmpty() || device.isDepositFromOthers() ? View.GONE : View.VISIBLE);
            deviceNameTv.setText(device.getAlias());
            if (device.isSupportMultiSensor()) {
                // Multi-sensor devices show their own cover view instead of the single image, so
                // loadCoverImage is skipped for them.
                ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{multiSensorCover});
                multiSensorCover.setDevice(device);
            } else {
                ViewUtils.setViewsVisibility(View.GONE, new View[]{multiSensorCover});
                loadCoverImage(device.getCoverUri());
            }

            // 云设备，新增Client端连接信息
            if (mListType == 0 && !device.isOthers() && device.isSupportClientConnectionInfo() && device.isOnline()) {
                setupClientConnectionItem();
            }
        }
        nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDeviceInfoClicked(v);
            }
        });
        //If the device is shared from others, we have to show different UI
        if (mListType == 0 && device.isShareFromOthers() && shareInfo != null && shareInfo.getOwnerTPLinkID() != null) {
            //Show the cancel-share button, which asks for confirmation in a dialog
            findViewById(R.id.container).setVisibility(View.GONE);
            findViewById(R.id.setting_off_share_btn).setVisibility(View.VISIBLE);
            findViewById(R.id.setting_off_share_btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showCancelShareDialog();
                }
            });

            findViewById(R.id.share_detail_info_layout).setVisibility(View.VISIBLE);
            ownerTv = findViewById(R.id.share_detail_info_owner);
            periodListView = findViewById(R.id.share_detail_info_period_expandable_listview);
            weekListView = findViewById(R.id.share_detail_info_week_expandable_listview);
            expandTv = findViewById(R.id.share_detail_info_time_expand_tv);
            permissionTv = findViewById(R.id.share_detail_info_permission_tv);
            isShareExpanded = false;
            expandTv.setText(getString(R.string.share_to_expand_hint));
            expandTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleShareExpand();
                }
            });
            showShareDetail(shareInfo);
        }
        // init=true makes the fragment be replaced even if one is already attached.
        switchSettingFragment(device.getType(), mChannelID, true);
    }

    /**
     * Device sub-types 0 and 4 share the camera title; 1, 3 and 5 have their own; any other
     * sub-type leaves the title unset. Every channel uses the camera title.
     */
    private void initTitleBar(int subType, int channelID) {
        titleBar = findViewById(R.id.setting_title_bar);
        titleBar.setRightIvVisibility(View.GONE);
        titleBar.getLeftIv().setTag(getString(R.string.operands_back));
        int tbTitleTvColor = getResources().getColor(R.color.black);
        if (channelID == -1) {
            if (subType == 0) {
                titleBar.updateCenterText(getString(R.string.setting_ipc_fragment_title), tbTitleTvColor);
            } else if (subType == 1) {
                titleBar.updateCenterText(getString(R.string.setting_nvr_fragment_title), tbTitleTvColor);
            } else if (subType == 3) {
                titleBar.updateCenterText(getString(R.string.camera_display_set), tbTitleTvColor);
            } else if (subType == 4) {
                titleBar.updateCenterText(getString(R.string.setting_ipc_fragment_title), tbTitleTvColor);
            } else if (subType == 5) {
                titleBar.updateCenterText(getString(R.string.setting_solar_controller_title), tbTitleTvColor);
            }
        } else {
            titleBar.updateCenterText(getString(R.string.setting_ipc_fragment_title), tbTitleTvColor);
        }
        titleBar.setLeftImage(R.drawable.titlebar_back_light, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackClick(v);
            }
        });
    }

    /**
     * On a swipe refresh the device is reloaded first, so the online and shared checks use fresh
     * state.
     */
    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        refreshDevice();
        // 在线设备才需要刷新设置
        if (device.isOnline() && !device.isShareFromOthers()) {
            if (loadDeviceSettings()) {
                // With a valid id the spinner keeps running; handleAppEvent stops it when the
                // settings reply arrives.
                if (settingsRequestId < 0) {
                    showToast(mCloudMgr.getErrorMessage(settingsRequestId));
                    mSwipeRefreshLayout.setRefreshing(false);
                    switchSettingFragment(device.getType(), mChannelID, false);
                }
            } else {
                mSwipeRefreshLayout.setRefreshing(false);
                switchSettingFragment(device.getType(), mChannelID, false);
            }
        } else {//离线或分享设备：不会返回AppEvent，在此取消刷新
            mSwipeRefreshLayout.setRefreshing(false);
            switchSettingFragment(device.getType(), mChannelID, false);
        }
    }

    public int getChannelId() {
        return mChannelID;
    }

    public DeviceBean getDevice() {
        return device;
    }

    /**
     * Returns null before the first replace commit has been executed, or when no fragment type
     * matched; callers check for null.
     */
    public BaseDeviceSettingFragment getSettingFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(TAG);
        return (BaseDeviceSettingFragment) fragment;
    }

    public int getListType() {
        return mListType;
    }

    public String getSnapshotUri() {
        return snapshotUri;
    }

    public boolean isBellRingEnabled() {
        return isBellRingEnabled;
    }

    @Override
    protected void onDepositEnd(String cloudDeviceID) {
        super.onDepositEnd(cloudDeviceID);
        // Only a deposit end for this device in list type 0 refreshes the fragment and sets the
        // deposit_end result.
        if (TextUtils.equals(cloudDeviceID, mCloudDeviceID) && mListType == 0) {
            BaseDeviceSettingFragment fragment = getSettingFragment();
            if (null != fragment) {
                fragment.refreshDevice();
                fragment.refreshItems();
            }
            Intent result = new Intent();
            result.putExtra("deposit_end", true);
            setResult(1, result);
        }
    }

    public boolean isDeviceOnline() {
        return isOnline;
    }

    public void setDepositEndResult() {
        Intent result = new Intent();
        result.putExtra("deposit_end", true);
        setResult(1, result);
    }

    /**
     * 接受子页面的更新信息
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1 && data != null && data.getBooleanExtra("setting_need_refresh", false)
                && (requestCode == 1 || requestCode == 508
                || requestCode == 2704)) {

            // null means the device is gone and finish has been called, so the views are not
            // touched.
            if (refreshDevice() == null) {
                return;
            }
            if (mChannelID != -1) {
                deviceNameTv.setText(device.getChannelBeanByID(mChannelID).getAlias());
            } else {
                deviceNameTv.setText(device.getAlias());
            }
            BaseDeviceSettingFragment fragment = getSettingFragment();
            if (null != fragment) {
                fragment.refreshDevice();
                fragment.refreshItems();
            }

            if (requestCode == 2704) {
                setDepositEndResult();
            } else {
                setNeedRefreshResult();
            }
        }
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The client count request is only issued for list type 0, so only then is there a task to
     * cancel.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mListType == 0) {
            mCloudMgr.appCancelTask(clientInfoRequestId);
        }
    }

    public void onDeviceInfoClicked(View v) {
        // Modify type 1 opens the name and info editor for this device or channel.
        DeviceSettingModifyActivity.start(this, device.getDeviceID(), mListType, 1, mChannelID, null);
    }

    /**
     * Reached when startDeviceSettingRefresh brings an existing instance to the top. The stored
     * ids are reused, because that intent carries no device extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls see this one.
        setIntent(intent);
        if (intent.getBooleanExtra("setting_need_refresh", false)) {
            refreshDevice();
            BaseDeviceSettingFragment fragment = getSettingFragment();
            if (null != fragment) {
                fragment.refreshDevice();
                fragment.refreshItems();
            }
            setNeedRefreshResult();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The device is reloaded on every resume because the screens opened from here can change
        // or remove it.
        if (refreshDevice() == null) {
            return;
        }
        isOnline = device.isOnline();
        // For an NVR channel (type 1), the name row is editable only when the channel is active
        // and online and the device is not shared.
        if (mChannelID != -1 && device.getType() == 1) {
            ChannelBean cb = device.getChannelBeanByID(mChannelID);
            if (cb.isActive() && cb.isOnline() && !device.isShareFromOthers()) {
                nameLayout.setClickable(true);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.VISIBLE);
            } else {
                nameLayout.setClickable(false);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.GONE);
            }
        } else {
            if (isOnline && !device.isShareFromOthers()) {
                nameLayout.setClickable(true);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.VISIBLE);
            } else {
                nameLayout.setClickable(false);
                findViewById(R.id.setting_item_enter_iv).setVisibility(View.GONE);
            }
            if (clientItem != null && mListType == 0 && !device.isOthers()) {
                clientItem.setVisibility(device.isSupportClientConnectionInfo() && isOnline
                        ? View.VISIBLE : View.GONE);
                // The client count is requested again on every resume; its reply fills the item's
                // right-hand text in handleAppEvent.
                clientInfoRequestId = mCloudMgr.devReqGetNumOfClientConnectionInfos(mDeviceID, mListType);
            }
        }
    }

    /**
     * Tells the caller, through result code 1, that its device data should be reloaded.
     */
    public void setNeedRefreshResult() {
        Intent result = new Intent();
        result.putExtra("setting_need_refresh", true);
        setResult(1, result);
    }

    /**
     * When the device is gone, the activity finishes and null is returned and stored in device;
     * onResume and onActivityResult stop there.
     */
    public DeviceBean refreshDevice() {
        device = mCloudMgr.devGetDeviceBeanById(mDeviceID, mListType, mChannelID);
        if (device == null) {
            Logger.error(TAG, "Error, do not get valid device through id " + mDeviceID);
            finish();
        }
        return device;
    }

    /**
     * The share period string is space-separated: every token but the last is a time period, and
     * the last lists the weekdays joined by "、". The lists are first built expanded, only to
     * measure them; if both have at most one row, no expand toggle is needed. Otherwise they are
     * rebuilt in the current expand state.
     */
    private void showShareDetail(ShareInfoDeviceBean shareInfo) {
        permissionTv.setText(shareInfo.getPermissionsString());
        ownerTv.setText(shareInfo.getOwnerTPLinkID());
        String shareDate = shareInfo.getShareTimePeriodString();
        periodList = buildPeriodList(shareDate, true);
        weekList = buildWeekList(shareDate, true);
        if (periodList.size() <= 1 && weekList.size() <= 1) {
            expandTv.setVisibility(View.GONE);
            // The adapters get the same list objects that the build methods refill in place, and
            // toggleShareExpand depends on that.
            periodAdapter = new ArrayAdapter(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, periodList);
            weekAdapter = new ArrayAdapter(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, weekList);
            periodListView.setAdapter(periodAdapter);
            weekListView.setAdapter(weekAdapter);
        } else {
            expandTv.setVisibility(View.VISIBLE);
            periodList = buildPeriodList(shareDate, isShareExpanded);
            weekList = buildWeekList(shareDate, isShareExpanded);
            periodAdapter = new ArrayAdapter(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, periodList);
            weekAdapter = new ArrayAdapter(this, R.layout.listitem_share_detail_info, R.id.listitem_share_detail_info_tv, weekList);
            periodListView.setAdapter(periodAdapter);
            weekListView.setAdapter(weekAdapter);
        }
    }

    @NonNull
    private List<String> buildPeriodList(String shareDate, boolean isExpanded) {
        periodList.clear();
        List<String> timePeriodList = Arrays.asList(shareDate.split(" "));
        for (int i = 0; i < timePeriodList.size() - 1; i++) {
            periodList.add(timePeriodList.get(i));
        }
        if (!isExpanded) {
            periodList.clear();
            periodList.add(timePeriodList.get(0));
        }
        return periodList;
    }

    @NonNull
    private List<String> buildWeekList(String shareDate, boolean isExpanded) {
        weekList.clear();
        StringBuilder week = new StringBuilder();
        List<String> timePeriodList = Arrays.asList(shareDate.split(" "));
        List<String> weekPeriodList = Arrays.asList(timePeriodList.get(timePeriodList.size() - 1).split("、"));
        if (weekPeriodList.size() <= 3) {//小于等于3个，全部显示
            for (int i = 0; i < weekPeriodList.size(); i++) {
                if (i == weekPeriodList.size() - 1) {
                    week.append(weekPeriodList.get(i));
                } else {
                    week.append(weekPeriodList.get(i) + "、");
                }
            }
            weekList.add(week.toString());
            if (!isExpanded) {
                return weekList;
            }
        } else {//大于3个，显示前3个，展开时显示全部
            for (int i = 0; i < 3; i++) {
                if (i == 2) {
                    week.append(weekPeriodList.get(i));
                } else {
                    week.append(weekPeriodList.get(i) + "、");
                }
            }
            weekList.add(week.toString());
            if (!isExpanded) {
                return weekList;
            }
            StringBuilder nextWeek = new StringBuilder();
            for (int i = 3; i < weekPeriodList.size(); i++) {
                if (i == weekPeriodList.size() - 1) {
                    nextWeek.append(weekPeriodList.get(i));
                } else {
                    nextWeek.append(weekPeriodList.get(i) + "、");
                }
            }
            weekList.add(nextWeek.toString());
        }
        return weekList;
    }

    /**
     * Refills the lists in place and only notifies the adapters. Reassigning the fields returns
     * the same objects, so the views show the new rows.
     */
    private void toggleShareExpand() {
        if (isShareExpanded) {
            periodList = buildPeriodList(shareInfo.getShareTimePeriodString(), false);
            weekList = buildWeekList(shareInfo.getShareTimePeriodString(), false);
            periodAdapter.notifyDataSetChanged();
            weekAdapter.notifyDataSetChanged();
            expandTv.setText(R.string.share_to_expand_hint);
            isShareExpanded = false;
        } else {
            periodList = buildPeriodList(shareInfo.getShareTimePeriodString(), true);
            weekList = buildWeekList(shareInfo.getShareTimePeriodString(), true);
            periodAdapter.notifyDataSetChanged();
            weekAdapter.notifyDataSetChanged();
            expandTv.setText(R.string.share_to_shrink_hint);
            isShareExpanded = true;
        }
    }

    private void showCancelShareDialog() {
        TipsDialog.newInstance(getString(R.string.setting_share_off), getString(R.string.setting_share_off_warning), false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_share_off), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int tag, TipsDialog dialog) {
                        // Tag 1 is the cancel button and does nothing; either button dismisses the
                        // dialog.
                        if (tag == 1) {
                        } else if (tag == 2) {
                            cancelShare();
                        }
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG + "_cancel_share");
    }

    private void cancelShare() {
        // Channel -1 is sent as 0, matching the lookup in initData.
        cancelShareRequestId = mCloudMgr.shareReqCancelShareInfoByDevice(false, device.getDeviceID(), mChannelID == -1 ? 0 : mChannelID);
        // A negative id is an immediate failure; otherwise the spinner stays up until
        // handleAppEvent gets the reply.
        if (cancelShareRequestId < 0) {
            showToast(mCloudMgr.getErrorMessage(cancelShareRequestId));
        } else {
            showLoading(null);
        }
    }

    /**
     * Replies are told apart only by request id. param0 of 0 means success, and on failure param1
     * holds the error code.
     */
    @Override
    protected void handleAppEvent(IPCAppEvent.AppEvent event) {
        if (event.id == cancelShareRequestId) {
            dismissLoading();
            if (event.param0 == 0) {
                Intent success = new Intent();
                success.putExtra("setting_delete_success", true);
                // The caller gets result code 1 with setting_delete_success so it can drop the
                // device, and this screen closes.
                setResult(1, success);
                finish();
            } else {
                showToast(mCloudMgr.getErrorMessage(event.param1));
            }
        } else if (event.id == clientInfoRequestId) {
            if (event.param0 == 0) {
                clientItem.setRightText(String.valueOf(event.param1));
            }
        } else if (event.id == settingsRequestId) {
            mSwipeRefreshLayout.setRefreshing(false);
            dismissLoading();
            refreshSettingFragment();
            if (event.param0 == 0) {
                // The reply buffer becomes the digit string that isSettingOff indexes, decoded
                // with the platform default charset.
                settingsBits = new String(event.buffer);
                refreshDevice();
                if (mChannelID != -1) {
                    deviceNameTv.setText(device.getChannelBeanByID(mChannelID).getAlias());
                } else {
                    deviceNameTv.setText(device.getAlias());
                }
                // With init false, an attached fragment only has its views updated.
                switchSettingFragment(device.getType(), mChannelID, false);
            } else {
                showToast(mCloudMgr.getErrorMessage(event.param1));
            }
        } else if (event.id == offlineMsgRequestId) {
            // Whichever of the two pre-load replies arrives last starts the settings load. If no
            // load request is pending, the fragment is shown and the loading ends here.
            offlineMsgRequestId = 0;
            if (flowCardRequestId <= 0 && !refreshSettingsIfOnline()) {
                switchSettingFragment(device.getType(), mChannelID, false);
                dismissLoading();
            }
        } else if (event.id == flowCardRequestId) {
            flowCardRequestId = 0;
            if (offlineMsgRequestId <= 0 && !refreshSettingsIfOnline()) {
                switchSettingFragment(device.getType(), mChannelID, false);
                dismissLoading();
            }
        }
    }

    /**
     * Returns true only when a settings request was issued and did not fail at once. With
     * false, the caller must show the fragment and end the loading itself. An offline device that
     * is not shared tells the fragment its settings are loaded; an online shared device, or one
     * marked as others, is left unchanged.
     */
    private boolean refreshSettingsIfOnline() {
        if ((device.isOnline() && !device.isShareFromOthers())) {
            if (loadDeviceSettings()) {
                // Only a positive id counts as pending; zero or a negative id is treated as
                // failure and shown as an error.
                if (settingsRequestId > 0) {
                    showLoading("");
                } else {
                    refreshSettingFragment();
                    showToast(mCloudMgr.getErrorMessage(settingsRequestId));
                    return false;
                }
                return true;
            }
        } else if (device.isOnline() || device.isOthers()) {
        } else {
            refreshSettingFragment();
        }
        return false;
    }

    /**
     * Tells the attached fragment, if any, that settings are in; it does nothing when no fragment
     * is attached.
     */
    private void refreshSettingFragment() {
        BaseDeviceSettingFragment fragment = getSettingFragment();
        if (fragment != null)
            fragment.onSettingsLoaded();
    }

    /**
     * An NVR channel uses a channel request, camera-display or NVR, and everything else uses the
     * device request. It returns true in every path, so callers judge the outcome by the sign of
     * settingsRequestId.
     */
    private boolean loadDeviceSettings() {
        if (device.isNVR() && mChannelID != -1) {
            if (device.isCameraDisplay()) {
                settingsRequestId = mCloudMgr.devReqLoadChannelSettings(mDeviceID, mListType, mChannelID);
            } else {
                settingsRequestId = mCloudMgr.devReqLoadNVRChannelSettings(mDeviceID, mListType, mChannelID);
            }

        } else {
            settingsRequestId = mCloudMgr.devReqLoadSettings(mDeviceID, mListType, mChannelID);
        }

        return true;
    }

    /**
     * A new fragment is created when none is attached or init is true. Channels and device types 0
     * and 5 get the camera fragment, and type 1 gets the NVR fragment; other types get none. The
     * commit is asynchronous, so getSettingFragment may still return null right after it.
     */
    private void switchSettingFragment(int type, int channelID, boolean init) {
        FragmentManager fManager = getSupportFragmentManager();
        BaseDeviceSettingFragment currentSF = getSettingFragment();
        if (currentSF == null || init) {
            if (channelID != -1) {
                fManager.beginTransaction().replace(R.id.container, new IPCSettingFragment(), TAG).commit();
            } else {
                switch (type) {
                    case 0:
                    case 5:
                        fManager.beginTransaction().replace(R.id.container, new IPCSettingFragment(), TAG).commit();
                        break;
                    case 1:
                        fManager.beginTransaction().replace(R.id.container, new NVRSettingFragment(), TAG).commit();
                        break;
                    default:
                        break;
                }
            }
        } else {
            currentSF.updateViews();
        }
    }

    /**
     * With no cover URI, type 5 gets the solar icon, type 0 or a channel gets the camera icon, and
     * other devices get the camera-display or NVR icon. A fisheye cover gets a black background
     * and is scaled to fit inside the view.
     */
    private void loadCoverImage(String uriString) {
        if (TextUtils.isEmpty(uriString)) {
            if (device.getType() == 5) {
                deviceIv.setBackgroundResource(R.drawable.shape_light_gray_1_with_2dp_corner);
                deviceIv.setImageResource(R.drawable.solar_energy_control);
            } else if (device.getType() == 0 || mChannelID != -1) {
                deviceIv.setImageResource(R.drawable.device_cover_ipc_default);
            } else {
                deviceIv.setImageResource(device.isCameraDisplay() ? R.drawable.device_add_camera_display
                        : R.drawable.device_cover_nvr_default);
            }
        } else {
            if ((mChannelID != -1 && device.getChannelBeanByID(mChannelID).isSupportFishEye()) ||
                    (mChannelID == -1 && device.isSupportFishEye())) {
                deviceIv.setBackgroundColor(getResources().getColor(R.color.black));
                deviceIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            }
            deviceIv.setImageURI(Uri.parse(uriString));
        }
    }

    /**
     * The switch callback is left empty, because only a tap on the row is acted on; it opens
     * modify type 20.
     */
    private void setupClientConnectionItem() {
        clientItem = findViewById(R.id.setting_client_item);
        clientItem.setTitle("")
                .setOnItemViewClickListener(new SettingItemView.OnItemViewClickListener() {
                    @Override
                    public void onItemSwitchClicked(SettingItemView settingItemView) {
                    }

                    @Override
                    public void onItemViewClicked(SettingItemView settingItemView) {
                        openClientConnectionSettings();
                    }
                })
                .setVisibility(device.isSupportClientConnectionInfo() && isOnline
                        ? View.VISIBLE : View.GONE);
    }

    private void openClientConnectionSettings() {
        openModifyActivity(20);
    }

    /**
     * An empty or null string reports every setting as off. Otherwise the digit at index decides:
     * for "101", index 1 is off and index 0 is on. A non-digit character is logged and treated as
     * on. index must be below the string length, because charAt beyond it throws and nothing here
     * catches that.
     */
    public boolean isSettingOff(int index) {
        if (settingsBits == null || settingsBits.isEmpty()) {
            return true;
        }

        boolean settingOff = false;
        try {
            settingOff = Integer.parseInt(String.valueOf(settingsBits.charAt(index))) == 0;
        } catch (NumberFormatException e) {
            Logger.warn(TAG, "parse string to integer failed");
        }

        return settingOff;
    }

    /**
     * Before settings load, this reports false for every index.
     */
    public boolean isSettingEnabled(int index) {
        return !isSettingOff(index);
    }

    public void openModifyActivity(int modifyType) {
        DeviceSettingModifyActivity.start(this, device.getDeviceID(), mListType, modifyType, mChannelID);
    }


    /**
     * Starts the screen with request code 402, the code callers match in their result handling.
     * Pass channel -1 for the whole device.
     */
    public static void startDeviceSetting(Activity activity, long deviceID, int listType, int channelID) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelID);

        activity.startActivityForResult(intent, 402);
    }

    /**
     * Also passes the bell-ring flag and snapshot URI that initData reads back into fields for the
     * fragment.
     */
    public static void startDeviceSettingWithBell(Activity activity, long deviceID, int listType, int channelID, boolean isBellRingEnabled, String snapshotUri) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_is_bell_ring_enable", isBellRingEnabled);
        intent.putExtra("setting_snapshot_uri", snapshotUri);
        activity.startActivityForResult(intent, 402);
    }

    public static void startDeviceSettingWithSnapshot(Activity activity, long deviceID, int listType, int channelID, String snapshotUri) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelID);
        intent.putExtra("setting_snapshot_uri", snapshotUri);
        activity.startActivityForResult(intent, 402);
    }

    public static void startDeviceSettingFromFragment(Fragment fragment, long deviceID, int listType, int channelID) {
        Intent intent = new Intent(fragment.getActivity(), DeviceSettingActivity.class);
        intent.putExtra("extra_device_id", deviceID);
        intent.putExtra("extra_list_type", listType);
        intent.putExtra("extra_channel_id", channelID);

        fragment.startActivityForResult(intent, 402);
    }

    /**
     * Carries only the refresh flag. CLEAR_TOP with SINGLE_TOP lets an instance already on the
     * stack receive it in onNewIntent.
     */
    public static void startDeviceSettingRefresh(Activity activity, boolean needRefresh) {
        Intent intent = new Intent(activity, DeviceSettingActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("setting_need_refresh", needRefresh);
        activity.startActivity(intent);
    }
}
