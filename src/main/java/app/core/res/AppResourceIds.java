package app.core.res;

import com.jaltatia.ipc.R;

/** The drawables the router screens name. */
public final class AppResourceIds {
    public static final int device_add_password_show_off = R.drawable.device_add_password_show_off;
    public static final int lock_act = R.drawable.lock_act;
    public static final int lock_err = R.drawable.lock_err;
    public static final int lock_nor = R.drawable.lock_nor;
    public static final int market_app_item_blue_button_selector = R.drawable.market_app_item_blue_button_selector;
    public static final int market_app_item_white_button_selector = R.drawable.market_app_item_white_button_selector;
    public static final int white_logo = R.drawable.white_logo;

    private AppResourceIds() {
    }
}
