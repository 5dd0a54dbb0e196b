/*
 * Shows one centred line of text telling whether the channel's motor is cruising and, if so, with
 * which cruise type. newInstance packs the device, list type, channel, fisheye flag and the two
 * cruise values into the arguments, but onCreateView reads back only the two cruise values and
 * uses them to build and fill the text view. After that the screen pushes changes through
 * setCruising and setCruiseType, and each setter stores its value and redraws the text.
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

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.BaseFragment;

/**
 * The cruise tab of the motor panel: whether the channel's motor is cruising, and the type of
 * cruise the status reports. The screen keeps it current from the player status.
 */
public class PreviewMotorCruiseFragment extends BaseFragment {

    public static final String TAG = PreviewMotorCruiseFragment.class.getSimpleName();

    private static final String EXTRA_DEVICE_ID = "extra_device_id";
    private static final String EXTRA_LIST_TYPE = "extra_list_type";
    private static final String EXTRA_CHANNEL_ID = "extra_channel_id";
    private static final String EXTRA_SUPPORT_FISHEYE = "extra_support_fisheye";
    private static final String EXTRA_CRUISING = "extra_cruising";
    private static final String EXTRA_CRUISE_TYPE = "extra_cruise_type";

    /**
     * Null until onCreateView builds it; updateStateView checks for this so the setters can be
     * called before the view exists.
     */
    private TextView stateView;
    private boolean cruising;
    private int cruiseType;

    public static PreviewMotorCruiseFragment newInstance(long deviceId, int listType, int channelId, boolean supportFisheye,
                                                         boolean cruising, int cruiseType) {
        PreviewMotorCruiseFragment fragment = new PreviewMotorCruiseFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(EXTRA_DEVICE_ID, deviceId);
        bundle.putInt(EXTRA_LIST_TYPE, listType);
        bundle.putInt(EXTRA_CHANNEL_ID, channelId);
        bundle.putBoolean(EXTRA_SUPPORT_FISHEYE, supportFisheye);
        bundle.putBoolean(EXTRA_CRUISING, cruising);
        bundle.putInt(EXTRA_CRUISE_TYPE, cruiseType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // The view starts from the values given to newInstance, read from the arguments each time
        // the view is created.
        cruising = args.getBoolean(EXTRA_CRUISING);
        cruiseType = args.getInt(EXTRA_CRUISE_TYPE);
        stateView = new TextView(inflater.getContext());
        stateView.setGravity(Gravity.CENTER);
        updateStateView();
        return stateView;
    }

    public void setCruising(boolean cruising) {
        this.cruising = cruising;
        updateStateView();
    }

    public void setCruiseType(int cruiseType) {
        this.cruiseType = cruiseType;
        updateStateView();
    }

    private void updateStateView() {
        if (stateView == null) {
            return;
        }
        // When not cruising, the type is ignored; when cruising, the type number fills the
        // string's placeholder as it stands, so a type of 2 is shown as 2.
        if (!cruising) {
            stateView.setText(R.string.preview_cruise_off);
        } else {
            stateView.setText(getString(R.string.preview_cruise_on, cruiseType));
        }
    }
}
