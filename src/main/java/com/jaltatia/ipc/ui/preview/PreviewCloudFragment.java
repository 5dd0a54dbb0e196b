/*
 * Builds the PTZ panel in code from its arguments: a square joystick, plus a reset entry only when
 * manual calibration is supported. The listener must be set before onCreateView, because the
 * joystick receives it only at that point; the reset click reads the field when it is clicked.
 * motorResetting is kept in a field and applied whenever the reset entry exists, so
 * setMotorResetting can be called before the view is built or without a reset entry.
 */
package com.jaltatia.ipc.ui.preview;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.common.JoyStick;

/**
 * The PTZ tab of the motor panel: a joystick whose presses go to the listener, limited to one axis
 * for devices that pan only (direction 1) or tilt only (direction 2), and for devices that support
 * manual calibration a reset entry that asks the listener for the reset dialog. While the motor
 * resets (manual calibration), the reset entry is disabled.
 */
public class PreviewCloudFragment extends Fragment {

    public static final String TAG = PreviewCloudFragment.class.getSimpleName();

    private static final String EXTRA_SUPPORT_CALIBRATE = "extra_support_calibrate";
    private static final String EXTRA_DISPLAY_MODE = "extra_display_mode";
    private static final String EXTRA_DIRECTION = "extra_direction";

    /**
     * Extends the joystick listener so that one object receives both the joystick's presses and
     * the reset request.
     */
    public interface CloudFragmentListener extends JoyStick.JoyStickListener {
        void showPresetResetDialog();
    }

    /**
     * Null until set; the reset click checks for this.
     */
    private CloudFragmentListener listener;
    /**
     * Stays null when calibration is not supported, so updateResetView does nothing.
     */
    private TextView resetView;
    private boolean motorResetting;

    public static PreviewCloudFragment newInstance(boolean supportManualCalibrate, int displayMode, int direction) {
        PreviewCloudFragment fragment = new PreviewCloudFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(EXTRA_SUPPORT_CALIBRATE, supportManualCalibrate);
        bundle.putInt(EXTRA_DISPLAY_MODE, displayMode);
        bundle.putInt(EXTRA_DIRECTION, direction);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setCloudFragmentListener(CloudFragmentListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        JoyStick joyStick = new JoyStick(inflater.getContext());
        // The direction argument selects the joystick's axis mode.
        joyStick.setJoyStickOptMode(args.getInt(EXTRA_DIRECTION));
        // The listener is passed as it is now; one set after this point never reaches the
        // joystick.
        joyStick.setIDirectionEventListener(listener);
        // 180dp is converted to pixels for a square joystick, for example 360x360 at a density of
        // 2.0.
        int size = (int) (180 * getResources().getDisplayMetrics().density);
        layout.addView(joyStick, new LinearLayout.LayoutParams(size, size));
        if (args.getBoolean(EXTRA_SUPPORT_CALIBRATE)) {
            resetView = new TextView(inflater.getContext());
            resetView.setText(R.string.preview_motor_reset);
            resetView.setGravity(Gravity.CENTER);
            resetView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.showPresetResetDialog();
                    }
                }
            });
            layout.addView(resetView);
        }
        // Applies a resetting state that was stored before the view existed.
        updateResetView();
        return layout;
    }

    public void setMotorResetting(boolean motorResetting) {
        // The value is stored even without a view, so it survives until onCreateView.
        this.motorResetting = motorResetting;
        updateResetView();
    }

    private void updateResetView() {
        if (resetView != null) {
            resetView.setEnabled(!motorResetting);
        }
    }
}
