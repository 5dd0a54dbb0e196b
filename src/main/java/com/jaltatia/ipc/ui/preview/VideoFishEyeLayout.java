package com.jaltatia.ipc.ui.preview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.jaltatia.ipc.R;

/**
 * The fisheye panel of the preview and playback screens: three mount tabs (top, wall, desk), each
 * a label over an underline, above the container the display-mode fragments are put in. A tab
 * click goes to the listener; the screen marks the chosen tab.
 */
public class VideoFishEyeLayout extends LinearLayout implements View.OnClickListener {

    public interface OnFishEyeClickListener {
        void onTopMountedTabClicked();

        void onWallMountedTabClicked();

        void onDeskMountedTabClicked();
    }

    private OnFishEyeClickListener listener;

    public VideoFishEyeLayout(Context context) {
        this(context, null);
    }

    public VideoFishEyeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_video_fish_eye, this, true);
        findViewById(R.id.fish_tab_top_tv).setOnClickListener(this);
        findViewById(R.id.fish_tab_wall_tv).setOnClickListener(this);
        findViewById(R.id.fish_tab_desk_tv).setOnClickListener(this);
    }

    public void setOnClickedListener(OnFishEyeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (listener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.fish_tab_top_tv) {
            listener.onTopMountedTabClicked();
        } else if (id == R.id.fish_tab_wall_tv) {
            listener.onWallMountedTabClicked();
        } else if (id == R.id.fish_tab_desk_tv) {
            listener.onDeskMountedTabClicked();
        }
    }
}
