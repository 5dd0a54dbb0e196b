package app.res;

import com.jaltatia.ipc.R;

/** The dimensions the router dialogs name. */
public final class DimenResources {
    public static final int dialog_width = R.dimen.dialog_width;

    private DimenResources() {
    }
}
