/*
 * Handler that holds its Activity only through a weak reference, so isActivityAlive reports true
 * until that Activity has been garbage-collected, not whether it is finishing.
 */
package com.jaltatia.cloudrouter.util;

import android.app.Activity;
import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 持有Activity弱引用的Handler.
 */
public class ActivityWeakHandler extends Handler {

    private WeakReference<Activity> activityRef;

    public ActivityWeakHandler(Activity activity) {
        super();
        this.activityRef = new WeakReference<>(activity);
    }

    public boolean isActivityAlive() {
        return activityRef.get() != null;
    }
}
