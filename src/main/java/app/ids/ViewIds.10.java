package app.ids;

/**
 * Holds int constants only; the class is final and has no instance state, so these names are the
 * whole interface. Every initialized field here is a compile-time constant, so javac copies its
 * value into each class that reads it. Changing a number therefore has no effect on callers until
 * they are recompiled too.
 */
public final class ViewIds {
    /**
     * Initialized values rise by one from here, from 2131299795 up to 2131300202, and no number is
     * used twice. Keep new values unique: two equal constants cannot both appear as case labels in
     * one switch (that is a compile error), and code comparing by value could not tell them apart.
     */
    public static final int preview_panorama_switch = 2131299795;

    /**
     * Continues directly from 2131299795, so the blank line above does not mark a skipped value.
     */
    public static final int preview_playback_background_iv = 2131299796;
    public static final int preview_preset_complete = 2131299797;
    public static final int preview_preset_delete = 2131299798;
    public static final int preview_preset_gridview = 2131299799;
    public static final int preview_preset_item_edit_iv = 2131299800;
    public static final int preview_preset_item_iv = 2131299801;
    public static final int preview_preset_item_tv = 2131299802;
    public static final int preview_preset_no_preset_tv = 2131299803;
    public static final int preview_preset_rename = 2131299804;
    public static final int preview_preset_reset_cancel_tv = 2131299805;
    public static final int preview_preset_reset_tv = 2131299806;
    public static final int preview_preset_resize_layout_iv = 2131299807;
    public static final int preview_select_device_confirm_tv = 2131299808;
    public static final int preview_select_device_recycler_view = 2131299809;
    public static final int preview_select_device_recycler_view_stick_header = 2131299810;
    public static final int preview_select_device_swipe_refresh_layout = 2131299811;
    public static final int preview_select_device_title = 2131299812;
    public static final int preview_space = 2131299813;
    public static final int preview_speaker_volume_progress_tv = 2131299814;
    public static final int preview_speaker_volume_seekbar = 2131299815;
    public static final int preview_surfaceview = 2131299816;
    public static final int preview_switch_audio_mode_iv = 2131299817;
    public static final int preview_switch_to_port_iv = 2131299818;
    public static final int preview_sync_fish_eye_layout = 2131299819;
    public static final int preview_sync_locator_guide_iv = 2131299820;
    public static final int preview_sync_locator_guide_layout = 2131299821;
    public static final int preview_sync_preview_and_playback_divider = 2131299822;
    /**
     * Listed before preview_tab_bar_layout_land but numbered one higher (824 vs 823). Only the
     * number matters to readers of these fields, so reordering these two lines changes nothing.
     * Swapping their values would make each name mean what the other meant before.
     */
    public static final int preview_tab_bar_shadow = 2131299824;
    public static final int preview_tab_bar_layout_land = 2131299823;
    public static final int preview_title_bar = 2131299825;
    public static final int preview_tool_list_content_layout = 2131299826;
    public static final int preview_tool_list_guide_iv = 2131299827;
    public static final int preview_tool_list_guide_layout = 2131299828;
    public static final int preview_tool_list_layout = 2131299829;
    public static final int preview_vad_iv = 2131299830;
    public static final int preview_video_pager = 2131299831;
    public static final int preview_visit_history_divider_view = 2131299832;
    public static final int preview_visit_history_info_layout = 2131299833;
    public static final int preview_visit_history_layout = 2131299834;
    /**
     * Same form as its neighbours apart from spacing; its value (2131299835) still fits the
     * one-step sequence between 834 and 836.
     */
    public static final int preview_visit_history_loading_layout= 2131299835;
    public static final int preview_visit_history_num_of_today_tv = 2131299836;
    public static final int preview_visit_history_title_tv = 2131299837;
    public static final int preview_visit_history_to_all_iv = 2131299838;
    public static final int preview_visit_history_visitor_face_rv = 2131299839;
    public static final int preview_visit_history_visitor_list_layout = 2131299840;
    public static final int preview_volume_adjust_layout = 2131299841;
    /**
     * pro_receipt_tv is a separate constant from the receipt_* group further down. Code reading
     * one of these ids never sees another's value.
     */
    public static final int pro_receipt_tv = 2131299842;
    public static final int product_detail_back_btn = 2131299843;
    public static final int product_detail_container = 2131299844;
    public static final int product_detail_favor_btn = 2131299845;
    public static final int product_detail_loading_container = 2131299846;
    public static final int product_detail_loading_view = 2131299847;
    public static final int product_detail_no_network_container = 2131299848;
    public static final int product_detail_no_network_ll = 2131299849;
    public static final int product_detail_share_btn = 2131299850;
    public static final int product_detail_wv = 2131299851;
    public static final int product_list_back_btn = 2131299852;
    public static final int product_list_container = 2131299853;
    public static final int product_list_default_layout = 2131299854;
    public static final int product_list_filter_iv = 2131299855;
    public static final int product_list_filter_no_item_content_tv = 2131299856;
    public static final int product_list_filter_no_item_iv = 2131299857;
    public static final int product_list_filter_no_item_ll = 2131299858;
    public static final int product_list_filter_rv = 2131299859;
    public static final int product_list_first_fl = 2131299860;
    public static final int product_list_loading_container = 2131299861;
    public static final int product_list_loading_view = 2131299862;
    public static final int product_list_model_tv = 2131299863;
    public static final int product_list_name_tv = 2131299864;
    public static final int product_list_next_iv = 2131299865;
    public static final int product_list_no_network_container = 2131299866;
    public static final int product_list_no_network_ll = 2131299867;
    public static final int product_list_not_item_undo_tv = 2131299868;
    public static final int product_list_rlv = 2131299869;
    public static final int product_list_screen_confirm_btn = 2131299870;
    public static final int product_list_screen_drawer = 2131299871;
    public static final int product_list_screen_layout = 2131299872;
    public static final int product_list_screen_reset_btn = 2131299873;
    public static final int product_list_searchView = 2131299874;
    public static final int product_list_thumb_iv = 2131299875;
    public static final int product_list_title_tv = 2131299876;
    public static final int product_primary_appBarLayout = 2131299877;
    public static final int product_primary_classification_grid_rlv = 2131299878;
    public static final int product_primary_classification_linear_rlv = 2131299879;
    public static final int product_primary_container = 2131299880;
    public static final int product_primary_first_fl = 2131299881;
    public static final int product_primary_loading_container = 2131299882;
    public static final int product_primary_loading_view = 2131299883;
    public static final int product_primary_no_item_ll = 2131299884;
    public static final int product_primary_no_network_container = 2131299885;
    public static final int product_primary_no_network_ll = 2131299886;
    public static final int product_primary_rvl_layout = 2131299887;
    public static final int product_primary_searchView = 2131299888;
    public static final int product_primary_sm_refreshLayout = 2131299889;
    public static final int product_primary_tv = 2131299890;
    public static final int product_secondary_classification_rlv = 2131299891;
    public static final int product_secondary_more_tv = 2131299892;
    public static final int product_secondary_name_tv = 2131299893;
    public static final int product_secondary_title_layout = 2131299894;
    /**
     * Generic names such as progress_bar and progress_tv are unique only inside ViewIds, so
     * callers always qualify them as ViewIds.progress_bar. A same-named field in another class is
     * a different constant.
     */
    public static final int progress_bar = 2131299895;
    public static final int progress_circular = 2131299896;
    public static final int progress_horizontal = 2131299897;
    public static final int progress_iv = 2131299898;
    public static final int progress_tv = 2131299899;
    public static final int protect_mode_iv = 2131299900;
    public static final int protect_mode_layout = 2131299901;
    public static final int protect_mode_switch_hint_tv = 2131299902;
    public static final int protect_mode_tv = 2131299903;
    public static final int province_line = 2131299904;
    public static final int province_tv = 2131299905;
    public static final int prvu_feedback_msg = 2131299906;
    public static final int public_account_qrcode_iv = 2131299907;
    public static final int push_big_bigtext_defaultView = 2131299908;
    public static final int push_big_bigview_defaultView = 2131299909;
    public static final int push_big_defaultView = 2131299910;
    public static final int push_big_notification = 2131299911;
    public static final int push_big_notification_content = 2131299912;
    public static final int push_big_notification_date = 2131299913;
    public static final int push_big_notification_icon = 2131299914;
    public static final int push_big_notification_icon2 = 2131299915;
    public static final int push_big_notification_title = 2131299916;
    public static final int push_big_pic_default_Content = 2131299917;
    public static final int push_big_text_notification_area = 2131299918;
    public static final int push_pure_bigview_banner = 2131299919;
    public static final int push_pure_bigview_expanded = 2131299920;
    public static final int pwdResetGuideTitleBar;
    public static final int pwdResetGuideTitleTv;
    public static final int qrcode_hide_iv = 2131299923;
    public static final int qrcode_title_bar_layout = 2131299924;
    public static final int qrcode_title_bar_left_back_iv = 2131299925;
    public static final int qrcode_title_bar_right_tv = 2131299926;
    public static final int radio = 2131299927;
    public static final int range_belt_remind_for_greeter_tv = 2131299928;
    public static final int range_belt_remind_tv = 2131299929;
    public static final int range_line_segment = 2131299930;
    /**
     * Spelled and numbered like the rest. Nothing in this class treats it differently from the ids
     * around it.
     */
    public static final int react_test_id = 2131299931;
    public static final int read_process;
    public static final int read_title_bar;
    public static final int read_web_view;
    public static final int real_idle_time_detail_tv = 2131299935;
    public static final int real_idle_time_tv = 2131299936;
    public static final int real_time_selector_iv = 2131299937;
    public static final int real_upload_time_detail_tv = 2131299938;
    public static final int real_upload_time_tv = 2131299939;
    public static final int reboot_complete_tv = 2131299940;
    public static final int reboot_date_next_list_dis_iv = 2131299941;
    public static final int reboot_date_relativeLayout = 2131299942;
    public static final int reboot_hint_tv = 2131299943;
    public static final int reboot_progress_button = 2131299944;
    public static final int reboot_time_next_list_dis_iv = 2131299945;
    public static final int reboot_time_relativeLayout = 2131299946;
    public static final int reboot_time_setting_linearLayout = 2131299947;
    public static final int reboot_time_show_tv = 2131299948;
    public static final int reboot_time_tv = 2131299949;
    public static final int receipt_address_info_tv = 2131299950;
    public static final int receipt_address_layout = 2131299951;
    /**
     * receipt_address_tv (2131299952) and receipt_addresss_tv on the next line (2131299953) are
     * two distinct constants. Renaming either to the other's spelling would clash at compile time,
     * and merging them would change which value callers get.
     */
    public static final int receipt_address_tv = 2131299952;
    public static final int receipt_addresss_tv = 2131299953;
    public static final int receipt_bank_info_tv = 2131299954;
    public static final int receipt_bank_layout = 2131299955;
    public static final int receipt_bank_num_tv = 2131299956;
    public static final int receipt_bank_number_info_tv = 2131299957;
    public static final int receipt_bank_number_layout = 2131299958;
    public static final int receipt_bank_number_tv = 2131299959;
    public static final int receipt_bank_tv = 2131299960;
    public static final int receipt_company_info_tv = 2131299961;
    public static final int receipt_company_layout = 2131299962;
    public static final int receipt_company_search_container = 2131299963;
    public static final int receipt_company_search_loading_iv = 2131299964;
    public static final int receipt_company_search_rv = 2131299965;
    public static final int receipt_company_tv = 2131299966;
    public static final int receipt_copy_tv = 2131299967;
    public static final int receipt_delivery_address_detail_tv = 2131299968;
    public static final int receipt_delivery_address_name_tv = 2131299969;
    public static final int receipt_delivery_address_phone_number_tv = 2131299970;
    public static final int receipt_delivery_address_tip_tv = 2131299971;
    public static final int receipt_delivery_tv = 2131299972;
    public static final int receipt_detail_layout = 2131299973;
    /**
     * Mixed spellings such as receipt_detail_titlebar and the *_title_bar names elsewhere are
     * separate identifiers. Callers must use the exact spelling shown.
     */
    public static final int receipt_detail_titlebar = 2131299974;
    public static final int receipt_help_tip_tv = 2131299975;
    public static final int receipt_help_tv = 2131299976;
    public static final int receipt_history_iv = 2131299977;
    public static final int receipt_number_tv = 2131299978;
    public static final int receipt_operate_type_layout = 2131299979;
    public static final int receipt_phone_number_tv = 2131299980;
    public static final int receipt_send_tip = 2131299981;
    public static final int receipt_state_iv = 2131299982;
    public static final int receipt_state_layout = 2131299983;
    public static final int receipt_state_tv = 2131299984;
    public static final int receipt_target_addresss_layout = 2131299985;
    public static final int receipt_tax_tip_tv = 2131299986;
    public static final int receipt_tip_tv = 2131299987;
    public static final int receipt_title_tv = 2131299988;
    public static final int receipt_type_company_checkBox = 2131299989;
    public static final int receipt_type_layout = 2131299990;
    public static final int receipt_type_person_checkBox = 2131299991;
    public static final int receipt_type_tv = 2131299992;
    /**
     * The recomend_primary_* names (2131299993 to 2131300007) and the recommend_* names from
     * 2131300008 on are two sets of constants. A reference spelled with one prefix never resolves
     * to a field spelled with the other.
     */
    public static final int recomend_primary_black_dot = 2131299993;
    public static final int recomend_primary_content_layout = 2131299994;
    public static final int recomend_primary_dot_group = 2131299995;
    public static final int recomend_primary_dot_group_layout = 2131299996;
    public static final int recomend_primary_information_more_tv = 2131299997;
    public static final int recomend_primary_information_rv = 2131299998;
    public static final int recomend_primary_live_playback_rv = 2131299999;
    /**
     * The value passes from 2131299999 to 2131300000 here. That is still an ordinary int step,
     * with room to spare: Integer.MAX_VALUE is 2147483647, and 2147483647 - 2131300202 = 16183445
     * more values would still fit before overflow.
     */
    public static final int recomend_primary_live_playback_tv = 2131300000;
    public static final int recomend_primary_loading_container = 2131300001;
    public static final int recomend_primary_loading_view = 2131300002;
    public static final int recomend_primary_new_product_rv = 2131300003;
    public static final int recomend_primary_no_network_container = 2131300004;
    public static final int recomend_primary_no_network_iv = 2131300005;
    public static final int recomend_primary_popular_more_tv = 2131300006;
    public static final int recomend_primary_scrollView = 2131300007;
    public static final int recommend_popular_list_back_iv = 2131300008;
    public static final int recommend_popular_list_loading_container = 2131300009;
    public static final int recommend_popular_list_loading_view = 2131300010;
    public static final int recommend_popular_list_no_network_container = 2131300011;
    public static final int recommend_popular_list_rv = 2131300012;
    public static final int recommend_popular_list_title_bar = 2131300013;
    public static final int recommend_primary_refresh_layout = 2131300014;
    /**
     * The reconnect_* fields (2131300015 to 2131300018) are consecutive. Adding an entry in the
     * middle of any run like this means renumbering every later field, or else taking an unused
     * number.
     */
    public static final int reconnect_exit = 2131300015;
    public static final int reconnect_failed_bottom_section = 2131300016;
    public static final int reconnect_failed_middle_section = 2131300017;
    public static final int reconnect_failed_top_section = 2131300018;
    public static final int record_custom_clear_all_tv = 2131300019;
    public static final int record_custom_select_all_tv = 2131300020;
    public static final int record_custom_type_move_edit_iv = 2131300021;
    public static final int record_custom_type_move_edit_layout = 2131300022;
    public static final int record_custom_type_move_edit_tv = 2131300023;
    public static final int record_custom_type_move_tv = 2131300024;
    public static final int record_custom_type_no_record_tv = 2131300025;
    public static final int record_custom_type_timing_edit_iv = 2131300026;
    public static final int record_custom_type_timing_edit_layout = 2131300027;
    public static final int record_custom_type_timing_edit_tv = 2131300028;
    public static final int record_custom_type_timing_tv = 2131300029;
    public static final int record_delay_time_axis_scaleview = 2131300030;
    public static final int record_delay_time_axis_scrollview = 2131300031;
    public static final int record_download_bottom_bar = 2131300032;
    public static final int record_download_cancel_btn = 2131300033;
    public static final int record_download_cancel_export_button = 2131300034;
    public static final int record_download_check_album_tv = 2131300035;
    public static final int record_download_error_tv = 2131300036;
    public static final int record_download_export_btn = 2131300037;
    public static final int record_download_export_picture_container = 2131300038;
    public static final int record_download_exporting_finish_hint_iv = 2131300039;
    public static final int record_download_exporting_finish_iv = 2131300040;
    public static final int record_download_exporting_finish_layout_inner = 2131300041;
    public static final int record_download_exporting_hint_tv = 2131300042;
    public static final int record_download_exporting_picture = 2131300043;
    public static final int record_download_exporting_player_container = 2131300044;
    public static final int record_download_exporting_progress_bar = 2131300045;
    public static final int record_download_exporting_progress_layout_inner = 2131300046;
    public static final int record_download_exporting_progress_layout_outer = 2131300047;
    public static final int record_download_loading_frame_failed_layout = 2131300048;
    public static final int record_download_loading_iv = 2131300049;
    public static final int record_download_play_iv = 2131300050;
    public static final int record_download_reload_frame_layout = 2131300051;
    public static final int record_download_reload_iv = 2131300052;
    public static final int record_download_share_icon_container = 2131300053;
    public static final int record_download_time_axis = 2131300054;
    public static final int record_download_title_bar = 2131300055;
    public static final int record_download_video_pager = 2131300056;
    public static final int record_file_list_container = 2131300057;
    public static final int record_list_entrance_tv = 2131300058;
    public static final int record_plan_custom_setting_view = 2131300059;
    public static final int record_plan_custom_titlebar = 2131300060;
    public static final int record_plan_custom_type_common_layout = 2131300061;
    public static final int record_plan_custom_type_edit_layout = 2131300062;
    public static final int record_plan_custom_type_layout = 2131300063;
    public static final int record_plan_main_title_tv = 2131300064;
    public static final int record_plan_mode_tv = 2131300065;
    public static final int record_plan_move_layout = 2131300066;
    public static final int record_plan_next_list_dis_iv = 2131300067;
    public static final int record_plan_relativeLayout = 2131300068;
    public static final int record_plan_timing_layout = 2131300069;
    public static final int recordable_time_relativeLayout = 2131300070;
    public static final int recorded_time_relativeLayout = 2131300071;
    public static final int recorder_preview_iv = 2131300072;
    public static final int recorder_wifi_modify_password_linearLayout = 2131300073;
    public static final int recorder_wifi_no_password_linearLayout = 2131300074;
    public static final int records_list_rv = 2131300075;
    public static final int records_loading_layout = 2131300076;
    public static final int records_no_record_tv = 2131300077;
    public static final int rectangle = 2131300078;
    public static final int recycle_view;
    public static final int recycling_record_main_title_tv = 2131300080;
    public static final int red_packet_iv = 2131300081;
    public static final int refresh_iv = 2131300082;
    public static final int refresh_root = 2131300083;
    public static final int refresh_text = 2131300084;
    public static final int refresh_tv = 2131300085;
    public static final int registerAccountLoginTv;
    /**
     * camelCase names such as registerAccountSubTitleTv sit beside snake_case ones. Java resolves
     * them by exact name, so the naming style carries no meaning.
     */
    public static final int registerAccountSubTitleTv = 2131300087;
    public static final int registerAccountTelTv;
    public static final int registerAccountTitleBar;
    public static final int registerAccountTitleTv = 2131300090;
    public static final int registerAccountVerifyCodeTv;
    public static final int registerAccountVerifyEt;
    public static final int registerUserInfoAddressEt;
    public static final int registerUserInfoAutoCompleteView;
    public static final int registerUserInfoCompanyEt;
    public static final int registerUserInfoConfirmTv;
    public static final int registerUserInfoLv;
    public static final int registerUserInfoNameTv;
    public static final int registerUserInfoTitleBar;
    public static final int releaseLogTv = 2131300100;
    public static final int reload_iv;
    public static final int remain_storage_tv = 2131300102;
    public static final int remind_bar_close_iv = 2131300103;
    public static final int remind_bar_hint_tv = 2131300104;
    public static final int remind_bar_renew_btn = 2131300105;
    public static final int remind_bar_warning_iv = 2131300106;
    public static final int repay_title_tv = 2131300107;
    public static final int repeat_date_msg_notification_relativeLayout = 2131300108;
    public static final int repeat_date_show_tv = 2131300109;
    public static final int repeat_date_tv = 2131300110;
    public static final int repeat_time_next_list_dis_iv = 2131300111;
    public static final int repeat_time_show_tv = 2131300112;
    public static final int repeat_time_tv = 2131300113;
    public static final int resetPwGuideWebview;
    public static final int resetPwdDisclaimerTv;
    public static final int resetPwdGuideConfirmTv;
    public static final int resetPwdManualTv;
    public static final int resetPwdSafeCodeConfirmBtn;
    public static final int resetPwdSafeCodeEt;
    public static final int resetPwdTempCodeEt;
    public static final int resetPwdTitleBar;
    public static final int reset_pwd_layout;
    /**
     * resiger_pwd_focus_et is spelled as shown. Code looking for another spelling of this name
     * will not compile against this class.
     */
    public static final int resiger_pwd_focus_et = 2131300123;
    public static final int rg_cloud_lan_settings_mode = 2131300124;
    public static final int rg_cloud_wan_settings_type = 2131300125;
    public static final int rg_cloud_wlan_host_settings_options_item = 2131300126;
    /**
     * right (2131300127) and right_side (2131300137) are unrelated values despite the shared word.
     * Nothing here derives one from the other.
     */
    public static final int right = 2131300127;
    public static final int right_circle_view = 2131300128;
    public static final int right_control_bar = 2131300129;
    public static final int right_control_bar_bottom_tv = 2131300130;
    public static final int right_control_bar_top_tv = 2131300131;
    public static final int right_finish_btn = 2131300132;
    public static final int right_icon = 2131300133;
    public static final int right_loading_layout = 2131300134;
    public static final int right_loading_progress_bar = 2131300135;
    public static final int right_loading_tv = 2131300136;
    public static final int right_side = 2131300137;
    public static final int ring_tone_item = 2131300138;
    public static final int ring_tone_set_item = 2131300139;
    public static final int ringtone_items_recyclerview = 2131300140;
    /**
     * rlCusToggle is named as it stands. Its value, 2131300141, is the next one in sequence after
     * ringtone_items_recyclerview.
     */
    public static final int rlCusToggle = 2131300141;
    public static final int rn_frame_file = 2131300142;
    public static final int rn_frame_method = 2131300143;
    /**
     * The rn_redbox_* fields, 2131300144 through 2131300150, are one consecutive run. Code that
     * loops over a numeric range here would also hit rn_redbox_line_separator and
     * rn_redbox_loading_indicator, not just the buttons.
     */
    public static final int rn_redbox_dismiss_button = 2131300144;
    public static final int rn_redbox_line_separator = 2131300145;
    public static final int rn_redbox_loading_indicator = 2131300146;
    public static final int rn_redbox_reload_button = 2131300147;
    public static final int rn_redbox_report_button = 2131300148;
    public static final int rn_redbox_report_label = 2131300149;
    public static final int rn_redbox_stack = 2131300150;
    /**
     * root (2131300151) and root_scroll_view (2131300152) are separate constants. A check against
     * root never matches the scroll view's id.
     */
    public static final int root = 2131300151;
    public static final int root_scroll_view = 2131300152;
    public static final int rounded = 2131300153;
    public static final int router_binding_id_tv = 2131300154;
    public static final int router_bridge_radio_group = 2131300155;
    public static final int router_cancel_tv = 2131300156;
    public static final int router_check_help_tv = 2131300157;
    public static final int router_get_log_error = 2131300158;
    public static final int router_how_to_find_device = 2131300159;
    public static final int router_item_divider = 2131300160;
    public static final int router_item_image = 2131300161;
    public static final int router_item_ip = 2131300162;
    public static final int router_item_model = 2131300163;
    public static final int router_item_more_iv = 2131300164;
    public static final int router_item_offline_iv = 2131300165;
    public static final int router_item_offline_tv = 2131300166;
    public static final int router_item_title_tv = 2131300167;
    public static final int router_log_bottom_bar = 2131300168;
    public static final int router_log_delete_iv = 2131300169;
    public static final int router_log_download_iv = 2131300170;
    public static final int router_log_download_progress_button = 2131300171;
    public static final int router_log_refresh = 2131300172;
    public static final int router_log_refresh_iv = 2131300173;
    public static final int router_modify_alias_tv = 2131300174;
    public static final int router_no_log = 2131300175;
    public static final int router_no_log_text = 2131300176;
    public static final int router_refresh_log = 2131300177;
    public static final int router_refresh_log_progress_image = 2131300178;
    public static final int router_refresh_tv = 2131300179;
    public static final int router_reset_tips_tv = 2131300180;
    public static final int router_select_go_to_wifi_tv = 2131300181;
    public static final int router_select_hint = 2131300182;
    public static final int router_select_list = 2131300183;
    public static final int router_select_no_device = 2131300184;
    public static final int router_select_no_wifi = 2131300185;
    public static final int router_select_refresh = 2131300186;
    public static final int router_system_log_date = 2131300187;
    public static final int router_system_log_msg_recycler_view = 2131300188;
    public static final int router_system_log_recycler_view = 2131300189;
    public static final int router_unbind_tv = 2131300190;
    /**
     * row and row_reverse are adjacent numbers (2131300191, 2131300192), but no arithmetic between
     * them is implied. Code should compare against the named constant, not against row + 1.
     */
    public static final int row = 2131300191;
    public static final int row_reverse = 2131300192;
    public static final int rule_setting_delete_tv = 2131300193;
    public static final int rule_setting_time_name_iv = 2131300194;
    public static final int rule_setting_time_name_tv = 2131300195;
    public static final int rule_setting_week_day_picker = 2131300196;
    public static final int rv_reset_list = 2131300197;
    /**
     * The save_* and scale fields continue the same one-step sequence (2131300198 to 2131300200),
     * so the next free initialized value after this block depends on the values below.
     */
    public static final int save_non_transition_alpha = 2131300198;
    public static final int save_overlay_view = 2131300199;
    public static final int scale = 2131300200;
    public static final int scan_empty_check_system_permission_btn;
    /**
     * scan_empty_check_system_permission_layer holds 2131300202, the largest initialized value in
     * this class. That makes it the reference point when picking a new unused number above the
     * current range.
     */
    public static final int scan_empty_check_system_permission_layer = 2131300202;
    public static final int scan_empty_device_not_found_iv;
    public static final int scan_empty_device_not_found_tv;
}
