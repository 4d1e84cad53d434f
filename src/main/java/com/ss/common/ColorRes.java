/*
 * Holds int identifiers for color resources as public static final fields, to be passed wherever
 * code needs a color id. Nothing here reads or combines the values; the class only keeps the
 * numbers in one place. All fields but dim_transparent are compile-time constants, while
 * dim_transparent gets its value from the static initializer at the end.
 */
package com.ss.common;

/**
 * Fields are reached statically as ColorRes.name. Java inlines compile-time constant ints into the
 * class files of code that reads them, so a changed value reaches callers only once they are
 * recompiled as well.
 */
public final class ColorRes {
  /**
   * Entries are sorted by name, and their values rise in the same order, starting here at
   * 0x7f060004. A new entry keeps both orders by going between its neighbours. Names ending in
   * _dark and _light come in adjacent pairs whose values differ by one, as 0x7f060004 and
   * 0x7f060005 here.
   */
  public static final int abc_background_cache_hint_selector_material_dark = 0x7f060004;
  public static final int abc_background_cache_hint_selector_material_light = 0x7f060005;
  public static final int abc_btn_colored_borderless_text_material = 0x7f060006;
  public static final int abc_btn_colored_text_material = 0x7f060007;
  public static final int abc_color_highlight_material = 0x7f060008;
  public static final int abc_hint_foreground_material_dark = 0x7f060009;
  public static final int abc_hint_foreground_material_light = 0x7f06000a;
  public static final int abc_input_method_navigation_guard = 0x7f06000b;
  public static final int abc_primary_text_disable_only_material_dark = 0x7f06000c;
  public static final int abc_primary_text_disable_only_material_light = 0x7f06000d;
  public static final int abc_primary_text_material_dark = 0x7f06000e;
  public static final int abc_primary_text_material_light = 0x7f06000f;
  /**
   * These four search entries take consecutive values, 0x7f060010 through 0x7f060013.
   */
  public static final int abc_search_url_text = 0x7f060010;
  public static final int abc_search_url_text_normal = 0x7f060011;
  public static final int abc_search_url_text_pressed = 0x7f060012;
  public static final int abc_search_url_text_selected = 0x7f060013;
  public static final int abc_secondary_text_material_dark = 0x7f060014;
  public static final int abc_secondary_text_material_light = 0x7f060015;
  public static final int abc_tint_btn_checkable = 0x7f060016;
  public static final int abc_tint_default = 0x7f060017;
  public static final int abc_tint_edittext = 0x7f060018;
  public static final int abc_tint_seek_thumb = 0x7f060019;
  public static final int abc_tint_spinner = 0x7f06001a;
  public static final int abc_tint_switch_track = 0x7f06001b;
  /**
   * The run of consecutive values that begins at 0x7f060004 ends with this pair at 0x7f06001d, 26
   * entries with no value skipped.
   */
  public static final int accent_material_dark = 0x7f06001c;
  public static final int accent_material_light = 0x7f06001d;
  public static final int background_floating_material_dark = 0x7f060031;
  public static final int background_floating_material_light = 0x7f060032;
  public static final int background_material_dark = 0x7f060033;
  public static final int background_material_light = 0x7f060034;
  /**
   * An entry without a _dark or _light partner, unlike its neighbours.
   */
  public static final int black = 0x7f060047;
  public static final int bright_foreground_disabled_material_dark = 0x7f060050;
  public static final int bright_foreground_disabled_material_light = 0x7f060051;
  public static final int bright_foreground_inverse_material_dark = 0x7f060052;
  public static final int bright_foreground_inverse_material_light = 0x7f060053;
  public static final int bright_foreground_material_dark = 0x7f060054;
  public static final int bright_foreground_material_light = 0x7f060055;
  public static final int button_material_dark = 0x7f06005b;
  public static final int button_material_light = 0x7f06005c;
  public static final int cardview_dark_background = 0x7f06005e;
  public static final int cardview_light_background = 0x7f06005f;
  public static final int cardview_shadow_end_color = 0x7f060060;
  public static final int cardview_shadow_start_color = 0x7f060061;
  /**
   * The design_ entries run from 0x7f06007f to 0x7f06008b, 13 consecutive values.
   */
  public static final int design_bottom_navigation_shadow_color = 0x7f06007f;
  public static final int design_default_color_primary = 0x7f060080;
  public static final int design_default_color_primary_dark = 0x7f060081;
  public static final int design_error = 0x7f060082;
  public static final int design_fab_shadow_end_color = 0x7f060083;
  public static final int design_fab_shadow_mid_color = 0x7f060084;
  public static final int design_fab_shadow_start_color = 0x7f060085;
  public static final int design_fab_stroke_end_inner_color = 0x7f060086;
  public static final int design_fab_stroke_end_outer_color = 0x7f060087;
  public static final int design_fab_stroke_top_inner_color = 0x7f060088;
  public static final int design_fab_stroke_top_outer_color = 0x7f060089;
  public static final int design_snackbar_background_color = 0x7f06008a;
  public static final int design_tint_password_toggle = 0x7f06008b;
  public static final int dim_foreground_disabled_material_dark = 0x7f06008d;
  public static final int dim_foreground_disabled_material_light = 0x7f06008e;
  public static final int dim_foreground_material_dark = 0x7f06008f;
  public static final int dim_foreground_material_light = 0x7f060090;
  /**
   * A blank final: it has no initializer, so Java requires the static block below to assign it
   * exactly once. Because it is not a constant expression, it cannot serve as a switch case label
   * or an annotation value, and readers fetch it at run time after class initialization instead of
   * having it inlined. Its value 0x7f060091 falls between dim_foreground_material_light and
   * dimer_black, which keeps the ascending order.
   */
  public static final int dim_transparent;
  public static final int dimer_black = 0x7f060092;
  public static final int error_color_material_dark = 0x7f060095;
  public static final int error_color_material_light = 0x7f060096;
  public static final int foreground_material_dark = 0x7f06009f;
  public static final int foreground_material_light = 0x7f0600a0;
  public static final int highlighted_text_material_dark = 0x7f0600a9;
  public static final int highlighted_text_material_light = 0x7f0600aa;
  /**
   * The material_ entries take 12 consecutive values from 0x7f0600b3 to 0x7f0600be. Names sort as
   * text, so material_grey_50 comes after material_grey_300 and receives the higher value
   * 0x7f0600ba.
   */
  public static final int material_blue_grey_800 = 0x7f0600b3;
  public static final int material_blue_grey_900 = 0x7f0600b4;
  public static final int material_blue_grey_950 = 0x7f0600b5;
  public static final int material_deep_teal_200 = 0x7f0600b6;
  public static final int material_deep_teal_500 = 0x7f0600b7;
  public static final int material_grey_100 = 0x7f0600b8;
  public static final int material_grey_300 = 0x7f0600b9;
  public static final int material_grey_50 = 0x7f0600ba;
  public static final int material_grey_600 = 0x7f0600bb;
  public static final int material_grey_800 = 0x7f0600bc;
  public static final int material_grey_850 = 0x7f0600bd;
  public static final int material_grey_900 = 0x7f0600be;
  /**
   * The mtrl_ entries run without a gap from 0x7f0600c1 to 0x7f0600da, 26 values.
   */
  public static final int mtrl_bottom_nav_colored_item_tint = 0x7f0600c1;
  public static final int mtrl_bottom_nav_item_tint = 0x7f0600c2;
  public static final int mtrl_btn_bg_color_disabled = 0x7f0600c3;
  public static final int mtrl_btn_bg_color_selector = 0x7f0600c4;
  public static final int mtrl_btn_ripple_color = 0x7f0600c5;
  public static final int mtrl_btn_stroke_color_selector = 0x7f0600c6;
  public static final int mtrl_btn_text_btn_ripple_color = 0x7f0600c7;
  public static final int mtrl_btn_text_color_disabled = 0x7f0600c8;
  public static final int mtrl_btn_text_color_selector = 0x7f0600c9;
  public static final int mtrl_btn_transparent_bg_color = 0x7f0600ca;
  public static final int mtrl_chip_background_color = 0x7f0600cb;
  public static final int mtrl_chip_close_icon_tint = 0x7f0600cc;
  public static final int mtrl_chip_ripple_color = 0x7f0600cd;
  public static final int mtrl_chip_text_color = 0x7f0600ce;
  public static final int mtrl_fab_ripple_color = 0x7f0600cf;
  public static final int mtrl_scrim_color = 0x7f0600d0;
  public static final int mtrl_tabs_colored_ripple_color = 0x7f0600d1;
  public static final int mtrl_tabs_icon_color_selector = 0x7f0600d2;
  public static final int mtrl_tabs_icon_color_selector_colored = 0x7f0600d3;
  public static final int mtrl_tabs_legacy_text_color_selector = 0x7f0600d4;
  public static final int mtrl_tabs_ripple_color = 0x7f0600d5;
  public static final int mtrl_text_btn_text_color_selector = 0x7f0600d6;
  public static final int mtrl_textinput_default_box_stroke_color = 0x7f0600d7;
  public static final int mtrl_textinput_disabled_color = 0x7f0600d8;
  public static final int mtrl_textinput_filled_box_default_background_color = 0x7f0600d9;
  public static final int mtrl_textinput_hovered_box_stroke_color = 0x7f0600da;
  /**
   * Another pair of neighbouring values, 0x7f0600de and 0x7f0600df.
   */
  public static final int notification_action_color_filter = 0x7f0600de;
  public static final int notification_icon_bg_color = 0x7f0600df;
  public static final int press = 0x7f0600e5;
  /**
   * Eight primary_ entries take consecutive values from 0x7f0600e8 to 0x7f0600ef, in dark and
   * light pairs.
   */
  public static final int primary_dark_material_dark = 0x7f0600e8;
  public static final int primary_dark_material_light = 0x7f0600e9;
  public static final int primary_material_dark = 0x7f0600ea;
  public static final int primary_material_light = 0x7f0600eb;
  public static final int primary_text_default_material_dark = 0x7f0600ec;
  public static final int primary_text_default_material_light = 0x7f0600ed;
  public static final int primary_text_disabled_material_dark = 0x7f0600ee;
  public static final int primary_text_disabled_material_light = 0x7f0600ef;
  public static final int ripple_material_dark = 0x7f0600f3;
  public static final int ripple_material_light = 0x7f0600f4;
  public static final int secondary_text_default_material_dark = 0x7f0600f8;
  public static final int secondary_text_default_material_light = 0x7f0600f9;
  public static final int secondary_text_disabled_material_dark = 0x7f0600fa;
  public static final int secondary_text_disabled_material_light = 0x7f0600fb;
  /**
   * The switch_thumb_ entries run from 0x7f0600fd to 0x7f060102, six values in three pairs.
   */
  public static final int switch_thumb_disabled_material_dark = 0x7f0600fd;
  public static final int switch_thumb_disabled_material_light = 0x7f0600fe;
  public static final int switch_thumb_material_dark = 0x7f0600ff;
  public static final int switch_thumb_material_light = 0x7f060100;
  public static final int switch_thumb_normal_material_dark = 0x7f060101;
  public static final int switch_thumb_normal_material_light = 0x7f060102;
  public static final int tooltip_background_dark = 0x7f060117;
  public static final int tooltip_background_light = 0x7f060118;
  /**
   * The last name in sort order also holds the highest value, 0x7f060119.
   */
  public static final int transparent = 0x7f060119;

  static {
    // The only assignment to dim_transparent. Removing it or adding a second one is a compile
    // error, because a blank static final must be set exactly once.
    dim_transparent = 0x7f060091;
  }
}
