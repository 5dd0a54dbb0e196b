/*
 * A repeating 0 to 1 animator runs while the view is shown and is cancelled when it is hidden or
 * detached. Each update stores the value in position and redraws. onDraw turns position into where
 * the runner segment sits on the track. Text is drawn only while text display is on and a text has
 * been set.
 */
package com.jaltatia.ipc.common;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A video window's loading bar: a light segment running along a thin line while visible, and, when
 * text display is on, a text (e.g. the loading percentage) above it.
 */
public class LinearProgressBar extends View {

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint runnerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    private float position;
    private boolean textDisplay;
    private String customText;

    public LinearProgressBar(Context context) {
        this(context, null);
    }

    public LinearProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0x66FFFFFF);
        linePaint.setStrokeWidth(2 * density);
        runnerPaint.setColor(Color.WHITE);
        runnerPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public boolean getIsTextDisplay() {
        return textDisplay;
    }

    public void setIsTextDisplay(boolean textDisplay) {
        this.textDisplay = textDisplay;
        invalidate();
    }

    /** The text shown when text display is on; null shows nothing. */
    public void setCustomDisplayText(String text) {
        this.customText = text;
        invalidate();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown also checks the ancestors, since the change may come from a parent rather than
        // this view.
        if (visibility == VISIBLE && isShown()) {
            start();
        } else if (animator != null) {
            animator.cancel();
        }
    }

    private void start() {
        // Visibility events can repeat; this keeps a second animator from being started on top of
        // a running one.
        if (animator != null && animator.isRunning()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            position = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The line is raised by its stroke width so that it is not cut off at the bottom edge.
        float y = getHeight() - linePaint.getStrokeWidth();
        canvas.drawLine(0, y, getWidth(), y, linePaint);
        float segment = getWidth() / 4f;
        // The runner is a quarter of the width and travels from just off the left edge to the
        // right edge. With width 400, segment = 100; position 0 gives start -100 (nothing drawn
        // after clamping), and position 0.5 gives 150 to 250.
        float start = position * (getWidth() + segment) - segment;
        canvas.drawLine(Math.max(0, start), y, Math.min(getWidth(), start + segment), y, runnerPaint);
        if (textDisplay && customText != null) {
            // The baseline sits half a text size above the line.
            canvas.drawText(customText, getWidth() / 2f, y - textPaint.getTextSize() / 2, textPaint);
        }
    }
}
