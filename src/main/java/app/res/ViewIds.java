/*
 * Defines one final class of int constants, one per view id, that other code passes to view
 * lookups. The class has no methods and no changing state, and needs no call order. Each value
 * starts with 0x7F09, and the values strictly rise down the file, from 0x7F090001 at BOTTOM_END to
 * 0x7F0916F7 at wv. So no two constants are equal, and all of them can be case labels in a single
 * int switch. Java treats each field as a constant variable and copies its number into every class
 * that reads it, so a changed value reaches those classes only when they are rebuilt.
 */
package app.res;

// View resource ids.
public final class ViewIds {
    /**
     * The four upper-case names sort ahead of every lower-case name by character code, so they
     * come first and hold the lowest values. In decimal this one is 2131296257, because 0x7F090000
     * is 127 × 16777216 + 9 × 65536 = 2131296256, plus 1. That decimal form is what appears when a
     * raw int id is printed. Because the top byte is 0x7F, every value here is a positive int, and
     * none can equal 0 or -1, so callers may use either as a "no id" marker without a clash.
     */
    public static final int BOTTOM_END            = 0x7F090001;
    /**
     * BOTTOM_START is a different constant from bottom at 0x7F0901C5 and from start at 0x7F0913EA.
     * Names are matched by exact spelling and case, and all three are plain int. Passing bottom
     * where BOTTOM_START is meant therefore compiles and then looks up a different view.
     */
    public static final int BOTTOM_START          = 0x7F090002;
    /**
     * TOP_END at 0x7F09000C is ten above BOTTOM_START at 0x7F090002, not one above it. Stepping
     * from one of these four ids to the next by adding 1 gives values such as 0x7F090003, which no
     * name in this class holds.
     */
    public static final int TOP_END               = 0x7F09000C;
    public static final int TOP_START             = 0x7F09000D;

    /**
     * From here the names are lower case, and their values keep rising in the same character-code
     * order. accessibility_action_clickable_span (0x7F09001E) precedes accessibility_actions
     * (0x7F09001F) because, after the shared text "accessibility_action", '_' (95) sorts before
     * 's' (115).
     */
    public static final int accessibility_action_clickable_span = 0x7F09001E;
    public static final int accessibility_actions               = 0x7F09001F;
    /**
     * The numbered custom-action ids follow the text order of their names, not the numeric order
     * of their suffixes. _0 is 0x7F090020 and _1 is 0x7F090021, but 0x7F090022 belongs to _10, and
     * _2 is 0x7F09002C. Building the id for action n as accessibility_custom_action_0 + n works
     * only for n of 0 or 1. For n = 2 it yields 0x7F090022, which is _10.
     */
    public static final int accessibility_custom_action_0       = 0x7F090020;
    public static final int accessibility_custom_action_1       = 0x7F090021;
    public static final int accessibility_custom_action_10      = 0x7F090022;
    public static final int accessibility_custom_action_11      = 0x7F090023;
    public static final int accessibility_custom_action_12      = 0x7F090024;
    public static final int accessibility_custom_action_13      = 0x7F090025;
    public static final int accessibility_custom_action_14      = 0x7F090026;
    public static final int accessibility_custom_action_15      = 0x7F090027;
    public static final int accessibility_custom_action_16      = 0x7F090028;
    public static final int accessibility_custom_action_17      = 0x7F090029;
    public static final int accessibility_custom_action_18      = 0x7F09002A;
    public static final int accessibility_custom_action_19      = 0x7F09002B;
    /**
     * _2 is followed by _20 through _29 at 0x7F09002D to 0x7F090036, and only then by _3 at
     * 0x7F090037. The thirty-two ids _0 to _31 fill 0x7F090020 to 0x7F09003F with no gap. Mapping
     * a number to its id therefore needs an explicit table or a switch over these constants.
     */
    public static final int accessibility_custom_action_2       = 0x7F09002C;
    public static final int accessibility_custom_action_20      = 0x7F09002D;
    public static final int accessibility_custom_action_21      = 0x7F09002E;
    public static final int accessibility_custom_action_22      = 0x7F09002F;
    public static final int accessibility_custom_action_23      = 0x7F090030;
    public static final int accessibility_custom_action_24      = 0x7F090031;
    public static final int accessibility_custom_action_25      = 0x7F090032;
    public static final int accessibility_custom_action_26      = 0x7F090033;
    public static final int accessibility_custom_action_27      = 0x7F090034;
    public static final int accessibility_custom_action_28      = 0x7F090035;
    public static final int accessibility_custom_action_29      = 0x7F090036;
    public static final int accessibility_custom_action_3       = 0x7F090037;
    /**
     * _30 (0x7F090038) and _31 (0x7F090039) sit right after _3 and before _4, again by text order,
     * since "30" and "31" begin with '3'.
     */
    public static final int accessibility_custom_action_30      = 0x7F090038;
    public static final int accessibility_custom_action_31      = 0x7F090039;
    public static final int accessibility_custom_action_4       = 0x7F09003A;
    public static final int accessibility_custom_action_5       = 0x7F09003B;
    public static final int accessibility_custom_action_6       = 0x7F09003C;
    public static final int accessibility_custom_action_7       = 0x7F09003D;
    public static final int accessibility_custom_action_8       = 0x7F09003E;
    /**
     * _9 holds the highest value of the numbered set, 0x7F09003F, even though 31 is the highest
     * suffix. A range test from _0 to _31 (0x7F090020 to 0x7F090039) would wrongly reject _4
     * through _9, whose values lie above _31.
     */
    public static final int accessibility_custom_action_9       = 0x7F09003F;
    /**
     * accessibility_hint through accessibility_states run without a gap from 0x7F090040 to
     * 0x7F090044. accessibility_state and accessibility_states differ only by a final s. As plain
     * ints, one can stand in for the other with no compile error.
     */
    public static final int accessibility_hint                  = 0x7F090040;
    public static final int accessibility_label                 = 0x7F090041;
    public static final int accessibility_role                  = 0x7F090042;
    public static final int accessibility_state                 = 0x7F090043;
    public static final int accessibility_states                = 0x7F090044;
    /**
     * The account_admin_ ids span 0x7F090047 to 0x7F090051. confirm_tv comes first because 'c'
     * sorts before the 'l' of login_ and the 's' of set_pwd_. So the value reflects spelling, not
     * any order of use.
     */
    public static final int account_admin_confirm_tv            = 0x7F090047;
    public static final int account_admin_login_device_name_tv  = 0x7F090048;
    public static final int account_admin_login_forget_layout   = 0x7F090049;
    public static final int account_admin_login_forget_tv       = 0x7F09004A;
    public static final int account_admin_login_pwd_et          = 0x7F09004B;
    public static final int account_admin_login_tv              = 0x7F09004C;
    public static final int account_admin_login_user_name_et    = 0x7F09004D;
    public static final int account_admin_set_pwd_device_name_tv = 0x7F09004E;
    public static final int account_admin_set_pwd_et            = 0x7F09004F;
    public static final int account_admin_set_pwd_user_name_et  = 0x7F090050;
    public static final int account_admin_title                 = 0x7F090051;
    /**
     * The account_auto_complete_ ids form a run of five, 0x7F090054 to 0x7F090058. The prefix
     * account_auto_complete_ sorts between account_admin_ and account_edit_ because "au" follows
     * "ad" and precedes "ed".
     */
    public static final int account_auto_complete_bottom_tv     = 0x7F090054;
    public static final int account_auto_complete_left_iv       = 0x7F090055;
    public static final int account_auto_complete_left_tv       = 0x7F090056;
    public static final int account_auto_complete_tv            = 0x7F090057;
    public static final int account_auto_complete_underline     = 0x7F090058;
    public static final int account_edit_text_right_packup_iv   = 0x7F09005B;
    public static final int account_email_veri_code_failed_receive_hint_tv = 0x7F09005C;
    /**
     * The account_forget_ names share one rising run from 0x7F090060 to 0x7F090071.
     * forget_account_*, forget_entrance_layout, forget_pwd_* (0x7F090066 to 0x7F09006B) and the
     * verify names fall into place only by their letters.
     */
    public static final int account_forget_account_et           = 0x7F090060;
    public static final int account_forget_account_finish_tv    = 0x7F090061;
    public static final int account_forget_account_layout       = 0x7F090062;
    public static final int account_forget_account_scrollview   = 0x7F090063;
    public static final int account_forget_account_title_tv     = 0x7F090064;
    public static final int account_forget_entrance_layout      = 0x7F090065;
    public static final int account_forget_pwd_et               = 0x7F090066;
    public static final int account_forget_pwd_finish_tv        = 0x7F090067;
    public static final int account_forget_pwd_layout           = 0x7F090068;
    public static final int account_forget_pwd_scrollview       = 0x7F090069;
    public static final int account_forget_pwd_tips_tv          = 0x7F09006A;
    public static final int account_forget_pwd_title_tv         = 0x7F09006B;
    public static final int account_forget_sendagain_tv         = 0x7F09006C;
    public static final int account_forget_veirfycode_alert_tv  = 0x7F09006E;
    public static final int account_forget_verifycode           = 0x7F09006F;
    public static final int account_forget_verifystep_tv        = 0x7F090070;
    public static final int account_forget_verifytips_tv        = 0x7F090071;
    /**
     * The account_login_ ids go from 0x7F090077 to 0x7F090084, but not in steps of one.
     * login_layout is 0x7F09007D, login_login_tv is 0x7F09007F and login_pwd_et is 0x7F090081, so
     * adding 1 to any of these hits a value no name here holds.
     */
    public static final int account_login_alert_tv              = 0x7F090077;
    public static final int account_login_bottom_layout         = 0x7F090078;
    public static final int account_login_forget_layout         = 0x7F090079;
    public static final int account_login_forget_tv             = 0x7F09007A;
    public static final int account_login_id_autotv             = 0x7F09007B;
    public static final int account_login_inner_layout          = 0x7F09007C;
    public static final int account_login_layout                = 0x7F09007D;
    public static final int account_login_login_tv              = 0x7F09007F;
    public static final int account_login_pwd_et                = 0x7F090081;
    public static final int account_login_register_tv           = 0x7F090082;
    public static final int account_login_scrollview            = 0x7F090083;
    public static final int account_login_step_tv               = 0x7F090084;
    /**
     * account_mine_logout_layout, account_mine_name_tv and account_mine_pwd_layout are consecutive
     * (0x7F09008D to 0x7F09008F), in the order logout, name, pwd given by their first differing
     * letters.
     */
    public static final int account_mine_logout_layout          = 0x7F09008D;
    public static final int account_mine_name_tv                = 0x7F09008E;
    public static final int account_mine_pwd_layout             = 0x7F09008F;
    /**
     * The account_modify_ ids are an unbroken run of nine, 0x7F090092 to 0x7F09009A. The register
     * ids that follow jump to 0x7F0900A1.
     */
    public static final int account_modify_forget_layout        = 0x7F090092;
    public static final int account_modify_forget_tv            = 0x7F090093;
    public static final int account_modify_inner_layout         = 0x7F090094;
    public static final int account_modify_layout               = 0x7F090095;
    public static final int account_modify_long_btn             = 0x7F090096;
    public static final int account_modify_pwd_et               = 0x7F090097;
    public static final int account_modify_scrollview           = 0x7F090098;
    public static final int account_modify_step_tv              = 0x7F090099;
    public static final int account_modify_tip_tv               = 0x7F09009A;
    /**
     * The account_register_ ids range from 0x7F0900A1 to 0x7F0900BA with breaks at the switch
     * entries. switch_iv is 0x7F0900B2, switch_layout is 0x7F0900B3 and switch_tv is 0x7F0900B5,
     * so switch_tv is not switch_layout + 1.
     */
    public static final int account_register_account_et         = 0x7F0900A1;
    public static final int account_register_account_layout     = 0x7F0900A2;
    public static final int account_register_account_scrollview = 0x7F0900A3;
    public static final int account_register_account_title_tv   = 0x7F0900A4;
    public static final int account_register_agreement_tv       = 0x7F0900A5;
    public static final int account_register_checkbox           = 0x7F0900A6;
    public static final int account_register_entrance_layout    = 0x7F0900A7;
    public static final int account_register_pwd_et             = 0x7F0900A8;
    public static final int account_register_pwd_finish_tv      = 0x7F0900A9;
    public static final int account_register_pwd_layout         = 0x7F0900AA;
    public static final int account_register_pwd_scrollview     = 0x7F0900AB;
    public static final int account_register_pwd_step_tv        = 0x7F0900AC;
    public static final int account_register_register_tv        = 0x7F0900AD;
    public static final int account_register_sendagain_tv       = 0x7F0900AE;
    public static final int account_register_switch_iv          = 0x7F0900B2;
    public static final int account_register_switch_layout      = 0x7F0900B3;
    public static final int account_register_switch_tv          = 0x7F0900B5;
    public static final int account_register_veirfycode_alert_tv = 0x7F0900B7;
    public static final int account_register_verifycode         = 0x7F0900B8;
    public static final int account_register_verifystep_tv      = 0x7F0900B9;
    public static final int account_register_verifytips_tv      = 0x7F0900BA;
    /**
     * Unlike the custom-action ids, et1 to et6 rise by exactly one, 0x7F0900BD to 0x7F0900C2,
     * because one-digit suffixes sort the same as text and as numbers. So et1 + (k − 1) gives etk
     * for k from 1 to 6. For example, et4 = 0x7F0900BD + 3 = 0x7F0900C0.
     */
    public static final int account_verify_code_et1             = 0x7F0900BD;
    public static final int account_verify_code_et2             = 0x7F0900BE;
    public static final int account_verify_code_et3             = 0x7F0900BF;
    public static final int account_verify_code_et4             = 0x7F0900C0;
    public static final int account_verify_code_et5             = 0x7F0900C1;
    public static final int account_verify_code_et6             = 0x7F0900C2;
    /**
     * The action_ names, actions and activity_chooser_view_content fill 0x7F0900C9 to 0x7F0900DB
     * with no gap. action_bar comes before action_bar_activity_content because a name that is a
     * prefix of another sorts first.
     */
    public static final int action_bar                          = 0x7F0900C9;
    public static final int action_bar_activity_content         = 0x7F0900CA;
    public static final int action_bar_container                = 0x7F0900CB;
    public static final int action_bar_root                     = 0x7F0900CC;
    public static final int action_bar_spinner                  = 0x7F0900CD;
    public static final int action_bar_subtitle                 = 0x7F0900CE;
    public static final int action_bar_title                    = 0x7F0900CF;
    public static final int action_container                    = 0x7F0900D0;
    public static final int action_context_bar                  = 0x7F0900D1;
    public static final int action_divider                      = 0x7F0900D2;
    public static final int action_image                        = 0x7F0900D3;
    public static final int action_menu_divider                 = 0x7F0900D4;
    public static final int action_menu_presenter               = 0x7F0900D5;
    public static final int action_mode_bar                     = 0x7F0900D6;
    public static final int action_mode_bar_stub                = 0x7F0900D7;
    public static final int action_mode_close_button            = 0x7F0900D8;
    public static final int action_text                         = 0x7F0900D9;
    public static final int actions                             = 0x7F0900DA;
    public static final int activity_chooser_view_content       = 0x7F0900DB;
    /**
     * activity_manage_time_ ids are consecutive from 0x7F0900DE to 0x7F0900E5. The two
     * activity_terminal_pick_time_ ids follow at 0x7F0900E7 and 0x7F0900E8.
     */
    public static final int activity_manage_time_add_rule_iv    = 0x7F0900DE;
    public static final int activity_manage_time_add_rule_layout = 0x7F0900DF;
    public static final int activity_manage_time_add_rule_tv    = 0x7F0900E0;
    public static final int activity_manage_time_delete_tv      = 0x7F0900E1;
    public static final int activity_manage_time_lv             = 0x7F0900E2;
    public static final int activity_manage_time_lv_divider     = 0x7F0900E3;
    public static final int activity_manage_time_not_view       = 0x7F0900E4;
    public static final int activity_manage_time_title_view     = 0x7F0900E5;
    public static final int activity_terminal_pick_time_lv      = 0x7F0900E7;
    public static final int activity_terminal_pick_time_title_layout = 0x7F0900E8;
    /**
     * add at 0x7F0900E9 is followed by admin_username_modify_layout at 0x7F090111, a jump of 0x28
     * (40). Values can step by far more than one between neighbouring names.
     */
    public static final int add                                 = 0x7F0900E9;
    public static final int admin_username_modify_layout        = 0x7F090111;
    public static final int admin_username_new_et               = 0x7F090112;
    public static final int admin_username_old_et               = 0x7F090113;
    /**
     * The advanced_settings_ ids rise by one from 0x7F090117 to 0x7F09011C. The four *_divider
     * names sit together between account_layout and tv because 'c', 'f', 'l' and 'r' all fall
     * between 'a' and 't'.
     */
    public static final int advanced_settings_account_layout    = 0x7F090117;
    public static final int advanced_settings_config_manage_divider = 0x7F090118;
    public static final int advanced_settings_fw_update_divider = 0x7F090119;
    public static final int advanced_settings_lan_setting_divider = 0x7F09011A;
    public static final int advanced_settings_reset_router_divider = 0x7F09011B;
    public static final int advanced_settings_tv                = 0x7F09011C;
    /**
     * alertTitle and amPm carry capitals inside the name. Sorting still compares character codes,
     * so 'l' against 'm' puts alertTitle (0x7F09016D) before amPm (0x7F090176).
     */
    public static final int alertTitle                          = 0x7F09016D;
    public static final int amPm                                = 0x7F090176;
    public static final int animation_switch_bg_iv              = 0x7F090177;
    public static final int animation_switch_circle_iv          = 0x7F090178;
    /**
     * The app_boot_ ids step by two (0x7F09017D, 0x7F09017F, 0x7F090181), so none of them can be
     * reached from another by adding 1.
     */
    public static final int app_boot_copyright_tv               = 0x7F09017D;
    public static final int app_boot_loading_tv                 = 0x7F09017F;
    public static final int app_boot_progress_bar               = 0x7F090181;
    public static final int app_btn                             = 0x7F090184;
    /**
     * app_icon to applications_tv run without a gap from 0x7F09018B to 0x7F090193.
     * application_layout (0x7F090190) is spelled without the s, so it lands one below
     * applications_indicator.
     */
    public static final int app_icon                            = 0x7F09018B;
    public static final int app_info                            = 0x7F09018C;
    public static final int app_item                            = 0x7F09018D;
    public static final int app_name                            = 0x7F09018E;
    public static final int app_plugins                         = 0x7F09018F;
    public static final int application_layout                  = 0x7F090190;
    public static final int applications_indicator              = 0x7F090191;
    public static final int applications_tab                    = 0x7F090192;
    public static final int applications_tv                     = 0x7F090193;
    public static final int async                               = 0x7F090197;
    public static final int auto                                = 0x7F090198;
    public static final int autocomplete_textview_delete_iv     = 0x7F09019E;
    public static final int autocomplete_textview_text_tv       = 0x7F09019F;
    public static final int bind_affect_tv                      = 0x7F0901B1;
    /**
     * blocking, bootup_animate and bottom are consecutive (0x7F0901C3 to 0x7F0901C5). bottom_line
     * jumps to 0x7F0901CC.
     */
    public static final int blocking                            = 0x7F0901C3;
    public static final int bootup_animate                      = 0x7F0901C4;
    public static final int bottom                              = 0x7F0901C5;
    public static final int bottom_line                         = 0x7F0901CC;
    public static final int bridge_pick_radio_btn               = 0x7F0901D3;
    /**
     * Band suffix order here is 2g4, 5g1, 5g4 and then plain 5g. _5g_layout (0x7F0901D9) sorts
     * after _5g4_layout because '_' (95) follows the digits '1' (49) and '4' (52). So the entry
     * with the shortest band text holds the highest of the four values.
     */
    public static final int bs_advance_options_2g4_layout       = 0x7F0901D6;
    public static final int bs_advance_options_5g1_layout       = 0x7F0901D7;
    public static final int bs_advance_options_5g4_layout       = 0x7F0901D8;
    public static final int bs_advance_options_5g_layout        = 0x7F0901D9;
    /**
     * The btn_ names fill 0x7F0901DA to 0x7F0901F9 with no gap, thirty-two values in name order.
     * The btn_cloud_ entries sit in the middle of the run, between btn_base_ and btn_device_pop.
     */
    public static final int btn_base_title_bar_left             = 0x7F0901DA;
    public static final int btn_base_title_bar_left_2           = 0x7F0901DB;
    public static final int btn_base_title_bar_right            = 0x7F0901DC;
    public static final int btn_cloud_account_modify_password_confirm = 0x7F0901DD;
    public static final int btn_cloud_check_fw_version_fresh_fw = 0x7F0901DE;
    public static final int btn_cloud_check_fw_version_host_check_update = 0x7F0901DF;
    public static final int btn_cloud_check_fw_version_update   = 0x7F0901E0;
    /**
     * btn_cloud_lan_settings_mode_auto and _manual are adjacent (0x7F0901E1, 0x7F0901E2). The four
     * btn_cloud_wan_settings_type_ ids run auto_detect, dhcp, pppoe, static from 0x7F0901E5 to
     * 0x7F0901E8.
     */
    public static final int btn_cloud_lan_settings_mode_auto    = 0x7F0901E1;
    public static final int btn_cloud_lan_settings_mode_manual  = 0x7F0901E2;
    public static final int btn_cloud_wan_settings_pppoe_connet = 0x7F0901E3;
    public static final int btn_cloud_wan_settings_refrsh_ip    = 0x7F0901E4;
    public static final int btn_cloud_wan_settings_type_auto_detect = 0x7F0901E5;
    public static final int btn_cloud_wan_settings_type_dhcp    = 0x7F0901E6;
    public static final int btn_cloud_wan_settings_type_pppoe   = 0x7F0901E7;
    public static final int btn_cloud_wan_settings_type_static  = 0x7F0901E8;
    public static final int btn_device_pop                      = 0x7F0901E9;
    public static final int btn_dialog_input_cancel             = 0x7F0901EA;
    public static final int btn_dialog_input_ok                 = 0x7F0901EB;
    public static final int btn_dialog_show_msg_cancel          = 0x7F0901EC;
    public static final int btn_dialog_show_msg_ok              = 0x7F0901ED;
    /**
     * btn_dialog_warning_bottom, _left, _middle, _right and _top take 0x7F0901EE to 0x7F0901F2 in
     * alphabetical order. That order has no link to position, and _top holds the highest value.
     */
    public static final int btn_dialog_warning_bottom           = 0x7F0901EE;
    public static final int btn_dialog_warning_left             = 0x7F0901EF;
    public static final int btn_dialog_warning_middle           = 0x7F0901F0;
    public static final int btn_dialog_warning_right            = 0x7F0901F1;
    public static final int btn_dialog_warning_top              = 0x7F0901F2;
    public static final int btn_hyfi_light_operate              = 0x7F0901F3;
    public static final int btn_internet_time_limit_pick        = 0x7F0901F4;
    public static final int btn_item_router_version_update      = 0x7F0901F5;
    /**
     * btn_left and btn_right are not neighbours. btn_reboot_router_return sorts between them at
     * 0x7F0901F7, so btn_right equals btn_left + 2 only because of that name.
     */
    public static final int btn_left                            = 0x7F0901F6;
    public static final int btn_reboot_router_return            = 0x7F0901F7;
    public static final int btn_right                           = 0x7F0901F8;
    public static final int btn_unbind_account                  = 0x7F0901F9;
    public static final int buttonPanel                         = 0x7F090201;
    public static final int cancel_button                       = 0x7F09021E;
    public static final int catalyst_redbox_title               = 0x7F090228;
    public static final int center                              = 0x7F09022C;
    public static final int centerCrop                          = 0x7F09022D;
    public static final int centerInside                        = 0x7F09022E;
    /**
     * The cet_ ids rise by one from 0x7F090232 to 0x7F090238. The static fields go dns_first,
     * dns_sec, gate, ip, mask, so the ip id sits between gate and mask.
     */
    public static final int cet_ppoe_account                    = 0x7F090232;
    public static final int cet_ppoe_pwd                        = 0x7F090233;
    public static final int cet_static_dns_first                = 0x7F090234;
    public static final int cet_static_dns_sec                  = 0x7F090235;
    public static final int cet_static_gate                     = 0x7F090236;
    public static final int cet_static_ip                       = 0x7F090237;
    public static final int cet_static_mask                     = 0x7F090238;
    /**
     * checkbox and checked are consecutive (0x7F090288, 0x7F090289). unchecked, far later at
     * 0x7F09159C, is a separate value.
     */
    public static final int checkbox                            = 0x7F090288;
    public static final int checked                             = 0x7F090289;
    public static final int chip                                = 0x7F09028A;
    public static final int chip_group                          = 0x7F09028B;
    public static final int chronometer                         = 0x7F09029B;
    public static final int clear_text                          = 0x7F0902A0;
    public static final int cloud_wan_port_container            = 0x7F0902F1;
    public static final int cloud_wan_settings_pppoe_layout     = 0x7F0902F2;
    public static final int cloud_wan_settings_pppoe_scroll_view = 0x7F0902F3;
    /**
     * The common_edit_text_ ids skip 0x7F090302 between bottom_tv and commonedit. The pwd_ entries
     * take middle (0x7F090307), progress, strong (0x7F090309) and weak (0x7F09030A). Their values
     * follow the letters, so weak is above strong, and value order says nothing about strength
     * order.
     */
    public static final int common_edit_text_bottom_tv          = 0x7F090301;
    public static final int common_edit_text_commonedit         = 0x7F090303;
    public static final int common_edit_text_layout             = 0x7F090304;
    public static final int common_edit_text_left_hint_iv       = 0x7F090305;
    public static final int common_edit_text_left_hint_tv       = 0x7F090306;
    public static final int common_edit_text_pwd_middle         = 0x7F090307;
    public static final int common_edit_text_pwd_progress       = 0x7F090308;
    public static final int common_edit_text_pwd_strong         = 0x7F090309;
    public static final int common_edit_text_pwd_weak           = 0x7F09030A;
    public static final int common_edit_text_right_hint_iv      = 0x7F09030B;
    public static final int common_edit_text_underline          = 0x7F09030C;
    /**
     * company_item_icon_imgvu, company_item_msg_tv and company_item_time_tv rise by one from
     * 0x7F090313. user_item_ ids later in the class (0x7F0915B3 to 0x7F0915B5) follow the same
     * icon, msg, time pattern.
     */
    public static final int company_item_icon_imgvu             = 0x7F090313;
    public static final int company_item_msg_tv                 = 0x7F090314;
    public static final int company_item_time_tv                = 0x7F090315;
    public static final int confirm_button                      = 0x7F090317;
    /**
     * content_layout (0x7F09032B) is one above contentPanel (0x7F09032A) because 'P' (80) sorts
     * before '_' (95). content itself at 0x7F090328 is two below contentPanel.
     */
    public static final int container                           = 0x7F090326;
    public static final int content                             = 0x7F090328;
    public static final int contentPanel                        = 0x7F09032A;
    public static final int content_layout                      = 0x7F09032B;
    public static final int coordinator                         = 0x7F09032F;
    public static final int custom                              = 0x7F0903AF;
    public static final int customPanel                         = 0x7F0903B0;
    public static final int cut                                 = 0x7F0903B5;
    public static final int date_item_time_tv                   = 0x7F0903C4;
    public static final int date_picker_actions                 = 0x7F0903C5;
    public static final int decor_content_parent                = 0x7F0903C8;
    public static final int default_activity_button             = 0x7F0903C9;
    /**
     * The design_ ids are consecutive from 0x7F09040E to 0x7F090412. design_menu_item_action_area
     * and its _stub form an adjacent pair.
     */
    public static final int design_bottom_sheet                 = 0x7F09040E;
    public static final int design_menu_item_action_area        = 0x7F09040F;
    public static final int design_menu_item_action_area_stub   = 0x7F090410;
    public static final int design_menu_item_text               = 0x7F090411;
    public static final int design_navigation_view              = 0x7F090412;
    public static final int device_alias_et                     = 0x7F09050F;
    public static final int device_drop_down_listview           = 0x7F09051D;
    public static final int device_drop_down_listview_pick_iv   = 0x7F09051E;
    public static final int dhcp_pick_radio_btn                 = 0x7F0905C5;
    /**
     * dialog_listview (0x7F0905E4) and select_dialog_listview (0x7F090FF3) are separate ids. A
     * lookup with one does not find a view that carries the other.
     */
    public static final int dialog_button                       = 0x7F0905D3;
    public static final int dialog_dfs_title                    = 0x7F0905DA;
    public static final int dialog_listview                     = 0x7F0905E4;
    public static final int dialog_title                        = 0x7F090604;
    public static final int dialog_warning_title                = 0x7F09060A;
    public static final int divider                             = 0x7F090631;
    /**
     * The divider_wlan_settings_options_ ids, 0x7F090636 to 0x7F09063B, use the same name order as
     * the tv_wlan_settings_options_ tips ids, 0x7F09158C to 0x7F091591. So each pair differs by
     * 0xF56 (3926). That offset comes only from two sorted runs lining up, and nothing in the
     * class keeps it.
     */
    public static final int divider_wlan_settings_options_auth_tips = 0x7F090636;
    public static final int divider_wlan_settings_options_mode_tips = 0x7F090637;
    public static final int divider_wlan_settings_options_mode_tips_2g4 = 0x7F090638;
    public static final int divider_wlan_settings_options_mode_tips_5g = 0x7F090639;
    public static final int divider_wlan_settings_options_mode_tips_5g1 = 0x7F09063A;
    public static final int divider_wlan_settings_options_mode_tips_5g4 = 0x7F09063B;
    public static final int drop_icon                           = 0x7F090672;
    public static final int dropdown_menu                       = 0x7F090673;
    /**
     * The dtiv_ names fill 0x7F090674 to 0x7F090693 without a gap. The advanced_settings entries
     * come first, then cloud, then wlan, following the letters after "dtiv_".
     */
    public static final int dtiv_advanced_settings_account      = 0x7F090674;
    public static final int dtiv_advanced_settings_app_setting  = 0x7F090675;
    public static final int dtiv_advanced_settings_fw_update    = 0x7F090676;
    public static final int dtiv_advanced_settings_ipv6_setting = 0x7F090677;
    public static final int dtiv_cloud_app_settings_feedback    = 0x7F090678;
    public static final int dtiv_cloud_app_settings_update      = 0x7F090679;
    public static final int dtiv_cloud_dhcp_settings_mode       = 0x7F09067A;
    public static final int dtiv_cloud_lan_setting_param        = 0x7F09067B;
    public static final int dtiv_cloud_wan_port                 = 0x7F09067C;
    public static final int dtiv_cloud_wan_port_tips            = 0x7F09067D;
    public static final int dtiv_cloud_wan_settings_pppoe_conn_mode = 0x7F09067E;
    public static final int dtiv_cloud_wan_settings_pppoe_dial_mode = 0x7F09067F;
    public static final int dtiv_cloud_wan_settings_pppoe_wan   = 0x7F090680;
    public static final int dtiv_cloud_wan_settings_pppoe_wan_rate = 0x7F090681;
    public static final int dtiv_cloud_wan_settings_static_wan_rate = 0x7F090682;
    public static final int dtiv_cloud_wan_settings_type        = 0x7F090683;
    public static final int dtiv_cloud_wan_settings_wan_rate    = 0x7F090684;
    /**
     * Each wlan setting here has five ids in the order plain, _2g4, _5g, _5g1, _5g4. A name that
     * is a prefix sorts first, so bandwidth_5g (0x7F090687) precedes bandwidth_5g1 (0x7F090688).
     * This is the reverse of the bs_advance_options_ run, where an underscore follows 5g.
     * bandwidth, channel and mode start at 0x7F090685, 0x7F09068A and 0x7F09068F, five apart.
     */
    public static final int dtiv_wlan_settings_options_bandwidth = 0x7F090685;
    public static final int dtiv_wlan_settings_options_bandwidth_2g4 = 0x7F090686;
    public static final int dtiv_wlan_settings_options_bandwidth_5g = 0x7F090687;
    public static final int dtiv_wlan_settings_options_bandwidth_5g1 = 0x7F090688;
    public static final int dtiv_wlan_settings_options_bandwidth_5g4 = 0x7F090689;
    public static final int dtiv_wlan_settings_options_channel   = 0x7F09068A;
    public static final int dtiv_wlan_settings_options_channel_2g4 = 0x7F09068B;
    public static final int dtiv_wlan_settings_options_channel_5g = 0x7F09068C;
    public static final int dtiv_wlan_settings_options_channel_5g1 = 0x7F09068D;
    public static final int dtiv_wlan_settings_options_channel_5g4 = 0x7F09068E;
    public static final int dtiv_wlan_settings_options_mode      = 0x7F09068F;
    public static final int dtiv_wlan_settings_options_mode_2g4  = 0x7F090690;
    public static final int dtiv_wlan_settings_options_mode_5g   = 0x7F090691;
    public static final int dtiv_wlan_settings_options_mode_5g1  = 0x7F090692;
    public static final int dtiv_wlan_settings_options_mode_5g4  = 0x7F090693;
    public static final int edit_query                        = 0x7F090695;
    public static final int edt_feedback_msg                  = 0x7F090698;
    /**
     * end (0x7F0906A2) is a different value from BOTTOM_END and TOP_END. The exact name picks the
     * constant, and case counts.
     */
    public static final int end                               = 0x7F0906A2;
    public static final int error_message                     = 0x7F0906AE;
    public static final int error_message_text                = 0x7F0906AF;
    public static final int error_view_reset_list             = 0x7F0906B0;
    /**
     * The et_ and eta_ names form one unbroken run from 0x7F0906B1 to 0x7F0906D3.
     * et_widget_text_edit_edit (0x7F0906CC) is directly followed by
     * eta_cloud_check_fw_version_error (0x7F0906CD), because '_' (95) sorts before 'a' (97).
     */
    public static final int et_admin_modify_pwd               = 0x7F0906B1;
    public static final int et_admin_modify_usr               = 0x7F0906B2;
    public static final int et_cloud_account_modify_new_password = 0x7F0906B3;
    public static final int et_cloud_account_modify_new_password_again = 0x7F0906B4;
    public static final int et_cloud_account_modify_password  = 0x7F0906B5;
    /**
     * Within the dhcp settings ids, ip_pool_end (0x7F0906B9) is one below ip_pool_start
     * (0x7F0906BA) because 'e' sorts before 's'. The pair's values therefore run opposite to a
     * start-then-end reading.
     */
    public static final int et_cloud_dhcp_settings_dns_pri    = 0x7F0906B6;
    public static final int et_cloud_dhcp_settings_dns_snd    = 0x7F0906B7;
    public static final int et_cloud_dhcp_settings_gateway     = 0x7F0906B8;
    public static final int et_cloud_dhcp_settings_ip_pool_end = 0x7F0906B9;
    public static final int et_cloud_dhcp_settings_ip_pool_start = 0x7F0906BA;
    public static final int et_cloud_dhcp_settings_lease_time  = 0x7F0906BB;
    public static final int et_cloud_filess_settings_account   = 0x7F0906BC;
    public static final int et_cloud_filess_settings_account_pwd = 0x7F0906BD;
    public static final int et_cloud_lan_settings_ip           = 0x7F0906BE;
    public static final int et_cloud_lan_settings_netmask      = 0x7F0906BF;
    /**
     * The wan_settings_ edit ids go dhcp_host, dhcp_mtu, pppoe_mtu, pppoe_server,
     * pppoe_server_name, static_mtu (0x7F0906C0 to 0x7F0906C5). The three mtu ids are therefore
     * not adjacent to one another.
     */
    public static final int et_cloud_wan_settings_dhcp_host    = 0x7F0906C0;
    public static final int et_cloud_wan_settings_dhcp_mtu     = 0x7F0906C1;
    public static final int et_cloud_wan_settings_pppoe_mtu    = 0x7F0906C2;
    public static final int et_cloud_wan_settings_pppoe_server  = 0x7F0906C3;
    public static final int et_cloud_wan_settings_pppoe_server_name = 0x7F0906C4;
    public static final int et_cloud_wan_settings_static_mtu   = 0x7F0906C5;
    public static final int et_cloud_wlan_settings_ssid        = 0x7F0906C6;
    public static final int et_cloud_wlan_settings_ssid_pwd    = 0x7F0906C7;
    public static final int et_dialog_input                   = 0x7F0906C8;
    public static final int et_dialog_input_above             = 0x7F0906C9;
    public static final int et_feedback_phone_number           = 0x7F0906CA;
    public static final int et_layout_plc_setting_name         = 0x7F0906CB;
    public static final int et_widget_text_edit_edit           = 0x7F0906CC;
    public static final int eta_cloud_check_fw_version_error   = 0x7F0906CD;
    public static final int eta_cloud_dhcp_settings_error      = 0x7F0906CE;
    public static final int eta_cloud_lan_setting_error        = 0x7F0906CF;
    public static final int eta_cloud_registration_protocol_error = 0x7F0906D0;
    public static final int eta_cloud_wan_settings_error       = 0x7F0906D1;
    public static final int eta_reboot_router_error            = 0x7F0906D2;
    public static final int eta_reset_router_error             = 0x7F0906D3;
    /**
     * expand_activities_button (0x7F0906D7) and expanded_menu (0x7F0906E6) are fifteen apart
     * despite sharing "expand".
     */
    public static final int expand_activities_button                = 0x7F0906D7;
    public static final int expanded_menu                           = 0x7F0906E6;
    public static final int fade                                    = 0x7F090716;
    public static final int feedback_send_msg                       = 0x7F09074F;
    /**
     * filess_settings and filess_storage_device_show are adjacent (0x7F09075A, 0x7F09075B).
     * layout_filess_storage_device_show at 0x7F0908F5 is a different id.
     */
    public static final int filess_settings                         = 0x7F09075A;
    public static final int filess_storage_device_show              = 0x7F09075B;
    public static final int fill                                    = 0x7F09075C;
    public static final int filled                                  = 0x7F09075F;
    public static final int filter_chip                             = 0x7F090760;
    /**
     * The fit names take 0x7F090775 to 0x7F090778 and then 0x7F09077A. fitXY follows fitStart
     * because 'X' (88) sorts after 'S' (83), and 0x7F090779 is held by no name here.
     */
    public static final int fitBottomStart                          = 0x7F090775;
    public static final int fitCenter                               = 0x7F090776;
    public static final int fitEnd                                  = 0x7F090777;
    public static final int fitStart                                = 0x7F090778;
    public static final int fitXY                                   = 0x7F09077A;
    public static final int fixed                                   = 0x7F09077B;
    public static final int focusCrop                               = 0x7F0907B4;
    public static final int forever                                 = 0x7F0907B8;
    public static final int forget_account_focus_et                 = 0x7F0907B9;
    public static final int fps_text                                = 0x7F0907BB;
    /**
     * fragment_container_view_tag is a plain int like the rest. As a value from the 0x7F package
     * byte, it is the kind of key View.setTag(int, Object) accepts.
     */
    public static final int fragment_container_view_tag             = 0x7F0907C0;
    public static final int fullscreen                              = 0x7F0907E0;
    public static final int ghost_view                              = 0x7F0907E5;
    public static final int ghost_view_holder                       = 0x7F0907E6;
    public static final int gone                                    = 0x7F0907E7;
    public static final int gridview                                = 0x7F0907E8;
    public static final int group_divider                           = 0x7F0907EA;
    public static final int home                            = 0x7F090812;
    public static final int hour                            = 0x7F090815;
    public static final int hyfi_search_item_addBtn_test    = 0x7F090819;
    public static final int hyfi_search_item_name_test      = 0x7F09081A;
    public static final int icon                            = 0x7F09081B;
    public static final int icon_group                      = 0x7F09081C;
    public static final int image                           = 0x7F09081F;
    public static final int img_double_text_image_view_item_next = 0x7F090823;
    public static final int img_toast_img                   = 0x7F090824;
    public static final int info                            = 0x7F090827;
    public static final int internet_limit_add_ruler_tips_tv = 0x7F090845;
    public static final int internet_limit_add_ruler_tv     = 0x7F090846;
    public static final int internet_limit_layout           = 0x7F090847;
    public static final int internet_limit_none_layout      = 0x7F090848;
    public static final int italic                          = 0x7F09087F;
    public static final int item_touch_helper_previous_elevation = 0x7F0908B9;
    /**
     * The iv_ names are consecutive from 0x7F0908BC to 0x7F0908C8. They resume at 0x7F0908CB with
     * iv_process_dialog_img and run on to 0x7F0908D1, so the two halves are not one run.
     */
    public static final int iv_bind_account_img             = 0x7F0908BC;
    public static final int iv_cloud_update_fw_error        = 0x7F0908BD;
    public static final int iv_cloud_update_fw_view_loading = 0x7F0908BE;
    public static final int iv_device_icon                  = 0x7F0908BF;
    public static final int iv_double_text_icon_left        = 0x7F0908C0;
    public static final int iv_empty_view                   = 0x7F0908C1;
    public static final int iv_hyfi_light_img               = 0x7F0908C2;
    public static final int iv_indicator                    = 0x7F0908C3;
    public static final int iv_internet_time_next           = 0x7F0908C4;
    public static final int iv_list_item_device             = 0x7F0908C5;
    public static final int iv_list_item_enter              = 0x7F0908C6;
    public static final int iv_list_item_new_dot            = 0x7F0908C7;
    public static final int iv_loading_data_img             = 0x7F0908C8;
    public static final int iv_process_dialog_img           = 0x7F0908CB;
    public static final int iv_reboot_router                = 0x7F0908CC;
    public static final int iv_reset_router                 = 0x7F0908CD;
    public static final int iv_right_result                 = 0x7F0908CE;
    public static final int iv_text_image_icon_left         = 0x7F0908CF;
    public static final int iv_view_loading                 = 0x7F0908D0;
    public static final int iv_warning_dialog_img           = 0x7F0908D1;
    /**
     * labeled (0x7F0908D7) and unlabeled (0x7F0915A0) are unrelated values. So are largeLabel
     * (0x7F0908DA) and smallLabel (0x7F091378), and one cannot be derived from the other.
     */
    public static final int labeled                         = 0x7F0908D7;
    public static final int largeLabel                      = 0x7F0908DA;
    public static final int layout                          = 0x7F0908DB;
    public static final int layout_advanced_settings_all    = 0x7F0908DC;
    public static final int layout_advanced_settings_support = 0x7F0908DD;
    public static final int layout_base_content             = 0x7F0908DE;
    public static final int layout_base_title_bar           = 0x7F0908DF;
    public static final int layout_bind_already             = 0x7F0908E0;
    public static final int layout_cloud_check_fw_version_fresh_fw = 0x7F0908E1;
    public static final int layout_cloud_check_fw_version_new_version = 0x7F0908E2;
    public static final int layout_cloud_check_fw_version_update_notice = 0x7F0908E3;
    public static final int layout_cloud_dhcp_settings_all  = 0x7F0908E4;
    public static final int layout_cloud_plc_setting         = 0x7F0908E5;
    public static final int layout_cloud_wan_settings_all   = 0x7F0908E6;
    public static final int layout_cloud_wan_settings_type  = 0x7F0908E7;
    public static final int layout_cloud_wlan_host           = 0x7F0908E8;
    /**
     * The wlan settings band ids here use _5g_1 and _5g_4 and run 2g4, 5g, 5g_1, 5g_4 from
     * 0x7F0908E9 to 0x7F0908EC. _all (0x7F0908ED) comes after them because the digit '5' sorts
     * before 'a'.
     */
    public static final int layout_cloud_wlan_settings_2g4   = 0x7F0908E9;
    public static final int layout_cloud_wlan_settings_5g    = 0x7F0908EA;
    public static final int layout_cloud_wlan_settings_5g_1  = 0x7F0908EB;
    public static final int layout_cloud_wlan_settings_5g_4  = 0x7F0908EC;
    public static final int layout_cloud_wlan_settings_all   = 0x7F0908ED;
    public static final int layout_cloud_wlan_settings_bs    = 0x7F0908EE;
    public static final int layout_cloud_wlan_settings_error = 0x7F0908EF;
    public static final int layout_dialog_one_button         = 0x7F0908F0;
    public static final int layout_dialog_two_button         = 0x7F0908F1;
    public static final int layout_error_view                = 0x7F0908F2;
    public static final int layout_filess_account_settings   = 0x7F0908F3;
    public static final int layout_filess_no_storage_device  = 0x7F0908F4;
    public static final int layout_filess_storage_device_show = 0x7F0908F5;
    public static final int layout_info                     = 0x7F0908F6;
    public static final int layout_item_name                 = 0x7F0908F7;
    public static final int layout_item_router_update        = 0x7F0908F8;
    public static final int layout_item_router_update_content = 0x7F0908F9;
    public static final int layout_plc_setting_name         = 0x7F0908FA;
    public static final int layout_ppoe                     = 0x7F0908FB;
    public static final int layout_reboot_router            = 0x7F0908FC;
    public static final int layout_reset_router             = 0x7F0908FD;
    public static final int layout_static                   = 0x7F0908FE;
    public static final int layout_telecom_custom           = 0x7F0908FF;
    public static final int layout_top                      = 0x7F090900;
    public static final int layout_unbind                   = 0x7F090901;
    public static final int layout_wan                      = 0x7F090902;
    public static final int layout_wlan_host_info_options    = 0x7F090903;
    public static final int layout_wlan_host_info_settings   = 0x7F090904;
    public static final int left                            = 0x7F090905;
    /**
     * line3 is line1 + 1 (0x7F090910 against 0x7F09090F), not line1 + 2. The names' digits do not
     * set their distance.
     */
    public static final int line1                           = 0x7F09090F;
    public static final int line3                           = 0x7F090910;
    /**
     * The line_advanced_settings_ ids run without a gap from 0x7F090911 to 0x7F090916, in the
     * order dhcp_bridge, hnat, ipv6, light, mesh, plc.
     */
    public static final int line_advanced_settings_dhcp_bridge_setting = 0x7F090911;
    public static final int line_advanced_settings_hnat_setting       = 0x7F090912;
    public static final int line_advanced_settings_ipv6_setting       = 0x7F090913;
    public static final int line_advanced_settings_light_setting      = 0x7F090914;
    public static final int line_advanced_settings_mesh_setting       = 0x7F090915;
    public static final int line_advanced_settings_plc_setting        = 0x7F090916;
    public static final int line_cloud_wan_settings_pppoe_server_name  = 0x7F090917;
    public static final int listMode                                   = 0x7F09091F;
    public static final int list_item                                  = 0x7F090921;
    public static final int listvu_feedback_msg                         = 0x7F090941;
    public static final int loading_round_progress                     = 0x7F090949;
    public static final int loading_view                                = 0x7F09094B;
    public static final int loading_view_reset_list                     = 0x7F09094D;
    public static final int log_item_msg                                = 0x7F09096E;
    public static final int log_item_time                               = 0x7F09096F;
    public static final int login_admin_content_layout                  = 0x7F090970;
    /**
     * The lv_ names are consecutive from 0x7F090975 to 0x7F09097F. lv_internet_limit_rulers
     * (0x7F09097D) sits among the loading_action ids because 'i' falls between 'c' and 'r'.
     */
    public static final int lv_advanced_settings_loading_action         = 0x7F090975;
    public static final int lv_cloud_check_fw_version_list               = 0x7F090976;
    public static final int lv_cloud_check_fw_version_loading_action     = 0x7F090977;
    public static final int lv_cloud_dhcp_settings_loading_action        = 0x7F090978;
    public static final int lv_cloud_filess_settings_loading_action      = 0x7F090979;
    public static final int lv_cloud_lan_setting_loading_action          = 0x7F09097A;
    public static final int lv_cloud_wan_settings_loading_action         = 0x7F09097B;
    public static final int lv_cloud_wlan_settings_loading_action        = 0x7F09097C;
    public static final int lv_internet_limit_rulers                      = 0x7F09097D;
    public static final int lv_reboot_router_loading_action               = 0x7F09097E;
    public static final int lv_reset_router_loading_action                = 0x7F09097F;
    public static final int margin                                       = 0x7F090995;
    public static final int market_all_app_list                           = 0x7F090996;
    public static final int market_installed_app_list                     = 0x7F090997;
    public static final int masked                                       = 0x7F09099A;
    /**
     * message at 0x7F0909BC is followed by mini at 0x7F090A79, a jump of 0xBD (189). So
     * neighbouring names can be very far apart in value.
     */
    public static final int message                                      = 0x7F0909BC;
    public static final int mini                                         = 0x7F090A79;
    public static final int minute                                       = 0x7F090A7A;
    public static final int month_grid                                    = 0x7F090A82;
    public static final int month_navigation_bar                          = 0x7F090A83;
    public static final int month_navigation_fragment_toggle              = 0x7F090A84;
    public static final int month_navigation_next                         = 0x7F090A85;
    public static final int month_navigation_previous                     = 0x7F090A86;
    public static final int month_title                                   = 0x7F090A87;
    /**
     * The mtrl_ ids fill 0x7F090A96 to 0x7F090AA9 without a gap, twenty values, and multiply
     * follows at 0x7F090AAA. The calendar, card, child, internal and picker groups appear in that
     * letter order.
     */
    public static final int mtrl_calendar_day_selector_frame              = 0x7F090A96;
    public static final int mtrl_calendar_days_of_week                    = 0x7F090A97;
    public static final int mtrl_calendar_frame                           = 0x7F090A98;
    public static final int mtrl_calendar_main_pane                       = 0x7F090A99;
    public static final int mtrl_calendar_months                          = 0x7F090A9A;
    public static final int mtrl_calendar_selection_frame                 = 0x7F090A9B;
    public static final int mtrl_calendar_text_input_frame                = 0x7F090A9C;
    public static final int mtrl_calendar_year_selector_frame             = 0x7F090A9D;
    public static final int mtrl_card_checked_layer_id                   = 0x7F090A9E;
    public static final int mtrl_child_content_container                  = 0x7F090A9F;
    public static final int mtrl_internal_children_alpha_tag              = 0x7F090AA0;
    public static final int mtrl_picker_fullscreen                         = 0x7F090AA1;
    public static final int mtrl_picker_header                             = 0x7F090AA2;
    public static final int mtrl_picker_header_selection_text              = 0x7F090AA3;
    public static final int mtrl_picker_header_title_and_selection         = 0x7F090AA4;
    public static final int mtrl_picker_header_toggle                      = 0x7F090AA5;
    public static final int mtrl_picker_text_input_date                    = 0x7F090AA6;
    public static final int mtrl_picker_text_input_range_end               = 0x7F090AA7;
    public static final int mtrl_picker_text_input_range_start             = 0x7F090AA8;
    public static final int mtrl_picker_title_text                         = 0x7F090AA9;
    public static final int multiply                                       = 0x7F090AAA;
    public static final int navigation_header_container                     = 0x7F090AEC;
    public static final int new_version_instruction_text                    = 0x7F090AF2;
    public static final int none                                            = 0x7F090B05;
    public static final int normal                                          = 0x7F090B06;
    public static final int notification_background                         = 0x7F090B0C;
    public static final int notification_main_column                       = 0x7F090B0D;
    public static final int notification_main_column_container              = 0x7F090B0E;
    /**
     * The np__ names keep their double underscore. They are consecutive, 0x7F090B10 to 0x7F090B12.
     */
    public static final int np__decrement                                   = 0x7F090B10;
    public static final int np__increment                                   = 0x7F090B11;
    public static final int np__numberpicker_input                          = 0x7F090B12;
    /**
     * on (0x7F090B9F) is three above off (0x7F090B9C). The two are not an adjacent pair, so one
     * cannot be found from the other by adding or subtracting 1.
     */
    public static final int off                                             = 0x7F090B9C;
    public static final int on                                              = 0x7F090B9F;
    public static final int outline                                         = 0x7F090C02;
    public static final int parallax                                        = 0x7F090C1F;
    public static final int parentPanel                                     = 0x7F090C21;
    public static final int parent_matrix                                   = 0x7F090C22;
    /**
     * The password_ ids run toggle, widget_clear, widget_edittext, widget_strength from 0x7F090C26
     * to 0x7F090C29 without a gap.
     */
    public static final int password_toggle                                 = 0x7F090C26;
    public static final int password_widget_clear                           = 0x7F090C27;
    public static final int password_widget_edittext                        = 0x7F090C28;
    public static final int password_widget_strength                        = 0x7F090C29;
    public static final int pb_cloud_update_fw_process                      = 0x7F090C46;
    public static final int phone_warning_layout                            = 0x7F090C73;
    public static final int phone_warning_tv                                = 0x7F090C74;
    public static final int pin                                             = 0x7F090C7A;
    public static final int plc_mac_tv                                      = 0x7F090CD9;
    /**
     * The plugin_info_ ids are consecutive from 0x7F090CDB to 0x7F090CDE. plc_mac_tv at 0x7F090CD9
     * is two below them.
     */
    public static final int plugin_info_action_btn                          = 0x7F090CDB;
    public static final int plugin_info_enter_btn                           = 0x7F090CDC;
    public static final int plugin_info_size_hint_tv                        = 0x7F090CDD;
    public static final int plugin_info_size_tv                             = 0x7F090CDE;
    public static final int popup_window_delete_tv                          = 0x7F090CEB;
    public static final int popup_window_item_delete                        = 0x7F090CED;
    public static final int position                                        = 0x7F090CF9;
    public static final int progress_circular                               = 0x7F090E38;
    public static final int progress_horizontal                             = 0x7F090E39;
    /**
     * Four ids end in feedback_msg or feedback_send_msg yet lie far apart, because placement
     * follows the leading characters. They are edt_feedback_msg 0x7F090698, feedback_send_msg
     * 0x7F09074F, listvu_feedback_msg 0x7F090941 and prvu_feedback_msg 0x7F090E42.
     */
    public static final int prvu_feedback_msg                                = 0x7F090E42;
    public static final int radio                                           = 0x7F090E57;
    /**
     * rn_redbox_ ids (0x7F090F30 to 0x7F090F36) and catalyst_redbox_title (0x7F090228) share
     * "redbox" but not their start, so they sit in distant parts of the range.
     */
    public static final int react_test_id                                   = 0x7F090E5B;
    /**
     * The reconnect_ ids run exit, failed_bottom_section, failed_middle_section,
     * failed_top_section from 0x7F090EAF to 0x7F090EB2. bottom, middle, top sort in that letter
     * order, so the top section holds the highest value.
     */
    public static final int reconnect_exit                                  = 0x7F090EAF;
    public static final int reconnect_failed_bottom_section                 = 0x7F090EB0;
    public static final int reconnect_failed_middle_section                 = 0x7F090EB1;
    public static final int reconnect_failed_top_section                    = 0x7F090EB2;
    public static final int refresh_root                                    = 0x7F090EF3;
    public static final int refresh_text                                    = 0x7F090EF4;
    public static final int resiger_pwd_focus_et                            = 0x7F090F1B;
    public static final int rg_cloud_lan_settings_mode                      = 0x7F090F1C;
    public static final int rg_cloud_wan_settings_type                      = 0x7F090F1D;
    public static final int rg_cloud_wlan_host_settings_options_item        = 0x7F090F1E;
    public static final int right                                           = 0x7F090F1F;
    public static final int right_icon                                      = 0x7F090F25;
    public static final int right_side                                      = 0x7F090F29;
    public static final int rlCusToggle                                     = 0x7F090F2D;
    public static final int rn_frame_file                                   = 0x7F090F2E;
    public static final int rn_frame_method                                 = 0x7F090F2F;
    public static final int rn_redbox_dismiss_button                        = 0x7F090F30;
    public static final int rn_redbox_line_separator                        = 0x7F090F31;
    public static final int rn_redbox_loading_indicator                     = 0x7F090F32;
    public static final int rn_redbox_reload_button                         = 0x7F090F33;
    public static final int rn_redbox_report_button                         = 0x7F090F34;
    public static final int rn_redbox_report_label                          = 0x7F090F35;
    public static final int rn_redbox_stack                                 = 0x7F090F36;
    public static final int rounded                                         = 0x7F090F39;
    /**
     * The router_ ids fill 0x7F090F3A to 0x7F090F5E with no gap, thirty-seven values.
     * router_log_refresh (0x7F090F4C) and router_refresh_log (0x7F090F51) use the same words in a
     * different order and are distinct ids.
     */
    public static final int router_binding_id_tv                             = 0x7F090F3A;
    public static final int router_bridge_radio_group                       = 0x7F090F3B;
    public static final int router_cancel_tv                                = 0x7F090F3C;
    public static final int router_check_help_tv                            = 0x7F090F3D;
    public static final int router_get_log_error                            = 0x7F090F3E;
    public static final int router_how_to_find_device                       = 0x7F090F3F;
    public static final int router_item_divider                             = 0x7F090F40;
    public static final int router_item_image                               = 0x7F090F41;
    public static final int router_item_ip                                  = 0x7F090F42;
    public static final int router_item_model                               = 0x7F090F43;
    public static final int router_item_more_iv                             = 0x7F090F44;
    public static final int router_item_offline_iv                          = 0x7F090F45;
    public static final int router_item_offline_tv                          = 0x7F090F46;
    public static final int router_item_title_tv                            = 0x7F090F47;
    public static final int router_log_bottom_bar                           = 0x7F090F48;
    public static final int router_log_delete_iv                            = 0x7F090F49;
    public static final int router_log_download_iv                          = 0x7F090F4A;
    public static final int router_log_download_progress_button             = 0x7F090F4B;
    public static final int router_log_refresh                              = 0x7F090F4C;
    public static final int router_log_refresh_iv                           = 0x7F090F4D;
    public static final int router_modify_alias_tv                          = 0x7F090F4E;
    public static final int router_no_log                                   = 0x7F090F4F;
    public static final int router_no_log_text                              = 0x7F090F50;
    public static final int router_refresh_log                              = 0x7F090F51;
    public static final int router_refresh_log_progress_image               = 0x7F090F52;
    public static final int router_refresh_tv                               = 0x7F090F53;
    public static final int router_reset_tips_tv                            = 0x7F090F54;
    public static final int router_select_go_to_wifi_tv                     = 0x7F090F55;
    public static final int router_select_hint                              = 0x7F090F56;
    public static final int router_select_list                               = 0x7F090F57;
    public static final int router_select_no_device                         = 0x7F090F58;
    public static final int router_select_no_wifi                           = 0x7F090F59;
    public static final int router_select_refresh                            = 0x7F090F5A;
    public static final int router_system_log_date                           = 0x7F090F5B;
    public static final int router_system_log_msg_recycler_view             = 0x7F090F5C;
    public static final int router_system_log_recycler_view                 = 0x7F090F5D;
    public static final int router_unbind_tv                                = 0x7F090F5E;
    /**
     * The rule_setting_ ids run 0x7F090F61 to 0x7F090F64. rv_reset_list follows at 0x7F090F65, so
     * the two groups touch with no gap.
     */
    public static final int rule_setting_delete_tv                           = 0x7F090F61;
    public static final int rule_setting_time_name_iv                        = 0x7F090F62;
    public static final int rule_setting_time_name_tv                        = 0x7F090F63;
    public static final int rule_setting_week_day_picker                     = 0x7F090F64;
    public static final int rv_reset_list                                   = 0x7F090F65;
    public static final int save_non_transition_alpha                       = 0x7F090F66;
    public static final int save_overlay_view                               = 0x7F090F67;
    public static final int scale                                           = 0x7F090F68;
    public static final int screen                                          = 0x7F090F71;
    /**
     * scrollView (0x7F090F85) and scrollview (0x7F090F89) differ only in the case of one letter
     * and are four apart. Java names are case-sensitive, so using the wrong one compiles and looks
     * up a different view. scrollIndicatorDown and scrollIndicatorUp sit just below them.
     */
    public static final int scrollIndicatorDown                             = 0x7F090F82;
    public static final int scrollIndicatorUp                               = 0x7F090F83;
    public static final int scrollView                                      = 0x7F090F85;
    public static final int scrollable                                      = 0x7F090F88;
    public static final int scrollview                                      = 0x7F090F89;
    /**
     * The search_ ids spread from 0x7F090FA0 to 0x7F090FC1 with uneven steps, for example
     * search_go_btn at 0x7F090FA8 and search_mag_icon at 0x7F090FB7. Adding 1 to any of them gives
     * a value with no name here.
     */
    public static final int search_badge                                    = 0x7F090FA0;
    public static final int search_bar                                      = 0x7F090FA1;
    public static final int search_button                                   = 0x7F090FA2;
    public static final int search_close_btn                                = 0x7F090FA5;
    public static final int search_edit_frame                               = 0x7F090FA6;
    public static final int search_go_btn                                   = 0x7F090FA8;
    public static final int search_mag_icon                                 = 0x7F090FB7;
    public static final int search_plate                                    = 0x7F090FB9;
    public static final int search_src_text                                 = 0x7F090FBD;
    public static final int search_voice_btn                                = 0x7F090FC1;
    public static final int select_dialog_listview                          = 0x7F090FF3;
    /**
     * The select_mode_ ids run cancel, dynamic, pppoe, static, title from 0x7F090FF5 to
     * 0x7F090FF9. The two select_port_ ids follow at once at 0x7F090FFA and 0x7F090FFB.
     */
    public static final int select_mode_cancel_tv                            = 0x7F090FF5;
    public static final int select_mode_dynamic_tv                           = 0x7F090FF6;
    public static final int select_mode_pppoe_tv                             = 0x7F090FF7;
    public static final int select_mode_static_tv                            = 0x7F090FF8;
    public static final int select_mode_title_tv                             = 0x7F090FF9;
    public static final int select_port_cancel_tv                            = 0x7F090FFA;
    public static final int select_port_item_container                       = 0x7F090FFB;
    public static final int selected                                        = 0x7F091009;
    public static final int selected_view                                   = 0x7F09100C;
    public static final int setting_2_4g_title_id                           = 0x7F091029;
    public static final int setting_account_layout                           = 0x7F09102C;
    public static final int setting_account_login_tv                        = 0x7F09102D;
    public static final int setting_account_online_iv                       = 0x7F09102E;
    public static final int setting_account_tv                              = 0x7F09102F;
    public static final int setting_auth_radio_group                        = 0x7F091044;
    public static final int setting_bs_hint_tv                              = 0x7F09105C;
    public static final int setting_bs_input_layout                         = 0x7F09105D;
    public static final int setting_bs_switch                                = 0x7F09105E;
    public static final int setting_bs_title_id                             = 0x7F09105F;
    public static final int setting_bs_tv                                   = 0x7F091060;
    /**
     * setting_cipher_radio_group (0x7F091067) sits between its aes (0x7F091066) and tkip
     * (0x7F091068) ids because 'r' falls between 'a' and 't'. setting_auth_radio_group is far
     * below at 0x7F091044.
     */
    public static final int setting_cipher_aes_radio_btn                    = 0x7F091066;
    public static final int setting_cipher_radio_group                       = 0x7F091067;
    public static final int setting_cipher_tkip_radio_btn                   = 0x7F091068;
    public static final int setting_divider_line_padding_auth               = 0x7F0910C2;
    public static final int setting_divider_line_padding_cipher             = 0x7F0910C3;
    public static final int setting_guide_refresh                            = 0x7F091100;
    /**
     * The setting_reconnect_ ids fill 0x7F091180 to 0x7F09118B without a gap, twelve values.
     * bottom_, middle_ and top_ sort in that letter order, so the bottom_ ids are lowest and the
     * top_ ids highest.
     */
    public static final int setting_reconnect_bottom_passwd_tv               = 0x7F091180;
    public static final int setting_reconnect_bottom_ssid_tv                 = 0x7F091181;
    public static final int setting_reconnect_goto_wifi_tv                   = 0x7F091182;
    public static final int setting_reconnect_middle_passwd_tv               = 0x7F091183;
    public static final int setting_reconnect_middle_ssid_tv                 = 0x7F091184;
    public static final int setting_reconnect_passwd                         = 0x7F091185;
    public static final int setting_reconnect_return_home_tv                 = 0x7F091186;
    public static final int setting_reconnect_secondline                     = 0x7F091187;
    public static final int setting_reconnect_ssid                           = 0x7F091188;
    public static final int setting_reconnect_top_passwd_tv                  = 0x7F091189;
    public static final int setting_reconnect_top_ssid_tv                    = 0x7F09118A;
    public static final int setting_reconnect_wifi_info                      = 0x7F09118B;
    public static final int setting_reuse_5g_tv                              = 0x7F09119B;
    /**
     * The setting_success_ ids fill 0x7F0911C5 to 0x7F0911DD with no gap. The bottom, mid and top
     * groups are not equally spaced. bottom_pwd_key is 0x7F0911C5, mid_pwd_key 0x7F0911CD (eight
     * more) and top_pwd_key 0x7F0911D7 (ten more), because complete_button, hint_tv and the
     * reconnect ids sort between them.
     */
    public static final int setting_success_bottom_pwd_key                   = 0x7F0911C5;
    public static final int setting_success_bottom_pwd_layout                = 0x7F0911C6;
    public static final int setting_success_bottom_pwd_value                 = 0x7F0911C7;
    public static final int setting_success_bottom_ssid_key                  = 0x7F0911C8;
    public static final int setting_success_bottom_ssid_layout               = 0x7F0911C9;
    public static final int setting_success_bottom_ssid_value                = 0x7F0911CA;
    public static final int setting_success_complete_button                  = 0x7F0911CB;
    public static final int setting_success_hint_tv                           = 0x7F0911CC;
    public static final int setting_success_mid_pwd_key                       = 0x7F0911CD;
    public static final int setting_success_mid_pwd_layout                    = 0x7F0911CE;
    public static final int setting_success_mid_pwd_value                     = 0x7F0911CF;
    public static final int setting_success_mid_ssid_key                      = 0x7F0911D0;
    public static final int setting_success_mid_ssid_layout                   = 0x7F0911D1;
    public static final int setting_success_mid_ssid_value                    = 0x7F0911D2;
    public static final int setting_success_reconnected_layout                = 0x7F0911D3;
    public static final int setting_success_reconnecting_hint_iv               = 0x7F0911D4;
    public static final int setting_success_reconnecting_hint_tv               = 0x7F0911D5;
    public static final int setting_success_reconnecting_layout                = 0x7F0911D6;
    public static final int setting_success_top_pwd_key                       = 0x7F0911D7;
    public static final int setting_success_top_pwd_layout                    = 0x7F0911D8;
    public static final int setting_success_top_pwd_value                     = 0x7F0911D9;
    public static final int setting_success_top_ssid_key                      = 0x7F0911DA;
    public static final int setting_success_top_ssid_layout                   = 0x7F0911DB;
    public static final int setting_success_top_ssid_value                    = 0x7F0911DC;
    public static final int setting_success_tv                                = 0x7F0911DD;
    /**
     * The setting_wan_ ids rise by one from 0x7F091221 to 0x7F091229. Their static fields go addr,
     * dns_first, dns_second, gate, mask, which is not the order of the cet_static_ ids.
     */
    public static final int setting_wan_hint                                  = 0x7F091221;
    public static final int setting_wan_mode_content_layout                   = 0x7F091222;
    public static final int setting_wan_pppoe_account_text                    = 0x7F091223;
    public static final int setting_wan_pppoe_password_text                   = 0x7F091224;
    public static final int setting_wan_static_addr_text                      = 0x7F091225;
    public static final int setting_wan_static_dns_first_text                  = 0x7F091226;
    public static final int setting_wan_static_dns_second_text                = 0x7F091227;
    public static final int setting_wan_static_gate_text                      = 0x7F091228;
    public static final int setting_wan_static_mask_text                      = 0x7F091229;
    /**
     * In the setting_wireless_ run (0x7F091242 to 0x7F09124E), 24g comes before 2g because '4'
     * sorts before 'g', and 5g2_ comes before 5g_ because '2' sorts before '_'. Within 5g2 the
     * section id lies between passwd and ssid.
     */
    public static final int setting_wireless_24g_passwd                       = 0x7F091242;
    public static final int setting_wireless_24g_ssid                        = 0x7F091243;
    public static final int setting_wireless_2g_section                       = 0x7F091244;
    public static final int setting_wireless_5g2_passwd                      = 0x7F091245;
    public static final int setting_wireless_5g2_section                     = 0x7F091246;
    public static final int setting_wireless_5g2_ssid                        = 0x7F091247;
    public static final int setting_wireless_5g_passwd                       = 0x7F091248;
    public static final int setting_wireless_5g_section                      = 0x7F091249;
    public static final int setting_wireless_5g_ssid                         = 0x7F09124A;
    public static final int setting_wireless_bs_passwd                        = 0x7F09124B;
    public static final int setting_wireless_bs_section                       = 0x7F09124C;
    public static final int setting_wireless_bs_ssid                          = 0x7F09124D;
    public static final int setting_wireless_cover                             = 0x7F09124E;
    /**
     * settings_ and status_ each take four consecutive values for indicator, layout, tab and tv:
     * 0x7F091250 to 0x7F091253 and 0x7F0913F7 to 0x7F0913FA. The topo_ set has only layout, tab
     * and tv at 0x7F09151D to 0x7F09151F.
     */
    public static final int settings_indicator                                 = 0x7F091250;
    public static final int settings_layout                                    = 0x7F091251;
    public static final int settings_tab                                       = 0x7F091252;
    public static final int settings_tv                                        = 0x7F091253;
    public static final int shortcut                                           = 0x7F091358;
    public static final int skip_config_guide                                  = 0x7F09135F;
    /**
     * The slid_btn_ ids fill 0x7F091360 to 0x7F091376 with no gap. mumimo, ofdma and twt each take
     * five values: plain, _2g, _5g, _5g1, _5g4. So _5g is always the plain id + 2 within this run,
     * for example ofdma_5g 0x7F09136E = ofdma 0x7F09136C + 2. ssidbrd (0x7F091371) sits between
     * the ofdma and twt sets.
     */
    public static final int slid_btn_elink                                     = 0x7F091360;
    public static final int slid_btn_filess_open_close                         = 0x7F091361;
    public static final int slid_btn_hnat                                      = 0x7F091362;
    public static final int slid_btn_plc                                       = 0x7F091363;
    public static final int slid_btn_wlan_bs                                   = 0x7F091364;
    public static final int slid_btn_wlan_host_info_wifi                       = 0x7F091365;
    public static final int slid_btn_wlan_host_settings_options_bs_ssidbrd      = 0x7F091366;
    public static final int slid_btn_wlan_host_settings_options_mumimo         = 0x7F091367;
    public static final int slid_btn_wlan_host_settings_options_mumimo_2g     = 0x7F091368;
    public static final int slid_btn_wlan_host_settings_options_mumimo_5g    = 0x7F091369;
    public static final int slid_btn_wlan_host_settings_options_mumimo_5g1   = 0x7F09136A;
    public static final int slid_btn_wlan_host_settings_options_mumimo_5g4  = 0x7F09136B;
    public static final int slid_btn_wlan_host_settings_options_ofdma       = 0x7F09136C;
    public static final int slid_btn_wlan_host_settings_options_ofdma_2g    = 0x7F09136D;
    public static final int slid_btn_wlan_host_settings_options_ofdma_5g    = 0x7F09136E;
    public static final int slid_btn_wlan_host_settings_options_ofdma_5g1   = 0x7F09136F;
    public static final int slid_btn_wlan_host_settings_options_ofdma_5g4   = 0x7F091370;
    public static final int slid_btn_wlan_host_settings_options_ssidbrd      = 0x7F091371;
    public static final int slid_btn_wlan_host_settings_options_twt          = 0x7F091372;
    public static final int slid_btn_wlan_host_settings_options_twt_2g       = 0x7F091373;
    public static final int slid_btn_wlan_host_settings_options_twt_5g       = 0x7F091374;
    public static final int slid_btn_wlan_host_settings_options_twt_5g1     = 0x7F091375;
    public static final int slid_btn_wlan_host_settings_options_twt_5g4     = 0x7F091376;
    public static final int slide                                              = 0x7F091377;
    public static final int smallLabel                                         = 0x7F091378;
    public static final int snackbar_action                                    = 0x7F09138B;
    public static final int snackbar_text                                      = 0x7F09138C;
    public static final int spacer                                             = 0x7F0913DA;
    public static final int split_action_bar                                   = 0x7F0913E0;
    /**
     * src_atop, src_in and src_over are consecutive from 0x7F0913E5 and follow the letters a, i,
     * o.
     */
    public static final int src_atop                                           = 0x7F0913E5;
    public static final int src_in                                             = 0x7F0913E6;
    public static final int src_over                                           = 0x7F0913E7;
    public static final int start                                              = 0x7F0913EA;
    public static final int status_indicator                                   = 0x7F0913F7;
    public static final int status_layout                                      = 0x7F0913F8;
    public static final int status_tab                                         = 0x7F0913F9;
    public static final int status_tv                                          = 0x7F0913FA;
    public static final int storage_info                                       = 0x7F0913FD;
    public static final int stretch                                            = 0x7F091405;
    public static final int submenuarrow                                       = 0x7F091408;
    public static final int submit_area                                        = 0x7F091409;
    public static final int tabMode                                            = 0x7F091421;
    public static final int tab_bar                                            = 0x7F091422;
    public static final int tab_container                                      = 0x7F091435;
    public static final int tabhost_refresh_device                             = 0x7F091438;
    /**
     * The tag_ ids run 0x7F091439 to 0x7F09143C and 0x7F09143F to 0x7F091442, with two unnamed
     * values between. Being ids from the 0x7F package byte, they are usable as View.setTag(int,
     * Object) keys, which refuses keys whose top byte is below 2.
     */
    public static final int tag_accessibility_actions                          = 0x7F091439;
    public static final int tag_accessibility_clickable_spans                  = 0x7F09143A;
    public static final int tag_accessibility_heading                          = 0x7F09143B;
    public static final int tag_accessibility_pane_title                       = 0x7F09143C;
    public static final int tag_screen_reader_focusable                        = 0x7F09143F;
    public static final int tag_transition_group                               = 0x7F091440;
    public static final int tag_unhandled_key_event_manager                    = 0x7F091441;
    public static final int tag_unhandled_key_listeners                        = 0x7F091442;
    public static final int terminals_indicator                                = 0x7F091456;
    public static final int test_checkbox_android_button_tint                  = 0x7F091458;
    public static final int test_checkbox_app_button_tint                      = 0x7F091459;
    /**
     * text, text2, textSpacerNoButtons, textView2, text_input_* and textinput_* all share "text"
     * and still land apart. text_input_end_icon (0x7F091496) and textinput_counter (0x7F0914AE)
     * differ by one underscore in the name and by 24 in value.
     */
    public static final int text                                               = 0x7F09148D;
    public static final int text2                                              = 0x7F09148E;
    public static final int textSpacerNoButtons                                = 0x7F091490;
    public static final int textSpacerNoTitle                                  = 0x7F091491;
    public static final int textView2                                          = 0x7F091494;
    public static final int text_input_end_icon                                = 0x7F091496;
    public static final int text_input_start_icon                              = 0x7F091497;
    public static final int textinput_counter                                  = 0x7F0914AE;
    public static final int textinput_error                                    = 0x7F0914AF;
    public static final int textinput_helper_text                              = 0x7F0914B0;
    public static final int time                                               = 0x7F0914B5;
    /**
     * The time_picker_dialog_ ids fill 0x7F0914C1 to 0x7F0914C8. The end_time_ ids (0x7F0914C2 to
     * 0x7F0914C4) come before the start_time_ ids (0x7F0914C6 to 0x7F0914C8), with
     * selected_time_container between. This is the reverse of reading order.
     */
    public static final int time_picker_dialog_divider_view                    = 0x7F0914C1;
    public static final int time_picker_dialog_end_time_layout                 = 0x7F0914C2;
    public static final int time_picker_dialog_end_time_text                   = 0x7F0914C3;
    public static final int time_picker_dialog_end_time_value                  = 0x7F0914C4;
    public static final int time_picker_dialog_selected_time_container         = 0x7F0914C5;
    public static final int time_picker_dialog_start_time_layout               = 0x7F0914C6;
    public static final int time_picker_dialog_start_time_text                 = 0x7F0914C7;
    public static final int time_picker_dialog_start_time_value                = 0x7F0914C8;
    public static final int title                                              = 0x7F0914E4;
    public static final int titleDividerNoCustom                               = 0x7F0914E7;
    public static final int title_template                                     = 0x7F0914FA;
    /**
     * The tiv_ ids fill 0x7F0914FD to 0x7F091513 without a gap, twenty-three values. The
     * cloud_wan_settings option ids are consecutive for dhcp, pppoe, static (0x7F09150D to
     * 0x7F09150F).
     */
    public static final int tiv_advanced_settings_config_manage              = 0x7F0914FD;
    public static final int tiv_advanced_settings_dhcp_bridge_setting          = 0x7F0914FE;
    public static final int tiv_advanced_settings_dhcp_setting                = 0x7F0914FF;
    public static final int tiv_advanced_settings_elink_setting               = 0x7F091500;
    public static final int tiv_advanced_settings_file_share_setting           = 0x7F091501;
    public static final int tiv_advanced_settings_hnat_setting                 = 0x7F091502;
    public static final int tiv_advanced_settings_lan_setting                  = 0x7F091503;
    public static final int tiv_advanced_settings_light_setting                = 0x7F091504;
    public static final int tiv_advanced_settings_mesh_setting                 = 0x7F091505;
    public static final int tiv_advanced_settings_mode_change                  = 0x7F091506;
    public static final int tiv_advanced_settings_modify_router_admin_password = 0x7F091507;
    public static final int tiv_advanced_settings_net_setting                   = 0x7F091508;
    public static final int tiv_advanced_settings_plc_setting                   = 0x7F091509;
    public static final int tiv_advanced_settings_reboot_router                 = 0x7F09150A;
    public static final int tiv_advanced_settings_reset_router                  = 0x7F09150B;
    public static final int tiv_advanced_settings_wireless_setting              = 0x7F09150C;
    public static final int tiv_cloud_wan_settings_dhcp_option                  = 0x7F09150D;
    public static final int tiv_cloud_wan_settings_pppoe_option                  = 0x7F09150E;
    public static final int tiv_cloud_wan_settings_static_option                 = 0x7F09150F;
    public static final int tiv_feedback_contact                                 = 0x7F091510;
    public static final int tiv_wlan_host_info_auth                              = 0x7F091511;
    public static final int tiv_wlan_host_info_cipher                            = 0x7F091512;
    public static final int tiv_wlan_host_info_options                           = 0x7F091513;
    /**
     * top (0x7F091519), topPanel and top_level_scroll_view are separate from TOP_START and
     * TOP_END, whose values sit at the very start of the range.
     */
    public static final int top                                                  = 0x7F091519;
    public static final int topPanel                                             = 0x7F09151A;
    public static final int top_level_scroll_view                                 = 0x7F09151C;
    public static final int topo_layout                                           = 0x7F09151D;
    public static final int topo_tab                                              = 0x7F09151E;
    public static final int topo_tv                                               = 0x7F09151F;
    public static final int touch_outside                                         = 0x7F091520;
    public static final int transition_current_scene                              = 0x7F091526;
    public static final int transition_layout_save                                = 0x7F091527;
    public static final int transition_position                                   = 0x7F091528;
    public static final int transition_scene_layoutid_cache                       = 0x7F091529;
    public static final int transition_transform                                  = 0x7F09152A;
    /**
     * tvContent and the tv_ names run without a gap from 0x7F09152B to 0x7F09155D. They resume at
     * 0x7F09155F after one unnamed value and then break again between 0x7F09156F and 0x7F091574.
     */
    public static final int tvContent                                             = 0x7F09152B;
    /**
     * tv_base_title_bar_left (0x7F09152C) and btn_base_title_bar_left (0x7F0901DA) are distinct
     * ids with the same ending. The constant must match the view it was set on, not one with a
     * similar name.
     */
    public static final int tv_base_title_bar_left                                = 0x7F09152C;
    public static final int tv_base_title_bar_title                               = 0x7F09152D;
    public static final int tv_bind_account                                       = 0x7F09152E;
    public static final int tv_bind_now_btn                                       = 0x7F09152F;
    public static final int tv_bind_status                                        = 0x7F091530;
    public static final int tv_cloud_account_modify_password_warning               = 0x7F091531;
    public static final int tv_cloud_app_settings_copyright                        = 0x7F091532;
    public static final int tv_cloud_app_settings_version               = 0x7F091533;
    public static final int tv_cloud_check_fw_version_log               = 0x7F091534;
    public static final int tv_cloud_dhcp_settings_ip_pool               = 0x7F091535;
    public static final int tv_cloud_filess_access_by_account_name        = 0x7F091536;
    public static final int tv_cloud_lan_settings_mac                     = 0x7F091537;
    public static final int tv_cloud_update_fw_title                      = 0x7F091538;
    public static final int tv_cloud_wan_settings_dhcp_gateway             = 0x7F091539;
    public static final int tv_cloud_wan_settings_dhcp_ip                  = 0x7F09153A;
    public static final int tv_cloud_wan_settings_dhcp_link_status         = 0x7F09153B;
    public static final int tv_cloud_wan_settings_dhcp_netmask             = 0x7F09153C;
    public static final int tv_cloud_wan_settings_dhcp_pri_dns             = 0x7F09153D;
    public static final int tv_cloud_wan_settings_dhcp_snd_dns             = 0x7F09153E;
    public static final int tv_cloud_wan_settings_pppoe_account            = 0x7F09153F;
    public static final int tv_cloud_wan_settings_pppoe_ip                 = 0x7F091540;
    public static final int tv_cloud_wan_settings_pppoe_link_status       = 0x7F091541;
    public static final int tv_cloud_wan_settings_pppoe_online_time        = 0x7F091542;
    public static final int tv_cloud_wan_settings_pppoe_pri_dns            = 0x7F091543;
    public static final int tv_cloud_wan_settings_pppoe_pwd                = 0x7F091544;
    public static final int tv_cloud_wan_settings_pppoe_snd_dns            = 0x7F091545;
    public static final int tv_cloud_wan_settings_static_gateway           = 0x7F091546;
    public static final int tv_cloud_wan_settings_static_ip                = 0x7F091547;
    public static final int tv_cloud_wan_settings_static_netmask            = 0x7F091548;
    public static final int tv_cloud_wan_settings_static_pri_dns           = 0x7F091549;
    public static final int tv_cloud_wan_settings_static_snd_dns           = 0x7F09154A;
    public static final int tv_cloud_wlan_extend_wifi_name                 = 0x7F09154B;
    public static final int tv_cloud_wlan_host_wifi_name                   = 0x7F09154C;
    public static final int tv_device_name                                 = 0x7F09154D;
    public static final int tv_device_storage                              = 0x7F09154E;
    /**
     * tv_dialog_cancel and tv_dialog_confirm (0x7F09154F, 0x7F091550) are adjacent, as are
     * view_dialog_cancel and view_dialog_confirm (0x7F091633, 0x7F091634). The two pairs are
     * unrelated in value.
     */
    public static final int tv_dialog_cancel                               = 0x7F09154F;
    public static final int tv_dialog_confirm                              = 0x7F091550;
    public static final int tv_dialog_dfs_content                          = 0x7F091551;
    public static final int tv_dialog_input_error                  = 0x7F091552;
    public static final int tv_dialog_input_sub_title              = 0x7F091553;
    public static final int tv_dialog_input_title                  = 0x7F091554;
    public static final int tv_dialog_show_msg_content             = 0x7F091555;
    public static final int tv_dialog_show_msg_title               = 0x7F091556;
    public static final int tv_dialog_warning_content               = 0x7F091557;
    public static final int tv_dialog_warning_content_secondlayer   = 0x7F091558;
    public static final int tv_double_text_image_view_item_left     = 0x7F091559;
    public static final int tv_double_text_image_view_item_right    = 0x7F09155A;
    public static final int tv_empty_view_empty_txt                 = 0x7F09155B;
    public static final int tv_error_try_again                      = 0x7F09155C;
    public static final int tv_file_share_found_devices              = 0x7F09155D;
    public static final int tv_hyfi_light_status                     = 0x7F09155F;
    public static final int tv_internet_time_limit_name              = 0x7F091560;
    public static final int tv_internet_time_limit_repeat            = 0x7F091561;
    public static final int tv_internet_time_limit_time              = 0x7F091562;
    public static final int tv_internet_time_use_status              = 0x7F091563;
    /**
     * The tv_item_router_ ids rise by one from 0x7F091564 to 0x7F09156B. new_version and
     * new_version_log are adjacent because one name is a prefix of the other.
     */
    public static final int tv_item_router_current_version          = 0x7F091564;
    public static final int tv_item_router_ip                      = 0x7F091565;
    public static final int tv_item_router_mac                      = 0x7F091566;
    public static final int tv_item_router_main_router              = 0x7F091567;
    public static final int tv_item_router_name                     = 0x7F091568;
    public static final int tv_item_router_new_version              = 0x7F091569;
    public static final int tv_item_router_new_version_log           = 0x7F09156A;
    public static final int tv_item_router_update_status            = 0x7F09156B;
    public static final int tv_list_item_device_alias               = 0x7F09156C;
    public static final int tv_list_item_device_status              = 0x7F09156D;
    public static final int tv_loading_data_msg                     = 0x7F09156E;
    public static final int tv_main_router                           = 0x7F09156F;
    public static final int tv_new_pwd_tip                           = 0x7F091574;
    public static final int tv_process_dialog_msg                   = 0x7F091575;
    public static final int tv_pwd_confirm                          = 0x7F091576;
    public static final int tv_pwd_forget                            = 0x7F091577;
    public static final int tv_pwd_input_tip                          = 0x7F091578;
    public static final int tv_pwd_title                              = 0x7F091579;
    public static final int tv_reboot                                 = 0x7F09157A;
    public static final int tv_reboot_router_done_notice               = 0x7F09157B;
    public static final int tv_reset_router_title                      = 0x7F09157C;
    public static final int tv_right_result                            = 0x7F09157D;
    public static final int tv_router_name                             = 0x7F09157E;
    public static final int tv_service_protocol                        = 0x7F09157F;
    public static final int tv_text_image_view_item_left               = 0x7F091580;
    public static final int tv_text_view_item_left                          = 0x7F091581;
    public static final int tv_text_view_item_right                          = 0x7F091582;
    public static final int tv_toast_msg                                     = 0x7F091583;
    public static final int tv_update_details                               = 0x7F091584;
    public static final int tv_update_version                               = 0x7F091585;
    public static final int tv_view_loading                                 = 0x7F091586;
    public static final int tv_widget_text_edit_text                        = 0x7F091587;
    /**
     * The tv_wlan_host_settings_options_mumimo_ ids have no plain entry, so _2g is the first value
     * here (0x7F091588). In the slid_btn_ set, the plain mumimo id precedes _2g.
     */
    public static final int tv_wlan_host_settings_options_mumimo_2g        = 0x7F091588;
    public static final int tv_wlan_host_settings_options_mumimo_5g        = 0x7F091589;
    public static final int tv_wlan_host_settings_options_mumimo_5g1       = 0x7F09158A;
    public static final int tv_wlan_host_settings_options_mumimo_5g4       = 0x7F09158B;
    public static final int tv_wlan_settings_options_auth_tips              = 0x7F09158C;
    public static final int tv_wlan_settings_options_mode_tips              = 0x7F09158D;
    public static final int tv_wlan_settings_options_mode_tips_2g4          = 0x7F09158E;
    public static final int tv_wlan_settings_options_mode_tips_5g           = 0x7F09158F;
    public static final int tv_wlan_settings_options_mode_tips_5g1          = 0x7F091590;
    public static final int tv_wlan_settings_options_mode_tips_5g4          = 0x7F091591;
    /**
     * The tvi_ ids follow tv_ at once (0x7F091592, 0x7F091593) because "tv_" sorts before "tvi"
     * ('_' 95 against 'i' 105). current_version precedes new_version by letter.
     */
    public static final int tvi_cloud_check_fw_version_current_version      = 0x7F091592;
    public static final int tvi_cloud_check_fw_version_new_version          = 0x7F091593;
    public static final int unchecked                                       = 0x7F09159C;
    public static final int uniform                                         = 0x7F09159E;
    public static final int unlabeled                                       = 0x7F0915A0;
    public static final int up                                              = 0x7F0915A1;
    public static final int user_item_icon_imgvu                           = 0x7F0915B3;
    public static final int user_item_msg_tv                                = 0x7F0915B4;
    public static final int user_item_time_tv                               = 0x7F0915B5;
    /**
     * vBottomDivider, vDivider, v_tab_bottom_divider and verticalDivider run 0x7F0915B7,
     * 0x7F0915B8, 0x7F0915B9, 0x7F0915BE. Capitals sort before '_', and '_' sorts before
     * lower-case letters.
     */
    public static final int vBottomDivider                                  = 0x7F0915B7;
    public static final int vDivider                                        = 0x7F0915B8;
    public static final int v_tab_bottom_divider                            = 0x7F0915B9;
    public static final int verticalDivider                                 = 0x7F0915BE;
    public static final int view_bottom_line                               = 0x7F09162E;
    /**
     * The view_ ids from view_container_option to view_tag_native_id rise by one from 0x7F091630
     * to 0x7F09163D. view_bottom_line is apart at 0x7F09162E, and view_title_bar_line jumps to
     * 0x7F091641.
     */
    public static final int view_container_option                           = 0x7F091630;
    public static final int view_container_update                            = 0x7F091631;
    public static final int view_container_update_line                      = 0x7F091632;
    public static final int view_dialog_cancel                              = 0x7F091633;
    public static final int view_dialog_confirm                             = 0x7F091634;
    public static final int view_feedback                                    = 0x7F091635;
    public static final int view_item_line                                    = 0x7F091636;
    public static final int view_item_router_bottom_line                      = 0x7F091637;
    public static final int view_item_router_bottom_margin                    = 0x7F091638;
    public static final int view_item_router_middle_line                      = 0x7F091639;
    public static final int view_item_router_top_line                         = 0x7F09163A;
    public static final int view_offset_helper                                = 0x7F09163B;
    public static final int view_tag_instance_handle                           = 0x7F09163C;
    public static final int view_tag_native_id                                 = 0x7F09163D;
    public static final int view_title_bar_line                                = 0x7F091641;
    public static final int view_top_line                                      = 0x7F091642;
    public static final int viewflow_item_img                                  = 0x7F091644;
    public static final int viewflow_item_title                                 = 0x7F091645;
    public static final int viewflow_item_value                                  = 0x7F091646;
    /**
     * visible (0x7F091648) and gone (0x7F0907E7) are plain ids, unrelated in value.
     * visible_removing_fragment_view_tag is visible + 1 only because the name extends visible.
     */
    public static final int visible                                              = 0x7F091648;
    public static final int visible_removing_fragment_view_tag                    = 0x7F091649;
    /**
     * The wan_ ids run current_mode, current_port, port_drop_icon, port_select_content,
     * port_select_hits from 0x7F09165B to 0x7F09165F without a gap.
     */
    public static final int wan_current_mode                                     = 0x7F09165B;
    public static final int wan_current_port                                    = 0x7F09165C;
    public static final int wan_port_drop_icon                                   = 0x7F09165D;
    public static final int wan_port_select_content                               = 0x7F09165E;
    public static final int wan_port_select_hits                                 = 0x7F09165F;
    /**
     * web_view (0x7F09167D) and webview (0x7F09167E) are adjacent values whose names differ by one
     * underscore. They are separate ids, so a view set with one is not found by a lookup with the
     * other. wb_cloud_registration_protocol and wv are two more, unrelated values.
     */
    public static final int wb_cloud_registration_protocol                      = 0x7F091675;
    public static final int web_view                                             = 0x7F09167D;
    public static final int webview                                              = 0x7F09167E;
    /**
     * The week_day_picker_ ids follow the day names' letters: friday 0x7F091681, monday
     * 0x7F091682, saturday 0x7F091683, sunday 0x7F091684, thursday 0x7F091685, tuesday 0x7F091686,
     * wednesday 0x7F091687. Mapping a weekday number to an id needs an explicit table. For
     * example, monday + 1 gives 0x7F091683, which is saturday, not tuesday.
     */
    public static final int week_day_picker_friday                               = 0x7F091681;
    public static final int week_day_picker_monday                               = 0x7F091682;
    public static final int week_day_picker_saturday                             = 0x7F091683;
    public static final int week_day_picker_sunday                               = 0x7F091684;
    public static final int week_day_picker_thursday                             = 0x7F091685;
    public static final int week_day_picker_tuesday                              = 0x7F091686;
    public static final int week_day_picker_wednesday                            = 0x7F091687;
    public static final int welcome_logo_img                                     = 0x7F091688;
    public static final int wheel_picker_wheelview_layout                        = 0x7F09168F;
    /**
     * wheelpicker_hour (0x7F091691) and wheelpicker_minute (0x7F091693) are two apart, not
     * adjacent. They are also separate from hour (0x7F090815) and minute (0x7F090A7A).
     */
    public static final int wheelpicker_hour                                     = 0x7F091691;
    public static final int wheelpicker_minute                                   = 0x7F091693;
    public static final int wifi_animation                                        = 0x7F09169F;
    public static final int wlan_host_bs_info_layout                              = 0x7F0916E4;
    /**
     * The wlan_host_settings_ ids fill 0x7F0916E5 to 0x7F0916F3 with no gap, in three blocks of
     * five (mumimo, ofdma, twt, each plain, _2g, _5g, _5g1, _5g4). So matching entries are five
     * apart. For example, twt_layout_5g 0x7F0916F1 − mumimo_layout_5g 0x7F0916E7 = 10.
     * wlan_host_bs_info_layout sorts just before them at 0x7F0916E4.
     */
    public static final int wlan_host_settings_mumimo_layout                     = 0x7F0916E5;
    public static final int wlan_host_settings_mumimo_layout_2g                  = 0x7F0916E6;
    public static final int wlan_host_settings_mumimo_layout_5g                  = 0x7F0916E7;
    public static final int wlan_host_settings_mumimo_layout_5g1                 = 0x7F0916E8;
    public static final int wlan_host_settings_mumimo_layout_5g4                 = 0x7F0916E9;
    public static final int wlan_host_settings_ofdma_layout                      = 0x7F0916EA;
    public static final int wlan_host_settings_ofdma_layout_2g                   = 0x7F0916EB;
    public static final int wlan_host_settings_ofdma_layout_5g                   = 0x7F0916EC;
    public static final int wlan_host_settings_ofdma_layout_5g1                  = 0x7F0916ED;
    public static final int wlan_host_settings_ofdma_layout_5g4                  = 0x7F0916EE;
    public static final int wlan_host_settings_twt_layout                        = 0x7F0916EF;
    public static final int wlan_host_settings_twt_layout_2g                     = 0x7F0916F0;
    public static final int wlan_host_settings_twt_layout_5g                    = 0x7F0916F1;
    public static final int wlan_host_settings_twt_layout_5g1                   = 0x7F0916F2;
    public static final int wlan_host_settings_twt_layout_5g4                   = 0x7F0916F3;
    public static final int wrap_content                                        = 0x7F0916F5;
    /**
     * wv holds the highest value in the class, 0x7F0916F7. In decimal that is 2131302135: 0x16F7
     * is 5879, added to 2131296256.
     */
    public static final int wv                                                 = 0x7F0916F7;
}
