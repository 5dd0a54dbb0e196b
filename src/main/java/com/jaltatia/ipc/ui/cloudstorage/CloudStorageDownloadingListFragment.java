package com.jaltatia.ipc.ui.cloudstorage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.CloudStorageDownloadItem;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * The album's "downloading" tab: the cloud recordings sent to the downloader, with their state
 * (downloading with its percent, done, failed with the reason). Edit mode checks rows.
 */
public class CloudStorageDownloadingListFragment extends Fragment {

    private ListView listView;
    private ArrayAdapter<String> adapter;
    private final ArrayList<CloudStorageDownloadItem> items = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(inflater.getContext());
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        refresh();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    private void refresh() {
        items.clear();
        items.addAll(IPCApplication.INSTANCE.getAppContext().downloaderGetCloudDownloadList());
        adapter.clear();
        SimpleDateFormat format = IpcCommonUtils.createGmt8DateFormat("yyyy-MM-dd HH:mm:ss");
        for (CloudStorageDownloadItem item : items) {
            String state;
            if (item.getStatus() == 2) {
                state = getString(R.string.cloud_storage_download_state_done);
            } else if (item.getStatus() == 3) {
                state = item.getErrorMsg();
            } else {
                state = item.getPercent() + "%";
            }
            adapter.add(format.format(item.getStartTime()) + "  " + state);
        }
    }

    public void setEditMode(boolean editMode) {
        listView.clearChoices();
        listView.setChoiceMode(editMode ? AbsListView.CHOICE_MODE_MULTIPLE : AbsListView.CHOICE_MODE_NONE);
        adapter.notifyDataSetChanged();
    }

    public void selectAll(boolean selectAll) {
        for (int i = 0; i < items.size(); i++) {
            listView.setItemChecked(i, selectAll);
        }
    }
}
