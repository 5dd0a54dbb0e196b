package com.jaltatia.ipc.ui.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.util.IpcCommonUtils;

/**
 * The type filter of a device channel's messages: event kinds (message type 1 with a sub type) and
 * the device's own messages (type 2, any sub type). Done tells the listener the filter as parallel
 * arrays: keys the message types, values their sub types as bits (1 << sub type, 0 any sub type);
 * nothing checked gives {0}, {0}, no filter.
 */
public class MessageTypePickerFragment extends DialogFragment {

    public static final String TAG = MessageTypePickerFragment.class.getSimpleName();

    /** The event sub types offered: motion, tampering, out of bounds, face, human shape, car. */
    private static final int[] EVENT_SUB_TYPES = {2, 3, 4, 17, 21, 22};

    public interface OnTypeChangedListener {
        void onTypeFilterChanged(int[] values, int[] keys);
    }

    private OnTypeChangedListener onTypeChangedListener;
    /** One per event sub type, then the device messages. */
    private final boolean[] checked = new boolean[EVENT_SUB_TYPES.length + 1];
    private LinearLayout listLayout;

    public static MessageTypePickerFragment newInstance(String deviceId, int channelId, int deviceType) {
        MessageTypePickerFragment fragment = new MessageTypePickerFragment();
        Bundle args = new Bundle();
        args.putString("extra_device_id", deviceId);
        args.putInt("extra_channel_id", channelId);
        args.putInt("extra_device_type", deviceType);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnTypeChangedListener(OnTypeChangedListener listener) {
        this.onTypeChangedListener = listener;
    }

    /** Checks or clears every type. */
    public void setTypeChecked(boolean check) {
        for (int i = 0; i < checked.length; i++) {
            checked[i] = check;
        }
    }

    /** Shows the checks as they are now. */
    public void refreshTypeList() {
        if (listLayout == null) {
            return;
        }
        for (int i = 0; i < listLayout.getChildCount(); i++) {
            ((CheckBox) listLayout.getChildAt(i)).setChecked(checked[i]);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_type_picker, container, false);
        listLayout = view.findViewById(R.id.message_type_picker_list_ll);
        for (int i = 0; i < checked.length; i++) {
            final int index = i;
            CheckBox box = new CheckBox(getContext());
            box.setText(i < EVENT_SUB_TYPES.length
                    ? IpcCommonUtils.getMessageTypeText(1, EVENT_SUB_TYPES[i], requireContext(), false)
                    : getString(R.string.message_type_filter_device));
            box.setOnCheckedChangeListener((buttonView, isChecked) -> checked[index] = isChecked);
            listLayout.addView(box);
        }
        refreshTypeList();
        view.findViewById(R.id.message_type_picker_confirm_tv).setOnClickListener(v -> {
            dismiss();
            if (onTypeChangedListener != null) {
                int[][] filter = buildFilter();
                onTypeChangedListener.onTypeFilterChanged(filter[0], filter[1]);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listLayout = null;
    }

    /** {values, keys} of the checked types. */
    private int[][] buildFilter() {
        int eventBits = 0;
        for (int i = 0; i < EVENT_SUB_TYPES.length; i++) {
            if (checked[i]) {
                eventBits |= 1 << EVENT_SUB_TYPES[i];
            }
        }
        boolean device = checked[EVENT_SUB_TYPES.length];
        if (eventBits != 0 && device) {
            return new int[][]{{eventBits, 0}, {1, 2}};
        } else if (eventBits != 0) {
            return new int[][]{{eventBits}, {1}};
        } else if (device) {
            return new int[][]{{0}, {2}};
        }
        return new int[][]{{0}, {0}};
    }
}
