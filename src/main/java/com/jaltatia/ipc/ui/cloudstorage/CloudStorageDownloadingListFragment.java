/*
 * Keeps the downloader's unfinished cloud downloads in recordGroups, a list built once and handed
 * to the adapter. refresh refills that list in place when the view is made, when the fragment
 * resumes, when a downloader event arrives while resumed, and after each row or group action. Each
 * action copies the group's items and passes them to the downloader's pause, resume or delete
 * call, then regroups the whole list. A decoding thread runs from view creation to view
 * destruction and takes jobs from the queue it shares with the adapter.
 */
package com.jaltatia.ipc.ui.cloudstorage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.bean.CloudStorageRecordGroupInfo;
import com.jaltatia.ipc.bean.GifDecodeBean;
import com.jaltatia.ipc.bean.IPCAppEvent;
import com.jaltatia.ipc.common.GifDecodeQueue;
import com.jaltatia.ipc.common.gifdecode.GifDecodeThread;
import com.jaltatia.ipc.core.IPCAppContext;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The album's "downloading" tab: the cloud recordings sent to the downloader and not yet done, by
 * the day they were recorded, the failed ones in a group of their own (CloudStorageDownloadAdapter).
 * A row's progress pauses or resumes it, a failed row's restart queues it again; a group's action
 * starts or pauses all of it, or clears the failed ones. Edit mode deletes the row clicked.
 */
public class CloudStorageDownloadingListFragment extends Fragment implements CloudStorageDownloadAdapter.DownloadActionListener {

    /**
     * This is the same list object the adapter is given, so it is refilled with clear and add and
     * never reassigned.
     */
    private final ArrayList<CloudStorageRecordGroupInfo> recordGroups = new ArrayList<>();
    /**
     * Shared by the adapter and by the decoding thread created in onCreateView.
     */
    private final GifDecodeQueue<GifDecodeBean> gifDecodeQueue = new GifDecodeQueue<>();
    private GifDecodeThread gifDecodeThread;
    private CloudStorageDownloadAdapter adapter;
    /**
     * Read when the adapter is created and pushed to it by selectAll; it stays false until
     * setEditMode is called.
     */
    private boolean editMode;

    /** The downloader's events (progress, done, failed, thumbnails) change the list: it is read again. */
    private final IPCAppEvent.AppEventHandler appEventHandler = new IPCAppEvent.AppEventHandler() {
        @Override
        public void onEventMainThread(IPCAppEvent.AppEvent event) {
            // Any event, whatever its kind or payload, leads to a full regroup.
            refresh();
        }
    };

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RecyclerView listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        // The adapter must exist before refresh below, because refresh ends by calling it.
        adapter = new CloudStorageDownloadAdapter(editMode, recordGroups, this, gifDecodeQueue);
        listView.setAdapter(adapter);
        // The thread starts with the view and is stopped in onDestroyView, so a recreated view
        // gets a new thread.
        gifDecodeThread = new GifDecodeThread(gifDecodeQueue, null);
        gifDecodeThread.start();
        refresh();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Events only arrive between onResume and onPause; the refresh after registering catches
        // changes made while paused.
        getAppContext().registerEventListener(appEventHandler);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        getAppContext().unregisterEventListener(appEventHandler);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        gifDecodeThread.stopDecode();
    }

    private IPCAppContext getAppContext() {
        return IPCApplication.INSTANCE.getAppContext();
    }

    /** Groups the downloader's list: by the day recorded in the order asked, then the failed ones. */
    private void refresh() {
        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat("yyyy-MM-dd");
        Map<String, List<CloudStorageDownloadItem>> days = new LinkedHashMap<>();
        List<CloudStorageDownloadItem> failed = new ArrayList<>();
        // Example: items dated day A, day B, then day A again give two groups, A with two items
        // and B with one, in that order, because the LinkedHashMap keeps the order in which each
        // day first appears.
        for (CloudStorageDownloadItem item : getAppContext().downloaderGetCloudDownloadList()) {
            // Status 3 items skip the day grouping and go only into the failed group at the end.
            if (item.getStatus() == 3) {
                failed.add(item);
                continue;
            }
            // The day key is the start time formatted as yyyy-MM-dd by the helper's format, so two
            // items minutes apart across midnight in that format's zone land in different groups.
            String day = format.format(item.getStartTime());
            if (!days.containsKey(day)) {
                days.put(day, new ArrayList<CloudStorageDownloadItem>());
            }
            days.get(day).add(item);
        }
        recordGroups.clear();
        for (Map.Entry<String, List<CloudStorageDownloadItem>> day : days.entrySet()) {
            recordGroups.add(new CloudStorageRecordGroupInfo(day.getKey(), day.getValue()));
        }
        // The failed group is added last, and only when it has items, so no failures means no
        // failed header.
        if (!failed.isEmpty()) {
            recordGroups.add(new CloudStorageRecordGroupInfo(getString(R.string.cloud_storage_download_FAIL), failed));
        }
        // Called after every rebuild so that every group, new ones included, shows expanded.
        adapter.expandAllGroups();
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Entering or leaving edit mode always clears every check mark; selectAll then hands the
        // new mode to the adapter.
        selectAll(false);
    }

    public void selectAll(boolean selectAll) {
        for (CloudStorageRecordGroupInfo group : recordGroups) {
            // The cast holds because refresh builds every group from download items only.
            for (Object item : group.getItemInfos()) {
                ((CloudStorageDownloadItem) item).setChecked(selectAll);
            }
        }
        adapter.setEditMode(editMode);
    }

    @SuppressWarnings("unchecked")
    private static List<CloudStorageDownloadItem> itemsOf(CloudStorageRecordGroupInfo groupInfo) {
        // Returns a new list holding the group's items, so the downloader is given a list of its
        // own and not the group's.
        return new ArrayList<>((List<CloudStorageDownloadItem>) groupInfo.getItemInfos());
    }

    @Override
    public void onClearGroup(CloudStorageRecordGroupInfo groupInfo) {
        // Deletes every download in the group; for the failed group this clears all failed ones.
        getAppContext().downloaderDeleteCloudVideos(itemsOf(groupInfo));
        refresh();
    }

    @Override
    public void onStartGroup(CloudStorageRecordGroupInfo groupInfo) {
        getAppContext().downloaderResumeCloudVideos(itemsOf(groupInfo));
        refresh();
    }

    @Override
    public void onPauseGroup(CloudStorageRecordGroupInfo groupInfo) {
        getAppContext().downloaderPauseCloudVideos(itemsOf(groupInfo));
        refresh();
    }

    /** A waiting or running download pauses; a paused one resumes, a failed one starts again. */
    @Override
    public void onItemClick(CloudStorageRecordGroupInfo groupInfo, int position) {
        // position indexes the group's items; the one item is wrapped in a list because the
        // downloader calls take lists.
        List<CloudStorageDownloadItem> item = Collections.singletonList(itemsOf(groupInfo).get(position));
        if (item.get(0).getStatus() == 0 || item.get(0).getStatus() == 1) {
            getAppContext().downloaderPauseCloudVideos(item);
        } else {
            getAppContext().downloaderResumeCloudVideos(item);
        }
        refresh();
    }

    /** A long press offers to delete the download. */
    @Override
    public void onItemLongClick(View view, final CloudStorageRecordGroupInfo groupInfo, final int position, int rawX, int rawY) {
        // The menu has a single entry, so choosing it always deletes the row that was pressed.
        PopupMenu menu = new PopupMenu(view.getContext(), view);
        menu.getMenu().add(R.string.cloud_storage_download_delete);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // groupInfo and position are captured at the long press and used as they stand
                // when the entry is chosen.
                onItemDelete(groupInfo, position);
                return true;
            }
        });
        menu.show();
    }

    @Override
    public void onItemDelete(CloudStorageRecordGroupInfo groupInfo, int position) {
        // Also reached from the long-press menu; it deletes the one download at position and then
        // regroups.
        getAppContext().downloaderDeleteCloudVideos(Collections.singletonList(itemsOf(groupInfo).get(position)));
        refresh();
    }
}
