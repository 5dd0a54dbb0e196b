package com.jaltatia.ipc.ui.preview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;
import com.jaltatia.ipc.common.DeviceChannelPair;
import com.jaltatia.ipc.ui.common.NvrDeviceSelectAdapter;
import com.jaltatia.ipc.ui.common.StickyGroupHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets the user pick the devices (an NVR by channel) to add to the preview windows. Devices and
 * channels already in a window show as previewing and stay checked; the newly checked ones go to
 * the listener on confirm.
 */
public class PreviewSelectDeviceDialogFragment extends DialogFragment {

    public static final String TAG = PreviewSelectDeviceDialogFragment.class.getSimpleName();

    private static final String EXTRA_DEVICE_IDS = "extra_device_ids";
    private static final String EXTRA_CHANNEL_IDS = "extra_channel_ids";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";

    public interface DeviceSelectListener {
        void onDevicesLoaded(long[] deviceIds, int[] channelIds);
    }

    private DeviceSelectListener listener;

    public static PreviewSelectDeviceDialogFragment newInstance(long[] occupiedDeviceIds, int[] occupiedChannelIds, int listType) {
        PreviewSelectDeviceDialogFragment fragment = new PreviewSelectDeviceDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putLongArray(EXTRA_DEVICE_IDS, occupiedDeviceIds);
        bundle.putIntArray(EXTRA_CHANNEL_IDS, occupiedChannelIds);
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setListener(DeviceSelectListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        final long[] occupiedDeviceIds = args.getLongArray(EXTRA_DEVICE_IDS);
        final int[] occupiedChannelIds = args.getIntArray(EXTRA_CHANNEL_IDS);
        ArrayList<DeviceBean> devices = IPCApplication.INSTANCE.getAppContext().devGetDeviceList(args.getInt(EXTRA_LIST_TYPE));
        if (devices == null) {
            devices = new ArrayList<>();
        }
        // What is already in a window shows as previewing and stays as it is.
        List<DeviceChannelPair<DeviceBean, ChannelBean>> occupied = new ArrayList<>();
        for (DeviceBean device : devices) {
            if (device.isNVR()) {
                for (ChannelBean channel : device.getChannelList()) {
                    if (isOccupied(occupiedDeviceIds, occupiedChannelIds, device.getDeviceID(), channel.getChannelID())) {
                        occupied.add(new DeviceChannelPair<>(device, channel));
                    }
                }
            } else if (isOccupied(occupiedDeviceIds, occupiedChannelIds, device.getDeviceID(), device.getChannelID())) {
                occupied.add(new DeviceChannelPair<DeviceBean, ChannelBean>(device, null));
            }
        }
        final NvrDeviceSelectAdapter adapter = new NvrDeviceSelectAdapter(devices, Integer.MAX_VALUE, occupied, occupied);
        View content = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_preview_select_device, null);
        RecyclerView list = content.findViewById(R.id.preview_select_device_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        final StickyGroupHeader stickyHeader = new StickyGroupHeader(requireContext(), (ViewGroup) content.findViewById(R.id.preview_select_device_sticky_header), adapter, devices);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                stickyHeader.refreshStickyHeader(recyclerView.getContext(), adapter, layoutManager);
            }
        });
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.preview_select_device_dialog_title)
                .setView(content)
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Long> selectedDevices = new ArrayList<>();
                        ArrayList<Integer> selectedChannels = new ArrayList<>();
                        for (NvrDeviceSelectAdapter.ChannelSelection selection : adapter.buildSelectedChannels()) {
                            if (!isOccupied(occupiedDeviceIds, occupiedChannelIds, selection.deviceId, selection.channelId)) {
                                selectedDevices.add(selection.deviceId);
                                selectedChannels.add(selection.channelId);
                            }
                        }
                        if (listener != null && !selectedDevices.isEmpty()) {
                            long[] devices = new long[selectedDevices.size()];
                            int[] channels = new int[selectedChannels.size()];
                            for (int i = 0; i < devices.length; i++) {
                                devices[i] = selectedDevices.get(i);
                                channels[i] = selectedChannels.get(i);
                            }
                            listener.onDevicesLoaded(devices, channels);
                        }
                    }
                })
                .create();
    }

    private static boolean isOccupied(long[] deviceIds, int[] channelIds, long deviceId, int channelId) {
        if (deviceIds == null || channelIds == null) {
            return false;
        }
        for (int i = 0; i < deviceIds.length && i < channelIds.length; i++) {
            if (deviceIds[i] == deviceId && channelIds[i] == channelId) {
                return true;
            }
        }
        return false;
    }
}
