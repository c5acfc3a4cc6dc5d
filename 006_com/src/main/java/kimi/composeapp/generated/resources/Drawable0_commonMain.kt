/*
 * Describes drawable resources for the Compose resources library, so that each image name leads to
 * the files stored under composeResources. A read of an internal extension property on the
 * drawable receiver returns the matching member of CommonMainDrawable0. That member's lazy
 * delegate calls a private init_ function once, which builds a DrawableResource from the id
 * drawable:<name> and a set of ResourceItem entries, each pairing qualifiers with a file path.
 * _collectCommonMainDrawable0Resources reads every member into a caller's map keyed by name, which
 * forces those initializers to run. A name must agree across the map key, the id, the member, the
 * accessor and the file.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// Fills a map with the common main drawable resources, keyed by their resource names.
@InternalResourceApi
internal fun _collectCommonMainDrawable0Resources(map: MutableMap<String, DrawableResource>) {
  // Reading CommonMainDrawable0.animation_avatar_reflecting here runs its lazy initializer if no
  // earlier read has done so. One call to this function therefore builds every descriptor it
  // lists. MutableMap.put replaces any value already stored under the same key, so whichever
  // writer puts a name last decides what the map returns for it.
  map.put("animation_avatar_reflecting", CommonMainDrawable0.animation_avatar_reflecting)
  // Keys are bare resource names. The ids inside the descriptors add a drawable: prefix, so the
  // key animation_calculator maps to a descriptor whose id is drawable:animation_calculator.
  map.put("animation_calculator", CommonMainDrawable0.animation_calculator)
  // The key repeats the property name character for character, including the spelling guesture. A
  // lookup must use exactly this string to find the descriptor, because map lookups do not
  // normalize names.
  map.put("animation_guesture_fling", CommonMainDrawable0.animation_guesture_fling)
  map.put("animation_like_dark", CommonMainDrawable0.animation_like_dark)
  // Each put stores the very instance that the lazy member holds. The map value and the accessor
  // for animation_like_light are therefore the same object, not merely equal ones.
  map.put("animation_like_light", CommonMainDrawable0.animation_like_light)
  map.put("animation_moon", CommonMainDrawable0.animation_moon)
  // The dark and light variants are separate keys with separate descriptors. Nothing in this
  // function pairs them, so a caller that chooses by theme must pick the key itself.
  map.put("animation_research_done_dark", CommonMainDrawable0.animation_research_done_dark)
  map.put("animation_research_done_light", CommonMainDrawable0.animation_research_done_light)
  map.put("animation_search_done", CommonMainDrawable0.animation_search_done)
  // The order of the puts has no effect on the result, because no key is written twice in this
  // function.
  map.put("animation_searching", CommonMainDrawable0.animation_searching)
  // arrow_down is the first value here whose only item is tagged with a density,
  // DensityQualifier.XHDPI, instead of being left unqualified.
  map.put("arrow_down", CommonMainDrawable0.arrow_down)
  map.put("arrow_up", CommonMainDrawable0.arrow_up)
  // banner_pc resolves to a single XXXHDPI item, the highest density bucket that any item in this
  // file uses.
  map.put("banner_pc", CommonMainDrawable0.banner_pc)
  map.put("baseline_bug_report_24", CommonMainDrawable0.baseline_bug_report_24)
  map.put("bg_image_loading", CommonMainDrawable0.bg_image_loading)
  map.put("bg_operate_window", CommonMainDrawable0.bg_operate_window)
  map.put("bg_share_chat_icon", CommonMainDrawable0.bg_share_chat_icon)
  map.put("bg_share_chat_mini", CommonMainDrawable0.bg_share_chat_mini)
  map.put("bg_share_reward", CommonMainDrawable0.bg_share_reward)
  // border_background points to an .xml drawable. The map does not record the file type; only the
  // item path inside the descriptor shows it.
  map.put("border_background", CommonMainDrawable0.border_background)
  map.put("btn_onclick_back", CommonMainDrawable0.btn_onclick_back)
  map.put("button_send_cancel", CommonMainDrawable0.button_send_cancel)
  map.put("button_send_disable", CommonMainDrawable0.button_send_disable)
  map.put("button_send_enable", CommonMainDrawable0.button_send_enable)
  // The descriptor for call_animated_box holds an .apng path. Its map entry is the same kind of
  // DrawableResource as every other value.
  map.put("call_animated_box", CommonMainDrawable0.call_animated_box)
  // The descriptor for case_cny_bg holds two items, an XXHDPI file and an unqualified one, yet it
  // occupies a single key here. The choice between densities happens later inside the library, not
  // in this map.
  map.put("case_cny_bg", CommonMainDrawable0.case_cny_bg)
  map.put("chat_call_ball_anim", CommonMainDrawable0.chat_call_ball_anim)
  map.put("chat_history_more", CommonMainDrawable0.chat_history_more)
  // Short keys such as clear and edit are matched as exact strings. A caller that asks with a
  // different case or spelling gets null from the map.
  map.put("clear", CommonMainDrawable0.clear)
  map.put("custom_scrollbar", CommonMainDrawable0.custom_scrollbar)
  map.put("custom_scrollbar_oppo", CommonMainDrawable0.custom_scrollbar_oppo)
  // dark_gift_default and gift_default, which is put further down, are two keys. Inside this
  // function the unprefixed name is not a fallback for the dark_ one.
  map.put("dark_gift_default", CommonMainDrawable0.dark_gift_default)
  map.put("dark_icon_checked", CommonMainDrawable0.dark_icon_checked)
  map.put("dark_icon_checked_disabled", CommonMainDrawable0.dark_icon_checked_disabled)
  map.put("dark_icon_more_actions_camera", CommonMainDrawable0.dark_icon_more_actions_camera)
  map.put("dark_icon_more_actions_images", CommonMainDrawable0.dark_icon_more_actions_images)
  map.put("dark_icon_more_actions_local_files", CommonMainDrawable0.dark_icon_more_actions_local_files)
  map.put("dark_icon_more_actions_wechat_files", CommonMainDrawable0.dark_icon_more_actions_wechat_files)
  map.put("dark_icon_share_webview", CommonMainDrawable0.dark_icon_share_webview)
  map.put("dark_quote_end", CommonMainDrawable0.dark_quote_end)
  map.put("dark_quote_start", CommonMainDrawable0.dark_quote_start)
  map.put("default_kimi_avatar_v2", CommonMainDrawable0.default_kimi_avatar_v2)
  map.put("dialog_bg", CommonMainDrawable0.dialog_bg)
  map.put("edit", CommonMainDrawable0.edit)
  map.put("edit_history_title", CommonMainDrawable0.edit_history_title)
  // file_code is the first key whose descriptor carries three items: XHDPI, XXHDPI and an
  // unqualified copy.
  map.put("file_code", CommonMainDrawable0.file_code)
  // file_csv carries two items, XXHDPI and unqualified. The file_ keys therefore do not all share
  // the same set of densities.
  map.put("file_csv", CommonMainDrawable0.file_csv)
  map.put("file_epub", CommonMainDrawable0.file_epub)
  // file_error carries a single XHDPI item, unlike most of its file_ neighbours, which also
  // include an unqualified copy.
  map.put("file_error", CommonMainDrawable0.file_error)
  map.put("file_excel", CommonMainDrawable0.file_excel)
  map.put("file_html", CommonMainDrawable0.file_html)
  map.put("file_json", CommonMainDrawable0.file_json)
  // file_loading, like file_error, has only an XHDPI item.
  map.put("file_loading", CommonMainDrawable0.file_loading)
  map.put("file_md", CommonMainDrawable0.file_md)
  map.put("file_others", CommonMainDrawable0.file_others)
  map.put("file_pdf", CommonMainDrawable0.file_pdf)
  map.put("file_ppt", CommonMainDrawable0.file_ppt)
  map.put("file_txt", CommonMainDrawable0.file_txt)
  map.put("file_url", CommonMainDrawable0.file_url)
  map.put("file_word", CommonMainDrawable0.file_word)
  map.put("floating_btn_bottom", CommonMainDrawable0.floating_btn_bottom)
  // gift_default is the unprefixed counterpart of dark_gift_default, and each key reads a
  // different lazy member.
  map.put("gift_default", CommonMainDrawable0.gift_default)
  map.put("history_login_background", CommonMainDrawable0.history_login_background)
  map.put("ic_arrow", CommonMainDrawable0.ic_arrow)
  map.put("ic_content_follower_manage", CommonMainDrawable0.ic_content_follower_manage)
  map.put("ic_keyboard_return", CommonMainDrawable0.ic_keyboard_return)
  // This value's descriptor is the only one among this file's init_ functions with an .svg path.
  map.put("ic_kimi_dark_icon", CommonMainDrawable0.ic_kimi_dark_icon)
  map.put("ic_kimi_exit_to_app", CommonMainDrawable0.ic_kimi_exit_to_app)
  map.put("ic_kimi_home", CommonMainDrawable0.ic_kimi_home)
  map.put("ic_kimi_icon", CommonMainDrawable0.ic_kimi_icon)
  // ic_launcher, ic_launcher_new and ic_launcher_round point at unqualified .png files, while the
  // other ic_launcher_ keys point at .xml files.
  map.put("ic_launcher", CommonMainDrawable0.ic_launcher)
  map.put("ic_launcher_k1", CommonMainDrawable0.ic_launcher_k1)
  map.put("ic_launcher_kimi_avatar", CommonMainDrawable0.ic_launcher_kimi_avatar)
  map.put("ic_launcher_new", CommonMainDrawable0.ic_launcher_new)
  map.put("ic_launcher_round", CommonMainDrawable0.ic_launcher_round)
  map.put("ic_launcher_short_cut", CommonMainDrawable0.ic_launcher_short_cut)
  map.put("ic_launcher_short_cut_mac", CommonMainDrawable0.ic_launcher_short_cut_mac)
  map.put("ic_launcher_short_cut_mac_light", CommonMainDrawable0.ic_launcher_short_cut_mac_light)
  map.put("ic_launcher_short_cut_win", CommonMainDrawable0.ic_launcher_short_cut_win)
  map.put("ic_launcher_short_cut_win_light", CommonMainDrawable0.ic_launcher_short_cut_win_light)
  map.put("ic_launcher_translate", CommonMainDrawable0.ic_launcher_translate)
  map.put("ic_picture_as_pdf", CommonMainDrawable0.ic_picture_as_pdf)
  map.put("ic_push_pin_24", CommonMainDrawable0.ic_push_pin_24)
  map.put("ic_rocket_launch", CommonMainDrawable0.ic_rocket_launch)
  map.put("ic_round_question_mark", CommonMainDrawable0.ic_round_question_mark)
  map.put("ic_translate", CommonMainDrawable0.ic_translate)
  // icon_action_done holds two files of different formats under one key: an XXHDPI .png and an
  // unqualified .xml.
  map.put("icon_action_done", CommonMainDrawable0.icon_action_done)
  map.put("icon_add_images", CommonMainDrawable0.icon_add_images)
  map.put("icon_ai_ppt", CommonMainDrawable0.icon_ai_ppt)
  map.put("icon_ai_ppt_gen", CommonMainDrawable0.icon_ai_ppt_gen)
  map.put("icon_arrow_forward", CommonMainDrawable0.icon_arrow_forward)
  map.put("icon_arrow_right", CommonMainDrawable0.icon_arrow_right)
  map.put("icon_arrow_right_16", CommonMainDrawable0.icon_arrow_right_16)
  map.put("icon_ask", CommonMainDrawable0.icon_ask)
  // icon_back_white resolves to one XXXHDPI bitmap.
  map.put("icon_back_white", CommonMainDrawable0.icon_back_white)
  map.put("icon_bubble_close", CommonMainDrawable0.icon_bubble_close)
  map.put("icon_button_phone", CommonMainDrawable0.icon_button_phone)
  map.put("icon_call", CommonMainDrawable0.icon_call)
  map.put("icon_call_hangup", CommonMainDrawable0.icon_call_hangup)
  map.put("icon_call_hangup_dark", CommonMainDrawable0.icon_call_hangup_dark)
  map.put("icon_call_keyboard", CommonMainDrawable0.icon_call_keyboard)
  map.put("icon_call_pause", CommonMainDrawable0.icon_call_pause)
  map.put("icon_call_pause_dark", CommonMainDrawable0.icon_call_pause_dark)
  map.put("icon_call_play", CommonMainDrawable0.icon_call_play)
  map.put("icon_call_play_dark", CommonMainDrawable0.icon_call_play_dark)
  map.put("icon_call_send_disable", CommonMainDrawable0.icon_call_send_disable)
  map.put("icon_call_send_disable_dark", CommonMainDrawable0.icon_call_send_disable_dark)
  map.put("icon_call_setting", CommonMainDrawable0.icon_call_setting)
  map.put("icon_call_subtitles_off", CommonMainDrawable0.icon_call_subtitles_off)
  map.put("icon_call_subtitles_on", CommonMainDrawable0.icon_call_subtitles_on)
  map.put("icon_call_topic_normal", CommonMainDrawable0.icon_call_topic_normal)
  map.put("icon_call_topic_normal_dark", CommonMainDrawable0.icon_call_topic_normal_dark)
  map.put("icon_call_topic_select2", CommonMainDrawable0.icon_call_topic_select2)
  map.put("icon_call_topic_selected", CommonMainDrawable0.icon_call_topic_selected)
  map.put("icon_call_topic_selected_dark", CommonMainDrawable0.icon_call_topic_selected_dark)
  map.put("icon_camera_rotate", CommonMainDrawable0.icon_camera_rotate)
  // icon_capture_loading also resolves to one XXXHDPI bitmap.
  map.put("icon_capture_loading", CommonMainDrawable0.icon_capture_loading)
  map.put("icon_chat_asr", CommonMainDrawable0.icon_chat_asr)
  map.put("icon_chat_bar_call", CommonMainDrawable0.icon_chat_bar_call)
  map.put("icon_chat_bar_call_new", CommonMainDrawable0.icon_chat_bar_call_new)
  map.put("icon_chat_history_edit", CommonMainDrawable0.icon_chat_history_edit)
  map.put("icon_chat_keyboard", CommonMainDrawable0.icon_chat_keyboard)
  map.put("icon_check", CommonMainDrawable0.icon_check)
  map.put("icon_check_done", CommonMainDrawable0.icon_check_done)
  map.put("icon_check_v", CommonMainDrawable0.icon_check_v)
  // icon_checkbox_checked and icon_checkbox_unchecked each resolve to one XHDPI .png.
  // icon_checked, a few keys below, is a separate key backed by an .xml file.
  map.put("icon_checkbox_checked", CommonMainDrawable0.icon_checkbox_checked)
  map.put("icon_checkbox_unchecked", CommonMainDrawable0.icon_checkbox_unchecked)
  map.put("icon_checked", CommonMainDrawable0.icon_checked)
  map.put("icon_checked_disabled", CommonMainDrawable0.icon_checked_disabled)
  map.put("icon_circle", CommonMainDrawable0.icon_circle)
  map.put("icon_clip", CommonMainDrawable0.icon_clip)
  map.put("icon_close", CommonMainDrawable0.icon_close)
  // icon_close_gray resolves to an unqualified .png, while icon_close just above resolves to an
  // XHDPI .png. The two are separate ids, not density variants of one another.
  map.put("icon_close_gray", CommonMainDrawable0.icon_close_gray)
  map.put("icon_close_v", CommonMainDrawable0.icon_close_v)
  // icon_complete is another unqualified .png.
  map.put("icon_complete", CommonMainDrawable0.icon_complete)
  map.put("icon_content_comment", CommonMainDrawable0.icon_content_comment)
  map.put("icon_copy", CommonMainDrawable0.icon_copy)
  // icon_copy_pc_link_confirm resolves to one XXXHDPI .png, and light_icon_copy_pc_link_confirm
  // further down has the same density set.
  map.put("icon_copy_pc_link_confirm", CommonMainDrawable0.icon_copy_pc_link_confirm)
  map.put("icon_copy_table", CommonMainDrawable0.icon_copy_table)
  // The key keeps the spelling seach exactly as the property name has it.
  map.put("icon_default_seach_list", CommonMainDrawable0.icon_default_seach_list)
  map.put("icon_delete", CommonMainDrawable0.icon_delete)
  map.put("icon_delete_images", CommonMainDrawable0.icon_delete_images)
  map.put("icon_dialog_close", CommonMainDrawable0.icon_dialog_close)
  map.put("icon_dislike_thumbdown", CommonMainDrawable0.icon_dislike_thumbdown)
  map.put("icon_double_arrow_down", CommonMainDrawable0.icon_double_arrow_down)
  map.put("icon_download", CommonMainDrawable0.icon_download)
  map.put("icon_download_16", CommonMainDrawable0.icon_download_16)
  map.put("icon_edit", CommonMainDrawable0.icon_edit)
  map.put("icon_edit_no_underline", CommonMainDrawable0.icon_edit_no_underline)
  map.put("icon_eraser", CommonMainDrawable0.icon_eraser)
  map.put("icon_expand", CommonMainDrawable0.icon_expand)
  map.put("icon_fold", CommonMainDrawable0.icon_fold)
  map.put("icon_history_list", CommonMainDrawable0.icon_history_list)
  // The image status keys from here through icon_image_upload_failed all resolve to unqualified
  // .xml files.
  map.put("icon_image_load_failed", CommonMainDrawable0.icon_image_load_failed)
  map.put("icon_image_off", CommonMainDrawable0.icon_image_off)
  map.put("icon_image_placeholder", CommonMainDrawable0.icon_image_placeholder)
  map.put("icon_image_placeholder_error", CommonMainDrawable0.icon_image_placeholder_error)
  map.put("icon_image_upload_failed", CommonMainDrawable0.icon_image_upload_failed)
  map.put("icon_info", CommonMainDrawable0.icon_info)
  map.put("icon_item_push_setting", CommonMainDrawable0.icon_item_push_setting)
  // icon_jump_to_bottom resolves to one XXHDPI .png, as does its light_ counterpart.
  map.put("icon_jump_to_bottom", CommonMainDrawable0.icon_jump_to_bottom)
  map.put("icon_kimicall_answer", CommonMainDrawable0.icon_kimicall_answer)
  // This value's descriptor points at a .webp file, unlike the .xml files behind the neighbouring
  // keys.
  map.put("icon_kimicall_avatar", CommonMainDrawable0.icon_kimicall_avatar)
  map.put("icon_kimicall_close", CommonMainDrawable0.icon_kimicall_close)
  map.put("icon_kimiplus_entry_guide", CommonMainDrawable0.icon_kimiplus_entry_guide)
  map.put("icon_kimiplus_flower", CommonMainDrawable0.icon_kimiplus_flower)
  map.put("icon_kimiplus_kimi_dark", CommonMainDrawable0.icon_kimiplus_kimi_dark)
  map.put("icon_kimiplus_kimi_light", CommonMainDrawable0.icon_kimiplus_kimi_light)
  map.put("icon_kimiplus_longkimi_dialog_img", CommonMainDrawable0.icon_kimiplus_longkimi_dialog_img)
  map.put("icon_kimiplus_recommend_bg", CommonMainDrawable0.icon_kimiplus_recommend_bg)
  map.put("icon_kimiplus_square_title", CommonMainDrawable0.icon_kimiplus_square_title)
  map.put("icon_kimiplus_user", CommonMainDrawable0.icon_kimiplus_user)
  map.put("icon_launcher_file", CommonMainDrawable0.icon_launcher_file)
  map.put("icon_like_feedback_dialog", CommonMainDrawable0.icon_like_feedback_dialog)
  map.put("icon_like_feedback_star", CommonMainDrawable0.icon_like_feedback_star)
  map.put("icon_link", CommonMainDrawable0.icon_link)
  // icon_loading and icon_loading_circle each resolve to one XHDPI .png, while icon_loading_error
  // resolves to an .xml.
  map.put("icon_loading", CommonMainDrawable0.icon_loading)
  map.put("icon_loading_circle", CommonMainDrawable0.icon_loading_circle)
  map.put("icon_loading_error", CommonMainDrawable0.icon_loading_error)
  map.put("icon_login_kimi_logo", CommonMainDrawable0.icon_login_kimi_logo)
  map.put("icon_login_mobile", CommonMainDrawable0.icon_login_mobile)
  map.put("icon_login_wechat", CommonMainDrawable0.icon_login_wechat)
  // icon_magnifier resolves to one XXHDPI .png.
  map.put("icon_magnifier", CommonMainDrawable0.icon_magnifier)
  map.put("icon_markdown_reg", CommonMainDrawable0.icon_markdown_reg)
  map.put("icon_menu_copy", CommonMainDrawable0.icon_menu_copy)
  map.put("icon_menu_detail", CommonMainDrawable0.icon_menu_detail)
  map.put("icon_menu_dislike", CommonMainDrawable0.icon_menu_dislike)
  map.put("icon_menu_history", CommonMainDrawable0.icon_menu_history)
  map.put("icon_menu_like", CommonMainDrawable0.icon_menu_like)
  map.put("icon_message_smile", CommonMainDrawable0.icon_message_smile)
  map.put("icon_mobile", CommonMainDrawable0.icon_mobile)
  map.put("icon_mosaic", CommonMainDrawable0.icon_mosaic)
  map.put("icon_multi_select", CommonMainDrawable0.icon_multi_select)
  map.put("icon_painter", CommonMainDrawable0.icon_painter)
  // icon_pause_tts and icon_play_tts resolve to XHDPI .png files.
  map.put("icon_pause_tts", CommonMainDrawable0.icon_pause_tts)
  map.put("icon_play_tts", CommonMainDrawable0.icon_play_tts)
  map.put("icon_plus_circle", CommonMainDrawable0.icon_plus_circle)
  map.put("icon_profile_avatar_edit", CommonMainDrawable0.icon_profile_avatar_edit)
  map.put("icon_profile_phone", CommonMainDrawable0.icon_profile_phone)
  map.put("icon_profile_wechat", CommonMainDrawable0.icon_profile_wechat)
  // icon_rag_empty and icon_rag_source_default resolve to XHDPI .png files.
  map.put("icon_rag_empty", CommonMainDrawable0.icon_rag_empty)
  map.put("icon_rag_source_default", CommonMainDrawable0.icon_rag_source_default)
  map.put("icon_read_aloud", CommonMainDrawable0.icon_read_aloud)
  map.put("icon_redo", CommonMainDrawable0.icon_redo)
  map.put("icon_research_done", CommonMainDrawable0.icon_research_done)
  map.put("icon_reward_finish", CommonMainDrawable0.icon_reward_finish)
  map.put("icon_rotate", CommonMainDrawable0.icon_rotate)
  map.put("icon_round_add", CommonMainDrawable0.icon_round_add)
  map.put("icon_round_arrow_back", CommonMainDrawable0.icon_round_arrow_back)
  map.put("icon_search", CommonMainDrawable0.icon_search)
  map.put("icon_select_text", CommonMainDrawable0.icon_select_text)
  map.put("icon_send_checked", CommonMainDrawable0.icon_send_checked)
  map.put("icon_send_plane", CommonMainDrawable0.icon_send_plane)
  // The icon_setting_ keys through icon_setting_voice_select resolve to unqualified .xml files.
  // icon_settings_power, with settings in the plural, is a different key.
  map.put("icon_setting_auto_interrupt", CommonMainDrawable0.icon_setting_auto_interrupt)
  map.put("icon_setting_call_welcome", CommonMainDrawable0.icon_setting_call_welcome)
  map.put("icon_setting_dark_theme", CommonMainDrawable0.icon_setting_dark_theme)
  map.put("icon_setting_feedback", CommonMainDrawable0.icon_setting_feedback)
  map.put("icon_setting_general", CommonMainDrawable0.icon_setting_general)
  map.put("icon_setting_keyboard", CommonMainDrawable0.icon_setting_keyboard)
  map.put("icon_setting_logout", CommonMainDrawable0.icon_setting_logout)
  map.put("icon_setting_privacy", CommonMainDrawable0.icon_setting_privacy)
  map.put("icon_setting_read_speed", CommonMainDrawable0.icon_setting_read_speed)
  map.put("icon_setting_secure", CommonMainDrawable0.icon_setting_secure)
  map.put("icon_setting_speaker", CommonMainDrawable0.icon_setting_speaker)
  map.put("icon_setting_theme", CommonMainDrawable0.icon_setting_theme)
  map.put("icon_setting_user_service", CommonMainDrawable0.icon_setting_user_service)
  map.put("icon_setting_version", CommonMainDrawable0.icon_setting_version)
  map.put("icon_setting_voice_clone", CommonMainDrawable0.icon_setting_voice_clone)
  map.put("icon_setting_voice_select", CommonMainDrawable0.icon_setting_voice_select)
  map.put("icon_settings_power", CommonMainDrawable0.icon_settings_power)
  // icon_share_copy_content has XHDPI and XXHDPI items but no unqualified copy.
  map.put("icon_share_copy_content", CommonMainDrawable0.icon_share_copy_content)
  map.put("icon_share_copy_link", CommonMainDrawable0.icon_share_copy_link)
  map.put("icon_share_generate_img", CommonMainDrawable0.icon_share_generate_img)
  // icon_share_logo has only an XHDPI item, unlike the two-density share icons around it.
  map.put("icon_share_logo", CommonMainDrawable0.icon_share_logo)
  map.put("icon_share_more", CommonMainDrawable0.icon_share_more)
  // icon_share_name_card has only an XXHDPI item.
  map.put("icon_share_name_card", CommonMainDrawable0.icon_share_name_card)
  map.put("icon_share_redbook", CommonMainDrawable0.icon_share_redbook)
  map.put("icon_share_save_album", CommonMainDrawable0.icon_share_save_album)
  map.put("icon_share_wecaht_timeline", CommonMainDrawable0.icon_share_wecaht_timeline)
  map.put("icon_share_wechat_session", CommonMainDrawable0.icon_share_wechat_session)
  map.put("icon_share_xiaohongshu", CommonMainDrawable0.icon_share_xiaohongshu)
  map.put("icon_speaker_selected", CommonMainDrawable0.icon_speaker_selected)
  // The four icon_splash_ keys each resolve to one XHDPI .png.
  map.put("icon_splash_faq", CommonMainDrawable0.icon_splash_faq)
  map.put("icon_splash_file", CommonMainDrawable0.icon_splash_file)
  map.put("icon_splash_kimi", CommonMainDrawable0.icon_splash_kimi)
  map.put("icon_splash_web", CommonMainDrawable0.icon_splash_web)
  // Reading icon_square_checked runs init_icon_square_checked through its lazy delegate the first
  // time. The stored value is whatever that call returns.
  map.put("icon_square_checked", CommonMainDrawable0.icon_square_checked)
  map.put("icon_square_unchecked", CommonMainDrawable0.icon_square_unchecked)
  // The three icon_theme_ keys are independent entries. Nothing here maps a theme setting to one
  // of them.
  map.put("icon_theme_dark", CommonMainDrawable0.icon_theme_dark)
  map.put("icon_theme_light", CommonMainDrawable0.icon_theme_light)
  map.put("icon_theme_system", CommonMainDrawable0.icon_theme_system)
  map.put("icon_titlebar_menu", CommonMainDrawable0.icon_titlebar_menu)
  // icon_torch_off and icon_torch_on are paired by name only. Each put reads its own lazy member.
  map.put("icon_torch_off", CommonMainDrawable0.icon_torch_off)
  map.put("icon_torch_on", CommonMainDrawable0.icon_torch_on)
  map.put("icon_tts_off", CommonMainDrawable0.icon_tts_off)
  map.put("icon_tts_on", CommonMainDrawable0.icon_tts_on)
  map.put("icon_unchecked", CommonMainDrawable0.icon_unchecked)
  map.put("icon_undo", CommonMainDrawable0.icon_undo)
  map.put("icon_vibration_feedback", CommonMainDrawable0.icon_vibration_feedback)
  map.put("icon_video_play", CommonMainDrawable0.icon_video_play)
  map.put("icon_voice_clone_copy", CommonMainDrawable0.icon_voice_clone_copy)
  // Keys ending in _dark in this stretch are separate values, not theme variants that the library
  // chooses between.
  map.put("icon_voice_clone_guide_bg", CommonMainDrawable0.icon_voice_clone_guide_bg)
  map.put("icon_voice_clone_guide_bg_dark", CommonMainDrawable0.icon_voice_clone_guide_bg_dark)
  map.put("icon_voice_clone_left_quote", CommonMainDrawable0.icon_voice_clone_left_quote)
  map.put("icon_voice_clone_like", CommonMainDrawable0.icon_voice_clone_like)
  map.put("icon_voice_clone_mic", CommonMainDrawable0.icon_voice_clone_mic)
  map.put("icon_voice_clone_right_quote", CommonMainDrawable0.icon_voice_clone_right_quote)
  map.put("icon_voice_clone_share", CommonMainDrawable0.icon_voice_clone_share)
  map.put("icon_voice_clone_success_bg", CommonMainDrawable0.icon_voice_clone_success_bg)
  map.put("icon_voice_clone_success_bg_dark", CommonMainDrawable0.icon_voice_clone_success_bg_dark)
  map.put("icon_voice_round", CommonMainDrawable0.icon_voice_round)
  map.put("icon_wechat", CommonMainDrawable0.icon_wechat)
  map.put("icon_welcome_logo", CommonMainDrawable0.icon_welcome_logo)
  map.put("icon_zoom_out", CommonMainDrawable0.icon_zoom_out)
  map.put("kimi_avatar", CommonMainDrawable0.kimi_avatar)
  map.put("kimi_avatar_low_model", CommonMainDrawable0.kimi_avatar_low_model)
  map.put("kimi_avatar_start_reflecting", CommonMainDrawable0.kimi_avatar_start_reflecting)
  map.put("kimi_dark_avatar", CommonMainDrawable0.kimi_dark_avatar)
  map.put("kimi_dark_avatar_low_model", CommonMainDrawable0.kimi_dark_avatar_low_model)
  map.put("kimi_desktop_feed_back_qrcode", CommonMainDrawable0.kimi_desktop_feed_back_qrcode)
  map.put("kimiplus_avatar_default", CommonMainDrawable0.kimiplus_avatar_default)
  map.put("kimiplus_slide_guide", CommonMainDrawable0.kimiplus_slide_guide)
  // light_banner_pc resolves to one XXXHDPI .png, the same density set as banner_pc.
  map.put("light_banner_pc", CommonMainDrawable0.light_banner_pc)
  map.put("light_bg_image_loading", CommonMainDrawable0.light_bg_image_loading)
  // light_btn_oneclick and light_btn_oneclick_back each resolve to one XXHDPI .png.
  map.put("light_btn_oneclick", CommonMainDrawable0.light_btn_oneclick)
  map.put("light_btn_oneclick_back", CommonMainDrawable0.light_btn_oneclick_back)
  map.put("light_button_send_cancel", CommonMainDrawable0.light_button_send_cancel)
  map.put("light_button_send_disable", CommonMainDrawable0.light_button_send_disable)
  map.put("light_button_send_enable", CommonMainDrawable0.light_button_send_enable)
  // light_call_animated_box resolves to an .apng, like call_animated_box.
  map.put("light_call_animated_box", CommonMainDrawable0.light_call_animated_box)
  map.put("light_custom_scrollbar", CommonMainDrawable0.light_custom_scrollbar)
  map.put("light_custom_scrollbar_oppo", CommonMainDrawable0.light_custom_scrollbar_oppo)
  map.put("light_default_kimi_avatar_v2", CommonMainDrawable0.light_default_kimi_avatar_v2)
  map.put("light_history_login_background", CommonMainDrawable0.light_history_login_background)
  map.put("light_icon_add_images", CommonMainDrawable0.light_icon_add_images)
  map.put("light_icon_chat_asr", CommonMainDrawable0.light_icon_chat_asr)
  map.put("light_icon_chat_bar_call", CommonMainDrawable0.light_icon_chat_bar_call)
  map.put("light_icon_chat_bar_call_new", CommonMainDrawable0.light_icon_chat_bar_call_new)
  map.put("light_icon_chat_keyboard", CommonMainDrawable0.light_icon_chat_keyboard)
  map.put("light_icon_copy_pc_link_confirm", CommonMainDrawable0.light_icon_copy_pc_link_confirm)
  map.put("light_icon_dialog_close", CommonMainDrawable0.light_icon_dialog_close)
  map.put("light_icon_history_list", CommonMainDrawable0.light_icon_history_list)
  map.put("light_icon_jump_to_bottom", CommonMainDrawable0.light_icon_jump_to_bottom)
  map.put("light_icon_kimiplus_recommend_bg", CommonMainDrawable0.light_icon_kimiplus_recommend_bg)
  map.put("light_icon_loading_error", CommonMainDrawable0.light_icon_loading_error)
  map.put("light_icon_menu_copy", CommonMainDrawable0.light_icon_menu_copy)
  map.put("light_icon_mobile", CommonMainDrawable0.light_icon_mobile)
  map.put("light_icon_more_actions_camera", CommonMainDrawable0.light_icon_more_actions_camera)
  map.put("light_icon_more_actions_images", CommonMainDrawable0.light_icon_more_actions_images)
  map.put("light_icon_more_actions_local_files", CommonMainDrawable0.light_icon_more_actions_local_files)
  map.put("light_icon_more_actions_wechat_files", CommonMainDrawable0.light_icon_more_actions_wechat_files)
  map.put("light_icon_share_copy_content", CommonMainDrawable0.light_icon_share_copy_content)
  map.put("light_icon_share_copy_link", CommonMainDrawable0.light_icon_share_copy_link)
  map.put("light_icon_share_generate_img", CommonMainDrawable0.light_icon_share_generate_img)
  map.put("light_icon_share_more", CommonMainDrawable0.light_icon_share_more)
  map.put("light_icon_share_save_album", CommonMainDrawable0.light_icon_share_save_album)
  map.put("light_icon_share_webview", CommonMainDrawable0.light_icon_share_webview)
  map.put("light_icon_share_wecaht_timeline", CommonMainDrawable0.light_icon_share_wecaht_timeline)
  map.put("light_icon_share_wechat_session", CommonMainDrawable0.light_icon_share_wechat_session)
  map.put("light_icon_share_xiaohongshu", CommonMainDrawable0.light_icon_share_xiaohongshu)
  map.put("light_icon_wechat", CommonMainDrawable0.light_icon_wechat)
  map.put("light_icon_welcome_logo", CommonMainDrawable0.light_icon_welcome_logo)
  map.put("light_kimiplus_avatar_default", CommonMainDrawable0.light_kimiplus_avatar_default)
  // light_profile_default has two items, XXHDPI and unqualified, while profile_default below has
  // three.
  map.put("light_profile_default", CommonMainDrawable0.light_profile_default)
  map.put("light_quote_end", CommonMainDrawable0.light_quote_end)
  map.put("light_quote_start", CommonMainDrawable0.light_quote_start)
  map.put("light_shape_menu_selection", CommonMainDrawable0.light_shape_menu_selection)
  map.put("more_actions", CommonMainDrawable0.more_actions)
  map.put("navigation_bar_left_icon", CommonMainDrawable0.navigation_bar_left_icon)
  map.put("navigation_bar_new_chat", CommonMainDrawable0.navigation_bar_new_chat)
  map.put("no_history_chat", CommonMainDrawable0.no_history_chat)
  map.put("personal_information_list", CommonMainDrawable0.personal_information_list)
  map.put("preview_add_image", CommonMainDrawable0.preview_add_image)
  // profile_default carries XHDPI, XXHDPI and unqualified items.
  map.put("profile_default", CommonMainDrawable0.profile_default)
  map.put("read_aloud", CommonMainDrawable0.read_aloud)
  // register_exit_confirm_image resolves to an unqualified .webp.
  map.put("register_exit_confirm_image", CommonMainDrawable0.register_exit_confirm_image)
  // remote_notification_icon resolves to one XXXHDPI .png.
  map.put("remote_notification_icon", CommonMainDrawable0.remote_notification_icon)
  map.put("research_done", CommonMainDrawable0.research_done)
  // research_loading_dark and research_loading_light resolve to unqualified .webp files, as does
  // research_done.
  map.put("research_loading_dark", CommonMainDrawable0.research_loading_dark)
  map.put("research_loading_light", CommonMainDrawable0.research_loading_light)
  map.put("rounded_close", CommonMainDrawable0.rounded_close)
  map.put("sdk_sharing_list", CommonMainDrawable0.sdk_sharing_list)
  map.put("search_empty", CommonMainDrawable0.search_empty)
  map.put("search_empty_light", CommonMainDrawable0.search_empty_light)
  map.put("search_error", CommonMainDrawable0.search_error)
  map.put("search_error_light", CommonMainDrawable0.search_error_light)
  map.put("selector_oneclick_privacy_btn", CommonMainDrawable0.selector_oneclick_privacy_btn)
  map.put("shape_bg_reward_share", CommonMainDrawable0.shape_bg_reward_share)
  map.put("shape_cmpl_image_placeholder", CommonMainDrawable0.shape_cmpl_image_placeholder)
  map.put("shape_color_4c4c4c_radius_8", CommonMainDrawable0.shape_color_4c4c4c_radius_8)
  map.put("shape_menu_selection", CommonMainDrawable0.shape_menu_selection)
  map.put("shape_oneclick_bg", CommonMainDrawable0.shape_oneclick_bg)
  map.put("shape_oneclick_dialog_bg", CommonMainDrawable0.shape_oneclick_dialog_bg)
  map.put("shape_oneclick_privacy_btn_bg", CommonMainDrawable0.shape_oneclick_privacy_btn_bg)
  map.put("shape_round_bg_reward_share", CommonMainDrawable0.shape_round_bg_reward_share)
  map.put("share", CommonMainDrawable0.share)
  map.put("side_bar_left", CommonMainDrawable0.side_bar_left)
  map.put("side_bar_right", CommonMainDrawable0.side_bar_right)
  map.put("splashscreen", CommonMainDrawable0.splashscreen)
  map.put("transparent_drawable", CommonMainDrawable0.transparent_drawable)
  // trash01 and the two upgrade_dialog_header_ keys resolve to XHDPI .png files.
  map.put("trash01", CommonMainDrawable0.trash01)
  map.put("upgrade_dialog_header_dark", CommonMainDrawable0.upgrade_dialog_header_dark)
  map.put("upgrade_dialog_header_light", CommonMainDrawable0.upgrade_dialog_header_light)
  map.put("voice_clone_item_bg", CommonMainDrawable0.voice_clone_item_bg)
  map.put("voice_clone_item_bg_dark", CommonMainDrawable0.voice_clone_item_bg_dark)
  map.put("web_domain_warn", CommonMainDrawable0.web_domain_warn)
  // This is the last put. Once the function returns, every member read above has been initialized.
  // Later reads of those members return the same cached instances that the map now holds.
  map.put("web_url_error", CommonMainDrawable0.web_url_error)
}

// Drawable accessors for the generated resources: extension properties that read each drawable
// from CommonMainDrawable0, and the functions that build each DrawableResource with its
// resource items.

internal val Res.drawable.animation_avatar_reflecting: DrawableResource
  get() = CommonMainDrawable0.animation_avatar_reflecting

/**
 * Builds the descriptor from the id drawable:animation_avatar_reflecting and a one-element set.
 * The item's empty qualifier set ties it to no density, language or theme. The offset and size of
 * -1 ask the library to read the whole file at the path instead of a byte range within it.
 */
private fun init_animation_avatar_reflecting(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_avatar_reflecting",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_avatar_reflecting.webp", -1, -1),
    )
)

/**
 * Returns CommonMainDrawable0.animation_calculator, so every read after the first yields the
 * instance cached by that member's lazy delegate. The extension itself stores nothing.
 */
internal val Res.drawable.animation_calculator: DrawableResource
  get() = CommonMainDrawable0.animation_calculator

/**
 * This function is private and is called only from the lazy delegate of
 * CommonMainDrawable0.animation_calculator, so it normally runs once. The path joins
 * composeResources, the package folder, drawable and the file name with slashes.
 */
private fun init_animation_calculator(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_calculator",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_calculator.webp", -1, -1),
    )
)

/**
 * The accessor, the object member, the id, the map key and the file name all share the spelling
 * guesture. Renaming one without the others breaks the link between them.
 */
internal val Res.drawable.animation_guesture_fling: DrawableResource
  get() = CommonMainDrawable0.animation_guesture_fling

/**
 * The path must name the file exactly as it exists under composeResources, because the library
 * opens it by this string when the image is read.
 */
private fun init_animation_guesture_fling(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_guesture_fling",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_guesture_fling.webp", -1, -1),
    )
)

/**
 * The accessor is internal, so only code in this module can reach the drawable through it. The
 * object member behind it is public, but it sits inside an internal object.
 */
internal val Res.drawable.animation_like_dark: DrawableResource
  get() = CommonMainDrawable0.animation_like_dark

/**
 * The item has no theme qualifier, so the library does not switch between animation_like_dark and
 * animation_like_light by theme. Callers choose the id themselves.
 */
private fun init_animation_like_dark(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_like_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_like_dark.webp", -1, -1),
    )
)

internal val Res.drawable.animation_like_light: DrawableResource
  get() = CommonMainDrawable0.animation_like_light

/**
 * Same shape as init_animation_like_dark, differing only in the light suffix of the id and the
 * file name.
 */
private fun init_animation_like_light(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_like_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_like_light.webp", -1, -1),
    )
)

internal val Res.drawable.animation_moon: DrawableResource
  get() = CommonMainDrawable0.animation_moon

/**
 * One unqualified item, so this id resolves to the same animation_moon.webp at every screen
 * density.
 */
private fun init_animation_moon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_moon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_moon.webp", -1, -1),
    )
)

internal val Res.drawable.animation_research_done_dark: DrawableResource
  get() = CommonMainDrawable0.animation_research_done_dark

/**
 * The dark and light research_done animations are separate ids with one .webp each. Changing one
 * variant's image means editing only its own path string.
 */
private fun init_animation_research_done_dark(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_research_done_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_research_done_dark.webp", -1, -1),
    )
)

internal val Res.drawable.animation_research_done_light: DrawableResource
  get() = CommonMainDrawable0.animation_research_done_light

/**
 * Counterpart of init_animation_research_done_dark, with light in both the id and the path.
 */
private fun init_animation_research_done_light(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_research_done_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_research_done_light.webp", -1, -1),
    )
)

internal val Res.drawable.animation_search_done: DrawableResource
  get() = CommonMainDrawable0.animation_search_done

/**
 * The id suffix and the file name without its extension are the same string,
 * animation_search_done. The same holds in every init_ function in this file.
 */
private fun init_animation_search_done(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_search_done",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_search_done.webp", -1, -1),
    )
)

internal val Res.drawable.animation_searching: DrawableResource
  get() = CommonMainDrawable0.animation_searching

/**
 * Runs only when CommonMainDrawable0.animation_searching is first read, either through the
 * accessor above or through the collect function at the top of the file.
 */
private fun init_animation_searching(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_searching",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_searching.webp", -1, -1),
    )
)

/**
 * Delegates like every other accessor. All the density handling lives in init_arrow_down, not
 * here.
 */
internal val Res.drawable.arrow_down: DrawableResource
  get() = CommonMainDrawable0.arrow_down

/**
 * The only item carries DensityQualifier.XHDPI and lives in drawable-xhdpi. The library matches on
 * the qualifier set, not on the folder name, so the tag and the folder must be kept in step by
 * hand when a file moves.
 */
private fun init_arrow_down(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:arrow_down",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/arrow_down.png", -1, -1),
    )
)

/**
 * Reading this accessor before any other drawable still creates CommonMainDrawable0 first, and
 * that step builds only lazy holders, not descriptors.
 */
internal val Res.drawable.arrow_up: DrawableResource
  get() = CommonMainDrawable0.arrow_up

/**
 * XHDPI is the 320 dpi bucket, twice the 160 dpi baseline. By the usual convention, a 48 px wide
 * arrow_up.png therefore stands for 24 dp.
 */
private fun init_arrow_up(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:arrow_up",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/arrow_up.png", -1, -1),
    )
)

internal val Res.drawable.banner_pc: DrawableResource
  get() = CommonMainDrawable0.banner_pc

/**
 * XXXHDPI is the 640 dpi bucket, four times the baseline, so a 1600 px wide banner_pc.png
 * corresponds to 400 dp.
 */
private fun init_banner_pc(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:banner_pc",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/banner_pc.png", -1, -1),
    )
)

internal val Res.drawable.baseline_bug_report_24: DrawableResource
  get() = CommonMainDrawable0.baseline_bug_report_24

/**
 * The .xml extension marks a drawable described in XML rather than a bitmap. It sits in the plain
 * drawable folder with an empty qualifier set.
 */
private fun init_baseline_bug_report_24(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:baseline_bug_report_24",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/baseline_bug_report_24.xml", -1, -1),
    )
)

internal val Res.drawable.bg_image_loading: DrawableResource
  get() = CommonMainDrawable0.bg_image_loading

/**
 * A single XXXHDPI bitmap. No other density copy is listed, so the library has only this file to
 * return for the id.
 */
private fun init_bg_image_loading(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_image_loading",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/bg_image_loading.png", -1, -1),
    )
)

internal val Res.drawable.bg_operate_window: DrawableResource
  get() = CommonMainDrawable0.bg_operate_window

/**
 * An unqualified .xml item. Like every item in this file, it passes -1 for both offset and size.
 */
private fun init_bg_operate_window(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_operate_window",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/bg_operate_window.xml", -1, -1),
    )
)

internal val Res.drawable.bg_share_chat_icon: DrawableResource
  get() = CommonMainDrawable0.bg_share_chat_icon

/**
 * One XHDPI item in drawable-xhdpi. bg_share_chat_mini and bg_share_reward below use the same
 * single-density layout.
 */
private fun init_bg_share_chat_icon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_chat_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_chat_icon.png", -1, -1),
    )
)

internal val Res.drawable.bg_share_chat_mini: DrawableResource
  get() = CommonMainDrawable0.bg_share_chat_mini

private fun init_bg_share_chat_mini(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_chat_mini",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_chat_mini.png", -1, -1),
    )
)

internal val Res.drawable.bg_share_reward: DrawableResource
  get() = CommonMainDrawable0.bg_share_reward

/**
 * The third XHDPI-only share background. Adding an XXHDPI copy would need a second ResourceItem
 * tagged XXHDPI that points into drawable-xxhdpi.
 */
private fun init_bg_share_reward(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_reward",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_reward.png", -1, -1),
    )
)

internal val Res.drawable.border_background: DrawableResource
  get() = CommonMainDrawable0.border_background

/**
 * border_background.xml is read from the plain drawable folder. Throughout this file, an empty
 * qualifier set goes with that folder.
 */
private fun init_border_background(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:border_background",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/border_background.xml", -1, -1),
    )
)

internal val Res.drawable.btn_onclick_back: DrawableResource
  get() = CommonMainDrawable0.btn_onclick_back

/**
 * XXHDPI is the 480 dpi bucket, three times the baseline, so a 72 px wide btn_onclick_back.png
 * corresponds to 24 dp.
 */
private fun init_btn_onclick_back(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:btn_onclick_back",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/btn_onclick_back.png", -1, -1),
    )
)

internal val Res.drawable.button_send_cancel: DrawableResource
  get() = CommonMainDrawable0.button_send_cancel

/**
 * The three button_send_ ids each wrap one unqualified .xml. Their light_ counterparts further
 * down are separate ids, not qualifiers on these.
 */
private fun init_button_send_cancel(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_cancel",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_cancel.xml", -1, -1),
    )
)

internal val Res.drawable.button_send_disable: DrawableResource
  get() = CommonMainDrawable0.button_send_disable

private fun init_button_send_disable(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_disable",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_disable.xml", -1, -1),
    )
)

internal val Res.drawable.button_send_enable: DrawableResource
  get() = CommonMainDrawable0.button_send_enable

private fun init_button_send_enable(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_enable",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_enable.xml", -1, -1),
    )
)

internal val Res.drawable.call_animated_box: DrawableResource
  get() = CommonMainDrawable0.call_animated_box

/**
 * The .apng path is stored as given. The descriptor records no format, so how the bytes are
 * decoded is decided when the resource is read.
 */
private fun init_call_animated_box(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:call_animated_box",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/call_animated_box.apng", -1, -1),
    )
)

/**
 * Like every accessor here, this getter adds no caching of its own. The single cached instance
 * lives in the object member.
 */
internal val Res.drawable.case_cny_bg: DrawableResource
  get() = CommonMainDrawable0.case_cny_bg

/**
 * Two items sit under one id: an XXHDPI case_cny_bg.png and an unqualified copy with the same
 * name. The library resolves the id to one of them by matching qualifiers against the device, so
 * both files should show the same image at their respective sizes.
 */
private fun init_case_cny_bg(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:case_cny_bg",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/case_cny_bg.png", -1, -1),
          org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/case_cny_bg.png", -1, -1),
    )
)

internal val Res.drawable.chat_call_ball_anim: DrawableResource
  get() = CommonMainDrawable0.chat_call_ball_anim

/**
 * The animation file is a .webp with no density tag, the same format the animation_ ids at the top
 * use.
 */
private fun init_chat_call_ball_anim(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:chat_call_ball_anim",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/chat_call_ball_anim.webp", -1, -1),
    )
)

internal val Res.drawable.chat_history_more: DrawableResource
  get() = CommonMainDrawable0.chat_history_more

/**
 * chat_history_more.xml has exactly one unqualified item, like most ids in this file.
 */
private fun init_chat_history_more(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:chat_history_more",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/chat_history_more.xml", -1, -1),
    )
)

internal val Res.drawable.clear: DrawableResource
  get() = CommonMainDrawable0.clear

/**
 * drawable:clear is the shortest id here. Like every id, it is the drawable: prefix followed by
 * the exact file name without its extension.
 */
private fun init_clear(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:clear",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/clear.xml", -1, -1),
    )
)

internal val Res.drawable.custom_scrollbar: DrawableResource
  get() = CommonMainDrawable0.custom_scrollbar

/**
 * custom_scrollbar.xml and its variants are separate ids, each with one unqualified .xml item.
 */
private fun init_custom_scrollbar(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:custom_scrollbar",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/custom_scrollbar.xml", -1, -1),
    )
)

internal val Res.drawable.custom_scrollbar_oppo: DrawableResource
  get() = CommonMainDrawable0.custom_scrollbar_oppo

private fun init_custom_scrollbar_oppo(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:custom_scrollbar_oppo",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/custom_scrollbar_oppo.xml", -1, -1),
    )
)

internal val Res.drawable.dark_gift_default: DrawableResource
  get() = CommonMainDrawable0.dark_gift_default

/**
 * dark_gift_default pairs by name with gift_default. Both are unqualified .xml items, so any
 * choice between them by theme is left to callers.
 */
private fun init_dark_gift_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:dark_gift_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_gift_default.xml", -1, -1),
    )
)

internal val Res.drawable.dark_icon_checked: DrawableResource
  get() = CommonMainDrawable0.dark_icon_checked

/**
 * The dark_ prefix is part of the id, not a theme qualifier, so the qualifier set stays empty.
 */
private fun init_dark_icon_checked(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:dark_icon_checked",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_checked.xml", -1, -1),
    )
)

// Extension accessors for Res.drawable and the initializers that build each DrawableResource.
// Each accessor reads its value through the shared CommonMainDrawable0 object.

internal val Res.drawable.dark_icon_checked_disabled: DrawableResource
    get() = CommonMainDrawable0.dark_icon_checked_disabled

/**
 * This block names the library classes with full package paths, while other blocks use the
 * imported short names. Both forms refer to the same classes, so the value built is the same kind.
 */
private fun init_dark_icon_checked_disabled(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_checked_disabled",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_checked_disabled.xml", -1, -1)),
)

internal val Res.drawable.dark_icon_more_actions_camera: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_camera

/**
 * One unqualified .xml item. Kotlin allows the trailing comma after the setOf call in an argument
 * list.
 */
private fun init_dark_icon_more_actions_camera(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_camera",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_camera.xml", -1, -1)),
)

internal val Res.drawable.dark_icon_more_actions_images: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_images

private fun init_dark_icon_more_actions_images(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_images",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_images.xml", -1, -1)),
)

internal val Res.drawable.dark_icon_more_actions_local_files: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_local_files

/**
 * Each dark_icon_more_actions_ id wraps one unqualified .xml, and the matching
 * light_icon_more_actions_ ids further down have the same shape.
 */
private fun init_dark_icon_more_actions_local_files(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_local_files",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_local_files.xml", -1, -1)),
)

internal val Res.drawable.dark_icon_more_actions_wechat_files: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_wechat_files

private fun init_dark_icon_more_actions_wechat_files(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_wechat_files",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_wechat_files.xml", -1, -1)),
)

internal val Res.drawable.dark_icon_share_webview: DrawableResource
    get() = CommonMainDrawable0.dark_icon_share_webview

/**
 * dark_icon_share_webview has a light_ counterpart, light_icon_share_webview, which is built the
 * same way.
 */
private fun init_dark_icon_share_webview(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_share_webview",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_share_webview.xml", -1, -1)),
)

internal val Res.drawable.dark_quote_end: DrawableResource
    get() = CommonMainDrawable0.dark_quote_end

/**
 * dark_quote_end and dark_quote_start are two ids, and their light_ versions are separate ids as
 * well.
 */
private fun init_dark_quote_end(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_quote_end",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_quote_end.xml", -1, -1)),
)

internal val Res.drawable.dark_quote_start: DrawableResource
    get() = CommonMainDrawable0.dark_quote_start

private fun init_dark_quote_start(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_quote_start",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_quote_start.xml", -1, -1)),
)

internal val Res.drawable.default_kimi_avatar_v2: DrawableResource
    get() = CommonMainDrawable0.default_kimi_avatar_v2

private fun init_default_kimi_avatar_v2(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:default_kimi_avatar_v2",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/default_kimi_avatar_v2.xml", -1, -1)),
)

internal val Res.drawable.dialog_bg: DrawableResource
    get() = CommonMainDrawable0.dialog_bg

/**
 * dialog_bg.xml sits in the plain drawable folder with an empty qualifier set.
 */
private fun init_dialog_bg(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dialog_bg",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dialog_bg.xml", -1, -1)),
)

internal val Res.drawable.edit: DrawableResource
    get() = CommonMainDrawable0.edit

/**
 * The id drawable:edit is distinct from drawable:icon_edit, which names a different file.
 */
private fun init_edit(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:edit",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/edit.xml", -1, -1)),
)

internal val Res.drawable.edit_history_title: DrawableResource
    get() = CommonMainDrawable0.edit_history_title

/**
 * edit_history_title.xml has one unqualified item.
 */
private fun init_edit_history_title(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:edit_history_title",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/edit_history_title.xml", -1, -1)),
)

/**
 * Returns the file_code member, whose descriptor is the first here to hold three density variants.
 */
internal val Res.drawable.file_code: DrawableResource
    get() = CommonMainDrawable0.file_code

/**
 * Three items sit under one id, one per folder: drawable-xhdpi tagged XHDPI, drawable-xxhdpi
 * tagged XXHDPI, and the plain drawable folder with no tag. Adding a density means adding a
 * ResourceItem with the matching DensityQualifier and folder. A file placed in a folder but not
 * listed here is never offered to the library.
 */
private fun init_file_code(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_code",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_code.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_code.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_code.png", -1, -1)),
)

internal val Res.drawable.file_csv: DrawableResource
    get() = CommonMainDrawable0.file_csv

/**
 * Only two items here: XXHDPI and unqualified. Unlike file_code there is no XHDPI copy, so an
 * XHDPI device gets one of these two files.
 */
private fun init_file_csv(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_csv",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_csv.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_csv.png", -1, -1)),
)

internal val Res.drawable.file_epub: DrawableResource
    get() = CommonMainDrawable0.file_epub

/**
 * Same three-item layout as init_file_code, applied to file_epub.png.
 */
private fun init_file_epub(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_epub",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_epub.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_epub.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_epub.png", -1, -1)),
)

internal val Res.drawable.file_error: DrawableResource
    get() = CommonMainDrawable0.file_error

/**
 * A single XHDPI item, so the library has only drawable-xhdpi/file_error.png to return for this id
 * at any density.
 */
private fun init_file_error(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_error",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_error.png", -1, -1)),
)

internal val Res.drawable.file_excel: DrawableResource
    get() = CommonMainDrawable0.file_excel

/**
 * file_excel uses the three-item layout. With XXHDPI at 3x and XHDPI at 2x, a 72 px XXHDPI copy
 * and a 48 px XHDPI copy would both describe a 24 dp icon.
 */
private fun init_file_excel(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_excel",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_excel.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_excel.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_excel.png", -1, -1)),
)

internal val Res.drawable.file_html: DrawableResource
    get() = CommonMainDrawable0.file_html

/**
 * file_html follows the same three-file layout. All three paths must exist under composeResources,
 * or reading whichever one is selected fails.
 */
private fun init_file_html(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_html",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_html.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_html.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_html.png", -1, -1)),
)

internal val Res.drawable.file_json: DrawableResource
    get() = CommonMainDrawable0.file_json

private fun init_file_json(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_json",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_json.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_json.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_json.png", -1, -1)),
)

internal val Res.drawable.file_loading: DrawableResource
    get() = CommonMainDrawable0.file_loading

/**
 * file_loading, like file_error, lists only an XHDPI file.
 */
private fun init_file_loading(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_loading",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_loading.png", -1, -1)),
)

internal val Res.drawable.file_md: DrawableResource
    get() = CommonMainDrawable0.file_md

/**
 * file_md has only XXHDPI and unqualified items, the same two-item layout as file_csv.
 */
private fun init_file_md(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_md",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_md.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_md.png", -1, -1)),
)

internal val Res.drawable.file_others: DrawableResource
    get() = CommonMainDrawable0.file_others

private fun init_file_others(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_others",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_others.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_others.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_others.png", -1, -1)),
)

internal val Res.drawable.file_pdf: DrawableResource
    get() = CommonMainDrawable0.file_pdf

/**
 * file_pdf lists the three densities in the same order as the other three-item file_ icons.
 */
private fun init_file_pdf(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_pdf",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_pdf.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_pdf.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_pdf.png", -1, -1)),
)

internal val Res.drawable.file_ppt: DrawableResource
    get() = CommonMainDrawable0.file_ppt

private fun init_file_ppt(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_ppt",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_ppt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_ppt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_ppt.png", -1, -1)),
)

internal val Res.drawable.file_txt: DrawableResource
    get() = CommonMainDrawable0.file_txt

private fun init_file_txt(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_txt",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_txt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_txt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_txt.png", -1, -1)),
)

internal val Res.drawable.file_url: DrawableResource
    get() = CommonMainDrawable0.file_url

/**
 * file_url uses three files, one in each listed density folder.
 */
private fun init_file_url(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_url",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_url.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_url.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_url.png", -1, -1)),
)

internal val Res.drawable.file_word: DrawableResource
  get() = CommonMainDrawable0.file_word

/**
 * Uses the imported DrawableResource name instead of the fully qualified one above, so the same
 * constructor is called.
 */
private fun init_file_word(): DrawableResource = DrawableResource(
  "drawable:file_word",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_word.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_word.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_word.png", -1, -1),
    ),
  )

internal val Res.drawable.floating_btn_bottom: DrawableResource
  get() = CommonMainDrawable0.floating_btn_bottom

/**
 * floating_btn_bottom.xml has one unqualified item.
 */
private fun init_floating_btn_bottom(): DrawableResource = DrawableResource(
  "drawable:floating_btn_bottom",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/floating_btn_bottom.xml", -1, -1),
    ),
  )

internal val Res.drawable.gift_default: DrawableResource
  get() = CommonMainDrawable0.gift_default

/**
 * gift_default.xml is the counterpart of dark_gift_default.xml.
 */
private fun init_gift_default(): DrawableResource = DrawableResource(
  "drawable:gift_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/gift_default.xml", -1, -1),
    ),
  )

internal val Res.drawable.history_login_background: DrawableResource
  get() = CommonMainDrawable0.history_login_background

/**
 * history_login_background has a light_ counterpart that is built the same way.
 */
private fun init_history_login_background(): DrawableResource = DrawableResource(
  "drawable:history_login_background",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/history_login_background.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_arrow: DrawableResource
  get() = CommonMainDrawable0.ic_arrow

/**
 * ic_arrow.png exists only in drawable-xxhdpi, tagged XXHDPI.
 */
private fun init_ic_arrow(): DrawableResource = DrawableResource(
  "drawable:ic_arrow",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/ic_arrow.png", -1, -1),
    ),
  )

internal val Res.drawable.ic_content_follower_manage: DrawableResource
  get() = CommonMainDrawable0.ic_content_follower_manage

private fun init_ic_content_follower_manage(): DrawableResource = DrawableResource(
  "drawable:ic_content_follower_manage",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_content_follower_manage.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_keyboard_return: DrawableResource
  get() = CommonMainDrawable0.ic_keyboard_return

/**
 * ic_keyboard_return.xml is an unqualified XML drawable.
 */
private fun init_ic_keyboard_return(): DrawableResource = DrawableResource(
  "drawable:ic_keyboard_return",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_keyboard_return.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_kimi_dark_icon: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_dark_icon

/**
 * This is the only .svg path among the init_ functions in this file. Like the .xml items, it has
 * no density tag.
 */
private fun init_ic_kimi_dark_icon(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_dark_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_dark_icon.svg", -1, -1),
    ),
  )

internal val Res.drawable.ic_kimi_exit_to_app: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_exit_to_app

private fun init_ic_kimi_exit_to_app(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_exit_to_app",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_exit_to_app.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_kimi_home: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_home

private fun init_ic_kimi_home(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_home",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_home.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_kimi_icon: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_icon

private fun init_ic_kimi_icon(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_icon.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher: DrawableResource
  get() = CommonMainDrawable0.ic_launcher

/**
 * ic_launcher.png is a bitmap with an empty qualifier set, so the descriptor records no density
 * for it.
 */
private fun init_ic_launcher(): DrawableResource = DrawableResource(
  "drawable:ic_launcher",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher.png", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_k1: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_k1

private fun init_ic_launcher_k1(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_k1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_k1.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_kimi_avatar: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_kimi_avatar

private fun init_ic_launcher_kimi_avatar(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_kimi_avatar",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_kimi_avatar.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_new: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_new

/**
 * ic_launcher_new.png is another unqualified bitmap.
 */
private fun init_ic_launcher_new(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_new",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_new.png", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_round: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_round

/**
 * ic_launcher_round.png is unqualified, like ic_launcher.png.
 */
private fun init_ic_launcher_round(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_round",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_round.png", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_short_cut: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut

/**
 * The ic_launcher_short_cut ids are separate .xml drawables. Their _mac, _win and _light suffixes
 * are part of the names, not qualifiers that the library matches.
 */
private fun init_ic_launcher_short_cut(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_short_cut_mac: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_mac

private fun init_ic_launcher_short_cut_mac(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_mac",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_mac.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_short_cut_mac_light: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_mac_light

private fun init_ic_launcher_short_cut_mac_light(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_mac_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_mac_light.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_short_cut_win: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_win

private fun init_ic_launcher_short_cut_win(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_win",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_win.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_short_cut_win_light: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_win_light

private fun init_ic_launcher_short_cut_win_light(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_win_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_win_light.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_launcher_translate: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_translate

private fun init_ic_launcher_translate(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_translate",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_translate.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_picture_as_pdf: DrawableResource
  get() = CommonMainDrawable0.ic_picture_as_pdf

/**
 * ic_picture_as_pdf.xml has one unqualified item.
 */
private fun init_ic_picture_as_pdf(): DrawableResource = DrawableResource(
  "drawable:ic_picture_as_pdf",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_picture_as_pdf.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_push_pin_24: DrawableResource
  get() = CommonMainDrawable0.ic_push_pin_24

private fun init_ic_push_pin_24(): DrawableResource = DrawableResource(
  "drawable:ic_push_pin_24",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_push_pin_24.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_rocket_launch: DrawableResource
  get() = CommonMainDrawable0.ic_rocket_launch

private fun init_ic_rocket_launch(): DrawableResource = DrawableResource(
  "drawable:ic_rocket_launch",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_rocket_launch.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_round_question_mark: DrawableResource
  get() = CommonMainDrawable0.ic_round_question_mark

private fun init_ic_round_question_mark(): DrawableResource = DrawableResource(
  "drawable:ic_round_question_mark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_round_question_mark.xml", -1, -1),
    ),
  )

internal val Res.drawable.ic_translate: DrawableResource
  get() = CommonMainDrawable0.ic_translate

private fun init_ic_translate(): DrawableResource = DrawableResource(
  "drawable:ic_translate",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_translate.xml", -1, -1),
    ),
  )

/**
 * Returns the member whose descriptor mixes file formats under one id.
 */
internal val Res.drawable.icon_action_done: DrawableResource
  get() = CommonMainDrawable0.icon_action_done

/**
 * Two formats sit under one id: an XXHDPI .png in drawable-xxhdpi and an unqualified .xml in
 * drawable. Whichever item the library selects is what the caller draws, so both files should
 * depict the same icon.
 */
private fun init_icon_action_done(): DrawableResource = DrawableResource(
  "drawable:icon_action_done",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_action_done.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_action_done.xml", -1, -1),
    ),
  )

internal val Res.drawable.icon_add_images: DrawableResource
  get() = CommonMainDrawable0.icon_add_images

/**
 * icon_add_images.xml has a light_ counterpart, light_icon_add_images.xml.
 */
private fun init_icon_add_images(): DrawableResource = DrawableResource(
  "drawable:icon_add_images",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_add_images.xml", -1, -1),
    ),
  )

internal val Res.drawable.icon_ai_ppt: DrawableResource
  get() = CommonMainDrawable0.icon_ai_ppt

/**
 * icon_ai_ppt and icon_ai_ppt_gen are separate ids with one .xml each.
 */
private fun init_icon_ai_ppt(): DrawableResource = DrawableResource(
  "drawable:icon_ai_ppt",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_ai_ppt.xml", -1, -1),
    ),
  )

internal val Res.drawable.icon_ai_ppt_gen: DrawableResource
  get() = CommonMainDrawable0.icon_ai_ppt_gen

private fun init_icon_ai_ppt_gen(): DrawableResource = DrawableResource(
  "drawable:icon_ai_ppt_gen",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_ai_ppt_gen.xml", -1, -1),
    ),
  )

// Each accessor returns the instance held by CommonMainDrawable0, which is built by the matching init_ function.

internal val Res.drawable.icon_arrow_forward: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_forward

/**
 * From here, the short imported name ResourceItem replaces the fully qualified one. The arguments
 * are still the qualifier set, the path, the offset and the size.
 */
private fun init_icon_arrow_forward(): DrawableResource = DrawableResource("drawable:icon_arrow_forward",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_forward.xml", -1, -1),
    )
)

internal val Res.drawable.icon_arrow_right: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_right

private fun init_icon_arrow_right(): DrawableResource = DrawableResource("drawable:icon_arrow_right",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_right.xml", -1, -1),
    )
)

internal val Res.drawable.icon_arrow_right_16: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_right_16

/**
 * The 16 in the id is part of the name. The descriptor carries no size, only the path.
 */
private fun init_icon_arrow_right_16(): DrawableResource = DrawableResource("drawable:icon_arrow_right_16",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_right_16.xml", -1, -1),
    )
)

internal val Res.drawable.icon_ask: DrawableResource
  get() = CommonMainDrawable0.icon_ask

private fun init_icon_ask(): DrawableResource = DrawableResource("drawable:icon_ask",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_ask.xml", -1, -1),
    )
)

internal val Res.drawable.icon_back_white: DrawableResource
  get() = CommonMainDrawable0.icon_back_white

/**
 * icon_back_white.png lives only in drawable-xxxhdpi. At 4x, a 96 px file corresponds to 24 dp.
 */
private fun init_icon_back_white(): DrawableResource = DrawableResource("drawable:icon_back_white",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_back_white.png", -1, -1),
    )
)

internal val Res.drawable.icon_bubble_close: DrawableResource
  get() = CommonMainDrawable0.icon_bubble_close

private fun init_icon_bubble_close(): DrawableResource = DrawableResource("drawable:icon_bubble_close",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_bubble_close.xml", -1, -1),
    )
)

internal val Res.drawable.icon_button_phone: DrawableResource
  get() = CommonMainDrawable0.icon_button_phone

/**
 * icon_button_phone.png has one XHDPI item.
 */
private fun init_icon_button_phone(): DrawableResource = DrawableResource("drawable:icon_button_phone",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_button_phone.png", -1, -1),
    )
)

internal val Res.drawable.icon_call: DrawableResource
  get() = CommonMainDrawable0.icon_call

/**
 * icon_call.xml opens the run of icon_call_ ids, each with one unqualified .xml.
 */
private fun init_icon_call(): DrawableResource = DrawableResource("drawable:icon_call",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_hangup: DrawableResource
  get() = CommonMainDrawable0.icon_call_hangup

private fun init_icon_call_hangup(): DrawableResource = DrawableResource("drawable:icon_call_hangup",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_hangup.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_hangup_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_hangup_dark

/**
 * The _dark suffix is part of the id. The library sees no theme qualifier, so
 * drawable:icon_call_hangup_dark is served whatever the current theme is.
 */
private fun init_icon_call_hangup_dark(): DrawableResource = DrawableResource("drawable:icon_call_hangup_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_hangup_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_call_keyboard

private fun init_icon_call_keyboard(): DrawableResource = DrawableResource("drawable:icon_call_keyboard",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_keyboard.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_pause: DrawableResource
  get() = CommonMainDrawable0.icon_call_pause

private fun init_icon_call_pause(): DrawableResource = DrawableResource("drawable:icon_call_pause",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_pause.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_pause_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_pause_dark

private fun init_icon_call_pause_dark(): DrawableResource = DrawableResource("drawable:icon_call_pause_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_pause_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_play: DrawableResource
  get() = CommonMainDrawable0.icon_call_play

/**
 * icon_call_play and icon_call_pause each have a _dark id beside them.
 */
private fun init_icon_call_play(): DrawableResource = DrawableResource("drawable:icon_call_play",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_play.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_play_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_play_dark

private fun init_icon_call_play_dark(): DrawableResource = DrawableResource("drawable:icon_call_play_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_play_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_send_disable: DrawableResource
  get() = CommonMainDrawable0.icon_call_send_disable

private fun init_icon_call_send_disable(): DrawableResource = DrawableResource("drawable:icon_call_send_disable",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_send_disable.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_send_disable_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_send_disable_dark

private fun init_icon_call_send_disable_dark(): DrawableResource = DrawableResource("drawable:icon_call_send_disable_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_send_disable_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_setting: DrawableResource
  get() = CommonMainDrawable0.icon_call_setting

private fun init_icon_call_setting(): DrawableResource = DrawableResource("drawable:icon_call_setting",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_setting.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_subtitles_off: DrawableResource
  get() = CommonMainDrawable0.icon_call_subtitles_off

/**
 * icon_call_subtitles_off and icon_call_subtitles_on are two ids, and switching between them is up
 * to the caller.
 */
private fun init_icon_call_subtitles_off(): DrawableResource = DrawableResource("drawable:icon_call_subtitles_off",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_subtitles_off.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_subtitles_on: DrawableResource
  get() = CommonMainDrawable0.icon_call_subtitles_on

private fun init_icon_call_subtitles_on(): DrawableResource = DrawableResource("drawable:icon_call_subtitles_on",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_subtitles_on.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_topic_normal: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_normal

private fun init_icon_call_topic_normal(): DrawableResource = DrawableResource("drawable:icon_call_topic_normal",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_normal.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_topic_normal_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_normal_dark

private fun init_icon_call_topic_normal_dark(): DrawableResource = DrawableResource("drawable:icon_call_topic_normal_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_normal_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_topic_select2: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_select2

/**
 * icon_call_topic_select2 is a distinct id from icon_call_topic_selected.
 */
private fun init_icon_call_topic_select2(): DrawableResource = DrawableResource("drawable:icon_call_topic_select2",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_select2.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_topic_selected: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_selected

private fun init_icon_call_topic_selected(): DrawableResource = DrawableResource("drawable:icon_call_topic_selected",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_selected.xml", -1, -1),
    )
)

internal val Res.drawable.icon_call_topic_selected_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_selected_dark

private fun init_icon_call_topic_selected_dark(): DrawableResource = DrawableResource("drawable:icon_call_topic_selected_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_selected_dark.xml", -1, -1),
    )
)

internal val Res.drawable.icon_camera_rotate: DrawableResource
  get() = CommonMainDrawable0.icon_camera_rotate

private fun init_icon_camera_rotate(): DrawableResource = DrawableResource("drawable:icon_camera_rotate",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_camera_rotate.xml", -1, -1),
    )
)

internal val Res.drawable.icon_capture_loading: DrawableResource
  get() = CommonMainDrawable0.icon_capture_loading

/**
 * icon_capture_loading.png is a single XXXHDPI item.
 */
private fun init_icon_capture_loading(): DrawableResource = DrawableResource("drawable:icon_capture_loading",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_capture_loading.png", -1, -1),
    )
)

internal val Res.drawable.icon_chat_asr: DrawableResource
  get() = CommonMainDrawable0.icon_chat_asr

/**
 * icon_chat_asr.xml has a light_ counterpart that is an XHDPI .png instead. The two variants
 * differ in format as well as name.
 */
private fun init_icon_chat_asr(): DrawableResource = DrawableResource("drawable:icon_chat_asr",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_asr.xml", -1, -1),
    )
)

internal val Res.drawable.icon_chat_bar_call: DrawableResource
  get() = CommonMainDrawable0.icon_chat_bar_call

private fun init_icon_chat_bar_call(): DrawableResource = DrawableResource("drawable:icon_chat_bar_call",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_bar_call.xml", -1, -1),
    )
)

internal val Res.drawable.icon_chat_bar_call_new: DrawableResource
  get() = CommonMainDrawable0.icon_chat_bar_call_new

private fun init_icon_chat_bar_call_new(): DrawableResource = DrawableResource("drawable:icon_chat_bar_call_new",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_bar_call_new.xml", -1, -1),
    )
)

internal val Res.drawable.icon_chat_history_edit: DrawableResource
  get() = CommonMainDrawable0.icon_chat_history_edit

/**
 * icon_chat_history_edit.png is a single XXHDPI item.
 */
private fun init_icon_chat_history_edit(): DrawableResource = DrawableResource("drawable:icon_chat_history_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_chat_history_edit.png", -1, -1),
    )
)

internal val Res.drawable.icon_chat_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_chat_keyboard

/**
 * icon_chat_keyboard.xml is unqualified, but light_icon_chat_keyboard is an XHDPI .png.
 */
private fun init_icon_chat_keyboard(): DrawableResource =
    DrawableResource("drawable:icon_chat_keyboard",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_keyboard.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_check: DrawableResource
  get() = CommonMainDrawable0.icon_check

/**
 * icon_check.png exists only as XXHDPI, so at 3x a 60 px file would cover 20 dp.
 */
private fun init_icon_check(): DrawableResource =
    DrawableResource("drawable:icon_check",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_check.png", -1, -1),
        )
    )

internal val Res.drawable.icon_check_done: DrawableResource
  get() = CommonMainDrawable0.icon_check_done

private fun init_icon_check_done(): DrawableResource =
    DrawableResource("drawable:icon_check_done",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_check_done.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_check_v: DrawableResource
  get() = CommonMainDrawable0.icon_check_v

private fun init_icon_check_v(): DrawableResource =
    DrawableResource("drawable:icon_check_v",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_check_v.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_checkbox_checked: DrawableResource
  get() = CommonMainDrawable0.icon_checkbox_checked

/**
 * icon_checkbox_checked.png is one XHDPI file, and icon_checkbox_unchecked below has the same
 * layout.
 */
private fun init_icon_checkbox_checked(): DrawableResource =
    DrawableResource("drawable:icon_checkbox_checked",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_checkbox_checked.png", -1, -1),
        )
    )

internal val Res.drawable.icon_checkbox_unchecked: DrawableResource
  get() = CommonMainDrawable0.icon_checkbox_unchecked

private fun init_icon_checkbox_unchecked(): DrawableResource =
    DrawableResource("drawable:icon_checkbox_unchecked",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_checkbox_unchecked.png", -1, -1),
        )
    )

internal val Res.drawable.icon_checked: DrawableResource
  get() = CommonMainDrawable0.icon_checked

/**
 * icon_checked and icon_checked_disabled are .xml files. dark_icon_checked and
 * dark_icon_checked_disabled are their dark_ counterparts.
 */
private fun init_icon_checked(): DrawableResource =
    DrawableResource("drawable:icon_checked",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_checked.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_checked_disabled: DrawableResource
  get() = CommonMainDrawable0.icon_checked_disabled

private fun init_icon_checked_disabled(): DrawableResource =
    DrawableResource("drawable:icon_checked_disabled",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_checked_disabled.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_circle: DrawableResource
  get() = CommonMainDrawable0.icon_circle

private fun init_icon_circle(): DrawableResource =
    DrawableResource("drawable:icon_circle",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_circle.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_clip: DrawableResource
  get() = CommonMainDrawable0.icon_clip

private fun init_icon_clip(): DrawableResource =
    DrawableResource("drawable:icon_clip",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_clip.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_close: DrawableResource
  get() = CommonMainDrawable0.icon_close

/**
 * icon_close.png is a single XHDPI item.
 */
private fun init_icon_close(): DrawableResource =
    DrawableResource("drawable:icon_close",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_close.png", -1, -1),
        )
    )

internal val Res.drawable.icon_close_gray: DrawableResource
  get() = CommonMainDrawable0.icon_close_gray

/**
 * icon_close_gray.png is a bitmap in the plain drawable folder with no density tag.
 */
private fun init_icon_close_gray(): DrawableResource =
    DrawableResource("drawable:icon_close_gray",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_close_gray.png", -1, -1),
        )
    )

internal val Res.drawable.icon_close_v: DrawableResource
  get() = CommonMainDrawable0.icon_close_v

private fun init_icon_close_v(): DrawableResource =
    DrawableResource("drawable:icon_close_v",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_close_v.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_complete: DrawableResource
  get() = CommonMainDrawable0.icon_complete

/**
 * icon_complete.png is also an unqualified bitmap.
 */
private fun init_icon_complete(): DrawableResource =
    DrawableResource("drawable:icon_complete",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_complete.png", -1, -1),
        )
    )

internal val Res.drawable.icon_content_comment: DrawableResource
  get() = CommonMainDrawable0.icon_content_comment

private fun init_icon_content_comment(): DrawableResource =
    DrawableResource("drawable:icon_content_comment",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_content_comment.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_copy: DrawableResource
  get() = CommonMainDrawable0.icon_copy

private fun init_icon_copy(): DrawableResource =
    DrawableResource("drawable:icon_copy",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_copy.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_copy_pc_link_confirm: DrawableResource
  get() = CommonMainDrawable0.icon_copy_pc_link_confirm

/**
 * icon_copy_pc_link_confirm.png is a single XXXHDPI item.
 */
private fun init_icon_copy_pc_link_confirm(): DrawableResource =
    DrawableResource("drawable:icon_copy_pc_link_confirm",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_copy_pc_link_confirm.png", -1, -1),
        )
    )

internal val Res.drawable.icon_copy_table: DrawableResource
  get() = CommonMainDrawable0.icon_copy_table

private fun init_icon_copy_table(): DrawableResource =
    DrawableResource("drawable:icon_copy_table",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_copy_table.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_default_seach_list: DrawableResource
  get() = CommonMainDrawable0.icon_default_seach_list

/**
 * The id and the path keep the spelling seach, and the file must carry the same name.
 */
private fun init_icon_default_seach_list(): DrawableResource =
    DrawableResource("drawable:icon_default_seach_list",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_default_seach_list.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_delete: DrawableResource
  get() = CommonMainDrawable0.icon_delete

private fun init_icon_delete(): DrawableResource =
    DrawableResource("drawable:icon_delete",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_delete.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_delete_images: DrawableResource
  get() = CommonMainDrawable0.icon_delete_images

private fun init_icon_delete_images(): DrawableResource =
    DrawableResource("drawable:icon_delete_images",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_delete_images.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_dialog_close: DrawableResource
  get() = CommonMainDrawable0.icon_dialog_close

/**
 * icon_dialog_close.xml is unqualified, while light_icon_dialog_close is an XXHDPI .png.
 */
private fun init_icon_dialog_close(): DrawableResource =
    DrawableResource("drawable:icon_dialog_close",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_dialog_close.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_dislike_thumbdown: DrawableResource
  get() = CommonMainDrawable0.icon_dislike_thumbdown

private fun init_icon_dislike_thumbdown(): DrawableResource =
    DrawableResource("drawable:icon_dislike_thumbdown",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_dislike_thumbdown.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_double_arrow_down: DrawableResource
  get() = CommonMainDrawable0.icon_double_arrow_down

private fun init_icon_double_arrow_down(): DrawableResource =
    DrawableResource("drawable:icon_double_arrow_down",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_double_arrow_down.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_download: DrawableResource
  get() = CommonMainDrawable0.icon_download

private fun init_icon_download(): DrawableResource =
    DrawableResource("drawable:icon_download",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_download.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_download_16: DrawableResource
  get() = CommonMainDrawable0.icon_download_16

/**
 * The 16 suffix names a variant of icon_download. It is not a size that the library reads.
 */
private fun init_icon_download_16(): DrawableResource =
    DrawableResource("drawable:icon_download_16",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_download_16.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_edit: DrawableResource
  get() = CommonMainDrawable0.icon_edit

private fun init_icon_edit(): DrawableResource =
    DrawableResource("drawable:icon_edit",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_edit.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_edit_no_underline: DrawableResource
  get() = CommonMainDrawable0.icon_edit_no_underline

private fun init_icon_edit_no_underline(): DrawableResource =
    DrawableResource("drawable:icon_edit_no_underline",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_edit_no_underline.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_eraser: DrawableResource
  get() = CommonMainDrawable0.icon_eraser

private fun init_icon_eraser(): DrawableResource =
    DrawableResource("drawable:icon_eraser",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_eraser.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_expand: DrawableResource
  get() = CommonMainDrawable0.icon_expand

private fun init_icon_expand(): DrawableResource =
    DrawableResource("drawable:icon_expand",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_expand.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_fold: DrawableResource
  get() = CommonMainDrawable0.icon_fold

private fun init_icon_fold(): DrawableResource =
    DrawableResource("drawable:icon_fold",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_fold.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_history_list: DrawableResource
  get() = CommonMainDrawable0.icon_history_list

private fun init_icon_history_list(): DrawableResource =
    DrawableResource("drawable:icon_history_list",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_history_list.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_image_load_failed: DrawableResource
  get() = CommonMainDrawable0.icon_image_load_failed

/**
 * The image status drawables from here through icon_image_upload_failed are each one unqualified
 * .xml.
 */
private fun init_icon_image_load_failed(): DrawableResource =
    DrawableResource("drawable:icon_image_load_failed",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_load_failed.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_image_off: DrawableResource
  get() = CommonMainDrawable0.icon_image_off

private fun init_icon_image_off(): DrawableResource =
    DrawableResource("drawable:icon_image_off",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_off.xml", -1, -1),
        )
    )

// Generated drawable accessors from icon_image_placeholder through icon_menu_copy.
// Each accessor reads its resource from CommonMainDrawable0, and each has an
// init helper that builds the DrawableResource.

internal val Res.drawable.icon_image_placeholder: DrawableResource
  get() = CommonMainDrawable0.icon_image_placeholder

/**
 * A block body with an explicit return builds the same value that an expression body would, so the
 * choice of form has no effect.
 */
private fun init_icon_image_placeholder(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_placeholder",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_placeholder.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_image_placeholder_error: DrawableResource
  get() = CommonMainDrawable0.icon_image_placeholder_error

private fun init_icon_image_placeholder_error(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_placeholder_error",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_placeholder_error.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_image_upload_failed: DrawableResource
  get() = CommonMainDrawable0.icon_image_upload_failed

private fun init_icon_image_upload_failed(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_upload_failed",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_upload_failed.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_info: DrawableResource
  get() = CommonMainDrawable0.icon_info

private fun init_icon_info(): DrawableResource {
      return DrawableResource(
        "drawable:icon_info",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_info.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_item_push_setting: DrawableResource
  get() = CommonMainDrawable0.icon_item_push_setting

private fun init_icon_item_push_setting(): DrawableResource {
      return DrawableResource(
        "drawable:icon_item_push_setting",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_item_push_setting.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_jump_to_bottom: DrawableResource
  get() = CommonMainDrawable0.icon_jump_to_bottom

private fun init_icon_jump_to_bottom(): DrawableResource {
      // icon_jump_to_bottom.png has one XXHDPI item, and light_icon_jump_to_bottom uses the same
      // density.
      return DrawableResource(
        "drawable:icon_jump_to_bottom",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_jump_to_bottom.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimicall_answer: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_answer

private fun init_icon_kimicall_answer(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimicall_answer",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_answer.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimicall_avatar: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_avatar

private fun init_icon_kimicall_avatar(): DrawableResource {
      // This id points at a .webp, unlike the .xml files of its neighbours.
      return DrawableResource(
        "drawable:icon_kimicall_avatar",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_avatar.webp", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimicall_close: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_close

private fun init_icon_kimicall_close(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimicall_close",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_close.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_entry_guide: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_entry_guide

private fun init_icon_kimiplus_entry_guide(): DrawableResource {
      // One XXHDPI .png in drawable-xxhdpi.
      return DrawableResource(
        "drawable:icon_kimiplus_entry_guide",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_entry_guide.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_flower: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_flower

private fun init_icon_kimiplus_flower(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_flower",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimiplus_flower.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_kimi_dark: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_kimi_dark

private fun init_icon_kimiplus_kimi_dark(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_kimi_dark",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_kimi_dark.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_kimi_light: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_kimi_light

private fun init_icon_kimiplus_kimi_light(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_kimi_light",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_kimi_light.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_longkimi_dialog_img: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_longkimi_dialog_img

private fun init_icon_kimiplus_longkimi_dialog_img(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_longkimi_dialog_img",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_longkimi_dialog_img.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_recommend_bg: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_recommend_bg

private fun init_icon_kimiplus_recommend_bg(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_recommend_bg",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_recommend_bg.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_square_title: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_square_title

private fun init_icon_kimiplus_square_title(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_square_title",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_square_title.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_kimiplus_user: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_user

private fun init_icon_kimiplus_user(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_user",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_user.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_launcher_file: DrawableResource
  get() = CommonMainDrawable0.icon_launcher_file

private fun init_icon_launcher_file(): DrawableResource {
      // icon_launcher_file.xml has one unqualified item.
      return DrawableResource(
        "drawable:icon_launcher_file",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_launcher_file.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_like_feedback_dialog: DrawableResource
  get() = CommonMainDrawable0.icon_like_feedback_dialog

private fun init_icon_like_feedback_dialog(): DrawableResource {
      return DrawableResource(
        "drawable:icon_like_feedback_dialog",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_like_feedback_dialog.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_like_feedback_star: DrawableResource
  get() = CommonMainDrawable0.icon_like_feedback_star

private fun init_icon_like_feedback_star(): DrawableResource {
      return DrawableResource(
        "drawable:icon_like_feedback_star",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_like_feedback_star.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_link: DrawableResource
  get() = CommonMainDrawable0.icon_link

private fun init_icon_link(): DrawableResource {
      return DrawableResource(
        "drawable:icon_link",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_link.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_loading: DrawableResource
  get() = CommonMainDrawable0.icon_loading

private fun init_icon_loading(): DrawableResource {
      // icon_loading.png has one XHDPI item, and icon_loading_circle below has the same layout.
      return DrawableResource(
        "drawable:icon_loading",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_loading.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_loading_circle: DrawableResource
  get() = CommonMainDrawable0.icon_loading_circle

private fun init_icon_loading_circle(): DrawableResource {
      return DrawableResource(
        "drawable:icon_loading_circle",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_loading_circle.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_loading_error: DrawableResource
  get() = CommonMainDrawable0.icon_loading_error

private fun init_icon_loading_error(): DrawableResource {
      // icon_loading_error.xml is unqualified, and light_icon_loading_error.xml is its
      // counterpart.
      return DrawableResource(
        "drawable:icon_loading_error",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_loading_error.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_login_kimi_logo: DrawableResource
  get() = CommonMainDrawable0.icon_login_kimi_logo

private fun init_icon_login_kimi_logo(): DrawableResource {
      // One XHDPI .png. The two login icons after it use the same single-density layout.
      return DrawableResource(
        "drawable:icon_login_kimi_logo",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_kimi_logo.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_login_mobile: DrawableResource
  get() = CommonMainDrawable0.icon_login_mobile

private fun init_icon_login_mobile(): DrawableResource {
      return DrawableResource(
        "drawable:icon_login_mobile",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_mobile.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_login_wechat: DrawableResource
  get() = CommonMainDrawable0.icon_login_wechat

private fun init_icon_login_wechat(): DrawableResource {
      return DrawableResource(
        "drawable:icon_login_wechat",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_wechat.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_magnifier: DrawableResource
  get() = CommonMainDrawable0.icon_magnifier

private fun init_icon_magnifier(): DrawableResource {
      // icon_magnifier.png has one XXHDPI item.
      return DrawableResource(
        "drawable:icon_magnifier",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_magnifier.png", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_markdown_reg: DrawableResource
  get() = CommonMainDrawable0.icon_markdown_reg

private fun init_icon_markdown_reg(): DrawableResource {
      // icon_markdown_reg.xml has one unqualified item.
      return DrawableResource(
        "drawable:icon_markdown_reg",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_markdown_reg.xml", -1, -1),
        )
      )
    }

internal val Res.drawable.icon_menu_copy: DrawableResource
  get() = CommonMainDrawable0.icon_menu_copy

private fun init_icon_menu_copy(): DrawableResource {
      // icon_menu_copy.xml has a light_ counterpart, light_icon_menu_copy.xml.
      return DrawableResource(
        "drawable:icon_menu_copy",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_copy.xml", -1, -1),
        )
      )
    }

// Icon drawable accessors for Res.drawable and the initializers that build each icon's
// DrawableResource.

internal val Res.drawable.icon_menu_detail: DrawableResource
  get() = CommonMainDrawable0.icon_menu_detail

/**
 * Both this function-level opt-in and the file-level one cover the library's internal constructors
 * used in this body.
 */
@OptIn(InternalResourceApi::class) private fun init_icon_menu_detail(): DrawableResource {
	return DrawableResource(
		"drawable:icon_menu_detail",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_detail.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_menu_dislike: DrawableResource
  get() = CommonMainDrawable0.icon_menu_dislike

@OptIn(InternalResourceApi::class) private fun init_icon_menu_dislike(): DrawableResource {
	return DrawableResource(
		"drawable:icon_menu_dislike",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_dislike.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_menu_history: DrawableResource
  get() = CommonMainDrawable0.icon_menu_history

@OptIn(InternalResourceApi::class) private fun init_icon_menu_history(): DrawableResource {
	return DrawableResource(
		"drawable:icon_menu_history",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_history.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_menu_like: DrawableResource
  get() = CommonMainDrawable0.icon_menu_like

@OptIn(InternalResourceApi::class) private fun init_icon_menu_like(): DrawableResource {
	return DrawableResource(
		"drawable:icon_menu_like",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_like.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_message_smile: DrawableResource
  get() = CommonMainDrawable0.icon_message_smile

@OptIn(InternalResourceApi::class) private fun init_icon_message_smile(): DrawableResource {
	return DrawableResource(
		"drawable:icon_message_smile",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_message_smile.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_mobile: DrawableResource
  get() = CommonMainDrawable0.icon_mobile

@OptIn(InternalResourceApi::class) private fun init_icon_mobile(): DrawableResource {
	// icon_mobile.xml has light_icon_mobile.xml as its counterpart.
	return DrawableResource(
		"drawable:icon_mobile",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_mobile.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_mosaic: DrawableResource
  get() = CommonMainDrawable0.icon_mosaic

@OptIn(InternalResourceApi::class) private fun init_icon_mosaic(): DrawableResource {
	return DrawableResource(
		"drawable:icon_mosaic",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_mosaic.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_multi_select: DrawableResource
  get() = CommonMainDrawable0.icon_multi_select

@OptIn(InternalResourceApi::class) private fun init_icon_multi_select(): DrawableResource {
	return DrawableResource(
		"drawable:icon_multi_select",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_multi_select.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_painter: DrawableResource
  get() = CommonMainDrawable0.icon_painter

@OptIn(InternalResourceApi::class) private fun init_icon_painter(): DrawableResource {
	return DrawableResource(
		"drawable:icon_painter",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_painter.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_pause_tts: DrawableResource
  get() = CommonMainDrawable0.icon_pause_tts

@OptIn(InternalResourceApi::class) private fun init_icon_pause_tts(): DrawableResource {
	// icon_pause_tts.png has one XHDPI item and is paired with icon_play_tts below.
	return DrawableResource(
		"drawable:icon_pause_tts",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_pause_tts.png", -1, -1),
		)
	)
}

internal val Res.drawable.icon_play_tts: DrawableResource
  get() = CommonMainDrawable0.icon_play_tts

@OptIn(InternalResourceApi::class) private fun init_icon_play_tts(): DrawableResource {
	return DrawableResource(
		"drawable:icon_play_tts",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_play_tts.png", -1, -1),
		)
	)
}

internal val Res.drawable.icon_plus_circle: DrawableResource
  get() = CommonMainDrawable0.icon_plus_circle

@OptIn(InternalResourceApi::class) private fun init_icon_plus_circle(): DrawableResource {
	return DrawableResource(
		"drawable:icon_plus_circle",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_plus_circle.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_profile_avatar_edit: DrawableResource
  get() = CommonMainDrawable0.icon_profile_avatar_edit

@OptIn(InternalResourceApi::class) private fun init_icon_profile_avatar_edit(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_avatar_edit",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_avatar_edit.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_profile_phone: DrawableResource
  get() = CommonMainDrawable0.icon_profile_phone

@OptIn(InternalResourceApi::class) private fun init_icon_profile_phone(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_phone",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_phone.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_profile_wechat: DrawableResource
  get() = CommonMainDrawable0.icon_profile_wechat

@OptIn(InternalResourceApi::class) private fun init_icon_profile_wechat(): DrawableResource {
	return DrawableResource(
		"drawable:icon_profile_wechat",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_profile_wechat.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_rag_empty: DrawableResource
  get() = CommonMainDrawable0.icon_rag_empty

@OptIn(InternalResourceApi::class) private fun init_icon_rag_empty(): DrawableResource {
	// icon_rag_empty.png has one XHDPI item.
	return DrawableResource(
		"drawable:icon_rag_empty",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_rag_empty.png", -1, -1),
		)
	)
}

internal val Res.drawable.icon_rag_source_default: DrawableResource
  get() = CommonMainDrawable0.icon_rag_source_default

@OptIn(InternalResourceApi::class) private fun init_icon_rag_source_default(): DrawableResource {
	// icon_rag_source_default.png has one XHDPI item.
	return DrawableResource(
		"drawable:icon_rag_source_default",
		setOf(
			ResourceItem(setOf(DensityQualifier.XHDPI),
				"composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_rag_source_default.png", -1, -1),
		)
	)
}

internal val Res.drawable.icon_read_aloud: DrawableResource
  get() = CommonMainDrawable0.icon_read_aloud

@OptIn(InternalResourceApi::class) private fun init_icon_read_aloud(): DrawableResource {
	return DrawableResource(
		"drawable:icon_read_aloud",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_read_aloud.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_redo: DrawableResource
  get() = CommonMainDrawable0.icon_redo

@OptIn(InternalResourceApi::class) private fun init_icon_redo(): DrawableResource {
	// icon_redo.xml pairs by name with icon_undo.
	return DrawableResource(
		"drawable:icon_redo",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_redo.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_research_done: DrawableResource
  get() = CommonMainDrawable0.icon_research_done

@OptIn(InternalResourceApi::class) private fun init_icon_research_done(): DrawableResource {
	return DrawableResource(
		"drawable:icon_research_done",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_research_done.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_reward_finish: DrawableResource
  get() = CommonMainDrawable0.icon_reward_finish

@OptIn(InternalResourceApi::class) private fun init_icon_reward_finish(): DrawableResource {
	return DrawableResource(
		"drawable:icon_reward_finish",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_reward_finish.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_rotate: DrawableResource
  get() = CommonMainDrawable0.icon_rotate

@OptIn(InternalResourceApi::class) private fun init_icon_rotate(): DrawableResource {
	return DrawableResource(
		"drawable:icon_rotate",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_rotate.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_round_add: DrawableResource
  get() = CommonMainDrawable0.icon_round_add

@OptIn(InternalResourceApi::class) private fun init_icon_round_add(): DrawableResource {
	return DrawableResource(
		"drawable:icon_round_add",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_round_add.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_round_arrow_back: DrawableResource
  get() = CommonMainDrawable0.icon_round_arrow_back

@OptIn(InternalResourceApi::class) private fun init_icon_round_arrow_back(): DrawableResource {
	return DrawableResource(
		"drawable:icon_round_arrow_back",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_round_arrow_back.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_search: DrawableResource
  get() = CommonMainDrawable0.icon_search

@OptIn(InternalResourceApi::class) private fun init_icon_search(): DrawableResource {
	return DrawableResource(
		"drawable:icon_search",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_search.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_select_text: DrawableResource
  get() = CommonMainDrawable0.icon_select_text

@OptIn(InternalResourceApi::class) private fun init_icon_select_text(): DrawableResource {
	return DrawableResource(
		"drawable:icon_select_text",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_select_text.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_send_checked: DrawableResource
  get() = CommonMainDrawable0.icon_send_checked

@OptIn(InternalResourceApi::class) private fun init_icon_send_checked(): DrawableResource {
	return DrawableResource(
		"drawable:icon_send_checked",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_send_checked.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_send_plane: DrawableResource
  get() = CommonMainDrawable0.icon_send_plane

@OptIn(InternalResourceApi::class) private fun init_icon_send_plane(): DrawableResource {
	return DrawableResource(
		"drawable:icon_send_plane",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_send_plane.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_setting_auto_interrupt: DrawableResource
  get() = CommonMainDrawable0.icon_setting_auto_interrupt

@OptIn(InternalResourceApi::class) private fun init_icon_setting_auto_interrupt(): DrawableResource {
	// The path and the two -1 arguments are split across lines here. The arguments and their order
	// are unchanged.
	return DrawableResource(
		"drawable:icon_setting_auto_interrupt",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_auto_interrupt.xml", -1,
    -1),
		)
	)
}

internal val Res.drawable.icon_setting_call_welcome: DrawableResource
  get() = CommonMainDrawable0.icon_setting_call_welcome

@OptIn(InternalResourceApi::class) private fun init_icon_setting_call_welcome(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_call_welcome",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_call_welcome.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_setting_dark_theme: DrawableResource
  get() = CommonMainDrawable0.icon_setting_dark_theme

@OptIn(InternalResourceApi::class) private fun init_icon_setting_dark_theme(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_dark_theme",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_dark_theme.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_setting_feedback: DrawableResource
  get() = CommonMainDrawable0.icon_setting_feedback

@OptIn(InternalResourceApi::class) private fun init_icon_setting_feedback(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_feedback",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_feedback.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_setting_general: DrawableResource
  get() = CommonMainDrawable0.icon_setting_general

@OptIn(InternalResourceApi::class) private fun init_icon_setting_general(): DrawableResource {
	return DrawableResource(
		"drawable:icon_setting_general",
		setOf(
			ResourceItem(setOf(),
				"composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_general.xml", -1, -1),
		)
	)
}

internal val Res.drawable.icon_setting_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_setting_keyboard

/**
 * Expression-bodied again. The setting icons from here on are each one unqualified .xml.
 */
private fun init_icon_setting_keyboard(): DrawableResource = DrawableResource(
  "drawable:icon_setting_keyboard",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_keyboard.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_logout: DrawableResource
  get() = CommonMainDrawable0.icon_setting_logout

private fun init_icon_setting_logout(): DrawableResource = DrawableResource(
  "drawable:icon_setting_logout",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_logout.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_privacy: DrawableResource
  get() = CommonMainDrawable0.icon_setting_privacy

private fun init_icon_setting_privacy(): DrawableResource = DrawableResource(
  "drawable:icon_setting_privacy",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_privacy.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_read_speed: DrawableResource
  get() = CommonMainDrawable0.icon_setting_read_speed

private fun init_icon_setting_read_speed(): DrawableResource = DrawableResource(
  "drawable:icon_setting_read_speed",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_read_speed.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_secure: DrawableResource
  get() = CommonMainDrawable0.icon_setting_secure

private fun init_icon_setting_secure(): DrawableResource = DrawableResource(
  "drawable:icon_setting_secure",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_secure.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_speaker: DrawableResource
  get() = CommonMainDrawable0.icon_setting_speaker

private fun init_icon_setting_speaker(): DrawableResource = DrawableResource(
  "drawable:icon_setting_speaker",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_speaker.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_theme: DrawableResource
  get() = CommonMainDrawable0.icon_setting_theme

private fun init_icon_setting_theme(): DrawableResource = DrawableResource(
  "drawable:icon_setting_theme",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_theme.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_user_service: DrawableResource
  get() = CommonMainDrawable0.icon_setting_user_service

private fun init_icon_setting_user_service(): DrawableResource = DrawableResource(
  "drawable:icon_setting_user_service",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_user_service.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_version: DrawableResource
  get() = CommonMainDrawable0.icon_setting_version

private fun init_icon_setting_version(): DrawableResource = DrawableResource(
  "drawable:icon_setting_version",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_version.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_voice_clone: DrawableResource
  get() = CommonMainDrawable0.icon_setting_voice_clone

private fun init_icon_setting_voice_clone(): DrawableResource = DrawableResource(
  "drawable:icon_setting_voice_clone",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_voice_clone.xml", -1, -1),
    )
)

internal val Res.drawable.icon_setting_voice_select: DrawableResource
  get() = CommonMainDrawable0.icon_setting_voice_select

private fun init_icon_setting_voice_select(): DrawableResource = DrawableResource(
  "drawable:icon_setting_voice_select",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_setting_voice_select.xml", -1, -1),
    )
)

internal val Res.drawable.icon_settings_power: DrawableResource
  get() = CommonMainDrawable0.icon_settings_power

/**
 * icon_settings_power has settings in the plural in its id, unlike the icon_setting_ ids before
 * it.
 */
private fun init_icon_settings_power(): DrawableResource = DrawableResource(
  "drawable:icon_settings_power",
    setOf(
      ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_settings_power.xml", -1, -1),
    )
)

internal val Res.drawable.icon_share_copy_content: DrawableResource
  get() = CommonMainDrawable0.icon_share_copy_content

/**
 * Two density items and no unqualified one: XHDPI in drawable-xhdpi and XXHDPI in drawable-xxhdpi.
 * Both files should show the same icon at 2x and 3x, for example 48 px and 72 px for a 24 dp icon.
 */
private fun init_icon_share_copy_content(): DrawableResource = DrawableResource(
  "drawable:icon_share_copy_content",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_copy_content.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_copy_content.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_copy_link: DrawableResource
  get() = CommonMainDrawable0.icon_share_copy_link

/**
 * Same XHDPI plus XXHDPI layout as icon_share_copy_content.
 */
private fun init_icon_share_copy_link(): DrawableResource = DrawableResource(
  "drawable:icon_share_copy_link",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_copy_link.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_copy_link.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_generate_img: DrawableResource
  get() = CommonMainDrawable0.icon_share_generate_img

private fun init_icon_share_generate_img(): DrawableResource = DrawableResource(
  "drawable:icon_share_generate_img",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_generate_img.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_generate_img.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_logo: DrawableResource
  get() = CommonMainDrawable0.icon_share_logo

/**
 * icon_share_logo.png has only an XHDPI item, unlike the two-density share icons beside it.
 */
private fun init_icon_share_logo(): DrawableResource = DrawableResource(
  "drawable:icon_share_logo",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_logo.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_more: DrawableResource
  get() = CommonMainDrawable0.icon_share_more

/**
 * icon_share_more.png comes in XHDPI and XXHDPI.
 */
private fun init_icon_share_more(): DrawableResource = DrawableResource(
  "drawable:icon_share_more",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_more.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_more.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_name_card: DrawableResource
  get() = CommonMainDrawable0.icon_share_name_card

/**
 * icon_share_name_card.png exists only as XXHDPI.
 */
private fun init_icon_share_name_card(): DrawableResource = DrawableResource(
  "drawable:icon_share_name_card",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_name_card.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_redbook: DrawableResource
  get() = CommonMainDrawable0.icon_share_redbook

private fun init_icon_share_redbook(): DrawableResource = DrawableResource(
  "drawable:icon_share_redbook",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_redbook.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_save_album: DrawableResource
  get() = CommonMainDrawable0.icon_share_save_album

/**
 * icon_share_save_album.png comes in XHDPI and XXHDPI, while its light_ counterpart lists only
 * XXHDPI.
 */
private fun init_icon_share_save_album(): DrawableResource = DrawableResource(
  "drawable:icon_share_save_album",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_save_album.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_save_album.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_wecaht_timeline: DrawableResource
  get() = CommonMainDrawable0.icon_share_wecaht_timeline

private fun init_icon_share_wecaht_timeline(): DrawableResource = DrawableResource(
  "drawable:icon_share_wecaht_timeline",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_wecaht_timeline.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_wecaht_timeline.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_wechat_session: DrawableResource
  get() = CommonMainDrawable0.icon_share_wechat_session

private fun init_icon_share_wechat_session(): DrawableResource = DrawableResource(
  "drawable:icon_share_wechat_session",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_share_wechat_session.png", -1, -1),
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_wechat_session.png", -1, -1),
    )
)

internal val Res.drawable.icon_share_xiaohongshu: DrawableResource
  get() = CommonMainDrawable0.icon_share_xiaohongshu

private fun init_icon_share_xiaohongshu(): DrawableResource = DrawableResource(
  "drawable:icon_share_xiaohongshu",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_share_xiaohongshu.png", -1, -1),
    )
)

internal val Res.drawable.icon_speaker_selected: DrawableResource
  get() = CommonMainDrawable0.icon_speaker_selected

/**
 * icon_speaker_selected.png has one XHDPI item.
 */
private fun init_icon_speaker_selected(): DrawableResource = DrawableResource(
  "drawable:icon_speaker_selected",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_speaker_selected.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_faq: DrawableResource
  get() = CommonMainDrawable0.icon_splash_faq

/**
 * The icon_splash_ drawables each list one XHDPI .png.
 */
private fun init_icon_splash_faq(): DrawableResource = DrawableResource(
  "drawable:icon_splash_faq",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_faq.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_file: DrawableResource
  get() = CommonMainDrawable0.icon_splash_file

private fun init_icon_splash_file(): DrawableResource = DrawableResource(
  "drawable:icon_splash_file",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_file.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_kimi: DrawableResource
  get() = CommonMainDrawable0.icon_splash_kimi

private fun init_icon_splash_kimi(): DrawableResource = DrawableResource(
  "drawable:icon_splash_kimi",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_kimi.png", -1, -1),
    )
)

internal val Res.drawable.icon_splash_web: DrawableResource
  get() = CommonMainDrawable0.icon_splash_web

private fun init_icon_splash_web(): DrawableResource = DrawableResource(
  "drawable:icon_splash_web",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_splash_web.png", -1, -1),
    )
)

internal val Res.drawable.kimi_avatar_start_reflecting: DrawableResource
  get() = CommonMainDrawable0.kimi_avatar_start_reflecting

/**
 * An unqualified .png. The avatar ids in this stretch use plain-folder bitmaps.
 */
private fun init_kimi_avatar_start_reflecting(): DrawableResource = DrawableResource(
  "drawable:kimi_avatar_start_reflecting",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_avatar_start_reflecting.png", -1, -1),
    )
)

internal val Res.drawable.kimi_dark_avatar: DrawableResource
  get() = CommonMainDrawable0.kimi_dark_avatar

private fun init_kimi_dark_avatar(): DrawableResource = DrawableResource(
  "drawable:kimi_dark_avatar",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_dark_avatar.png", -1, -1),
    )
)

internal val Res.drawable.kimi_dark_avatar_low_model: DrawableResource
  get() = CommonMainDrawable0.kimi_dark_avatar_low_model

private fun init_kimi_dark_avatar_low_model(): DrawableResource = DrawableResource(
  "drawable:kimi_dark_avatar_low_model",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_dark_avatar_low_model.png", -1, -1),
    )
)

internal val Res.drawable.kimi_desktop_feed_back_qrcode: DrawableResource
  get() = CommonMainDrawable0.kimi_desktop_feed_back_qrcode

/**
 * An unqualified .png in the plain drawable folder.
 */
private fun init_kimi_desktop_feed_back_qrcode(): DrawableResource = DrawableResource(
  "drawable:kimi_desktop_feed_back_qrcode",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_desktop_feed_back_qrcode.png", -1, -1),
    )
)

internal val Res.drawable.kimiplus_avatar_default: DrawableResource
  get() = CommonMainDrawable0.kimiplus_avatar_default

/**
 * One XXHDPI .png.
 */
private fun init_kimiplus_avatar_default(): DrawableResource = DrawableResource(
  "drawable:kimiplus_avatar_default",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/kimiplus_avatar_default.png", -1, -1),
    )
)

internal val Res.drawable.kimiplus_slide_guide: DrawableResource
  get() = CommonMainDrawable0.kimiplus_slide_guide

/**
 * A .webp with no density tag.
 */
private fun init_kimiplus_slide_guide(): DrawableResource = DrawableResource(
  "drawable:kimiplus_slide_guide",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimiplus_slide_guide.webp", -1, -1),
    )
)

internal val Res.drawable.light_banner_pc: DrawableResource
  get() = CommonMainDrawable0.light_banner_pc

/**
 * light_banner_pc.png has one XXXHDPI item, the same density as banner_pc.png.
 */
private fun init_light_banner_pc(): DrawableResource = DrawableResource(
  "drawable:light_banner_pc",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_banner_pc.png", -1, -1),
    )
)

internal val Res.drawable.light_bg_image_loading: DrawableResource
  get() = CommonMainDrawable0.light_bg_image_loading

/**
 * light_bg_image_loading.png has one XXXHDPI item, as bg_image_loading does.
 */
private fun init_light_bg_image_loading(): DrawableResource = DrawableResource(
  "drawable:light_bg_image_loading",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_bg_image_loading.png", -1, -1),
    )
)

internal val Res.drawable.light_btn_oneclick: DrawableResource
  get() = CommonMainDrawable0.light_btn_oneclick

/**
 * light_btn_oneclick.png has one XXHDPI item.
 */
private fun init_light_btn_oneclick(): DrawableResource = DrawableResource(
  "drawable:light_btn_oneclick",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_btn_oneclick.png", -1, -1),
    )
)

internal val Res.drawable.light_btn_oneclick_back: DrawableResource
  get() = CommonMainDrawable0.light_btn_oneclick_back

private fun init_light_btn_oneclick_back(): DrawableResource = DrawableResource(
  "drawable:light_btn_oneclick_back",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_btn_oneclick_back.png", -1, -1),
    )
)

internal val Res.drawable.light_button_send_cancel: DrawableResource
  get() = CommonMainDrawable0.light_button_send_cancel

/**
 * The light_button_send_ drawables mirror the button_send_ ones, with one unqualified .xml each.
 */
private fun init_light_button_send_cancel(): DrawableResource = DrawableResource(
  "drawable:light_button_send_cancel",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_cancel.xml", -1, -1),
    )
)

internal val Res.drawable.light_button_send_disable: DrawableResource
  get() = CommonMainDrawable0.light_button_send_disable

private fun init_light_button_send_disable(): DrawableResource = DrawableResource(
  "drawable:light_button_send_disable",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_disable.xml", -1, -1),
    )
)

internal val Res.drawable.light_button_send_enable: DrawableResource
  get() = CommonMainDrawable0.light_button_send_enable

private fun init_light_button_send_enable(): DrawableResource = DrawableResource(
  "drawable:light_button_send_enable",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_enable.xml", -1, -1),
    )
)

internal val Res.drawable.light_call_animated_box: DrawableResource
  get() = CommonMainDrawable0.light_call_animated_box

/**
 * light_call_animated_box.apng mirrors call_animated_box.apng.
 */
private fun init_light_call_animated_box(): DrawableResource = DrawableResource(
  "drawable:light_call_animated_box",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_call_animated_box.apng", -1, -1),
    )
)

internal val Res.drawable.light_custom_scrollbar: DrawableResource
  get() = CommonMainDrawable0.light_custom_scrollbar

private fun init_light_custom_scrollbar(): DrawableResource = DrawableResource(
  "drawable:light_custom_scrollbar",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_custom_scrollbar.xml", -1, -1),
    )
)

internal val Res.drawable.light_custom_scrollbar_oppo: DrawableResource
  get() = CommonMainDrawable0.light_custom_scrollbar_oppo

private fun init_light_custom_scrollbar_oppo(): DrawableResource = DrawableResource(
  "drawable:light_custom_scrollbar_oppo",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_custom_scrollbar_oppo.xml", -1, -1),
    )
)

internal val Res.drawable.light_default_kimi_avatar_v2: DrawableResource
  get() = CommonMainDrawable0.light_default_kimi_avatar_v2

private fun init_light_default_kimi_avatar_v2(): DrawableResource = DrawableResource(
  "drawable:light_default_kimi_avatar_v2",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_default_kimi_avatar_v2.xml", -1, -1),
    )
)

internal val Res.drawable.light_history_login_background: DrawableResource
  get() = CommonMainDrawable0.light_history_login_background

private fun init_light_history_login_background(): DrawableResource = DrawableResource(
  "drawable:light_history_login_background",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_history_login_background.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_add_images: DrawableResource
  get() = CommonMainDrawable0.light_icon_add_images

private fun init_light_icon_add_images(): DrawableResource = DrawableResource(
  "drawable:light_icon_add_images",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_add_images.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_asr: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_asr

/**
 * light_icon_chat_asr.png is an XHDPI bitmap, while icon_chat_asr is an .xml, so the light and
 * plain variants differ in format.
 */
private fun init_light_icon_chat_asr(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_asr",
      setOf(ResourceItem(setOf(DensityQualifier.XHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/light_icon_chat_asr.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_bar_call: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_bar_call

private fun init_light_icon_chat_bar_call(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_bar_call",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_chat_bar_call.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_bar_call_new: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_bar_call_new

private fun init_light_icon_chat_bar_call_new(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_bar_call_new",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_chat_bar_call_new.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_keyboard: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_keyboard

/**
 * light_icon_chat_keyboard.png has one XHDPI item, against the .xml behind icon_chat_keyboard.
 */
private fun init_light_icon_chat_keyboard(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_keyboard",
      setOf(ResourceItem(setOf(DensityQualifier.XHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/light_icon_chat_keyboard.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_copy_pc_link_confirm: DrawableResource
  get() = CommonMainDrawable0.light_icon_copy_pc_link_confirm

/**
 * light_icon_copy_pc_link_confirm.png has one XXXHDPI item.
 */
private fun init_light_icon_copy_pc_link_confirm(): DrawableResource = DrawableResource(
  "drawable:light_icon_copy_pc_link_confirm",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_icon_copy_pc_link_confirm.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_dialog_close: DrawableResource
  get() = CommonMainDrawable0.light_icon_dialog_close

/**
 * light_icon_dialog_close.png has one XXHDPI item.
 */
private fun init_light_icon_dialog_close(): DrawableResource = DrawableResource(
  "drawable:light_icon_dialog_close",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_dialog_close.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_history_list: DrawableResource
  get() = CommonMainDrawable0.light_icon_history_list

private fun init_light_icon_history_list(): DrawableResource = DrawableResource(
  "drawable:light_icon_history_list",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_history_list.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_jump_to_bottom: DrawableResource
  get() = CommonMainDrawable0.light_icon_jump_to_bottom

/**
 * light_icon_jump_to_bottom.png has one XXHDPI item.
 */
private fun init_light_icon_jump_to_bottom(): DrawableResource = DrawableResource(
  "drawable:light_icon_jump_to_bottom",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_jump_to_bottom.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_kimiplus_recommend_bg: DrawableResource
  get() = CommonMainDrawable0.light_icon_kimiplus_recommend_bg

private fun init_light_icon_kimiplus_recommend_bg(): DrawableResource = DrawableResource(
  "drawable:light_icon_kimiplus_recommend_bg",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_kimiplus_recommend_bg.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_loading_error: DrawableResource
  get() = CommonMainDrawable0.light_icon_loading_error

private fun init_light_icon_loading_error(): DrawableResource = DrawableResource(
  "drawable:light_icon_loading_error",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_loading_error.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_menu_copy: DrawableResource
  get() = CommonMainDrawable0.light_icon_menu_copy

private fun init_light_icon_menu_copy(): DrawableResource = DrawableResource(
  "drawable:light_icon_menu_copy",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_menu_copy.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_mobile: DrawableResource
  get() = CommonMainDrawable0.light_icon_mobile

/**
 * Uses the fully qualified constructor again, while DensityQualifier in this stretch uses the
 * imported short name. Both resolve to the same library types.
 */
private fun init_light_icon_mobile(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_mobile",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_mobile.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_camera: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_camera

private fun init_light_icon_more_actions_camera(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_camera",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_camera.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_images: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_images

private fun init_light_icon_more_actions_images(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_images",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_images.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_local_files: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_local_files

private fun init_light_icon_more_actions_local_files(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_local_files",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_local_files.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_wechat_files: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_wechat_files

private fun init_light_icon_more_actions_wechat_files(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_wechat_files",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_wechat_files.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_copy_content: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_copy_content

/**
 * light_icon_share_copy_content lists only XXHDPI, whereas icon_share_copy_content lists XHDPI and
 * XXHDPI.
 */
private fun init_light_icon_share_copy_content(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_copy_content",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_copy_content.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_copy_link: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_copy_link

private fun init_light_icon_share_copy_link(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_copy_link",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_copy_link.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_generate_img: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_generate_img

private fun init_light_icon_share_generate_img(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_generate_img",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_generate_img.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_more: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_more

private fun init_light_icon_share_more(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_more",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_more.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_save_album: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_save_album

private fun init_light_icon_share_save_album(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_save_album",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_save_album.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_webview: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_webview

/**
 * light_icon_share_webview.xml is unqualified, unlike the XXHDPI .png share icons around it.
 */
private fun init_light_icon_share_webview(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_webview",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_share_webview.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_wecaht_timeline: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_wecaht_timeline

private fun init_light_icon_share_wecaht_timeline(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_wecaht_timeline",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_wecaht_timeline.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_wechat_session: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_wechat_session

private fun init_light_icon_share_wechat_session(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_wechat_session",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_wechat_session.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_xiaohongshu: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_xiaohongshu

private fun init_light_icon_share_xiaohongshu(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_xiaohongshu",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_xiaohongshu.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_wechat: DrawableResource
  get() = CommonMainDrawable0.light_icon_wechat

private fun init_light_icon_wechat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_wechat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_wechat.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_welcome_logo: DrawableResource
  get() = CommonMainDrawable0.light_icon_welcome_logo

/**
 * light_icon_welcome_logo.png has one XXHDPI item.
 */
private fun init_light_icon_welcome_logo(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_welcome_logo",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_welcome_logo.png", -1, -1),
    )
)

internal val Res.drawable.light_kimiplus_avatar_default: DrawableResource
  get() = CommonMainDrawable0.light_kimiplus_avatar_default

private fun init_light_kimiplus_avatar_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_kimiplus_avatar_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_kimiplus_avatar_default.png", -1, -1),
    )
)

internal val Res.drawable.light_profile_default: DrawableResource
  get() = CommonMainDrawable0.light_profile_default

/**
 * Two items, XXHDPI and unqualified, which is one fewer than the three of profile_default.
 */
private fun init_light_profile_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_profile_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_profile_default.png", -1, -1),
    )
)

internal val Res.drawable.light_quote_end: DrawableResource
  get() = CommonMainDrawable0.light_quote_end

/**
 * light_quote_end.xml mirrors dark_quote_end.xml.
 */
private fun init_light_quote_end(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_quote_end",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_quote_end.xml", -1, -1),
    )
)

internal val Res.drawable.light_quote_start: DrawableResource
  get() = CommonMainDrawable0.light_quote_start

private fun init_light_quote_start(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_quote_start",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_quote_start.xml", -1, -1),
    )
)

internal val Res.drawable.light_shape_menu_selection: DrawableResource
  get() = CommonMainDrawable0.light_shape_menu_selection

/**
 * light_shape_menu_selection.xml mirrors shape_menu_selection.xml.
 */
private fun init_light_shape_menu_selection(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_shape_menu_selection",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_shape_menu_selection.xml", -1, -1),
    )
)

internal val Res.drawable.more_actions: DrawableResource
  get() = CommonMainDrawable0.more_actions

/**
 * more_actions.xml has one unqualified item.
 */
private fun init_more_actions(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:more_actions",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/more_actions.xml", -1, -1),
    )
)

internal val Res.drawable.navigation_bar_left_icon: DrawableResource
  get() = CommonMainDrawable0.navigation_bar_left_icon

private fun init_navigation_bar_left_icon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:navigation_bar_left_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/navigation_bar_left_icon.xml", -1, -1),
    )
)

internal val Res.drawable.navigation_bar_new_chat: DrawableResource
  get() = CommonMainDrawable0.navigation_bar_new_chat

private fun init_navigation_bar_new_chat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:navigation_bar_new_chat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/navigation_bar_new_chat.xml", -1, -1),
    )
)

internal val Res.drawable.no_history_chat: DrawableResource
  get() = CommonMainDrawable0.no_history_chat

private fun init_no_history_chat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:no_history_chat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/no_history_chat.xml", -1, -1),
    )
)

internal val Res.drawable.personal_information_list: DrawableResource
  get() = CommonMainDrawable0.personal_information_list

private fun init_personal_information_list(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:personal_information_list",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/personal_information_list.xml", -1, -1),
    )
)

internal val Res.drawable.preview_add_image: DrawableResource
  get() = CommonMainDrawable0.preview_add_image

private fun init_preview_add_image(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:preview_add_image",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/preview_add_image.xml", -1, -1),
    )
)

internal val Res.drawable.profile_default: DrawableResource
  get() = CommonMainDrawable0.profile_default

/**
 * Three items, XHDPI, XXHDPI and unqualified, the same layout as the three-item file_ icons.
 */
private fun init_profile_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:profile_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/profile_default.png", -1, -1),
    )
)

internal val Res.drawable.read_aloud: DrawableResource
  get() = CommonMainDrawable0.read_aloud

/**
 * read_aloud.png has one XHDPI item and is a different file from icon_read_aloud.xml.
 */
private fun init_read_aloud(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:read_aloud",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/read_aloud.png", -1, -1),
    )
)

internal val Res.drawable.register_exit_confirm_image: DrawableResource
  get() = CommonMainDrawable0.register_exit_confirm_image

/**
 * The same call laid out on fewer lines. register_exit_confirm_image.webp is unqualified.
 */
private fun init_register_exit_confirm_image(): DrawableResource =
    DrawableResource("drawable:register_exit_confirm_image", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/register_exit_confirm_image.webp", -1, -1),
            ))

/**
 * The getter reads the object member on every call. After the first read, that costs only a lazy
 * lookup.
 */
internal val Res.drawable.remote_notification_icon: DrawableResource
    get() = CommonMainDrawable0.remote_notification_icon

/**
 * remote_notification_icon.png has one XXXHDPI item.
 */
private fun init_remote_notification_icon(): DrawableResource =
    DrawableResource("drawable:remote_notification_icon", setOf(
                ResourceItem(setOf(DensityQualifier.XXXHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/remote_notification_icon.png", -1, -1),
            ))

internal val Res.drawable.research_done: DrawableResource
    get() = CommonMainDrawable0.research_done

/**
 * research_done.webp is unqualified and is a different file from icon_research_done.xml.
 */
private fun init_research_done(): DrawableResource =
    DrawableResource("drawable:research_done", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_done.webp", -1, -1),
            ))

internal val Res.drawable.research_loading_dark: DrawableResource
    get() = CommonMainDrawable0.research_loading_dark

/**
 * research_loading_dark and research_loading_light are separate .webp files.
 */
private fun init_research_loading_dark(): DrawableResource =
    DrawableResource("drawable:research_loading_dark", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_loading_dark.webp", -1, -1),
            ))

internal val Res.drawable.research_loading_light: DrawableResource
    get() = CommonMainDrawable0.research_loading_light

private fun init_research_loading_light(): DrawableResource =
    DrawableResource("drawable:research_loading_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_loading_light.webp", -1, -1),
            ))

internal val Res.drawable.rounded_close: DrawableResource
    get() = CommonMainDrawable0.rounded_close

private fun init_rounded_close(): DrawableResource =
    DrawableResource("drawable:rounded_close", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/rounded_close.xml", -1, -1),
            ))

internal val Res.drawable.sdk_sharing_list: DrawableResource
    get() = CommonMainDrawable0.sdk_sharing_list

private fun init_sdk_sharing_list(): DrawableResource =
    DrawableResource("drawable:sdk_sharing_list", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/sdk_sharing_list.xml", -1, -1),
            ))

internal val Res.drawable.search_empty: DrawableResource
    get() = CommonMainDrawable0.search_empty

private fun init_search_empty(): DrawableResource =
    DrawableResource("drawable:search_empty", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_empty.xml", -1, -1),
            ))

internal val Res.drawable.search_empty_light: DrawableResource
    get() = CommonMainDrawable0.search_empty_light

private fun init_search_empty_light(): DrawableResource =
    DrawableResource("drawable:search_empty_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_empty_light.xml", -1, -1),
            ))

internal val Res.drawable.search_error: DrawableResource
    get() = CommonMainDrawable0.search_error

private fun init_search_error(): DrawableResource =
    DrawableResource("drawable:search_error", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_error.xml", -1, -1),
            ))

internal val Res.drawable.search_error_light: DrawableResource
    get() = CommonMainDrawable0.search_error_light

private fun init_search_error_light(): DrawableResource =
    DrawableResource("drawable:search_error_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_error_light.xml", -1, -1),
            ))

internal val Res.drawable.selector_oneclick_privacy_btn: DrawableResource
    get() = CommonMainDrawable0.selector_oneclick_privacy_btn

/**
 * selector_oneclick_privacy_btn.xml has one unqualified item.
 */
private fun init_selector_oneclick_privacy_btn(): DrawableResource =
    DrawableResource("drawable:selector_oneclick_privacy_btn", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/selector_oneclick_privacy_btn.xml", -1, -1),
            ))

internal val Res.drawable.shape_bg_reward_share: DrawableResource
    get() = CommonMainDrawable0.shape_bg_reward_share

private fun init_shape_bg_reward_share(): DrawableResource =
    DrawableResource("drawable:shape_bg_reward_share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_bg_reward_share.xml", -1, -1),
            ))

internal val Res.drawable.shape_cmpl_image_placeholder: DrawableResource
    get() = CommonMainDrawable0.shape_cmpl_image_placeholder

private fun init_shape_cmpl_image_placeholder(): DrawableResource =
    DrawableResource("drawable:shape_cmpl_image_placeholder", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_cmpl_image_placeholder.xml", -1, -1),
            ))

internal val Res.drawable.shape_color_4c4c4c_radius_8: DrawableResource
    get() = CommonMainDrawable0.shape_color_4c4c4c_radius_8

/**
 * The id is taken verbatim from the file name, and the digits and letters in it are only part of
 * that name.
 */
private fun init_shape_color_4c4c4c_radius_8(): DrawableResource =
    DrawableResource("drawable:shape_color_4c4c4c_radius_8", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_color_4c4c4c_radius_8.xml", -1, -1),
            ))

internal val Res.drawable.shape_menu_selection: DrawableResource
    get() = CommonMainDrawable0.shape_menu_selection

private fun init_shape_menu_selection(): DrawableResource =
    DrawableResource("drawable:shape_menu_selection", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_menu_selection.xml", -1, -1),
            ))

internal val Res.drawable.shape_oneclick_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_bg

private fun init_shape_oneclick_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_bg.xml", -1, -1),
            ))

internal val Res.drawable.shape_oneclick_dialog_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_dialog_bg

private fun init_shape_oneclick_dialog_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_dialog_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_dialog_bg.xml", -1, -1),
            ))

internal val Res.drawable.shape_oneclick_privacy_btn_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_privacy_btn_bg

private fun init_shape_oneclick_privacy_btn_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_privacy_btn_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_privacy_btn_bg.xml", -1, -1),
            ))

internal val Res.drawable.shape_round_bg_reward_share: DrawableResource
    get() = CommonMainDrawable0.shape_round_bg_reward_share

private fun init_shape_round_bg_reward_share(): DrawableResource =
    DrawableResource("drawable:shape_round_bg_reward_share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_round_bg_reward_share.xml", -1, -1),
            ))

internal val Res.drawable.share: DrawableResource
    get() = CommonMainDrawable0.share

/**
 * share.xml has one unqualified item.
 */
private fun init_share(): DrawableResource =
    DrawableResource("drawable:share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/share.xml", -1, -1),
            ))

internal val Res.drawable.side_bar_left: DrawableResource
    get() = CommonMainDrawable0.side_bar_left

private fun init_side_bar_left(): DrawableResource =
    DrawableResource("drawable:side_bar_left", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/side_bar_left.xml", -1, -1),
            ))

internal val Res.drawable.side_bar_right: DrawableResource
    get() = CommonMainDrawable0.side_bar_right

private fun init_side_bar_right(): DrawableResource =
    DrawableResource("drawable:side_bar_right", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/side_bar_right.xml", -1, -1),
            ))

internal val Res.drawable.splashscreen: DrawableResource
    get() = CommonMainDrawable0.splashscreen

/**
 * splashscreen.xml has one unqualified item.
 */
private fun init_splashscreen(): DrawableResource =
    DrawableResource("drawable:splashscreen", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/splashscreen.xml", -1, -1),
            ))

internal val Res.drawable.transparent_drawable: DrawableResource
    get() = CommonMainDrawable0.transparent_drawable

/**
 * transparent_drawable.xml has one unqualified item.
 */
private fun init_transparent_drawable(): DrawableResource =
    DrawableResource("drawable:transparent_drawable", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/transparent_drawable.xml", -1, -1),
            ))

internal val Res.drawable.trash01: DrawableResource
    get() = CommonMainDrawable0.trash01

/**
 * trash01.png has one XHDPI item.
 */
private fun init_trash01(): DrawableResource =
    DrawableResource("drawable:trash01", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/trash01.png", -1, -1),
            ))

internal val Res.drawable.upgrade_dialog_header_dark: DrawableResource
    get() = CommonMainDrawable0.upgrade_dialog_header_dark

/**
 * upgrade_dialog_header_dark.png and upgrade_dialog_header_light.png are XHDPI bitmaps under
 * separate ids.
 */
private fun init_upgrade_dialog_header_dark(): DrawableResource =
    DrawableResource("drawable:upgrade_dialog_header_dark", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/upgrade_dialog_header_dark.png", -1, -1),
            ))

internal val Res.drawable.upgrade_dialog_header_light: DrawableResource
    get() = CommonMainDrawable0.upgrade_dialog_header_light

private fun init_upgrade_dialog_header_light(): DrawableResource =
    DrawableResource("drawable:upgrade_dialog_header_light", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/upgrade_dialog_header_light.png", -1, -1),
            ))

internal val Res.drawable.voice_clone_item_bg: DrawableResource
    get() = CommonMainDrawable0.voice_clone_item_bg

private fun init_voice_clone_item_bg(): DrawableResource =
    DrawableResource("drawable:voice_clone_item_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/voice_clone_item_bg.xml", -1, -1),
            ))

internal val Res.drawable.voice_clone_item_bg_dark: DrawableResource
    get() = CommonMainDrawable0.voice_clone_item_bg_dark

private fun init_voice_clone_item_bg_dark(): DrawableResource =
    DrawableResource("drawable:voice_clone_item_bg_dark", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/voice_clone_item_bg_dark.xml", -1, -1),
            ))

internal val Res.drawable.web_domain_warn: DrawableResource
    get() = CommonMainDrawable0.web_domain_warn

private fun init_web_domain_warn(): DrawableResource =
    DrawableResource("drawable:web_domain_warn", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/web_domain_warn.xml", -1, -1),
            ))

/**
 * The last accessor in the file. Like the others, it holds no state of its own.
 */
internal val Res.drawable.web_url_error: DrawableResource
    get() = CommonMainDrawable0.web_url_error

/**
 * The last init_ function. Its result is held by CommonMainDrawable0.web_url_error.
 */
private fun init_web_url_error(): DrawableResource =
    DrawableResource("drawable:web_url_error", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/web_url_error.xml", -1, -1),
            ))

/**
 * Holds one lazy member per drawable, opted into the experimental resources API. The Kotlin object
 * is created on first access, and that step allocates only the Lazy holders, no DrawableResource.
 * Each descriptor is built when its own member is first read. A failed initializer is not cached,
 * so the next read calls the init_ function again.
 */
@OptIn(ExperimentalResourceApi::class)
internal object CommonMainDrawable0 {
  // The first read of this member calls init_animation_avatar_reflecting. On the JVM the default
  // lazy mode locks during that call, so a second thread reading at the same moment waits and
  // receives the same instance.
  public val animation_avatar_reflecting: DrawableResource by 
      lazy { init_animation_avatar_reflecting() }

  public val animation_calculator: DrawableResource by 
      lazy { init_animation_calculator() }

  public val animation_guesture_fling: DrawableResource by 
      lazy { init_animation_guesture_fling() }

  public val animation_like_dark: DrawableResource by 
      lazy { init_animation_like_dark() }

  public val animation_like_light: DrawableResource by 
      lazy { init_animation_like_light() }

  public val animation_moon: DrawableResource by 
      lazy { init_animation_moon() }

  public val animation_research_done_dark: DrawableResource by 
      lazy { init_animation_research_done_dark() }

  public val animation_research_done_light: DrawableResource by 
      lazy { init_animation_research_done_light() }

  public val animation_search_done: DrawableResource by 
      lazy { init_animation_search_done() }

  public val animation_searching: DrawableResource by 
      lazy { init_animation_searching() }

  // Lazy holder for arrow_down. If init_arrow_down threw, the lazy would store no value and the
  // next read would call it again.
  public val arrow_down: DrawableResource by 
      lazy { init_arrow_down() }

  public val arrow_up: DrawableResource by 
      lazy { init_arrow_up() }

  public val banner_pc: DrawableResource by 
      lazy { init_banner_pc() }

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

  public val button_send_cancel: DrawableResource by 
      lazy { init_button_send_cancel() }

  public val button_send_disable: DrawableResource by 
      lazy { init_button_send_disable() }

  public val button_send_enable: DrawableResource by 
      lazy { init_button_send_enable() }

  public val call_animated_box: DrawableResource by 
      lazy { init_call_animated_box() }

  // Holds the two-item descriptor for case_cny_bg once it has been built.
  public val case_cny_bg: DrawableResource by 
      lazy { init_case_cny_bg() }

  public val chat_call_ball_anim: DrawableResource by 
      lazy { init_chat_call_ball_anim() }

  public val chat_history_more: DrawableResource by 
      lazy { init_chat_history_more() }

  // Member names double as the map keys in the collect function, so renaming a member means
  // changing that key too.
  public val clear: DrawableResource by 
      lazy { init_clear() }

  public val custom_scrollbar: DrawableResource by 
      lazy { init_custom_scrollbar() }

  public val custom_scrollbar_oppo: DrawableResource by 
      lazy { init_custom_scrollbar_oppo() }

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

  // Holds the three-item file_code descriptor after the first read.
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

  // Holds the descriptor that mixes an XXHDPI .png with an unqualified .xml.
  public val icon_action_done: DrawableResource by 
      lazy { init_icon_action_done() }

  public val icon_add_images: DrawableResource by 
      lazy { init_icon_add_images() }

  public val icon_ai_ppt: DrawableResource by 
      lazy { init_icon_ai_ppt() }

  public val icon_ai_ppt_gen: DrawableResource by 
      lazy { init_icon_ai_ppt_gen() }

  // Each member is built independently, and reading one never builds its neighbours. Only the
  // collect function reads them all.
  public val icon_arrow_forward: DrawableResource by 
      lazy { init_icon_arrow_forward() }

  public val icon_arrow_right: DrawableResource by 
      lazy { init_icon_arrow_right() }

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

  // Initialization is paid for per member on first read, not when the object is first touched.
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

  // Built by init_icon_square_checked on first read. The map entry for icon_square_checked holds
  // this same instance.
  public val icon_square_checked: DrawableResource by 
      lazy { init_icon_square_checked() }

  public val icon_square_unchecked: DrawableResource by 
      lazy { init_icon_square_unchecked() }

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

  // Holds the two-item descriptor for light_profile_default.
  public val light_profile_default: DrawableResource by 
      lazy { init_light_profile_default() }

  public val light_quote_end: DrawableResource by 
      lazy { init_light_quote_end() }

  public val light_quote_start: DrawableResource by 
      lazy { init_light_quote_start() }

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

  // Holds the three-item descriptor for profile_default.
  public val profile_default: DrawableResource by 
      lazy { init_profile_default() }

  public val read_aloud: DrawableResource by 
      lazy { init_read_aloud() }

  public val register_exit_confirm_image: DrawableResource by 
      lazy { init_register_exit_confirm_image() }

  public val remote_notification_icon: DrawableResource by 
      lazy { init_remote_notification_icon() }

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

  // The last member. After _collectCommonMainDrawable0Resources runs, this member and every other
  // one have been read and hold their built descriptors.
  public val web_url_error: DrawableResource by 
      lazy { init_web_url_error() }
}
