/*
 * Pairs a visibility flag with an Activity reference; both are set only by the constructor and
 * read back through getters.
 */
package app.model;

import android.app.Activity;

public class ActivityFlag {
    private boolean visible;
    private Activity activity;
    public ActivityFlag(boolean visible, Activity activity) {
        this.visible = visible;
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public boolean getVisible() {
        return visible;
    }
}
