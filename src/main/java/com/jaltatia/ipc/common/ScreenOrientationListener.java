package com.jaltatia.ipc.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.provider.Settings;
import android.view.OrientationEventListener;

/**
 * Turns a video screen with the phone: when the phone is held sideways or upright (and the system lets
 * the screen rotate), the activity is set to landscape or portrait.
 */
public class ScreenOrientationListener extends OrientationEventListener {

    private final Activity activity;
    private int lastOrientation = -1;

    public ScreenOrientationListener(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /** The orientation for a sensor angle, or -1 when the phone is between positions or lying flat. */
    static int orientationFor(int degrees) {
        if (degrees == ORIENTATION_UNKNOWN) {
            return -1;
        }
        if (degrees > 350 || degrees < 10) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        }
        if (degrees > 80 && degrees < 100) {
            return ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        }
        if (degrees > 260 && degrees < 280) {
            return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        return -1;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        int orientation = orientationFor(degrees);
        if (orientation == -1 || orientation == lastOrientation || activity.isFinishing()) {
            return;
        }
        boolean autoRotate = Settings.System.getInt(activity.getContentResolver(),
                Settings.System.ACCELEROMETER_ROTATION, 0) == 1;
        if (!autoRotate) {
            return;
        }
        lastOrientation = orientation;
        activity.setRequestedOrientation(orientation);
    }
}
