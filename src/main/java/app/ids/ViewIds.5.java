package app.ids;

// Resource identifier constants for the app's views: display, district, divider, doorbell, download,
// face, feedback, fish and flow card view IDs. Constants declared without a value here are assigned
// elsewhere in the class.
public final class ViewIds {
    /**
     * Each constant with an initializer is a compile-time constant, so javac copies its value into
     * every class that reads it. A changed number takes effect in those classes only after they
     * are recompiled. Written values rise by exactly one per declaration, counting declarations
     * with no initializer. The first is 2131297822 here, and the highest is 2131298206 at
     * flow_card_operate_btn.
     */
    public static final int display_add_channel_discover_guide_content = 2131297822;
    public static final int display_add_channel_discover_guide_title = 2131297823;
    public static final int display_channel_unbind_tv = 2131297824;
    public static final int display_discover_dev_recyclerview = 2131297825;
    public static final int display_discover_dev_swiperefreshlayout = 2131297826;
    public static final int display_new_add_channel_iv = 2131297827;
    public static final int display_no_dev_title_tv = 2131297828;
    public static final int display_no_wire_dev_tip1_tv = 2131297829;
    public static final int display_no_wire_dev_tip2_tv = 2131297830;
    public static final int display_no_wire_dev_tip_tv = 2131297831;
    public static final int display_no_wireless_dev_tip1_tv = 2131297832;
    public static final int display_no_wireless_dev_tip2_tv = 2131297833;
    public static final int display_no_wireless_dev_tip_tv = 2131297834;
    public static final int display_photo_iv = 2131297835;
    public static final int display_volume_item = 2131297836;
    public static final int display_volume_progress_tv = 2131297837;
    public static final int district_line = 2131297838;
    public static final int district_tv = 2131297839;
    public static final int divide_line_iv = 2131297840;
    /**
     * divider, dividerView and divider_view are three separate fields with three values
     * (2131297841, 2131297842, 2131297845). Renaming one to another's exact spelling is a
     * duplicate-field compile error, not a merge.
     */
    public static final int divider = 2131297841;
    public static final int dividerView = 2131297842;
    public static final int divider_park = 2131297843;
    public static final int divider_tour_plan = 2131297844;
    public static final int divider_view = 2131297845;
    public static final int divider_wlan_settings_options_auth_tips = 2131297846;
    public static final int divider_wlan_settings_options_mode_tips = 2131297847;
    public static final int divider_wlan_settings_options_mode_tips_2g4 = 2131297848;
    public static final int divider_wlan_settings_options_mode_tips_5g = 2131297849;
    public static final int divider_wlan_settings_options_mode_tips_5g1 = 2131297850;
    public static final int divider_wlan_settings_options_mode_tips_5g4 = 2131297851;
    /**
     * This field has no initializer, so it is a blank final rather than a compile-time constant.
     * The class's static initializer must assign it exactly once, or the class does not compile.
     * Code reads it at run time, and it cannot be a case label in a switch. The written values
     * jump from 2131297851 on the line above to 2131297854 two declarations below, skipping
     * 2131297852 and 2131297853.
     */
    public static final int doorbell_setting_ring_schedule_add_btn_tv;
    public static final int doorbell_setting_ring_schedule_item;
    /**
     * Worked example of the numbering: 32 declarations precede this one, counting the two blank
     * finals above. So its value is 2131297822 + 32 = 2131297854.
     */
    public static final int doorbell_setting_ring_schedule_layout = 2131297854;
    public static final int doorbell_setting_ring_schedule_recyclerview;
    public static final int doorbell_setting_ring_schedule_tv = 2131297856;
    public static final int doorbell_setting_ring_schedule_wheel_picker;
    public static final int doorbell_setting_ring_type_check_iv = 2131297858;
    public static final int doorbell_setting_ring_type_item;
    public static final int doorbell_setting_ring_type_layout = 2131297860;
    public static final int doorbell_setting_ring_type_recyclerview;
    public static final int doorbell_setting_ring_type_schedule_next_iv = 2131297862;
    public static final int doorbell_setting_ring_type_tv = 2131297863;
    public static final int doorbell_setting_volume_layout;
    public static final int doorbell_setting_volume_max = 2131297865;
    public static final int doorbell_setting_volume_min = 2131297866;
    public static final int doorbell_setting_volume_percent_tv;
    public static final int doorbell_setting_volume_seekbar;
    public static final int download_and_delete_bottom_layout = 2131297869;
    public static final int download_and_delete_top_layout = 2131297870;
    public static final int download_cancel_iv = 2131297871;
    public static final int download_check_album_tv = 2131297872;
    public static final int download_err_reason_tv = 2131297873;
    public static final int download_error_recycler_view = 2131297874;
    public static final int download_info_progress = 2131297875;
    public static final int download_item_check_iv = 2131297876;
    public static final int download_item_cover_iv = 2131297877;
    public static final int download_item_file_size_tv = 2131297878;
    public static final int download_item_human_iv = 2131297879;
    public static final int download_item_progress_bar = 2131297880;
    public static final int download_item_restart_iv = 2131297881;
    public static final int download_item_start_time_tv = 2131297882;
    public static final int download_item_waiting_tv = 2131297883;
    public static final int download_iv = 2131297884;
    public static final int download_layout = 2131297885;
    public static final int download_list_empty_view_iv = 2131297886;
    public static final int download_list_empty_view_tv = 2131297887;
    public static final int download_operation_tv = 2131297888;
    public static final int download_pause_iv = 2131297889;
    public static final int download_pb = 2131297890;
    public static final int download_progress_explain_tv = 2131297891;
    public static final int download_progress_show_relativeLayout = 2131297892;
    public static final int download_progress_tv = 2131297893;
    public static final int download_status_bar = 2131297894;
    public static final int download_status_check_out_btn = 2131297895;
    public static final int download_status_iv = 2131297896;
    public static final int download_status_layout = 2131297897;
    public static final int download_status_tv = 2131297898;
    public static final int download_tv = 2131297899;
    public static final int downloaded_tab_layout = 2131297900;
    public static final int downloaded_tab_tv = 2131297901;
    public static final int downloading_list_view = 2131297902;
    public static final int downloading_tab_layout = 2131297903;
    public static final int downloading_tab_tv = 2131297904;
    public static final int draw_time_guide_iv = 2131297905;
    public static final int drop_icon = 2131297906;
    public static final int dropdown_menu = 2131297907;
    public static final int dtiv_advanced_settings_account = 2131297908;
    public static final int dtiv_advanced_settings_app_setting = 2131297909;
    public static final int dtiv_advanced_settings_fw_update = 2131297910;
    public static final int dtiv_advanced_settings_ipv6_setting = 2131297911;
    public static final int dtiv_cloud_app_settings_feedback = 2131297912;
    public static final int dtiv_cloud_app_settings_update = 2131297913;
    public static final int dtiv_cloud_dhcp_settings_mode = 2131297914;
    public static final int dtiv_cloud_lan_setting_param = 2131297915;
    public static final int dtiv_cloud_wan_port = 2131297916;
    public static final int dtiv_cloud_wan_port_tips = 2131297917;
    public static final int dtiv_cloud_wan_settings_pppoe_conn_mode = 2131297918;
    public static final int dtiv_cloud_wan_settings_pppoe_dial_mode = 2131297919;
    public static final int dtiv_cloud_wan_settings_pppoe_wan = 2131297920;
    public static final int dtiv_cloud_wan_settings_pppoe_wan_rate = 2131297921;
    public static final int dtiv_cloud_wan_settings_static_wan_rate = 2131297922;
    public static final int dtiv_cloud_wan_settings_type = 2131297923;
    public static final int dtiv_cloud_wan_settings_wan_rate = 2131297924;
    public static final int dtiv_wlan_settings_options_bandwidth = 2131297925;
    public static final int dtiv_wlan_settings_options_bandwidth_2g4 = 2131297926;
    public static final int dtiv_wlan_settings_options_bandwidth_5g = 2131297927;
    public static final int dtiv_wlan_settings_options_bandwidth_5g1 = 2131297928;
    public static final int dtiv_wlan_settings_options_bandwidth_5g4 = 2131297929;
    public static final int dtiv_wlan_settings_options_channel = 2131297930;
    public static final int dtiv_wlan_settings_options_channel_2g4 = 2131297931;
    public static final int dtiv_wlan_settings_options_channel_5g = 2131297932;
    public static final int dtiv_wlan_settings_options_channel_5g1 = 2131297933;
    public static final int dtiv_wlan_settings_options_channel_5g4 = 2131297934;
    public static final int dtiv_wlan_settings_options_mode = 2131297935;
    public static final int dtiv_wlan_settings_options_mode_2g4 = 2131297936;
    public static final int dtiv_wlan_settings_options_mode_5g = 2131297937;
    public static final int dtiv_wlan_settings_options_mode_5g1 = 2131297938;
    public static final int dtiv_wlan_settings_options_mode_5g4 = 2131297939;
    public static final int edit_bottom_navigator_layout = 2131297940;
    public static final int edit_query = 2131297941;
    public static final int edit_tv = 2131297942;
    public static final int edt = 2131297943;
    public static final int edt_feedback_msg = 2131297944;
    public static final int edt_hint_tv = 2131297945;
    public static final int ele_fail_hotline_tv = 2131297946;
    public static final int ele_fail_layout = 2131297947;
    public static final int ele_receipt_tip_tv = 2131297948;
    /**
     * emptyLayout and empty_layout are two distinct fields, since Java names are case-sensitive.
     * Neither is an alias of the other, and both are blank finals. The written values go from
     * 2131297948 to 2131297952 at empty_upload_btn, leaving 2131297949 through 2131297951
     * unwritten across these three declarations.
     */
    public static final int emptyLayout;
    public static final int empty_layout;
    public static final int empty_tip_tv;
    public static final int empty_upload_btn = 2131297952;
    public static final int enable_service_text = 2131297953;
    public static final int end = 2131297954;
    /**
     * endTimeItem is a blank final, while the endTime_ and end_time_ entries around it carry
     * written values. Only the latter can serve as switch labels.
     */
    public static final int endTimeItem;
    public static final int endTime_next_list_dis_iv = 2131297956;
    public static final int endTime_show_tv = 2131297957;
    public static final int endTime_tv = 2131297958;
    public static final int end_padder = 2131297959;
    public static final int end_time_setting_relativeLayout = 2131297960;
    public static final int enterAlways = 2131297961;
    public static final int enterAlwaysCollapsed = 2131297962;
    public static final int err_hint_tv = 2131297963;
    public static final int err_hint_tv_layout = 2131297964;
    public static final int error_layout = 2131297965;
    public static final int error_message = 2131297966;
    public static final int error_message_text = 2131297967;
    public static final int error_view_reset_list = 2131297968;
    public static final int et_admin_modify_pwd = 2131297969;
    public static final int et_admin_modify_usr = 2131297970;
    public static final int et_cloud_account_modify_new_password = 2131297971;
    public static final int et_cloud_account_modify_new_password_again = 2131297972;
    public static final int et_cloud_account_modify_password = 2131297973;
    public static final int et_cloud_dhcp_settings_dns_pri = 2131297974;
    public static final int et_cloud_dhcp_settings_dns_snd = 2131297975;
    public static final int et_cloud_dhcp_settings_gateway = 2131297976;
    public static final int et_cloud_dhcp_settings_ip_pool_end = 2131297977;
    public static final int et_cloud_dhcp_settings_ip_pool_start = 2131297978;
    public static final int et_cloud_dhcp_settings_lease_time = 2131297979;
    public static final int et_cloud_filess_settings_account = 2131297980;
    public static final int et_cloud_filess_settings_account_pwd = 2131297981;
    public static final int et_cloud_lan_settings_ip = 2131297982;
    public static final int et_cloud_lan_settings_netmask = 2131297983;
    public static final int et_cloud_wan_settings_dhcp_host = 2131297984;
    public static final int et_cloud_wan_settings_dhcp_mtu = 2131297985;
    public static final int et_cloud_wan_settings_pppoe_mtu = 2131297986;
    public static final int et_cloud_wan_settings_pppoe_server = 2131297987;
    public static final int et_cloud_wan_settings_pppoe_server_name = 2131297988;
    public static final int et_cloud_wan_settings_static_mtu = 2131297989;
    public static final int et_cloud_wlan_settings_ssid = 2131297990;
    public static final int et_cloud_wlan_settings_ssid_pwd = 2131297991;
    public static final int et_dialog_input = 2131297992;
    public static final int et_dialog_input_above = 2131297993;
    public static final int et_feedback_phone_number = 2131297994;
    public static final int et_layout_plc_setting_name = 2131297995;
    public static final int et_widget_text_edit_edit = 2131297996;
    public static final int eta_cloud_check_fw_version_error = 2131297997;
    public static final int eta_cloud_dhcp_settings_error = 2131297998;
    public static final int eta_cloud_lan_setting_error = 2131297999;
    public static final int eta_cloud_registration_protocol_error = 2131298000;
    public static final int eta_cloud_wan_settings_error = 2131298001;
    public static final int eta_reboot_router_error = 2131298002;
    public static final int eta_reset_router_error = 2131298003;
    /**
     * exchangeBtn is a blank final, while exchangeSuccessTv right after it is a compile-time
     * constant (2131298005). Code that handles both must compare exchangeBtn at run time.
     */
    public static final int exchangeBtn;
    public static final int exchangeSuccessTv = 2131298005;
    public static final int exitUntilCollapsed = 2131298006;
    public static final int expand_activities_button = 2131298007;
    public static final int expandable_layout = 2131298008;
    /**
     * The expandable_layout group mixes both kinds. Only divider, normal_content_layout and
     * other_content_layout carry written values (2131298010, 2131298017, 2131298019); every other
     * entry is assigned in the static initializer. Switch statements can use only those three as
     * case labels.
     */
    public static final int expandable_layout_content_layout;
    public static final int expandable_layout_divider = 2131298010;
    public static final int expandable_layout_header;
    public static final int expandable_layout_header_arrow_iv;
    public static final int expandable_layout_header_status_iv;
    public static final int expandable_layout_header_status_tv;
    public static final int expandable_layout_header_text_tv;
    public static final int expandable_layout_help_btn;
    public static final int expandable_layout_normal_content_layout = 2131298017;
    public static final int expandable_layout_normal_view_stub;
    public static final int expandable_layout_other_content_layout = 2131298019;
    public static final int expandable_layout_other_view_stub;
    public static final int expandable_layout_recyclerview;
    public static final int expanded_menu = 2131298022;
    public static final int face_album_appeared_face_layout = 2131298023;
    public static final int face_album_appeared_face_list = 2131298024;
    public static final int face_album_function_switch_item = 2131298025;
    public static final int face_album_item_check_iv = 2131298026;
    public static final int face_album_item_face_default_iv = 2131298027;
    public static final int face_album_item_face_iv = 2131298028;
    public static final int face_album_item_follow_iv = 2131298029;
    public static final int face_album_item_followed_person_iv = 2131298030;
    public static final int face_album_item_followed_person_name_hint_tv = 2131298031;
    public static final int face_album_item_followed_person_name_tv = 2131298032;
    public static final int face_album_item_name_tv = 2131298033;
    public static final int face_album_item_next_arrow_iv = 2131298034;
    public static final int face_album_item_operator_iv = 2131298035;
    public static final int face_compare_data_source_switch_item = 2131298036;
    public static final int face_compare_function_not_available_action_btn = 2131298037;
    public static final int face_compare_function_not_available_description_layout = 2131298038;
    public static final int face_compare_function_not_available_description_title_tv = 2131298039;
    public static final int face_compare_function_not_available_description_tv = 2131298040;
    public static final int face_compare_not_available_layout = 2131298041;
    public static final int face_gallery_do_action_btn = 2131298042;
    public static final int face_gallery_function_description_iv = 2131298043;
    public static final int face_gallery_function_description_tv = 2131298044;
    public static final int face_gallery_function_introduce_layout = 2131298045;
    public static final int face_gallery_sdcard_status_hint_tv = 2131298046;
    public static final int face_gallery_upload_from_history = 2131298047;
    public static final int face_gallery_upload_from_phone_album = 2131298048;
    public static final int face_gallery_upload_from_photo = 2131298049;
    public static final int face_info_comment_item = 2131298050;
    public static final int face_info_comparison_item = 2131298051;
    public static final int face_info_follow_item = 2131298052;
    public static final int face_info_records_btn = 2131298053;
    public static final int face_layout = 2131298054;
    public static final int face_list_add_more = 2131298055;
    public static final int face_list_content_layout = 2131298056;
    public static final int face_list_face_history_list = 2131298057;
    public static final int face_list_followed_person_list = 2131298058;
    public static final int face_list_followed_person_list_hint_tv = 2131298059;
    public static final int face_list_history_face_hint_tv = 2131298060;
    public static final int face_list_history_face_title = 2131298061;
    public static final int face_list_history_face_title_divider_view = 2131298062;
    public static final int face_list_history_face_title_tv = 2131298063;
    public static final int face_list_history_title_bar = 2131298064;
    public static final int face_list_scroll_view = 2131298065;
    public static final int face_list_title = 2131298066;
    public static final int face_merge_bottom_layout = 2131298067;
    public static final int face_merge_number_hint = 2131298068;
    public static final int face_merge_tv = 2131298069;
    public static final int fade = 2131298070;
    /**
     * fail_click_reload_tv and fail_layout are blank finals, while fail_content_layout between
     * them is written as 2131298072. A switch over the three can list only that one.
     */
    public static final int fail_click_reload_tv;
    public static final int fail_content_layout = 2131298072;
    public static final int fail_layout;
    public static final int favorite_bottom_btn = 2131298074;
    public static final int favorite_bottom_layout = 2131298075;
    public static final int favorite_content_ll = 2131298076;
    public static final int favorite_item_layout = 2131298077;
    public static final int favorite_item_model_tv = 2131298078;
    public static final int favorite_item_name_tv = 2131298079;
    public static final int favorite_item_next_iv = 2131298080;
    public static final int favorite_item_select_iv = 2131298081;
    public static final int favorite_item_thumb_iv = 2131298082;
    public static final int favorite_item_thumb_play_iv = 2131298083;
    public static final int favorite_item_title_tv = 2131298084;
    public static final int favorite_no_item_layout = 2131298085;
    public static final int favorite_tab_layout = 2131298086;
    public static final int favorite_tab_layout_container = 2131298087;
    public static final int favorite_title_center_tv = 2131298088;
    public static final int favorite_title_left_back_iv = 2131298089;
    public static final int favorite_title_left_tv = 2131298090;
    public static final int favorite_title_right_tv = 2131298091;
    public static final int favorite_vp = 2131298092;
    public static final int favorite_vp_item_recyc = 2131298093;
    public static final int feature_controller_alarm_at_more_iv_land = 2131298094;
    public static final int feature_controller_alarm_at_more_layout_land = 2131298095;
    public static final int feature_controller_alarm_countdown_time_at_more_tv_land = 2131298096;
    public static final int feature_controller_alarm_countdown_time_tv_land = 2131298097;
    public static final int feature_controller_alarm_iv_land = 2131298098;
    public static final int feature_controller_alarm_layout_land = 2131298099;
    public static final int feature_controller_audio_at_more_iv_land = 2131298100;
    public static final int feature_controller_audio_iv_land = 2131298101;
    public static final int feature_controller_chart_at_more_iv_land = 2131298102;
    public static final int feature_controller_chart_iv_land = 2131298103;
    public static final int feature_controller_cover_at_more_iv_land = 2131298104;
    public static final int feature_controller_cover_iv_land = 2131298105;
    public static final int feature_controller_cruise_at_more_iv_land = 2131298106;
    public static final int feature_controller_cruise_iv_land = 2131298107;
    public static final int feature_controller_delete_iv_land = 2131298108;
    public static final int feature_controller_download_iv_land = 2131298109;
    public static final int feature_controller_focusing_at_more_iv_land = 2131298110;
    public static final int feature_controller_focusing_iv_land = 2131298111;
    public static final int feature_controller_more_iv_land = 2131298112;
    public static final int feature_controller_motor_at_more_iv_land = 2131298113;
    public static final int feature_controller_motor_iv_land = 2131298114;
    public static final int feature_controller_record_iv_land = 2131298115;
    public static final int feature_controller_snapshot_iv_land = 2131298116;
    public static final int feedback_call_iv = 2131298117;
    public static final int feedback_call_right_now_tv = 2131298118;
    public static final int feedback_content_length_tv = 2131298119;
    public static final int feedback_dial_tv = 2131298120;
    public static final int feedback_input_edt = 2131298121;
    public static final int feedback_offline_layout = 2131298122;
    public static final int feedback_online_layout = 2131298123;
    public static final int feedback_problem_type_item = 2131298124;
    public static final int feedback_problem_type_list_container = 2131298125;
    public static final int feedback_scrollview = 2131298126;
    public static final int feedback_send_msg = 2131298127;
    public static final int feedback_support_hot_line_tv = 2131298128;
    public static final int feedback_support_number_tv = 2131298129;
    public static final int feedback_title_bar = 2131298130;
    public static final int feedback_upload_pic_add_container = 2131298131;
    public static final int feedback_upload_pic_add_iv = 2131298132;
    public static final int feedback_upload_pic_container = 2131298133;
    public static final int feedback_upload_pic_delete_iv = 2131298134;
    public static final int feedback_upload_pic_src_iv = 2131298135;
    public static final int file_detail_container_layout = 2131298136;
    public static final int file_detail_layout = 2131298137;
    public static final int filess_settings = 2131298138;
    public static final int filess_storage_device_show = 2131298139;
    public static final int fill = 2131298140;
    public static final int fill_horizontal = 2131298141;
    public static final int fill_vertical = 2131298142;
    public static final int filled = 2131298143;
    public static final int filter_chip = 2131298144;
    /**
     * finishBtn is a blank final, while finish_tv below it is a compile-time constant
     * (2131298146).
     */
    public static final int finishBtn;
    public static final int finish_tv = 2131298146;
    public static final int firmware_newest_version_info_linearLayout = 2131298147;
    public static final int firmware_newest_version_info_tv = 2131298148;
    public static final int firmware_upgrade_next_list_dis_iv = 2131298149;
    public static final int firmware_upgrade_time_iv = 2131298150;
    public static final int firmware_upgrade_time_show_tv = 2131298151;
    public static final int fish_eye_feature_controller = 2131298152;
    public static final int fish_fragment_container = 2131298153;
    public static final int fish_pack_up_iv = 2131298154;
    public static final int fish_tab_bar = 2131298155;
    public static final int fish_tab_desk_tv = 2131298156;
    public static final int fish_tab_desk_underline_iv = 2131298157;
    public static final int fish_tab_top_tv = 2131298158;
    public static final int fish_tab_top_underline_iv = 2131298159;
    public static final int fish_tab_wall_tv = 2131298160;
    public static final int fish_tab_wall_underline_iv = 2131298161;
    public static final int fish_top_mounted_feature_controller = 2131298162;
    public static final int fish_wall_mounted_feature_controller = 2131298163;
    public static final int fisheye_view_layout = 2131298164;
    public static final int fitBottomStart = 2131298165;
    public static final int fitCenter = 2131298166;
    public static final int fitEnd = 2131298167;
    public static final int fitStart = 2131298168;
    public static final int fitToContents = 2131298169;
    public static final int fitXY = 2131298170;
    public static final int fixed = 2131298171;
    public static final int flex_end = 2131298172;
    public static final int flex_start = 2131298173;
    /**
     * This block is mostly blank finals, so most flow card IDs here are run-time values. A handler
     * that branches on several of them needs if/else rather than a switch. The written values
     * still follow one-per-declaration. flow_card_data_available_tv is 2131298178, four
     * declarations after the highest written value above it, 2131298173 at flow_start.
     */
    public static final int flow_card_bottom_layout;
    public static final int flow_card_buy_flow_btn;
    public static final int flow_card_data_available_layout;
    public static final int flow_card_data_available_number_tv;
    public static final int flow_card_data_available_tv = 2131298178;
    public static final int flow_card_data_cost = 2131298179;
    public static final int flow_card_data_iv;
    public static final int flow_card_data_left = 2131298181;
    public static final int flow_card_data_sum = 2131298182;
    public static final int flow_card_data_to_be_used_iv;
    public static final int flow_card_data_unit_tv;
    public static final int flow_card_detail_iv;
    public static final int flow_card_detail_layout = 2131298186;
    public static final int flow_card_expand = 2131298187;
    public static final int flow_card_info_item_imei;
    public static final int flow_card_info_item_ip;
    public static final int flow_card_info_item_isp;
    public static final int flow_card_info_item_statics;
    public static final int flow_card_info_layout;
    public static final int flow_card_info_title_bar;
    public static final int flow_card_is_using_layout;
    public static final int flow_card_is_using_tv = 2131298195;
    public static final int flow_card_iv = 2131298196;
    public static final int flow_card_layout = 2131298197;
    public static final int flow_card_menu_end_date_tv;
    /**
     * flow_card_menu_name and flow_card_menu_name_tv are separate fields. Only the first is a
     * compile-time constant (2131298199); the second is assigned in the static initializer.
     */
    public static final int flow_card_menu_name = 2131298199;
    public static final int flow_card_menu_name_tv;
    public static final int flow_card_menu_upgrade = 2131298201;
    public static final int flow_card_more_layout = 2131298202;
    public static final int flow_card_msg_layout;
    public static final int flow_card_number_tv;
    public static final int flow_card_operate_arrow_iv = 2131298205;
    /**
     * This is the highest written value, 2131298206. It leaves 2147483647 - 2131298206 = 16185441
     * below the signed int maximum, so every written value here is positive and fits an int.
     */
    public static final int flow_card_operate_btn = 2131298206;
    public static final int flow_card_operate_layout;
    public static final int flow_card_package_name_to_be_used_tv;
    public static final int flow_card_package_start_date_tv;
    public static final int flow_card_package_to_be_used_layout;
}
