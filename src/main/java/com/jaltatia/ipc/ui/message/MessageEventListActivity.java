/*
 * Shows the event messages of one device, or one of its channels, from the message store held by
 * appManager, in a RecyclerView with header rows, a sticky date header, a type filter and a date
 * picker. Snapshots of the store are taken with msgSnapshot, often on a ThreadUtils worker, and
 * the adapter is then notified on the UI thread. Asynchronous requests (delete, mark, format,
 * authenticate, storage and cloud-service queries) return ids that appEventHandler matches against
 * incoming events. Edit mode adds multi-selection through the store's select calls, with bulk
 * delete and mark. headerCount is the offset between adapter positions and message indices that
 * most methods rely on.
 */
package com.jaltatia.ipc.ui.message;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.datepickerlibrary.date.AbstractDayMessageHandler;
import com.jaltatia.datepickerlibrary.date.TPDatePickerDialog;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.CloudStorageServiceInfo;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.DeviceBeanForMessageSelect;
import com.jaltatia.ipc.bean.DeviceStorageInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.bean.MessageBean;
import com.jaltatia.ipc.bean.PushMsgBean;
import com.jaltatia.ipc.common.CommonWithPicEditTextDialog;
import com.jaltatia.ipc.common.FormatSDCardProgressDialog;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.gifdecode.GifDecodeListener;
import com.jaltatia.ipc.common.gifdecode.GifDecodeThread;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;
import com.jaltatia.ipc.ui.album.ItemSelectTouchListener;
import com.jaltatia.ipc.ui.cloudai.CloudAIServiceActivity;
import com.jaltatia.ipc.ui.cloudstorage.order.CloudServiceActivity;
import com.jaltatia.ipc.ui.common.AnchoredPopupWindow;
import com.jaltatia.ipc.ui.deviceSetting.DeviceSettingModifyActivity;
import com.jaltatia.ipc.ui.deviceSetting.SettingModifyDevPwdByVerifyCodeActivity;
import com.jaltatia.ipc.util.DataRecordUtils;
import com.jaltatia.ipc.util.IpcCommonUtils;
import com.jaltatia.ipc.util.ThreadUtils;
import com.jaltatia.ipc.util.TimeFormatUtils;

import app.log.AnimationFactory;
import app.log.DisplayUtils;
import app.log.Logger;
import app.log.ViewUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Acts as the listener for clicks, the type picker, tips dialogs, the date picker, adapter item
 * callbacks and GIF decoding, so most behaviour arrives as callbacks into this one object.
 */
public class MessageEventListActivity extends BaseMessageActivity implements View.OnClickListener, MessageTypePickerFragment.OnTypeChangedListener, TipsDialog.OnButtonClickListener, TPDatePickerDialog.OnDateSelectListener, MessageDeviceAdapter.MessageAdapterListener, GifDecodeListener {

    /**
     * Count of adapter rows ahead of message index 0. It is recomputed as
     * adapter.getTopItemCount() + 1 whenever a top row may appear or disappear. For example, if
     * getTopItemCount returns 2, headerCount is 3 and message index 0 sits at adapter position 3.
     */
    private int headerCount = 1;

    private View noMsgLayout;
    /**
     * First storage entry of the device. It is filled in initDeviceInfo, or later in
     * showFormatSdDialog if still null, and its disk name is what the format request sends.
     */
    private DeviceStorageInfo storageInfo;

    private TipsDialog tipsDialog;
    private TextView deleteTv;
    private TextView markTv;
    private LinearLayout itemDeviceView;
    private Button cancelFilterBt;

    /**
     * Tag used both for log lines and as the fragment tag of every dialog shown here.
     */
    private final String tag = MessageEventListActivity.class.getSimpleName();
    /**
     * Lets initViews find and remove a date picker fragment that is already attached before it
     * adds a new one.
     */
    private final static String DATE_PICKER_TAG = TPDatePickerDialog.class.getSimpleName();

    private ImageView backButtonIv;
    private ImageView rightIv;
    private ImageView typeFilterIv;
    private ImageView filterDateIv;
    private TextView leftTitleTv;
    private TextView centerTitleTv;
    private TextView headerTitleTv;
    private RecyclerView messageRecyclerView;
    private MessageDeviceAdapter adapter;
    private TextView noMsgTv;
    private TextView rightTitleTv;
    private LinearLayoutManager layoutManager;
    private View bottomLayout;
    private View stickyLayout;
    private TextView stickyMonthTv;
    private TextView stickyDayTv;
    private View dateFilterContainer;
    private View dateFilterSpace;
    private View topLayout;
    /**
     * Decodes GIF work queued in gifDecodeCache and reports back through onGifDecoded. It is
     * started in initDeviceInfo and stopped and interrupted in onDestroy.
     */
    private GifDecodeThread messageLoaderThread;
    private GifDecodeQueue<GifDecodeBean> gifDecodeCache;
    private ItemSelectTouchListener itemSelectTouchListener;

    private AnchoredPopupWindow actionPopup;
    private IPCAppEvent.AppEventHandler appEventHandler;
    private DeviceBean device;
    private DeviceBeanForMessageSelect selectedDevice;
    /**
     * Ids returned by the appManager request calls. appEventHandler compares an event against them
     * in a fixed order, and an id matching none of them is treated as an image-load result.
     */
    private int formatRequestId;
    private int deleteRequestId;
    private int markRequestId;
    private int authRequestId;
    private MessageTypePickerFragment typePickerFragment;
    private TPDatePickerDialog datePickerDialog;
    private boolean editMode = false;

    private boolean dateFilterShowing = false;

    /**
     * Filter arrays passed to msgSnapshot. The pair {0}, {0} means no type filter, which is what
     * hasActiveFilter tests and what the cancel-filter button restores.
     */
    private int filterValues[] = {0};
    private int filterKeys[] = {0};
    /**
     * Raw arrays last received from the type picker, before any bitmap expansion. The getters
     * below return these same array references.
     */
    private int sourceValues[] = {0};
    private int sourceKeys[] = {0};

    /**
     * Set when new messages should be pulled in. refreshListIfNeeded clears it only after a
     * refresh actually runs.
     */
    private boolean needsRefresh = false; // 是否需要刷新

    /**
     * Message index (without header offset) of the row whose action popup is open. The popup
     * handlers add headerCount to get its adapter position.
     */
    private int longPressPosition;

    private boolean isScrolling = false; // 是否正在滚动

    private boolean dateFilterSelecting;

    private int sdInfoRequestId;
    private int cloudServiceRequestId;

    /**
     * The storage banner is updated only once the value reaches 0x03, i.e. after both replies have
     * arrived. Devices whose type is not 0 have bit1 set up front, so for them the storage reply
     * alone completes it.
     */
    private int pendingLoadFlags = 0; // bit0: sdInfo, bit1: cloudService
    private boolean cloudServiceActive = false;
    /**
     * The first onResume takes a filtered snapshot on a worker thread behind a loading indicator;
     * later resumes only rebind from the existing snapshot.
     */
    private boolean firstResume = true;

    /**
     * Message index to open once the authentication started from showAuthDialog succeeds.
     */
    private int pendingAuthPosition;
    private FormatSDCardProgressDialog formatProgressDialog;
    /**
     * Adapter positions that were on screen and bound at the last scroll-idle. refreshVisibleItems
     * rebinds rows not in this list, and updateVisibleSelection trims it while scrolling.
     */
    private ArrayList<Integer> visiblePositions = new ArrayList<>();
    /**
     * Adapter positions (header offset included) of rows acted on from the long-press popup. The
     * same list is handed to the adapter, and it is cleared after delete or mark results and when
     * edit mode ends.
     */
    private ArrayList<Integer> removedPositions = new ArrayList<>();
    /**
     * Set by the first format result, so a later success or failure event for the same format does
     * not show a second dialog.
     */
    private boolean formatFinished;

    /**
     * Day shown by the sticky header and preselected in the date picker. It is kept at midnight by
     * showStickyDate, and onDateSet writes the picked date into it.
     */
    private Calendar selectedCalendar;
    private IPCAppEvent.AppBroadcastEventHandler appBroadcastHandler;

    private CommonWithPicEditTextDialog authDialog;

    /**
     * Returns the picker's raw key array itself, not a copy, so callers share it with this
     * activity.
     */
    final int[] getSourceKeys() {
        return this.sourceKeys;
    }

    final int[] getSourceValues() {
        return this.sourceValues;
    }

    /**
     * Handles results of started pages. For 1603 the cloud storage service is re-read, with a
     * whole-device channel id below 0 queried as channel 0, and a state of 1 hides the storage
     * banner. For 407 with result 1, the authentication dialog kept by the forgot-password path is
     * dismissed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1603) {
            int channelId = selectedDevice.getChannelID();
            if (channelId < 0) channelId = 0;
            CloudStorageServiceInfo serviceInfo = appManager.cloudStorageGetCurServiceInfo(selectedDevice.getDeviceID(), channelId);
            if (serviceInfo != null && serviceInfo.getState() == 1) {
                cloudServiceActive = true;
                updateStorageBanner(false, null, -1);
            }
        }else if (requestCode == 407) {
            if (resultCode == 1){
                if (authDialog != null){
                    authDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back leaves edit mode instead of closing the page. setEditMode deselects
        // everything, and the ranged payload notify then repaints every row without its selection
        // mark.
        if (editMode) {
            editMode = false;
            setEditMode(editMode);
            this.adapter.notifyItemRangeChanged(0, this.adapter.getLastItemPosition() + 1, "message_event_payloads");
            removedPositions.clear();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_bar_left_back_iv:
                // Leaving edit mode from the back icon. setEditMode deselects all and hides the
                // bottom bar before the rows are rebound.
                if (editMode) {
                    // Exit edit mode
                    setEditMode(false);
                    adapter.notifyItemRangeChanged(0, adapter.getLastItemPosition() + 1, "message_event_payloads");
                    editMode = false;
                    adapter.setEditMode(editMode);
                    setTitleBarMode(editMode);
                } else {
                    // Go back to previous page
                    finish();
                }
                break;
            case R.id.title_bar_right_iv:
                //Go to edit mode
                if (appManager.msgGetNumOfMessageInfo(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID()) > 0) {
                    int firstItem = layoutManager.findFirstVisibleItemPosition();
                    // 滚动到第一条消息
                    if (firstItem < headerCount) layoutManager.scrollToPositionWithOffset(headerCount, 0);

                    editMode = !editMode;
                    setEditMode(editMode);
                    updateBottomBar();
                    updateSelectAllText();
                    setTitleBarMode(true);
                    centerTitleTv.setText(getString(R.string.message_device_select_count, 0));
                }
                break;

            case R.id.title_bar_right_tv:
                //Toggle edit mode and clear the positions of handled items
                editMode = !editMode;
                setEditMode(editMode);
                updateBottomBar();

                updateSelectAllText();
                setTitleBarMode(false);
                removedPositions.clear();
                break;

            case R.id.title_bar_left_tv:
                // Select-all acts as a toggle: when every message is already selected it deselects
                // all, otherwise it selects all. The rows are repainted afterwards.
                boolean select = !isAllSelected();
                selectAllMessages(select);
                updateSelectAllText();
                updateBottomBar();
                adapter.notifyItemRangeChanged(0, adapter.getLastItemPosition() + 1, "message_event_payloads");
                break;

            case R.id.message_device_bottom_delete_tv: // 弹出对话框，进入再次确认界面
                // Asks for confirmation with the selected count before deleting. Button 2 sends
                // the delete of all selected messages, and the result reaches onDeleteResult
                // through appEventHandler. The loading indicator is shown only when the request id
                // is positive.
                if (!(tipsDialog.isVisible())) {
                    TipsDialog.newInstance(String.format(
                            getResources().getString(R.string.message_device_delete_from_device),
                            appManager.msgGetSelectedCount(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID())),
                            "",
                            true,
                            true)
                            .addButton(1,
                                    getResources().getString(R.string.common_cancel))
                            .addButton(2,
                                    getResources().getString(R.string.common_delete),
                                    R.color.red)

                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int type, TipsDialog tipsDialog) {
                                    switch (type) {
                                        case 2:
                                            deleteRequestId = appManager.msgReqDeleteSelectedMessages(
                                                    selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID());
                                            if (deleteRequestId > 0) showLoading(getResources().getString(R.string.message_device_deleting));
                                            tipsDialog.dismiss();
                                            setTitleBarMode(false);
                                            break;
                                        case 1:
                                            tipsDialog.dismiss();
                                            break;
                                    }
                                }
                            }).show(getSupportFragmentManager(), tag);
                }
                break;
            case R.id.message_device_bottom_mark_tv:
                // Marks every selected message as read. The outcome is handled in onMarkResult,
                // and loading is shown only when the request was accepted (id > 0).
                markRequestId = appManager.msgReqMarkSelectedMessages(selectedDevice.getDeviceIDLong(), true, selectedDevice.getChannelID());
                if (markRequestId > 0) {
                    showLoading(getResources().getString(R.string.message_device_marking));
                    setTitleBarMode(false);
                }
                break;

            case R.id.message_device_type_filter_iv:
                // The date picker is closed first, so only one filter panel is open. The reset is
                // posted to the list so it runs after the picker fragment has been shown, and it
                // runs only when no filter is active.
                if (dateFilterShowing) toggleDateFilter(false);
                if (!(typePickerFragment.isVisible())) {
                    typePickerFragment.show(getSupportFragmentManager(), MessageTypePickerFragment.TAG);
                    messageRecyclerView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!hasActiveFilter()) {
                                typePickerFragment.setTypeChecked(false);
                                typePickerFragment.refreshTypeList();
                            }
                        }
                    });
                }
                break;

            case R.id.message_device_date_filter_space:
                if (dateFilterShowing) toggleDateFilter(false);
                break;

            case R.id.message_device_filter_date_iv:
                toggleDateFilter(!dateFilterShowing);
                break;

            case R.id.message_device_cancel_filter_bt:
                // Clears the filter, then snapshots without filter arrays on a worker thread. The
                // UI work is posted back and skipped if the activity is already destroyed.
                filterKeys = new int[]{0};
                filterValues = new int[]{0};
                showLoading("");
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()) {
                                    adapter.notifyDataSetChanged();
                                    updateHeaderState();
                                    updateEmptyState();
                                    typePickerFragment.setTypeChecked(false);
                                    typePickerFragment.refreshTypeList();
                                    updateFilterIcon();
                                    dismissLoading();
                                }
                            }
                        });
                    }
                });
                break;

            case R.id.message_device_alarm_header_layout:
                openDeviceSettings();
                reportRemindClick();
                break;
            case R.id.dialog_marked_item:
                // The popup's mark action selects only the pressed message and reuses the
                // mark-selected request. Its adapter position is stored so onMarkResult can
                // repaint just that row.
                removedPositions.add(longPressPosition + headerCount);
                appManager.msgSetSelect(selectedDevice.getDeviceIDLong(), longPressPosition, 1, selectedDevice.getChannelID());
                markRequestId = appManager.msgReqMarkSelectedMessages(selectedDevice.getDeviceIDLong(), true, selectedDevice.getChannelID());
                actionPopup.dismiss();
                break;
            case R.id.dialog_delete_item:
                // The popup's delete action works the same way but without a confirmation dialog.
                // onDeleteResult uses the stored position to animate the removal.
                removedPositions.add(longPressPosition + headerCount);
                appManager.msgSetSelect(selectedDevice.getDeviceIDLong(), longPressPosition, 1, selectedDevice.getChannelID());
                deleteRequestId = appManager.msgReqDeleteSelectedMessages(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID());
                actionPopup.dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. appManager must be set before handlers are registered.
        // initDeviceInfo must run before initViews, because the views read selectedDevice and the
        // adapter receives gifDecodeCache created there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_device);
        appManager = IPCApplication.INSTANCE.getAppContext();
        initEventHandlers();
        appManager.registerEventListener(appEventHandler);
        initDeviceInfo();
        initViews();
    }

    @Override
    protected void onDestroy() {
        // The request-event handler lives for the whole activity and is removed here. The decode
        // thread is stopped, interrupted and dropped so it no longer calls back.
        super.onDestroy();
        appManager.unregisterEventListener(appEventHandler);
        if (messageLoaderThread != null) {
            messageLoaderThread.stopDecode();
            messageLoaderThread.interrupt();
            messageLoaderThread = null;
        }
        if (gifDecodeCache != null) gifDecodeCache = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The broadcast handler is registered only while the page is resumed, so new-message
        // broadcasts arriving in the background are not seen.
        appManager.unregisterEventListener(appBroadcastHandler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume re-requests storage and cloud status for the banner. If an action popup is
        // open, the list refresh is deferred through needsRefresh until the popup closes.
        appManager.registerEventListener(appBroadcastHandler);
        loadDeviceStatus();
        if (actionPopup != null && actionPopup.isShowing()) {
            needsRefresh = true;
        } else {
            if (firstResume) {
                showLoading("");
                ThreadUtils.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), filterValues, filterKeys, selectedDevice.getChannelID());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!isDestroyed()) {
                                    onResumeRefresh();
                                    dismissLoading();
                                }
                            }
                        });
                    }
                });
                firstResume = false;
            } else {
                onResumeRefresh();
            }
        }
    }

    /**
     * Builds both event handlers. Request replies go to appEventHandler, and new-message
     * broadcasts go to appBroadcastHandler.
     */
    private void initEventHandlers() {
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                // Format events: 162 ends with success, 161 updates the progress dialog with
                // param1 as the percent, and 163 or any other negative param0 ends with failure.
                // Other non-negative values change nothing beyond the dismissed loading indicator.
                if (formatRequestId == event.id) {
                    dismissLoading();
                    Logger.log(tag, event.toString());
                    switch (event.param0) {
                        case 162:
                            onFormatResult(true);
                            break;
                        case 161:
                            formatProgressDialog.updateProgress(
                                    getString(R.string.setting_format_sdcard_dialog_title_formatting),
                                    String.valueOf(event.param1) + "%", event.param1);
                            break;
                        case 163:
                            onFormatResult(false);
                            break;
                        default:
                            if (event.param0 < 0) onFormatResult(false);
                            break;
                    }
                } else if (deleteRequestId == event.id) {
                    onDeleteResult(event);
                } else if (markRequestId == event.id) {
                    onMarkResult(event);
                } else if (authRequestId == event.id) {
                    onAuthResult(event);
                } else if (sdInfoRequestId == event.id) {
                    // Each storage-related reply sets its bit. Only the reply that completes 0x03
                    // triggers the banner update, whichever of the two arrives last.
                    pendingLoadFlags |= 0x01;
                    if (pendingLoadFlags == 0x03) updateStorageStatus();
                } else if (cloudServiceRequestId == event.id) {
                    pendingLoadFlags |= 0x02;
                    if (pendingLoadFlags == 0x03) updateStorageStatus();
                } else {
                    onImageLoaded(event);
                }
            }
        };
        appBroadcastHandler = new IPCAppEvent.AppBroadcastEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppBroadcastEvent event) {
                // Reacts only to broadcasts with param0 8 for this device's group. The refresh is
                // deferred while the popup is open, because the popup's dismiss listener picks it
                // up.
                if (8 == event.param0 && selectedDevice.getGroupID() == event.param1) {
                    needsRefresh = true;
                    if (actionPopup == null || !actionPopup.isShowing()) {
                        refreshListIfNeeded(false);
                    }
                }
            }
        };
    }

    private void initRecyclerView() {
        messageRecyclerView = (RecyclerView) findViewById(R.id.message_device_message_lv);
        layoutManager = new LinearLayoutManager(this);
        messageRecyclerView.setLayoutManager(layoutManager);
        messageRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // While dragging or settling, image loading is paused. On idle it resumes, applies
                // any deferred refresh and binds rows that scrolled into view.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        isScrolling = false;
                        adapter.setLoadingPaused(false);
                        refreshListIfNeeded(false);
                        refreshVisibleItems();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        isScrolling = true;
                        adapter.setLoadingPaused(true);
                        updateVisibleSelection();
                        break;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Maps the first visible row to a message index: position - headerCount, plus 1
                // when the end hint row is shown. For example, headerCount 2, hint shown and first
                // visible 2 give 1, decremented below to message 0; first visible 1 gives 0, which
                // shows the today header.
                int position = layoutManager.findFirstVisibleItemPosition();
                int headerOffset = adapter.isShowEndHint() ? 1 : 0;
                int messagePosition = position - headerCount + headerOffset;
                if (messagePosition < 0) {
                    // 滚动到无消息时隐藏悬浮日期头部
                    stickyLayout.setVisibility(View.GONE);
                    View view = messageRecyclerView.getChildAt(position);
                    if (position == 0 && view != null) {
                        // Fades the title bar name in as the top header row scrolls off. For
                        // example, top -30 and height 120 give alpha 0.25.
                        float alpha = (view.getTop() * -1.0f) / view.getMeasuredHeight();
                        headerTitleTv.setAlpha(alpha);
                    } else {
                        headerTitleTv.setAlpha(1.0f);
                    }
                } else {
                    if (headerTitleTv.getAlpha() < 1.0f) headerTitleTv.setAlpha(1.0f);
                    stickyLayout.setVisibility(View.VISIBLE);
                    // “今天”的标题占一个位置
                    if (adapter.isShowEndHint()) {
                        if (messagePosition == 0) {
                            showStickyDate(null);
                            updateVisibleSelection();
                            return;
                        }
                        messagePosition--;
                    }
                    MessageBean item = adapter.getItem(messagePosition);
                    MessageBean nextItem = adapter.getItem(messagePosition + 1);
                    // The sticky date changes only on a date boundary, meaning this item or the
                    // next carries a date. It is left alone while the date picker is open.
                    if (item != null && !dateFilterShowing &&
                            (item.isShowDate() || (nextItem != null && nextItem.isShowDate()))) {
                        showStickyDate(item);
                    }
                }
                updateVisibleSelection();
            }
        });

        // The adapter shares removedPositions and gifDecodeCache with this activity, so changes
        // made here are seen there.
        adapter = new MessageDeviceAdapter(selectedDevice, this, gifDecodeCache, removedPositions);
        adapter.setHeaderViewFactory(headerItemProvider);
        adapter.setFooterViewFactory(footerItemProvider);
        messageRecyclerView.setAdapter(adapter);

        // Drag selection reports adapter positions. Header rows are ignored and the rest are
        // turned into message indices before toggling.
        itemSelectTouchListener = new ItemSelectTouchListener();
        itemSelectTouchListener.setItemSelectListener(new ItemSelectTouchListener.ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                if (position >= headerCount) {
                    position -= headerCount;
                    toggleMessageSelect(position);
                    centerTitleTv.setText(getString(R.string.message_device_select_count, appManager.msgGetSelectedCount(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID())));
                    updateBottomBar();
                    updateSelectAllText();
                }
            }
        });
        messageRecyclerView.addOnItemTouchListener(itemSelectTouchListener);
    }

    private void initViews() {
        backButtonIv = (ImageView) findViewById(R.id.title_bar_left_back_iv);
        headerTitleTv = (TextView) findViewById(R.id.message_device_title_name_tv);
        typeFilterIv = (ImageView) findViewById(R.id.message_device_type_filter_iv);
        typeFilterIv.setImageResource(R.drawable.selector_message_type_filter_unchecked);
        rightIv = (ImageView) findViewById(R.id.title_bar_right_iv);
        rightIv.setTag(getString(R.string.operands_message_edit));
        rightIv.setImageResource(R.drawable.selector_message_titlebar_edit_icon);
        rightTitleTv = (TextView) findViewById(R.id.title_bar_right_tv);
        rightTitleTv.setText(getString(R.string.common_cancel));
        noMsgLayout = findViewById(R.id.message_device_no_msg_layout);
        noMsgTv = (TextView) findViewById(R.id.message_device_no_msg_tv);
        deleteTv = (TextView) findViewById(R.id.message_device_bottom_delete_tv);
        deleteTv.setTextColor(getResources().getColor(R.color.message_bottom_delete_text));
        deleteTv.setEnabled(true);
        markTv = (TextView) findViewById(R.id.message_device_bottom_mark_tv);
        markTv.setTextColor(getResources().getColor(R.color.message_bottom_mark_text));
        markTv.setEnabled(true);
        leftTitleTv = (TextView) findViewById(R.id.title_bar_left_tv);
        bottomLayout = findViewById(R.id.message_device_bottom_ll);
        cancelFilterBt = (Button) findViewById(R.id.message_device_cancel_filter_bt);
        centerTitleTv = (TextView) findViewById(R.id.title_bar_center_tv);
        centerTitleTv.getPaint().setFakeBoldText(true);
        topLayout = findViewById(R.id.message_device_top_layout);

        backButtonIv.setOnClickListener(this);
        leftTitleTv.setOnClickListener(this);
        deleteTv.setOnClickListener(this);
        markTv.setOnClickListener(this);
        rightIv.setOnClickListener(this);
        rightTitleTv.setOnClickListener(this);
        typeFilterIv.setOnClickListener(this);
        cancelFilterBt.setOnClickListener(this);

        stickyLayout = findViewById(R.id.message_device_sticky_layout);
        stickyMonthTv = (TextView) findViewById(R.id.message_device_sticky_month_tv);
        stickyDayTv = (TextView) findViewById(R.id.message_device_sticky_day_tv);

        filterDateIv = (ImageView) findViewById(R.id.message_device_filter_date_iv);
        filterDateIv.setImageResource(R.drawable.selector_message_calender_unchecked);
        filterDateIv.setOnClickListener(this);

        dateFilterContainer = findViewById(R.id.message_device_date_filter_container);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removes a leftover date picker fragment with the same tag, so a recreated activity does
        // not end up with two.
        if (fragmentManager.findFragmentByTag(DATE_PICKER_TAG) != null) {
            transaction.remove(fragmentManager.findFragmentByTag(DATE_PICKER_TAG));
        }

        // Days are handled on the GMT+8 calendar from IpcCommonUtils throughout, both here and in
        // the picker callbacks.
        selectedCalendar = IpcCommonUtils.getGmt8Calendar();
        TPDatePickerDialog.Builder builder = new TPDatePickerDialog.Builder();
        builder.setOnDateSelectListener(this);
        builder.setDayMessageHandler(new AbstractDayMessageHandler() {
            @Override
            public int getDayMessageType(int year, int month, int day) {
                Calendar calendar = IpcCommonUtils.getGmt8Calendar();
                calendar.set(year, month, day);
                setStartOfDay(calendar);
                return appManager.msgGetMessageDateState(selectedDevice.getDeviceIDLong(), calendar.getTimeInMillis(), selectedDevice.getChannelID());
            }

            @Override
            protected int getHighlightColor() {
                return MessageEventListActivity.this.getResources().getColor(R.color.message_calendar_has_msg);
            }

            @Override
            protected int getNormalColor() {
                return MessageEventListActivity.this.getResources().getColor(R.color.meaasge_calendar_has_read_msg);
            }
        });
        datePickerDialog = builder.build();
        datePickerDialog.setSelectedDate(selectedCalendar);
        transaction.add(R.id.message_device_date_filter_container, datePickerDialog, DATE_PICKER_TAG);
        transaction.commit();

        dateFilterSpace = findViewById(R.id.message_device_date_filter_space);
        // Tapping the dimmed space below the picker closes it through onClick.
        ViewUtils.setOnClickListeners(this, new View[]{dateFilterSpace});

        typePickerFragment = MessageTypePickerFragment.newInstance(selectedDevice.getDeviceID(), selectedDevice.getChannelID(), selectedDevice.getDeviceType());
        typePickerFragment.setOnTypeChangedListener(this);

        rightIv.setVisibility(View.VISIBLE);
        rightTitleTv.setVisibility(View.INVISIBLE);
        ((TitleBar) findViewById(R.id.message_device_titlebar)).setDividerVisibility(View.INVISIBLE);

        // Generic delete prompt that uses this activity as its button listener. onButtonClick only
        // dismisses it.
        if (tipsDialog == null) {
            tipsDialog = TipsDialog.newInstance(getString(R.string.message_alert_dialog_content), "", true, true).
                    addButton(1, getString(R.string.common_cancel)).
                    addButton(2, getString(R.string.common_delete)).setOnClickListener(this);
        }

        initRecyclerView();
    }

    /**
     * The header row gets the device title, which is also copied into the title bar text that
     * onScrolled fades in.
     */
    private CellViewHolderFactory headerItemProvider = new CellViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.listitem_message_device_header, parent, false);
            TextView deviceNameTv = (TextView) view.findViewById(R.id.message_device_header_title_name_tv);
            String title = getDeviceTitle();
            deviceNameTv.setText(title);
            headerTitleTv.setText(title);
            view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            return new AlarmHeaderViewHolder(view);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder holder) {
            // Fills the alarm row of the header. The device bean is re-read first so the push
            // state is current. The row is hidden for NVR or doorbell devices and for devices
            // without push support. A channel uses its channel push status, and a missing channel
            // counts as off, while the whole device (channel id below 0) uses the device-wide
            // flag.
            if (holder instanceof AlarmHeaderViewHolder && device != null) {
                device = appManager.devGetDeviceBeanById(selectedDevice.getDeviceIDLong(), 0, selectedDevice.getChannelID());
                if (!device.isNVR() && !device.isDoorBell()) {
                    boolean isSupportAlarm = device.isSupportMessagePush();
                    boolean isAlarmOpen = false;
                    if (selectedDevice.getChannelID() >= 0) {
                        ChannelBean channel = device.getChannelBeanByID(selectedDevice.getChannelID());
                        isAlarmOpen = channel != null && channel.getChannelMessagePushStatus();
                    } else {
                        isAlarmOpen = device.isMessagePushOn();
                    }
                    if (isSupportAlarm) {
                        AlarmHeaderViewHolder alarmHeaderViewHolder = (AlarmHeaderViewHolder) holder;
                        alarmHeaderViewHolder.alarmHeaderLayout.setVisibility(View.VISIBLE);
                        if (isAlarmOpen) {
                            alarmHeaderViewHolder.alarmContentTv.setText(getString(R.string.message_device_alarm_on));
                            alarmHeaderViewHolder.alarmSrcIv.setImageResource(R.drawable.message_alarm_on_nor);
                        } else {
                            alarmHeaderViewHolder.alarmContentTv.setText(getString(R.string.message_device_alarm_off));
                            alarmHeaderViewHolder.alarmSrcIv.setImageResource(R.drawable.device_alarm_off_nor);
                        }
                        alarmHeaderViewHolder.alarmHeaderLayout.setOnClickListener(MessageEventListActivity.this);
                    } else {
                        ((AlarmHeaderViewHolder) holder).alarmHeaderLayout.setVisibility(View.GONE);
                    }
                } else {
                    ((AlarmHeaderViewHolder) holder).alarmHeaderLayout.setVisibility(View.GONE);
                }
            }
        }
    };

    /**
     * The footer is a plain white spacer 16 dp tall.
     */
    private CellViewHolderFactory footerItemProvider = new CellViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View view = new FrameLayout(MessageEventListActivity.this);
            view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(16, MessageEventListActivity.this)));
            view.setBackgroundColor(getResources().getColor(R.color.white));
            return new CellViewHolderFactory.HeaderViewHolder(view);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder holder) {

        }
    };

    /**
     * Holds the views of the alarm row inside the header, looked up once when the holder is
     * created.
     */
    private static class AlarmHeaderViewHolder extends CellViewHolderFactory.ItemViewHolder {
        ImageView alarmSrcIv;
        TextView alarmContentTv;
        View alarmHeaderLayout;

        AlarmHeaderViewHolder(View itemView) {
            super(itemView);
            this.alarmHeaderLayout = itemView.findViewById(R.id.message_device_alarm_header_layout);
            this.alarmContentTv = (TextView) itemView.findViewById(R.id.message_device_header_alarm_content_tv);
            this.alarmSrcIv = (ImageView) itemView.findViewById(R.id.message_device_header_alarm_src_iv);
        }
    }

    // 全选状态
    private boolean isAllSelected() {
        return appManager.msgIsAllSelected(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID());
    }

    private boolean hasActiveFilter() {
        // Only the first element of each array is checked, so the reset arrays {0} count as no
        // filter.
        return filterValues[0] != 0 || filterKeys[0] != 0;
    }

    // 点击告警上报
    private void reportRemindClick() {
        int channelID = selectedDevice.getChannelID();
        boolean isAlarmOpen = false;
        if (channelID >= 0) {
            ChannelBean channelBean = device.getChannelBeanByID(channelID);
            if (channelBean == null) return;
            isAlarmOpen = channelBean.getChannelMessagePushStatus();
        } else {
            isAlarmOpen = device.isMessagePushOn();
        }
        HashMap<String, String> detail = new HashMap<>();
        detail.put(getString(R.string.param_enable), String.valueOf(isAlarmOpen));
        DataRecordUtils.recordEvent(getString(R.string.operands_message_remind),
                getString(R.string.action_click),
                appManager.getUsername(), this, detail);
    }

    private void reportDetailClick() {
        DataRecordUtils.recordEvent(getString(R.string.operands_message_detail),
                getString(R.string.action_click),
                appManager.getUsername(), this, new HashMap<String, String>());
    }

    private void loadDeviceStatus() {
        if (selectedDevice == null) return;
        // Resets both reply bits before requesting again. Devices of a type other than 0 skip the
        // cloud query and pre-set bit1.
        pendingLoadFlags = 0;
        requestStorageInfo();
        if (selectedDevice.getDeviceType() == 0) {
            requestCloudServiceInfo();
        } else {
            pendingLoadFlags |= 0x02;
        }
    }

    private void requestCloudServiceInfo() {
        cloudServiceRequestId = appManager.cloudStorageReqGetServiceInfo(selectedDevice.getDeviceID(), selectedDevice.getChannelID());
    }

    /**
     * Runs only for a whole-device entry (channel id -1) that supports the AI assistant. On
     * success the AI tip is refreshed as open. This runs from onCreate before the adapter exists,
     * which is why refreshAiServiceData checks for a null adapter.
     */
    private void requestAiServiceInfo() {
        boolean needRequest = false;
        if (device.getChannelID() == -1) {
            needRequest = device.isSupportAIAssistant();
        }
        if (needRequest) {
            RequestTask requestTask = new RequestTask();
            requestTask.prepare();
            requestTask.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int taskId) {
                    showLoading("");
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    refreshAiServiceData(true);
                    dismissLoading();
                }

                @Override
                public void onFailure(BaseEvent event) {
                    dismissLoading();
                    showToast(event.errorMsg);
                }
            });
            requestTask.execute(appManager.cloudAIReqGetServiceInfo(selectedDevice.getDeviceID(), selectedDevice.getChannelID() >= 0 ? selectedDevice.getChannelID() : 0));
        }
    }

    private void requestStorageInfo() {
        // Type 0 queries SD card info and other types query hard disk info. An id of 0 or below is
        // shown to the user as an error toast.
        if (selectedDevice.getDeviceType() == 0) {
            sdInfoRequestId = appManager.devReqGetSDInfos(selectedDevice.getDeviceIDLong(), 0);
        } else {
            sdInfoRequestId = appManager.devReqGetHardDiskInfo(selectedDevice.getDeviceIDLong(), 0);
        }
        if (sdInfoRequestId <= 0) {
            showToast(appManager.getErrorMessage(sdInfoRequestId));
        }
    }

    private void updateStorageStatus() {
        // Type 0 devices check the cloud service first: an active service (state 1) hides the
        // banner and stops here. Without cloud storage support, state 1 shows the abnormal-card
        // banner instead of the missing-card one.
        boolean isStorageDevice = selectedDevice.getDeviceType() == 0;
        int status = isStorageDevice ? getStorageState() : getLocalStorageState();
        if (isStorageDevice) {
            CloudStorageServiceInfo serviceInfo = appManager.cloudStorageGetCurServiceInfo(selectedDevice.getDeviceID(), selectedDevice.getChannelID());
            if (serviceInfo != null && serviceInfo.getState() == 1) {
                cloudServiceActive = true;
                updateStorageBanner(false, null, -1);
                return;
            } else if (!appManager.devGetDeviceBeanById(selectedDevice.getDeviceIDLong(), 0).isSupportCloudStorage()) {
                if (status == 1) {
                    updateStorageBanner(true, getString(R.string.message_device_sdcard_unusual), R.drawable.message_bar_sd_error);
                    return;
                }
            }
        }

        // State -1 (no local storage or offline) and state 0 hide the banner; 1 shows the
        // missing-storage banner; 2 shows the uninitialized banner; and 3 or any other value shows
        // the abnormal banner, with SD or hard disk text and icon by device type.
        switch (status) {
            case -1:
            case 0:
                updateStorageBanner(false, null, -1);
                break;
            case 1:
                updateStorageBanner(true, getString(isStorageDevice ? R.string.message_device_no_sdcard_error : R.string.message_device_no_harddisk), isStorageDevice ? R.drawable.message_bar_sd_lost : R.drawable.message_bar_hd_lost);
                break;
            case 2:
                updateStorageBanner(true,
                        getString(isStorageDevice ? R.string.message_device_sdcard_initial_error : R.string.message_device_harddisk_initial_error),
                        isStorageDevice ? R.drawable.message_bar_sd_uninitialized : R.drawable.message_bar_hd_uninitialized);
                break;
            default:
                updateStorageBanner(true,
                        isStorageDevice ? getString(R.string.message_device_sdcard_unusual) : getString(R.string.message_device_harddisk_unusual),
                        isStorageDevice ? R.drawable.message_bar_sd_error : R.drawable.message_bar_hd_error);
                break;

        }
    }

    /**
     * Folds every disk status into one bit per group: {0,5,8} set bit 1, status 1 sets bit 2,
     * {6,9} set bit 4, and anything else sets bit 8. The result is 1 only when every disk is in
     * the first group; otherwise 2 if any disk has status 1; otherwise 3 if any has status 6 or 9;
     * otherwise 0. For example, statuses 0 and 1 give flag 3 and return 2, while 0 and 3 give flag
     * 9 and return 0. An empty list returns 3.
     */
    private int getLocalStorageState() {
        DeviceBean device = appManager.devGetDeviceBeanById(this.selectedDevice.getDeviceIDLong(), 0);
        if (!device.isSupportLocalStorage() || !device.isOnline()) {
            return -1;
        }
        ArrayList<DeviceStorageInfo> storageInfos = appManager.devGetStorageInfos(this.selectedDevice.getDeviceIDLong(), 0, device.getChannelID());
        if (storageInfos == null || storageInfos.isEmpty()) {
            return 3;
        }
        // 每个磁盘的状态归入一个标志位
        int flag = 0;
        for (int i = 0; i < storageInfos.size(); i++) {

            switch (storageInfos.get(i).getStatus()) {
                case 0:
                case 5:
                case 8:
                    flag |= 1;
                    break;
                case 1:
                    flag |= 2;
                    break;
                case 6:
                case 9:
                    flag |= 4;
                    break;
                default:
                    flag |= 8;
                    break;
            }
        }

        if (flag == 1) {
            return 1;
        } else if (((flag >> 1) & 0x01) != 0) {
            return 2;
        } else if (((flag >> 2) & 0x01) != 0) {
            return 3;
        } else {
            return 0;
        }
    }

    /**
     * Looks at the first disk only. {0,5,8} map to 1, status 1 to 2, {2,3,4,7} to 0 and anything
     * else to 3. That value is used only when the status is 1 or IpcCommonUtils does not judge the
     * disk abnormal; otherwise, or with no disks, the result is 3.
     */
    private int getStorageState() {
        DeviceBean device = this.appManager.devGetDeviceBeanById(this.selectedDevice.getDeviceIDLong(), 0);
        if (!device.isSupportLocalStorage() || !device.isOnline()) {
            return -1;
        }
        ArrayList<DeviceStorageInfo> storageInfos = this.appManager.devGetStorageInfos(device.getDeviceID(), 0, device.getChannelID());
        int state = 3;
        if (storageInfos != null && !storageInfos.isEmpty()) {
            DeviceStorageInfo storageInfo = storageInfos.get(0);
            int cardState = 0;
            switch (storageInfo.getStatus()) {
                case 0:
                case 5:
                case 8:
                    cardState = 1;
                    break;
                case 1:
                    cardState = 2;
                    break;
                case 2:
                case 3:
                case 4:
                case 7:
                    break;
                default:
                    cardState = 3;
                    break;
            }

            if (storageInfo.getStatus() == 1 || !IpcCommonUtils.isStorageAbnormal(storageInfo)) {
                state = cardState;
            }
        }
        return state;
    }

    private void openDeviceSettings() {
        dismissLoading();
        // Opens the device settings page with page argument 2; any loading indicator is dismissed
        // first.
        DeviceSettingModifyActivity.start(this, selectedDevice.getDeviceIDLong(), 0, 2, selectedDevice.getChannelID());
    }

    private void showFormatSdDialog() {
        TipsDialog.newInstance(getString(R.string.message_device_sdcard_initial_error), null, true, true)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.setting_initiation),
                        R.color.message_detail_check_disk_button_normal_background)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int type, TipsDialog tipsDialog) {
                        tipsDialog.dismiss();
                        switch (type) {
                            case 1:
                                break;
                            case 2:
                                // When no disk was known at start, the storage infos are read
                                // again. If there are still none, the dialog closes without a
                                // request.
                                if (storageInfo == null) {
                                    ArrayList<DeviceStorageInfo> properties = appManager
                                            .devGetStorageInfos(selectedDevice.getDeviceIDLong(),
                                                    0, selectedDevice.getChannelID());
                                    if (properties == null || properties.isEmpty()) return;
                                    storageInfo = properties.get(0);
                                }
                                formatRequestId = appManager.devReqFormatSD(selectedDevice.getDeviceIDLong(), storageInfo.getDiskName(), 0);
                                // Only a negative id is treated as a failure. Otherwise the
                                // progress dialog opens and formatFinished is cleared, so
                                // onFormatResult will handle this format's end.
                                if (formatRequestId < 0) {
                                    showToast(appManager.getErrorMessage(formatRequestId));
                                } else {
                                    formatProgressDialog = FormatSDCardProgressDialog.newInstance();
                                    formatProgressDialog.show(getSupportFragmentManager(), tag);
                                    formatFinished = false;
                                }
                                break;
                        }
                    }
                }).show(getSupportFragmentManager(), tag);
    }

    private void updateSelectAllText() {
        // The left text offers the opposite action: select none when everything is selected, and
        // select all otherwise.
        if (isAllSelected()) {
            leftTitleTv.setText(getResources().getString(R.string.message_device_select_none));
        } else {
            leftTitleTv.setText(getResources().getString(R.string.message_device_select_all));
        }
    }

    private void updateBottomBar() {
        // The bottom delete and mark bar is visible only while at least one message is selected.
        if (appManager.msgGetSelectedCount(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID()) == 0) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps in visiblePositions only those adapter positions that are still on screen, by walking
     * child indices 0 to (last - first). refreshVisibleItems will then rebind any newly visible
     * rows.
     */
    private void updateVisibleSelection() {
        ArrayList<Integer> oldVisibleList = new ArrayList<>();
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int size = last - first + 1;

        for (int i = 0; i < size; i++) {
            View view = messageRecyclerView.getChildAt(i);
            int position = messageRecyclerView.getChildAdapterPosition(view);
            if (visiblePositions.contains(position)) {
                oldVisibleList.add(position);
            }
        }
        visiblePositions.clear();
        visiblePositions.addAll(oldVisibleList);
    }

    private void refreshVisibleItems() {
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        int size = last - first + 1;
        for (int i = 0; i < size; i++) {
            View view = messageRecyclerView.getChildAt(i);
            int position = messageRecyclerView.getChildAdapterPosition(view);
            // Rebinds only message rows that were not visible at the last idle. Header rows
            // (position below headerCount) are skipped.
            if (!visiblePositions.contains(position) && position >= headerCount) {
                RecyclerView.ViewHolder holder = messageRecyclerView.getChildViewHolder(view);
                if (holder instanceof MessageDeviceAdapter.MessageViewHolder) {
                    MessageBean msg = adapter.getItem(position - headerCount);
                    adapter.bindMessageItem((MessageDeviceAdapter.MessageViewHolder) holder, msg);
                }
            }
        }
        // Records every currently visible position as bound, ready for the next idle.
        visiblePositions.clear();
        for (int i = 0; i < size; i++) {
            View view = messageRecyclerView.getChildAt(i);
            int position = messageRecyclerView.getChildAdapterPosition(view);
            visiblePositions.add(position);
        }
    }

    private void notifyNewMessages() {
        // The store count minus the adapter's count gives how many messages are new, and they are
        // inserted just after the header rows. For example, 12 in the store and 10 in the adapter
        // insert 2 rows at headerCount. Zero or a negative difference inserts nothing, and every
        // row is repainted either way.
        int numOfNewMsg = appManager.msgGetNumOfMessageInfo(this.selectedDevice.getDeviceIDLong(), this.selectedDevice.getChannelID()) - this.adapter.getMessageCount();
        if (numOfNewMsg > 0) {
            this.adapter.notifyItemRangeInserted(this.headerCount, numOfNewMsg);
        }
        this.adapter.notifyItemRangeChanged(0, this.adapter.getLastItemPosition() + 1, "message_event_payloads");
    }

    private void updateEmptyState() {
        // With no messages, editing is disabled. Under a filter the list is hidden and the
        // cancel-filter button shown; without one the list stays visible so its header rows
        // remain.
        if (appManager.msgGetNumOfMessageInfo(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID()) == 0) {
            noMsgLayout.setVisibility(View.VISIBLE);
            if (stickyLayout.getVisibility() == View.VISIBLE) stickyLayout.setVisibility(View.INVISIBLE);
            rightIv.setImageResource(R.drawable.titlebar_edit_icon_light_dis);
            rightIv.setEnabled(false);
            if (hasActiveFilter()) {
                headerTitleTv.setAlpha(1.0f);
                messageRecyclerView.setVisibility(View.GONE);
                cancelFilterBt.setVisibility(View.VISIBLE);
                noMsgTv.setText(getString(R.string.people_album_people_filter_empty));

            } else {
                messageRecyclerView.setVisibility(View.VISIBLE);
                cancelFilterBt.setVisibility(View.GONE);
                noMsgTv.setText(getString(R.string.message_no_msg));
            }
        } else {
            noMsgLayout.setVisibility(View.GONE);
            messageRecyclerView.setVisibility(View.VISIBLE);
            // When the header row is at the top, the title bar name is hidden because the header
            // already shows it, and onScrolled fades it back in.
            if (layoutManager.findFirstVisibleItemPosition() == 0) headerTitleTv.setAlpha(0.0f);
            if (stickyLayout.getVisibility() == View.INVISIBLE) stickyLayout.setVisibility(View.VISIBLE);
            rightIv.setImageResource(R.drawable.selector_message_titlebar_edit_icon);
            rightIv.setEnabled(true);
            updateFilterIcon();
            typeFilterIv.setEnabled(true);
        }
    }

    private void updateHeaderState() {
        MessageBean msg = adapter.getItem(0);
        // The today header is shown only when the first message's date text is not today's.
        // headerCount is recomputed afterwards because the adapter's header count may
        // have changed.
        if (msg != null && !getString(R.string.time_format_today).equals(TimeFormatUtils.getDateText(msg.getTime()))) {
            this.adapter.setShowEndHint(true);
        } else {
            this.adapter.setShowEndHint(false);
        }
        this.headerCount = this.adapter.getTopItemCount() + 1;
    }

    private void onDataLoaded() {
        // Runs after a filtered snapshot. It rebinds everything, recomputes headerCount, ends
        // type-filter mode and closes the date picker panel.
        this.adapter.notifyDataSetChanged();
        this.updateHeaderState();
        this.setTypeFilterMode(false);
        this.updateEmptyState();
        ViewUtils.setViewsVisibility(View.GONE, new View[]{this.dateFilterContainer, this.dateFilterSpace});
    }

    private void updateFilterIcon() {
        if (hasActiveFilter()) {
            typeFilterIv.setImageResource(R.drawable.selector_message_type_filter_checked);
        } else {
            typeFilterIv.setImageResource(R.drawable.selector_message_type_filter_unchecked);
        }
    }

    private String getDeviceTitle() {
        if (selectedDevice == null) return "";
        String alias = selectedDevice.getAlias();
        // A channel entry is shown as the channel label, its 1-based number, a separator and the
        // alias. For example, channel id 0 shows number 1; the whole device (id -1) shows the
        // alias only.
        if (selectedDevice.getChannelID() != -1) {
            alias = getResources().getString(R.string.message_default_channel_alias) +
                    (selectedDevice.getChannelID() + 1) +
                    getResources().getString(R.string.message_device_separator) +
                    alias;
        }
        return alias;
    }

    private void onMarkResult(IPCAppEvent.AppEvent event) {
        // On success edit mode ends and only the stored popup rows are repainted. On failure
        // everything is rebound and param1 gives the error text. Either way the filtered snapshot
        // is retaken synchronously before the list is cleared.
        if (event.param0 == 0) {
            editMode = false;
            setEditMode(editMode);
            for (Integer pos : removedPositions) {
                adapter.notifyItemChanged(pos, "message_event_payloads");
            }
        } else {
            adapter.notifyDataSetChanged();
            showToast(appManager.getErrorMessage(event.param1));
        }
        appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), filterValues, filterKeys, selectedDevice.getChannelID());
        removedPositions.clear();
        dismissLoading();
    }

    private void onAuthResult(IPCAppEvent.AppEvent event) {
        dismissLoading();
        // On success the device is recorded as authenticated and the message that asked for
        // authentication is opened.
        if (event.param0 == 0) {
            appManager.AppConfigUpdateIsAuthenticationCompleted(true, selectedDevice.getDeviceIDLong());
            openMessageDetail(pendingAuthPosition);
        } else {
            showToast(appManager.getErrorMessage(event.param1));
        }
    }

    private void onDeleteResult(IPCAppEvent.AppEvent event) {
        // Computed before the snapshot. The selected count minus the popup-deleted rows is zero
        // exactly when only the popup row was selected, which allows an animated single removal
        // instead of a full rebind.
        int numOfMsg = appManager.msgGetSelectedCount(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID()) - removedPositions.size();
        appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), filterValues, filterKeys, selectedDevice.getChannelID());
        if (event.param0 == 0) {
            editMode = false;
            setEditMode(editMode);
            if (numOfMsg != 0) {
                adapter.notifyDataSetChanged();
            } else {
                // Removals are notified from the highest position down, so each removal does not
                // shift positions still to come. For example, [3, 7] becomes [7, 3].
                Collections.sort(removedPositions, new Comparator<Integer>() {
                    @Override
                    public int compare(Integer lhs, Integer rhs) {
                        return rhs - lhs;
                    }
                });
                for (Integer pos : removedPositions) {
                    adapter.notifyItemRemoved(pos);
                }
                adapter.notifyItemRangeChanged(0, adapter.getLastItemPosition() + 1, "message_event_payloads");
            }
        } else {
            adapter.notifyDataSetChanged();
            showToast(appManager.getErrorMessage(event.param1));
        }
        // Header rows and the empty view are recomputed on success and failure alike, since the
        // snapshot was already retaken above.
        updateHeaderState();
        updateEmptyState();
        removedPositions.clear();
        dismissLoading();
    }

    /**
     * Matches the event id against the request id stored in each visible row's view tag. Only that
     * row's holder receives the result, as a string id from the event buffer plus lparam, or the
     * error params.
     */
    private void onImageLoaded(IPCAppEvent.AppEvent event) {
        int firstItem = layoutManager.findFirstVisibleItemPosition();
        int lastItem = layoutManager.findLastVisibleItemPosition();
        int numOfItem = lastItem - firstItem + 1;
        for (int i = 0; i < numOfItem; i++) {
            View view = messageRecyclerView.getChildAt(i);
            int requestId = 0;
            if (view.getTag(0x03FFFFFF) != null) requestId = (Integer) view.getTag(0x03FFFFFF);
            if (event.id == requestId) {
                Logger.log(tag, "onImageLoadComplete: requestId = " + requestId + "; event.param0 = " + event.param0  + ", lparm: " + event.lparam);
                MessageDeviceAdapter.MessageViewHolder holder = (MessageDeviceAdapter.MessageViewHolder) messageRecyclerView.getChildViewHolder(view);
                if (event.param0 == 0) {
                    String datId = new String(event.buffer);
                    adapter.onLoadSuccess(holder, datId, (int) event.lparam);
                } else {
                    adapter.onLoadFail(holder, event.param0, event.param1);
                }
            }
        }
    }

    private void setEditMode(boolean editMode) {
        // Entering edit mode closes the date picker and type-filter mode. Leaving it hides the
        // bottom bar. Both directions end by deselecting every message.
        this.adapter.setEditMode(editMode);
        if (editMode) {
            if (dateFilterShowing) toggleDateFilter(false);
            if (dateFilterSelecting) setTypeFilterMode(false);
            setTitleBarMode(true);
        } else {
            bottomLayout.setVisibility(View.GONE);
            setTitleBarMode(false);
        }
        selectAllMessages(false);
    }

    private void selectAllMessages(boolean select) {
        // The selected count shown is adapter rows minus headerCount. For example, a last position
        // of 11 with headerCount 2 gives 12 rows and shows 10. The title and rows change only when
        // the store call returns 0.
        int count = this.adapter.getLastItemPosition() + 1;
        if (select && this.appManager.msgSelectAll(this.selectedDevice.getDeviceIDLong(), this.selectedDevice.getChannelID()) == 0) {
            this.centerTitleTv.setText(this.getString(R.string.message_device_select_count, count - headerCount));
            this.adapter.notifyItemRangeChanged(0, count, "message_event_payloads");
        } else if (!select && this.appManager.msgDeselectAll(this.selectedDevice.getDeviceIDLong(), this.selectedDevice.getChannelID()) == 0) {
            this.centerTitleTv.setText(this.getString(R.string.message_device_select_count, 0));
            this.adapter.notifyItemRangeChanged(0, count, "message_event_payloads");
        }
    }

    private void refreshAiServiceData(boolean isServiceOpen) {
        boolean isRequest = false;
        // Applies only to a whole-device entry that supports the AI assistant. The AI service is
        // read with type 5, channel below 0 as 0, and headerCount is recomputed because the tip
        // row may change the top rows.
        if (device.getChannelID() == -1) {
            isRequest = device.isSupportAIAssistant();
        }
        if (isRequest) {
            if (adapter == null) return;
            CloudStorageServiceInfo currentAiService = appManager.cloudGetCurServiceInfo(selectedDevice.getDeviceID(), selectedDevice.getChannelID() >= 0 ? selectedDevice.getChannelID() : 0, 5);
            adapter.setCloudTip(isServiceOpen, currentAiService);
            headerCount = adapter.getTopItemCount() + 1;
        }
    }

    private void refreshListIfNeeded(boolean doNotCheckPosition) {
        // Automatic refreshes wait until scrolling has stopped, the list is near the top (first
        // visible position 3 or less), and no filter or edit mode is active. Passing true skips
        // all of these checks. executeSingle is used for these snapshots.
        if ((needsRefresh && !isScrolling && layoutManager.findFirstVisibleItemPosition() <= 3 &&
                !hasActiveFilter() && !editMode) || doNotCheckPosition) {
            showLoading("");
            ThreadUtils.getInstance().executeSingle(new Runnable() {
                @Override
                public void run() {
                    appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID());
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isDestroyed()) {
                                notifyNewMessages();
                                // After inserting new rows, the list scrolls to the top and the
                                // sticky header shows message 0. An open type picker is refreshed
                                // so its counts match.
                                messageRecyclerView.smoothScrollToPosition(0);
                                needsRefresh = false;
                                updateHeaderState();
                                updateEmptyState();
                                showStickyDate(appManager.msgGetMessageAtIndex(0));
                                if (typePickerFragment != null && typePickerFragment.isVisible()) {
                                    typePickerFragment.refreshTypeList();
                                }
                                dismissLoading();
                            }
                        }
                    });
                }
            });
        }
        // Runs whether or not a refresh started, restoring the title bar for the current edit
        // mode.
        setTitleBarMode(editMode);
    }

    private void openMessageDetail(final int position) {
        final MessageBean message = appManager.msgGetMessageAtIndex(position);
        // For subtype 13, devReqDisplayAddProbeDevs is sent first. The detail page opens after its
        // reply, whether it succeeds or fails; other messages open directly.
        if (message.getMessageSubType()[0] == 13) {
            RequestTask requestTask = new RequestTask();
            requestTask.prepare();
            requestTask.setCallback(new RequestCallback() {
                @Override
                public void onRequest(int taskId) {
                    showLoading("");
                }

                @Override
                public void onSuccess(BaseEvent event) {
                    dismissLoading();
                    MessageDetailActivity.actionStart(MessageEventListActivity.this, selectedDevice, message, position, filterValues, filterKeys, cloudServiceActive, 0);
                }

                @Override
                public void onFailure(BaseEvent event) {
                    dismissLoading();
                    MessageDetailActivity.actionStart(MessageEventListActivity.this, selectedDevice, message, position, filterValues, filterKeys, cloudServiceActive, 0);
                }
            });
            requestTask.execute(appManager.devReqDisplayAddProbeDevs(selectedDevice.getDeviceIDLong(), 0, "", "", true));
        } else {
            MessageDetailActivity.actionStart(this, this.selectedDevice, message, position, filterValues, filterKeys, cloudServiceActive, 0);
        }
    }

    private void showAuthDialog(final int position) {
        // The position is kept for onAuthResult. The password typed into the dialog is sent as the
        // device's user name credentials, and loading shows only if the request id is positive.
        pendingAuthPosition = position;
        final DeviceBean authDevice = appManager.devGetDeviceBeanById(selectedDevice.getDeviceIDLong(), 0);
        final CommonWithPicEditTextDialog dialog = CommonWithPicEditTextDialog.newInstance(getString(R.string.video_auth_dialog_title),
                true, false, 4, getString(R.string.video_auth_dialog_title),
                getString(R.string.video_auth_dialog_help_for_message_text),
                authDevice.isSupportVerificationChangePwd());
        dialog.setOnConfirmListener(new CommonWithPicEditTextDialog.OnConfirmListener() {
            @Override
            public void onConfirm(CommonWithPicEditTextDialog commonEditTextDialog) {
                commonEditTextDialog.dismiss();
                String password = dialog.getEditText().getText().toString();
                authRequestId = appManager.devReqAuthenticate(authDevice.getDeviceID(), 0, authDevice.getUserName(), password);
                if (authRequestId > 0) showLoading(null);
            }
        }).setOnForgetPasswordListener(new CommonWithPicEditTextDialog.OnForgetPasswordListener() {
            @Override
            public void onForgetPassword(CommonWithPicEditTextDialog forgetPwdDialog) {
                SettingModifyDevPwdByVerifyCodeActivity.start(MessageEventListActivity.this, authDevice.getDeviceID(), 0);
                // The dialog is kept so that onActivityResult with request 407 can close it after
                // the password is reset.
                authDialog = forgetPwdDialog;
            }
        }).show(getSupportFragmentManager(), tag);
    }

    private void toggleDateFilter(boolean filterDate) {
        // The picker is synced to selectedCalendar each time. Opening it closes type-filter mode
        // and edit mode first. The header text comes from the date text split on commas, and the
        // flag is updated last.
        datePickerDialog.setSelectedDate(selectedCalendar);
        if (filterDate) {
            if (dateFilterSelecting) setTypeFilterMode(false);
            if (editMode) {
                editMode = false;
                setEditMode(editMode);
            }
            dateFilterContainer.startAnimation(AnimationFactory.getShowAnimation(this));
            dateFilterSpace.startAnimation(AnimationFactory.getAlphaAnimation(0.0F, 1.0F));
            dateFilterSpace.setVisibility(View.VISIBLE);
            updateDateHeader(TimeFormatUtils.getDateText(selectedCalendar.getTimeInMillis()).
                    split(","));
            ViewUtils.setViewsVisibility(View.VISIBLE, new View[]{this.dateFilterContainer, this.dateFilterSpace});
        } else {
            dateFilterContainer.startAnimation(AnimationFactory.getHideAnimation(this));
            dateFilterSpace.startAnimation(AnimationFactory.getAlphaAnimation(1.0F, 0.0F));
            dateFilterSpace.setVisibility(View.GONE);
            updateDateHeader(TimeFormatUtils.getDateText(selectedCalendar.getTimeInMillis()).split(","));
            ViewUtils.setViewsVisibility(View.GONE, new View[]{this.dateFilterContainer, this.dateFilterSpace});
        }
        setTitleBarMode(false);
        this.dateFilterShowing = filterDate;
    }

    // 设置标题栏状态 true：选择模式；false：浏览模式
    private void setTitleBarMode(boolean editMode) {
        if (editMode) {
            rightIv.setVisibility(View.GONE);
            rightTitleTv.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.GONE);
            centerTitleTv.setVisibility(View.VISIBLE);
            backButtonIv.setVisibility(View.GONE);
            leftTitleTv.setVisibility(View.VISIBLE);
        } else {
            rightIv.setVisibility(View.VISIBLE);
            rightTitleTv.setVisibility(View.GONE);
            topLayout.setVisibility(View.VISIBLE);
            centerTitleTv.setVisibility(View.GONE);
            backButtonIv.setVisibility(View.VISIBLE);
            leftTitleTv.setVisibility(View.GONE);
        }
    }

    private void setTypeFilterMode(boolean edit) {
        // Entering type-filter mode closes the date picker and edit mode and shows the checked
        // icon. Leaving it restores the icon from the real filter state.
        if (edit) {
            if (dateFilterShowing) toggleDateFilter(!dateFilterShowing);
            if (editMode) setEditMode(!editMode);
            typeFilterIv.setImageResource(R.drawable.selector_message_type_filter_checked);
        } else updateFilterIcon();
        this.dateFilterSelecting = edit;
    }

    /**
     * Truncates a calendar to midnight so day comparisons and date-state lookups use the same
     * instant.
     */
    private void setStartOfDay(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    @Override
    public void onTipsClick(int status) {
        // Banner tap. For type 0, state 1 opens cloud storage when supported and otherwise shows
        // the storage guide; state 2 offers formatting; any other state opens storage settings
        // page 7. Other device types open page 9.
        boolean isSupportSdCard = selectedDevice.getDeviceType() == 0;
        int state = isSupportSdCard ? getStorageState() : getLocalStorageState();
        if (isSupportSdCard) {
            if (state == 1) {
                if (appManager.devGetDeviceBeanById(selectedDevice.getDeviceIDLong(), 0)
                        .isSupportCloudStorage()) {
                    openCloudStorage(selectedDevice.getDeviceIDLong());
                } else {
                    showStorageGuide(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID(), true);
                }
            } else if (state == 2) {
                showFormatSdDialog();
            } else {
                openStorageSettings(true);
            }
        } else {
            openStorageSettings(false);
        }
    }

    private void openStorageSettings(boolean isSd) {
        DeviceSettingModifyActivity.start(this, selectedDevice.getDeviceIDLong(), 0,
                isSd ? 7 : 9,
                selectedDevice.getChannelID());
    }

    private void onFormatResult(boolean success) {
        // Handles only the first result per format. Success waits 1000 ms on the completed
        // progress before showing the success dialog.
        if (formatFinished) return;
        formatFinished = true;
        if (success) {
            formatProgressDialog.updateProgress(
                    getString(R.string.setting_format_sdcard_dialog_title_complete), null, 100);
            messageRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    formatProgressDialog.dismissAllowingStateLoss();
                    TipsDialog.newInstance(
                            getString(R.string.message_device_init_sdcard_success),
                            null, false, false)
                            .addButton(2,
                                    getString(R.string.common_known))
                            .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                                @Override
                                public void onButtonClick(int type, TipsDialog tipsDialog) {
                                    tipsDialog.dismiss();
                                }
                            })
                            .show(getSupportFragmentManager(), tag);
                }
            }, 1000L);
        } else {
            formatProgressDialog.dismiss();
            TipsDialog.newInstance(
                    getString(R.string.setting_format_sdcard_dialog_title_failed),
                    getString(R.string.setting_format_sdcard_dialog_content_failed),
                    false, false)
                    .addButton(2, getString(R.string.common_known))
                    .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                        @Override
                        public void onButtonClick(int type, TipsDialog tipsDialog) {
                            tipsDialog.dismiss();
                        }
                    })
                    .show(getSupportFragmentManager(), tag);
        }
        // Re-requests storage info for the banner. pendingLoadFlags is not reset here, so if both
        // bits were already set, this reply alone triggers updateStorageStatus.
        requestStorageInfo();
    }

    @Override
    public void onGifDecoded(final GifDecodeBean gifDecodeBean) {
        // Called from the decode thread, so the row update is moved to the UI thread, and null
        // results are dropped there.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (gifDecodeBean == null) {
                    return;
                }
                if (adapter != null) {
                    adapter.notifyItemChanged(gifDecodeBean.getCurrentPosition());
                }

            }
        });
    }

    /**
     * Shows or hides the notice row, then recomputes headerCount because that row counts among the
     * top items.
     */
    private void updateStorageBanner(boolean show, String message, int imageId) {
        this.adapter.setNoticeTip(show, message, imageId);
        this.headerCount = this.adapter.getTopItemCount() + 1;
    }

    @Override
    public void onCloudAiTipClick(MessageDeviceAdapter.TipsViewHolder holder) {
        handleTipsClick(this.selectedDevice.getDeviceIDLong());
    }

    /** The AI service row: its service page, offering the trial while one is open (state 0). */
    private void handleTipsClick(long deviceId) {
        // A whole-device entry (channel below 0) is queried as channel 0, and the AI service is
        // read with type 5.
        int channelId = selectedDevice.getChannelID() >= 0 ? selectedDevice.getChannelID() : 0;
        CloudStorageServiceInfo aiService = appManager.cloudGetCurServiceInfo(selectedDevice.getDeviceID(), channelId, 5);
        CloudAIServiceActivity.startForResult(this, deviceId, channelId, aiService != null && aiService.getState() == 0);
    }

    private void openCloudStorage(long deviceId) {
        // Opens the cloud service page, again mapping a whole-device channel to 0.
        CloudServiceActivity.start(this, deviceId, selectedDevice.getChannelID() >= 0 ? selectedDevice.getChannelID() : 0, false);
    }

    /** A card-less device without cloud storage: where its message pictures and videos would be kept. */
    private void showStorageGuide(long deviceId, int channelId, boolean isSd) {
        TipsDialog.newInstance(getString(R.string.message_storage_guide), null, false, true)
                .addButton(2, getString(R.string.common_known))
                .setOnClickListener((type, guideDialog) -> guideDialog.dismiss())
                .show(getSupportFragmentManager(), tag);
    }

    @Override
    public void onButtonClick(int type, TipsDialog dialog) {
        // Any button of the generic delete prompt only dismisses it.
        this.tipsDialog.dismiss();
    }

    @Override
    public void onDateSet(TPDatePickerDialog dialog, int year, int month, int day) {
        // Month is 0-based here, hence the +1 in the header text, while the day is padded to two
        // digits.
        selectedCalendar.set(year, month, day);
        // month从0开始计数
        updateDateHeader((month + 1) + "\u6708", IpcCommonUtils.padTwoDigits(day));

        if (dateFilterShowing) toggleDateFilter(false);

        // Jumps to the first message of the chosen day. Index 0 scrolls to position 0 so the
        // header rows stay in view; any other index adds headerCount, so index 5 with headerCount
        // 2 scrolls to 7. A negative index leaves the list unmoved.
        int position = appManager.msgGetFirstIndexOfDate(selectedDevice.getDeviceIDLong(), IpcCommonUtils.getDateValue(year, month + 1, day), selectedDevice.getChannelID());
        if (position >= 0) {
            int offset = position != 0 ? position + headerCount : 0;
            layoutManager.scrollToPositionWithOffset(offset, -1);
        }
    }

    @Override
    public boolean isDateSelectable(int year, int month, int day) {
        // Days after today (compared at midnight) cannot be picked. Days whose message state is 0
        // are refused with a toast.
        Calendar selectedCalendar = IpcCommonUtils.getGmt8Calendar();
        selectedCalendar.set(year, month, day);
        Calendar currentCalendar = IpcCommonUtils.getGmt8Calendar();
        setStartOfDay(currentCalendar);
        setStartOfDay(selectedCalendar);
        if (selectedCalendar.getTimeInMillis() > currentCalendar.getTimeInMillis()) {
            return false;
        }
        if (appManager.msgGetMessageDateState(selectedDevice.getDeviceIDLong(), selectedCalendar.getTimeInMillis(), selectedDevice.getChannelID()) == 0) {
            showToast(getResources().getString(R.string.message_date_picker_no_msg));
            return false;
        }
        return true;
    }

    private void showStickyDate(MessageBean msg) {
        long timeMillisecond = 0;
        // Null shows the today label and today's date. Either way selectedCalendar moves to that
        // day's midnight and the picker follows.
        if (msg == null) {
            timeMillisecond = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
            updateDateHeader(new String[]{getString(R.string.chart_date_text_today)});
        } else {
            timeMillisecond = msg.getTime();
            updateDateHeader(TimeFormatUtils.getDateText(timeMillisecond).
                    split(","));
        }
        selectedCalendar.setTimeInMillis(timeMillisecond);
        setStartOfDay(selectedCalendar);
        datePickerDialog.setSelectedDate(selectedCalendar);
    }

    private void updateDateHeader(String... date) {
        // Two parts fill month and day. A single part, such as the today label, goes into the day
        // field and hides the month.
        if (date.length >= 2) {
            stickyDayTv.setText(date[1]);
            stickyMonthTv.setVisibility(View.VISIBLE);
            stickyMonthTv.setText(date[0]);
        } else {
            stickyDayTv.setText(date[0]);
            stickyMonthTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onTypeFilterChanged(final int[] values, final int[] keys) {
        showLoading("");
        // The filter fields are written here. The snapshot is taken on a worker thread, and UI
        // work is posted back afterwards.
        sourceValues = values;
        sourceKeys = keys;
        // A key of -1 means values[0] is a bitmap. splitBitmap expands it into parallel key and
        // value arrays, and other input is used as given.
        if (keys[0] == -1) {
            SparseIntArray sourceArray = IpcCommonUtils.splitBitmap(values[0]);
            int[] keyInts = new int[sourceArray.size()];
            int[] valueInts = new int[sourceArray.size()];
            for (int i = 0; i < sourceArray.size(); i++) {
                valueInts[i] = sourceArray.valueAt(i);
                keyInts[i] = sourceArray.keyAt(i);
            }
            filterValues = valueInts;
            filterKeys = keyInts;
        } else {
            filterValues = values;
            filterKeys = keys;
        }
        // Local copies let the worker snapshot with this call's arrays even if the fields are
        // replaced by a later change.
        final int[] snapshotValues = filterValues;
        final int[] snapshotKeys = filterKeys;
        ThreadUtils.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                appManager.msgSnapshot(selectedDevice.getDeviceIDLong(), snapshotValues, snapshotKeys, selectedDevice.getChannelID());

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isDestroyed()) {
                            onDataLoaded();

                            dismissLoading();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean handlePush(PushMsgBean event) {
        // Pushes of type 0 count as handled only while this page is resumed and attached; other
        // types go to the base class.
        if (event.mPushType == 0) {
            return resumed && attached;
        } else {
            return super.handlePush(event);
        }
    }

    private void initDeviceInfo() {
        // The device arrives as the "message_device_info" intent extra. The decode thread starts
        // here, before any view exists.
        selectedDevice = (DeviceBeanForMessageSelect) getIntent().getExtras().get("message_device_info");
        device = appManager.devGetDeviceBeanById(selectedDevice.getDeviceIDLong(), 0);
        int channelId = selectedDevice.getChannelID();
        ArrayList<DeviceStorageInfo> storageInfos = appManager.devGetStorageInfos(selectedDevice.getDeviceIDLong(), 0, channelId);
        if (storageInfos != null && !storageInfos.isEmpty()) {
            storageInfo = storageInfos.get(0);
        }
        gifDecodeCache = new GifDecodeQueue<>();
        messageLoaderThread = new GifDecodeThread(gifDecodeCache, this);
        messageLoaderThread.start();
        requestAiServiceInfo();
    }

    @Override
    public void onItemLongClick(final int index, final View view, int verticalPadding, int offset) {
        // During edit mode a long press only cancels the pending drag-selection start.
        if (editMode) {
            itemSelectTouchListener.setStartPosition(-1);
            return;
        }

        View menuView = LayoutInflater.from(this).inflate(R.layout.message_dialog_delete_item, null);
        itemDeviceView = (LinearLayout) view.findViewById(R.id.message_listitem_device_view);
        View deleteItemView = menuView.findViewById(R.id.dialog_delete_item);
        View markItemView = menuView.findViewById(R.id.dialog_marked_item);

        deleteItemView.setOnClickListener(this);
        // The mark option is hidden for messages already read. The pressed row stays highlighted
        // until the popup closes, and closing it also applies any refresh deferred while it was
        // open.
        if (appManager.msgGetMessageAtIndex(index).isRead()) {
            markItemView.setVisibility(View.GONE);
        } else {
            markItemView.setOnClickListener(this);
        }

        itemDeviceView.setBackgroundResource(R.color.light_gray_4);
        actionPopup = new AnchoredPopupWindow(this, menuView, view, verticalPadding, offset);
        actionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemDeviceView.setBackgroundResource(R.color.white);
                if (needsRefresh) refreshListIfNeeded(false);
            }
        });
        this.longPressPosition = index;
    }

    @Override
    public void onItemClick(final int index) {
        // Negative indexes are ignored. Outside edit mode, devices needing authentication get the
        // password dialog before the detail page.
        if (index < 0) return;
        if (!editMode) {
            reportDetailClick();
            if (appManager.devIsAuthenticationRequired(selectedDevice.getDeviceIDLong(), 0)) {
                showAuthDialog(index);
            } else {
                openMessageDetail(index);
            }
        } else {
            toggleMessageSelect(index);
            centerTitleTv.setText(getString(R.string.message_device_select_count, appManager.msgGetSelectedCount(selectedDevice.getDeviceIDLong(), selectedDevice.getChannelID())));
            updateBottomBar();
            updateSelectAllText();
        }
    }

    private void toggleMessageSelect(final int index) {
        // Flips the stored selection and rebinds only the visible holder. The child index is index
        // + headerCount - first visible, so index 5 with headerCount 2 and first visible 4 is
        // child 3.
        MessageBean messageBean = appManager.msgGetMessageAtIndex(index);
        int selected = messageBean.isSelect() ? 0 : 1;
        if (appManager.msgSetSelect(selectedDevice.getDeviceIDLong(), index, selected, selectedDevice.getChannelID()) != 0) {
            showToast(getResources().getString(R.string.message_device_update_state_err));
        } else {
            View view = messageRecyclerView.getChildAt(index - layoutManager.findFirstVisibleItemPosition() + headerCount);
            RecyclerView.ViewHolder viewHolder = messageRecyclerView.getChildViewHolder(view);
            if (viewHolder instanceof MessageDeviceAdapter.MessageViewHolder)
                adapter.bindSelectState((MessageDeviceAdapter.MessageViewHolder) viewHolder, appManager.msgGetMessageAtIndex(index), editMode);
        }
    }

    private void onResumeRefresh() {
        // Recomputes headerCount through both updateHeaderState and refreshAiServiceData. In edit
        // mode it hides the edit and filter icons, and it rebinds position 0, the first header
        // row.
        this.adapter.notifyDataSetChanged();
        this.updateHeaderState();
        this.refreshAiServiceData(true);
        this.updateEmptyState();
        if (editMode) {
            this.rightIv.setVisibility(View.INVISIBLE);
            this.typeFilterIv.setVisibility(View.INVISIBLE);

        }
        this.adapter.notifyItemChanged(0);
    }
}
