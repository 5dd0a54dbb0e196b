/*
 * Copies style resource ids from R into public static int fields of the same name, so callers can
 * pass a style id without importing R.
 */
package app.res;

import com.jaltatia.ipc.R;

/** The router program's style resources. */
public class StyleResources {
    public static final int BottomDialog = R.style.BottomDialog;
    public static final int PopDialogAnimation = R.style.PopDialogAnimation;
    public static final int custom_dialog = R.style.custom_dialog;
    public static final int custom_progress_dialog = R.style.custom_progress_dialog;
    public static final int custom_progress_dialog_without_text = R.style.custom_progress_dialog_without_text;
}
