/*
 * Copies layout resource ids from the generated R class into public static int fields, one per
 * layout, each with the same name as its R entry. Code elsewhere in the program reads these fields
 * to refer to a layout without importing R. Entries are sorted by name, and their order has no
 * effect at run time.
 */
package app.res;

import com.jaltatia.ipc.R;

/** The router program's layout resources. */
public class LayoutIds {
    /**
     * Each right-hand name must match a layout the resource build knows, or this class does not
     * compile. The left-hand field name is the one callers use, so renaming it breaks every
     * caller.
     */
    public static final int activity_modify_device_alias = R.layout.activity_modify_device_alias;
    public static final int activity_setting_admin_password = R.layout.activity_setting_admin_password;
    public static final int app_list_item = R.layout.app_list_item;
    public static final int dialog_bottom_list = R.layout.dialog_bottom_list;
    public static final int dialog_dfs = R.layout.dialog_dfs;
    /**
     * The three dialog_process ids (plain, with_text, without_text) are separate resources.
     * Passing one in place of another makes the caller get a different layout with no error.
     */
    public static final int dialog_process = R.layout.dialog_process;
    public static final int dialog_process_with_text = R.layout.dialog_process_with_text;
    public static final int dialog_process_without_text = R.layout.dialog_process_without_text;
    public static final int dialog_reset_warning = R.layout.dialog_reset_warning;
    public static final int dialog_right_result = R.layout.dialog_right_result;
    public static final int dialog_vertical_button = R.layout.dialog_vertical_button;
    public static final int dialog_warning = R.layout.dialog_warning;
    /**
     * The four fragment_account_ layouts all end in _cloud_router and are separate ids, not
     * variants of one layout.
     */
    public static final int fragment_account_forget_account_cloud_router = R.layout.fragment_account_forget_account_cloud_router;
    public static final int fragment_account_forget_pwd_cloud_router = R.layout.fragment_account_forget_pwd_cloud_router;
    public static final int fragment_account_forget_verify_cloud_router = R.layout.fragment_account_forget_verify_cloud_router;
    public static final int fragment_account_register_account_cloud_router = R.layout.fragment_account_register_account_cloud_router;
    public static final int item_dialog_bottom_list = R.layout.item_dialog_bottom_list;
    public static final int item_reboot_list = R.layout.item_reboot_list;
    public static final int item_update_router = R.layout.item_update_router;
    public static final int layout_setting_guide_select_wan_mode_dialog = R.layout.layout_setting_guide_select_wan_mode_dialog;
    public static final int layout_setting_guide_select_wan_port_dialog = R.layout.layout_setting_guide_select_wan_port_dialog;
    public static final int list_feedback_company_item = R.layout.list_feedback_company_item;
    public static final int list_feedback_date_item = R.layout.list_feedback_date_item;
    public static final int list_feedback_user_item = R.layout.list_feedback_user_item;
    public static final int radiobutton_list_item = R.layout.radiobutton_list_item;
    public static final int router_discover_item = R.layout.router_discover_item;
    public static final int router_system_log_item = R.layout.router_system_log_item;
    public static final int router_system_log_item_msg = R.layout.router_system_log_item_msg;
    /**
     * Fields are independent of each other, so a new layout only needs one more line with a
     * matching R name.
     */
    public static final int toast_custom = R.layout.toast_custom;
}
