package com.jaltatia.media.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the native video decoder and renderer's view. There is no stream to decode here: the view
 * shows a solid frame with the label of what it plays (the window's device and channel) while started,
 * and tells its display parameters like the renderer does.
 */
public class TPTextureVideoView extends View {

    /** Told the video's position and scale inside the view. */
    public interface GetDisplayParamsListener {
        void onGetDisplayParams(float videoX, float videoY, float curScaleSize, float padding);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String label = "";
    private int videoBackgroundColor = Color.BLACK;
    private int frameColor = 0xFF37474F;
    private boolean started;
    private int scaleMode;
    private float scaleRatio = 1f;
    private int scaleOffset;
    private GetDisplayParamsListener displayParamsListener;
    private View backgroundView;
    private Object owner;

    public TPTextureVideoView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** What the frame shows, e.g. "Camera 1 - channel 0". */
    public void setLabel(String label) {
        this.label = label == null ? "" : label;
        invalidate();
    }

    public String getLabel() {
        return label;
    }

    public void setFrameColor(int color) {
        this.frameColor = color;
        invalidate();
    }

    public void setScaleMode(int mode) {
        this.scaleMode = mode;
        invalidate();
    }

    public void setScaleMode(int mode, float ratio, int offset) {
        this.scaleMode = mode;
        this.scaleRatio = ratio;
        this.scaleOffset = offset;
        invalidate();
    }

    public int getScaleMode() {
        return scaleMode;
    }

    public void setVideoBackgroundColor(int color) {
        this.videoBackgroundColor = color;
        invalidate();
    }

    public void setGetDisplayParamsListener(GetDisplayParamsListener listener) {
        this.displayParamsListener = listener;
    }

    /** A view (the cover) the renderer hides once frames show. */
    public void setBackgroundView(View view) {
        this.backgroundView = view;
        if (started && view != null) {
            view.setVisibility(GONE);
        }
    }

    public void start() {
        started = true;
        if (backgroundView != null) {
            backgroundView.setVisibility(GONE);
        }
        invalidate();
    }

    public boolean isStarted() {
        return started;
    }

    /** Stops drawing frames for owner; a view released by another owner keeps running. */
    /** Stops drawing; released by the view that holds it, it leaves that view, free to be shown by another. */
    public void release(Object owner) {
        started = false;
        this.owner = owner;
        if (owner instanceof ViewGroup && getParent() == owner) {
            ((ViewGroup) owner).removeView(this);
        }
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (displayParamsListener != null) {
            displayParamsListener.onGetDisplayParams(0f, 0f, scaleRatio, scaleOffset);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(started ? frameColor : videoBackgroundColor);
        if (started && !label.isEmpty()) {
            canvas.drawText(label, getWidth() / 2f, getHeight() / 2f, textPaint);
        }
    }
}
