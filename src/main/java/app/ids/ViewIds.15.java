package app.ids;

/**
 * Holds int fields named after views, with no methods. Each field given a literal value is a
 * compile-time constant, so Java copies the number into any class that reads it when that class
 * compiles. Changing a value here has no effect on callers until they are rebuilt too.
 */
public final class ViewIds {

    /**
     * Every value assigned in this class is distinct, and they all fall between 2131301754 and
     * 2131302138. Keep new values distinct as well. These constants can serve as switch case
     * labels, and two labels with the same value in one switch will not compile.
     */
    public static final int tv_reboot = 2131301754;
    public static final int tv_reboot_router_done_notice = 2131301755;
    public static final int tv_reset_router_title = 2131301756;
    public static final int tv_right_result = 2131301757;
    public static final int tv_router_name = 2131301758;
    public static final int tv_service_protocol = 2131301759;
    /**
     * Declaration order does not follow value order. This field holds 2131301761, while
     * tv_text_image_view_item_left two lines below holds 2131301760. Look up a value by its name,
     * never by its position in the list.
     */
    public static final int tv_text_view_item_left = 2131301761;
    public static final int tv_text_view_item_right = 2131301762;
    /**
     * 2131301760 is lower than both tv_text_view_item values above it. Sorting these fields by
     * value puts this one first.
     */
    public static final int tv_text_image_view_item_left = 2131301760;
    public static final int tv_toast_msg = 2131301763;
    public static final int tv_update_details = 2131301764;
    public static final int tv_update_version = 2131301765;
    public static final int tv_view_loading = 2131301766;
    public static final int tv_widget_text_edit_text = 2131301767;
    /**
     * The five mode_tips fields hold 2131301773 to 2131301777, but they are declared before the
     * mumimo fields, which hold the lower values 2131301768 to 2131301771. The auth_tips field in
     * between holds 2131301772.
     */
    public static final int tv_wlan_settings_options_mode_tips = 2131301773;
    public static final int tv_wlan_settings_options_mode_tips_2g4 = 2131301774;
    public static final int tv_wlan_settings_options_mode_tips_5g = 2131301775;
    public static final int tv_wlan_settings_options_mode_tips_5g1 = 2131301776;
    public static final int tv_wlan_settings_options_mode_tips_5g4 = 2131301777;
    /**
     * The band suffixes 2g, 5g, 5g1 and 5g4 appear in the same order here as in the mode_tips and
     * wlan_host_settings groups. That order gives the mumimo values 2131301768 to 2131301771 in
     * turn.
     */
    public static final int tv_wlan_host_settings_options_mumimo_2g = 2131301768;
    public static final int tv_wlan_host_settings_options_mumimo_5g = 2131301769;
    public static final int tv_wlan_host_settings_options_mumimo_5g1 = 2131301770;
    public static final int tv_wlan_host_settings_options_mumimo_5g4 = 2131301771;
    public static final int tv_wlan_settings_options_auth_tips = 2131301772;
    /**
     * The tvi_ prefix is a different prefix from tv_, so these names must keep it. Reading it as
     * tv_ would point at some other field or at no field at all.
     */
    public static final int tvi_cloud_check_fw_version_current_version = 2131301778;
    public static final int tvi_cloud_check_fw_version_new_version = 2131301779;
    public static final int unbindDeviceAllSelectedIv;
    public static final int unbindDeviceAllSelectedTv;
    public static final int unbindDeviceBottomTabLayout = 2131301782;
    public static final int unbindDeviceEmptyLayout = 2131301783;
    public static final int unbindDeviceRv;
    public static final int unbindRelationshipActionTv;
    public static final int unbind_device_btn = 2131301786;
    public static final int unbind_device_layout = 2131301787;
    public static final int unchecked = 2131301788;
    public static final int unchecked_iv = 2131301789;
    public static final int uniform = 2131301790;
    public static final int unit_tv = 2131301791;
    public static final int unlabeled = 2131301792;
    public static final int up = 2131301793;
    public static final int upgradeProgressBtn;
    public static final int upgrade_complete_tv = 2131301795;
    public static final int upgrade_hint_tv = 2131301796;
    public static final int upgrade_progress_button = 2131301797;
    public static final int upgrade_time_select_relativeLayout = 2131301798;
    public static final int upload_btn = 2131301799;
    public static final int upload_strategy_tv = 2131301800;
    public static final int upload_time_idle_layout = 2131301801;
    public static final int upload_time_real_layout = 2131301802;
    public static final int upload_time_set_layout = 2131301803;
    public static final int upload_time_tip_tv = 2131301804;
    public static final int useLogo = 2131301805;
    public static final int use_coupon_iv = 2131301806;
    public static final int use_coupon_layout = 2131301807;
    public static final int use_iv = 2131301808;
    public static final int used_size_divide_total_size_tv = 2131301809;
    public static final int user_RelativeLayout = 2131301810;
    public static final int user_item_icon_imgvu = 2131301811;
    public static final int user_item_msg_tv = 2131301812;
    public static final int user_item_time_tv = 2131301813;
    public static final int username = 2131301814;
    public static final int vBottomDivider = 2131301815;
    public static final int vDivider = 2131301816;
    public static final int v_tab_bottom_divider = 2131301817;
    public static final int verify_code_input_et = 2131301818;
    public static final int version_layout = 2131301819;
    public static final int version_textview = 2131301820;
    public static final int vertical = 2131301821;
    public static final int verticalDivider = 2131301822;
    public static final int video_cell_view_audio_info = 2131301823;
    public static final int video_cell_view_audio_info_progress_bar = 2131301824;
    public static final int video_cell_view_audio_info_state = 2131301825;
    public static final int video_cell_view_auth_layout = 2131301826;
    public static final int video_cell_view_blue_tooth_iv = 2131301827;
    public static final int video_cell_view_cellular_play_image = 2131301828;
    public static final int video_cell_view_cover_image = 2131301829;
    public static final int video_cell_view_cover_layout = 2131301830;
    public static final int video_cell_view_flowcard_status_btn = 2131301831;
    public static final int video_cell_view_flowcard_status_layout = 2131301832;
    public static final int video_cell_view_flowcard_status_tip_tv = 2131301833;
    public static final int video_cell_view_focusing_container = 2131301834;
    public static final int video_cell_view_help = 2131301835;
    public static final int video_cell_view_loading_progress_bar = 2131301836;
    public static final int video_cell_view_locator = 2131301837;
    public static final int video_cell_view_motor = 2131301838;
    public static final int video_cell_view_mute = 2131301839;
    public static final int video_cell_view_osd_tv = 2131301840;
    public static final int video_cell_view_passenger_flow_osd_tv = 2131301841;
    public static final int video_cell_view_playback_no_stream_help = 2131301842;
    public static final int video_cell_view_record_and_audio_info_layout = 2131301843;
    public static final int video_cell_view_record_info = 2131301844;
    public static final int video_cell_view_right_layout = 2131301845;
    public static final int video_cell_view_sdcard_status_buy_sdcard_text = 2131301846;
    public static final int video_cell_view_sdcard_status_go_sdcard_text = 2131301847;
    public static final int video_cell_view_sdcard_status_layout = 2131301848;
    public static final int video_cell_view_second_status_text = 2131301849;
    public static final int video_cell_view_status_image = 2131301850;
    public static final int video_cell_view_status_image_and_text = 2131301851;
    public static final int video_cell_view_status_text = 2131301852;
    public static final int video_comment_list_vh_content_ll = 2131301853;
    public static final int video_comment_list_vh_reply_cl = 2131301854;
    public static final int video_comment_list_vh_reply_content_ll = 2131301855;
    public static final int video_comment_list_vh_reply_name_tv = 2131301856;
    public static final int video_comment_list_vh_time_tv = 2131301857;
    public static final int video_comment_list_vh_user_name_tv = 2131301858;
    public static final int video_detail_appbar_cl = 2131301859;
    public static final int video_detail_appbar_layout = 2131301860;
    public static final int video_detail_cl = 2131301861;
    public static final int video_detail_comment_err_fl = 2131301862;
    public static final int video_detail_comment_loading_iv = 2131301863;
    public static final int video_detail_comment_nsv = 2131301864;
    public static final int video_detail_comment_null_tv = 2131301865;
    public static final int video_detail_comment_rlv = 2131301866;
    public static final int video_detail_comment_title_tv = 2131301867;
    public static final int video_detail_divider = 2131301868;
    public static final int video_detail_loading_layer = 2131301869;
    public static final int video_detail_player = 2131301870;
    public static final int video_detail_title_tv = 2131301871;
    public static final int video_download_status_iv = 2131301872;
    public static final int video_indicator_layout = 2131301873;
    public static final int video_indicator_next_page_iv = 2131301874;
    public static final int video_indicator_previous_page_iv = 2131301875;
    public static final int video_indicator_tv = 2131301876;
    public static final int video_item_content = 2131301877;
    public static final int video_item_content_cb = 2131301878;
    public static final int video_item_content_name_tv = 2131301879;
    public static final int video_item_content_size_tv = 2131301880;
    public static final int video_item_header = 2131301881;
    public static final int video_item_header_cb = 2131301882;
    public static final int video_list_err_fl = 2131301883;
    public static final int video_list_item_bottom_bar = 2131301884;
    public static final int video_list_loading_refresh_iv = 2131301885;
    public static final int video_list_place_holder_cv = 2131301886;
    public static final int video_list_refresh_layout = 2131301887;
    public static final int video_list_rlv = 2131301888;
    public static final int video_list_vh_cl = 2131301889;
    public static final int video_list_vh_cover_iv = 2131301890;
    public static final int video_list_vh_divider = 2131301891;
    public static final int video_list_vh_player_view = 2131301892;
    public static final int video_list_vh_shop_btn = 2131301893;
    public static final int video_list_vh_time_tv = 2131301894;
    public static final int video_list_vh_title_tv = 2131301895;
    public static final int video_list_vh_views_iv = 2131301896;
    public static final int video_list_vh_views_tv = 2131301897;
    public static final int video_pager_constraint = 2131301898;
    public static final int video_pager_divide_line = 2131301899;
    public static final int video_pager_first_video_cell_view = 2131301900;
    public static final int video_pager_gridview = 2131301901;
    public static final int video_pager_guide_line = 2131301902;
    public static final int video_pager_second_video_cell_view = 2131301903;
    public static final int video_pager_stretch_iv = 2131301904;
    public static final int video_player_bottom_current_tv = 2131301905;
    public static final int video_player_bottom_fullscreen_btn = 2131301906;
    public static final int video_player_bottom_layer = 2131301907;
    public static final int video_player_bottom_pause_mini_btn = 2131301908;
    public static final int video_player_bottom_play_dis_btn = 2131301909;
    public static final int video_player_bottom_play_mini_btn = 2131301910;
    public static final int video_player_bottom_progress = 2131301911;
    public static final int video_player_bottom_total_tv = 2131301912;
    public static final int video_player_fail_btn = 2131301913;
    public static final int video_player_finish_layer = 2131301914;
    public static final int video_player_finish_refresh_btn = 2131301915;
    public static final int video_player_finish_share_btn = 2131301916;
    public static final int video_player_flow_play_btn = 2131301917;
    public static final int video_player_fullscreen_container = 2131301918;
    public static final int video_player_loading_bar = 2131301919;
    public static final int video_player_seeking_view = 2131301920;
    public static final int video_player_surface_view = 2131301921;
    public static final int video_player_title_back_btn = 2131301922;
    public static final int video_player_title_layer = 2131301923;
    public static final int video_player_title_more_btn = 2131301924;
    public static final int video_player_title_tv = 2131301925;
    public static final int video_upload_setting_switch = 2131301926;
    public static final int video_upload_setting_title = 2131301927;
    public static final int video_upload_time_set_titlebar = 2131301928;
    public static final int video_view_pager = 2131301929;
    /**
     * view2, view3 and view4 hold the consecutive values 2131301930 to 2131301932, in name order.
     */
    public static final int view2 = 2131301930;
    public static final int view3 = 2131301931;
    public static final int view4 = 2131301932;
    public static final int viewPager;
    public static final int view_bottom_line = 2131301934;
    public static final int view_common_bottom_bar = 2131301935;
    public static final int view_container_option = 2131301936;
    public static final int view_container_update = 2131301937;
    public static final int view_container_update_line = 2131301938;
    public static final int view_dialog_cancel = 2131301939;
    public static final int view_dialog_confirm = 2131301940;
    public static final int view_feedback = 2131301941;
    public static final int view_item_line = 2131301942;
    public static final int view_item_router_bottom_line = 2131301943;
    public static final int view_item_router_bottom_margin = 2131301944;
    public static final int view_item_router_middle_line = 2131301945;
    public static final int view_item_router_top_line = 2131301946;
    public static final int view_offset_helper = 2131301947;
    public static final int view_tag_instance_handle = 2131301948;
    public static final int view_tag_native_id = 2131301949;
    public static final int view_time_selected_iv = 2131301950;
    public static final int view_time_selected_tip_tv = 2131301951;
    public static final int view_time_selected_tv = 2131301952;
    public static final int view_title_bar_line = 2131301953;
    public static final int view_top_line = 2131301954;
    public static final int viewfinder_view = 2131301955;
    public static final int viewflow_item_img = 2131301956;
    public static final int viewflow_item_title = 2131301957;
    public static final int viewflow_item_value = 2131301958;
    /**
     * Java names are case-sensitive, so viewpager and viewPager are two separate fields. Swapping
     * one for the other still compiles and silently reads a different member.
     */
    public static final int viewpager = 2131301959;
    public static final int visible = 2131301960;
    public static final int visible_removing_fragment_view_tag = 2131301961;
    public static final int voice_config_resend_tv = 2131301962;
    public static final int voice_config_tip_tv = 2131301963;
    public static final int voice_control_item = 2131301964;
    public static final int voice_control_set_item = 2131301965;
    public static final int voice_control_tip_iv = 2131301966;
    public static final int voice_control_tip_tv = 2131301967;
    public static final int voice_iv = 2131301968;
    public static final int voice_play_animation_iv = 2131301969;
    public static final int voice_time_length_tv = 2131301970;
    public static final int volume_adjust_layout = 2131301971;
    public static final int volume_adjust_microphone_layout = 2131301972;
    public static final int volume_adjust_speaker_layout = 2131301973;
    public static final int volume_adjust_tv = 2131301974;
    public static final int volume_seekbar = 2131301975;
    public static final int wall_style_iv = 2131301976;
    public static final int wall_style_layout = 2131301977;
    public static final int wall_style_selected_iv = 2131301978;
    public static final int wan_current_mode = 2131301979;
    public static final int wan_current_port = 2131301980;
    public static final int wan_port_drop_icon = 2131301981;
    public static final int wan_port_select_content = 2131301982;
    public static final int wan_port_select_hits = 2131301983;
    public static final int warning_mode_light_iv = 2131301984;
    public static final int warning_mode_light_relativeLayout = 2131301985;
    public static final int warning_mode_light_selected_iv = 2131301986;
    public static final int warning_mode_sound_and_light_iv = 2131301987;
    public static final int warning_mode_sound_and_light_relativeLayout = 2131301988;
    public static final int warning_mode_sound_and_light_selected_iv = 2131301989;
    public static final int warning_mode_sound_iv = 2131301990;
    public static final int warning_mode_sound_relativeLayout = 2131301991;
    public static final int warning_mode_sound_selected_iv = 2131301992;
    public static final int warning_time_select_next_list_dis_iv = 2131301993;
    public static final int warning_time_select_relativeLayout = 2131301994;
    public static final int warning_time_select_show_tv = 2131301995;
    public static final int warning_voice_type_reminding_iv = 2131301996;
    public static final int warning_voice_type_reminding_relativeLayout = 2131301997;
    public static final int warning_voice_type_reminding_selected_iv = 2131301998;
    public static final int warning_voice_type_select_next_list_dis_iv = 2131301999;
    public static final int warning_voice_type_select_relativeLayout = 2131302000;
    public static final int warning_voice_type_show_tv = 2131302001;
    public static final int warning_voice_type_warning_iv = 2131302002;
    public static final int warning_voice_type_warning_relativeLayout = 2131302003;
    public static final int warning_voice_type_warning_selected_iv = 2131302004;
    public static final int wb_cloud_registration_protocol = 2131302005;
    public static final int weather_report_cancel_btn = 2131302006;
    public static final int weather_report_today_check_iv = 2131302007;
    public static final int weather_report_today_layout = 2131302008;
    public static final int weather_report_tomorrow_check_iv = 2131302009;
    public static final int weather_report_tomorrow_layout = 2131302010;
    public static final int web_img_back_iv = 2131302011;
    public static final int web_img_wv = 2131302012;
    /**
     * web_view and webview are separate fields with different values, 2131302013 and 2131302014.
     * The underscore is the only difference, so swapping them still compiles.
     */
    public static final int web_view = 2131302013;
    public static final int webview = 2131302014;
    /**
     * webview_video_container is its own field as well, holding 2131302015. It is distinct from
     * both web_view and webview.
     */
    public static final int webview_video_container = 2131302015;
    public static final int wechat_pay_btn = 2131302016;
    public static final int week_day_picker_friday = 2131302017;
    public static final int week_day_picker_monday = 2131302018;
    public static final int week_day_picker_saturday = 2131302019;
    public static final int week_day_picker_sunday = 2131302020;
    public static final int week_day_picker_thursday = 2131302021;
    public static final int week_day_picker_tuesday = 2131302022;
    public static final int week_day_picker_wednesday = 2131302023;
    public static final int welcome_logo_img = 2131302024;
    public static final int wheel_picker = 2131302025;
    /**
     * The wheel_picker_* fields and the wheelpicker_* fields below are separate groups. For
     * example, wheel_picker_minute (2131302028) and wheelpicker_minute (2131302035) are not the
     * same constant.
     */
    public static final int wheel_picker_cancel = 2131302026;
    public static final int wheel_picker_confirm = 2131302027;
    public static final int wheel_picker_minute = 2131302028;
    public static final int wheel_picker_second = 2131302029;
    public static final int wheel_picker_title = 2131302030;
    public static final int wheel_picker_wheelview_layout = 2131302031;
    public static final int wheel_title = 2131302032;
    public static final int wheelpicker_hour = 2131302033;
    /**
     * wheelpicker_min and wheelpicker_minute are two fields holding 2131302034 and 2131302035.
     * Choosing the wrong one still compiles.
     */
    public static final int wheelpicker_min = 2131302034;
    public static final int wheelpicker_minute = 2131302035;
    /**
     * wheelpicker_sec (2131302036) is unrelated to wheel_picker_second (2131302029) above, even
     * though the names are similar.
     */
    public static final int wheelpicker_sec = 2131302036;
    public static final int white_face_list_load_more = 2131302037;
    public static final int white_list_check_iv = 2131302038;
    public static final int white_list_description_tv = 2131302039;
    public static final int white_list_rv = 2131302040;
    public static final int white_list_rv_layout = 2131302041;
    public static final int white_list_tv = 2131302042;
    public static final int wide_dynamic_auto_adjust_iv = 2131302043;
    public static final int wide_dynamic_auto_linearLayout = 2131302044;
    public static final int wide_dynamic_manual_adjust_iv = 2131302045;
    public static final int wide_dynamic_manual_linearLayout = 2131302046;
    public static final int wifi_animation = 2131302047;
    public static final int wifi_check_begin_hint_tv = 2131302048;
    public static final int wifi_check_begin_iv = 2131302049;
    public static final int wifi_check_failure_complete_tv = 2131302050;
    public static final int wifi_check_failure_error_reason_tv = 2131302051;
    public static final int wifi_check_failure_iv = 2131302052;
    public static final int wifi_check_success_recheck_tv = 2131302053;
    public static final int wifi_check_title_tv = 2131302054;
    public static final int wifi_checking_delay = 2131302055;
    public static final int wifi_checking_progress_bar = 2131302056;
    public static final int wifi_checking_speed = 2131302057;
    public static final int wifi_checking_time_hint_tv = 2131302058;
    /**
     * The seven wifi_connect_fail layouts are numbered 1 to 7, and their values run from
     * 2131302059 to 2131302065 in that same order.
     */
    public static final int wifi_connect_fail_1_layout = 2131302059;
    public static final int wifi_connect_fail_2_layout = 2131302060;
    public static final int wifi_connect_fail_3_layout = 2131302061;
    public static final int wifi_connect_fail_4_layout = 2131302062;
    public static final int wifi_connect_fail_5_layout = 2131302063;
    public static final int wifi_connect_fail_6_layout = 2131302064;
    public static final int wifi_connect_fail_7_layout = 2131302065;
    public static final int wifi_direct_enter_password_view = 2131302066;
    public static final int wifi_password = 2131302067;
    public static final int wifi_qrcode_image_layout = 2131302068;
    public static final int wifi_security_none_layout = 2131302069;
    public static final int wifi_security_wap_layout = 2131302070;
    public static final int wifi_select_others_tv = 2131302071;
    public static final int wifi_ssid = 2131302072;
    public static final int wifidirect_devicelist_center_loading = 2131302073;
    public static final int wifidirect_devicelist_list = 2131302074;
    public static final int wifidirect_devicelist_ok = 2131302075;
    public static final int wifidirect_devicelist_refreshlayout = 2131302076;
    public static final int wifidirect_devicelist_titlebar = 2131302077;
    public static final int wifidirect_devicelistitem = 2131302078;
    public static final int wifidirect_devicelistitem_cover = 2131302079;
    public static final int wifidirect_devicelistitem_cover_layout = 2131302080;
    public static final int wifidirect_devicelistitem_disconnected = 2131302081;
    public static final int wifidirect_devicelistitem_name = 2131302082;
    public static final int wifidirect_devicelistitem_sdcard = 2131302083;
    public static final int wifidirect_devicelistitem_ssid = 2131302084;
    public static final int wifidirect_enterdevicepassword_password = 2131302085;
    public static final int wifidirect_enterdevicepassword_titlebar = 2131302086;
    public static final int wifidirect_help_guide_tv = 2131302087;
    /**
     * The numbered help guide fields run 1, 2, 3 after the unnumbered wifidirect_help_guide_tv.
     * Their values go up by one in that order, from 2131302087 to 2131302090.
     */
    public static final int wifidirect_help_guide_tv1 = 2131302088;
    public static final int wifidirect_help_guide_tv2 = 2131302089;
    public static final int wifidirect_help_guide_tv3 = 2131302090;
    public static final int wifidirect_help_titlebar = 2131302091;
    public static final int wifidirect_securitytesterlist_content = 2131302092;
    public static final int wifidirect_securitytesterlist_error_layout = 2131302093;
    public static final int wifidirect_securitytesterlist_error_tv = 2131302094;
    public static final int wifidirect_securitytesterlist_list_recyclerview;
    public static final int wifidirect_securitytesterlist_load_img;
    public static final int wifidirect_securitytesterlist_load_linearlayout;
    public static final int wifidirect_securitytesterlist_refresh_content_tv;
    public static final int wifidirect_securitytesterlist_refreshlayout;
    public static final int wifidirect_securitytesterlist_scan_empty;
    public static final int wifidirect_securitytesterlist_titlebar;
    public static final int wifidirect_setwifipassword_cancel = 2131302102;
    public static final int wifidirect_setwifipassword_ok = 2131302103;
    public static final int wifidirect_setwifipassword_password = 2131302104;
    public static final int wifidirect_setwifipassword_ssid = 2131302105;
    public static final int wifidirect_setwifipassword_titlebar = 2131302106;
    public static final int wifidirect_switchconnecttype_content = 2131302107;
    public static final int wifidirect_unsupported_device = 2131302108;
    public static final int wifidirect_unsupported_device_titlebar = 2131302109;
    public static final int wifidirect_wifilist_content = 2131302110;
    public static final int wifidirect_wifilist_list = 2131302111;
    public static final int wifidirect_wifilist_refreshlayout = 2131302112;
    public static final int wifidirect_wifilist_scan_empty = 2131302113;
    public static final int wifidirect_wifilist_titlebar = 2131302114;
    /**
     * withText holds 2131302115, one below wlan_host_bs_info_layout. The capital T does not affect
     * where it falls among the values.
     */
    public static final int withText = 2131302115;
    public static final int wlan_host_bs_info_layout = 2131302116;
    public static final int wlan_host_settings_mumimo_layout = 2131302117;
    public static final int wlan_host_settings_mumimo_layout_2g = 2131302118;
    public static final int wlan_host_settings_mumimo_layout_5g = 2131302119;
    public static final int wlan_host_settings_mumimo_layout_5g1 = 2131302120;
    public static final int wlan_host_settings_mumimo_layout_5g4 = 2131302121;
    public static final int wlan_host_settings_ofdma_layout = 2131302122;
    public static final int wlan_host_settings_ofdma_layout_2g = 2131302123;
    public static final int wlan_host_settings_ofdma_layout_5g = 2131302124;
    public static final int wlan_host_settings_ofdma_layout_5g1 = 2131302125;
    public static final int wlan_host_settings_ofdma_layout_5g4 = 2131302126;
    public static final int wlan_host_settings_twt_layout = 2131302127;
    public static final int wlan_host_settings_twt_layout_2g = 2131302128;
    public static final int wlan_host_settings_twt_layout_5g = 2131302129;
    public static final int wlan_host_settings_twt_layout_5g1 = 2131302130;
    public static final int wlan_host_settings_twt_layout_5g4 = 2131302131;
    /**
     * wrap, wrap_content and wrap_reverse are three separate constants, 2131302132 to 2131302134.
     * A name that merely contains "wrap" does not stand for any of the others.
     */
    public static final int wrap = 2131302132;
    public static final int wrap_content = 2131302133;
    public static final int wrap_reverse = 2131302134;
    public static final int wv = 2131302135;
    public static final int wx_pay_result_titlebar = 2131302136;
    /**
     * The largest value in the class is 2131302138, the one on the next field. An int can hold up
     * to 2147483647, so there is room for only 16181509 more before the sign flips. Adding an
     * offset past that to any of these values wraps around to a negative number.
     */
    public static final int zoom_multiple_seekbar = 2131302137;
    public static final int zoom_multiple_tv = 2131302138;
}
