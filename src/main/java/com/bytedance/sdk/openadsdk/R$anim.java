/*
 * Holds integer identifiers for animation and interpolator resources, one constant per entry, for
 * Android APIs that load animations by resource id. Each value is a compile-time constant, so Java
 * inlines it into calling classes when they compile; editing a value here only reaches callers
 * after they are recompiled too.
 */
package com.bytedance.sdk.openadsdk;

public final class R$anim {
  /**
   * Values rise by one within a run but jump between runs: abc_tooltip_exit is 2130771979 and
   * bullet_bottom_dialog_enter is 2130771994. Never derive one id from another by adding an
   * offset.
   */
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

  public static final int bullet_bottom_dialog_enter = 2130771994;

  public static final int bullet_bottom_dialog_exit = 2130771995;

  public static final int cj_pay_activity_add_in_animation =
      2130771996;

  public static final int cj_pay_activity_fade_in_animation =
      2130771997;

  public static final int cj_pay_activity_fade_out_animation =
      2130771998;

  public static final int cj_pay_activity_remove_out_animation =
      2130771999;

  /**
   * Interpolator entries take ids from the same sequence as the animations around them, so an id
   * alone does not say which kind of resource it names.
   */
  public static final int cj_pay_expo_easeout_interpolator = 2130772000;

  public static final int cj_pay_fragment_down_out_animation =
      2130772001;

  public static final int cj_pay_fragment_up_in_animation = 2130772002;

  public static final int cj_pay_quadratic_easein_interpolator = 2130772003;

  public static final int cj_pay_slide_in_from_bottom_with_bezier =
      2130772004;

  public static final int cj_pay_slide_out_to_bottom_with_bezier =
      2130772005;

  public static final int cj_pay_slide_right_in = 2130772006;

  /**
   * Another gap: cj_pay_slide_right_in is 2130772006 but ec_alpha_in is 2130772028.
   */
  public static final int ec_alpha_in = 2130772028;

  public static final int ec_alpha_out = 2130772029;

  public static final int ec_base_enter = 2130772030;

  public static final int ec_base_exit = 2130772031;

  public static final int ec_bottom_in = 2130772032;

  public static final int ec_bottom_out = 2130772033;

  public static final int ec_commerce_activity_in = 2130772034;

  public static final int ec_commerce_activity_out = 2130772035;

  public static final int ec_commerce_pre_out = 2130772036;

  public static final int ec_pop_bottom_in = 2130772037;

  public static final int ec_pop_bottom_out = 2130772038;

  public static final int ec_pop_slide_in = 2130772039;

  public static final int ec_pop_slide_out = 2130772040;

  public static final int ec_slide_in = 2130772041;

  public static final int ec_slide_out = 2130772042;

  public static final int ec_zoom_in = 2130772043;

  public static final int ec_zoom_out = 2130772044;

  /**
   * The last gap comes before these two: ec_zoom_out is 2130772044 and shopping_popup_fade_in is
   * 2130772096.
   */
  public static final int shopping_popup_fade_in = 2130772096;

  public static final int shopping_popup_fade_out = 2130772097;

  /**
   * The private constructor blocks instances, so every constant is read statically through the
   * class name.
   */
  private R$anim() {}
}
