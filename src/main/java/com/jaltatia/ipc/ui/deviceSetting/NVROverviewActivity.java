/*
 * Shows the channels of one recorder-style device as a swipe-to-refresh list and links them to
 * preview, settings, channel adding and deleting, and a deposit status bar with a live countdown.
 * initFromIntent reads the ids from the intent, and reloadDevice fetches the DeviceBean and
 * rebuilds the shared channels list that the inner adapter reads. Probe and delete requests store
 * the id each one returns, and the single event handler sends each matching event to
 * handleProbeResult or handleDeleteResult, both of which end in reloadDevice. Deposit data is
 * loaded in refreshDepositLayout, and a countdown listener keyed by deviceId feeds
 * updateDepositCountdown through pushDepositCountdown. The static sFromAddConfig flag, set by two
 * of the start helpers, changes what the next back press does.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.log.Logger;
import app.log.ViewUtils;

import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DepositDeviceBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.HeaderFooterRecyclerAdapter;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.common.BaseCustomLayoutDialog;
import com.jaltatia.ipc.ui.common.ChannelCover;
import com.jaltatia.ipc.ui.common.CommonViewHolder;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.common.DialogBinder;
import com.jaltatia.ipc.ui.deposit.DepositSettingActivity;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.device.add.DisplayDevDiscoverActivity;
import com.jaltatia.ipc.ui.device.add.cameradisplay.DisplayAddRemoteDevActivity;
import com.jaltatia.ipc.ui.devicelist.DeviceDataManager;
import com.jaltatia.ipc.ui.main.MainActivity;
import com.jaltatia.ipc.ui.mine.MineLocalDeviceActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.util.DeviceManagerProvider;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own refresh listener, so a swipe gesture and the first post in initViews both go
 * through requestProbeChannels.
 */
public class NVROverviewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Used as the log tag and as the fragment tag of the tip dialogs.
     */
    private static final String TAG = NVROverviewActivity.class.getSimpleName();

    /**
     * Set true in each initFromIntent and false in each onDestroy, so with two instances alive it
     * reflects whichever of those calls ran last.
     */
    public static boolean sActive = false;
    /**
     * Static, so it is set by startForAddConfig or startAfterDeviceAdd before any instance exists;
     * the next onBackPressed clears it and replaces the default back handling.
     */
    private static boolean sFromAddConfig = false;
    private DeviceBean device;
    private TitleBar titleBar;
    private HeaderFooterRecyclerAdapter channelAdapter;
    private CellViewHolderFactory expandFooter;
    private CellViewHolderFactory emptyFooter;

    /**
     * Read once from the intent and kept across onNewIntent, which never re-reads it.
     */
    private long deviceId;
    private int listType;
    /**
     * A non-empty value switches reloadDevice to the group lookup and to filtering channels by
     * isInGroup.
     */
    private String groupId;
    private String cloudDeviceId;
    private DeviceDataManager deviceManager;
    /**
     * Backs ChannelListAdapter; reloadDevice clears and refills this same list in place, so the
     * adapter never needs a new reference.
     */
    private List<ChannelBean> channels;
    private IPCAppEvent.AppEventHandler eventHandler;
    private int selectedChannelId;
    /**
     * Holds the id returned by the last delete request; the event handler compares incoming event
     * ids with it, and a negative value means the request failed to start.
     */
    private int delRequestId;
    /**
     * Holds the id of the last probe request, matched the same way as delRequestId.
     */
    private int probeRequestId;
    /**
     * True while only in-group channels are listed and at least one channel was left out; it picks
     * the expand footer over the empty footer.
     */
    private boolean showOnlyGroup = false;
    private SwipeRefreshLayout refreshLayout;
    private TextView addChannelBtn;
    private TextView addChannelFullTip;
    private View depositLayout;
    private TextView depositDurationTv;
    /**
     * Null whenever no deposit bar is shown; resetDeposit and refreshDepositInfo do nothing while
     * it is null.
     */
    private DepositDeviceBean deposit;
    /**
     * Channel id that gets the new icon in the list; -1 means none, and opening that channel
     * resets it to -1.
     */
    private int addChannelId;

    @Override
    public void onRefresh() {
        requestProbeChannels();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new extras.
        setIntent(intent);
        // Only intents that report a successful add or come from add-config trigger a reload and a
        // fresh probe; deviceId and listType keep their first values.
        if (intent.getBooleanExtra("extra_add_channel_dev_success", false)
                || intent.getBooleanExtra("nvr_device_add_config", false)) {
            reloadDevice();
            requestProbeChannels();
            // Assigned after reloadDevice, so the icon shows on the next bind, such as the one
            // after the probe result reloads the list.
            this.addChannelId = intent.getIntExtra("extra_add_channel_id", -1);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nvr_overview);
        // reloadDevice inside initFromIntent finishes the activity and leaves device null when the
        // lookup fails; the early return then skips view setup and event registration.
        initFromIntent();
        if (device == null) {
            return;
        }
        initViews();
        // The handler was built in initFromIntent, and onDestroy unregisters it.
        appContext.registerEventListener(eventHandler);
    }

    private void initViews() {
        this.titleBar = findViewById(R.id.nvr_overview_titlebar);
        this.titleBar.updateCenterText(device.getAlias());
        // The upgrade dot shows only when the device needs an upgrade and the remind setting for
        // this device id and firmware allows it.
        this.titleBar.setUpgradeTipVisibility(device.needUpgrade() && appContext.AppConfigGetDevUpgradeRemind(device.getDeviceID(), -1, device.getFirmwareVersion()) ? View.VISIBLE : View.GONE);
        this.titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Devices shared by others get no settings icon, so openDeviceSetting cannot be reached
        // for them.
        if (!device.isShareFromOthers()) {
            titleBar.setRightImage(R.drawable.device_setting, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDeviceSetting();
                }
            });
        }
        refreshLayout = findViewById(R.id.nvr_channel_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.theme_highlight_on_bright_bg);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setEnabled(true);
        // Posting defers the first probe until after the current layout pass, so the spinner that
        // setLoading turns on belongs to a laid-out view.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                requestProbeChannels();
            }
        });
        RecyclerView channelRv = findViewById(R.id.nvr_overview_channel_recyclerview);
        // Inner-class instances, so the adapter and footers read channels, device and listType
        // straight from this activity.
        channelAdapter = this.new ChannelListAdapter();
        expandFooter = this.new ExpandFooterAdapter();
        emptyFooter = this.new EmptyFooterAdapter();
        // The starting footer follows showOnlyGroup as set by the first reloadDevice; later
        // reloads swap it again.
        if (showOnlyGroup)
            channelAdapter.setFooterViewFactory(expandFooter);
        else
            channelAdapter.setFooterViewFactory(emptyFooter);
        // Shown by the adapter when channels is empty.
        channelAdapter.setEmptyViewFactory(this.new EmptyOnlineAdapter());
        channelRv.setAdapter(channelAdapter);
        channelRv.setLayoutManager(new LinearLayoutManager(this));
        addChannelBtn = findViewById(R.id.add_channel_btn);
        addChannelFullTip = findViewById(R.id.add_channel_full_tip_tv);
        depositLayout = findViewById(R.id.nvr_deposit_layout);
        // The add button reports to onClick below; the deposit bar gets its listener later, in
        // refreshDepositLayout.
        ViewUtils.setOnClickListeners(this, new View[]{addChannelBtn});
        // Runs after the views are found, because both helpers return early or touch views that
        // must already exist.
        refreshAddChannelButtons();
        refreshDepositLayout();
    }


    /**
     * A negative return means the request never started, so the error is shown and the spinner
     * cleared; otherwise the spinner stays on until handleProbeResult runs.
     */
    private void requestProbeChannels() {
        probeRequestId = appContext.devReqDisplayAddProbeDevs(deviceId, listType, "", "", true);
        if (probeRequestId < 0) {
            showToast(appContext.getErrorMessage(probeRequestId));
            setLoading(false);
        } else {
            setLoading(true);
        }
    }

    /**
     * Must run before initViews, since it creates channels, the device manager and the event
     * handler, and makes the first reloadDevice call.
     */
    private void initFromIntent() {
        sActive = true;
        this.channels = new ArrayList<>();
        this.deviceManager = DeviceManagerProvider.getDeviceManager();
        this.listType = getIntent().getIntExtra("extra_list_type", 0);
        this.deviceId = getIntent().getLongExtra("extra_device_id", -1);
        // Used only for its cloud id, which the group lookup and the deposit deletion callbacks
        // both compare against.
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(deviceId, listType);
        this.cloudDeviceId = deviceBean.getCloudDeviceID();
        this.groupId = getIntent().getStringExtra("extra_group_id");
        this.addChannelId = getIntent().getIntExtra("extra_add_channel_id", -1);
        // Starting true makes the first reloadDevice filter by group; reloadDevice then keeps it
        // true only if some channel lies outside the group.
        if (!TextUtils.isEmpty(this.groupId)) {
            showOnlyGroup = true;
        }
        reloadDevice();
        // Events whose id matches neither stored request id are ignored.
        this.eventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent appEvent) {
                if (appEvent.id == probeRequestId) {
                    handleProbeResult(appEvent);
                } else if (appEvent.id == delRequestId) {
                    handleDeleteResult(appEvent);
                }
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDepositInfo();
        // Runs on every resume, so the factory-state dialog comes back each time the activity
        // returns to the front while the device still reports that state.
        if(device.isNVRFactory()){
            showNotFactoryDialog(device);
        }
    }

    /**
     * Cancel (button 1) finishes the activity, and button 2 opens the password page with mode 2
     * for this device; either way the dialog is then dismissed.
     */
    private void showNotFactoryDialog(DeviceBean device) {
        TipsDialog tipsDialog = TipsDialog.newInstance(getString(R.string.nvr_config_not_factory_tip), "", false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.nvr_config_factory_now))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        switch (id) {
                            case 1:
                                finish();
                                break;
                            case 2:
                                DeviceAddPwdActivity.startPwdActivity(NVROverviewActivity.this, 2, device.getDeviceID(), listType);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                });
        tipsDialog.show(getSupportFragmentManager(), TAG);

    }


    @Override
    protected void onDestroy() {
        // Clears the shared flag, stops listening for request events and drops the deposit
        // countdown listener if one was set.
        super.onDestroy();
        sActive = false;
        appContext.unregisterEventListener(eventHandler);
        resetDeposit();
    }

    /**
     * Reacts only for this device's cloud id and list type 0, the only type for which
     * refreshDepositLayout ever shows the bar.
     */
    @Override
    protected void onDepositDeviceDeleted(String deleteCloudId) {
        super.onDepositDeviceDeleted(deleteCloudId);
        if (TextUtils.equals(deleteCloudId, cloudDeviceId) && listType == 0) {
            // resetDeposit must run before deposit is nulled, because it returns at once on a null
            // deposit and the listener would stay registered.
            resetDeposit();
            deposit = null;
            depositLayout.setVisibility(View.GONE);
            //提示托管结束
            DepositRepository.INSTANCE.showDepositDeleteDialog(this, TAG);

        }
    }

    /**
     * Same cleanup as onDepositDeviceDeleted, but without the end-of-deposit dialog.
     */
    @Override
    protected void onDepositorExit(String deleteCloudId) {
        super.onDepositorExit(deleteCloudId);
        if (TextUtils.equals(deleteCloudId, cloudDeviceId) && listType == 0) {
            resetDeposit();
            deposit = null;
            depositLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_FIRST_USER is forwarded to the caller. The deposit_end path sets the result,
        // hides the deposit section and returns before the reload below.
        if (resultCode == RESULT_FIRST_USER) {
            // Copies only the known flags into a fresh intent, so the caller of the
            // request-code-401 start sees just these keys.
            Intent fromIntent = new Intent();
            if (data != null) {
                if (data.getBooleanExtra("deposit_end", false)) {
                    fromIntent.putExtra("setting_need_refresh", true);
                    setResult(Activity.RESULT_FIRST_USER, fromIntent);
                    resetDeposit();
                    deposit = null;
                    depositLayout.setVisibility(View.GONE);
                    return;
                }
                if (data.getBooleanExtra("devicelist_refresh", false)) {
                    fromIntent.putExtra("devicelist_refresh", true);
                }
                if (data.getBooleanExtra("setting_need_refresh", false)) {
                    fromIntent.putExtra("setting_need_refresh", true);
                }
                setResult(Activity.RESULT_FIRST_USER, fromIntent);
                // Returns before reloadDevice, which would otherwise look the device up again and
                // finish the activity if it can no longer be found.
                if (data.getBooleanExtra("setting_delete_success", false)) {
                    onBackPressed();
                    return;
                }
            }
        }
        // Every other result, including cancels, reloads the device so alias, upgrade dot and
        // deposit bar match any changes made in the started screen.
        reloadDevice();
        this.titleBar.setUpgradeTipVisibility(device.needUpgrade() && appContext.AppConfigGetDevUpgradeRemind(device.getDeviceID(), -1, device.getFirmwareVersion()) ? View.VISIBLE : View.GONE);
        refreshDepositLayout();

    }

    /**
     * After an add-config start it goes to the main screen for list type 0 or to the local device
     * list otherwise, without calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (sFromAddConfig) {
            sFromAddConfig = false;
            if (listType == 0)
                MainActivity.start(this);
            else
                MineLocalDeviceActivity.start(this, true, null);
        } else {
            super.onBackPressed();
        }

    }

    /**
     * The deposit bar only gets this listener while the device is depositing; sub type 1 adds
     * channels through camera discovery, and other sub types go through showAddChannelDialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nvr_deposit_layout:
                DepositSettingActivity.start(this, deviceId, cloudDeviceId);
                break;
            case R.id.add_channel_btn:
                if (device.getSubType() == 1) {
                    NVRDiscoverCameraActivity.start(this, device.getDeviceID(), listType);
                } else {
                    showAddChannelDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The null checks matter because reloadDevice calls this from initFromIntent before initViews
     * has found the views.
     */
    private void refreshAddChannelButtons() {
        if (addChannelBtn == null || addChannelFullTip == null) {
            return;
        }
        // Devices marked as others in list type 0 get no add button and no full tip.
        if (this.listType == 0 && this.device.isOthers()) {
            addChannelBtn.setVisibility(View.GONE);
            addChannelFullTip.setVisibility(View.GONE);
            return;
        }
        // The online count comes from all children, even when channels holds only the group
        // subset.
        ArrayList<ChannelBean> onLineChannelNum = IpcCommonUtils.filterOnlineChannels(this.device.getChildren());
        // Sub type 1 hides the button once the online count reaches the listed count, so 8 listed
        // channels with 8 online hides it; sub type 3 caps at 4, so 3 online shows the button and
        // 4 shows the full tip instead; other sub types keep the layout's visibility.
        if (this.device.getSubType() == 1
        ) {
            addChannelBtn.setVisibility(onLineChannelNum.size() >= this.channels.size() ? View.GONE : View.VISIBLE);
            addChannelFullTip.setVisibility(View.GONE);
        } else if (this.device.getSubType() == 3) {
            addChannelBtn.setVisibility(onLineChannelNum.size() >= 4 ? View.GONE : View.VISIBLE);
            addChannelFullTip.setVisibility(onLineChannelNum.size() >= 4 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Fetches either the plain device or the group copy by cloud id, then rebuilds channels; a
     * failed lookup logs, finishes and leaves the old device and channels in place.
     */
    private void reloadDevice() {
        DeviceBean reloaded = TextUtils.isEmpty(this.groupId)
                ? deviceManager.devGetDeviceBeanById(deviceId, listType)
                : deviceManager.devGetGroupDevice(this.groupId, this.cloudDeviceId, false);
        if (reloaded == null) {
            Logger.error(TAG, "Invalid device!");
            finish();
            return;
        }
        this.channels.clear();
        if (TextUtils.isEmpty(this.groupId)) {
            this.device = reloaded;
            this.channels.addAll(device.getChildren());
        } else {
            this.device = reloaded;
            // With children A in the group and B outside, channels becomes [A] and showOnlyGroup
            // stays true; if every child is in the group, it ends false and all are listed.
            if (showOnlyGroup) {
                showOnlyGroup = false;
                for (ChannelBean channel : device.getChildren()) {
                    if (channel.isInGroup()) {
                        channels.add(channel);
                    } else {
                        showOnlyGroup = true;
                    }
                }
            } else {
                channels.addAll(device.getChildren());
            }
        }
        // When setFooterViewFactory returns false, a full data refresh is issued here so the
        // rebuilt list is shown; no notify is issued here when it returns true.
        if (this.channelAdapter != null) {
            if (showOnlyGroup) {
                if (!this.channelAdapter.setFooterViewFactory(expandFooter))
                    this.channelAdapter.notifyDataSetChanged();
            } else {
                if (!this.channelAdapter.setFooterViewFactory(emptyFooter))
                    this.channelAdapter.notifyDataSetChanged();
            }
        }
        // Null before initViews; onCreate sets the title there itself.
        if (this.titleBar != null) {
            this.titleBar.updateCenterText(this.device.getAlias());
        }
        refreshAddChannelButtons();
    }


    /**
     * Passes this device and list type; the last argument is always -1 here.
     */
    void openDeviceSetting() {
        DeviceSettingActivity.startDeviceSetting(NVROverviewActivity.this, device.getDeviceID(), listType, -1);
    }

    /**
     * Also disables the list while loading; item click and long-click handlers check isRefreshing
     * on their own as well.
     */
    private void setLoading(boolean loading) {
        refreshLayout.setRefreshing(loading);
        findViewById(R.id.nvr_overview_channel_recyclerview).setEnabled(!loading);
    }

    /**
     * Opening the channel that carries the new icon clears the marker, so the icon goes away on
     * the next bind.
     */
    private void openChannelPreview(ChannelBean channel) {
        if (addChannelId == channel.getChannelID()) {
            addChannelId = -1;
        }
        VideoConfigureBean configBean = new VideoConfigureBean();
        // Inactive channels open locked to a single page, with no window-count switch and no
        // database update.
        if (channel != null && !channel.isActive()) {
            configBean.setLockInSinglePage(true);
            configBean.setSupportSwitchWindowNum(false);
            configBean.setUpdateDatabase(false);
        }
        if (listType == 1) {
            configBean.setSupportShare(false);
        }
        // Sends one device id and one channel id as parallel single-item arrays.
        PreviewActivity.startFromActivity(this, new long[]{device.getDeviceID()}, new int[]{channel.getChannelID()}, listType, 0, configBean);
    }

    /**
     * Static entry that forwards a countdown value to the given instance.
     */
    public static void pushDepositCountdown(NVROverviewActivity activity, Long countdown) {
        activity.updateDepositCountdown(countdown);
    }

    /**
     * Posts to the UI thread so it can be called from any thread; a negative countdown tears the
     * bar down the same way the deletion callbacks do.
     */
    private void updateDepositCountdown(final Long countdown) {
        runOnUiThread(() -> {
            if (countdown < 0) {
                resetDeposit();
                deposit = null;
                depositLayout.setVisibility(View.GONE);
            } else {
                depositLayout.setVisibility(View.VISIBLE);
                if (device.isDepositing() && TextUtils.isEmpty(deposit.getDepositAccount())) {
                    // The waiting-for-depositary case shows only minutes and seconds within the
                    // current hour, so 5,430,000 shows 30 min 30 s.
                    depositDurationTv.setText(getString(R.string.deposit_nvr_wait_deposit_duration_left_time,
                            1L * (countdown % (60 * 60 * 1000)) / (60 * 1000),//分钟
                            1L * (countdown % (60 * 1000)) / 1000));//秒
                } else {
                    // Values are in milliseconds: 5,430,000 gives 5,430,000 / 3,600,000 = 1 hour,
                    // 1,830,000 / 60,000 = 30 minutes and 30,000 / 1,000 = 30 seconds.
                    depositDurationTv.setText(getString(R.string.deposit_nvr_duration_left_time,
                            1L * (countdown) / (60 * 60 * 1000),//小时
                            1L * (countdown % (60 * 60 * 1000)) / (60 * 1000),//分钟
                            1L * (countdown % (60 * 1000)) / 1000));//秒
                }
            }
        });
    }

    /**
     * Sets the static flag before starting, so the new instance's next back press takes the
     * add-config route.
     */
    public static void startForAddConfig(Activity activity, long deviceId, int deviceListType) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", deviceListType);
        intent.putExtra("nvr_device_add_config", true);
        sFromAddConfig = true;
        activity.startActivity(intent);
    }

    /**
     * Group start, with the result going to the fragment under request code 401.
     */
    public static void startForGroup(Fragment fragment, String groupId, long deviceId, int deviceListType) {
        Intent intent = new Intent(fragment.getActivity(), NVROverviewActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_group_id", groupId);
        intent.putExtra("extra_list_type", deviceListType);
        fragment.startActivityForResult(intent, 401);
    }

    /**
     * Plain start, with the result returned under request code 401.
     */
    public static void start(Activity activity, long deviceId, int deviceListType) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", deviceListType);
        activity.startActivityForResult(intent, 401);
    }

    public static void startAfterDeviceAdd(Activity activity, long deviceId, int deviceListType, boolean isAddChannelSuccess, int addChannelId) {
        Intent intent = new Intent(activity, NVROverviewActivity.class);
        // CLEAR_TOP with SINGLE_TOP hands the intent to an existing instance through onNewIntent
        // instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_device_id", deviceId);
        intent.putExtra("extra_list_type", deviceListType);
        intent.putExtra("extra_add_channel_dev_success", isAddChannelSuccess);
        intent.putExtra("extra_add_channel_id", addChannelId);
        sFromAddConfig = true;
        activity.startActivity(intent);
    }

    /**
     * Carries no device id or list type; an instance receiving it in onNewIntent keeps the ids it
     * already has.
     */
    public static void startAfterAddChannel(Activity from, boolean isAddChannelSuccess, int addChannelId) {
        Intent intent = new Intent(from, NVROverviewActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("extra_add_channel_dev_success", isAddChannelSuccess);
        intent.putExtra("extra_add_channel_id", addChannelId);
        from.startActivity(intent);
    }

    /**
     * The long-click handler passes a channel id as index; button 2 confirms the delete, and any
     * other button only closes the dialog.
     */
    private void confirmDeleteChannel(final int index) {
        TipsDialog.newInstance(getString(R.string.camera_display_delete_channel), "", false, false)
                .addButton(2, getString(R.string.common_confirm))
                .addButton(1, getString(R.string.common_cancel))
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int id, TipsDialog dialog) {
                        dialog.dismissAllowingStateLoss();
                        if (id == 2) {
                            deleteChannel(index);
                        }
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * A negative request id shows the error at once; otherwise a loading dialog stays up until
     * handleDeleteResult hides it.
     */
    private void deleteChannel(int index) {
        delRequestId = appContext.devReqDisplayDelChannel(device.getDeviceID(), listType, index);
        if (delRequestId < 0) {
            showToast(appContext.getErrorMessage(delRequestId));
        } else {
            showLoadingDialog(null);
        }
    }

    /**
     * param0 of 0 is success and param1 carries the error code otherwise; a successful delete is
     * followed by re-sending the hide-inactive setting.
     */
    private void handleDeleteResult(IPCAppEvent.AppEvent appEvent) {
        hideLoadingDialog();
        if (appEvent.param0 == 0) {
            applyHideInactiveSetting();
        } else {
            showToast(appContext.getErrorMessage(appEvent.param1));
        }
    }

    /**
     * Clears the spinner first, so it stops on failure too; only a successful probe reloads the
     * device.
     */
    private void handleProbeResult(IPCAppEvent.AppEvent appEvent) {
        setLoading(false);
        if (appEvent.param0 == 0) {
            reloadDevice();
        } else {
            showToast(appContext.getErrorMessage(appEvent.param1));
        }
    }

    /**
     * Sends the device's current hide-inactive flag back through a RequestTask; prepare runs
     * before the callback is set and the request executes, and success reloads the device.
     */
    private void applyHideInactiveSetting() {
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
                showLoadingDialog(null);
            }

            @Override
            public void onSuccess(BaseEvent event) {
                hideLoadingDialog();
                reloadDevice();
            }

            @Override
            public void onFailure(BaseEvent event) {
                hideLoadingDialog();
                showToast(event.errorMsg);
            }
        });
        task.execute(appContext.devReqSetIsHideInactiveChannels(device.getDeviceID(), listType, device.isHideInactiveChannels()));
    }


    /**
     * List types other than 0, or devices without remote play, go straight to local discovery;
     * otherwise a bottom sheet offers local or remote adding.
     */
    private void showAddChannelDialog() {
        if (listType != 0
                || !device.isSupportRemotePlay()) {
            DisplayDevDiscoverActivity.start(NVROverviewActivity.this, device.getDeviceID(), listType);
        } else {
            CustomLayoutDialog layoutDialog = CustomLayoutDialog.newInstance();
            layoutDialog.setLayoutId(R.layout.view_display_add_devs)
                    .setDialogBinder(new DialogBinder() {
                        @Override
                        public void bindDialog(CommonViewHolder vh, BaseCustomLayoutDialog dialog) {
                            vh.setClickById(R.id.device_add_local_devs_tv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    layoutDialog.dismiss();
                                    DisplayDevDiscoverActivity.start(NVROverviewActivity.this, device.getDeviceID(), listType);
                                }
                            });
                            vh.setClickById(R.id.device_add_remote_devs_tv, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    layoutDialog.dismiss();
                                    DisplayAddRemoteDevActivity.start(NVROverviewActivity.this, deviceId);
                                }
                            });
                        }
                    })
                    .setDimAmount(0.3f)
                    .setShowBottom(true)
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Returns early on a null deposit, so every caller that drops the deposit must call this
     * before setting the field to null.
     */
    private void resetDeposit() {
        if (deposit == null) {
            return;
        }
        DepositRepository.INSTANCE.clearCountDownListener();
    }

    /**
     * Registers a countdown listener for deviceId, whose callback wraps this activity; there is
     * nothing to do without deposit data.
     */
    private void refreshDepositInfo() {
        if (deposit == null) {
            return;
        }
        DepositRepository.INSTANCE.setCountDownListener(deviceId, new DepositRefreshCallback(this));
    }

    /**
     * The bar shows only for list type 0 when the device is depositing or deposited from others,
     * and any older listener is cleared before deposit is replaced.
     */
    private void refreshDepositLayout() {
        if (listType != 0 || (!device.isDepositFromOthers() && !device.isDepositing())) {
            depositLayout.setVisibility(View.GONE);
            return;
        }
        resetDeposit();
        deposit = device.isDepositing() ? DepositRepository.INSTANCE.getMyDepositDeviceInfo(deviceId) : DepositRepository.INSTANCE.getOtherDepositDeviceInfo(deviceId);
        // Missing info, or info with a device id of 0 or less, hides the bar and leaves deposit
        // null.
        if (deposit == null || deposit.getDeviceId() <= 0) {
            deposit = null;
            depositLayout.setVisibility(View.GONE);
            return;
        }
        ImageView depositNextIv = findViewById(R.id.nvr_deposit_next_iv);
        depositLayout.setVisibility(View.VISIBLE);
        // Only the depositing owner gets the arrow and a click through to deposit settings.
        if (device.isDepositing()) {
            depositNextIv.setVisibility(View.VISIBLE);
            depositLayout.setOnClickListener(this);
        } else {
            depositNextIv.setVisibility(View.GONE);
            depositLayout.setOnClickListener(null);
        }

        TextView depositContentTv = findViewById(R.id.nvr_deposit_content_tv);
        depositDurationTv = findViewById(R.id.nvr_deposit_duration_tv);

        // Deposited from others shows the owner's account; depositing with no depositary account
        // yet shows the waiting text with the deposit code; depositing with an account shows that
        // account; anything else shows empty text.
        depositContentTv.setText(device.isDepositFromOthers() ? getString(R.string.deposit_nvr_content_as_depositary, deposit.getOwnerAccount())
                : device.isDepositing() ? (TextUtils.isEmpty(deposit.getDepositAccount())
                ? getString(R.string.deposit_wait, deposit.getDepositCode())
                : getString(R.string.deposit_nvr_content_as_owner, deposit.getDepositAccount())) : "");
        // The countdown listener starts only while time remains.
        if (deposit.getRemainTime() > 0) {
            refreshDepositInfo();
        }
    }


    /**
     * Lists channels with one view type; the header, footer and empty view come from the base
     * adapter and the factories set in initViews.
     */
    private class ChannelListAdapter extends HeaderFooterRecyclerAdapter<ChannelViewHolder> {

        @Override
        public int getContentItemViewType(int position) {
            return 0;
        }

        @Override
        public int getContentItemCount() {
            return channels.size();
        }

        @Override
        public ChannelViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ChannelViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_nvr_overview_setting_channel_item, parent, false));
        }

        @Override
        public void onBindContentViewHolder(final ChannelViewHolder holder, int position) {
            final ChannelBean bean = channels.get(position);
            LinearLayout linearLayout = holder.statusLayout;
            // Reset on every bind because a recycled holder may have had the row hidden by the
            // check further down.
            linearLayout.setVisibility(View.VISIBLE);

            // Status text and icon appear only for active channels, with an online or offline
            // drawable.
            if (bean.isActive()) {
                holder.statusTv.setVisibility(View.VISIBLE);
                Drawable drawable = null;
                if (bean.isOnline()) {
                    drawable = getResources().getDrawable(R.drawable.nvroverview_channel_online);
                } else {
                    drawable = getResources().getDrawable(R.drawable.nvroverview_channel_offline);
                }
                holder.statusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                holder.statusTv.setText(statusText(bean));
            } else {
                holder.statusTv.setVisibility(View.GONE);
            }
            holder.aliasTv.setText(bean.getAlias());
            holder.hideTv.setVisibility(bean.isHidden() ? View.VISIBLE : View.GONE);
            holder.channelCover.bindChannel(bean);
            // Only camera-display devices touch the divider, hiding it on the last row.
            if (device.isCameraDisplay()) {
                if (position == channels.size() - 1) {
                    holder.dividerLine.setVisibility(View.GONE);
                } else {
                    holder.dividerLine.setVisibility(View.VISIBLE);
                }
            }
            // The unbind label needs list type 0, an online and active channel on a camera
            // display, and no list-0 device found for the device under the channel, which the
            // lookup reports as id -1.
            boolean showUnbind = (listType == 0)
                    && bean.isOnline() && bean.isActive() && device.isCameraDisplay()
                    && appContext.devGetDeviceBeanById(device.getChannelBeanByID(bean.getChannelID()).getDeviceIdUnderChannel(), 0).getDeviceID() == -1L;
            holder.unbindTv.setVisibility(showUnbind ? View.VISIBLE : View.GONE);

            // When unbind, hidden and status are all gone, the whole status row collapses.
            if (holder.unbindTv.getVisibility() == View.GONE &&
                    holder.hideTv.getVisibility() == View.GONE &&
                    holder.statusTv.getVisibility() == View.GONE) {
                holder.statusLayout.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while a probe is running.
                    if (refreshLayout.isRefreshing()) {
                        return;
                    }
                    selectedChannelId = bean.getChannelID();
                    openChannelPreview(bean);
                }
            });
            // Long-press delete is offered only for devices not marked as others, and only acts on
            // active channels; it always returns true, so the press is consumed even when ignored.
            if (!device.isOthers()) {
                holder.itemView.setOnLongClickListener(view -> {
                    if (!refreshLayout.isRefreshing() && bean.isActive()) {
                        confirmDeleteChannel(bean.getChannelID());
                    }
                    return true;
                });
            } else {
                holder.itemView.setOnLongClickListener(null);
            }
            //如果这个项是新添加的通道设备  显示new图标
            if (addChannelId == bean.getChannelID() && bean.isActive()) {
                holder.newAddIcon.setVisibility(View.VISIBLE);
            } else {
                holder.newAddIcon.setVisibility(View.GONE);
            }
        }

        /**
         * List type 1 adds a remote-only online label for remote-play devices; other list types
         * show plain online or offline.
         */
        private String statusText(ChannelBean bean) {
            if (listType == 1) {
                if (!bean.isOnline())
                    return getString(R.string.devicelist_nvr_channel_offline);
                else {
                    if (device.isSupportRemotePlay() && bean.isDevRemoteAddedOnly()) {
                        return getString(R.string.devicelist_display_channel_remote_online);
                    }
                    return getString(R.string.devicelist_nvr_channel_online);
                }
            }
            return getString(bean.isOnline() ? R.string.devicelist_nvr_channel_online : R.string.devicelist_nvr_channel_offline);
        }

    }

    /**
     * The cover hides its own play icon and status and uses a smaller hint, since the row shows
     * status beside it.
     */
    private static class ChannelViewHolder extends RecyclerView.ViewHolder {
        ChannelCover channelCover;
        TextView aliasTv;
        TextView statusTv;
        View hideTv;
        View dividerLine;
        ImageView newAddIcon;
        TextView unbindTv;
        LinearLayout statusLayout;

        ChannelViewHolder(View itemView) {
            super(itemView);
            channelCover = itemView.findViewById(R.id.nvr_overview_setting_channel_cover);
            aliasTv = itemView.findViewById(R.id.nvr_overview_setting_channel_alias_tv);
            statusTv = itemView.findViewById(R.id.nvr_overview_setting_channel_status_tv);
            hideTv = itemView.findViewById(R.id.nvr_overview_setting_channel_hide_tv);
            dividerLine = itemView.findViewById(R.id.channel_divider_line);
            newAddIcon = itemView.findViewById(R.id.display_new_add_channel_iv);
            unbindTv = itemView.findViewById(R.id.display_channel_unbind_tv);
            statusLayout = itemView.findViewById(R.id.nvr_overview_setting_channel_status_layout);
            channelCover.setHintSize(12);
            channelCover.setPlayIconVisible(false);
            channelCover.setStatusVisible(false);
        }
    }

    /**
     * The expand click is attached in releaseViewHolder; it clears showOnlyGroup and reloads,
     * which lists every channel and switches to the empty footer.
     */
    private class ExpandFooterAdapter implements CellViewHolderFactory {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nvr_overview_list_footer_view, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {
            View footview = viewHolder.itemView.findViewById(R.id.nvr_grid_list_footer_tv);
            footview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showOnlyGroup = false;
                    reloadDevice();
                }
            });
        }
    }

    /**
     * Plain spacer footer with nothing to bind.
     */
    private class EmptyFooterAdapter implements CellViewHolderFactory {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nvr_overview_list_empty_footer_view, parent, false);
            return new ItemViewHolder(v);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {

        }
    }

    /**
     * The empty view takes full width and height of the list, and its hint text is set in
     * releaseViewHolder.
     */
    private class EmptyOnlineAdapter implements CellViewHolderFactory {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_devicelist_empty_view_online_default, parent, false);
            v.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new ItemViewHolder(v);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {
            TextView textView = viewHolder.itemView.findViewById(R.id.devicelist_empty_view_online_hint_tv);
            textView.setText(R.string.setting_display_no_dev_add);
        }
    }
}
