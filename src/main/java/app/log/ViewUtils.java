/*
 * Applies one setting to each of the given views or animators: visibility, enabled state, click
 * listener, text, colour, image, animation start or cancel. Null entries are skipped, and text and
 * image calls also skip views of the wrong type.
 */
package app.log;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Sets one property on several views at once; null views are skipped.
 */
public class ViewUtils {

    public static void setViewsVisibility(int visibility, View... views) {
        // Only null elements are skipped; passing a null array itself throws NullPointerException
        // in the loop.
        for (View view : views) {
            if (view != null) {
                view.setVisibility(visibility);
            }
        }
    }

    public static void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setEnabled(enabled);
            }
        }
    }

    public static void setOnClickListeners(View.OnClickListener listener, View... views) {
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    /** Sets the text of a TextView; other views are left as they are. */
    public static void setText(View view, CharSequence text) {
        // instanceof is false for null, so a null view is skipped as well.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    public static void setTextColor(TextView view, int color) {
        if (view != null) {
            view.setTextColor(color);
        }
    }

    public static void setImageResource(View view, int resId) {
        // A null view or one that is not an ImageView is left unchanged.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageResource(resId);
        }
    }

    public static void startViewAnimation(Animation animation, View... views) {
        for (View view : views) {
            if (view != null) {
                // The same Animation instance is started on every view.
                view.startAnimation(animation);
            }
        }
    }

    public static void startAnimators(Animator... animators) {
        for (Animator animator : animators) {
            // Animators that have already started are left running, so calling this again does not
            // restart them.
            if (animator != null && !animator.isStarted()) {
                animator.start();
            }
        }
    }

    public static void cancelAnimators(Animator... animators) {
        for (Animator animator : animators) {
            if (animator != null) {
                // cancel stops each animator where it is and notifies its listeners of the cancel
                // and the end.
                animator.cancel();
            }
        }
    }
}
