/*
 * Builds the row in code rather than from a layout: a text weighted to fill the width, then the
 * check mark at the right end, which starts hidden. Callers toggle the row and its mark with the
 * two visibility setters.
 */
package com.jaltatia.ipc.ui.deviceSetting;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * One event type of the choose-event list: its name (android:text of the layout) and a check mark
 * shown while the event type is chosen. The whole row is the click target.
 */
public class SettingEventChooseItemView extends LinearLayout {

    private final TextView titleTv;
    private final ImageView selectedIv;

    public SettingEventChooseItemView(Context context) {
        this(context, null);
    }

    public SettingEventChooseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        titleTv = new TextView(context);
        titleTv.setTextColor(0xFF212121);
        // Width 0 with weight 1 lets the title take all the space the mark leaves, which pushes
        // the mark to the right edge.
        addView(titleTv, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        selectedIv = new ImageView(context);
        selectedIv.setImageResource(R.drawable.setting_event_choose_selected);
        selectedIv.setVisibility(GONE);
        addView(selectedIv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        if (attrs != null) {
            // The array holds only android:text, so index 0 is that attribute; recycle returns the
            // array once it has been read.
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            titleTv.setText(a.getText(0));
            a.recycle();
        }
    }

    public void setItemVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isItemVisible() {
        // Only VISIBLE counts; setItemVisibility uses GONE when hiding.
        return getVisibility() == VISIBLE;
    }

    public void setItemSelectedIvVisibility(boolean visible) {
        selectedIv.setVisibility(visible ? VISIBLE : GONE);
    }
}
