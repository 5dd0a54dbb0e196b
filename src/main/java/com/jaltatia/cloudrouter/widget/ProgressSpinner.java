/*
 * Draws a circular busy indicator inside set bounds of a host view. While running it loops
 * two-second colour cycles of growing circles. After stop it runs a 1000 ms fade drawn through a
 * layer bounded by a band widening from the centre. When idle it draws one circle sized by
 * progress. The owner sets bounds, calls start, stop or setProgress, and calls draw from the
 * view's drawing; each animated frame invalidates the bounds again, so the animation continues
 * only while draw keeps being called.
 */
package com.jaltatia.cloudrouter.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

/*
 * Draws an animated progress indicator
 */
final class ProgressSpinner {

    // Interpolator for the progress spinner
    private static final Interpolator interpolator = InterpolatorFactory.create();
    private View view;
    // Colors used when rendering segments
    private int colorBase, colorMid, colorAccent, colorHighlight;
    private final Paint paint = new Paint();
    /**
     * startTime is the origin of the colour cycle; fadeStartTime is nonzero only while a fade
     * after stop is pending.
     */
    private long startTime, fadeStartTime;
    private boolean running;
    /**
     * Fraction of the centre circle's radius, where 1 gives a radius of half the width; for
     * example, width 200 and progress 0.5 give radius 50.
     */
    private float progress;
    private final RectF rectF = new RectF();
    /**
     * Empty until setBounds is called, in which case draw works with zero width and height.
     */
    private Rect bounds = new Rect();

    public ProgressSpinner(View mView) {
        super();
        view = mView;

        // Setup our base colors

        colorBase = 0xb3000000;
        colorMid = 0x80000000;
        colorAccent = 0x4d000000;
        colorHighlight = 0x1a000000;

    }

    /*
     * Set the progress to a specific value,
     * the center circle is drawn scaled by it
     */
    void setProgress(float progress) {
        this.progress = progress;
        // With startTime 0, a running cycle's position is then computed from the raw animation
        // clock rather than from the start call.
        startTime = 0;
        ViewCompat.postInvalidateOnAnimation(view, bounds.left,
                bounds.top, bounds.right, bounds.bottom);
    }

    /*
     * Stop spinning the spinner
     */
    void stop() {
        // The guard keeps a second stop from restarting the fade; the fade only happens because
        // fadeStartTime becomes nonzero.
        if (running) {
            progress = 0;
            fadeStartTime = AnimationUtils.currentAnimationTimeMillis();
            running = false;
            view.postInvalidate();
        }
    }

    /*
     * Start spinning the spinner
     */
    void start() {
        if (!running) {
            progress = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            view.postInvalidate();
        }
    }

    // Animation variables
    private static final int ANIMATION_DURATION = 1000;
    /**
     * One colour cycle in ms; draw divides it by 100, so percent advances one unit every 20 ms.
     */
    private static final int MOVEMENT_DURATION = 2000;

    void draw(Canvas canvas) {

        long currentTime;
        float percent;

        float interpolation;

        // Get our dimensions, setup our scaling
        int w = bounds.width(),
                h = bounds.height(),
                cx = w / 2,
                cy = h / 2;

        // Clip drawing to our bounds
        int saveCount = canvas.save();
        canvas.clipRect(bounds);

        // While running or fading out, animate the colored segments
        if (running || fadeStartTime > 0) {

            currentTime = AnimationUtils.currentAnimationTimeMillis();
            // Example: 2500 ms after start gives switchLevel 500, mCurrentSwirl 1 (one finished
            // cycle) and percent 25.
            long switchLevel = (currentTime - startTime) % MOVEMENT_DURATION;
            long mCurrentSwirl = (currentTime - startTime) / MOVEMENT_DURATION;
            percent = (float) switchLevel / (MOVEMENT_DURATION / 100);

            boolean restoreCount = false;

            // If we are not running, fade out the spinner
            if (!running) {
                if ((currentTime - fadeStartTime) < ANIMATION_DURATION) {
                    // Fraction of the 1000 ms fade elapsed, from 0 to 1; at 400 ms it is 0.4, and
                    // the layer band's half-width is cx times its interpolated value.
                    interpolation = (currentTime - fadeStartTime) %
                            ANIMATION_DURATION / (ANIMATION_DURATION / 100f) / (float) 100;
                    float radius = cx * interpolator.getInterpolation(interpolation);
                    rectF.set(cx - radius, 0, cx + radius, h);
                    canvas.saveLayerAlpha(rectF, 0, 0);
                    restoreCount = true;
                } else {
                    // Fade over: clearing the time sends later draws to the idle progress path.
                    fadeStartTime = 0;
                    return;
                }
            }

            float adjustedPercent = percent + 25;

            // The first cycle fills with colorBase; later cycles pick the fill by quarter, so
            // percent 60 fills with colorMid.
            if (mCurrentSwirl == 0) {
                canvas.drawColor(colorBase);
            } else {
                if (percent >= 0 && percent < 25) {
                    canvas.drawColor(colorHighlight);
                } else if (percent >= 25 && percent < 50) {
                    canvas.drawColor(colorBase);
                } else if (percent >= 50 && percent < 75) {
                    canvas.drawColor(colorMid);
                } else {
                    canvas.drawColor(colorAccent);
                }
            }

            // Each segment grows over its own window of the cycle with a 0 to 1 fraction; at
            // percent 30 colorMid uses 0.6 and colorAccent 0.1. This one starts at 0.5 because of
            // the +25 offset.
            if (percent >= 0 && percent <= 25) {
                drawSegment(canvas, cx, cy, colorBase, adjustedPercent * 2 / 100);
            }
            if (percent >= 0 && percent <= 50) {
                drawSegment(canvas, cx, cy, colorMid, percent * 2 / 100);
            }
            if (percent >= 25 && percent <= 75) {
                drawSegment(canvas, cx, cy, colorAccent, (percent - 25) * 2 / 100);
            }
            if (percent >= 50 && percent <= 100) {
                drawSegment(canvas, cx, cy, colorHighlight, (percent - 50) * 2 / 100);
            }
            if (percent >= 75 && percent <= 100) {
                drawSegment(canvas, cx, cy, colorBase, (percent - 75) * 2 / 100);
            }

            // Only during a fade: restoring drops the layer and the clip, then a fresh save and
            // clip let the progress circle draw outside the layer.
            if (progress > 0 && restoreCount) {
                canvas.restoreToCount(saveCount);
                saveCount = canvas.save();
                canvas.clipRect(bounds);
                drawCenterCircle(canvas, cx, cy);
            }

            ViewCompat.postInvalidateOnAnimation(view, bounds.left,
                    bounds.top, bounds.right, bounds.bottom);

            // Otherwise just draw the progress
        } else if (progress > 0 && progress <= 1.0f) {
            drawCenterCircle(canvas, cx, cy);
        }

        canvas.restoreToCount(saveCount);
    }

    private void drawCenterCircle(Canvas canvas, int cx, int cy) {
        paint.setColor(colorBase);
        canvas.drawCircle(cx, cy, cx * progress, paint);
    }

    private void drawSegment(Canvas canvas, float cx, float cy, int color, float animPerc) {
        // Set the segment color
        paint.setColor(color);

        float scale = interpolator.getInterpolation(animPerc);

        // Draw the circle
        canvas.save();
        // Drawing a radius-cx circle at the origin after scaling gives a visible radius of cx
        // times the interpolated fraction; save and restore keep the transform from affecting
        // later draws.
        canvas.translate(cx, cy);
        canvas.scale(scale, scale);
        canvas.drawCircle(0, 0, cx, paint);
        canvas.restore();
    }

    void setBounds(int left, int top, int right, int bottom) {
        bounds.left = left;
        bounds.top = top;
        bounds.right = right;
        bounds.bottom = bottom;
    }
}
