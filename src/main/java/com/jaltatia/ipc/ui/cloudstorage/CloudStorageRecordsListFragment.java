/*
 * Builds, when the view is made, one row per cloud-capable device or NVR channel. A parallel rows
 * list holds the ids in the same order as the adapter's strings, so a click position picks both
 * the label and its ids. A click opens the cloud playback screen for that one channel at the
 * current time.
 */
package com.jaltatia.ipc.ui.cloudstorage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.bean.VideoConfigureBean;
import com.jaltatia.ipc.ui.playback.playbacklist.CloudStoragePlaybackActivity;
import com.jaltatia.ipc.util.IpcCommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The album's "cloud records" tab: the cloud devices and NVR channels with cloud storage; a row
 * opens that channel's cloud recordings of today.
 */
public class CloudStorageRecordsListFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Each entry is {deviceId, channelId}, with -1 as the channel of a device that is not an NVR;
     * entry i matches adapter row i.
     */
    private final List<long[]> rows = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        // Cleared because onCreateView runs again when the view is recreated, and the adapter is
        // new each time.
        rows.clear();
        for (DeviceBean device : IPCApplication.INSTANCE.getAppContext().devGetDeviceList(0)) {
            // An NVR is listed per channel, based only on each channel's support flag; its own
            // flag is not read. Any other device gets one row if it supports cloud storage.
            if (device.isNVR()) {
                for (ChannelBean channel : device.getChannelList()) {
                    if (channel.isSupportCloudStorage()) {
                        rows.add(new long[]{device.getDeviceID(), channel.getChannelID()});
                        adapter.add(device.getAlias() + " - " + channel.getAlias());
                    }
                }
            } else if (device.isSupportCloudStorage()) {
                rows.add(new long[]{device.getDeviceID(), -1});
                adapter.add(device.getAlias());
            }
        }
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        return listView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VideoConfigureBean configure = new VideoConfigureBean();
        configure.setSupportSwitchWindowNum(false);
        configure.setSupportSetting(false);
        configure.setSupportShare(false);
        configure.setLockInSinglePage(true);
        // The same current time goes into both time arguments.
        long now = IpcCommonUtils.getGmt8Calendar().getTimeInMillis();
        // Arrays of one device and one channel are passed; the long channel id is narrowed back to
        // int, so -1 stays -1.
        CloudStoragePlaybackActivity.launch(requireActivity(), new long[]{rows.get(position)[0]}, new int[]{(int) rows.get(position)[1]},
                now, now, 0L, 0, false, true, configure);
    }
}
