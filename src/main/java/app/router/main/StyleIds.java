package app.router.main;

import com.jaltatia.ipc.R;

/** The animation styles the router popups name. */
public final class StyleIds {
    public static final int PopDialogAnimation = R.style.PopDialogAnimation;

    private StyleIds() {
    }
}
