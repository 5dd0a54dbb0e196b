/*
 * A text view that paints a grey track and a coloured fill, then draws its own text over them.
 * setProgress clamps the value, then either sets it at once or drives one FloatAnimator. That
 * animator is created on the first animated call and reused after that; its update callback writes
 * progress and redraws.
 */
package com.jaltatia.ipc.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A rounded bar filled to a percentage (e.g. how full a storage card is) with a text on it; the fill
 * can move to a new value with an animation.
 */
public class ProgressButton extends AppCompatTextView {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float progress;
    private FloatAnimator animator;

    public ProgressButton(Context context) {
        this(context, null);
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(0xFFE0E0E0);
        fillPaint.setColor(0xFF1E6FD9);
        setGravity(android.view.Gravity.CENTER);
    }

    /** The fill colour, as a colour resource. */
    public void setActiveColor(int colorRes) {
        fillPaint.setColor(getResources().getColor(colorRes));
        invalidate();
    }

    /** The fill in percent (0..100), moved there smoothly when animate. */
    public void setProgress(float percent, boolean animate) {
        // Clamped to 0..100, so 120 becomes 100 and -5 becomes 0.
        float target = Math.max(0f, Math.min(100f, percent));
        if (animator != null) {
            // Paused first, so an animation already running cannot later overwrite a value set
            // without animation.
            animator.pause();
        }
        if (!animate) {
            progress = target;
            invalidate();
            return;
        }
        if (animator == null) {
            // Built only once; later calls reuse it and only change its range.
            animator = new FloatAnimator(getContext(), this, progress, target, new FloatAnimator.AnimatorCallback() {
                @Override
                public void onUpdate(float value, float origin, float update) {
                    progress = value;
                    invalidate();
                }

                @Override
                public void onEnd() {
                }

                @Override
                public void start() {
                }
            }, 300) {
            };
        }
        // The range runs from the current fill, which may be partway through an earlier animation,
        // to the new target.
        animator.updateRange(progress, target);
        animator.startIfIdle();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = getHeight() / 2f;
        rect.set(0, 0, getWidth(), getHeight());
        canvas.drawRoundRect(rect, radius, radius, trackPaint);
        // The fill width is proportional: a width of 200 and progress 40 give 80 px.
        rect.set(0, 0, getWidth() * progress / 100f, getHeight());
        canvas.drawRoundRect(rect, radius, radius, fillPaint);
        // Called last so that the text is drawn over both bars.
        super.onDraw(canvas);
    }
}
