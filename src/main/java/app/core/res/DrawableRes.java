package app.core.res;

import com.jaltatia.ipc.R;

/** The badge drawables the router lists name. */
public final class DrawableRes {
    public static final int bg_red_dot = R.drawable.bg_red_dot;
    public static final int icon_new = R.drawable.icon_new;
    public static final int point_blue = R.drawable.point_blue;
    public static final int point_red = R.drawable.point_red;

    private DrawableRes() {
    }
}
