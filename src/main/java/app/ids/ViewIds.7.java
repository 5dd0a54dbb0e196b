package app.ids;

/**
 * Every initialised field here is a compile-time constant, so javac copies its value into each
 * class that reads it. A changed value reaches a caller only after that caller is recompiled as
 * well. Each name maps to a single value, and the values shown rise by one per entry in
 * declaration order, which is also alphabetical order of the names.
 */
public final class ViewIds {

    /**
     * These fields are constant expressions, so they can serve as switch case labels. Two fields
     * with the same value used as labels in one switch would not compile, so every value has to
     * stay distinct from every other. The run starts here: 2131298621, 2131298622, 2131298623 for
     * the first three names.
     */
    public static final int listitem_search_keyword_name_tv = 2131298621;

    public static final int listitem_search_keyword_title_ll = 2131298622;

    public static final int listitem_search_keyword_title_tv = 2131298623;

    public static final int listitem_share_detail_info_tv = 2131298624;

    public static final int listvu_feedback_msg = 2131298625;

    public static final int load_fail_layout = 2131298626;

    public static final int load_fail_pb = 2131298627;

    public static final int load_fail_tv = 2131298628;

    public static final int load_layout = 2131298629;

    public static final int load_success_layout = 2131298630;

    public static final int loading_layout = 2131298631;

    public static final int loading_progress_bar = 2131298632;

    public static final int loading_round_progress;

    public static final int loading_tv = 2131298634;

    public static final int loading_view = 2131298635;

    public static final int loading_view_container = 2131298636;

    public static final int loading_view_reset_list = 2131298637;

    public static final int local_device_cover_view = 2131298638;

    public static final int local_device_item_click_guide = 2131298639;

    public static final int local_device_list_item_bind_iv = 2131298640;

    public static final int local_device_list_item_fold_iv = 2131298641;

    public static final int local_device_list_item_icons_layout = 2131298642;

    public static final int local_device_list_item_more_iv = 2131298643;

    public static final int local_device_list_item_name_tv = 2131298644;

    public static final int local_device_list_item_reonboarding_iv = 2131298645;

    public static final int local_device_list_item_sync_preview_iv = 2131298646;

    public static final int local_device_list_nvr_logo_iv = 2131298647;

    public static final int local_device_list_sub_item_cover = 2131298648;

    public static final int local_device_list_sub_item_ip_tv = 2131298649;

    public static final int local_device_list_sub_item_name_tv = 2131298650;

    public static final int local_device_sdcard_iv = 2131298651;

    public static final int local_storage_mode_compatible_layout;

    public static final int local_storage_mode_fast_layout;

    public static final int local_storage_mode_inquiry_layout;

    public static final int local_storage_mode_select_cancel_btn = 2131298655;

    public static final int local_storage_mode_select_compatible_iv = 2131298656;

    public static final int local_storage_mode_select_compatible_layout = 2131298657;

    public static final int local_storage_mode_select_confirm_btn = 2131298658;

    public static final int local_storage_mode_select_fast_iv = 2131298659;

    public static final int local_storage_mode_select_fast_layout = 2131298660;

    public static final int local_storage_mode_select_title_bar;

    public static final int local_storage_mode_select_title_layout = 2131298662;

    public static final int local_storage_mode_set_compatible_iv;

    public static final int local_storage_mode_set_default_checkbox = 2131298664;

    public static final int local_storage_mode_set_default_layout = 2131298665;

    public static final int local_storage_mode_set_fast_iv;

    public static final int local_storage_mode_set_inquiry_iv;

    public static final int local_tip_content_3 = 2131298668;

    public static final int local_tip_layout_3 = 2131298669;

    public static final int log_item_msg = 2131298670;

    public static final int log_item_time = 2131298671;

    public static final int login_admin_content_layout = 2131298672;

    public static final int long_press_guide_iv = 2131298673;

    public static final int loop_record_linearLayout = 2131298674;

    public static final int loop_record_mode_bg_iv = 2131298675;

    public static final int loop_record_relativeLayout = 2131298676;

    public static final int lv_advanced_settings_loading_action = 2131298677;

    public static final int lv_cloud_check_fw_version_list = 2131298678;

    public static final int lv_cloud_check_fw_version_loading_action = 2131298679;

    public static final int lv_cloud_dhcp_settings_loading_action = 2131298680;

    public static final int lv_cloud_filess_settings_loading_action = 2131298681;

    public static final int lv_cloud_lan_setting_loading_action = 2131298682;

    public static final int lv_cloud_wan_settings_loading_action = 2131298683;

    public static final int lv_cloud_wlan_settings_loading_action = 2131298684;

    public static final int lv_internet_limit_rulers = 2131298685;

    public static final int lv_reboot_router_loading_action = 2131298686;

    public static final int lv_reset_router_loading_action = 2131298687;

    public static final int main_activity_fragment_container = 2131298688;

    /**
     * Each bottom tab has three ids with one shared prefix, ending _iv, _layout and _tv. The six
     * tabs from device_list to mine use the eighteen consecutive values 2131298689 through
     * 2131298706. Code that reacts to one tab should take all three ids from the same prefix, or
     * it will pair parts of different tabs.
     */
    public static final int main_activity_tab_device_list_iv = 2131298689;

    public static final int main_activity_tab_device_list_layout = 2131298690;

    public static final int main_activity_tab_device_list_tv = 2131298691;

    public static final int main_activity_tab_discover_iv = 2131298692;

    public static final int main_activity_tab_discover_layout = 2131298693;

    public static final int main_activity_tab_discover_tv = 2131298694;

    public static final int main_activity_tab_home_iv = 2131298695;

    public static final int main_activity_tab_home_layout = 2131298696;

    public static final int main_activity_tab_home_tv = 2131298697;

    public static final int main_activity_tab_link_iv = 2131298698;

    public static final int main_activity_tab_link_layout = 2131298699;

    public static final int main_activity_tab_link_tv = 2131298700;

    public static final int main_activity_tab_message_iv = 2131298701;

    public static final int main_activity_tab_message_layout = 2131298702;

    public static final int main_activity_tab_message_tv = 2131298703;

    public static final int main_activity_tab_mine_iv = 2131298704;

    public static final int main_activity_tab_mine_layout = 2131298705;

    public static final int main_activity_tab_mine_tv = 2131298706;

    public static final int manager_name_tv = 2131298707;

    public static final int manual_adjust_selected_iv = 2131298708;

    /**
     * Short single-word names such as margin, message, middle, mini, minute and multiply share one
     * namespace with all the longer names in this class. A second field with an identical name is
     * a compile error, so a new id cannot reuse any of these words.
     */
    public static final int margin = 2131298709;

    public static final int market_all_app_list = 2131298710;

    public static final int market_installed_app_list = 2131298711;

    public static final int mask_iv = 2131298712;

    public static final int mask_view = 2131298713;

    public static final int masked = 2131298714;

    public static final int mdtp_animator = 2131298715;

    public static final int mealTypeTv;

    public static final int meal_cover_iv = 2131298717;

    public static final int meal_detail_layout = 2131298718;

    public static final int meal_in_using_tv = 2131298719;

    public static final int meal_list_cover_iv = 2131298720;

    public static final int meal_list_layout = 2131298721;

    public static final int meal_list_name_tv = 2131298722;

    public static final int meal_list_pre_func_tv = 2131298723;

    public static final int meal_list_recyclerview = 2131298724;

    public static final int meal_list_swiperefreshLayout = 2131298725;

    public static final int meal_list_time_tv = 2131298726;

    public static final int meal_list_transfer_entrance_tv = 2131298727;

    public static final int meal_name_tv = 2131298728;

    public static final int meal_select_titbar = 2131298729;

    public static final int meal_select_webview = 2131298730;

    public static final int meal_space = 2131298731;

    public static final int meal_time_out_tv = 2131298732;

    public static final int meal_to_effect_tip_layout = 2131298733;

    public static final int meal_upgrade_btn = 2131298734;

    public static final int media_actions = 2131298735;

    public static final int media_cover_alarm_iv = 2131298736;

    public static final int media_cover_blue_tooth_iv = 2131298737;

    public static final int media_cover_cloud_iv = 2131298738;

    public static final int media_cover_exception_layout = 2131298739;

    public static final int media_cover_exception_tv = 2131298740;

    public static final int media_cover_grid_layout = 2131298741;

    public static final int media_cover_help_tv = 2131298742;

    public static final int media_cover_iv = 2131298743;

    public static final int media_cover_offline_time_tv = 2131298744;

    public static final int media_cover_play_iv = 2131298745;

    public static final int media_cover_share_iv = 2131298746;

    public static final int media_cover_wifi_iv = 2131298747;

    public static final int message = 2131298748;

    public static final int message_date_picker_gridview = 2131298749;

    public static final int message_detail_back_iv = 2131298750;

    public static final int message_detail_container_layout = 2131298751;

    public static final int message_detail_delete_iv = 2131298752;

    public static final int message_detail_device_name_tv = 2131298753;

    public static final int message_detail_disk_status_tv = 2131298754;

    public static final int message_detail_error_state_open_tv = 2131298755;

    public static final int message_detail_goto_playback = 2131298756;

    public static final int message_detail_goto_playback_preview_layout = 2131298757;

    public static final int message_detail_goto_playback_tv = 2131298758;

    public static final int message_detail_goto_preview = 2131298759;

    public static final int message_detail_input_password_tv = 2131298760;

    public static final int message_detail_item_device_message_content_tv = 2131298761;

    public static final int message_detail_item_error_cover_iv = 2131298762;

    public static final int message_detail_item_iv = 2131298763;

    public static final int message_detail_item_media_container = 2131298764;

    public static final int message_detail_item_progress_iv = 2131298765;

    public static final int message_detail_msg_date_tv = 2131298766;

    public static final int message_detail_msg_goto_setting_iv = 2131298767;

    public static final int message_detail_msg_sub_title_tv = 2131298768;

    public static final int message_detail_msg_text_layout = 2131298769;

    public static final int message_detail_msg_type_iv = 2131298770;

    public static final int message_detail_msg_type_layout = 2131298771;

    public static final int message_detail_msg_type_tv = 2131298772;

    public static final int message_detail_operation_bar = 2131298773;

    public static final int message_detail_parent_container = 2131298774;

    public static final int message_detail_save_iv = 2131298775;

    public static final int message_detail_title = 2131298776;

    public static final int message_detail_title_tv = 2131298777;

    public static final int message_detail_video_bottom_bar = 2131298778;

    public static final int message_detail_video_end_time_tv = 2131298779;

    public static final int message_detail_video_flow_layout = 2131298780;

    public static final int message_detail_video_flow_size_tv = 2131298781;

    public static final int message_detail_video_orientation_iv = 2131298782;

    public static final int message_detail_video_play_iv = 2131298783;

    public static final int message_detail_video_refresh_btn = 2131298784;

    public static final int message_detail_video_seek_bar = 2131298785;

    public static final int message_detail_video_start_time_tv = 2131298786;

    public static final int message_detail_video_view_container = 2131298787;

    public static final int message_device_alarm_header_layout = 2131298788;

    public static final int message_device_bottom_delete_tv = 2131298789;

    public static final int message_device_bottom_ll = 2131298790;

    public static final int message_device_bottom_mark_tv = 2131298791;

    public static final int message_device_cancel_filter_bt = 2131298792;

    public static final int message_device_date_filter_container = 2131298793;

    public static final int message_device_date_filter_space = 2131298794;

    public static final int message_device_filter_date_iv = 2131298795;

    public static final int message_device_header_alarm_content_tv = 2131298796;

    public static final int message_device_header_alarm_src_iv = 2131298797;

    public static final int message_device_header_title_name_tv = 2131298798;

    public static final int message_device_item_abstime_tv = 2131298799;

    public static final int message_device_item_bottom_diotline_iv = 2131298800;

    public static final int message_device_item_cover_iv = 2131298801;

    public static final int message_device_item_date_layout = 2131298802;

    public static final int message_device_item_day_tv = 2131298803;

    public static final int message_device_item_img_err_iv = 2131298804;

    public static final int message_device_item_img_layout = 2131298805;

    public static final int message_device_item_month_tv = 2131298806;

    public static final int message_device_item_nomsg_content_tv = 2131298807;

    public static final int message_device_item_nomsg_layout = 2131298808;

    public static final int message_device_item_nomsg_title_tv = 2131298809;

    public static final int message_device_item_select = 2131298810;

    public static final int message_device_item_top_diotline_iv = 2131298811;

    public static final int message_device_item_type_iv = 2131298812;

    public static final int message_device_item_type_layout = 2131298813;

    public static final int message_device_item_type_tv = 2131298814;

    public static final int message_device_item_unread_dot_iv = 2131298815;

    public static final int message_device_list_title = 2131298816;

    public static final int message_device_list_title_tv = 2131298817;

    /**
     * message_device_lv and message_device_message_lv differ only by one word in the name but
     * resolve to adjacent values, 2131298818 and 2131298819. Passing one where the other is meant
     * finds a different view rather than failing.
     */
    public static final int message_device_lv = 2131298818;

    public static final int message_device_message_lv = 2131298819;

    public static final int message_device_no_msg_layout = 2131298820;

    public static final int message_device_no_msg_tv = 2131298821;

    public static final int message_device_sticky_day_tv = 2131298822;

    public static final int message_device_sticky_layout = 2131298823;

    public static final int message_device_sticky_month_tv = 2131298824;

    public static final int message_device_tips_cloud_ai_iv = 2131298825;

    public static final int message_device_tips_cloud_ai_layout = 2131298826;

    public static final int message_device_tips_cloud_ai_learn_more_tv = 2131298827;

    public static final int message_device_tips_cloud_ai_next_iv = 2131298828;

    public static final int message_device_tips_cloud_ai_status_tv = 2131298829;

    public static final int message_device_tips_cloud_ai_title = 2131298830;

    public static final int message_device_tips_cloud_ai_top_layout = 2131298831;

    public static final int message_device_tips_iv = 2131298832;

    public static final int message_device_tips_layout = 2131298833;

    public static final int message_device_tips_next_iv = 2131298834;

    public static final int message_device_tips_tv = 2131298835;

    public static final int message_device_title_name_tv = 2131298836;

    public static final int message_device_titlebar = 2131298837;

    public static final int message_device_top_layout = 2131298838;

    public static final int message_device_tv = 2131298839;

    public static final int message_device_type_filter_iv = 2131298840;

    public static final int message_devicelist_item_networkwarning_layout = 2131298841;

    public static final int message_dialog_delete_item = 2131298842;

    public static final int message_dialog_mark_item = 2131298843;

    public static final int message_filter_confirm = 2131298844;

    public static final int message_filter_reset = 2131298845;

    public static final int message_filter_type_list = 2131298846;

    public static final int message_filter_type_status_bar = 2131298847;

    public static final int message_item_badge_view = 2131298848;

    public static final int message_item_last_event_time_tv = 2131298849;

    public static final int message_item_last_event_type_tv = 2131298850;

    public static final int message_item_name_tv = 2131298851;

    public static final int message_item_service_hint_tv = 2131298852;

    public static final int message_item_service_iv = 2131298853;

    public static final int message_item_service_next_iv = 2131298854;

    public static final int message_item_service_title = 2131298855;

    public static final int message_item_service_unreaded_iv = 2131298856;

    public static final int message_item_type_bg_layout = 2131298857;

    public static final int message_item_type_iv = 2131298858;

    public static final int message_listitem_device_view = 2131298859;

    public static final int message_listitem_service_view = 2131298860;

    public static final int message_listitem_view = 2131298861;

    public static final int message_no_msg_layout = 2131298862;

    public static final int message_no_msg_layout_iv = 2131298863;

    public static final int message_no_msg_layout_tv = 2131298864;

    public static final int message_nologin_content_layout_tv = 2131298865;

    public static final int message_nologin_details_layout_tv = 2131298866;

    public static final int message_nologin_layout = 2131298867;

    public static final int message_service_go_detail_divider = 2131298868;

    public static final int message_service_go_detail_layout = 2131298869;

    public static final int message_service_recycler_view = 2131298870;

    public static final int message_title_progress_bar = 2131298871;

    public static final int message_type_item_divider_view = 2131298872;

    public static final int message_type_picker_item_check_iv = 2131298873;

    public static final int message_type_picker_item_child_tv = 2131298874;

    public static final int message_type_picker_item_group_tv = 2131298875;

    public static final int message_type_picker_item_unread_iv = 2131298876;

    public static final int middle = 2131298877;

    public static final int mine_account_safety_toolbar = 2131298878;

    public static final int mine_fingerprint_login_layout = 2131298879;

    public static final int mine_fingerprint_login_switch = 2131298880;

    public static final int mine_fragment_scroll_view = 2131298881;

    public static final int mine_help_feedback;

    public static final int mine_help_feedback_divider;

    public static final int mine_help_online;

    public static final int mine_help_phone_callback;

    public static final int mine_help_problem_tb;

    public static final int mine_help_problem_vp;

    public static final int mine_help_titleBar;

    public static final int mine_local_device_bar = 2131298889;

    public static final int mine_local_device_center_loading = 2131298890;

    public static final int mine_local_device_recent_view = 2131298891;

    public static final int mine_local_device_recyclerview_stick_header = 2131298892;

    public static final int mine_local_device_recycleview = 2131298893;

    public static final int mine_local_device_refresh_layout = 2131298894;

    public static final int mine_menu_about_layout = 2131298895;

    public static final int mine_menu_about_space = 2131298896;

    public static final int mine_menu_account_safety_layout = 2131298897;

    public static final int mine_menu_account_safety_space = 2131298898;

    public static final int mine_menu_album_layout = 2131298899;

    public static final int mine_menu_album_space = 2131298900;

    public static final int mine_menu_cloud_storage_layout = 2131298901;

    public static final int mine_menu_cloud_storage_space = 2131298902;

    public static final int mine_menu_device_manager = 2131298903;

    public static final int mine_menu_favorite_layout = 2131298904;

    public static final int mine_menu_favorite_space = 2131298905;

    public static final int mine_menu_feedback_layout = 2131298906;

    public static final int mine_menu_login_next_iv = 2131298907;

    public static final int mine_menu_login_tv = 2131298908;

    public static final int mine_menu_me_layout = 2131298909;

    public static final int mine_menu_not_login_layout = 2131298910;

    public static final int mine_menu_router = 2131298911;

    public static final int mine_menu_router_bottom_divider = 2131298912;

    public static final int mine_menu_router_found_next = 2131298913;

    public static final int mine_menu_router_found_red_point = 2131298914;

    public static final int mine_menu_router_top_divider = 2131298915;

    public static final int mine_menu_share_layout = 2131298916;

    public static final int mine_menu_share_space = 2131298917;

    public static final int mine_menu_tool_layout = 2131298918;

    public static final int mine_menu_tool_space = 2131298919;

    public static final int mine_menu_username_tv = 2131298920;

    public static final int mine_terminal_binding_switch = 2131298921;

    public static final int mine_terminal_info_bind_time = 2131298922;

    public static final int mine_terminal_info_login_time = 2131298923;

    public static final int mine_terminal_info_name = 2131298924;

    public static final int mine_terminal_info_type = 2131298925;

    public static final int mine_terminal_manage = 2131298926;

    public static final int mine_tool_download_mode_layout;

    public static final int mine_tool_download_mode_tv;

    public static final int mine_tool_list_local_storage_layout;

    public static final int mine_tool_list_local_storage_switch_status_tv = 2131298930;

    public static final int mine_tool_local_storage_switch;

    public static final int mine_user_id_layout = 2131298932;

    public static final int mine_user_id_layout_bottom_divider = 2131298933;

    public static final int mine_user_id_layout_bottom_view = 2131298934;

    public static final int mine_webview = 2131298935;

    public static final int mine_webview_title_bar = 2131298936;

    public static final int mini = 2131298937;

    public static final int minute = 2131298938;

    public static final int model_relativeLayout = 2131298939;

    public static final int modify_comment_editText;

    public static final int modify_comment_limit_tv;

    public static final int modify_dev_pwd_title_bar = 2131298942;

    public static final int modify_device_setting_container = 2131298943;

    public static final int modify_port_next_iv = 2131298944;

    public static final int modify_terminal_name_edit = 2131298945;

    public static final int month_grid = 2131298946;

    public static final int month_navigation_bar = 2131298947;

    /**
     * The month navigation ids (toggle, next, previous) sit between month_navigation_bar and
     * month_title in both name order and value order. Their values are 2131298948 to 2131298950.
     */
    public static final int month_navigation_fragment_toggle = 2131298948;

    public static final int month_navigation_next = 2131298949;

    public static final int month_navigation_previous = 2131298950;

    public static final int month_title = 2131298951;

    /**
     * Field names are case-sensitive, so callers must match the mixed-case spelling exactly as
     * written here. moreTv and a lower-case more_tv would be two separate fields.
     */
    public static final int moreTv = 2131298952;

    public static final int more_about_newest_version_tv = 2131298953;

    public static final int motion_detect_item = 2131298954;

    public static final int motion_detect_iv = 2131298955;

    public static final int motion_tip_1_tv = 2131298956;

    public static final int motion_tip_2_tv = 2131298957;

    public static final int motion_tip_3_tv = 2131298958;

    public static final int motion_tip_4_tv = 2131298959;

    public static final int movement_detecting_sensibility_description_relativeLayout = 2131298960;

    public static final int movement_detecting_sensibility_description_sub_title_tv = 2131298961;

    public static final int movement_detecting_sensibility_description_title_tv = 2131298962;

    public static final int msg_video_cancel_download = 2131298963;

    public static final int msg_video_download = 2131298964;

    public static final int msg_video_progress_button = 2131298965;

    /**
     * The ids with the mtrl_ prefix run without a gap from 2131298966 to 2131298985, twenty values
     * in all. They sit in the same numbering as the app's own ids, so each one must differ from
     * every other id in this class.
     */
    public static final int mtrl_calendar_day_selector_frame = 2131298966;

    public static final int mtrl_calendar_days_of_week = 2131298967;

    public static final int mtrl_calendar_frame = 2131298968;

    public static final int mtrl_calendar_main_pane = 2131298969;

    public static final int mtrl_calendar_months = 2131298970;

    public static final int mtrl_calendar_selection_frame = 2131298971;

    public static final int mtrl_calendar_text_input_frame = 2131298972;

    public static final int mtrl_calendar_year_selector_frame = 2131298973;

    public static final int mtrl_card_checked_layer_id = 2131298974;

    public static final int mtrl_child_content_container = 2131298975;

    public static final int mtrl_internal_children_alpha_tag = 2131298976;

    public static final int mtrl_picker_fullscreen = 2131298977;

    public static final int mtrl_picker_header = 2131298978;

    public static final int mtrl_picker_header_selection_text = 2131298979;

    public static final int mtrl_picker_header_title_and_selection = 2131298980;

    public static final int mtrl_picker_header_toggle = 2131298981;

    public static final int mtrl_picker_text_input_date = 2131298982;

    public static final int mtrl_picker_text_input_range_end = 2131298983;

    public static final int mtrl_picker_text_input_range_start = 2131298984;

    public static final int mtrl_picker_title_text = 2131298985;

    public static final int multiply = 2131298986;

    public static final int music_list_add_tv;

    public static final int music_list_center_loading;

    public static final int music_list_edit_layout;

    public static final int music_list_edit_tv;

    public static final int music_list_layout;

    public static final int music_list_not_content_btn;

    public static final int music_list_not_content_iv;

    public static final int music_list_not_content_layout;

    public static final int music_list_not_content_tv;

    public static final int music_list_refresh_iv;

    public static final int music_list_refresh_tv;

    public static final int music_list_rv;

    public static final int music_list_sdcard_format_btn;

    public static final int music_list_sdcard_format_iv = 2131299000;

    public static final int music_list_sdcard_format_layout;

    public static final int music_list_sdcard_format_tv;

    public static final int music_list_song_num_tv;

    public static final int music_play_content_layout = 2131299004;

    public static final int music_play_edit_layout = 2131299005;

    public static final int music_play_edit_recycler_view;

    public static final int music_play_edit_title_bar;

    public static final int music_play_list_add_music_tv;

    public static final int music_play_list_center_music_tv;

    public static final int music_play_list_delete_music_tv;

    public static final int music_play_small_divider = 2131299011;

    public static final int music_play_tabLayout;

    public static final int music_play_title_bar;

    public static final int music_play_viewPager;

    public static final int music_player_bar_close;

    public static final int music_player_bar_layout;

    public static final int music_player_bar_music_icon = 2131299017;

    public static final int music_player_bar_music_icon_layout = 2131299018;

    public static final int music_player_bar_music_name;

    public static final int music_player_bar_op;

    public static final int music_player_bar_time;

    public static final int music_player_detail_bar;
}
