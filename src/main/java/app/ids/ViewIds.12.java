package app.ids;

/**
 * Resource id constants for the settings screens and the sharing screens.
 */
public final class ViewIds {
    /**
     * Every constant copies the R.id field with exactly the same name, so a name here can be
     * traced straight to its R.id entry. If the R.id fields are compile-time constants, these
     * fields are too, and Java copies their values into each class that reads them. Those classes
     * then need recompiling whenever R changes. If the R.id fields are not constants, each read
     * goes through the field at run time, and the names here cannot be used as switch case labels.
     */
    public static final int setting_greeter_mute_time_length_entrance_layout = R.id.setting_greeter_mute_time_length_entrance_layout;
    public static final int setting_greeter_mute_time_length_next_iv = R.id.setting_greeter_mute_time_length_next_iv;
    public static final int setting_greeter_mute_time_length_tv = R.id.setting_greeter_mute_time_length_tv;
    public static final int setting_greeter_switch = R.id.setting_greeter_switch;
    public static final int setting_greeter_time_plan_entrance_layout = R.id.setting_greeter_time_plan_entrance_layout;
    public static final int setting_greeter_time_plan_next_iv = R.id.setting_greeter_time_plan_next_iv;
    public static final int setting_greeter_time_plan_status_tv = R.id.setting_greeter_time_plan_status_tv;
    public static final int setting_greeter_time_plan_title_tv = R.id.setting_greeter_time_plan_title_tv;
    /**
     * The greeter, microphone and speaker volume blocks follow the same shape: a min and a max id
     * around a seekbar, plus a text id. A new volume control that follows this shape needs all
     * four.
     */
    public static final int setting_greeter_volume_max = R.id.setting_greeter_volume_max;
    public static final int setting_greeter_volume_min = R.id.setting_greeter_volume_min;
    public static final int setting_greeter_volume_seekbar = R.id.setting_greeter_volume_seekbar;
    public static final int setting_greeter_volume_tv = R.id.setting_greeter_volume_tv;
    public static final int setting_guide_refresh = R.id.setting_guide_refresh;
    public static final int setting_hard_disk_item = R.id.setting_hard_disk_item;
    public static final int setting_hd_loop_record_switch = R.id.setting_hd_loop_record_switch;
    public static final int setting_heat_map_item = R.id.setting_heat_map_item;
    public static final int setting_hide_channel_item = R.id.setting_hide_channel_item;
    public static final int setting_id_item_layout = R.id.setting_id_item_layout;
    public static final int setting_illumination_intensity_hint_tv = R.id.setting_illumination_intensity_hint_tv;
    public static final int setting_illumination_intensity_seekbar = R.id.setting_illumination_intensity_seekbar;
    public static final int setting_image_convert_item = R.id.setting_image_convert_item;
    public static final int setting_intelligent_detection_linearLayout = R.id.setting_intelligent_detection_linearLayout;
    public static final int setting_ipc_alarm_item = R.id.setting_ipc_alarm_item;
    public static final int setting_item_enter_iv = R.id.setting_item_enter_iv;
    public static final int setting_lamp_item = R.id.setting_lamp_item;
    public static final int setting_lamp_switch_description_tv = R.id.setting_lamp_switch_description_tv;
    public static final int setting_lamp_switch_title = R.id.setting_lamp_switch_title;
    public static final int setting_landscape_layout = R.id.setting_landscape_layout;
    public static final int setting_lcd_alarm_schedule_item = R.id.setting_lcd_alarm_schedule_item;
    public static final int setting_lcd_edit_hint_tv = R.id.setting_lcd_edit_hint_tv;
    public static final int setting_lcd_edit_title_tv = R.id.setting_lcd_edit_title_tv;
    public static final int setting_lcd_item_layout = R.id.setting_lcd_item_layout;
    public static final int setting_lcd_line_setting_next_iv = R.id.setting_lcd_line_setting_next_iv;
    public static final int setting_leave_ringtone_title_tv = R.id.setting_leave_ringtone_title_tv;
    public static final int setting_led_item = R.id.setting_led_item;
    public static final int setting_light_alarm_switch_item = R.id.setting_light_alarm_switch_item;
    public static final int setting_line_shortest_hint_tv = R.id.setting_line_shortest_hint_tv;
    public static final int setting_lr_item_layout = R.id.setting_lr_item_layout;
    public static final int setting_md_item_layout = R.id.setting_md_item_layout;
    public static final int setting_md_region_setting_entrance_layout = R.id.setting_md_region_setting_entrance_layout;
    public static final int setting_md_region_setting_next_iv = R.id.setting_md_region_setting_next_iv;
    public static final int setting_message_notification_layout = R.id.setting_message_notification_layout;
    public static final int setting_message_notification_switch_item = R.id.setting_message_notification_switch_item;
    public static final int setting_microphone_volume_layout = R.id.setting_microphone_volume_layout;
    public static final int setting_microphone_volume_max = R.id.setting_microphone_volume_max;
    public static final int setting_microphone_volume_min = R.id.setting_microphone_volume_min;
    public static final int setting_microphone_volume_percent_tv = R.id.setting_microphone_volume_percent_tv;
    public static final int setting_microphone_volume_seekbar = R.id.setting_microphone_volume_seekbar;
    public static final int setting_modify_title_bar = R.id.setting_modify_title_bar;
    public static final int setting_movement_detecting_sensibility_adjust_seekbar = R.id.setting_movement_detecting_sensibility_adjust_seekbar;
    public static final int setting_msg_alarm_explain_btn = R.id.setting_msg_alarm_explain_btn;
    public static final int setting_msg_alarm_explain_detail_tv = R.id.setting_msg_alarm_explain_detail_tv;
    public static final int setting_msg_alarm_group = R.id.setting_msg_alarm_group;
    /**
     * The four alarm mode ids, both, light, none and sound, are separate items rather than one id
     * with a value. A fifth mode needs its own constant here and in R.id.
     */
    public static final int setting_msg_alarm_mode_both_item = R.id.setting_msg_alarm_mode_both_item;
    public static final int setting_msg_alarm_mode_light_item = R.id.setting_msg_alarm_mode_light_item;
    public static final int setting_msg_alarm_mode_none_item = R.id.setting_msg_alarm_mode_none_item;
    public static final int setting_msg_alarm_mode_sound_item = R.id.setting_msg_alarm_mode_sound_item;
    /**
     * This name stands as spelled, with the doubled letter. It must match the R.id field exactly
     * or the file will not compile.
     */
    public static final int setting_msg_alarmm_group_tv = R.id.setting_msg_alarmm_group_tv;
    public static final int setting_msg_door_bell_group = R.id.setting_msg_door_bell_group;
    public static final int setting_msg_notification_switch = R.id.setting_msg_notification_switch;
    public static final int setting_msg_notification_switch_layout = R.id.setting_msg_notification_switch_layout;
    public static final int setting_msg_push_cloud_ai_item = R.id.setting_msg_push_cloud_ai_item;
    public static final int setting_msg_push_event_type_item = R.id.setting_msg_push_event_type_item;
    public static final int setting_msg_push_item = R.id.setting_msg_push_item;
    public static final int setting_msg_push_notification_time_item = R.id.setting_msg_push_notification_time_item;
    public static final int setting_msg_push_notification_way_item = R.id.setting_msg_push_notification_way_item;
    public static final int setting_multi_sensor_cover = R.id.setting_multi_sensor_cover;
    public static final int setting_multi_sensor_interact_item = R.id.setting_multi_sensor_interact_item;
    public static final int setting_multi_sensor_interact_item_disable_layer_view = R.id.setting_multi_sensor_interact_item_disable_layer_view;
    public static final int setting_multi_sensor_interact_item_right_next_iv = R.id.setting_multi_sensor_interact_item_right_next_iv;
    public static final int setting_multi_sensor_interact_item_right_tv = R.id.setting_multi_sensor_interact_item_right_tv;
    public static final int setting_multi_sensor_interact_switch = R.id.setting_multi_sensor_interact_switch;
    public static final int setting_multi_sensor_lcd_line_setting_entrance_layout = R.id.setting_multi_sensor_lcd_line_setting_entrance_layout;
    public static final int setting_network_group = R.id.setting_network_group;
    public static final int setting_night_vision_mode_item = R.id.setting_night_vision_mode_item;
    public static final int setting_night_vision_mode_layout = R.id.setting_night_vision_mode_layout;
    public static final int setting_night_vision_mode_title = R.id.setting_night_vision_mode_title;
    public static final int setting_nvr_detect_item = R.id.setting_nvr_detect_item;
    public static final int setting_nvr_msg_push_item = R.id.setting_nvr_msg_push_item;
    public static final int setting_od_item_layout = R.id.setting_od_item_layout;
    public static final int setting_off_share_btn = R.id.setting_off_share_btn;
    public static final int setting_operate_face_title_bar = R.id.setting_operate_face_title_bar;
    public static final int setting_operate_family_face_list_rv = R.id.setting_operate_family_face_list_rv;
    public static final int setting_operate_family_face_list_title_tv = R.id.setting_operate_family_face_list_title_tv;
    public static final int setting_operate_strange_face_list_rv = R.id.setting_operate_strange_face_list_rv;
    public static final int setting_operate_strange_face_list_title_tv = R.id.setting_operate_strange_face_list_title_tv;
    public static final int setting_operation_action_btn = R.id.setting_operation_action_btn;
    public static final int setting_operation_face_bottom_operation_layout = R.id.setting_operation_face_bottom_operation_layout;
    public static final int setting_operation_selected_face_num_proportion_tv = R.id.setting_operation_selected_face_num_proportion_tv;
    public static final int setting_osd_channel_name_item = R.id.setting_osd_channel_name_item;
    public static final int setting_osd_channel_name_switch_item = R.id.setting_osd_channel_name_switch_item;
    public static final int setting_osd_custom_content_item = R.id.setting_osd_custom_content_item;
    public static final int setting_osd_date_switch = R.id.setting_osd_date_switch;
    public static final int setting_osd_date_switch_layout = R.id.setting_osd_date_switch_layout;
    public static final int setting_osd_date_text_clock = R.id.setting_osd_date_text_clock;
    public static final int setting_osd_info_fragment_container = R.id.setting_osd_info_fragment_container;
    public static final int setting_osd_info_player_container = R.id.setting_osd_info_player_container;
    public static final int setting_osd_info_refresh_layout = R.id.setting_osd_info_refresh_layout;
    public static final int setting_osd_info_scrollview = R.id.setting_osd_info_scrollview;
    public static final int setting_osd_info_title_bar = R.id.setting_osd_info_title_bar;
    public static final int setting_osd_item = R.id.setting_osd_item;
    public static final int setting_osd_label_edit_title_bar = R.id.setting_osd_label_edit_title_bar;
    public static final int setting_osd_label_list_rv = R.id.setting_osd_label_list_rv;
    public static final int setting_osd_location_content_layout = R.id.setting_osd_location_content_layout;
    public static final int setting_osd_location_control_bar = R.id.setting_osd_location_control_bar;
    public static final int setting_osd_location_entrance_item = R.id.setting_osd_location_entrance_item;
    public static final int setting_osd_location_entrance_layout = R.id.setting_osd_location_entrance_layout;
    public static final int setting_osd_location_hint_content_tv = R.id.setting_osd_location_hint_content_tv;
    public static final int setting_osd_location_hint_title_tv = R.id.setting_osd_location_hint_title_tv;
    public static final int setting_osd_location_landscape_layout = R.id.setting_osd_location_landscape_layout;
    public static final int setting_osd_text_display_effect_item = R.id.setting_osd_text_display_effect_item;
    public static final int setting_osd_week_switch = R.id.setting_osd_week_switch;
    public static final int setting_osd_week_switch_layout = R.id.setting_osd_week_switch_layout;
    public static final int setting_osd_week_text_clock = R.id.setting_osd_week_text_clock;
    public static final int setting_passenger_flow_belt = R.id.setting_passenger_flow_belt;
    public static final int setting_passenger_flow_belt_entrance_layout = R.id.setting_passenger_flow_belt_entrance_layout;
    public static final int setting_passenger_flow_belt_next_iv = R.id.setting_passenger_flow_belt_next_iv;
    public static final int setting_passenger_flow_item = R.id.setting_passenger_flow_item;
    public static final int setting_passenger_flow_statistics_switch = R.id.setting_passenger_flow_statistics_switch;
    public static final int setting_pd_item_layout = R.id.setting_pd_item_layout;
    public static final int setting_people_visit_item = R.id.setting_people_visit_item;
    public static final int setting_pg_item_layout = R.id.setting_pg_item_layout;
    public static final int setting_phone_number_et = R.id.setting_phone_number_et;
    public static final int setting_phone_number_item = R.id.setting_phone_number_item;
    public static final int setting_pick_item_check_iv = R.id.setting_pick_item_check_iv;
    public static final int setting_pick_item_title_tv = R.id.setting_pick_item_title_tv;
    public static final int setting_player_container = R.id.setting_player_container;
    public static final int setting_player_container_landscape = R.id.setting_player_container_landscape;
    public static final int setting_plug_item = R.id.setting_plug_item;
    public static final int setting_power_supply_time_item = R.id.setting_power_supply_time_item;
    public static final int setting_ppd_item_layout = R.id.setting_ppd_item_layout;
    public static final int setting_public_account_img_iv = R.id.setting_public_account_img_iv;
    public static final int setting_public_account_name_tv = R.id.setting_public_account_name_tv;
    public static final int setting_public_account_sculpture_iv = R.id.setting_public_account_sculpture_iv;
    public static final int setting_quality_item = R.id.setting_quality_item;
    public static final int setting_range_belt_info_tv = R.id.setting_range_belt_info_tv;
    public static final int setting_range_belt_segment_container = R.id.setting_range_belt_segment_container;
    public static final int setting_range_belt_title_tv = R.id.setting_range_belt_title_tv;
    public static final int setting_reboot_complete = R.id.setting_reboot_complete;
    public static final int setting_reboot_item = R.id.setting_reboot_item;
    /**
     * The reconnect text ids come in top, middle and bottom sets, each with a passwd and an ssid
     * id. A name added to one set has no partner in the other two unless it is added there as
     * well.
     */
    public static final int setting_reconnect_bottom_passwd_tv = R.id.setting_reconnect_bottom_passwd_tv;
    public static final int setting_reconnect_bottom_ssid_tv = R.id.setting_reconnect_bottom_ssid_tv;
    public static final int setting_reconnect_goto_wifi_tv = R.id.setting_reconnect_goto_wifi_tv;
    public static final int setting_reconnect_middle_passwd_tv = R.id.setting_reconnect_middle_passwd_tv;
    public static final int setting_reconnect_middle_ssid_tv = R.id.setting_reconnect_middle_ssid_tv;
    public static final int setting_reconnect_passwd = R.id.setting_reconnect_passwd;
    public static final int setting_reconnect_return_home_tv = R.id.setting_reconnect_return_home_tv;
    public static final int setting_reconnect_secondline = R.id.setting_reconnect_secondline;
    public static final int setting_reconnect_ssid = R.id.setting_reconnect_ssid;
    public static final int setting_reconnect_top_passwd_tv = R.id.setting_reconnect_top_passwd_tv;
    public static final int setting_reconnect_top_ssid_tv = R.id.setting_reconnect_top_ssid_tv;
    public static final int setting_reconnect_wifi_info = R.id.setting_reconnect_wifi_info;
    public static final int setting_record_plan_item = R.id.setting_record_plan_item;
    public static final int setting_record_plan_move_iv = R.id.setting_record_plan_move_iv;
    public static final int setting_record_plan_timing_iv = R.id.setting_record_plan_timing_iv;
    public static final int setting_recorder_wifi_name_show = R.id.setting_recorder_wifi_name_show;
    public static final int setting_recorder_wifi_new_password_editText = R.id.setting_recorder_wifi_new_password_editText;
    public static final int setting_recorder_wifi_old_password_editText = R.id.setting_recorder_wifi_old_password_editText;
    public static final int setting_recorder_wifi_password_editText = R.id.setting_recorder_wifi_password_editText;
    public static final int setting_region_info_layout = R.id.setting_region_info_layout;
    public static final int setting_region_operation_layout = R.id.setting_region_operation_layout;
    public static final int setting_remote_play_group = R.id.setting_remote_play_group;
    public static final int setting_remote_play_item = R.id.setting_remote_play_item;
    public static final int setting_remote_play_status_item = R.id.setting_remote_play_status_item;
    public static final int setting_remote_play_time_item = R.id.setting_remote_play_time_item;
    public static final int setting_reset_item = R.id.setting_reset_item;
    public static final int setting_resolution_item = R.id.setting_resolution_item;
    public static final int setting_reuse_5g_tv = R.id.setting_reuse_5g_tv;
    public static final int setting_right_control_bar = R.id.setting_right_control_bar;
    public static final int setting_right_control_bar_add_iv = R.id.setting_right_control_bar_add_iv;
    public static final int setting_right_control_bar_cancel_tv = R.id.setting_right_control_bar_cancel_tv;
    public static final int setting_right_control_bar_clear_iv = R.id.setting_right_control_bar_clear_iv;
    public static final int setting_right_control_bar_confirm_tv = R.id.setting_right_control_bar_confirm_tv;
    public static final int setting_right_control_bar_screen_change_iv = R.id.setting_right_control_bar_screen_change_iv;
    public static final int setting_right_control_bar_switch_direction_iv = R.id.setting_right_control_bar_switch_direction_iv;
    public static final int setting_ringtone_custom_result_layout = R.id.setting_ringtone_custom_result_layout;
    public static final int setting_ringtone_custom_selected_iv = R.id.setting_ringtone_custom_selected_iv;
    public static final int setting_ringtone_none_layout = R.id.setting_ringtone_none_layout;
    public static final int setting_ringtone_none_selected_iv = R.id.setting_ringtone_none_selected_iv;
    public static final int setting_ringtone_none_tv = R.id.setting_ringtone_none_tv;
    public static final int setting_ringtones_system_recyclerview = R.id.setting_ringtones_system_recyclerview;
    public static final int setting_save_qrcode_to_album_iv = R.id.setting_save_qrcode_to_album_iv;
    public static final int setting_save_qrcode_to_album_tv = R.id.setting_save_qrcode_to_album_tv;
    public static final int setting_sc_item_layout = R.id.setting_sc_item_layout;
    public static final int setting_sd_card_item = R.id.setting_sd_card_item;
    public static final int setting_sd_card_record_item = R.id.setting_sd_card_record_item;
    public static final int setting_sd_card_record_switch_item = R.id.setting_sd_card_record_switch_item;
    public static final int setting_sdcard_loop_record_switch = R.id.setting_sdcard_loop_record_switch;
    public static final int setting_send_qrcode_to_wechat_iv = R.id.setting_send_qrcode_to_wechat_iv;
    public static final int setting_send_qrcode_to_wechat_tv = R.id.setting_send_qrcode_to_wechat_tv;
    public static final int setting_send_verify_code_btn = R.id.setting_send_verify_code_btn;
    public static final int setting_smart_codec_item = R.id.setting_smart_codec_item;
    public static final int setting_smart_detection_list_container = R.id.setting_smart_detection_list_container;
    public static final int setting_smart_detection_list_layout = R.id.setting_smart_detection_list_layout;
    public static final int setting_smart_detection_rv = R.id.setting_smart_detection_rv;
    public static final int setting_sound_alarm_layout = R.id.setting_sound_alarm_layout;
    public static final int setting_sound_alarm_switch_item = R.id.setting_sound_alarm_switch_item;
    public static final int setting_sound_alarm_type_item = R.id.setting_sound_alarm_type_item;
    public static final int setting_speaker_volume_layout = R.id.setting_speaker_volume_layout;
    public static final int setting_speaker_volume_max = R.id.setting_speaker_volume_max;
    public static final int setting_speaker_volume_min = R.id.setting_speaker_volume_min;
    public static final int setting_speaker_volume_percent_tv = R.id.setting_speaker_volume_percent_tv;
    public static final int setting_speaker_volume_seekbar = R.id.setting_speaker_volume_seekbar;
    public static final int setting_storage_condition_progress_bar = R.id.setting_storage_condition_progress_bar;
    public static final int setting_storage_progress_layout = R.id.setting_storage_progress_layout;
    public static final int setting_subscribe_guide_layout = R.id.setting_subscribe_guide_layout;
    public static final int setting_subscribe_hint_tv = R.id.setting_subscribe_hint_tv;
    public static final int setting_subscribe_title_tv = R.id.setting_subscribe_title_tv;
    public static final int setting_subscribe_way_1_tv = R.id.setting_subscribe_way_1_tv;
    /**
     * Top, mid and bottom each repeat the same six ids: key, layout and value for pwd, and the
     * same three for ssid. Character code order splits the sets, so bottom sorts before mid and
     * mid before top. The complete, hint, reconnected and reconnecting ids lie between them.
     */
    public static final int setting_success_bottom_pwd_key = R.id.setting_success_bottom_pwd_key;
    public static final int setting_success_bottom_pwd_layout = R.id.setting_success_bottom_pwd_layout;
    public static final int setting_success_bottom_pwd_value = R.id.setting_success_bottom_pwd_value;
    public static final int setting_success_bottom_ssid_key = R.id.setting_success_bottom_ssid_key;
    public static final int setting_success_bottom_ssid_layout = R.id.setting_success_bottom_ssid_layout;
    public static final int setting_success_bottom_ssid_value = R.id.setting_success_bottom_ssid_value;
    public static final int setting_success_complete_button = R.id.setting_success_complete_button;
    public static final int setting_success_hint_tv = R.id.setting_success_hint_tv;
    public static final int setting_success_mid_pwd_key = R.id.setting_success_mid_pwd_key;
    public static final int setting_success_mid_pwd_layout = R.id.setting_success_mid_pwd_layout;
    public static final int setting_success_mid_pwd_value = R.id.setting_success_mid_pwd_value;
    public static final int setting_success_mid_ssid_key = R.id.setting_success_mid_ssid_key;
    public static final int setting_success_mid_ssid_layout = R.id.setting_success_mid_ssid_layout;
    public static final int setting_success_mid_ssid_value = R.id.setting_success_mid_ssid_value;
    public static final int setting_success_reconnected_layout = R.id.setting_success_reconnected_layout;
    public static final int setting_success_reconnecting_hint_iv = R.id.setting_success_reconnecting_hint_iv;
    public static final int setting_success_reconnecting_hint_tv = R.id.setting_success_reconnecting_hint_tv;
    public static final int setting_success_reconnecting_layout = R.id.setting_success_reconnecting_layout;
    public static final int setting_success_top_pwd_key = R.id.setting_success_top_pwd_key;
    public static final int setting_success_top_pwd_layout = R.id.setting_success_top_pwd_layout;
    public static final int setting_success_top_pwd_value = R.id.setting_success_top_pwd_value;
    public static final int setting_success_top_ssid_key = R.id.setting_success_top_ssid_key;
    public static final int setting_success_top_ssid_layout = R.id.setting_success_top_ssid_layout;
    public static final int setting_success_top_ssid_value = R.id.setting_success_top_ssid_value;
    public static final int setting_success_tv = R.id.setting_success_tv;
    public static final int setting_supply_all_day_iv = R.id.setting_supply_all_day_iv;
    public static final int setting_supply_all_day_layout = R.id.setting_supply_all_day_layout;
    public static final int setting_supply_custom_detail_layout = R.id.setting_supply_custom_detail_layout;
    public static final int setting_supply_time_custom_iv = R.id.setting_supply_time_custom_iv;
    public static final int setting_supply_time_custom_layout = R.id.setting_supply_time_custom_layout;
    public static final int setting_swipe_refresh_layout = R.id.setting_swipe_refresh_layout;
    public static final int setting_switch_direction_iv = R.id.setting_switch_direction_iv;
    public static final int setting_switch_direction_tv = R.id.setting_switch_direction_tv;
    public static final int setting_system_audio_list_title_tv = R.id.setting_system_audio_list_title_tv;
    public static final int setting_system_audio_rv = R.id.setting_system_audio_rv;
    public static final int setting_system_ringtone_title_layout = R.id.setting_system_ringtone_title_layout;
    public static final int setting_target_trace_item = R.id.setting_target_trace_item;
    public static final int setting_time_plan_add_btn = R.id.setting_time_plan_add_btn;
    public static final int setting_time_plan_add_tips_tv = R.id.setting_time_plan_add_tips_tv;
    public static final int setting_time_plan_container = R.id.setting_time_plan_container;
    public static final int setting_time_plan_list_content_layout = R.id.setting_time_plan_list_content_layout;
    public static final int setting_time_plan_list_tip_tv = R.id.setting_time_plan_list_tip_tv;
    public static final int setting_time_plan_list_title_tv = R.id.setting_time_plan_list_title_tv;
    public static final int setting_time_plan_rv = R.id.setting_time_plan_rv;
    public static final int setting_time_plan_time_wheel_picker = R.id.setting_time_plan_time_wheel_picker;
    public static final int setting_time_plan_top_divider = R.id.setting_time_plan_top_divider;
    public static final int setting_time_plan_week_day_picker = R.id.setting_time_plan_week_day_picker;
    public static final int setting_title_bar = R.id.setting_title_bar;
    public static final int setting_tl_item_layout = R.id.setting_tl_item_layout;
    public static final int setting_tlt_item_layout = R.id.setting_tlt_item_layout;
    public static final int setting_tt_item_layout = R.id.setting_tt_item_layout;
    public static final int setting_unbind_wechat_account_tv = R.id.setting_unbind_wechat_account_tv;
    public static final int setting_upgrade_complete = R.id.setting_upgrade_complete;
    public static final int setting_verify_code_et = R.id.setting_verify_code_et;
    public static final int setting_vertical_divider = R.id.setting_vertical_divider;
    public static final int setting_video_capability_recycler_view = R.id.setting_video_capability_recycler_view;
    /**
     * The rate and codec choices come as pairs of ids, a layout and a select_iv, one pair for each
     * option: cbr and vbr, h264 and h265. Each option needs both ids to appear as a row with its
     * own selection mark.
     */
    public static final int setting_video_cbr_layout = R.id.setting_video_cbr_layout;
    public static final int setting_video_cbr_select_iv = R.id.setting_video_cbr_select_iv;
    public static final int setting_video_h264_layout = R.id.setting_video_h264_layout;
    public static final int setting_video_h264_select_iv = R.id.setting_video_h264_select_iv;
    public static final int setting_video_h265_layout = R.id.setting_video_h265_layout;
    public static final int setting_video_h265_select_iv = R.id.setting_video_h265_select_iv;
    public static final int setting_video_info_item = R.id.setting_video_info_item;
    public static final int setting_video_main_item = R.id.setting_video_main_item;
    public static final int setting_video_minor_item = R.id.setting_video_minor_item;
    public static final int setting_video_msg_attention_tv = R.id.setting_video_msg_attention_tv;
    public static final int setting_video_msg_description_tv = R.id.setting_video_msg_description_tv;
    public static final int setting_video_msg_gif_iv = R.id.setting_video_msg_gif_iv;
    public static final int setting_video_msg_item = R.id.setting_video_msg_item;
    public static final int setting_video_msg_switch = R.id.setting_video_msg_switch;
    public static final int setting_video_msg_switch_layout = R.id.setting_video_msg_switch_layout;
    public static final int setting_video_msg_title_tv = R.id.setting_video_msg_title_tv;
    /**
     * The high, low and middle quality options each have a layout and a select_iv. Their order
     * here comes from sorting by name, not from quality level.
     */
    public static final int setting_video_quality_high_layout = R.id.setting_video_quality_high_layout;
    public static final int setting_video_quality_high_select_iv = R.id.setting_video_quality_high_select_iv;
    public static final int setting_video_quality_low_layout = R.id.setting_video_quality_low_layout;
    public static final int setting_video_quality_low_select_iv = R.id.setting_video_quality_low_select_iv;
    public static final int setting_video_quality_middle_layout = R.id.setting_video_quality_middle_layout;
    public static final int setting_video_quality_middle_select_iv = R.id.setting_video_quality_middle_select_iv;
    public static final int setting_video_vbr_layout = R.id.setting_video_vbr_layout;
    public static final int setting_video_vbr_select_iv = R.id.setting_video_vbr_select_iv;
    public static final int setting_voice_alarm_add_btn = R.id.setting_voice_alarm_add_btn;
    public static final int setting_voice_alarm_content_layout = R.id.setting_voice_alarm_content_layout;
    public static final int setting_voice_alarm_description_tv = R.id.setting_voice_alarm_description_tv;
    public static final int setting_voice_alarm_item = R.id.setting_voice_alarm_item;
    public static final int setting_voice_alarm_open_btn = R.id.setting_voice_alarm_open_btn;
    public static final int setting_voice_alarm_time_rv = R.id.setting_voice_alarm_time_rv;
    public static final int setting_voice_alarm_tip_iv = R.id.setting_voice_alarm_tip_iv;
    public static final int setting_voice_alarm_tip_layout = R.id.setting_voice_alarm_tip_layout;
    public static final int setting_voice_alarm_tips_tv = R.id.setting_voice_alarm_tips_tv;
    public static final int setting_voice_alarm_title_layout = R.id.setting_voice_alarm_title_layout;
    public static final int setting_voice_alarm_title_tv = R.id.setting_voice_alarm_title_tv;
    public static final int setting_voice_call_mode_item = R.id.setting_voice_call_mode_item;
    public static final int setting_wan_hint = R.id.setting_wan_hint;
    public static final int setting_wan_mode_content_layout = R.id.setting_wan_mode_content_layout;
    public static final int setting_wan_pppoe_account_text = R.id.setting_wan_pppoe_account_text;
    public static final int setting_wan_pppoe_password_text = R.id.setting_wan_pppoe_password_text;
    public static final int setting_wan_static_addr_text = R.id.setting_wan_static_addr_text;
    public static final int setting_wan_static_dns_first_text = R.id.setting_wan_static_dns_first_text;
    public static final int setting_wan_static_dns_second_text = R.id.setting_wan_static_dns_second_text;
    public static final int setting_wan_static_gate_text = R.id.setting_wan_static_gate_text;
    public static final int setting_wan_static_mask_text = R.id.setting_wan_static_mask_text;
    public static final int setting_wd_item_layout = R.id.setting_wd_item_layout;
    public static final int setting_weather_alarm_add_btn = R.id.setting_weather_alarm_add_btn;
    public static final int setting_weather_alarm_time_rv = R.id.setting_weather_alarm_time_rv;
    public static final int setting_weather_city_item = R.id.setting_weather_city_item;
    public static final int setting_weather_content_layout = R.id.setting_weather_content_layout;
    public static final int setting_weather_description_tv = R.id.setting_weather_description_tv;
    public static final int setting_weather_item = R.id.setting_weather_item;
    public static final int setting_weather_open_btn = R.id.setting_weather_open_btn;
    public static final int setting_weather_switch = R.id.setting_weather_switch;
    public static final int setting_weather_switch_layout = R.id.setting_weather_switch_layout;
    public static final int setting_weather_tip_iv = R.id.setting_weather_tip_iv;
    public static final int setting_weather_tip_layout = R.id.setting_weather_tip_layout;
    public static final int setting_weather_tips_tv = R.id.setting_weather_tips_tv;
    public static final int setting_weather_title_layout = R.id.setting_weather_title_layout;
    public static final int setting_weather_title_tv = R.id.setting_weather_title_tv;
    public static final int setting_wechat_account_alias_name_iv = R.id.setting_wechat_account_alias_name_iv;
    public static final int setting_wechat_account_item = R.id.setting_wechat_account_item;
    public static final int setting_wechat_notification_switch_item = R.id.setting_wechat_notification_switch_item;
    public static final int setting_wechat_sculpture_iv = R.id.setting_wechat_sculpture_iv;
    public static final int setting_wfd_item_layout = R.id.setting_wfd_item_layout;
    public static final int setting_whole_list_mode_layout = R.id.setting_whole_list_mode_layout;
    public static final int setting_wide_dynamic_adjust_seekbar = R.id.setting_wide_dynamic_adjust_seekbar;
    public static final int setting_wide_dynamic_item = R.id.setting_wide_dynamic_item;
    public static final int setting_wifi_item = R.id.setting_wifi_item;
    /**
     * In character code order, digits come before the underscore. That is why 24g_passwd precedes
     * 2g_section, and all 5g2 ids precede the 5g ids, for example 5g2_passwd before 5g_passwd.
     */
    public static final int setting_wireless_24g_passwd = R.id.setting_wireless_24g_passwd;
    public static final int setting_wireless_24g_ssid = R.id.setting_wireless_24g_ssid;
    public static final int setting_wireless_2g_section = R.id.setting_wireless_2g_section;
    public static final int setting_wireless_5g2_passwd = R.id.setting_wireless_5g2_passwd;
    public static final int setting_wireless_5g2_section = R.id.setting_wireless_5g2_section;
    public static final int setting_wireless_5g2_ssid = R.id.setting_wireless_5g2_ssid;
    public static final int setting_wireless_5g_passwd = R.id.setting_wireless_5g_passwd;
    public static final int setting_wireless_5g_section = R.id.setting_wireless_5g_section;
    public static final int setting_wireless_5g_ssid = R.id.setting_wireless_5g_ssid;
    public static final int setting_wireless_bs_passwd = R.id.setting_wireless_bs_passwd;
    public static final int setting_wireless_bs_section = R.id.setting_wireless_bs_section;
    public static final int setting_wireless_bs_ssid = R.id.setting_wireless_bs_ssid;
    public static final int setting_wireless_cover = R.id.setting_wireless_cover;
    public static final int setting_wtl_level_item = R.id.setting_wtl_level_item;
    /**
     * Names starting with settings_ come after every setting_ name, because the underscore sorts
     * before the letter s. They form their own block here.
     */
    public static final int settings_indicator = R.id.settings_indicator;
    public static final int settings_layout = R.id.settings_layout;
    public static final int settings_tab = R.id.settings_tab;
    public static final int settings_tv = R.id.settings_tv;
    /**
     * Names starting with share_ come after all setting and settings names. These ids belong to
     * the sharing screens rather than the settings screens.
     */
    public static final int share_add_contact_recyclerview = R.id.share_add_contact_recyclerview;
    public static final int share_add_contact_sidebar = R.id.share_add_contact_sidebar;
    public static final int share_add_contact_title = R.id.share_add_contact_title;
    public static final int share_add_contacts_fragment = R.id.share_add_contacts_fragment;
    /**
     * This name stands as spelled. It must match the R.id field exactly or the file will not
     * compile.
     */
    public static final int share_add_contacts_set_premission = R.id.share_add_contacts_set_premission;
    public static final int share_add_flash_layout = R.id.share_add_flash_layout;
    public static final int share_add_friends_add_contacts_layout = R.id.share_add_friends_add_contacts_layout;
    public static final int share_add_friends_scan_layout = R.id.share_add_friends_scan_layout;
    public static final int share_add_from_qrcode_layout = R.id.share_add_from_qrcode_layout;
    public static final int share_add_qrcode_title_layout = R.id.share_add_qrcode_title_layout;
    public static final int share_add_qrcode_title_tv = R.id.share_add_qrcode_title_tv;
    public static final int share_add_scan_fail_mask_layout = R.id.share_add_scan_fail_mask_layout;
    public static final int share_business_device_add_btn = R.id.share_business_device_add_btn;
    public static final int share_business_device_add_count_after_tv = R.id.share_business_device_add_count_after_tv;
    public static final int share_business_device_add_count_layout = R.id.share_business_device_add_count_layout;
    public static final int share_business_device_add_count_pre_tv = R.id.share_business_device_add_count_pre_tv;
    public static final int share_business_device_add_count_tv = R.id.share_business_device_add_count_tv;
    public static final int share_business_device_add_rv = R.id.share_business_device_add_rv;
    public static final int share_business_device_add_titlebar = R.id.share_business_device_add_titlebar;
    public static final int share_business_device_bottom_layout = R.id.share_business_device_bottom_layout;
    public static final int share_business_device_invalid_rv = R.id.share_business_device_invalid_rv;
    public static final int share_business_device_invalid_tv = R.id.share_business_device_invalid_tv;
}
