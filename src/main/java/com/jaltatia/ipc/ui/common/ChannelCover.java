package com.jaltatia.ipc.ui.common;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.ipc.R;
import com.jaltatia.ipc.bean.ChannelBean;

/**
 * A channel's cover in a list: its last picture (or the default cover for a camera or an NVR
 * channel), a play icon, an "offline" text when the channel is not online, and an optional dim
 * overlay. Subclasses choose the layout, the default covers and the style.
 */
public class ChannelCover extends FrameLayout {

    protected boolean isNvr;
    protected ImageView coverIv;
    protected ImageView playIv;
    protected TextView statusTv;
    protected View overlayView;
    private boolean statusVisible = true;
    private boolean playIconVisible = true;

    public ChannelCover(Context context) {
        this(context, null);
    }

    public ChannelCover(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChannelCover(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(getMergeLayoutResID(), this, true);
        initCoverView();
        initCoverStyle();
    }

    protected int getMergeLayoutResID() {
        return R.layout.view_media_cover;
    }

    /** Finds the cover's views; subclasses with their own layout find theirs after calling this. */
    protected void initCoverView() {
        coverIv = findViewById(R.id.media_cover_iv);
        playIv = findViewById(R.id.media_cover_play_iv);
        statusTv = findViewById(R.id.media_cover_exception_tv);
        overlayView = findViewById(R.id.media_cover_exception_layout);
    }

    /** The look of the cover (corners, text sizes); the plain cover has none. */
    protected void initCoverStyle() {
    }

    protected int getDefaultIPCCoverResID() {
        return R.drawable.device_cover_s_light;
    }

    protected int getDefaultNVRCoverResID() {
        return R.drawable.nvr_default_channel_grid_cover;
    }

    /** Shows the channel: its picture or the default cover, and whether it is offline. */
    public void bindChannel(ChannelBean channel) {
        clear();
        if (channel == null) {
            return;
        }
        String uri = channel.getCoverUri();
        if (uri != null && !uri.isEmpty()) {
            coverIv.setImageURI(Uri.parse(uri));
        }
        if (coverIv.getDrawable() == null) {
            coverIv.setImageResource(isNvr ? getDefaultNVRCoverResID() : getDefaultIPCCoverResID());
        }
        boolean online = channel.isOnline();
        statusTv.setText(online ? "" : getContext().getString(R.string.media_cover_offline));
        statusTv.setVisibility(statusVisible && !online ? VISIBLE : GONE);
        playIv.setVisibility(playIconVisible && online ? VISIBLE : GONE);
    }

    /** Replaces the picture with the one at coverUri; the default cover when there is none. */
    public void updateCover(String coverUri) {
        coverIv.setImageDrawable(null);
        if (coverUri != null && !coverUri.isEmpty()) {
            coverIv.setImageURI(Uri.parse(coverUri));
        }
        if (coverIv.getDrawable() == null) {
            coverIv.setImageResource(isNvr ? getDefaultNVRCoverResID() : getDefaultIPCCoverResID());
        }
    }

    /** Back to an empty cover. */
    public void clear() {
        coverIv.setImageDrawable(null);
        statusTv.setText("");
        statusTv.setVisibility(GONE);
        overlayView.setVisibility(GONE);
    }

    public void setStatusVisible(boolean visible) {
        statusVisible = visible;
        if (!visible) {
            statusTv.setVisibility(GONE);
        }
    }

    public void setPlayIconVisible(boolean visible) {
        playIconVisible = visible;
        playIv.setVisibility(visible ? VISIBLE : GONE);
    }

    /** The size of the status text in sp. */
    public void setHintSize(int sp) {
        statusTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setOverlayVisible(boolean visible) {
        overlayView.setVisibility(visible ? VISIBLE : GONE);
    }
}
