package com.jaltatia.ipc.ui.message;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The picture of a message row: an image view that the row scales (scale type and background
 * chosen by the adapter for a snapshot or an icon).
 */
public class MessageScaleImageView extends AppCompatImageView {

    public MessageScaleImageView(Context context) {
        super(context);
    }

    public MessageScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
