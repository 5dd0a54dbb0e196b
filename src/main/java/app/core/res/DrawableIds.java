package app.core.res;

import com.jaltatia.ipc.R;

/** The input-state and marker drawables the router screens name. */
public final class DrawableIds {
    public static final int common_msg_act = R.drawable.common_msg_act;
    public static final int common_msg_err = R.drawable.common_msg_err;
    public static final int common_msg_nor = R.drawable.common_msg_nor;
    public static final int common_phone_act = R.drawable.common_phone_act;
    public static final int common_phone_err = R.drawable.common_phone_err;
    public static final int common_phone_nor = R.drawable.common_phone_nor;
    public static final int device_add_password_show_off = R.drawable.device_add_password_show_off;
    public static final int lock_act = R.drawable.lock_act;
    public static final int lock_err = R.drawable.lock_err;
    public static final int lock_nor = R.drawable.lock_nor;
    public static final int point_blue = R.drawable.point_blue;
    public static final int point_red = R.drawable.point_red;
    public static final int user_act = R.drawable.user_act;
    public static final int user_err = R.drawable.user_err;
    public static final int user_nor = R.drawable.user_nor;

    private DrawableIds() {
    }
}
