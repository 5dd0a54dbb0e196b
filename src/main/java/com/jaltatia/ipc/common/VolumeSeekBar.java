/*
 * Wraps a seek bar with a range of 0 to 100. It installs its own change listener and passes
 * user-driven changes on to a VolumeResponseListener: each value while dragging, then the final
 * progress when tracking stops. Setting the response listener is optional, and with none set
 * nothing is reported.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A volume slider (0..100): while the user drags it the listener hears each value, and when the
 * touch ends it hears the value to apply. A progress set by the code is not reported.
 */
public class VolumeSeekBar extends AppCompatSeekBar {

    private VolumeResponseListener responseListener;

    public VolumeSeekBar(Context context) {
        this(context, null);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs) {
        // Passing the default seek bar style attribute keeps the theme's seek bar look when the
        // view is inflated from XML.
        this(context, attrs, androidx.appcompat.R.attr.seekBarStyle);
    }

    public VolumeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Fixes the range to 0..100, whatever the layout sets as max.
        setMax(100);
        // The internal listener is attached through super, and the VolumeResponseListener is the
        // only way the class passes on changes.
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is false for setProgress calls from code, so those changes are not
                // reported.
                if (fromUser && responseListener != null) {
                    responseListener.onVolumeChanged(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Reports the progress as it stands when the finger lifts, even if it did not
                // change.
                if (responseListener != null) {
                    responseListener.onVolumeChangeFinished(seekBar.getProgress());
                }
            }
        });
    }

    public void setResponseOnTouch(VolumeResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public interface VolumeResponseListener {
        void onVolumeChanged(int value);

        void onVolumeChangeFinished(int value);
    }
}
