/*
 * Copies drawable resource ids from the generated R class into public static int fields, one per
 * drawable, each field named exactly like its R entry. Callers in the program read these fields
 * instead of importing R; each field takes the value the Android resource build gave that drawable
 * when this class is initialized.
 */
package app.res;

import com.jaltatia.ipc.R;

/** The router program's drawable resources. */
public class DrawableResources {
    public static final int bg_red_dot = R.drawable.bg_red_dot;
    /**
     * The common_msg, common_phone, lock and user groups each have three ids with the suffixes
     * _act, _err and _nor. Renaming one means renaming the drawable and its R entry too, since the
     * right-hand side must match a generated name.
     */
    public static final int common_msg_act = R.drawable.common_msg_act;
    public static final int common_msg_err = R.drawable.common_msg_err;
    public static final int common_msg_nor = R.drawable.common_msg_nor;
    public static final int common_phone_act = R.drawable.common_phone_act;
    public static final int common_phone_err = R.drawable.common_phone_err;
    public static final int common_phone_nor = R.drawable.common_phone_nor;
    public static final int device_add_password_show_off = R.drawable.device_add_password_show_off;
    public static final int icon_new = R.drawable.icon_new;
    public static final int lock_act = R.drawable.lock_act;
    public static final int lock_err = R.drawable.lock_err;
    public static final int lock_nor = R.drawable.lock_nor;
    public static final int market_app_item_blue_button_selector = R.drawable.market_app_item_blue_button_selector;
    public static final int market_app_item_white_button_selector = R.drawable.market_app_item_white_button_selector;
    public static final int point_blue = R.drawable.point_blue;
    public static final int point_red = R.drawable.point_red;
    public static final int popup_inline_error = R.drawable.popup_inline_error;
    public static final int popup_inline_error_above = R.drawable.popup_inline_error_above;
    public static final int popupwindow_shadow_bg = R.drawable.popupwindow_shadow_bg;
    public static final int user_act = R.drawable.user_act;
    public static final int user_err = R.drawable.user_err;
    public static final int user_nor = R.drawable.user_nor;
    public static final int white_logo = R.drawable.white_logo;
}
