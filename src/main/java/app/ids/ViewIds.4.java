package app.ids;

/**
 * View id constants for the device add flows, device groups, the device list
 * and dialogs.
 */
public final class ViewIds {
    /**
     * Each initialized value is one more than the one before it, and names follow ASCII order. For
     * example, this constant is 2131297469 and the next one is 2131297470. Java rejects a repeated
     * field name but not a repeated value, so the distinctness of these ids rests only on this
     * numbering. A new constant cannot go between two neighbors without reusing a number that is
     * already taken.
     */
    public static final int device_add_smartconfig_step_one_device_type_layout = 2131297469;
    /**
     * These are compile-time constants, so Java copies the number into every class that reads it.
     * If a value changes here, classes compiled against the old number keep using it until they
     * are rebuilt. The constants can also serve as case labels in a switch.
     */
    public static final int device_add_smartconfig_titlebar = 2131297470;
    public static final int device_add_smartconfig_two_network_et = 2131297471;
    public static final int device_add_smartconfig_two_network_text = 2131297472;
    public static final int device_add_softap_error_tip_layout = 2131297473;
    public static final int device_add_softap_guide_title = 2131297474;
    public static final int device_add_softap_normal_layout = 2131297475;
    public static final int device_add_softap_tip1_layout = 2131297476;
    public static final int device_add_softap_tip1_tv = 2131297477;
    public static final int device_add_softap_tip2_layout = 2131297478;
    public static final int device_add_softap_tip2_tv = 2131297479;
    public static final int device_add_softap_tip3_layout = 2131297480;
    public static final int device_add_softap_tip3_tv = 2131297481;
    public static final int device_add_solar_controller_division_line_view = 2131297482;
    public static final int device_add_status_bar = 2131297483;
    public static final int device_add_success_layout = 2131297484;
    public static final int device_add_success_tip_iv = 2131297485;
    public static final int device_add_tip_know_btn = 2131297486;
    /**
     * "4G" sorts before "wire" because digits come before lowercase letters in ASCII. That is why
     * this constant holds 2131297487 and the wire layout holds 2131297488.
     */
    public static final int device_add_tips_4G_IPC_layout = 2131297487;
    public static final int device_add_tips_wire_layout = 2131297488;
    public static final int device_add_tips_wireless_layout = 2131297489;
    public static final int device_add_to_choose_wifi_iv = 2131297490;
    public static final int device_add_type_tv = 2131297491;
    public static final int device_add_voice_config_confirm_tv = 2131297492;
    /**
     * The "_giv" and "_iv" constants here differ only in one letter but hold different numbers
     * (2131297493 and 2131297494). Using one in place of the other still compiles, so nothing
     * flags the mistake.
     */
    public static final int device_add_voice_config_dev_giv = 2131297493;
    public static final int device_add_voice_config_dev_iv = 2131297494;
    public static final int device_add_voice_config_loading_iv = 2131297495;
    public static final int device_add_voice_config_real_dev_iv = 2131297496;
    public static final int device_add_voice_config_titlebar = 2131297497;
    public static final int device_add_voice_error_tv = 2131297498;
    public static final int device_add_wifi_check_begin_btn = 2131297499;
    public static final int device_add_wifi_check_failure_recheck_btn = 2131297500;
    public static final int device_add_wifi_check_success_complete_btn = 2131297501;
    public static final int device_add_wifi_check_success_strength_hint_tv = 2131297502;
    public static final int device_add_wifi_check_success_strength_iv = 2131297503;
    public static final int device_add_wifi_check_success_strength_tv = 2131297504;
    public static final int device_add_wifi_check_success_suggest_hint_tv = 2131297505;
    public static final int device_add_wifi_check_success_suggest_iv = 2131297506;
    public static final int device_add_wifi_check_success_suggest_tv = 2131297507;
    public static final int device_add_wifi_config_finish_btn = 2131297508;
    public static final int device_add_wifi_config_tip_ok_btn = 2131297509;
    public static final int device_add_wifi_connection_change_ok_btn = 2131297510;
    public static final int device_add_wifi_generate_qrcode_iv = 2131297511;
    public static final int device_add_wifi_qrcode_config_framelayout = 2131297512;
    public static final int device_add_wifi_qrcode_config_tip_tv = 2131297513;
    public static final int device_add_wifi_qrcode_config_titlebar = 2131297514;
    public static final int device_add_wifi_retry_layout = 2131297515;
    public static final int device_add_wifi_security_none_iv = 2131297516;
    public static final int device_add_wifi_security_wpa_iv = 2131297517;
    public static final int device_add_wifi_success_add_error = 2131297518;
    public static final int device_add_wire_tip_iv = 2131297519;
    public static final int device_add_wired_error_tips_tv = 2131297520;
    public static final int device_add_wired_failure_local_layout = 2131297521;
    public static final int device_add_wired_failure_remote_layout = 2131297522;
    public static final int device_add_wired_net_failure_help_tv = 2131297523;
    public static final int device_add_wired_one_guide_content = 2131297524;
    public static final int device_add_wired_one_guide_title = 2131297525;
    public static final int device_add_wired_one_iv = 2131297526;
    public static final int device_add_wired_one_light_iv = 2131297527;
    public static final int device_add_wired_one_loading_iv = 2131297528;
    public static final int device_add_wired_one_real_iv = 2131297529;
    public static final int device_add_wired_one_real_layout = 2131297530;
    public static final int device_add_wired_step_one_dev_tv = 2131297531;
    public static final int device_add_wired_step_one_ok_btn = 2131297532;
    public static final int device_add_wired_step_two_ok_btn = 2131297533;
    public static final int device_add_wired_two_guide_content = 2131297534;
    public static final int device_add_wired_two_guide_title = 2131297535;
    public static final int device_add_wired_two_normal_layout = 2131297536;
    public static final int device_add_wireless_tip_iv = 2131297537;
    public static final int device_adding_add_device_layout = 2131297538;
    public static final int device_adding_connect_wifi_iv = 2131297539;
    public static final int device_adding_connect_wifi_layout = 2131297540;
    public static final int device_adding_connect_wifi_tv = 2131297541;
    public static final int device_adding_guide_title_tv = 2131297542;
    /**
     * The two progress-bar names below are separate ids (2131297543 and 2131297544) despite their
     * similar wording.
     */
    public static final int device_adding_loading_progress_bar = 2131297543;
    public static final int device_adding_progressbar = 2131297544;
    public static final int device_adding_three_wireless_dev_iv = 2131297545;
    public static final int device_adding_three_wireless_loading_iv = 2131297546;
    public static final int device_adding_three_wireless_real_dev_giv = 2131297547;
    public static final int device_adding_three_wireless_real_dev_iv = 2131297548;
    public static final int device_adding_three_wireless_real_dev_layout = 2131297549;
    public static final int device_adding_three_wireless_real_dev_light_giv = 2131297550;
    public static final int device_alias_et = 2131297551;
    public static final int device_already_added_btn = 2131297552;
    public static final int device_already_added_iv = 2131297553;
    public static final int device_already_added_loading_iv = 2131297554;
    public static final int device_already_added_real_dev_iv = 2131297555;
    public static final int device_already_added_real_layout = 2131297556;
    public static final int device_already_added_tv = 2131297557;
    public static final int device_already_bottom_tv = 2131297558;
    public static final int device_connect_wifi_failure_guide_content_tv = 2131297559;
    public static final int device_connect_wifi_failure_guide_title_tv = 2131297560;
    public static final int device_connect_wifi_failure_retry_another_text = 2131297561;
    public static final int device_connect_wifi_failure_retry_btn = 2131297562;
    public static final int device_cover_view = 2131297563;
    public static final int device_detail_empty_view = 2131297564;
    public static final int device_drop_down_listview = 2131297565;
    public static final int device_drop_down_listview_pick_iv = 2131297566;
    public static final int device_enter_password_bar;
    public static final int device_full_iv = 2131297568;
    public static final int device_full_titlebar = 2131297569;
    public static final int device_full_tv = 2131297570;
    public static final int device_group_move_camera_cancel = 2131297571;
    public static final int device_group_move_camera_hint = 2131297572;
    public static final int device_group_move_content = 2131297573;
    public static final int device_group_move_group_item_tv = 2131297574;
    public static final int device_group_move_other_group_rv = 2131297575;
    public static final int device_group_select_group_rv = 2131297576;
    public static final int device_id_input_confirm_btn = 2131297577;
    public static final int device_ip_address_tv = 2131297578;
    public static final int device_iv = 2131297579;
    public static final int device_list_group_name_indicator = 2131297580;
    public static final int device_list_group_name_tv = 2131297581;
    public static final int device_mac_address_tv = 2131297582;
    public static final int device_manager_deposit_divider;
    public static final int device_manager_deposit_layout;
    public static final int device_manager_lan_layout;
    public static final int device_manager_reset_password_layout;
    public static final int device_manager_titlebar;
    public static final int device_manager_wifidirect_layout;
    public static final int device_model_tv = 2131297589;
    public static final int device_name_setting_relativelayout = 2131297590;
    public static final int device_name_tv = 2131297591;
    public static final int device_not_support_tv = 2131297592;
    public static final int device_offline_alarm_switch_item = 2131297593;
    public static final int device_offline_alarm_time_select_relativeLayout = 2131297594;
    public static final int device_port_number_tv = 2131297595;
    public static final int device_reset_already_btn = 2131297596;
    public static final int device_reset_guide_title = 2131297597;
    public static final int device_reset_ok_btn = 2131297598;
    public static final int device_safety_linearLayout = 2131297599;
    public static final int device_safety_title_tv = 2131297600;
    public static final int device_selected_iv = 2131297601;
    public static final int device_sequence_number_tv = 2131297602;
    public static final int device_setting_call_mode_call_iv = 2131297603;
    public static final int device_setting_record_plan_move_iv = 2131297604;
    public static final int device_unbind_layout;
    public static final int device_wifi_check_framelayout = 2131297606;
    public static final int device_wifi_check_titlebar = 2131297607;
    /**
     * The "devicegroup" names come after every "device_" name because '_' (95) sorts before 'g'
     * (103). The numbering therefore jumps from the device_ block straight into this block at
     * 2131297608.
     */
    public static final int devicegroup_camera_cover = 2131297608;
    public static final int devicegroup_camera_list = 2131297609;
    public static final int devicegroup_camera_list_stick_header = 2131297610;
    public static final int devicegroup_camera_manager = 2131297611;
    public static final int devicegroup_camera_name = 2131297612;
    public static final int devicegroup_cameras_mode_set = 2131297613;
    public static final int devicegroup_delete_group_entry = 2131297614;
    public static final int devicegroup_goto_edit_name = 2131297615;
    public static final int devicegroup_group_camera_list = 2131297616;
    public static final int devicegroup_group_edit_title_bar = 2131297617;
    public static final int devicegroup_group_list = 2131297618;
    public static final int devicegroup_group_name = 2131297619;
    public static final int devicegroup_group_name_entry = 2131297620;
    public static final int devicegroup_group_name_input = 2131297621;
    public static final int devicegroup_group_name_title_bar = 2131297622;
    public static final int devicegroup_group_setting_title_bar = 2131297623;
    public static final int devicegroup_home_mode_image = 2131297624;
    public static final int devicegroup_home_mode_indicate = 2131297625;
    public static final int devicegroup_home_mode_indicate_img = 2131297626;
    public static final int devicegroup_home_mode_nav = 2131297627;
    public static final int devicegroup_home_mode_text = 2131297628;
    public static final int devicegroup_input_name_tips = 2131297629;
    public static final int devicegroup_item_device_count = 2131297630;
    public static final int devicegroup_item_layout = 2131297631;
    public static final int devicegroup_item_name = 2131297632;
    public static final int devicegroup_mode_batch_setting = 2131297633;
    public static final int devicegroup_mode_set_camera_cover = 2131297634;
    public static final int devicegroup_mode_set_camera_cover_layout = 2131297635;
    public static final int devicegroup_mode_set_camera_name = 2131297636;
    public static final int devicegroup_mode_setting_entry = 2131297637;
    public static final int devicegroup_monitor_mode_entry = 2131297638;
    public static final int devicegroup_move_image = 2131297639;
    public static final int devicegroup_no_camera_tip = 2131297640;
    public static final int devicegroup_operate_camera = 2131297641;
    public static final int devicegroup_operate_camera_text = 2131297642;
    public static final int devicegroup_outgoing_mode_image = 2131297643;
    public static final int devicegroup_outgoing_mode_indicate = 2131297644;
    public static final int devicegroup_outgoing_mode_indicate_img = 2131297645;
    public static final int devicegroup_outgoing_mode_nav = 2131297646;
    public static final int devicegroup_outgoing_mode_text = 2131297647;
    public static final int devicegroup_protect_mode_title_bar = 2131297648;
    public static final int devicegroup_select_camera_title_bar = 2131297649;
    public static final int devicegroup_set_titlebar = 2131297650;
    public static final int devicegroup_setting_layout = 2131297651;
    public static final int devicegroup_setting_view = 2131297652;
    /**
     * "devicelist" sorts after "devicegroup" ('l' after 'g'), so this block continues the count at
     * 2131297653.
     */
    public static final int devicelist_add_guide_iv = 2131297653;
    public static final int devicelist_cover_view = 2131297654;
    public static final int devicelist_empty_view_offline_login_tv = 2131297655;
    public static final int devicelist_empty_view_online_default_only = 2131297656;
    public static final int devicelist_empty_view_online_group = 2131297657;
    public static final int devicelist_empty_view_online_group_add_device_hint_tv = 2131297658;
    public static final int devicelist_empty_view_online_group_add_device_tv = 2131297659;
    public static final int devicelist_empty_view_online_hint_iv = 2131297660;
    public static final int devicelist_empty_view_online_hint_layout;
    public static final int devicelist_empty_view_online_hint_tv = 2131297662;
    public static final int devicelist_grid_item_fold_iv = 2131297663;
    public static final int devicelist_grid_item_info_layout = 2131297664;
    public static final int devicelist_grid_mode_nvr_cover_item_channel_cover = 2131297665;
    public static final int devicelist_grid_mode_nvr_cover_item_setting_layout = 2131297666;
    public static final int devicelist_grid_mode_nvr_cover_item_tv = 2131297667;
    public static final int devicelist_group_empty_view = 2131297668;
    public static final int devicelist_group_name_more_iv = 2131297669;
    public static final int devicelist_group_popup_window_add_group_tv = 2131297670;
    public static final int devicelist_group_popup_window_setting_list = 2131297671;
    public static final int devicelist_group_popup_window_setting_tv = 2131297672;
    public static final int devicelist_group_popup_window_top_margin = 2131297673;
    public static final int devicelist_group_popup_window_valid_view = 2131297674;
    public static final int devicelist_grouplist_count_tv = 2131297675;
    public static final int devicelist_grouplist_item_tv = 2131297676;
    public static final int devicelist_grouplist_selected_iv = 2131297677;
    public static final int devicelist_item_cover_view = 2131297678;
    public static final int devicelist_item_layout = 2131297679;
    public static final int devicelist_item_name_tv = 2131297680;
    public static final int devicelist_item_nvr_cover_list = 2131297681;
    public static final int devicelist_item_sub_iv = 2131297682;
    public static final int devicelist_item_sub_layout = 2131297683;
    public static final int devicelist_item_sub_tv = 2131297684;
    public static final int devicelist_list_item_fold_iv = 2131297685;
    public static final int devicelist_list_item_icon_layout = 2131297686;
    public static final int devicelist_list_item_red_dot_iv = 2131297687;
    public static final int devicelist_list_item_sdcard_iv = 2131297688;
    public static final int devicelist_list_item_setting_iv = 2131297689;
    public static final int devicelist_list_item_setting_layout = 2131297690;
    public static final int devicelist_list_item_sync_preview_iv = 2131297691;
    public static final int devicelist_listitem_more_popup_window_alarm_iv = 2131297692;
    public static final int devicelist_listitem_more_popup_window_alarm_layout = 2131297693;
    public static final int devicelist_listitem_more_popup_window_alarm_tv = 2131297694;
    public static final int devicelist_listitem_more_popup_window_cloud_ai_iv = 2131297695;
    public static final int devicelist_listitem_more_popup_window_cloud_ai_layout = 2131297696;
    public static final int devicelist_listitem_more_popup_window_cloud_ai_tv = 2131297697;
    /**
     * "cloud_storage_item_tv" comes before "cloud_storage_iv" because, after the shared "i", 't'
     * (116) sorts before 'v' (118). The same rule places "upgrade_item_tv" before "upgrade_iv"
     * further down.
     */
    public static final int devicelist_listitem_more_popup_window_cloud_storage_item_tv = 2131297698;
    public static final int devicelist_listitem_more_popup_window_cloud_storage_iv = 2131297699;
    public static final int devicelist_listitem_more_popup_window_cloud_storage_layout = 2131297700;
    public static final int devicelist_listitem_more_popup_window_reonboard_iv = 2131297701;
    public static final int devicelist_listitem_more_popup_window_reonboard_layout = 2131297702;
    public static final int devicelist_listitem_more_popup_window_reonboard_tv = 2131297703;
    public static final int devicelist_listitem_more_popup_window_setting_iv = 2131297704;
    public static final int devicelist_listitem_more_popup_window_setting_layout = 2131297705;
    public static final int devicelist_listitem_more_popup_window_setting_tail_tv = 2131297706;
    public static final int devicelist_listitem_more_popup_window_setting_tv = 2131297707;
    public static final int devicelist_listitem_more_popup_window_share_iv = 2131297708;
    public static final int devicelist_listitem_more_popup_window_share_layout = 2131297709;
    public static final int devicelist_listitem_more_popup_window_share_tv = 2131297710;
    public static final int devicelist_listitem_more_popup_window_upgrade_item_tv = 2131297711;
    public static final int devicelist_listitem_more_popup_window_upgrade_iv = 2131297712;
    public static final int devicelist_listitem_more_popup_window_upgrade_layout = 2131297713;
    public static final int devicelist_listitem_more_popup_window_upgrade_tv = 2131297714;
    public static final int devicelist_nvr_logo_iv = 2131297715;
    public static final int devicelist_offline_view_hint_tv = 2131297716;
    public static final int devicelist_select_item_fold_iv = 2131297717;
    public static final int devicelist_select_previewing_tv = 2131297718;
    public static final int devicelist_select_status_iv = 2131297719;
    public static final int devicelist_sort_confirm_tv = 2131297720;
    public static final int devicelist_sort_recyclerview = 2131297721;
    public static final int devicelist_title_bar_center_iv = 2131297722;
    public static final int devicelist_title_bar_center_layout = 2131297723;
    public static final int devicelist_title_bar_center_sub_tv = 2131297724;
    public static final int devicelist_title_bar_center_tv = 2131297725;
    public static final int devicelist_title_bar_left_more_tool_iv = 2131297726;
    public static final int devicelist_title_bar_right_iv = 2131297727;
    public static final int devicelist_title_icon_tv = 2131297728;
    public static final int devicelist_title_layout = 2131297729;
    public static final int devicelist_title_next_iv = 2131297730;
    public static final int devicelist_title_tv = 2131297731;
    public static final int dhcp_err_layout = 2131297732;
    public static final int dhcp_pick_radio_btn = 2131297733;
    /**
     * This mixed-case name sorts ahead of every "dialog_" name because uppercase 'L' (76) comes
     * before '_' (95). It therefore takes 2131297734, just before
     * dialog_account_register_dismiss_tv at 2131297735.
     */
    public static final int dialogLogOffContactTv = 2131297734;
    public static final int dialog_account_register_dismiss_tv = 2131297735;
    public static final int dialog_account_register_hongkong_checked_iv = 2131297736;
    public static final int dialog_account_register_hongkong_layout = 2131297737;
    public static final int dialog_account_register_maccao_checked_iv = 2131297738;
    public static final int dialog_account_register_maccao_layout = 2131297739;
    public static final int dialog_account_register_mainland_checked_iv = 2131297740;
    public static final int dialog_account_register_mainland_layout = 2131297741;
    public static final int dialog_account_register_other_addr_checked_iv = 2131297742;
    public static final int dialog_account_register_other_addr_layout = 2131297743;
    public static final int dialog_account_register_taiwan_checked_iv = 2131297744;
    public static final int dialog_account_register_taiwan_layout = 2131297745;
    public static final int dialog_bottom_hint_tv = 2131297746;
    public static final int dialog_button = 2131297747;
    /**
     * dialog_cancel_btn and dialog_cancel_tv are distinct ids, one number apart. The same holds
     * for the confirm, title and loading pairs in this block. Callers must pick the exact name the
     * view was given.
     */
    public static final int dialog_cancel_btn = 2131297748;
    public static final int dialog_cancel_tv = 2131297749;
    public static final int dialog_confirm_btn = 2131297750;
    public static final int dialog_content_tv = 2131297751;
    public static final int dialog_custom_ringtone_voice_bubble = 2131297752;
    public static final int dialog_delete_item = 2131297753;
    public static final int dialog_dfs_title = 2131297754;
    public static final int dialog_fingerprint_cancel_tv = 2131297755;
    public static final int dialog_fingerprint_verify_hint_tv = 2131297756;
    public static final int dialog_fingerprint_verify_iv = 2131297757;
    public static final int dialog_finish_tv = 2131297758;
    public static final int dialog_first_edt = 2131297759;
    public static final int dialog_fish_control_viewpager = 2131297760;
    public static final int dialog_format_sdcard_progress_title_tv = 2131297761;
    public static final int dialog_format_sdcard_progressbar = 2131297762;
    public static final int dialog_input_et = 2131297763;
    public static final int dialog_listview = 2131297764;
    public static final int dialog_loading_iv = 2131297765;
    public static final int dialog_loading_progress_bar = 2131297766;
    public static final int dialog_loading_tv = 2131297767;
    public static final int dialog_marked_item = 2131297768;
    public static final int dialog_modify_edit_text = 2131297769;
    public static final int dialog_modify_title_tv = 2131297770;
    public static final int dialog_music_play_delete_tv = 2131297771;
    public static final int dialog_music_play_edit_tv = 2131297772;
    public static final int dialog_operation_hint_tv = 2131297773;
    public static final int dialog_paying_progress_bar = 2131297774;
    public static final int dialog_record_btn = 2131297775;
    public static final int dialog_record_week_plan_motion_detection_layout = 2131297776;
    public static final int dialog_record_week_plan_none_tv = 2131297777;
    public static final int dialog_record_week_plan_title = 2131297778;
    public static final int dialog_record_week_plan_whole_day_layout = 2131297779;
    public static final int dialog_recyclerview = 2131297780;
    public static final int dialog_ringtone_type_cancel_btn = 2131297781;
    public static final int dialog_ringtone_type_card = 2131297782;
    public static final int dialog_ringtone_type_cloud = 2131297783;
    public static final int dialog_ringtone_type_help = 2131297784;
    public static final int dialog_ringtone_type_multi_storage = 2131297785;
    public static final int dialog_ringtone_type_only_sd = 2131297786;
    public static final int dialog_ringtone_type_speech = 2131297787;
    public static final int dialog_ringtone_type_text_to_ringtone = 2131297788;
    public static final int dialog_ringtone_type_title_container = 2131297789;
    public static final int dialog_second_edt = 2131297790;
    public static final int dialog_select_cancel_tv = 2131297791;
    public static final int dialog_select_confirm_tv = 2131297792;
    public static final int dialog_select_neutral_tv = 2131297793;
    public static final int dialog_tips_content_tv = 2131297794;
    public static final int dialog_tips_title_tv = 2131297795;
    /**
     * dialog_title (2131297796) and dialog_title_tv (2131297797) look alike but are separate
     * values.
     */
    public static final int dialog_title = 2131297796;
    public static final int dialog_title_tv = 2131297797;
    public static final int dialog_toast_tv = 2131297798;
    public static final int dialog_upload_music_progress_title_tv = 2131297799;
    public static final int dialog_upload_music_progress_tv;
    public static final int dialog_upload_music_progressbar;
    public static final int dialog_warning_title = 2131297802;
    public static final int dialog_with_double_edt_title_tv = 2131297803;
    public static final int dialog_with_elements_cancel_btn = 2131297804;
    public static final int dialog_with_elements_confirm_btn = 2131297805;
    public static final int dialog_with_elements_edittext_iv = 2131297806;
    public static final int dialog_with_elements_forgot_password_btn = 2131297807;
    public static final int dialog_with_elements_guide_tv = 2131297808;
    public static final int dialog_with_elements_help_tv = 2131297809;
    public static final int dialog_with_elements_pic_iv = 2131297810;
    public static final int dialog_with_elements_title_tv = 2131297811;
    public static final int dimensions = 2131297812;
    public static final int direct = 2131297813;
    public static final int direct_help_1_layout = 2131297814;
    public static final int direct_help_2_layout = 2131297815;
    public static final int direct_help_layout = 2131297816;
    /**
     * "disableHome" sorts before "disable_layer" for the same reason as above: uppercase 'H' (72)
     * comes before '_' (95).
     */
    public static final int disableHome = 2131297817;
    public static final int disable_layer = 2131297818;
    public static final int disable_layer_view = 2131297819;
    public static final int disclaimerTitleBar;
    /**
     * From the first constant (2131297469) to this last one (2131297821) the range spans 353
     * numbers, one slot per declared name. The top value still sits 16185826 below
     * Integer.MAX_VALUE (2147483647), so counting up by one stays a positive int.
     */
    public static final int display_add_auto_discover_error_tv = 2131297821;
}
