package app.ids;

/**
 * Holds only int constants, declared in ascending name order. Their values rise by one for each
 * declared field, so the order of declaration and the numeric order agree.
 */
public final class ViewIds {

    /**
     * The values run consecutively from here. This field is 0x7f0913ec, which is 2131301356 in
     * decimal, and the next is 0x7f0913ed. Every value stays below 0x80000000, so each one is a
     * positive int.
     */
    public static final int startTime_next_list_dis_iv = 0x7f0913ec;
    /**
     * Names are ordered by character code, not case-insensitively. "startTime_" sorts before
     * "start_" because 'T' is below '_'. Keep that rule when adding a name, or the ascending-value
     * pattern no longer follows the name order.
     */
    public static final int startTime_show_tv = 0x7f0913ed;
    public static final int startTime_tv = 0x7f0913ee;
    public static final int start_record_time_relativeLayout = 0x7f0913ef;
    public static final int start_time_setting_relativeLayout = 0x7f0913f0;
    public static final int statusTab;
    /**
     * The value here is two above start_time_setting_relativeLayout (0x7f0913f0 to 0x7f0913f2),
     * matching its position two fields later in declaration order.
     */
    public static final int statusTabDivider = 0x7f0913f2;
    public static final int statusTabTv;
    public static final int statusTabUnderline;
    public static final int status_bar = 0x7f0913f5;
    public static final int status_bar_latest_event_content = 0x7f0913f6;
    public static final int status_indicator = 0x7f0913f7;
    public static final int status_layout = 0x7f0913f8;
    public static final int status_tab = 0x7f0913f9;
    public static final int status_tv = 0x7f0913fa;
    public static final int sticky_header = 0x7f0913fb;
    public static final int storage_card_type_iv = 0x7f0913fc;
    public static final int storage_info = 0x7f0913fd;
    public static final int storage_space_not_enough_tv = 0x7f0913fe;
    public static final int strategy_device_control_linearLayout = 0x7f0913ff;
    /**
     * The count carries across a byte boundary here: 0x7f0913ff is followed by 0x7f091400. The low
     * 16 bits are one running sequence, not separate per-byte groups.
     */
    public static final int strategy_display_set_linearLayout = 0x7f091400;
    public static final int strategy_display_volume_linearLayout = 0x7f091401;
    public static final int strategy_general = 0x7f091402;
    public static final int strategy_nvr_msg_push_linearLayout = 0x7f091403;
    public static final int strategy_storage_linearLayout = 0x7f091404;
    /**
     * Every value in this class is distinct. Two names sharing a value could not be told apart by
     * any comparison or switch on the int.
     */
    public static final int stretch = 0x7f091405;
    public static final int stretch_horizon_item = 0x7f091406;
    public static final int stretch_vertical_item = 0x7f091407;
    public static final int submenuarrow = 0x7f091408;
    public static final int submit_area = 0x7f091409;
    public static final int success_tip_tv;
    public static final int swipe_refresh_layout = 0x7f09140b;
    public static final int switch_connect_type_guide_content_tv = 0x7f09140c;
    public static final int switch_connect_type_guide_title_tv = 0x7f09140d;
    public static final int switch_connect_type_iv = 0x7f09140e;
    public static final int sync_playback_flow_layout = 0x7f09140f;
    public static final int sync_playback_flow_notice_iv = 0x7f091410;
    public static final int sync_playback_flow_size_tv = 0x7f091411;
    public static final int sync_playback_layout = 0x7f091412;
    public static final int sync_playback_tab_bar = 0x7f091413;
    public static final int sync_playback_title_bar = 0x7f091414;
    public static final int sync_playback_video_pager = 0x7f091415;
    public static final int sync_preview_audio_layout = 0x7f091416;
    public static final int sync_preview_feature_controller = 0x7f091417;
    public static final int sync_preview_flow_layout = 0x7f091418;
    public static final int sync_preview_flow_notice_iv = 0x7f091419;
    public static final int sync_preview_flow_size_tv = 0x7f09141a;
    public static final int sync_preview_title_bar = 0x7f09141b;
    public static final int sync_preview_tool_layout = 0x7f09141c;
    public static final int sync_preview_video_pager = 0x7f09141d;
    public static final int sync_snapshot_picture_layout = 0x7f09141e;
    /**
     * Camel-case names sort ahead of their underscore siblings, for example tabItemTv, tabLayout
     * and tabMode before tab_bar. That follows from 'I', 'L' and 'M' being below '_'.
     */
    public static final int tabItemTv = 0x7f09141f;
    public static final int tabLayout;
    public static final int tabMode = 0x7f091421;
    public static final int tab_bar = 0x7f091422;
    public static final int tab_bar_above_record_list_container = 0x7f091423;
    public static final int tab_bar_below_record_list_container = 0x7f091424;
    public static final int tab_bar_layout = 0x7f091425;
    public static final int tab_bar_play_iv = 0x7f091426;
    public static final int tab_bar_record_iv = 0x7f091427;
    public static final int tab_bar_record_layout = 0x7f091428;
    public static final int tab_bar_seek_back_iv = 0x7f091429;
    public static final int tab_bar_seek_back_layout = 0x7f09142a;
    public static final int tab_bar_snapshot_iv = 0x7f09142b;
    public static final int tab_bar_snapshot_layout = 0x7f09142c;
    public static final int tab_bar_sound_iv = 0x7f09142d;
    public static final int tab_bar_sound_layout = 0x7f09142e;
    public static final int tab_bar_speed_iv = 0x7f09142f;
    public static final int tab_bar_switch_orientation_iv = 0x7f091430;
    public static final int tab_bar_switch_quality_iv = 0x7f091431;
    public static final int tab_bar_switch_quality_layout = 0x7f091432;
    public static final int tab_bar_switch_window_iv = 0x7f091433;
    public static final int tab_bar_switch_window_tv = 0x7f091434;
    public static final int tab_container = 0x7f091435;
    public static final int tab_layout = 0x7f091436;
    public static final int tab_switch_layout = 0x7f091437;
    public static final int tabhost_refresh_device = 0x7f091438;
    /**
     * The tag_ constants take values from the same sequence as the other fields. They stay
     * distinct from every other constant here, so they can be used side by side without collision.
     */
    public static final int tag_accessibility_actions = 0x7f091439;
    public static final int tag_accessibility_clickable_spans = 0x7f09143a;
    public static final int tag_accessibility_heading = 0x7f09143b;
    public static final int tag_accessibility_pane_title = 0x7f09143c;
    public static final int tag_frame = 0x7f09143d;
    public static final int tag_req = 0x7f09143e;
    public static final int tag_screen_reader_focusable = 0x7f09143f;
    public static final int tag_transition_group = 0x7f091440;
    public static final int tag_unhandled_key_event_manager = 0x7f091441;
    public static final int tag_unhandled_key_listeners = 0x7f091442;
    public static final int target_address_err_tip_layout = 0x7f091443;
    public static final int target_address_tip_tv = 0x7f091444;
    public static final int tax_number_help_iv = 0x7f091445;
    public static final int tax_number_layout = 0x7f091446;
    public static final int tax_number_tv = 0x7f091447;
    public static final int terminal_bound_tv = 0x7f091448;
    public static final int terminal_check = 0x7f091449;
    public static final int terminal_edit_title_bar = 0x7f09144a;
    public static final int terminal_info_delete_btn = 0x7f09144b;
    public static final int terminal_info_item_layout = 0x7f09144c;
    public static final int terminal_info_title_bar = 0x7f09144d;
    public static final int terminal_login_logs_bar = 0x7f09144e;
    public static final int terminal_login_logs_empty_iv = 0x7f09144f;
    public static final int terminal_login_logs_empty_rl = 0x7f091450;
    public static final int terminal_login_logs_recyclerview = 0x7f091451;
    public static final int terminal_login_time_tv = 0x7f091452;
    public static final int terminal_name_layout = 0x7f091453;
    public static final int terminal_name_tv = 0x7f091454;
    public static final int terminal_self_mark_iv = 0x7f091455;
    public static final int terminals_indicator = 0x7f091456;
    public static final int termnal_next_iv = 0x7f091457;
    public static final int test_checkbox_android_button_tint = 0x7f091458;
    public static final int test_checkbox_app_button_tint = 0x7f091459;
    public static final int tester_add_auto_discover_error_tv;
    public static final int tester_device_firmware_item;
    public static final int tester_device_info_item;
    public static final int tester_device_info_layout = 0x7f09145d;
    public static final int tester_device_iv = 0x7f09145e;
    public static final int tester_device_name_setting_relativelayout;
    public static final int tester_device_name_tv;
    public static final int tester_device_sequence_number_tv;
    public static final int tester_ipc_delete_device_btn;
    public static final int tester_ipc_device_iv;
    public static final int tester_ipc_device_name_setting_relativelayout;
    public static final int tester_ipc_device_name_tv;
    public static final int tester_ipc_device_osd_item;
    public static final int tester_ipc_device_sequence_number_tv;
    public static final int tester_ipc_setting_item_enter_iv;
    public static final int tester_ipc_setting_title_bar;
    public static final int tester_power_dc_iv = 0x7f09146a;
    public static final int tester_power_dc_out_current_tv;
    public static final int tester_power_dc_out_iv = 0x7f09146c;
    public static final int tester_power_dc_out_power_tv;
    public static final int tester_power_dc_out_title_tv = 0x7f09146e;
    public static final int tester_power_dc_title_tv = 0x7f09146f;
    public static final int tester_power_dc_voltage_tv;
    public static final int tester_power_info_refreshlayout;
    public static final int tester_power_info_titlebar;
    public static final int tester_power_poe_agreement_tv;
    public static final int tester_power_poe_iv = 0x7f091474;
    public static final int tester_power_poe_line_tv;
    public static final int tester_power_poe_out_current_tv;
    public static final int tester_power_poe_out_iv = 0x7f091477;
    public static final int tester_power_poe_out_power_tv;
    public static final int tester_power_poe_out_title_tv = 0x7f091479;
    public static final int tester_power_poe_title_tv = 0x7f09147a;
    public static final int tester_power_poe_voltage_tv;
    public static final int tester_setting_item_enter_iv;
    public static final int tester_setting_title_bar;
    public static final int testeripc_add_channel_discover_guide_content;
    public static final int testeripc_add_channel_discover_guide_title = 0x7f09147f;
    public static final int testeripc_add_channel_discover_load_img;
    public static final int testeripc_device_add_list_baseline = 0x7f091481;
    public static final int testeripc_devicelistitem_brand_tv = 0x7f091482;
    public static final int testeripc_devicelistitem_channelcover_iv = 0x7f091483;
    public static final int testeripc_devicelistitem_cover_layout = 0x7f091484;
    public static final int testeripc_devicelistitem_ip_tv = 0x7f091485;
    public static final int testeripc_devicelistitem_layout = 0x7f091486;
    public static final int testeripc_devicelistitem_mac_tv = 0x7f091487;
    public static final int testeripc_devicelistitem_name_tv = 0x7f091488;
    public static final int testeripc_devicelistitem_next_btn = 0x7f091489;
    public static final int testeripc_devicelistitem_top_layout = 0x7f09148a;
    public static final int testeripc_discover_dev_recyclerview;
    public static final int testeripc_discover_dev_swiperefreshlayout;
    /**
     * text, text2 and textEnd show that a shorter name sorts before any name it prefixes. Here
     * text is 0x7f09148d and text2 is 0x7f09148e.
     */
    public static final int text = 0x7f09148d;
    public static final int text2 = 0x7f09148e;
    public static final int textEnd = 0x7f09148f;
    public static final int textSpacerNoButtons = 0x7f091490;
    public static final int textSpacerNoTitle = 0x7f091491;
    public static final int textStart = 0x7f091492;
    public static final int textView = 0x7f091493;
    public static final int textView2 = 0x7f091494;
    public static final int textWatcher = 0x7f091495;
    public static final int text_input_end_icon = 0x7f091496;
    public static final int text_input_start_icon = 0x7f091497;
    public static final int text_to_ringtone_fast_container = 0x7f091498;
    public static final int text_to_ringtone_input_num = 0x7f091499;
    public static final int text_to_ringtone_mood_layout = 0x7f09149a;
    public static final int text_to_ringtone_mood_next_iv = 0x7f09149b;
    public static final int text_to_ringtone_mood_selected_tv = 0x7f09149c;
    public static final int text_to_ringtone_mood_tv = 0x7f09149d;
    public static final int text_to_ringtone_normal_container = 0x7f09149e;
    public static final int text_to_ringtone_popup_cancel = 0x7f09149f;
    public static final int text_to_ringtone_popup_content = 0x7f0914a0;
    public static final int text_to_ringtone_popup_hint = 0x7f0914a1;
    public static final int text_to_ringtone_popup_rv = 0x7f0914a2;
    public static final int text_to_ringtone_seek_bar = 0x7f0914a3;
    public static final int text_to_ringtone_slow_container = 0x7f0914a4;
    public static final int text_to_ringtone_speed_layout = 0x7f0914a5;
    public static final int text_to_ringtone_speed_selected_tv = 0x7f0914a6;
    public static final int text_to_ringtone_speed_tv = 0x7f0914a7;
    public static final int text_to_ringtone_text_et = 0x7f0914a8;
    public static final int text_to_ringtone_to_listen = 0x7f0914a9;
    public static final int text_to_ringtone_voice_type_layout = 0x7f0914aa;
    public static final int text_to_ringtone_voice_type_next_iv = 0x7f0914ab;
    public static final int text_to_ringtone_voice_type_selected_tv = 0x7f0914ac;
    public static final int text_to_ringtone_voice_type_tv = 0x7f0914ad;
    public static final int textinput_counter = 0x7f0914ae;
    public static final int textinput_error = 0x7f0914af;
    public static final int textinput_helper_text = 0x7f0914b0;
    public static final int third_app_dl_progress_text = 0x7f0914b1;
    public static final int third_app_dl_progressbar = 0x7f0914b2;
    public static final int third_app_warn_text = 0x7f0914b3;
    public static final int thumb_preview_iv = 0x7f0914b4;
    public static final int time = 0x7f0914b5;
    public static final int timePeriodModeItem;
    public static final int time_axis_cursor_line_iv = 0x7f0914b7;
    public static final int time_axis_guideline_begin = 0x7f0914b8;
    public static final int time_axis_guideline_end = 0x7f0914b9;
    public static final int time_axis_loading_iv = 0x7f0914ba;
    public static final int time_axis_scaleview = 0x7f0914bb;
    public static final int time_axis_scrollview = 0x7f0914bc;
    public static final int time_axis_tv = 0x7f0914bd;
    public static final int time_layout = 0x7f0914be;
    public static final int time_loading_round_bar = 0x7f0914bf;
    public static final int time_next_day_tv = 0x7f0914c0;
    public static final int time_picker_dialog_divider_view = 0x7f0914c1;
    public static final int time_picker_dialog_end_time_layout = 0x7f0914c2;
    public static final int time_picker_dialog_end_time_text = 0x7f0914c3;
    public static final int time_picker_dialog_end_time_value = 0x7f0914c4;
    public static final int time_picker_dialog_selected_time_container = 0x7f0914c5;
    public static final int time_picker_dialog_start_time_layout = 0x7f0914c6;
    public static final int time_picker_dialog_start_time_text = 0x7f0914c7;
    public static final int time_picker_dialog_start_time_value = 0x7f0914c8;
    public static final int time_set_layout = 0x7f0914c9;
    public static final int time_set_tv = 0x7f0914ca;
    public static final int time_tip_tv = 0x7f0914cb;
    public static final int timing_tip_1_tv = 0x7f0914cc;
    public static final int timing_tip_2_tv = 0x7f0914cd;
    public static final int timing_tip_3_tv = 0x7f0914ce;
    public static final int timing_tip_4_tv = 0x7f0914cf;
    public static final int tiny_device_iv = 0x7f0914d0;
    public static final int tip_1_detail = 0x7f0914d1;
    public static final int tip_1_giv = 0x7f0914d2;
    public static final int tip_1_tv = 0x7f0914d3;
    public static final int tip_2_detail = 0x7f0914d4;
    public static final int tip_2_iv = 0x7f0914d5;
    public static final int tip_2_tv = 0x7f0914d6;
    public static final int tip_3_detail = 0x7f0914d7;
    public static final int tip_3_iv = 0x7f0914d8;
    public static final int tip_3_tv = 0x7f0914d9;
    public static final int tip_content_1_tv = 0x7f0914da;
    public static final int tip_content_2_tv = 0x7f0914db;
    public static final int tip_content_3_tv = 0x7f0914dc;
    public static final int tip_layout_1 = 0x7f0914dd;
    public static final int tip_layout_2 = 0x7f0914de;
    public static final int tip_layout_3 = 0x7f0914df;
    public static final int tip_title_1_tv = 0x7f0914e0;
    public static final int tip_title_2_tv = 0x7f0914e1;
    public static final int tip_title_3_tv = 0x7f0914e2;
    public static final int tip_title_tv = 0x7f0914e3;
    public static final int title = 0x7f0914e4;
    public static final int titleBar;
    public static final int titleDivider;
    public static final int titleDividerNoCustom = 0x7f0914e7;
    public static final int title_bar;
    public static final int title_bar_center_iv = 0x7f0914e9;
    public static final int title_bar_center_layout = 0x7f0914ea;
    public static final int title_bar_center_sub_tv = 0x7f0914eb;
    public static final int title_bar_center_tv = 0x7f0914ec;
    public static final int title_bar_divider_iv = 0x7f0914ed;
    public static final int title_bar_fish_iv = 0x7f0914ee;
    public static final int title_bar_fish_layout = 0x7f0914ef;
    public static final int title_bar_fish_tv = 0x7f0914f0;
    public static final int title_bar_left_back_iv;
    public static final int title_bar_left_tv;
    public static final int title_bar_red_dot_iv = 0x7f0914f3;
    public static final int title_bar_right_iv = 0x7f0914f4;
    public static final int title_bar_right_layout = 0x7f0914f5;
    public static final int title_bar_right_stub = 0x7f0914f6;
    public static final int title_bar_right_tv;
    public static final int title_bar_second_right_iv = 0x7f0914f8;
    public static final int title_layout = 0x7f0914f9;
    public static final int title_template = 0x7f0914fa;
    public static final int title_text_tv = 0x7f0914fb;
    public static final int title_tv = 0x7f0914fc;
    public static final int tiv_advanced_settings_config_manage = 0x7f0914fd;
    public static final int tiv_advanced_settings_dhcp_bridge_setting = 0x7f0914fe;
    public static final int tiv_advanced_settings_dhcp_setting = 0x7f0914ff;
    /**
     * Another byte carry: 0x7f0914ff above is followed by 0x7f091500 here. The increment stays at
     * one.
     */
    public static final int tiv_advanced_settings_elink_setting = 0x7f091500;
    public static final int tiv_advanced_settings_file_share_setting = 0x7f091501;
    public static final int tiv_advanced_settings_hnat_setting = 0x7f091502;
    public static final int tiv_advanced_settings_lan_setting = 0x7f091503;
    public static final int tiv_advanced_settings_light_setting = 0x7f091504;
    public static final int tiv_advanced_settings_mesh_setting = 0x7f091505;
    public static final int tiv_advanced_settings_mode_change = 0x7f091506;
    public static final int tiv_advanced_settings_modify_router_admin_password = 0x7f091507;
    public static final int tiv_advanced_settings_net_setting = 0x7f091508;
    public static final int tiv_advanced_settings_plc_setting = 0x7f091509;
    public static final int tiv_advanced_settings_reboot_router = 0x7f09150a;
    public static final int tiv_advanced_settings_reset_router = 0x7f09150b;
    public static final int tiv_advanced_settings_wireless_setting = 0x7f09150c;
    public static final int tiv_cloud_wan_settings_dhcp_option = 0x7f09150d;
    public static final int tiv_cloud_wan_settings_pppoe_option = 0x7f09150e;
    public static final int tiv_cloud_wan_settings_static_option = 0x7f09150f;
    public static final int tiv_feedback_contact = 0x7f091510;
    public static final int tiv_wlan_host_info_auth = 0x7f091511;
    public static final int tiv_wlan_host_info_cipher = 0x7f091512;
    public static final int tiv_wlan_host_info_options = 0x7f091513;
    public static final int to_enable_tv = 0x7f091514;
    public static final int to_preview_btn = 0x7f091515;
    public static final int to_use_btn = 0x7f091516;
    public static final int toast_tv = 0x7f091517;
    public static final int toolListTitleBar;
    public static final int top = 0x7f091519;
    public static final int topPanel = 0x7f09151a;
    public static final int topTabLayout;
    public static final int top_level_scroll_view = 0x7f09151c;
    public static final int topo_layout = 0x7f09151d;
    public static final int topo_tab = 0x7f09151e;
    public static final int topo_tv = 0x7f09151f;
    public static final int touch_outside = 0x7f091520;
    public static final int track_layout = 0x7f091521;
    public static final int transferBtn;
    public static final int transferCouponTipLayout = 0x7f091523;
    public static final int transferCouponTipTv = 0x7f091524;
    public static final int transferIdTipTv = 0x7f091525;
    public static final int transition_current_scene = 0x7f091526;
    public static final int transition_layout_save = 0x7f091527;
    public static final int transition_position = 0x7f091528;
    public static final int transition_scene_layoutid_cache = 0x7f091529;
    public static final int transition_transform = 0x7f09152a;
    public static final int tvContent = 0x7f09152b;
    /**
     * tvContent precedes every tv_ name because 'C' is below '_'. The tv_ block then runs
     * alphabetically up to 0x7f091579 at the end of the class.
     */
    public static final int tv_base_title_bar_left = 0x7f09152c;
    public static final int tv_base_title_bar_title = 0x7f09152d;
    public static final int tv_bind_account = 0x7f09152e;
    public static final int tv_bind_now_btn = 0x7f09152f;
    public static final int tv_bind_status = 0x7f091530;
    public static final int tv_cloud_account_modify_password_warning = 0x7f091531;
    public static final int tv_cloud_app_settings_copyright = 0x7f091532;
    public static final int tv_cloud_app_settings_version = 0x7f091533;
    public static final int tv_cloud_check_fw_version_log = 0x7f091534;
    public static final int tv_cloud_dhcp_settings_ip_pool = 0x7f091535;
    public static final int tv_cloud_filess_access_by_account_name = 0x7f091536;
    public static final int tv_cloud_lan_settings_mac = 0x7f091537;
    public static final int tv_cloud_update_fw_title = 0x7f091538;
    public static final int tv_cloud_wan_settings_dhcp_gateway = 0x7f091539;
    public static final int tv_cloud_wan_settings_dhcp_ip = 0x7f09153a;
    public static final int tv_cloud_wan_settings_dhcp_link_status = 0x7f09153b;
    public static final int tv_cloud_wan_settings_dhcp_netmask = 0x7f09153c;
    public static final int tv_cloud_wan_settings_dhcp_pri_dns = 0x7f09153d;
    public static final int tv_cloud_wan_settings_dhcp_snd_dns = 0x7f09153e;
    public static final int tv_cloud_wan_settings_pppoe_account = 0x7f09153f;
    public static final int tv_cloud_wan_settings_pppoe_ip = 0x7f091540;
    public static final int tv_cloud_wan_settings_pppoe_link_status = 0x7f091541;
    public static final int tv_cloud_wan_settings_pppoe_online_time = 0x7f091542;
    public static final int tv_cloud_wan_settings_pppoe_pri_dns = 0x7f091543;
    public static final int tv_cloud_wan_settings_pppoe_pwd = 0x7f091544;
    public static final int tv_cloud_wan_settings_pppoe_snd_dns = 0x7f091545;
    public static final int tv_cloud_wan_settings_static_gateway = 0x7f091546;
    public static final int tv_cloud_wan_settings_static_ip = 0x7f091547;
    public static final int tv_cloud_wan_settings_static_netmask = 0x7f091548;
    public static final int tv_cloud_wan_settings_static_pri_dns = 0x7f091549;
    public static final int tv_cloud_wan_settings_static_snd_dns = 0x7f09154a;
    public static final int tv_cloud_wlan_extend_wifi_name = 0x7f09154b;
    public static final int tv_cloud_wlan_host_wifi_name = 0x7f09154c;
    public static final int tv_device_name = 0x7f09154d;
    public static final int tv_device_storage = 0x7f09154e;
    public static final int tv_dialog_cancel = 0x7f09154f;
    public static final int tv_dialog_confirm = 0x7f091550;
    public static final int tv_dialog_dfs_content = 0x7f091551;
    public static final int tv_dialog_input_error = 0x7f091552;
    public static final int tv_dialog_input_sub_title = 0x7f091553;
    public static final int tv_dialog_input_title = 0x7f091554;
    public static final int tv_dialog_show_msg_content = 0x7f091555;
    public static final int tv_dialog_show_msg_title = 0x7f091556;
    public static final int tv_dialog_warning_content = 0x7f091557;
    public static final int tv_dialog_warning_content_secondlayer = 0x7f091558;
    public static final int tv_double_text_image_view_item_left = 0x7f091559;
    public static final int tv_double_text_image_view_item_right = 0x7f09155a;
    public static final int tv_empty_view_empty_txt = 0x7f09155b;
    public static final int tv_error_try_again = 0x7f09155c;
    public static final int tv_file_share_found_devices = 0x7f09155d;
    public static final int tv_firmware_upgrade_date_selection_tips = 0x7f09155e;
    public static final int tv_hyfi_light_status = 0x7f09155f;
    public static final int tv_internet_time_limit_name = 0x7f091560;
    public static final int tv_internet_time_limit_repeat = 0x7f091561;
    public static final int tv_internet_time_limit_time = 0x7f091562;
    public static final int tv_internet_time_use_status = 0x7f091563;
    public static final int tv_item_router_current_version = 0x7f091564;
    public static final int tv_item_router_ip = 0x7f091565;
    public static final int tv_item_router_mac = 0x7f091566;
    public static final int tv_item_router_main_router = 0x7f091567;
    public static final int tv_item_router_name = 0x7f091568;
    public static final int tv_item_router_new_version = 0x7f091569;
    public static final int tv_item_router_new_version_log = 0x7f09156a;
    public static final int tv_item_router_update_status = 0x7f09156b;
    public static final int tv_list_item_device_alias = 0x7f09156c;
    public static final int tv_list_item_device_status = 0x7f09156d;
    public static final int tv_loading_data_msg = 0x7f09156e;
    public static final int tv_main_router = 0x7f09156f;
    public static final int tv_message_service_go_detail = 0x7f091570;
    public static final int tv_message_service_item_describe = 0x7f091571;
    public static final int tv_message_service_item_time = 0x7f091572;
    public static final int tv_message_service_item_title = 0x7f091573;
    public static final int tv_new_pwd_tip = 0x7f091574;
    public static final int tv_process_dialog_msg = 0x7f091575;
    public static final int tv_pwd_confirm = 0x7f091576;
    public static final int tv_pwd_forget = 0x7f091577;
    public static final int tv_pwd_input_tip = 0x7f091578;
    /**
     * The last and highest value in the class. A name that sorts after tv_pwd_title continues from
     * 0x7f09157a. A name inserted earlier breaks the one-per-field rise unless the values after it
     * are renumbered.
     */
    public static final int tv_pwd_title = 0x7f091579;
}
