package app.res;

/**
 * Each constant is an Android resource id for an integer resource, not the integer itself. Using
 * 2131361792 = 0x7F0A0000 (package 0x7F, type 0x0A, entry 0) directly as a length, duration or
 * port gives a meaningless number. The configured value must be read through Resources.getInteger,
 * which throws Resources.NotFoundException for an id the resource table does not hold. Ids rise
 * with the names in character-code order but skip some entries, for example 2131361797 is followed
 * by 2131361799, so no id can be computed from its neighbour. Being static final compile-time
 * constants, the values are copied into every class that uses them, so changing one requires
 * recompiling all its users.
 */
public final class IntegerRes {
    
    /**
     * Reference to {@code @integer/abc_config_activityDefaultDur}
     */
    public static final int abc_config_activityDefaultDur = 2131361792;
    
    /**
     * Reference to {@code @integer/abc_config_activityShortDur}
     */
    public static final int abc_config_activityShortDur = 2131361793;
    
    /**
     * Reference to {@code @integer/admin_password_max_len}
     */
    public static final int admin_password_max_len = 2131361794;
    
    /**
     * Reference to {@code @integer/admin_password_max_len_operator}
     */
    public static final int admin_password_max_len_operator = 2131361795;
    
    /**
     * Reference to {@code @integer/admin_password_min_len}
     */
    public static final int admin_password_min_len = 2131361796;
    
    /**
     * Reference to {@code @integer/admin_username_max_len}
     */
    public static final int admin_username_max_len = 2131361797;
    
    /**
     * Reference to {@code @integer/app_bar_elevation_anim_duration}
     */
    public static final int app_bar_elevation_anim_duration = 2131361799;
    
    /**
     * Reference to {@code @integer/bottom_sheet_slide_duration}
     */
    public static final int bottom_sheet_slide_duration = 2131361800;
    
    /**
     * Reference to {@code @integer/cancel_button_image_alpha}
     */
    public static final int cancel_button_image_alpha = 2131361801;
    
    /**
     * Reference to {@code @integer/cloud_password_max_len}
     */
    public static final int cloud_password_max_len = 2131361802;
    
    /**
     * Reference to {@code @integer/cloud_password_min_len}
     */
    public static final int cloud_password_min_len = 2131361803;
    
    /**
     * Reference to {@code @integer/config_tooltipAnimTime}
     */
    public static final int config_tooltipAnimTime = 2131361805;
    
    /**
     * Reference to {@code @integer/design_snackbar_text_max_lines}
     */
    public static final int design_snackbar_text_max_lines = 2131361807;
    
    /**
     * Reference to {@code @integer/design_tab_indicator_anim_duration_ms}
     */
    public static final int design_tab_indicator_anim_duration_ms = 2131361808;
    
    /**
     * Reference to {@code @integer/feedback_contact_phone_number}
     */
    public static final int feedback_contact_phone_number = 2131361809;
    
    /**
     * Reference to {@code @integer/hide_password_duration}
     */
    public static final int hide_password_duration = 2131361810;
    
    /**
     * Reference to {@code @integer/mtrl_badge_max_character_count}
     */
    public static final int mtrl_badge_max_character_count = 2131361811;
    
    /**
     * Reference to {@code @integer/mtrl_btn_anim_delay_ms}
     */
    public static final int mtrl_btn_anim_delay_ms = 2131361812;
    
    /**
     * Reference to {@code @integer/mtrl_btn_anim_duration_ms}
     */
    public static final int mtrl_btn_anim_duration_ms = 2131361813;
    
    /**
     * Reference to {@code @integer/mtrl_calendar_header_orientation}
     */
    public static final int mtrl_calendar_header_orientation = 2131361814;
    
    /**
     * Reference to {@code @integer/mtrl_calendar_selection_text_lines}
     */
    public static final int mtrl_calendar_selection_text_lines = 2131361815;
    
    /**
     * Reference to {@code @integer/mtrl_calendar_year_selector_span}
     */
    public static final int mtrl_calendar_year_selector_span = 2131361816;
    
    /**
     * Reference to {@code @integer/mtrl_card_anim_delay_ms}
     */
    public static final int mtrl_card_anim_delay_ms = 2131361817;
    
    /**
     * Reference to {@code @integer/mtrl_card_anim_duration_ms}
     */
    public static final int mtrl_card_anim_duration_ms = 2131361818;
    
    /**
     * Reference to {@code @integer/mtrl_chip_anim_duration}
     */
    public static final int mtrl_chip_anim_duration = 2131361819;
    
    /**
     * Reference to {@code @integer/mtrl_tab_indicator_anim_duration_ms}
     */
    public static final int mtrl_tab_indicator_anim_duration_ms = 2131361820;
    
    /**
     * Reference to {@code @integer/react_native_dev_server_port}
     */
    public static final int react_native_dev_server_port = 2131361823;
    
    /**
     * Reference to {@code @integer/react_native_inspector_proxy_port}
     */
    public static final int react_native_inspector_proxy_port = 2131361824;
    
    /**
     * Reference to {@code @integer/show_password_duration}
     */
    public static final int show_password_duration = 2131361825;
    
    /**
     * Reference to {@code @integer/status_bar_notification_info_maxnum}
     */
    public static final int status_bar_notification_info_maxnum = 2131361826;
    
    /**
     * Reference to {@code @integer/wireless_passwd_max_len}
     */
    public static final int wireless_passwd_max_len = 2131361827;
    
    /**
     * Reference to {@code @integer/wireless_passwd_min_len}
     */
    public static final int wireless_passwd_min_len = 2131361828;
    
    /**
     * Reference to {@code @integer/wireless_ssid_max_len}
     */
    public static final int wireless_ssid_max_len = 2131361829;
    
    
}
