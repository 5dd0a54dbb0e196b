package app.res;

import com.jaltatia.ipc.R;

/** The router program's dimen resources. */
public class DimenResources {
    public static final int dialog_width = R.dimen.dialog_width;
    public static final int item_height = R.dimen.item_height;
}
