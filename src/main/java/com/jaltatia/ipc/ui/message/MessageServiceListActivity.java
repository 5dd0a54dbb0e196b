/*
 * Shows the account's service messages in a list and opens the page that each message's first sub
 * type calls for when it is tapped. The adapter keeps no list of its own. It reads the count and
 * the items by index from appContext, so refreshMessageList takes a snapshot there before the list
 * is redrawn. Delete, mark-read, other-share-list and flow card requests go out through appContext
 * and come back as main-thread events, matched against the stored request ids. A long press opens
 * a delete/mark popup for one index. While that popup is open, or while the list scrolls or lays
 * out, refreshes are held in needRefresh and run when it closes or scrolling stops. getServiceType
 * maps a sub type through three tables: 0 for the icon, 1 for the action label and 2 for click
 * routing.
 */
package com.jaltatia.ipc.ui.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.FlowCardInfoBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.ServiceMsgBean;
import com.jaltatia.ipc.bean.ShareDeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.coupon.CloudStorageCouponActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.FlowCardServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.MealSelectActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.OrderActivity;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.ui.common.CustomLayoutDialog;
import com.jaltatia.ipc.ui.deposit.repository.DepositRepository;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingActivity;
import com.jaltatia.ipc.ui.deviceSetting.NVROverviewActivity;
import com.jaltatia.ipc.ui.preview.PreviewActivity;
import com.jaltatia.ipc.ui.share.ShareDeviceDetailActivity;
import com.jaltatia.ipc.ui.share.ShareServiceActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;

import java.util.HashMap;

/**
 * onClick dispatches by view id for the title-bar back button and for both popup menu items.
 */
public class MessageServiceListActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = MessageServiceListActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private MessageServiceAdapter adapter;
    /**
     * Ids returned by the appContext request calls, which eventHandler compares with each incoming
     * event id. Each new request overwrites its id, so only the latest result of each kind is
     * routed.
     */
    private int deleteRequestId;
    private int markRequestId;
    private int otherShareRequestId;
    private int flowCardRequestId;
    /**
     * Set together with selectedDevice only in the flow card branch of onItemClicked, and read
     * back in onFlowCardInfoResult once the info request returns.
     */
    private ServiceType serviceType;
    private DeviceBean selectedDevice;
    /**
     * The message tapped most recently. The other-share result branch, openServiceTarget,
     * openDeviceOverview and isDeviceAvailable all read it instead of taking it as a parameter.
     */
    private ServiceMsgBean selectedMsg;
    private AnchoredPopupWindow popupWindow;
    /**
     * Raw screen coordinates of the last ACTION_DOWN on the list, used to anchor the long-press
     * popup where the finger went down.
     */
    private float touchX;
    private float touchY;
    /**
     * Set when the menu is built and cleared in its dismiss listener. While it is true, the list
     * intercepts touches, so no item receives a click.
     */
    private boolean isPopupShowing;
    /**
     * Marks a refresh that was skipped while the popup was open or the list was busy. It is
     * cleared and acted on by the popup dismiss listener and by the idle-scroll listener.
     */
    private boolean needRefresh;
    private CustomLayoutDialog dialog;
    /**
     * Adapter position the popup menu was opened for. onClick selects only this index before it
     * sends a delete or mark request.
     */
    private int selectedIndex;

    private IPCAppEvent.AppBroadcastEventHandler broadcastEventHandler = new IPCAppEvent.AppBroadcastEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
            Log.d(TAG, "on receive msg " + event.toString());
            // Only broadcasts whose param0 is 16 lead to a refresh. One that arrives while the
            // activity is not in the foreground is dropped, because onResume reloads the list
            // anyway.
            if (16 == event.param0) {
                if (!DisplayUtils.isActivityForeground(MessageServiceListActivity.this)) {
                    return;
                }

                // Defer the refresh while the menu is open or the list is busy
                if (isPopupShowing || popupWindow != null && popupWindow.isShowing() ||
                        recyclerView != null && (recyclerView.isComputingLayout() ||
                                recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE)) {
                    needRefresh = true;
                    return;
                }
                // The list jumps to the top only when the user is already near it, so a reader far
                // down the list keeps their place.
                scrollToTopIfNearStart();
                refreshMessageList();
            }
        }
    };

    private IPCAppEvent.AppEventHandler eventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // The stored request ids are compared in turn, and an event that matches none of them
            // is ignored.
            if (deleteRequestId == event.id) {
                onDeleteResult(event);
            } else if (markRequestId == event.id) {
                onMarkResult(event);
            } else if (otherShareRequestId == event.id) {
                hideLoadingDialog();
                // selectedMsg was set by onItemClicked before the share list was requested.
                // The device is looked up again because the refreshed share list may now contain
                // it.
                ServiceMsgBean serviceMsgBean = selectedMsg;
                DeviceBean deviceBean = appContext.devGetDeviceBeanById(serviceMsgBean.deviceId, 0);
                // Uses the type-2 table, the same one onItemClicked used. Every path that requests
                // the share list carries sub type 13 to 15, which maps to TXT, so a type 1 device
                // passes only if it has the message's channel.
                if (!isDeviceAvailable(deviceBean, getServiceType(2, serviceMsgBean))) {
                    showToast(getString(R.string.share_info_not_exist));
                    return;
                }
                openServiceTarget(deviceBean);
            } else if (flowCardRequestId == event.id) {
                onFlowCardInfoResult(event);
            }
        }
    };

    private void showHotlineDialog() {
        // The dialog is built once and reused for later taps. Its call button dismisses the dialog
        // and then dials the hotline string.
        if (dialog == null) {
            dialog = CustomLayoutDialog.newInstance();
            dialog.setLayoutId(R.layout.dialog_feedback_support);
            dialog.setDialogBinder((viewBinder, baseCustomLayoutDialog) ->
                    viewBinder.setClickById(R.id.call_linearLayout, view -> {
                        dialog.dismiss();
                        callPhone(getString(R.string.tel_hotline));
                    })
            );
            dialog.setShowBottom(true);
            dialog.setDimAmount(0.3f);
        }
        dialog.show(getSupportFragmentManager());
    }

    private void openDeviceOverview() {
        // Both deposit-list callbacks call this. It looks the device up again after the list has
        // loaded, and shows a toast instead of opening the overview when the device is still
        // missing.
        ServiceMsgBean serviceMsgBean = selectedMsg;
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(serviceMsgBean.deviceId, 0);
        if (!isDeviceAvailable(deviceBean, getServiceType(2, serviceMsgBean))) {
            showToast(getString(R.string.deposit_info_not_exist));
            return;
        }
        NVROverviewActivity.start(this, serviceMsgBean.deviceId, 0);
    }

    /**
     * Categories returned by getServiceType. CLOUD, SHARE, BUSINESS_SHARE and CLOUD_AI come only
     * from table 0 and choose icons. The renew, coupon, dial, flow card, overview and deposit
     * values drive the labels and the click routing.
     */
    private enum ServiceType {
        DEFAULT, TXT, CLOUD, SHARE, BUSINESS_SHARE, CLOUD_AI, COUPON, COUPON_HISTORY,
        FLOW_CARD, CLOUD_RENEW, SHARE_RENEW, BUSINESS_SHARE_RENEW, CLOUD_AI_RENEW, CLOUD_ORDER,
        COUPON_TO_USE, DIAL_SERVICE, DEPOSIT, NVR_OVERVIEW, FLOW_CARD_RECHARGE, FLOW_CARD_ADD_TO_CARD
    }

    public static void launch(Context context) {
        context.startActivity(new Intent(context, MessageServiceListActivity.class));
    }

    /**
     * With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and the
     * activities above it are finished, instead of a second copy being created.
     */
    public static void launchClearTop(Context context) {
        Intent intent = new Intent(context, MessageServiceListActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    private void initViews() {
        findViewById(R.id.title_bar_left_back_iv).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_bar_center_tv)).setText(getString(R.string.message_service));
        recyclerView = findViewById(R.id.message_service_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageServiceAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                // The listener only watches for ACTION_DOWN, to record where a later long press
                // started.
                if (e.getAction() == MotionEvent.ACTION_DOWN) {
                    touchX = e.getRawX();
                    touchY = e.getRawY();
                }
                // Returning true while the menu is open makes the RecyclerView take the gesture,
                // so a tap outside the popup cannot also click a list item.
                return isPopupShowing;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs a deferred refresh once scrolling settles. The layout check keeps
                // notifyDataSetChanged from being called during a layout pass, which RecyclerView
                // does not allow.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.isComputingLayout()) {
                    if (needRefresh) {
                        needRefresh = false;
                        refreshMessageList();
                    }
                }
            }
        });
    }

    /**
     * The list counts as near the start when the first visible position is at most half the
     * visible span. For example, first 3 and last 10 give (10-3)/2 = 3, and 3 <= 3, so it scrolls
     * to the top; first 4 and last 11 give 3, so it stays. On an empty list both positions are -1,
     * so 1 <= 0 fails and nothing moves.
     */
    private void scrollToTopIfNearStart() {
        if (recyclerView == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int halfOfVisible = (linearLayoutManager.findLastVisibleItemPosition() - firstVisibleItem) / 2;
        boolean nearFirst = Math.abs(firstVisibleItem) <= halfOfVisible;
        if (nearFirst) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        }
    }

    /**
     * Fetches the deposit list before opening the NVR overview for a device that isn't in the
     * local list yet. Both outcomes call openDeviceOverview, which checks the device again, and
     * only a success also starts the deposit countdown.
     */
    private void loadDepositInfo() {
        RequestTask requestTask = new RequestTask();
        requestTask.prepare();
        requestTask.setCallback(new RequestCallback() {

            @Override
            public void onRequest(int taskId) {
                showLoadingDialog("");
            }

            @Override
            public void onSuccess(BaseEvent msg) {
                hideLoadingDialog();
                // The overview is opened first, and only then does the repository handle the
                // deposit info and start its countdown.
                openDeviceOverview();
                DepositRepository.INSTANCE.handleOtherDepositInfoAndStartCountDown();
            }

            @Override
            public void onFailure(BaseEvent msg) {
                hideLoadingDialog();
                openDeviceOverview();
            }
        });
        requestTask.execute(DepositRepository.INSTANCE.reqGetOtherDepositList(true));
    }

    private void requestOtherShareList() {
        // The loading dialog goes up before the request. A negative id is treated as a failed
        // request, so the dialog is hidden at once.
        showLoadingDialog("");
        otherShareRequestId = appContext.shareReqQueryOtherShareList(true);
        if (otherShareRequestId < 0) {
            hideLoadingDialog();
        }
    }

    private void refreshMessageList() {
        // Order matters here. The adapter reads the count and the items straight from appContext,
        // so the snapshot has to be taken before notifyDataSetChanged redraws from it.
        appContext.serviceMsgSnapShot();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.message_dialog_delete_item:
            case R.id.dialog_delete_item:
                // Any deferred refresh is dropped because onDeleteResult refreshes anyway. The
                // appContext selection is reset to the single long-pressed index, since the
                // request acts on whatever is selected.
                needRefresh = false;
                appContext.serviceMsgDeselectAll();
                appContext.serviceMsgSetSelect(selectedIndex, true);
                deleteRequestId = appContext.serviceMsgReqDeleteSelectedMsg();
                popupWindow.dismiss();
                break;
            case R.id.message_dialog_mark_item:
                needRefresh = false;
                appContext.serviceMsgDeselectAll();
                appContext.serviceMsgSetSelect(selectedIndex, true);
                // Asks for the opposite of the message's current read flag. Dismissing the popup
                // then runs its dismiss listener.
                markRequestId = appContext.serviceMsgReqMarkSelectedMsgs(!appContext.serviceMsgGetMsgAtIndex(selectedIndex).read);
                popupWindow.dismiss();
                break;
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_service);
        // Both handlers stay registered for the activity's whole life and are removed in
        // onDestroy.
        appContext.registerEventListener(eventHandler);
        appContext.registerEventListener(broadcastEventHandler);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        appContext.unregisterEventListener(eventHandler);
        appContext.unregisterEventListener(broadcastEventHandler);
        dismissPreviousPush();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the menu is open, its selectedIndex refers to the list as currently shown, so the
        // refresh is postponed until the dismiss listener runs.
        if (popupWindow != null && popupWindow.isShowing()) {
            needRefresh = true;
            return;
        }
        refreshMessageList();
    }

    private void onFlowCardInfoResult(IPCAppEvent.AppEvent event) {
        hideLoadingDialog();
        // A param0 of 0 is treated as success. For any other value only the loading dialog is
        // closed.
        if (event.param0 == 0) {
            FlowCardInfoBean flowCardInfoBean = appContext.cloudGetFlowCardInfo(selectedDevice.getCloudDeviceID());
            // When isTPCard is false, the user gets a toast and no page opens.
            if (!flowCardInfoBean.isTPCard()) {
                showToast(getString(R.string.message_service_not_our_flow_card));
                return;
            }

            if (serviceType == ServiceType.FLOW_CARD) {
                DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_page), getString(R.string.action_click),
                        appContext.getUsername(), this, new HashMap<>());
                FlowCardServiceActivity.start(this, selectedDevice.getDeviceID(), selectedDevice.getChannelID(),
                        selectedDevice.getCloudDeviceID(), true);
            } else if (serviceType == ServiceType.FLOW_CARD_RECHARGE) {
                // Recharge is capped at 6 packages. A card with 5 opens meal selection, while one
                // with 6 or more gets a toast formatted with 6.
                if (flowCardInfoBean.getPackageList().size() < 6) {
                    DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_page),
                            getString(R.string.action_click), appContext.getUsername(), this,
                            new HashMap<>());
                    MealSelectActivity.start(this, selectedDevice.getDeviceID(), selectedDevice.getChannelID(),
                            flowCardInfoBean.getIccID(), false);
                } else {
                    showToast(getString(R.string.setting_flow_card_package_max_own, 6));
                }
            } else if (serviceType == ServiceType.FLOW_CARD_ADD_TO_CARD) {
                DataRecordUtils.recordEvent(getString(R.string.operands_flow_card_page),
                        getString(R.string.action_click), appContext.getUsername(), this,
                        new HashMap<>());
                // Add-to-card calls the MealSelectActivity overload that takes no boolean
                // argument.
                MealSelectActivity.start(this, selectedDevice.getDeviceID(), selectedDevice.getChannelID(), flowCardInfoBean.getIccID());
            }
        }
    }

    private void onMarkResult(IPCAppEvent.AppEvent event) {
        appContext.serviceMsgDeselectAll();
        refreshMessageList();
    }

    /**
     * Opens the page for a device message by its first sub type: 13 opens the share details, 14 a
     * live preview and 15 the device settings, and any other value does nothing. A null device
     * returns without any feedback.
     */
    private void openServiceTarget(DeviceBean deviceBean) {
        if (null == deviceBean) {
            return;
        }
        ServiceMsgBean serviceMsgBean = selectedMsg;
        // A single-sensor type 0 device is addressed as a whole, so the message's channel is reset
        // to -1, just as onItemClicked does.
        if (deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) {
            serviceMsgBean.channelId = -1;
        }
        switch (serviceMsgBean.subType[0]) {
            case 13:
                // A single-sensor type 0 device is shared as itself. Type 1 devices and
                // multi-sensor devices are shared through the channel the message names.
                if ((deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) ) {
                    ShareDeviceDetailActivity.startWithEntryType(this, null, ShareDeviceBean.buildFrom(deviceBean));
                } else if ((deviceBean.getType() == 1 || deviceBean.isSupportMultiSensor())) {
                    ShareDeviceDetailActivity.startWithEntryType(this, null, ShareDeviceBean.buildFrom(deviceBean.getChannelBeanByID(serviceMsgBean.channelId)));
                }
                break;
            case 14:
                // The preview is locked to this one channel on a single page, with window
                // switching, sharing and database updates turned off.
                VideoConfigureBean videoConfigure = new VideoConfigureBean();
                videoConfigure.setSupportSwitchWindowNum(false);
                videoConfigure.setSupportShare(false);
                videoConfigure.setLockInSinglePage(true);
                videoConfigure.setUpdateDatabase(false);
                PreviewActivity.startFromActivity(MessageServiceListActivity.this, new long[]{serviceMsgBean.deviceId},
                        new int[]{serviceMsgBean.channelId}, 0, 1, videoConfigure);
                break;
            case 15:
                DeviceSettingActivity.startDeviceSettingWithSnapshot(this, serviceMsgBean.deviceId,
                        0, serviceMsgBean.channelId, "");
                break;
            default:
                break;
        }
    }

    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        refreshMessageList();
    }

    /**
     * Routes a tap by the type-2 table. For example, sub type 13 maps to TXT: a missing device
     * only gets a toast, and a known device goes straight to openServiceTarget and its share
     * details.
     */
    private void onItemClicked(int position) {
        ServiceMsgBean serviceMsgBean = adapter.getItem(position);
        // Must be set first, because isDeviceAvailable and the async result handlers read
        // selectedMsg.
        selectedMsg = serviceMsgBean;
        DeviceBean deviceBean = appContext.devGetDeviceBeanById(serviceMsgBean.deviceId, 0);
        // Applies the same single-sensor channel reset as openServiceTarget, so the pages started
        // below receive a channel of -1.
        if (deviceBean != null && deviceBean.getType() == 0 && !deviceBean.isSupportMultiSensor()) {
            serviceMsgBean.channelId = -1;
        }
        // An unread message is marked read by selecting only its position. onMarkResult later
        // clears the selection and refreshes the list.
        if (!serviceMsgBean.read) {
            appContext.serviceMsgDeselectAll();
            appContext.serviceMsgSetSelect(position, true);
            markRequestId = appContext.serviceMsgReqMarkSelectedMsgs(true);
        }
        ServiceType serviceType = getServiceType(2, serviceMsgBean);
        if (serviceType == ServiceType.DEFAULT) {
            Logger.error(TAG, "the type is not exist or subType's length is 0.");
        }
        // Tracking runs before any availability check, so every tap is recorded, even one that
        // ends in a toast.
        trackServiceClick(serviceMsgBean, serviceType);
        // Only a share-detail message, sub type 13, with a missing device stops here. Sub types 14
        // and 15 fall through to fetching the other-share list.
        if (!isDeviceAvailable(deviceBean, serviceType) && serviceType == ServiceType.TXT
                && serviceMsgBean.subType[0] == 13) {
            showToast(getString(R.string.share_device_not_exist));
            return;
        }

        // DEFAULT also arrives here, for an empty or unlisted sub type. Such a message is not a
        // device message, so it opens the text page.
        if (serviceType == ServiceType.TXT || serviceType == ServiceType.DEFAULT) {
            if (isDeviceMessage(serviceMsgBean)) {
                if (!isDeviceAvailable(deviceBean, serviceType)) {
                    requestOtherShareList();
                } else {
                    // Preview and settings messages fetch the other-share list even when the
                    // device is known. They open from the eventHandler result branch, after the
                    // device has been looked up again.
                    if (serviceMsgBean.subType[0] == 15
                            || serviceMsgBean.subType[0] == 14) {
                        requestOtherShareList();
                    } else {
                        openServiceTarget(deviceBean);
                    }
                }
            } else {
                MessageServiceTextActivity.start(this, serviceMsgBean);
            }
        } else if (serviceType == ServiceType.CLOUD_RENEW) {
            if (isDeviceAvailable(deviceBean, serviceType)) {
                CloudServiceActivity.start(this, serviceMsgBean.deviceId, serviceMsgBean.channelId, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }
        } else if (serviceType == ServiceType.SHARE_RENEW) {
            if (isDeviceAvailable(deviceBean, serviceType)) {
                ShareServiceActivity.startWithServiceType(this, serviceMsgBean.deviceId, serviceMsgBean.channelId, 1, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }
        } else if (serviceType == ServiceType.BUSINESS_SHARE_RENEW) {
            ShareServiceActivity.start(this, 3);
        } else if (serviceType == ServiceType.CLOUD_AI_RENEW) {
            if (isDeviceAvailable(deviceBean, serviceType)) {
                CloudAIServiceActivity.startForResult(this, serviceMsgBean.deviceId, serviceMsgBean.channelId, false);
            } else {
                showToast(getString(R.string.share_device_not_exist));
            }
        } else if (serviceType == ServiceType.FLOW_CARD || serviceType == ServiceType.FLOW_CARD_RECHARGE ||
                serviceType == ServiceType.FLOW_CARD_ADD_TO_CARD) {
            if (isDeviceAvailable(deviceBean, serviceType)) {
                // The page is chosen only when the info event returns, so the type and the device
                // are kept in fields. A positive request id shows the loading dialog, and anything
                // else shows the matching error text.
                this.serviceType = serviceType;
                selectedDevice = deviceBean;
                flowCardRequestId = appContext.cloudReqGetFlowCardInfo(deviceBean.getCloudDeviceID());
                if (flowCardRequestId > 0) {
                    showLoadingDialog("");
                } else {
                    showToast(appContext.getErrorMessage(flowCardRequestId));
                }
            } else {
                // Without a usable device, the order page opens instead.
                OrderActivity.start(MessageServiceListActivity.this, 0, -3);
            }
        } else if (serviceType == ServiceType.COUPON || serviceType == ServiceType.COUPON_TO_USE) {
            CloudStorageCouponActivity.start(this, 0, 0L, -1);
        } else if (serviceType == ServiceType.COUPON_HISTORY) {
            CloudStorageCouponActivity.start(this, 1, 0L, -1);
        } else if (serviceType == ServiceType.CLOUD_ORDER) {
            OrderActivity.start(this, 0, 0);
        } else if (serviceType == ServiceType.DIAL_SERVICE) {
            showHotlineDialog();
        } else if (serviceType == ServiceType.NVR_OVERVIEW) {
            // For the NVR overview a type 1 device passes isDeviceAvailable outright. A missing
            // device makes the deposit list load first.
            if (!isDeviceAvailable(deviceBean, serviceType)) {
                loadDepositInfo();
            } else {
                NVROverviewActivity.start(this, serviceMsgBean.deviceId, 0);
            }
        } else if (serviceType == ServiceType.DEPOSIT) {
            // deposit messages have no target page
        }
    }

    /**
     * Builds the long-press menu for one position: a read message offers only delete, and an
     * unread one offers delete and mark. The row stays highlighted until the popup closes. The
     * dismiss listener then restores its background, clears isPopupShowing and runs any deferred
     * refresh.
     */
    private void showItemMenu(View view, final int position) {
        isPopupShowing = true;
        View contentView;
        if (appContext.serviceMsgGetMsgAtIndex(position).read) {
            contentView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_item, null);
            TextView deleteItem = contentView.findViewById(R.id.dialog_delete_item);
            deleteItem.setOnClickListener(this);
        } else {
            contentView = LayoutInflater.from(this).inflate(R.layout.dialog_message_delete_or_mark_device_menu, null);
            TextView delete = contentView.findViewById(R.id.message_dialog_delete_item);
            TextView mark = contentView.findViewById(R.id.message_dialog_mark_item);
            delete.setOnClickListener(this);
            mark.setOnClickListener(this);
            // In this branch the message is unread, so the label resolves to message_menu_read.
            mark.setText(appContext.serviceMsgGetMsgAtIndex(position).read ?
                    R.string.message_menu_unread : R.string.message_menu_read);
        }
        // Anchored at the raw coordinates that the touch listener recorded on ACTION_DOWN.
        popupWindow = new AnchoredPopupWindow(this, contentView, recyclerView, (int) touchX, (int) touchY);
        final View itemContent = view.findViewById(R.id.item_content);
        itemContent.setBackgroundResource(R.drawable.shape_gray4_bg_with_8dp_corner);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemContent.setBackgroundResource(R.drawable.selector_message_service_list_item);
                isPopupShowing = false;
                if (needRefresh) {
                    needRefresh = false;
                    refreshMessageList();
                }
            }
        });
        // onClick reads this index when the delete or mark item is chosen.
        selectedIndex = position;
    }

    /**
     * Precondition: selectedMsg must be the message being checked, because type 1
     * devices are validated by that message's channelId. A device id of -1 counts as missing.
     * Types other than 0 and 1 always return false.
     */
    private boolean isDeviceAvailable(DeviceBean deviceBean, ServiceType serviceType) {
        if (deviceBean == null) {
            return false;
        }
        if (deviceBean.getDeviceID() == -1L) {
            return false;
        }
        if (deviceBean.getType() == 1) {
            if (serviceType == ServiceType.NVR_OVERVIEW) {
                return true;
            }
            return deviceBean.getChannelBeanByID(selectedMsg.channelId) != null;
        } else {
            return deviceBean.getType() == 0;
        }
    }

    /**
     * Returns true only for sub types 13, 14 and 15, which openServiceTarget can open. A null
     * message, or a null or empty sub type, gives false.
     */
    private boolean isDeviceMessage(ServiceMsgBean serviceMsgBean) {
        if (serviceMsgBean == null || serviceMsgBean.subType == null || serviceMsgBean.subType.length == 0) {
            return false;
        }
        switch (serviceMsgBean.subType[0]) {
            case 13:
            case 14:
            case 15:
                return true;
            default:
                return false;
        }
    }

    /**
     * The dety parameter is "ipc" for type 0 devices and "nvr" for any other type. A type without
     * a branch here, such as BUSINESS_SHARE_RENEW, is recorded with operands left at its initial
     * value.
     */
    private void trackServiceClick(ServiceMsgBean serviceMsgBean, ServiceType serviceType) {
        HashMap<String, String> trackParams = new HashMap<>();
        trackParams.put("dety",
                appContext.devGetDeviceBeanById(serviceMsgBean.deviceId, 0).getType() == 0 ? "ipc" : "nvr");
        String operands = "";
        if (serviceType == ServiceType.CLOUD_RENEW) {
            operands = getString(R.string.operands_cloud_storage_item);
        } else if (serviceType == ServiceType.SHARE_RENEW) {
            operands = getString(R.string.operands_service_msg_share_item);
        } else if (serviceType == ServiceType.BUSINESS_SHARE_RENEW) {
            // business share renewal is recorded without an operand
        } else if (serviceType == ServiceType.CLOUD_AI_RENEW) {
            operands = getString(R.string.operands_ai_assistant);
        } else if (serviceType == ServiceType.FLOW_CARD) {
            operands = getString(R.string.operands_flow_card_page);
        } else if (serviceType == ServiceType.FLOW_CARD_RECHARGE) {
            operands = getString(R.string.operands_flow_card_purchase_service_page);
        } else if (serviceType == ServiceType.FLOW_CARD_ADD_TO_CARD) {
            operands = getString(R.string.operands_flow_card_purchase_package_page);
        }
        DataRecordUtils.recordEvent(operands, getString(R.string.action_click), appContext.getUsername(),
                this, trackParams);
    }

    /**
     * The type argument selects the table: 0 for the icon, 1 for the action label and 2 for click
     * routing. Any other type, a null message, a null or empty sub type, or a sub type the table
     * doesn't list gives DEFAULT. For example, 14 gives SHARE in table 0 and TXT in tables 1 and
     * 2, while 33 gives FLOW_CARD in tables 0 and 2 but DEFAULT in table 1.
     */
    public ServiceType getServiceType(int type, ServiceMsgBean serviceMsgBean) {
        if (serviceMsgBean == null || serviceMsgBean.subType == null || serviceMsgBean.subType.length == 0) {
            return ServiceType.DEFAULT;
        }
        // Table 1 puts text-like sub types, 13 to 15 among them, into TXT, so bindActionText gives
        // them the gray detail or preview label.
        if (type == 1) {
            switch (serviceMsgBean.subType[0]) {
                case 2:
                case 4:
                case 8:
                case 9:
                case 13:
                case 14:
                case 15:
                case 16:
                case 20:
                case 21:
                    return ServiceType.TXT;
                case 3:
                case 5:
                case 6:
                case 7:
                    return ServiceType.CLOUD_RENEW;
                case 10:
                case 11:
                case 12:
                    return ServiceType.SHARE_RENEW;
                case 17:
                case 18:
                case 19:
                    return ServiceType.BUSINESS_SHARE_RENEW;
                case 22:
                case 23:
                case 24:
                    return ServiceType.CLOUD_AI_RENEW;
                case 25:
                    return ServiceType.DIAL_SERVICE;
                case 26:
                    return ServiceType.COUPON_TO_USE;
                case 30:
                case 31:
                    return ServiceType.FLOW_CARD_ADD_TO_CARD;
                case 32:
                    return ServiceType.FLOW_CARD_RECHARGE;
                case 34:
                    return ServiceType.NVR_OVERVIEW;
                case 35:
                case 36:
                case 37:
                    return ServiceType.DEPOSIT;
                default:
                    break;
            }
        }

        // Table 0 groups sub types only by product family, for choosing icons.
        if (type == 0) {
            switch (serviceMsgBean.subType[0]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 38:
                    return ServiceType.CLOUD;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                    return ServiceType.SHARE;
                case 16:
                case 17:
                case 18:
                case 19:
                    return ServiceType.BUSINESS_SHARE;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    return ServiceType.CLOUD_AI;
                case 30:
                case 31:
                case 32:
                case 33:
                    return ServiceType.FLOW_CARD;
                case 34:
                case 35:
                case 36:
                case 37:
                    return ServiceType.DEPOSIT;
                default:
                    break;
            }
        }

        // Table 2 gives the coupon sub types 26, 27, 28/38 separate targets. It keeps 13 to 15 as
        // TXT, so onItemClicked handles them as device messages.
        if (type == 2) {
            switch (serviceMsgBean.subType[0]) {
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                case 7:
                    return ServiceType.CLOUD_RENEW;
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    return ServiceType.SHARE_RENEW;
                case 13:
                case 14:
                case 15:
                    return ServiceType.TXT;
                case 16:
                case 17:
                case 18:
                case 19:
                    return ServiceType.BUSINESS_SHARE_RENEW;
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                    return ServiceType.CLOUD_AI_RENEW;
                case 25:
                    return ServiceType.DIAL_SERVICE;
                case 26:
                    return ServiceType.COUPON_TO_USE;
                case 27:
                    return ServiceType.COUPON_HISTORY;
                case 28:
                case 38:
                    return ServiceType.COUPON;
                case 29:
                    return ServiceType.CLOUD_ORDER;
                case 30:
                case 31:
                    return ServiceType.FLOW_CARD_ADD_TO_CARD;
                case 32:
                    return ServiceType.FLOW_CARD_RECHARGE;
                case 33:
                    return ServiceType.FLOW_CARD;
                case 34:
                    return ServiceType.NVR_OVERVIEW;
                case 35:
                case 36:
                case 37:
                    return ServiceType.DEPOSIT;
                default:
                    break;
            }
        }
        return ServiceType.DEFAULT;
    }

    /**
     * Keeps no data of its own. The count and the items are read from appContext by position each
     * time, so the rows follow the last serviceMsgSnapShot.
     */
    private class MessageServiceAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.listitem_message_service, parent, false));
        }

        /**
         * Any type outside the six listed, DEFAULT included, gets the announcement icon.
         */
        private int getIconRes(ServiceMsgBean serviceMsgBean) {
            ServiceType serviceType = getServiceType(0, serviceMsgBean);
            if (serviceType == ServiceType.CLOUD) {
                return R.drawable.message_service_cloud;
            } else if (serviceType == ServiceType.SHARE) {
                return R.drawable.message_service_share;
            } else if (serviceType == ServiceType.BUSINESS_SHARE) {
                return R.drawable.service_share_company;
            } else if (serviceType == ServiceType.CLOUD_AI) {
                return R.drawable.ai_assistor;
            } else if (serviceType == ServiceType.FLOW_CARD) {
                return R.drawable.data_service;
            } else if (serviceType == ServiceType.DEPOSIT) {
                return R.drawable.trustee_circle_normal;
            } else {
                return R.drawable.message_service_announcement;
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemViewHolder) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                ServiceMsgBean msgBean = appContext.serviceMsgGetMsgAtIndex(position);
                viewHolder.iconView.setImageResource(getIconRes(msgBean));
                bindActionText(msgBean, viewHolder.goDetailView, viewHolder.goDetailLayout,
                        viewHolder.goDetailDivider);
                viewHolder.titleView.setText(msgBean.title);
                viewHolder.unreadDot.setVisibility(msgBean.read ? View.GONE : View.VISIBLE);
                viewHolder.timeView.setText(IpcCommonUtils.getRelativeTimeText(msgBean.time, MessageServiceListActivity.this));
                viewHolder.describeView.setText(msgBean.content);
            }
        }

        /**
         * Every row first shows the action area, so a recycled row that held a deposit message
         * gets it back before deposit messages hide it again. Renew, use, dial, recharge and
         * add-data actions use the highlight color; the rest use the gray detail label, or the
         * preview label for sub type 14.
         */
        private void bindActionText(ServiceMsgBean bean, TextView view, View goDetailLayout,
                                    View goDetailDivider) {
            ServiceType serviceType = getServiceType(1, bean);
            goDetailLayout.setVisibility(View.VISIBLE);
            goDetailDivider.setVisibility(View.VISIBLE);
            if (serviceType == ServiceType.CLOUD_RENEW || serviceType == ServiceType.SHARE_RENEW ||
                    serviceType == ServiceType.BUSINESS_SHARE_RENEW || serviceType == ServiceType.CLOUD_AI_RENEW) {
                view.setText(R.string.message_service_go_renew);
                view.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (serviceType == ServiceType.COUPON_TO_USE) {
                view.setText(R.string.message_service_go_use);
                view.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (serviceType == ServiceType.DIAL_SERVICE) {
                view.setText(R.string.message_service_dial_service);
                view.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (serviceType == ServiceType.FLOW_CARD_RECHARGE) {
                view.setText(R.string.message_service_to_recharge);
                view.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (serviceType == ServiceType.FLOW_CARD_ADD_TO_CARD) {
                view.setText(R.string.message_service_to_add_data);
                view.setTextColor(getResources().getColor(R.color.theme_highlight_on_bright_bg));
            } else if (serviceType == ServiceType.DEPOSIT) {
                goDetailLayout.setVisibility(View.GONE);
                goDetailDivider.setVisibility(View.GONE);
            } else {
                // TXT implies a non-empty sub type, so reading subType[0] here cannot go out of
                // range.
                if (serviceType == ServiceType.TXT && bean.subType[0] == 14) {
                    view.setText(R.string.message_service_go_preview);
                    view.setTextColor(getResources().getColor(R.color.black_60));
                } else {
                    view.setText(R.string.message_service_show_detail);
                    view.setTextColor(getResources().getColor(R.color.black_60));
                }
            }
        }

        @Override
        public int getItemCount() {
            return appContext.serviceMsgGetNumOfMsgInfo();
        }

        public ServiceMsgBean getItem(int position) {
            // Reads from the same appContext source as onBindViewHolder, so a tapped position
            // gives the message its row shows.
            return appContext.serviceMsgGetMsgAtIndex(position);
        }

        class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            ImageView iconView;
            TextView titleView;
            ImageView unreadDot;
            TextView timeView;
            TextView describeView;
            TextView goDetailView;
            View goDetailLayout;
            View goDetailDivider;

            ItemViewHolder(View itemView) {
                super(itemView);
                iconView = itemView.findViewById(R.id.iv_message_service_item_type);
                titleView = itemView.findViewById(R.id.tv_message_service_item_title);
                unreadDot = itemView.findViewById(R.id.iv_message_service_item_unread_dot);
                timeView = itemView.findViewById(R.id.tv_message_service_item_time);
                describeView = itemView.findViewById(R.id.tv_message_service_item_describe);
                goDetailView = itemView.findViewById(R.id.tv_message_service_go_detail);
                goDetailLayout = itemView.findViewById(R.id.message_service_go_detail_layout);
                goDetailDivider = itemView.findViewById(R.id.message_service_go_detail_divider);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // Uses the row's layout position to look the message up again in appContext.
                onItemClicked(getLayoutPosition());
            }

            @Override
            public boolean onLongClick(View v) {
                showItemMenu(v, getLayoutPosition());
                // Returning true consumes the long press, so the row's click does not also fire.
                return true;
            }
        }
    }
}
