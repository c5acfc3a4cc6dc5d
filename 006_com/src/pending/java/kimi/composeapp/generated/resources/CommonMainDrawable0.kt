/*
 * Exposes a fixed set of drawable resources as read-only properties on one singleton. Each
 * property is backed by a Kotlin lazy delegate that calls its own init_ function on the first read
 * and returns the stored DrawableResource on every later read. Apart from those per-property
 * delegates there is no shared state, and no property reads or depends on another, so properties
 * may be read in any order and from any thread. The only ordering the code imposes is within one
 * property: its init_ function finishes before its first read returns. Light and dark variants sit
 * side by side as independent entries, and nothing here chooses between them.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi

/**
 * The opt-in covers the whole object body, so declarations that require ExperimentalResourceApi
 * can be used inside it without annotating each use; removing it brings back whatever warning or
 * error that marker demands. The singleton builds one Lazy delegate per property when it is first
 * initialized, but no init_ function runs until its own property is read. Members declared public
 * reach no further than the internal object that holds them, so none of these values is visible
 * outside the module.
 */
@OptIn(ExperimentalResourceApi::class)
internal object CommonMainDrawable0 {
  /**
   * Each property has no backing field of its own; reads go through a Lazy delegate created in the
   * default synchronized mode. Trace: the first read of animation_avatar_reflecting calls
   * init_animation_avatar_reflecting and stores the result. The second and every later read return
   * that stored instance without calling the function again, so repeated reads compare equal by
   * reference.
   */
  public val animation_avatar_reflecting: DrawableResource by 
      lazy { init_animation_avatar_reflecting() }

  /**
   * Concurrent first reads are serialized by the delegate's lock. If three threads read
   * animation_calculator at the same moment before it is initialized, one thread runs
   * init_animation_calculator while the other two wait. All three then receive the same
   * DrawableResource, so the function runs once, not three times.
   */
  public val animation_calculator: DrawableResource by 
      lazy { init_animation_calculator() }

  /**
   * A failing initializer does not fix the property in a failed state. If
   * init_animation_guesture_fling throws on the first read, the exception reaches that reader and
   * the delegate stays uninitialized. The second read calls the function again, and once one call
   * succeeds, the third and later reads call nothing.
   */
  public val animation_guesture_fling: DrawableResource by 
      lazy { init_animation_guesture_fling() }

  /**
   * Entries ending in _dark and _light, such as this one and animation_like_light below, are two
   * properties with two delegates. Reading one does not initialize the other, and nothing in this
   * object picks between them, so the caller decides which name to read.
   */
  public val animation_like_dark: DrawableResource by 
      lazy { init_animation_like_dark() }

  public val animation_like_light: DrawableResource by 
      lazy { init_animation_like_light() }

  /**
   * Once initialized, a value stays referenced by its delegate for as long as the singleton lives,
   * and there is no eviction. An entry read only once therefore keeps its resource held from then
   * on.
   */
  public val animation_moon: DrawableResource by 
      lazy { init_animation_moon() }

  /**
   * animation_research_done_dark, animation_research_done_light, icon_research_done and
   * research_done are four unrelated entries. Each keeps its own cached result, even if their
   * init_ functions were to return equal resources.
   */
  public val animation_research_done_dark: DrawableResource by 
      lazy { init_animation_research_done_dark() }

  public val animation_research_done_light: DrawableResource by 
      lazy { init_animation_research_done_light() }

  public val animation_search_done: DrawableResource by 
      lazy { init_animation_search_done() }

  public val animation_searching: DrawableResource by 
      lazy { init_animation_searching() }

  /**
   * Entries are kept in ascending character order of their names, with an underscore sorting
   * before any lowercase letter, so arrow_down precedes arrow_up and banner_pc follows both. No
   * code here depends on that order, since every delegate is independent; the order only makes an
   * entry and its neighbours easy to find when adding one.
   */
  public val arrow_down: DrawableResource by 
      lazy { init_arrow_down() }

  public val arrow_up: DrawableResource by 
      lazy { init_arrow_up() }

  /**
   * banner_pc has a light_banner_pc counterpart much further down, because the light_ prefix sorts
   * the two apart. When changing one variant, look up the other under its prefixed name rather
   * than next to this one.
   */
  public val banner_pc: DrawableResource by 
      lazy { init_banner_pc() }

  /**
   * The declared type binds each lambda: its init_ function must return DrawableResource or a
   * subtype, or the object does not compile. Because the type is stated rather than inferred,
   * every entry exposes exactly DrawableResource, whatever subtype its function produces.
   */
  public val baseline_bug_report_24: DrawableResource by 
      lazy { init_baseline_bug_report_24() }

  public val bg_image_loading: DrawableResource by 
      lazy { init_bg_image_loading() }

  public val bg_operate_window: DrawableResource by 
      lazy { init_bg_operate_window() }

  public val bg_share_chat_icon: DrawableResource by 
      lazy { init_bg_share_chat_icon() }

  public val bg_share_chat_mini: DrawableResource by 
      lazy { init_bg_share_chat_mini() }

  public val bg_share_reward: DrawableResource by 
      lazy { init_bg_share_reward() }

  public val border_background: DrawableResource by 
      lazy { init_border_background() }

  public val btn_onclick_back: DrawableResource by 
      lazy { init_btn_onclick_back() }

  /**
   * button_send_cancel, button_send_disable and button_send_enable are three separate entries,
   * each with a light_ counterpart near the end of the object. Showing a different send state
   * means reading a different property, and each state's delegate initializes on its own first
   * read.
   */
  public val button_send_cancel: DrawableResource by 
      lazy { init_button_send_cancel() }

  public val button_send_disable: DrawableResource by 
      lazy { init_button_send_disable() }

  public val button_send_enable: DrawableResource by 
      lazy { init_button_send_enable() }

  public val call_animated_box: DrawableResource by 
      lazy { init_call_animated_box() }

  public val case_cny_bg: DrawableResource by 
      lazy { init_case_cny_bg() }

  public val chat_call_ball_anim: DrawableResource by 
      lazy { init_chat_call_ball_anim() }

  public val chat_history_more: DrawableResource by 
      lazy { init_chat_history_more() }

  public val clear: DrawableResource by 
      lazy { init_clear() }

  public val custom_scrollbar: DrawableResource by 
      lazy { init_custom_scrollbar() }

  public val custom_scrollbar_oppo: DrawableResource by 
      lazy { init_custom_scrollbar_oppo() }

  /**
   * Not every entry has a matching variant: dark_gift_default pairs with gift_default, but no
   * light_gift_default exists here. A caller that builds names from the prefix pattern must handle
   * an absent counterpart itself, since the object offers no lookup by prefix and no fallback.
   */
  public val dark_gift_default: DrawableResource by 
      lazy { init_dark_gift_default() }

  public val dark_icon_checked: DrawableResource by 
      lazy { init_dark_icon_checked() }

  public val dark_icon_checked_disabled: DrawableResource by 
      lazy { init_dark_icon_checked_disabled() }

  public val dark_icon_more_actions_camera: DrawableResource by 
      lazy { init_dark_icon_more_actions_camera() }

  public val dark_icon_more_actions_images: DrawableResource by 
      lazy { init_dark_icon_more_actions_images() }

  public val dark_icon_more_actions_local_files: DrawableResource by 
      lazy { init_dark_icon_more_actions_local_files() }

  public val dark_icon_more_actions_wechat_files: DrawableResource by 
      lazy { init_dark_icon_more_actions_wechat_files() }

  public val dark_icon_share_webview: DrawableResource by 
      lazy { init_dark_icon_share_webview() }

  public val dark_quote_end: DrawableResource by 
      lazy { init_dark_quote_end() }

  public val dark_quote_start: DrawableResource by 
      lazy { init_dark_quote_start() }

  public val default_kimi_avatar_v2: DrawableResource by 
      lazy { init_default_kimi_avatar_v2() }

  public val dialog_bg: DrawableResource by 
      lazy { init_dialog_bg() }

  public val edit: DrawableResource by 
      lazy { init_edit() }

  public val edit_history_title: DrawableResource by 
      lazy { init_edit_history_title() }

  /**
   * The file_ entries are plain properties, and this object holds no table from a file type to an
   * entry. Whatever maps a type to one of these names does so outside these declarations.
   */
  public val file_code: DrawableResource by 
      lazy { init_file_code() }

  public val file_csv: DrawableResource by 
      lazy { init_file_csv() }

  public val file_epub: DrawableResource by 
      lazy { init_file_epub() }

  public val file_error: DrawableResource by 
      lazy { init_file_error() }

  public val file_excel: DrawableResource by 
      lazy { init_file_excel() }

  public val file_html: DrawableResource by 
      lazy { init_file_html() }

  public val file_json: DrawableResource by 
      lazy { init_file_json() }

  public val file_loading: DrawableResource by 
      lazy { init_file_loading() }

  public val file_md: DrawableResource by 
      lazy { init_file_md() }

  public val file_others: DrawableResource by 
      lazy { init_file_others() }

  public val file_pdf: DrawableResource by 
      lazy { init_file_pdf() }

  public val file_ppt: DrawableResource by 
      lazy { init_file_ppt() }

  public val file_txt: DrawableResource by 
      lazy { init_file_txt() }

  public val file_url: DrawableResource by 
      lazy { init_file_url() }

  public val file_word: DrawableResource by 
      lazy { init_file_word() }

  public val floating_btn_bottom: DrawableResource by 
      lazy { init_floating_btn_bottom() }

  public val gift_default: DrawableResource by 
      lazy { init_gift_default() }

  public val history_login_background: DrawableResource by 
      lazy { init_history_login_background() }

  /**
   * ic_ entries sort before icon_ entries because the underscore after ic sorts before the letter
   * o. The two prefixes form separate runs, and an entry under one prefix is not linked to a
   * similar name under the other.
   */
  public val ic_arrow: DrawableResource by 
      lazy { init_ic_arrow() }

  public val ic_content_follower_manage: DrawableResource by 
      lazy { init_ic_content_follower_manage() }

  public val ic_keyboard_return: DrawableResource by 
      lazy { init_ic_keyboard_return() }

  public val ic_kimi_dark_icon: DrawableResource by 
      lazy { init_ic_kimi_dark_icon() }

  public val ic_kimi_exit_to_app: DrawableResource by 
      lazy { init_ic_kimi_exit_to_app() }

  public val ic_kimi_home: DrawableResource by 
      lazy { init_ic_kimi_home() }

  public val ic_kimi_icon: DrawableResource by 
      lazy { init_ic_kimi_icon() }

  /**
   * ic_launcher and its suffixed forms are each independent properties. These include
   * ic_launcher_short_cut_mac with ic_launcher_short_cut_mac_light, and the matching _win pair.
   * Reading the base name does not initialize any suffixed one.
   */
  public val ic_launcher: DrawableResource by 
      lazy { init_ic_launcher() }

  public val ic_launcher_k1: DrawableResource by 
      lazy { init_ic_launcher_k1() }

  public val ic_launcher_kimi_avatar: DrawableResource by 
      lazy { init_ic_launcher_kimi_avatar() }

  public val ic_launcher_new: DrawableResource by 
      lazy { init_ic_launcher_new() }

  public val ic_launcher_round: DrawableResource by 
      lazy { init_ic_launcher_round() }

  public val ic_launcher_short_cut: DrawableResource by 
      lazy { init_ic_launcher_short_cut() }

  public val ic_launcher_short_cut_mac: DrawableResource by 
      lazy { init_ic_launcher_short_cut_mac() }

  public val ic_launcher_short_cut_mac_light: DrawableResource by 
      lazy { init_ic_launcher_short_cut_mac_light() }

  public val ic_launcher_short_cut_win: DrawableResource by 
      lazy { init_ic_launcher_short_cut_win() }

  public val ic_launcher_short_cut_win_light: DrawableResource by 
      lazy { init_ic_launcher_short_cut_win_light() }

  public val ic_launcher_translate: DrawableResource by 
      lazy { init_ic_launcher_translate() }

  public val ic_picture_as_pdf: DrawableResource by 
      lazy { init_ic_picture_as_pdf() }

  public val ic_push_pin_24: DrawableResource by 
      lazy { init_ic_push_pin_24() }

  public val ic_rocket_launch: DrawableResource by 
      lazy { init_ic_rocket_launch() }

  public val ic_round_question_mark: DrawableResource by 
      lazy { init_ic_round_question_mark() }

  public val ic_translate: DrawableResource by 
      lazy { init_ic_translate() }

  public val icon_action_done: DrawableResource by 
      lazy { init_icon_action_done() }

  public val icon_add_images: DrawableResource by 
      lazy { init_icon_add_images() }

  public val icon_ai_ppt: DrawableResource by 
      lazy { init_icon_ai_ppt() }

  public val icon_ai_ppt_gen: DrawableResource by 
      lazy { init_icon_ai_ppt_gen() }

  public val icon_arrow_forward: DrawableResource by 
      lazy { init_icon_arrow_forward() }

  public val icon_arrow_right: DrawableResource by 
      lazy { init_icon_arrow_right() }

  /**
   * A numeric suffix yields a separate entry: icon_arrow_right and icon_arrow_right_16 each have
   * their own delegate and init_ function. The longer name sorts after the shorter because it
   * starts with the whole shorter name. icon_download and icon_download_16 follow the same rule.
   */
  public val icon_arrow_right_16: DrawableResource by 
      lazy { init_icon_arrow_right_16() }

  public val icon_ask: DrawableResource by 
      lazy { init_icon_ask() }

  public val icon_back_white: DrawableResource by 
      lazy { init_icon_back_white() }

  public val icon_bubble_close: DrawableResource by 
      lazy { init_icon_bubble_close() }

  public val icon_button_phone: DrawableResource by 
      lazy { init_icon_button_phone() }

  public val icon_call: DrawableResource by 
      lazy { init_icon_call() }

  public val icon_call_hangup: DrawableResource by 
      lazy { init_icon_call_hangup() }

  /**
   * Here the dark variant is marked by a _dark suffix on an unprefixed name, unlike the dark_
   * prefix used higher up. The call pause, play, send-disable, topic-normal and topic-selected
   * icons below follow the same suffix pattern.
   */
  public val icon_call_hangup_dark: DrawableResource by 
      lazy { init_icon_call_hangup_dark() }

  public val icon_call_keyboard: DrawableResource by 
      lazy { init_icon_call_keyboard() }

  public val icon_call_pause: DrawableResource by 
      lazy { init_icon_call_pause() }

  public val icon_call_pause_dark: DrawableResource by 
      lazy { init_icon_call_pause_dark() }

  public val icon_call_play: DrawableResource by 
      lazy { init_icon_call_play() }

  public val icon_call_play_dark: DrawableResource by 
      lazy { init_icon_call_play_dark() }

  public val icon_call_send_disable: DrawableResource by 
      lazy { init_icon_call_send_disable() }

  public val icon_call_send_disable_dark: DrawableResource by 
      lazy { init_icon_call_send_disable_dark() }

  public val icon_call_setting: DrawableResource by 
      lazy { init_icon_call_setting() }

  public val icon_call_subtitles_off: DrawableResource by 
      lazy { init_icon_call_subtitles_off() }

  public val icon_call_subtitles_on: DrawableResource by 
      lazy { init_icon_call_subtitles_on() }

  public val icon_call_topic_normal: DrawableResource by 
      lazy { init_icon_call_topic_normal() }

  public val icon_call_topic_normal_dark: DrawableResource by 
      lazy { init_icon_call_topic_normal_dark() }

  /**
   * icon_call_topic_select2 sorts before icon_call_topic_selected because the digit 2 sorts before
   * the letter e. It is a separate entry from both topic-selected variants.
   */
  public val icon_call_topic_select2: DrawableResource by 
      lazy { init_icon_call_topic_select2() }

  public val icon_call_topic_selected: DrawableResource by 
      lazy { init_icon_call_topic_selected() }

  public val icon_call_topic_selected_dark: DrawableResource by 
      lazy { init_icon_call_topic_selected_dark() }

  public val icon_camera_rotate: DrawableResource by 
      lazy { init_icon_camera_rotate() }

  public val icon_capture_loading: DrawableResource by 
      lazy { init_icon_capture_loading() }

  public val icon_chat_asr: DrawableResource by 
      lazy { init_icon_chat_asr() }

  public val icon_chat_bar_call: DrawableResource by 
      lazy { init_icon_chat_bar_call() }

  public val icon_chat_bar_call_new: DrawableResource by 
      lazy { init_icon_chat_bar_call_new() }

  public val icon_chat_history_edit: DrawableResource by 
      lazy { init_icon_chat_history_edit() }

  public val icon_chat_keyboard: DrawableResource by 
      lazy { init_icon_chat_keyboard() }

  public val icon_check: DrawableResource by 
      lazy { init_icon_check() }

  public val icon_check_done: DrawableResource by 
      lazy { init_icon_check_done() }

  public val icon_check_v: DrawableResource by 
      lazy { init_icon_check_v() }

  public val icon_checkbox_checked: DrawableResource by 
      lazy { init_icon_checkbox_checked() }

  public val icon_checkbox_unchecked: DrawableResource by 
      lazy { init_icon_checkbox_unchecked() }

  public val icon_checked: DrawableResource by 
      lazy { init_icon_checked() }

  public val icon_checked_disabled: DrawableResource by 
      lazy { init_icon_checked_disabled() }

  public val icon_circle: DrawableResource by 
      lazy { init_icon_circle() }

  public val icon_clip: DrawableResource by 
      lazy { init_icon_clip() }

  /**
   * icon_close, icon_close_gray, icon_close_v and icon_dialog_close are distinct entries. Reading
   * one never triggers another's initializer, so the work done is only for the entries actually
   * read.
   */
  public val icon_close: DrawableResource by 
      lazy { init_icon_close() }

  public val icon_close_gray: DrawableResource by 
      lazy { init_icon_close_gray() }

  public val icon_close_v: DrawableResource by 
      lazy { init_icon_close_v() }

  public val icon_complete: DrawableResource by 
      lazy { init_icon_complete() }

  public val icon_content_comment: DrawableResource by 
      lazy { init_icon_content_comment() }

  public val icon_copy: DrawableResource by 
      lazy { init_icon_copy() }

  public val icon_copy_pc_link_confirm: DrawableResource by 
      lazy { init_icon_copy_pc_link_confirm() }

  public val icon_copy_table: DrawableResource by 
      lazy { init_icon_copy_table() }

  public val icon_default_seach_list: DrawableResource by 
      lazy { init_icon_default_seach_list() }

  public val icon_delete: DrawableResource by 
      lazy { init_icon_delete() }

  public val icon_delete_images: DrawableResource by 
      lazy { init_icon_delete_images() }

  public val icon_dialog_close: DrawableResource by 
      lazy { init_icon_dialog_close() }

  public val icon_dislike_thumbdown: DrawableResource by 
      lazy { init_icon_dislike_thumbdown() }

  public val icon_double_arrow_down: DrawableResource by 
      lazy { init_icon_double_arrow_down() }

  public val icon_download: DrawableResource by 
      lazy { init_icon_download() }

  public val icon_download_16: DrawableResource by 
      lazy { init_icon_download_16() }

  public val icon_edit: DrawableResource by 
      lazy { init_icon_edit() }

  public val icon_edit_no_underline: DrawableResource by 
      lazy { init_icon_edit_no_underline() }

  public val icon_eraser: DrawableResource by 
      lazy { init_icon_eraser() }

  public val icon_expand: DrawableResource by 
      lazy { init_icon_expand() }

  public val icon_fold: DrawableResource by 
      lazy { init_icon_fold() }

  public val icon_history_list: DrawableResource by 
      lazy { init_icon_history_list() }

  public val icon_image_load_failed: DrawableResource by 
      lazy { init_icon_image_load_failed() }

  public val icon_image_off: DrawableResource by 
      lazy { init_icon_image_off() }

  public val icon_image_placeholder: DrawableResource by 
      lazy { init_icon_image_placeholder() }

  public val icon_image_placeholder_error: DrawableResource by 
      lazy { init_icon_image_placeholder_error() }

  public val icon_image_upload_failed: DrawableResource by 
      lazy { init_icon_image_upload_failed() }

  public val icon_info: DrawableResource by 
      lazy { init_icon_info() }

  public val icon_item_push_setting: DrawableResource by 
      lazy { init_icon_item_push_setting() }

  public val icon_jump_to_bottom: DrawableResource by 
      lazy { init_icon_jump_to_bottom() }

  public val icon_kimicall_answer: DrawableResource by 
      lazy { init_icon_kimicall_answer() }

  public val icon_kimicall_avatar: DrawableResource by 
      lazy { init_icon_kimicall_avatar() }

  public val icon_kimicall_close: DrawableResource by 
      lazy { init_icon_kimicall_close() }

  public val icon_kimiplus_entry_guide: DrawableResource by 
      lazy { init_icon_kimiplus_entry_guide() }

  public val icon_kimiplus_flower: DrawableResource by 
      lazy { init_icon_kimiplus_flower() }

  public val icon_kimiplus_kimi_dark: DrawableResource by 
      lazy { init_icon_kimiplus_kimi_dark() }

  public val icon_kimiplus_kimi_light: DrawableResource by 
      lazy { init_icon_kimiplus_kimi_light() }

  public val icon_kimiplus_longkimi_dialog_img: DrawableResource by 
      lazy { init_icon_kimiplus_longkimi_dialog_img() }

  public val icon_kimiplus_recommend_bg: DrawableResource by 
      lazy { init_icon_kimiplus_recommend_bg() }

  public val icon_kimiplus_square_title: DrawableResource by 
      lazy { init_icon_kimiplus_square_title() }

  public val icon_kimiplus_user: DrawableResource by 
      lazy { init_icon_kimiplus_user() }

  public val icon_launcher_file: DrawableResource by 
      lazy { init_icon_launcher_file() }

  public val icon_like_feedback_dialog: DrawableResource by 
      lazy { init_icon_like_feedback_dialog() }

  public val icon_like_feedback_star: DrawableResource by 
      lazy { init_icon_like_feedback_star() }

  public val icon_link: DrawableResource by 
      lazy { init_icon_link() }

  /**
   * icon_loading, icon_loading_circle and icon_loading_error initialize independently, and
   * icon_loading_error also has a light_icon_loading_error counterpart. The error image is loaded
   * on its own first read, not when the loading icon is first read.
   */
  public val icon_loading: DrawableResource by 
      lazy { init_icon_loading() }

  public val icon_loading_circle: DrawableResource by 
      lazy { init_icon_loading_circle() }

  public val icon_loading_error: DrawableResource by 
      lazy { init_icon_loading_error() }

  public val icon_login_kimi_logo: DrawableResource by 
      lazy { init_icon_login_kimi_logo() }

  public val icon_login_mobile: DrawableResource by 
      lazy { init_icon_login_mobile() }

  public val icon_login_wechat: DrawableResource by 
      lazy { init_icon_login_wechat() }

  public val icon_magnifier: DrawableResource by 
      lazy { init_icon_magnifier() }

  public val icon_markdown_reg: DrawableResource by 
      lazy { init_icon_markdown_reg() }

  public val icon_menu_copy: DrawableResource by 
      lazy { init_icon_menu_copy() }

  public val icon_menu_detail: DrawableResource by 
      lazy { init_icon_menu_detail() }

  public val icon_menu_dislike: DrawableResource by 
      lazy { init_icon_menu_dislike() }

  public val icon_menu_history: DrawableResource by 
      lazy { init_icon_menu_history() }

  public val icon_menu_like: DrawableResource by 
      lazy { init_icon_menu_like() }

  public val icon_message_smile: DrawableResource by 
      lazy { init_icon_message_smile() }

  public val icon_mobile: DrawableResource by 
      lazy { init_icon_mobile() }

  public val icon_mosaic: DrawableResource by 
      lazy { init_icon_mosaic() }

  public val icon_multi_select: DrawableResource by 
      lazy { init_icon_multi_select() }

  public val icon_painter: DrawableResource by 
      lazy { init_icon_painter() }

  public val icon_pause_tts: DrawableResource by 
      lazy { init_icon_pause_tts() }

  public val icon_play_tts: DrawableResource by 
      lazy { init_icon_play_tts() }

  public val icon_plus_circle: DrawableResource by 
      lazy { init_icon_plus_circle() }

  public val icon_profile_avatar_edit: DrawableResource by 
      lazy { init_icon_profile_avatar_edit() }

  public val icon_profile_phone: DrawableResource by 
      lazy { init_icon_profile_phone() }

  public val icon_profile_wechat: DrawableResource by 
      lazy { init_icon_profile_wechat() }

  public val icon_rag_empty: DrawableResource by 
      lazy { init_icon_rag_empty() }

  public val icon_rag_source_default: DrawableResource by 
      lazy { init_icon_rag_source_default() }

  /**
   * icon_read_aloud and read_aloud, further down, are two entries calling two different init_
   * functions. Each property caches its own result, independently of the other.
   */
  public val icon_read_aloud: DrawableResource by 
      lazy { init_icon_read_aloud() }

  public val icon_redo: DrawableResource by 
      lazy { init_icon_redo() }

  public val icon_research_done: DrawableResource by 
      lazy { init_icon_research_done() }

  public val icon_reward_finish: DrawableResource by 
      lazy { init_icon_reward_finish() }

  public val icon_rotate: DrawableResource by 
      lazy { init_icon_rotate() }

  public val icon_round_add: DrawableResource by 
      lazy { init_icon_round_add() }

  public val icon_round_arrow_back: DrawableResource by 
      lazy { init_icon_round_arrow_back() }

  public val icon_search: DrawableResource by 
      lazy { init_icon_search() }

  public val icon_select_text: DrawableResource by 
      lazy { init_icon_select_text() }

  public val icon_send_checked: DrawableResource by 
      lazy { init_icon_send_checked() }

  public val icon_send_plane: DrawableResource by 
      lazy { init_icon_send_plane() }

  public val icon_setting_auto_interrupt: DrawableResource by 
      lazy { init_icon_setting_auto_interrupt() }

  public val icon_setting_call_welcome: DrawableResource by 
      lazy { init_icon_setting_call_welcome() }

  public val icon_setting_dark_theme: DrawableResource by 
      lazy { init_icon_setting_dark_theme() }

  public val icon_setting_feedback: DrawableResource by 
      lazy { init_icon_setting_feedback() }

  public val icon_setting_general: DrawableResource by 
      lazy { init_icon_setting_general() }

  public val icon_setting_keyboard: DrawableResource by 
      lazy { init_icon_setting_keyboard() }

  public val icon_setting_logout: DrawableResource by 
      lazy { init_icon_setting_logout() }

  public val icon_setting_privacy: DrawableResource by 
      lazy { init_icon_setting_privacy() }

  public val icon_setting_read_speed: DrawableResource by 
      lazy { init_icon_setting_read_speed() }

  public val icon_setting_secure: DrawableResource by 
      lazy { init_icon_setting_secure() }

  public val icon_setting_speaker: DrawableResource by 
      lazy { init_icon_setting_speaker() }

  public val icon_setting_theme: DrawableResource by 
      lazy { init_icon_setting_theme() }

  public val icon_setting_user_service: DrawableResource by 
      lazy { init_icon_setting_user_service() }

  public val icon_setting_version: DrawableResource by 
      lazy { init_icon_setting_version() }

  public val icon_setting_voice_clone: DrawableResource by 
      lazy { init_icon_setting_voice_clone() }

  public val icon_setting_voice_select: DrawableResource by 
      lazy { init_icon_setting_voice_select() }

  /**
   * icon_settings_power sorts after every icon_setting_ entry because the underscore after setting
   * sorts before the letter s. Keep new settings icons in that order when inserting them.
   */
  public val icon_settings_power: DrawableResource by 
      lazy { init_icon_settings_power() }

  public val icon_share_copy_content: DrawableResource by 
      lazy { init_icon_share_copy_content() }

  public val icon_share_copy_link: DrawableResource by 
      lazy { init_icon_share_copy_link() }

  public val icon_share_generate_img: DrawableResource by 
      lazy { init_icon_share_generate_img() }

  public val icon_share_logo: DrawableResource by 
      lazy { init_icon_share_logo() }

  public val icon_share_more: DrawableResource by 
      lazy { init_icon_share_more() }

  public val icon_share_name_card: DrawableResource by 
      lazy { init_icon_share_name_card() }

  public val icon_share_redbook: DrawableResource by 
      lazy { init_icon_share_redbook() }

  public val icon_share_save_album: DrawableResource by 
      lazy { init_icon_share_save_album() }

  public val icon_share_wecaht_timeline: DrawableResource by 
      lazy { init_icon_share_wecaht_timeline() }

  public val icon_share_wechat_session: DrawableResource by 
      lazy { init_icon_share_wechat_session() }

  public val icon_share_xiaohongshu: DrawableResource by 
      lazy { init_icon_share_xiaohongshu() }

  public val icon_speaker_selected: DrawableResource by 
      lazy { init_icon_speaker_selected() }

  public val icon_splash_faq: DrawableResource by 
      lazy { init_icon_splash_faq() }

  public val icon_splash_file: DrawableResource by 
      lazy { init_icon_splash_file() }

  public val icon_splash_kimi: DrawableResource by 
      lazy { init_icon_splash_kimi() }

  public val icon_splash_web: DrawableResource by 
      lazy { init_icon_splash_web() }

  public val icon_square_checked: DrawableResource by 
      lazy { init_icon_square_checked() }

  public val icon_square_unchecked: DrawableResource by 
      lazy { init_icon_square_unchecked() }

  /**
   * icon_theme_dark, icon_theme_light and icon_theme_system are three values a caller can read,
   * not a switch; nothing in this object reacts to any current theme.
   */
  public val icon_theme_dark: DrawableResource by 
      lazy { init_icon_theme_dark() }

  public val icon_theme_light: DrawableResource by 
      lazy { init_icon_theme_light() }

  public val icon_theme_system: DrawableResource by 
      lazy { init_icon_theme_system() }

  public val icon_titlebar_menu: DrawableResource by 
      lazy { init_icon_titlebar_menu() }

  public val icon_torch_off: DrawableResource by 
      lazy { init_icon_torch_off() }

  public val icon_torch_on: DrawableResource by 
      lazy { init_icon_torch_on() }

  public val icon_tts_off: DrawableResource by 
      lazy { init_icon_tts_off() }

  public val icon_tts_on: DrawableResource by 
      lazy { init_icon_tts_on() }

  public val icon_unchecked: DrawableResource by 
      lazy { init_icon_unchecked() }

  public val icon_undo: DrawableResource by 
      lazy { init_icon_undo() }

  public val icon_vibration_feedback: DrawableResource by 
      lazy { init_icon_vibration_feedback() }

  public val icon_video_play: DrawableResource by 
      lazy { init_icon_video_play() }

  public val icon_voice_clone_copy: DrawableResource by 
      lazy { init_icon_voice_clone_copy() }

  /**
   * The guide and success backgrounds come as base and _dark pairs. icon_voice_clone_guide_bg goes
   * with icon_voice_clone_guide_bg_dark, and icon_voice_clone_success_bg goes with
   * icon_voice_clone_success_bg_dark. Each half loads on its own first read.
   */
  public val icon_voice_clone_guide_bg: DrawableResource by 
      lazy { init_icon_voice_clone_guide_bg() }

  public val icon_voice_clone_guide_bg_dark: DrawableResource by 
      lazy { init_icon_voice_clone_guide_bg_dark() }

  public val icon_voice_clone_left_quote: DrawableResource by 
      lazy { init_icon_voice_clone_left_quote() }

  public val icon_voice_clone_like: DrawableResource by 
      lazy { init_icon_voice_clone_like() }

  public val icon_voice_clone_mic: DrawableResource by 
      lazy { init_icon_voice_clone_mic() }

  public val icon_voice_clone_right_quote: DrawableResource by 
      lazy { init_icon_voice_clone_right_quote() }

  public val icon_voice_clone_share: DrawableResource by 
      lazy { init_icon_voice_clone_share() }

  public val icon_voice_clone_success_bg: DrawableResource by 
      lazy { init_icon_voice_clone_success_bg() }

  public val icon_voice_clone_success_bg_dark: DrawableResource by 
      lazy { init_icon_voice_clone_success_bg_dark() }

  public val icon_voice_round: DrawableResource by 
      lazy { init_icon_voice_round() }

  public val icon_wechat: DrawableResource by 
      lazy { init_icon_wechat() }

  public val icon_welcome_logo: DrawableResource by 
      lazy { init_icon_welcome_logo() }

  public val icon_zoom_out: DrawableResource by 
      lazy { init_icon_zoom_out() }

  public val kimi_avatar: DrawableResource by 
      lazy { init_kimi_avatar() }

  public val kimi_avatar_low_model: DrawableResource by 
      lazy { init_kimi_avatar_low_model() }

  public val kimi_avatar_start_reflecting: DrawableResource by 
      lazy { init_kimi_avatar_start_reflecting() }

  public val kimi_dark_avatar: DrawableResource by 
      lazy { init_kimi_dark_avatar() }

  public val kimi_dark_avatar_low_model: DrawableResource by 
      lazy { init_kimi_dark_avatar_low_model() }

  public val kimi_desktop_feed_back_qrcode: DrawableResource by 
      lazy { init_kimi_desktop_feed_back_qrcode() }

  public val kimiplus_avatar_default: DrawableResource by 
      lazy { init_kimiplus_avatar_default() }

  public val kimiplus_slide_guide: DrawableResource by 
      lazy { init_kimiplus_slide_guide() }

  /**
   * From here the light_ prefixed entries run as one block because of sorting. Most share the rest
   * of their name with an unprefixed entry above, for example light_button_send_enable with
   * button_send_enable. A few pair with a dark_ prefixed entry instead.
   */
  public val light_banner_pc: DrawableResource by 
      lazy { init_light_banner_pc() }

  public val light_bg_image_loading: DrawableResource by 
      lazy { init_light_bg_image_loading() }

  public val light_btn_oneclick: DrawableResource by 
      lazy { init_light_btn_oneclick() }

  public val light_btn_oneclick_back: DrawableResource by 
      lazy { init_light_btn_oneclick_back() }

  public val light_button_send_cancel: DrawableResource by 
      lazy { init_light_button_send_cancel() }

  public val light_button_send_disable: DrawableResource by 
      lazy { init_light_button_send_disable() }

  public val light_button_send_enable: DrawableResource by 
      lazy { init_light_button_send_enable() }

  public val light_call_animated_box: DrawableResource by 
      lazy { init_light_call_animated_box() }

  public val light_custom_scrollbar: DrawableResource by 
      lazy { init_light_custom_scrollbar() }

  public val light_custom_scrollbar_oppo: DrawableResource by 
      lazy { init_light_custom_scrollbar_oppo() }

  public val light_default_kimi_avatar_v2: DrawableResource by 
      lazy { init_light_default_kimi_avatar_v2() }

  public val light_history_login_background: DrawableResource by 
      lazy { init_light_history_login_background() }

  public val light_icon_add_images: DrawableResource by 
      lazy { init_light_icon_add_images() }

  public val light_icon_chat_asr: DrawableResource by 
      lazy { init_light_icon_chat_asr() }

  public val light_icon_chat_bar_call: DrawableResource by 
      lazy { init_light_icon_chat_bar_call() }

  public val light_icon_chat_bar_call_new: DrawableResource by 
      lazy { init_light_icon_chat_bar_call_new() }

  public val light_icon_chat_keyboard: DrawableResource by 
      lazy { init_light_icon_chat_keyboard() }

  public val light_icon_copy_pc_link_confirm: DrawableResource by 
      lazy { init_light_icon_copy_pc_link_confirm() }

  public val light_icon_dialog_close: DrawableResource by 
      lazy { init_light_icon_dialog_close() }

  public val light_icon_history_list: DrawableResource by 
      lazy { init_light_icon_history_list() }

  public val light_icon_jump_to_bottom: DrawableResource by 
      lazy { init_light_icon_jump_to_bottom() }

  public val light_icon_kimiplus_recommend_bg: DrawableResource by 
      lazy { init_light_icon_kimiplus_recommend_bg() }

  public val light_icon_loading_error: DrawableResource by 
      lazy { init_light_icon_loading_error() }

  public val light_icon_menu_copy: DrawableResource by 
      lazy { init_light_icon_menu_copy() }

  public val light_icon_mobile: DrawableResource by 
      lazy { init_light_icon_mobile() }

  /**
   * The four more-actions images pair with the dark_icon_more_actions_ entries, because no
   * unprefixed icon_more_actions_ entry exists here.
   */
  public val light_icon_more_actions_camera: DrawableResource by 
      lazy { init_light_icon_more_actions_camera() }

  public val light_icon_more_actions_images: DrawableResource by 
      lazy { init_light_icon_more_actions_images() }

  public val light_icon_more_actions_local_files: DrawableResource by 
      lazy { init_light_icon_more_actions_local_files() }

  public val light_icon_more_actions_wechat_files: DrawableResource by 
      lazy { init_light_icon_more_actions_wechat_files() }

  public val light_icon_share_copy_content: DrawableResource by 
      lazy { init_light_icon_share_copy_content() }

  public val light_icon_share_copy_link: DrawableResource by 
      lazy { init_light_icon_share_copy_link() }

  public val light_icon_share_generate_img: DrawableResource by 
      lazy { init_light_icon_share_generate_img() }

  public val light_icon_share_more: DrawableResource by 
      lazy { init_light_icon_share_more() }

  public val light_icon_share_save_album: DrawableResource by 
      lazy { init_light_icon_share_save_album() }

  public val light_icon_share_webview: DrawableResource by 
      lazy { init_light_icon_share_webview() }

  public val light_icon_share_wecaht_timeline: DrawableResource by 
      lazy { init_light_icon_share_wecaht_timeline() }

  public val light_icon_share_wechat_session: DrawableResource by 
      lazy { init_light_icon_share_wechat_session() }

  public val light_icon_share_xiaohongshu: DrawableResource by 
      lazy { init_light_icon_share_xiaohongshu() }

  public val light_icon_wechat: DrawableResource by 
      lazy { init_light_icon_wechat() }

  public val light_icon_welcome_logo: DrawableResource by 
      lazy { init_light_icon_welcome_logo() }

  public val light_kimiplus_avatar_default: DrawableResource by 
      lazy { init_light_kimiplus_avatar_default() }

  public val light_profile_default: DrawableResource by 
      lazy { init_light_profile_default() }

  /**
   * light_quote_end and light_quote_start pair with dark_quote_end and dark_quote_start. The quote
   * marks have no unprefixed form, so both variants must be read by their prefixed names.
   */
  public val light_quote_end: DrawableResource by 
      lazy { init_light_quote_end() }

  public val light_quote_start: DrawableResource by 
      lazy { init_light_quote_start() }

  /**
   * light_shape_menu_selection and shape_menu_selection are separate delegates. Reading the light
   * one leaves shape_menu_selection uninitialized until it is read itself.
   */
  public val light_shape_menu_selection: DrawableResource by 
      lazy { init_light_shape_menu_selection() }

  public val more_actions: DrawableResource by 
      lazy { init_more_actions() }

  public val navigation_bar_left_icon: DrawableResource by 
      lazy { init_navigation_bar_left_icon() }

  public val navigation_bar_new_chat: DrawableResource by 
      lazy { init_navigation_bar_new_chat() }

  public val no_history_chat: DrawableResource by 
      lazy { init_no_history_chat() }

  public val personal_information_list: DrawableResource by 
      lazy { init_personal_information_list() }

  public val preview_add_image: DrawableResource by 
      lazy { init_preview_add_image() }

  public val profile_default: DrawableResource by 
      lazy { init_profile_default() }

  public val read_aloud: DrawableResource by 
      lazy { init_read_aloud() }

  public val register_exit_confirm_image: DrawableResource by 
      lazy { init_register_exit_confirm_image() }

  public val remote_notification_icon: DrawableResource by 
      lazy { init_remote_notification_icon() }

  /**
   * The loading image comes as a _dark and _light suffix pair, but research_done has only its
   * single unsuffixed name. A caller choosing by suffix finds no research_done_dark or
   * research_done_light and must read that one name.
   */
  public val research_done: DrawableResource by 
      lazy { init_research_done() }

  public val research_loading_dark: DrawableResource by 
      lazy { init_research_loading_dark() }

  public val research_loading_light: DrawableResource by 
      lazy { init_research_loading_light() }

  public val rounded_close: DrawableResource by 
      lazy { init_rounded_close() }

  public val sdk_sharing_list: DrawableResource by 
      lazy { init_sdk_sharing_list() }

  /**
   * search_empty and search_error mark their other variant with a _light suffix instead of a
   * light_ prefix. Each pair therefore sits together here rather than in the light_ block above.
   */
  public val search_empty: DrawableResource by 
      lazy { init_search_empty() }

  public val search_empty_light: DrawableResource by 
      lazy { init_search_empty_light() }

  public val search_error: DrawableResource by 
      lazy { init_search_error() }

  public val search_error_light: DrawableResource by 
      lazy { init_search_error_light() }

  public val selector_oneclick_privacy_btn: DrawableResource by 
      lazy { init_selector_oneclick_privacy_btn() }

  public val shape_bg_reward_share: DrawableResource by 
      lazy { init_shape_bg_reward_share() }

  public val shape_cmpl_image_placeholder: DrawableResource by 
      lazy { init_shape_cmpl_image_placeholder() }

  public val shape_color_4c4c4c_radius_8: DrawableResource by 
      lazy { init_shape_color_4c4c4c_radius_8() }

  public val shape_menu_selection: DrawableResource by 
      lazy { init_shape_menu_selection() }

  public val shape_oneclick_bg: DrawableResource by 
      lazy { init_shape_oneclick_bg() }

  public val shape_oneclick_dialog_bg: DrawableResource by 
      lazy { init_shape_oneclick_dialog_bg() }

  public val shape_oneclick_privacy_btn_bg: DrawableResource by 
      lazy { init_shape_oneclick_privacy_btn_bg() }

  public val shape_round_bg_reward_share: DrawableResource by 
      lazy { init_shape_round_bg_reward_share() }

  public val share: DrawableResource by 
      lazy { init_share() }

  public val side_bar_left: DrawableResource by 
      lazy { init_side_bar_left() }

  public val side_bar_right: DrawableResource by 
      lazy { init_side_bar_right() }

  public val splashscreen: DrawableResource by 
      lazy { init_splashscreen() }

  public val transparent_drawable: DrawableResource by 
      lazy { init_transparent_drawable() }

  public val trash01: DrawableResource by 
      lazy { init_trash01() }

  /**
   * upgrade_dialog_header_dark and upgrade_dialog_header_light put a suffix on both sides. That is
   * a fourth naming pattern, alongside the dark_ prefix, the light_ prefix and the lone _dark
   * suffix.
   */
  public val upgrade_dialog_header_dark: DrawableResource by 
      lazy { init_upgrade_dialog_header_dark() }

  public val upgrade_dialog_header_light: DrawableResource by 
      lazy { init_upgrade_dialog_header_light() }

  public val voice_clone_item_bg: DrawableResource by 
      lazy { init_voice_clone_item_bg() }

  public val voice_clone_item_bg_dark: DrawableResource by 
      lazy { init_voice_clone_item_bg_dark() }

  public val web_domain_warn: DrawableResource by 
      lazy { init_web_domain_warn() }

  /**
   * Adding an entry takes one property and one init_ function with matching names. Each lambda
   * names its function explicitly, so a property that calls another entry's function still
   * compiles and returns that entry's resource. Place a new property at its sorted position before
   * the closing brace.
   */
  public val web_url_error: DrawableResource by 
      lazy { init_web_url_error() }
}
