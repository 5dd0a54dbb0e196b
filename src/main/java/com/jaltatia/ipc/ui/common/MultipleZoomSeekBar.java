/*
 * The bar's progress is an index into the zoom steps: setZoomRangeList sets the maximum to the
 * last index, and every report or read turns the progress back into a zoom through that array.
 * Both reports go to one listener, while dragging and on release.
 */
package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

/**
 * A seek bar over a camera's zoom steps (e.g. 1x, 2x, 4x): dragging reports the zoom passed through,
 * letting go reports the zoom chosen.
 */
public class MultipleZoomSeekBar extends AppCompatSeekBar {

    public interface ZoomChangeListener {
        /**
         * This bar always passes 0 as the first argument of both calls.
         */
        void onZoomChanging(int screen, float multiple);

        void onZoomChanged(int channelId, float multiple);
    }

    private float[] zoomRange = {1f};
    private ZoomChangeListener listener;

    public MultipleZoomSeekBar(Context context) {
        this(context, null);
    }

    public MultipleZoomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags are reported, so moving the thumb from setCheckedZoomScale stays
                // silent.
                if (fromUser && listener != null) {
                    listener.onZoomChanging(0, zoomRange[progress]);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) {
                    listener.onZoomChanged(0, zoomRange[getProgress()]);
                }
            }
        });
    }

    /** The zoom steps, smallest first. */
    public void setZoomRangeList(float[] range) {
        // Null or empty becomes the single step 1x (maximum 0); the array is copied, so later
        // changes by the caller don't move the steps.
        zoomRange = range != null && range.length > 0 ? range.clone() : new float[]{1f};
        setMax(zoomRange.length - 1);
    }

    /** Moves the thumb to the step nearest zoom. */
    public void setCheckedZoomScale(float zoom) {
        int best = 0;
        for (int i = 1; i < zoomRange.length; i++) {
            // Strictly nearer wins, so a tie keeps the smaller index: with steps {1, 2, 4} and
            // zoom 3, 2x and 4x are both 1 away and index 1 (2x) is chosen.
            if (Math.abs(zoomRange[i] - zoom) < Math.abs(zoomRange[best] - zoom)) {
                best = i;
            }
        }
        setProgress(best);
    }

    public float getCheckedZoomScale() {
        return zoomRange[getProgress()];
    }

    public void setResponseOnTouch(ZoomChangeListener listener) {
        this.listener = listener;
    }
}
