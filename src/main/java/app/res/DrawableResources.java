package app.res;

import com.jaltatia.ipc.R;

/** The drawables the router widgets name. */
public final class DrawableResources {
    public static final int popup_inline_error = R.drawable.popup_inline_error;
    public static final int popup_inline_error_above = R.drawable.popup_inline_error_above;
    public static final int popupwindow_shadow_bg = R.drawable.popupwindow_shadow_bg;

    private DrawableResources() {
    }
}
