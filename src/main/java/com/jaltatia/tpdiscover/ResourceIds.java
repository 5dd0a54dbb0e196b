/*
 * Declares 534 named int constants so other code can refer to each hexadecimal identifier by name
 * instead of by literal. No method here reads, combines or changes them. The only state is these
 * static final fields. Each is initialized with a constant expression, so Java treats it as a
 * compile-time constant and copies it into every class that references it when that class is
 * compiled. Declarations run in ASCII order of name, with uppercase-initial names first, and the
 * values rise strictly in that same order, so each value belongs to exactly one name. Every value
 * has the top sixteen bits 0x7f09 and lies between 0x7f090001 and 0x7f0916f6.
 */
package com.jaltatia.tpdiscover;

/**
 * The class is final and declares no constructor, so Java supplies a default no-argument one. An
 * instance would carry no state, because every field is static; callers read the values as
 * ResourceIds.name. Every field is a constant expression with a distinct value, so any subset of
 * them can serve as case labels in one switch statement without a duplicate-label compile error.
 * Changing a value here reaches other classes only when they are recompiled, because the number
 * was copied into them at their own compile time.
 */
public final class ResourceIds {
    /**
     * BOTTOM_END at 0x7f090001 is the smallest value in the class. Names that start with an
     * uppercase letter come first because ASCII places A to Z before a to z, and this uppercase
     * block ends at Translate, 0x7f09000e. Every literal here is below 0x80000000, so each is a
     * positive int, and plain signed comparison orders the constants the same way as their
     * declarations.
     */
    public static final int BOTTOM_END = 0x7f090001;
    public static final int BOTTOM_START = 0x7f090002;
    /**
     * The values skip numbers: BOTTOM_START is 0x7f090002 and FixedBehind is 0x7f090005, so no
     * name here holds 0x7f090003 or 0x7f090004. Adding an offset to one constant therefore does
     * not reliably give the next one.
     */
    public static final int FixedBehind = 0x7f090005;
    public static final int FixedFront = 0x7f090006;
    public static final int MatchLayout = 0x7f090008;
    /**
     * Scale (0x7f09000b) and scale (0x7f090f68, much further down) are separate fields because
     * Java identifiers are case-sensitive, and the same holds for TOP_START and top. Using one in
     * place of the other compiles without complaint but yields a different number.
     */
    public static final int Scale = 0x7f09000b;
    public static final int TOP_END = 0x7f09000c;
    public static final int TOP_START = 0x7f09000d;
    public static final int Translate = 0x7f09000e;
    /**
     * accessibility_action_clickable_span is 0x7f09001e, and the next value, 0x7f090020, skips
     * 0x7f09001f.
     */
    public static final int accessibility_action_clickable_span = 0x7f09001e;
    /**
     * The thirty-two accessibility_custom_action names, with suffixes 0 to 31, fill the unbroken
     * run 0x7f090020 to 0x7f09003f. They follow the string order of the name, not the numeric
     * order of the suffix. Adding the suffix to 0x7f090020 does not give the value: for suffix 2
     * that sum is 0x7f090022, which here belongs to accessibility_custom_action_10.
     */
    public static final int accessibility_custom_action_0 = 0x7f090020;
    public static final int accessibility_custom_action_1 = 0x7f090021;
    /**
     * String order puts _10 through _19 directly after _1, so accessibility_custom_action_10 is
     * 0x7f090022, only two above _0 at 0x7f090020.
     */
    public static final int accessibility_custom_action_10 = 0x7f090022;
    public static final int accessibility_custom_action_11 = 0x7f090023;
    public static final int accessibility_custom_action_12 = 0x7f090024;
    public static final int accessibility_custom_action_13 = 0x7f090025;
    public static final int accessibility_custom_action_14 = 0x7f090026;
    public static final int accessibility_custom_action_15 = 0x7f090027;
    public static final int accessibility_custom_action_16 = 0x7f090028;
    public static final int accessibility_custom_action_17 = 0x7f090029;
    public static final int accessibility_custom_action_18 = 0x7f09002a;
    public static final int accessibility_custom_action_19 = 0x7f09002b;
    /**
     * accessibility_custom_action_2 sits at 0x7f09002c, twelve above _0, after the whole _1x run.
     * It is followed by _20 through _29, and _3 appears only at 0x7f090037.
     */
    public static final int accessibility_custom_action_2 = 0x7f09002c;
    public static final int accessibility_custom_action_20 = 0x7f09002d;
    public static final int accessibility_custom_action_21 = 0x7f09002e;
    public static final int accessibility_custom_action_22 = 0x7f09002f;
    public static final int accessibility_custom_action_23 = 0x7f090030;
    public static final int accessibility_custom_action_24 = 0x7f090031;
    public static final int accessibility_custom_action_25 = 0x7f090032;
    public static final int accessibility_custom_action_26 = 0x7f090033;
    public static final int accessibility_custom_action_27 = 0x7f090034;
    public static final int accessibility_custom_action_28 = 0x7f090035;
    public static final int accessibility_custom_action_29 = 0x7f090036;
    public static final int accessibility_custom_action_3 = 0x7f090037;
    public static final int accessibility_custom_action_30 = 0x7f090038;
    public static final int accessibility_custom_action_31 = 0x7f090039;
    public static final int accessibility_custom_action_4 = 0x7f09003a;
    public static final int accessibility_custom_action_5 = 0x7f09003b;
    public static final int accessibility_custom_action_6 = 0x7f09003c;
    public static final int accessibility_custom_action_7 = 0x7f09003d;
    public static final int accessibility_custom_action_8 = 0x7f09003e;
    /**
     * accessibility_custom_action_9 at 0x7f09003f closes the run. The next value, action_bar at
     * 0x7f0900c9, is 0x8a higher, so outside such runs the numbering is sparse.
     */
    public static final int accessibility_custom_action_9 = 0x7f09003f;
    /**
     * From action_bar to activity_discover the twenty names take the consecutive values 0x7f0900c9
     * to 0x7f0900dc, one per name in declaration order.
     */
    public static final int action_bar = 0x7f0900c9;
    public static final int action_bar_activity_content = 0x7f0900ca;
    public static final int action_bar_container = 0x7f0900cb;
    public static final int action_bar_root = 0x7f0900cc;
    public static final int action_bar_spinner = 0x7f0900cd;
    public static final int action_bar_subtitle = 0x7f0900ce;
    public static final int action_bar_title = 0x7f0900cf;
    public static final int action_container = 0x7f0900d0;
    public static final int action_context_bar = 0x7f0900d1;
    public static final int action_divider = 0x7f0900d2;
    public static final int action_image = 0x7f0900d3;
    public static final int action_menu_divider = 0x7f0900d4;
    public static final int action_menu_presenter = 0x7f0900d5;
    public static final int action_mode_bar = 0x7f0900d6;
    public static final int action_mode_bar_stub = 0x7f0900d7;
    public static final int action_mode_close_button = 0x7f0900d8;
    public static final int action_text = 0x7f0900d9;
    public static final int actions = 0x7f0900da;
    public static final int activity_chooser_view_content = 0x7f0900db;
    public static final int activity_discover = 0x7f0900dc;
    /**
     * add at 0x7f0900e9 follows activity_discover at 0x7f0900dc, a step of 0xd with no names in
     * between.
     */
    public static final int add = 0x7f0900e9;
    public static final int alertTitle = 0x7f09016d;
    public static final int async = 0x7f090197;
    public static final int auto = 0x7f090198;
    public static final int baseline = 0x7f0901a7;
    public static final int blocking = 0x7f0901c3;
    public static final int bottom = 0x7f0901c5;
    public static final int bottom_dialog_close_iv = 0x7f0901ca;
    public static final int buttonPanel = 0x7f090201;
    public static final int cancel_button = 0x7f09021e;
    public static final int case_list_filter_title_tv = 0x7f090226;
    public static final int case_primaryclass_case_layout = 0x7f090227;
    public static final int center = 0x7f09022c;
    /**
     * checkbox, checked, chip and chip_group hold the four consecutive values 0x7f090288 to
     * 0x7f09028b.
     */
    public static final int checkbox = 0x7f090288;
    public static final int checked = 0x7f090289;
    public static final int chip = 0x7f09028a;
    public static final int chip_group = 0x7f09028b;
    public static final int chronometer = 0x7f09029b;
    public static final int clear_text = 0x7f0902a0;
    public static final int column = 0x7f0902f5;
    public static final int column_reverse = 0x7f0902f6;
    /**
     * From comment_bottom_dialog_err_fl at 0x7f0902f7 through common_comment_tv at 0x7f090300 the
     * ten values are consecutive; comment_ sorts before common_ because 'e' precedes 'o'. The
     * other common_ names break the run: common_favorite_tv is 0x7f09030d, common_repost_tv is
     * 0x7f090310 and common_thumb_up_tv is 0x7f090312.
     */
    public static final int comment_bottom_dialog_err_fl = 0x7f0902f7;
    public static final int comment_bottom_dialog_input_fl = 0x7f0902f8;
    public static final int comment_bottom_dialog_input_tv = 0x7f0902f9;
    public static final int comment_bottom_dialog_loading_iv = 0x7f0902fa;
    public static final int comment_bottom_dialog_null_tv = 0x7f0902fb;
    public static final int comment_bottom_dialog_rlv = 0x7f0902fc;
    public static final int comment_unlogin_close_btn = 0x7f0902fd;
    public static final int comment_unlogin_login_btn = 0x7f0902fe;
    public static final int comment_unlogin_register_btn = 0x7f0902ff;
    public static final int common_comment_tv = 0x7f090300;
    public static final int common_favorite_tv = 0x7f09030d;
    public static final int common_repost_tv = 0x7f090310;
    public static final int common_thumb_up_tv = 0x7f090312;
    public static final int confirm_button = 0x7f090317;
    public static final int container = 0x7f090326;
    /**
     * content is 0x7f090328 and contentPanel is 0x7f09032a; a name that is a prefix of another
     * sorts first, and 0x7f090329 between them has no name.
     */
    public static final int content = 0x7f090328;
    public static final int contentPanel = 0x7f09032a;
    public static final int coordinator = 0x7f09032f;
    public static final int custom = 0x7f0903af;
    public static final int customPanel = 0x7f0903b0;
    public static final int cut = 0x7f0903b5;
    public static final int dataBinding = 0x7f0903b6;
    public static final int date_picker_actions = 0x7f0903c5;
    public static final int decor_content_parent = 0x7f0903c8;
    public static final int default_activity_button = 0x7f0903c9;
    /**
     * design_bottom_sheet to design_navigation_view take the five consecutive values 0x7f09040e to
     * 0x7f090412. The next value, dialog_button at 0x7f0905d3, is 0x1c1 higher.
     */
    public static final int design_bottom_sheet = 0x7f09040e;
    public static final int design_menu_item_action_area = 0x7f09040f;
    public static final int design_menu_item_action_area_stub = 0x7f090410;
    public static final int design_menu_item_text = 0x7f090411;
    public static final int design_navigation_view = 0x7f090412;
    /**
     * The dialog_ names are not consecutive: dialog_button is 0x7f0905d3, dialog_delete_item
     * 0x7f0905d9 and dialog_input_et 0x7f0905e3. dialog_select_cancel_tv through
     * dialog_tips_title_tv form the run 0x7f0905ff to 0x7f090603, and dialog_toast_tv is
     * 0x7f090606.
     */
    public static final int dialog_button = 0x7f0905d3;
    public static final int dialog_delete_item = 0x7f0905d9;
    public static final int dialog_input_et = 0x7f0905e3;
    public static final int dialog_select_cancel_tv = 0x7f0905ff;
    public static final int dialog_select_confirm_tv = 0x7f090600;
    public static final int dialog_select_neutral_tv = 0x7f090601;
    public static final int dialog_tips_content_tv = 0x7f090602;
    public static final int dialog_tips_title_tv = 0x7f090603;
    public static final int dialog_toast_tv = 0x7f090606;
    public static final int dropdown_menu = 0x7f090673;
    public static final int edit_query = 0x7f090695;
    public static final int end = 0x7f0906a2;
    public static final int expand_activities_button = 0x7f0906d7;
    public static final int expanded_menu = 0x7f0906e6;
    public static final int fade = 0x7f090716;
    /**
     * The twenty favorite_ names from favorite_bottom_btn to favorite_vp_item_recyc fill
     * 0x7f09071a to 0x7f09072d with no gap. fade, the name just before them, is 0x7f090716.
     */
    public static final int favorite_bottom_btn = 0x7f09071a;
    public static final int favorite_bottom_layout = 0x7f09071b;
    public static final int favorite_content_ll = 0x7f09071c;
    public static final int favorite_item_layout = 0x7f09071d;
    public static final int favorite_item_model_tv = 0x7f09071e;
    public static final int favorite_item_name_tv = 0x7f09071f;
    public static final int favorite_item_next_iv = 0x7f090720;
    public static final int favorite_item_select_iv = 0x7f090721;
    public static final int favorite_item_thumb_iv = 0x7f090722;
    public static final int favorite_item_thumb_play_iv = 0x7f090723;
    public static final int favorite_item_title_tv = 0x7f090724;
    public static final int favorite_no_item_layout = 0x7f090725;
    public static final int favorite_tab_layout = 0x7f090726;
    public static final int favorite_tab_layout_container = 0x7f090727;
    public static final int favorite_title_center_tv = 0x7f090728;
    public static final int favorite_title_left_back_iv = 0x7f090729;
    public static final int favorite_title_left_tv = 0x7f09072a;
    public static final int favorite_title_right_tv = 0x7f09072b;
    public static final int favorite_vp = 0x7f09072c;
    public static final int favorite_vp_item_recyc = 0x7f09072d;
    public static final int fill = 0x7f09075c;
    public static final int filled = 0x7f09075f;
    public static final int filter_chip = 0x7f090760;
    /**
     * fixed, flex_end and flex_start hold the consecutive values 0x7f09077b to 0x7f09077d, while
     * forever jumps to 0x7f0907b8.
     */
    public static final int fixed = 0x7f09077b;
    public static final int flex_end = 0x7f09077c;
    public static final int flex_start = 0x7f09077d;
    public static final int forever = 0x7f0907b8;
    public static final int fragment_container_view_tag = 0x7f0907c0;
    /**
     * fragment_discover_tab_layout and fragment_discover_vp hold the adjacent values 0x7f0907d1
     * and 0x7f0907d2. fragment_container_view_tag, just before them, is 0x7f0907c0.
     */
    public static final int fragment_discover_tab_layout = 0x7f0907d1;
    public static final int fragment_discover_vp = 0x7f0907d2;
    public static final int ghost_view = 0x7f0907e5;
    public static final int ghost_view_holder = 0x7f0907e6;
    public static final int gone = 0x7f0907e7;
    public static final int group_divider = 0x7f0907ea;
    public static final int home = 0x7f090812;
    public static final int icon = 0x7f09081b;
    public static final int icon_group = 0x7f09081c;
    public static final int image = 0x7f09081f;
    public static final int info = 0x7f090827;
    /**
     * From information_detail_bottom_view to information_primary_type_list_container the
     * twenty-seven names run unbroken from 0x7f090828 to 0x7f090842. info, just before them, takes
     * 0x7f090827 because a prefix sorts ahead of longer names, so the consecutive stretch actually
     * starts one value earlier.
     */
    public static final int information_detail_bottom_view = 0x7f090828;
    public static final int information_detail_close_iv = 0x7f090829;
    public static final int information_detail_loading_container = 0x7f09082a;
    public static final int information_detail_loading_view = 0x7f09082b;
    public static final int information_detail_more_iv = 0x7f09082c;
    public static final int information_detail_no_network_container = 0x7f09082d;
    public static final int information_detail_no_network_ll = 0x7f09082e;
    public static final int information_detail_place_holder = 0x7f09082f;
    public static final int information_detail_prgbar = 0x7f090830;
    public static final int information_detail_wv = 0x7f090831;
    public static final int information_item_name_tv = 0x7f090832;
    public static final int information_list_item_bottom_bar = 0x7f090833;
    public static final int information_list_item_default_layout = 0x7f090834;
    public static final int information_list_item_thumb_layout = 0x7f090835;
    public static final int information_list_item_title_tv = 0x7f090836;
    public static final int information_list_item_video_iv = 0x7f090837;
    public static final int information_primary_appbar = 0x7f090838;
    public static final int information_primary_first_fl = 0x7f090839;
    public static final int information_primary_listitem_rlv = 0x7f09083a;
    public static final int information_primary_loading_container = 0x7f09083b;
    public static final int information_primary_loading_ll = 0x7f09083c;
    public static final int information_primary_no_item_ll = 0x7f09083d;
    public static final int information_primary_no_network_container = 0x7f09083e;
    public static final int information_primary_no_network_ll = 0x7f09083f;
    public static final int information_primary_searchView = 0x7f090840;
    public static final int information_primary_sm_refreshLl = 0x7f090841;
    public static final int information_primary_type_list_container = 0x7f090842;
    public static final int invisible = 0x7f09085c;
    public static final int italic = 0x7f09087f;
    /**
     * The twelve item_recommend_ names occupy 0x7f09089f to 0x7f0908aa with no gap.
     * item_touch_helper_previous_elevation, which sorts next, is 0x7f0908b9.
     */
    public static final int item_recommend_information_cv = 0x7f09089f;
    public static final int item_recommend_information_default_loading_ll = 0x7f0908a0;
    public static final int item_recommend_information_fl = 0x7f0908a1;
    public static final int item_recommend_information_iv = 0x7f0908a2;
    public static final int item_recommend_information_ll = 0x7f0908a3;
    public static final int item_recommend_information_play_iv = 0x7f0908a4;
    public static final int item_recommend_information_title_tv = 0x7f0908a5;
    public static final int item_recommend_popular_footer_tv = 0x7f0908a6;
    public static final int item_recommend_popular_more_error_container = 0x7f0908a7;
    public static final int item_recommend_popular_more_iv = 0x7f0908a8;
    public static final int item_recommend_popular_more_loading_view = 0x7f0908a9;
    public static final int item_recommend_popular_product_iv = 0x7f0908aa;
    public static final int item_touch_helper_previous_elevation = 0x7f0908b9;
    public static final int labeled = 0x7f0908d7;
    public static final int largeLabel = 0x7f0908da;
    public static final int left = 0x7f090905;
    public static final int line1 = 0x7f09090f;
    public static final int line3 = 0x7f090910;
    /**
     * listMode (0x7f09091f) sorts before list_item (0x7f090921) because uppercase M, code 77, is
     * below underscore, code 95. Values rise with names only under this raw character ordering,
     * not under a case-insensitive one.
     */
    public static final int listMode = 0x7f09091f;
    public static final int list_item = 0x7f090921;
    public static final int list_screen_item_content_tv = 0x7f090926;
    public static final int list_screen_item_title_tv = 0x7f090927;
    /**
     * The ten listitem_ names take 0x7f090936 to 0x7f09093f consecutively, covering both the
     * listitem_recommend_video and the listitem_search_keyword prefixes.
     */
    public static final int listitem_recommend_video_cv = 0x7f090936;
    public static final int listitem_recommend_video_fl = 0x7f090937;
    public static final int listitem_recommend_video_iv = 0x7f090938;
    public static final int listitem_recommend_video_place_holder = 0x7f090939;
    public static final int listitem_recommend_video_play_btn = 0x7f09093a;
    public static final int listitem_recommend_video_title_tv = 0x7f09093b;
    public static final int listitem_search_keyword_content_ll = 0x7f09093c;
    public static final int listitem_search_keyword_name_tv = 0x7f09093d;
    public static final int listitem_search_keyword_title_ll = 0x7f09093e;
    public static final int listitem_search_keyword_title_tv = 0x7f09093f;
    public static final int masked = 0x7f09099a;
    public static final int message = 0x7f0909bc;
    public static final int mini = 0x7f090a79;
    /**
     * month_grid through month_title are the six consecutive values 0x7f090a82 to 0x7f090a87.
     */
    public static final int month_grid = 0x7f090a82;
    public static final int month_navigation_bar = 0x7f090a83;
    public static final int month_navigation_fragment_toggle = 0x7f090a84;
    public static final int month_navigation_next = 0x7f090a85;
    public static final int month_navigation_previous = 0x7f090a86;
    public static final int month_title = 0x7f090a87;
    /**
     * From mtrl_calendar_day_selector_frame to multiply the twenty-one values 0x7f090a96 to
     * 0x7f090aaa run unbroken. multiply continues the run even though it shares no prefix with the
     * mtrl_ names.
     */
    public static final int mtrl_calendar_day_selector_frame = 0x7f090a96;
    public static final int mtrl_calendar_days_of_week = 0x7f090a97;
    public static final int mtrl_calendar_frame = 0x7f090a98;
    public static final int mtrl_calendar_main_pane = 0x7f090a99;
    public static final int mtrl_calendar_months = 0x7f090a9a;
    public static final int mtrl_calendar_selection_frame = 0x7f090a9b;
    public static final int mtrl_calendar_text_input_frame = 0x7f090a9c;
    public static final int mtrl_calendar_year_selector_frame = 0x7f090a9d;
    public static final int mtrl_card_checked_layer_id = 0x7f090a9e;
    public static final int mtrl_child_content_container = 0x7f090a9f;
    public static final int mtrl_internal_children_alpha_tag = 0x7f090aa0;
    public static final int mtrl_picker_fullscreen = 0x7f090aa1;
    public static final int mtrl_picker_header = 0x7f090aa2;
    public static final int mtrl_picker_header_selection_text = 0x7f090aa3;
    public static final int mtrl_picker_header_title_and_selection = 0x7f090aa4;
    public static final int mtrl_picker_header_toggle = 0x7f090aa5;
    public static final int mtrl_picker_text_input_date = 0x7f090aa6;
    public static final int mtrl_picker_text_input_range_end = 0x7f090aa7;
    public static final int mtrl_picker_text_input_range_start = 0x7f090aa8;
    public static final int mtrl_picker_title_text = 0x7f090aa9;
    public static final int multiply = 0x7f090aaa;
    public static final int navigation_header_container = 0x7f090aec;
    public static final int none = 0x7f090b05;
    public static final int normal = 0x7f090b06;
    public static final int notification_background = 0x7f090b0c;
    public static final int notification_main_column = 0x7f090b0d;
    public static final int notification_main_column_container = 0x7f090b0e;
    public static final int nowrap = 0x7f090b0f;
    /**
     * off at 0x7f090b9c and on at 0x7f090b9f are not adjacent. onAttachStateChangeListener and
     * onDateChanged follow on at 0x7f090ba0 and 0x7f090ba1, since a prefix sorts first.
     */
    public static final int off = 0x7f090b9c;
    public static final int on = 0x7f090b9f;
    public static final int onAttachStateChangeListener = 0x7f090ba0;
    public static final int onDateChanged = 0x7f090ba1;
    public static final int outline = 0x7f090c02;
    public static final int packed = 0x7f090c04;
    public static final int parallax = 0x7f090c1f;
    public static final int parent = 0x7f090c20;
    public static final int parentPanel = 0x7f090c21;
    public static final int parent_matrix = 0x7f090c22;
    public static final int password_toggle = 0x7f090c26;
    public static final int percent = 0x7f090c6b;
    public static final int pin = 0x7f090c7a;
    /**
     * The fifty-two product_ names, from product_detail_back_btn to
     * product_secondary_title_layout, cover 0x7f090e03 to 0x7f090e36 with no gap. This is the
     * longest consecutive run in the class.
     */
    public static final int product_detail_back_btn = 0x7f090e03;
    public static final int product_detail_container = 0x7f090e04;
    public static final int product_detail_favor_btn = 0x7f090e05;
    public static final int product_detail_loading_container = 0x7f090e06;
    public static final int product_detail_loading_view = 0x7f090e07;
    public static final int product_detail_no_network_container = 0x7f090e08;
    public static final int product_detail_no_network_ll = 0x7f090e09;
    public static final int product_detail_share_btn = 0x7f090e0a;
    public static final int product_detail_wv = 0x7f090e0b;
    public static final int product_list_back_btn = 0x7f090e0c;
    public static final int product_list_container = 0x7f090e0d;
    public static final int product_list_default_layout = 0x7f090e0e;
    public static final int product_list_filter_iv = 0x7f090e0f;
    public static final int product_list_filter_no_item_content_tv = 0x7f090e10;
    public static final int product_list_filter_no_item_iv = 0x7f090e11;
    public static final int product_list_filter_no_item_ll = 0x7f090e12;
    public static final int product_list_filter_rv = 0x7f090e13;
    public static final int product_list_first_fl = 0x7f090e14;
    public static final int product_list_loading_container = 0x7f090e15;
    public static final int product_list_loading_view = 0x7f090e16;
    public static final int product_list_model_tv = 0x7f090e17;
    public static final int product_list_name_tv = 0x7f090e18;
    public static final int product_list_next_iv = 0x7f090e19;
    public static final int product_list_no_network_container = 0x7f090e1a;
    public static final int product_list_no_network_ll = 0x7f090e1b;
    public static final int product_list_not_item_undo_tv = 0x7f090e1c;
    public static final int product_list_rlv = 0x7f090e1d;
    public static final int product_list_screen_confirm_btn = 0x7f090e1e;
    public static final int product_list_screen_drawer = 0x7f090e1f;
    public static final int product_list_screen_layout = 0x7f090e20;
    public static final int product_list_screen_reset_btn = 0x7f090e21;
    public static final int product_list_searchView = 0x7f090e22;
    public static final int product_list_thumb_iv = 0x7f090e23;
    public static final int product_list_title_tv = 0x7f090e24;
    public static final int product_primary_appBarLayout = 0x7f090e25;
    public static final int product_primary_classification_grid_rlv = 0x7f090e26;
    public static final int product_primary_classification_linear_rlv = 0x7f090e27;
    public static final int product_primary_container = 0x7f090e28;
    public static final int product_primary_first_fl = 0x7f090e29;
    public static final int product_primary_loading_container = 0x7f090e2a;
    public static final int product_primary_loading_view = 0x7f090e2b;
    public static final int product_primary_no_item_ll = 0x7f090e2c;
    public static final int product_primary_no_network_container = 0x7f090e2d;
    public static final int product_primary_no_network_ll = 0x7f090e2e;
    public static final int product_primary_rvl_layout = 0x7f090e2f;
    public static final int product_primary_searchView = 0x7f090e30;
    public static final int product_primary_sm_refreshLayout = 0x7f090e31;
    public static final int product_primary_tv = 0x7f090e32;
    public static final int product_secondary_classification_rlv = 0x7f090e33;
    public static final int product_secondary_more_tv = 0x7f090e34;
    public static final int product_secondary_name_tv = 0x7f090e35;
    public static final int product_secondary_title_layout = 0x7f090e36;
    /**
     * progress_circular (0x7f090e38) and progress_horizontal (0x7f090e39) are consecutive, but
     * 0x7f090e37, between product_secondary_title_layout and them, has no name.
     */
    public static final int progress_circular = 0x7f090e38;
    public static final int progress_horizontal = 0x7f090e39;
    public static final int radio = 0x7f090e57;
    /**
     * The recomend_ names (0x7f090e99 to 0x7f090ea7) sort before the recommend_ names (0x7f090ea8
     * to 0x7f090eae) because 'e' precedes 'm' at the sixth character. Together the two groups fill
     * twenty-two consecutive values.
     */
    public static final int recomend_primary_black_dot = 0x7f090e99;
    public static final int recomend_primary_content_layout = 0x7f090e9a;
    public static final int recomend_primary_dot_group = 0x7f090e9b;
    public static final int recomend_primary_dot_group_layout = 0x7f090e9c;
    public static final int recomend_primary_information_more_tv = 0x7f090e9d;
    public static final int recomend_primary_information_rv = 0x7f090e9e;
    public static final int recomend_primary_live_playback_rv = 0x7f090e9f;
    public static final int recomend_primary_live_playback_tv = 0x7f090ea0;
    public static final int recomend_primary_loading_container = 0x7f090ea1;
    public static final int recomend_primary_loading_view = 0x7f090ea2;
    public static final int recomend_primary_new_product_rv = 0x7f090ea3;
    public static final int recomend_primary_no_network_container = 0x7f090ea4;
    public static final int recomend_primary_no_network_iv = 0x7f090ea5;
    public static final int recomend_primary_popular_more_tv = 0x7f090ea6;
    public static final int recomend_primary_scrollView = 0x7f090ea7;
    public static final int recommend_popular_list_back_iv = 0x7f090ea8;
    public static final int recommend_popular_list_loading_container = 0x7f090ea9;
    public static final int recommend_popular_list_loading_view = 0x7f090eaa;
    public static final int recommend_popular_list_no_network_container = 0x7f090eab;
    public static final int recommend_popular_list_rv = 0x7f090eac;
    public static final int recommend_popular_list_title_bar = 0x7f090ead;
    public static final int recommend_primary_refresh_layout = 0x7f090eae;
    public static final int right = 0x7f090f1f;
    public static final int right_icon = 0x7f090f25;
    public static final int right_side = 0x7f090f29;
    public static final int rounded = 0x7f090f39;
    public static final int row = 0x7f090f5f;
    public static final int row_reverse = 0x7f090f60;
    /**
     * save_non_transition_alpha, save_overlay_view and scale hold the consecutive values
     * 0x7f090f66 to 0x7f090f68, and screen follows at 0x7f090f71.
     */
    public static final int save_non_transition_alpha = 0x7f090f66;
    public static final int save_overlay_view = 0x7f090f67;
    public static final int scale = 0x7f090f68;
    public static final int screen = 0x7f090f71;
    public static final int scrollIndicatorDown = 0x7f090f82;
    public static final int scrollIndicatorUp = 0x7f090f83;
    public static final int scrollView = 0x7f090f85;
    public static final int scrollable = 0x7f090f88;
    /**
     * Within the search_ block the values skip 0x7f090fa4, 0x7f090fa7, 0x7f090fbb, 0x7f090fbf and
     * 0x7f090fc0. Between search_badge at 0x7f090fa0 and search_voice_btn at 0x7f090fc1 there are
     * therefore twenty-nine names spread over thirty-four values.
     */
    public static final int search_badge = 0x7f090fa0;
    public static final int search_bar = 0x7f090fa1;
    public static final int search_button = 0x7f090fa2;
    public static final int search_cancel_btn = 0x7f090fa3;
    public static final int search_close_btn = 0x7f090fa5;
    public static final int search_edit_frame = 0x7f090fa6;
    public static final int search_go_btn = 0x7f090fa8;
    public static final int search_history_delete_btn = 0x7f090fa9;
    public static final int search_history_divider = 0x7f090faa;
    public static final int search_history_fb = 0x7f090fab;
    public static final int search_hot_delete_btn = 0x7f090fac;
    public static final int search_hot_divider = 0x7f090fad;
    public static final int search_hot_fb = 0x7f090fae;
    public static final int search_keywords_frame = 0x7f090faf;
    public static final int search_keywords_history_frame = 0x7f090fb0;
    public static final int search_keywords_hot_frame = 0x7f090fb1;
    public static final int search_keywords_rlv = 0x7f090fb2;
    public static final int search_loading_container = 0x7f090fb3;
    public static final int search_loading_no_output_container = 0x7f090fb4;
    public static final int search_loading_no_output_tv = 0x7f090fb5;
    public static final int search_loading_view = 0x7f090fb6;
    public static final int search_mag_icon = 0x7f090fb7;
    public static final int search_no_output_right_tv = 0x7f090fb8;
    public static final int search_plate = 0x7f090fb9;
    public static final int search_result_rlv = 0x7f090fba;
    public static final int search_searchView = 0x7f090fbc;
    public static final int search_src_text = 0x7f090fbd;
    public static final int search_top_layout = 0x7f090fbe;
    public static final int search_voice_btn = 0x7f090fc1;
    public static final int select_dialog_listview = 0x7f090ff3;
    /**
     * selected at 0x7f091009 is followed by share_for_more_container at 0x7f0912bb, a jump of 690.
     */
    public static final int selected = 0x7f091009;
    /**
     * The three share_for_more_ names take 0x7f0912bb to 0x7f0912bd. The share_for_social_ names
     * sit at 0x7f0912bf, 0x7f0912c0, 0x7f0912c2, 0x7f0912c4 and 0x7f0912c6, so 0x7f0912be,
     * 0x7f0912c1, 0x7f0912c3 and 0x7f0912c5 have no name.
     */
    public static final int share_for_more_container = 0x7f0912bb;
    public static final int share_for_more_favorite_iv = 0x7f0912bc;
    public static final int share_for_more_thump_up_iv = 0x7f0912bd;
    public static final int share_for_social_copy_link_iv = 0x7f0912bf;
    public static final int share_for_social_friends_iv = 0x7f0912c0;
    public static final int share_for_social_qq_iv = 0x7f0912c2;
    public static final int share_for_social_wechat_iv = 0x7f0912c4;
    public static final int share_for_social_weibo_iv = 0x7f0912c6;
    public static final int shortcut = 0x7f091358;
    public static final int slide = 0x7f091377;
    public static final int smallLabel = 0x7f091378;
    public static final int snackbar_action = 0x7f09138b;
    public static final int snackbar_text = 0x7f09138c;
    /**
     * space_around, space_between, space_evenly and spacer hold the four consecutive values
     * 0x7f0913d7 to 0x7f0913da.
     */
    public static final int space_around = 0x7f0913d7;
    public static final int space_between = 0x7f0913d8;
    public static final int space_evenly = 0x7f0913d9;
    public static final int spacer = 0x7f0913da;
    public static final int split_action_bar = 0x7f0913e0;
    public static final int spread = 0x7f0913e2;
    public static final int spread_inside = 0x7f0913e3;
    public static final int src_atop = 0x7f0913e5;
    public static final int src_in = 0x7f0913e6;
    public static final int src_over = 0x7f0913e7;
    public static final int srl_tag = 0x7f0913e8;
    public static final int start = 0x7f0913ea;
    public static final int stretch = 0x7f091405;
    public static final int submenuarrow = 0x7f091408;
    public static final int submit_area = 0x7f091409;
    public static final int tabMode = 0x7f091421;
    /**
     * The eight tag_ names run from 0x7f091439 to 0x7f091442. They skip 0x7f09143d and 0x7f09143e,
     * between tag_accessibility_pane_title and tag_screen_reader_focusable.
     */
    public static final int tag_accessibility_actions = 0x7f091439;
    public static final int tag_accessibility_clickable_spans = 0x7f09143a;
    public static final int tag_accessibility_heading = 0x7f09143b;
    public static final int tag_accessibility_pane_title = 0x7f09143c;
    public static final int tag_screen_reader_focusable = 0x7f09143f;
    public static final int tag_transition_group = 0x7f091440;
    public static final int tag_unhandled_key_event_manager = 0x7f091441;
    public static final int tag_unhandled_key_listeners = 0x7f091442;
    public static final int test_checkbox_android_button_tint = 0x7f091458;
    public static final int test_checkbox_app_button_tint = 0x7f091459;
    /**
     * text at 0x7f09148d sorts ahead of every longer name that begins with text. After that
     * prefix, digits (48 to 57) come before uppercase (65 to 90), which comes before underscore
     * (95) and lowercase (97 to 122). The values follow that order: text2 0x7f09148e,
     * textSpacerNoButtons 0x7f091490, textView 0x7f091493, textWatcher 0x7f091495,
     * text_input_end_icon 0x7f091496, textinput_counter 0x7f0914ae.
     */
    public static final int text = 0x7f09148d;
    public static final int text2 = 0x7f09148e;
    public static final int textSpacerNoButtons = 0x7f091490;
    public static final int textSpacerNoTitle = 0x7f091491;
    public static final int textView = 0x7f091493;
    public static final int textWatcher = 0x7f091495;
    public static final int text_input_end_icon = 0x7f091496;
    public static final int text_input_start_icon = 0x7f091497;
    public static final int textinput_counter = 0x7f0914ae;
    public static final int textinput_error = 0x7f0914af;
    public static final int textinput_helper_text = 0x7f0914b0;
    public static final int time = 0x7f0914b5;
    /**
     * The same prefix rule places title (0x7f0914e4) before titleDividerNoCustom (0x7f0914e7) and
     * title_template (0x7f0914fa).
     */
    public static final int title = 0x7f0914e4;
    public static final int titleDividerNoCustom = 0x7f0914e7;
    public static final int title_template = 0x7f0914fa;
    public static final int toast_tv = 0x7f091517;
    public static final int top = 0x7f091519;
    public static final int topPanel = 0x7f09151a;
    public static final int touch_outside = 0x7f091520;
    /**
     * The five transition_ names hold the consecutive values 0x7f091526 to 0x7f09152a.
     */
    public static final int transition_current_scene = 0x7f091526;
    public static final int transition_layout_save = 0x7f091527;
    public static final int transition_position = 0x7f091528;
    public static final int transition_scene_layoutid_cache = 0x7f091529;
    public static final int transition_transform = 0x7f09152a;
    public static final int unchecked = 0x7f09159c;
    public static final int uniform = 0x7f09159e;
    public static final int unlabeled = 0x7f0915a0;
    public static final int up = 0x7f0915a1;
    /**
     * The video_ names split into three gap-free runs. video_comment_list_vh_content_ll to
     * video_detail_title_tv takes 0x7f0915dd to 0x7f0915ef, nineteen names. video_list_err_fl to
     * video_list_vh_views_tv takes 0x7f0915fb to 0x7f091609, fifteen.
     * video_player_bottom_current_tv to video_player_title_tv takes 0x7f091611 to 0x7f091625,
     * twenty-one.
     */
    public static final int video_comment_list_vh_content_ll = 0x7f0915dd;
    public static final int video_comment_list_vh_reply_cl = 0x7f0915de;
    public static final int video_comment_list_vh_reply_content_ll = 0x7f0915df;
    public static final int video_comment_list_vh_reply_name_tv = 0x7f0915e0;
    public static final int video_comment_list_vh_time_tv = 0x7f0915e1;
    public static final int video_comment_list_vh_user_name_tv = 0x7f0915e2;
    public static final int video_detail_appbar_cl = 0x7f0915e3;
    public static final int video_detail_appbar_layout = 0x7f0915e4;
    public static final int video_detail_cl = 0x7f0915e5;
    public static final int video_detail_comment_err_fl = 0x7f0915e6;
    public static final int video_detail_comment_loading_iv = 0x7f0915e7;
    public static final int video_detail_comment_nsv = 0x7f0915e8;
    public static final int video_detail_comment_null_tv = 0x7f0915e9;
    public static final int video_detail_comment_rlv = 0x7f0915ea;
    public static final int video_detail_comment_title_tv = 0x7f0915eb;
    public static final int video_detail_divider = 0x7f0915ec;
    public static final int video_detail_loading_layer = 0x7f0915ed;
    public static final int video_detail_player = 0x7f0915ee;
    public static final int video_detail_title_tv = 0x7f0915ef;
    /**
     * No name holds a value from 0x7f0915f0 to 0x7f0915fa, between video_detail_title_tv and
     * video_list_err_fl.
     */
    public static final int video_list_err_fl = 0x7f0915fb;
    public static final int video_list_item_bottom_bar = 0x7f0915fc;
    public static final int video_list_loading_refresh_iv = 0x7f0915fd;
    public static final int video_list_place_holder_cv = 0x7f0915fe;
    public static final int video_list_refresh_layout = 0x7f0915ff;
    public static final int video_list_rlv = 0x7f091600;
    public static final int video_list_vh_cl = 0x7f091601;
    public static final int video_list_vh_cover_iv = 0x7f091602;
    public static final int video_list_vh_divider = 0x7f091603;
    public static final int video_list_vh_player_view = 0x7f091604;
    public static final int video_list_vh_shop_btn = 0x7f091605;
    public static final int video_list_vh_time_tv = 0x7f091606;
    public static final int video_list_vh_title_tv = 0x7f091607;
    public static final int video_list_vh_views_iv = 0x7f091608;
    public static final int video_list_vh_views_tv = 0x7f091609;
    public static final int video_player_bottom_current_tv = 0x7f091611;
    public static final int video_player_bottom_fullscreen_btn = 0x7f091612;
    public static final int video_player_bottom_layer = 0x7f091613;
    public static final int video_player_bottom_pause_mini_btn = 0x7f091614;
    public static final int video_player_bottom_play_dis_btn = 0x7f091615;
    public static final int video_player_bottom_play_mini_btn = 0x7f091616;
    public static final int video_player_bottom_progress = 0x7f091617;
    public static final int video_player_bottom_total_tv = 0x7f091618;
    public static final int video_player_fail_btn = 0x7f091619;
    public static final int video_player_finish_layer = 0x7f09161a;
    public static final int video_player_finish_refresh_btn = 0x7f09161b;
    public static final int video_player_finish_share_btn = 0x7f09161c;
    public static final int video_player_flow_play_btn = 0x7f09161d;
    public static final int video_player_fullscreen_container = 0x7f09161e;
    public static final int video_player_loading_bar = 0x7f09161f;
    public static final int video_player_seeking_view = 0x7f091620;
    public static final int video_player_surface_view = 0x7f091621;
    public static final int video_player_title_back_btn = 0x7f091622;
    public static final int video_player_title_layer = 0x7f091623;
    public static final int video_player_title_more_btn = 0x7f091624;
    public static final int video_player_title_tv = 0x7f091625;
    /**
     * view2, view3 and view4 take 0x7f09162a to 0x7f09162c. view_common_bottom_bar follows at
     * 0x7f09162f, after them because digits sort before underscore.
     */
    public static final int view2 = 0x7f09162a;
    public static final int view3 = 0x7f09162b;
    public static final int view4 = 0x7f09162c;
    public static final int view_common_bottom_bar = 0x7f09162f;
    public static final int view_offset_helper = 0x7f09163b;
    /**
     * visible (0x7f091648) and visible_removing_fragment_view_tag (0x7f091649) are consecutive,
     * again with the shorter prefix first.
     */
    public static final int visible = 0x7f091648;
    public static final int visible_removing_fragment_view_tag = 0x7f091649;
    public static final int web_img_back_iv = 0x7f09167b;
    public static final int web_img_wv = 0x7f09167c;
    /**
     * wrap, wrap_content and wrap_reverse close the class with the consecutive values 0x7f0916f4
     * to 0x7f0916f6.
     */
    public static final int wrap = 0x7f0916f4;
    public static final int wrap_content = 0x7f0916f5;
    /**
     * wrap_reverse holds the largest value. 0x7f0916f6 minus the smallest, 0x7f090001, is 5877, so
     * an array indexed by value minus the smallest would need 5878 slots for these 534 names.
     */
    public static final int wrap_reverse = 0x7f0916f6;
}
