/*
 * Builds new, unstarted 300 ms animations: alpha fades for show and hide, and vertical slides
 * measured in the view's own height. Each call returns a fresh object, so callers may change it
 * without affecting other views. fillAfter decides whether the view stays at the end state once
 * the animation finishes.
 */
package app.log;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The panels' show/hide animations: fades and slides in from or out to the top or bottom edge.
 */
public class AnimationFactory {

    /**
     * Every animation here runs for this many milliseconds.
     */
    private static final long DURATION = 300;

    public static Animation getAlphaAnimation(float from, float to) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(DURATION);
        return animation;
    }

    public static Animation getShowAnimation(Context context) {
        return getShowAnimation(context, false);
    }

    public static Animation getShowAnimation(Context context, boolean fillAfter) {
        // Without fillAfter the view goes back to full opacity when the fade ends, so the caller
        // sets its visibility itself.
        Animation animation = getAlphaAnimation(0f, 1f);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static Animation getHideAnimation(Context context) {
        return getHideAnimation(context, false);
    }

    public static Animation getHideAnimation(Context context, boolean fillAfter) {
        Animation animation = getAlphaAnimation(1f, 0f);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    /**
     * RELATIVE_TO_SELF values are fractions of the view's own size: for a 120 px tall bar, -1
     * starts it 120 px above its place and 0 is its place.
     */
    private static Animation slide(float fromY, float toY, boolean fillAfter) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(fillAfter);
        return animation;
    }

    public static Animation getTopInAnimation(Context context) {
        return getTopInAnimation(context, false);
    }

    public static Animation getTopInAnimation(Context context, boolean fillAfter) {
        return slide(-1f, 0f, fillAfter);
    }

    public static Animation getTopOutAnimation(Context context) {
        // Top-out keeps its end state by default, so the bar stays out of sight, while the
        // in-animations default to not keeping it.
        return getTopOutAnimation(context, true);
    }

    public static Animation getTopOutAnimation(Context context, boolean fillAfter) {
        return slide(0f, -1f, fillAfter);
    }

    public static Animation getBottomInAnimation(Context context) {
        // Slides up from one full height below into place, without keeping the end state.
        return slide(1f, 0f, false);
    }

    public static Animation getBottomOutAnimation(Context context) {
        // Slides down out of sight and keeps the end state, so the view stays hidden.
        return slide(0f, 1f, true);
    }

    /** Slides a top bar out (up) and, when fillAfter is set, keeps it there. */
    public static Animation getSlideAnimation(Context context, boolean fillAfter) {
        // Moves the same way as getTopOutAnimation(context, fillAfter).
        Animation animation = slide(0f, -1f, fillAfter);
        animation.setFillAfter(fillAfter);
        return animation;
    }
}
