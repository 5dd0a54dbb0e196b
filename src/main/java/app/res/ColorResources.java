package app.res;

public final class ColorResources {
    
    /**
     * Reference to {@code @color/NO_1}
     */
    public static final int NO_1 = 2131099648;
    
    /**
     * Reference to {@code @color/NO_10}
     */
    public static final int NO_10 = 2131099649;
    
    /**
     * Reference to {@code @color/NO_1_translucent}
     */
    public static final int NO_1_translucent = 2131099650;
    
    /**
     * Reference to {@code @color/NO_5}
     */
    public static final int NO_5 = 2131099651;
    
    /**
     * Reference to {@code @color/NO_7}
     */
    public static final int NO_7 = 2131099652;
    
    /**
     * Reference to {@code @color/abc_background_cache_hint_selector_material_dark}
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099653;
    
    /**
     * Reference to {@code @color/abc_background_cache_hint_selector_material_light}
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099654;
    
    /**
     * Reference to {@code @color/abc_btn_colored_borderless_text_material}
     */
    public static final int abc_btn_colored_borderless_text_material = 2131099655;
    
    /**
     * Reference to {@code @color/abc_btn_colored_text_material}
     */
    public static final int abc_btn_colored_text_material = 2131099656;
    
    /**
     * Reference to {@code @color/abc_color_highlight_material}
     */
    public static final int abc_color_highlight_material = 2131099657;
    
    /**
     * Reference to {@code @color/abc_hint_foreground_material_dark}
     */
    public static final int abc_hint_foreground_material_dark = 2131099658;
    
    /**
     * Reference to {@code @color/abc_hint_foreground_material_light}
     */
    public static final int abc_hint_foreground_material_light = 2131099659;
    
    /**
     * Reference to {@code @color/abc_input_method_navigation_guard}
     */
    public static final int abc_input_method_navigation_guard = 2131099660;
    
    /**
     * Reference to {@code @color/abc_primary_text_disable_only_material_dark}
     */
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    
    /**
     * Reference to {@code @color/abc_primary_text_disable_only_material_light}
     */
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    
    /**
     * Reference to {@code @color/abc_primary_text_material_dark}
     */
    public static final int abc_primary_text_material_dark = 2131099663;
    
    /**
     * Reference to {@code @color/abc_primary_text_material_light}
     */
    public static final int abc_primary_text_material_light = 2131099664;
    
    /**
     * Reference to {@code @color/abc_search_url_text}
     */
    public static final int abc_search_url_text = 2131099665;
    
    /**
     * Reference to {@code @color/abc_search_url_text_normal}
     */
    public static final int abc_search_url_text_normal = 2131099666;
    
    /**
     * Reference to {@code @color/abc_search_url_text_pressed}
     */
    public static final int abc_search_url_text_pressed = 2131099667;
    
    /**
     * Reference to {@code @color/abc_search_url_text_selected}
     */
    public static final int abc_search_url_text_selected = 2131099668;
    
    /**
     * Reference to {@code @color/abc_secondary_text_material_dark}
     */
    public static final int abc_secondary_text_material_dark = 2131099669;
    
    /**
     * Reference to {@code @color/abc_secondary_text_material_light}
     */
    public static final int abc_secondary_text_material_light = 2131099670;
    
    /**
     * Reference to {@code @color/abc_tint_btn_checkable}
     */
    public static final int abc_tint_btn_checkable = 2131099671;
    
    /**
     * Reference to {@code @color/abc_tint_default}
     */
    public static final int abc_tint_default = 2131099672;
    
    /**
     * Reference to {@code @color/abc_tint_edittext}
     */
    public static final int abc_tint_edittext = 2131099673;
    
    /**
     * Reference to {@code @color/abc_tint_seek_thumb}
     */
    public static final int abc_tint_seek_thumb = 2131099674;
    
    /**
     * Reference to {@code @color/abc_tint_spinner}
     */
    public static final int abc_tint_spinner = 2131099675;
    
    /**
     * Reference to {@code @color/abc_tint_switch_track}
     */
    public static final int abc_tint_switch_track = 2131099676;
    
    /**
     * Reference to {@code @color/accent_material_dark}
     */
    public static final int accent_material_dark = 2131099677;
    
    /**
     * Reference to {@code @color/accent_material_light}
     */
    public static final int accent_material_light = 2131099678;
    
    /**
     * Reference to {@code @color/account_edittext_alert}
     */
    public static final int account_edittext_alert = 2131099679;
    
    /**
     * Reference to {@code @color/account_edittext_focus}
     */
    public static final int account_edittext_focus = 2131099680;
    
    /**
     * Reference to {@code @color/account_edittext_hint}
     */
    public static final int account_edittext_hint = 2131099681;
    
    /**
     * Reference to {@code @color/account_edittext_normal}
     */
    public static final int account_edittext_normal = 2131099682;
    
    /**
     * Reference to {@code @color/account_long_btn}
     */
    public static final int account_long_btn = 2131099684;
    
    /**
     * Reference to {@code @color/account_step_title_tv}
     */
    public static final int account_step_title_tv = 2131099688;
    
    /**
     * Reference to {@code @color/app_custom_popup_bottom_bg}
     */
    public static final int app_custom_popup_bottom_bg = 2131099698;
    
    /**
     * Reference to {@code @color/app_custom_popup_view_list_text}
     */
    public static final int app_custom_popup_view_list_text = 2131099699;
    
    /**
     * Reference to {@code @color/app_shade_bg}
     */
    public static final int app_shade_bg = 2131099701;
    
    /**
     * Reference to {@code @color/background}
     */
    public static final int background = 2131099703;
    
    /**
     * Reference to {@code @color/background_floating_material_dark}
     */
    public static final int background_floating_material_dark = 2131099704;
    
    /**
     * Reference to {@code @color/background_floating_material_light}
     */
    public static final int background_floating_material_light = 2131099705;
    
    /**
     * Reference to {@code @color/background_material_dark}
     */
    public static final int background_material_dark = 2131099706;
    
    /**
     * Reference to {@code @color/background_material_light}
     */
    public static final int background_material_light = 2131099707;
    
    /**
     * Reference to {@code @color/bg_default}
     */
    public static final int bg_default = 2131099711;
    
    /**
     * Reference to {@code @color/black}
     */
    public static final int black = 2131099712;
    
    /**
     * Reference to {@code @color/black_00}
     */
    public static final int black_00 = 2131099713;
    
    /**
     * Reference to {@code @color/black_04}
     */
    public static final int black_04 = 2131099714;
    
    /**
     * Reference to {@code @color/black_08}
     */
    public static final int black_08 = 2131099715;
    
    /**
     * Reference to {@code @color/black_12}
     */
    public static final int black_12 = 2131099716;
    
    /**
     * Reference to {@code @color/black_16}
     */
    public static final int black_16 = 2131099717;
    
    /**
     * Reference to {@code @color/black_20}
     */
    public static final int black_20 = 2131099718;
    
    /**
     * Reference to {@code @color/black_28}
     */
    public static final int black_28 = 2131099719;
    
    /**
     * Reference to {@code @color/black_30}
     */
    public static final int black_30 = 2131099720;
    
    /**
     * Reference to {@code @color/black_40}
     */
    public static final int black_40 = 2131099721;
    
    /**
     * Reference to {@code @color/black_40_alpha}
     */
    public static final int black_40_alpha = 2131099722;
    
    /**
     * Reference to {@code @color/black_50}
     */
    public static final int black_50 = 2131099723;
    
    /**
     * Reference to {@code @color/black_54}
     */
    public static final int black_54 = 2131099724;
    
    /**
     * Reference to {@code @color/black_60}
     */
    public static final int black_60 = 2131099725;
    
    /**
     * Reference to {@code @color/black_70_alpha}
     */
    public static final int black_70_alpha = 2131099726;
    
    /**
     * Reference to {@code @color/black_80}
     */
    public static final int black_80 = 2131099727;
    
    /**
     * Reference to {@code @color/black_87}
     */
    public static final int black_87 = 2131099728;
    
    /**
     * Reference to {@code @color/black_92}
     */
    public static final int black_92 = 2131099729;
    
    /**
     * Reference to {@code @color/black_pressed}
     */
    public static final int black_pressed = 2131099730;
    
    /**
     * Reference to {@code @color/blue_50_alpha}
     */
    public static final int blue_50_alpha = 2131099733;
    
    /**
     * Reference to {@code @color/blue_backgroud}
     */
    public static final int blue_backgroud = 2131099734;
    
    /**
     * Reference to {@code @color/blue_dark}
     */
    public static final int blue_dark = 2131099735;
    
    /**
     * Reference to {@code @color/blue_dark_prs}
     */
    public static final int blue_dark_prs = 2131099736;
    
    /**
     * Reference to {@code @color/blue_disable}
     */
    public static final int blue_disable = 2131099737;
    
    /**
     * Reference to {@code @color/blue_light}
     */
    public static final int blue_light = 2131099738;
    
    /**
     * Reference to {@code @color/bottom_dialog_title}
     */
    public static final int bottom_dialog_title = 2131099740;
    
    /**
     * Reference to {@code @color/bright_foreground_disabled_material_dark}
     */
    public static final int bright_foreground_disabled_material_dark = 2131099741;
    
    /**
     * Reference to {@code @color/bright_foreground_disabled_material_light}
     */
    public static final int bright_foreground_disabled_material_light = 2131099742;
    
    /**
     * Reference to {@code @color/bright_foreground_inverse_material_dark}
     */
    public static final int bright_foreground_inverse_material_dark = 2131099743;
    
    /**
     * Reference to {@code @color/bright_foreground_inverse_material_light}
     */
    public static final int bright_foreground_inverse_material_light = 2131099744;
    
    /**
     * Reference to {@code @color/bright_foreground_material_dark}
     */
    public static final int bright_foreground_material_dark = 2131099745;
    
    /**
     * Reference to {@code @color/bright_foreground_material_light}
     */
    public static final int bright_foreground_material_light = 2131099746;
    
    /**
     * Reference to {@code @color/button_material_dark}
     */
    public static final int button_material_dark = 2131099766;
    
    /**
     * Reference to {@code @color/button_material_light}
     */
    public static final int button_material_light = 2131099767;
    
    /**
     * Reference to {@code @color/cardview_dark_background}
     */
    public static final int cardview_dark_background = 2131099769;
    
    /**
     * Reference to {@code @color/cardview_light_background}
     */
    public static final int cardview_light_background = 2131099770;
    
    /**
     * Reference to {@code @color/cardview_shadow_end_color}
     */
    public static final int cardview_shadow_end_color = 2131099771;
    
    /**
     * Reference to {@code @color/cardview_shadow_start_color}
     */
    public static final int cardview_shadow_start_color = 2131099772;
    
    /**
     * Reference to {@code @color/catalyst_redbox_background}
     */
    public static final int catalyst_redbox_background = 2131099773;
    
    /**
     * Reference to {@code @color/cb_text}
     */
    public static final int cb_text = 2131099774;
    
    /**
     * Reference to {@code @color/checkbox_themeable_attribute_color}
     */
    public static final int checkbox_themeable_attribute_color = 2131099779;
    
    /**
     * Reference to {@code @color/color_6}
     */
    public static final int color_6 = 2131099826;
    
    /**
     * Reference to {@code @color/color_dialog_normal}
     */
    public static final int color_dialog_normal = 2131099827;
    
    /**
     * Reference to {@code @color/color_dialog_normal_disable}
     */
    public static final int color_dialog_normal_disable = 2131099828;
    
    /**
     * Reference to {@code @color/color_dialog_warn}
     */
    public static final int color_dialog_warn = 2131099829;
    
    /**
     * Reference to {@code @color/color_divider}
     */
    public static final int color_divider = 2131099830;
    
    /**
     * Reference to {@code @color/color_main_router}
     */
    public static final int color_main_router = 2131099831;
    
    /**
     * Reference to {@code @color/color_progress_dialog_bg}
     */
    public static final int color_progress_dialog_bg = 2131099832;
    
    /**
     * Reference to {@code @color/color_router_update}
     */
    public static final int color_router_update = 2131099833;
    
    /**
     * Reference to {@code @color/color_setting_err}
     */
    public static final int color_setting_err = 2131099834;
    
    /**
     * Reference to {@code @color/color_type_0}
     */
    public static final int color_type_0 = 2131099835;
    
    /**
     * Reference to {@code @color/color_type_0_50_alpha}
     */
    public static final int color_type_0_50_alpha = 2131099836;
    
    /**
     * Reference to {@code @color/color_type_1}
     */
    public static final int color_type_1 = 2131099837;
    
    /**
     * Reference to {@code @color/color_type_10}
     */
    public static final int color_type_10 = 2131099838;
    
    /**
     * Reference to {@code @color/color_type_10_50_alpha}
     */
    public static final int color_type_10_50_alpha = 2131099839;
    
    /**
     * Reference to {@code @color/color_type_11}
     */
    public static final int color_type_11 = 2131099840;
    
    /**
     * Reference to {@code @color/color_type_11_50_alpha}
     */
    public static final int color_type_11_50_alpha = 2131099841;
    
    /**
     * Reference to {@code @color/color_type_12}
     */
    public static final int color_type_12 = 2131099842;
    
    /**
     * Reference to {@code @color/color_type_12_50_alpha}
     */
    public static final int color_type_12_50_alpha = 2131099843;
    
    /**
     * Reference to {@code @color/color_type_13}
     */
    public static final int color_type_13 = 2131099844;
    
    /**
     * Reference to {@code @color/color_type_13_50_alpha}
     */
    public static final int color_type_13_50_alpha = 2131099845;
    
    /**
     * Reference to {@code @color/color_type_14}
     */
    public static final int color_type_14 = 2131099846;
    
    /**
     * Reference to {@code @color/color_type_14_50_alpha}
     */
    public static final int color_type_14_50_alpha = 2131099847;
    
    /**
     * Reference to {@code @color/color_type_1_50_alpha}
     */
    public static final int color_type_1_50_alpha = 2131099848;
    
    /**
     * Reference to {@code @color/color_type_2}
     */
    public static final int color_type_2 = 2131099849;
    
    /**
     * Reference to {@code @color/color_type_2_50_alpha}
     */
    public static final int color_type_2_50_alpha = 2131099850;
    
    /**
     * Reference to {@code @color/color_type_3}
     */
    public static final int color_type_3 = 2131099851;
    
    /**
     * Reference to {@code @color/color_type_3_50_alpha}
     */
    public static final int color_type_3_50_alpha = 2131099852;
    
    /**
     * Reference to {@code @color/color_type_4}
     */
    public static final int color_type_4 = 2131099853;
    
    /**
     * Reference to {@code @color/color_type_4_50_alpha}
     */
    public static final int color_type_4_50_alpha = 2131099854;
    
    /**
     * Reference to {@code @color/color_type_5}
     */
    public static final int color_type_5 = 2131099855;
    
    /**
     * Reference to {@code @color/color_type_5_50_alpha}
     */
    public static final int color_type_5_50_alpha = 2131099856;
    
    /**
     * Reference to {@code @color/color_type_6}
     */
    public static final int color_type_6 = 2131099857;
    
    /**
     * Reference to {@code @color/color_type_6_50_alpha}
     */
    public static final int color_type_6_50_alpha = 2131099858;
    
    /**
     * Reference to {@code @color/color_type_7}
     */
    public static final int color_type_7 = 2131099859;
    
    /**
     * Reference to {@code @color/color_type_7_50_alpha}
     */
    public static final int color_type_7_50_alpha = 2131099860;
    
    /**
     * Reference to {@code @color/color_type_8}
     */
    public static final int color_type_8 = 2131099861;
    
    /**
     * Reference to {@code @color/color_type_8_50_alpha}
     */
    public static final int color_type_8_50_alpha = 2131099862;
    
    /**
     * Reference to {@code @color/color_type_9}
     */
    public static final int color_type_9 = 2131099863;
    
    /**
     * Reference to {@code @color/color_type_9_50_alpha}
     */
    public static final int color_type_9_50_alpha = 2131099864;
    
    /**
     * Reference to {@code @color/common_edit_pwd_middle_begin_color}
     */
    public static final int common_edit_pwd_middle_begin_color = 2131099874;
    
    /**
     * Reference to {@code @color/common_edit_pwd_middle_end_color}
     */
    public static final int common_edit_pwd_middle_end_color = 2131099875;
    
    /**
     * Reference to {@code @color/common_edit_pwd_strong_begin_color}
     */
    public static final int common_edit_pwd_strong_begin_color = 2131099876;
    
    /**
     * Reference to {@code @color/common_edit_pwd_strong_end_color}
     */
    public static final int common_edit_pwd_strong_end_color = 2131099877;
    
    /**
     * Reference to {@code @color/common_edit_pwd_weak_begin_color}
     */
    public static final int common_edit_pwd_weak_begin_color = 2131099878;
    
    /**
     * Reference to {@code @color/common_edit_pwd_weak_end_color}
     */
    public static final int common_edit_pwd_weak_end_color = 2131099879;
    
    /**
     * Reference to {@code @color/dark_gray}
     */
    public static final int dark_gray = 2131099885;
    
    /**
     * Reference to {@code @color/dark_green}
     */
    public static final int dark_green = 2131099893;
    
    /**
     * Reference to {@code @color/dark_red}
     */
    public static final int dark_red = 2131099895;
    
    /**
     * Reference to {@code @color/deep_blue}
     */
    public static final int deep_blue = 2131099896;
    
    /**
     * Reference to {@code @color/design_bottom_navigation_shadow_color}
     */
    public static final int design_bottom_navigation_shadow_color = 2131099901;
    
    /**
     * Reference to {@code @color/design_box_stroke_color}
     */
    public static final int design_box_stroke_color = 2131099902;
    
    /**
     * Reference to {@code @color/design_dark_default_color_background}
     */
    public static final int design_dark_default_color_background = 2131099903;
    
    /**
     * Reference to {@code @color/design_dark_default_color_error}
     */
    public static final int design_dark_default_color_error = 2131099904;
    
    /**
     * Reference to {@code @color/design_dark_default_color_on_background}
     */
    public static final int design_dark_default_color_on_background = 2131099905;
    
    /**
     * Reference to {@code @color/design_dark_default_color_on_error}
     */
    public static final int design_dark_default_color_on_error = 2131099906;
    
    /**
     * Reference to {@code @color/design_dark_default_color_on_primary}
     */
    public static final int design_dark_default_color_on_primary = 2131099907;
    
    /**
     * Reference to {@code @color/design_dark_default_color_on_secondary}
     */
    public static final int design_dark_default_color_on_secondary = 2131099908;
    
    /**
     * Reference to {@code @color/design_dark_default_color_on_surface}
     */
    public static final int design_dark_default_color_on_surface = 2131099909;
    
    /**
     * Reference to {@code @color/design_dark_default_color_primary}
     */
    public static final int design_dark_default_color_primary = 2131099910;
    
    /**
     * Reference to {@code @color/design_dark_default_color_primary_dark}
     */
    public static final int design_dark_default_color_primary_dark = 2131099911;
    
    /**
     * Reference to {@code @color/design_dark_default_color_primary_variant}
     */
    public static final int design_dark_default_color_primary_variant = 2131099912;
    
    /**
     * Reference to {@code @color/design_dark_default_color_secondary}
     */
    public static final int design_dark_default_color_secondary = 2131099913;
    
    /**
     * Reference to {@code @color/design_dark_default_color_secondary_variant}
     */
    public static final int design_dark_default_color_secondary_variant = 2131099914;
    
    /**
     * Reference to {@code @color/design_dark_default_color_surface}
     */
    public static final int design_dark_default_color_surface = 2131099915;
    
    /**
     * Reference to {@code @color/design_default_color_background}
     */
    public static final int design_default_color_background = 2131099916;
    
    /**
     * Reference to {@code @color/design_default_color_error}
     */
    public static final int design_default_color_error = 2131099917;
    
    /**
     * Reference to {@code @color/design_default_color_on_background}
     */
    public static final int design_default_color_on_background = 2131099918;
    
    /**
     * Reference to {@code @color/design_default_color_on_error}
     */
    public static final int design_default_color_on_error = 2131099919;
    
    /**
     * Reference to {@code @color/design_default_color_on_primary}
     */
    public static final int design_default_color_on_primary = 2131099920;
    
    /**
     * Reference to {@code @color/design_default_color_on_secondary}
     */
    public static final int design_default_color_on_secondary = 2131099921;
    
    /**
     * Reference to {@code @color/design_default_color_on_surface}
     */
    public static final int design_default_color_on_surface = 2131099922;
    
    /**
     * Reference to {@code @color/design_default_color_primary}
     */
    public static final int design_default_color_primary = 2131099923;
    
    /**
     * Reference to {@code @color/design_default_color_primary_dark}
     */
    public static final int design_default_color_primary_dark = 2131099924;
    
    /**
     * Reference to {@code @color/design_default_color_primary_variant}
     */
    public static final int design_default_color_primary_variant = 2131099925;
    
    /**
     * Reference to {@code @color/design_default_color_secondary}
     */
    public static final int design_default_color_secondary = 2131099926;
    
    /**
     * Reference to {@code @color/design_default_color_secondary_variant}
     */
    public static final int design_default_color_secondary_variant = 2131099927;
    
    /**
     * Reference to {@code @color/design_default_color_surface}
     */
    public static final int design_default_color_surface = 2131099928;
    
    /**
     * Reference to {@code @color/design_error}
     */
    public static final int design_error = 2131099929;
    
    /**
     * Reference to {@code @color/design_fab_shadow_end_color}
     */
    public static final int design_fab_shadow_end_color = 2131099930;
    
    /**
     * Reference to {@code @color/design_fab_shadow_mid_color}
     */
    public static final int design_fab_shadow_mid_color = 2131099931;
    
    /**
     * Reference to {@code @color/design_fab_shadow_start_color}
     */
    public static final int design_fab_shadow_start_color = 2131099932;
    
    /**
     * Reference to {@code @color/design_fab_stroke_end_inner_color}
     */
    public static final int design_fab_stroke_end_inner_color = 2131099933;
    
    /**
     * Reference to {@code @color/design_fab_stroke_end_outer_color}
     */
    public static final int design_fab_stroke_end_outer_color = 2131099934;
    
    /**
     * Reference to {@code @color/design_fab_stroke_top_inner_color}
     */
    public static final int design_fab_stroke_top_inner_color = 2131099935;
    
    /**
     * Reference to {@code @color/design_fab_stroke_top_outer_color}
     */
    public static final int design_fab_stroke_top_outer_color = 2131099936;
    
    /**
     * Reference to {@code @color/design_icon_tint}
     */
    public static final int design_icon_tint = 2131099937;
    
    /**
     * Reference to {@code @color/design_snackbar_background_color}
     */
    public static final int design_snackbar_background_color = 2131099938;
    
    /**
     * Reference to {@code @color/device_group_item_blue}
     */
    public static final int device_group_item_blue = 2131099951;
    
    /**
     * Reference to {@code @color/device_group_item_white}
     */
    public static final int device_group_item_white = 2131099952;
    
    /**
     * Reference to {@code @color/dialog_content_text_color}
     */
    public static final int dialog_content_text_color = 2131099990;
    
    /**
     * Reference to {@code @color/dialog_title_text_color}
     */
    public static final int dialog_title_text_color = 2131099998;
    
    /**
     * Reference to {@code @color/dim_foreground_disabled_material_dark}
     */
    public static final int dim_foreground_disabled_material_dark = 2131100002;
    
    /**
     * Reference to {@code @color/dim_foreground_disabled_material_light}
     */
    public static final int dim_foreground_disabled_material_light = 2131100003;
    
    /**
     * Reference to {@code @color/dim_foreground_material_dark}
     */
    public static final int dim_foreground_material_dark = 2131100004;
    
    /**
     * Reference to {@code @color/dim_foreground_material_light}
     */
    public static final int dim_foreground_material_light = 2131100005;
    
    /**
     * Reference to {@code @color/drop_down_list_item_divider}
     */
    public static final int drop_down_list_item_divider = 2131100008;
    
    /**
     * Reference to {@code @color/editText_cursor_color}
     */
    public static final int editText_cursor_color = 2131100009;
    
    /**
     * Reference to {@code @color/edit_hint_color}
     */
    public static final int edit_hint_color = 2131100010;
    
    /**
     * Reference to {@code @color/edit_text_color}
     */
    public static final int edit_text_color = 2131100011;
    
    /**
     * Reference to {@code @color/edit_title_color}
     */
    public static final int edit_title_color = 2131100012;
    
    /**
     * Reference to {@code @color/error_color_material_dark}
     */
    public static final int error_color_material_dark = 2131100024;
    
    /**
     * Reference to {@code @color/error_color_material_light}
     */
    public static final int error_color_material_light = 2131100025;
    
    /**
     * Reference to {@code @color/error_message_background_color}
     */
    public static final int error_message_background_color = 2131100026;
    
    /**
     * Reference to {@code @color/et_hine}
     */
    public static final int et_hine = 2131100027;
    
    /**
     * Reference to {@code @color/foreground_material_dark}
     */
    public static final int foreground_material_dark = 2131100068;
    
    /**
     * Reference to {@code @color/foreground_material_light}
     */
    public static final int foreground_material_light = 2131100069;
    
    /**
     * Reference to {@code @color/gainsboro}
     */
    public static final int gainsboro = 2131100070;
    
    /**
     * Reference to {@code @color/green}
     */
    public static final int green = 2131100078;
    
    /**
     * Reference to {@code @color/green_disable}
     */
    public static final int green_disable = 2131100079;
    
    /**
     * Reference to {@code @color/gridview_host_text}
     */
    public static final int gridview_host_text = 2131100081;
    
    /**
     * Reference to {@code @color/gridview_item_default_text}
     */
    public static final int gridview_item_default_text = 2131100082;
    
    /**
     * Reference to {@code @color/gridview_item_selected_bg}
     */
    public static final int gridview_item_selected_bg = 2131100083;
    
    /**
     * Reference to {@code @color/gridview_item_selected_text}
     */
    public static final int gridview_item_selected_text = 2131100084;
    
    /**
     * Reference to {@code @color/highlighted_text_material_dark}
     */
    public static final int highlighted_text_material_dark = 2131100086;
    
    /**
     * Reference to {@code @color/highlighted_text_material_light}
     */
    public static final int highlighted_text_material_light = 2131100087;
    
    /**
     * Reference to {@code @color/holo_blue_bright}
     */
    public static final int holo_blue_bright = 2131100088;
    
    /**
     * Reference to {@code @color/holo_green_light}
     */
    public static final int holo_green_light = 2131100089;
    
    /**
     * Reference to {@code @color/holo_orange_light}
     */
    public static final int holo_orange_light = 2131100090;
    
    /**
     * Reference to {@code @color/holo_red_light}
     */
    public static final int holo_red_light = 2131100091;
    
    /**
     * Reference to {@code @color/item_left_color}
     */
    public static final int item_left_color = 2131100093;
    
    /**
     * Reference to {@code @color/item_right_color}
     */
    public static final int item_right_color = 2131100094;
    
    /**
     * Reference to {@code @color/light_blue}
     */
    public static final int light_blue = 2131100096;
    
    /**
     * Reference to {@code @color/light_gray}
     */
    public static final int light_gray = 2131100097;
    
    /**
     * Reference to {@code @color/light_gray2}
     */
    public static final int light_gray2 = 2131100098;
    
    /**
     * Reference to {@code @color/light_gray_1}
     */
    public static final int light_gray_1 = 2131100099;
    
    /**
     * Reference to {@code @color/light_gray_1_04}
     */
    public static final int light_gray_1_04 = 2131100100;
    
    /**
     * Reference to {@code @color/light_gray_1_08}
     */
    public static final int light_gray_1_08 = 2131100101;
    
    /**
     * Reference to {@code @color/light_gray_1_20}
     */
    public static final int light_gray_1_20 = 2131100102;
    
    /**
     * Reference to {@code @color/light_gray_1_40}
     */
    public static final int light_gray_1_40 = 2131100103;
    
    /**
     * Reference to {@code @color/light_gray_1_60}
     */
    public static final int light_gray_1_60 = 2131100104;
    
    /**
     * Reference to {@code @color/light_gray_1_80}
     */
    public static final int light_gray_1_80 = 2131100105;
    
    /**
     * Reference to {@code @color/light_gray_1_92}
     */
    public static final int light_gray_1_92 = 2131100106;
    
    /**
     * Reference to {@code @color/light_gray_2}
     */
    public static final int light_gray_2 = 2131100107;
    
    /**
     * Reference to {@code @color/light_gray_2_04}
     */
    public static final int light_gray_2_04 = 2131100108;
    
    /**
     * Reference to {@code @color/light_gray_2_08}
     */
    public static final int light_gray_2_08 = 2131100109;
    
    /**
     * Reference to {@code @color/light_gray_2_20}
     */
    public static final int light_gray_2_20 = 2131100110;
    
    /**
     * Reference to {@code @color/light_gray_2_40}
     */
    public static final int light_gray_2_40 = 2131100111;
    
    /**
     * Reference to {@code @color/light_gray_2_60}
     */
    public static final int light_gray_2_60 = 2131100112;
    
    /**
     * Reference to {@code @color/light_gray_2_80}
     */
    public static final int light_gray_2_80 = 2131100113;
    
    /**
     * Reference to {@code @color/light_gray_3}
     */
    public static final int light_gray_3 = 2131100114;
    
    /**
     * Reference to {@code @color/light_gray_3_04}
     */
    public static final int light_gray_3_04 = 2131100115;
    
    /**
     * Reference to {@code @color/light_gray_3_08}
     */
    public static final int light_gray_3_08 = 2131100116;
    
    /**
     * Reference to {@code @color/light_gray_3_20}
     */
    public static final int light_gray_3_20 = 2131100117;
    
    /**
     * Reference to {@code @color/light_gray_3_40}
     */
    public static final int light_gray_3_40 = 2131100118;
    
    /**
     * Reference to {@code @color/light_gray_3_60}
     */
    public static final int light_gray_3_60 = 2131100119;
    
    /**
     * Reference to {@code @color/light_gray_3_80}
     */
    public static final int light_gray_3_80 = 2131100120;
    
    /**
     * Reference to {@code @color/light_gray_4}
     */
    public static final int light_gray_4 = 2131100121;
    
    /**
     * Reference to {@code @color/light_gray_5}
     */
    public static final int light_gray_5 = 2131100122;
    
    /**
     * Reference to {@code @color/light_gray_6}
     */
    public static final int light_gray_6 = 2131100123;
    
    /**
     * Reference to {@code @color/lime}
     */
    public static final int lime = 2131100129;
    
    /**
     * Reference to {@code @color/lime_green}
     */
    public static final int lime_green = 2131100130;
    
    /**
     * Reference to {@code @color/main_color}
     */
    public static final int main_color = 2131100133;
    
    /**
     * Reference to {@code @color/main_text_color}
     */
    public static final int main_text_color = 2131100136;
    
    /**
     * Reference to {@code @color/material_blue_grey_800}
     */
    public static final int material_blue_grey_800 = 2131100137;
    
    /**
     * Reference to {@code @color/material_blue_grey_900}
     */
    public static final int material_blue_grey_900 = 2131100138;
    
    /**
     * Reference to {@code @color/material_blue_grey_950}
     */
    public static final int material_blue_grey_950 = 2131100139;
    
    /**
     * Reference to {@code @color/material_deep_teal_200}
     */
    public static final int material_deep_teal_200 = 2131100140;
    
    /**
     * Reference to {@code @color/material_deep_teal_500}
     */
    public static final int material_deep_teal_500 = 2131100141;
    
    /**
     * Reference to {@code @color/material_grey_100}
     */
    public static final int material_grey_100 = 2131100142;
    
    /**
     * Reference to {@code @color/material_grey_300}
     */
    public static final int material_grey_300 = 2131100143;
    
    /**
     * Reference to {@code @color/material_grey_50}
     */
    public static final int material_grey_50 = 2131100144;
    
    /**
     * Reference to {@code @color/material_grey_600}
     */
    public static final int material_grey_600 = 2131100145;
    
    /**
     * Reference to {@code @color/material_grey_800}
     */
    public static final int material_grey_800 = 2131100146;
    
    /**
     * Reference to {@code @color/material_grey_850}
     */
    public static final int material_grey_850 = 2131100147;
    
    /**
     * Reference to {@code @color/material_grey_900}
     */
    public static final int material_grey_900 = 2131100148;
    
    /**
     * Reference to {@code @color/material_on_background_disabled}
     */
    public static final int material_on_background_disabled = 2131100149;
    
    /**
     * Reference to {@code @color/material_on_background_emphasis_high_type}
     */
    public static final int material_on_background_emphasis_high_type = 2131100150;
    
    /**
     * Reference to {@code @color/material_on_background_emphasis_medium}
     */
    public static final int material_on_background_emphasis_medium = 2131100151;
    
    /**
     * Reference to {@code @color/material_on_primary_disabled}
     */
    public static final int material_on_primary_disabled = 2131100152;
    
    /**
     * Reference to {@code @color/material_on_primary_emphasis_high_type}
     */
    public static final int material_on_primary_emphasis_high_type = 2131100153;
    
    /**
     * Reference to {@code @color/material_on_primary_emphasis_medium}
     */
    public static final int material_on_primary_emphasis_medium = 2131100154;
    
    /**
     * Reference to {@code @color/material_on_surface_disabled}
     */
    public static final int material_on_surface_disabled = 2131100155;
    
    /**
     * Reference to {@code @color/material_on_surface_emphasis_high_type}
     */
    public static final int material_on_surface_emphasis_high_type = 2131100156;
    
    /**
     * Reference to {@code @color/material_on_surface_emphasis_medium}
     */
    public static final int material_on_surface_emphasis_medium = 2131100157;
    
    /**
     * Reference to {@code @color/medium_spring_green}
     */
    public static final int medium_spring_green = 2131100212;
    
    /**
     * Reference to {@code @color/mtrl_bottom_nav_colored_item_tint}
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100240;
    
    /**
     * Reference to {@code @color/mtrl_bottom_nav_colored_ripple_color}
     */
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100241;
    
    /**
     * Reference to {@code @color/mtrl_bottom_nav_item_tint}
     */
    public static final int mtrl_bottom_nav_item_tint = 2131100242;
    
    /**
     * Reference to {@code @color/mtrl_bottom_nav_ripple_color}
     */
    public static final int mtrl_bottom_nav_ripple_color = 2131100243;
    
    /**
     * Reference to {@code @color/mtrl_btn_bg_color_selector}
     */
    public static final int mtrl_btn_bg_color_selector = 2131100244;
    
    /**
     * Reference to {@code @color/mtrl_btn_ripple_color}
     */
    public static final int mtrl_btn_ripple_color = 2131100245;
    
    /**
     * Reference to {@code @color/mtrl_btn_stroke_color_selector}
     */
    public static final int mtrl_btn_stroke_color_selector = 2131100246;
    
    /**
     * Reference to {@code @color/mtrl_btn_text_btn_bg_color_selector}
     */
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100247;
    
    /**
     * Reference to {@code @color/mtrl_btn_text_btn_ripple_color}
     */
    public static final int mtrl_btn_text_btn_ripple_color = 2131100248;
    
    /**
     * Reference to {@code @color/mtrl_btn_text_color_disabled}
     */
    public static final int mtrl_btn_text_color_disabled = 2131100249;
    
    /**
     * Reference to {@code @color/mtrl_btn_text_color_selector}
     */
    public static final int mtrl_btn_text_color_selector = 2131100250;
    
    /**
     * Reference to {@code @color/mtrl_btn_transparent_bg_color}
     */
    public static final int mtrl_btn_transparent_bg_color = 2131100251;
    
    /**
     * Reference to {@code @color/mtrl_calendar_item_stroke_color}
     */
    public static final int mtrl_calendar_item_stroke_color = 2131100252;
    
    /**
     * Reference to {@code @color/mtrl_calendar_selected_range}
     */
    public static final int mtrl_calendar_selected_range = 2131100253;
    
    /**
     * Reference to {@code @color/mtrl_card_view_foreground}
     */
    public static final int mtrl_card_view_foreground = 2131100254;
    
    /**
     * Reference to {@code @color/mtrl_card_view_ripple}
     */
    public static final int mtrl_card_view_ripple = 2131100255;
    
    /**
     * Reference to {@code @color/mtrl_chip_background_color}
     */
    public static final int mtrl_chip_background_color = 2131100256;
    
    /**
     * Reference to {@code @color/mtrl_chip_close_icon_tint}
     */
    public static final int mtrl_chip_close_icon_tint = 2131100257;
    
    /**
     * Reference to {@code @color/mtrl_chip_ripple_color}
     */
    public static final int mtrl_chip_ripple_color = 2131100258;
    
    /**
     * Reference to {@code @color/mtrl_chip_surface_color}
     */
    public static final int mtrl_chip_surface_color = 2131100259;
    
    /**
     * Reference to {@code @color/mtrl_chip_text_color}
     */
    public static final int mtrl_chip_text_color = 2131100260;
    
    /**
     * Reference to {@code @color/mtrl_choice_chip_background_color}
     */
    public static final int mtrl_choice_chip_background_color = 2131100261;
    
    /**
     * Reference to {@code @color/mtrl_choice_chip_ripple_color}
     */
    public static final int mtrl_choice_chip_ripple_color = 2131100262;
    
    /**
     * Reference to {@code @color/mtrl_choice_chip_text_color}
     */
    public static final int mtrl_choice_chip_text_color = 2131100263;
    
    /**
     * Reference to {@code @color/mtrl_error}
     */
    public static final int mtrl_error = 2131100264;
    
    /**
     * Reference to {@code @color/mtrl_extended_fab_bg_color_selector}
     */
    public static final int mtrl_extended_fab_bg_color_selector = 2131100265;
    
    /**
     * Reference to {@code @color/mtrl_extended_fab_ripple_color}
     */
    public static final int mtrl_extended_fab_ripple_color = 2131100266;
    
    /**
     * Reference to {@code @color/mtrl_extended_fab_text_color_selector}
     */
    public static final int mtrl_extended_fab_text_color_selector = 2131100267;
    
    /**
     * Reference to {@code @color/mtrl_fab_ripple_color}
     */
    public static final int mtrl_fab_ripple_color = 2131100268;
    
    /**
     * Reference to {@code @color/mtrl_filled_background_color}
     */
    public static final int mtrl_filled_background_color = 2131100269;
    
    /**
     * Reference to {@code @color/mtrl_filled_icon_tint}
     */
    public static final int mtrl_filled_icon_tint = 2131100270;
    
    /**
     * Reference to {@code @color/mtrl_filled_stroke_color}
     */
    public static final int mtrl_filled_stroke_color = 2131100271;
    
    /**
     * Reference to {@code @color/mtrl_indicator_text_color}
     */
    public static final int mtrl_indicator_text_color = 2131100272;
    
    /**
     * Reference to {@code @color/mtrl_navigation_item_background_color}
     */
    public static final int mtrl_navigation_item_background_color = 2131100273;
    
    /**
     * Reference to {@code @color/mtrl_navigation_item_icon_tint}
     */
    public static final int mtrl_navigation_item_icon_tint = 2131100274;
    
    /**
     * Reference to {@code @color/mtrl_navigation_item_text_color}
     */
    public static final int mtrl_navigation_item_text_color = 2131100275;
    
    /**
     * Reference to {@code @color/mtrl_on_primary_text_btn_text_color_selector}
     */
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100276;
    
    /**
     * Reference to {@code @color/mtrl_outlined_icon_tint}
     */
    public static final int mtrl_outlined_icon_tint = 2131100277;
    
    /**
     * Reference to {@code @color/mtrl_outlined_stroke_color}
     */
    public static final int mtrl_outlined_stroke_color = 2131100278;
    
    /**
     * Reference to {@code @color/mtrl_popupmenu_overlay_color}
     */
    public static final int mtrl_popupmenu_overlay_color = 2131100279;
    
    /**
     * Reference to {@code @color/mtrl_scrim_color}
     */
    public static final int mtrl_scrim_color = 2131100280;
    
    /**
     * Reference to {@code @color/mtrl_tabs_colored_ripple_color}
     */
    public static final int mtrl_tabs_colored_ripple_color = 2131100281;
    
    /**
     * Reference to {@code @color/mtrl_tabs_icon_color_selector}
     */
    public static final int mtrl_tabs_icon_color_selector = 2131100282;
    
    /**
     * Reference to {@code @color/mtrl_tabs_icon_color_selector_colored}
     */
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100283;
    
    /**
     * Reference to {@code @color/mtrl_tabs_legacy_text_color_selector}
     */
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100284;
    
    /**
     * Reference to {@code @color/mtrl_tabs_ripple_color}
     */
    public static final int mtrl_tabs_ripple_color = 2131100285;
    
    /**
     * Reference to {@code @color/mtrl_text_btn_text_color_selector}
     */
    public static final int mtrl_text_btn_text_color_selector = 2131100286;
    
    /**
     * Reference to {@code @color/mtrl_textinput_default_box_stroke_color}
     */
    public static final int mtrl_textinput_default_box_stroke_color = 2131100287;
    
    /**
     * Reference to {@code @color/mtrl_textinput_disabled_color}
     */
    public static final int mtrl_textinput_disabled_color = 2131100288;
    
    /**
     * Reference to {@code @color/mtrl_textinput_filled_box_default_background_color}
     */
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100289;
    
    /**
     * Reference to {@code @color/mtrl_textinput_focused_box_stroke_color}
     */
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100290;
    
    /**
     * Reference to {@code @color/mtrl_textinput_hovered_box_stroke_color}
     */
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100291;
    
    /**
     * Reference to {@code @color/notification_action_color_filter}
     */
    public static final int notification_action_color_filter = 2131100296;
    
    /**
     * Reference to {@code @color/notification_icon_bg_color}
     */
    public static final int notification_icon_bg_color = 2131100297;
    
    /**
     * Reference to {@code @color/primary_dark_material_dark}
     */
    public static final int primary_dark_material_dark = 2131100394;
    
    /**
     * Reference to {@code @color/primary_dark_material_light}
     */
    public static final int primary_dark_material_light = 2131100395;
    
    /**
     * Reference to {@code @color/primary_material_dark}
     */
    public static final int primary_material_dark = 2131100396;
    
    /**
     * Reference to {@code @color/primary_material_light}
     */
    public static final int primary_material_light = 2131100397;
    
    /**
     * Reference to {@code @color/primary_text_default_material_dark}
     */
    public static final int primary_text_default_material_dark = 2131100398;
    
    /**
     * Reference to {@code @color/primary_text_default_material_light}
     */
    public static final int primary_text_default_material_light = 2131100399;
    
    /**
     * Reference to {@code @color/primary_text_disabled_material_dark}
     */
    public static final int primary_text_disabled_material_dark = 2131100400;
    
    /**
     * Reference to {@code @color/primary_text_disabled_material_light}
     */
    public static final int primary_text_disabled_material_light = 2131100401;
    
    /**
     * Reference to {@code @color/progress_button_background}
     */
    public static final int progress_button_background = 2131100404;
    
    /**
     * Reference to {@code @color/progress_button_bar}
     */
    public static final int progress_button_bar = 2131100405;
    
    /**
     * Reference to {@code @color/red}
     */
    public static final int red = 2131100421;
    
    /**
     * Reference to {@code @color/red_50_alpha}
     */
    public static final int red_50_alpha = 2131100425;
    
    /**
     * Reference to {@code @color/reg_title}
     */
    public static final int reg_title = 2131100426;
    
    /**
     * Reference to {@code @color/remind}
     */
    public static final int remind = 2131100427;
    
    /**
     * Reference to {@code @color/ripple_material_dark}
     */
    public static final int ripple_material_dark = 2131100429;
    
    /**
     * Reference to {@code @color/ripple_material_light}
     */
    public static final int ripple_material_light = 2131100430;
    
    /**
     * Reference to {@code @color/router_log_backgraound}
     */
    public static final int router_log_backgraound = 2131100431;
    
    /**
     * Reference to {@code @color/router_log_clear_text}
     */
    public static final int router_log_clear_text = 2131100432;
    
    /**
     * Reference to {@code @color/router_log_date_background}
     */
    public static final int router_log_date_background = 2131100433;
    
    /**
     * Reference to {@code @color/router_log_date_text}
     */
    public static final int router_log_date_text = 2131100434;
    
    /**
     * Reference to {@code @color/router_log_line}
     */
    public static final int router_log_line = 2131100435;
    
    /**
     * Reference to {@code @color/router_manage_dialog_background}
     */
    public static final int router_manage_dialog_background = 2131100436;
    
    /**
     * Reference to {@code @color/secondary_text_default_material_dark}
     */
    public static final int secondary_text_default_material_dark = 2131100438;
    
    /**
     * Reference to {@code @color/secondary_text_default_material_light}
     */
    public static final int secondary_text_default_material_light = 2131100439;
    
    /**
     * Reference to {@code @color/secondary_text_disabled_material_dark}
     */
    public static final int secondary_text_disabled_material_dark = 2131100440;
    
    /**
     * Reference to {@code @color/secondary_text_disabled_material_light}
     */
    public static final int secondary_text_disabled_material_light = 2131100441;
    
    /**
     * Reference to {@code @color/status_log_backgroud}
     */
    public static final int status_log_backgroud = 2131100525;
    
    /**
     * Reference to {@code @color/switch_thumb_disabled_material_dark}
     */
    public static final int switch_thumb_disabled_material_dark = 2131100528;
    
    /**
     * Reference to {@code @color/switch_thumb_disabled_material_light}
     */
    public static final int switch_thumb_disabled_material_light = 2131100529;
    
    /**
     * Reference to {@code @color/switch_thumb_material_dark}
     */
    public static final int switch_thumb_material_dark = 2131100530;
    
    /**
     * Reference to {@code @color/switch_thumb_material_light}
     */
    public static final int switch_thumb_material_light = 2131100531;
    
    /**
     * Reference to {@code @color/switch_thumb_normal_material_dark}
     */
    public static final int switch_thumb_normal_material_dark = 2131100532;
    
    /**
     * Reference to {@code @color/switch_thumb_normal_material_light}
     */
    public static final int switch_thumb_normal_material_light = 2131100533;
    
    /**
     * Reference to {@code @color/tabhost_text_normal_color}
     */
    public static final int tabhost_text_normal_color = 2131100534;
    
    /**
     * Reference to {@code @color/terminal_sub_blue}
     */
    public static final int terminal_sub_blue = 2131100535;
    
    /**
     * Reference to {@code @color/test_mtrl_calendar_day}
     */
    public static final int test_mtrl_calendar_day = 2131100536;
    
    /**
     * Reference to {@code @color/test_mtrl_calendar_day_selected}
     */
    public static final int test_mtrl_calendar_day_selected = 2131100537;
    
    /**
     * Reference to {@code @color/text_black}
     */
    public static final int text_black = 2131100538;
    
    /**
     * Reference to {@code @color/text_black_28}
     */
    public static final int text_black_28 = 2131100539;
    
    /**
     * Reference to {@code @color/text_black_54}
     */
    public static final int text_black_54 = 2131100540;
    
    /**
     * Reference to {@code @color/text_black_87}
     */
    public static final int text_black_87 = 2131100541;
    
    /**
     * Reference to {@code @color/text_black_nor80_dis30}
     */
    public static final int text_black_nor80_dis30 = 2131100542;
    
    /**
     * Reference to {@code @color/text_blue_dark}
     */
    public static final int text_blue_dark = 2131100543;
    
    /**
     * Reference to {@code @color/text_blue_dark_15}
     */
    public static final int text_blue_dark_15 = 2131100544;
    
    /**
     * Reference to {@code @color/text_blue_dark_50}
     */
    public static final int text_blue_dark_50 = 2131100545;
    
    /**
     * Reference to {@code @color/text_blue_dark_87}
     */
    public static final int text_blue_dark_87 = 2131100546;
    
    /**
     * Reference to {@code @color/text_blue_dark_prs}
     */
    public static final int text_blue_dark_prs = 2131100547;
    
    /**
     * Reference to {@code @color/text_blue_gray}
     */
    public static final int text_blue_gray = 2131100548;
    
    /**
     * Reference to {@code @color/text_blue_light}
     */
    public static final int text_blue_light = 2131100549;
    
    /**
     * Reference to {@code @color/text_blue_light_prs}
     */
    public static final int text_blue_light_prs = 2131100550;
    
    /**
     * Reference to {@code @color/text_burgundy}
     */
    public static final int text_burgundy = 2131100551;
    
    /**
     * Reference to {@code @color/text_green}
     */
    public static final int text_green = 2131100556;
    
    /**
     * Reference to {@code @color/text_orange}
     */
    public static final int text_orange = 2131100558;
    
    /**
     * Reference to {@code @color/text_purple}
     */
    public static final int text_purple = 2131100559;
    
    /**
     * Reference to {@code @color/text_red}
     */
    public static final int text_red = 2131100560;
    
    /**
     * Reference to {@code @color/text_titlebar_title}
     */
    public static final int text_titlebar_title = 2131100561;
    
    /**
     * Reference to {@code @color/text_white}
     */
    public static final int text_white = 2131100562;
    
    /**
     * Reference to {@code @color/text_yellow}
     */
    public static final int text_yellow = 2131100563;
    
    /**
     * Reference to {@code @color/tooltip_background_dark}
     */
    public static final int tooltip_background_dark = 2131100577;
    
    /**
     * Reference to {@code @color/tooltip_background_light}
     */
    public static final int tooltip_background_light = 2131100578;
    
    /**
     * Reference to {@code @color/transparent_background}
     */
    public static final int transparent_background = 2131100580;
    
    /**
     * Reference to {@code @color/underline_edittext_underline_alert}
     */
    public static final int underline_edittext_underline_alert = 2131100581;
    
    /**
     * Reference to {@code @color/underline_edittext_underline_focus}
     */
    public static final int underline_edittext_underline_focus = 2131100582;
    
    /**
     * Reference to {@code @color/underline_edittext_underline_normal}
     */
    public static final int underline_edittext_underline_normal = 2131100583;
    
    /**
     * Reference to {@code @color/warning}
     */
    public static final int warning = 2131100592;
    
    /**
     * Reference to {@code @color/white}
     */
    public static final int white = 2131100594;
    
    /**
     * Reference to {@code @color/white_pressed}
     */
    public static final int white_pressed = 2131100606;
    
    
}
