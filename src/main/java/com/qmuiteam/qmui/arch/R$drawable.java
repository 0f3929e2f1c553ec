/*
 * Holds integer identifiers for drawable resources as public static final int fields, which other
 * code reads by name, such as R$drawable.qmui_divider. Most fields get their number from an inline
 * constant initializer. The four shadow_ fields are blank finals that the static block assigns
 * when the class initializes, so callers read them at run time instead of having them copied in at
 * compile time. The class keeps no other state and cannot be instantiated.
 */
package com.qmuiteam.qmui.arch;

/**
 * Declared final and given only static members, so it is neither subclassed nor used for
 * instances. Down the declaration order each value is greater than the one before it, so no two
 * fields share a number. A new entry must take a value that clashes with none of them, including
 * the four assigned in the static block.
 */
public final class R$drawable {
  /**
   * This initializer is a constant expression, so javac copies 2131230727 into every class that
   * reads the field. If the number changes here, code that is already compiled keeps the old value
   * until it is recompiled. The same holds for every field below that is initialized inline.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 2131230727;

  public static final int abc_action_bar_item_background_material = 2131230728;

  public static final int abc_btn_borderless_material = 2131230729;

  public static final int abc_btn_check_material = 2131230730;

  public static final int abc_btn_check_material_anim = 2131230731;

  public static final int abc_btn_check_to_on_mtrl_000 = 2131230732;

  public static final int abc_btn_check_to_on_mtrl_015 = 2131230733;

  public static final int abc_btn_colored_material = 2131230734;

  public static final int abc_btn_default_mtrl_shape = 2131230735;

  public static final int abc_btn_radio_material = 2131230736;

  public static final int abc_btn_radio_material_anim = 2131230737;

  public static final int abc_btn_radio_to_on_mtrl_000 = 2131230738;

  public static final int abc_btn_radio_to_on_mtrl_015 = 2131230739;

  public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230740;

  public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230741;

  public static final int abc_cab_background_internal_bg = 2131230742;

  public static final int abc_cab_background_top_material = 2131230743;

  public static final int abc_cab_background_top_mtrl_alpha = 2131230744;

  public static final int abc_control_background_material = 2131230745;

  public static final int abc_dialog_material_background = 2131230746;

  public static final int abc_edit_text_material = 2131230747;

  public static final int abc_ic_ab_back_material = 2131230748;

  public static final int abc_ic_arrow_drop_right_black_24dp = 2131230749;

  public static final int abc_ic_clear_material = 2131230750;

  public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230751;

  public static final int abc_ic_go_search_api_material = 2131230752;

  public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230753;

  public static final int abc_ic_menu_cut_mtrl_alpha = 2131230754;

  public static final int abc_ic_menu_overflow_material = 2131230755;

  public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230756;

  public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230757;

  public static final int abc_ic_menu_share_mtrl_alpha = 2131230758;

  public static final int abc_ic_search_api_material = 2131230759;

  public static final int abc_ic_voice_search_api_material = 2131230760;

  public static final int abc_item_background_holo_dark = 2131230761;

  public static final int abc_item_background_holo_light = 2131230762;

  public static final int abc_list_divider_material = 2131230763;

  public static final int abc_list_divider_mtrl_alpha = 2131230764;

  public static final int abc_list_focused_holo = 2131230765;

  public static final int abc_list_longpressed_holo = 2131230766;

  public static final int abc_list_pressed_holo_dark = 2131230767;

  public static final int abc_list_pressed_holo_light = 2131230768;

  public static final int abc_list_selector_background_transition_holo_dark = 2131230769;

  public static final int abc_list_selector_background_transition_holo_light = 2131230770;

  public static final int abc_list_selector_disabled_holo_dark = 2131230771;

  public static final int abc_list_selector_disabled_holo_light = 2131230772;

  public static final int abc_list_selector_holo_dark = 2131230773;

  public static final int abc_list_selector_holo_light = 2131230774;

  public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230775;

  public static final int abc_popup_background_mtrl_mult = 2131230776;

  public static final int abc_ratingbar_indicator_material = 2131230777;

  public static final int abc_ratingbar_material = 2131230778;

  public static final int abc_ratingbar_small_material = 2131230779;

  public static final int abc_scrubber_control_off_mtrl_alpha = 2131230780;

  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230781;

  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230782;

  public static final int abc_scrubber_primary_mtrl_alpha = 2131230783;

  public static final int abc_scrubber_track_mtrl_alpha = 2131230784;

  public static final int abc_seekbar_thumb_material = 2131230785;

  public static final int abc_seekbar_tick_mark_material = 2131230786;

  public static final int abc_seekbar_track_material = 2131230787;

  public static final int abc_spinner_mtrl_am_alpha = 2131230788;

  public static final int abc_spinner_textfield_background_material = 2131230789;

  /**
   * Neighbouring values are not always one apart: the field above holds 2131230789 and this one
   * holds 2131230792. An id therefore cannot be derived by adding an offset to another field's
   * value; each one must be read by name.
   */
  public static final int abc_switch_thumb_material = 2131230792;

  public static final int abc_switch_track_mtrl_alpha = 2131230793;

  public static final int abc_tab_indicator_material = 2131230794;

  public static final int abc_tab_indicator_mtrl_alpha = 2131230795;

  public static final int abc_text_cursor_material = 2131230796;

  /**
   * This is another step larger than one. The field above holds 2131230796 and this one holds
   * 2131230800, which again shows that ids are looked up by name and not computed from position.
   */
  public static final int abc_textfield_activated_mtrl_alpha = 2131230800;

  public static final int abc_textfield_default_mtrl_alpha = 2131230801;

  public static final int abc_textfield_search_activated_mtrl_alpha = 2131230802;

  public static final int abc_textfield_search_default_mtrl_alpha = 2131230803;

  public static final int abc_textfield_search_material = 2131230804;

  public static final int abc_vector_test = 2131230805;

  public static final int avd_hide_password = 2131230806;

  public static final int avd_show_password = 2131230807;

  public static final int btn_checkbox_checked_mtrl = 2131230825;

  public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230826;

  public static final int btn_checkbox_unchecked_mtrl = 2131230827;

  public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230828;

  public static final int btn_radio_off_mtrl = 2131230833;

  public static final int btn_radio_off_to_on_mtrl_animation = 2131230834;

  public static final int btn_radio_on_mtrl = 2131230835;

  public static final int btn_radio_on_to_off_mtrl_animation = 2131230836;

  public static final int design_fab_background = 2131230854;

  public static final int design_ic_visibility = 2131230855;

  public static final int design_ic_visibility_off = 2131230856;

  public static final int design_password_eye = 2131230857;

  public static final int design_snackbar_background = 2131230858;

  public static final int ic_mtrl_checked_circle = 2131230951;

  public static final int ic_mtrl_chip_checked_black = 2131230952;

  public static final int ic_mtrl_chip_checked_circle = 2131230953;

  public static final int ic_mtrl_chip_close_circle = 2131230954;

  public static final int mtrl_dialog_background = 2131231115;

  public static final int mtrl_dropdown_arrow = 2131231116;

  public static final int mtrl_ic_arrow_drop_down = 2131231117;

  public static final int mtrl_ic_arrow_drop_up = 2131231118;

  public static final int mtrl_ic_cancel = 2131231119;

  public static final int mtrl_ic_error = 2131231120;

  public static final int mtrl_popupmenu_background = 2131231122;

  public static final int mtrl_tabs_default_indicator = 2131231124;

  public static final int navigation_empty_icon = 2131231125;

  public static final int notification_action_background = 2131231126;

  public static final int notification_bg = 2131231127;

  public static final int notification_bg_low = 2131231128;

  public static final int notification_bg_low_normal = 2131231129;

  public static final int notification_bg_low_pressed = 2131231130;

  public static final int notification_bg_normal = 2131231131;

  public static final int notification_bg_normal_pressed = 2131231132;

  public static final int notification_icon_background = 2131231133;

  public static final int notification_template_icon_bg = 2131231134;

  public static final int notification_template_icon_low_bg = 2131231135;

  public static final int notification_tile_bg = 2131231136;

  public static final int notify_panel_notification_icon_bg = 2131231137;

  /**
   * The qmui_ fields from here to qmui_tips_point run from 2131231142 to 2131231174 in steps of
   * exactly one. Each of the 33 names maps to its own value.
   */
  public static final int qmui_divider = 2131231142;

  public static final int qmui_divider_bottom_bitmap = 2131231143;

  public static final int qmui_divider_top_bitmap = 2131231144;

  public static final int qmui_icon_checkbox_checked = 2131231145;

  public static final int qmui_icon_checkbox_normal = 2131231146;

  public static final int qmui_icon_checkmark = 2131231147;

  public static final int qmui_icon_chevron = 2131231148;

  public static final int qmui_icon_notify_done = 2131231149;

  public static final int qmui_icon_notify_error = 2131231150;

  public static final int qmui_icon_notify_info = 2131231151;

  public static final int qmui_icon_popup_close = 2131231152;

  public static final int qmui_icon_popup_close_with_bg = 2131231153;

  public static final int qmui_icon_pull_down = 2131231154;

  public static final int qmui_icon_quick_action_more_arrow_left = 2131231155;

  public static final int qmui_icon_quick_action_more_arrow_right = 2131231156;

  public static final int qmui_icon_scroll_bar = 2131231157;

  public static final int qmui_icon_switch_checked = 2131231158;

  public static final int qmui_icon_switch_normal = 2131231159;

  public static final int qmui_icon_tip_new = 2131231160;

  public static final int qmui_icon_topbar_back = 2131231161;

  public static final int qmui_popup_arrow_down = 2131231162;

  public static final int qmui_popup_bg = 2131231163;

  public static final int qmui_s_checkbox = 2131231164;

  public static final int qmui_s_icon_switch = 2131231165;

  public static final int qmui_s_list_item_bg_1 = 2131231166;

  public static final int qmui_s_list_item_bg_2 = 2131231167;

  public static final int qmui_s_switch_thumb = 2131231168;

  public static final int qmui_s_switch_track = 2131231169;

  public static final int qmui_switch_thumb = 2131231170;

  public static final int qmui_switch_thumb_checked = 2131231171;

  public static final int qmui_switch_track = 2131231172;

  public static final int qmui_switch_track_checked = 2131231173;

  public static final int qmui_tips_point = 2131231174;

  /**
   * From qmui_tips_point at 2131231174 the next value jumps to 2131231229. The four values
   * assigned in the static block fall inside that range.
   */
  public static final int test_custom_background = 2131231229;

  /**
   * The two tooltip_frame fields are consecutive, 2131231231 and 2131231232, and they close the
   * ascending run of inline constants.
   */
  public static final int tooltip_frame_dark = 2131231231;

  public static final int tooltip_frame_light = 2131231232;

  /**
   * This is a blank final with no initializer, so Java requires exactly one assignment to it in a
   * static initializer, which the block below makes. Its value is not a constant expression.
   * Unlike the fields above, it cannot serve as a switch case label or an annotation argument, and
   * every read loads it from this class.
   */
  public static final int shadow_bottom;

  public static final int shadow_left;

  public static final int shadow_right;

  public static final int shadow_top;

  // Assigned at class init so these ids are not inlined as compile-time constants.
  static {
    // The values 2131231182 through 2131231185 lie between qmui_tips_point at 2131231174 and
    // test_custom_background at 2131231229. That keeps them distinct from every inline constant in
    // the class. Each shadow_ field must be assigned here exactly once, or compilation fails.
    shadow_bottom = 2131231182;
    shadow_left = 2131231183;
    shadow_right = 2131231184;
    shadow_top = 2131231185;
  }

  /**
   * The private empty constructor stops outside code from creating instances. The class serves
   * only as a namespace for its static identifiers.
   */
  private R$drawable() {
  }
}
