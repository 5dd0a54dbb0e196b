package com.jaltatia.cloudrouter.widget;

import android.content.Context;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

/**
 * Scroller with two modes: startScroll moves a fixed distance over a given duration, and fling
 * derives both distance and duration from a start velocity. Callers poll computeScrollOffset each
 * frame and read the current position.
 */
public class FlingScroller {
    private static final int SCROLL_MODE = 0;
    /**
     * Roughly ln(0.75)/ln(0.9) = -0.2877 / -0.1054 ≈ 2.73. It sets the exponents for fling
     * duration and fling distance.
     */
    private static float decelerationRate = (float) (Math.log(0.75) / Math.log(0.9));
    private static float splineRefDistance = (float) 800f;
    private int startX, startY, finalX, finalY, duration, minX, maxX, minY, maxY, currX, currY;
    private long startTime;
    private float mDurationReciprocal, deltaX, deltaY, velocity, flingDeceleration;
    private int mode;
    private static final int FLING_MODE = 1;
    private Interpolator interpolator;
    private boolean finished = true;
    private final float pixelsPerInch;
    private static float inflexion = 0.4f;
    private static float inflexionTail = 1f - inflexion;
    /**
     * Holds 101 samples for progress 0 to 1 inclusive, so computeScrollOffset can read index + 1
     * for any index up to 99.
     */
    private static final float[] splineValues = new float[100 + 1];
    private static float splineScale;
    private static float splineNormalizer;
    private boolean mFlywheel;

    static {
        float value;
        float progress;
        float tuner;
        float position;
        float y;
        // The lower bisection bound carries over from one sample to the next
        float x = 0f;
        // For each sample, bisect tuner in [x, 1] until the curve position is within 1e-5 of
        // progress. Because progress only grows, the previous sample's root is a valid lower
        // bound.
        for (int i = 0; i <= 100; i++) {
            progress = (float) i / 100;
            y = 1f;
            while (true) {
                tuner = x + (y - x) / 2.0f;
                value = 3.0f * tuner * (1.0f - tuner);
                position = tuner * tuner * tuner + value * ((1.0f - tuner) * inflexion + tuner * inflexionTail);
                if (Math.abs(position - progress) < 1.0E-5) {
                    // Stores the distance coefficient reached at this time.
                    splineValues[i] = value + tuner * tuner * tuner;
                    break;
                }
                if (position > progress) {
                    y = tuner;
                } else {
                    x = tuner;
                }
            }
        }
        // The last sample is forced to exactly 1 so a fling ends on its final position.
        splineValues[100] = 1.0f;

        // Initialize values used by computeScrollOffset()
        splineScale = 8.0f;
        splineNormalizer = 1.0f;
        // The normalizer is first set to 1 so viscousFluid(1) is computed unscaled. Its reciprocal
        // then makes viscousFluid(1) return 1.
        splineNormalizer = 1.0f / viscousFluid(1.0f);
    }

    /**
     * Deceleration in px/s²: pixels per inch times g expressed in inches/s², scaled by friction.
     */
    private float computeDeceleration(float friction) {
        return pixelsPerInch
                * 386.0878f // g (m/s^2) * inch/meter
                * friction;
    }

    /**
     * Get the current velocity relative to an idealized physics model
     * (differential equation).
     *
     * @return velocity (px/sec)
     */
    public float getCurrVelocity() {
        // Falls linearly from the fling's start velocity. timePassed() is in milliseconds.
        return velocity - flingDeceleration * timePassed() / 2000.0f;
    }

    public final int getCurrY() {
        return currY;
    }

    public final int getFinalY() {
        return finalY;
    }

    public final int getStartY() {
        return startY;
    }

    public final boolean isFinished() {
        return finished;
    }

    /**
     * Returns how long the scroll event has been running.
     *
     * @return The time (milliseconds) since the scroll started
     */
    public int timePassed() {
        // Uses the animation clock, the same one startTime was taken from.
        return (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
    }

    /**
     * Create a Scroller with the specified interpolator and flywheel behavior
     * enabled. If the interpolator is null, the default (viscous) interpolator
     * will be used.
     *
     * @param context        The context
     * @param interpolator   The scroller's interpolator
     */
    public FlingScroller(Context context, Interpolator interpolator) {
        this(context, interpolator, true);
    }

    /**
     * Create a Scroller with the specified interpolator. If the interpolator is
     * null, the default (viscous) interpolator will be used.
     *
     * @param context        The context
     * @param interpolator   The scroller's interpolator
     * @param flywheel       If flywheel behavior should be used
     */
    public FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        // Density times 160 gives pixels per inch. For example, density 2 gives 320.
        pixelsPerInch = context.getResources().getDisplayMetrics().density * 160.0f;
        // Uses the platform scroll friction, computed once per instance.
        flingDeceleration = computeDeceleration(ViewConfiguration.getScrollFriction());
        mFlywheel = flywheel;
    }

    /**
     * Viscous curve for input in [0, 1], with the input scaled by splineScale. Below 1 it follows
     * x - 1 + e^-x, reaching 1/e at the joint. Above 1 it rises from 1/e toward 1. The normalizer
     * maps input 1 to exactly 1.
     */
    static float viscousFluid(float x) {
        x *= splineScale;
        if (x < 1.0f) {
            x -= 1.0f - (float) Math.exp(-x);
        } else {
            float start = 0.36787945f;// 1/e == exp(-1)
            x = 1.0f - (float) Math.exp(1.0f - x);
            x = start + x * 0.63212055f; // 1 - 1/e
        }
        x *= splineNormalizer;
        return x;
    }

    public final void setFinished(boolean finished) {
        this.finished = finished;
    }

    /**
     * Returns false only once finished is already set. It returns true on the call that reaches
     * the end, and also for an unknown mode without moving.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        int systemClock = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        if (systemClock <duration){
            if (mode != SCROLL_MODE) {
                if (mode != FLING_MODE) return true;
                // systemClock < duration keeps time below 1, so index stays at most 99.
                final float time = systemClock / (float) duration;
                final int index = (int) (100 * time);
                final float t_inf = index / 100.0f;
                final float t_sup = (index + 1) / 100.0f;
                final float d_inf = splineValues[index];
                final float d_sup = splineValues[index + 1];
                // Linear interpolation between neighbouring samples. For example, time 0.253 gives
                // index 25 and a point 30% of the way from sample 25 to sample 26.
                final float distanceCoef = d_inf + (time - t_inf) / (t_sup - t_inf) * (d_sup - d_inf);
                currX = startX + Math.round(distanceCoef * (finalX - startX));
                // Pin to mMinX <= mCurrX <= mMaxX
                currX = Math.min(currX, maxX);
                currX = Math.max(currX, minX);
                currY = startY + Math.round(distanceCoef * (finalY - startY));
                // Pin to mMinY <= mCurrY <= mMaxY
                currY = Math.min(currY, maxY);
                currY = Math.max(currY, minY);
                // A fling may finish before its duration once both axes have reached their final
                // values.
                if (currX == finalX && currY == finalY) {
                    finished = true;
                }

            } else {
                // In scroll mode, time is the fraction of duration elapsed, and positions are not
                // clamped to the min/max bounds.
                float time = systemClock *  mDurationReciprocal;
                float distanceCoef = 0;
                if (interpolator == null) {
                    distanceCoef = viscousFluid(time);
                } else {
                    distanceCoef = interpolator.getInterpolation(time);
                }
                currX = startX + Math.round(distanceCoef * deltaX);
                currY = startY + Math.round(distanceCoef * deltaY);
            }
        } else {
            // Once the duration has passed, snap to the final position.
            currX = finalX;
            currY = finalY;
            finished = true;
        }
        return true;
    }

    /**
     * Start scrolling by providing a starting point and the distance to travel.
     *
     * @param startX   Starting horizontal scroll offset in pixels.
     * @param startY   Starting vertical scroll offset in pixels.
     * @param dx       Horizontal distance to travel.
     * @param dy       Vertical distance to travel.
     * @param duration Duration of the scroll in milliseconds.
     */
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        mode = SCROLL_MODE;
        finished = false;
        this.duration = duration;
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        finalX = startX + dx;
        finalY = startY + dy;
        this.deltaX = (float) dx;
        this.deltaY = (float) dy;
        // With duration 0, the elapsed-time check fails on the first computeScrollOffset call, so
        // the scroll jumps straight to its end.
        mDurationReciprocal = 1.0f / (float) (this.duration);
    }

    public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY) {
        // With flywheel on, a fling started while another is still running adds the old velocity,
        // but only when both axis signs match the new velocity.
        if (mFlywheel && !finished) {
            float oldVel = getCurrVelocity();

            float dx = (float) (finalX - this.startX);
            float dy = (float) (finalY - this.startY);
            float hyp = (float) Math.sqrt(dx * dx + dy * dy);

            float ndx = dx / hyp;
            float ndy = dy / hyp;
            float oldVelocityX = ndx * oldVel;
            float oldVelocityY = ndy * oldVel;
            if (Math.signum(velocityX) == Math.signum(oldVelocityX) && Math.signum(velocityY) == Math.signum(oldVelocityY)) {
                velocityX += oldVelocityX;
                velocityY += oldVelocityY;
            }
        }
        float velocityCoef = 0;
        mode = FLING_MODE;
        finished = false;
        velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
        // Worked example: a velocity of 2000 px/s gives 2000 * 0.4 / 800 = 1, whose log is 0. That
        // yields a duration of 1000 ms and a distance of 800 px. Zero velocity gives log 0 =
        // -infinity, so both duration and distance become 0.
        final double totalDistance = Math.log(velocity * inflexion / splineRefDistance);
        duration = (int) (1000.0 * Math.exp(totalDistance / (decelerationRate - 1.0)));
        startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        if (velocity == 0){
            velocityCoef = 1;
        }else velocityCoef = velocityX/velocity;
        float velocityCoefY = 1.0f;
        if (velocity != 0.0f) {
            velocityCoefY = velocityY / velocity;
        }

        double totalDistance0 = (double) splineRefDistance * Math.exp(decelerationRate / (decelerationRate - 1.0) * totalDistance);
        this.minX = minX;
        this.maxX = maxX;
        this.minY = minY;
        this.maxY = maxY;
        // The distance is truncated to int and split by the velocity direction. For example, 800
        // px at velocity (1200, 1600) gives offsets (480, 640). Each final coordinate is then
        // clamped to its min/max.
        finalX = startX + Math.round((float) ((int) totalDistance0) * velocityCoef);
        finalX = Math.min(finalX, this.maxX);
        finalX = Math.max(finalX, this.minX);
        finalY = startY + Math.round((float) ((int) totalDistance0) * velocityCoefY);
        finalY = Math.min(finalY, this.maxY);
        finalY = Math.max(finalY, this.minY);
    }
}
