/*
 * Shows one centred line naming the channel whose preset path tour the motor follows. newInstance
 * stores the device, list type and channel in the arguments, and onCreateView reads only the
 * channel to build a text view. The view holds no state and is never updated after it is built.
 */
package com.jaltatia.ipc.ui.preview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;

/**
 * The cruise tab of the motor panel for a device that tours a path of presets: it names the
 * channel whose path tour the motor follows.
 */
public class PreviewMotorPTZCruiseFragment extends Fragment {

    public static final String TAG = PreviewMotorPTZCruiseFragment.class.getSimpleName();

    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";

    public static PreviewMotorPTZCruiseFragment newInstance(long deviceId, int listType, int channelId) {
        PreviewMotorPTZCruiseFragment fragment = new PreviewMotorPTZCruiseFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DEVICE_ID, deviceId);
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        bundle.putInt(EXTRA_CHANNEL_ID, channelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(inflater.getContext());
        textView.setGravity(Gravity.CENTER);
        // The channel id is shown one-based, so channel 0 is shown as 1.
        textView.setText(getString(R.string.preview_path_tour, requireArguments().getInt(EXTRA_CHANNEL_ID) + 1));
        return textView;
    }
}
