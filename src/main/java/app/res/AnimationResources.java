package app.res;

/**
 * Fields set from a literal are compile-time constants, so code compiled against them keeps its
 * own copy of the value. Changing a number here only reaches such callers once they are
 * recompiled.
 */
public final class AnimationResources {
  public static final int abc_fade_in = 2130771968;
  public static final int abc_fade_out = 2130771969;
  public static final int abc_grow_fade_in_from_bottom = 2130771970;
  public static final int abc_popup_enter = 2130771971;
  public static final int abc_popup_exit = 2130771972;
  public static final int abc_shrink_fade_out_from_bottom = 2130771973;
  public static final int abc_slide_in_bottom = 2130771974;
  public static final int abc_slide_in_top = 2130771975;
  public static final int abc_slide_out_bottom = 2130771976;
  public static final int abc_slide_out_top = 2130771977;
  public static final int abc_tooltip_enter = 2130771978;
  public static final int abc_tooltip_exit = 2130771979;
  /**
   * Values are unique but not contiguous; gaps such as 2130771979 to 2130771983 are allowed, so
   * nothing may assume a dense range.
   */
  public static final int bootup_animation = 2130771983;
  public static final int btn_checkbox_to_checked_box_inner_merged_animation = 2130771984;
  public static final int btn_checkbox_to_checked_box_outer_merged_animation = 2130771985;
  public static final int btn_checkbox_to_checked_icon_null_animation = 2130771986;
  public static final int btn_checkbox_to_unchecked_box_inner_merged_animation = 2130771987;
  public static final int btn_checkbox_to_unchecked_check_path_merged_animation = 2130771988;
  public static final int btn_checkbox_to_unchecked_icon_null_animation = 2130771989;
  public static final int btn_radio_to_off_mtrl_dot_group_animation = 2130771990;
  public static final int btn_radio_to_off_mtrl_ring_outer_animation = 2130771991;
  public static final int btn_radio_to_off_mtrl_ring_outer_path_animation = 2130771992;
  public static final int btn_radio_to_on_mtrl_dot_group_animation = 2130771993;
  public static final int btn_radio_to_on_mtrl_ring_outer_animation = 2130771994;
  public static final int btn_radio_to_on_mtrl_ring_outer_path_animation = 2130771995;
  public static final int catalyst_fade_in = 2130771996;
  public static final int catalyst_fade_out = 2130771997;
  public static final int catalyst_push_up_in = 2130771998;
  public static final int catalyst_push_up_out = 2130771999;
  public static final int catalyst_slide_down = 2130772000;
  public static final int catalyst_slide_up = 2130772001;
  public static final int content_loading_animation = 2130772002;
  public static final int design_bottom_sheet_slide_in = 2130772003;
  public static final int design_bottom_sheet_slide_out = 2130772004;
  public static final int design_snackbar_in = 2130772005;
  public static final int design_snackbar_out = 2130772006;
  public static final int fragment_close_enter = 2130772008;
  public static final int fragment_close_exit = 2130772009;
  public static final int fragment_fade_enter = 2130772010;
  public static final int fragment_fade_exit = 2130772011;
  public static final int fragment_fast_out_extra_slow_in = 2130772012;
  public static final int fragment_open_enter = 2130772013;
  public static final int fragment_open_exit = 2130772014;
  public static final int mtrl_bottom_sheet_slide_in = 2130772022;
  public static final int mtrl_bottom_sheet_slide_out = 2130772023;
  public static final int mtrl_card_lowers_interpolator = 2130772024;
  /**
   * This field and the three below are blank finals assigned in the static block. They are not
   * constant expressions, so they cannot be used as switch case labels or annotation values, and
   * reading them initializes this class.
   */
  public static final int no_animation;
  public static final int pophidden_anim = 2130772031;
  public static final int pophidden_bottom_anim = 2130772032;
  public static final int popshow_anim = 2130772033;
  public static final int popshow_bottom_anim = 2130772034;
  public static final int round_loading;
  public static final int view_bottom_in;
  public static final int view_bottom_out;

  static {
    // Each blank final must be assigned exactly once here, or compilation fails.
    no_animation = 2130772025;
    round_loading = 2130772039;
    view_bottom_in = 2130772042;
    view_bottom_out = 2130772043;
  }
}
