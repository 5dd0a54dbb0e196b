package com.jaltatia.ipc.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;

/**
 * One tab of a video screen's option bar: its label and the line under it. The active tab is
 * highlighted and underlined.
 */
public class PlayerWindowView {

    private final TextView label;
    private final ImageView underline;

    public PlayerWindowView(TextView label, ImageView underline) {
        this.label = label;
        this.underline = underline;
    }

    public void setActive(boolean active, Context context) {
        if (label != null) {
            label.setSelected(active);
            label.setTextColor(context.getResources().getColor(active ? R.color.player_tab_active : R.color.player_tab_normal));
        }
        if (underline != null) {
            underline.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
