package app.ids;

/**
 * Holds one int constant per name and nothing else. The class is final, so it cannot be
 * subclassed. Every constant with an initializer is a compile-time constant, so Java copies its
 * value into each class that reads it, and a `switch` may use it as a case label. After any value
 * here changes, every user must be recompiled, or it keeps the old number. No two values in this
 * class are the same. That matters because a `switch` with two equal case labels does not compile.
 */
public final class ViewIds {
    /**
     * The values rise by exactly one per declaration, in file order. So a field's value is this
     * first value plus its distance from it. For example, people_list_rv, six declarations further
     * down, is 2131299426 + 6 = 2131299432. The last field,
     * preview_panorama_scan_cruise_tv_layout, is 368 declarations later, giving 2131299426 + 368 =
     * 2131299794. If a field is inserted or removed in the middle, every value after it no longer
     * follows this pattern.
     */
    public static final int people_list_filter_content_tv = 2131299426;
    public static final int people_list_filter_empty_layout = 2131299427;
    public static final int people_list_filter_reset_btn = 2131299428;
    public static final int people_list_filter_rv = 2131299429;
    public static final int people_list_filter_title_layout = 2131299430;
    public static final int people_list_filter_title_tv = 2131299431;
    public static final int people_list_rv = 2131299432;
    public static final int people_list_title_bar = 2131299433;
    public static final int people_tv = 2131299434;
    /**
     * Names are in plain character-code order, not dictionary order. Here "percent" comes before
     * "permission..." because 'c' sorts before 'm'. When a new name is added, put it where this
     * ordering places it, so the values still rise with the names.
     */
    public static final int percent = 2131299435;
    public static final int permissionSettingItem;
    public static final int permissionSettingSubtitleTv;
    public static final int permission_layout;
    /**
     * The run of values resumes here. personal_face_item_layout is 2131299439, which is four above
     * percent because it is four declarations further down.
     */
    public static final int personal_face_item_layout = 2131299439;
    public static final int personalized_audio_play_times_item = 2131299440;
    public static final int phone_mode_relativeLayout = 2131299441;
    public static final int phone_mode_selected_iv = 2131299442;
    public static final int phone_warning_layout = 2131299443;
    public static final int phone_warning_tv = 2131299444;
    public static final int photo_iv = 2131299445;
    public static final int picture_mode_iv = 2131299446;
    public static final int picture_mode_layout = 2131299447;
    public static final int picture_mode_switch_hint_tv = 2131299448;
    public static final int picture_mode_tv = 2131299449;
    public static final int pin = 2131299450;
    public static final int plan_repeat_day_tv = 2131299451;
    public static final int plan_time_tv = 2131299452;
    public static final int playback_cloud_date_pick_container = 2131299453;
    public static final int playback_cloud_date_pick_shader = 2131299454;
    public static final int playback_cloud_storage_bottom_bar = 2131299455;
    public static final int playback_cloud_storage_end_time_tv = 2131299456;
    public static final int playback_cloud_storage_feature_bar_land = 2131299457;
    public static final int playback_cloud_storage_fish_button = 2131299458;
    public static final int playback_cloud_storage_fish_iv = 2131299459;
    public static final int playback_cloud_storage_fish_tv = 2131299460;
    public static final int playback_cloud_storage_flow_layout = 2131299461;
    public static final int playback_cloud_storage_flow_size_tv = 2131299462;
    public static final int playback_cloud_storage_gradient_bar = 2131299463;
    public static final int playback_cloud_storage_layout = 2131299464;
    public static final int playback_cloud_storage_list_container = 2131299465;
    public static final int playback_cloud_storage_orientation_iv = 2131299466;
    public static final int playback_cloud_storage_seek_bar = 2131299467;
    public static final int playback_cloud_storage_speed_layout = 2131299468;
    public static final int playback_cloud_storage_speed_recycle_view = 2131299469;
    public static final int playback_cloud_storage_start_time_tv = 2131299470;
    public static final int playback_cloud_storage_title_bar = 2131299471;
    public static final int playback_cloud_storage_title_bar_container = 2131299472;
    public static final int playback_cloud_storage_video_pager = 2131299473;
    public static final int playback_date_pick_container = 2131299474;
    public static final int playback_date_pick_last_day_iv = 2131299475;
    public static final int playback_date_pick_next_day_iv = 2131299476;
    public static final int playback_date_pick_relative_layout = 2131299477;
    public static final int playback_date_pick_shader = 2131299478;
    public static final int playback_date_pick_tv = 2131299479;
    public static final int playback_feature_bar_land = 2131299480;
    public static final int playback_fish_button = 2131299481;
    public static final int playback_fish_iv = 2131299482;
    public static final int playback_fish_layout = 2131299483;
    public static final int playback_fish_tab_bar = 2131299484;
    public static final int playback_fish_tab_desk_tv = 2131299485;
    public static final int playback_fish_tab_desk_underline_iv = 2131299486;
    public static final int playback_fish_tab_top_tv = 2131299487;
    public static final int playback_fish_tab_top_underline_iv = 2131299488;
    public static final int playback_fish_tab_wall_tv = 2131299489;
    public static final int playback_fish_tab_wall_underline_iv = 2131299490;
    public static final int playback_fish_tv = 2131299491;
    public static final int playback_flow_layout = 2131299492;
    public static final int playback_flow_size_tv = 2131299493;
    public static final int playback_goto_preview_iv = 2131299494;
    public static final int playback_goto_preview_layout = 2131299495;
    public static final int playback_goto_preview_tv = 2131299496;
    public static final int playback_guide_enlarge_time_interval_iv = 2131299497;
    public static final int playback_guide_enlarge_time_interval_shadow_layout = 2131299498;
    public static final int playback_guide_reduce_time_interval_iv = 2131299499;
    public static final int playback_guide_reduce_time_interval_shadow_layout = 2131299500;
    public static final int playback_list_fish_eye_layout = 2131299501;
    public static final int playback_no_stream_help_titlebar = 2131299502;
    public static final int playback_quick_bottom_bar = 2131299503;
    public static final int playback_quick_end_time_tv = 2131299504;
    public static final int playback_quick_feature_bar = 2131299505;
    public static final int playback_quick_flow_layout = 2131299506;
    public static final int playback_quick_flow_size_tv = 2131299507;
    public static final int playback_quick_matrix_iv = 2131299508;
    public static final int playback_quick_orientation_iv = 2131299509;
    public static final int playback_quick_play_iv = 2131299510;
    public static final int playback_quick_player_bar = 2131299511;
    public static final int playback_quick_record_iv = 2131299512;
    public static final int playback_quick_seek_bar = 2131299513;
    public static final int playback_quick_snapshot_iv = 2131299514;
    public static final int playback_quick_start_time_tv = 2131299515;
    public static final int playback_quick_title_bar = 2131299516;
    public static final int playback_quick_video_pager = 2131299517;
    public static final int playback_save_iv = 2131299518;
    public static final int playback_sound_iv = 2131299519;
    public static final int playback_speed_item_tv = 2131299520;
    public static final int playback_speed_iv = 2131299521;
    public static final int playback_speed_layout = 2131299522;
    public static final int playback_speed_recycle_view = 2131299523;
    public static final int playback_sync_fish_button = 2131299524;
    public static final int playback_sync_fish_iv = 2131299525;
    public static final int playback_sync_fish_tv = 2131299526;
    public static final int playback_sync_speed_layout = 2131299527;
    public static final int playback_sync_speed_recycle_view = 2131299528;
    public static final int playback_tab_bar_land = 2131299529;
    public static final int playback_time_axis_container = 2131299530;
    public static final int playback_time_axis_layout = 2131299531;
    public static final int playback_timestamp_tv = 2131299532;
    public static final int playback_title_bar = 2131299533;
    public static final int playback_type_human_iv = 2131299534;
    public static final int playback_type_human_layout = 2131299535;
    public static final int playback_type_human_tv = 2131299536;
    public static final int playback_type_layout = 2131299537;
    public static final int playback_type_move_iv = 2131299538;
    public static final int playback_type_move_layout = 2131299539;
    public static final int playback_type_move_tv = 2131299540;
    public static final int playback_type_timing_iv = 2131299541;
    public static final int playback_type_timing_layout = 2131299542;
    public static final int playback_type_timing_tv = 2131299543;
    public static final int playback_video_pager = 2131299544;
    /**
     * plc_mac_tv sorts after every "playback_" name because 'c' sorts after 'a'.
     */
    public static final int plc_mac_tv = 2131299545;
    /**
     * plugUpgradeTipTv comes before plugin_info_action_btn because the uppercase 'U' has a lower
     * character code than the lowercase 'i'.
     */
    public static final int plugUpgradeTipTv = 2131299546;
    public static final int plugin_info_action_btn = 2131299547;
    public static final int plugin_info_enter_btn = 2131299548;
    public static final int plugin_info_size_hint_tv = 2131299549;
    public static final int plugin_info_size_tv = 2131299550;
    public static final int polling_off_detail_tv = 2131299551;
    public static final int polling_off_layout = 2131299552;
    public static final int polling_off_select_iv = 2131299553;
    public static final int polling_off_tv = 2131299554;
    public static final int polling_on_detail_tv = 2131299555;
    public static final int polling_on_layout = 2131299556;
    public static final int polling_on_select_iv = 2131299557;
    public static final int polling_on_tv = 2131299558;
    public static final int popup_window_cancel_share = 2131299559;
    public static final int popup_window_cancel_share_tv = 2131299560;
    public static final int popup_window_delete_friend = 2131299561;
    public static final int popup_window_delete_friend_tv = 2131299562;
    public static final int popup_window_delete_tv = 2131299563;
    public static final int popup_window_download_item_delete = 2131299564;
    public static final int popup_window_item_delete = 2131299565;
    /**
     * The uppercase 'R' in "RelativeLayout" sorts before the lowercase 'l' in "layout". That is
     * why this field takes the lower of the two neighbouring values: 2131299566 here, 2131299567
     * on the next line.
     */
    public static final int popup_window_push_bg_RelativeLayout = 2131299566;
    public static final int popup_window_push_bg_layout = 2131299567;
    public static final int popup_window_push_content = 2131299568;
    public static final int popup_window_push_time = 2131299569;
    public static final int popup_window_push_title = 2131299570;
    public static final int popup_window_push_type_iv = 2131299571;
    public static final int port = 2131299572;
    public static final int port_relativeLayout = 2131299573;
    public static final int port_tv = 2131299574;
    public static final int portrait_human_filter_time_tv = 2131299575;
    public static final int portrait_title_bar = 2131299576;
    public static final int position = 2131299577;
    public static final int preset_bottom_layout = 2131299578;
    public static final int preview_activity_layout = 2131299579;
    public static final int preview_adjust_volume_btn = 2131299580;
    public static final int preview_audio_layout = 2131299581;
    public static final int preview_audio_notice_tv = 2131299582;
    /**
     * "constraintLayout" keeps its internal capital. Because of the shared prefix, the ordering
     * still falls to the letters after "preview_audio_", where 'o' comes after 'n' and before 'p'.
     */
    public static final int preview_audio_operation_constraintLayout = 2131299583;
    public static final int preview_audio_pack_up_iv = 2131299584;
    public static final int preview_audio_talkback_mode_exchange_iv = 2131299585;
    public static final int preview_audio_talkback_mode_exchange_layout = 2131299586;
    public static final int preview_audio_talkback_mode_exchange_tv = 2131299587;
    public static final int preview_btn = 2131299588;
    public static final int preview_call_record_divider_view = 2131299589;
    public static final int preview_call_record_info_tv = 2131299590;
    public static final int preview_call_record_layout = 2131299591;
    public static final int preview_call_record_to_all = 2131299592;
    public static final int preview_call_record_tv = 2131299593;
    public static final int preview_cloud_ai_ads2 = 2131299594;
    public static final int preview_cloud_ai_ads2_text = 2131299595;
    public static final int preview_cloud_ai_ads3 = 2131299596;
    public static final int preview_cloud_ai_ads3_text = 2131299597;
    public static final int preview_cloud_list_empty_view_iv = 2131299598;
    public static final int preview_cloud_list_empty_view_tv = 2131299599;
    public static final int preview_cloud_list_layout = 2131299600;
    public static final int preview_cloud_storage_ads2 = 2131299601;
    public static final int preview_cloud_storage_ads2_text = 2131299602;
    public static final int preview_cloud_storage_ads3 = 2131299603;
    public static final int preview_cloud_storage_ads3_text = 2131299604;
    public static final int preview_cloud_storage_banner = 2131299605;
    public static final int preview_cloud_storage_divider_view = 2131299606;
    public static final int preview_cloud_storage_goto_on_trial_text = 2131299607;
    public static final int preview_cloud_storage_info_layout = 2131299608;
    public static final int preview_cloud_storage_info_suffix_tv = 2131299609;
    public static final int preview_cloud_storage_layout = 2131299610;
    public static final int preview_cloud_storage_list_info_layout = 2131299611;
    public static final int preview_cloud_storage_loading_layout = 2131299612;
    public static final int preview_cloud_storage_more_layout = 2131299613;
    public static final int preview_cloud_storage_more_setting = 2131299614;
    public static final int preview_cloud_storage_more_setting_with_bg = 2131299615;
    public static final int preview_cloud_storage_on_trial_layout = 2131299616;
    public static final int preview_cloud_storage_scroll_continue_tv = 2131299617;
    public static final int preview_cloud_storage_service_date_info = 2131299618;
    public static final int preview_cloud_storage_service_info = 2131299619;
    public static final int preview_cloud_storage_to_all = 2131299620;
    public static final int preview_cloud_storage_to_all_tv = 2131299621;
    public static final int preview_cloud_storage_to_setting = 2131299622;
    public static final int preview_cloud_storage_tv = 2131299623;
    public static final int preview_cloud_storage_video_info = 2131299624;
    public static final int preview_cloud_storage_video_info_layout = 2131299625;
    public static final int preview_cloud_storage_video_list_rv = 2131299626;
    public static final int preview_cruise_auto_watch = 2131299627;
    public static final int preview_cruise_auto_watch_hint = 2131299628;
    public static final int preview_cruise_auto_watch_layout = 2131299629;
    public static final int preview_cruise_auto_watch_switch = 2131299630;
    public static final int preview_cruise_auto_watch_time = 2131299631;
    public static final int preview_cruise_auto_watch_time_content_tv = 2131299632;
    public static final int preview_cruise_auto_watch_time_next_iv = 2131299633;
    public static final int preview_cruise_content_layout = 2131299634;
    public static final int preview_cruise_custom_time_relativeLayout = 2131299635;
    public static final int preview_cruise_default_time_relativeLayout = 2131299636;
    public static final int preview_cruise_during = 2131299637;
    public static final int preview_cruise_during_content_tv = 2131299638;
    public static final int preview_cruise_during_item = 2131299639;
    public static final int preview_cruise_during_layout = 2131299640;
    public static final int preview_cruise_during_next_iv = 2131299641;
    public static final int preview_cruise_layout = 2131299642;
    public static final int preview_cruise_multi_point_view_layout = 2131299643;
    public static final int preview_cruise_no_preset_layout = 2131299644;
    public static final int preview_cruise_preset_item = 2131299645;
    public static final int preview_cruise_preset_item_iv = 2131299646;
    public static final int preview_cruise_preset_item_tv = 2131299647;
    public static final int preview_cruise_preset_select_tv = 2131299648;
    public static final int preview_cruise_switch = 2131299649;
    public static final int preview_cruise_text = 2131299650;
    public static final int preview_cruise_text_hint = 2131299651;
    public static final int preview_cruise_time_period_setting_view = 2131299652;
    public static final int preview_cruise_timing_item = 2131299653;
    public static final int preview_cruise_title_bar = 2131299654;
    public static final int preview_cruise_title_margin_view = 2131299655;
    public static final int preview_cruise_to_guide = 2131299656;
    public static final int preview_cruise_to_preset = 2131299657;
    public static final int preview_cruise_to_setting = 2131299658;
    public static final int preview_cruise_watch_layout = 2131299659;
    public static final int preview_cruise_watch_switch_item = 2131299660;
    public static final int preview_cruise_watch_switch_layout = 2131299661;
    public static final int preview_cruise_watch_time_item = 2131299662;
    public static final int preview_delete_confirm_layout = 2131299663;
    public static final int preview_delete_confirm_tv = 2131299664;
    public static final int preview_delete_device_background_iv = 2131299665;
    public static final int preview_delete_device_iv = 2131299666;
    public static final int preview_delete_device_layout = 2131299667;
    public static final int preview_delete_device_tv = 2131299668;
    public static final int preview_face_album_divider_view = 2131299669;
    public static final int preview_face_album_face_info_tv = 2131299670;
    public static final int preview_face_album_face_list = 2131299671;
    public static final int preview_face_album_info_layout = 2131299672;
    public static final int preview_face_album_layout = 2131299673;
    public static final int preview_face_album_loading_layout = 2131299674;
    public static final int preview_face_album_more_tv = 2131299675;
    public static final int preview_face_album_switch_iv = 2131299676;
    public static final int preview_face_album_to_all = 2131299677;
    public static final int preview_face_album_tv = 2131299678;
    public static final int preview_feature_bar_land = 2131299679;
    public static final int preview_feature_controller = 2131299680;
    public static final int preview_feature_controller_item_iv = 2131299681;
    public static final int preview_feature_controller_item_tv = 2131299682;
    public static final int preview_feature_controller_on_icon_tv = 2131299683;
    public static final int preview_feature_controller_recyclerview = 2131299684;
    public static final int preview_feature_more_bg_view = 2131299685;
    public static final int preview_feature_more_shader_layout = 2131299686;
    public static final int preview_feature_more_title_tv = 2131299687;
    public static final int preview_fish_layout = 2131299688;
    public static final int preview_fish_tab_desktop_layout = 2131299689;
    public static final int preview_fish_tab_desktop_tv = 2131299690;
    public static final int preview_fish_tab_desktop_underline_iv = 2131299691;
    public static final int preview_fish_tab_top_layout = 2131299692;
    public static final int preview_fish_tab_top_tv = 2131299693;
    public static final int preview_fish_tab_top_underline_iv = 2131299694;
    public static final int preview_fish_tab_wall_layout = 2131299695;
    public static final int preview_fish_tab_wall_tv = 2131299696;
    public static final int preview_fish_tab_wall_underline_iv = 2131299697;
    public static final int preview_flow_card_layout = 2131299698;
    public static final int preview_flow_card_next_iv = 2131299699;
    public static final int preview_flow_card_status_tv = 2131299700;
    public static final int preview_flow_layout = 2131299701;
    public static final int preview_flow_notice_iv = 2131299702;
    public static final int preview_flow_size_tv = 2131299703;
    public static final int preview_focusing_add_iv = 2131299704;
    public static final int preview_focusing_container = 2131299705;
    public static final int preview_focusing_dot_below_1_iv = 2131299706;
    public static final int preview_focusing_dot_below_2_iv = 2131299707;
    public static final int preview_focusing_dot_below_3_iv = 2131299708;
    public static final int preview_focusing_dot_left_1_iv = 2131299709;
    public static final int preview_focusing_dot_left_2_iv = 2131299710;
    public static final int preview_focusing_dot_left_3_iv = 2131299711;
    public static final int preview_focusing_dot_right_1_iv = 2131299712;
    public static final int preview_focusing_dot_right_2_iv = 2131299713;
    public static final int preview_focusing_dot_right_3_iv = 2131299714;
    public static final int preview_focusing_dot_up_1_iv = 2131299715;
    public static final int preview_focusing_dot_up_2_iv = 2131299716;
    public static final int preview_focusing_dot_up_3_iv = 2131299717;
    public static final int preview_focusing_subtract_iv = 2131299718;
    public static final int preview_focusing_tv = 2131299719;
    public static final int preview_focusing_zoom_multiple_seekbar = 2131299720;
    public static final int preview_focusing_zoom_multiple_tv = 2131299721;
    public static final int preview_go_to_sync_playback_tv = 2131299722;
    public static final int preview_go_to_sync_preview_layout = 2131299723;
    public static final int preview_go_to_sync_preview_tv = 2131299724;
    public static final int preview_goto_playback_iv = 2131299725;
    public static final int preview_goto_playback_layout = 2131299726;
    public static final int preview_goto_playback_tv = 2131299727;
    /**
     * The guide-related names share the "preview_guide_" prefix, so they sit together as one
     * consecutive block from 2131299728 to 2131299748.
     */
    public static final int preview_guide_add_device_layout = 2131299728;
    public static final int preview_guide_add_device_shadow_layout = 2131299729;
    public static final int preview_guide_add_device_vertical_guide_line = 2131299730;
    public static final int preview_guide_add_preset_imageview = 2131299731;
    public static final int preview_guide_add_preset_layout = 2131299732;
    public static final int preview_guide_exchange_fish_install_tv = 2131299733;
    public static final int preview_guide_fish_eye_icon_iv = 2131299734;
    public static final int preview_guide_fish_gesture_known_tv = 2131299735;
    public static final int preview_guide_fish_gesture_shadow_layout = 2131299736;
    public static final int preview_guide_fish_layout = 2131299737;
    public static final int preview_guide_fish_shadow_layout = 2131299738;
    public static final int preview_guide_fish_text = 2131299739;
    public static final int preview_guide_known_tv = 2131299740;
    public static final int preview_guide_music_player_iv = 2131299741;
    public static final int preview_guide_music_player_layout = 2131299742;
    public static final int preview_guide_playback_iv = 2131299743;
    public static final int preview_guide_playback_layout = 2131299744;
    public static final int preview_guide_switch_window_layout = 2131299745;
    public static final int preview_guide_switch_window_shadow_layout = 2131299746;
    public static final int preview_guide_zoom_seekbar_iv = 2131299747;
    public static final int preview_guide_zoom_seekbar_shadow_layout = 2131299748;
    public static final int preview_half_duplex_iv = 2131299749;
    public static final int preview_horizontal_cloud_list_loading_layout = 2131299750;
    public static final int preview_horizontal_cloud_list_loading_view = 2131299751;
    public static final int preview_microphone_volume_progress_tv = 2131299752;
    public static final int preview_microphone_volume_seekbar = 2131299753;
    public static final int preview_motor_add_preset_iv = 2131299754;
    public static final int preview_motor_fragment_container = 2131299755;
    public static final int preview_motor_fragment_iv = 2131299756;
    public static final int preview_motor_joystick = 2131299757;
    public static final int preview_motor_layout = 2131299758;
    public static final int preview_motor_pack_up_iv = 2131299759;
    public static final int preview_motor_pack_up_layout = 2131299760;
    public static final int preview_motor_reset_iv = 2131299761;
    public static final int preview_motor_reset_layout = 2131299762;
    public static final int preview_motor_resetting_iv = 2131299763;
    public static final int preview_motor_shader_layout = 2131299764;
    public static final int preview_motor_tab_bar = 2131299765;
    public static final int preview_motor_tab_cloud_iv = 2131299766;
    public static final int preview_motor_tab_cloud_layout = 2131299767;
    public static final int preview_motor_tab_cloud_tv = 2131299768;
    public static final int preview_motor_tab_cruise_layout = 2131299769;
    public static final int preview_motor_tab_layout = 2131299770;
    public static final int preview_motor_tab_panorama_iv = 2131299771;
    public static final int preview_motor_tab_panorama_tv = 2131299772;
    public static final int preview_motor_tab_preset_iv = 2131299773;
    public static final int preview_motor_tab_preset_layout = 2131299774;
    public static final int preview_motor_tab_preset_tv = 2131299775;
    public static final int preview_music_play_enter_layout = 2131299776;
    public static final int preview_music_play_layout = 2131299777;
    public static final int preview_music_play_name_tv = 2131299778;
    public static final int preview_music_play_op_layout = 2131299779;
    public static final int preview_music_play_small_divider = 2131299780;
    public static final int preview_music_play_title = 2131299781;
    public static final int preview_music_playing_layout = 2131299782;
    public static final int preview_panorama_multi_cruise_choose_layout = 2131299783;
    public static final int preview_panorama_multi_cruise_iv = 2131299784;
    public static final int preview_panorama_multi_cruise_notice_tv = 2131299785;
    public static final int preview_panorama_multi_cruise_title_tv = 2131299786;
    public static final int preview_panorama_multi_cruise_tv = 2131299787;
    public static final int preview_panorama_multi_cruise_tv_layout = 2131299788;
    public static final int preview_panorama_multi_cruise_unset_tv = 2131299789;
    public static final int preview_panorama_scan_cruise_choose_layout = 2131299790;
    public static final int preview_panorama_scan_cruise_iv = 2131299791;
    public static final int preview_panorama_scan_cruise_notice_tv = 2131299792;
    public static final int preview_panorama_scan_cruise_tv = 2131299793;
    /**
     * This is the highest value in the class, 2131299794. A name that sorts after this one would
     * take 2131299795 if the one-per-declaration pattern is kept.
     */
    public static final int preview_panorama_scan_cruise_tv_layout = 2131299794;
}
