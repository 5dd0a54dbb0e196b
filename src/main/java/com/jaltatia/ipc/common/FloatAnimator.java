/*
 * Base class for float animations: wraps one ValueAnimator with a fixed duration and forwards each
 * animated value, together with its start and end, to an optional AnimatorCallback, along with
 * start and end notifications. startIfIdle and pause start or cancel the animator through
 * ViewUtils only when its running state calls for it, and updateRange retargets it. Subclasses get
 * the view and context as protected fields.
 */
package com.jaltatia.ipc.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import app.log.ViewUtils;

public abstract class FloatAnimator {

    protected static final String TAG = FloatAnimator.class.getSimpleName();

    protected View view;
    protected float startValue;
    protected float endValue;
    protected AnimatorCallback listener;
    protected ValueAnimator animator;
    protected Context context;

    protected FloatAnimator(Context context, View view, float startValue, float endValue,@Nullable AnimatorCallback listener, int time) {
        this.context = context;
        this.view = view;
        this.listener = listener;
        this.startValue = startValue;
        this.endValue = endValue;

        setupAnimator(time, startValue, endValue);
    }

    protected void dispatchUpdate(ValueAnimator animator) {
        // Reads the field once into a local so the null check and the call see the same callback.
        AnimatorCallback listener = this.listener;
        if (listener != null) {
            listener.onUpdate((Float) animator.getAnimatedValue(), startValue, endValue);
        }
    }

    public void updateRange(float startValue, float endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        // Replaces the animator's values so later frames use the new range, and the start and end
        // passed to onUpdate change with it.
        animator.setFloatValues(startValue, endValue);
    }

    private void setupAnimator(int time, float startValue, float endValue) {
        animator = ValueAnimator.ofFloat(startValue, endValue);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                dispatchUpdate(animator);
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The listener field is read when the event fires, so a null callback silently
                // skips onEnd and start.
                if (listener != null) {
                    listener.onEnd();
                }

            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                if (listener != null) {
                    listener.start();
                }
            }
        });
        animator.setDuration(time);
    }


    public void pause() {
        if (animator.isRunning()) {
            ViewUtils.cancelAnimators(animator);
        }
    }

    public void setView(View view) {
        this.view = view;
    }


    public void startIfIdle() {
        if (!animator.isRunning()) {
            ViewUtils.startAnimators(animator);
        }
    }

    public interface AnimatorCallback {

        /**
         * value is the current animated float; origin and update receive the start and end values
         * as they stand at that frame.
         */
        void onUpdate(float value, float origin, float update);

        void onEnd();

        void start();
    }
}
