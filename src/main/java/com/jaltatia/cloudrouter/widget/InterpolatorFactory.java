package com.jaltatia.cloudrouter.widget;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

/** The easing of the progress spinner's sweep. */
public class InterpolatorFactory {
    public static Interpolator create() {
        return new AccelerateDecelerateInterpolator();
    }
}
