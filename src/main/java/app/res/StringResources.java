/*
 * Maps each string-resource name to a fixed int ID, so other code can refer to a string through a
 * named field instead of a raw number; the class has no methods and no mutable state. Some fields
 * carry their value in the declaration, which makes them compile-time constants. The rest are
 * blank finals that get their value in the static block at the bottom when the class is first
 * initialized. Both kinds share one number sequence: values rise with the character-code order of
 * the names and jump ahead in places. The text a field stands for is not held in this class.
 */
package app.res;

// Generated resource IDs of the app's string resources.
public final class StringResources {
  /**
   * The first group has 27 fields, running without a break from 2131755036 here to 2131755062 at
   * abc_toolbar_collapse_description. Each is initialized in its declaration, so each is a
   * constant variable in the Java sense. A class that reads abc_search_hint gets 2131755054 copied
   * into its own bytecode at compile time.
   */
  public static final int abc_action_bar_home_description = 2131755036;
  
  public static final int abc_action_bar_up_description = 2131755037;
  
  public static final int abc_action_menu_overflow_description = 2131755038;
  
  public static final int abc_action_mode_done = 2131755039;
  
  public static final int abc_activity_chooser_view_see_all = 2131755040;
  
  public static final int abc_activitychooserview_choose_application = 2131755041;
  
  public static final int abc_capital_off = 2131755042;
  
  public static final int abc_capital_on = 2131755043;
  
  /**
   * The nine abc_menu_*_shortcut_label fields hold 2131755044 through 2131755052 in name order,
   * alt first and sym last, and abc_prepend_shortcut_label follows at 2131755053. Stepping through
   * these IDs by index therefore follows the alphabet of the names, not any order the labels have
   * elsewhere.
   */
  public static final int abc_menu_alt_shortcut_label = 2131755044;
  
  public static final int abc_menu_ctrl_shortcut_label = 2131755045;
  
  public static final int abc_menu_delete_shortcut_label = 2131755046;
  
  public static final int abc_menu_enter_shortcut_label = 2131755047;
  
  public static final int abc_menu_function_shortcut_label = 2131755048;
  
  public static final int abc_menu_meta_shortcut_label = 2131755049;
  
  public static final int abc_menu_shift_shortcut_label = 2131755050;
  
  public static final int abc_menu_space_shortcut_label = 2131755051;
  
  public static final int abc_menu_sym_shortcut_label = 2131755052;
  
  public static final int abc_prepend_shortcut_label = 2131755053;
  
  /**
   * abc_search_hint (2131755054) comes before the five abc_searchview_description_* fields
   * (2131755055 to 2131755059) because 'search_' sorts before 'searchv'. The underscore's code,
   * 95, is below that of every lowercase letter, and the same rule places a short name before a
   * longer one that extends it with a letter.
   */
  public static final int abc_search_hint = 2131755054;
  
  public static final int abc_searchview_description_clear = 2131755055;
  
  public static final int abc_searchview_description_query = 2131755056;
  
  public static final int abc_searchview_description_search = 2131755057;
  
  public static final int abc_searchview_description_submit = 2131755058;
  
  public static final int abc_searchview_description_voice = 2131755059;
  
  public static final int abc_shareactionprovider_share_with = 2131755060;
  
  public static final int abc_shareactionprovider_share_with_application = 2131755061;
  
  /**
   * abc_toolbar_collapse_description ends the run at 2131755062, and the next value in the
   * sequence is 2131755092, given to account_admin_password_hint in the static block, a jump of
   * 30. IDs here do not form a dense range, so no field's value can be reached by an offset from
   * another group.
   */
  public static final int abc_toolbar_collapse_description = 2131755062;
  
  /**
   * Declarations without an initializer are blank finals; this one gets 2131755092 in the static
   * block. Java requires each blank final to be assigned exactly once there. A missing assignment,
   * a second assignment, or an initializer added on top of the static-block line each fail to
   * compile, so a field and its static-block line are added, renamed or removed together.
   */
  public static final int account_admin_password_hint;
  
  public static final int account_admin_router_model;
  
  /**
   * account_admin_set_pwd keeps 2131755094 inline, while its neighbours get their values in the
   * static block: account_admin_router_model gets 2131755093 and account_admin_set_pwd_hint gets
   * 2131755095. Inline and static-block fields interleave in one sequence, and the style of a
   * field says nothing about its number.
   */
  public static final int account_admin_set_pwd = 2131755094;
  
  public static final int account_admin_set_pwd_hint;
  
  public static final int account_admin_user_hint;
  
  public static final int account_admin_username_hint;
  
  /**
   * account_bind_id_hint is 2131755105, eight above account_admin_username_hint's 2131755097, and
   * account_case_sensitive jumps on to 2131755112. Gaps occur inside a name group as well as
   * between groups.
   */
  public static final int account_bind_id_hint;
  
  public static final int account_case_sensitive;
  
  public static final int account_email_has_register;
  
  public static final int account_email_register;
  
  public static final int account_email_register_edittext_hint;
  
  public static final int account_email_register_error_toast;
  
  public static final int account_email_register_id;
  
  /**
   * At 2131755118 this field is a constant expression, so it may appear as a case label in a
   * switch over IDs or as an annotation value. account_email_register_id (2131755117) and
   * account_finish (2131755119) on either side of it are set in the static block, so a switch that
   * names either of them as a case does not compile.
   */
  public static final int account_email_veri_code_failed_receive_hint = 2131755118;
  
  public static final int account_finish;
  
  /**
   * Reading account_i_agree (2131755121) from another class does not initialize this class,
   * because the value is already compiled into the reader. The first read of a blank final such as
   * account_input_old_pwd (2131755122) does initialize it, and the whole static block runs once
   * before that read returns.
   */
  public static final int account_i_agree = 2131755121;
  
  public static final int account_input_old_pwd;
  
  public static final int account_input_veri_code = 2131755123;
  
  public static final int account_loading_data;
  
  public static final int account_login;
  
  public static final int account_login_network_error;
  
  public static final int account_login_pwd_error;
  
  public static final int account_manage_has_logout;
  
  /**
   * If the inline value 2131755135 of account_manage_logout were changed, classes compiled earlier
   * would keep the old number until they were rebuilt. A change to account_manage_title
   * (2131755136, static block) reaches every caller at its next run, because that field is read at
   * run time.
   */
  public static final int account_manage_logout = 2131755135;
  
  public static final int account_manage_title;
  
  public static final int account_mobile_register;
  
  public static final int account_mobile_register_id;
  
  public static final int account_modify_password_error;
  
  public static final int account_modify_password_fail;
  
  public static final int account_modify_password_format_error_hint;
  
  public static final int account_modify_password_success;
  
  public static final int account_modify_password_too_short_hint;
  
  public static final int account_next_step = 2131755157;
  
  public static final int account_not_exist;
  
  public static final int account_password_hint;
  
  public static final int account_phone_has_register;
  
  public static final int account_phone_register_edittext_hint;
  
  public static final int account_phone_register_error_toast;
  
  public static final int account_please_input_new_pwd;
  
  public static final int account_please_input_old_pwd;
  
  public static final int account_please_input_your_id;
  
  /**
   * account_please_input_your_id ends at 2131755172 and account_register_protocol resumes at
   * 2131755191. That gap of 19 is the widest inside the account_ names; account_register_success
   * follows at 2131755192 from the static block.
   */
  public static final int account_register_protocol = 2131755191;
  
  public static final int account_register_success;
  
  public static final int account_send_again;
  
  public static final int account_send_again_countdown;
  
  public static final int account_send_vericode_tips_head;
  
  public static final int account_send_vericode_tips_tail;
  
  public static final int account_set_enter_pwd;
  
  public static final int account_set_new_pwd;
  
  public static final int account_set_pwd = 2131755204;
  
  public static final int account_set_pwd_hint;
  
  public static final int account_set_pwd_tip;
  
  public static final int account_tp_id_hint;
  
  /**
   * The account_ names end with three inline fields at 2131755213, 2131755215 and 2131755216. The
   * last two share a stem, and the shorter name comes first because a name that is a prefix of
   * another sorts before it.
   */
  public static final int account_user_register = 2131755213;
  
  public static final int account_verify_tplinkid = 2131755215;
  
  public static final int account_verify_tplinkid_hint = 2131755216;
  
  /**
   * action_result_bind_right (2131755221) comes before action_result_right (2131755222) because
   * 'b' sorts before 'r'. Both are blank finals and get their numbers only when the static block
   * runs.
   */
  public static final int action_result_bind_right;
  
  public static final int action_result_right;
  
  public static final int admin_username_not_empty;
  
  /**
   * The 28 advanced_settings_ fields fill 2131755243 through 2131755270 with no gap, one number
   * per name. Thirteen of them carry their value here and fifteen get it in the static block, in
   * no pattern that follows the numbers.
   */
  public static final int advanced_settings_app_setting;
  
  public static final int advanced_settings_config_manage = 2131755244;
  
  public static final int advanced_settings_dhcp_bridge_setting = 2131755245;
  
  public static final int advanced_settings_dhcp_setting;
  
  public static final int advanced_settings_elink_setting = 2131755247;
  
  public static final int advanced_settings_file_share_setting;
  
  public static final int advanced_settings_get_bind_account_doing;
  
  public static final int advanced_settings_get_bind_account_error;
  
  public static final int advanced_settings_hnat_setting = 2131755251;
  
  public static final int advanced_settings_ipv6_no_allow;
  
  public static final int advanced_settings_ipv6_setting = 2131755253;
  
  public static final int advanced_settings_lan_setting;
  
  public static final int advanced_settings_light_setting = 2131755255;
  
  public static final int advanced_settings_mesh_setting = 2131755256;
  
  public static final int advanced_settings_mode_change = 2131755257;
  
  public static final int advanced_settings_mode_change_not_allow;
  
  public static final int advanced_settings_net_setting = 2131755259;
  
  public static final int advanced_settings_plc_setting = 2131755260;
  
  public static final int advanced_settings_reboot_repeater;
  
  public static final int advanced_settings_reboot_router;
  
  public static final int advanced_settings_reset_router;
  
  public static final int advanced_settings_reset_router_no_allow;
  
  public static final int advanced_settings_reset_router_no_allow_title;
  
  public static final int advanced_settings_router_name = 2131755266;
  
  public static final int advanced_settings_title = 2131755267;
  
  public static final int advanced_settings_unbind_account;
  
  public static final int advanced_settings_update_firmware;
  
  /**
   * advanced_settings_wireless_setting ends its group at 2131755270, and alert_description resumes
   * 36 higher at 2131755306.
   */
  public static final int advanced_settings_wireless_setting = 2131755270;
  
  public static final int alert_description = 2131755306;
  
  public static final int alias_set_success;
  
  public static final int app_boot_copyright = 2131755309;
  
  /**
   * app_name opens an unbroken run of 46 values, 2131755322 through 2131755367 at
   * appinfo_wrong_state, covering the app_, appbar_ and appinfo_ names. 'app_' sorts before
   * 'appbar', which sorts before 'appinfo', because '_' (95) is below 'b' (98) and 'b' is below
   * 'i'.
   */
  public static final int app_name;
  
  public static final int app_not_support_dialog_content;
  
  public static final int app_not_support_dialog_left_button = 2131755324;
  
  public static final int app_not_support_dialog_right_button = 2131755325;
  
  public static final int app_settings_copyright_first_line = 2131755326;
  
  public static final int app_settings_copyright_second_line = 2131755327;
  
  public static final int app_settings_download_error;
  
  public static final int app_settings_download_manager_error;
  
  public static final int app_settings_download_success;
  
  public static final int app_settings_feedback;
  
  /**
   * app_settings_feedback (2131755331, static block) is followed by four inline
   * app_settings_feedback_contact* fields at 2131755332 to 2131755335.
   * app_settings_feedback_contact_title then takes 2131755336 from the static block, since 'label'
   * sorts before 'title'.
   */
  public static final int app_settings_feedback_contact = 2131755332;
  
  public static final int app_settings_feedback_contact_content = 2131755333;
  
  public static final int app_settings_feedback_contact_hint = 2131755334;
  
  public static final int app_settings_feedback_contact_label = 2131755335;
  
  public static final int app_settings_feedback_contact_title;
  
  public static final int app_settings_feedback_msg_hint = 2131755337;
  
  public static final int app_settings_feedback_msg_tip;
  
  public static final int app_settings_feedback_send = 2131755339;
  
  public static final int app_settings_get_error;
  
  public static final int app_settings_install_fault_apk;
  
  public static final int app_settings_install_path_error;
  
  public static final int app_settings_last_version;
  
  public static final int app_settings_update_not_wifi;
  
  public static final int app_settings_update_status_paused;
  
  public static final int app_settings_update_status_pending;
  
  public static final int app_settings_update_status_running;
  
  /**
   * The seven app_settings_update_wifi_son_ext_check_ fields hold 2131755348 through 2131755354 in
   * alphabetical order: begin_download, idle, ready_to_download, ready_to_update, tip, updated,
   * updating. Code that presents them in any other order must name each field, because stepping
   * through the IDs gives this sequence.
   */
  public static final int app_settings_update_wifi_son_ext_check_begin_download;
  
  public static final int app_settings_update_wifi_son_ext_check_idle;
  
  public static final int app_settings_update_wifi_son_ext_check_ready_to_download;
  
  public static final int app_settings_update_wifi_son_ext_check_ready_to_update;
  
  public static final int app_settings_update_wifi_son_ext_check_tip;
  
  public static final int app_settings_update_wifi_son_ext_check_updated;
  
  public static final int app_settings_update_wifi_son_ext_check_updating;
  
  public static final int app_settings_version_update = 2131755355;
  
  public static final int app_should_update_can_use_plugin;
  
  public static final int appbar_scrolling_view_behavior = 2131755357;
  
  public static final int appinfo_deleting;
  
  public static final int appinfo_enter;
  
  public static final int appinfo_install;
  
  public static final int appinfo_installing;
  
  public static final int appinfo_not_update = 2131755362;
  
  public static final int appinfo_plugin_size;
  
  public static final int appinfo_update;
  
  public static final int appinfo_update_size;
  
  public static final int appinfo_updating;
  
  public static final int appinfo_wrong_state;
  
  public static final int auto_reconnecting;
  
  public static final int auto_reconnecting_progress;
  
  public static final int bind_cloud_account_check_bind_status_timeout;
  
  public static final int bind_cloud_device_offline_hint_content;
  
  public static final int bind_cloud_device_offline_hint_title;
  
  public static final int bind_cloud_refreshing;
  
  public static final int bind_device_fail;
  
  /**
   * The two notic fields hold 2131755397 and 2131755398 inline, between bind_device_fail
   * (2131755396) and bind_device_success (2131755399), which both come from the static block.
   * Their suffixes 1 and 2 match the ID order only because '1' sorts before '2'.
   */
  public static final int bind_device_list_no_initialized_notic_1 = 2131755397;
  
  public static final int bind_device_list_no_initialized_notic_2 = 2131755398;
  
  public static final int bind_device_success;
  
  public static final int bottom_sheet_behavior = 2131755400;
  
  public static final int bridge_setting_title;
  
  public static final int btn_acion_back;
  
  public static final int btn_acion_confirm = 2131755406;
  
  public static final int btn_acion_next_step;
  
  /**
   * btn_acion_next_step ends at 2131755407, button_element takes 2131755441 (34 higher), and
   * cannot_find_devices jumps again to 2131755504.
   */
  public static final int button_element;
  
  public static final int cannot_find_devices;
  
  /**
   * The 28 catalyst_ fields run without a gap from 2131755506 to 2131755533, all inline. The three
   * character_counter_ fields continue directly at 2131755534 to 2131755536.
   */
  public static final int catalyst_change_bundle_location = 2131755506;
  
  public static final int catalyst_copy_button = 2131755507;
  
  public static final int catalyst_debug = 2131755508;
  
  public static final int catalyst_debug_chrome = 2131755509;
  
  public static final int catalyst_debug_chrome_stop = 2131755510;
  
  public static final int catalyst_debug_connecting = 2131755511;
  
  public static final int catalyst_debug_error = 2131755512;
  
  public static final int catalyst_debug_nuclide = 2131755513;
  
  public static final int catalyst_debug_nuclide_error = 2131755514;
  
  public static final int catalyst_debug_stop = 2131755515;
  
  public static final int catalyst_dismiss_button = 2131755516;
  
  public static final int catalyst_heap_capture = 2131755517;
  
  /**
   * catalyst_hot_reloading (2131755518) is followed by _auto_disable (2131755519), _auto_enable
   * (2131755520) and _stop (2131755521). The bare stem comes first, then its longer forms in
   * letter order.
   */
  public static final int catalyst_hot_reloading = 2131755518;
  
  public static final int catalyst_hot_reloading_auto_disable = 2131755519;
  
  public static final int catalyst_hot_reloading_auto_enable = 2131755520;
  
  public static final int catalyst_hot_reloading_stop = 2131755521;
  
  public static final int catalyst_inspector = 2131755522;
  
  public static final int catalyst_loading_from_url = 2131755523;
  
  public static final int catalyst_perf_monitor = 2131755524;
  
  public static final int catalyst_perf_monitor_stop = 2131755525;
  
  public static final int catalyst_reload = 2131755526;
  
  public static final int catalyst_reload_button = 2131755527;
  
  public static final int catalyst_reload_error = 2131755528;
  
  public static final int catalyst_report_button = 2131755529;
  
  public static final int catalyst_sample_profiler_disable = 2131755530;
  
  public static final int catalyst_sample_profiler_enable = 2131755531;
  
  public static final int catalyst_settings = 2131755532;
  
  public static final int catalyst_settings_title = 2131755533;
  
  public static final int character_counter_content_description = 2131755534;
  
  public static final int character_counter_overflowed_content_description = 2131755535;
  
  public static final int character_counter_pattern = 2131755536;
  
  public static final int chip_text = 2131755596;
  
  public static final int clear_text_end_icon_content_description = 2131755597;
  
  public static final int close;
  
  public static final int closed;
  
  public static final int cloud_account_manage_bind = 2131755600;
  
  public static final int cloud_account_manage_modify_password_input_old_pwd = 2131755601;
  
  public static final int cloud_account_manage_modify_router_password;
  
  public static final int cloud_account_manage_modify_router_username_password;
  
  /**
   * cloud_bind_device_list_empty is 2131755653, 50 above the 2131755603 of
   * cloud_account_manage_modify_router_username_password. The two cloud_register_password_ fields
   * follow at 2131755663 and 2131755664, and cloud_relogin_router at 2131755665 comes from the
   * static block.
   */
  public static final int cloud_bind_device_list_empty = 2131755653;
  
  public static final int cloud_register_password_lenth_comment = 2131755663;
  
  public static final int cloud_register_password_repeat_comment = 2131755664;
  
  public static final int cloud_relogin_router;
  
  public static final int combobox_description = 2131755828;
  
  /**
   * The 22 common_ names spread over 111 numbers, from common_add_success at 2131755839 to
   * common_using at 2131755949. Only common_complete, common_delete_success and common_loading are
   * inline, so a switch can use only these three common_ IDs as case labels.
   */
  public static final int common_add_success;
  
  public static final int common_cancel;
  
  public static final int common_choose;
  
  public static final int common_choose_all;
  
  public static final int common_choose_none;
  
  public static final int common_complete = 2131755850;
  
  public static final int common_confirm;
  
  public static final int common_delete;
  
  public static final int common_delete_success = 2131755859;
  
  public static final int common_exit;
  
  public static final int common_length_tip;
  
  public static final int common_loading = 2131755883;
  
  public static final int common_mail;
  
  public static final int common_manager;
  
  public static final int common_modify_success;
  
  public static final int common_ok;
  
  public static final int common_plan_one;
  
  public static final int common_save;
  
  public static final int common_short_letter;
  
  public static final int common_try_again;
  
  public static final int common_unused;
  
  public static final int common_using;
  
  /**
   * connect_internet (2131755954) is followed by device_binding at 2131756654. That jump of 700 is
   * the widest step between neighbouring values in the class.
   */
  public static final int connect_internet = 2131755954;
  
  public static final int device_binding;
  
  public static final int device_not_select;
  
  /**
   * The four device_status_ fields are inline at 2131756706 to 2131756709. local_unbind sits
   * between local and offline because a name sorts right before its own longer forms.
   */
  public static final int device_status_local = 2131756706;
  
  public static final int device_status_local_unbind = 2131756707;
  
  public static final int device_status_offline = 2131756708;
  
  public static final int device_status_online = 2131756709;
  
  /**
   * The device_update_firmware_ fields span 2131756715 to 2131756734 with no gap. Only host_title
   * (2131756720) and notice (2131756725) are inline; the other 18 take their numbers from the
   * static block.
   */
  public static final int device_update_firmware_current_version_id;
  
  public static final int device_update_firmware_doing;
  
  public static final int device_update_firmware_download_fail;
  
  public static final int device_update_firmware_download_success;
  
  public static final int device_update_firmware_fail;
  
  public static final int device_update_firmware_host_title = 2131756720;
  
  public static final int device_update_firmware_illegal;
  
  public static final int device_update_firmware_new_version_id;
  
  public static final int device_update_firmware_newest_append;
  
  public static final int device_update_firmware_newest_fw;
  
  public static final int device_update_firmware_notice = 2131756725;
  
  public static final int device_update_firmware_online;
  
  public static final int device_update_firmware_prepareing;
  
  public static final int device_update_firmware_refresh_fw_doing;
  
  public static final int device_update_firmware_refresh_fw_failed;
  
  public static final int device_update_firmware_refresh_fw_timeout;
  
  public static final int device_update_firmware_success;
  
  public static final int device_update_firmware_timeout;
  
  public static final int device_update_firmware_updating;
  
  public static final int device_update_firmware_wait_doing;
  
  public static final int dhcp_bridge_transform_bridge_mode = 2131756824;
  
  public static final int dhcp_bridge_transform_dhcp_mode = 2131756825;
  
  public static final int dhcp_dns_pri;
  
  public static final int dhcp_dns_snd;
  
  public static final int dhcp_gateway;
  
  /**
   * dhcp_ip_pool (2131756829, inline) precedes dhcp_ip_pool_end (2131756830) and
   * dhcp_ip_pool_start (2131756831). The end bound gets the lower ID because 'e' sorts before 's',
   * not because of any range order.
   */
  public static final int dhcp_ip_pool = 2131756829;
  
  public static final int dhcp_ip_pool_end;
  
  public static final int dhcp_ip_pool_start;
  
  public static final int dhcp_lease_time;
  
  /**
   * After dhcp_name at 2131756833, the dhcp_setting_ fields continue without a gap from 2131756834
   * to 2131756844, and the dialog_ names resume at 2131756845.
   */
  public static final int dhcp_name = 2131756833;
  
  public static final int dhcp_setting_bridge_forbid;
  
  public static final int dhcp_setting_close_forbid;
  
  public static final int dhcp_setting_close_forbid_for_wan;
  
  public static final int dhcp_setting_doing;
  
  public static final int dhcp_setting_mode;
  
  /**
   * dhcp_setting_mode_auto (2131756839), _auto_off (2131756840), _auto_on (2131756841), _off
   * (2131756842) and _on (2131756843) keep the off form before the on form only by spelling ('f'
   * below 'n'). Code that picks one of the two labels from a flag has to map the flag to a named
   * field.
   */
  public static final int dhcp_setting_mode_auto;
  
  public static final int dhcp_setting_mode_auto_off;
  
  public static final int dhcp_setting_mode_auto_on;
  
  public static final int dhcp_setting_mode_off;
  
  public static final int dhcp_setting_mode_on;
  
  public static final int dhcp_setting_no_changed;
  
  public static final int dialog_activity_left_btn;
  
  public static final int dialog_activity_right_btn;
  
  public static final int dialog_activity_title;
  
  public static final int dialog_content_forget_admin_pwd;
  
  public static final int dialog_content_logout_account_2;
  
  public static final int dialog_known;
  
  public static final int dialog_settings_reset_title = 2131756859;
  
  public static final int dialog_title_dhcp_setting;
  
  public static final int dialog_title_forget_admin_pwd;
  
  public static final int dialog_title_forget_admin_pwd_repeater;
  
  public static final int dialog_turn_off;
  
  public static final int dialog_warning_not_save;
  
  public static final int dialog_warning_not_save_content;
  
  /**
   * discover_device_offline (2131756869) and discover_local_title (2131756872) are inline;
   * discover_not_find_router (2131756874) is set in the static block. The numbers between them are
   * not used by any field here.
   */
  public static final int discover_device_offline = 2131756869;
  
  public static final int discover_local_title = 2131756872;
  
  public static final int discover_not_find_router;
  
  public static final int drop_down_list_item_no_data = 2131756947;
  
  /**
   * The 43 edit_error_ fields take every value from 2131756948 to 2131756990. All 14 from
   * edit_error_wan_static_dns_127_begin (2131756977) onward are inline.
   */
  public static final int edit_error_dns_not_valid;
  
  public static final int edit_error_fields_have_error;
  
  public static final int edit_error_gateway_error;
  
  public static final int edit_error_gateway_not_valid;
  
  public static final int edit_error_hostname_not_valid;
  
  public static final int edit_error_hostname_too_long;
  
  public static final int edit_error_ip_net_error;
  
  public static final int edit_error_ip_not_valid;
  
  /**
   * edit_error_ip_pool_end_D (2131756956) and _E (2131756957) come before _broadcast (2131756958)
   * and _not_valid (2131756959) because uppercase letters (65 to 90) sort below lowercase ones.
   * edit_error_ip_pool_start_ repeats the pattern at 2131756961 to 2131756965.
   */
  public static final int edit_error_ip_pool_end_D = 2131756956;
  
  public static final int edit_error_ip_pool_end_E = 2131756957;
  
  public static final int edit_error_ip_pool_end_broadcast = 2131756958;
  
  public static final int edit_error_ip_pool_end_not_valid;
  
  public static final int edit_error_ip_pool_end_should_in_same_segment = 2131756960;
  
  public static final int edit_error_ip_pool_start_D = 2131756961;
  
  public static final int edit_error_ip_pool_start_E = 2131756962;
  
  public static final int edit_error_ip_pool_start_broadcast = 2131756963;
  
  public static final int edit_error_ip_pool_start_not_valid;
  
  public static final int edit_error_ip_pool_start_should_in_same_segment = 2131756965;
  
  public static final int edit_error_lease_time_not_valid;
  
  public static final int edit_error_lease_time_not_valid_smb;
  
  public static final int edit_error_mtu_not_valid;
  
  public static final int edit_error_netmask_error;
  
  public static final int edit_error_netmask_not_valid;
  
  public static final int edit_error_plc_name_invalid;
  
  public static final int edit_error_plc_name_null;
  
  public static final int edit_error_pppoe_access_not_valid;
  
  public static final int edit_error_pppoe_mtu_not_valid;
  
  public static final int edit_error_pppoe_server_not_valid;
  
  public static final int edit_error_primary_dns_error;
  
  /**
   * The edit_error_wan_static_dns_ fields run 127, 224, 240, zero, at 2131756977 to 2131756980.
   * The _gateway_ and _ip_ sets repeat that order at 2131756981 to 2131756984 and 2131756985 to
   * 2131756988. Digits sort before letters, which puts zero last in each set.
   */
  public static final int edit_error_wan_static_dns_127_begin = 2131756977;
  
  public static final int edit_error_wan_static_dns_224_begin = 2131756978;
  
  public static final int edit_error_wan_static_dns_240_begin = 2131756979;
  
  public static final int edit_error_wan_static_dns_zero_begin = 2131756980;
  
  public static final int edit_error_wan_static_gateway_127_begin = 2131756981;
  
  public static final int edit_error_wan_static_gateway_224_begin = 2131756982;
  
  public static final int edit_error_wan_static_gateway_240_begin = 2131756983;
  
  public static final int edit_error_wan_static_gateway_zero_begin = 2131756984;
  
  public static final int edit_error_wan_static_ip_127_begin = 2131756985;
  
  public static final int edit_error_wan_static_ip_224_begin = 2131756986;
  
  public static final int edit_error_wan_static_ip_240_begin = 2131756987;
  
  public static final int edit_error_wan_static_ip_zero_begin = 2131756988;
  
  public static final int edit_error_wifi_ssid_empty = 2131756989;
  
  public static final int edit_error_wifi_ssid_not_valid = 2131756990;
  
  /**
   * elink_setting_intro (2131756993) and elink_setting_tip (2131756994) are inline, and
   * elink_setting_title (2131756995) is set in the static block. email follows at 2131756996, then
   * error_1 at 2131756999.
   */
  public static final int elink_setting_intro = 2131756993;
  
  public static final int elink_setting_tip = 2131756994;
  
  public static final int elink_setting_title;
  
  public static final int email = 2131756996;
  
  /**
   * error_1 is 2131756999 and error_10 is 2131757000, so the numeric suffix cannot be recovered
   * from the ID. Names compare by character, so error_10000 (2131757001), error_10100 and
   * error_10101 all come before error_13 (2131757004), and error_20000 follows at 2131757005.
   */
  public static final int error_1 = 2131756999;
  
  public static final int error_10 = 2131757000;
  
  public static final int error_10000 = 2131757001;
  
  public static final int error_10100 = 2131757002;
  
  public static final int error_10101 = 2131757003;
  
  public static final int error_13 = 2131757004;
  
  public static final int error_20000 = 2131757005;
  
  public static final int error_20001 = 2131757006;
  
  public static final int error_20002 = 2131757007;
  
  /**
   * error_20002 (2131757007) is followed by error_20100 (2131757008): the suffixes jump by 98
   * while the IDs step by one. Going from a suffix number to its ID takes an explicit pairing for
   * each field, not arithmetic.
   */
  public static final int error_20100 = 2131757008;
  
  public static final int error_20103 = 2131757009;
  
  public static final int error_20104 = 2131757010;
  
  public static final int error_20105 = 2131757011;
  
  public static final int error_20106 = 2131757012;
  
  public static final int error_20107 = 2131757013;
  
  public static final int error_20200 = 2131757014;
  
  public static final int error_20201 = 2131757015;
  
  public static final int error_20500 = 2131757016;
  
  public static final int error_20501 = 2131757017;
  
  public static final int error_20502 = 2131757018;
  
  public static final int error_20503 = 2131757019;
  
  public static final int error_20504 = 2131757020;
  
  public static final int error_20505 = 2131757021;
  
  public static final int error_20506 = 2131757022;
  
  public static final int error_20507 = 2131757023;
  
  public static final int error_20571 = 2131757024;
  
  public static final int error_20572 = 2131757025;
  
  public static final int error_20600 = 2131757026;
  
  public static final int error_20601 = 2131757027;
  
  public static final int error_20602 = 2131757028;
  
  public static final int error_20603 = 2131757029;
  
  public static final int error_20604 = 2131757030;
  
  /**
   * error_20604 (2131757030) and error_20606 (2131757031) are adjacent in value; no field for
   * 20605 is declared in this class.
   */
  public static final int error_20606 = 2131757031;
  
  public static final int error_20607 = 2131757032;
  
  public static final int error_20608 = 2131757033;
  
  public static final int error_20609 = 2131757034;
  
  public static final int error_20610 = 2131757035;
  
  public static final int error_20615 = 2131757036;
  
  public static final int error_20616 = 2131757037;
  
  public static final int error_20651 = 2131757038;
  
  public static final int error_20652 = 2131757039;
  
  public static final int error_20661 = 2131757040;
  
  public static final int error_20662 = 2131757041;
  
  public static final int error_20671 = 2131757042;
  
  public static final int error_20672 = 2131757043;
  
  public static final int error_20673 = 2131757044;
  
  public static final int error_20674 = 2131757045;
  
  public static final int error_20675 = 2131757046;
  
  public static final int error_20676 = 2131757047;
  
  public static final int error_20701 = 2131757048;
  
  public static final int error_20702 = 2131757049;
  
  public static final int error_20703 = 2131757050;
  
  public static final int error_20801 = 2131757051;
  
  public static final int error_20802 = 2131757052;
  
  public static final int error_20811 = 2131757053;
  
  public static final int error_20812 = 2131757054;
  
  public static final int error_20901 = 2131757055;
  
  public static final int error_20902 = 2131757056;
  
  public static final int error_20903 = 2131757057;
  
  public static final int error_20904 = 2131757058;
  
  public static final int error_20905 = 2131757059;
  
  public static final int error_20906 = 2131757060;
  
  public static final int error_20907 = 2131757061;
  
  public static final int error_21001 = 2131757062;
  
  public static final int error_23001 = 2131757063;
  
  public static final int error_24000 = 2131757064;
  
  public static final int error_24001 = 2131757065;
  
  public static final int error_24002 = 2131757066;
  
  public static final int error_40101 = 2131757067;
  
  public static final int error_40102 = 2131757068;
  
  public static final int error_40103 = 2131757069;
  
  public static final int error_40104 = 2131757070;
  
  public static final int error_40105 = 2131757071;
  
  public static final int error_40106 = 2131757072;
  
  public static final int error_40107 = 2131757073;
  
  public static final int error_40108 = 2131757074;
  
  public static final int error_40109 = 2131757075;
  
  public static final int error_40110 = 2131757076;
  
  public static final int error_40201 = 2131757077;
  
  public static final int error_40202 = 2131757078;
  
  public static final int error_40203 = 2131757079;
  
  public static final int error_40204 = 2131757080;
  
  public static final int error_40205 = 2131757081;
  
  public static final int error_40206 = 2131757082;
  
  public static final int error_40207 = 2131757083;
  
  public static final int error_40208 = 2131757084;
  
  public static final int error_40209 = 2131757085;
  
  public static final int error_40210 = 2131757086;
  
  public static final int error_40211 = 2131757087;
  
  public static final int error_40212 = 2131757088;
  
  public static final int error_40213 = 2131757089;
  
  public static final int error_40301 = 2131757090;
  
  public static final int error_40302 = 2131757091;
  
  public static final int error_40303 = 2131757092;
  
  public static final int error_40304 = 2131757093;
  
  public static final int error_40305 = 2131757094;
  
  public static final int error_40306 = 2131757095;
  
  public static final int error_40307 = 2131757096;
  
  public static final int error_40308 = 2131757097;
  
  public static final int error_40309 = 2131757098;
  
  public static final int error_40310 = 2131757099;
  
  public static final int error_40311 = 2131757100;
  
  public static final int error_40312 = 2131757101;
  
  public static final int error_40313 = 2131757102;
  
  public static final int error_40314 = 2131757103;
  
  public static final int error_40315 = 2131757104;
  
  public static final int error_40316 = 2131757105;
  
  public static final int error_40317 = 2131757106;
  
  public static final int error_40401 = 2131757107;
  
  public static final int error_40402 = 2131757108;
  
  public static final int error_40403 = 2131757109;
  
  /**
   * error_40404 (2131757110) and error_40406 (2131757112) are the only numbered error_ fields
   * assigned in the static block. Their neighbours error_40403, _40405 and _40407 hold 2131757109,
   * 2131757111 and 2131757113 inline. A switch over error IDs can use the other 325 numbered
   * constants as case labels, but not these two.
   */
  public static final int error_40404;
  
  public static final int error_40405 = 2131757111;
  
  public static final int error_40406;
  
  public static final int error_40407 = 2131757113;
  
  public static final int error_40408 = 2131757114;
  
  public static final int error_50101 = 2131757115;
  
  public static final int error_50102 = 2131757116;
  
  public static final int error_50103 = 2131757117;
  
  public static final int error_50104 = 2131757118;
  
  public static final int error_50105 = 2131757119;
  
  public static final int error_50106 = 2131757120;
  
  public static final int error_50107 = 2131757121;
  
  public static final int error_50108 = 2131757122;
  
  public static final int error_50109 = 2131757123;
  
  public static final int error_50110 = 2131757124;
  
  public static final int error_50111 = 2131757125;
  
  public static final int error_50112 = 2131757126;
  
  public static final int error_50113 = 2131757127;
  
  public static final int error_50114 = 2131757128;
  
  public static final int error_50115 = 2131757129;
  
  public static final int error_50116 = 2131757130;
  
  public static final int error_50117 = 2131757131;
  
  public static final int error_50118 = 2131757132;
  
  public static final int error_50119 = 2131757133;
  
  public static final int error_50120 = 2131757134;
  
  public static final int error_50121 = 2131757135;
  
  public static final int error_50122 = 2131757136;
  
  public static final int error_50201 = 2131757137;
  
  public static final int error_50202 = 2131757138;
  
  public static final int error_50203 = 2131757139;
  
  public static final int error_50204 = 2131757140;
  
  public static final int error_50205 = 2131757141;
  
  public static final int error_50206 = 2131757142;
  
  public static final int error_50207 = 2131757143;
  
  public static final int error_50208 = 2131757144;
  
  public static final int error_50209 = 2131757145;
  
  public static final int error_50210 = 2131757146;
  
  public static final int error_50211 = 2131757147;
  
  public static final int error_50212 = 2131757148;
  
  public static final int error_50213 = 2131757149;
  
  public static final int error_50214 = 2131757150;
  
  public static final int error_50215 = 2131757151;
  
  public static final int error_50216 = 2131757152;
  
  public static final int error_50217 = 2131757153;
  
  public static final int error_50218 = 2131757154;
  
  public static final int error_50219 = 2131757155;
  
  public static final int error_50220 = 2131757156;
  
  public static final int error_50221 = 2131757157;
  
  public static final int error_50222 = 2131757158;
  
  public static final int error_50223 = 2131757159;
  
  public static final int error_50224 = 2131757160;
  
  public static final int error_50225 = 2131757161;
  
  public static final int error_50226 = 2131757162;
  
  public static final int error_50227 = 2131757163;
  
  public static final int error_50228 = 2131757164;
  
  public static final int error_50229 = 2131757165;
  
  public static final int error_50230 = 2131757166;
  
  public static final int error_50231 = 2131757167;
  
  public static final int error_50232 = 2131757168;
  
  public static final int error_50233 = 2131757169;
  
  public static final int error_50234 = 2131757170;
  
  public static final int error_50235 = 2131757171;
  
  public static final int error_50236 = 2131757172;
  
  public static final int error_50237 = 2131757173;
  
  public static final int error_50238 = 2131757174;
  
  public static final int error_50239 = 2131757175;
  
  public static final int error_50301 = 2131757176;
  
  public static final int error_50302 = 2131757177;
  
  public static final int error_50303 = 2131757178;
  
  public static final int error_50304 = 2131757179;
  
  public static final int error_50305 = 2131757180;
  
  public static final int error_50306 = 2131757181;
  
  public static final int error_50307 = 2131757182;
  
  public static final int error_50308 = 2131757183;
  
  public static final int error_50401 = 2131757184;
  
  public static final int error_50402 = 2131757185;
  
  public static final int error_50403 = 2131757186;
  
  public static final int error_50404 = 2131757187;
  
  public static final int error_50405 = 2131757188;
  
  public static final int error_50406 = 2131757189;
  
  public static final int error_50407 = 2131757190;
  
  public static final int error_50408 = 2131757191;
  
  public static final int error_50409 = 2131757192;
  
  public static final int error_50410 = 2131757193;
  
  public static final int error_50411 = 2131757194;
  
  public static final int error_50412 = 2131757195;
  
  public static final int error_50413 = 2131757196;
  
  public static final int error_50414 = 2131757197;
  
  public static final int error_50415 = 2131757198;
  
  public static final int error_50416 = 2131757199;
  
  public static final int error_50417 = 2131757200;
  
  public static final int error_50501 = 2131757201;
  
  public static final int error_50502 = 2131757202;
  
  public static final int error_50503 = 2131757203;
  
  public static final int error_50504 = 2131757204;
  
  public static final int error_50505 = 2131757205;
  
  public static final int error_50506 = 2131757206;
  
  public static final int error_50507 = 2131757207;
  
  public static final int error_50508 = 2131757208;
  
  public static final int error_50509 = 2131757209;
  
  public static final int error_50510 = 2131757210;
  
  public static final int error_50701 = 2131757211;
  
  public static final int error_50702 = 2131757212;
  
  public static final int error_50703 = 2131757213;
  
  public static final int error_50704 = 2131757214;
  
  public static final int error_50705 = 2131757215;
  
  public static final int error_50801 = 2131757216;
  
  public static final int error_50802 = 2131757217;
  
  public static final int error_50803 = 2131757218;
  
  public static final int error_50804 = 2131757219;
  
  public static final int error_50805 = 2131757220;
  
  public static final int error_50806 = 2131757221;
  
  public static final int error_50901 = 2131757222;
  
  public static final int error_50902 = 2131757223;
  
  public static final int error_50903 = 2131757224;
  
  public static final int error_50904 = 2131757225;
  
  public static final int error_50905 = 2131757226;
  
  public static final int error_50906 = 2131757227;
  
  public static final int error_50907 = 2131757228;
  
  public static final int error_50908 = 2131757229;
  
  public static final int error_50909 = 2131757230;
  
  public static final int error_50910 = 2131757231;
  
  public static final int error_50911 = 2131757232;
  
  /**
   * error_50911 (2131757232) and error_50914 (2131757233) are adjacent in value; no fields exist
   * for 50912 or 50913.
   */
  public static final int error_50914 = 2131757233;
  
  public static final int error_50915 = 2131757234;
  
  public static final int error_50916 = 2131757235;
  
  public static final int error_50917 = 2131757236;
  
  public static final int error_50918 = 2131757237;
  
  public static final int error_50919 = 2131757238;
  
  public static final int error_50920 = 2131757239;
  
  public static final int error_50921 = 2131757240;
  
  public static final int error_50922 = 2131757241;
  
  public static final int error_50923 = 2131757242;
  
  public static final int error_50924 = 2131757243;
  
  public static final int error_50925 = 2131757244;
  
  public static final int error_50926 = 2131757245;
  
  public static final int error_50927 = 2131757246;
  
  public static final int error_50928 = 2131757247;
  
  public static final int error_50929 = 2131757248;
  
  public static final int error_50930 = 2131757249;
  
  public static final int error_50931 = 2131757250;
  
  public static final int error_50932 = 2131757251;
  
  public static final int error_50933 = 2131757252;
  
  public static final int error_51001 = 2131757253;
  
  public static final int error_51002 = 2131757254;
  
  public static final int error_51003 = 2131757255;
  
  public static final int error_51004 = 2131757256;
  
  public static final int error_51005 = 2131757257;
  
  public static final int error_51006 = 2131757258;
  
  public static final int error_51101 = 2131757259;
  
  public static final int error_51102 = 2131757260;
  
  public static final int error_51103 = 2131757261;
  
  public static final int error_51104 = 2131757262;
  
  public static final int error_51105 = 2131757263;
  
  public static final int error_51201 = 2131757264;
  
  public static final int error_51202 = 2131757265;
  
  public static final int error_51203 = 2131757266;
  
  public static final int error_51204 = 2131757267;
  
  public static final int error_51205 = 2131757268;
  
  public static final int error_51206 = 2131757269;
  
  public static final int error_51207 = 2131757270;
  
  public static final int error_51208 = 2131757271;
  
  public static final int error_51209 = 2131757272;
  
  public static final int error_51210 = 2131757273;
  
  public static final int error_51211 = 2131757274;
  
  public static final int error_51212 = 2131757275;
  
  public static final int error_51213 = 2131757276;
  
  public static final int error_51214 = 2131757277;
  
  public static final int error_51215 = 2131757278;
  
  public static final int error_51216 = 2131757279;
  
  public static final int error_51217 = 2131757280;
  
  public static final int error_51218 = 2131757281;
  
  public static final int error_51219 = 2131757282;
  
  public static final int error_51220 = 2131757283;
  
  public static final int error_51221 = 2131757284;
  
  public static final int error_51222 = 2131757285;
  
  public static final int error_51223 = 2131757286;
  
  public static final int error_51224 = 2131757287;
  
  public static final int error_51225 = 2131757288;
  
  public static final int error_51226 = 2131757289;
  
  public static final int error_51227 = 2131757290;
  
  public static final int error_51228 = 2131757291;
  
  public static final int error_51229 = 2131757292;
  
  public static final int error_51230 = 2131757293;
  
  public static final int error_51231 = 2131757294;
  
  public static final int error_51301 = 2131757295;
  
  public static final int error_51302 = 2131757296;
  
  public static final int error_51303 = 2131757297;
  
  public static final int error_51304 = 2131757298;
  
  public static final int error_51305 = 2131757299;
  
  public static final int error_51306 = 2131757300;
  
  public static final int error_51307 = 2131757301;
  
  public static final int error_51308 = 2131757302;
  
  public static final int error_51309 = 2131757303;
  
  public static final int error_51310 = 2131757304;
  
  public static final int error_51311 = 2131757305;
  
  public static final int error_51312 = 2131757306;
  
  public static final int error_51313 = 2131757307;
  
  public static final int error_51314 = 2131757308;
  
  public static final int error_51315 = 2131757309;
  
  public static final int error_51316 = 2131757310;
  
  public static final int error_51317 = 2131757311;
  
  public static final int error_51401 = 2131757312;
  
  public static final int error_51402 = 2131757313;
  
  public static final int error_51501 = 2131757314;
  
  public static final int error_51502 = 2131757315;
  
  public static final int error_51503 = 2131757316;
  
  public static final int error_51504 = 2131757317;
  
  public static final int error_51505 = 2131757318;
  
  public static final int error_51506 = 2131757319;
  
  public static final int error_51507 = 2131757320;
  
  public static final int error_51601 = 2131757321;
  
  public static final int error_51602 = 2131757322;
  
  public static final int error_51603 = 2131757323;
  
  public static final int error_90100 = 2131757324;
  
  public static final int error_90101 = 2131757325;
  
  /**
   * error_icon_content_description (2131757326) and error_unknown (2131757327, static block) come
   * after the last numbered code, error_90101 at 2131757325, because digits sort before lowercase
   * letters.
   */
  public static final int error_icon_content_description = 2131757326;
  
  public static final int error_unknown;
  
  public static final int exposed_dropdown_menu_content_description = 2131757332;
  
  public static final int fab_transformation_scrim_behavior = 2131757333;
  
  public static final int fab_transformation_sheet_behavior = 2131757334;
  
  /**
   * feedback_fail (2131757427), feedback_fill_contact (2131757429), feedback_not_fill_contact
   * (2131757434) and feedback_succeed (2131757444) are blank finals with gaps of 2, 5 and 10
   * between them.
   */
  public static final int feedback_fail;
  
  public static final int feedback_fill_contact;
  
  public static final int feedback_not_fill_contact;
  
  public static final int feedback_succeed;
  
  /**
   * The 17 filess_ fields fill 2131757455 to 2131757471 without a break. filess_access_by_account,
   * its _tip and filess_no_storage_device (2131757456, 2131757457, 2131757463) are the inline
   * ones.
   */
  public static final int filess_access_account;
  
  public static final int filess_access_by_account = 2131757456;
  
  public static final int filess_access_by_account_tip = 2131757457;
  
  public static final int filess_access_password;
  
  public static final int filess_communicate_interrupt;
  
  public static final int filess_empty_account_password;
  
  public static final int filess_error_account_password;
  
  public static final int filess_input_length_tip;
  
  public static final int filess_no_storage_device = 2131757463;
  
  public static final int filess_setting_account;
  
  public static final int filess_setting_fail;
  
  public static final int filess_settings_not_change;
  
  public static final int filess_storage_device_info;
  
  public static final int filess_too_long_account_password;
  
  public static final int filess_unmount_fail;
  
  public static final int filess_unmount_success;
  
  public static final int filess_unmounting_device;
  
  public static final int gate_way_colon;
  
  public static final int get_firmware_error = 2131757541;
  
  public static final int header_description = 2131757549;
  
  public static final int hide_bottom_view_on_scroll_behavior = 2131757550;
  
  public static final int hide_wifi = 2131757551;
  
  public static final int hide_wifi_desc = 2131757552;
  
  /**
   * hnat_setting_bridge_forbid (2131757583) and hnat_setting_title (2131757585) come from the
   * static block and bracket the inline hnat_setting_intro at 2131757584.
   */
  public static final int hnat_setting_bridge_forbid;
  
  public static final int hnat_setting_intro = 2131757584;
  
  public static final int hnat_setting_title;
  
  /**
   * The 43 host_settings_ fields occupy 2131757586 to 2131757628 without a break. Twelve of them
   * are inline and scattered through the range.
   */
  public static final int host_settings_auth_auto;
  
  public static final int host_settings_auth_wpa2_psk;
  
  /**
   * host_settings_auth_wpa2_psk (2131757587), this field (2131757588) and
   * host_settings_auth_wpa_psk (2131757589) are ordered by the character after 'wpa'. '2' and '3'
   * (50, 51) sort below '_' (95), so the unnumbered form comes last.
   */
  public static final int host_settings_auth_wpa3_sae = 2131757588;
  
  public static final int host_settings_auth_wpa_psk;
  
  public static final int host_settings_cipher_aes = 2131757590;
  
  public static final int host_settings_cipher_tkip = 2131757591;
  
  public static final int host_settings_cipher_tkip_11n;
  
  public static final int host_settings_default_hostname = 2131757593;
  
  public static final int host_settings_internet_limit;
  
  public static final int host_settings_internet_limit_add_rule = 2131757595;
  
  public static final int host_settings_internet_limit_max;
  
  public static final int host_settings_internet_limit_none = 2131757597;
  
  public static final int host_settings_internet_limit_num_tips = 2131757598;
  
  public static final int host_settings_internet_limit_pick_time;
  
  public static final int host_settings_internet_limit_pick_time_add_rule;
  
  public static final int host_settings_internet_limit_pick_time_tips = 2131757601;
  
  public static final int host_settings_internet_limit_tips = 2131757602;
  
  public static final int host_settings_internet_pool_del_notice_not_use;
  
  public static final int host_settings_internet_time_limit_add_rule;
  
  public static final int host_settings_internet_time_limit_delete_rule = 2131757605;
  
  public static final int host_settings_internet_time_limit_edit_rule;
  
  public static final int host_settings_internet_time_limit_error_repeat;
  
  public static final int host_settings_internet_time_limit_error_time;
  
  public static final int host_settings_internet_time_limit_manage;
  
  public static final int host_settings_internet_time_limit_no_changed;
  
  public static final int host_settings_internet_time_pool_del_notice;
  
  public static final int host_settings_internet_time_pool_del_notice_all;
  
  public static final int host_settings_internet_time_same_error;
  
  public static final int host_settings_ruler_allow_internet;
  
  public static final int host_settings_ruler_forbidden_internet;
  
  public static final int host_settings_ruler_name_full;
  
  public static final int host_settings_ruler_repeat_add_doing;
  
  public static final int host_settings_ruler_repeat_default_name;
  
  public static final int host_settings_ruler_repeat_everyweek = 2131757619;
  
  /**
   * The seven _simple fields are in letter order: fri 2131757620, mon 2131757621, sat 2131757622,
   * sun 2131757624, thu 2131757625, tue 2131757626, web 2131757627.
   * host_settings_ruler_repeat_set_doing (2131757623) sits between sat and sun, so code that needs
   * another order has to name each field.
   */
  public static final int host_settings_ruler_repeat_fri_simple;
  
  public static final int host_settings_ruler_repeat_mon_simple;
  
  public static final int host_settings_ruler_repeat_sat_simple;
  
  public static final int host_settings_ruler_repeat_set_doing;
  
  public static final int host_settings_ruler_repeat_sun_simple;
  
  public static final int host_settings_ruler_repeat_thu_simple;
  
  public static final int host_settings_ruler_repeat_tue_simple;
  
  public static final int host_settings_ruler_repeat_web_simple;
  
  public static final int host_settings_ruler_time_name = 2131757628;
  
  /**
   * The hyfi_ fields run from 2131757630 to 2131757638. hyfi_light_tip and hyfi_plc_settings_mac
   * are inline, and the other seven are blank finals.
   */
  public static final int hyfi_light_close;
  
  public static final int hyfi_light_closed;
  
  public static final int hyfi_light_open;
  
  public static final int hyfi_light_opened;
  
  public static final int hyfi_light_settings_name;
  
  public static final int hyfi_light_tip = 2131757635;
  
  public static final int hyfi_plc_settings_mac = 2131757636;
  
  public static final int hyfi_plc_settings_name;
  
  public static final int hyfi_plc_settings_network_name;
  
  public static final int icon_content_description = 2131757639;
  
  public static final int image_description = 2131757640;
  
  public static final int imagebutton_description = 2131757641;
  
  public static final int init_setting_elink_bridge_mode;
  
  public static final int init_setting_elink_bridge_mode_forbid_pppoe;
  
  public static final int init_setting_elink_dhcp_mode;
  
  public static final int input_old_admin_pwd = 2131757647;
  
  public static final int input_old_user_name_admin_pwd;
  
  public static final int install_failed;
  
  public static final int internet_time_limit_at_most;
  
  public static final int ip_with_address;
  
  /**
   * The lan_settings_ fields run from 2131757661 to 2131757672 without a gap. lan_settings_param,
   * at 2131757671, is the only inline one.
   */
  public static final int lan_settings_doing;
  
  public static final int lan_settings_doing_success;
  
  public static final int lan_settings_ip;
  
  public static final int lan_settings_mac;
  
  public static final int lan_settings_mode;
  
  public static final int lan_settings_mode_auto;
  
  public static final int lan_settings_mode_manual;
  
  public static final int lan_settings_name;
  
  public static final int lan_settings_netmask;
  
  public static final int lan_settings_not_change;
  
  public static final int lan_settings_param = 2131757671;
  
  public static final int lan_settings_wait_doing;
  
  public static final int link_description = 2131757677;
  
  /**
   * loading (2131757678) and login (2131757702) are blank finals 24 apart.
   * login_cloud_acount_by_admin and login_no_network_content continue inline at 2131757703 and
   * 2131757704.
   */
  public static final int loading;
  
  public static final int login;
  
  public static final int login_cloud_acount_by_admin = 2131757703;
  
  public static final int login_no_network_content = 2131757704;
  
  public static final int login_no_network_left_btn;
  
  public static final int login_no_network_right_btn;
  
  public static final int login_no_wifi_network_content;
  
  /**
   * logined (2131757708) comes after every login_ name because 'e' sorts above '_'.
   * mac_with_address follows at 2131757709.
   */
  public static final int logined;
  
  public static final int mac_with_address;
  
  public static final int menu_description = 2131757765;
  
  public static final int menubar_description = 2131757766;
  
  public static final int menuitem_description = 2131757767;
  
  /**
   * modify_password (2131758019) lies 252 above menuitem_description (2131757767). modify_success
   * is 2131758020, and the mtrl_ names start at 2131758022.
   */
  public static final int modify_password = 2131758019;
  
  public static final int modify_success = 2131758020;
  
  /**
   * The 34 mtrl_ fields run from 2131758022 to 2131758055 without a gap, all inline, and
   * mu_mimo_desc continues at 2131758056.
   */
  public static final int mtrl_badge_numberless_content_description = 2131758022;
  
  public static final int mtrl_chip_close_icon_content_description = 2131758023;
  
  public static final int mtrl_exceed_max_badge_number_suffix = 2131758024;
  
  public static final int mtrl_picker_a11y_next_month = 2131758025;
  
  public static final int mtrl_picker_a11y_prev_month = 2131758026;
  
  public static final int mtrl_picker_announce_current_selection = 2131758027;
  
  public static final int mtrl_picker_cancel = 2131758028;
  
  public static final int mtrl_picker_confirm = 2131758029;
  
  public static final int mtrl_picker_date_header_selected = 2131758030;
  
  public static final int mtrl_picker_date_header_title = 2131758031;
  
  public static final int mtrl_picker_date_header_unselected = 2131758032;
  
  public static final int mtrl_picker_day_of_week_column_header = 2131758033;
  
  public static final int mtrl_picker_invalid_format = 2131758034;
  
  public static final int mtrl_picker_invalid_format_example = 2131758035;
  
  public static final int mtrl_picker_invalid_format_use = 2131758036;
  
  public static final int mtrl_picker_invalid_range = 2131758037;
  
  public static final int mtrl_picker_navigate_to_year_description = 2131758038;
  
  public static final int mtrl_picker_out_of_range = 2131758039;
  
  public static final int mtrl_picker_range_header_only_end_selected = 2131758040;
  
  public static final int mtrl_picker_range_header_only_start_selected = 2131758041;
  
  public static final int mtrl_picker_range_header_selected = 2131758042;
  
  public static final int mtrl_picker_range_header_title = 2131758043;
  
  public static final int mtrl_picker_range_header_unselected = 2131758044;
  
  public static final int mtrl_picker_save = 2131758045;
  
  public static final int mtrl_picker_text_input_date_hint = 2131758046;
  
  public static final int mtrl_picker_text_input_date_range_end_hint = 2131758047;
  
  public static final int mtrl_picker_text_input_date_range_start_hint = 2131758048;
  
  public static final int mtrl_picker_text_input_day_abbr = 2131758049;
  
  public static final int mtrl_picker_text_input_month_abbr = 2131758050;
  
  public static final int mtrl_picker_text_input_year_abbr = 2131758051;
  
  public static final int mtrl_picker_toggle_to_calendar_input_mode = 2131758052;
  
  public static final int mtrl_picker_toggle_to_day_selection = 2131758053;
  
  public static final int mtrl_picker_toggle_to_text_input_mode = 2131758054;
  
  public static final int mtrl_picker_toggle_to_year_selection = 2131758055;
  
  public static final int mu_mimo_desc = 2131758056;
  
  /**
   * net_mask_colon (2131758084) precedes network_error_please_load_again (2131758085) because the
   * underscore after 'net' is below 'w'. The three network_setting_ fields after them are inline
   * at 2131758086 to 2131758088.
   */
  public static final int net_mask_colon;
  
  public static final int network_error_please_load_again;
  
  public static final int network_setting_blank_account_info = 2131758086;
  
  public static final int network_setting_choose_methods = 2131758087;
  
  public static final int network_setting_net_params = 2131758088;
  
  public static final int no_device_bind = 2131758089;
  
  public static final int normal_plugin;
  
  public static final int not_login;
  
  public static final int notification_notice;
  
  /**
   * opened (2131758366) lies 267 above notification_notice (2131758099), and password (2131758734)
   * lies 368 above opened.
   */
  public static final int opened;
  
  /**
   * The fields from password to password_weak take 2131758734 to 2131758758, 25 names with no gap,
   * and path_password_eye continues at 2131758759. Inline and static-block fields alternate
   * irregularly. For example, password_middle (2131758742, inline) follows
   * password_length_not_valid (2131758741, inline) and precedes password_modify_doing (2131758743,
   * static block).
   */
  public static final int password;
  
  public static final int password_character_not_valid = 2131758735;
  
  public static final int password_cloud_err_length;
  
  public static final int password_digit;
  
  public static final int password_err_not_match;
  
  public static final int password_forget_line = 2131758739;
  
  public static final int password_input_notice;
  
  public static final int password_length_not_valid = 2131758741;
  
  public static final int password_middle = 2131758742;
  
  public static final int password_modify_doing;
  
  public static final int password_modify_success;
  
  /**
   * password_new_again_name (2131758745) and password_new_again_not_empty (2131758746) sort before
   * password_new_name (2131758747) because 'a' precedes 'n' at the character after 'new_'.
   */
  public static final int password_new_again_name = 2131758745;
  
  public static final int password_new_again_not_empty;
  
  public static final int password_new_name = 2131758747;
  
  public static final int password_new_not_empty;
  
  public static final int password_not_empty;
  
  public static final int password_not_match;
  
  public static final int password_old_name = 2131758751;
  
  public static final int password_old_not_empty;
  
  public static final int password_old_not_meet_require;
  
  public static final int password_reset_success;
  
  public static final int password_strong = 2131758755;
  
  public static final int password_toggle_content_description = 2131758756;
  
  public static final int password_username_modify_doing;
  
  public static final int password_weak = 2131758758;
  
  public static final int path_password_eye = 2131758759;
  
  public static final int path_password_eye_mask_strike_through = 2131758760;
  
  public static final int path_password_eye_mask_visible = 2131758761;
  
  public static final int path_password_strike_through = 2131758762;
  
  /**
   * The nine permission_name_ fields are inline and consecutive, 2131758795 to 2131758803, ordered
   * calendar, camera, contacts, location, microphone, phone, sensors, sms, storage.
   */
  public static final int permission_name_calendar = 2131758795;
  
  public static final int permission_name_camera = 2131758796;
  
  public static final int permission_name_contacts = 2131758797;
  
  public static final int permission_name_location = 2131758798;
  
  public static final int permission_name_microphone = 2131758799;
  
  public static final int permission_name_phone = 2131758800;
  
  public static final int permission_name_sensors = 2131758801;
  
  public static final int permission_name_sms = 2131758802;
  
  public static final int permission_name_storage = 2131758803;
  
  public static final int phone_input_notice;
  
  /**
   * plc_setting_title (2131758857) sorts before the four plc_settings_ fields (2131758858 to
   * 2131758861) because 'setting_' and 'settings' part at '_' against 's'. please_reconnect_wifi
   * follows at 2131758862.
   */
  public static final int plc_setting_title = 2131758857;
  
  public static final int plc_settings_name_notice_1;
  
  public static final int plc_settings_name_notice_2;
  
  public static final int plc_settings_not_change;
  
  public static final int plc_settings_turn_off_notice_1;
  
  public static final int please_reconnect_wifi = 2131758862;
  
  public static final int plugin_id;
  
  public static final int plugin_not_install;
  
  /**
   * The ppoe_ fields (2131758867 to 2131758875) and pppoe_dhcp_to_bridge_alert (2131758876) are
   * separate names. 'ppoe' sorts first because 'o' (111) is one below 'p' (112), and each name
   * resolves only as spelled.
   */
  public static final int ppoe_1st_dns_colon;
  
  public static final int ppoe_2nd_dns_colon;
  
  public static final int ppoe_account;
  
  public static final int ppoe_account_colon;
  
  public static final int ppoe_ip_colon;
  
  public static final int ppoe_online_duration_colon;
  
  public static final int ppoe_password;
  
  public static final int ppoe_password_colon;
  
  public static final int ppoe_wan_setting = 2131758875;
  
  public static final int pppoe_dhcp_to_bridge_alert;
  
  public static final int progress_downloading;
  
  public static final int progressbar_description = 2131758978;
  
  public static final int pull_refresh;
  
  public static final int pwd_invalid_reinput;
  
  public static final int pwd_usr_invalid_reinput;
  
  public static final int radiogroup_description = 2131758986;
  
  public static final int reading_device_list = 2131758987;
  
  public static final int reboot_all;
  
  public static final int reconnect_exit = 2131759041;
  
  public static final int refresh_at;
  
  public static final int register_email_notice = 2131759072;
  
  public static final int reinput_new_pasword;
  
  public static final int reinput_new_usr_or_pwd;
  
  public static final int related = 2131759075;
  
  public static final int release_refresh;
  
  public static final int return_config_guide;
  
  public static final int rn_tab_description = 2131759079;
  
  /**
   * The router_ fields span 2131759080 to 2131759159, 74 names over 80 numbers. No field uses
   * 2131759088 or 2131759090 through 2131759094, so the sequence breaks after
   * router_admin_login_ueser_name_passwd_err (2131759087) and again after router_connect_error
   * (2131759089).
   */
  public static final int router_admin_login_forget_passwd = 2131759080;
  
  public static final int router_admin_login_forget_passwd_comment_1;
  
  public static final int router_admin_login_forget_passwd_comment_2;
  
  public static final int router_admin_login_forget_passwd_confirm;
  
  public static final int router_admin_login_forget_passwd_leftbtn = 2131759084;
  
  public static final int router_admin_login_forget_passwd_rightbtn = 2131759085;
  
  public static final int router_admin_login_passwd_err;
  
  public static final int router_admin_login_ueser_name_passwd_err;
  
  public static final int router_connect_error;
  
  public static final int router_getting_info;
  
  public static final int router_how_to_find_device = 2131759096;
  
  public static final int router_how_to_find_device_content = 2131759097;
  
  public static final int router_how_to_find_device_hint = 2131759098;
  
  public static final int router_how_to_find_device_step_1 = 2131759099;
  
  public static final int router_how_to_find_device_step_2 = 2131759100;
  
  public static final int router_how_to_find_device_step_3 = 2131759101;
  
  public static final int router_how_to_find_device_step_title = 2131759102;
  
  public static final int router_log_clear_dialog_confirm;
  
  public static final int router_log_clear_dialog_content;
  
  public static final int router_log_clear_dialog_title;
  
  public static final int router_log_download_success;
  
  public static final int router_log_network_exception = 2131759107;
  
  public static final int router_log_no_log = 2131759108;
  
  public static final int router_log_title;
  
  public static final int router_manage_dialog_title;
  
  public static final int router_manage_modify_alias;
  
  public static final int router_manage_modify_alias_edit_hint;
  
  public static final int router_manage_modify_alias_error;
  
  public static final int router_manage_modify_alias_hint;
  
  public static final int router_manage_modify_alias_illegal_error;
  
  public static final int router_manage_unbind;
  
  public static final int router_manage_unbind_content;
  
  public static final int router_manage_unbind_success;
  
  public static final int router_manage_unbind_title;
  
  public static final int router_manage_unbinding;
  
  public static final int router_not_bind_tplink_id_cannot_install_new_plugin;
  
  public static final int router_not_bind_tplink_id_cannot_update_new_plugin;
  
  public static final int router_reboot;
  
  public static final int router_reboot_all_warn;
  
  public static final int router_reboot_discover_right;
  
  public static final int router_reboot_doing;
  
  public static final int router_reboot_done_notice = 2131759127;
  
  public static final int router_reboot_done_return_btn = 2131759128;
  
  public static final int router_reboot_notice_1;
  
  public static final int router_reboot_notice_1_repeater;
  
  public static final int router_reboot_warn;
  
  public static final int router_reboot_wifi_back_action_error;
  
  public static final int router_reboot_wifi_device_check_online;
  
  public static final int router_reboot_wifi_device_offline;
  
  public static final int router_reboot_wifi_device_online;
  
  public static final int router_reboot_wifi_discover_no_router;
  
  public static final int router_reboot_wifi_discovering;
  
  public static final int router_rebooting;
  
  public static final int router_rebooting_progress;
  
  public static final int router_rebooting_progressing;
  
  public static final int router_reconnect_doing;
  
  public static final int router_reset;
  
  public static final int router_reset_dialog_notice = 2131759143;
  
  public static final int router_reset_dialog_notice_repeater;
  
  public static final int router_reset_doing;
  
  public static final int router_reset_done_success;
  
  public static final int router_resetting;
  
  public static final int router_resetting_progress;
  
  public static final int router_resetting_progressing;
  
  public static final int router_select_can_not_manage_router;
  
  /**
   * router_select_find_device (2131759151, inline) and router_select_find_unbind_device
   * (2131759152, static block) use the two styles side by side. The last seven router_select_
   * fields, 2131759153 to 2131759159, are all inline.
   */
  public static final int router_select_find_device = 2131759151;
  
  public static final int router_select_find_unbind_device;
  
  public static final int router_select_go_to_wifi = 2131759153;
  
  public static final int router_select_how_to_find_device = 2131759154;
  
  public static final int router_select_loading = 2131759155;
  
  public static final int router_select_no_wifi = 2131759156;
  
  public static final int router_select_not_find_router = 2131759157;
  
  public static final int router_select_not_find_router_check_help = 2131759158;
  
  public static final int router_select_not_find_router_refresh = 2131759159;
  
  public static final int scrollbar_description = 2131759176;
  
  public static final int search_description = 2131759212;
  
  public static final int search_menu_title = 2131759217;
  
  public static final int service_item_register_item;
  
  public static final int set_new_admin_pwd;
  
  public static final int set_new_user_name_admin_pwd;
  
  /**
   * setting_2_4g_title (2131759280), setting_5g1_title (2131759281), setting_5g2_title
   * (2131759282) and setting_5g_title (2131759283, static block) are in character order. '1' and
   * '2' (49, 50) sort below '_' (95), so the plain 5g name comes after both numbered ones.
   */
  public static final int setting_2_4g_title = 2131759280;
  
  public static final int setting_5g1_title = 2131759281;
  
  public static final int setting_5g2_title = 2131759282;
  
  public static final int setting_5g_title;
  
  public static final int setting_admin_elink_password_err_lenth;
  
  public static final int setting_admin_password_err_lenth;
  
  public static final int setting_admin_password_err_middle;
  
  public static final int setting_admin_password_err_strong;
  
  public static final int setting_admin_password_err_weak;
  
  public static final int setting_admin_password_has_been_set;
  
  public static final int setting_advanced;
  
  public static final int setting_bind_account_bind_affect = 2131759342;
  
  public static final int setting_bind_account_bind_affect_tips;
  
  public static final int setting_bind_account_bind_now = 2131759344;
  
  public static final int setting_bind_account_bind_tip = 2131759345;
  
  public static final int setting_bind_account_bind_tip_title = 2131759346;
  
  public static final int setting_bind_account_bind_title;
  
  public static final int setting_bind_account_no_relative = 2131759348;
  
  public static final int setting_bind_account_unbind = 2131759349;
  
  public static final int setting_bind_warn_dialog_content;
  
  public static final int setting_bind_warn_dialog_title;
  
  public static final int setting_bind_warn_dialog_unbind;
  
  public static final int setting_bridge_changed = 2131759363;
  
  public static final int setting_bridge_close_changed = 2131759364;
  
  public static final int setting_bridge_tip = 2131759365;
  
  public static final int setting_bridge_tip_content = 2131759366;
  
  public static final int setting_bs_hint_title;
  
  public static final int setting_bs_hint_title_cancel;
  
  public static final int setting_bs_title = 2131759378;
  
  public static final int setting_connect_fail;
  
  public static final int setting_connect_success;
  
  public static final int setting_file_share_pop = 2131759554;
  
  public static final int setting_file_share_pop_tip;
  
  public static final int setting_file_share_storage;
  
  public static final int setting_hnat_subtitle = 2131759657;
  
  public static final int setting_password_err_empty;
  
  public static final int setting_reboot_dialog_tip_title;
  
  public static final int setting_reboot_dialog_tip_title_repeater;
  
  /**
   * The eight setting_reconnect_*_prefix fields for 2_4G, 5G1, 5G2 and 5G hold 2131759899 to
   * 2131759906 in that order, with passwd before ssid in each pair.
   * setting_reconnect_passwd_prefix and _ssid_prefix follow at 2131759911 and 2131759912.
   */
  public static final int setting_reconnect_2_4G_passwd_prefix;
  
  public static final int setting_reconnect_2_4G_ssid_prefix;
  
  public static final int setting_reconnect_5G1_passwd_prefix;
  
  public static final int setting_reconnect_5G1_ssid_prefix;
  
  public static final int setting_reconnect_5G2_passwd_prefix;
  
  public static final int setting_reconnect_5G2_ssid_prefix;
  
  public static final int setting_reconnect_5G_passwd_prefix;
  
  public static final int setting_reconnect_5G_ssid_prefix;
  
  public static final int setting_reconnect_failed;
  
  public static final int setting_reconnect_go_to_connect;
  
  public static final int setting_reconnect_ok;
  
  public static final int setting_reconnect_passwd_not_set;
  
  public static final int setting_reconnect_passwd_prefix;
  
  public static final int setting_reconnect_ssid_prefix;
  
  public static final int setting_reconnect_success;
  
  public static final int setting_reconnect_title;
  
  public static final int setting_reconnect_wifi_reboot_finish;
  
  public static final int setting_reconnect_wifi_reset_finish;
  
  public static final int setting_router;
  
  public static final int setting_success_hint = 2131759991;
  
  public static final int setting_success_tittle;
  
  public static final int setting_update_dialog_btn_continue;
  
  public static final int setting_update_dialog_tip_content;
  
  public static final int setting_update_dialog_tip_title;
  
  /**
   * The 34 setting_wan_ fields fill 2131760087 to 2131760120 without a gap.
   * setting_wan_port_select_item (2131760096) and setting_wan_select_item (2131760106) are the
   * only inline ones.
   */
  public static final int setting_wan_get_wan_mode;
  
  public static final int setting_wan_mode_dynamic;
  
  public static final int setting_wan_mode_none;
  
  public static final int setting_wan_mode_pppoe;
  
  public static final int setting_wan_mode_static;
  
  public static final int setting_wan_no_connect_content;
  
  public static final int setting_wan_no_connect_content_for_wan;
  
  public static final int setting_wan_port_detect_auto;
  
  public static final int setting_wan_port_detect_fixed;
  
  public static final int setting_wan_port_select_item = 2131760096;
  
  public static final int setting_wan_pppoe_account;
  
  public static final int setting_wan_pppoe_account_hint;
  
  public static final int setting_wan_pppoe_password;
  
  public static final int setting_wan_pppoe_password_hint;
  
  public static final int setting_wan_pppoe_warning;
  
  public static final int setting_wan_pppoe_warning_bridge;
  
  public static final int setting_wan_pppoe_warning_leftbtn;
  
  public static final int setting_wan_recheck;
  
  public static final int setting_wan_save;
  
  public static final int setting_wan_select_item = 2131760106;
  
  public static final int setting_wan_skip_check;
  
  public static final int setting_wan_skip_setting_config;
  
  public static final int setting_wan_skip_setting_confirm;
  
  public static final int setting_wan_static_addr;
  
  public static final int setting_wan_static_addr_hint;
  
  public static final int setting_wan_static_dns_first;
  
  public static final int setting_wan_static_dns_first_hint;
  
  public static final int setting_wan_static_dns_second;
  
  public static final int setting_wan_static_dns_second_hint;
  
  public static final int setting_wan_static_gate;
  
  public static final int setting_wan_static_gate_hint;
  
  public static final int setting_wan_static_mask;
  
  public static final int setting_wan_static_mask_hint;
  
  public static final int setting_wan_title;
  
  public static final int setting_wifi_save;
  
  /**
   * The setting_wireless_ fields take 2131760152 to 2131760182 with no gap.
   * setting_wireless_password_err_lenth_exceed (2131760174) and setting_wireless_tittle
   * (2131760181) are inline, and the other 29 come from the static block.
   */
  public static final int setting_wireless_dfs_dialog_title;
  
  public static final int setting_wireless_extend_network;
  
  public static final int setting_wireless_mode_cipher_conflict;
  
  public static final int setting_wireless_name_blank_hint;
  
  public static final int setting_wireless_name_empty_hint;
  
  public static final int setting_wireless_name_hint;
  
  public static final int setting_wireless_name_title;
  
  public static final int setting_wireless_passwd_no_crypt;
  
  public static final int setting_wireless_passwd_no_crypt_negative;
  
  public static final int setting_wireless_passwd_no_crypt_positive;
  
  /**
   * The bare setting_wireless_passwd_no_crypt_warning takes 2131760162, and ten suffixed forms
   * follow up to _BS at 2131760172. The 2G4 combinations come first, then 5G, 5G1, 5G1_5G2 and
   * 5G2; _BS comes last because digits sort below uppercase letters.
   */
  public static final int setting_wireless_passwd_no_crypt_warning;
  
  public static final int setting_wireless_passwd_no_crypt_warning_2G4;
  
  public static final int setting_wireless_passwd_no_crypt_warning_2G4_5G;
  
  public static final int setting_wireless_passwd_no_crypt_warning_2G4_5G1;
  
  public static final int setting_wireless_passwd_no_crypt_warning_2G4_5G1_5G2;
  
  public static final int setting_wireless_passwd_no_crypt_warning_2G4_5G2;
  
  public static final int setting_wireless_passwd_no_crypt_warning_5G;
  
  public static final int setting_wireless_passwd_no_crypt_warning_5G1;
  
  public static final int setting_wireless_passwd_no_crypt_warning_5G1_5G2;
  
  public static final int setting_wireless_passwd_no_crypt_warning_5G2;
  
  public static final int setting_wireless_passwd_no_crypt_warning_BS;
  
  public static final int setting_wireless_password_err_lenth;
  
  public static final int setting_wireless_password_err_lenth_exceed = 2131760174;
  
  public static final int setting_wireless_password_hint;
  
  public static final int setting_wireless_password_tittle;
  
  public static final int setting_wireless_ssid_all_blank_warning;
  
  public static final int setting_wireless_ssid_char_warning;
  
  public static final int setting_wireless_ssid_char_warning_cancel;
  
  public static final int setting_wireless_ssid_char_warning_continue;
  
  public static final int setting_wireless_tittle = 2131760181;
  
  public static final int setting_wireless_wifi_switch_warning;
  
  public static final int setting_work_mode;
  
  public static final int setting_work_mode_reboot;
  
  public static final int settings_check_update;
  
  public static final int settings_checking_update;
  
  public static final int settings_update_now;
  
  public static final int settings_update_start_download;
  
  public static final int settings_update_version = 2131760190;
  
  public static final int skip_config_guide;
  
  public static final int spinbutton_description = 2131760408;
  
  /**
   * The six state_*_description fields are inline at 2131760411 to 2131760416.
   * status_bar_notification_info_overflow continues directly at 2131760417, so seven values run
   * unbroken before status_wan_exception (2131760418) in the static block.
   */
  public static final int state_busy_description = 2131760411;
  
  public static final int state_collapsed_description = 2131760412;
  
  public static final int state_expanded_description = 2131760413;
  
  public static final int state_mixed_description = 2131760414;
  
  public static final int state_off_description = 2131760415;
  
  public static final int state_on_description = 2131760416;
  
  public static final int status_bar_notification_info_overflow = 2131760417;
  
  public static final int status_wan_exception;
  
  public static final int summary_description = 2131760420;
  
  public static final int sync_failed;
  
  public static final int sync_with_dut_please_try_later;
  
  public static final int tabhost_applications_tag = 2131760424;
  
  public static final int tabhost_settings_tag = 2131760425;
  
  public static final int tabhost_topo_tag = 2131760426;
  
  public static final int tablist_description = 2131760427;
  
  /**
   * time_format_day, _hour, _min and _sec hold 2131760488 to 2131760491 from the static block. As
   * blank finals, none of the four can be a case label in a switch.
   */
  public static final int time_format_day;
  
  public static final int time_format_hour;
  
  public static final int time_format_min;
  
  public static final int time_format_sec;
  
  /**
   * The six inline time_picker_ button fields take 2131760499 to 2131760504, with the decrement
   * ones before the increment ones. time_picker_separator follows at 2131760505 but is set in the
   * static block.
   */
  public static final int time_picker_decrement_hour_button = 2131760499;
  
  public static final int time_picker_decrement_minute_button = 2131760500;
  
  public static final int time_picker_decrement_set_am_button = 2131760501;
  
  public static final int time_picker_increment_hour_button = 2131760502;
  
  public static final int time_picker_increment_minute_button = 2131760503;
  
  public static final int time_picker_increment_set_pm_button = 2131760504;
  
  public static final int time_picker_separator;
  
  public static final int timer_description = 2131760506;
  
  public static final int tip_modify_new_pwd = 2131760507;
  
  /**
   * title_bar_confirm (2131760510) is the only inline field among the five title_bar_ names, which
   * run from 2131760509 to 2131760513.
   */
  public static final int title_bar_complete;
  
  public static final int title_bar_confirm = 2131760510;
  
  public static final int title_bar_modify_router_password;
  
  public static final int title_bar_next_step;
  
  public static final int title_bar_save;
  
  public static final int token_not_match_notice;
  
  public static final int token_time_out_notice;
  
  public static final int toolbar_description = 2131760516;
  
  public static final int twice_email_repeat = 2131760518;
  
  public static final int unbind_device_fail;
  
  public static final int unbind_device_success;
  
  public static final int uninstall_failed;
  
  public static final int universal_error_dialog_middle_btton = 2131760522;
  
  /**
   * update_detail_content (2131760526) and update_notice (2131760528) are inline. update_all,
   * update_already_latest, update_failed and update_updating take 2131760524, 2131760525,
   * 2131760527 and 2131760529 in the static block.
   */
  public static final int update_all;
  
  public static final int update_already_latest;
  
  public static final int update_detail_content = 2131760526;
  
  public static final int update_failed;
  
  public static final int update_notice = 2131760528;
  
  public static final int update_updating;
  
  /**
   * user_input_notice (2131760554) and user_not_empty (2131760557) are inline. user_login_fail and
   * user_login_success between them (2131760555, 2131760556) and the six user_protocol_ fields
   * (2131760558 to 2131760563) come from the static block.
   */
  public static final int user_input_notice = 2131760554;
  
  public static final int user_login_fail;
  
  public static final int user_login_success;
  
  public static final int user_not_empty = 2131760557;
  
  public static final int user_protocol_agree_continue;
  
  public static final int user_protocol_content;
  
  public static final int user_protocol_disagree;
  
  public static final int user_protocol_privacy_policy;
  
  public static final int user_protocol_title;
  
  public static final int user_protocol_user_protocol;
  
  public static final int username_new_user = 2131760564;
  
  public static final int username_new_user_tip;
  
  public static final int username_old_user = 2131760566;
  
  public static final int username_old_user_tip = 2131760567;
  
  public static final int vericode_not_empty = 2131760568;
  
  public static final int view_holder;
  
  public static final int wan_link_code_auth_err;
  
  public static final int wan_link_code_auth_unsupport;
  
  public static final int wan_link_code_deny;
  
  public static final int wan_link_code_inet_err;
  
  public static final int wan_link_code_ip_conflict;
  
  public static final int wan_link_code_ip_conflict_tips;
  
  public static final int wan_link_code_manual;
  
  public static final int wan_link_code_noecho;
  
  public static final int wan_link_code_normal;
  
  public static final int wan_link_code_opt_unsupport;
  
  public static final int wan_link_code_phydown;
  
  public static final int wan_link_code_srvdown;
  
  public static final int wan_link_code_unknown;
  
  /**
   * The wan_link_status_ fields run down (2131760627), linking_down, linking_up, up (2131760630):
   * the bare down sorts before every linking_ name, and up sorts after them. wan_phy_status_down
   * and _up continue at 2131760631 and 2131760632.
   */
  public static final int wan_link_status_down;
  
  public static final int wan_link_status_linking_down;
  
  public static final int wan_link_status_linking_up;
  
  public static final int wan_link_status_up;
  
  public static final int wan_phy_status_down;
  
  public static final int wan_phy_status_up;
  
  /**
   * wan_settings_ fills 2131760633 to 2131760673, 41 names. Only wan_settings_auto_detect
   * (2131760633), _link_status (2131760649), _pppoe_dial_mode (2131760655) and _refrsh_ip
   * (2131760662) are inline.
   */
  public static final int wan_settings_auto_detect = 2131760633;
  
  public static final int wan_settings_auto_detecting;
  
  public static final int wan_settings_auto_error;
  
  public static final int wan_settings_auto_result;
  
  public static final int wan_settings_conn;
  
  public static final int wan_settings_conn_dis;
  
  public static final int wan_settings_dhcp;
  
  public static final int wan_settings_dhcp_doing;
  
  public static final int wan_settings_dhcp_hint;
  
  public static final int wan_settings_dhcp_renew_fail;
  
  public static final int wan_settings_disconnect;
  
  public static final int wan_settings_give_up_ip_doing;
  
  public static final int wan_settings_host;
  
  public static final int wan_settings_input_para_error;
  
  public static final int wan_settings_internel_error;
  
  public static final int wan_settings_just_show;
  
  public static final int wan_settings_link_status = 2131760649;
  
  public static final int wan_settings_mtu_pppoe;
  
  public static final int wan_settings_mtu_static;
  
  public static final int wan_settings_options;
  
  public static final int wan_settings_pppoe;
  
  public static final int wan_settings_pppoe_conn_mode;
  
  public static final int wan_settings_pppoe_dial_mode = 2131760655;
  
  public static final int wan_settings_pppoe_dial_special;
  
  public static final int wan_settings_pppoe_did_fail;
  
  public static final int wan_settings_pppoe_doing;
  
  public static final int wan_settings_pppoe_hint;
  
  public static final int wan_settings_pppoe_server;
  
  public static final int wan_settings_pppoe_server_name;
  
  public static final int wan_settings_refrsh_ip = 2131760662;
  
  public static final int wan_settings_refrsh_ip_doing;
  
  public static final int wan_settings_static;
  
  public static final int wan_settings_static_doing;
  
  public static final int wan_settings_static_hint;
  
  public static final int wan_settings_type;
  
  public static final int wan_settings_wan_iface_not_link;
  
  public static final int wan_settings_wan_rate;
  
  public static final int wan_settings_wan_rate_eth_bandwidth_100;
  
  public static final int wan_settings_wan_rate_eth_bandwidth_1000;
  
  public static final int wan_settings_wan_type_detecting;
  
  public static final int wan_settings_wds_open;
  
  /**
   * All eight welcome_ fields are inline, 2131760679 to 2131760686. welcome_string (2131760683)
   * falls between the plugin dialog pair and the update dialog trio because 's' lies between 'p'
   * and 'u'.
   */
  public static final int welcome_firmware_dialog_ignore = 2131760679;
  
  public static final int welcome_firmware_dialog_update = 2131760680;
  
  public static final int welcome_plugin_dialog_ignore = 2131760681;
  
  public static final int welcome_plugin_dialog_update = 2131760682;
  
  public static final int welcome_string = 2131760683;
  
  public static final int welcome_update_dialog_confirm = 2131760684;
  
  public static final int welcome_update_dialog_ignore = 2131760685;
  
  public static final int welcome_update_dialog_update = 2131760686;
  
  /**
   * wifi_name, wifi_pwd, wifi_son_reboot_lable and wifi_son_reset_lable take 2131760689 to
   * 2131760692 from the static block. wireless_password_digit comes next at 2131760729.
   */
  public static final int wifi_name;
  
  public static final int wifi_pwd;
  
  public static final int wifi_son_reboot_lable;
  
  public static final int wifi_son_reset_lable;
  
  public static final int wireless_password_digit;
  
  public static final int wlan_host_ofdma_desc = 2131760730;
  
  public static final int wlan_host_twt_desc = 2131760731;
  
  /**
   * The 47 wlan_settings_ names run from 2131760732 to 2131760778 with no gap. The last value is
   * 5742 above abc_action_bar_home_description's 2131755036 at the top.
   */
  public static final int wlan_settings_2g;
  
  public static final int wlan_settings_2g_band = 2131760733;
  
  public static final int wlan_settings_5g;
  
  /**
   * wlan_settings_5g (2131760734), _5g_1 (2131760735), _5g_1_band (2131760736), _5g_4
   * (2131760737), _5g_4_band (2131760738) and _5g_band (2131760739) show both ordering rules at
   * once: a name precedes its longer forms, and a digit after '_' precedes a letter.
   */
  public static final int wlan_settings_5g_1;
  
  public static final int wlan_settings_5g_1_band = 2131760736;
  
  public static final int wlan_settings_5g_4;
  
  public static final int wlan_settings_5g_4_band = 2131760738;
  
  public static final int wlan_settings_5g_band = 2131760739;
  
  public static final int wlan_settings_advance;
  
  public static final int wlan_settings_auth;
  
  public static final int wlan_settings_auto;
  
  public static final int wlan_settings_cipher;
  
  public static final int wlan_settings_doing;
  
  public static final int wlan_settings_doing_success;
  
  public static final int wlan_settings_get_info_error;
  
  public static final int wlan_settings_get_spec_error;
  
  public static final int wlan_settings_name;
  
  public static final int wlan_settings_not_change;
  
  public static final int wlan_settings_not_turn_off;
  
  public static final int wlan_settings_open_wifi_switch;
  
  public static final int wlan_settings_open_wifi_switch_notice;
  
  public static final int wlan_settings_options = 2131760753;
  
  public static final int wlan_settings_options_auth_tips;
  
  public static final int wlan_settings_options_bandwidth;
  
  public static final int wlan_settings_options_bandwidth_20M;
  
  public static final int wlan_settings_options_bandwidth_40M;
  
  public static final int wlan_settings_options_bandwidth_80M;
  
  public static final int wlan_settings_options_bandwidth_auto;
  
  /**
   * Among wlan_settings_options_bandwidth_ names, 20M, 40M and 80M (2131760756 to 2131760758) come
   * before _auto (2131760759). Of the auto forms, 160MHz (2131760760) precedes 40MHz (2131760761)
   * and 80MHz (2131760762), because comparison runs character by character and '1' is below '4'.
   */
  public static final int wlan_settings_options_bandwidth_auto_160MHz;
  
  public static final int wlan_settings_options_bandwidth_auto_40MHz;
  
  public static final int wlan_settings_options_bandwidth_auto_80MHz;
  
  public static final int wlan_settings_options_channel;
  
  public static final int wlan_settings_options_mode;
  
  public static final int wlan_settings_options_mode_tips = 2131760765;
  
  public static final int wlan_settings_options_mumimo = 2131760766;
  
  public static final int wlan_settings_options_ofdma = 2131760767;
  
  public static final int wlan_settings_options_twt = 2131760768;
  
  public static final int wlan_settings_repeater_wifi = 2131760769;
  
  public static final int wlan_settings_save_success;
  
  public static final int wlan_settings_ssid_bs = 2131760771;
  
  public static final int wlan_settings_ssidbrd_turn_off_notice_1;
  
  public static final int wlan_settings_status = 2131760773;
  
  public static final int wlan_settings_switch;
  
  public static final int wlan_settings_turn_off_notice_1;
  
  public static final int wlan_settings_turn_off_notice_2;
  
  public static final int wlan_settings_wifi_opened;
  
  /**
   * This last declaration holds the largest value, 2131760778, which is 15722869 below
   * Integer.MAX_VALUE (2147483647). An int literal above that limit does not compile.
   */
  public static final int wlan_settings_wifi_switch_turn_off = 2131760778;
  
  static {
    // The block runs once, at class initialization, and gives each blank final declared above its
    // only value. Every right-hand side is a literal and none reads another field, so the order of
    // these lines changes no value. While the block runs, the JVM makes other threads that touch
    // the class wait, so none of them reads a field before its assignment here.
    account_admin_password_hint = 2131755092;
    account_admin_router_model = 2131755093;
    account_admin_set_pwd_hint = 2131755095;
    account_admin_user_hint = 2131755096;
    account_admin_username_hint = 2131755097;
    account_bind_id_hint = 2131755105;
    account_case_sensitive = 2131755112;
    account_email_has_register = 2131755113;
    account_email_register = 2131755114;
    account_email_register_edittext_hint = 2131755115;
    account_email_register_error_toast = 2131755116;
    account_email_register_id = 2131755117;
    // account_finish receives 2131755119, next to the inline
    // account_email_veri_code_failed_receive_hint (2131755118). The following value, 2131755120,
    // is not held by any field, and account_i_agree takes 2131755121.
    account_finish = 2131755119;
    account_input_old_pwd = 2131755122;
    account_loading_data = 2131755124;
    account_login = 2131755125;
    account_login_network_error = 2131755127;
    account_login_pwd_error = 2131755129;
    account_manage_has_logout = 2131755134;
    account_manage_title = 2131755136;
    account_mobile_register = 2131755149;
    account_mobile_register_id = 2131755150;
    account_modify_password_error = 2131755152;
    account_modify_password_fail = 2131755153;
    account_modify_password_format_error_hint = 2131755154;
    account_modify_password_success = 2131755155;
    account_modify_password_too_short_hint = 2131755156;
    account_not_exist = 2131755158;
    account_password_hint = 2131755160;
    account_phone_has_register = 2131755164;
    account_phone_register_edittext_hint = 2131755165;
    account_phone_register_error_toast = 2131755166;
    account_please_input_new_pwd = 2131755167;
    account_please_input_old_pwd = 2131755168;
    account_please_input_your_id = 2131755172;
    account_register_success = 2131755192;
    account_send_again = 2131755194;
    account_send_again_countdown = 2131755195;
    account_send_vericode_tips_head = 2131755200;
    account_send_vericode_tips_tail = 2131755201;
    account_set_enter_pwd = 2131755202;
    account_set_new_pwd = 2131755203;
    account_set_pwd_hint = 2131755205;
    account_set_pwd_tip = 2131755206;
    account_tp_id_hint = 2131755210;
    action_result_bind_right = 2131755221;
    action_result_right = 2131755222;
    admin_username_not_empty = 2131755242;
    advanced_settings_app_setting = 2131755243;
    advanced_settings_dhcp_setting = 2131755246;
    advanced_settings_file_share_setting = 2131755248;
    advanced_settings_get_bind_account_doing = 2131755249;
    advanced_settings_get_bind_account_error = 2131755250;
    advanced_settings_ipv6_no_allow = 2131755252;
    advanced_settings_lan_setting = 2131755254;
    advanced_settings_mode_change_not_allow = 2131755258;
    advanced_settings_reboot_repeater = 2131755261;
    advanced_settings_reboot_router = 2131755262;
    advanced_settings_reset_router = 2131755263;
    advanced_settings_reset_router_no_allow = 2131755264;
    advanced_settings_reset_router_no_allow_title = 2131755265;
    advanced_settings_unbind_account = 2131755268;
    advanced_settings_update_firmware = 2131755269;
    alias_set_success = 2131755307;
    app_name = 2131755322;
    app_not_support_dialog_content = 2131755323;
    app_settings_download_error = 2131755328;
    app_settings_download_manager_error = 2131755329;
    app_settings_download_success = 2131755330;
    app_settings_feedback = 2131755331;
    app_settings_feedback_contact_title = 2131755336;
    app_settings_feedback_msg_tip = 2131755338;
    app_settings_get_error = 2131755340;
    app_settings_install_fault_apk = 2131755341;
    app_settings_install_path_error = 2131755342;
    app_settings_last_version = 2131755343;
    app_settings_update_not_wifi = 2131755344;
    app_settings_update_status_paused = 2131755345;
    app_settings_update_status_pending = 2131755346;
    app_settings_update_status_running = 2131755347;
    app_settings_update_wifi_son_ext_check_begin_download = 2131755348;
    app_settings_update_wifi_son_ext_check_idle = 2131755349;
    app_settings_update_wifi_son_ext_check_ready_to_download = 2131755350;
    app_settings_update_wifi_son_ext_check_ready_to_update = 2131755351;
    app_settings_update_wifi_son_ext_check_tip = 2131755352;
    app_settings_update_wifi_son_ext_check_updated = 2131755353;
    app_settings_update_wifi_son_ext_check_updating = 2131755354;
    app_should_update_can_use_plugin = 2131755356;
    appinfo_deleting = 2131755358;
    appinfo_enter = 2131755359;
    appinfo_install = 2131755360;
    appinfo_installing = 2131755361;
    appinfo_plugin_size = 2131755363;
    appinfo_update = 2131755364;
    appinfo_update_size = 2131755365;
    appinfo_updating = 2131755366;
    appinfo_wrong_state = 2131755367;
    auto_reconnecting = 2131755386;
    auto_reconnecting_progress = 2131755387;
    bind_cloud_account_check_bind_status_timeout = 2131755392;
    bind_cloud_device_offline_hint_content = 2131755393;
    bind_cloud_device_offline_hint_title = 2131755394;
    bind_cloud_refreshing = 2131755395;
    bind_device_fail = 2131755396;
    bind_device_success = 2131755399;
    bridge_setting_title = 2131755404;
    btn_acion_back = 2131755405;
    btn_acion_next_step = 2131755407;
    button_element = 2131755441;
    cannot_find_devices = 2131755504;
    close = 2131755598;
    closed = 2131755599;
    cloud_account_manage_modify_router_password = 2131755602;
    cloud_account_manage_modify_router_username_password = 2131755603;
    cloud_relogin_router = 2131755665;
    common_add_success = 2131755839;
    common_cancel = 2131755842;
    common_choose = 2131755843;
    common_choose_all = 2131755844;
    common_choose_none = 2131755845;
    common_confirm = 2131755851;
    common_delete = 2131755858;
    common_exit = 2131755873;
    common_length_tip = 2131755881;
    common_mail = 2131755884;
    common_manager = 2131755885;
    common_modify_success = 2131755888;
    common_ok = 2131755903;
    common_plan_one = 2131755905;
    common_save = 2131755923;
    common_short_letter = 2131755930;
    common_try_again = 2131755943;
    common_unused = 2131755946;
    common_using = 2131755949;
    device_binding = 2131756654;
    device_not_select = 2131756672;
    device_update_firmware_current_version_id = 2131756715;
    device_update_firmware_doing = 2131756716;
    device_update_firmware_download_fail = 2131756717;
    device_update_firmware_download_success = 2131756718;
    device_update_firmware_fail = 2131756719;
    device_update_firmware_illegal = 2131756721;
    device_update_firmware_new_version_id = 2131756722;
    device_update_firmware_newest_append = 2131756723;
    device_update_firmware_newest_fw = 2131756724;
    device_update_firmware_online = 2131756726;
    device_update_firmware_prepareing = 2131756727;
    device_update_firmware_refresh_fw_doing = 2131756728;
    device_update_firmware_refresh_fw_failed = 2131756729;
    device_update_firmware_refresh_fw_timeout = 2131756730;
    device_update_firmware_success = 2131756731;
    device_update_firmware_timeout = 2131756732;
    device_update_firmware_updating = 2131756733;
    device_update_firmware_wait_doing = 2131756734;
    dhcp_dns_pri = 2131756826;
    dhcp_dns_snd = 2131756827;
    dhcp_gateway = 2131756828;
    dhcp_ip_pool_end = 2131756830;
    dhcp_ip_pool_start = 2131756831;
    dhcp_lease_time = 2131756832;
    dhcp_setting_bridge_forbid = 2131756834;
    dhcp_setting_close_forbid = 2131756835;
    dhcp_setting_close_forbid_for_wan = 2131756836;
    dhcp_setting_doing = 2131756837;
    dhcp_setting_mode = 2131756838;
    dhcp_setting_mode_auto = 2131756839;
    dhcp_setting_mode_auto_off = 2131756840;
    dhcp_setting_mode_auto_on = 2131756841;
    dhcp_setting_mode_off = 2131756842;
    dhcp_setting_mode_on = 2131756843;
    dhcp_setting_no_changed = 2131756844;
    dialog_activity_left_btn = 2131756845;
    dialog_activity_right_btn = 2131756846;
    dialog_activity_title = 2131756847;
    dialog_content_forget_admin_pwd = 2131756848;
    dialog_content_logout_account_2 = 2131756849;
    dialog_known = 2131756853;
    dialog_title_dhcp_setting = 2131756860;
    dialog_title_forget_admin_pwd = 2131756861;
    dialog_title_forget_admin_pwd_repeater = 2131756862;
    dialog_turn_off = 2131756863;
    dialog_warning_not_save = 2131756864;
    dialog_warning_not_save_content = 2131756865;
    discover_not_find_router = 2131756874;
    // The static-block edit_error_ assignments stop at edit_error_primary_dns_error, 2131756976.
    // Every edit_error_ field with a higher value is declared inline, so none of the wan_static or
    // wifi_ssid names appear in this block.
    edit_error_dns_not_valid = 2131756948;
    edit_error_fields_have_error = 2131756949;
    edit_error_gateway_error = 2131756950;
    edit_error_gateway_not_valid = 2131756951;
    edit_error_hostname_not_valid = 2131756952;
    edit_error_hostname_too_long = 2131756953;
    edit_error_ip_net_error = 2131756954;
    edit_error_ip_not_valid = 2131756955;
    edit_error_ip_pool_end_not_valid = 2131756959;
    edit_error_ip_pool_start_not_valid = 2131756964;
    edit_error_lease_time_not_valid = 2131756966;
    edit_error_lease_time_not_valid_smb = 2131756967;
    edit_error_mtu_not_valid = 2131756968;
    edit_error_netmask_error = 2131756969;
    edit_error_netmask_not_valid = 2131756970;
    edit_error_plc_name_invalid = 2131756971;
    edit_error_plc_name_null = 2131756972;
    edit_error_pppoe_access_not_valid = 2131756973;
    edit_error_pppoe_mtu_not_valid = 2131756974;
    edit_error_pppoe_server_not_valid = 2131756975;
    edit_error_primary_dns_error = 2131756976;
    elink_setting_title = 2131756995;
    error_40404 = 2131757110;
    error_40406 = 2131757112;
    error_unknown = 2131757327;
    feedback_fail = 2131757427;
    feedback_fill_contact = 2131757429;
    feedback_not_fill_contact = 2131757434;
    feedback_succeed = 2131757444;
    // Fourteen of the seventeen filess_ fields get their values here. The three inline ones hold
    // 2131757456, 2131757457 and 2131757463 and must not be assigned again here.
    filess_access_account = 2131757455;
    filess_access_password = 2131757458;
    filess_communicate_interrupt = 2131757459;
    filess_empty_account_password = 2131757460;
    filess_error_account_password = 2131757461;
    filess_input_length_tip = 2131757462;
    filess_setting_account = 2131757464;
    filess_setting_fail = 2131757465;
    filess_settings_not_change = 2131757466;
    filess_storage_device_info = 2131757467;
    filess_too_long_account_password = 2131757468;
    filess_unmount_fail = 2131757469;
    filess_unmount_success = 2131757470;
    filess_unmounting_device = 2131757471;
    gate_way_colon = 2131757509;
    hnat_setting_bridge_forbid = 2131757583;
    hnat_setting_title = 2131757585;
    // These 31 host_settings_ assignments fill 2131757586 to 2131757628 except the twelve values
    // held inline: 2131757588, 2131757590, 2131757591, 2131757593, 2131757595, 2131757597,
    // 2131757598, 2131757601, 2131757602, 2131757605, 2131757619 and 2131757628.
    host_settings_auth_auto = 2131757586;
    host_settings_auth_wpa2_psk = 2131757587;
    host_settings_auth_wpa_psk = 2131757589;
    host_settings_cipher_tkip_11n = 2131757592;
    host_settings_internet_limit = 2131757594;
    host_settings_internet_limit_max = 2131757596;
    host_settings_internet_limit_pick_time = 2131757599;
    host_settings_internet_limit_pick_time_add_rule = 2131757600;
    host_settings_internet_pool_del_notice_not_use = 2131757603;
    host_settings_internet_time_limit_add_rule = 2131757604;
    host_settings_internet_time_limit_edit_rule = 2131757606;
    host_settings_internet_time_limit_error_repeat = 2131757607;
    host_settings_internet_time_limit_error_time = 2131757608;
    host_settings_internet_time_limit_manage = 2131757609;
    host_settings_internet_time_limit_no_changed = 2131757610;
    host_settings_internet_time_pool_del_notice = 2131757611;
    host_settings_internet_time_pool_del_notice_all = 2131757612;
    host_settings_internet_time_same_error = 2131757613;
    host_settings_ruler_allow_internet = 2131757614;
    host_settings_ruler_forbidden_internet = 2131757615;
    host_settings_ruler_name_full = 2131757616;
    host_settings_ruler_repeat_add_doing = 2131757617;
    host_settings_ruler_repeat_default_name = 2131757618;
    host_settings_ruler_repeat_fri_simple = 2131757620;
    host_settings_ruler_repeat_mon_simple = 2131757621;
    host_settings_ruler_repeat_sat_simple = 2131757622;
    host_settings_ruler_repeat_set_doing = 2131757623;
    host_settings_ruler_repeat_sun_simple = 2131757624;
    host_settings_ruler_repeat_thu_simple = 2131757625;
    host_settings_ruler_repeat_tue_simple = 2131757626;
    host_settings_ruler_repeat_web_simple = 2131757627;
    hyfi_light_close = 2131757630;
    hyfi_light_closed = 2131757631;
    hyfi_light_open = 2131757632;
    hyfi_light_opened = 2131757633;
    hyfi_light_settings_name = 2131757634;
    hyfi_plc_settings_name = 2131757637;
    hyfi_plc_settings_network_name = 2131757638;
    init_setting_elink_bridge_mode = 2131757644;
    init_setting_elink_bridge_mode_forbid_pppoe = 2131757645;
    init_setting_elink_dhcp_mode = 2131757646;
    input_old_user_name_admin_pwd = 2131757648;
    install_failed = 2131757649;
    internet_time_limit_at_most = 2131757652;
    ip_with_address = 2131757653;
    lan_settings_doing = 2131757661;
    lan_settings_doing_success = 2131757662;
    lan_settings_ip = 2131757663;
    lan_settings_mac = 2131757664;
    lan_settings_mode = 2131757665;
    lan_settings_mode_auto = 2131757666;
    lan_settings_mode_manual = 2131757667;
    lan_settings_name = 2131757668;
    lan_settings_netmask = 2131757669;
    lan_settings_not_change = 2131757670;
    lan_settings_wait_doing = 2131757672;
    loading = 2131757678;
    login = 2131757702;
    login_no_network_left_btn = 2131757705;
    login_no_network_right_btn = 2131757706;
    login_no_wifi_network_content = 2131757707;
    logined = 2131757708;
    mac_with_address = 2131757709;
    net_mask_colon = 2131758084;
    network_error_please_load_again = 2131758085;
    normal_plugin = 2131758092;
    not_login = 2131758094;
    notification_notice = 2131758099;
    opened = 2131758366;
    // password receives 2131758734, and the inline password_character_not_valid continues at
    // 2131758735. Of the 25 password_ names, the 15 assigned here, down to
    // password_username_modify_doing, are the blank finals.
    password = 2131758734;
    password_cloud_err_length = 2131758736;
    password_digit = 2131758737;
    password_err_not_match = 2131758738;
    password_input_notice = 2131758740;
    password_modify_doing = 2131758743;
    password_modify_success = 2131758744;
    password_new_again_not_empty = 2131758746;
    password_new_not_empty = 2131758748;
    password_not_empty = 2131758749;
    password_not_match = 2131758750;
    password_old_not_empty = 2131758752;
    password_old_not_meet_require = 2131758753;
    password_reset_success = 2131758754;
    password_username_modify_doing = 2131758757;
    phone_input_notice = 2131758814;
    plc_settings_name_notice_1 = 2131758858;
    plc_settings_name_notice_2 = 2131758859;
    plc_settings_not_change = 2131758860;
    plc_settings_turn_off_notice_1 = 2131758861;
    plugin_id = 2131758864;
    plugin_not_install = 2131758865;
    ppoe_1st_dns_colon = 2131758867;
    ppoe_2nd_dns_colon = 2131758868;
    ppoe_account = 2131758869;
    ppoe_account_colon = 2131758870;
    ppoe_ip_colon = 2131758871;
    ppoe_online_duration_colon = 2131758872;
    ppoe_password = 2131758873;
    ppoe_password_colon = 2131758874;
    pppoe_dhcp_to_bridge_alert = 2131758876;
    progress_downloading = 2131758977;
    pull_refresh = 2131758979;
    pwd_invalid_reinput = 2131758982;
    pwd_usr_invalid_reinput = 2131758983;
    reboot_all = 2131758988;
    refresh_at = 2131759070;
    reinput_new_pasword = 2131759073;
    reinput_new_usr_or_pwd = 2131759074;
    release_refresh = 2131759076;
    return_config_guide = 2131759078;
    router_admin_login_forget_passwd_comment_1 = 2131759081;
    router_admin_login_forget_passwd_comment_2 = 2131759082;
    router_admin_login_forget_passwd_confirm = 2131759083;
    router_admin_login_passwd_err = 2131759086;
    router_admin_login_ueser_name_passwd_err = 2131759087;
    router_connect_error = 2131759089;
    router_getting_info = 2131759095;
    router_log_clear_dialog_confirm = 2131759103;
    router_log_clear_dialog_content = 2131759104;
    router_log_clear_dialog_title = 2131759105;
    router_log_download_success = 2131759106;
    router_log_title = 2131759109;
    router_manage_dialog_title = 2131759110;
    router_manage_modify_alias = 2131759111;
    router_manage_modify_alias_edit_hint = 2131759112;
    router_manage_modify_alias_error = 2131759113;
    router_manage_modify_alias_hint = 2131759114;
    router_manage_modify_alias_illegal_error = 2131759115;
    router_manage_unbind = 2131759116;
    router_manage_unbind_content = 2131759117;
    router_manage_unbind_success = 2131759118;
    router_manage_unbind_title = 2131759119;
    router_manage_unbinding = 2131759120;
    router_not_bind_tplink_id_cannot_install_new_plugin = 2131759121;
    router_not_bind_tplink_id_cannot_update_new_plugin = 2131759122;
    router_reboot = 2131759123;
    router_reboot_all_warn = 2131759124;
    router_reboot_discover_right = 2131759125;
    router_reboot_doing = 2131759126;
    router_reboot_notice_1 = 2131759129;
    router_reboot_notice_1_repeater = 2131759130;
    router_reboot_warn = 2131759131;
    router_reboot_wifi_back_action_error = 2131759132;
    router_reboot_wifi_device_check_online = 2131759133;
    router_reboot_wifi_device_offline = 2131759134;
    router_reboot_wifi_device_online = 2131759135;
    router_reboot_wifi_discover_no_router = 2131759136;
    router_reboot_wifi_discovering = 2131759137;
    router_rebooting = 2131759138;
    router_rebooting_progress = 2131759139;
    router_rebooting_progressing = 2131759140;
    router_reconnect_doing = 2131759141;
    router_reset = 2131759142;
    router_reset_dialog_notice_repeater = 2131759144;
    router_reset_doing = 2131759145;
    router_reset_done_success = 2131759146;
    router_resetting = 2131759147;
    router_resetting_progress = 2131759148;
    router_resetting_progressing = 2131759149;
    router_select_can_not_manage_router = 2131759150;
    router_select_find_unbind_device = 2131759152;
    service_item_register_item = 2131759251;
    set_new_admin_pwd = 2131759278;
    set_new_user_name_admin_pwd = 2131759279;
    setting_5g_title = 2131759283;
    setting_admin_elink_password_err_lenth = 2131759297;
    setting_admin_password_err_lenth = 2131759298;
    setting_admin_password_err_middle = 2131759299;
    setting_admin_password_err_strong = 2131759300;
    setting_admin_password_err_weak = 2131759301;
    setting_admin_password_has_been_set = 2131759302;
    setting_advanced = 2131759303;
    setting_bind_account_bind_affect_tips = 2131759343;
    setting_bind_account_bind_title = 2131759347;
    setting_bind_warn_dialog_content = 2131759350;
    setting_bind_warn_dialog_title = 2131759351;
    setting_bind_warn_dialog_unbind = 2131759352;
    setting_bs_hint_title = 2131759376;
    setting_bs_hint_title_cancel = 2131759377;
    setting_connect_fail = 2131759400;
    setting_connect_success = 2131759401;
    setting_file_share_pop_tip = 2131759555;
    setting_file_share_storage = 2131759556;
    setting_password_err_empty = 2131759862;
    setting_reboot_dialog_tip_title = 2131759887;
    setting_reboot_dialog_tip_title_repeater = 2131759888;
    setting_reconnect_2_4G_passwd_prefix = 2131759899;
    setting_reconnect_2_4G_ssid_prefix = 2131759900;
    setting_reconnect_5G1_passwd_prefix = 2131759901;
    setting_reconnect_5G1_ssid_prefix = 2131759902;
    setting_reconnect_5G2_passwd_prefix = 2131759903;
    setting_reconnect_5G2_ssid_prefix = 2131759904;
    setting_reconnect_5G_passwd_prefix = 2131759905;
    setting_reconnect_5G_ssid_prefix = 2131759906;
    setting_reconnect_failed = 2131759907;
    setting_reconnect_go_to_connect = 2131759908;
    setting_reconnect_ok = 2131759909;
    setting_reconnect_passwd_not_set = 2131759910;
    setting_reconnect_passwd_prefix = 2131759911;
    setting_reconnect_ssid_prefix = 2131759912;
    setting_reconnect_success = 2131759913;
    setting_reconnect_title = 2131759914;
    setting_reconnect_wifi_reboot_finish = 2131759915;
    setting_reconnect_wifi_reset_finish = 2131759916;
    setting_router = 2131759945;
    setting_success_tittle = 2131759992;
    setting_update_dialog_btn_continue = 2131760029;
    setting_update_dialog_tip_content = 2131760030;
    setting_update_dialog_tip_title = 2131760031;
    // These 32 setting_wan_ assignments cover 2131760087 to 2131760120 except 2131760096 and
    // 2131760106, which the two inline setting_wan_ fields hold.
    setting_wan_get_wan_mode = 2131760087;
    setting_wan_mode_dynamic = 2131760088;
    setting_wan_mode_none = 2131760089;
    setting_wan_mode_pppoe = 2131760090;
    setting_wan_mode_static = 2131760091;
    setting_wan_no_connect_content = 2131760092;
    setting_wan_no_connect_content_for_wan = 2131760093;
    setting_wan_port_detect_auto = 2131760094;
    setting_wan_port_detect_fixed = 2131760095;
    setting_wan_pppoe_account = 2131760097;
    setting_wan_pppoe_account_hint = 2131760098;
    setting_wan_pppoe_password = 2131760099;
    setting_wan_pppoe_password_hint = 2131760100;
    setting_wan_pppoe_warning = 2131760101;
    setting_wan_pppoe_warning_bridge = 2131760102;
    setting_wan_pppoe_warning_leftbtn = 2131760103;
    setting_wan_recheck = 2131760104;
    setting_wan_save = 2131760105;
    setting_wan_skip_check = 2131760107;
    setting_wan_skip_setting_config = 2131760108;
    setting_wan_skip_setting_confirm = 2131760109;
    setting_wan_static_addr = 2131760110;
    setting_wan_static_addr_hint = 2131760111;
    setting_wan_static_dns_first = 2131760112;
    setting_wan_static_dns_first_hint = 2131760113;
    setting_wan_static_dns_second = 2131760114;
    setting_wan_static_dns_second_hint = 2131760115;
    setting_wan_static_gate = 2131760116;
    setting_wan_static_gate_hint = 2131760117;
    setting_wan_static_mask = 2131760118;
    setting_wan_static_mask_hint = 2131760119;
    setting_wan_title = 2131760120;
    setting_wifi_save = 2131760151;
    setting_wireless_dfs_dialog_title = 2131760152;
    setting_wireless_extend_network = 2131760153;
    setting_wireless_mode_cipher_conflict = 2131760154;
    setting_wireless_name_blank_hint = 2131760155;
    setting_wireless_name_empty_hint = 2131760156;
    setting_wireless_name_hint = 2131760157;
    setting_wireless_name_title = 2131760158;
    setting_wireless_passwd_no_crypt = 2131760159;
    setting_wireless_passwd_no_crypt_negative = 2131760160;
    setting_wireless_passwd_no_crypt_positive = 2131760161;
    setting_wireless_passwd_no_crypt_warning = 2131760162;
    setting_wireless_passwd_no_crypt_warning_2G4 = 2131760163;
    setting_wireless_passwd_no_crypt_warning_2G4_5G = 2131760164;
    setting_wireless_passwd_no_crypt_warning_2G4_5G1 = 2131760165;
    setting_wireless_passwd_no_crypt_warning_2G4_5G1_5G2 = 2131760166;
    setting_wireless_passwd_no_crypt_warning_2G4_5G2 = 2131760167;
    setting_wireless_passwd_no_crypt_warning_5G = 2131760168;
    setting_wireless_passwd_no_crypt_warning_5G1 = 2131760169;
    setting_wireless_passwd_no_crypt_warning_5G1_5G2 = 2131760170;
    setting_wireless_passwd_no_crypt_warning_5G2 = 2131760171;
    setting_wireless_passwd_no_crypt_warning_BS = 2131760172;
    setting_wireless_password_err_lenth = 2131760173;
    setting_wireless_password_hint = 2131760175;
    setting_wireless_password_tittle = 2131760176;
    setting_wireless_ssid_all_blank_warning = 2131760177;
    setting_wireless_ssid_char_warning = 2131760178;
    setting_wireless_ssid_char_warning_cancel = 2131760179;
    setting_wireless_ssid_char_warning_continue = 2131760180;
    setting_wireless_wifi_switch_warning = 2131760182;
    setting_work_mode = 2131760183;
    setting_work_mode_reboot = 2131760184;
    settings_check_update = 2131760186;
    settings_checking_update = 2131760187;
    settings_update_now = 2131760188;
    settings_update_start_download = 2131760189;
    skip_config_guide = 2131760381;
    status_wan_exception = 2131760418;
    sync_failed = 2131760421;
    sync_with_dut_please_try_later = 2131760422;
    time_format_day = 2131760488;
    time_format_hour = 2131760489;
    time_format_min = 2131760490;
    time_format_sec = 2131760491;
    time_picker_separator = 2131760505;
    title_bar_complete = 2131760509;
    title_bar_modify_router_password = 2131760511;
    title_bar_next_step = 2131760512;
    title_bar_save = 2131760513;
    token_not_match_notice = 2131760514;
    token_time_out_notice = 2131760515;
    unbind_device_fail = 2131760519;
    unbind_device_success = 2131760520;
    uninstall_failed = 2131760521;
    update_all = 2131760524;
    update_already_latest = 2131760525;
    update_failed = 2131760527;
    update_updating = 2131760529;
    user_login_fail = 2131760555;
    user_login_success = 2131760556;
    user_protocol_agree_continue = 2131760558;
    user_protocol_content = 2131760559;
    user_protocol_disagree = 2131760560;
    user_protocol_privacy_policy = 2131760561;
    user_protocol_title = 2131760562;
    user_protocol_user_protocol = 2131760563;
    username_new_user_tip = 2131760565;
    view_holder = 2131760601;
    // The wan_link_code_, wan_link_status_ and wan_phy_status_ fields get 2131760614 through
    // 2131760632 on 19 consecutive lines without a break. None of these names is declared inline.
    wan_link_code_auth_err = 2131760614;
    wan_link_code_auth_unsupport = 2131760615;
    wan_link_code_deny = 2131760616;
    wan_link_code_inet_err = 2131760617;
    wan_link_code_ip_conflict = 2131760618;
    wan_link_code_ip_conflict_tips = 2131760619;
    wan_link_code_manual = 2131760620;
    wan_link_code_noecho = 2131760621;
    wan_link_code_normal = 2131760622;
    wan_link_code_opt_unsupport = 2131760623;
    wan_link_code_phydown = 2131760624;
    wan_link_code_srvdown = 2131760625;
    wan_link_code_unknown = 2131760626;
    wan_link_status_down = 2131760627;
    wan_link_status_linking_down = 2131760628;
    wan_link_status_linking_up = 2131760629;
    wan_link_status_up = 2131760630;
    wan_phy_status_down = 2131760631;
    wan_phy_status_up = 2131760632;
    // The wan_settings_ assignments start at 2131760634, one above the inline
    // wan_settings_auto_detect, and run to wan_settings_wds_open at 2131760673. They step over
    // 2131760649, 2131760655 and 2131760662, which inline fields hold.
    wan_settings_auto_detecting = 2131760634;
    wan_settings_auto_error = 2131760635;
    wan_settings_auto_result = 2131760636;
    wan_settings_conn = 2131760637;
    wan_settings_conn_dis = 2131760638;
    wan_settings_dhcp = 2131760639;
    wan_settings_dhcp_doing = 2131760640;
    wan_settings_dhcp_hint = 2131760641;
    wan_settings_dhcp_renew_fail = 2131760642;
    wan_settings_disconnect = 2131760643;
    wan_settings_give_up_ip_doing = 2131760644;
    wan_settings_host = 2131760645;
    wan_settings_input_para_error = 2131760646;
    wan_settings_internel_error = 2131760647;
    wan_settings_just_show = 2131760648;
    wan_settings_mtu_pppoe = 2131760650;
    wan_settings_mtu_static = 2131760651;
    wan_settings_options = 2131760652;
    wan_settings_pppoe = 2131760653;
    wan_settings_pppoe_conn_mode = 2131760654;
    wan_settings_pppoe_dial_special = 2131760656;
    wan_settings_pppoe_did_fail = 2131760657;
    wan_settings_pppoe_doing = 2131760658;
    wan_settings_pppoe_hint = 2131760659;
    wan_settings_pppoe_server = 2131760660;
    wan_settings_pppoe_server_name = 2131760661;
    wan_settings_refrsh_ip_doing = 2131760663;
    wan_settings_static = 2131760664;
    wan_settings_static_doing = 2131760665;
    wan_settings_static_hint = 2131760666;
    wan_settings_type = 2131760667;
    wan_settings_wan_iface_not_link = 2131760668;
    wan_settings_wan_rate = 2131760669;
    wan_settings_wan_rate_eth_bandwidth_100 = 2131760670;
    wan_settings_wan_rate_eth_bandwidth_1000 = 2131760671;
    wan_settings_wan_type_detecting = 2131760672;
    wan_settings_wds_open = 2131760673;
    wifi_name = 2131760689;
    wifi_pwd = 2131760690;
    wifi_son_reboot_lable = 2131760691;
    wifi_son_reset_lable = 2131760692;
    wireless_password_digit = 2131760729;
    wlan_settings_2g = 2131760732;
    wlan_settings_5g = 2131760734;
    wlan_settings_5g_1 = 2131760735;
    wlan_settings_5g_4 = 2131760737;
    wlan_settings_advance = 2131760740;
    wlan_settings_auth = 2131760741;
    wlan_settings_auto = 2131760742;
    wlan_settings_cipher = 2131760743;
    wlan_settings_doing = 2131760744;
    wlan_settings_doing_success = 2131760745;
    wlan_settings_get_info_error = 2131760746;
    wlan_settings_get_spec_error = 2131760747;
    wlan_settings_name = 2131760748;
    wlan_settings_not_change = 2131760749;
    wlan_settings_not_turn_off = 2131760750;
    wlan_settings_open_wifi_switch = 2131760751;
    wlan_settings_open_wifi_switch_notice = 2131760752;
    wlan_settings_options_auth_tips = 2131760754;
    wlan_settings_options_bandwidth = 2131760755;
    wlan_settings_options_bandwidth_20M = 2131760756;
    wlan_settings_options_bandwidth_40M = 2131760757;
    wlan_settings_options_bandwidth_80M = 2131760758;
    wlan_settings_options_bandwidth_auto = 2131760759;
    wlan_settings_options_bandwidth_auto_160MHz = 2131760760;
    wlan_settings_options_bandwidth_auto_40MHz = 2131760761;
    wlan_settings_options_bandwidth_auto_80MHz = 2131760762;
    wlan_settings_options_channel = 2131760763;
    wlan_settings_options_mode = 2131760764;
    wlan_settings_save_success = 2131760770;
    wlan_settings_ssidbrd_turn_off_notice_1 = 2131760772;
    wlan_settings_switch = 2131760774;
    wlan_settings_turn_off_notice_1 = 2131760775;
    wlan_settings_turn_off_notice_2 = 2131760776;
    // wlan_settings_wifi_opened receives 2131760777, the highest value assigned in this block. The
    // one value above it, 2131760778, belongs to the inline wlan_settings_wifi_switch_turn_off.
    wlan_settings_wifi_opened = 2131760777;
  }
}
