package com.jaltatia.ipc.ui.preview;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.app.IPCApplication;
import com.jaltatia.ipc.bean.ChannelBean;
import com.jaltatia.ipc.bean.DeviceBean;

import java.util.ArrayList;

/**
 * Lets the user pick the devices (an NVR by channel) to add to the preview windows. Devices and
 * channels already in a window are left out; the checked ones go to the listener on confirm.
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
        long[] occupiedDeviceIds = args.getLongArray(EXTRA_DEVICE_IDS);
        int[] occupiedChannelIds = args.getIntArray(EXTRA_CHANNEL_IDS);
        final ArrayList<Long> deviceIds = new ArrayList<>();
        final ArrayList<Integer> channelIds = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        ArrayList<DeviceBean> devices = IPCApplication.INSTANCE.getAppContext().devGetDeviceList(args.getInt(EXTRA_LIST_TYPE));
        if (devices != null) {
            for (DeviceBean device : devices) {
                if (device.isNVR()) {
                    for (ChannelBean channel : device.getChannelList()) {
                        if (!isOccupied(occupiedDeviceIds, occupiedChannelIds, device.getDeviceID(), channel.getChannelID())) {
                            deviceIds.add(device.getDeviceID());
                            channelIds.add(channel.getChannelID());
                            names.add(device.getAlias() + " - " + channel.getAlias());
                        }
                    }
                } else if (!isOccupied(occupiedDeviceIds, occupiedChannelIds, device.getDeviceID(), device.getChannelID())) {
                    deviceIds.add(device.getDeviceID());
                    channelIds.add(device.getChannelID());
                    names.add(device.getAlias());
                }
            }
        }
        final boolean[] checked = new boolean[names.size()];
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.preview_select_device_dialog_title)
                .setMultiChoiceItems(names.toArray(new String[0]), checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checked[which] = isChecked;
                    }
                })
                .setNegativeButton(R.string.common_cancel, null)
                .setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ArrayList<Long> selectedDevices = new ArrayList<>();
                        ArrayList<Integer> selectedChannels = new ArrayList<>();
                        for (int i = 0; i < checked.length; i++) {
                            if (checked[i]) {
                                selectedDevices.add(deviceIds.get(i));
                                selectedChannels.add(channelIds.get(i));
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
