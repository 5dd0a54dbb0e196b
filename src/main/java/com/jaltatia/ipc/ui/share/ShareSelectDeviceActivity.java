/*
 * Lets the user pick devices or channels to share with the contacts passed in the launching
 * intent, then either forwards the chosen shares to a time-setting screen or submits them in one
 * request. initData reads the extras, registers a handler for the asynchronous share result, and
 * precomputes the pairs already shared with these contacts and the pairs whose sharer count would
 * exceed the device limit. Those lists configure the adapter, whose callbacks update the title bar
 * or open sub-screens. Settings chosen on a sub-screen come back through onActivityResult and are
 * written to currentItem. onCreate must run initData before initViews, because the views bind the
 * adapter that initData builds.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ShareContactsBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.ShareInfoBean;
import com.jaltatia.ipc.bean.ShareInfoDeviceBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.DeviceChannelPair;
import com.jaltatia.ipc.ui.devicelist.OverlayDividerItemDecoration;
import com.jaltatia.ipc.util.DataRecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ShareSelectDeviceActivity extends BaseActivity implements ShareDeviceSelectAdapter.ShareActionListener,
        ShareDeviceSelectAdapter.OnItemClickListener {
    /**
     * Packs the scene, the two mode flags and the contact list into extras that initData reads
     * back under the same keys; isCommonDeviceShare becomes isAddDevice there.
     */
    public static void launch(BaseActivity activity, ShareScene entryType, boolean isShareDevice,
                              ArrayList<ShareContactsBean> contacts, boolean isCommonDeviceShare) {
        Intent intent = new Intent(activity, ShareSelectDeviceActivity.class);
        intent.putExtra("share_entry_type",
                entryType);
        intent.putExtra("share_type", isShareDevice);
        intent.putExtra("share_select_is_add_device",
                isCommonDeviceShare);
        intent.putParcelableArrayListExtra("share_contacts_list",
                contacts);
        activity.startActivity(intent);
    }

    private static final String TAG = ShareSelectDeviceActivity.class.getSimpleName();
    /**
     * True gives the adapter action-listener mode, with time, permission and service actions and a
     * next-step title action; false uses plain item clicks that open the social share screen.
     */
    private boolean shareType;
    private ArrayList<ShareContactsBean> contacts;
    private ShareScene entryType;
    /**
     * When true, next step builds the share entries locally and opens the time chooser instead of
     * sending the request from this screen.
     */
    private boolean isAddDevice;
    private TitleBar titleBar;
    private RecyclerView recyclerView;
    private ShareDeviceSelectAdapter adapter;
    private ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>> selectedChannels; // 共享人数超过上限的设备
    /**
     * Set by onTimeClick and onPermissionClick so that onActivityResult knows which row the
     * returned settings belong to.
     */
    private DeviceChannelPair<DeviceBean, ChannelBean> currentItem;
    private List<DeviceBean> deviceList;
    private ShareSelectStickHeader stickHeader;
    private LinearLayoutManager layoutManager;
    private Set<DeviceChannelPair<DeviceBean, ChannelBean>> sharedChannels; // 已经共享过的设备
    /**
     * Id returned by the last share request; it starts at zero, and appEventHandler ignores events
     * whose id differs.
     */
    private int requestId;

    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler(){
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Only the reply to this screen's own request is handled: on success it returns to the
            // share main screen, and on failure it shows the message for error code param1.
            if (event.id == requestId) {
                hideLoadingDialog();
                if (event.param0 == 0) {
                    showToast(getString(R.string.share_success));
                    ShareMainActivity.backToShareMain(ShareSelectDeviceActivity.this);
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            }
        }
    };

    private void initData() {
        entryType = (ShareScene) getIntent().getSerializableExtra("share_entry_type");
        shareType = getIntent().getBooleanExtra("share_type", true);
        isAddDevice = getIntent().getBooleanExtra("share_select_is_add_device",
                false);
        contacts = getIntent().getParcelableArrayListExtra("share_contacts_list");
        appContext.registerEventListener(appEventHandler);
        deviceList = appContext.shareGetDeviceListForShareSelect();
        sharedChannels = new HashSet<>();
        selectedChannels = new ArrayList<>();
        // Without contacts both lists stay empty, so no row is marked as already shared or over
        // the limit.
        if (contacts != null) {
            for(ShareContactsBean contactsBean : contacts) {
                // Each contact's enabled share records are mapped to local pairs; an IPC without
                // channels is looked up with -1, so it pairs with a null channel, as
                // findDeviceChannel expects.
                List<ShareInfoDeviceBean> sharedDevices = appContext.shareGetShareInfoBySharerID(contactsBean.getTPLinkID());
                for(ShareInfoDeviceBean item : sharedDevices) {
                    if(item.isEnable()) {
                        ShareDeviceBean shareDeviceBean = item.getShareDevice();
                        DeviceChannelPair<DeviceBean, ChannelBean> deviceChannel = findDeviceChannel(shareDeviceBean.getDeviceID(),
                                shareDeviceBean.isIPCWithoutChannel() ? -1 : shareDeviceBean.getChannelID());
                        // A record whose device is not in deviceList gets null and is skipped.
                        if (deviceChannel != null) {
                            sharedChannels.add(deviceChannel);
                        }
                    }
                }
            }
            // A device that is not expandable is checked as a whole, with channel 0 for the limit
            // query and -1 for the pair; an expandable device is checked channel by channel.
            for(DeviceBean deviceBean : deviceList) {
                if (!deviceBean.isExpandable()) {
                    if (isSharerLimitExceeded(deviceBean.getDeviceID(), 0)) {
                        // 已经达到最大共享人数的设备
                        selectedChannels.add(findDeviceChannel(deviceBean.getDeviceID(), -1));
                    }
                    continue;
                }
                for(ChannelBean channelBean : deviceBean.getChannelList()) {
                    if (isSharerLimitExceeded(deviceBean.getDeviceID(), channelBean.getChannelID())) {
                        // 已经达到最大共享人数的设备
                        selectedChannels.add(findDeviceChannel(deviceBean.getDeviceID(), channelBean.getChannelID()));
                    }
                }
            }
        }
        // Only the add-device path hands the adapter the already-shared pairs, copied into a new
        // list; both paths pass the over-limit list.
        if (isAddDevice) {
            adapter = new ShareDeviceSelectAdapter(shareType, false, deviceList,
                    new ArrayList<>(sharedChannels), null, selectedChannels);
        } else {
            adapter = new ShareDeviceSelectAdapter(shareType, true, deviceList,
                    null, null, selectedChannels);
        }
        // Exactly one listener type is attached, matching the mode chosen by shareType.
        if (shareType) {
            adapter.setActionListener(this);
        } else {
            adapter.setOnItemClickListener(this);
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.share_device_select_title);
        titleBar.setOnLeftClickListener(this).updateCenterText(getString(R.string.share_device_select), true, 0, null);
        if (shareType) {
            // Next step starts greyed and without a click handler; onDataChanged enables it once
            // something is selected.
            titleBar.setRightText(getString(R.string.common_next_step), getResources().getColor(R.color.black_28));
        }
        recyclerView = (RecyclerView) findViewById(R.id.share_device_select_list_recycler_view);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new OverlayDividerItemDecoration(this, LinearLayoutManager.VERTICAL, getResources().getDrawable(R.drawable.divider_devicelist_list)));
        recyclerView.setAdapter(adapter);
        stickHeader = new ShareSelectStickHeader(this, (ViewGroup) findViewById(R.id.share_device_select_recycler_view_stick_header),
                adapter, deviceList);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The pinned header is recomputed from the adapter and layout manager on every
                // scroll step.
                stickHeader.update(ShareSelectDeviceActivity.this, adapter, layoutManager);
            }
        });
    }

    private void goToNextStep() {
        if (isAddDevice) {
            // Builds one entry per contact per selected device, contact by contact: 2 contacts and
            // 3 devices give 6 entries, each carrying that device's own periods, weekdays and
            // permissions.
            ArrayList<ShareDeviceBean> shareDeviceBeans = adapter.getShareDeviceBeans();
            ArrayList<ShareInfoDeviceBean> list = new ArrayList<>();
            for(ShareContactsBean contactsBean : contacts) {
                for(ShareDeviceBean deviceBean : shareDeviceBeans) {
                    ShareInfoDeviceBean shareInfoDeviceBean = ShareInfoDeviceBean.buildLocalBean(deviceBean,
                            contactsBean, deviceBean.getPeriods(), deviceBean.getWeekdays(), deviceBean.getPermissions());
                    list.add(shareInfoDeviceBean);
                }
            }
            ShareSettingTimeChooseActivity.launch(this, entryType, list);
        } else {
            confirmDepositedDevices();
        }
    }

    /**
     * Warns before sharing a device with the contact who holds it on deposit, then hands over to
     * submitShare.
     */
    private void confirmDepositedDevices() {
        ArrayList<ShareDeviceBean> shareDeviceBeans = adapter.getShareDeviceBeans();
        Set<Long> deviceIds = new HashSet<>();
        Set<String> depositaries = new HashSet<>();

        for (ShareDeviceBean shareDeviceBean : shareDeviceBeans) {
            // Looked up with channel 0 whatever channel was selected, so the deposit check is made
            // per device.
            DeviceBean deviceBean = appContext.devGetDeviceBeanById(shareDeviceBean.getDeviceID(), 0);
            for (ShareContactsBean contactsBean : contacts) {
                if (deviceBean.isDepositing() && TextUtils.equals(contactsBean.getTPLinkID(), deviceBean.getDepositaryAccount())) {
                    deviceIds.add(shareDeviceBean.getDeviceID());
                    depositaries.add(contactsBean.getTPLinkID());
                }
            }
        }
        // If no selected device is deposited with any of the contacts, the share goes straight
        // through.
        if (deviceIds.isEmpty() || depositaries.isEmpty()) {
            submitShare();
            return;
        }
        String message = "";
        // One device with one depositary names that account; several devices with one depositary
        // adds the count of affected devices; any other case shows only that count.
        if (shareDeviceBeans.size() == 1 && depositaries.size() == 1) {
            message = getString(R.string.share_one_device_already_deposit, depositaries.iterator().next());
        } else if (shareDeviceBeans.size() > 1 && depositaries.size() == 1) {
            message = getString(R.string.share_batch_device_already_deposit_one, deviceIds.size(),
                    depositaries.iterator().next());
        } else {
            message = getString(R.string.share_batch_device_already_deposit_batch, deviceIds.size());
        }
        TipsDialog.newInstance(message, "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.share_continue_share))
                .setOnClickListener((which, dialog) ->{

                    dialog.dismiss();
                    // Cancel (1) just closes the dialog; continue (2) goes on to submitShare,
                    // which may ask for its own confirmation.
                    switch (which) {
                        case 1:
                            break;
                        case 2:
                            submitShare();
                            break;
                        default:
                            break;
                    }
                }).show(getSupportFragmentManager(), TAG);
    }

    /**
     * Flattens contacts and selected devices into one array and sends it in a single request,
     * asking for confirmation first if any selected pair was already shared with these contacts.
     */
    private void submitShare() {
        ArrayList<ShareDeviceBean> shareDeviceBeans = adapter.getShareDeviceBeans();
        // Sized devices times contacts: 3 devices and 2 contacts give 6 slots, filled contact by
        // contact through index.
        ShareInfoDeviceBean[] list = new ShareInfoDeviceBean[shareDeviceBeans.size()
                * contacts.size()];
        boolean oldCollide = false;
        int index = 0;
        for(ShareContactsBean contactsBean : contacts) {
            for(ShareDeviceBean deviceBean : shareDeviceBeans) {
                if (!oldCollide) {
                    // Membership depends on DeviceChannelPair equality, because findDeviceChannel
                    // builds a new pair on each call; after the first hit the check is skipped for
                    // the remaining entries.
                    if (sharedChannels.contains(findDeviceChannel(deviceBean.getDeviceID(),
                            deviceBean.isIPCWithoutChannel() ? -1 : deviceBean.getChannelID()))) {
                        // 旧共享信息与接口共享信息有交集
                        oldCollide = true;
                    }
                }
                ShareInfoDeviceBean shareInfoDeviceBean = ShareInfoDeviceBean.buildLocalBean(deviceBean,
                        contactsBean, deviceBean.getPeriods(), deviceBean.getWeekdays(), deviceBean.getPermissions());
                list[index] = shareInfoDeviceBean;
                ++index;
            }
        }
        if (oldCollide) {
            TipsDialog.newInstance(getString(R.string.share_old_share_info_exist_tips), "", false, false)
                    .addButton(1, getString(R.string.common_cancel))
                    .addButton(2, getString(R.string.common_confirm))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int which, TipsDialog dialog) {

                            dialog.dismiss();
                            switch (which) {
                                case 1:
                                    break;
                                case 2:
                                    // A positive id means the request went out; the loading dialog
                                    // stays up until appEventHandler sees the event with that id.
                                    requestId = appContext.shareReqAddDeviceShare(list);
                                    if (requestId > 0) {
                                        showLoadingDialog(null);
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }).show(getSupportFragmentManager(), TAG);
        } else {
            requestId = appContext.shareReqAddDeviceShare(list);
            if (requestId > 0) {
                showLoadingDialog(null);
            }
        }
    }

    /**
     * Adapter callback for selection changes. With at least one selection, next step turns
     * highlighted and clickable and the title shows the count; otherwise it goes back to the grey
     * look and the plain title.
     */
    @Override
    public void onDataChanged() {
        stickHeader.update(this, adapter, layoutManager);
        if (adapter.getSelectedCount() > 0) {
            titleBar.setRightText(getString(R.string.common_next_step),
                    getResources().getColor(R.color.theme_highlight_on_bright_bg),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goToNextStep();
                        }
                    });
            titleBar.updateCenterText(getString(R.string.share_device_select_count, adapter.getSelectedCount()));
        } else {
            titleBar.setRightText(getString(R.string.common_next_step), getResources().getColor(R.color.black_28));
            titleBar.updateCenterText(getString(R.string.share_device_select));
        }
    }

    /**
     * Page name for analytics: the friend-detail entry scene has its own name, and every other
     * scene uses the create-share name.
     */
    public String getPageRecordTag() {
        return (entryType == ShareScene.SHARE_FRIEND_DETAIL_ADD_SHARE) ?
                getString(R.string.firend_share_device_select_page) :
                getString(R.string.create_share_device_select_page);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only resultCode 1 counts. The returned settings are written to currentItem, so this
        // relies on onTimeClick or onPermissionClick having set it before the sub-screen opened.
        if (resultCode == 1) {
            ShareDeviceBean shareDeviceBean;
            switch(requestCode) {
                // 803 brings back periods and weekdays; 804 brings back permissions.
                case 803:
                    shareDeviceBean = data.getParcelableExtra("share_common_device_bean");
                    adapter.setSharePeriods( currentItem, shareDeviceBean.getPeriods(), shareDeviceBean.getWeekdays());
                    break;
                case 804:
                    shareDeviceBean = data.getParcelableExtra("share_common_device_bean");
                    adapter.setSharePermissions(currentItem, shareDeviceBean.getPermissions());
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The title bar's back arrow reaches this handler through setOnLeftClickListener(this) in
        // initViews.
        if (v.getId() == R.id.title_bar_left_back_iv) {
            onBackPressed();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_device_select);
        // initData must come first, because initViews attaches the adapter and builds the sticky
        // header from deviceList, and both are created there.
        initData();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration made in initData, so the handler receives no events after the
        // screen is gone.
        appContext.unregisterEventListener(appEventHandler);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Only action mode tracks over-limit rows again; item-click mode has nothing to refresh.
        if (!shareType) {
            return;
        }
        // Rebuilds the over-limit list with the same rules as initData, from the share data
        // current at return.
        ArrayList<DeviceChannelPair<DeviceBean, ChannelBean>> newSelectedChannels = new ArrayList<>();
        for(DeviceBean deviceBean : deviceList) {
            if (!deviceBean.isExpandable()) {
                if (isSharerLimitExceeded(deviceBean.getDeviceID(), 0)) {
                    // 已经达到最大共享人数的设备
                    newSelectedChannels.add(findDeviceChannel(deviceBean.getDeviceID(), -1));
                }
                continue;
            }
            for (ChannelBean channelBean : deviceBean.getChannelList()) {
                if (isSharerLimitExceeded(deviceBean.getDeviceID(), channelBean.getChannelID())) {
                    // 已经达到最大共享人数的设备
                    newSelectedChannels.add(findDeviceChannel(deviceBean.getDeviceID(),
                            channelBean.getChannelID()));
                }
            }
        }
        // List equality depends on order and on DeviceChannelPair equality. On any difference, the
        // old over-limit rows lose their share entries in the adapter, then the new list is
        // installed and the whole list redrawn.
        if (!selectedChannels.equals(newSelectedChannels)) {
            for(DeviceChannelPair<DeviceBean, ChannelBean> item : selectedChannels) {
                adapter.removeShareBean(item);
            }
            selectedChannels = newSelectedChannels;
            adapter.setSelectedItems(selectedChannels);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds a new pair for the first device with this id: a non-negative channelId pairs it with
     * that channel bean, a negative one with null. Returns null when deviceList is null or holds
     * no such device.
     */
    private DeviceChannelPair<DeviceBean, ChannelBean> findDeviceChannel(long deviceId, int channelId) {
        if (deviceList != null) {
            for (DeviceBean deviceBean: deviceList) {
                if (deviceBean.getDeviceID() == deviceId) {
                    DeviceChannelPair<DeviceBean, ChannelBean> targetTarget = null;
                    if (channelId >= 0) {
                        targetTarget = new DeviceChannelPair<>(deviceBean, deviceBean.getChannelBeanByID(channelId));
                    } else {
                        targetTarget = new DeviceChannelPair<>(deviceBean, null);
                    }
                    return targetTarget;
                }
            }
        }
        return null;
    }

    @Override
    public void onPermissionClick(DeviceChannelPair<DeviceBean, ChannelBean> item) {
        // The permissions returned in onActivityResult are applied to this row.
        currentItem = item;
        ShareSettingPermissionChooseActivity.launch(this, entryType, adapter.getShareInfoDeviceBeans(item));
    }

    @Override
    public void onItemClick(DeviceBean deviceBean, ChannelBean channelBean) {
        // A row without a channel is passed as channel -1 with the device alias; otherwise the
        // channel's id and alias are used.
        stickHeader.update(this, adapter, layoutManager);
        if (channelBean != null) {
            ShareSettingSocialShareActivity.startForDevice(ShareSelectDeviceActivity.this,
                    deviceBean.getDeviceID(), channelBean.getChannelID(), channelBean.getAlias(), entryType);
        } else {
            ShareSettingSocialShareActivity.startForDevice(ShareSelectDeviceActivity.this,
                    deviceBean.getDeviceID(), -1, deviceBean.getAlias(), entryType);
        }
    }

    /**
     * Counts distinct accounts: the enabled device shares (type 0) already given out for this
     * device or channel, plus every contact on this screen. Both go into one set, so a contact who
     * already has the share counts once. With 3 existing sharers, 2 contacts of whom 1 is among
     * them, and a maximum of 4, the set holds 4 and the result is false; one more new contact
     * makes 5, and the result is true.
     */
    private boolean isSharerLimitExceeded(long deviceId, int channelId) {
        ArrayList<ShareInfoBean> shareToOtherInfoList = appContext.shareGetShareInfoByDeviceID(deviceId,
                channelId, true);
        ShareDeviceBean shareDeviceBean = appContext.shareGetShareDeviceBean(deviceId, channelId);
        Set<String> exceededContacts = new HashSet<>();
        for(ShareInfoBean bean : shareToOtherInfoList) {
            if (bean.getShareType() == 0 && bean instanceof ShareInfoDeviceBean) {
                ShareInfoDeviceBean infoDeviceBean = (ShareInfoDeviceBean) bean;
                if (infoDeviceBean.isEnable()) {
                    exceededContacts.add(infoDeviceBean.getSharer().getTPLinkID());
                }
            }
        }
        for(ShareContactsBean item : contacts) {
            exceededContacts.add(item.getTPLinkID());
        }
        return exceededContacts.size() > shareDeviceBean.getMaxSharerCount();
    }

    @Override
    public void onShareClick(DeviceChannelPair<DeviceBean, ChannelBean> deviceChannel) {
        // A row without a channel is sent to the service screen as channel -1.
        int channelID = deviceChannel.getSecond() != null ? deviceChannel.getSecond().getChannelID() :
                -1;
        HashMap<String, String> map = new HashMap<>();
        DeviceBean dev = appContext.devGetDeviceBeanById(deviceChannel.getFirst().getDeviceID(), 0);
        // The click event is tagged "ipc" for device type 0 and "nvr" for any other type.
        map.put("dety", dev.getType() == 0 ? "ipc" : "nvr");
        DataRecordUtils.recordEvent(getString(R.string.operands_upgrade), getString(R.string.action_click), appContext.getUsername(),
                this, map);
        ShareServiceActivity.start(ShareSelectDeviceActivity.this,
                deviceChannel.getFirst().getDeviceID(), channelID, false);
    }

    @Override
    public void onTimeClick(DeviceChannelPair<DeviceBean, ChannelBean> item) {
        // The periods and weekdays returned in onActivityResult are applied to this row.
        currentItem = item;
        ArrayList<ShareInfoDeviceBean> list = adapter.getShareInfoDeviceBeans(item);
        ShareSettingTimeChooseActivity.launch(this, entryType, list);
    }
}
