/*
 * Shows one day's record groups from PlaybackDataManager in a grid where each hour title fills a
 * row and each record fills one cell. groups and checkedPoints belong to this fragment but are
 * shared with CloudStorageAdapter, so each change to them is followed by an adapter notify. A
 * record is addressed by a Point of group index and item index. Thumbnails are decoded on a
 * GifDecodeThread fed by a queue the adapter also holds, and the results are posted back to the
 * list. In edit mode taps toggle checks and report them to PlaybackListFilesOperationActivity;
 * otherwise a tap plays the record on PlaybackListBaseActivity.
 */
package com.jaltatia.ipc.ui.playback.playbacklist;

import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.BaseEvent;
import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;
import com.jaltatia.ipc.common.BaseActivity;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.gifdecode.GifDecodeThread;
import com.jaltatia.ipc.common.request.RequestCallback;
import com.jaltatia.ipc.common.request.RequestTask;

import java.util.ArrayList;

/**
 * The recordings of one day from PlaybackDataManager, in the cloud record grid under their hour
 * titles. In edit mode (the files operation page) records are checked for download or delete;
 * otherwise the playing record is framed and a tapped record plays on the day list screen.
 */
public class PlaybackListFragment extends Fragment {

    public static final String TAG = PlaybackListFragment.class.getSimpleName();

    private static final String EXTRA_EDIT_MODE = "extra_edit_mode";
    private static final String EXTRA_STORAGE_LIST_TYPE = "extra_storage_list_type";
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_DAY_TIME = "extra_day_time";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    /** The view tag key under which the adapter keeps a record's Point, and its image request's id. */
    private static final int TAG_POINT = 83886079;
    private static final int TAG_REQUEST = 67108863;

    private final ArrayList<CloudStorageRecordGroupInfo> groups = new ArrayList<>();
    /**
     * Points of the checked records. Point compares by x and y, so a new Point with the same
     * values finds and removes a stored one.
     */
    private final ArrayList<Point> checkedPoints = new ArrayList<>();
    private RecyclerView recyclerView;
    private CloudStorageAdapter adapter;
    private GifDecodeThread gifDecodeThread;
    private boolean editMode;
    private long dayTime;
    /**
     * Kept so that showNormalState can frame the event again after showPlayingState cleared the
     * frame.
     */
    private CloudStorageEvent playingEvent;
    private int topOffset;
    private int bottomOffset;

    /**
     * The values go into the arguments bundle, which onCreateView reads with requireArguments.
     */
    public static PlaybackListFragment newInstance(boolean editMode, int storageListType, long deviceId, String cloudDeviceId,
                                                   int channelId, long dayTime, int listType) {
        PlaybackListFragment fragment = new PlaybackListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_EDIT_MODE, editMode);
        bundle.putInt(EXTRA_STORAGE_LIST_TYPE, storageListType);
        bundle.putLong(EXTRA_DEVICE_ID, deviceId);
        bundle.putString(EXTRA_CLOUD_DEVICE_ID, cloudDeviceId);
        bundle.putInt(EXTRA_CHANNEL_ID, channelId);
        bundle.putLong(EXTRA_DAY_TIME, dayTime);
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    private final CloudStorageAdapter.ItemClickListener itemClickListener = new CloudStorageAdapter.ItemClickListener() {
        @Override
        public void onClick(View v) {
            // Each record cell carries its Point under TAG_POINT, and a view without one is
            // ignored.
            Point point = (Point) v.getTag(TAG_POINT);
            if (point == null) {
                return;
            }
            if (editMode) {
                // Toggle: remove returns false when the point was not checked, and then the point
                // is added.
                if (!checkedPoints.remove(point)) {
                    checkedPoints.add(point);
                }
                adapter.notifySelectionChanged(point);
                onSelectionChanged();
            } else if (getActivity() instanceof PlaybackListBaseActivity) {
                ((PlaybackListBaseActivity) getActivity()).playRecord(adapter.getEventAt(point));
            }
        }

        @Override
        public boolean onLongClick(View v) {
            return false;
        }

        /**
         * A record's picture arrived (or could not): the cell that asked for it shows it.
         */
        @Override
        public void onEvent(BaseEvent event) {
            // Only cells on screen are searched, and only the one whose TAG_REQUEST matches the
            // event id takes the result. param0 0 or 5 loads the picture; any other value shows
            // param1 as the failure.
            for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
                View child = recyclerView.getChildAt(i);
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                Object requestId = child.getTag(TAG_REQUEST);
                if (holder instanceof CloudStorageAdapter.GridItemViewHolder && requestId != null && (int) requestId == event.id) {
                    Point point = (Point) child.getTag(TAG_POINT);
                    if (event.param0 == 0 || event.param0 == 5) {
                        adapter.loadImage((CloudStorageAdapter.GridItemViewHolder) holder, adapter.getEventAt(point), 1);
                    } else {
                        adapter.showLoadFailure((CloudStorageAdapter.GridItemViewHolder) holder, event.param1);
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        editMode = args.getBoolean(EXTRA_EDIT_MODE);
        dayTime = args.getLong(EXTRA_DAY_TIME);
        // The data manager gets the mode before the groups are read from it.
        PlaybackDataManager.getInstance().setEditMode(editMode);
        // Filled in place because the adapter holds this same list.
        groups.addAll(PlaybackDataManager.getInstance().getRecordGroups(dayTime));
        // The same queue goes to the adapter and to the decode thread below, linking the two.
        GifDecodeQueue<GifDecodeBean> gifDecodeQueue = new GifDecodeQueue<>();
        adapter = new CloudStorageAdapter(itemClickListener, groups, checkedPoints, dayTime, args.getString(EXTRA_CLOUD_DEVICE_ID),
                args.getInt(EXTRA_CHANNEL_ID), editMode, 0, gifDecodeQueue);
        // With a span of 4, for example, a title takes 4 columns and each record 1, so records lie
        // four to a row.
        final int span = getResources().getInteger(R.integer.cloud_storage_list_grid_span_num);
        GridLayoutManager layoutManager = new GridLayoutManager(inflater.getContext(), span);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Hour titles take a whole row.
                return adapter.getContentItemViewType(position) == 1 ? span : 1;
            }
        });
        // The list is the fragment's whole view, built in code. With clipToPadding false, rows
        // scroll through the padding set by setTopOffset and setBottomOffset.
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setClipToPadding(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // a record's thumbnail is decoded: its cell is drawn again
        gifDecodeThread = new GifDecodeThread(gifDecodeQueue, bean -> recyclerView.post(() -> adapter.notifyThumbnailChanged(bean.getCurrentPosition())));
        gifDecodeThread.start();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                // No pictures are asked for while the list flies; the cells shown get them after.
                adapter.setScrolling(newState == RecyclerView.SCROLL_STATE_SETTLING);
                // When the list stops, every cell is bound again, so cells skipped while it was
                // settling get their pictures.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // Applies offsets that were set before the view existed.
        updatePadding();
        // Reports the starting checks to the files page.
        onSelectionChanged();
        return recyclerView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The thread stops with the view; the next onCreateView starts a new one.
        gifDecodeThread.stopDecode();
    }

    /**
     * Shows the records of another day.
     */
    public void updateDate(long dayTime) {
        // Without an adapter only the field changes. Otherwise the checks are dropped, because
        // points from the old day would address other records.
        this.dayTime = dayTime;
        if (adapter != null) {
            groups.clear();
            groups.addAll(PlaybackDataManager.getInstance().getRecordGroups(dayTime));
            checkedPoints.clear();
            adapter.notifyDataSetChanged();
            onSelectionChanged();
        }
    }

    /**
     * Frames the playing record, and scrolls to it when asked.
     */
    public void setCurrentEvent(CloudStorageEvent event, boolean scroll) {
        playingEvent = event;
        // In edit mode nothing is framed, but the event is still kept.
        if (adapter != null && !editMode) {
            adapter.setSelectedEvent(event);
        }
        if (scroll && event != null) {
            // getEventPosition can return null, which scrollToPosition ignores.
            scrollToPosition(getEventPosition(event));
        }
    }

    /**
     * (group index, item index) of the event in the current groups, or null.
     */
    @Nullable
    public Point getEventPosition(CloudStorageEvent event) {
        // Found by start time within dayTime's groups.
        return event == null ? null : PlaybackDataManager.getInstance().findEventPosition(event.getStartTimeStamp(), dayTime);
    }

    public void scrollToPosition(@Nullable Point point) {
        // Points outside the groups, or calls before the view exists, are ignored. The position
        // adds the header rows, the item's flat index and one title row for each group up to and
        // including this one; for example, 1 header, flatIndex 5 and group 2 give 1+5+2+1 = 9.
        if (point == null || recyclerView == null || point.x < 0 || point.x >= groups.size()) {
            return;
        }
        // The group's title rows before it count too.
        recyclerView.scrollToPosition(adapter.getHeaderCount() + adapter.flatIndex(point.x, point.y) + point.x + 1);
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        updatePadding();
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        updatePadding();
    }

    /** The day is being asked for: no record is framed meanwhile. */
    public void showPlayingState() {
        if (adapter != null && !editMode) {
            adapter.setSelectedEvent(null);
        }
    }

    /** The day could not be had: the list keeps what it shows. */
    public void showPausedState() {
        // Same effect as showPlayingState: the frame is removed.
        showPlayingState();
    }

    /**
     * The day's records are loaded: the playing record is framed again.
     */
    public void showNormalState() {
        // Frames the kept playingEvent again without scrolling.
        setCurrentEvent(playingEvent, false);
    }

    public int getSelectedCount() {
        return checkedPoints.size();
    }

    public ArrayList<CloudStorageEvent> getSelectedEvents() {
        ArrayList<CloudStorageEvent> selected = new ArrayList<>();
        for (Point point : checkedPoints) {
            // Each Point maps to an event through the adapter, in the order the points were
            // checked.
            selected.add(adapter.getEventAt(point));
        }
        return selected;
    }

    /**
     * Checks every record, or clears them all when every record is checked already.
     */
    public void toggleSelectAll() {
        // check is true while any record is unchecked. For example, 3 of 5 checked gives true, and
        // all 5 become checked; 5 of 5 gives false, the loop adds none and all are cleared. With
        // no records at all, nothing is checked.
        boolean check = checkedPoints.size() < adapter.getTotalEventCount();
        checkedPoints.clear();
        for (int group = 0; check && group < groups.size(); group++) {
            for (int item = 0; item < groups.get(group).getItemInfos().size(); item++) {
                checkedPoints.add(new Point(group, item));
            }
        }
        adapter.notifyDataSetChanged();
        onSelectionChanged();
    }

    public void deleteSelectedItems() {
        ArrayList<CloudStorageEvent> selected = getSelectedEvents();
        // Records are named for deletion by their start time stamps.
        long[] timeStamps = new long[selected.size()];
        for (int i = 0; i < timeStamps.length; i++) {
            timeStamps[i] = selected.get(i).getStartTimeStamp();
        }
        RequestTask task = new RequestTask();
        task.prepare();
        task.setCallback(new RequestCallback() {
            @Override
            public void onRequest(int requestId) {
            }

            // On success the day is read again from PlaybackDataManager, which also drops the
            // checks.
            @Override
            public void onSuccess(BaseEvent event) {
                // The deleted records have left the day.
                updateDate(dayTime);
            }

            @Override
            public void onFailure(BaseEvent event) {
                // On failure the list and the checks stay as they were, and the error shows only
                // when the host is a BaseActivity.
                if (getActivity() instanceof BaseActivity) {
                    ((BaseActivity) getActivity()).showToast(event.errorMsg);
                }
            }
        });
        // The request built by PlaybackDataManager from the time stamps runs here, and its result
        // reaches the callback set above.
        task.execute(PlaybackDataManager.getInstance().deleteEvents(timeStamps));
    }

    /**
     * The files operation page counts the checked records and follows the select-all state.
     */
    private void onSelectionChanged() {
        if (editMode && getActivity() instanceof PlaybackListFilesOperationActivity) {
            PlaybackListFilesOperationActivity activity = (PlaybackListFilesOperationActivity) getActivity();
            activity.updateBottomInfo(checkedPoints.size(), 0L);
            // Select-all shows as on only when at least one record exists and every record is
            // checked.
            activity.updateSelectAllState(!checkedPoints.isEmpty() && checkedPoints.size() == adapter.getTotalEventCount());
        }
    }

    private void updatePadding() {
        if (recyclerView != null) {
            // Left and right padding are always 0.
            recyclerView.setPadding(0, topOffset, 0, bottomOffset);
        }
    }
}
