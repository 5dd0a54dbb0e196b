/*
 * Maps a long list of names to fixed int values, each a public static final field of one final
 * class that has no methods. The values rise strictly from the first field (2131099653) to the
 * last (2131100608) in the order the fields are written, so no two fields share a value. The names
 * also run in ascending string order, so a new field placed by its name must get a value between
 * those of its two neighbours. The class declares no constructor, so Java gives it a public
 * no-argument one, but an instance holds no state because every field is static.
 */
package com.jaltatia.tpdiscover;

/**
 * Every field here is a static final int with a constant initializer, so javac copies the number
 * into each class that reads it instead of loading it from this class at run time. Changing a
 * value here reaches a caller only after that caller is recompiled, and a class built against an
 * older copy keeps its old number without any error.
 */
public final class ColorRes {
    /**
     * Neighbours at the top of the list differ by exactly 1 (2131099653, 2131099654, ...), but the
     * sequence has gaps further down. A value is never safe to compute from the entry above it.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099653;
    /**
     * In each _dark/_light pair in this class, the _dark field comes first and the _light field is
     * exactly one higher: 2131099653 then 2131099654 here, down to tooltip_background_dark and
     * tooltip_background_light at 2131100577 and 2131100578. This follows only from names and
     * values rising together. A new name sorting between a pair would split it, so read each
     * partner by its own name.
     */
    public static final int abc_background_cache_hint_selector_material_light = 2131099654;
    public static final int abc_btn_colored_borderless_text_material = 2131099655;
    /**
     * Each field is a compile-time constant and no two values are equal, so any group of them can
     * serve as case labels in one switch statement. A duplicate value would stop such a switch
     * from compiling.
     */
    public static final int abc_btn_colored_text_material = 2131099656;
    public static final int abc_color_highlight_material = 2131099657;
    public static final int abc_hint_foreground_material_dark = 2131099658;
    public static final int abc_hint_foreground_material_light = 2131099659;
    public static final int abc_input_method_navigation_guard = 2131099660;
    public static final int abc_primary_text_disable_only_material_dark = 2131099661;
    public static final int abc_primary_text_disable_only_material_light = 2131099662;
    public static final int abc_primary_text_material_dark = 2131099663;
    public static final int abc_primary_text_material_light = 2131099664;
    /**
     * abc_search_url_text and its _normal, _pressed and _selected forms take four consecutive
     * values, 2131099665 to 2131099668. The bare name comes first because a string sorts before
     * any longer string it begins.
     */
    public static final int abc_search_url_text = 2131099665;
    public static final int abc_search_url_text_normal = 2131099666;
    public static final int abc_search_url_text_pressed = 2131099667;
    public static final int abc_search_url_text_selected = 2131099668;
    public static final int abc_secondary_text_material_dark = 2131099669;
    public static final int abc_secondary_text_material_light = 2131099670;
    public static final int abc_tint_btn_checkable = 2131099671;
    public static final int abc_tint_default = 2131099672;
    public static final int abc_tint_edittext = 2131099673;
    public static final int abc_tint_seek_thumb = 2131099674;
    public static final int abc_tint_spinner = 2131099675;
    public static final int abc_tint_switch_track = 2131099676;
    public static final int accent_material_dark = 2131099677;
    public static final int accent_material_light = 2131099678;
    /**
     * This entry shows a gap: accent_material_light is 2131099678 and this is 2131099696, 18
     * apart. Numbers between two listed entries are not declared here, so code must use the named
     * field, not an offset from a neighbour.
     */
    public static final int androidx_core_ripple_material_light = 2131099696;
    /**
     * This field and the one above it have no _dark partner in this class. Code that builds a name
     * by swapping _light for _dark, for example through reflection, finds no such field and gets a
     * NoSuchFieldException from Class.getField.
     */
    public static final int androidx_core_secondary_text_default_material_light = 2131099697;
    public static final int background_floating_material_dark = 2131099704;
    public static final int background_floating_material_light = 2131099705;
    public static final int background_material_dark = 2131099706;
    public static final int background_material_light = 2131099707;
    public static final int base_confirm_red = 2131099708;
    /**
     * The suffixes after black are only part of the name, and each family has its own set. Black
     * has _00, _12, _16, _28, _30, _50, _54, _87 and _92, which gray lacks, so black_92 exists
     * while gray_92 does not. Code that forms names from a suffix list must handle a missing
     * field.
     */
    public static final int black = 2131099712;
    public static final int black_00 = 2131099713;
    public static final int black_04 = 2131099714;
    public static final int black_08 = 2131099715;
    public static final int black_12 = 2131099716;
    public static final int black_16 = 2131099717;
    public static final int black_20 = 2131099718;
    public static final int black_28 = 2131099719;
    public static final int black_30 = 2131099720;
    public static final int black_40 = 2131099721;
    /**
     * black_40 is 2131099721 and black_50 is 2131099723, with 2131099722 not declared here. The
     * numeric suffix in a name has no arithmetic link to the value, so neither can be derived from
     * the other.
     */
    public static final int black_50 = 2131099723;
    public static final int black_54 = 2131099724;
    public static final int black_60 = 2131099725;
    /**
     * black_80 is 2131099727, two above black_60 at 2131099725. With the gap before black_50, two
     * numbers inside the black run are undeclared, so the run covers 18 values (2131099712 to
     * 2131099729) but has only 16 fields.
     */
    public static final int black_80 = 2131099727;
    public static final int black_87 = 2131099728;
    public static final int black_92 = 2131099729;
    /**
     * There is no plain blue field here. blue_10 and blue_20 sit at 2131099731 and 2131099732, and
     * blue_dark is three higher at 2131099735. The text_ family's text_blue_dark (2131100543) is a
     * separate value with no arithmetic link to blue_dark.
     */
    public static final int blue_10 = 2131099731;
    public static final int blue_20 = 2131099732;
    public static final int blue_dark = 2131099735;
    public static final int blue_dark_prs = 2131099736;
    public static final int blue_light_prs = 2131099739;
    public static final int bright_foreground_disabled_material_dark = 2131099741;
    public static final int bright_foreground_disabled_material_light = 2131099742;
    public static final int bright_foreground_inverse_material_dark = 2131099743;
    public static final int bright_foreground_inverse_material_light = 2131099744;
    public static final int bright_foreground_material_dark = 2131099745;
    public static final int bright_foreground_material_light = 2131099746;
    /**
     * burgundy (2131099747) and text_burgundy (2131100551) share a word but lie 804 apart, so the
     * text_ prefix marks a different field, not an offset from the plain one.
     */
    public static final int burgundy = 2131099747;
    public static final int button_material_dark = 2131099766;
    public static final int button_material_light = 2131099767;
    public static final int cardview_dark_background = 2131099769;
    public static final int cardview_light_background = 2131099770;
    public static final int cardview_shadow_end_color = 2131099771;
    public static final int cardview_shadow_start_color = 2131099772;
    /**
     * colorAccent follows this field 44 higher, at 2131099823. The three color* fields then take
     * 2131099823 to 2131099825, and common_btn_progress_active_color jumps a further 43 to
     * 2131099868.
     */
    public static final int checkbox_themeable_attribute_color = 2131099779;
    /**
     * Mixed-case names such as colorAccent and editText_cursor_color must keep their exact
     * spelling. Java identifiers are case-sensitive, and every reader refers to the field by this
     * name.
     */
    public static final int colorAccent = 2131099823;
    public static final int colorPrimary = 2131099824;
    public static final int colorPrimaryDark = 2131099825;
    public static final int common_btn_progress_active_color = 2131099868;
    public static final int common_btn_progress_bg_color = 2131099869;
    public static final int common_long_btn_normal_normal = 2131099882;
    public static final int common_long_btn_normal_prs = 2131099883;
    public static final int dark_gray = 2131099885;
    public static final int dark_gray_04 = 2131099886;
    public static final int dark_gray_08 = 2131099887;
    public static final int dark_gray_20 = 2131099888;
    public static final int dark_gray_40 = 2131099889;
    public static final int dark_gray_60 = 2131099890;
    public static final int dark_gray_80 = 2131099891;
    public static final int dark_gray_92 = 2131099892;
    public static final int dark_purple = 2131099894;
    /**
     * Every value from this field (2131099901) through detail_fragment_bg (2131099939) is taken,
     * 39 fields on 39 consecutive numbers. The run includes the design_dark_default_color_* set
     * (2131099903 to 2131099915) and the design_default_color_* set (2131099916 to 2131099928),
     * which hold the same thirteen suffixes in the same order.
     */
    public static final int design_bottom_navigation_shadow_color = 2131099901;
    public static final int design_box_stroke_color = 2131099902;
    public static final int design_dark_default_color_background = 2131099903;
    public static final int design_dark_default_color_error = 2131099904;
    public static final int design_dark_default_color_on_background = 2131099905;
    public static final int design_dark_default_color_on_error = 2131099906;
    public static final int design_dark_default_color_on_primary = 2131099907;
    public static final int design_dark_default_color_on_secondary = 2131099908;
    public static final int design_dark_default_color_on_surface = 2131099909;
    public static final int design_dark_default_color_primary = 2131099910;
    public static final int design_dark_default_color_primary_dark = 2131099911;
    public static final int design_dark_default_color_primary_variant = 2131099912;
    public static final int design_dark_default_color_secondary = 2131099913;
    public static final int design_dark_default_color_secondary_variant = 2131099914;
    public static final int design_dark_default_color_surface = 2131099915;
    /**
     * This is the dark set's counterpart thirteen higher (2131099903 + 13 = 2131099916). The
     * offset holds for all thirteen pairs only because the two sets are adjacent and equal in
     * size. Adding a suffix to one set alone would shift it, so read each field by name.
     */
    public static final int design_default_color_background = 2131099916;
    public static final int design_default_color_error = 2131099917;
    public static final int design_default_color_on_background = 2131099918;
    public static final int design_default_color_on_error = 2131099919;
    public static final int design_default_color_on_primary = 2131099920;
    public static final int design_default_color_on_secondary = 2131099921;
    public static final int design_default_color_on_surface = 2131099922;
    public static final int design_default_color_primary = 2131099923;
    public static final int design_default_color_primary_dark = 2131099924;
    public static final int design_default_color_primary_variant = 2131099925;
    public static final int design_default_color_secondary = 2131099926;
    public static final int design_default_color_secondary_variant = 2131099927;
    public static final int design_default_color_surface = 2131099928;
    public static final int design_error = 2131099929;
    public static final int design_fab_shadow_end_color = 2131099930;
    public static final int design_fab_shadow_mid_color = 2131099931;
    public static final int design_fab_shadow_start_color = 2131099932;
    public static final int design_fab_stroke_end_inner_color = 2131099933;
    public static final int design_fab_stroke_end_outer_color = 2131099934;
    public static final int design_fab_stroke_top_inner_color = 2131099935;
    public static final int design_fab_stroke_top_outer_color = 2131099936;
    public static final int design_icon_tint = 2131099937;
    public static final int design_snackbar_background_color = 2131099938;
    public static final int detail_fragment_bg = 2131099939;
    /**
     * dialog_toast_bg at 2131099999 lies 60 above detail_fragment_bg. dialog_warning_text then
     * skips 2131100000 and sits at 2131100001.
     */
    public static final int dialog_toast_bg = 2131099999;
    public static final int dialog_warning_text = 2131100001;
    public static final int dim_foreground_disabled_material_dark = 2131100002;
    public static final int dim_foreground_disabled_material_light = 2131100003;
    public static final int dim_foreground_material_dark = 2131100004;
    public static final int dim_foreground_material_light = 2131100005;
    public static final int discover_background = 2131100006;
    public static final int discover_tab_layout_indicator = 2131100007;
    public static final int editText_cursor_color = 2131100009;
    public static final int error_color_material_dark = 2131100024;
    public static final int error_color_material_light = 2131100025;
    public static final int filter_selected_bg = 2131100035;
    public static final int filter_unselected_bg = 2131100036;
    public static final int foreground_material_dark = 2131100068;
    public static final int foreground_material_light = 2131100069;
    public static final int gray = 2131100071;
    public static final int gray_04 = 2131100072;
    public static final int gray_08 = 2131100073;
    public static final int gray_20 = 2131100074;
    public static final int gray_40 = 2131100075;
    public static final int gray_60 = 2131100076;
    public static final int gray_80 = 2131100077;
    public static final int green = 2131100078;
    public static final int has_reply_inquiry_text = 2131100085;
    public static final int highlighted_text_material_dark = 2131100086;
    public static final int highlighted_text_material_light = 2131100087;
    public static final int img_default_bg = 2131100092;
    public static final int light_blue = 2131100096;
    /**
     * The light_gray_N runs do not share one suffix set. light_gray_1 has eight fields up to _92
     * (2131100099 to 2131100106). light_gray_2 and light_gray_3 stop at _80, with seven fields
     * each, and light_gray_4 to light_gray_7 have no suffixed forms. Together the 26 fields fill
     * 2131100099 to 2131100124 without a gap.
     */
    public static final int light_gray_1 = 2131100099;
    public static final int light_gray_1_04 = 2131100100;
    public static final int light_gray_1_08 = 2131100101;
    public static final int light_gray_1_20 = 2131100102;
    public static final int light_gray_1_40 = 2131100103;
    public static final int light_gray_1_60 = 2131100104;
    public static final int light_gray_1_80 = 2131100105;
    public static final int light_gray_1_92 = 2131100106;
    public static final int light_gray_2 = 2131100107;
    public static final int light_gray_2_04 = 2131100108;
    public static final int light_gray_2_08 = 2131100109;
    public static final int light_gray_2_20 = 2131100110;
    public static final int light_gray_2_40 = 2131100111;
    public static final int light_gray_2_60 = 2131100112;
    public static final int light_gray_2_80 = 2131100113;
    public static final int light_gray_3 = 2131100114;
    public static final int light_gray_3_04 = 2131100115;
    public static final int light_gray_3_08 = 2131100116;
    public static final int light_gray_3_20 = 2131100117;
    public static final int light_gray_3_40 = 2131100118;
    public static final int light_gray_3_60 = 2131100119;
    public static final int light_gray_3_80 = 2131100120;
    public static final int light_gray_4 = 2131100121;
    public static final int light_gray_5 = 2131100122;
    public static final int light_gray_6 = 2131100123;
    public static final int light_gray_7 = 2131100124;
    public static final int light_purple = 2131100127;
    public static final int line_divider = 2131100131;
    public static final int material_blue_grey_800 = 2131100137;
    public static final int material_blue_grey_900 = 2131100138;
    public static final int material_blue_grey_950 = 2131100139;
    public static final int material_deep_teal_200 = 2131100140;
    public static final int material_deep_teal_500 = 2131100141;
    public static final int material_grey_100 = 2131100142;
    public static final int material_grey_300 = 2131100143;
    /**
     * The material_grey_* values follow the string order of the names, not the number inside them.
     * material_grey_50 (2131100144) comes after material_grey_300 (2131100143) and before
     * material_grey_600 (2131100145), because the character 5 sorts between 3 and 6.
     */
    public static final int material_grey_50 = 2131100144;
    public static final int material_grey_600 = 2131100145;
    public static final int material_grey_800 = 2131100146;
    public static final int material_grey_850 = 2131100147;
    public static final int material_grey_900 = 2131100148;
    /**
     * The material_on_background_, material_on_primary_ and material_on_surface_ groups each hold
     * the same three suffixes. Together they make nine consecutive values, 2131100149 to
     * 2131100157, in the order disabled, emphasis_high_type, emphasis_medium.
     */
    public static final int material_on_background_disabled = 2131100149;
    public static final int material_on_background_emphasis_high_type = 2131100150;
    public static final int material_on_background_emphasis_medium = 2131100151;
    public static final int material_on_primary_disabled = 2131100152;
    public static final int material_on_primary_emphasis_high_type = 2131100153;
    public static final int material_on_primary_emphasis_medium = 2131100154;
    public static final int material_on_surface_disabled = 2131100155;
    public static final int material_on_surface_emphasis_high_type = 2131100156;
    public static final int material_on_surface_emphasis_medium = 2131100157;
    /**
     * mid_gray follows material_on_surface_emphasis_medium (2131100157) at 2131100228, a jump of
     * 71. Families of related names share no fixed stride.
     */
    public static final int mid_gray = 2131100228;
    public static final int mid_gray_04 = 2131100229;
    public static final int mid_gray_08 = 2131100230;
    public static final int mid_gray_20 = 2131100231;
    public static final int mid_gray_40 = 2131100232;
    public static final int mid_gray_60 = 2131100233;
    public static final int mid_gray_80 = 2131100234;
    /**
     * This field opens the longest gap-free run in the class. Each value from 2131100240 through
     * mtrl_textinput_hovered_box_stroke_color at 2131100291 is taken, 52 fields on 52 consecutive
     * numbers, and the run starts 6 above mid_gray_80.
     */
    public static final int mtrl_bottom_nav_colored_item_tint = 2131100240;
    public static final int mtrl_bottom_nav_colored_ripple_color = 2131100241;
    public static final int mtrl_bottom_nav_item_tint = 2131100242;
    public static final int mtrl_bottom_nav_ripple_color = 2131100243;
    public static final int mtrl_btn_bg_color_selector = 2131100244;
    public static final int mtrl_btn_ripple_color = 2131100245;
    public static final int mtrl_btn_stroke_color_selector = 2131100246;
    public static final int mtrl_btn_text_btn_bg_color_selector = 2131100247;
    public static final int mtrl_btn_text_btn_ripple_color = 2131100248;
    public static final int mtrl_btn_text_color_disabled = 2131100249;
    public static final int mtrl_btn_text_color_selector = 2131100250;
    public static final int mtrl_btn_transparent_bg_color = 2131100251;
    public static final int mtrl_calendar_item_stroke_color = 2131100252;
    public static final int mtrl_calendar_selected_range = 2131100253;
    public static final int mtrl_card_view_foreground = 2131100254;
    public static final int mtrl_card_view_ripple = 2131100255;
    public static final int mtrl_chip_background_color = 2131100256;
    public static final int mtrl_chip_close_icon_tint = 2131100257;
    public static final int mtrl_chip_ripple_color = 2131100258;
    public static final int mtrl_chip_surface_color = 2131100259;
    public static final int mtrl_chip_text_color = 2131100260;
    public static final int mtrl_choice_chip_background_color = 2131100261;
    public static final int mtrl_choice_chip_ripple_color = 2131100262;
    public static final int mtrl_choice_chip_text_color = 2131100263;
    public static final int mtrl_error = 2131100264;
    public static final int mtrl_extended_fab_bg_color_selector = 2131100265;
    public static final int mtrl_extended_fab_ripple_color = 2131100266;
    public static final int mtrl_extended_fab_text_color_selector = 2131100267;
    public static final int mtrl_fab_ripple_color = 2131100268;
    public static final int mtrl_filled_background_color = 2131100269;
    public static final int mtrl_filled_icon_tint = 2131100270;
    public static final int mtrl_filled_stroke_color = 2131100271;
    public static final int mtrl_indicator_text_color = 2131100272;
    public static final int mtrl_navigation_item_background_color = 2131100273;
    public static final int mtrl_navigation_item_icon_tint = 2131100274;
    public static final int mtrl_navigation_item_text_color = 2131100275;
    public static final int mtrl_on_primary_text_btn_text_color_selector = 2131100276;
    public static final int mtrl_outlined_icon_tint = 2131100277;
    public static final int mtrl_outlined_stroke_color = 2131100278;
    public static final int mtrl_popupmenu_overlay_color = 2131100279;
    public static final int mtrl_scrim_color = 2131100280;
    public static final int mtrl_tabs_colored_ripple_color = 2131100281;
    public static final int mtrl_tabs_icon_color_selector = 2131100282;
    public static final int mtrl_tabs_icon_color_selector_colored = 2131100283;
    public static final int mtrl_tabs_legacy_text_color_selector = 2131100284;
    public static final int mtrl_tabs_ripple_color = 2131100285;
    public static final int mtrl_text_btn_text_color_selector = 2131100286;
    public static final int mtrl_textinput_default_box_stroke_color = 2131100287;
    public static final int mtrl_textinput_disabled_color = 2131100288;
    public static final int mtrl_textinput_filled_box_default_background_color = 2131100289;
    public static final int mtrl_textinput_focused_box_stroke_color = 2131100290;
    public static final int mtrl_textinput_hovered_box_stroke_color = 2131100291;
    public static final int new_product_text_input_color = 2131100295;
    public static final int notification_action_color_filter = 2131100296;
    public static final int notification_icon_bg_color = 2131100297;
    public static final int orange = 2131100322;
    public static final int password_input_underline_act = 2131100340;
    public static final int password_input_underline_err = 2131100341;
    public static final int password_input_underline_nor = 2131100342;
    /**
     * This field sits 52 above password_input_underline_nor (2131100342). The four primary_*
     * dark/light pairs then fill 2131100394 to 2131100401 with no gap.
     */
    public static final int primary_dark_material_dark = 2131100394;
    public static final int primary_dark_material_light = 2131100395;
    public static final int primary_material_dark = 2131100396;
    public static final int primary_material_light = 2131100397;
    public static final int primary_text_default_material_dark = 2131100398;
    public static final int primary_text_default_material_light = 2131100399;
    public static final int primary_text_disabled_material_dark = 2131100400;
    public static final int primary_text_disabled_material_light = 2131100401;
    public static final int product_detail_line_divider = 2131100402;
    public static final int product_detail_page_btn = 2131100403;
    public static final int purple = 2131100408;
    public static final int red = 2131100421;
    public static final int ripple_material_dark = 2131100429;
    public static final int ripple_material_light = 2131100430;
    public static final int secondary_text_default_material_dark = 2131100438;
    public static final int secondary_text_default_material_light = 2131100439;
    public static final int secondary_text_disabled_material_dark = 2131100440;
    public static final int secondary_text_disabled_material_light = 2131100441;
    /**
     * statusbar_color at 2131100526 is 85 above secondary_text_disabled_material_light
     * (2131100441). That is the widest jump between two neighbouring fields in this class.
     */
    public static final int statusbar_color = 2131100526;
    public static final int statusbar_login_fingerprint_verify_color = 2131100527;
    public static final int switch_thumb_disabled_material_dark = 2131100528;
    public static final int switch_thumb_disabled_material_light = 2131100529;
    public static final int switch_thumb_material_dark = 2131100530;
    public static final int switch_thumb_material_light = 2131100531;
    public static final int switch_thumb_normal_material_dark = 2131100532;
    public static final int switch_thumb_normal_material_light = 2131100533;
    /**
     * test_mtrl_calendar_day and test_mtrl_calendar_day_selected are ordinary constants in the
     * same sequence as the rest. Removing them would not renumber any other field, because each
     * value is written out literally.
     */
    public static final int test_mtrl_calendar_day = 2131100536;
    public static final int test_mtrl_calendar_day_selected = 2131100537;
    /**
     * The text_ family, from text_black (2131100538) to text_yellow (2131100563), uses the same
     * suffix style as the plain families but not the same sets. text_black has only _28, _54 and
     * _87, while black has fifteen suffixed forms. The run also has undeclared numbers at
     * 2131100542, 2131100548, 2131100552 to 2131100554 and 2131100561.
     */
    public static final int text_black = 2131100538;
    public static final int text_black_28 = 2131100539;
    public static final int text_black_54 = 2131100540;
    public static final int text_black_87 = 2131100541;
    public static final int text_blue_dark = 2131100543;
    public static final int text_blue_dark_15 = 2131100544;
    public static final int text_blue_dark_50 = 2131100545;
    public static final int text_blue_dark_87 = 2131100546;
    public static final int text_blue_dark_prs = 2131100547;
    public static final int text_blue_light = 2131100549;
    public static final int text_blue_light_prs = 2131100550;
    public static final int text_burgundy = 2131100551;
    public static final int text_gray = 2131100555;
    public static final int text_green = 2131100556;
    public static final int text_input_color = 2131100557;
    public static final int text_orange = 2131100558;
    public static final int text_purple = 2131100559;
    public static final int text_red = 2131100560;
    public static final int text_white = 2131100562;
    public static final int text_yellow = 2131100563;
    public static final int theme_background_b88 = 2131100564;
    public static final int theme_background_b94 = 2131100565;
    public static final int theme_background_cell_div = 2131100566;
    public static final int theme_background_tab_div = 2131100567;
    public static final int theme_background_white = 2131100568;
    public static final int theme_highlight_on_dark_bg = 2131100571;
    public static final int theme_timeline_blue = 2131100572;
    public static final int theme_timeline_blue_50 = 2131100573;
    public static final int theme_timeline_green = 2131100574;
    public static final int title_bar_background = 2131100575;
    public static final int title_bar_center_text_port = 2131100576;
    public static final int tooltip_background_dark = 2131100577;
    public static final int tooltip_background_light = 2131100578;
    public static final int transparent = 2131100579;
    /**
     * wathet is 2131100593 and transparent just above is 2131100579, 14 apart. The values from
     * white through white_press, 2131100594 to 2131100605, are the longest consecutive run near
     * the end.
     */
    public static final int wathet = 2131100593;
    /**
     * Every value here lies between 2131099653 and 2131100608, within 16383039 of
     * Integer.MAX_VALUE (2147483647). Adding two fields as ints therefore overflows: white +
     * black, 2131100594 + 2131099712, wraps to -32766990. Store or compare these values, but do no
     * sums across them.
     */
    public static final int white = 2131100594;
    public static final int white_04 = 2131100595;
    public static final int white_08 = 2131100596;
    public static final int white_20 = 2131100597;
    public static final int white_40 = 2131100598;
    /**
     * white has _50 and _54 like black, but it has no _00, _12, _16, _28 or _30. Its suffix set is
     * its own, like every other family's here.
     */
    public static final int white_50 = 2131100599;
    public static final int white_54 = 2131100600;
    public static final int white_60 = 2131100601;
    public static final int white_80 = 2131100602;
    public static final int white_87 = 2131100603;
    public static final int white_92 = 2131100604;
    /**
     * white_press shares the white prefix, but its suffix is a word, not a number. Code that
     * parses the text after the last underscore as a number must allow for it. blue_dark_prs,
     * blue_light_prs and text_blue_dark_prs spell the same kind of suffix differently, so no one
     * pattern matches all of them.
     */
    public static final int white_press = 2131100605;
    /**
     * This is the highest value declared here. A new name sorting after yellow needs a value above
     * 2131100608 to keep values rising in declaration order.
     */
    public static final int yellow = 2131100608;
}
