package com.jaltatia.ipc.ui.playback.playbacklist;

import android.graphics.Point;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.bean.CloudStorageEvent;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.business.playbacklist.PlaybackDataManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The recordings of one day from PlaybackDataManager, as rows under their group headers. In edit
 * mode (the files operation page) events are checked for download or delete; otherwise the
 * playing event is marked and a row is played by the screen.
 */
public class PlaybackListFragment extends Fragment implements AdapterView.OnItemClickListener {

    public static final String TAG = PlaybackListFragment.class.getSimpleName();

    private static final String EXTRA_EDIT_MODE = "extra_edit_mode";
    private static final String EXTRA_STORAGE_LIST_TYPE = "extra_storage_list_type";
    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_CLOUD_DEVICE_ID = "extra_cloud_device_id";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_DAY_TIME = "extra_day_time";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    /** One row per group header (event null) or event. */
    private final List<CloudStorageEvent> rows = new ArrayList<>();
    private final List<Integer> groupStarts = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;
    private boolean editMode;
    private long dayTime;
    private CloudStorageEvent playingEvent;
    private boolean playing = true;
    private int topOffset;
    private int bottomOffset;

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

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        editMode = args.getBoolean(EXTRA_EDIT_MODE);
        dayTime = args.getLong(EXTRA_DAY_TIME);
        listView = new ListView(inflater.getContext());
        listView.setClipToPadding(false);
        adapter = new ArrayAdapter<>(inflater.getContext(), editMode
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice);
        listView.setAdapter(adapter);
        listView.setChoiceMode(editMode ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        PlaybackDataManager.getInstance().setEditMode(editMode);
        loadRows();
        updatePadding();
        return listView;
    }

    private void loadRows() {
        rows.clear();
        groupStarts.clear();
        adapter.clear();
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        for (CloudStorageRecordGroupInfo group : PlaybackDataManager.getInstance().getRecordGroups(dayTime)) {
            groupStarts.add(rows.size());
            rows.add(null);
            adapter.add(group.getDate());
            for (Object item : group.getItemInfos()) {
                CloudStorageEvent event = (CloudStorageEvent) item;
                rows.add(event);
                adapter.add(format.format(new Date(event.getStartTimeStamp())));
            }
        }
        adapter.notifyDataSetChanged();
        markPlayingEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Group headers are not events: they are never checked.
        if (rows.get(position) == null) {
            listView.setItemChecked(position, false);
        }
    }

    /**
     * Shows the records of another day.
     */
    public void updateDate(long dayTime) {
        this.dayTime = dayTime;
        if (adapter != null) {
            loadRows();
        }
    }

    public void setCurrentEvent(CloudStorageEvent event, boolean scroll) {
        playingEvent = event;
        markPlayingEvent();
        if (scroll && event != null) {
            scrollToPosition(getEventPosition(event));
        }
    }

    /**
     * (group index, item index) of the event in the current groups, or null.
     */
    @Nullable
    public Point getEventPosition(CloudStorageEvent event) {
        return event == null ? null : PlaybackDataManager.getInstance().findEventPosition(event.getStartTimeStamp(), dayTime);
    }

    public void scrollToPosition(@Nullable Point point) {
        if (point == null || listView == null || point.x < 0 || point.x >= groupStarts.size()) {
            return;
        }
        listView.setSelection(groupStarts.get(point.x) + 1 + point.y);
    }

    public void setTopOffset(int offset) {
        topOffset = offset;
        updatePadding();
    }

    public void setBottomOffset(int offset) {
        bottomOffset = offset;
        updatePadding();
    }

    public void showPlayingState() {
        playing = true;
        markPlayingEvent();
    }

    /**
     * The day's records are loaded: the playing event is marked again.
     */
    public void showNormalState() {
        showPlayingState();
    }

    public void showPausedState() {
        playing = false;
        markPlayingEvent();
    }

    public int getSelectedCount() {
        return getSelectedEvents().size();
    }

    public ArrayList<CloudStorageEvent> getSelectedEvents() {
        ArrayList<CloudStorageEvent> selected = new ArrayList<>();
        if (listView == null || !editMode) {
            return selected;
        }
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; checked != null && i < checked.size(); i++) {
            if (checked.valueAt(i) && rows.get(checked.keyAt(i)) != null) {
                selected.add(rows.get(checked.keyAt(i)));
            }
        }
        return selected;
    }

    /**
     * Checks every event, or clears them all when every event is checked already.
     */
    public void toggleSelectAll() {
        int eventCount = rows.size() - groupStarts.size();
        boolean check = getSelectedCount() < eventCount;
        for (int i = 0; i < rows.size(); i++) {
            listView.setItemChecked(i, check && rows.get(i) != null);
        }
    }

    public void deleteSelectedItems() {
        List<CloudStorageEvent> selected = getSelectedEvents();
        long[] timeStamps = new long[selected.size()];
        for (int i = 0; i < timeStamps.length; i++) {
            timeStamps[i] = selected.get(i).getStartTimeStamp();
        }
        PlaybackDataManager.getInstance().deleteEvents(timeStamps);
        listView.clearChoices();
        loadRows();
    }

    private void markPlayingEvent() {
        if (listView == null || editMode) {
            return;
        }
        int position = -1;
        for (int i = 0; playingEvent != null && i < rows.size(); i++) {
            if (rows.get(i) != null && rows.get(i).getStartTimeStamp() == playingEvent.getStartTimeStamp()) {
                position = i;
            }
        }
        if (position >= 0 && playing) {
            listView.setItemChecked(position, true);
        } else {
            listView.clearChoices();
            adapter.notifyDataSetChanged();
        }
    }

    private void updatePadding() {
        if (listView != null) {
            listView.setPadding(0, topOffset, 0, bottomOffset);
        }
    }
}
