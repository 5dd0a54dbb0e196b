/*
 * Shows the devices of the local device list and keeps them in step with asynchronous requests
 * sent through appContext. Each request (list load, remove, bind, cloud auto-start, SD card
 * format) stores its returned ID in a field. The single appEventHandler compares each incoming
 * event ID against those fields to pick the branch that handles it. A sticky header copies the row
 * of the expanded group under the top of the RecyclerView and is recomputed on scroll, on expand
 * changes and after each list change. Screens opened from the list report back through
 * onActivityResult, which reloads the list.
 */
package com.jaltatia.ipc.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.AppPrefs;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.IPCWindowConfig;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.ui.device.add.AddDeviceBySmartConfigActivity;
import com.jaltatia.ipc.ui.device.add.DeviceAddEntranceActivity;
import com.jaltatia.ipc.ui.device.add.success.DeviceAddSuccessNotifier;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.devicelist.DeviceListRefreshHeader;
import com.jaltatia.ipc.ui.devicelist.DeviceListSearchActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewDoubleSensorSyncActivity;
import com.jaltatia.ipc.ui.solarcontroller.statistics.SolarControllerStatisticsDetailsActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as the adapter's row-action listener, the pull-to-refresh listener, and a
 * DeviceAddSuccessNotifier observer; it registers itself only when the add button is tapped.
 */
public class MineLocalDeviceActivity extends BaseActivity implements LocalDeviceAdapter.OnDeviceActionListener, OnRefreshListener, DeviceAddSuccessNotifier.OnDeviceAddSuccessListener {
    private static final String TAG = MineLocalDeviceActivity.class.getSimpleName();

    /**
     * 刷新控件
     */
    private SmartRefreshLayout refreshLayout;
    /**
     * Spinner shown in place of refreshLayout during a full reload; showLoading swaps the two
     * views.
     */
    private ImageView centerLoadingView;
    /**
     * 显示控件
     */
    private RecyclerView recyclerView;
    /**
     * Kept so updateStickyHeader can query the first and last visible positions and find item
     * views.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Overlay row that duplicates the header of the expanded group at the top of the list.
     */
    private StickyHeaderHolder stickyHeader;
    private LocalDeviceAdapter deviceAdapter;

    // 顶部栏控件引用
    private TitleBar titleBar;
    /**
     * 最近预览的View
     */
    private View recentView;

    /**
     * 固定位置数据(主要是adapter需要)
     */
    private List<DeviceBean> deviceList = new ArrayList<>();

    /**
     * Set by handleAppEvent and cleared by showUpgradeRemind, so each broadcast yields at most one
     * reminder dialog, whether it is shown at once or on the next onResume.
     */
    private boolean isBroadcastRefresh = false;

    /**
     * 空页面/底部按钮等特殊视图
     */
    private CellViewHolderFactory emptyViewAdapter;
    /**
     * Footer cell handed to the adapter; its releaseViewHolder does nothing.
     */
    private CellViewHolderFactory footViewAdapter;
    /**
     * ID of the pending list load; a negative value means the request could not be sent.
     */
    private int listRequestId;
    /**
     * Guards against overlapping list loads; cleared when the load event arrives or when sending
     * fails.
     */
    private boolean isLoading;
    /**
     * Row whose bind is in progress; it is read again by the add and auto-start branches and by
     * showBindResult, so it must stay set until the bind dialog is shown.
     */
    private DeviceBean addingDevice;
    private int addRequestId;
    /**
     * Sent only after a successful bind, to start the cloud storage service of the newly added
     * cloud device.
     */
    private int autoStartRequestId;
    /**
     * Removed from deviceList by equals() when the matching remove event reports success.
     */
    private DeviceBean removingDevice;
    private int removeRequestId;
    /**
     * Makes the unformatted-SD-card prompt appear only after the first list response of this
     * activity instance, whether that load succeeded or not.
     */
    private boolean isFormatStarted = false;
    private FormatSDCardProgressDialog formatProgressDialog;
    /**
     * Counters for the current format batch; they are reset to zero each time the result dialog is
     * shown.
     */
    private int formatFailCount;
    private int formatSuccessCount;
    /**
     * Entries are added when a format request is sent and removed on success or failure, so an
     * empty map means the batch is over.
     */
    private SparseIntArray formattingIds;// 格式化请求ID -> 格式化进度

    // 需要刷新的标识
    private boolean needRefreshOnResume;

    /**
     * Routes every app event by ID. The branches are checked in order and only the first match
     * runs. param0 of 0 means success for the list, remove, add and auto-start requests.
     */
    private IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            boolean isSuccess;
            // List load finished: the loading UI is reset whether or not the load succeeded.
            if (listRequestId == event.id) {
                hideLoadingDialog();
                isLoading = false;
                refreshLayout.finishRefresh();
                showLoading(false);
                if (event.param0 == 0) {
                    // The list is cleared and refilled in place rather than replaced, because this
                    // object is the one handed to the adapter in initData.
                    deviceList.clear();
                    deviceList.addAll(appContext.devGetDeviceList(IPCAppContext.LIST_LOCAL));
                    // Hidden NVR channels must be pruned before the adapter is notified, or they
                    // would be drawn.
                    removeHiddenChannels();
                    deviceAdapter.notifyDataSetChanged();
                    updateStickyHeader();
                    updateRecentViewVisibility();
                }
                // The item-click guide is shown once per install, the first time a load ends with
                // a non-empty list.
                if (!AppPrefs.getBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", false)
                    && !deviceList.isEmpty()) {
                    AppPrefs.putBoolean(MineLocalDeviceActivity.this, "spk_local_device_list_item_click_guide", true);
                    showItemClickGuide();
                }
                if (!isFormatStarted) {
                    // The callback receives the devices chosen for formatting. The progress dialog
                    // opens before any request, and its message states how many devices were
                    // chosen.
                    IpcCommonUtils.showUnformattedSdcardDialog(MineLocalDeviceActivity.this, 1, getSupportFragmentManager(), TAG,
                        new IpcCommonUtils.DeviceListCallback() {
                            @Override
                            public void onResult(List<DeviceBean> list) {
                                formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                                formatProgressDialog.setMessage(getString(R.string.sdcard_formating, list.size()));
                                formatProgressDialog.show(getSupportFragmentManager(), TAG);
                                int requestId;
                                for (DeviceBean deviceBean : list) {
                                    // Only the first storage entry is formatted. A device with no
                                    // entry there counts as failed without sending a request.
                                    ArrayList<DeviceStorageInfo> sdcardStorage = appContext.devGetStorageInfos(deviceBean.getDeviceID(), 1, deviceBean.getChannelID());
                                    if (!IpcCommonUtils.hasStorageAt(sdcardStorage, 0)) {
                                        requestId = -1;
                                    } else {
                                        requestId = appContext.devReqFormatSD(deviceBean.getDeviceID(), sdcardStorage.get(0).getDiskName(), 1);
                                    }
                                    // A negative request ID means the format request could not be
                                    // sent, so it is counted as failed at once.
                                    if (requestId < 0) {
                                        formatFailCount++;
                                    } else {
                                        formattingIds.put(requestId, 0);
                                    }
                                }
                                // If no request went out (every send failed or the list was
                                // empty), no progress events will follow. The result is shown
                                // immediately; for example, two devices that both fail show 0
                                // succeeded and 2 failed.
                                if (formattingIds.size() == 0) {
                                    formatProgressDialog.dismiss();
                                    IpcCommonUtils.showFormatResultDialog(formatSuccessCount, formatFailCount, MineLocalDeviceActivity.this, getSupportFragmentManager(), TAG);
                                    formatFailCount = 0;
                                    formatSuccessCount = 0;
                                }
                            }
                        });
                    isFormatStarted = true;
                }
            } else if (removeRequestId == event.id) {
                hideLoadingDialog();
                // Pull-to-refresh was detached in showDeleteConfirm while the removal was pending;
                // it is restored here on both success and failure.
                refreshLayout.setOnRefreshListener(MineLocalDeviceActivity.this);
                if (event.param0 == 0) {
                    deviceList.remove(removingDevice);
                    deviceAdapter.notifyDataSetChanged();
                    updateRecentViewVisibility();
                    updateStickyHeader();
                } else {
                    showToast(appContext.getErrorMessage(event.param1));
                }
            } else if (addRequestId == event.id) {
                // Bind succeeded. The loading dialog stays up while cloud storage auto-start is
                // requested for the device, now looked up in the cloud list.
                if (event.param0 == 0) {
                    DeviceBean newDevice = appContext.devGetDeviceBeanById(addingDevice.getDeviceID(), IPCAppContext.LIST_CLOUD);
                    autoStartRequestId = appContext.cloudStorageReqAutoStartService(newDevice.getCloudDeviceID(), 0, 0);
                    // If the auto-start request cannot be sent, the bind is still reported, using
                    // the variant without the cloud service end date.
                    if (autoStartRequestId < 0) {
                        Logger.log(TAG, "send req  AutoStartService failed");
                        hideLoadingDialog();
                        showBindResult(false);
                    }
                } else {
                    // This one lparam value gets a dedicated bind-failure dialog; any other
                    // failure shows the error message for param1 as a toast.
                    if (event.lparam == -20506) {
                        TipsDialog.newInstance(getString(R.string.local_device_bind_fail), getString(R.string.local_device_bind_fail_info), true, true)
                                .addButton(2, getString(R.string.common_known))
                                .show(getSupportFragmentManager(), TAG);
                        hideLoadingDialog();
                    } else {
                        showToast(appContext.getErrorMessage(event.param1));
                        hideLoadingDialog();
                    }
                }
            } else if (formattingIds.indexOfKey(event.id) >= 0) {
                // Event codes follow the inline comments. Any other non-negative code leaves the
                // map unchanged but still refreshes the progress below.
                if (event.param0 == 162) // do format success
                {
                    formattingIds.delete(event.id);
                    formatSuccessCount++;
                } else if (event.param0 == 161) // do formating
                {
                    formattingIds.put(event.id, event.param1);
                } else if (event.param0 == 163 || event.param0 < 0) // do format fail
                {
                    formattingIds.delete(event.id);
                    formatFailCount++;
                }

                // Batch finished: the result dialog is shown and the counters are reset. The list
                // is then reread from the local list without a new request, so status changes
                // caused by the format appear.
                if (formattingIds.size() == 0) {
                    formatProgressDialog.dismiss();
                    IpcCommonUtils.showFormatResultDialog(formatSuccessCount, formatFailCount, MineLocalDeviceActivity.this, getSupportFragmentManager(), TAG);
                    formatFailCount = 0;
                    formatSuccessCount = 0;
                    deviceList.clear();
                    deviceList.addAll(appContext.devGetDeviceList(IPCAppContext.LIST_LOCAL));
                    removeHiddenChannels();
                    deviceAdapter.notifyDataSetChanged();
                    updateStickyHeader();
                    updateRecentViewVisibility();
                } else {
                    // Overall progress treats each finished device as 100 and each running device
                    // as its last reported percent. For example, one finished and two at 40 and 60
                    // give (40+60+100)/3 = 66, shown as "66%".
                    int curPercent = 0;
                    for (int i = 0; i < formattingIds.size(); i++) {
                        curPercent += formattingIds.valueAt(i);
                    }
                    curPercent = (curPercent + (formatFailCount + formatSuccessCount) * 100) / (formatFailCount + formatSuccessCount + formattingIds.size());
                    formatProgressDialog.updateProgress(null, curPercent + "%", curPercent);
                }
            } else if (autoStartRequestId == event.id) {
                hideLoadingDialog();
                if (event.param0 != 0) {
                    Logger.log(TAG, "AutoStartService failed, error:" + event.param0);
                    showBindResult(false);
                } else {
                    isSuccess = event.lparam == 1;
                    showBindResult(isSuccess);
                }
            }
        }
    };

    /**
     * The reminder is only flagged for this broadcast on the local list. It is shown at once when
     * the screen is resumed, otherwise onResume shows it.
     */
    @Override
    protected void handleAppEvent(IPCAppEvent.AppBroadcastEvent event) {
        super.handleAppEvent(event);
        if (IPCAppContext.BROADCAST_DEVICE_NEEDS_NEWER_APP == event.param0 && event.param1 == IPCAppContext.LIST_LOCAL) {
            isBroadcastRefresh = true;
            if (resumed) showUpgradeRemind();
        }
    }

    /**
     * Must run before initView, which hands deviceAdapter to the RecyclerView and triggers the
     * first load. The event handler registered here is removed in onDestroy.
     */
    private void initData() {
        appContext.registerEventListener(appEventHandler);
        deviceAdapter = new LocalDeviceAdapter(deviceList, this, appContext.appIsLogin());
        isLoading = false;
        formatFailCount = 0;
        formatSuccessCount = 0;
        formattingIds = new SparseIntArray();

        appContext.AppConfigSetListType(1);
        bindUpgradeDownloader();
        needRefreshOnResume = false;
    }

    /**
     * Builds the views and sends the first list load. The empty-view and footer factories are
     * attached afterwards.
     */
    private void initView() {
        initTitleBar();
        recentView = findViewById(R.id.mine_local_device_recent_view);
        // Lifts the recent-preview shortcut above the list so it casts a shadow over it; it stays
        // hidden until updateRecentViewVisibility finds saved devices.
        ViewCompat.setTranslationZ(recentView, DisplayUtils.dpToPx(2, this));
        recentView.setOnClickListener(this);
        recentView.setVisibility(View.GONE);
        // find views
        refreshLayout = findViewById(R.id.mine_local_device_refresh_layout);
        // set up refresh layout header
        DeviceListRefreshHeader refreshHeader = new DeviceListRefreshHeader(this);
        refreshLayout.setRefreshHeader(refreshHeader);
        refreshLayout.setOnRefreshListener(this);
        centerLoadingView = findViewById(R.id.mine_local_device_center_loading);

        stickyHeader = new StickyHeaderHolder((ViewGroup) findViewById(R.id.mine_local_device_recyclerview_stick_header));
        recyclerView = findViewById(R.id.mine_local_device_recycleview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(deviceAdapter);
        // Each scroll recomputes which group the sticky header shows and how far it is pushed up.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateStickyHeader();
            }
        });

        // The load is posted and answered later, so deviceList is normally still empty when the
        // guide checks below run. The item-click guide then comes from the list-load branch of the
        // event handler instead.
        refreshDeviceList();

        // 空页面/底部按钮的特殊视图
        emptyViewAdapter = new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_empty_view_online_default, parent, false);
                v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return new CellViewHolderFactory.ItemViewHolder(v);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {
                View emptyView = viewHolder.itemView;
                TextView emptyHintTV = emptyView.findViewById(R.id.devicelist_empty_view_online_hint_tv);
                emptyHintTV.setText(R.string.local_device_no_device);
            }
        };
        footViewAdapter = new CellViewHolderFactory() {
            @Override
            public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_devicelist_foot_view, parent, false);
                return new CellViewHolderFactory.HeaderViewHolder(view);
            }

            @Override
            public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {

            }
        };
        deviceAdapter.setViewHolderFactory(emptyViewAdapter);
        deviceAdapter.setFootView(footViewAdapter);
        // On first use with no devices, a guide points at the add button in the title bar; the
        // preference makes it one-time.
        if (deviceList.isEmpty() && !AppPrefs.getBoolean(this, "spk_local_device_show_guide", false)) {
            AppPrefs.putBoolean(this, "spk_local_device_show_guide", true);
            IpcCommonUtils.showAddGuide(this, titleBar.getRightImage(), null);
        }
        if (!deviceList.isEmpty() && !AppPrefs.getBoolean(this, "spk_local_device_list_item_click_guide", false)) {
            AppPrefs.putBoolean(this, "spk_local_device_list_item_click_guide", true);
            showItemClickGuide();
        }
    }

    private void initTitleBar() {
        titleBar = findViewById(R.id.mine_local_device_bar);
        titleBar.setOnLeftClickListener(this);
        titleBar.updateCenterText(getString(R.string.local_device_title));
        titleBar.setRightImage(R.drawable.selector_devicelist_add, this);
        titleBar.setSecondRightImage(R.drawable.selector_devicelist_search, this);
    }

    /**
     * Result code 1 with both flags tells the caller to refresh. onActivityResult of this class
     * reads the same extras from the screens it starts.
     */
    private void setRefreshResult() {
        Intent intent = new Intent();
        intent.putExtra("setting_need_refresh", true);
        intent.putExtra("devicelist_refresh", true);
        setResult(1, intent);
    }

    /**
     * Every handled request code can reload the list. 301, 302, 401 and 7 always do; 501 and 509
     * only with result code 1; 2501 only with the setting_need_refresh flag. 401 also passes a
     * devicelist_refresh flag on to this screen's own caller.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 401:
                if (data != null && resultCode == 1) {
                    if (data.getBooleanExtra("devicelist_refresh", false)) {
                        setRefreshResult();
                    }
                }
                refreshDeviceList();
                updateRecentViewVisibility();
                break;
            case 501:
                if (resultCode == 1) {
                    refreshDeviceList();
                }
                break;
            case 509:
                if (resultCode == 1) {
                    refreshDeviceList();
                }
                break;
            case 2501:
                if (resultCode == 1 && data != null) {
                    if (data.getBooleanExtra("setting_need_refresh", false)) {
                        refreshDeviceList();
                    }
                }
                break;
            case 301:
            case 302:
                refreshDeviceList();
                updateRecentViewVisibility();
                break;
            case 7:
                refreshDeviceList();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            case R.id.title_bar_right_iv:
                // The observer must be registered before the add flow starts, so that a successful
                // add sets needRefreshOnResume.
                DeviceAddSuccessNotifier.observable.registerObserver(this);
                DeviceAddEntranceActivity.start(this, 1);
                break;
            case R.id.title_bar_second_right_iv:
                DeviceListSearchActivity.start(this, 1);
                break;
            case R.id.mine_local_device_recent_view: {
                // Reopens the last saved multi-window preview. It uses single-window mode when
                // exactly one valid device is saved, and turns on history playback.
                IPCWindowConfig previewConfig = appContext.AppConfigGetPreviewWindowConfig(true);
                VideoConfigureBean configureBean = new VideoConfigureBean();
                configureBean.setDefaultSingleWindow(previewConfig.getValidSelectedDevicesSize() == 1);
                configureBean.setSupportShare(false);
                configureBean.setPlayHistory(true);

                // The saved device and channel IDs are copied into primitive arrays in iteration
                // order, which keeps device and channel positions paired as the config returns
                // them.
                long[] deviceIDArray = new long[previewConfig.getCurrentSelectedDevices().size()];
                int index = 0;
                for (long deviceID : previewConfig.getCurrentSelectedDevices()) {
                    deviceIDArray[index] = deviceID;
                    index++;
                }
                int[] channelIDArray = new int[previewConfig.getCurrentSelectedChannels().size()];
                index = 0;
                for (int channelID : previewConfig.getCurrentSelectedChannels()) {
                    channelIDArray[index] = channelID;
                    index++;
                }
                PreviewActivity.startFromActivity(this, deviceIDArray, channelIDArray, 1, 0, configureBean);
                break;
            }
            default:
        }
    }

    /**
     * With vasSubscribe the dialog shows the end date of the cloud service for the new cloud
     * device. Without it, a plain success message is shown. Either way the row is marked bound and
     * the caller is asked to refresh.
     */
    private void showBindResult(boolean vasSubscribe) {
        String hint;
        String cloudTimeText;
        SpannableString endDateSpannable;
        if (vasSubscribe) {
            DeviceBean newDevice = appContext.devGetDeviceBeanById(addingDevice.getDeviceID(), IPCAppContext.LIST_CLOUD);
            CloudStorageServiceInfo serviceInfo = appContext.cloudStorageGetCurServiceInfo(newDevice.getCloudDeviceID(), 0);
            // The end timestamp is formatted with the playback date pattern and highlighted inside
            // the hint text.
            DateFormat dateFormat = IpcCommonUtils.createGmt8DateFormat(getString(R.string.playback_date_formatter));
            String endDate = DisplayUtils.formatTime(dateFormat, serviceInfo.getEndTimeStamp());
            hint = getString(R.string.device_add_cloud_storage_dialog, endDate);
            cloudTimeText = getString(R.string.device_add_cloud_time);
            endDateSpannable = DisplayUtils.highlightText(MineLocalDeviceActivity.this, hint, endDate, R.color.theme_highlight_on_bright_bg, null);
        } else {
            hint = getString(R.string.local_device_bind_success_info);
            cloudTimeText = null;
            endDateSpannable = null;
        }
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.local_device_bind_success), hint, !vasSubscribe, !vasSubscribe);
        if (vasSubscribe) {
            // A second highlight for cloudTimeText is built on the end-date result. It replaces
            // the dialog content once the dialog's view exists.
            final SpannableString spannableString = DisplayUtils.highlightText(MineLocalDeviceActivity.this, hint, cloudTimeText, R.color.theme_highlight_on_bright_bg, endDateSpannable);
            tipsDialog.addButton(2, getString(R.string.common_known))
                .setOnViewCreatedListener(new TipsDialog.OnViewCreatedListener() {
                    @Override
                    public void onViewCreated() {
                        if (spannableString != null) {
                            tipsDialog.setContent(spannableString);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
        } else {
            tipsDialog.addButton(2, getString(R.string.common_known))
                .show(getSupportFragmentManager(), TAG);

        }
        // Updates the bean that the adapter row passed in, so the row redraws as bound without
        // reloading the list.
        addingDevice.setIsBind(true);
        deviceAdapter.notifyDataSetChanged();
        setRefreshResult();
    }

    /**
     * vasRequired is true for pull-to-refresh and false for refreshDeviceList. A call made while a
     * load is pending is dropped, not queued.
     */
    private void requestDeviceList(boolean vasRequired) {
        if (!isLoading) {
            isLoading = true;
            listRequestId = appContext.devReqLoadList(IPCAppContext.LIST_LOCAL, vasRequired, null);
            // A send failure produces no event, so the loading UI is reset here instead of in the
            // handler.
            if (listRequestId < 0) {
                isLoading = false;
                refreshLayout.finishRefresh();
                showLoading(false);
            }
        }
    }

    /**
     * true hides the list and starts the spinner animation. false shows the list, cancels and
     * detaches any running animation, then hides the spinner.
     */
    private void showLoading(boolean isLoading) {
        if (isLoading) {
            refreshLayout.setVisibility(View.GONE);
            centerLoadingView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.device_list_loading);
            animation.setInterpolator(new LinearInterpolator());
            centerLoadingView.setAnimation(animation);
            animation.start();
        } else {
            refreshLayout.setVisibility(View.VISIBLE);
            Animation animation = centerLoadingView.getAnimation();
            if (animation != null) {
                animation.cancel();
                centerLoadingView.setAnimation(null);
            }
            centerLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * start(activity, result, bean) uses CLEAR_TOP and SINGLE_TOP, so an existing instance
     * receives the new intent here instead of being recreated. setIntent makes getIntent return
     * it.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.getBooleanExtra("setting_need_refresh", false)) {
            refreshDeviceList();
        }
        showAddContinueTips(1);
    }

    /**
     * initData must come before initView; see initData.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_device);
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(appEventHandler);
    }


    /**
     * Shows any upgrade reminder held back while paused, then runs at most one reload requested by
     * a device added elsewhere.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showUpgradeRemind();

        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            refreshDeviceList();
        }
    }

    public void showUpgradeRemind() {
        // Broadcast 19 for the local list: a device here needs a newer app. Shown once, when this
        // screen is in front.
        if (!isBroadcastRefresh) {
            return;
        }
        isBroadcastRefresh = false;
        TipsDialog.newInstance(getString(R.string.local_device_need_upgrade_app), null, false, false)
                .addButton(1, getString(R.string.local_device_need_upgrade_app_no_remind))
                .addButton(2, getString(R.string.local_device_need_upgrade_app_upgrade))
                .setOnClickListener(new UpgradeRemindListener(this))
                .show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDeviceAddSuccess() {
        needRefreshOnResume = true;
    }

    /**
     * Button 2 confirms. While the removal is pending, pull-to-refresh is detached so a list
     * reload cannot start; the remove branch of the event handler restores it. If the request
     * cannot be sent, nothing changes.
     */
    private void showDeleteConfirm(final DeviceBean deviceBeanToDel) {
        TipsDialog dialog = TipsDialog.newInstance(getString(R.string.local_device_delete_tips), "", false, false)
            .addButton(2, getString(R.string.common_confirm))
            .addButton(1, getString(R.string.common_cancel));
        dialog.setOnClickListener(new TipsDialog.OnButtonClickListener() {
            @Override
            public void onButtonClick(int tag, TipsDialog dialog) {
                dialog.dismissAllowingStateLoss();
                if (tag == 2) {
                    removeRequestId = appContext.devReqRemoveDevice(deviceBeanToDel.getDeviceID(), IPCAppContext.LIST_LOCAL);
                    if (removeRequestId > 0) {
                        refreshLayout.setOnRefreshListener((OnRefreshListener) null);
                        showLoadingDialog(null);
                        removingDevice = deviceBeanToDel;
                    }
                }
            }
        }).show(getSupportFragmentManager(), TAG);
    }

    @Override
    public void onDeviceLongClick(DeviceBean deviceBean) {
        showDeleteConfirm(deviceBean);
    }

    /**
     * Type 5 opens SolarControllerStatisticsDetailsActivity for the device's channel; any other
     * type opens the preview with the whole device (channel -1) and sharing off.
     */
    @Override
    public void onDeviceClick(long deviceId) {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_LOCAL);
        if (deviceBean.getType() == 5) {
            SolarControllerStatisticsDetailsActivity.Companion.start(this, 0, deviceId, deviceBean.getChannelID(), 1);
        } else {
            VideoConfigureBean configureBean = new VideoConfigureBean();
            configureBean.setSupportShare(false);
            PreviewActivity.startFromActivity(this, new long[]{deviceId}, new int[]{-1}, 1, 0, configureBean);
        }
    }

    /**
     * The QR code must be set on the onboarding state before the smart-config add flow starts for
     * this device.
     */
    @Override
    public void onReonboardingClick(long deviceId) {
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, IPCAppContext.LIST_LOCAL);
        // 设置二维码信息
        appContext.onboardSetQRCode(deviceBean.getQRCode(), false);
        AddDeviceBySmartConfigActivity.start(this, 1, deviceId);
    }

    /**
     * Unlike refreshDeviceList, this skips the center spinner, because the refresh header already
     * animates; finishRefresh is called when the load event arrives.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout layout) {
        requestDeviceList(true);
        updateRecentViewVisibility();
    }

    @Override
    public void onExpandChanged(DeviceBean deviceBean, boolean checked) {
        updateStickyHeader();
    }

    /**
     * An inactive channel opens the preview locked to one page, with window-count switching and
     * database updates turned off.
     */
    @Override
    public void onChannelClick(DeviceBean deviceBean, int channelIndex) {
        VideoConfigureBean configureBean = new VideoConfigureBean();
        ChannelBean channelBean = (ChannelBean) deviceBean.getChildren().get(channelIndex);
        if (channelBean != null && !channelBean.isActive()) {
            configureBean.setLockInSinglePage(true);
            configureBean.setSupportSwitchWindowNum(false);
            configureBean.setUpdateDatabase(false);
        }
        configureBean.setSupportShare(false);
        PreviewActivity.startFromActivity(this, new long[]{deviceBean.getDeviceID()}, new int[]{channelBean.getChannelID()}, 1, 0, configureBean);
    }

    @Override
    public void onMoreClick(long deviceId) {
        NVROverviewActivity.start(this, deviceId, 1);
    }

    /**
     * Re-adds the device with its stored address, port and credentials. The loading dialog and
     * addingDevice are set only when the request ID is positive.
     */
    @Override
    public void onBindClick(DeviceBean deviceBean) {
        addRequestId = appContext.devReqAddDevice(deviceBean.getIP(), deviceBean.getHttpPort(), deviceBean.getUserName(), deviceBean.getPassword(), deviceBean.getDeviceID(), deviceBean.getType(), 0, 0);
        if (addRequestId > 0) {
            showLoadingDialog(null);
            addingDevice = deviceBean;
        }
    }

    @Override
    public void onSdCardClick(long deviceId) {
        DeviceSettingModifyActivity.start(this, deviceId, 1, 7, -1);
    }

    @Override
    public void onSyncPreviewClick(DeviceBean deviceBean) {
        openMultiSensorPreview(deviceBean);
    }

    /**
     * Only NVR devices are pruned. The iterator's remove drops hidden channels while iterating
     * without a ConcurrentModificationException.
     */
    private void removeHiddenChannels() {
        for (DeviceBean deviceBean : deviceList) {
            if (!deviceBean.isNVR()) {
                continue;
            }
            ArrayList<ChannelBean> children = deviceBean.getChannelList();
            if (children == null) {
                continue;
            }
            Iterator<ChannelBean> iterator = children.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().isHidden()) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * The shortcut is shown only when the saved preview window config has at least one valid
     * device.
     */
    private void updateRecentViewVisibility() {
        IPCWindowConfig windowConfig = appContext.AppConfigGetPreviewWindowConfig(true);
        if (windowConfig.getValidSelectedDevicesSize() == 0) {
            recentView.setVisibility(View.GONE);
        } else {
            recentView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新/加载 列表
     */
    private void refreshDeviceList() {
        // Returns without queuing while a load is pending; the pending load's result will refresh
        // the list.
        if (isLoading) {
            return;
        }
        // Posting runs the spinner and request on the refresh layout's message queue, after the
        // current setup code (for example onCreate) has finished.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                showLoading(true);
                requestDeviceList(false);
            }
        });
    }

    // stick header holder

    class StickyHeaderHolder {

        /**
         * Header overlay for the group under the top of the list. It reuses the list row layout
         * and the adapter's binder, so it looks like the real row.
         */
        final ViewGroup container;
        LocalDeviceAdapter.DeviceViewHolder itemHolder;
        /**
         * The device whose row the overlay currently shows, or null when the overlay is hidden.
         */
        volatile DeviceBean device;

        StickyHeaderHolder(ViewGroup container) {
            this.container = container;
            initView();
        }

        /**
         * Inflates one row into the container and sets the container to the list-mode row height.
         * It then starts hidden with no device.
         */
        private void initView() {
            container.removeAllViews();
            itemHolder = null;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = getResources().getDimensionPixelOffset(R.dimen.devicelist_listmode_item_height);
            LayoutInflater.from(MineLocalDeviceActivity.this).inflate(R.layout.listitem_local_devicelist_item, container);
            container.setLayoutParams(params);
            itemHolder = new LocalDeviceAdapter.DeviceViewHolder(container);
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For an expandable group the overlay hides itself and toggles the group; the
                    // next updateStickyHeader call shows it again if the group is still expanded.
                    // Any other device opens the preview like a row click.
                    if (device.isExpandable()) {
                        container.setVisibility(View.GONE);
                        int pos = deviceList.indexOf(device);
                        if (deviceAdapter.isGroupExpanded(pos)) {
                            deviceAdapter.collapseGroup(pos);
                        } else {
                            deviceAdapter.expandGroup(pos);
                        }
                    } else {
                        VideoConfigureBean configureBean = new VideoConfigureBean();
                        configureBean.setSupportShare(false);
                        PreviewActivity.startFromActivity(MineLocalDeviceActivity.this, new long[]{device.getDeviceID()}, new int[]{-1}, 1, 0, configureBean);
                    }
                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showDeleteConfirm(device);
                    // Returns true, so the long click is consumed.
                    return true;
                }
            });
            bindDevice(null);
        }

        /**
         * null hides the overlay. The same device only toggles visibility to follow its expanded
         * state, without rebinding unless it is being shown again. A different device is rebound
         * and shown only if it is expandable and expanded.
         */
        void bindDevice(DeviceBean device) {
            if (device == null) {
                container.setVisibility(View.GONE);
                this.device = null;
                return;
            }
            if (device == this.device) {
                if (!this.device.isExpandable()) {
                    return;
                }
                if (itemHolder == null) {
                    return;
                }
                if (container.getVisibility() == View.VISIBLE) {
                    if (!deviceAdapter.isGroupExpanded(deviceList.indexOf(this.device))) {
                        container.setVisibility(View.GONE);
                    }
                } else {
                    if (deviceAdapter.isGroupExpanded(deviceList.indexOf(this.device))) {
                        LocalDeviceAdapter.bindDeviceViewHolder(itemHolder, this.device, true, appContext.appIsLogin(), MineLocalDeviceActivity.this);
                        container.setVisibility(View.VISIBLE);
                        ViewCompat.setTranslationZ(container, getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
                    }
                }
                return;
            }
            this.device = device;
            if (itemHolder == null) {
                return;
            }
            if (this.device.isExpandable()) {
                LocalDeviceAdapter.bindDeviceViewHolder(itemHolder, this.device, true, appContext.appIsLogin(), MineLocalDeviceActivity.this);
                container.setVisibility(deviceAdapter.isGroupExpanded(deviceList.indexOf(device)) ? View.VISIBLE : View.GONE);
                ViewCompat.setTranslationZ(container, getResources().getDimensionPixelSize(R.dimen.devicelist_nvr_sticky_view_z));
            } else {
                container.setVisibility(View.GONE);
            }
        }

    }

    /*
     * 处理悬浮view的显示/隐藏状态
     */
    private void updateStickyHeader() {
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        int groupPosition = deviceAdapter.getGroupPosition(firstVisibleItem);
        if (deviceList.size() == 0 || groupPosition < 0) {
            stickyHeader.bindDevice(null);
            return;
        }
        stickyHeader.bindDevice(deviceList.get(groupPosition));

        // No push-up is needed when only one item is visible or the next item belongs to the same
        // group.
        if (layoutManager.findLastVisibleItemPosition() == firstVisibleItem || deviceAdapter.getGroupPosition(firstVisibleItem + 1) == groupPosition) {
            stickyHeader.container.setTranslationY(0);
        } else {
            //获取下一个child的view
            View child = layoutManager.findViewByPosition(firstVisibleItem + 1);
            if (child != null) {
                int dY = child.getTop() - stickyHeader.container.getHeight() - getResources().getDimensionPixelSize(R.dimen.devicelist_listmode_item_decoration_height);
                stickyHeader.container.setTranslationY(Math.min(0, dY));
            }
        }
    }

    /**
     * Focusable popup that the user dismisses by tapping it or by touching outside. The background
     * drawable is what makes outside touches dismiss it on older platform versions.
     */
    private void showItemClickGuide() {
        final PopupWindow popupWindow = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.view_local_device_item_click_guide, null), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View contentView = popupWindow.getContentView();
        ImageView itemClickGuide = contentView.findViewById(R.id.local_device_item_click_guide);
        itemClickGuide.setBackgroundResource(R.drawable.local_device_preview_guide);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);

        final View view = recyclerView;
        // Posted so the list has been laid out and its screen position is known. The guide is
        // centered horizontally, half a row height below the list's top.
        view.post(new Runnable() {
            @Override
            public void run() {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, location[1] + getResources().getDimensionPixelSize(R.dimen.local_device_list_item_height) / 2);
            }
        });
    }

    /**
     * Returns silently for devices without multi-sensor support or without a channel list.
     * Otherwise it opens the synced preview locked to a single window.
     */
    private void openMultiSensorPreview(DeviceBean deviceBean) {
        if (!deviceBean.isSupportMultiSensor() || deviceBean.getChannelList() == null) {
            return;
        }
        VideoConfigureBean configureBean = new VideoConfigureBean();
        configureBean.setSupportSwitchWindowNum(false);
        configureBean.setLockInSinglePage(true);
        configureBean.setDefaultSingleWindow(true);
        configureBean.setSupportMultiSensor(true);
        PreviewDoubleSensorSyncActivity.startPreviewActivityForResult(MineLocalDeviceActivity.this, deviceBean.getDeviceID(), 1, 0, configureBean);
    }

    /**
     * CLEAR_TOP and SINGLE_TOP reuse an existing instance through onNewIntent.
     * setting_need_refresh makes that instance reload.
     */
    public static void start(Activity activity, boolean result, DeviceBean deviceBean) {
        Intent intent = new Intent(activity, MineLocalDeviceActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("setting_need_refresh", result);
        intent.putExtra("extra_to_device_list_device_bean", deviceBean);
        activity.startActivityForResult(intent,
            1001);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, MineLocalDeviceActivity.class);
        activity.startActivityForResult(intent,
            1001);
    }

}
