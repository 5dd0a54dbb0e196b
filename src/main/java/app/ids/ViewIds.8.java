package app.ids;

// View ID constants for the music player, NVR, order, panorama, people and other screens.
public final class ViewIds {
    public static final int music_player_detail_bar_close;
    public static final int music_player_detail_bar_layout;
    /**
     * An initialized static final int is a compile-time constant. javac copies its value into each
     * class that reads it, so changing a number here has no effect on those classes until they are
     * recompiled. Such a constant can also serve as a switch case label.
     */
    public static final int music_player_detail_bar_music_icon = 2131299025;
    public static final int music_player_detail_bar_music_icon_layout = 2131299026;
    public static final int music_player_detail_bar_music_name;
    public static final int music_player_detail_bar_op;
    public static final int music_player_detail_bar_time;
    public static final int music_player_detail_bottom_layout;
    public static final int music_player_detail_close;
    public static final int music_player_detail_close_iv;
    public static final int music_player_detail_cycle_mode;
    public static final int music_player_detail_end_time_tv;
    public static final int music_player_detail_icon_layout;
    public static final int music_player_detail_layout;
    public static final int music_player_detail_music_name;
    /**
     * Every assigned value here appears once. If two names shared a value, a view lookup by that
     * value could not tell them apart.
     */
    public static final int music_player_detail_mute_iv = 2131299038;
    public static final int music_player_detail_next;
    public static final int music_player_detail_op_layout;
    public static final int music_player_detail_player;
    public static final int music_player_detail_previous;
    public static final int music_player_detail_seek_bar;
    public static final int music_player_detail_speaker_volume_seekbar;
    public static final int music_player_detail_start_time_tv;
    public static final int music_player_detail_voice;
    public static final int music_player_detail_voice_iv = 2131299047;
    public static final int music_player_detail_voice_layout;
    /**
     * mute_iv sorts after every music_player_ name because 't' comes after 's' at the third
     * character. Its value, 2131299049, continues the same single counter.
     */
    public static final int mute_iv = 2131299049;
    public static final int name_layout = 2131299050;
    public static final int name_textview = 2131299051;
    public static final int navigation_header_container = 2131299052;
    public static final int need_light_wired_dev_iv = 2131299053;
    /**
     * Short names such as never, none and normal share one flat counter with the longer layout
     * names. never takes 2131299054, between need_light_wired_dev_iv (2131299053) and
     * new_pwd_input_et (2131299057).
     */
    public static final int never = 2131299054;
    public static final int new_pwd_affirm_edt;
    public static final int new_pwd_edt;
    public static final int new_pwd_input_et = 2131299057;
    public static final int new_version_instruction_text = 2131299058;
    public static final int newest_version_linearLayout = 2131299059;
    public static final int newest_version_name_tv = 2131299060;
    /**
     * nextBtn sorts before next_day_iv because 'B' (66) comes before '_' (95). Mixed-case names
     * follow raw character codes, not case-folded order.
     */
    public static final int nextBtn;
    public static final int next_day_iv = 2131299062;
    public static final int next_iv = 2131299063;
    public static final int night_vision_inf_iv = 2131299064;
    public static final int night_vision_inf_layout = 2131299065;
    public static final int night_vision_inf_selected_iv = 2131299066;
    public static final int night_vision_md_iv = 2131299067;
    public static final int night_vision_md_layout = 2131299068;
    public static final int night_vision_md_selected_iv = 2131299069;
    public static final int night_vision_wtl_iv = 2131299070;
    public static final int night_vision_wtl_layout = 2131299071;
    public static final int night_vision_wtl_selected_iv = 2131299072;
    /**
     * noScroll comes before no_alarm_schedule_tv for the same reason: 'S' (83) is lower than '_'
     * (95).
     */
    public static final int noScroll = 2131299073;
    public static final int no_alarm_schedule_tv = 2131299074;
    public static final int no_order_layout = 2131299075;
    public static final int no_receipt_tv = 2131299076;
    public static final int none = 2131299077;
    public static final int normal = 2131299078;
    public static final int normal_help_layout = 2131299079;
    public static final int normal_receipt_tv = 2131299080;
    public static final int not_alarm_schedule_edit_iv = 2131299081;
    public static final int not_alarm_schedule_edit_layout = 2131299082;
    public static final int not_alarm_schedule_edit_tv = 2131299083;
    public static final int notification_background = 2131299084;
    public static final int notification_main_column = 2131299085;
    public static final int notification_main_column_container = 2131299086;
    public static final int nowrap = 2131299087;
    /**
     * The double underscore in np__decrement and its neighbours is part of the identifier. Any
     * reference by name must spell it exactly this way.
     */
    public static final int np__decrement = 2131299088;
    public static final int np__increment = 2131299089;
    public static final int np__numberpicker_input = 2131299090;
    public static final int number_index_tv = 2131299091;
    public static final int nvr_add_camera_complete_tv;
    public static final int nvr_add_camera_fail_btn;
    public static final int nvr_add_camera_foreign_company_hint_tv = 2131299094;
    public static final int nvr_add_camera_list_empty_layout;
    public static final int nvr_add_camera_list_empty_tip_iv = 2131299096;
    public static final int nvr_add_camera_list_empty_tip_tv;
    public static final int nvr_add_camera_loading_iv;
    public static final int nvr_add_camera_loading_layout;
    public static final int nvr_add_camera_loading_progressbar;
    public static final int nvr_add_camera_recyclerview;
    public static final int nvr_add_camera_success_btn;
    public static final int nvr_add_camera_tab_btn_layout;
    public static final int nvr_add_camera_tip_tv;
    public static final int nvr_add_camera_title_tv;
    public static final int nvr_add_camera_tv;
    public static final int nvr_add_dev_list_recyclerview = 2131299107;
    public static final int nvr_add_result_selector_constraintlayout;
    public static final int nvr_camera_alias_tv = 2131299109;
    public static final int nvr_camera_all_selector_cb;
    public static final int nvr_camera_all_selector_tv = 2131299111;
    public static final int nvr_camera_constraintlayout = 2131299112;
    public static final int nvr_camera_left_iv = 2131299113;
    public static final int nvr_camera_name_tv = 2131299114;
    public static final int nvr_camera_not_found_tv = 2131299115;
    public static final int nvr_camera_selector_cb = 2131299116;
    public static final int nvr_camera_status_tv = 2131299117;
    public static final int nvr_channel_swiperefreshlayout = 2131299118;
    public static final int nvr_config_add_dev_layout;
    public static final int nvr_config_add_result_hint_tv = 2131299120;
    public static final int nvr_config_add_result_tv;
    public static final int nvr_config_format_hd_layout;
    public static final int nvr_config_format_hd_result_tv;
    public static final int nvr_deposit_content_tv = 2131299124;
    public static final int nvr_deposit_duration_tv = 2131299125;
    public static final int nvr_deposit_layout = 2131299126;
    public static final int nvr_deposit_next_iv = 2131299127;
    public static final int nvr_detect_bottom_detected_layout;
    public static final int nvr_detect_bottom_detecting_layout;
    public static final int nvr_detect_channel_network_quality_header_delay_tv;
    public static final int nvr_detect_channel_network_quality_header_level_tv;
    public static final int nvr_detect_channel_network_quality_header_lost_tv;
    public static final int nvr_detect_channel_network_quality_header_name_tv;
    public static final int nvr_detect_channel_network_quality_item_delay_tv;
    public static final int nvr_detect_channel_network_quality_item_level_tv;
    public static final int nvr_detect_channel_network_quality_item_lost_tv;
    public static final int nvr_detect_channel_network_quality_item_name_tv;
    public static final int nvr_detect_chn_codec_status_layout;
    public static final int nvr_detect_chn_conn_status_layout;
    public static final int nvr_detect_chn_network_status_layout;
    public static final int nvr_detect_chn_osd_status_layout;
    public static final int nvr_detect_chn_record_status_layout;
    public static final int nvr_detect_chn_security_status_layout;
    public static final int nvr_detect_cloud_storage_desc_tv = 2131299144;
    public static final int nvr_detect_cloud_storage_to_use_tv = 2131299145;
    public static final int nvr_detect_cloud_storage_unused_tv = 2131299146;
    public static final int nvr_detect_container = 2131299147;
    public static final int nvr_detect_deposit_btn;
    public static final int nvr_detect_detect_again_btn;
    public static final int nvr_detect_detecting_device_tv;
    public static final int nvr_detect_detecting_layout;
    public static final int nvr_detect_detecting_progress_tv;
    public static final int nvr_detect_detecting_text_tv;
    public static final int nvr_detect_firmware_status_layout;
    public static final int nvr_detect_hard_disk_disconnect_status_layout;
    public static final int nvr_detect_hard_disk_status_layout;
    public static final int nvr_detect_hard_disk_unformat_layout;
    public static final int nvr_detect_help_chn_conn_status_layout;
    public static final int nvr_detect_help_chn_network_quality_layout;
    public static final int nvr_detect_help_hard_disk_disconnect_layout;
    public static final int nvr_detect_help_network_status_layout;
    public static final int nvr_detect_help_title_tv = 2131299162;
    public static final int nvr_detect_ip_conflict_status_layout;
    public static final int nvr_detect_item_with_bottom_desc_bottom_desc_tv;
    public static final int nvr_detect_item_with_bottom_desc_right_desc_tv;
    public static final int nvr_detect_item_with_bottom_desc_tv;
    public static final int nvr_detect_item_with_btn_btn;
    public static final int nvr_detect_item_with_btn_desc_tv;
    public static final int nvr_detect_item_with_btn_name_tv;
    public static final int nvr_detect_item_with_desc_desc_tv;
    public static final int nvr_detect_item_with_desc_name_tv;
    public static final int nvr_detect_item_with_long_desc_desc_tv;
    public static final int nvr_detect_item_with_long_desc_name_tv;
    public static final int nvr_detect_loading_view;
    public static final int nvr_detect_network_status_layout;
    public static final int nvr_detect_result_device_tv;
    public static final int nvr_detect_result_layout;
    public static final int nvr_detect_result_summary_tv;
    public static final int nvr_detect_result_time_tv;
    public static final int nvr_detect_revalidate_pwd_bar;
    public static final int nvr_detect_revalidate_pwd_confirm_btn;
    public static final int nvr_detect_revalidate_pwd_enter_edt;
    public static final int nvr_detect_revalidate_pwd_guide_content_tv;
    public static final int nvr_detect_revalidate_pwd_guide_title_tv;
    public static final int nvr_detect_scrollview;
    public static final int nvr_detect_scrollview_container;
    public static final int nvr_detect_simple_text_content_tv;
    public static final int nvr_detect_status_bg_view;
    public static final int nvr_detect_stop_detect_btn;
    public static final int nvr_detect_toolbar;
    public static final int nvr_detect_toolbar_back_iv;
    public static final int nvr_detect_toolbar_title_tv;
    public static final int nvr_discover_camera_all_selector_constraintlayout;
    public static final int nvr_discover_camera_help_title_tv = 2131299194;
    public static final int nvr_discover_camera_recyclerview;
    public static final int nvr_discover_camera_swiperefreshlayout;
    public static final int nvr_discover_camera_sync_pwd_cb;
    public static final int nvr_discover_camera_sync_pwd_constraintlayout;
    public static final int nvr_discover_camera_sync_pwd_tv = 2131299199;
    public static final int nvr_discover_camera_title_tv;
    public static final int nvr_discover_not_found_tv;
    /**
     * nvr_discovr_camera_tip_tv is spelled as it stands, and every reference by name must match
     * it. It sorts after the nvr_discover_ names because 'r' follows 'e' at the eighth character.
     */
    public static final int nvr_discovr_camera_tip_tv;
    public static final int nvr_finish_deposit_btn = 2131299203;
    public static final int nvr_format_hd_recyclerview;
    public static final int nvr_format_hd_swiperefreshlayout;
    public static final int nvr_format_hd_tip_tv;
    public static final int nvr_format_hd_title_tv = 2131299207;
    public static final int nvr_format_hd_tv;
    public static final int nvr_grid_list_footer_tv = 2131299209;
    public static final int nvr_hd_capability_tv = 2131299210;
    public static final int nvr_hd_name_tv = 2131299211;
    public static final int nvr_hd_no_format_tip_tv = 2131299212;
    public static final int nvr_hd_selector_cb = 2131299213;
    public static final int nvr_not_found_camera_constraintlayout;
    public static final int nvr_not_found_camera_iv = 2131299215;
    public static final int nvr_overview_channel_recyclerview = 2131299216;
    public static final int nvr_overview_setting_channel_alias_tv = 2131299217;
    public static final int nvr_overview_setting_channel_cover = 2131299218;
    public static final int nvr_overview_setting_channel_hide_tv = 2131299219;
    public static final int nvr_overview_setting_channel_setting_iv = 2131299220;
    public static final int nvr_overview_setting_channel_status_layout = 2131299221;
    public static final int nvr_overview_setting_channel_status_tv = 2131299222;
    public static final int nvr_overview_titlebar = 2131299223;
    public static final int nvr_result_retry_tv;
    public static final int nvr_try_tip = 2131299225;
    public static final int object_iv = 2131299226;
    public static final int object_tv = 2131299227;
    public static final int off = 2131299228;
    public static final int offline_hint_tv = 2131299229;
    public static final int old_pwd_edt;
    public static final int on = 2131299231;
    /**
     * onAttachStateChangeListener and onDateChanged sort ahead of the onboard_ names because
     * uppercase letters precede all lowercase ones.
     */
    public static final int onAttachStateChangeListener = 2131299232;
    public static final int onDateChanged = 2131299233;
    public static final int onboard_add_device_three_iv = 2131299234;
    public static final int onboard_add_password_input_edt = 2131299235;
    public static final int onboard_scan_qrcode_torch_iv = 2131299236;
    public static final int onboarding_add_auto_scan_tips_wire_tv = 2131299237;
    public static final int onboarding_auto_scan_discovering_tv = 2131299238;
    public static final int onboarding_device_add_auto_scan_error_guide_title_tv = 2131299239;
    public static final int onboarding_device_add_auto_scan_guide_title_tv = 2131299240;
    public static final int onboarding_device_add_auto_scan_tips_wireless_tv = 2131299241;
    public static final int onboarding_device_add_confirm_btn = 2131299242;
    public static final int onboarding_device_add_empty_view = 2131299243;
    public static final int onboarding_device_add_password_enter_layout = 2131299244;
    public static final int onboarding_device_add_retry_btn = 2131299245;
    public static final int onboarding_device_add_select_wifi_guide_content_tv = 2131299246;
    public static final int onboarding_device_add_select_wifi_guide_title_tv = 2131299247;
    public static final int onboarding_device_add_three_error_dhcp_et = 2131299248;
    public static final int onboarding_device_add_three_error_dhcp_layout = 2131299249;
    public static final int onboarding_device_add_three_error_password_layout = 2131299250;
    public static final int onboarding_device_add_wifi_message_send_error_layout = 2131299251;
    public static final int onboarding_device_reset_guide_content_tv = 2131299252;
    public static final int onboarding_device_reset_guide_title_tv = 2131299253;
    public static final int onlineTitleBar;
    public static final int onlineWebView;
    public static final int openMealTv;
    public static final int openSuccessTipTv;
    public static final int operation_action_btn = 2131299258;
    public static final int operation_bottom_layout = 2131299259;
    public static final int operation_info_tv = 2131299260;
    public static final int optimizable = 2131299261;
    /**
     * orderNumberTv (no value assigned here) sits before order_activity_tab_cancel_tv (2131299263)
     * because 'N' (78) is lower than '_' (95).
     */
    public static final int orderNumberTv;
    public static final int order_activity_tab_cancel_tv = 2131299263;
    public static final int order_activity_tab_finish_tv = 2131299264;
    public static final int order_activity_tab_paying_tv = 2131299265;
    public static final int order_activity_titlebar = 2131299266;
    public static final int order_add_address_layout = 2131299267;
    public static final int order_cancel_btn = 2131299268;
    public static final int order_cancel_layout = 2131299269;
    public static final int order_complete_recyclerview = 2131299270;
    public static final int order_delete_btn = 2131299271;
    public static final int order_detail_device_name = 2131299272;
    public static final int order_detail_expand_iv = 2131299273;
    public static final int order_detail_ipc_iv = 2131299274;
    public static final int order_detail_ipc_rv = 2131299275;
    public static final int order_detail_ipc_tv = 2131299276;
    public static final int order_detail_item_amount_tv = 2131299277;
    public static final int order_detail_item_iccid_tv = 2131299278;
    public static final int order_detail_item_money_tv = 2131299279;
    public static final int order_detail_item_number_tv = 2131299280;
    public static final int order_detail_item_pay_way_tv = 2131299281;
    public static final int order_detail_item_time_tv = 2131299282;
    public static final int order_detail_layout = 2131299283;
    public static final int order_detail_open_status = 2131299284;
    public static final int order_detail_space = 2131299285;
    public static final int order_detail_title = 2131299286;
    public static final int order_div_line = 2131299287;
    public static final int order_finish_layout = 2131299288;
    public static final int order_history_invoices_cancel = 2131299289;
    public static final int order_history_invoices_content = 2131299290;
    public static final int order_history_invoices_hint = 2131299291;
    public static final int order_history_invoices_item_check_iv = 2131299292;
    public static final int order_history_invoices_item_company = 2131299293;
    public static final int order_history_invoices_item_taxpayerId = 2131299294;
    public static final int order_history_invoices_rv = 2131299295;
    public static final int order_meal_iv = 2131299296;
    public static final int order_meal_money_layout = 2131299297;
    public static final int order_meal_money_tv = 2131299298;
    public static final int order_meal_name_tv = 2131299299;
    public static final int order_meal_number_tv = 2131299300;
    public static final int order_meal_open_status_tv = 2131299301;
    public static final int order_money_dec_tv = 2131299302;
    public static final int order_money_int_tv = 2131299303;
    public static final int order_money_layout = 2131299304;
    public static final int order_money_mount_dec_tv = 2131299305;
    public static final int order_money_mount_int_tv = 2131299306;
    public static final int order_money_mount_tv = 2131299307;
    public static final int order_name_tv = 2131299308;
    public static final int order_num_dec_tv = 2131299309;
    public static final int order_num_int_tv = 2131299310;
    public static final int order_num_tv = 2131299311;
    public static final int order_operate_layout = 2131299312;
    public static final int order_pay_btn = 2131299313;
    public static final int order_paying_layout = 2131299314;
    public static final int order_receipt_btn = 2131299315;
    public static final int order_receipt_scrollView = 2131299316;
    public static final int order_receipt_titlebar = 2131299317;
    public static final int order_search_company_item_company = 2131299318;
    public static final int order_search_company_item_taxpayerId = 2131299319;
    public static final int order_swiperefreshlayout = 2131299320;
    public static final int order_switch_tab_layout = 2131299321;
    public static final int order_tab_cancel_divider_iv = 2131299322;
    public static final int order_tab_finish_divider_iv = 2131299323;
    public static final int order_tab_paying_divider_iv = 2131299324;
    public static final int order_viewPager = 2131299325;
    public static final int osd_switch = 2131299326;
    public static final int osd_switch_linearLayout = 2131299327;
    public static final int osd_switch_relativeLayout = 2131299328;
    public static final int osd_switch_tv = 2131299329;
    public static final int outline = 2131299330;
    public static final int pack_layout = 2131299331;
    public static final int packed = 2131299332;
    public static final int pager_holder = 2131299333;
    /**
     * pager_iner_holder is spelled as it stands. It follows pager_holder because 'i' comes after
     * 'h'.
     */
    public static final int pager_iner_holder = 2131299334;
    public static final int paid_share_ad_detail_layout = 2131299335;
    public static final int paid_share_ad_layout = 2131299336;
    public static final int palace = 2131299337;
    /**
     * The panoram_ names come before the panorama_ names because '_' (95) is lower than 'a' (97).
     * That is why panoram_cruise_view_container (2131299343) sits just before
     * panorama_cruise_time_custom_view (2131299344).
     */
    public static final int panoram_cruise_day_tv = 2131299338;
    public static final int panoram_cruise_scan_btn = 2131299339;
    public static final int panoram_cruise_scan_layout = 2131299340;
    public static final int panoram_cruise_time_tv = 2131299341;
    public static final int panoram_cruise_titlebar = 2131299342;
    public static final int panoram_cruise_view_container = 2131299343;
    public static final int panorama_cruise_time_custom_view = 2131299344;
    public static final int panorama_cruise_time_day_view = 2131299345;
    public static final int panorama_cruise_time_night_view = 2131299346;
    public static final int panorama_cruise_time_titlebar = 2131299347;
    public static final int panorama_multi_point_preset_list = 2131299348;
    public static final int panorama_multi_point_title = 2131299349;
    public static final int panorama_multi_point_view = 2131299350;
    public static final int panorama_multi_point_view_layout = 2131299351;
    public static final int panorama_preset_check_cover_iv = 2131299352;
    public static final int panorama_preset_check_status_iv = 2131299353;
    public static final int panorama_preset_config_info_tv = 2131299354;
    public static final int panorama_preset_name_tv = 2131299355;
    public static final int panorama_set_time_layout = 2131299356;
    public static final int panorama_set_time_next_iv = 2131299357;
    public static final int panorama_tip_tv = 2131299358;
    public static final int parallax = 2131299359;
    public static final int parent = 2131299360;
    public static final int parentPanel = 2131299361;
    public static final int parent_matrix = 2131299362;
    public static final int passenger_flow_statistics_device_name_tv = 2131299363;
    public static final int passenger_flow_statistics_switch_relativeLayout = 2131299364;
    public static final int password = 2131299365;
    public static final int password_toggle = 2131299366;
    public static final int password_widget_clear = 2131299367;
    public static final int password_widget_edittext = 2131299368;
    public static final int password_widget_strength = 2131299369;
    /**
     * payWayTv sorts ahead of pay_delay1_tv because 'W' (87) precedes '_' (95). The values stay
     * consecutive across the case change: 2131299370 is followed by 2131299371.
     */
    public static final int payWayTv = 2131299370;
    public static final int pay_delay1_tv = 2131299371;
    public static final int pay_delay2_tv = 2131299372;
    public static final int pay_fail_iccid_layout = 2131299373;
    public static final int pay_fail_iccid_tv = 2131299374;
    public static final int pay_fail_iv = 2131299375;
    public static final int pay_fail_layout = 2131299376;
    public static final int pay_fail_meal_count_tv = 2131299377;
    public static final int pay_fail_meal_money_tv = 2131299378;
    public static final int pay_fail_meal_number_tv = 2131299379;
    public static final int pay_fail_operate_btn = 2131299380;
    public static final int pay_fail_order_name_tv = 2131299381;
    public static final int pay_fail_tv = 2131299382;
    public static final int pay_meal_count_tv = 2131299383;
    public static final int pay_meal_iccid_layout = 2131299384;
    public static final int pay_meal_iccid_tv = 2131299385;
    public static final int pay_meal_money_tv = 2131299386;
    public static final int pay_meal_number_tv = 2131299387;
    public static final int pay_meal_type_tv = 2131299388;
    public static final int pay_meal_way_layout = 2131299389;
    public static final int pay_meal_way_tv = 2131299390;
    public static final int pay_no_fail_result_layout = 2131299391;
    public static final int pay_no_result_layout = 2131299392;
    public static final int pay_result_iv = 2131299393;
    public static final int pay_result_layout = 2131299394;
    public static final int pay_result_operate_btn = 2131299395;
    public static final int pay_result_tv = 2131299396;
    public static final int paying_layout = 2131299397;
    public static final int pb_cloud_update_fw_process = 2131299398;
    public static final int peekHeight = 2131299399;
    public static final int people_album_count_tv = 2131299400;
    public static final int people_album_item_people_default_iv = 2131299401;
    public static final int people_album_item_people_iv = 2131299402;
    public static final int people_album_people_default_iv = 2131299403;
    public static final int people_album_people_iv = 2131299404;
    public static final int people_album_sdcard_switch_item = 2131299405;
    public static final int people_album_setting_title = 2131299406;
    public static final int people_gallery_do_action_btn = 2131299407;
    public static final int people_gallery_function_description_iv = 2131299408;
    public static final int people_gallery_function_description_tv = 2131299409;
    public static final int people_gallery_function_introduce_layout = 2131299410;
    public static final int people_gallery_sdcard_status_hint_tv = 2131299411;
    public static final int people_iv = 2131299412;
    public static final int people_list_bottom_divider = 2131299413;
    public static final int people_list_bottom_layout = 2131299414;
    public static final int people_list_cancel_filter_btn = 2131299415;
    public static final int people_list_container_layout = 2131299416;
    public static final int people_list_date_pick_container = 2131299417;
    public static final int people_list_date_pick_shader = 2131299418;
    public static final int people_list_drawer_layout = 2131299419;
    public static final int people_list_empty_layout = 2131299420;
    public static final int people_list_filter_arrow_iv = 2131299421;
    public static final int people_list_filter_bottom_layout = 2131299422;
    public static final int people_list_filter_confirm_btn = 2131299423;
    public static final int people_list_filter_content_layout = 2131299424;
    /**
     * The highest value assigned in this class is 2131299425.
     */
    public static final int people_list_filter_content_rv = 2131299425;
}
