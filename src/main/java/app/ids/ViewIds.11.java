package app.ids;

// Resource IDs of views.
public final class ViewIds {
    /**
     * Every field is a public static final int, declared in ASCII order of its name. In that order
     * uppercase letters and digits sort before the underscore, and the underscore sorts before
     * lowercase letters. Each initialized value is exactly one more than the field above it, and a
     * field with no initializer still takes up one step, so new entries must go in at their sorted
     * place to keep that rule.
     */
    public static final int scan_empty_gps_check_btn;
    /**
     * A field with a constant initializer is a compile-time constant, so the compiler copies its
     * number into every class that reads it. A changed value reaches other classes only once they
     * are recompiled too. Two fields without initializers sit between this 2131300206 and screen's
     * 2131300209, so 2131300207 and 2131300208 are skipped.
     */
    public static final int scan_empty_gps_check_tv = 2131300206;
    /**
     * A field without an initializer is not a compile-time constant, so unlike the numbered fields
     * it cannot be a case label in a switch or be inlined into readers.
     */
    public static final int scan_empty_scrollView;
    public static final int scan_empty_view_help_btn;
    /**
     * 2131300206 plus three steps for the three fields in between gives 2131300209.
     */
    public static final int screen = 2131300209;
    public static final int screen_brightness_item = 2131300210;
    public static final int screen_control_anticlockwise_180_iv = 2131300211;
    public static final int screen_control_anticlockwise_180_layout = 2131300212;
    public static final int screen_control_anticlockwise_180_selected_iv = 2131300213;
    public static final int screen_control_anticlockwise_90_iv = 2131300214;
    public static final int screen_control_anticlockwise_90_layout = 2131300215;
    public static final int screen_control_anticlockwise_90_selected_iv = 2131300216;
    public static final int screen_control_clockwise_90_iv = 2131300217;
    public static final int screen_control_clockwise_90_layout = 2131300218;
    public static final int screen_control_clockwise_90_selected_iv = 2131300219;
    public static final int screen_control_origin_iv = 2131300220;
    public static final int screen_control_origin_layout = 2131300221;
    public static final int screen_control_origin_selected_iv = 2131300222;
    public static final int screen_polling_config_item = 2131300223;
    public static final int screen_strectch_mode_item = 2131300224;
    public static final int scroll = 2131300225;
    /**
     * "scrollIndicatorDown" sorts straight after "scroll" because uppercase 'I' comes before '_'
     * and every lowercase letter. The same rule puts scrollLayout and scrollView ahead of
     * scroll_fill_view.
     */
    public static final int scrollIndicatorDown = 2131300226;
    public static final int scrollIndicatorUp = 2131300227;
    public static final int scrollLayout = 2131300228;
    /**
     * Java names are case-sensitive, so scrollView (2131300229) and scrollview (2131300233) are
     * separate constants with separate values. Picking the wrong one compiles without complaint.
     */
    public static final int scrollView = 2131300229;
    public static final int scroll_fill_view = 2131300230;
    /**
     * scroll_layout (2131300231) and scrollLayout (2131300228) are separate constants. They differ
     * only by the underscore and the case of 'L'.
     */
    public static final int scroll_layout = 2131300231;
    /**
     * "scrollable" sorts after "scroll_layout" because lowercase 'a' comes after '_'.
     */
    public static final int scrollable = 2131300232;
    public static final int scrollview = 2131300233;
    public static final int sd_card_custom_item = 2131300234;
    public static final int sd_card_edit_item = 2131300235;
    public static final int sd_card_move_item = 2131300236;
    public static final int sd_record_24h_item = 2131300237;
    public static final int sdcard_deposit_tip_tv = 2131300238;
    public static final int sdcard_face_album_tab_tv = 2131300239;
    public static final int sdcard_health_condition_bad_hint_tv = 2131300240;
    public static final int sdcard_health_condition_title_tv = 2131300241;
    public static final int sdcard_health_condition_value_tv = 2131300242;
    public static final int sdcard_info_life_expectancy_layout = 2131300243;
    public static final int sdcard_info_show_linearLayout = 2131300244;
    public static final int sdcard_loop_record_linearLayout = 2131300245;
    public static final int sdcard_loop_record_relativeLayout = 2131300246;
    public static final int sdcard_property_linearLayout = 2131300247;
    public static final int sdcard_recordable_time_tv = 2131300248;
    public static final int sdcard_recorded_time_tv = 2131300249;
    public static final int sdcard_start_record_time_tv = 2131300250;
    public static final int sdcard_status_hint_tv = 2131300251;
    public static final int sdcard_status_on_show_tv = 2131300252;
    public static final int sdcard_status_show_linearLayout = 2131300253;
    public static final int sdcard_status_title_tv = 2131300254;
    /**
     * This field has no initializer and lies between 2131300254 and 2131300256. That is the one
     * number skipped in this stretch.
     */
    public static final int searchIdEt;
    public static final int search_badge = 2131300256;
    public static final int search_bar = 2131300257;
    public static final int search_button = 2131300258;
    public static final int search_cancel_btn = 2131300259;
    public static final int search_cancel_tv = 2131300260;
    public static final int search_close_btn = 2131300261;
    public static final int search_edit_frame = 2131300262;
    public static final int search_et = 2131300263;
    public static final int search_go_btn = 2131300264;
    public static final int search_history_delete_btn = 2131300265;
    public static final int search_history_divider = 2131300266;
    public static final int search_history_fb = 2131300267;
    public static final int search_hot_delete_btn = 2131300268;
    public static final int search_hot_divider = 2131300269;
    public static final int search_hot_fb = 2131300270;
    public static final int search_keywords_frame = 2131300271;
    public static final int search_keywords_history_frame = 2131300272;
    public static final int search_keywords_hot_frame = 2131300273;
    public static final int search_keywords_rlv = 2131300274;
    public static final int search_loading_container = 2131300275;
    public static final int search_loading_no_output_container = 2131300276;
    public static final int search_loading_no_output_tv = 2131300277;
    public static final int search_loading_view = 2131300278;
    public static final int search_mag_icon = 2131300279;
    public static final int search_no_output_right_tv = 2131300280;
    public static final int search_plate = 2131300281;
    public static final int search_result_rlv = 2131300282;
    public static final int search_rv = 2131300283;
    public static final int search_searchView = 2131300284;
    public static final int search_src_text = 2131300285;
    public static final int search_top_layout = 2131300286;
    public static final int search_tv = 2131300287;
    public static final int search_view_hint_tv = 2131300288;
    public static final int search_voice_btn = 2131300289;
    /**
     * The name is kept as spelled. It sorts before security_ because 'i' comes before 'u', and it
     * takes the slot between 2131300289 and 2131300291.
     */
    public static final int seciritytester_layout;
    public static final int security_choose_pwd_edt = 2131300291;
    public static final int security_choose_ssid_edt = 2131300292;
    public static final int security_choose_tips_layout = 2131300293;
    public static final int security_choose_tips_tv = 2131300294;
    public static final int security_tester_devicelist_center_loading = 2131300295;
    public static final int security_tester_devicelist_fragment_container = 2131300296;
    public static final int security_tester_devicelist_list = 2131300297;
    public static final int security_tester_devicelist_refreshlayout = 2131300298;
    public static final int security_tester_devicelist_titlebar = 2131300299;
    public static final int securitytester_add_content = 2131300300;
    /**
     * From here down to securitytester_addipc_devicelist_add_ipc_layout, three fields have no
     * initializer. That is why the numbering jumps from 2131300300 to 2131300304.
     */
    public static final int securitytester_add_titlebar;
    public static final int securitytester_add_wifi_connect_layout;
    public static final int securitytester_addipc_devicelist_add_ipc_btn;
    public static final int securitytester_addipc_devicelist_add_ipc_layout = 2131300304;
    /**
     * Four fields in a row without initializers come next, so the numbering goes from 2131300304
     * straight to securitytester_auto_discover_content_tv at 2131300310. The fifth skipped step
     * belongs to securitytester_auto_discover_again_layout.
     */
    public static final int securitytester_addipc_devicelist_recyclerview;
    public static final int securitytester_addipc_devicelist_refreshlayout;
    public static final int securitytester_addipc_devicelist_tester_layout;
    public static final int securitytester_addipc_devicelist_titlebar;
    public static final int securitytester_auto_discover_again_layout;
    public static final int securitytester_auto_discover_content_tv = 2131300310;
    public static final int securitytester_auto_discover_error_layout;
    public static final int securitytester_auto_discover_error_tv;
    public static final int securitytester_auto_discover_guide_content_tv = 2131300313;
    /**
     * Seven uninitialized fields follow in a row, so the numbered sequence moves from 2131300313
     * to securitytester_bottom_dividerline at 2131300321.
     */
    public static final int securitytester_auto_discover_layout;
    public static final int securitytester_auto_discover_load_img;
    public static final int securitytester_auto_discover_load_layout;
    public static final int securitytester_auto_discover_loading_layout;
    public static final int securitytester_auto_discover_nums_layout;
    public static final int securitytester_auto_discover_nums_tv;
    public static final int securitytester_auto_discover_recyclerview;
    public static final int securitytester_bottom_dividerline = 2131300321;
    /**
     * These three fields have no initializer, so 2131300322 to 2131300324 are skipped before
     * securitytester_devicelistitem takes 2131300325.
     */
    public static final int securitytester_devicelist_list_recyclerview;
    public static final int securitytester_devicelist_refreshlayout;
    public static final int securitytester_devicelist_titlebar;
    public static final int securitytester_devicelistitem = 2131300325;
    public static final int securitytester_devicelistitem_add_btn = 2131300326;
    public static final int securitytester_devicelistitem_cover_iv = 2131300327;
    public static final int securitytester_devicelistitem_cover_layout = 2131300328;
    public static final int securitytester_devicelistitem_cover_tv = 2131300329;
    public static final int securitytester_devicelistitem_layout = 2131300330;
    public static final int securitytester_devicelistitem_name_tv = 2131300331;
    public static final int securitytester_devicelistitem_next_btn = 2131300332;
    public static final int securitytester_help_titlebar;
    public static final int securitytester_info3 = 2131300334;
    public static final int securitytester_name_tv = 2131300335;
    public static final int securitytester_top_dividerline = 2131300336;
    public static final int select_adress_titlebar = 2131300337;
    public static final int select_all_tv = 2131300338;
    public static final int select_dialog_listview = 2131300339;
    public static final int select_group_indexbar = 2131300340;
    public static final int select_mode_cancel_tv = 2131300341;
    public static final int select_mode_dynamic_tv = 2131300342;
    public static final int select_mode_pppoe_tv = 2131300343;
    public static final int select_mode_static_tv = 2131300344;
    public static final int select_mode_title_tv = 2131300345;
    public static final int select_port_cancel_tv = 2131300346;
    public static final int select_port_item_container = 2131300347;
    /**
     * Among the select_sheet_ fields, only the three not_content fields other than the layout
     * carry numbers: 2131300351, 2131300352 and 2131300354. The remaining eight skip their steps,
     * which ends the run at select_video_type_guide_iv with 2131300360.
     */
    public static final int select_sheet_add_tv;
    public static final int select_sheet_center_loading;
    public static final int select_sheet_edit_layout;
    public static final int select_sheet_not_content_btn = 2131300351;
    public static final int select_sheet_not_content_iv = 2131300352;
    public static final int select_sheet_not_content_layout;
    public static final int select_sheet_not_content_tv = 2131300354;
    public static final int select_sheet_num_tv;
    public static final int select_sheet_refresh_iv;
    public static final int select_sheet_refresh_tv;
    public static final int select_sheet_rv;
    public static final int select_sheet_title_bar;
    public static final int select_video_type_guide_iv = 2131300360;
    /**
     * "selected" sorts after "select_video_type_guide_iv" because 'e' comes after '_'. That also
     * puts it ahead of selected_face_num_proportion_tv, the shorter name sorting first.
     */
    public static final int selected = 2131300361;
    public static final int selected_face_num_proportion_tv = 2131300362;
    public static final int selected_files_tv = 2131300363;
    public static final int selected_view = 2131300364;
    public static final int selection_rect_view = 2131300365;
    public static final int send_voice_time_tv = 2131300366;
    public static final int serve_transfer_channel_name = 2131300367;
    public static final int serve_transfer_channel_order_detail_tips = 2131300368;
    public static final int serve_transfer_channel_order_summary = 2131300369;
    public static final int serve_transfer_channel_status = 2131300370;
    public static final int serve_transfer_check_layout = 2131300371;
    public static final int serve_transfer_container = 2131300372;
    public static final int serve_transfer_hint = 2131300373;
    public static final int serve_transfer_ipc_image = 2131300374;
    public static final int serve_transfer_list_item_checked_iv = 2131300375;
    public static final int serve_transfer_list_item_unchecked_iv = 2131300376;
    public static final int serve_transfer_listitem = 2131300377;
    public static final int serve_transfer_recyclerview = 2131300378;
    public static final int serve_transfer_title = 2131300379;
    public static final int service_agreement_titbar = 2131300380;
    public static final int service_agreement_webview = 2131300381;
    public static final int service_blank_view = 2131300382;
    public static final int service_card_layout = 2131300383;
    public static final int service_illustrate_tv = 2131300384;
    public static final int service_info_layout = 2131300385;
    public static final int service_operate_layout = 2131300386;
    public static final int service_operate_tv = 2131300387;
    public static final int service_set_layout = 2131300388;
    public static final int service_setting_tip = 2131300389;
    public static final int service_setting_title = 2131300390;
    public static final int service_transfer_action_btn = 2131300391;
    public static final int set_followed_btn = 2131300392;
    /**
     * The digit '2' sorts before every letter. So setting_2_4g_title_id (2131300393) comes right
     * after set_followed_btn (2131300392) and ahead of setting_about_device_item (2131300394).
     */
    public static final int setting_2_4g_title_id = 2131300393;
    public static final int setting_about_device_item = 2131300394;
    public static final int setting_about_recorder_item = 2131300395;
    public static final int setting_account_layout = 2131300396;
    public static final int setting_account_login_tv = 2131300397;
    public static final int setting_account_online_iv = 2131300398;
    public static final int setting_account_tv = 2131300399;
    public static final int setting_add_area_iv = 2131300400;
    public static final int setting_add_area_tv = 2131300401;
    public static final int setting_ae_item_layout = 2131300402;
    public static final int setting_alarm_comment_item = 2131300403;
    public static final int setting_alarm_day_item = 2131300404;
    public static final int setting_alarm_report_item = 2131300405;
    public static final int setting_alarm_report_voice_item = 2131300406;
    public static final int setting_alarm_ringtone_list_rv = 2131300407;
    public static final int setting_alarm_wheel_picker_hour = 2131300408;
    public static final int setting_alarm_wheel_picker_layout = 2131300409;
    public static final int setting_alarm_wheel_picker_min = 2131300410;
    public static final int setting_app_notification_switch_item = 2131300411;
    public static final int setting_area_container = 2131300412;
    public static final int setting_area_container_landscape = 2131300413;
    public static final int setting_area_title_bar = 2131300414;
    public static final int setting_audio_command_gif = 2131300415;
    public static final int setting_audio_command_instruction = 2131300416;
    public static final int setting_audio_command_item = 2131300417;
    public static final int setting_audio_command_switch = 2131300418;
    public static final int setting_audio_command_title = 2131300419;
    public static final int setting_auth_radio_group = 2131300420;
    public static final int setting_auto_reboot_switch = 2131300421;
    public static final int setting_auto_upgrade_switch = 2131300422;
    public static final int setting_bell_ring_item = 2131300423;
    public static final int setting_bind_wechat_btn = 2131300424;
    /**
     * These two fields have no initializer, so the sequence moves from 2131300424 to
     * setting_blue_tooth_item at 2131300427.
     */
    public static final int setting_bitrate_maximum_item;
    public static final int setting_bitrate_type_item;
    public static final int setting_blue_tooth_item = 2131300427;
    public static final int setting_blue_tooth_switch_item;
    public static final int setting_blue_tooth_tip_tv;
    /**
     * In the broadcast assistant group, only some fields carry numbers (2131300434, 2131300436 and
     * 2131300439 to 2131300441). The fields in between still take one step each, ending at
     * setting_bs_hint_tv with 2131300444.
     */
    public static final int setting_broadcast_assistant_bottom_divider;
    public static final int setting_broadcast_assistant_content_item;
    public static final int setting_broadcast_assistant_content_layout;
    public static final int setting_broadcast_assistant_cycle_interval_item;
    public static final int setting_broadcast_assistant_item = 2131300434;
    public static final int setting_broadcast_assistant_play_time_item;
    public static final int setting_broadcast_assistant_switch_divider = 2131300436;
    public static final int setting_broadcast_assistant_switch_item;
    public static final int setting_broadcast_assistant_top_divider;
    public static final int setting_broadcast_assistant_volume_layout = 2131300439;
    public static final int setting_broadcast_assistant_volume_max = 2131300440;
    public static final int setting_broadcast_assistant_volume_min = 2131300441;
    public static final int setting_broadcast_assistant_volume_percent_tv;
    public static final int setting_broadcast_assistant_volume_seekbar;
    public static final int setting_bs_hint_tv = 2131300444;
    public static final int setting_bs_input_layout = 2131300445;
    public static final int setting_bs_switch = 2131300446;
    public static final int setting_bs_title_id = 2131300447;
    public static final int setting_bs_tv = 2131300448;
    public static final int setting_cd_item_layout = 2131300449;
    public static final int setting_change_wechat_account_tv = 2131300450;
    public static final int setting_channel_msg_notification_switch = 2131300451;
    public static final int setting_channel_msg_push_item = 2131300452;
    public static final int setting_channel_msg_push_time_item = 2131300453;
    public static final int setting_cipher_aes_radio_btn = 2131300454;
    public static final int setting_cipher_radio_group = 2131300455;
    public static final int setting_cipher_tkip_radio_btn = 2131300456;
    public static final int setting_city_check_iv = 2131300457;
    public static final int setting_city_name_tv = 2131300458;
    public static final int setting_city_title_tv = 2131300459;
    public static final int setting_clear_area_iv = 2131300460;
    public static final int setting_clear_area_tv = 2131300461;
    public static final int setting_client_item = 2131300462;
    public static final int setting_cloud_storage_item = 2131300463;
    public static final int setting_connecting_client_list = 2131300464;
    public static final int setting_control_bar_cancel_tv = 2131300465;
    public static final int setting_control_bar_confirm_tv = 2131300466;
    public static final int setting_control_bar_screen_change_iv = 2131300467;
    public static final int setting_copy_public_account_name_iv = 2131300468;
    public static final int setting_copy_public_account_name_tv = 2131300469;
    public static final int setting_cover_iv = 2131300470;
    public static final int setting_cover_iv_container = 2131300471;
    public static final int setting_cry_det_item_layout = 2131300472;
    public static final int setting_custom_audio_add_iv = 2131300473;
    public static final int setting_custom_audio_add_layout = 2131300474;
    public static final int setting_custom_audio_add_tv = 2131300475;
    public static final int setting_custom_audio_layout = 2131300476;
    public static final int setting_custom_audio_rv = 2131300477;
    public static final int setting_custom_audio_title_tv = 2131300478;
    public static final int setting_custom_ringtone_add_iv = 2131300479;
    public static final int setting_custom_ringtone_title_layout = 2131300480;
    public static final int setting_custom_ringtone_with_time_length = 2131300481;
    public static final int setting_detail_page_swipe_refresh_layout = 2131300482;
    public static final int setting_detection_alarm_mode_hint_tv = 2131300483;
    public static final int setting_detection_alarm_schedule_item = 2131300484;
    public static final int setting_detection_description_tv = 2131300485;
    public static final int setting_detection_edit_hint_tv = 2131300486;
    public static final int setting_detection_edit_title_tv = 2131300487;
    public static final int setting_detection_function_switch_item = 2131300488;
    public static final int setting_detection_msg_alarm_item = 2131300489;
    public static final int setting_detection_msg_push_item = 2131300490;
    public static final int setting_detection_people_enhance_switch_item = 2131300491;
    public static final int setting_detection_push_and_alarm_layout = 2131300492;
    public static final int setting_detection_sensibility_layout = 2131300493;
    public static final int setting_detection_sensibility_next_iv = 2131300494;
    public static final int setting_detection_sensibility_show_tv = 2131300495;
    public static final int setting_detection_sensibility_title = 2131300496;
    public static final int setting_detection_title_tv = 2131300497;
    public static final int setting_device_agreement_item = 2131300498;
    public static final int setting_device_alarm_mode_next_iv = 2131300499;
    public static final int setting_device_alarm_mode_relativeLayout = 2131300500;
    public static final int setting_device_alarm_mode_tv = 2131300501;
    public static final int setting_device_code_item = 2131300502;
    public static final int setting_device_control_group = 2131300503;
    public static final int setting_device_control_item = 2131300504;
    public static final int setting_device_control_item_group_layout = 2131300505;
    public static final int setting_device_control_scroll_view = 2131300506;
    public static final int setting_device_deposit_item = 2131300507;
    public static final int setting_device_dhcp_item = 2131300508;
    /**
     * The dns, gateway, ip and subnetmask items have no initializer. Their neighbours still step
     * by one around them, so setting_device_internet_item is 2131300513 and
     * setting_device_mac_item is 2131300515.
     */
    public static final int setting_device_dns_item;
    public static final int setting_device_gateway_item;
    public static final int setting_device_group_category_item = 2131300511;
    public static final int setting_device_group_name_rv = 2131300512;
    public static final int setting_device_internet_item = 2131300513;
    public static final int setting_device_ip_item;
    public static final int setting_device_mac_item = 2131300515;
    public static final int setting_device_model_item = 2131300516;
    public static final int setting_device_name_item = 2131300517;
    public static final int setting_device_offline_alarm_item = 2131300518;
    public static final int setting_device_offline_alarm_time_plan_add_btn = 2131300519;
    public static final int setting_device_offline_alarm_time_plan_add_tips_tv = 2131300520;
    public static final int setting_device_offline_alarm_time_plan_rv = 2131300521;
    public static final int setting_device_port_item = 2131300522;
    public static final int setting_device_pwd_item = 2131300523;
    public static final int setting_device_qr_code_card = 2131300524;
    public static final int setting_device_qr_code_hint_tv = 2131300525;
    public static final int setting_device_qr_code_item = 2131300526;
    public static final int setting_device_qr_code_iv = 2131300527;
    public static final int setting_device_qr_code_mac_tv = 2131300528;
    public static final int setting_device_qr_code_name_tv = 2131300529;
    public static final int setting_device_qr_code_save_btn = 2131300530;
    public static final int setting_device_qr_code_sequence_num_tv = 2131300531;
    public static final int setting_device_resolution_item = 2131300532;
    public static final int setting_device_subnetmask_item;
    public static final int setting_device_version_item = 2131300534;
    public static final int setting_device_version_item_left_tv = 2131300535;
    public static final int setting_device_version_item_right_tv = 2131300536;
    public static final int setting_device_wifi_item = 2131300537;
    public static final int setting_display_album_item = 2131300538;
    public static final int setting_divide_ae_view = 2131300539;
    public static final int setting_divide_cry_det_view = 2131300540;
    public static final int setting_divide_id_view = 2131300541;
    public static final int setting_divide_md_view = 2131300542;
    public static final int setting_divide_pd_view = 2131300543;
    public static final int setting_divide_ppd_view = 2131300544;
    public static final int setting_divide_tlt_view = 2131300545;
    public static final int setting_divider_line_padding_auth = 2131300546;
    public static final int setting_divider_line_padding_cipher = 2131300547;
    public static final int setting_dlna_item = 2131300548;
    /**
     * Both dlna fields below have no initializer, which skips 2131300549 and 2131300550 before
     * setting_door_bell_setting_item takes 2131300551.
     */
    public static final int setting_dlna_switch_item;
    public static final int setting_dlna_tip_tv;
    public static final int setting_door_bell_setting_item = 2131300551;
    public static final int setting_edit_phone_number_title_tv = 2131300552;
    public static final int setting_encode_type_item;
    public static final int setting_enter_ringtone_title_tv = 2131300554;
    public static final int setting_er_item_layout = 2131300555;
    public static final int setting_event_item_layout = 2131300556;
    public static final int setting_event_item_selected_iv = 2131300557;
    public static final int setting_event_iv = 2131300558;
    public static final int setting_event_title_tv = 2131300559;
    public static final int setting_face_compare_black_list_layout = 2131300560;
    public static final int setting_face_compare_detail_config_layout = 2131300561;
    public static final int setting_face_compare_switch_item = 2131300562;
    public static final int setting_face_compare_white_list_layout = 2131300563;
    public static final int setting_face_comparison_msg_alarm_item = 2131300564;
    public static final int setting_face_comparison_msg_push_item = 2131300565;
    public static final int setting_face_info_iv = 2131300566;
    public static final int setting_fd_item_layout = 2131300567;
    public static final int setting_fireware_upgrade_warning_tips = 2131300568;
    public static final int setting_firmware_item = 2131300569;
    public static final int setting_fisheye_item = 2131300570;
    public static final int setting_fix_device_pwd_for_old_item = 2131300571;
    public static final int setting_fix_device_pwd_item = 2131300572;
    public static final int setting_flow_card = 2131300573;
    public static final int setting_fm_item_layout = 2131300574;
    public static final int setting_frame_rate_item;
    public static final int setting_general_group = 2131300576;
    public static final int setting_greeter_continuous_triggers_entrance_layout = 2131300577;
    public static final int setting_greeter_continuous_triggers_next_iv = 2131300578;
    public static final int setting_greeter_continuous_triggers_tv = 2131300579;
    public static final int setting_greeter_custom_ringtone_rv = 2131300580;
    public static final int setting_greeter_device_name_tv = 2131300581;
    public static final int setting_greeter_enter_ringtone_entrance_layout = 2131300582;
    public static final int setting_greeter_enter_ringtone_next_iv = 2131300583;
    public static final int setting_greeter_enter_ringtone_selected_tv = 2131300584;
    public static final int setting_greeter_intelligent_mute_entrance_layout = 2131300585;
    public static final int setting_greeter_intelligent_mute_next_iv = 2131300586;
    public static final int setting_greeter_intelligent_mute_status_tv = 2131300587;
    public static final int setting_greeter_intelligent_mute_switch = 2131300588;
    public static final int setting_greeter_item = 2131300589;
    public static final int setting_greeter_leave_ringtone_entrance_layout = 2131300590;
    public static final int setting_greeter_leave_ringtone_next_iv = 2131300591;
    public static final int setting_greeter_leave_ringtone_selected_tv = 2131300592;
    public static final int setting_greeter_line = 2131300593;
    public static final int setting_greeter_line_entrance_layout = 2131300594;
    /**
     * 2131300595 is 389 above scan_empty_gps_check_tv's 2131300206, and exactly 389 fields are
     * declared after that one. So every field, with or without an initializer, holds one step.
     */
    public static final int setting_greeter_line_setting_next_iv = 2131300595;
}
