package app.core.res;

import com.jaltatia.ipc.R;

/** The dimensions the router lists name. */
public final class DimenRes {
    public static final int item_height = R.dimen.item_height;

    private DimenRes() {
    }
}
