package app.ids;

// View id constants, from the flow card package screens through the list item views.
public final class ViewIds {
    /**
     * Every entry with a literal value is a compile-time constant, so Java copies the number into
     * each class that reads it. Changing a value here does not reach code built against the old
     * one until that code is recompiled.
     */
    public static final int flow_card_package_to_be_used_next_iv = 2131298211;
    /**
     * A static final field without an initializer is not a constant variable. Unlike its
     * neighbours, it is read at run time and cannot serve as a switch case label or as an
     * annotation argument.
     */
    public static final int flow_card_package_to_be_used_number_tv;
    public static final int flow_card_package_to_be_used_recyclerview;
    public static final int flow_card_package_to_be_used_title_bar;
    /**
     * Values rise by one per declaration, whether or not a line carries its number. This entry is
     * four declarations after the one at 2131298211, and 2131298211 + 4 = 2131298215.
     */
    public static final int flow_card_package_to_be_used_tv = 2131298215;
    public static final int flow_card_package_unit_tv = 2131298216;
    public static final int flow_card_package_upgrade_btn;
    public static final int flow_card_recharge_btn;
    public static final int flow_card_recharge_layout;
    public static final int flow_card_recyclerView;
    public static final int flow_card_service_description_btn;
    public static final int flow_card_shadow_iv;
    /**
     * Here the step is two, from 2131298223 to 2131298225, because exactly one declaration without
     * a literal sits between them.
     */
    public static final int flow_card_show_date = 2131298223;
    public static final int flow_card_show_info_layout;
    public static final int flow_card_status_layout = 2131298225;
    public static final int flow_card_title_bar;
    public static final int flow_card_use_status_tv;
    /**
     * Entries are ordered by name in plain character-code order, not by screen. This is why a bare
     * word like this one sits among the flow_card and fragment groups.
     */
    public static final int focusCrop = 2131298228;
    public static final int followed_person_list_empty_hint_tv = 2131298229;
    public static final int followed_person_title_divider_view = 2131298230;
    public static final int followed_person_title_tv = 2131298231;
    public static final int forever = 2131298232;
    public static final int forget_account_focus_et = 2131298233;
    public static final int former_day_iv = 2131298234;
    public static final int fps_text = 2131298235;
    public static final int fragment = 2131298236;
    /**
     * Uppercase letters sort before the underscore, so fragmentContainer and fragmentPermissionRv
     * come before fragment_chart_. Counting them keeps the run unbroken: 2131298236, then two
     * declarations, then 2131298239.
     */
    public static final int fragmentContainer;
    public static final int fragmentPermissionRv;
    public static final int fragment_chart_choose_month_recyclerview = 2131298239;
    public static final int fragment_container_view_tag = 2131298240;
    public static final int fragment_device_add_auto_discover_layout = 2131298241;
    public static final int fragment_device_add_auto_discover_swiperefreshlayout = 2131298242;
    public static final int fragment_device_auto_discover_recyclerview = 2131298243;
    public static final int fragment_devicelist_group_recyclerview = 2131298244;
    public static final int fragment_devicelist_loading = 2131298245;
    public static final int fragment_devicelist_no_network_hint = 2131298246;
    public static final int fragment_devicelist_protection_mode_change_toast = 2131298247;
    public static final int fragment_devicelist_recent_container = 2131298248;
    public static final int fragment_devicelist_recyclerview = 2131298249;
    public static final int fragment_devicelist_recyclerview_stick_header = 2131298250;
    public static final int fragment_devicelist_refresh_layout = 2131298251;
    public static final int fragment_devicelist_titlebar = 2131298252;
    public static final int fragment_devicelist_viewpager = 2131298253;
    public static final int fragment_dialog_file_cancel_button = 2131298254;
    public static final int fragment_dialog_file_export_hint_tv = 2131298255;
    public static final int fragment_dialog_file_export_progress_bar = 2131298256;
    public static final int fragment_discover_tab_layout = 2131298257;
    public static final int fragment_discover_vp = 2131298258;
    public static final int fragment_layout = 2131298259;
    public static final int fragment_onboarding_auto_scan_error_tv = 2131298260;
    public static final int fragment_onboarding_auto_scan_recyclerview = 2131298261;
    public static final int fragment_onboarding_auto_scan_swiperefreshlayout = 2131298262;
    /**
     * The numeric suffixes run 1 to 6 on consecutive values, 2131298263 to 2131298268. Because
     * each suffix is a single digit, character order and numeric order agree here.
     */
    public static final int fragment_onboarding_prepare_device1 = 2131298263;
    public static final int fragment_onboarding_prepare_device2 = 2131298264;
    public static final int fragment_onboarding_prepare_device3 = 2131298265;
    public static final int fragment_onboarding_prepare_device4 = 2131298266;
    public static final int fragment_onboarding_prepare_device5 = 2131298267;
    public static final int fragment_onboarding_prepare_device6 = 2131298268;
    public static final int fragment_onboarding_select_wifi_recyclerview = 2131298269;
    public static final int fragment_onboarding_select_wifi_swiperefreshlayout = 2131298270;
    public static final int fragment_share_setting_permission_recyclerview = 2131298271;
    public static final int fullscreen = 2131298272;
    public static final int generalToolContainer = 2131298273;
    public static final int generalToolTitleBar;
    public static final int general_setting_title_tv = 2131298275;
    public static final int get_verify_code_tv = 2131298276;
    public static final int ghost_view = 2131298277;
    public static final int ghost_view_holder = 2131298278;
    public static final int gone = 2131298279;
    public static final int gridview = 2131298280;
    public static final int group_device_select_vp = 2131298281;
    public static final int group_divider = 2131298282;
    public static final int group_more_edit_iv = 2131298283;
    public static final int group_more_empty_view = 2131298284;
    public static final int group_more_group_device = 2131298285;
    public static final int group_more_group_info_layout = 2131298286;
    public static final int group_more_group_name = 2131298287;
    public static final int group_more_move_iv = 2131298288;
    public static final int group_more_popup_window_add_group_tv = 2131298289;
    public static final int group_more_popup_window_setting_list = 2131298290;
    public static final int group_more_popup_window_valid_view = 2131298291;
    public static final int groups = 2131298292;
    /**
     * The capital L sorts before the underscore, which sorts before a lowercase l. So guideLine
     * (2131298293) comes first, then every guide_ entry, and guideline last at 2131298302.
     */
    public static final int guideLine = 2131298293;
    public static final int guide_content_tv;
    public static final int guide_finish = 2131298295;
    public static final int guide_gif = 2131298296;
    public static final int guide_layout = 2131298297;
    public static final int guide_line = 2131298298;
    /**
     * guide_line and guide_line_2 are separate ids with adjacent values, 2131298298 and
     * 2131298299. The suffix does not relate them in any way the numbers show.
     */
    public static final int guide_line_2 = 2131298299;
    public static final int guide_text = 2131298300;
    public static final int guide_title_tv;
    public static final int guideline = 2131298302;
    public static final int hard_disk_condition_progress_bar = 2131298303;
    public static final int hard_disk_description_tv = 2131298304;
    public static final int hard_disk_info_show_linearLayout = 2131298305;
    public static final int hard_disk_list_item_relativeLayout = 2131298306;
    public static final int hard_disk_list_next_iv = 2131298307;
    public static final int hard_disk_list_recyclerView = 2131298308;
    public static final int hard_disk_loop_record_mode_bg_iv = 2131298309;
    public static final int hard_disk_number_tv = 2131298310;
    public static final int hard_disk_status_tv = 2131298311;
    public static final int hard_disk_used_size_divide_total_size_tv = 2131298312;
    public static final int hd_format_next_iv = 2131298313;
    public static final int hideable = 2131298314;
    public static final int hint_tip_line = 2131298315;
    public static final int history_face_list_empty_hint_tv = 2131298316;
    public static final int history_face_rv = 2131298317;
    public static final int history_list_load_more_btn = 2131298318;
    public static final int hms_message_text = 2131298319;
    public static final int hms_progress_bar = 2131298320;
    public static final int hms_progress_text = 2131298321;
    public static final int home = 2131298322;
    public static final int homeAsUp = 2131298323;
    public static final int horizontal = 2131298324;
    public static final int hour = 2131298325;
    public static final int human_filter_btn = 2131298326;
    public static final int human_filter_layout = 2131298327;
    public static final int human_filter_time_tv = 2131298328;
    public static final int hyfi_search_item_addBtn_test = 2131298329;
    public static final int hyfi_search_item_name_test = 2131298330;
    public static final int icon = 2131298331;
    public static final int icon_group = 2131298332;
    public static final int idle_time_select_iv = 2131298333;
    public static final int ifRoom = 2131298334;
    public static final int image = 2131298335;
    public static final int image_clip_btn_cancel = 2131298336;
    public static final int image_clip_btn_confirm = 2131298337;
    public static final int image_clip_layout = 2131298338;
    public static final int img_double_text_image_view_item_next = 2131298339;
    public static final int img_toast_img = 2131298340;
    public static final int inactive_cover_layer = 2131298341;
    public static final int index_bar_indicator_tv = 2131298342;
    public static final int info = 2131298343;
    public static final int information_detail_bottom_view = 2131298344;
    public static final int information_detail_close_iv = 2131298345;
    public static final int information_detail_loading_container = 2131298346;
    public static final int information_detail_loading_view = 2131298347;
    public static final int information_detail_more_iv = 2131298348;
    public static final int information_detail_no_network_container = 2131298349;
    public static final int information_detail_no_network_ll = 2131298350;
    public static final int information_detail_place_holder = 2131298351;
    public static final int information_detail_prgbar = 2131298352;
    public static final int information_detail_wv = 2131298353;
    public static final int information_item_name_tv = 2131298354;
    public static final int information_list_item_bottom_bar = 2131298355;
    public static final int information_list_item_default_layout = 2131298356;
    public static final int information_list_item_thumb_layout = 2131298357;
    public static final int information_list_item_title_tv = 2131298358;
    public static final int information_list_item_video_iv = 2131298359;
    public static final int information_primary_appbar = 2131298360;
    public static final int information_primary_first_fl = 2131298361;
    public static final int information_primary_listitem_rlv = 2131298362;
    public static final int information_primary_loading_container = 2131298363;
    public static final int information_primary_loading_ll = 2131298364;
    public static final int information_primary_no_item_ll = 2131298365;
    public static final int information_primary_no_network_container = 2131298366;
    public static final int information_primary_no_network_ll = 2131298367;
    public static final int information_primary_searchView = 2131298368;
    public static final int information_primary_sm_refreshLl = 2131298369;
    public static final int information_primary_type_list_container = 2131298370;
    public static final int initiate_btn = 2131298371;
    public static final int intelligent_tools_linearLayout = 2131298372;
    public static final int internet_limit_add_ruler_tips_tv = 2131298373;
    public static final int internet_limit_add_ruler_tv = 2131298374;
    public static final int internet_limit_layout = 2131298375;
    public static final int internet_limit_none_layout = 2131298376;
    public static final int interrupt = 2131298377;
    public static final int interval_set_layout = 2131298378;
    public static final int interval_set_tv = 2131298379;
    public static final int interval_tv = 2131298380;
    /**
     * Names sort as strings, so introduce_10 to introduce_15 fall between introduce_1 and
     * introduce_2. A loop that builds values from the suffix would be wrong: introduce_2 is
     * 2131298388, not 2131298382.
     */
    public static final int introduce_1 = 2131298381;
    public static final int introduce_10 = 2131298382;
    public static final int introduce_11 = 2131298383;
    public static final int introduce_12 = 2131298384;
    public static final int introduce_13 = 2131298385;
    public static final int introduce_14 = 2131298386;
    public static final int introduce_15 = 2131298387;
    public static final int introduce_2 = 2131298388;
    public static final int introduce_3 = 2131298389;
    public static final int introduce_4 = 2131298390;
    public static final int introduce_5 = 2131298391;
    public static final int introduce_6 = 2131298392;
    public static final int introduce_7 = 2131298393;
    public static final int introduce_8 = 2131298394;
    public static final int introduce_9 = 2131298395;
    public static final int invisible = 2131298396;
    public static final int ip = 2131298397;
    /**
     * The capital R puts ip_RelativeLayout before ip_tv. Their values, 2131298398 and 2131298399,
     * follow that order.
     */
    public static final int ip_RelativeLayout = 2131298398;
    public static final int ip_tv = 2131298399;
    public static final int ipc_alarm_switch_item = 2131298400;
    /**
     * This ipc_device group is ordered the same way as the rest. ipc_devicelistitem at 2131298404
     * is immediately followed by its longer-named relatives from 2131298405.
     */
    public static final int ipc_device_add_list_baseline = 2131298401;
    public static final int ipc_device_add_list_btn = 2131298402;
    public static final int ipc_device_add_list_error_tv = 2131298403;
    public static final int ipc_devicelistitem = 2131298404;
    public static final int ipc_devicelistitem_brand_tv = 2131298405;
    public static final int ipc_devicelistitem_cover_img = 2131298406;
    public static final int ipc_devicelistitem_cover_layout = 2131298407;
    public static final int ipc_devicelistitem_ip_tv = 2131298408;
    public static final int ipc_devicelistitem_mac_tv = 2131298409;
    public static final int ipc_devicelistitem_name_layout = 2131298410;
    public static final int ipc_devicelistitem_name_tv = 2131298411;
    /**
     * Three entries in this ipc_info_list group have no literal. The literals present still fit
     * the one-per-declaration count: 2131298413, 2131298415 and 2131298417 are each two apart,
     * with one bare entry between each pair.
     */
    public static final int ipc_info_list_export_camera_btn;
    public static final int ipc_info_list_export_camera_layout = 2131298413;
    public static final int ipc_info_list_recyclerview;
    public static final int ipc_info_list_refreshlayout = 2131298415;
    public static final int ipc_info_list_titlebar;
    public static final int ipc_list_info_agreement_tv = 2131298417;
    public static final int ipc_list_info_brand_and_agreement_layout = 2131298418;
    public static final int ipc_list_info_brand_tv = 2131298419;
    public static final int ipc_list_info_camera_cover = 2131298420;
    public static final int ipc_list_info_ip_and_mac_layout = 2131298421;
    public static final int ipc_list_info_ip_tv = 2131298422;
    public static final int ipc_list_info_item = 2131298423;
    public static final int ipc_list_info_mac_tv = 2131298424;
    public static final int ipc_list_info_name_tv = 2131298425;
    public static final int ipc_list_info_title_layout = 2131298426;
    public static final int ipc_service_backgroud_iv = 2131298427;
    public static final int ipcsetting_detect_disable_view = 2131298428;
    public static final int ipcsetting_detect_iv = 2131298429;
    public static final int ipcsetting_detect_tv = 2131298430;
    public static final int italic = 2131298431;
    public static final int itemDevide = 2131298432;
    public static final int itemView_relativeLayout = 2131298433;
    public static final int item_channel_name_tv = 2131298434;
    public static final int item_check_iv = 2131298435;
    public static final int item_cloud_voice_custom_type = 2131298436;
    public static final int item_cloud_voice_data_tv = 2131298437;
    public static final int item_cloud_voice_selected_iv = 2131298438;
    public static final int item_content = 2131298439;
    public static final int item_content_layout = 2131298440;
    public static final int item_custom_audio_selected_iv = 2131298441;
    public static final int item_custom_edit_audio_name_tv = 2131298442;
    public static final int item_custom_edit_iv = 2131298443;
    public static final int item_display_data_tv = 2131298444;
    public static final int item_divider_view = 2131298445;
    /**
     * The three item_edit_ entries without literals take the slots between 2131298445 and
     * 2131298449: 2131298445 + 1 + 3 = 2131298449.
     */
    public static final int item_edit_music_name_tv;
    public static final int item_edit_selection_checkbox_id;
    public static final int item_edit_sheet_num_tv;
    public static final int item_end_divider_view = 2131298449;
    public static final int item_err_reason_tv = 2131298450;
    public static final int item_left_bottom_tv = 2131298451;
    public static final int item_left_iv = 2131298452;
    public static final int item_left_iv_container_layout = 2131298453;
    public static final int item_left_top_tv = 2131298454;
    public static final int item_left_views_container = 2131298455;
    /**
     * Five consecutive declarations without literals sit between 2131298455 and 2131298461, a
     * difference of six, as the count requires.
     */
    public static final int item_music_library_edit_iv;
    public static final int item_music_library_name_tv;
    public static final int item_music_sheet_edit_iv;
    public static final int item_music_sheet_name_tv;
    public static final int item_music_sheet_num_tv;
    public static final int item_osd_label_content_item = 2131298461;
    public static final int item_osd_label_switch_item = 2131298462;
    public static final int item_recommend_information_cv = 2131298463;
    public static final int item_recommend_information_default_loading_ll = 2131298464;
    public static final int item_recommend_information_fl = 2131298465;
    public static final int item_recommend_information_iv = 2131298466;
    public static final int item_recommend_information_ll = 2131298467;
    public static final int item_recommend_information_play_iv = 2131298468;
    public static final int item_recommend_information_title_tv = 2131298469;
    public static final int item_recommend_popular_footer_tv = 2131298470;
    public static final int item_recommend_popular_more_error_container = 2131298471;
    public static final int item_recommend_popular_more_iv = 2131298472;
    public static final int item_recommend_popular_more_loading_view = 2131298473;
    public static final int item_recommend_popular_product_iv = 2131298474;
    public static final int item_right_dynamic_iv = 2131298475;
    public static final int item_right_next_iv = 2131298476;
    public static final int item_right_switch = 2131298477;
    public static final int item_right_tv = 2131298478;
    public static final int item_right_views_container = 2131298479;
    public static final int item_selected_iv = 2131298480;
    public static final int item_setting_layout = 2131298481;
    public static final int item_smart_detection_alarm_mode_tv = 2131298482;
    public static final int item_smart_detection_next_iv = 2131298483;
    public static final int item_smart_detection_type_iv = 2131298484;
    public static final int item_smart_detection_type_tv = 2131298485;
    public static final int item_start_divider_view = 2131298486;
    public static final int item_string_tv = 2131298487;
    public static final int item_time_period_tv = 2131298488;
    /**
     * This id sits in the item_ block purely by name order. Nothing here ties it to the list item
     * views around it.
     */
    public static final int item_touch_helper_previous_elevation = 2131298489;
    public static final int item_tv = 2131298490;
    public static final int item_type_tv = 2131298491;
    public static final int iv_bind_account_img = 2131298492;
    public static final int iv_cloud_update_fw_error = 2131298493;
    public static final int iv_cloud_update_fw_view_loading = 2131298494;
    public static final int iv_device_icon = 2131298495;
    public static final int iv_double_text_icon_left = 2131298496;
    public static final int iv_empty_view = 2131298497;
    public static final int iv_hyfi_light_img = 2131298498;
    public static final int iv_indicator = 2131298499;
    public static final int iv_internet_time_next = 2131298500;
    public static final int iv_list_item_device = 2131298501;
    public static final int iv_list_item_enter = 2131298502;
    public static final int iv_list_item_new_dot = 2131298503;
    public static final int iv_loading_data_img = 2131298504;
    public static final int iv_message_service_item_type = 2131298505;
    public static final int iv_message_service_item_unread_dot = 2131298506;
    public static final int iv_process_dialog_img = 2131298507;
    public static final int iv_reboot_router = 2131298508;
    public static final int iv_reset_router = 2131298509;
    public static final int iv_right_result = 2131298510;
    public static final int iv_text_image_icon_left = 2131298511;
    public static final int iv_view_loading = 2131298512;
    public static final int iv_warning_dialog_img = 2131298513;
    public static final int joystick_down_press = 2131298514;
    public static final int joystick_left_press = 2131298515;
    public static final int joystick_pad = 2131298516;
    public static final int joystick_right_press = 2131298517;
    public static final int joystick_up_press = 2131298518;
    public static final int labeled = 2131298519;
    public static final int lan_video_recyclerView = 2131298520;
    public static final int landscape_linearLayout = 2131298521;
    public static final int largeLabel = 2131298522;
    public static final int layout = 2131298523;
    public static final int layout_advanced_settings_all = 2131298524;
    public static final int layout_advanced_settings_support = 2131298525;
    public static final int layout_base_content = 2131298526;
    public static final int layout_base_title_bar = 2131298527;
    public static final int layout_bind_already = 2131298528;
    public static final int layout_cloud_check_fw_version_fresh_fw = 2131298529;
    public static final int layout_cloud_check_fw_version_new_version = 2131298530;
    public static final int layout_cloud_check_fw_version_update_notice = 2131298531;
    public static final int layout_cloud_dhcp_settings_all = 2131298532;
    public static final int layout_cloud_plc_setting = 2131298533;
    public static final int layout_cloud_wan_settings_all = 2131298534;
    public static final int layout_cloud_wan_settings_type = 2131298535;
    public static final int layout_cloud_wlan_host = 2131298536;
    public static final int layout_cloud_wlan_settings_2g4 = 2131298537;
    public static final int layout_cloud_wlan_settings_5g = 2131298538;
    public static final int layout_cloud_wlan_settings_5g_1 = 2131298539;
    public static final int layout_cloud_wlan_settings_5g_4 = 2131298540;
    public static final int layout_cloud_wlan_settings_all = 2131298541;
    public static final int layout_cloud_wlan_settings_bs = 2131298542;
    public static final int layout_cloud_wlan_settings_error = 2131298543;
    public static final int layout_dialog_one_button = 2131298544;
    public static final int layout_dialog_two_button = 2131298545;
    public static final int layout_error_view = 2131298546;
    public static final int layout_filess_account_settings = 2131298547;
    public static final int layout_filess_no_storage_device = 2131298548;
    public static final int layout_filess_storage_device_show = 2131298549;
    public static final int layout_info = 2131298550;
    public static final int layout_item_name = 2131298551;
    public static final int layout_item_router_update = 2131298552;
    public static final int layout_item_router_update_content = 2131298553;
    public static final int layout_plc_setting_name = 2131298554;
    public static final int layout_ppoe = 2131298555;
    public static final int layout_reboot_router = 2131298556;
    public static final int layout_reset_router = 2131298557;
    public static final int layout_static = 2131298558;
    public static final int layout_telecom_custom = 2131298559;
    public static final int layout_top = 2131298560;
    public static final int layout_unbind = 2131298561;
    public static final int layout_wan = 2131298562;
    public static final int layout_wlan_host_info_options = 2131298563;
    public static final int layout_wlan_host_info_settings = 2131298564;
    public static final int left = 2131298565;
    public static final int left_circle_view = 2131298566;
    public static final int left_iv = 2131298567;
    public static final int left_loading_layout = 2131298568;
    public static final int left_loading_progress_bar = 2131298569;
    public static final int left_loading_tv = 2131298570;
    public static final int left_tv = 2131298571;
    public static final int len_mask_item = 2131298572;
    public static final int len_mask_iv = 2131298573;
    public static final int limitationSizeTv = 2131298574;
    /**
     * line1 and line3 have adjacent values, 2131298575 and 2131298576. No value between them is
     * free for another entry without moving one of these.
     */
    public static final int line1 = 2131298575;
    public static final int line3 = 2131298576;
    public static final int line_advanced_settings_dhcp_bridge_setting = 2131298577;
    public static final int line_advanced_settings_hnat_setting = 2131298578;
    public static final int line_advanced_settings_ipv6_setting = 2131298579;
    public static final int line_advanced_settings_light_setting = 2131298580;
    public static final int line_advanced_settings_mesh_setting = 2131298581;
    public static final int line_advanced_settings_plc_setting = 2131298582;
    public static final int line_cloud_wan_settings_pppoe_server_name = 2131298583;
    /**
     * Four line_marker_view_ entries without literals fill the gap from 2131298583 to 2131298588,
     * a difference of five.
     */
    public static final int line_marker_view_left_time_tv;
    public static final int line_marker_view_left_value_tv;
    public static final int line_marker_view_right_time_tv;
    public static final int line_marker_view_right_value_tv;
    public static final int line_view = 2131298588;
    public static final int linearLayout = 2131298589;
    public static final int linearLayout_upgrade_immediately = 2131298590;
    public static final int listMode = 2131298591;
    public static final int list_fragment_container = 2131298592;
    public static final int list_item = 2131298593;
    public static final int list_item_contact_add_button = 2131298594;
    public static final int list_item_contact_add_status = 2131298595;
    public static final int list_item_contact_name = 2131298596;
    public static final int list_item_contact_number = 2131298597;
    public static final int list_screen_item_content_tv = 2131298598;
    public static final int list_screen_item_title_tv = 2131298599;
    public static final int listitem_bottom_divider = 2131298600;
    public static final int listitem_chart_choose_month_ticker_iv = 2131298601;
    public static final int listitem_chart_choose_month_tv = 2131298602;
    public static final int listitem_feedback_problem_title_tv = 2131298603;
    public static final int listitem_footer_load_more = 2131298604;
    public static final int listitem_help_problem_next_iv = 2131298605;
    public static final int listitem_help_problem_title_tv;
    public static final int listitem_loading_progress_bar = 2131298607;
    public static final int listitem_login_log_location_tv = 2131298608;
    public static final int listitem_login_log_loginAt_tv = 2131298609;
    public static final int listitem_login_log_loginIP_tv = 2131298610;
    public static final int listitem_login_log_model_tv = 2131298611;
    /**
     * Two declarations without literals sit between 2131298611 and 2131298614, which is a step of
     * three.
     */
    public static final int listitem_problem_tab_network_error_container;
    public static final int listitem_problem_tab_rv;
    public static final int listitem_recommend_video_cv = 2131298614;
    public static final int listitem_recommend_video_fl = 2131298615;
    public static final int listitem_recommend_video_iv = 2131298616;
    public static final int listitem_recommend_video_place_holder = 2131298617;
    public static final int listitem_recommend_video_play_btn = 2131298618;
    public static final int listitem_recommend_video_title_tv = 2131298619;
    /**
     * This is the last and highest value. From 2131298211 to 2131298620 there are 410 values for
     * the 410 declarations in the class, so no two entries can share a value and none is skipped.
     */
    public static final int listitem_search_keyword_content_ll = 2131298620;
}
