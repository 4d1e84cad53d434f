/*
 * Maps drawable names to fixed int identifiers, so other code can refer to each image or
 * background through a named field instead of a raw number. Every field but one is a static final
 * int with a literal initializer, which makes it a compile-time constant that javac copies into
 * each class that reads it. The one exception, tt_ad_logo, gets its value only in the static block
 * at the end, so it is read from this class at run time. The values form three runs of consecutive
 * numbers, each rising by one per declared line, with unused numbers left between the runs. No
 * field is written after class initialization, and no two fields share a value.
 */
package app.resources;

/**
 * Holds only constant fields and no methods, so there is no shared mutable state and no call order
 * to keep. Making the class final stops subclassing, but it does not by itself stop instances from
 * being created.
 */
public final class DrawableIds {
  /**
   * The first run starts here at 2131230737, and each following field is one higher, up to
   * 2131230820 for abc_vector_test, giving 84 ids. Because these values are inlined into callers,
   * changing one here has no effect on classes that are already compiled until they are rebuilt.
   */
  public final static int abc_ab_share_pack_mtrl_alpha = 2131230737;
  public final static int abc_action_bar_item_background_material = 2131230738;
  public final static int abc_btn_borderless_material = 2131230739;
  public final static int abc_btn_check_material = 2131230740;
  public final static int abc_btn_check_to_on_mtrl_000 = 2131230741;
  public final static int abc_btn_check_to_on_mtrl_015 = 2131230742;
  public final static int abc_btn_colored_material = 2131230743;
  public final static int abc_btn_default_mtrl_shape = 2131230744;
  public final static int abc_btn_radio_material = 2131230745;
  public final static int abc_btn_radio_to_on_mtrl_000 = 2131230746;
  public final static int abc_btn_radio_to_on_mtrl_015 = 2131230747;
  public final static int abc_btn_switch_to_on_mtrl_00001 = 2131230748;
  public final static int abc_btn_switch_to_on_mtrl_00012 = 2131230749;
  public final static int abc_cab_background_internal_bg = 2131230750;
  public final static int abc_cab_background_top_material = 2131230751;
  public final static int abc_cab_background_top_mtrl_alpha = 2131230752;
  /**
   * Like the other literal-initialized fields, this one can be used as a switch case label or an
   * annotation element value. If two such fields ever shared a number, a switch that used both as
   * case labels would fail to compile with a duplicate label error.
   */
  public final static int abc_control_background_material = 2131230753;
  public final static int abc_dialog_material_background = 2131230754;
  public final static int abc_edit_text_material = 2131230755;
  public final static int abc_ic_ab_back_material = 2131230756;
  public final static int abc_ic_arrow_drop_right_black_24dp = 2131230757;
  public final static int abc_ic_clear_material = 2131230758;
  public final static int abc_ic_commit_search_api_mtrl_alpha = 2131230759;
  public final static int abc_ic_go_search_api_material = 2131230760;
  public final static int abc_ic_menu_copy_mtrl_am_alpha = 2131230761;
  public final static int abc_ic_menu_cut_mtrl_alpha = 2131230762;
  public final static int abc_ic_menu_overflow_material = 2131230763;
  public final static int abc_ic_menu_paste_mtrl_am_alpha = 2131230764;
  public final static int abc_ic_menu_selectall_mtrl_alpha = 2131230765;
  public final static int abc_ic_menu_share_mtrl_alpha = 2131230766;
  public final static int abc_ic_search_api_material = 2131230767;
  public final static int abc_ic_star_black_16dp = 2131230768;
  public final static int abc_ic_star_black_36dp = 2131230769;
  public final static int abc_ic_star_black_48dp = 2131230770;
  public final static int abc_ic_star_half_black_16dp = 2131230771;
  public final static int abc_ic_star_half_black_36dp = 2131230772;
  public final static int abc_ic_star_half_black_48dp = 2131230773;
  public final static int abc_ic_voice_search_api_material = 2131230774;
  public final static int abc_item_background_holo_dark = 2131230775;
  public final static int abc_item_background_holo_light = 2131230776;
  public final static int abc_list_divider_material = 2131230777;
  public final static int abc_list_divider_mtrl_alpha = 2131230778;
  public final static int abc_list_focused_holo = 2131230779;
  public final static int abc_list_longpressed_holo = 2131230780;
  public final static int abc_list_pressed_holo_dark = 2131230781;
  public final static int abc_list_pressed_holo_light = 2131230782;
  public final static int abc_list_selector_background_transition_holo_dark = 2131230783;
  public final static int abc_list_selector_background_transition_holo_light = 2131230784;
  public final static int abc_list_selector_disabled_holo_dark = 2131230785;
  public final static int abc_list_selector_disabled_holo_light = 2131230786;
  public final static int abc_list_selector_holo_dark = 2131230787;
  public final static int abc_list_selector_holo_light = 2131230788;
  public final static int abc_menu_hardkey_panel_mtrl_mult = 2131230789;
  public final static int abc_popup_background_mtrl_mult = 2131230790;
  public final static int abc_ratingbar_indicator_material = 2131230791;
  public final static int abc_ratingbar_material = 2131230792;
  public final static int abc_ratingbar_small_material = 2131230793;
  public final static int abc_scrubber_control_off_mtrl_alpha = 2131230794;
  public final static int abc_scrubber_control_to_pressed_mtrl_000 = 2131230795;
  public final static int abc_scrubber_control_to_pressed_mtrl_005 = 2131230796;
  public final static int abc_scrubber_primary_mtrl_alpha = 2131230797;
  public final static int abc_scrubber_track_mtrl_alpha = 2131230798;
  public final static int abc_seekbar_thumb_material = 2131230799;
  public final static int abc_seekbar_tick_mark_material = 2131230800;
  public final static int abc_seekbar_track_material = 2131230801;
  public final static int abc_spinner_mtrl_am_alpha = 2131230802;
  public final static int abc_spinner_textfield_background_material = 2131230803;
  public final static int abc_switch_thumb_material = 2131230804;
  public final static int abc_switch_track_mtrl_alpha = 2131230805;
  public final static int abc_tab_indicator_material = 2131230806;
  public final static int abc_tab_indicator_mtrl_alpha = 2131230807;
  public final static int abc_text_cursor_material = 2131230808;
  public final static int abc_text_select_handle_left_mtrl_dark = 2131230809;
  public final static int abc_text_select_handle_left_mtrl_light = 2131230810;
  public final static int abc_text_select_handle_middle_mtrl_dark = 2131230811;
  public final static int abc_text_select_handle_middle_mtrl_light = 2131230812;
  public final static int abc_text_select_handle_right_mtrl_dark = 2131230813;
  public final static int abc_text_select_handle_right_mtrl_light = 2131230814;
  public final static int abc_textfield_activated_mtrl_alpha = 2131230815;
  public final static int abc_textfield_default_mtrl_alpha = 2131230816;
  public final static int abc_textfield_search_activated_mtrl_alpha = 2131230817;
  public final static int abc_textfield_search_default_mtrl_alpha = 2131230818;
  public final static int abc_textfield_search_material = 2131230819;
  /**
   * This is the last id of the first run. The next field jumps from 2131230820 to 2131231295, a
   * step of 475, so 474 numbers in between are not declared in this class. Code that walks ids by
   * adding one must not cross from one group into the next.
   */
  public final static int abc_vector_test = 2131230820;
  /**
   * The second run has twelve consecutive ids, from 2131231295 here to 2131231306.
   */
  public final static int notification_action_background = 2131231295;
  public final static int notification_bg = 2131231296;
  public final static int notification_bg_low = 2131231297;
  public final static int notification_bg_low_normal = 2131231298;
  public final static int notification_bg_low_pressed = 2131231299;
  public final static int notification_bg_normal = 2131231300;
  public final static int notification_bg_normal_pressed = 2131231301;
  public final static int notification_icon_background = 2131231302;
  public final static int notification_template_icon_bg = 2131231303;
  public final static int notification_template_icon_low_bg = 2131231304;
  public final static int notification_tile_bg = 2131231305;
  /**
   * This ends the second run. tooltip_frame_dark follows at 2131231410, which is 104 higher,
   * leaving 103 numbers between the two that no field here uses.
   */
  public final static int notify_panel_notification_icon_bg = 2131231306;
  /**
   * The third and longest run begins here: 126 fields from 2131231410 to 2131231535, still one
   * apart in declaration order. That count includes tt_ad_logo, whose number comes from the static
   * block.
   */
  public final static int tooltip_frame_dark = 2131231410;
  public final static int tooltip_frame_light = 2131231411;
  public final static int tt_ad_backup_bg_top_right = 2131231412;
  public final static int tt_ad_backup_bk = 2131231413;
  public final static int tt_ad_backup_bk2 = 2131231414;
  public final static int tt_ad_closed_background_300_250 = 2131231415;
  public final static int tt_ad_closed_background_320_50 = 2131231416;
  public final static int tt_ad_closed_logo_red = 2131231417;
  public final static int tt_ad_cover_btn_begin_bg = 2131231418;
  public final static int tt_ad_cover_btn_draw_begin_bg = 2131231419;
  public final static int tt_ad_download_progress_bar_horizontal = 2131231420;
  /**
   * This is a blank final with no initializer, which Java accepts only because the static block
   * assigns it exactly once. Removing that assignment, or adding a second one, makes the class
   * fail to compile. Because it is not a constant expression, it cannot serve as a switch case
   * label or an annotation element value. Each read from another class goes through the field at
   * run time, and the first such read triggers this class's initialization if it has not yet run.
   */
  public final static int tt_ad_logo;
  /**
   * This value is two above tt_ad_download_progress_bar_horizontal. The number between them,
   * 2131231421, is the one the static block gives tt_ad_logo, so the third run has no gap and no
   * repeat.
   */
  public final static int tt_ad_logo_background = 2131231422;
  public final static int tt_ad_logo_new = 2131231423;
  public final static int tt_ad_logo_reward_full = 2131231424;
  public final static int tt_ad_skip_btn_bg = 2131231425;
  public final static int tt_back_video = 2131231426;
  public final static int tt_backup_btn_1 = 2131231427;
  public final static int tt_backup_btn_2 = 2131231428;
  public final static int tt_browser_download_selector = 2131231429;
  public final static int tt_browser_progress_style = 2131231430;
  public final static int tt_circle_solid_mian = 2131231431;
  public final static int tt_close_move_detail = 2131231432;
  public final static int tt_close_move_details_normal = 2131231433;
  public final static int tt_close_move_details_pressed = 2131231434;
  public final static int tt_comment_tv = 2131231435;
  public final static int tt_custom_dialog_bg = 2131231436;
  public final static int tt_detail_video_btn_bg = 2131231437;
  public final static int tt_dislike_bottom_seletor = 2131231438;
  public final static int tt_dislike_cancle_bg_selector = 2131231439;
  public final static int tt_dislike_dialog_bg = 2131231440;
  public final static int tt_dislike_icon = 2131231441;
  public final static int tt_dislike_icon2 = 2131231442;
  public final static int tt_dislike_middle_seletor = 2131231443;
  public final static int tt_dislike_top_bg = 2131231444;
  public final static int tt_dislike_top_seletor = 2131231445;
  public final static int tt_download_corner_bg = 2131231446;
  public final static int tt_draw_back_bg = 2131231447;
  public final static int tt_enlarge_video = 2131231448;
  public final static int tt_forward_video = 2131231449;
  public final static int tt_install_bk = 2131231450;
  public final static int tt_install_btn_bk = 2131231451;
  public final static int tt_leftbackbutton_titlebar_photo_preview = 2131231452;
  public final static int tt_leftbackicon_selector = 2131231453;
  public final static int tt_leftbackicon_selector_for_dark = 2131231454;
  public final static int tt_lefterbackicon_titlebar = 2131231455;
  public final static int tt_lefterbackicon_titlebar_for_dark = 2131231456;
  public final static int tt_lefterbackicon_titlebar_press = 2131231457;
  public final static int tt_lefterbackicon_titlebar_press_for_dark = 2131231458;
  /**
   * tt_mute here and tt_unmute further down hold unrelated numbers, 2131231459 and 2131231525,
   * which are 66 apart. Code that toggles between the two must pick each field by name; it cannot
   * get one from the other by a fixed offset.
   */
  public final static int tt_mute = 2131231459;
  public final static int tt_mute_btn_bg = 2131231460;
  public final static int tt_new_pause_video = 2131231461;
  public final static int tt_new_pause_video_press = 2131231462;
  public final static int tt_new_play_video = 2131231463;
  public final static int tt_normalscreen_loading = 2131231464;
  public final static int tt_pangle_ad_banner_logo_bg = 2131231465;
  public final static int tt_pangle_ad_close_btn_bg = 2131231466;
  public final static int tt_pangle_ad_close_drawable = 2131231467;
  public final static int tt_pangle_ad_logo_bg = 2131231468;
  public final static int tt_pangle_ad_mute_btn_bg = 2131231469;
  public final static int tt_pangle_ad_ratingbar_style = 2131231470;
  public final static int tt_pangle_banner_btn_bg = 2131231471;
  public final static int tt_pangle_btn_bg = 2131231472;
  public final static int tt_pangle_close_icon = 2131231473;
  public final static int tt_pangle_logo_white = 2131231474;
  public final static int tt_pangle_star_empty_bg = 2131231475;
  public final static int tt_pangle_star_full_bg = 2131231476;
  public final static int tt_play_movebar_textpage = 2131231477;
  public final static int tt_playable_btn_bk = 2131231478;
  public final static int tt_playable_progress_style = 2131231479;
  public final static int tt_privacy_back_icon = 2131231480;
  public final static int tt_privacy_bg = 2131231481;
  public final static int tt_privacy_btn_bg = 2131231482;
  public final static int tt_privacy_webview_bg = 2131231483;
  public final static int tt_refreshing_video_textpage = 2131231484;
  public final static int tt_refreshing_video_textpage_normal = 2131231485;
  public final static int tt_refreshing_video_textpage_pressed = 2131231486;
  public final static int tt_reward_countdown_bg = 2131231487;
  public final static int tt_reward_dislike_icon = 2131231488;
  public final static int tt_reward_full_new_bar_bg = 2131231489;
  public final static int tt_reward_full_new_bar_btn_bg = 2131231490;
  public final static int tt_reward_full_video_backup_btn_bg = 2131231491;
  public final static int tt_reward_video_download_btn_bg = 2131231492;
  /**
   * The tt_seek_thumb fields from tt_seek_thumb down to tt_seek_thumb_press hold 2131231494
   * through 2131231499 only because they are declared next to each other. Adding a field among
   * them would shift no existing value, but it would break any numeric range that assumed those
   * six were contiguous.
   */
  public final static int tt_seek_progress = 2131231493;
  public final static int tt_seek_thumb = 2131231494;
  public final static int tt_seek_thumb_fullscreen = 2131231495;
  public final static int tt_seek_thumb_fullscreen_press = 2131231496;
  public final static int tt_seek_thumb_fullscreen_selector = 2131231497;
  public final static int tt_seek_thumb_normal = 2131231498;
  public final static int tt_seek_thumb_press = 2131231499;
  public final static int tt_shadow_btn_back = 2131231500;
  public final static int tt_shadow_btn_back_withoutnight = 2131231501;
  public final static int tt_shadow_fullscreen_top = 2131231502;
  public final static int tt_shadow_lefterback_titlebar = 2131231503;
  public final static int tt_shadow_lefterback_titlebar_press = 2131231504;
  public final static int tt_shadow_lefterback_titlebar_press_withoutnight = 2131231505;
  public final static int tt_shadow_lefterback_titlebar_withoutnight = 2131231506;
  public final static int tt_shrink_fullscreen = 2131231507;
  public final static int tt_shrink_video = 2131231508;
  public final static int tt_skip_text_bg = 2131231509;
  public final static int tt_splash_mute = 2131231510;
  public final static int tt_splash_unmute = 2131231511;
  /**
   * tt_star, tt_star_empty_bg, tt_star_full_bg and tt_star_thick take 2131231512 to 2131231515 in
   * declaration order. As with every field here, the numbers identify entries and carry no size or
   * ordering meaning beyond that order.
   */
  public final static int tt_star = 2131231512;
  public final static int tt_star_empty_bg = 2131231513;
  public final static int tt_star_full_bg = 2131231514;
  public final static int tt_star_thick = 2131231515;
  public final static int tt_stop_movebar_textpage = 2131231516;
  public final static int tt_suggestion_logo = 2131231517;
  public final static int tt_titlebar_close = 2131231518;
  public final static int tt_titlebar_close_drawable = 2131231519;
  public final static int tt_titlebar_close_for_dark = 2131231520;
  public final static int tt_titlebar_close_press = 2131231521;
  public final static int tt_titlebar_close_press_for_dark = 2131231522;
  public final static int tt_titlebar_close_seletor = 2131231523;
  public final static int tt_titlebar_close_seletor_for_dark = 2131231524;
  /**
   * Each id in this run is unique, so a map keyed by these ints, or a lookup by value, always
   * resolves to a single field name in this class.
   */
  public final static int tt_unmute = 2131231525;
  public final static int tt_user = 2131231526;
  public final static int tt_video_black_desc_gradient = 2131231527;
  public final static int tt_video_close = 2131231528;
  public final static int tt_video_close_drawable = 2131231529;
  public final static int tt_video_loading_progress_bar = 2131231530;
  public final static int tt_video_progress = 2131231531;
  public final static int tt_video_progress_drawable = 2131231532;
  public final static int tt_video_traffic_continue_play_bg = 2131231533;
  public final static int tt_white_lefterbackicon_titlebar = 2131231534;
  /**
   * This is the highest value in the class, 2131231535. It is positive and 16252112 below
   * Integer.MAX_VALUE (2147483647), so every id here fits an int without wrapping to a negative
   * number.
   */
  public final static int tt_white_lefterbackicon_titlebar_press = 2131231535;

  // Assigned at class initialization, so it is not a compile-time constant.
  static {
    // The JVM runs this block once, under its class initialization lock, before any other class
    // can read tt_ad_logo. Any thread reading the field from outside therefore sees 2131231421 and
    // never the default zero. Only a read made during this class's own initialization, before this
    // line runs, could see zero.
    tt_ad_logo = 2131231421;
  }
}
