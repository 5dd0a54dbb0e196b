/*
 * Adds nothing to DeviceCover. Each constructor passes its arguments to the matching super
 * constructor, so the view can be built in code or inflated from layout XML.
 */
package com.jaltatia.ipc.ui.share;

import android.content.Context;
import android.util.AttributeSet;

import com.jaltatia.ipc.ui.common.DeviceCover;

/** The cover of a device row in the share lists. */
public class ShareDeviceCover extends DeviceCover {

    public ShareDeviceCover(Context context) {
        super(context);
    }

    public ShareDeviceCover(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShareDeviceCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
