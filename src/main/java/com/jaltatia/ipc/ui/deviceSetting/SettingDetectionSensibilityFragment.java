/*
 * Shows a seek bar for one detection type's sensitivity and starts it at the value the app context
 * reports for the device's channel. The bar's position is mirrored in a text. On Save the chosen
 * number is sent as a string, and the request's result goes to saveAndReturn.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.DetectionInfoBean;

/**
 * Page 3, the detection page's sensitivity row: the sensitivity (1 to 100) of the detection type
 * it was opened for (setting_detection_type), written to the camera by Save; the detection page
 * reads it again on the result.
 */
public class SettingDetectionSensibilityFragment extends BaseModifyDeviceSettingInfoFragment implements SeekBar.OnSeekBarChangeListener {
    private SeekBar seekBar;
    private TextView valueText;
    /**
     * Type code from the arguments; it picks the getter in readSensibility and is sent with the
     * new value.
     */
    private int detectionType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_detection_sensibility;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        detectionType = getArguments().getInt("setting_detection_type");
        titleBar.updateCenterText(getString(R.string.setting_detection_sensibility_title)).setRightText(getString(R.string.common_save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        valueText = rootView.findViewById(R.id.movement_detecting_sensibility_description_title_tv);
        seekBar = rootView.findViewById(R.id.setting_movement_detecting_sensibility_adjust_seekbar);
        seekBar.setMin(1);
        // The listener is set before setProgress so the text follows the first position. The text
        // is still set below because setProgress fires no change when the progress already has
        // that value.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(readSensibility());
        valueText.setText(String.valueOf(seekBar.getProgress()));
    }

    /** The camera's sensitivity of the type, as the detection page shows it; the middle where it gives no number. */
    private int readSensibility() {
        DetectionInfoBean info = appContext.devGetDetectionInfo(deviceBean.getDeviceID(), listType, channelIndex);
        // Codes 3, 1, 18 and 19 read the people, tamper, vehicle and cry values; any other code
        // reads the motion value.
        String value = detectionType == 3 ? info.getPeopleDetSensibility()
                : detectionType == 1 ? info.getTamperDetSensibility()
                : detectionType == 18 ? info.getVehicleDetSensibility()
                : detectionType == 19 ? info.getCryDetSensibility()
                : info.getMotionDetSensibility();
        try {
            // A value that is not a whole number, null included, gives 50. For example "75" gives
            // 75 and "" gives 50; setProgress then clamps the value into the bar's range.
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 50;
        }
    }

    private void save() {
        // The progress, at least 1 after setMin, is sent as text.
        saveAndReturn(appContext.devReqSetDetectionSensibility(deviceBean.getDeviceID(), detectionType, String.valueOf(seekBar.getProgress()),
                listType, channelIndex));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        valueText.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
