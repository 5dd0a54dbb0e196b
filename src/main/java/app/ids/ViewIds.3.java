package app.ids;

/**
 * Holds integer view identifiers, one per field. Declarations follow plain ASCII order of the
 * names, so capital letters sort before '_' (countAddBtn comes before count_layout). Across the
 * file, every field that has a value is one more than the field declared before it, and fields
 * without a value still count in that sequence. A new name inserted out of this order, or a
 * shuffled block, would break the one-step rise between neighbours.
 */
public final class ViewIds {
    /**
     * Fields with an initializer are compile-time constants, so javac copies the number into every
     * class that reads them. Changing a value here only takes effect in callers once they are
     * compiled again. The run starts at 2131297068. coordinator, the fourth field, is 2131297071,
     * and countLayout, the sixth, is 2131297073, because the blank countAddBtn between them still
     * takes a step.
     */
    public static final int content_text_tv = 2131297068;
    public static final int content_textview = 2131297069;
    public static final int content_webview = 2131297070;
    public static final int coordinator = 2131297071;
    /**
     * A blank final field is not a compile-time constant. Callers read it at run time after the
     * class is initialized, rather than having the number copied in. It also cannot appear as a
     * switch case label or an annotation value, where the neighbouring initialized fields can.
     */
    public static final int countAddBtn;
    public static final int countLayout = 2131297073;
    public static final int countReduceBtn;
    public static final int countTv;
    /**
     * The underscore names start only after the camelCase names sharing the prefix. 'T' in countTv
     * sorts before '_', so count_layout follows countTv and sits at 2131297076, three steps after
     * countLayout.
     */
    public static final int count_layout = 2131297076;
    public static final int count_tip_tv = 2131297077;
    public static final int count_tv = 2131297078;
    public static final int couponCountTv;
    public static final int couponDivider;
    public static final int couponLayout = 2131297081;
    public static final int couponResetTv;
    public static final int couponRv;
    public static final int couponRvLayout;
    public static final int couponTipTv;
    public static final int couponTv;
    public static final int couponUseTv;
    /**
     * coupon_all_tv follows the camelCase coupon group, eight fields after couponLayout
     * (2131297081), so its value is 2131297081 + 7 = 2131297088. The blank fields in between still
     * account for their steps.
     */
    public static final int coupon_all_tv = 2131297088;
    public static final int coupon_choose_tip_tv;
    public static final int coupon_content_inner_layout;
    public static final int coupon_content_layout;
    public static final int coupon_count_left_tv = 2131297092;
    public static final int coupon_count_pack_iv = 2131297093;
    public static final int coupon_count_right_tv = 2131297094;
    public static final int coupon_count_tv = 2131297095;
    public static final int coupon_empty_layout;
    public static final int coupon_empty_tv;
    public static final int coupon_history_tv1;
    public static final int coupon_history_tv2;
    public static final int coupon_inner_iv = 2131297100;
    public static final int coupon_inner_rv = 2131297101;
    public static final int coupon_inner_rv_layout = 2131297102;
    public static final int coupon_layout;
    public static final int coupon_load_more_layout = 2131297104;
    public static final int coupon_loading_layout;
    public static final int coupon_name_tv = 2131297106;
    public static final int coupon_out_of_date_tip_tv = 2131297107;
    public static final int coupon_rv;
    public static final int coupon_swipe_refresh_layout;
    public static final int coupon_title_layout = 2131297110;
    public static final int coupon_title_tv = 2131297111;
    public static final int coupon_to_other_btn;
    public static final int coupon_valid_date_tv = 2131297113;
    public static final int cover_failed_iv = 2131297114;
    public static final int cover_loading_iv = 2131297115;
    /**
     * The cpe_ fields sort after every coupon and cover field because 'p' follows 'o'. From here
     * the long run of initialized fields rises by exactly one on each line.
     */
    public static final int cpe_ccq_progress = 2131297116;
    public static final int cpe_connect_tv = 2131297117;
    public static final int cpe_connecting_layout = 2131297118;
    public static final int cpe_distance_ip_next_iv = 2131297119;
    public static final int cpe_distance_ip_next_layout = 2131297120;
    public static final int cpe_fast_setting_result_bottom_tv = 2131297121;
    public static final int cpe_fast_setting_result_status_iv = 2131297122;
    public static final int cpe_fast_setting_result_status_tv = 2131297123;
    public static final int cpe_fast_setting_result_tips_tv = 2131297124;
    public static final int cpe_fast_setting_result_title = 2131297125;
    public static final int cpe_fast_setting_scan_item_detail_tv = 2131297126;
    public static final int cpe_fast_setting_scan_item_encrypted_iv = 2131297127;
    public static final int cpe_fast_setting_scan_item_mac_layout = 2131297128;
    public static final int cpe_fast_setting_scan_item_mac_tv = 2131297129;
    public static final int cpe_fast_setting_scan_item_model_tv = 2131297130;
    public static final int cpe_fast_setting_scan_item_signal_iv = 2131297131;
    public static final int cpe_fast_setting_scan_item_ssid_tv = 2131297132;
    public static final int cpe_fast_setting_scan_refresh_btn = 2131297133;
    public static final int cpe_fast_setting_scan_title = 2131297134;
    public static final int cpe_fast_setting_scan_wifi_list_view = 2131297135;
    public static final int cpe_fast_setting_tip_tv = 2131297136;
    public static final int cpe_fast_setting_title = 2131297137;
    public static final int cpe_fast_setting_to_wifi_settings_tv = 2131297138;
    public static final int cpe_in_time_tv = 2131297139;
    public static final int cpe_install_auto_measure_layout = 2131297140;
    public static final int cpe_install_manual_set_layout = 2131297141;
    public static final int cpe_ip_tv = 2131297142;
    public static final int cpe_layout;
    public static final int cpe_loading_connect_wifi_progress_bar = 2131297144;
    public static final int cpe_mac_tv = 2131297145;
    public static final int cpe_main_status_title = 2131297146;
    public static final int cpe_main_status_to_fast_set_btn = 2131297147;
    public static final int cpe_main_status_video_view = 2131297148;
    public static final int cpe_modify_auto_measure_iv = 2131297149;
    public static final int cpe_modify_device_name_title = 2131297150;
    public static final int cpe_modify_ip_mask_tv = 2131297151;
    public static final int cpe_modify_ip_title = 2131297152;
    public static final int cpe_modify_ip_tv = 2131297153;
    public static final int cpe_modify_manual_set_distance_layout = 2131297154;
    public static final int cpe_modify_manual_set_edt = 2131297155;
    public static final int cpe_modify_manual_set_iv = 2131297156;
    public static final int cpe_modify_name_tv = 2131297157;
    public static final int cpe_modify_pwd_confirm_btn = 2131297158;
    public static final int cpe_modify_pwd_title = 2131297159;
    public static final int cpe_name_layout = 2131297160;
    public static final int cpe_name_next_iv = 2131297161;
    public static final int cpe_name_tv = 2131297162;
    public static final int cpe_new_pwd_edt = 2131297163;
    public static final int cpe_no_wifi_help_tip1 = 2131297164;
    public static final int cpe_no_wifi_help_tip2 = 2131297165;
    public static final int cpe_no_wifi_tip_bottom_tv = 2131297166;
    public static final int cpe_no_wifi_tip_iv = 2131297167;
    public static final int cpe_no_wifi_tip_layout = 2131297168;
    public static final int cpe_no_wifi_tip_title = 2131297169;
    public static final int cpe_no_wifi_title_content = 2131297170;
    public static final int cpe_no_wifi_titlebar = 2131297171;
    public static final int cpe_noise_progress = 2131297172;
    public static final int cpe_original_pwd_edt = 2131297173;
    public static final int cpe_pwd_setting_confirm_btn = 2131297174;
    public static final int cpe_pwd_setting_connect_wifi_tv = 2131297175;
    public static final int cpe_pwd_setting_login_title = 2131297176;
    public static final int cpe_pwd_setting_pwd_edt = 2131297177;
    public static final int cpe_receive_speed_tv = 2131297178;
    public static final int cpe_reconnect_tv = 2131297179;
    public static final int cpe_router_mac_tv = 2131297180;
    public static final int cpe_router_ssid_tv = 2131297181;
    public static final int cpe_safe_distance_title = 2131297182;
    public static final int cpe_safety_distance_next_iv = 2131297183;
    public static final int cpe_safety_distance_next_layout = 2131297184;
    public static final int cpe_safety_distance_tv = 2131297185;
    public static final int cpe_send_speed_tv = 2131297186;
    public static final int cpe_signal_progress = 2131297187;
    public static final int cpe_start_scan_tv = 2131297188;
    public static final int cpe_wifi_item_layout = 2131297189;
    public static final int cruise_preset_clear = 2131297190;
    public static final int cruise_preset_select_num_tv = 2131297191;
    public static final int cruise_preset_select_rv = 2131297192;
    public static final int cruise_preset_select_title = 2131297193;
    public static final int cruise_setting_title = 2131297194;
    public static final int current_date_tv = 2131297195;
    public static final int current_rect_iv = 2131297196;
    public static final int current_version_linearLayout = 2131297197;
    public static final int current_version_tv = 2131297198;
    /**
     * custom, customPanel and custom_cruise_time_setting_linearLayout show the ordering rule on a
     * shared prefix. The shorter name comes first, and a capital letter comes before '_'. The
     * values 2131297199, 2131297200 and 2131297201 follow that order.
     */
    public static final int custom = 2131297199;
    public static final int customPanel = 2131297200;
    public static final int custom_cruise_time_setting_linearLayout = 2131297201;
    public static final int custom_msg_notification_time_relativeLayout = 2131297202;
    public static final int custom_notification_time_setting_linearLayout = 2131297203;
    public static final int custom_time_selected_iv = 2131297204;
    public static final int cut = 2131297205;
    /**
     * dataBinding and the other dataFlow and dataTab names precede data_remind_layout, again
     * because capitals sort ahead of '_'.
     */
    public static final int dataBinding = 2131297206;
    public static final int dataFlowDividerView = 2131297207;
    public static final int dataFlowLimitHintLinearLayout = 2131297208;
    public static final int dataFlowLimitLayout;
    public static final int dataFlowLimitNextIv = 2131297210;
    public static final int dataFlowLimitSwitch;
    public static final int dataLimitSettingLayout = 2131297212;
    public static final int dataTab;
    public static final int dataTabDivider = 2131297214;
    public static final int dataTabTv;
    public static final int dataTabUnderline;
    public static final int data_remind_layout;
    public static final int data_statistics_linearLayout = 2131297218;
    public static final int date_choose_list_view;
    public static final int date_item_time_tv = 2131297220;
    public static final int date_picker_actions = 2131297221;
    public static final int day_of_week_selected_iv = 2131297222;
    public static final int day_of_week_tv = 2131297223;
    public static final int decor_content_parent = 2131297224;
    public static final int default_activity_button = 2131297225;
    public static final int default_msg_notification_time_relativeLayout = 2131297226;
    public static final int default_time_selected_iv = 2131297227;
    public static final int del_tv = 2131297228;
    public static final int delete_address_tv = 2131297229;
    public static final int delete_channel_from_nvr_btn = 2131297230;
    public static final int delete_device_btn = 2131297231;
    public static final int delete_iv = 2131297232;
    public static final int delete_layout = 2131297233;
    /**
     * The deposit_ block mixes blank and initialized fields. deposit_description_tv is 2131297247
     * because the thirteen blank fields above it each still take one step after delete_layout
     * (2131297233).
     */
    public static final int delete_tester_device_btn;
    public static final int deposit_account_id_autotv;
    public static final int deposit_account_id_rv;
    public static final int deposit_add_device_btn;
    public static final int deposit_code_layout;
    public static final int deposit_code_left_time_tv;
    public static final int deposit_code_tv1;
    public static final int deposit_code_tv2;
    public static final int deposit_code_tv3;
    public static final int deposit_code_tv4;
    public static final int deposit_code_tv5;
    public static final int deposit_code_tv6;
    public static final int deposit_confirm_btn;
    public static final int deposit_description_tv = 2131297247;
    public static final int deposit_device_cb = 2131297248;
    public static final int deposit_device_content_layout = 2131297249;
    public static final int deposit_device_cover = 2131297250;
    public static final int deposit_device_cover_layout = 2131297251;
    public static final int deposit_device_layout = 2131297252;
    public static final int deposit_device_name_tv = 2131297253;
    public static final int deposit_device_rv;
    public static final int deposit_device_setting_layout = 2131297255;
    public static final int deposit_divider_duration_bottom = 2131297256;
    public static final int deposit_divider_duration_top = 2131297257;
    public static final int deposit_duration_layout = 2131297258;
    public static final int deposit_duration_left_tv;
    public static final int deposit_duration_title_tv = 2131297260;
    public static final int deposit_duration_total_tv;
    public static final int deposit_duration_tv = 2131297262;
    public static final int deposit_empty_layout;
    public static final int deposit_finish_btn;
    public static final int deposit_history_account_tv = 2131297265;
    public static final int deposit_input_view;
    public static final int deposit_loading_layout;
    public static final int deposit_my_device_divider;
    public static final int deposit_my_device_layout;
    public static final int deposit_my_device_tv;
    public static final int deposit_next_btn;
    public static final int deposit_other_device_divider;
    public static final int deposit_other_device_layout;
    public static final int deposit_other_device_tv;
    public static final int deposit_permission_config_cb;
    public static final int deposit_permission_config_layout = 2131297276;
    public static final int deposit_permission_layout = 2131297277;
    public static final int deposit_permission_playback_cb;
    public static final int deposit_permission_playback_layout;
    public static final int deposit_permission_preview_cb;
    public static final int deposit_permission_preview_layout = 2131297281;
    public static final int deposit_permission_tip_tv = 2131297282;
    public static final int deposit_permission_tv = 2131297283;
    public static final int deposit_send_again_btn;
    public static final int deposit_start_deposit_btn;
    public static final int deposit_swipe_refresh_layout;
    public static final int deposit_tab_divider = 2131297287;
    public static final int deposit_tab_layout = 2131297288;
    public static final int deposit_title_tip_tv;
    public static final int deposit_title_tv = 2131297290;
    public static final int deposit_titlebar;
    public static final int deposit_viewpager;
    public static final int deposit_wheel_picker;
    public static final int design_bottom_sheet = 2131297294;
    public static final int design_menu_item_action_area = 2131297295;
    public static final int design_menu_item_action_area_stub = 2131297296;
    public static final int design_menu_item_text = 2131297297;
    public static final int design_navigation_view = 2131297298;
    public static final int desktop_style_layout = 2131297299;
    public static final int desktop_style_selected_iv = 2131297300;
    public static final int desktops_style_iv = 2131297301;
    public static final int detecting = 2131297302;
    public static final int detection_list_more_layout = 2131297303;
    public static final int detection_list_more_tv = 2131297304;
    public static final int detection_list_rv = 2131297305;
    public static final int dev_reonboard_tip_4 = 2131297306;
    public static final int dev_reonboard_tip_content_4 = 2131297307;
    /**
     * deviceRv comes before every device_ field because 'R' sorts ahead of '_'.
     */
    public static final int deviceRv;
    public static final int device_4g_retry_btn;
    public static final int device_add_4g_ipc_hint = 2131297310;
    public static final int device_add_4g_one_error_tv;
    public static final int device_add_4g_one_iv;
    public static final int device_add_4g_one_light_iv;
    public static final int device_add_4g_one_loading_iv;
    public static final int device_add_4g_one_ok_btn;
    public static final int device_add_4g_one_real_iv;
    public static final int device_add_4g_success_tip_iv = 2131297317;
    public static final int device_add_4g_tip_iv = 2131297318;
    public static final int device_add_4g_tip_layout = 2131297319;
    public static final int device_add_admin_name_tv;
    public static final int device_add_already_fragment = 2131297321;
    public static final int device_add_already_layout = 2131297322;
    public static final int device_add_already_layout_iv = 2131297323;
    public static final int device_add_already_layout_tv = 2131297324;
    public static final int device_add_already_others_tv = 2131297325;
    public static final int device_add_auto_discover_error_tip1 = 2131297326;
    public static final int device_add_auto_discover_error_tip2 = 2131297327;
    public static final int device_add_auto_discover_error_tip3 = 2131297328;
    public static final int device_add_auto_discover_error_tip4 = 2131297329;
    public static final int device_add_auto_discover_error_tips_guide_title_tv = 2131297330;
    public static final int device_add_auto_discover_error_tv = 2131297331;
    public static final int device_add_auto_discover_guide_content = 2131297332;
    public static final int device_add_by_detail_confirm_btn = 2131297333;
    public static final int device_add_by_qr_code_bottom_layout = 2131297334;
    public static final int device_add_by_qr_code_device_id_tv = 2131297335;
    public static final int device_add_by_qr_code_pick_from_album_tv = 2131297336;
    public static final int device_add_by_smartconfig_step2_wire_bg_iv = 2131297337;
    public static final int device_add_by_smartconfig_step2_wire_dev_iv = 2131297338;
    public static final int device_add_by_smartconfig_step2_wire_loading_iv = 2131297339;
    public static final int device_add_by_smartconfig_step2_wire_real_dev_iv = 2131297340;
    public static final int device_add_by_type_fragment = 2131297341;
    public static final int device_add_by_type_ipc_wired_layout = 2131297342;
    public static final int device_add_by_type_ipc_wireless_layout = 2131297343;
    public static final int device_add_by_type_nvr_layout = 2131297344;
    public static final int device_add_by_type_solar_controller_layout = 2131297345;
    public static final int device_add_camera_display_division_line_view = 2131297346;
    public static final int device_add_camera_display_layout = 2131297347;
    public static final int device_add_cloud_service_layout = 2131297348;
    public static final int device_add_cloud_service_success_layout = 2131297349;
    public static final int device_add_connect_support_tv = 2131297350;
    public static final int device_add_detail_input_admin_edt = 2131297351;
    public static final int device_add_detail_input_guide_title = 2131297352;
    public static final int device_add_detail_input_ip_edt = 2131297353;
    public static final int device_add_detail_input_line_view = 2131297354;
    public static final int device_add_detail_input_port_edt = 2131297355;
    public static final int device_add_detail_input_pwd_edt = 2131297356;
    public static final int device_add_detail_scrollview = 2131297357;
    public static final int device_add_discover_no_dev_layout = 2131297358;
    public static final int device_add_doorbell_division_line_view = 2131297359;
    public static final int device_add_doorbell_layout = 2131297360;
    public static final int device_add_empty_view = 2131297361;
    public static final int device_add_enter_password_guide_content_tv;
    public static final int device_add_entrance_framelayout = 2131297363;
    public static final int device_add_entrance_titlebar = 2131297364;
    public static final int device_add_finish_btn;
    public static final int device_add_fish_check_cell_iv = 2131297366;
    public static final int device_add_fish_check_desktop_iv = 2131297367;
    public static final int device_add_fish_check_wall_iv = 2131297368;
    public static final int device_add_fish_install_cell_iv = 2131297369;
    public static final int device_add_fish_install_cell_layout = 2131297370;
    public static final int device_add_fish_install_cell_view = 2131297371;
    public static final int device_add_fish_install_desktop_iv = 2131297372;
    public static final int device_add_fish_install_desktop_layout = 2131297373;
    public static final int device_add_fish_install_desktop_view = 2131297374;
    public static final int device_add_fish_install_guide_title_tv = 2131297375;
    public static final int device_add_fish_install_wall_iv = 2131297376;
    public static final int device_add_fish_install_wall_layout = 2131297377;
    public static final int device_add_fish_install_wall_view = 2131297378;
    public static final int device_add_fish_to_device_list_btn = 2131297379;
    public static final int device_add_id_input_1st_edt = 2131297380;
    public static final int device_add_id_input_2nd_edt = 2131297381;
    public static final int device_add_id_input_3rd_edt = 2131297382;
    public static final int device_add_id_input_4th_edt = 2131297383;
    public static final int device_add_id_input_edt = 2131297384;
    public static final int device_add_id_input_fragment = 2131297385;
    public static final int device_add_id_input_guide_content_tv = 2131297386;
    public static final int device_add_id_input_guide_empty_view = 2131297387;
    public static final int device_add_id_input_guide_title_tv = 2131297388;
    public static final int device_add_input_id_iv = 2131297389;
    public static final int device_add_input_id_layout = 2131297390;
    public static final int device_add_ipc_continue_btn;
    public static final int device_add_ipc_finish_btn;
    public static final int device_add_ipc_model_tv;
    public static final int device_add_ipc_password_tv1 = 2131297394;
    public static final int device_add_ipc_password_tv2 = 2131297395;
    public static final int device_add_ipc_service_layout = 2131297396;
    public static final int device_add_ipc_service_success_layout = 2131297397;
    public static final int device_add_ipc_success_layout = 2131297398;
    public static final int device_add_ipc_wired_division_line_view = 2131297399;
    public static final int device_add_ipc_wireless_division_line_view = 2131297400;
    public static final int device_add_layout = 2131297401;
    public static final int device_add_list_btn = 2131297402;
    public static final int device_add_list_ip_tv = 2131297403;
    public static final int device_add_list_left_iv = 2131297404;
    public static final int device_add_list_type_tv = 2131297405;
    public static final int device_add_local_auto_discover_guide_title = 2131297406;
    public static final int device_add_local_devs_tv = 2131297407;
    public static final int device_add_model_tv;
    public static final int device_add_no_qrcode_btn = 2131297409;
    public static final int device_add_number_circle_1 = 2131297410;
    public static final int device_add_number_circle_2 = 2131297411;
    public static final int device_add_number_circle_3 = 2131297412;
    public static final int device_add_nvr_division_line_view = 2131297413;
    public static final int device_add_nvr_local_tip_fragment = 2131297414;
    public static final int device_add_offline_help_titlebar = 2131297415;
    public static final int device_add_offline_help_tv = 2131297416;
    public static final int device_add_onboarding_framelayout = 2131297417;
    public static final int device_add_onboarding_wifi_item_encrypted_iv = 2131297418;
    public static final int device_add_onboarding_wifi_item_iv = 2131297419;
    public static final int device_add_onboarding_wifi_item_tv = 2131297420;
    public static final int device_add_onboarding_wifi_select_layout = 2131297421;
    public static final int device_add_onbording_titlebar = 2131297422;
    public static final int device_add_password_enter_edt;
    public static final int device_add_pwd_confirm_btn;
    public static final int device_add_pwd_et;
    public static final int device_add_pwd_focus_et;
    public static final int device_add_pwd_help_tv;
    public static final int device_add_pwd_inner_layout = 2131297428;
    public static final int device_add_pwd_layout = 2131297429;
    public static final int device_add_pwd_limit_tv;
    public static final int device_add_pwd_pass_tv;
    public static final int device_add_pwd_scrollview = 2131297432;
    public static final int device_add_pwd_title_bar;
    public static final int device_add_pwd_title_tv;
    public static final int device_add_qrcode_config_tip1_view = 2131297435;
    public static final int device_add_qrcode_config_tip2_view = 2131297436;
    public static final int device_add_qrcode_config_tip3_view = 2131297437;
    public static final int device_add_qrcode_config_tip4_view = 2131297438;
    public static final int device_add_qrcode_frameLayout = 2131297439;
    public static final int device_add_qrcode_frame_rect_placeholder = 2131297440;
    public static final int device_add_qrcode_title_iv = 2131297441;
    public static final int device_add_qrcode_title_layout = 2131297442;
    public static final int device_add_qrcode_title_tv = 2131297443;
    public static final int device_add_remote_devs_tv = 2131297444;
    public static final int device_add_reset_common = 2131297445;
    public static final int device_add_reset_guide_content = 2131297446;
    public static final int device_add_scan_fail_mask_layout = 2131297447;
    public static final int device_add_scan_hint_tv = 2131297448;
    public static final int device_add_set_name_clear_btn;
    public static final int device_add_set_name_edit_layout = 2131297450;
    public static final int device_add_set_name_et;
    public static final int device_add_set_name_recommend_name_layout;
    public static final int device_add_set_name_recommend_name_tv = 2131297453;
    public static final int device_add_set_name_tip_tv;
    public static final int device_add_set_name_titlebar_cancel_tv;
    public static final int device_add_set_name_titlebar_confirm_tv;
    public static final int device_add_set_name_titlebar_layout = 2131297457;
    public static final int device_add_smartconfig_framelayout = 2131297458;
    public static final int device_add_smartconfig_one_device_type_tv = 2131297459;
    public static final int device_add_smartconfig_one_error_tv = 2131297460;
    public static final int device_add_smartconfig_one_giv = 2131297461;
    public static final int device_add_smartconfig_one_guide_content = 2131297462;
    public static final int device_add_smartconfig_one_guide_title = 2131297463;
    public static final int device_add_smartconfig_one_light_iv = 2131297464;
    public static final int device_add_smartconfig_one_loading_iv = 2131297465;
    public static final int device_add_smartconfig_one_ok_btn = 2131297466;
    public static final int device_add_smartconfig_one_real_iv = 2131297467;
    /**
     * This is the largest value in the file, 2131297468. It is still below Integer.MAX_VALUE
     * (2147483647) by 16186179, so continuing the one-step sequence stays inside int range for a
     * long way.
     */
    public static final int device_add_smartconfig_step_one_device_type_iv = 2131297468;
}
