/*
 * Shows a device's ring history as a list grouped by day, with a sticky day header, and loads row
 * images only once scrolling stops. Records come from appContext, and groupRecords turns them into
 * CallRecordGroupBean entries in callRecordGroups, the list passed to both the adapter and
 * StickyHeaderController. One app event handler is registered in onCreate and removed in
 * onDestroy. It handles both the answer to a clear-all request, matched by pendingRequestId, and
 * image load results, matched against request ids tagged on visible rows. loadedPositions records
 * which on-screen positions already requested images.
 */
package com.jaltatia.ipc.ui.doorbell;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.foundation.dialog.TipsDialog;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CallRecordBean;
import com.jaltatia.ipc.bean.CallRecordGroupBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.CellViewHolderFactory;
import com.jaltatia.ipc.common.TitleBar;
import com.jaltatia.ipc.ui.message.MessageDetailActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import app.log.DisplayUtils;
import app.log.Logger;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the adapter's RecordListener so row clicks and header refresh requests come back
 * here.
 */
public class CallRecordListActivity extends BaseActivity implements CallRecordListAdapter.RecordListener {
    private static final String TAG = CallRecordListActivity.class.getSimpleName();

    private TitleBar titleBar;
    private View notifyTipLayout;
    private RecyclerView recyclerView;

    private IPCAppEvent.AppEventHandler appEventHandler;

    private DeviceBean device;
    private int channelId;

    /**
     * Zero means no clear request is outstanding; a positive value is the id of the request
     * awaiting its event.
     */
    private int pendingRequestId;

    /**
     * Flat record list as returned by appContext; onRecordClick searches it to find the clicked
     * record's position.
     */
    private ArrayList<CallRecordBean> callRecords;
    private List<CallRecordGroupBean> callRecordGroups;

    private CallRecordListAdapter adapter;
    private LinearLayoutManager layoutManager;

    private StickyHeaderController stickyHeaderController;

    /**
     * Adapter positions that were on screen at the last idle and had images requested; pruned
     * during scrolling to those still visible.
     */
    private ArrayList<Integer> loadedPositions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_record_list);

        // The handler must exist before it is registered on the next line, or a null listener
        // would be registered.
        initEventHandler();

        appContext.registerEventListener(this.appEventHandler);

        // Must run before initViews, which reads callRecords and passes callRecordGroups to the
        // adapter and sticky header.
        loadArguments();

        initViews();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no further events reach this activity's views.
        appContext.unregisterEventListener(this.appEventHandler);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-checked on every resume, so the tip hides after the user enables notifications in
        // settings and returns.
        if (notifyTipLayout != null) {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            notifyTipLayout.setVisibility(notificationManagerCompat.areNotificationsEnabled() ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.title_bar_right_tv:
                showClearConfirmDialog();
                break;
            case R.id.call_record_notify_tip_layout:
                DisplayUtils.openNotificationSettings(this);
                break;
            // The title bar's left click listener is this activity, so the back arrow arrives
            // here.
            case R.id.title_bar_left_back_iv:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRecordClick(CallRecordBean record) {
        // Ends as the index obtained for the last record with a matching timestamp, or -1 if none
        // matches; for timestamps [100, 200, 200] and a click on 200, the loop runs indexOf twice
        // and keeps the second result.
        int selectPos = -1;
        for (CallRecordBean bean : callRecords) {
            if (record.getTimeStamp() == bean.getTimeStamp()) {
                selectPos = callRecords.indexOf(bean);
            }
        }
        MessageDetailActivity.launch(this, device, channelId, record, selectPos, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whatever the request or result code, so the list matches the ring history as it
        // stands on return.
        reloadRecords();
    }

    private void initEventHandler() {
        appEventHandler = new IPCAppEvent.AppEventHandler() {
            @Override
            public void onEventMainThread(IPCAppEvent.AppEvent event) {
                if (pendingRequestId == event.id) {
                    hideLoadingDialog();
                    pendingRequestId = 0;
                    // param0 of 0 means the clear succeeded; otherwise param1 is the code turned
                    // into an error message.
                    if (event.param0 == 0) {
                        reloadRecords();
                        showToast(getString(R.string.door_bell_call_record_already_clear_tips));
                    } else {
                        showToast(appContext.getErrorMessage(event.param1));
                    }
                } else {
                    // Image load results: match the request id stored on each visible item
                    int count = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
                    for (int i = 0; i < count; i++) {
                        View visibleItem = recyclerView.getChildAt(i);
                        // A row without a tag under this key gets request id 0.
                        int requestId = visibleItem.getTag(67108863) != null ? (int) visibleItem.getTag(67108863) : 0;
                        if (event.id == requestId) {
                            Logger.log(TAG, "onImageLoadComplete: requestId = " + requestId + "; event.param0 = " + event.param0 + "; event.param1 = " + event.param1 + ", lparam: " + event.lparam);

                            CallRecordListAdapter.RecordViewHolder alertMsgViewManager = (CallRecordListAdapter.RecordViewHolder) recyclerView.getChildViewHolder(visibleItem);
                            // A param0 of 5 sends the bytes in event.buffer, read as a path string
                            // in the default charset, to showImageFromPath; 6 sends param1 to
                            // showImageFromBitmap; any other value is ignored.
                            switch (event.param0) {
                                case 5:
                                    String path = new String(event.buffer);
                                    adapter.showImageFromPath(alertMsgViewManager, path);
                                    break;
                                case 6:
                                    adapter.showImageFromBitmap(alertMsgViewManager, event.param1);
                                default:
                                    break;
                            }
                        }
                    }
                }
            }
        };
    }

    private void loadArguments() {
        // Keys match those written by launch; a missing device id yields -1 and a missing channel
        // yields 0.
        long deviceId = getIntent().getLongExtra("extra_device_id", -1);
        channelId = getIntent().getIntExtra("extra_channel_id", 0);
        device = appContext.devGetDeviceBeanById(deviceId, 0);

        callRecords = appContext.cloudGetRingHistoryList();
        // true makes groupRecords create a fresh group list, since none exists yet.
        groupRecords(true);
    }

    private void initViews() {
        titleBar = findViewById(R.id.call_record_title);
        titleBar.updateCenterText(getString(R.string.door_bell_call_record))
                .setOnLeftClickListener(this).
                setRightText(getString(R.string.common_clear_all), this);
        // Clear all starts disabled when there are no records.
        titleBar.setRightTextEnable(!callRecords.isEmpty());
        notifyTipLayout = findViewById(R.id.call_record_notify_tip_layout);
        notifyTipLayout.setOnClickListener(this);
        recyclerView = findViewById(R.id.call_record_list_rv);
        initRecyclerView();
    }

    /**
     * Supplies the empty state view sized MATCH_PARENT in both directions so it fills the list
     * area; releasing needs no cleanup because the factory holds no resources.
     */
    private CellViewHolderFactory emptyViewFactory = new CellViewHolderFactory() {
        @Override
        public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
            View emptyView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_call_record_list_empty_view, parent, false);
            emptyView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
            return new CellViewHolderFactory.ItemViewHolder(emptyView);
        }

        @Override
        public void releaseViewHolder(RecyclerView.ViewHolder viewHolder) {

        }
    };

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter and the sticky header controller are given the same callRecordGroups list
        // instance.
        adapter = new CallRecordListAdapter(callRecordGroups, this);
        adapter.setEmptyViewFactory(emptyViewFactory);
        recyclerView.setAdapter(adapter);
        stickyHeaderController = new StickyHeaderController(this, (ViewGroup) findViewById(R.id.sticky_header), adapter, layoutManager, callRecordGroups);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Idle clears the scrolling flag and requests images for visible rows; dragging or
                // settling sets the flag and prunes loadedPositions without loading anything.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        adapter.setScrolling(false);
                        loadVisibleItems();
                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        adapter.setScrolling(true);
                        updateLoadedPositions();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The sticky header is recomputed on every scroll step so its day label follows
                // the first visible group.
                stickyHeaderController.refresh();
                updateLoadedPositions();
            }
        });
    }

    private void showClearConfirmDialog() {
        // Button index 1 is cancel and 2 is clear; only 2 starts the request, and the dialog is
        // dismissed for either.
        TipsDialog.newInstance(getString(R.string.door_bell_call_record_clear_tips), null, false, false)
                .addButton(1, getString(R.string.common_cancel))
                .addButton(2, getString(R.string.common_clear_all), R.color.cancel_share_confirm_text_color)
                .setOnClickListener(new TipsDialog.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(int index, TipsDialog dialog) {
                        if (index == 2) {
                            requestClearAll();
                        }
                        dialog.dismiss();
                    }
                })
                .show(getSupportFragmentManager(), TAG);
    }

    /**
     * Only one clear request may be outstanding: pendingRequestId holds it until its answer comes.
     */
    private void requestClearAll() {
        if (pendingRequestId > 0) {
            return;
        }
        // A negative channel is sent as 0. A positive return is the request id; anything else is
        // an error code, and since it is not above 0 the guard above lets the next tap try again.
        this.pendingRequestId = this.appContext.cloudReqCleanAllRingHistoryList(device.getCloudDeviceID(), channelId >= 0 ? channelId : 0);
        if (this.pendingRequestId > 0) {
            showLoadingDialog("");
        } else {
            showToast(this.appContext.getErrorMessage(pendingRequestId));
        }
    }

    private void updateLoadedPositions() {
        // Keeps only loaded positions still on screen; with loaded {3, 4, 5} and visible rows 5 to
        // 8, the result is {5}, so rows 3 and 4 load again if they return.
        ArrayList<Integer> tempLoadedPositions = new ArrayList<>();
        int count = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        for (int i = 0; i < count; i++) {
            View visibleItem = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(visibleItem);
            if (loadedPositions.contains(pos)) {
                tempLoadedPositions.add(pos);
            }
        }
        loadedPositions.clear();
        loadedPositions.addAll(tempLoadedPositions);
    }

    private void loadVisibleItems() {
        int count = layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition() + 1;
        int i;
        for (i = 0; i < count; i++) {
            View visibleItem = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(visibleItem);
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(visibleItem);
            // Skips positions already loaded and holders that are not record rows, such as the
            // empty view.
            if (!loadedPositions.contains(pos) && holder instanceof CallRecordListAdapter.RecordViewHolder) {
                CallRecordListAdapter.RecordViewHolder alertMsgViewManager = (CallRecordListAdapter.RecordViewHolder) holder;
                CallRecordBean callRecord = adapter.getRecord(pos);
                adapter.loadImage(alertMsgViewManager, callRecord);
            }
        }
        // After the requests, loadedPositions is rebuilt to exactly the positions now on screen.
        loadedPositions.clear();
        for (i = 0; i < count; i++) {
            View visibleItem = recyclerView.getChildAt(i);
            int pos = recyclerView.getChildAdapterPosition(visibleItem);
            loadedPositions.add(pos);
        }
    }

    /**
     * The title's clear action is enabled only while the list has records.
     */
    private void reloadRecords() {
        // Fetches the history again and regroups with false so the existing group list is refilled
        // and each day keeps its expand state.
        this.callRecords = appContext.cloudGetRingHistoryList();
        groupRecords(false);
        adapter.notifyDataSetChanged();
        stickyHeaderController.setGroups(callRecordGroups);
        stickyHeaderController.refresh();
        titleBar.setRightTextEnable(!callRecords.isEmpty());
    }

    private void groupRecords(boolean isNew) {
        // Day labels are formatted in GMT+8 using the resource pattern, matching the GMT+8
        // calendar used for the today check below.
        DateFormat dateFormatter = IpcCommonUtils.createGmt8DateFormat(IPCApplication.INSTANCE.getString(R.string.playback_date_formatter));

        // Maps each old group's date label to its expand flag so regrouping can restore it; groups
        // with a new label keep the bean's own default.
        Map<String, Boolean> expandCacheMap = new HashMap<>();
        if (isNew) {
            callRecordGroups = new ArrayList<>();
        } else {
            for (CallRecordGroupBean groupBean : callRecordGroups) {
                expandCacheMap.put(groupBean.getDate(), groupBean.isExpand());
            }
            callRecordGroups.clear();
        }
        if (!callRecords.isEmpty()) {
            // LinkedHashMap keeps days in the order they first appear in callRecords; records
            // dated today, today and an earlier day give groups [today with 2, earlier day with
            // 1].
            LinkedHashMap<String, ArrayList<CallRecordBean>> dateRecordsMap = new LinkedHashMap<>();
            for (CallRecordBean callRecordBean : callRecords) {
                String dateStr;
                // 是否是今天
                if (DisplayUtils.getDayStartCalendar(callRecordBean.getTimeStamp()).getTimeInMillis()
                        == DisplayUtils.getDayStartCalendar(IpcCommonUtils.getGmt8Calendar().getTimeInMillis()).getTimeInMillis()) {
                    // Today's records get the localized today string as their label and map key,
                    // so the expand cache is also keyed by that string.
                    dateStr = getString(R.string.chart_date_text_today);
                } else {
                    dateStr = dateFormatter.format(callRecordBean.getTimeStamp());
                }
                if (dateRecordsMap.containsKey(dateStr)) {
                    dateRecordsMap.get(dateStr).add(callRecordBean);
                } else {
                    ArrayList<CallRecordBean> records = new ArrayList<>();
                    records.add(callRecordBean);
                    dateRecordsMap.put(dateStr, records);
                }
            }
            if (!dateRecordsMap.isEmpty()) {
                for (String key : dateRecordsMap.keySet()) {
                    CallRecordGroupBean groupBean = new CallRecordGroupBean(key, dateRecordsMap.get(key));
                    // Restoring happens only on a regroup, because a fresh list has no cached
                    // flags.
                    if (!isNew && expandCacheMap.containsKey(key)) {
                        groupBean.setExpand(expandCacheMap.get(key));
                    }
                    callRecordGroups.add(groupBean);
                }
            }
        }
    }

    @Override
    public void refreshStickyHeader() {
        stickyHeaderController.refresh();
    }

    /**
     * Starts the screen for a result with request code 1701; the extras are read back by
     * loadArguments under the same keys.
     */
    public static void launch(Activity activity, long devId, int channelId) {
        Intent intent = new Intent(activity, CallRecordListActivity.class);
        intent.putExtra("extra_device_id", devId);
        intent.putExtra("extra_channel_id", channelId);
        activity.startActivityForResult(intent, 1701);
    }
}
