@file:JvmName("String0_commonMainKt")
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import kotlin.collections.setOf
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

// Fills a map with the common string resources, keyed by resource name.
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each key is the exact property name on CommonMainString0. A lookup by name with a misspelled
  // key gets no match, so a renamed property needs its key renamed too.
  map.put("about", CommonMainString0.about)
  map.put("account", CommonMainString0.account)
  map.put("account_secure_title", CommonMainString0.account_secure_title)
  map.put("ai_declaration", CommonMainString0.ai_declaration)
  map.put("ai_declaration_kimiplus", CommonMainString0.ai_declaration_kimiplus)
  map.put("ai_ppt_generate_tips", CommonMainString0.ai_ppt_generate_tips)
  map.put("already_at_new_chat", CommonMainString0.already_at_new_chat)
  map.put("already_create_new_chat", CommonMainString0.already_create_new_chat)
  map.put("apk_download_begin", CommonMainString0.apk_download_begin)
  map.put("apk_download_begin_without_notification", CommonMainString0.apk_download_begin_without_notification)
  map.put("apk_download_failed", CommonMainString0.apk_download_failed)
  map.put("apk_download_failed_url", CommonMainString0.apk_download_failed_url)
  map.put("apk_downloading", CommonMainString0.apk_downloading)
  map.put("apk_downloading_background", CommonMainString0.apk_downloading_background)
  map.put("app_has_not_been_installed", CommonMainString0.app_has_not_been_installed)
  map.put("app_name", CommonMainString0.app_name)
  map.put("ask", CommonMainString0.ask)
  map.put("at_kimiplus_tip", CommonMainString0.at_kimiplus_tip)
  map.put("be_with", CommonMainString0.be_with)
  map.put("bind_phone_title", CommonMainString0.bind_phone_title)
  map.put("calculator", CommonMainString0.calculator)
  map.put("cancel", CommonMainString0.cancel)
  map.put("change_another_one", CommonMainString0.change_another_one)
  map.put("chat_error_screen_retry", CommonMainString0.chat_error_screen_retry)
  map.put("chat_error_screen_title", CommonMainString0.chat_error_screen_title)
  map.put("chat_history", CommonMainString0.chat_history)
  // The key keeps the spelling "ealier" because it must equal the property name. Correcting only
  // the string would break lookups of this entry by name.
  map.put("chat_history_group_ealier", CommonMainString0.chat_history_group_ealier)
  map.put("chat_history_group_this_month", CommonMainString0.chat_history_group_this_month)
  map.put("chat_history_group_this_week", CommonMainString0.chat_history_group_this_week)
  map.put("chat_history_group_this_year", CommonMainString0.chat_history_group_this_year)
  map.put("chat_history_group_today", CommonMainString0.chat_history_group_today)
  map.put("chat_history_header_hint", CommonMainString0.chat_history_header_hint)
  map.put("chat_over_limit", CommonMainString0.chat_over_limit)
  map.put("chat_press_to_speak", CommonMainString0.chat_press_to_speak)
  map.put("chat_release_to_cancel", CommonMainString0.chat_release_to_cancel)
  map.put("chat_release_to_send", CommonMainString0.chat_release_to_send)
  map.put("chat_screen_dislike_cancel", CommonMainString0.chat_screen_dislike_cancel)
  map.put("chat_screen_feedback_hint", CommonMainString0.chat_screen_feedback_hint)
  map.put("chat_screen_feedback_star", CommonMainString0.chat_screen_feedback_star)
  map.put("chat_screen_feedback_title", CommonMainString0.chat_screen_feedback_title)
  map.put("chat_screen_jump_feedback_tip", CommonMainString0.chat_screen_jump_feedback_tip)
  map.put("chat_screen_jump_market_tip", CommonMainString0.chat_screen_jump_market_tip)
  map.put("chat_text_field_hint", CommonMainString0.chat_text_field_hint)
  map.put("chat_text_field_hint_with_file", CommonMainString0.chat_text_field_hint_with_file)
  map.put("chat_text_field_hint_with_image", CommonMainString0.chat_text_field_hint_with_image)
  map.put("chat_title_max_length_tips", CommonMainString0.chat_title_max_length_tips)
  map.put("check_all", CommonMainString0.check_all)
  map.put("check_audio_record_content", CommonMainString0.check_audio_record_content)
  map.put("check_audio_record_title", CommonMainString0.check_audio_record_title)
  map.put("check_camera_content", CommonMainString0.check_camera_content)
  map.put("check_upgrade", CommonMainString0.check_upgrade)
  map.put("check_upgrade_newest", CommonMainString0.check_upgrade_newest)
  map.put("choose_content_to_share", CommonMainString0.choose_content_to_share)
  map.put("choose_share_content", CommonMainString0.choose_share_content)
  map.put("click_to_login", CommonMainString0.click_to_login)
  map.put("complete", CommonMainString0.complete)
  map.put("complete_reflection", CommonMainString0.complete_reflection)
  map.put("confirm", CommonMainString0.confirm)
  // "confirm" and "confirm2" are separate keys. Merging or renaming one of them drops that entry,
  // because a lookup by its old name no longer matches.
  map.put("confirm2", CommonMainString0.confirm2)
  map.put("confirm_image_with_number", CommonMainString0.confirm_image_with_number)
  map.put("connect_failed", CommonMainString0.connect_failed)
  map.put("contact_way", CommonMainString0.contact_way)
  map.put("conversation", CommonMainString0.conversation)
  map.put("copy", CommonMainString0.copy)
  map.put("copy_failed", CommonMainString0.copy_failed)
  map.put("copy_link", CommonMainString0.copy_link)
  map.put("copy_success", CommonMainString0.copy_success)
  map.put("copy_table", CommonMainString0.copy_table)
  map.put("copy_table_success", CommonMainString0.copy_table_success)
  map.put("copy_text", CommonMainString0.copy_text)
  map.put("copy_text_all", CommonMainString0.copy_text_all)
  map.put("create_folder_failed", CommonMainString0.create_folder_failed)
  map.put("create_new_chat", CommonMainString0.create_new_chat)
  map.put("create_new_chat_error", CommonMainString0.create_new_chat_error)
  map.put("create_session_failed", CommonMainString0.create_session_failed)
  map.put("dark_side_of_moon", CommonMainString0.dark_side_of_moon)
  map.put("debug", CommonMainString0.debug)
  map.put("delete", CommonMainString0.delete)
  map.put("delete_account_btn", CommonMainString0.delete_account_btn)
  map.put("delete_account_failure", CommonMainString0.delete_account_failure)
  map.put("delete_account_success", CommonMainString0.delete_account_success)
  map.put("delete_account_warning", CommonMainString0.delete_account_warning)
  map.put("delete_all", CommonMainString0.delete_all)
  map.put("delete_chat_tip", CommonMainString0.delete_chat_tip)
  map.put("delete_conversation", CommonMainString0.delete_conversation)
  map.put("delete_failed", CommonMainString0.delete_failed)
  map.put("delete_kimiplus", CommonMainString0.delete_kimiplus)
  map.put("delete_many_chats_tip", CommonMainString0.delete_many_chats_tip)
  map.put("delete_succeed", CommonMainString0.delete_succeed)
  map.put("deleting_account", CommonMainString0.deleting_account)
  map.put("description_add_img", CommonMainString0.description_add_img)
  map.put("description_avatar", CommonMainString0.description_avatar)
  map.put("description_avatar_default", CommonMainString0.description_avatar_default)
  map.put("description_checked", CommonMainString0.description_checked)
  map.put("description_close", CommonMainString0.description_close)
  map.put("description_copy", CommonMainString0.description_copy)
  map.put("description_copy_link", CommonMainString0.description_copy_link)
  map.put("description_del_img", CommonMainString0.description_del_img)
  map.put("description_dislike", CommonMainString0.description_dislike)
  map.put("description_edit_avatar", CommonMainString0.description_edit_avatar)
  map.put("description_edit_expand", CommonMainString0.description_edit_expand)
  map.put("description_enter_kimi_plus", CommonMainString0.description_enter_kimi_plus)
  map.put("description_enter_setting", CommonMainString0.description_enter_setting)
  map.put("description_input_call", CommonMainString0.description_input_call)
  map.put("description_input_mode_normal", CommonMainString0.description_input_mode_normal)
  map.put("description_input_mode_voice", CommonMainString0.description_input_mode_voice)
  map.put("description_load_fail", CommonMainString0.description_load_fail)
  map.put("description_more_actions", CommonMainString0.description_more_actions)
  map.put("description_navigation_btn", CommonMainString0.description_navigation_btn)
  map.put("description_new_chat", CommonMainString0.description_new_chat)
  map.put("description_send_message", CommonMainString0.description_send_message)
  map.put("description_share", CommonMainString0.description_share)
  map.put("description_tts_close", CommonMainString0.description_tts_close)
  map.put("description_tts_open", CommonMainString0.description_tts_open)
  map.put("description_unchecked", CommonMainString0.description_unchecked)
  map.put("description_upload_img_fail", CommonMainString0.description_upload_img_fail)
  map.put("disable_auto_play", CommonMainString0.disable_auto_play)
  map.put("dislike", CommonMainString0.dislike)
  map.put("downloading", CommonMainString0.downloading)
  map.put("edit", CommonMainString0.edit)
  map.put("edit_title", CommonMainString0.edit_title)
  map.put("enable_auto_play", CommonMainString0.enable_auto_play)
  map.put("exit_emulator_toast", CommonMainString0.exit_emulator_toast)
  map.put("explore_kimiplus_hint", CommonMainString0.explore_kimiplus_hint)
  map.put("fail", CommonMainString0.fail)
  map.put("feedback_add_image", CommonMainString0.feedback_add_image)
  map.put("feedback_exit_dialog_title", CommonMainString0.feedback_exit_dialog_title)
  map.put("feedback_exit_left_button", CommonMainString0.feedback_exit_left_button)
  map.put("feedback_exit_right_button", CommonMainString0.feedback_exit_right_button)
  map.put("feedback_failure", CommonMainString0.feedback_failure)
  map.put("feedback_hint", CommonMainString0.feedback_hint)
  map.put("feedback_images_over_limit", CommonMainString0.feedback_images_over_limit)
  map.put("feedback_images_over_size", CommonMainString0.feedback_images_over_size)
  map.put("feedback_item_comprehend", CommonMainString0.feedback_item_comprehend)
  map.put("feedback_item_fictitious", CommonMainString0.feedback_item_fictitious)
  map.put("feedback_item_inaccurate", CommonMainString0.feedback_item_inaccurate)
  map.put("feedback_item_low_quality", CommonMainString0.feedback_item_low_quality)
  map.put("feedback_item_pic_not_match", CommonMainString0.feedback_item_pic_not_match)
  map.put("feedback_item_resp_uncompleted", CommonMainString0.feedback_item_resp_uncompleted)
  map.put("feedback_item_task_uncompleted", CommonMainString0.feedback_item_task_uncompleted)
  map.put("feedback_phone_number_hint", CommonMainString0.feedback_phone_number_hint)
  map.put("feedback_submit", CommonMainString0.feedback_submit)
  map.put("feedback_success", CommonMainString0.feedback_success)
  map.put("feedback_title", CommonMainString0.feedback_title)
  map.put("file_download_failure", CommonMainString0.file_download_failure)
  map.put("follow_system_settings", CommonMainString0.follow_system_settings)
  map.put("generate_name_card", CommonMainString0.generate_name_card)
  map.put("generate_picture", CommonMainString0.generate_picture)
  map.put("generating", CommonMainString0.generating)
  map.put("go_and_see", CommonMainString0.go_and_see)
  map.put("goto_open", CommonMainString0.goto_open)
  map.put("goto_setting", CommonMainString0.goto_setting)
  map.put("goto_upgrade", CommonMainString0.goto_upgrade)
  map.put("has_long_kimi_tips", CommonMainString0.has_long_kimi_tips)
  map.put("have_problem", CommonMainString0.have_problem)
  map.put("history_list_tips", CommonMainString0.history_list_tips)
  map.put("i_known", CommonMainString0.i_known)
  map.put("image_generate_failure", CommonMainString0.image_generate_failure)
  map.put("is_not_stream_idle", CommonMainString0.is_not_stream_idle)
  map.put("kimi", CommonMainString0.kimi)
  map.put("kimi_launcher", CommonMainString0.kimi_launcher)
  map.put("kimi_tired", CommonMainString0.kimi_tired)
  map.put("leave_message_field_hint", CommonMainString0.leave_message_field_hint)
  map.put("light_side_of_moon", CommonMainString0.light_side_of_moon)
  map.put("like", CommonMainString0.like)
  map.put("loading", CommonMainString0.loading)
  map.put("login_failure", CommonMainString0.login_failure)
  map.put("login_right_now", CommonMainString0.login_right_now)
  map.put("login_sms_input_title", CommonMainString0.login_sms_input_title)
  map.put("login_success", CommonMainString0.login_success)
  map.put("logout_btn", CommonMainString0.logout_btn)
  map.put("logout_dialog_content", CommonMainString0.logout_dialog_content)
  map.put("max_file_counts_tip", CommonMainString0.max_file_counts_tip)
  map.put("max_image_count_tip", CommonMainString0.max_image_count_tip)
  map.put("menu_detail", CommonMainString0.menu_detail)
  map.put("menu_history", CommonMainString0.menu_history)
  map.put("menu_share", CommonMainString0.menu_share)
  map.put("message_does_not_exist", CommonMainString0.message_does_not_exist)
  map.put("message_submit", CommonMainString0.message_submit)
  map.put("model_info", CommonMainString0.model_info)
  map.put("model_reply_cancelled_by_user", CommonMainString0.model_reply_cancelled_by_user)
  map.put("modify", CommonMainString0.modify)
  map.put("modify_failure", CommonMainString0.modify_failure)
  map.put("modify_success", CommonMainString0.modify_success)
  map.put("more_actions_call", CommonMainString0.more_actions_call)
  map.put("more_actions_camera", CommonMainString0.more_actions_camera)
  map.put("more_actions_images", CommonMainString0.more_actions_images)
  map.put("more_actions_local_files", CommonMainString0.more_actions_local_files)
  map.put("more_actions_wechat_files", CommonMainString0.more_actions_wechat_files)
  map.put("multi_select", CommonMainString0.multi_select)
  map.put("my_info", CommonMainString0.my_info)
  // The key may start with a single letter and an underscore, as long as it matches the property
  // exactly.
  map.put("n_articles_to_read", CommonMainString0.n_articles_to_read)
  // The numeric suffixes make these two distinct keys. The number is part of the name and carries
  // no index meaning in this map.
  map.put("network_error_1", CommonMainString0.network_error_1)
  map.put("network_error_2", CommonMainString0.network_error_2)
  map.put("network_error_cannot_download", CommonMainString0.network_error_cannot_download)
  map.put("new_chat", CommonMainString0.new_chat)
  map.put("new_session_because_of_token_oversize", CommonMainString0.new_session_because_of_token_oversize)
  map.put("no_chat_history", CommonMainString0.no_chat_history)
  map.put("no_data", CommonMainString0.no_data)
  map.put("no_history_chat", CommonMainString0.no_history_chat)
  map.put("no_long_kimi_tips", CommonMainString0.no_long_kimi_tips)
  map.put("no_recent_record", CommonMainString0.no_recent_record)
  map.put("no_search_result", CommonMainString0.no_search_result)
  map.put("no_subscribe_record", CommonMainString0.no_subscribe_record)
  map.put("open_new_chat", CommonMainString0.open_new_chat)
  map.put("opened", CommonMainString0.opened)
  map.put("operation_failed_tips", CommonMainString0.operation_failed_tips)
  map.put("original_image", CommonMainString0.original_image)
  map.put("other_channels", CommonMainString0.other_channels)
  map.put("output_hint", CommonMainString0.output_hint)
  map.put("parse_failure", CommonMainString0.parse_failure)
  map.put("parse_success", CommonMainString0.parse_success)
  map.put("parsing", CommonMainString0.parsing)
  map.put("permission_popup_audio_content", CommonMainString0.permission_popup_audio_content)
  map.put("permission_popup_audio_title", CommonMainString0.permission_popup_audio_title)
  map.put("permission_popup_camera_content", CommonMainString0.permission_popup_camera_content)
  map.put("permission_popup_camera_title", CommonMainString0.permission_popup_camera_title)
  map.put("permission_popup_storage_content", CommonMainString0.permission_popup_storage_content)
  map.put("permission_popup_storage_title", CommonMainString0.permission_popup_storage_title)
  map.put("personal_information_list", CommonMainString0.personal_information_list)
  map.put("phone_bind_btn_text", CommonMainString0.phone_bind_btn_text)
  map.put("phone_login_btn_text", CommonMainString0.phone_login_btn_text)
  map.put("phone_login_input_hint", CommonMainString0.phone_login_input_hint)
  map.put("phone_login_input_tip", CommonMainString0.phone_login_input_tip)
  map.put("phone_login_title", CommonMainString0.phone_login_title)
  map.put("phone_number", CommonMainString0.phone_number)
  map.put("phone_number_title", CommonMainString0.phone_number_title)
  map.put("play_failed", CommonMainString0.play_failed)
  map.put("please_install_wechat", CommonMainString0.please_install_wechat)
  map.put("please_to_login_and_chat_with_kimi", CommonMainString0.please_to_login_and_chat_with_kimi)
  map.put("preferences", CommonMainString0.preferences)
  map.put("press_again_to_exit", CommonMainString0.press_again_to_exit)
  map.put("privacy_policy", CommonMainString0.privacy_policy)
  map.put("profile_avatar_camera", CommonMainString0.profile_avatar_camera)
  map.put("profile_avatar_empty_uri", CommonMainString0.profile_avatar_empty_uri)
  map.put("profile_avatar_large_size", CommonMainString0.profile_avatar_large_size)
  map.put("profile_avatar_local", CommonMainString0.profile_avatar_local)
  map.put("profile_avatar_tips", CommonMainString0.profile_avatar_tips)
  map.put("profile_avatar_update_error", CommonMainString0.profile_avatar_update_error)
  map.put("profile_avatar_update_success", CommonMainString0.profile_avatar_update_success)
  map.put("profile_avatar_wechat", CommonMainString0.profile_avatar_wechat)
  map.put("profile_bound_wechat_error", CommonMainString0.profile_bound_wechat_error)
  map.put("profile_bound_wechat_success", CommonMainString0.profile_bound_wechat_success)
  map.put("profile_edit_avatar", CommonMainString0.profile_edit_avatar)
  map.put("profile_edit_name", CommonMainString0.profile_edit_name)
  map.put("profile_name_length_tips", CommonMainString0.profile_name_length_tips)
  map.put("profile_name_length_tips_adorable", CommonMainString0.profile_name_length_tips_adorable)
  map.put("profile_name_update_empty", CommonMainString0.profile_name_update_empty)
  map.put("profile_name_update_error", CommonMainString0.profile_name_update_error)
  map.put("profile_name_update_none", CommonMainString0.profile_name_update_none)
  map.put("profile_name_update_success", CommonMainString0.profile_name_update_success)
  map.put("profile_phone_number", CommonMainString0.profile_phone_number)
  map.put("profile_third_apps", CommonMainString0.profile_third_apps)
  map.put("profile_unbound", CommonMainString0.profile_unbound)
  map.put("profile_wechat_unbind", CommonMainString0.profile_wechat_unbind)
  map.put("profile_wechat_unbind_failed", CommonMainString0.profile_wechat_unbind_failed)
  map.put("profile_wechat_unbind_success", CommonMainString0.profile_wechat_unbind_success)
  map.put("profile_wechat_unbind_warning", CommonMainString0.profile_wechat_unbind_warning)
  map.put("push_setting_item", CommonMainString0.push_setting_item)
  map.put("push_setting_title", CommonMainString0.push_setting_title)
  map.put("rag_refs_empty", CommonMainString0.rag_refs_empty)
  map.put("rag_refs_from", CommonMainString0.rag_refs_from)
  map.put("read", CommonMainString0.read)
  map.put("refine_answer", CommonMainString0.refine_answer)
  map.put("refresh_again", CommonMainString0.refresh_again)
  map.put("release_hint", CommonMainString0.release_hint)
  map.put("remove_failed", CommonMainString0.remove_failed)
  map.put("remove_success", CommonMainString0.remove_success)
  map.put("remove_usage_record", CommonMainString0.remove_usage_record)
  map.put("repeat_sentence", CommonMainString0.repeat_sentence)
  map.put("resume_recording", CommonMainString0.resume_recording)
  map.put("retry_gen", CommonMainString0.retry_gen)
  map.put("retry_once", CommonMainString0.retry_once)
  map.put("reward_tip_trigger_chat_small", CommonMainString0.reward_tip_trigger_chat_small)
  // The key may start with a single letter and an underscore, as long as it matches the property
  // exactly.
  map.put("s_send_again", CommonMainString0.s_send_again)
  map.put("save", CommonMainString0.save)
  map.put("save_image", CommonMainString0.save_image)
  map.put("save_to_album", CommonMainString0.save_to_album)
  map.put("sdk_sharing_list", CommonMainString0.sdk_sharing_list)
  map.put("search", CommonMainString0.search)
  map.put("search_history", CommonMainString0.search_history)
  map.put("search_net_error", CommonMainString0.search_net_error)
  map.put("search_plus_title", CommonMainString0.search_plus_title)
  map.put("search_title_answer", CommonMainString0.search_title_answer)
  map.put("search_title_done", CommonMainString0.search_title_done)
  map.put("search_title_get_res", CommonMainString0.search_title_get_res)
  map.put("search_title_no_res", CommonMainString0.search_title_no_res)
  map.put("search_title_none", CommonMainString0.search_title_none)
  map.put("search_title_start", CommonMainString0.search_title_start)
  map.put("search_title_start_res", CommonMainString0.search_title_start_res)
  // The "_v2" suffix keeps this entry separate from search_title_start_res, and both entries stay
  // in the map. The names carry no ordering between the two; the map simply holds both.
  map.put("search_title_start_res_v2", CommonMainString0.search_title_start_res_v2)
  map.put("select_all", CommonMainString0.select_all)
  map.put("select_text", CommonMainString0.select_text)
  map.put("select_the_country", CommonMainString0.select_the_country)
  map.put("send", CommonMainString0.send)
  map.put("send_again", CommonMainString0.send_again)
  map.put("send_message_error", CommonMainString0.send_message_error)
  map.put("service_agreement", CommonMainString0.service_agreement)
  map.put("set_ok", CommonMainString0.set_ok)
  map.put("setting_desktop_auto_launch", CommonMainString0.setting_desktop_auto_launch)
  map.put("setting_send_btn", CommonMainString0.setting_send_btn)
  map.put("setting_send_btn_desc", CommonMainString0.setting_send_btn_desc)
  map.put("setting_title_chat", CommonMainString0.setting_title_chat)
  map.put("settings_general_title", CommonMainString0.settings_general_title)
  map.put("settings_theme_title", CommonMainString0.settings_theme_title)
  map.put("settings_title", CommonMainString0.settings_title)
  map.put("share", CommonMainString0.share)
  map.put("share_application_not_found", CommonMainString0.share_application_not_found)
  map.put("share_content", CommonMainString0.share_content)
  map.put("share_title_prefix", CommonMainString0.share_title_prefix)
  map.put("share_to", CommonMainString0.share_to)
  map.put("sms_code_sent_to", CommonMainString0.sms_code_sent_to)
  map.put("speaker_setting_title", CommonMainString0.speaker_setting_title)
  map.put("speech_recognition_failure", CommonMainString0.speech_recognition_failure)
  map.put("start_reflecting", CommonMainString0.start_reflecting)
  map.put("subscribe", CommonMainString0.subscribe)
  map.put("subscribed", CommonMainString0.subscribed)
  map.put("succeed", CommonMainString0.succeed)
  map.put("talk_too_short", CommonMainString0.talk_too_short)
  map.put("text_below_text_field", CommonMainString0.text_below_text_field)
  map.put("text_not_recognized", CommonMainString0.text_not_recognized)
  map.put("thanks_to_feedback", CommonMainString0.thanks_to_feedback)
  map.put("theme_setting", CommonMainString0.theme_setting)
  map.put("to_explore", CommonMainString0.to_explore)
  map.put("to_refine_answer", CommonMainString0.to_refine_answer)
  map.put("toast_camera_permission", CommonMainString0.toast_camera_permission)
  map.put("toast_need_camera_permission", CommonMainString0.toast_need_camera_permission)
  map.put("toast_need_storage_permission", CommonMainString0.toast_need_storage_permission)
  map.put("toast_not_support_file_type", CommonMainString0.toast_not_support_file_type)
  map.put("toast_not_support_large_file", CommonMainString0.toast_not_support_large_file)
  map.put("toast_storage_permission", CommonMainString0.toast_storage_permission)
  map.put("traffic_reminder", CommonMainString0.traffic_reminder)
  map.put("unsubscribed", CommonMainString0.unsubscribed)
  map.put("upgrade_now", CommonMainString0.upgrade_now)
  map.put("upload_failure", CommonMainString0.upload_failure)
  map.put("upload_success", CommonMainString0.upload_success)
  map.put("user_cancelled_message", CommonMainString0.user_cancelled_message)
  map.put("user_service", CommonMainString0.user_service)
  map.put("verification_code_sent_successfully", CommonMainString0.verification_code_sent_successfully)
  map.put("vibration_feedback", CommonMainString0.vibration_feedback)
  map.put("waiting_for_upload", CommonMainString0.waiting_for_upload)
  map.put("warm_reminder", CommonMainString0.warm_reminder)
  map.put("wechat", CommonMainString0.wechat)
  map.put("wechat_bound_failed", CommonMainString0.wechat_bound_failed)
  map.put("wechat_friends", CommonMainString0.wechat_friends)
  map.put("wechat_has_not_been_installed", CommonMainString0.wechat_has_not_been_installed)
  map.put("wechat_login_failed", CommonMainString0.wechat_login_failed)
  map.put("wechat_moments", CommonMainString0.wechat_moments)
  map.put("welcome_text", CommonMainString0.welcome_text)
  map.put("woman_voice", CommonMainString0.woman_voice)
  // The key is the property name as it stands, and the xhs_has_not_been_installed entry that
  // follows uses the same prefix. Both must change together if the property is renamed.
  map.put("xhs", CommonMainString0.xhs)
  map.put("xhs_has_not_been_installed", CommonMainString0.xhs_has_not_been_installed)
}

// Generated string resource accessors: the extension properties that return each string from
// the Res.string collection, and the internal functions that build the StringResource value for
// each string key, with its language and region variants and their resource file paths.
internal val Res.string.about: StringResource
  get() = CommonMainString0.about

/**
 * Each ResourceItem gives the qualifiers it matches, the .cvr file to read, a byte offset into
 * that file and a byte length. For English, about is the 21 bytes starting at offset 195, that is
 * bytes 195 through 215. The item with an empty qualifier set is the fallback when neither en nor
 * zh plus TW matches.
 */
private fun init_about(): StringResource = StringResource(
  "string:about", "about",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 195, 21),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 131, 21),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 131, 21),
  )
)

internal val Res.string.account: StringResource
  get() = CommonMainString0.account

/**
 * The zh-TW and default items both point at 202 with length 23, yet they read separate files.
 * Equal numbers mean the two files line up at this point; they do not mean the items share data.
 */
private fun init_account(): StringResource = StringResource(
  "string:account", "account",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 274, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 202, 23),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 202, 23),
  )
)

internal val Res.string.account_secure_title: StringResource
  get() = CommonMainString0.account_secure_title

/**
 * Entries within one file do not overlap. In the English file, account_secure_title covers 217
 * through 272 (217 + 56), and account begins after it at 274.
 */
private fun init_account_secure_title(): StringResource = StringResource(
  "string:account_secure_title", "account_secure_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 217, 56),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 153, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 153, 48),
  )
)

internal val Res.string.ai_declaration: StringResource
  get() = CommonMainString0.ai_declaration

/**
 * From this entry on, the zh-TW and default files drift apart. Both hold 90 bytes, but zh-TW
 * starts at 326 and default at 322, so one file's offsets cannot be reused for the other even
 * where the lengths match.
 */
private fun init_ai_declaration(): StringResource = StringResource(
  "string:ai_declaration", "ai_declaration",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 394, 90),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 326, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 322, 90),
  )
)

internal val Res.string.ai_declaration_kimiplus: StringResource
  get() = CommonMainString0.ai_declaration_kimiplus

/**
 * The lengths differ per locale (91, 99 and 95) because each file stores its own translation. Code
 * must not assume one length for a key across languages.
 */
private fun init_ai_declaration_kimiplus(): StringResource = StringResource(
  "string:ai_declaration_kimiplus", "ai_declaration_kimiplus",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 302, 91),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 226, 99),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 226, 95),
  )
)

internal val Res.string.ai_ppt_generate_tips: StringResource
  get() = CommonMainString0.ai_ppt_generate_tips

/**
 * This is the longest entry in the group, 156 bytes in English against 136 in zh-TW and default.
 * The English file's offsets grow faster than the others for every key laid out after it.
 */
private fun init_ai_ppt_generate_tips(): StringResource = StringResource(
  "string:ai_ppt_generate_tips", "ai_ppt_generate_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 485, 156),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 417, 136),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 413, 136),
  )
)

internal val Res.string.already_at_new_chat: StringResource
  get() = CommonMainString0.already_at_new_chat

/**
 * This string has only the unqualified item, so every locale, English and zh-TW included, gets the
 * text from the default values file. Adding a translation means adding a ResourceItem here with
 * that file's own offset and length.
 */
private fun init_already_at_new_chat(): StringResource = StringResource(
  "string:already_at_new_chat", "already_at_new_chat",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 550, 55),
  )
)

internal val Res.string.already_create_new_chat: StringResource
  get() = CommonMainString0.already_create_new_chat

/**
 * Offsets are only valid inside their own file. Here the English entry starts at 642, the zh-TW
 * one at 554 and the default one at 606. The same key therefore sits at a different position in
 * each file, and the numbers must be regenerated whenever any of the three files changes.
 */
private fun init_already_create_new_chat(): StringResource = StringResource(
  "string:already_create_new_chat", "already_create_new_chat",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 642, 71),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 554, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 606, 55),
  )
)

internal val Res.string.apk_download_begin: StringResource
  get() = CommonMainString0.apk_download_begin

/**
 * The English text is 114 bytes against 78 in the other two files. That length is read as-is, so a
 * longer translation needs no change elsewhere beyond regenerating the offsets.
 */
private fun init_apk_download_begin(): StringResource = StringResource(
  "string:apk_download_begin", "apk_download_begin",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 786, 114),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 674, 78),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 726, 78),
  )
)

internal val Res.string.apk_download_begin_without_notification: StringResource
  get() = CommonMainString0.apk_download_begin_without_notification

private fun init_apk_download_begin_without_notification(): StringResource = StringResource(
  "string:apk_download_begin_without_notification", "apk_download_begin_without_notification",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 714, 71),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 610, 63),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 662, 63),
  )
)

internal val Res.string.apk_download_failed: StringResource
  get() = CommonMainString0.apk_download_failed

private fun init_apk_download_failed(): StringResource = StringResource(
  "string:apk_download_failed", "apk_download_failed",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 989, 79),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 833, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 885, 55),
  )
)

internal val Res.string.apk_download_failed_url: StringResource
  get() = CommonMainString0.apk_download_failed_url

private fun init_apk_download_failed_url(): StringResource = StringResource(
  "string:apk_download_failed_url", "apk_download_failed_url",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 901, 87),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 753, 79),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 805, 79),
  )
)

internal val Res.string.apk_downloading: StringResource
  get() = CommonMainString0.apk_downloading

private fun init_apk_downloading(): StringResource = StringResource(
  "string:apk_downloading", "apk_downloading",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1156, 39),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 980, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1032, 35),
  )
)

internal val Res.string.apk_downloading_background: StringResource
  get() = CommonMainString0.apk_downloading_background

private fun init_apk_downloading_background(): StringResource = StringResource(
  "string:apk_downloading_background", "apk_downloading_background",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1069, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 889, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 941, 90),
  )
)

internal val Res.string.app_has_not_been_installed: StringResource
  get() = CommonMainString0.app_has_not_been_installed

/**
 * As with every three-item entry, the English item is listed first, but matching goes by
 * qualifiers, not by the order in the set.
 */
private fun init_app_has_not_been_installed(): StringResource = StringResource(
  "string:app_has_not_been_installed", "app_has_not_been_installed",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1196, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1016, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1068, 62),
  )
)

internal val Res.string.app_name: StringResource
  get() = CommonMainString0.app_name

/**
 * Unlike most keys, app_name is longer in zh-TW and default (40 bytes) than in English (36 bytes).
 */
private fun init_app_name(): StringResource = StringResource(
  "string:app_name", "app_name",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1271, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1079, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1131, 40),
  )
)

internal val Res.string.ask: StringResource
  get() = CommonMainString0.ask

/**
 * Like already_at_new_chat, ask has only the default item, so every locale resolves to the same
 * bytes at offset 1172, length 23.
 */
private fun init_ask(): StringResource = StringResource(
  "string:ask", "ask",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1172, 23),
  )
)

/**
 * The accessor reads a member of CommonMainString0 rather than calling init_at_kimiplus_tip
 * directly, so the StringResource is built by that holder and every read returns what it holds
 * instead of a fresh set of items.
 */
internal val Res.string.at_kimiplus_tip: StringResource
  get() = CommonMainString0.at_kimiplus_tip

// This file holds one slice of the string resource accessors. It covers the
// entries from at_kimiplus_tip through chat_press_to_speak: each extension
// property returns its StringResource from CommonMainString0, and each
// internal initializer builds the StringResource with its per-locale items.
@InternalResourceApi
private fun init_at_kimiplus_tip(): StringResource = StringResource(
  id = "string:at_kimiplus_tip",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1308, 99),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1120, 91),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1196, 91),
  ),
  key = "at_kimiplus_tip"
)

internal val Res.string.be_with: StringResource
  get() = CommonMainString0.be_with

/**
 * The two numbers in each item are a byte offset and a byte length into the named .cvr file. Here
 * "en" reads 35 bytes from 1408, ending at 1443, and bind_phone_title starts at 1444, so each
 * entry ends one byte before the next begins.
 */
@InternalResourceApi
private fun init_be_with(): StringResource = StringResource(
  id = "string:be_with",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1408, 35),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1212, 27),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1288, 27),
  ),
  key = "be_with"
)

internal val Res.string.bind_phone_title: StringResource
  get() = CommonMainString0.bind_phone_title

@InternalResourceApi
private fun init_bind_phone_title(): StringResource = StringResource(
  id = "string:bind_phone_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1444, 52),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1240, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1316, 48),
  ),
  key = "bind_phone_title"
)

internal val Res.string.calculator: StringResource
  get() = CommonMainString0.calculator

@InternalResourceApi
private fun init_calculator(): StringResource = StringResource(
  id = "string:calculator",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1497, 34),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1289, 30),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1365, 30),
  ),
  key = "calculator"
)

internal val Res.string.cancel: StringResource
  get() = CommonMainString0.cancel

/**
 * All three files store this value in 22 bytes. Equal lengths do not mean equal offsets: the entry
 * sits at 1532, 1320 and 1396 because earlier entries differ in length per file.
 */
@InternalResourceApi
private fun init_cancel(): StringResource = StringResource(
  id = "string:cancel",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1532, 22),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1320, 22),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1396, 22),
  ),
  key = "cancel"
)

internal val Res.string.change_another_one: StringResource
  get() = CommonMainString0.change_another_one

@InternalResourceApi
private fun init_change_another_one(): StringResource = StringResource(
  id = "string:change_another_one",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1555, 50),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1343, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1419, 38),
  ),
  key = "change_another_one"
)

internal val Res.string.chat_error_screen_retry: StringResource
  get() = CommonMainString0.chat_error_screen_retry

@InternalResourceApi
private fun init_chat_error_screen_retry(): StringResource = StringResource(
  id = "string:chat_error_screen_retry",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1606, 39),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1382, 39),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1458, 39),
  ),
  key = "chat_error_screen_retry"
)

internal val Res.string.chat_error_screen_title: StringResource
  get() = CommonMainString0.chat_error_screen_title

/**
 * The "en" item is 115 bytes against 95 in the other two files. Offsets for every later entry in
 * the "en" file depend on this length.
 */
@InternalResourceApi
private fun init_chat_error_screen_title(): StringResource = StringResource(
  id = "string:chat_error_screen_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1646, 115),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1422, 95),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1498, 95),
  ),
  key = "chat_error_screen_title"
)

internal val Res.string.chat_history: StringResource
  get() = CommonMainString0.chat_history

/**
 * Offsets are not in key order. chat_history starts at 2094 in the "en" file, after the
 * chat_history_group_* and chat_history_header_hint entries (1762 to 2093), so each pair must be
 * read as given and not inferred from its neighbour.
 */
@InternalResourceApi
private fun init_chat_history(): StringResource = StringResource(
  id = "string:chat_history",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2094, 36),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1834, 36),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1910, 36),
  ),
  key = "chat_history"
)

internal val Res.string.chat_history_group_ealier: StringResource
  get() = CommonMainString0.chat_history_group_ealier

@InternalResourceApi
private fun init_chat_history_group_ealier(): StringResource = StringResource(
  id = "string:chat_history_group_ealier",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1762, 45),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1518, 41),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1594, 41),
  ),
  key = "chat_history_group_ealier"
)

internal val Res.string.chat_history_group_this_month: StringResource
  get() = CommonMainString0.chat_history_group_this_month

@InternalResourceApi
private fun init_chat_history_group_this_month(): StringResource = StringResource(
  id = "string:chat_history_group_this_month",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1808, 53),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1560, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1636, 45),
  ),
  key = "chat_history_group_this_month"
)

internal val Res.string.chat_history_group_this_week: StringResource
  get() = CommonMainString0.chat_history_group_this_week

@InternalResourceApi
private fun init_chat_history_group_this_week(): StringResource = StringResource(
  id = "string:chat_history_group_this_week",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1862, 48),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1606, 44),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1682, 44),
  ),
  key = "chat_history_group_this_week"
)

internal val Res.string.chat_history_group_this_year: StringResource
  get() = CommonMainString0.chat_history_group_this_year

@InternalResourceApi
private fun init_chat_history_group_this_year(): StringResource = StringResource(
  id = "string:chat_history_group_this_year",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1911, 48),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1651, 44),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1727, 44),
  ),
  key = "chat_history_group_this_year"
)

internal val Res.string.chat_history_group_today: StringResource
  get() = CommonMainString0.chat_history_group_today

@InternalResourceApi
private fun init_chat_history_group_today(): StringResource = StringResource(
  id = "string:chat_history_group_today",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 1960, 40),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1696, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1772, 40),
  ),
  key = "chat_history_group_today"
)

internal val Res.string.chat_history_header_hint: StringResource
  get() = CommonMainString0.chat_history_header_hint

/**
 * In the "en" file this entry spans 2001 to 2092 (offset 2001, length 92), and chat_history begins
 * at 2094. Changing one length without moving the later offsets would make a read overlap or cut
 * into the next entry.
 */
@InternalResourceApi
private fun init_chat_history_header_hint(): StringResource = StringResource(
  id = "string:chat_history_header_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2001, 92),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1737, 96),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1813, 96),
  ),
  key = "chat_history_header_hint"
)

internal val Res.string.chat_over_limit: StringResource
  get() = CommonMainString0.chat_over_limit

/**
 * Unlike its neighbours, this entry has only the unqualified item. An "en" or "zh-TW" locale
 * therefore has no closer match and is served the default text from values/strings.commonMain.cvr.
 */
@InternalResourceApi
private fun init_chat_over_limit(): StringResource = StringResource(
  id = "string:chat_over_limit",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 1947, 71),
  ),
  key = "chat_over_limit"
)

internal val Res.string.chat_press_to_speak: StringResource
  get() = CommonMainString0.chat_press_to_speak

/**
 * In the default file this entry starts at 2019, after chat_over_limit (1947 plus 71 gives 2018).
 * The entry present only in the default file still takes up space there, which is why default
 * offsets run ahead of the "zh-TW" ones from this point.
 */
@InternalResourceApi
private fun init_chat_press_to_speak(): StringResource = StringResource(
  id = "string:chat_press_to_speak",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2131, 47),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1871, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2019, 47),
  ),
  key = "chat_press_to_speak"
)

// Accessors for several string resources and their builders, which describe each string's
// language variants and file locations.
internal val Res.string.chat_release_to_cancel: StringResource
  get() = CommonMainString0.chat_release_to_cancel

/**
 * Each ResourceItem names the qualifiers a locale must match, the packed .cvr file holding the
 * text, and the byte offset and byte length of this entry inside that file. For example, the
 * English entry starts at byte 2179 and is 54 bytes long, so it ends before byte 2233. Editing a
 * strings file shifts the offsets of every later entry, so these numbers only stay valid while
 * they come from the same build as the .cvr files.
 */
private fun init_chat_release_to_cancel(): StringResource = StringResource(
  "string:chat_release_to_cancel", "chat_release_to_cancel",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2179, 54),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1919, 50),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2067, 50),
  )
)

/**
 * The first string argument is the resource id with a "string:" prefix, and the second is the bare
 * key. Both must name the same key, or a lookup by id and a lookup by key would point at different
 * entries.
 */
internal val Res.string.chat_release_to_send: StringResource
  get() = CommonMainString0.chat_release_to_send

/**
 * The English offset 2234 is one past the end of chat_release_to_cancel (2179 + 54 = 2233), so
 * English entries sit back to back with one byte between them. Reordering or hand-editing one
 * entry therefore breaks every entry after it in that file.
 */
private fun init_chat_release_to_send(): StringResource = StringResource(
  "string:chat_release_to_send", "chat_release_to_send",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2234, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 1970, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2118, 48),
  )
)

internal val Res.string.chat_screen_dislike_cancel: StringResource
  get() = CommonMainString0.chat_screen_dislike_cancel

private fun init_chat_screen_dislike_cancel(): StringResource = StringResource(
  "string:chat_screen_dislike_cancel", "chat_screen_dislike_cancel",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2283, 46),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2019, 46),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2167, 46),
  )
)

internal val Res.string.chat_screen_feedback_hint: StringResource
  get() = CommonMainString0.chat_screen_feedback_hint

private fun init_chat_screen_feedback_hint(): StringResource = StringResource(
  "string:chat_screen_feedback_hint", "chat_screen_feedback_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2330, 161),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2066, 149),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2214, 149),
  )
)

internal val Res.string.chat_screen_feedback_star: StringResource
  get() = CommonMainString0.chat_screen_feedback_star

private fun init_chat_screen_feedback_star(): StringResource = StringResource(
  "string:chat_screen_feedback_star", "chat_screen_feedback_star",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2492, 101),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2216, 97),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2364, 97),
  )
)

internal val Res.string.chat_screen_feedback_title: StringResource
  get() = CommonMainString0.chat_screen_feedback_title

/**
 * For this string the zh-TW and default entries are both 98 bytes, while English is 86. A length
 * is the byte size of one stored entry, and lengths differ between languages, so neither can be
 * taken from another.
 */
private fun init_chat_screen_feedback_title(): StringResource = StringResource(
  "string:chat_screen_feedback_title", "chat_screen_feedback_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2594, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2314, 98),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2462, 98),
  )
)

internal val Res.string.chat_screen_jump_feedback_tip: StringResource
  get() = CommonMainString0.chat_screen_jump_feedback_tip

private fun init_chat_screen_jump_feedback_tip(): StringResource = StringResource(
  "string:chat_screen_jump_feedback_tip", "chat_screen_jump_feedback_tip",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2681, 97),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2413, 77),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2561, 77),
  )
)

internal val Res.string.chat_screen_jump_market_tip: StringResource
  get() = CommonMainString0.chat_screen_jump_market_tip

private fun init_chat_screen_jump_market_tip(): StringResource = StringResource(
  "string:chat_screen_jump_market_tip", "chat_screen_jump_market_tip",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2779, 87),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2491, 75),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2639, 75),
  )
)

internal val Res.string.chat_text_field_hint: StringResource
  get() = CommonMainString0.chat_text_field_hint

/**
 * The offsets here are not in accessor order. The English entry (2942) sits after
 * chat_text_field_hint_with_file (2867), so each offset must come from the position in the packed
 * file, never from the order of the functions in this file.
 */
private fun init_chat_text_field_hint(): StringResource = StringResource(
  "string:chat_text_field_hint", "chat_text_field_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2942, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2630, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2850, 64),
  )
)

internal val Res.string.chat_text_field_hint_with_file: StringResource
  get() = CommonMainString0.chat_text_field_hint_with_file

/**
 * The zh-TW and default entries share the length 62 but start at different offsets (2567 and
 * 2715). Offsets in one .cvr file say nothing about offsets in another, so each qualifier set
 * needs its own pair of numbers.
 */
private fun init_chat_text_field_hint_with_file(): StringResource = StringResource(
  "string:chat_text_field_hint_with_file", "chat_text_field_hint_with_file",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2867, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2567, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2715, 62),
  )
)

internal val Res.string.chat_text_field_hint_with_image: StringResource
  get() = CommonMainString0.chat_text_field_hint_with_image

/**
 * Unlike the others, this string has only the unqualified item, so every locale, English and zh-TW
 * included, resolves to the text in values/strings.commonMain.cvr.
 */
private fun init_chat_text_field_hint_with_image(): StringResource = StringResource(
  "string:chat_text_field_hint_with_image", "chat_text_field_hint_with_image",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2778, 71),
  )
)

internal val Res.string.chat_title_max_length_tips: StringResource
  get() = CommonMainString0.chat_title_max_length_tips

private fun init_chat_title_max_length_tips(): StringResource = StringResource(
  "string:chat_title_max_length_tips", "chat_title_max_length_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 2991, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2695, 74),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2915, 74),
  )
)

internal val Res.string.check_all: StringResource
  get() = CommonMainString0.check_all

/**
 * Here the English offset 3078 is one past chat_title_max_length_tips, which ends at 2991 + 86 =
 * 3077, so the same one-byte gap holds through this part of the file.
 */
private fun init_check_all(): StringResource = StringResource(
  "string:check_all", "check_all",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3078, 29),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2770, 33),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 2990, 33),
  )
)

internal val Res.string.check_audio_record_content: StringResource
  get() = CommonMainString0.check_audio_record_content

private fun init_check_audio_record_content(): StringResource = StringResource(
  "string:check_audio_record_content", "check_audio_record_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3108, 86),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2804, 62),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3024, 62),
  )
)

internal val Res.string.check_audio_record_title: StringResource
  get() = CommonMainString0.check_audio_record_title

private fun init_check_audio_record_title(): StringResource = StringResource(
  "string:check_audio_record_title", "check_audio_record_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3195, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2867, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3087, 40),
  )
)

internal val Res.string.check_camera_content: StringResource
  get() = CommonMainString0.check_camera_content

private fun init_check_camera_content(): StringResource = StringResource(
  "string:check_camera_content", "check_camera_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 3236, 72),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2908, 56),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3128, 56),
  )
)

/**
 * This accessor reads the cached value held by CommonMainString0, so the resource is built only
 * through that holder and is shared by all callers rather than rebuilt on each access.
 */
internal val Res.string.check_upgrade: StringResource
  get() = CommonMainString0.check_upgrade

@OptIn(InternalResourceApi::class)
private fun init_check_upgrade(): StringResource {
  // Each localized value is a byte slice of a packed .cvr file, not a separate file; the path,
  // offset and size together locate one entry, so all three must change together when the file is
  // rebuilt.
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The offset counts bytes from the start of the values-en file. The slice for this key runs from
  // byte 3390 up to, but not including, 3390 + 45 = 3435.
  val offset = 3390L
  // The size is a byte count, not a character count. Non-ASCII text takes more bytes per
  // character, which is why the zh-TW and default slices below differ in length from the English
  // one.
  val size = 45L
  // The items set has three entries: English, Chinese for region TW, and one with no qualifiers.
  // The entry with an empty qualifier set is the fallback when no locale-specific entry matches.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:check_upgrade",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3026L, 37L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3246L, 37L),
    ),
    key = "check_upgrade",
  )
}

internal val Res.string.check_upgrade_newest: StringResource
  get() = CommonMainString0.check_upgrade_newest

@OptIn(InternalResourceApi::class)
private fun init_check_upgrade_newest(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The English slices sit next to one another in the file. This one ends at 3309 + 80 = 3389, one
  // byte before check_upgrade starts at 3390, so neighbouring offsets cannot overlap after a hand
  // edit.
  val offset = 3309L
  val size = 80L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:check_upgrade_newest",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 2965L, 60L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3185L, 60L),
    ),
    key = "check_upgrade_newest",
  )
}

internal val Res.string.choose_content_to_share: StringResource
  get() = CommonMainString0.choose_content_to_share

@OptIn(InternalResourceApi::class)
private fun init_choose_content_to_share(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The slice ends at 3436 + 79 = 3515, and choose_share_content begins at 3516. The single byte
  // between neighbouring slices appears consistently, so offsets are not simply the previous
  // offset plus the previous size.
  val offset = 3436L
  val size = 79L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:choose_content_to_share",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3064L, 67L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3284L, 67L),
    ),
    key = "choose_content_to_share",
  )
}

internal val Res.string.choose_share_content: StringResource
  get() = CommonMainString0.choose_share_content

@OptIn(InternalResourceApi::class)
private fun init_choose_share_content(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3516L
  val size = 56L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:choose_share_content",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3132L, 52L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3352L, 52L),
    ),
    key = "choose_share_content",
  )
}

internal val Res.string.click_to_login: StringResource
  get() = CommonMainString0.click_to_login

@OptIn(InternalResourceApi::class)
private fun init_click_to_login(): StringResource {
  // Only the unqualified default file holds this key, so every locale, English and zh-TW included,
  // gets the same text from byte 3405 of values/strings.commonMain.cvr.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:click_to_login",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3405L, 38L),
    ),
    key = "click_to_login",
  )
}

internal val Res.string.complete: StringResource
  get() = CommonMainString0.complete

@OptIn(InternalResourceApi::class)
private fun init_complete(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // Offsets do not follow key order. complete sits at 3633, after complete_reflection (3573) and
  // confirm2 (3662). Each entry must be read by its own numbers rather than inferred from the
  // entries around it.
  val offset = 3633L
  val size = 28L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:complete",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3233L, 24L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3488L, 24L),
    ),
    key = "complete",
  )
}

internal val Res.string.complete_reflection: StringResource
  get() = CommonMainString0.complete_reflection

@OptIn(InternalResourceApi::class)
private fun init_complete_reflection(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The zh-TW slice is 47 bytes but the default slice is 43. The two translations here are not
  // byte-identical, unlike most keys, where both have the same size.
  val offset = 3573L
  val size = 59L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:complete_reflection",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3185L, 47L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3444L, 43L),
    ),
    key = "complete_reflection",
  )
}

internal val Res.string.confirm: StringResource
  get() = CommonMainString0.confirm

@OptIn(InternalResourceApi::class)
private fun init_confirm(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3691L
  val size = 27L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3283L, 23L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3588L, 23L),
    ),
    key = "confirm",
  )
}

internal val Res.string.confirm2: StringResource
  get() = CommonMainString0.confirm2

@OptIn(InternalResourceApi::class)
private fun init_confirm2(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // confirm2 ends at 3662 + 28 = 3690, and confirm begins at 3691, so the two keys are adjacent in
  // the English file even though confirm is declared first.
  val offset = 3662L
  val size = 28L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm2",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3258L, 24L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3513L, 24L),
    ),
    key = "confirm2",
  )
}

internal val Res.string.confirm_image_with_number: StringResource
  get() = CommonMainString0.confirm_image_with_number

@OptIn(InternalResourceApi::class)
private fun init_confirm_image_with_number(): StringResource {
  // As with click_to_login, only the default file holds this key. No locale-specific slice exists,
  // so all locales read the same 49 bytes at offset 3538.
  return org.jetbrains.compose.resources.StringResource(
    id = "string:confirm_image_with_number",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3538L, 49L),
    ),
    key = "confirm_image_with_number",
  )
}

internal val Res.string.connect_failed: StringResource
  get() = CommonMainString0.connect_failed

@OptIn(InternalResourceApi::class)
private fun init_connect_failed(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3719L
  val size = 46L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:connect_failed",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3307L, 38L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3612L, 38L),
    ),
    key = "connect_failed",
  )
}

internal val Res.string.contact_way: StringResource
  get() = CommonMainString0.contact_way

@OptIn(InternalResourceApi::class)
private fun init_contact_way(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3766L
  // At 103 bytes this is the largest English slice in this set. The zh-TW and default entries each
  // use 83 bytes.
  val size = 103L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:contact_way",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3346L, 83L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3651L, 83L),
    ),
    key = "contact_way",
  )
}

internal val Res.string.conversation: StringResource
  get() = CommonMainString0.conversation

@OptIn(InternalResourceApi::class)
private fun init_conversation(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  val offset = 3870L
  val size = 36L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:conversation",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3430L, 28L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3735L, 28L),
    ),
    key = "conversation",
  )
}

internal val Res.string.copy: StringResource
  get() = CommonMainString0.copy

@OptIn(InternalResourceApi::class)
private fun init_copy(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // copy sits at 4184, past copy_failed, copy_link and copy_success (3907 to 4020). Reordering
  // declarations in this file does not move data, because each slice is fixed by its own offset.
  val offset = 4184L
  val size = 20L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3724L, 20L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4029L, 20L),
    ),
    key = "copy",
  )
}

internal val Res.string.copy_failed: StringResource
  get() = CommonMainString0.copy_failed

@OptIn(InternalResourceApi::class)
private fun init_copy_failed(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The English, zh-TW and default slices are all 35 bytes here, but at different offsets (3907,
  // 3459, 3764), because each file packs its own key set.
  val offset = 3907L
  val size = 35L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_failed",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3459L, 35L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3764L, 35L),
    ),
    key = "copy_failed",
  )
}

internal val Res.string.copy_link: StringResource
  get() = CommonMainString0.copy_link

@OptIn(InternalResourceApi::class)
private fun init_copy_link(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The English slice is 29 bytes, shorter than the 33-byte zh-TW and default slices. Size varies
  // by encoded content, not by key.
  val offset = 3943L
  val size = 29L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_link",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3495L, 33L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3800L, 33L),
    ),
    key = "copy_link",
  )
}

internal val Res.string.copy_success: StringResource
  get() = CommonMainString0.copy_success

@OptIn(InternalResourceApi::class)
private fun init_copy_success(): StringResource {
  val filePath = "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr"
  // The slice runs from 3973 to 3973 + 48 = 4021, ending just before copy starts at 4184. Other
  // entries fill the gap between them.
  val offset = 3973L
  val size = 48L
  return org.jetbrains.compose.resources.StringResource(
    id = "string:copy_success",
    items = setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), filePath, offset, size),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"), org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3529L, 36L),
      org.jetbrains.compose.resources.ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3834L, 36L),
    ),
    key = "copy_success",
  )
}

/**
 * Like the other accessors, this one delegates to CommonMainString0, which must expose a
 * copy_table member for this declaration to compile.
 */
internal val Res.string.copy_table: StringResource
  get() = CommonMainString0.copy_table

/**
 * The accessor for copy_table is declared earlier in this file. Each ResourceItem gives the
 * qualifiers it matches, the .cvr file holding the text, a byte offset and a byte length. For the
 * English entry, the text starts at byte 4085 and spans 34 bytes, so it ends at byte 4118. These
 * numbers only hold for the exact .cvr files they were computed against. If a strings file is
 * edited without regenerating this file, the stored offsets would read the wrong bytes.
 */
@InternalResourceApi
private fun init_copy_table():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_table",
  key = "copy_table",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4085, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3617, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3922, 34),
  )
)

/**
 * The getter hands back whatever CommonMainString0 holds for copy_table_success. Callers never
 * build the StringResource themselves.
 */
internal val Res.string.copy_table_success: StringResource
  get() = CommonMainString0.copy_table_success

/**
 * The entry with the empty qualifier set is the fallback. It is chosen when neither the "en" entry
 * nor the "zh"+"TW" entry matches the current environment. The English text is 62 bytes, but the
 * other two are 50 bytes each. Lengths therefore differ per locale and cannot be reused across
 * entries.
 */
@InternalResourceApi
private fun init_copy_table_success():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_table_success",
  key = "copy_table_success",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4022, 62),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3566, 50),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3871, 50),
  )
)

/**
 * The getter returns the copy_text resource held by CommonMainString0.
 */
internal val Res.string.copy_text: StringResource
  get() = CommonMainString0.copy_text

/**
 * Offsets within one .cvr file must not overlap between keys. In the English file, copy_text
 * starts at 4154 with 29 bytes. copy_text_all occupies bytes 4120 to 4152 (4120 + 33 − 1), so
 * copy_text begins one byte after that range ends.
 */
@InternalResourceApi
private fun init_copy_text():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_text",
  key = "copy_text",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4154, 29),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3690, 33),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3995, 33),
  )
)

/**
 * The getter returns the copy_text_all resource held by CommonMainString0.
 */
internal val Res.string.copy_text_all: StringResource
  get() = CommonMainString0.copy_text_all

/**
 * Here the zh-TW entry and the default entry have the same length, 37 bytes, but sit at different
 * offsets, 3652 and 3957. This is because each file has its own layout.
 */
@InternalResourceApi
private fun init_copy_text_all():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:copy_text_all",
  key = "copy_text_all",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4120, 33),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3652, 37),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 3957, 37),
  )
)

/**
 * The getter returns the create_folder_failed resource held by CommonMainString0.
 */
internal val Res.string.create_folder_failed: StringResource
  get() = CommonMainString0.create_folder_failed

/**
 * The key "create_folder_failed" must match the id suffix after "string:". Both strings are used
 * to identify this resource.
 */
@InternalResourceApi
private fun init_create_folder_failed():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_folder_failed",
  key = "create_folder_failed",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4205, 60),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3745, 56),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4050, 56),
  )
)

/**
 * The getter returns the create_new_chat resource held by CommonMainString0.
 */
internal val Res.string.create_new_chat: StringResource
  get() = CommonMainString0.create_new_chat

/**
 * The offsets here are larger than those of create_new_chat_error below. Within each .cvr file,
 * the byte layout does not follow the declaration order in this Kotlin file.
 */
@InternalResourceApi
private fun init_create_new_chat():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_new_chat",
  key = "create_new_chat",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4336, 43),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3856, 43),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4161, 43),
  )
)

/**
 * The getter returns the create_new_chat_error resource held by CommonMainString0.
 */
internal val Res.string.create_new_chat_error: StringResource
  get() = CommonMainString0.create_new_chat_error

/**
 * The English text takes 69 bytes, while the other two entries take 53. Readers must use each
 * item's own length rather than one shared size.
 */
@InternalResourceApi
private fun init_create_new_chat_error():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_new_chat_error",
  key = "create_new_chat_error",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4266, 69),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3802, 53),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4107, 53),
  )
)

/**
 * The getter returns the create_session_failed resource held by CommonMainString0.
 */
internal val Res.string.create_session_failed: StringResource
  get() = CommonMainString0.create_session_failed

/**
 * Three entries cover English, Traditional Chinese for region TW, and the unqualified default, in
 * that order.
 */
@InternalResourceApi
private fun init_create_session_failed():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:create_session_failed",
  key = "create_session_failed",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4380, 61),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3900, 53),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4205, 53),
  )
)

/**
 * The getter returns the dark_side_of_moon resource held by CommonMainString0.
 */
internal val Res.string.dark_side_of_moon: StringResource
  get() = CommonMainString0.dark_side_of_moon

/**
 * In the English file this entry spans bytes 4442 to 4502 (4442 + 61 − 1).
 */
@InternalResourceApi
private fun init_dark_side_of_moon():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:dark_side_of_moon",
  key = "dark_side_of_moon",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4442, 61),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3954, 41),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4259, 41),
  )
)

/**
 * The getter returns the debug resource held by CommonMainString0.
 */
internal val Res.string.debug: StringResource
  get() = CommonMainString0.debug

/**
 * Only the unqualified entry exists for this key. Every language and region resolves to the same
 * 21 bytes at offset 4301 of the default file.
 */
@InternalResourceApi
private fun init_debug():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:debug",
  key = "debug",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4301, 21),
  )
)

/**
 * The getter returns the delete resource held by CommonMainString0.
 */
internal val Res.string.delete: StringResource
  get() = CommonMainString0.delete

/**
 * All three entries are 22 bytes long, but their offsets differ: 5286, 4646 and 4973. The offset
 * must still be taken per file.
 */
@InternalResourceApi
private fun init_delete():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete",
  key = "delete",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5286, 22),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4646, 22),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4973, 22),
  )
)

/**
 * The getter returns the delete_account_btn resource held by CommonMainString0.
 */
internal val Res.string.delete_account_btn: StringResource
  get() = CommonMainString0.delete_account_btn

/**
 * The English entry ends at byte 4549 (4504 + 46 − 1). delete_account_failure begins at 4551, so
 * the two regions do not overlap.
 */
@InternalResourceApi
private fun init_delete_account_btn():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_btn",
  key = "delete_account_btn",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4504, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 3996, 42),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4323, 42),
  )
)

/**
 * The getter returns the delete_account_failure resource held by CommonMainString0.
 */
internal val Res.string.delete_account_failure: StringResource
  get() = CommonMainString0.delete_account_failure

/**
 * The English text is 62 bytes, while zh-TW and the default are 46 bytes each.
 */
@InternalResourceApi
private fun init_delete_account_failure():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_failure",
  key = "delete_account_failure",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4551, 62),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4039, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4366, 46),
  )
)

/**
 * The getter returns the delete_account_success resource held by CommonMainString0.
 */
internal val Res.string.delete_account_success: StringResource
  get() = CommonMainString0.delete_account_success

/**
 * Each set of qualifiers is used once per key, so the lookup for a given locale has a single
 * candidate from each qualifier group.
 */
@InternalResourceApi
private fun init_delete_account_success():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_success",
  key = "delete_account_success",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4614, 66),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4086, 46),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4413, 46),
  )
)

/**
 * The getter returns the delete_account_warning resource held by CommonMainString0.
 */
internal val Res.string.delete_account_warning: StringResource
  get() = CommonMainString0.delete_account_warning

/**
 * This is the longest entry shown, at 198 bytes in English and 154 in the other two files. In the
 * English file it spans bytes 4681 to 4878.
 */
@InternalResourceApi
private fun init_delete_account_warning():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_account_warning",
  key = "delete_account_warning",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4681, 198),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4133, 154),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4460, 154),
  )
)

/**
 * The getter returns the delete_all resource held by CommonMainString0.
 */
internal val Res.string.delete_all: StringResource
  get() = CommonMainString0.delete_all

/**
 * In the English file, this entry starts at 4880. That is one byte past the end of
 * delete_account_warning at 4878 + 1.
 */
@InternalResourceApi
private fun init_delete_all():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_all",
  key = "delete_all",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4880, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4288, 34),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4615, 34),
  )
)

/**
 * The getter returns the delete_chat_tip resource held by CommonMainString0.
 */
internal val Res.string.delete_chat_tip: StringResource
  get() = CommonMainString0.delete_chat_tip

/**
 * All three entries share a length of 63 bytes. The English offset, 4915, is one byte past the end
 * of delete_all (4880 + 34).
 */
@InternalResourceApi
private fun init_delete_chat_tip():
    org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:delete_chat_tip",
  key = "delete_chat_tip",
  items = setOf(
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4915, 63),
    org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4323, 63),
    org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4650, 63),
  )
)

/**
 * The getter returns the delete_conversation resource held by CommonMainString0.
 */
internal val Res.string.delete_conversation: StringResource
  get() = CommonMainString0.delete_conversation

// String resource definitions for the delete and description entries, each with its
// per-locale items and its accessor on Res.string.

private fun init_delete_conversation(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_conversation", key = "delete_conversation",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 4979, 35),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4387, 35),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4714, 35),
    )
  )

/**
 * Resolved the same way as the other entries: the locale picks one item, then its bytes are read
 * from the file at that offset and length.
 */
internal val Res.string.delete_failed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_failed

/**
 * Each ResourceItem gives a qualifier set, the file to read, then a byte offset and a byte length
 * inside that file. The set with no qualifiers is the fallback used when neither "en" nor "zh"
 * with region "TW" matches the current locale.
 */
private fun init_delete_failed(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_failed", key = "delete_failed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5015, 41),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4423, 37),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4750, 37),
    )
  )

internal val Res.string.delete_kimiplus: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_kimiplus

/**
 * In the "en" file the entries sit back to back with one byte between them. For example,
 * delete_conversation spans 4979 + 35 = 5014, delete_failed starts at 5015 and spans 41 bytes up
 * to 5056, and this one starts at 5057.
 */
private fun init_delete_kimiplus(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_kimiplus", key = "delete_kimiplus",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5057, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4461, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4788, 39),
    )
  )

internal val Res.string.delete_many_chats_tip: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_many_chats_tip

/**
 * The "en" length here is 137 while the other two are 105, so lengths differ per locale. Each item
 * keeps its own length rather than sharing one value across locales.
 */
private fun init_delete_many_chats_tip(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_many_chats_tip", key = "delete_many_chats_tip",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5097, 137),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4501, 105),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4828, 105),
    )
  )

internal val Res.string.delete_succeed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.delete_succeed

/**
 * In the "zh" file with region "TW" the same one-byte spacing holds: delete_many_chats_tip ends at
 * 4501 + 105 = 4606, and this entry starts at 4607.
 */
private fun init_delete_succeed(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:delete_succeed", key = "delete_succeed",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5235, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4607, 38),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4934, 38),
    )
  )

internal val Res.string.deleting_account: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.deleting_account

/**
 * Changing any string's text shifts every later offset in that file. These offsets and lengths
 * must stay in step with the file contents, or reads will return the wrong bytes or cut a string
 * short.
 */
private fun init_deleting_account(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:deleting_account", key = "deleting_account",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5309, 52),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4669, 44),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 4996, 44),
    )
  )

internal val Res.string.description_add_img: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_add_img

/**
 * In the "en" file this entry runs 5362 + 39 = 5401. The next entry in file order is
 * description_avatar_default at 5402, not description_avatar.
 */
private fun init_description_add_img(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_add_img", key = "description_add_img",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5362, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4714, 43),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5041, 43),
    )
  )

internal val Res.string.description_avatar: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_avatar

/**
 * File order differs from the order here. description_avatar_default comes first in every file, so
 * this entry starts after it: 5402 + 70 = 5472, then 5473 in "en".
 */
private fun init_description_avatar(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_avatar", key = "description_avatar",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5473, 42),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4817, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5144, 42),
    )
  )

internal val Res.string.description_avatar_default: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_avatar_default

/**
 * Placed before description_avatar in every file: for example 4758 + 58 = 4816 in the "zh" file
 * with region "TW", where description_avatar then starts at 4817.
 */
private fun init_description_avatar_default(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_avatar_default", key = "description_avatar_default",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5402, 70),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4758, 58),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5085, 58),
    )
  )

internal val Res.string.description_checked: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_checked

/**
 * The three locales share a length of 39 here. Equal lengths are a property of this string's
 * stored bytes, not a rule; other entries differ per locale.
 */
private fun init_description_checked(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_checked", key = "description_checked",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5516, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4864, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5187, 39),
    )
  )

internal val Res.string.description_close: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_close

/**
 * Likewise, description_copy_link comes before description_copy in the files: in "en" this entry
 * ends at 5556 + 33 = 5589, and description_copy_link starts at 5590.
 */
private fun init_description_close(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_close", key = "description_close",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5556, 33),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4904, 33),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5227, 33),
    )
  )

internal val Res.string.description_copy: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_copy

/**
 * Read from 5640 in "en", after description_copy_link; its 32 bytes end at 5671, and
 * description_del_img begins at 5673.
 */
private fun init_description_copy(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_copy", key = "description_copy",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5640, 32),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4988, 32),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5311, 32),
    )
  )

internal val Res.string.description_copy_link: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_copy_link

/**
 * In "en" this entry spans 5590 to 5638, since 5590 + 49 = 5639, which is the byte before
 * description_copy starts at 5640.
 */
private fun init_description_copy_link(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_copy_link", key = "description_copy_link",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5590, 49),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 4938, 49),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5261, 49),
    )
  )

internal val Res.string.description_del_img: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_del_img

/**
 * The one-byte gap holds here as well: in the default file description_copy ends at 5311 + 32 =
 * 5342, and this entry starts at 5344.
 */
private fun init_description_del_img(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_del_img", key = "description_del_img",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5673, 43),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5021, 43),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5344, 43),
    )
  )

internal val Res.string.description_dislike: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_dislike

private fun init_description_dislike(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_dislike", key = "description_dislike",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5717, 39),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5065, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5388, 39),
    )
  )

internal val Res.string.description_edit_avatar: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_edit_avatar

private fun init_description_edit_avatar(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_edit_avatar", key = "description_edit_avatar",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5757, 47),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5105, 47),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5428, 47),
    )
  )

internal val Res.string.description_edit_expand: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_edit_expand

/**
 * The last entry in this set. Resources added after it go in a separate object and file, so this
 * set stays bounded in size.
 */
private fun init_description_edit_expand(): StringResource =
  org.jetbrains.compose.resources.StringResource(
    id = "string:description_edit_expand", key = "description_edit_expand",
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5805, 46),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5153, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5476, 46),
    )
  )

/**
 * These extension properties only forward to CommonMainString0. Reading one loads the object and
 * then triggers that property's lazy init, so callers of Res.string never build resources they do
 * not touch.
 */
internal val Res.string.description_enter_kimi_plus: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_enter_kimi_plus

/**
 * Offsets follow on from the previous resource in each file. For zh-TW, 5153 + 55 + 1 = 5209, and
 * for the default file, 5476 + 55 + 1 = 5532. Changing one entry's length shifts the offsets of
 * every entry after it in the same file.
 */
private fun init_description_enter_kimi_plus(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_enter_kimi_plus", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5865, 51),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5209, 51),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5532, 51),
    ), key = "description_enter_kimi_plus"
)

internal val Res.string.description_enter_setting: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_enter_setting

private fun init_description_enter_setting(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_enter_setting", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5917, 53),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5261, 49),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5584, 49),
    ), key = "description_enter_setting"
)

internal val Res.string.description_input_call: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_call

private fun init_description_input_call(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_call", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 5971, 46),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5311, 46),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5634, 46),
    ), key = "description_input_call"
)

internal val Res.string.description_input_mode_normal: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_mode_normal

/**
 * The lengths are the same in all three files (65), yet the start offsets differ because earlier
 * entries in each file have different lengths.
 */
private fun init_description_input_mode_normal(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_mode_normal", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6018, 65),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5358, 65),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5681, 65),
    ), key = "description_input_mode_normal"
)

internal val Res.string.description_input_mode_voice: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_input_mode_voice

private fun init_description_input_mode_voice(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_input_mode_voice", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6084, 64),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5424, 64),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5747, 64),
    ), key = "description_input_mode_voice"
)

internal val Res.string.description_load_fail: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_load_fail

/**
 * The default file's entry starts at 5812 = 5747 + 64 + 1, right after the voice-mode entry.
 */
private fun init_description_load_fail(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_load_fail", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6149, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5489, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5812, 45),
    ), key = "description_load_fail"
)

internal val Res.string.description_more_actions: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_more_actions

private fun init_description_more_actions(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_more_actions", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6195, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5535, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5858, 56),
    ), key = "description_more_actions"
)

internal val Res.string.description_navigation_btn: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_navigation_btn

/**
 * Here the en length (58) differs from the zh-TW and default lengths (50). Each file keeps its own
 * run of offsets, so the en offsets cannot be worked out from the other two files.
 */
private fun init_description_navigation_btn(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_navigation_btn", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6252, 58),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5592, 50),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5915, 50),
    ), key = "description_navigation_btn"
)

internal val Res.string.description_new_chat: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_new_chat

/**
 * The en entry is 60 bytes and the other two are 48, so the en offsets drift further from the
 * others. The next en entry starts at 6311 + 60 + 1 = 6372, while the next default entry starts at
 * 5966 + 48 + 1 = 6015.
 */
private fun init_description_new_chat(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_new_chat", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6311, 60),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5643, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 5966, 48),
    ), key = "description_new_chat"
)

internal val Res.string.description_send_message: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_send_message

private fun init_description_send_message(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_send_message", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6372, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5692, 48),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6015, 48),
    ), key = "description_send_message"
)

internal val Res.string.description_share: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_share

/**
 * This is the shortest entry here, 33 bytes in all three files. The next en entry starts at 6421 +
 * 33 + 1 = 6455.
 */
private fun init_description_share(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_share", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6421, 33),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5741, 33),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6064, 33),
    ), key = "description_share"
)

internal val Res.string.description_tts_close: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_tts_close

private fun init_description_tts_close(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_tts_close", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6455, 61),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5775, 53),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6098, 53),
    ), key = "description_tts_close"
)

internal val Res.string.description_tts_open: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_tts_open

/**
 * The en entry is 56 bytes and the zh-TW and default entries are 52.
 */
private fun init_description_tts_open(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_tts_open", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6517, 56),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5829, 52),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6152, 52),
    ), key = "description_tts_open"
)

internal val Res.string.description_unchecked: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_unchecked

/**
 * The en entry is 45 bytes and the zh-TW and default entries are 41. Offsets in each file still
 * step by length plus one, for example 5882 + 41 + 1 = 5924 for zh-TW.
 */
private fun init_description_unchecked(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_unchecked", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6574, 45),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5882, 41),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6205, 41),
    ), key = "description_unchecked"
)

internal val Res.string.description_upload_img_fail: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.description_upload_img_fail

/**
 * This is the last entry of the three runs here. In the default file it ends at 6247 + 59 - 1 =
 * 6305.
 */
private fun init_description_upload_img_fail(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:description_upload_img_fail", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6620, 63),
        org.jetbrains.compose.resources.ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 5924, 59),
        org.jetbrains.compose.resources.ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6247, 59),
    ), key = "description_upload_img_fail"
)

internal val Res.string.disable_auto_play: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.disable_auto_play

/**
 * Each ResourceItem points at one slice of a packed .cvr file: the first number is the byte offset
 * and the second the byte length, so the "en" entry reads 61 bytes starting at byte 6684. These
 * pairs must match the file exactly; changing a string without regenerating the .cvr files shifts
 * every later offset and makes lookups return the wrong bytes.
 */
private fun init_disable_auto_play(): StringResource = StringResource(
  "string:disable_auto_play", "disable_auto_play",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6684, 61),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          5984, 53),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6307, 53),
    )
)

/**
 * The getter forwards to CommonMainString0 rather than building a new StringResource on each
 * access, so every read of Res.string.dislike yields that holder's value instead of a fresh
 * object.
 */
internal val Res.string.dislike: StringResource
  get() = CommonMainString0.dislike

/**
 * The item with the empty qualifier set is the fallback used when neither the "en" nor the "zh"
 * plus "TW" qualifiers match the current locale. Removing it leaves no match for any other locale.
 */
private fun init_dislike(): StringResource = StringResource(
  "string:dislike", "dislike",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6746, 27),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6038, 23),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6361, 23),
    )
)

internal val Res.string.downloading: StringResource
  get() = CommonMainString0.downloading

/**
 * Offsets within one file grow entry by entry: downloading starts at 6774 in the English file,
 * right after dislike's 6746 plus 27 bytes ends at 6773. So each entry's slice sits just past the
 * previous one.
 */
private fun init_downloading(): StringResource = StringResource(
  "string:downloading", "downloading",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6774, 35),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6062, 35),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6385, 35),
    )
)

internal val Res.string.edit: StringResource
  get() = CommonMainString0.edit

/**
 * Entries are ordered by offset, not alphabetically by key. edit is declared here but its English
 * slice at 6837 comes after edit_title's at 6810, because 6810 plus 26 reaches 6836.
 */
private fun init_edit(): StringResource = StringResource(
  "string:edit", "edit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6837, 20),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6125, 20),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6448, 20),
    )
)

internal val Res.string.edit_title: StringResource
  get() = CommonMainString0.edit_title

/**
 * The same key can have different lengths per file because each language stores its own encoded
 * text. Here all three lengths are 26, while elsewhere the English length differs from the other
 * two.
 */
private fun init_edit_title(): StringResource = StringResource(
  "string:edit_title", "edit_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6810, 26),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6098, 26),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6421, 26),
    )
)

internal val Res.string.enable_auto_play: StringResource
  get() = CommonMainString0.enable_auto_play

/**
 * In this file the "zh" plus "TW" item and the empty-qualifier item always share a length for the
 * same key, 52 here, yet their offsets differ by a constant 323 (6469 minus 6146). A length edit
 * in one of those two files therefore moves all later offsets in that file only.
 */
private fun init_enable_auto_play(): StringResource = StringResource(
  "string:enable_auto_play", "enable_auto_play",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6858, 60),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6146, 52),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6469, 52),
    )
)

internal val Res.string.exit_emulator_toast: StringResource
  get() = CommonMainString0.exit_emulator_toast

/**
 * The first string of each pair is the resource id, "string:" followed by the key, and the second
 * is the bare key. Both must stay in step with the key in the .cvr files and with the Res.string
 * property name.
 */
private fun init_exit_emulator_toast(): StringResource = StringResource(
  "string:exit_emulator_toast", "exit_emulator_toast",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 6919, 95),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6199, 91),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6522, 91),
    )
)

internal val Res.string.explore_kimiplus_hint: StringResource
  get() = CommonMainString0.explore_kimiplus_hint

/**
 * The three paths differ only by the values directory suffix: "values-en", "values-zh-rTW", and
 * plain "values". The suffix must agree with the qualifiers in the same item, or that locale will
 * read from the wrong file.
 */
private fun init_explore_kimiplus_hint(): StringResource = StringResource(
  "string:explore_kimiplus_hint", "explore_kimiplus_hint",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7015, 81),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6291, 97),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6614, 97),
    )
)

internal val Res.string.fail: StringResource
  get() = CommonMainString0.fail

/**
 * Short keys such as fail still get a full 20-byte slice in every file, the same length as edit,
 * so even a short entry takes up space that later offsets count on.
 */
private fun init_fail(): StringResource = StringResource(
  "string:fail", "fail",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7097, 20),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6389, 20),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6712, 20),
    )
)

internal val Res.string.feedback_add_image: StringResource
  get() = CommonMainString0.feedback_add_image

/**
 * A larger zh-TW length (62) than the English one (54) is allowed. Lengths are byte counts of each
 * file's own entry and are never compared across languages.
 */
private fun init_feedback_add_image(): StringResource = StringResource(
  "string:feedback_add_image", "feedback_add_image",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7118, 54),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6410, 62),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6733, 62),
    )
)

internal val Res.string.feedback_exit_dialog_title: StringResource
  get() = CommonMainString0.feedback_exit_dialog_title

/**
 * init_ functions are internal and return a new StringResource on each call. Callers should read
 * through the Res.string properties so that one shared instance is used.
 */
private fun init_feedback_exit_dialog_title(): StringResource = StringResource(
  "string:feedback_exit_dialog_title", "feedback_exit_dialog_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7173, 86),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6473, 58),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6796, 58),
    )
)

internal val Res.string.feedback_exit_left_button: StringResource
  get() = CommonMainString0.feedback_exit_left_button

private fun init_feedback_exit_left_button(): StringResource = StringResource(
  "string:feedback_exit_left_button", "feedback_exit_left_button",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7260, 57),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6532, 49),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6855, 49),
    )
)

internal val Res.string.feedback_exit_right_button: StringResource
  get() = CommonMainString0.feedback_exit_right_button

private fun init_feedback_exit_right_button(): StringResource = StringResource(
  "string:feedback_exit_right_button", "feedback_exit_right_button",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7318, 46),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6582, 42),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6905, 42),
    )
)

internal val Res.string.feedback_failure: StringResource
  get() = CommonMainString0.feedback_failure

private fun init_feedback_failure(): StringResource = StringResource(
  "string:feedback_failure", "feedback_failure",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7365, 44),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6625, 40),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6948, 40),
    )
)

internal val Res.string.feedback_hint: StringResource
  get() = CommonMainString0.feedback_hint

/**
 * The English slice ends at 7410 plus 93, which is 7503, and the next key begins at 7504. A length
 * of zero or an overlap would break this contiguous layout.
 */
private fun init_feedback_hint(): StringResource = StringResource(
  "string:feedback_hint", "feedback_hint",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7410, 93),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6666, 81),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 6989, 81),
    )
)

internal val Res.string.feedback_images_over_limit: StringResource
  get() = CommonMainString0.feedback_images_over_limit

private fun init_feedback_images_over_limit(): StringResource = StringResource(
  "string:feedback_images_over_limit", "feedback_images_over_limit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7504, 78),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
          6748, 70),
      ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7071, 70),
    )
)

internal val Res.string.feedback_images_over_size: StringResource
  get() = CommonMainString0.feedback_images_over_size

/**
 * Each ResourceItem gives a file, a byte offset and a byte length inside a packed string table.
 * Here the English entry is 105 bytes starting at offset 7583, so its bytes run from 7583 to 7687.
 * The offsets must stay in step with the .cvr files; a stale offset reads a neighbouring entry or
 * a cut-off fragment.
 */
private fun init_feedback_images_over_size(): StringResource = StringResource(
  "string:feedback_images_over_size", "feedback_images_over_size",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7583, 105),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6819, 93),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7142, 93),
    )
)

/**
 * The getter reads a value held on CommonMainString0 rather than building a new StringResource, so
 * repeated access returns the same object. The private init_ function for the same key is what
 * produces that value.
 */
internal val Res.string.feedback_item_comprehend: StringResource
  get() = CommonMainString0.feedback_item_comprehend

/**
 * Entries sit back to back within each file. The English bytes here start at 7689, two bytes past
 * where the previous English entry ends (7583 + 105 = 7688). The zh-TW and default offsets follow
 * the same spacing in their own files, which is why a single changed string moves every later
 * offset.
 */
private fun init_feedback_item_comprehend(): StringResource = StringResource(
  "string:feedback_item_comprehend", "feedback_item_comprehend",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7689, 68),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6913, 60),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7236, 60),
    )
)

internal val Res.string.feedback_item_fictitious: StringResource
  get() = CommonMainString0.feedback_item_fictitious

private fun init_feedback_item_fictitious(): StringResource = StringResource(
  "string:feedback_item_fictitious", "feedback_item_fictitious",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7758, 56),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 6974, 48),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7297, 48),
    )
)

internal val Res.string.feedback_item_inaccurate: StringResource
  get() = CommonMainString0.feedback_item_inaccurate

private fun init_feedback_item_inaccurate(): StringResource = StringResource(
  "string:feedback_item_inaccurate", "feedback_item_inaccurate",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7815, 56),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7023, 48),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7346, 48),
    )
)

internal val Res.string.feedback_item_low_quality: StringResource
  get() = CommonMainString0.feedback_item_low_quality

private fun init_feedback_item_low_quality(): StringResource = StringResource(
  "string:feedback_item_low_quality", "feedback_item_low_quality",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7872, 61),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7072, 53),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7395, 53),
    )
)

internal val Res.string.feedback_item_pic_not_match: StringResource
  get() = CommonMainString0.feedback_item_pic_not_match

private fun init_feedback_item_pic_not_match(): StringResource = StringResource(
  "string:feedback_item_pic_not_match", "feedback_item_pic_not_match",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 7934, 83),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7126, 51),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7449, 51),
    )
)

internal val Res.string.feedback_item_resp_uncompleted: StringResource
  get() = CommonMainString0.feedback_item_resp_uncompleted

private fun init_feedback_item_resp_uncompleted(): StringResource = StringResource(
  "string:feedback_item_resp_uncompleted", "feedback_item_resp_uncompleted",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8018, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7178, 58),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7501, 58),
    )
)

internal val Res.string.feedback_item_task_uncompleted: StringResource
  get() = CommonMainString0.feedback_item_task_uncompleted

/**
 * The three lengths match at 62 bytes, but the offsets still differ per file. Each offset is only
 * meaningful for the path on its own line and must not be copied across locales.
 */
private fun init_feedback_item_task_uncompleted(): StringResource = StringResource(
  "string:feedback_item_task_uncompleted", "feedback_item_task_uncompleted",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8081, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7237, 62),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7560, 62),
    )
)

internal val Res.string.feedback_phone_number_hint: StringResource
  get() = CommonMainString0.feedback_phone_number_hint

/**
 * Only the unqualified default file has this string. Every locale, English and zh-TW included,
 * therefore falls back to those 78 bytes at offset 7623. That 78-byte block is why the default
 * file's later offsets (7702 for feedback_submit) run ahead of zh-TW's (7300) by more than before:
 * the gap grows from 323 to 402.
 */
private fun init_feedback_phone_number_hint(): StringResource = StringResource(
  "string:feedback_phone_number_hint", "feedback_phone_number_hint",
    setOf(
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7623, 78),
    )
)

internal val Res.string.feedback_submit: StringResource
  get() = CommonMainString0.feedback_submit

/**
 * Every key here keeps the same three-file layout: en, zh-TW and default. The exception is
 * feedback_phone_number_hint, so adding a locale means adding a ResourceItem to each init_
 * function, with offsets taken from that locale's file.
 */
private fun init_feedback_submit(): StringResource = StringResource(
  "string:feedback_submit", "feedback_submit",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8144, 43),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7300, 39),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7702, 39),
    )
)

internal val Res.string.feedback_success: StringResource
  get() = CommonMainString0.feedback_success

private fun init_feedback_success(): StringResource = StringResource(
  "string:feedback_success", "feedback_success",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8188, 52),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7340, 40),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7742, 40),
    )
)

internal val Res.string.feedback_title: StringResource
  get() = CommonMainString0.feedback_title

private fun init_feedback_title(): StringResource = StringResource(
  "string:feedback_title", "feedback_title",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8241, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7381, 42),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7783, 42),
    )
)

internal val Res.string.file_download_failure: StringResource
  get() = CommonMainString0.file_download_failure

private fun init_file_download_failure(): StringResource = StringResource(
  "string:file_download_failure", "file_download_failure",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8292, 57),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7424, 53),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7826, 53),
    )
)

internal val Res.string.follow_system_settings: StringResource
  get() = CommonMainString0.follow_system_settings

private fun init_follow_system_settings(): StringResource = StringResource(
  "string:follow_system_settings", "follow_system_settings",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8350, 62),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7478, 46),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7880, 46),
    )
)

internal val Res.string.generate_name_card: StringResource
  get() = CommonMainString0.generate_name_card

private fun init_generate_name_card(): StringResource = StringResource(
  "string:generate_name_card", "generate_name_card",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8413, 50),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7525, 42),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7927, 42),
    )
)

internal val Res.string.generate_picture: StringResource
  get() = CommonMainString0.generate_picture

private fun init_generate_picture(): StringResource = StringResource(
  "string:generate_picture", "generate_picture",
    setOf(
      ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8464, 48),
      ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7568, 40),
      ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 7970, 40),
    )
)

internal val Res.string.generating: StringResource
  get() = CommonMainString0.generating

/**
 * Each ResourceItem names one .cvr file plus a byte offset and a byte length into it. For "en",
 * offset 8513 and length 34 mean the entry spans bytes 8513 through 8546. The next "en" entry,
 * go_and_see, starts at 8548, so entries sit close together in file order. The offsets and lengths
 * are only valid for the exact .cvr files they were built with, so editing a strings file means
 * regenerating this code along with it.
 */
@InternalResourceApi
private fun init_generating(): StringResource =
    StringResource(
  "string:generating", "generating",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8513, 34),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7609, 34),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8011, 34),
  )
)

/**
 * This is an extension on Res.string, and its getter returns the instance held by
 * CommonMainString0 rather than calling init_go_and_see directly. Callers therefore share that
 * holder's StringResource.
 */
internal val Res.string.go_and_see: StringResource
  get() = CommonMainString0.go_and_see

/**
 * There are three candidates. Two carry language qualifiers, one "en" and one "zh" with region
 * "TW", and one has an empty qualifier set that serves as the fallback. The default and "zh-TW"
 * lengths match here at 30 bytes, while the "en" entry is 34 bytes.
 */
@InternalResourceApi
private fun init_go_and_see(): StringResource =
    StringResource(
  "string:go_and_see", "go_and_see",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8548, 34),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7644, 30),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8046, 30),
  )
)

/**
 * The getter delegates to CommonMainString0. The matching init_goto_open below builds the
 * StringResource, whose id is "string:goto_open" and whose key is "goto_open".
 */
internal val Res.string.goto_open: StringResource
  get() = CommonMainString0.goto_open

@InternalResourceApi
private fun init_goto_open(): StringResource =
    StringResource(
  "string:goto_open", "goto_open",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8583, 25),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7675, 29),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8077, 29),
  )
)

internal val Res.string.goto_setting: StringResource
  get() = CommonMainString0.goto_setting

@InternalResourceApi
private fun init_goto_setting(): StringResource =
    StringResource(
  "string:goto_setting", "goto_setting",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8609, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7705, 32),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8107, 32),
  )
)

/**
 * The getter delegates to the shared holder in CommonMainString0, like the other accessors in this
 * file.
 */
internal val Res.string.goto_upgrade: StringResource
  get() = CommonMainString0.goto_upgrade

@InternalResourceApi
private fun init_goto_upgrade(): StringResource =
    StringResource(
  "string:goto_upgrade", "goto_upgrade",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8650, 40),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7738, 32),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8140, 32),
  )
)

internal val Res.string.has_long_kimi_tips: StringResource
  get() = CommonMainString0.has_long_kimi_tips

/**
 * At 126 bytes, the "en" entry is the longest here. The "zh-TW" and default entries are 90 bytes
 * each, so translated entries can differ in size from the default.
 */
@InternalResourceApi
private fun init_has_long_kimi_tips(): StringResource =
    StringResource(
  "string:has_long_kimi_tips", "has_long_kimi_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8691, 126),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7771, 90),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8173, 90),
  )
)

internal val Res.string.have_problem: StringResource
  get() = CommonMainString0.have_problem

/**
 * Only the unqualified values file is listed here, so every locale, "en" and "zh-TW" included,
 * resolves to this one default entry. Adding a translation requires a new ResourceItem carrying
 * its own offset and length.
 */
@InternalResourceApi
private fun init_have_problem(): StringResource =
    StringResource(
  "string:have_problem", "have_problem",
  setOf(
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8264, 36),
  )
)

internal val Res.string.history_list_tips: StringResource
  get() = CommonMainString0.history_list_tips

/**
 * Like have_problem, this has a single default item and no localized variants. Its 61-byte entry
 * starts right after have_problem's, which spans 8264 plus 36 bytes.
 */
@InternalResourceApi
private fun init_history_list_tips(): StringResource =
    StringResource(
  "string:history_list_tips", "history_list_tips",
  setOf(
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8301, 61),
  )
)

internal val Res.string.i_known: StringResource
  get() = CommonMainString0.i_known

@InternalResourceApi
private fun init_i_known(): StringResource =
    StringResource(
  "string:i_known", "i_known",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8818, 23),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7862, 27),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8363, 27),
  )
)

internal val Res.string.image_generate_failure: StringResource
  get() = CommonMainString0.image_generate_failure

@InternalResourceApi
private fun init_image_generate_failure(): StringResource =
    StringResource(
  "string:image_generate_failure", "image_generate_failure",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8842, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7890, 54),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8391, 54),
  )
)

internal val Res.string.is_not_stream_idle: StringResource
  get() = CommonMainString0.is_not_stream_idle

@InternalResourceApi
private fun init_is_not_stream_idle(): StringResource =
    StringResource(
  "string:is_not_stream_idle", "is_not_stream_idle",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8905, 66),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 7945, 66),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8446, 66),
  )
)

internal val Res.string.kimi: StringResource
  get() = CommonMainString0.kimi

/**
 * The three entries have the same length, 20 bytes, at different offsets per file. Equal lengths
 * do not imply that the files share offsets, because each .cvr file has its own layout.
 */
@InternalResourceApi
private fun init_kimi(): StringResource =
    StringResource(
  "string:kimi", "kimi",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9049, 20),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8085, 20),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8586, 20),
  )
)

internal val Res.string.kimi_launcher: StringResource
  get() = CommonMainString0.kimi_launcher

/**
 * The offsets in this file are not always ascending in declaration order. The "en" entry for
 * kimi_launcher is at 8972, yet kimi's is at 9049. Each entry is located only by its own offset,
 * so the order of functions in this file need not follow byte order.
 */
@InternalResourceApi
private fun init_kimi_launcher(): StringResource =
    StringResource(
  "string:kimi_launcher", "kimi_launcher",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 8972, 37),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8012, 37),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8513, 37),
  )
)

internal val Res.string.kimi_tired: StringResource
  get() = CommonMainString0.kimi_tired

@InternalResourceApi
private fun init_kimi_tired(): StringResource =
    StringResource(
  "string:kimi_tired", "kimi_tired",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9010, 38),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8050, 34),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8551, 34),
  )
)

/**
 * The "en" entry is 84 bytes, while the "zh-TW" and default entries are 56 bytes each.
 */
internal val Res.string.leave_message_field_hint: StringResource
  get() = CommonMainString0.leave_message_field_hint

@InternalResourceApi
private fun init_leave_message_field_hint(): StringResource =
    StringResource(
  "string:leave_message_field_hint", "leave_message_field_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9070, 84),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8106, 56),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8607, 56),
  )
)

internal val Res.string.light_side_of_moon: StringResource
  get() = CommonMainString0.light_side_of_moon

@InternalResourceApi
private fun init_light_side_of_moon(): StringResource =
    StringResource(
  "string:light_side_of_moon", "light_side_of_moon",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9155, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8163, 42),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8664, 42),
  )
)

/**
 * The getter delegates to CommonMainString0, and init_like below supplies three locale entries of
 * 20 bytes each.
 */
internal val Res.string.like: StringResource
  get() = CommonMainString0.like

@InternalResourceApi
private fun init_like(): StringResource =
    StringResource(
  "string:like", "like",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9218, 20),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8206, 20),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8707, 20),
  )
)

internal val Res.string.loading: StringResource
  get() = CommonMainString0.loading

@InternalResourceApi
private fun init_loading(): StringResource =
    StringResource(
  "string:loading", "loading",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 9239, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8227, 31),
    ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 8728, 31),
  )
)

/**
 * Public extension on Res.string that forwards to the internal object. Callers never see
 * CommonMainString0 directly, so the object can be renamed or split without touching call sites.
 */
internal val Res.string.login_failure: StringResource
  get() = CommonMainString0.login_failure

/**
 * Each ResourceItem is a qualifier set, a .cvr path, a byte offset and a byte length into that
 * file. The numbers must match the file exactly: a shifted offset reads into a neighbouring entry,
 * and a wrong length cuts or overruns this one. For example, the en entry here starts at 9267 and
 * is 37 bytes long, so it ends at 9303. The next en entry (login_sms_input_title) starts at 9305,
 * which leaves a one-byte gap between entries. The default entry follows the same pattern: 8760 +
 * 37 = 8797, and login_right_now starts at 8798.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_failure(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_failure", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9267, 37),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8259, 37),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8760, 37)
    ), 
    key = "login_failure"
  )

/**
 * Only the unqualified default item exists here, so every locale, including en and zh-TW, gets the
 * same text.
 */
internal val Res.string.login_right_now: StringResource
  get() = CommonMainString0.login_right_now

/**
 * The empty qualifier set marks this item as the fallback used when no more specific item matches.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_right_now(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_right_now", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8798, 39)
    ), 
    key = "login_right_now"
  )

internal val Res.string.login_sms_input_title: StringResource
  get() = CommonMainString0.login_sms_input_title

/**
 * The id is "string:" plus the key, and the key repeats the property name. Keep all three in step
 * when renaming, because lookups use these strings, not the Kotlin name.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_login_sms_input_title(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:login_sms_input_title", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9305, 73),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8297, 57),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8838, 57)
    ), 
    key = "login_sms_input_title"
  )

internal val Res.string.login_success: StringResource
  get() = CommonMainString0.login_success

@OptIn(ExperimentalResourceApi::class)
private fun init_login_success(): StringResource =
        org.jetbrains.compose.resources.StringResource(
      id = "string:login_success", 
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9379, 45),
          ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8355, 37),
        ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8896, 37)
      ), 
      key = "login_success"
    )

internal val Res.string.logout_btn: StringResource
  get() = CommonMainString0.logout_btn

@OptIn(ExperimentalResourceApi::class)
private fun init_logout_btn(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:logout_btn", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9425, 30),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8393, 34),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8934, 34)
  ), 
  key = "logout_btn"
)

internal val Res.string.logout_dialog_content: StringResource
  get() = CommonMainString0.logout_dialog_content

/**
 * The lengths differ between files: 137 bytes for en against 121 for zh-TW and the default. Each
 * file encodes its own text, so an item's length is valid only for its own path.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_logout_dialog_content(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:logout_dialog_content", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9456, 137),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8428, 121),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",8969, 121)
    ), 
    key = "logout_dialog_content"
  )

internal val Res.string.max_file_counts_tip: StringResource
  get() = CommonMainString0.max_file_counts_tip

/**
 * This has no en or zh-TW item, so those locales fall back to the default entry at 9091 (71
 * bytes). Adding a translation means adding a ResourceItem with the matching qualifiers and that
 * file's offset and length.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_max_file_counts_tip(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:max_file_counts_tip", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9091, 71)
    ), 
    key = "max_file_counts_tip"
  )

internal val Res.string.max_image_count_tip: StringResource
  get() = CommonMainString0.max_image_count_tip

/**
 * Like max_file_counts_tip, this is default-only. It begins at 9163, which is 9091 + 71 + 1 and
 * fits the one-byte gap between consecutive default entries.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_max_image_count_tip(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:max_image_count_tip", 
    items = setOf(
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9163, 71)
    ), 
    key = "max_image_count_tip"
  )

internal val Res.string.menu_detail: StringResource
  get() = CommonMainString0.menu_detail

@OptIn(ExperimentalResourceApi::class)
private fun init_menu_detail(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:menu_detail", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9594, 27),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8550, 27),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9235, 27)
  ), 
  key = "menu_detail"
)

internal val Res.string.menu_history: StringResource
  get() = CommonMainString0.menu_history

@OptIn(ExperimentalResourceApi::class)
private fun init_menu_history(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:menu_history", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9622, 32),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8578, 28),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9263, 28)
    ), 
    key = "menu_history"
  )

internal val Res.string.menu_share: StringResource
  get() = CommonMainString0.menu_share

@OptIn(ExperimentalResourceApi::class)
private fun init_menu_share(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:menu_share", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9655, 26),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8607, 26),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9292, 26)
  ), 
  key = "menu_share"
)

internal val Res.string.message_does_not_exist: StringResource
  get() = CommonMainString0.message_does_not_exist

@OptIn(ExperimentalResourceApi::class)
private fun init_message_does_not_exist(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:message_does_not_exist", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9682, 78),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8634, 58),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9319, 58)
    ), 
    key = "message_does_not_exist"
  )

internal val Res.string.message_submit: StringResource
  get() = CommonMainString0.message_submit

@OptIn(ExperimentalResourceApi::class)
private fun init_message_submit(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:message_submit", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9761, 42),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8693, 38),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9378, 38)
  ), 
  key = "message_submit"
)

internal val Res.string.model_info: StringResource
  get() = CommonMainString0.model_info

@OptIn(ExperimentalResourceApi::class)
private fun init_model_info(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:model_info", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9804, 102),
      ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8732, 98),
    ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9417, 98)
  ), 
  key = "model_info"
)

internal val Res.string.model_reply_cancelled_by_user: StringResource
  get() = CommonMainString0.model_reply_cancelled_by_user

@OptIn(ExperimentalResourceApi::class)
private fun init_model_reply_cancelled_by_user(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:model_reply_cancelled_by_user", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9907, 85),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8831, 69),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9516, 69)
    ), 
    key = "model_reply_cancelled_by_user"
  )

internal val Res.string.modify: StringResource
  get() = CommonMainString0.modify

/**
 * zh-TW has no item here, unlike the neighbouring keys. A zh-TW device therefore falls back to the
 * unqualified default, not to en.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_modify(): StringResource = org.jetbrains.compose.resources.StringResource(
  id = "string:modify", 
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",10123, 22),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9680, 22)
  ), 
  key = "modify"
)

internal val Res.string.modify_failure: StringResource
  get() = CommonMainString0.modify_failure

/**
 * The items are ordered by key in this object, but offsets within each file do not follow that
 * order. modify_failure's en entry (9993) comes before modify's (10123). Look up each entry by its
 * own offset and never infer it from its neighbours.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_modify_failure(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:modify_failure", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",9993, 74),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8901, 54),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9586, 54)
    ), 
    key = "modify_failure"
  )

internal val Res.string.modify_success: StringResource
  get() = CommonMainString0.modify_success

@OptIn(ExperimentalResourceApi::class)
private fun init_modify_success(): StringResource =
      org.jetbrains.compose.resources.StringResource(
    id = "string:modify_success", 
    items = setOf(
      ResourceItem(setOf(LanguageQualifier("en")),"composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",10068, 54),
        ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")),"composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",8956, 38),
      ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9641, 38)
    ), 
    key = "modify_success"
  )

internal val Res.string.more_actions_call: StringResource
  get() = CommonMainString0.more_actions_call

/**
 * Default-only entry, at 9703 and 37 bytes long. It sits between modify's default entry (9680 + 22
 * = 9702, ending at 9701) and the rest of the values file.
 */
@OptIn(ExperimentalResourceApi::class)
private fun init_more_actions_call(): StringResource =
        org.jetbrains.compose.resources.StringResource(
      id = "string:more_actions_call", 
      items = setOf(
        ResourceItem(setOf(),"composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",9703, 37)
      ), 
      key = "more_actions_call"
    )

/**
 * The public accessor returns the value held on CommonMainString0 and does not call the private
 * initializer itself. Callers therefore share that stored StringResource rather than building one
 * on each read.
 */
internal val Res.string.more_actions_camera: StringResource
  get() = CommonMainString0.more_actions_camera

/**
 * Each ResourceItem names a locale variant by qualifiers, the file that holds it, a byte offset
 * into that file and a byte length. The entry whose qualifier set is empty points at the values
 * folder without a suffix, so it is the variant left when neither the "en" nor the "zh" plus "TW"
 * qualifiers apply. The offsets and lengths must match the .cvr files byte for byte; editing a
 * string file without regenerating both would read the wrong span.
 */
private fun init_more_actions_camera(): StringResource = StringResource(
  id = "string:more_actions_camera", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10146, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 8995, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9741, 35),
  ), key = "more_actions_camera"
)

internal val Res.string.more_actions_images: StringResource
  get() = CommonMainString0.more_actions_images

/**
 * The offsets are consecutive within each file: the previous entry's offset plus its length plus
 * one gives the next offset. In the "en" file, 10146 + 35 + 1 = 10182, and 10182 + 35 + 1 = 10218.
 * Inserting or resizing an entry shifts every later offset in the same file.
 */
private fun init_more_actions_images(): StringResource = StringResource(
  id = "string:more_actions_images", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10182, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9031, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9777, 35),
  ), key = "more_actions_images"
)

internal val Res.string.more_actions_local_files: StringResource
  get() = CommonMainString0.more_actions_local_files

private fun init_more_actions_local_files(): StringResource = StringResource(
  id = "string:more_actions_local_files", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10218, 48),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9067, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9813, 48),
  ), key = "more_actions_local_files"
)

internal val Res.string.more_actions_wechat_files: StringResource
  get() = CommonMainString0.more_actions_wechat_files

private fun init_more_actions_wechat_files(): StringResource = StringResource(
  id = "string:more_actions_wechat_files", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10267, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9116, 49),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9862, 49),
  ), key = "more_actions_wechat_files"
)

internal val Res.string.multi_select: StringResource
  get() = CommonMainString0.multi_select

/**
 * Lengths differ per file because each locale's text has its own byte size. Here the "en" entry
 * spans 44 bytes while the other two span 28. Only the pair from one ResourceItem can be used
 * together; mixing an offset from one file with a length from another breaks the read.
 */
private fun init_multi_select(): StringResource = StringResource(
  id = "string:multi_select", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10317, 44),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9166, 28),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9912, 28),
  ), key = "multi_select"
)

internal val Res.string.my_info: StringResource
  get() = CommonMainString0.my_info

private fun init_my_info(): StringResource = StringResource(
  id = "string:my_info", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10362, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9195, 31),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9941, 31),
  ), key = "my_info"
)

internal val Res.string.n_articles_to_read: StringResource
  get() = CommonMainString0.n_articles_to_read

private fun init_n_articles_to_read(): StringResource = StringResource(
  id = "string:n_articles_to_read", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10398, 74),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9227, 66),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 9973, 66),
  ), key = "n_articles_to_read"
)

internal val Res.string.network_error_1: StringResource
  get() = CommonMainString0.network_error_1

private fun init_network_error_1(): StringResource = StringResource(
  id = "string:network_error_1", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10473, 91),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9294, 71),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10040, 71),
  ), key = "network_error_1"
)

internal val Res.string.network_error_2: StringResource
  get() = CommonMainString0.network_error_2

private fun init_network_error_2(): StringResource = StringResource(
  id = "string:network_error_2", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10565, 107),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9366, 83),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10112, 83),
  ), key = "network_error_2"
)

internal val Res.string.network_error_cannot_download: StringResource
  get() = CommonMainString0.network_error_cannot_download

/**
 * Only the line break differs from the other initializers. The id, key and items follow the same
 * pattern.
 */
private fun init_network_error_cannot_download(): StringResource =
    StringResource(
  id = "string:network_error_cannot_download", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10673, 77),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9450, 73),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10196, 73),
  ), key = "network_error_cannot_download"
)

internal val Res.string.new_chat: StringResource
  get() = CommonMainString0.new_chat

private fun init_new_chat(): StringResource = StringResource(
  id = "string:new_chat", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10751, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9524, 36),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10270, 36),
  ), key = "new_chat"
)

internal val Res.string.new_session_because_of_token_oversize: StringResource
  get() = CommonMainString0.new_session_because_of_token_oversize

/**
 * This is the largest span so far in the "en" file, at 137 bytes. The next "en" offset follows
 * from it: 10788 + 137 + 1 = 10926.
 */
private fun init_new_session_because_of_token_oversize(): StringResource =
    StringResource(
  id = "string:new_session_because_of_token_oversize", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10788, 137),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9561, 113),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10307, 113),
  ), key = "new_session_because_of_token_oversize"
)

internal val Res.string.no_chat_history: StringResource
  get() = CommonMainString0.no_chat_history

private fun init_no_chat_history(): StringResource = StringResource(
  id = "string:no_chat_history", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10926, 43),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9675, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10421, 47),
  ), key = "no_chat_history"
)

internal val Res.string.no_data: StringResource
  get() = CommonMainString0.no_data

/**
 * In this entry the default file's span (31 bytes) is longer than the "en" and zh-TW spans (27
 * bytes each). This shows that no file's length can stand in for another's.
 */
private fun init_no_data(): StringResource = StringResource(
  id = "string:no_data", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10970, 27),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9723, 27),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10469, 31),
  ), key = "no_data"
)

internal val Res.string.no_history_chat: StringResource
  get() = CommonMainString0.no_history_chat

private fun init_no_history_chat(): StringResource = StringResource(
  id = "string:no_history_chat", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 10998, 63),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9751, 55),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10501, 55),
  ), key = "no_history_chat"
)

internal val Res.string.no_long_kimi_tips: StringResource
  get() = CommonMainString0.no_long_kimi_tips

/**
 * Here all three lengths differ (245, 181 and 177). The zh-TW file and the default file are
 * separate and are not required to share sizes, even though earlier entries often match.
 */
private fun init_no_long_kimi_tips(): StringResource = StringResource(
  id = "string:no_long_kimi_tips", items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11062, 245),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9807, 181),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10557, 177),
  ), key = "no_long_kimi_tips"
)

/**
 * This accessor follows the same delegation to CommonMainString0 as the ones above.
 */
internal val Res.string.no_recent_record: StringResource
  get() = CommonMainString0.no_recent_record

// Each initializer builds one StringResource with its per-locale resource items.
// Each accessor returns the matching value held by CommonMainString0.

private fun init_no_recent_record(): StringResource = StringResource(
  "string:no_recent_record", "no_recent_record",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11308, 56),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 9989, 52),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10735, 56),
  )
)

/**
 * The accessor delegates to CommonMainString0, so each StringResource is built once there and
 * shared instead of being rebuilt on every read.
 */
internal val Res.string.no_search_result: StringResource
  get() = CommonMainString0.no_search_result

/**
 * Each ResourceItem is (qualifiers, .cvr path, byte offset, byte length). For example, the "en"
 * entry here reads 60 bytes starting at offset 11365 of values-en/strings.commonMain.cvr. The
 * offsets are positions in the packed file, so editing strings.xml without regenerating leaves
 * them pointing at the wrong bytes.
 */
private fun init_no_search_result(): StringResource = StringResource(
  "string:no_search_result", "no_search_result",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11365, 60),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10042, 60),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10792, 60),
  )
)

/**
 * The key passed to StringResource ("string:no_subscribe_record") and the name
 * ("no_subscribe_record") must match the accessor's name. Lookups and caching use this key, so a
 * mismatch would give the wrong text or none.
 */
internal val Res.string.no_subscribe_record: StringResource
  get() = CommonMainString0.no_subscribe_record

/**
 * Items for one key in one file have no fixed spacing. Here the "en" item starts at 11426, 61
 * bytes after no_search_result's 11365, because that entry's length of 60 plus the separator sits
 * between them.
 */
private fun init_no_subscribe_record(): StringResource = StringResource(
  "string:no_subscribe_record", "no_subscribe_record",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11426, 55),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10103, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10853, 51),
  )
)

internal val Res.string.open_new_chat: StringResource
  get() = CommonMainString0.open_new_chat

private fun init_open_new_chat(): StringResource = StringResource(
  "string:open_new_chat", "open_new_chat",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11482, 41),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10151, 41),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10905, 41),
  )
)

internal val Res.string.opened: StringResource
  get() = CommonMainString0.opened

/**
 * The empty qualifier set is the fallback when no locale-specific item matches. Every key in this
 * file keeps one, so resolution never finds nothing for a listed key.
 */
private fun init_opened(): StringResource = StringResource(
  "string:opened", "opened",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11524, 26),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10193, 26),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10947, 26),
  )
)

internal val Res.string.operation_failed_tips: StringResource
  get() = CommonMainString0.operation_failed_tips

private fun init_operation_failed_tips(): StringResource = StringResource(
  "string:operation_failed_tips", "operation_failed_tips",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11551, 53),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10220, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 10974, 45),
  )
)

internal val Res.string.original_image: StringResource
  get() = CommonMainString0.original_image

/**
 * Only the unqualified default item exists here. With no "en" or "zh-TW" entry, every locale
 * resolves to the text in values/strings.commonMain.cvr at offset 11020, length 30.
 */
private fun init_original_image(): StringResource = StringResource(
  "string:original_image", "original_image",
  setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11020, 30),
  )
)

internal val Res.string.other_channels: StringResource
  get() = CommonMainString0.other_channels

private fun init_other_channels(): StringResource = StringResource(
  "string:other_channels", "other_channels",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11605, 54),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10266, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11051, 38),
  )
)

internal val Res.string.output_hint: StringResource
  get() = CommonMainString0.output_hint

/**
 * The output_hint items run 75 bytes in en and 63 in the others. The next key, parse_failure,
 * starts at 11736 in en, which is 11660 + 75 + 1, so the records sit back to back in key order.
 */
private fun init_output_hint(): StringResource = StringResource(
  "string:output_hint", "output_hint",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11660, 75),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10305, 63),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11090, 63),
  )
)

internal val Res.string.parse_failure: StringResource
  get() = CommonMainString0.parse_failure

/**
 * The three files are packed independently, so one key has a different offset and length in each.
 * Here the lengths are 49 for en and 45 for both zh-TW and the default, since each locale's text
 * differs in size.
 */
private fun init_parse_failure(): StringResource = StringResource(
  "string:parse_failure", "parse_failure",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11736, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10369, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11154, 45),
  )
)

internal val Res.string.parse_success: StringResource
  get() = CommonMainString0.parse_success

private fun init_parse_success(): StringResource = StringResource(
  "string:parse_success", "parse_success",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11786, 45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10415, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11200, 37),
  )
)

internal val Res.string.parsing: StringResource
  get() = CommonMainString0.parsing

/**
 * The offsets across these initializers rise in declaration order within each file, which follows
 * the alphabetical order of the keys.
 */
private fun init_parsing(): StringResource = StringResource(
  "string:parsing", "parsing",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11832, 31),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10453, 31),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11238, 31),
  )
)

internal val Res.string.permission_popup_audio_content: StringResource
  get() = CommonMainString0.permission_popup_audio_content

/**
 * Lengths cover the whole stored record for each key, not a character count. Long prompts such as
 * this one take 186 bytes in en and 150 in the other two files.
 */
private fun init_permission_popup_audio_content(): StringResource = StringResource(
  "string:permission_popup_audio_content", "permission_popup_audio_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 11864, 186),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10485, 150),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11270, 150),
  )
)

internal val Res.string.permission_popup_audio_title: StringResource
  get() = CommonMainString0.permission_popup_audio_title

/**
 * LanguageQualifier("zh") together with RegionQualifier("TW") only matches a zh-TW locale. Other
 * Chinese regions fall through to the unqualified item.
 */
private fun init_permission_popup_audio_title(): StringResource = StringResource(
  "string:permission_popup_audio_title", "permission_popup_audio_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12051, 112),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10636, 92),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11421, 92),
  )
)

internal val Res.string.permission_popup_camera_content: StringResource
  get() = CommonMainString0.permission_popup_camera_content

private fun init_permission_popup_camera_content(): StringResource = StringResource(
  "string:permission_popup_camera_content", "permission_popup_camera_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12164, 179),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10729, 143),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11514, 143),
  )
)

internal val Res.string.permission_popup_camera_title: StringResource
  get() = CommonMainString0.permission_popup_camera_title

/**
 * The zh-TW and default lengths differ here (85 vs 89) while most neighbours match. So a shared
 * length does not mean identical text, and two files cannot be assumed to hold the same string.
 */
private fun init_permission_popup_camera_title(): StringResource = StringResource(
  "string:permission_popup_camera_title", "permission_popup_camera_title",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12344, 105),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10873, 85),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11658, 89),
  )
)

internal val Res.string.permission_popup_storage_content: StringResource
  get() = CommonMainString0.permission_popup_storage_content

private fun init_permission_popup_storage_content(): StringResource = StringResource(
  "string:permission_popup_storage_content", "permission_popup_storage_content",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12450, 184),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 10959, 148),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11748, 148),
  )
)

/**
 * The getter forwards to the cached value in CommonMainString0, so repeated reads return the same
 * StringResource instance.
 */
internal val Res.string.permission_popup_storage_title: StringResource
  get() = CommonMainString0.permission_popup_storage_title

/**
 * Each ResourceItem gives the qualifiers it applies to, the .cvr file path, a byte offset and a
 * byte length within that file. The entry ends one byte before the next key's entry. Here en runs
 * 12635 + 110 = 12745, and phone_bind_btn_text's en entry starts at 12746. So editing the .cvr
 * files without regenerating these numbers makes every later string read the wrong bytes.
 */
private fun init_permission_popup_storage_title(): StringResource =
    StringResource(
  id = "string:permission_popup_storage_title",
  key = "permission_popup_storage_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12635, 110),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11108, 90),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11897, 94),
  ),
)

internal val Res.string.personal_information_list: StringResource
  get() = CommonMainString0.personal_information_list

/**
 * Only the unqualified item exists, so every locale, English and zh-TW included, gets the same
 * default text.
 */
private fun init_personal_information_list(): StringResource =
    StringResource(
  id = "string:personal_information_list",
  key = "personal_information_list",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 11992, 57),
  ),
)

internal val Res.string.phone_bind_btn_text: StringResource
  get() = CommonMainString0.phone_bind_btn_text

private fun init_phone_bind_btn_text(): StringResource =
    StringResource(
  id = "string:phone_bind_btn_text",
  key = "phone_bind_btn_text",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12746, 47),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11199, 47),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12050, 47),
  ),
)

internal val Res.string.phone_login_btn_text: StringResource
  get() = CommonMainString0.phone_login_btn_text

private fun init_phone_login_btn_text(): StringResource =
    StringResource(
  id = "string:phone_login_btn_text",
  key = "phone_login_btn_text",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12794, 52),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11247, 48),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12098, 48),
  ),
)

internal val Res.string.phone_login_input_hint: StringResource
  get() = CommonMainString0.phone_login_input_hint

private fun init_phone_login_input_hint(): StringResource =
    StringResource(
  id = "string:phone_login_input_hint",
  key = "phone_login_input_hint",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12847, 62),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11296, 54),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12147, 54),
  ),
)

internal val Res.string.phone_login_input_tip: StringResource
  get() = CommonMainString0.phone_login_input_tip

/**
 * The same text can have different byte lengths per locale, as 137, 97 and 97 show here. The
 * length is read from each file and is not derived from the default.
 */
private fun init_phone_login_input_tip(): StringResource =
    StringResource(
  id = "string:phone_login_input_tip",
  key = "phone_login_input_tip",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 12910, 137),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11351, 97),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12202, 97),
  ),
)

internal val Res.string.phone_login_title: StringResource
  get() = CommonMainString0.phone_login_title

private fun init_phone_login_title(): StringResource =
    StringResource(
  id = "string:phone_login_title",
  key = "phone_login_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13048, 49),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11449, 45),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12300, 45),
  ),
)

internal val Res.string.phone_number: StringResource
  get() = CommonMainString0.phone_number

private fun init_phone_number(): StringResource =
    StringResource(
  id = "string:phone_number",
  key = "phone_number",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13098, 36),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11495, 32),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12409, 32),
  ),
)

internal val Res.string.phone_number_title: StringResource
  get() = CommonMainString0.phone_number_title

/**
 * Only a default entry exists for this key. Adding an en or zh-TW translation means adding a
 * matching ResourceItem here with that file's offset and length.
 */
private fun init_phone_number_title(): StringResource =
    StringResource(
  id = "string:phone_number_title",
  key = "phone_number_title",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12346, 62),
  ),
)

internal val Res.string.play_failed: StringResource
  get() = CommonMainString0.play_failed

private fun init_play_failed(): StringResource =
    StringResource(
  id = "string:play_failed",
  key = "play_failed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13135, 39),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11528, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12442, 35),
  ),
)

internal val Res.string.please_install_wechat: StringResource
  get() = CommonMainString0.please_install_wechat

private fun init_please_install_wechat(): StringResource =
    StringResource(
  id = "string:please_install_wechat",
  key = "please_install_wechat",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13175, 69),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11564, 53),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12478, 53),
  ),
)

internal val Res.string.please_to_login_and_chat_with_kimi: StringResource
  get() = CommonMainString0.please_to_login_and_chat_with_kimi

/**
 * Only a default entry exists, so all locales see the same text for this key.
 */
private fun init_please_to_login_and_chat_with_kimi(): StringResource =
    StringResource(
  id = "string:please_to_login_and_chat_with_kimi",
  key = "please_to_login_and_chat_with_kimi",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12532, 74),
  ),
)

internal val Res.string.preferences: StringResource
  get() = CommonMainString0.preferences

/**
 * The en, zh-TW and default lengths are all 35 bytes. Only the offsets differ, because each file
 * places the entry after its own preceding strings.
 */
private fun init_preferences(): StringResource =
    StringResource(
  id = "string:preferences",
  key = "preferences",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13245, 35),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11618, 35),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12607, 35),
  ),
)

internal val Res.string.press_again_to_exit: StringResource
  get() = CommonMainString0.press_again_to_exit

/**
 * All three locales store 59 bytes for this key. The default and zh-TW offsets still differ (12643
 * and 11654) because earlier entries in those files have different lengths.
 */
private fun init_press_again_to_exit(): StringResource =
    StringResource(
  id = "string:press_again_to_exit",
  key = "press_again_to_exit",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13281, 59),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11654, 59),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12643, 59),
  ),
)

internal val Res.string.privacy_policy: StringResource
  get() = CommonMainString0.privacy_policy

private fun init_privacy_policy(): StringResource =
    StringResource(
  id = "string:privacy_policy",
  key = "privacy_policy",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13341, 42),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11714, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12703, 38),
  ),
)

internal val Res.string.profile_avatar_camera: StringResource
  get() = CommonMainString0.profile_avatar_camera

private fun init_profile_avatar_camera(): StringResource =
    StringResource(
  id = "string:profile_avatar_camera",
  key = "profile_avatar_camera",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13384, 45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11753, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12742, 37),
  ),
)

internal val Res.string.profile_avatar_empty_uri: StringResource
  get() = CommonMainString0.profile_avatar_empty_uri

/**
 * The en entry is longer (80 bytes) than the zh-TW and default ones (64 bytes). The following en
 * key therefore starts at 13430 + 80 = 13510, not at an offset computed from the default file.
 */
private fun init_profile_avatar_empty_uri(): StringResource =
    StringResource(
  id = "string:profile_avatar_empty_uri",
  key = "profile_avatar_empty_uri",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13430, 80),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 11791, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12780, 64),
  ),
)

/**
 * The value is served lazily from CommonMainString0, like the other keys in this file.
 */
internal val Res.string.profile_avatar_large_size: StringResource
  get() = CommonMainString0.profile_avatar_large_size

/**
 * Each ResourceItem gives a qualifier set, a .cvr file path, a byte offset and a byte length. For
 * the "en" item, 65 bytes from 13511 end at 13576, and the next "en" entry (profile_avatar_local)
 * starts at 13577, one byte later. The offsets and lengths must match the generated .cvr files
 * exactly, or the lookup reads the wrong bytes.
 */
private fun init_profile_avatar_large_size(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_large_size", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13511,
            65),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11856, 57),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12845,
            57),
),
  key = "profile_avatar_large_size"
)

// This file is one excerpt of a larger generated class. It covers the profile
// string resources: each public extension property returns its resource from
// CommonMainString0, and each internal init function builds that resource's
// language and region variants.

internal val Res.string.profile_avatar_local: StringResource
  get() = CommonMainString0.profile_avatar_local

/**
 * In the zh-TW file, 11856 + 57 = 11913, and this entry starts at 11914. In the default file,
 * 12845 + 57 = 12902, and this entry starts at 12903. Entries in each .cvr file follow one another
 * with a one-byte gap.
 */
private fun init_profile_avatar_local(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_local", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13577,
            44),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11914, 44),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12903,
            44),
),
  key = "profile_avatar_local"
)

/**
 * Each extension property in this file sits beside the init function of a different key. Pair a
 * property with its init function by key, not by where it appears in the file.
 */
internal val Res.string.profile_avatar_tips: StringResource
  get() = CommonMainString0.profile_avatar_tips

/**
 * The "en" length here (95) differs from the other two (79), so each item carries its own length.
 * The lengths are never shared across languages.
 */
private fun init_profile_avatar_tips(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_tips", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13622,
            95),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            11959, 79),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 12948,
            79),
),
  key = "profile_avatar_tips"
)

internal val Res.string.profile_avatar_update_error: StringResource
  get() = CommonMainString0.profile_avatar_update_error

/**
 * The zh-TW and default lengths (71) are smaller than the "en" length (75) here. Where they match
 * instead, the texts at those ranges may still differ, because only the byte counts are compared.
 */
private fun init_profile_avatar_update_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_update_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13718,
            75),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12039, 71),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13028,
            71),
),
  key = "profile_avatar_update_error"
)

internal val Res.string.profile_avatar_update_success: StringResource
  get() = CommonMainString0.profile_avatar_update_success

private fun init_profile_avatar_update_success(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_update_success", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13794,
            77),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12111, 61),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13100,
            61),
),
  key = "profile_avatar_update_success"
)

internal val Res.string.profile_avatar_wechat: StringResource
  get() = CommonMainString0.profile_avatar_wechat

private fun init_profile_avatar_wechat(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_avatar_wechat", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13872,
            53),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12173, 45),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13162,
            45),
),
  key = "profile_avatar_wechat"
)

internal val Res.string.profile_bound_wechat_error: StringResource
  get() = CommonMainString0.profile_bound_wechat_error

/**
 * All three variants here have the same length (70) but sit at different offsets in different
 * files. Matching lengths do not let the items share an offset.
 */
private fun init_profile_bound_wechat_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_bound_wechat_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13926,
            70),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12219, 70),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13208,
            70),
),
  key = "profile_bound_wechat_error"
)

internal val Res.string.profile_bound_wechat_success: StringResource
  get() = CommonMainString0.profile_bound_wechat_success

private fun init_profile_bound_wechat_success(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_bound_wechat_success", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 13997,
            72),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12290, 60),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13279,
            60),
),
  key = "profile_bound_wechat_success"
)

/**
 * The getter returns the object held in CommonMainString0, not a new StringResource built on each
 * access. The init function runs only where CommonMainString0 calls it.
 */
internal val Res.string.profile_edit_avatar: StringResource
  get() = CommonMainString0.profile_edit_avatar

private fun init_profile_edit_avatar(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_edit_avatar", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14070,
            43),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12351, 43),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13340,
            43),
),
  key = "profile_edit_avatar"
)

internal val Res.string.profile_edit_name: StringResource
  get() = CommonMainString0.profile_edit_name

private fun init_profile_edit_name(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_edit_name", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14114,
            45),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12395, 41),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13384,
            41),
),
  key = "profile_edit_name"
)

internal val Res.string.profile_name_length_tips: StringResource
  get() = CommonMainString0.profile_name_length_tips

/**
 * The byte ranges in each .cvr file do not follow the order of the functions in this file. The
 * "en" entry for profile_name_length_tips_adorable starts at 14160, ends at 14260, and comes
 * before this key's entry at 14262. Never infer an offset from the position of the neighbouring
 * functions.
 */
private fun init_profile_name_length_tips(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_length_tips", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14262,
            60),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12535, 48),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13524,
            48),
),
  key = "profile_name_length_tips"
)

internal val Res.string.profile_name_length_tips_adorable: StringResource
  get() = CommonMainString0.profile_name_length_tips_adorable

/**
 * 14160 + 101 = 14261, so the entry for profile_name_length_tips at 14262 again follows after a
 * one-byte gap. Changing any text shifts every later offset in the same file.
 */
private fun init_profile_name_length_tips_adorable(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_length_tips_adorable", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14160,
            101),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12437, 97),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13426,
            97),
),
  key = "profile_name_length_tips_adorable"
)

internal val Res.string.profile_name_update_empty: StringResource
  get() = CommonMainString0.profile_name_update_empty

/**
 * The zh-TW and default offsets differ by a constant 989 here (13573 - 12584). The same gap
 * appears for the other keys because those two files hold entries of equal length in the same
 * order.
 */
private fun init_profile_name_update_empty(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_empty", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14323,
            69),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12584, 57),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13573,
            57),
),
  key = "profile_name_update_empty"
)

internal val Res.string.profile_name_update_error: StringResource
  get() = CommonMainString0.profile_name_update_error

/**
 * In this entry the "en" length (57) is smaller than the other two (61). No variant is assumed to
 * be the longest.
 */
private fun init_profile_name_update_error(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_error", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14393,
            57),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12642, 61),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13631,
            61),
),
  key = "profile_name_update_error"
)

internal val Res.string.profile_name_update_none: StringResource
  get() = CommonMainString0.profile_name_update_none

/**
 * This is the last init function in this excerpt. Its "en" range, 14451 to 14538, ends the run of
 * offsets shown here.
 */
private fun init_profile_name_update_none(): StringResource =
    org.jetbrains.compose.resources.StringResource(
  id = "string:profile_name_update_none", 
    items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), 
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14451,
            88),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), 
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
            12704, 60),
    ResourceItem(setOf(), 
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13693,
            60),
),
  key = "profile_name_update_none"
)

/**
 * Callers use this extension as the handle for the string. The getter returns whatever
 * CommonMainString0 holds under the same name, so renaming the resource means renaming both sides.
 */
internal val Res.string.profile_name_update_success: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_name_update_success

/**
 * Each ResourceItem takes a qualifier set, the path of a packed values file, a byte offset into
 * that file, and a byte length. The text is read from that slice alone, so offset and length must
 * match the file exactly. A shift of even one byte returns a broken string or spills into the next
 * entry.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_name_update_success(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_name_update_success", "profile_name_update_success",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14540, 63),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12765, 47),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13754, 47),
    )
)

internal val Res.string.profile_phone_number: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_phone_number

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_phone_number(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_phone_number", "profile_phone_number",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14604, 56),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12813, 44),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13802, 44),
    )
)

internal val Res.string.profile_third_apps: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_third_apps

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_third_apps(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_third_apps", "profile_third_apps",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14661, 50),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12858, 46),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13847, 46),
    )
)

internal val Res.string.profile_unbound: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_unbound

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_unbound(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_unbound", "profile_unbound",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14712, 35),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12905, 35),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13894, 35),
    )
)

internal val Res.string.profile_wechat_unbind: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind

/**
 * Offsets in the files do not follow declaration order. This key sits at 15077 in the English
 * file, after the warning entry that ends at 15076 (14903 + 173 - 1). Take each offset from the
 * packed file itself; never infer it from its neighbours.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind", "profile_wechat_unbind",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15077, 49),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13214, 45),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14203, 45),
    )
)

internal val Res.string.profile_wechat_unbind_failed: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_failed

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_failed(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_failed", "profile_wechat_unbind_failed",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14748, 76),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 12941, 72),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 13930, 72),
    )
)

internal val Res.string.profile_wechat_unbind_success: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_success

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_success(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_success", "profile_wechat_unbind_success",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14825, 77),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13014, 61),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14003, 61),
    )
)

internal val Res.string.profile_wechat_unbind_warning: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.profile_wechat_unbind_warning

/**
 * The warning is the largest slice here: 173 bytes in English and 137 in the other two files. A
 * change to its text changes the offsets of every later entry in the same file.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_profile_wechat_unbind_warning(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:profile_wechat_unbind_warning", "profile_wechat_unbind_warning",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 14903, 173),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13076, 137),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14065, 137),
    )
)

internal val Res.string.push_setting_item: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.push_setting_item

/**
 * In the English file, 15127 + 69 = 15196 and the title entry starts at 15197. This keeps the
 * one-byte gap between consecutive entries.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_push_setting_item(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:push_setting_item", "push_setting_item",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15127, 69),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13260, 53),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14249, 53),
    )
)

internal val Res.string.push_setting_title: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.push_setting_title

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_push_setting_title(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:push_setting_title", "push_setting_title",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15197, 62),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13314, 42),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14303, 42),
    )
)

internal val Res.string.rag_refs_empty: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.rag_refs_empty

/**
 * The English slice is 118 bytes against 82 in the other two files. Lengths differ per file, so
 * one key's length cannot be copied across locales.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_rag_refs_empty(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:rag_refs_empty", "rag_refs_empty",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15260, 118),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13357, 82),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14346, 82),
    )
)

internal val Res.string.rag_refs_from: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.rag_refs_from

/**
 * In the fallback file, 14429 + 37 = 14466. The "read" entry starts at 14467, so the
 * unqualified-only key sits in the same sequence as keys that have all three items.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_rag_refs_from(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:rag_refs_from", "rag_refs_from",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15379, 53),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13440, 37),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14429, 37),
    )
)

internal val Res.string.read: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.read

/**
 * Only the unqualified item exists for this key, so every language, including en and zh-TW, gets
 * the same 20 bytes at offset 14467.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_read(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:read", "read",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14467, 20),
    )
)

internal val Res.string.refine_answer: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.refine_answer

/**
 * All three lengths are 73 here. Unlike most keys, the English slice is the same size as the
 * others.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_refine_answer(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:refine_answer", "refine_answer",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15433, 73),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13478, 73),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14488, 73),
    )
)

internal val Res.string.refresh_again: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.refresh_again

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_refresh_again(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:refresh_again", "refresh_again",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15507, 41),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13552, 37),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14562, 37),
    )
)

internal val Res.string.release_hint: org.jetbrains.compose.resources.StringResource
  get() = CommonMainString0.release_hint

/**
 * 15549 + 68 - 1 = 15616 is the last English byte of this entry. Any entry that follows in the
 * English file would start at 15618 if the one-byte gap holds.
 */
@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
private fun init_release_hint(): org.jetbrains.compose.resources.StringResource =
    org.jetbrains.compose.resources.StringResource(
  "string:release_hint", "release_hint",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15549, 68),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.LanguageQualifier("zh"),org.jetbrains.compose.resources.RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13590, 56),
      org.jetbrains.compose.resources.ResourceItem(emptySet(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14600, 56),
    )
)

/**
 * Public entry point for this string; it forwards to the cached property, so repeated reads return
 * the same StringResource instance.
 */
internal val Res.string.remove_failed: StringResource
  get() = CommonMainString0.remove_failed

/**
 * Each ResourceItem carries a qualifier set, a path to a packed strings file, a byte offset and a
 * byte length into that file. The qualifier-less entry is the fallback used when no qualified
 * entry matches the current locale. Offsets and lengths must match the packed file exactly;
 * editing one file's contents without regenerating this accessor makes reads return the wrong
 * bytes.
 */
private fun init_remove_failed(): StringResource = StringResource(
  id = "string:remove_failed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15618, 41),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13647, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14657, 37),
  ),
  key = "remove_failed",
)

internal val Res.string.remove_success: StringResource
  get() = CommonMainString0.remove_success

private fun init_remove_success(): StringResource = StringResource(
  id = "string:remove_success",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15660, 42),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13685, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14695, 38),
  ),
  key = "remove_success",
)

internal val Res.string.remove_usage_record: StringResource
  get() = CommonMainString0.remove_usage_record

private fun init_remove_usage_record(): StringResource = StringResource(
  id = "string:remove_usage_record",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15703, 55),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13724, 51),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14734, 51),
  ),
  key = "remove_usage_record",
)

internal val Res.string.repeat_sentence: StringResource
  get() = CommonMainString0.repeat_sentence

private fun init_repeat_sentence(): StringResource = StringResource(
  id = "string:repeat_sentence",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15759, 51),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13776, 43),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14786, 43),
  ),
  key = "repeat_sentence",
)

internal val Res.string.resume_recording: StringResource
  get() = CommonMainString0.resume_recording

/**
 * The en entry is 84 bytes while the other two are 64, so entry lengths differ per file and must
 * not be copied between qualifier variants.
 */
private fun init_resume_recording(): StringResource = StringResource(
  id = "string:resume_recording",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15811, 84),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13820, 64),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14830, 64),
  ),
  key = "resume_recording",
)

internal val Res.string.retry_gen: StringResource
  get() = CommonMainString0.retry_gen

private fun init_retry_gen(): StringResource = StringResource(
  id = "string:retry_gen",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15896, 37),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13885, 33),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14895, 33),
  ),
  key = "retry_gen",
)

internal val Res.string.retry_once: StringResource
  get() = CommonMainString0.retry_once

/**
 * Here the en entry (30 bytes) is shorter than the others (34), so no variant is guaranteed to be
 * the longest.
 */
private fun init_retry_once(): StringResource = StringResource(
  id = "string:retry_once",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15934, 30),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13919, 34),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14929, 34),
  ),
  key = "retry_once",
)

internal val Res.string.reward_tip_trigger_chat_small: StringResource
  get() = CommonMainString0.reward_tip_trigger_chat_small

/**
 * Lengths here are 177 and 117 bytes; the en entry spans 15965 to 16142, and the next en entry
 * starts at 16143.
 */
private fun init_reward_tip_trigger_chat_small(): StringResource = StringResource(
  id = "string:reward_tip_trigger_chat_small",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 15965, 177),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 13954, 117),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 14964, 117),
  ),
  key = "reward_tip_trigger_chat_small",
)

internal val Res.string.s_send_again: StringResource
  get() = CommonMainString0.s_send_again

private fun init_s_send_again(): StringResource = StringResource(
  id = "string:s_send_again",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16143, 44),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14072, 40),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15082, 40),
  ),
  key = "s_send_again",
)

internal val Res.string.save: StringResource
  get() = CommonMainString0.save

/**
 * In the default file this entry sits at 15196, after save_image at 15123 and save_to_album at
 * 15158, so entries are not packed in this file's declaration order. Offsets cannot be inferred
 * from neighbouring accessors.
 */
private fun init_save(): StringResource = StringResource(
  id = "string:save",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16230, 20),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14151, 20),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15196, 20),
  ),
  key = "save",
)

internal val Res.string.save_image: StringResource
  get() = CommonMainString0.save_image

/**
 * Only the fallback entry exists, so every locale, including en and zh-TW, resolves to the default
 * file's text for this key.
 */
private fun init_save_image(): StringResource = StringResource(
  id = "string:save_image",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15123, 34),
  ),
  key = "save_image",
)

internal val Res.string.save_to_album: StringResource
  get() = CommonMainString0.save_to_album

private fun init_save_to_album(): StringResource = StringResource(
  id = "string:save_to_album",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16188, 41),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14113, 37),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15158, 37),
  ),
  key = "save_to_album",
)

internal val Res.string.sdk_sharing_list: StringResource
  get() = CommonMainString0.sdk_sharing_list

/**
 * Like save_image, this key has no en or zh-TW entry and always resolves to the default file.
 */
private fun init_sdk_sharing_list(): StringResource = StringResource(
  id = "string:sdk_sharing_list",
  items = setOf(
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15217, 48),
  ),
  key = "sdk_sharing_list",
)

internal val Res.string.search: StringResource
  get() = CommonMainString0.search

/**
 * The en offset 17086 is past several later keys' offsets, another case where byte position does
 * not follow alphabetical key order.
 */
private fun init_search(): StringResource = StringResource(
  id = "string:search",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17086, 22),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14907, 22),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16001, 22),
  ),
  key = "search",
)

internal val Res.string.search_history: StringResource
  get() = CommonMainString0.search_history

private fun init_search_history(): StringResource = StringResource(
  id = "string:search_history",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16251, 42),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14172, 38),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15266, 38),
  ),
  key = "search_history",
)

internal val Res.string.search_net_error: StringResource
  get() = CommonMainString0.search_net_error

private fun init_search_net_error(): StringResource = StringResource(
  id = "string:search_net_error",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16294, 96),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14211, 72),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15305, 72),
  ),
  key = "search_net_error",
)

internal val Res.string.search_plus_title: StringResource
  get() = CommonMainString0.search_plus_title

private fun init_search_plus_title(): StringResource = StringResource(
  id = "string:search_plus_title",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16391, 77),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14284, 73),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15378, 73),
  ),
  key = "search_plus_title",
)

internal val Res.string.search_title_answer: StringResource
  get() = CommonMainString0.search_title_answer

/**
 * Here the en entry (55 bytes) is shorter than the zh-TW and default entries (59), so the fallback
 * is not always the longest variant.
 */
private fun init_search_title_answer(): StringResource = StringResource(
  id = "string:search_title_answer",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 16469, 55),
    ResourceItem(setOf(LanguageQualifier("zh"),RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 14358, 59),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 15452, 59),
  ),
  key = "search_title_answer",
)

/**
 * Reads the shared search_title_done resource from CommonMainString0 instead of building a new one
 * here.
 */
internal val Res.string.search_title_done: StringResource
      get() = CommonMainString0.search_title_done

/**
 * Each item points at a byte range in one strings file: offset is where the entry starts and size
 * is its length in bytes. The English entry here covers 16525 to 16625, and the next English entry
 * starts at 16627, so entries sit back to back with one byte between them. Editing the strings
 * files without updating these numbers would read the wrong bytes.
 */
@InternalResourceApi
private fun init_search_title_done(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_done", 
  key = "search_title_done",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16525,
      size = 101,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14418,
      size = 85,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15512,
      size = 85,
    ),
  ),
)

internal val Res.string.search_title_get_res: StringResource
      get() = CommonMainString0.search_title_get_res

/**
 * The three ranges line up with the neighbouring entries in each file. For example, the Taiwan
 * Chinese entry for search_title_done ends at 14418 + 85 = 14503, and this one starts at 14504.
 */
@InternalResourceApi
private fun init_search_title_get_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_get_res", 
  key = "search_title_get_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16627,
      size = 36,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14504,
      size = 36,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15598,
      size = 36,
    ),
  ),
)

internal val Res.string.search_title_no_res: StringResource
      get() = CommonMainString0.search_title_no_res

/**
 * The English text is 107 bytes, while the Taiwan Chinese and default texts are both 103 bytes.
 * Sizes are counted in bytes, not characters.
 */
@InternalResourceApi
private fun init_search_title_no_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_no_res", 
  key = "search_title_no_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16664,
      size = 107,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14541,
      size = 103,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15635,
      size = 103,
    ),
  ),
)

internal val Res.string.search_title_none: StringResource
      get() = CommonMainString0.search_title_none

/**
 * All three locales use 45 bytes here. The offsets still differ because each file lays out its
 * entries separately.
 */
@InternalResourceApi
private fun init_search_title_none(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_none", 
  key = "search_title_none",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16772,
      size = 45,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14645,
      size = 45,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15739,
      size = 45,
    ),
  ),
)

internal val Res.string.search_title_start: StringResource
      get() = CommonMainString0.search_title_start

/**
 * The English range (16967, 118 bytes) comes after search_title_start_res (16892) in the file.
 * Entry order in a file does not follow the order of these functions, so each offset must be taken
 * from its own file.
 */
@InternalResourceApi
private fun init_search_title_start(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start", 
  key = "search_title_start",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16967,
      size = 118,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14812,
      size = 94,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15906,
      size = 94,
    ),
  ),
)

internal val Res.string.search_title_start_res: StringResource
      get() = CommonMainString0.search_title_start_res

/**
 * The Taiwan Chinese range 14753 + 58 ends at 14811, and search_title_start begins at 14812 in the
 * same file.
 */
@InternalResourceApi
private fun init_search_title_start_res(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start_res", 
  key = "search_title_start_res",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16892,
      size = 74,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14753,
      size = 58,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15847,
      size = 58,
    ),
  ),
)

internal val Res.string.search_title_start_res_v2: StringResource
      get() = CommonMainString0.search_title_start_res_v2

/**
 * This key and search_title_start_res are separate entries with separate byte ranges. Changing the
 * text of one does not change the other.
 */
@InternalResourceApi
private fun init_search_title_start_res_v2(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:search_title_start_res_v2", 
  key = "search_title_start_res_v2",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 16818,
      size = 73,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14691,
      size = 61,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 15785,
      size = 61,
    ),
  ),
)

internal val Res.string.select_all: StringResource
      get() = CommonMainString0.select_all

/**
 * The empty qualifier set marks the default item. It is used when neither the en nor the zh-TW
 * item matches the current locale.
 */
@InternalResourceApi
private fun init_select_all(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_all", 
  key = "select_all",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17109,
      size = 34,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14930,
      size = 26,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16024,
      size = 26,
    ),
  ),
)

internal val Res.string.select_text: StringResource
      get() = CommonMainString0.select_text

/**
 * The Taiwan Chinese and default sizes match (31 bytes), and the English size (35) is different.
 */
@InternalResourceApi
private fun init_select_text(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_text", 
  key = "select_text",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17144,
      size = 35,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14957,
      size = 31,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16051,
      size = 31,
    ),
  ),
)

internal val Res.string.select_the_country: StringResource
      get() = CommonMainString0.select_the_country

/**
 * All three sizes are 54 bytes. The item paths select the values, values-en and values-zh-rTW
 * strings files.
 */
@InternalResourceApi
private fun init_select_the_country(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:select_the_country", 
  key = "select_the_country",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17180,
      size = 54,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 14989,
      size = 54,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16083,
      size = 54,
    ),
  ),
)

/**
 * The send resource has no locale-specific items, so it gives the same text for every language.
 */
internal val Res.string.send: StringResource
      get() = CommonMainString0.send

/**
 * Only a default item exists, so every locale, including en and zh-TW, resolves to the same stored
 * text at offset 16224.
 */
@InternalResourceApi
private fun init_send(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send", 
  key = "send",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16224,
      size = 20,
    ),
  ),
)

internal val Res.string.send_again: StringResource
      get() = CommonMainString0.send_again

/**
 * The English text is shorter here (26 bytes) than the Taiwan Chinese and default texts (34
 * bytes).
 */
@InternalResourceApi
private fun init_send_again(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send_again", 
  key = "send_again",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17235,
      size = 26,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15044,
      size = 34,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16138,
      size = 34,
    ),
  ),
)

internal val Res.string.send_message_error: StringResource
      get() = CommonMainString0.send_message_error

/**
 * The default range 16173 + 50 ends at 16223, and send begins at 16224 in the same file.
 */
@InternalResourceApi
private fun init_send_message_error(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:send_message_error", 
  key = "send_message_error",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17262,
      size = 58,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15079,
      size = 50,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16173,
      size = 50,
    ),
  ),
)

internal val Res.string.service_agreement: StringResource
      get() = CommonMainString0.service_agreement

/**
 * In the default file this entry starts at 16245, right after send (16224 + 20 = 16244).
 */
@InternalResourceApi
private fun init_service_agreement(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:service_agreement", 
  key = "service_agreement",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17321,
      size = 49,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15130,
      size = 41,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16245,
      size = 41,
    ),
  ),
)

internal val Res.string.set_ok: StringResource
      get() = CommonMainString0.set_ok

/**
 * The Taiwan Chinese and default entries share a size of 30 bytes, and the English entry is 42
 * bytes.
 */
@InternalResourceApi
private fun init_set_ok(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:set_ok", 
  key = "set_ok",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17371,
      size = 42,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15172,
      size = 30,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16287,
      size = 30,
    ),
  ),
)

/**
 * Reads the setting_desktop_auto_launch resource from CommonMainString0.
 */
internal val Res.string.setting_desktop_auto_launch: StringResource
      get() = CommonMainString0.setting_desktop_auto_launch

/**
 * All three items have the same size of 59 bytes. The next default entry, setting_send_btn_desc,
 * starts at 16318 + 59 + 1 = 16378.
 */
@InternalResourceApi
private fun init_setting_desktop_auto_launch(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_desktop_auto_launch", 
  key = "setting_desktop_auto_launch",
  items = setOf(
    ResourceItem(
      setOf(LanguageQualifier("en")),
      "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
      offset = 17414,
      size = 59,
    ),
    ResourceItem(
      setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
      "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
      offset = 15203,
      size = 59,
    ),
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16318,
      size = 59,
    ),
  ),
)

internal val Res.string.setting_send_btn: StringResource
      get() = CommonMainString0.setting_send_btn

/**
 * Only a default item exists, so this text is the same for all locales. Its range 16476 + 56
 * follows setting_send_btn_desc, which ends at 16474.
 */
@InternalResourceApi
private fun init_setting_send_btn(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_send_btn", 
  key = "setting_send_btn",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16476,
      size = 56,
    ),
  ),
)

internal val Res.string.setting_send_btn_desc: StringResource
      get() = CommonMainString0.setting_send_btn_desc

/**
 * Only a default item exists. Its range, 16378 to 16474, sits before setting_send_btn in the
 * default strings file.
 */
@InternalResourceApi
private fun init_setting_send_btn_desc(): StringResource =
      org.jetbrains.compose.resources.StringResource(
  id = "string:setting_send_btn_desc", 
  key = "setting_send_btn_desc",
  items = setOf(
    ResourceItem(
      setOf(),
      "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
      offset = 16378,
      size = 97,
    ),
  ),
)

internal val Res.string.setting_title_chat: StringResource
  get() = CommonMainString0.setting_title_chat

/**
 * The two numbers in each ResourceItem are a byte offset and a length within the .cvr file. For
 * example, offset 16533 with length 34 reads bytes 16533 to 16566, and the next entry starts at
 * 16568. If the .cvr file is regenerated without this file, every offset here becomes stale and
 * reads the wrong text.
 */
@InternalResourceApi
private fun init_setting_title_chat(): StringResource =
    StringResource(
      id = "string:setting_title_chat",
      key = "setting_title_chat",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16533,
            34),
      )
    )

internal val Res.string.settings_general_title: StringResource
  get() = CommonMainString0.settings_general_title

@InternalResourceApi
private fun init_settings_general_title(): StringResource =
    StringResource(
      id = "string:settings_general_title",
      key = "settings_general_title",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16568,
            38),
      )
    )

internal val Res.string.settings_theme_title: StringResource
  get() = CommonMainString0.settings_theme_title

@InternalResourceApi
private fun init_settings_theme_title(): StringResource =
    StringResource(
      id = "string:settings_theme_title",
      key = "settings_theme_title",
      items = setOf(
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16607,
            44),
      )
    )

internal val Res.string.settings_title: StringResource
  get() = CommonMainString0.settings_title

/**
 * Each item pairs a qualifier set with a file. The item with the empty set is the fallback used
 * when no language or region item matches the current locale.
 */
@InternalResourceApi
private fun init_settings_title(): StringResource =
    StringResource(
      id = "string:settings_title",
      key = "settings_title",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17474,
            34),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15263,
            30),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16652,
            30),
      )
    )

/**
 * Offsets in a file need not follow key order. Here share starts at 17847 in values-en, after
 * share_to at 17818, so no offset should be inferred from its neighbours.
 */
internal val Res.string.share: StringResource
  get() = CommonMainString0.share

@InternalResourceApi
private fun init_share(): StringResource =
    StringResource(
      id = "string:share",
      key = "share",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17847,
            21),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15584,
            21),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16973,
            21),
      )
    )

internal val Res.string.share_application_not_found: StringResource
  get() = CommonMainString0.share_application_not_found

@InternalResourceApi
private fun init_share_application_not_found(): StringResource =
    StringResource(
      id = "string:share_application_not_found",
      key = "share_application_not_found",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17509,
            87),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15294,
            79),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16683,
            79),
      )
    )

/**
 * The en entry is longer than the other two, 109 bytes against 89. Lengths count encoded bytes in
 * the .cvr file, so they vary per file even for the same key.
 */
internal val Res.string.share_content: StringResource
  get() = CommonMainString0.share_content

@InternalResourceApi
private fun init_share_content(): StringResource =
    StringResource(
      id = "string:share_content",
      key = "share_content",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17597,
            109),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15374,
            89),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16763,
            89),
      )
    )

internal val Res.string.share_title_prefix: StringResource
  get() = CommonMainString0.share_title_prefix

@InternalResourceApi
private fun init_share_title_prefix(): StringResource =
    StringResource(
      id = "string:share_title_prefix",
      key = "share_title_prefix",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17707,
            110),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15464,
            90),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16853,
            90),
      )
    )

internal val Res.string.share_to: StringResource
  get() = CommonMainString0.share_to

@InternalResourceApi
private fun init_share_to(): StringResource =
    StringResource(
      id = "string:share_to",
      key = "share_to",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17818,
            28),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15555,
            28),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16944,
            28),
      )
    )

internal val Res.string.sms_code_sent_to: StringResource
  get() = CommonMainString0.sms_code_sent_to

@InternalResourceApi
private fun init_sms_code_sent_to(): StringResource =
    StringResource(
      id = "string:sms_code_sent_to",
      key = "sms_code_sent_to",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17869,
            64),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15606,
            56),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 16995,
            56),
      )
    )

internal val Res.string.speaker_setting_title: StringResource
  get() = CommonMainString0.speaker_setting_title

@InternalResourceApi
private fun init_speaker_setting_title(): StringResource =
    StringResource(
      id = "string:speaker_setting_title",
      key = "speaker_setting_title",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17934,
            49),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15663,
            45),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17052,
            45),
      )
    )

internal val Res.string.speech_recognition_failure: StringResource
  get() = CommonMainString0.speech_recognition_failure

@InternalResourceApi
private fun init_speech_recognition_failure(): StringResource =
    StringResource(
      id = "string:speech_recognition_failure",
      key = "speech_recognition_failure",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 17984,
            70),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15709,
            58),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17098,
            58),
      )
    )

internal val Res.string.start_reflecting: StringResource
  get() = CommonMainString0.start_reflecting

@InternalResourceApi
private fun init_start_reflecting(): StringResource =
    StringResource(
      id = "string:start_reflecting",
      key = "start_reflecting",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18055,
            40),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15768,
            40),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17157,
            40),
      )
    )

internal val Res.string.subscribe: StringResource
  get() = CommonMainString0.subscribe

@InternalResourceApi
private fun init_subscribe(): StringResource =
    StringResource(
      id = "string:subscribe",
      key = "subscribe",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18139,
            29),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15840,
            25),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17229,
            25),
      )
    )

/**
 * subscribed sits at 18096 in values-en, before subscribe at 18139. The per-file order is set by
 * the generator, not by alphabetical key order.
 */
internal val Res.string.subscribed: StringResource
  get() = CommonMainString0.subscribed

@InternalResourceApi
private fun init_subscribed(): StringResource =
    StringResource(
      id = "string:subscribed",
      key = "subscribed",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18096,
            42),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15809,
            30),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17198,
            30),
      )
    )

internal val Res.string.succeed: StringResource
  get() = CommonMainString0.succeed

@InternalResourceApi
private fun init_succeed(): StringResource =
    StringResource(
      id = "string:succeed",
      key = "succeed",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18169,
            27),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15866,
            23),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17255,
            23),
      )
    )

internal val Res.string.talk_too_short: StringResource
  get() = CommonMainString0.talk_too_short

@InternalResourceApi
private fun init_talk_too_short(): StringResource =
    StringResource(
      id = "string:talk_too_short",
      key = "talk_too_short",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18197,
            58),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15890,
            46),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17279,
            46),
      )
    )

/**
 * This is the last key in the holder and has the highest offset in each of the three files. For
 * the default file that is 17326 plus 93, ending at byte 17418.
 */
internal val Res.string.text_below_text_field: StringResource
  get() = CommonMainString0.text_below_text_field

@InternalResourceApi
private fun init_text_below_text_field(): StringResource =
    StringResource(
      id = "string:text_below_text_field",
      key = "text_below_text_field",
      items = setOf(
        ResourceItem(setOf(LanguageQualifier("en")),
          "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18256,
            109),
        ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
          "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 15937,
            93),
        ResourceItem(setOf(),
          "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17326,
            93),
      )
    )

/**
 * Each accessor returns the StringResource held by CommonMainString0 instead of building a new
 * one, so repeated reads of Res.string.text_not_recognized give the same object. The init_
 * functions below supply those values.
 */
internal val Res.string.text_not_recognized: StringResource
  get() = CommonMainString0.text_not_recognized

/**
 * The two Long arguments of each ResourceItem are a byte offset and a byte length into the named
 * .cvr file. For example, the "en" entry reads 51 bytes starting at offset 18366, which ends at
 * 18417. The next key in the same file, thanks_to_feedback, starts at 18418, so the entries are
 * packed one after another. If the file is rebuilt and these numbers are not updated with it, the
 * read returns a slice of a neighbouring entry instead of this text.
 */
private fun init_text_not_recognized(): StringResource =
    StringResource(
  id = "string:text_not_recognized",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18366L,
        51L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16031L,
        51L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17420L,
        51L),
  ),
  key = "text_not_recognized",
)

internal val Res.string.thanks_to_feedback: StringResource
  get() = CommonMainString0.thanks_to_feedback

/**
 * Lengths differ between locales for the same key, for example 62, 50 and 94 bytes here. Each
 * offset therefore advances by that file's own lengths, and the three files cannot share one set
 * of offsets.
 */
private fun init_thanks_to_feedback(): StringResource =
    StringResource(
  id = "string:thanks_to_feedback",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18418L,
        62L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16083L,
        50L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17472L,
        94L),
  ),
  key = "thanks_to_feedback",
)

internal val Res.string.theme_setting: StringResource
  get() = CommonMainString0.theme_setting

private fun init_theme_setting(): StringResource =
    StringResource(
  id = "string:theme_setting",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18481L,
        41L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16134L,
        37L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17567L,
        37L),
  ),
  key = "theme_setting",
)

internal val Res.string.to_explore: StringResource
  get() = CommonMainString0.to_explore

private fun init_to_explore(): StringResource =
    StringResource(
  id = "string:to_explore",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18523L,
        34L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16172L,
        30L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17605L,
        30L),
  ),
  key = "to_explore",
)

internal val Res.string.to_refine_answer: StringResource
  get() = CommonMainString0.to_refine_answer

private fun init_to_refine_answer(): StringResource =
    StringResource(
  id = "string:to_refine_answer",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18558L,
        80L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16203L,
        72L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17636L,
        72L),
  ),
  key = "to_refine_answer",
)

internal val Res.string.toast_camera_permission: StringResource
  get() = CommonMainString0.toast_camera_permission

/**
 * This entry and toast_storage_permission hold far longer payloads than their neighbours, 155 and
 * 152 bytes in en. Their ranges are correspondingly wide, and the offsets of every later key in
 * the same file depend on them.
 */
private fun init_toast_camera_permission(): StringResource =
    StringResource(
  id = "string:toast_camera_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18639L,
        155L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16276L,
        139L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17709L,
        139L),
  ),
  key = "toast_camera_permission",
)

internal val Res.string.toast_need_camera_permission: StringResource
  get() = CommonMainString0.toast_need_camera_permission

private fun init_toast_need_camera_permission(): StringResource =
    StringResource(
  id = "string:toast_need_camera_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18795L,
        92L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16416L,
        68L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17849L,
        68L),
  ),
  key = "toast_need_camera_permission",
)

internal val Res.string.toast_need_storage_permission: StringResource
  get() = CommonMainString0.toast_need_storage_permission

private fun init_toast_need_storage_permission(): StringResource =
    StringResource(
  id = "string:toast_need_storage_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18888L,
        93L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16485L,
        69L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17918L,
        69L),
  ),
  key = "toast_need_storage_permission",
)

internal val Res.string.toast_not_support_file_type: StringResource
  get() = CommonMainString0.toast_not_support_file_type

private fun init_toast_not_support_file_type(): StringResource =
    StringResource(
  id = "string:toast_not_support_file_type",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 18982L,
        95L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16555L,
        75L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 17988L,
        75L),
  ),
  key = "toast_not_support_file_type",
)

internal val Res.string.toast_not_support_large_file: StringResource
  get() = CommonMainString0.toast_not_support_large_file

/**
 * The en length here, 108 bytes, is well above the 76 of the other two files. So values-en is not
 * a copy of the default file, and its offsets diverge further with each key.
 */
private fun init_toast_not_support_large_file(): StringResource =
    StringResource(
  id = "string:toast_not_support_large_file",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19078L,
        108L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16631L,
        76L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18064L,
        76L),
  ),
  key = "toast_not_support_large_file",
)

internal val Res.string.toast_storage_permission: StringResource
  get() = CommonMainString0.toast_storage_permission

private fun init_toast_storage_permission(): StringResource =
    StringResource(
  id = "string:toast_storage_permission",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19187L,
        152L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16708L,
        140L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18141L,
        140L),
  ),
  key = "toast_storage_permission",
)

internal val Res.string.traffic_reminder: StringResource
  get() = CommonMainString0.traffic_reminder

private fun init_traffic_reminder(): StringResource =
    StringResource(
  id = "string:traffic_reminder",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19340L,
        52L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16849L,
        40L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18282L,
        40L),
  ),
  key = "traffic_reminder",
)

internal val Res.string.unsubscribed: StringResource
  get() = CommonMainString0.unsubscribed

private fun init_unsubscribed(): StringResource =
    StringResource(
  id = "string:unsubscribed",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19393L,
        48L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16890L,
        36L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18323L,
        36L),
  ),
  key = "unsubscribed",
)

internal val Res.string.upgrade_now: StringResource
  get() = CommonMainString0.upgrade_now

/**
 * Every locale has the same length for this key, 35 bytes, yet the offsets still differ per file.
 * That is because the entries before it differ in length in each file.
 */
private fun init_upgrade_now(): StringResource =
    StringResource(
  id = "string:upgrade_now",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19442L,
        35L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16927L,
        35L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18360L,
        35L),
  ),
  key = "upgrade_now",
)

internal val Res.string.upload_failure: StringResource
  get() = CommonMainString0.upload_failure

private fun init_upload_failure(): StringResource =
    StringResource(
  id = "string:upload_failure",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19478L,
        42L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 16963L,
        38L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18396L,
        38L),
  ),
  key = "upload_failure",
)

internal val Res.string.upload_success: StringResource
  get() = CommonMainString0.upload_success

private fun init_upload_success(): StringResource =
    StringResource(
  id = "string:upload_success",
  items = setOf(
    ResourceItem(setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 19521L,
        46L),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 17002L,
        38L),
    ResourceItem(emptySet(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 18435L,
        38L),
  ),
  key = "upload_success",
)

/**
 * The initializer for user_cancelled_message, like every key above, has to be listed in
 * CommonMainString0 so the accessor has a value to return.
 */
internal val Res.string.user_cancelled_message: StringResource
  get() = CommonMainString0.user_cancelled_message

/**
 * Builds the entry for "user_cancelled_message". Each ResourceItem gives a set of qualifiers, the
 * path of a .cvr file, then a byte offset and a byte length within that file. Here the English
 * text spans bytes 19568 to 19617 (19568 + 50 = 19618, exclusive). The offsets must match the
 * current .cvr files, so they must be rebuilt together whenever a string changes.
 */
@OptIn(InternalResourceApi::class)
private fun init_user_cancelled_message(): StringResource {
  // The resolver picks the item whose qualifiers best match the current locale. The item with the
  // empty qualifier set is the fallback for any locale that neither "en" nor "zh"+"TW" matches.
  return StringResource(
    id = "string:user_cancelled_message",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19568, 50
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17041, 54
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18474, 54
      )
    ),
    key = "user_cancelled_message"
  )
}

/**
 * The public accessor goes through CommonMainString0, not the init function. The StringResource is
 * therefore built once and reused, not rebuilt on every read.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.user_service: StringResource
  get() = CommonMainString0.user_service

@InternalResourceApi
private fun init_user_service(): StringResource {
  // Entries sit back to back in each .cvr file, one byte apart. In the English file,
  // user_cancelled_message ends at 19618 and user_service starts at 19619. user_service then ends
  // at 19655 (19619 + 36), and the next entry starts at 19656. Editing one length without shifting
  // every later offset would make reads return cut-off or overlapping text.
  return StringResource(
    id = "string:user_service",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19619, 36
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17096, 36
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18529, 36
      )
    ),
    key = "user_service"
  )
}

/**
 * For this key, the zh-TW and default items have the same length (71 bytes), while English is
 * longer (91). The default and zh-TW values take up equal bytes but sit at different offsets in
 * separate files.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.verification_code_sent_successfully: StringResource
  get() = CommonMainString0.verification_code_sent_successfully

@InternalResourceApi
private fun init_verification_code_sent_successfully(): StringResource {
  // The id is "string:" followed by the key. Keep id and key in step, since they name the same
  // entry.
  return StringResource(
    id = "string:verification_code_sent_successfully",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19656, 91
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17133, 71
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18566, 71
      )
    ),
    key = "verification_code_sent_successfully"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.vibration_feedback: StringResource
  get() = CommonMainString0.vibration_feedback

@InternalResourceApi
private fun init_vibration_feedback(): StringResource {
  // The three items are in a Set, so their order here carries no meaning. Matching is by
  // qualifiers, not by position.
  return StringResource(
    id = "string:vibration_feedback",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19748, 50
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17205, 42
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18638, 42
      )
    ),
    key = "vibration_feedback"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.waiting_for_upload: StringResource
  get() = CommonMainString0.waiting_for_upload

@InternalResourceApi
private fun init_waiting_for_upload(): StringResource {
  return StringResource(
    id = "string:waiting_for_upload",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19799, 126
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17248, 94
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18681, 94
      )
    ),
    key = "waiting_for_upload"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.warm_reminder: StringResource
  get() = CommonMainString0.warm_reminder

@InternalResourceApi
private fun init_warm_reminder(): StringResource {
  return StringResource(
    id = "string:warm_reminder",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19926, 41
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17343, 37
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18776, 37
      )
    ),
    key = "warm_reminder"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat: StringResource
  get() = CommonMainString0.wechat

@InternalResourceApi
private fun init_wechat(): StringResource {
  // The offsets do not follow the alphabetical order of the accessors. This entry starts at 20248
  // in the English file, after wechat_bound_failed (19968) and wechat_moments (20205). Their order
  // in the .cvr file is separate, so never infer an offset from a neighbour in this listing.
  return StringResource(
    id = "string:wechat",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20248, 22
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17621, 22
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19054, 22
      )
    ),
    key = "wechat"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat_bound_failed: StringResource
  get() = CommonMainString0.wechat_bound_failed

@InternalResourceApi
private fun init_wechat_bound_failed(): StringResource {
  return StringResource(
    id = "string:wechat_bound_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        19968, 59
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17381, 51
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18814, 51
      )
    ),
    key = "wechat_bound_failed"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat_friends: StringResource
  get() = CommonMainString0.wechat_friends

@InternalResourceApi
private fun init_wechat_friends(): StringResource {
  return StringResource(
    id = "string:wechat_friends",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20028, 42
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17433, 38
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18866, 38
      )
    ),
    key = "wechat_friends"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat_has_not_been_installed: StringResource
  get() = CommonMainString0.wechat_has_not_been_installed

@InternalResourceApi
private fun init_wechat_has_not_been_installed(): StringResource {
  return StringResource(
    id = "string:wechat_has_not_been_installed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20071, 77
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17472, 61
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18905, 61
      )
    ),
    key = "wechat_has_not_been_installed"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat_login_failed: StringResource
  get() = CommonMainString0.wechat_login_failed

@InternalResourceApi
private fun init_wechat_login_failed(): StringResource {
  return StringResource(
    id = "string:wechat_login_failed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20149, 55
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17534, 51
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        18967, 51
      )
    ),
    key = "wechat_login_failed"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.wechat_moments: StringResource
  get() = CommonMainString0.wechat_moments

@InternalResourceApi
private fun init_wechat_moments(): StringResource {
  return StringResource(
    id = "string:wechat_moments",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20205, 42
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17586, 34
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19019, 34
      )
    ),
    key = "wechat_moments"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.welcome_text: StringResource
  get() = CommonMainString0.welcome_text

@InternalResourceApi
private fun init_welcome_text(): StringResource {
  // This is the largest entry here: 280 bytes in English and 264 in the other two files. Lengths
  // are in bytes, not characters, so multibyte text takes more room than its character count
  // suggests.
  return StringResource(
    id = "string:welcome_text",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20271, 280
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17644, 264
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19077, 264
      )
    ),
    key = "welcome_text"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.woman_voice: StringResource
  get() = CommonMainString0.woman_voice

@InternalResourceApi
private fun init_woman_voice(): StringResource {
  return StringResource(
    id = "string:woman_voice",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20552, 35
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17909, 27
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19342, 27
      )
    ),
    key = "woman_voice"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.xhs: StringResource
  get() = CommonMainString0.xhs

@InternalResourceApi
private fun init_xhs(): StringResource {
  // The xhs entry comes after xhs_has_not_been_installed in every file. In English,
  // xhs_has_not_been_installed spans 20588 + 82 = 20670, and xhs starts at 20671.
  return StringResource(
    id = "string:xhs",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20671, 27
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        18000, 23
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19433, 23
      )
    ),
    key = "xhs"
  )
}

@OptIn(InternalResourceApi::class)
internal val Res.string.xhs_has_not_been_installed: StringResource
  get() = CommonMainString0.xhs_has_not_been_installed

@InternalResourceApi
private fun init_xhs_has_not_been_installed(): StringResource {
  return StringResource(
    id = "string:xhs_has_not_been_installed",
    items = setOf(
      ResourceItem(
        setOf(LanguageQualifier("en")),
        "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr",
        20588, 82
      ),
      ResourceItem(
        setOf(LanguageQualifier("zh"), RegionQualifier("TW")),
        "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr",
        17937, 62
      ),
      ResourceItem(
        setOf(),
        "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr",
        19370, 62
      )
    ),
    key = "xhs_has_not_been_installed"
  )
}

/**
 * Holds one StringResource handle per string key in the common resource set. Each handle is built
 * on first read and the same instance is returned on every later read, so reading one key never
 * builds the others. The object is internal, so these handles are visible only inside this module
 * even though each property is public.
 */
internal object CommonMainString0 {
  /**
   * The lazy delegate with no mode argument uses synchronized initialization, so concurrent first
   * reads from several threads run the initializer once and all get the same instance. If the
   * initializer throws, nothing is cached and the next read calls it again.
   */
  public val about: StringResource by 
      lazy { init_about() }

  public val account: StringResource by 
      lazy { init_account() }

  public val account_secure_title: StringResource by 
      lazy { init_account_secure_title() }

  public val ai_declaration: StringResource by 
      lazy { init_ai_declaration() }

  public val ai_declaration_kimiplus: StringResource by 
      lazy { init_ai_declaration_kimiplus() }

  public val ai_ppt_generate_tips: StringResource by 
      lazy { init_ai_ppt_generate_tips() }

  public val already_at_new_chat: StringResource by 
      lazy { init_already_at_new_chat() }

  public val already_create_new_chat: StringResource by 
      lazy { init_already_create_new_chat() }

  public val apk_download_begin: StringResource by 
      lazy { init_apk_download_begin() }

  public val apk_download_begin_without_notification: StringResource by 
      lazy { init_apk_download_begin_without_notification() }

  public val apk_download_failed: StringResource by 
      lazy { init_apk_download_failed() }

  public val apk_download_failed_url: StringResource by 
      lazy { init_apk_download_failed_url() }

  public val apk_downloading: StringResource by 
      lazy { init_apk_downloading() }

  public val apk_downloading_background: StringResource by 
      lazy { init_apk_downloading_background() }

  public val app_has_not_been_installed: StringResource by 
      lazy { init_app_has_not_been_installed() }

  /**
   * Each property name matches the suffix of its init_ function exactly, for example app_name and
   * init_app_name. Renaming one side without the other stops this file from compiling.
   */
  public val app_name: StringResource by 
      lazy { init_app_name() }

  public val ask: StringResource by 
      lazy { init_ask() }

  public val at_kimiplus_tip: StringResource by 
      lazy { init_at_kimiplus_tip() }

  public val be_with: StringResource by 
      lazy { init_be_with() }

  public val bind_phone_title: StringResource by 
      lazy { init_bind_phone_title() }

  public val calculator: StringResource by 
      lazy { init_calculator() }

  public val cancel: StringResource by 
      lazy { init_cancel() }

  public val change_another_one: StringResource by 
      lazy { init_change_another_one() }

  public val chat_error_screen_retry: StringResource by 
      lazy { init_chat_error_screen_retry() }

  public val chat_error_screen_title: StringResource by 
      lazy { init_chat_error_screen_title() }

  public val chat_history: StringResource by 
      lazy { init_chat_history() }

  public val chat_history_group_ealier: StringResource by 
      lazy { init_chat_history_group_ealier() }

  public val chat_history_group_this_month: StringResource by 
      lazy { init_chat_history_group_this_month() }

  public val chat_history_group_this_week: StringResource by 
      lazy { init_chat_history_group_this_week() }

  public val chat_history_group_this_year: StringResource by 
      lazy { init_chat_history_group_this_year() }

  public val chat_history_group_today: StringResource by 
      lazy { init_chat_history_group_today() }

  public val chat_history_header_hint: StringResource by 
      lazy { init_chat_history_header_hint() }

  public val chat_over_limit: StringResource by 
      lazy { init_chat_over_limit() }

  public val chat_press_to_speak: StringResource by 
      lazy { init_chat_press_to_speak() }

  public val chat_release_to_cancel: StringResource by 
      lazy { init_chat_release_to_cancel() }

  public val chat_release_to_send: StringResource by 
      lazy { init_chat_release_to_send() }

  public val chat_screen_dislike_cancel: StringResource by 
      lazy { init_chat_screen_dislike_cancel() }

  public val chat_screen_feedback_hint: StringResource by 
      lazy { init_chat_screen_feedback_hint() }

  public val chat_screen_feedback_star: StringResource by 
      lazy { init_chat_screen_feedback_star() }

  public val chat_screen_feedback_title: StringResource by 
      lazy { init_chat_screen_feedback_title() }

  public val chat_screen_jump_feedback_tip: StringResource by 
      lazy { init_chat_screen_jump_feedback_tip() }

  public val chat_screen_jump_market_tip: StringResource by 
      lazy { init_chat_screen_jump_market_tip() }

  public val chat_text_field_hint: StringResource by 
      lazy { init_chat_text_field_hint() }

  public val chat_text_field_hint_with_file: StringResource by 
      lazy { init_chat_text_field_hint_with_file() }

  public val chat_text_field_hint_with_image: StringResource by 
      lazy { init_chat_text_field_hint_with_image() }

  public val chat_title_max_length_tips: StringResource by 
      lazy { init_chat_title_max_length_tips() }

  public val check_all: StringResource by 
      lazy { init_check_all() }

  public val check_audio_record_content: StringResource by 
      lazy { init_check_audio_record_content() }

  public val check_audio_record_title: StringResource by 
      lazy { init_check_audio_record_title() }

  public val check_camera_content: StringResource by 
      lazy { init_check_camera_content() }

  public val check_upgrade: StringResource by 
      lazy { init_check_upgrade() }

  public val check_upgrade_newest: StringResource by 
      lazy { init_check_upgrade_newest() }

  public val choose_content_to_share: StringResource by 
      lazy { init_choose_content_to_share() }

  public val choose_share_content: StringResource by 
      lazy { init_choose_share_content() }

  public val click_to_login: StringResource by 
      lazy { init_click_to_login() }

  public val complete: StringResource by 
      lazy { init_complete() }

  public val complete_reflection: StringResource by 
      lazy { init_complete_reflection() }

  public val confirm: StringResource by 
      lazy { init_confirm() }

  /**
   * confirm and confirm2 are separate keys with separate handles, so code that reads one never
   * gets the other's text.
   */
  public val confirm2: StringResource by 
      lazy { init_confirm2() }

  /**
   * The handle carries only the key. Any number or other argument for this text is supplied where
   * the string is resolved, not here.
   */
  public val confirm_image_with_number: StringResource by 
      lazy { init_confirm_image_with_number() }

  public val connect_failed: StringResource by 
      lazy { init_connect_failed() }

  public val contact_way: StringResource by 
      lazy { init_contact_way() }

  public val conversation: StringResource by 
      lazy { init_conversation() }

  public val copy: StringResource by 
      lazy { init_copy() }

  public val copy_failed: StringResource by 
      lazy { init_copy_failed() }

  public val copy_link: StringResource by 
      lazy { init_copy_link() }

  public val copy_success: StringResource by 
      lazy { init_copy_success() }

  public val copy_table: StringResource by 
      lazy { init_copy_table() }

  public val copy_table_success: StringResource by 
      lazy { init_copy_table_success() }

  public val copy_text: StringResource by 
      lazy { init_copy_text() }

  public val copy_text_all: StringResource by 
      lazy { init_copy_text_all() }

  public val create_folder_failed: StringResource by 
      lazy { init_create_folder_failed() }

  public val create_new_chat: StringResource by 
      lazy { init_create_new_chat() }

  public val create_new_chat_error: StringResource by 
      lazy { init_create_new_chat_error() }

  public val create_session_failed: StringResource by 
      lazy { init_create_session_failed() }

  public val dark_side_of_moon: StringResource by 
      lazy { init_dark_side_of_moon() }

  public val debug: StringResource by 
      lazy { init_debug() }

  public val delete: StringResource by 
      lazy { init_delete() }

  public val delete_account_btn: StringResource by 
      lazy { init_delete_account_btn() }

  public val delete_account_failure: StringResource by 
      lazy { init_delete_account_failure() }

  public val delete_account_success: StringResource by 
      lazy { init_delete_account_success() }

  public val delete_account_warning: StringResource by 
      lazy { init_delete_account_warning() }

  public val delete_all: StringResource by 
      lazy { init_delete_all() }

  public val delete_chat_tip: StringResource by 
      lazy { init_delete_chat_tip() }

  public val delete_conversation: StringResource by 
      lazy { init_delete_conversation() }

  public val delete_failed: StringResource by 
      lazy { init_delete_failed() }

  public val delete_kimiplus: StringResource by 
      lazy { init_delete_kimiplus() }

  public val delete_many_chats_tip: StringResource by 
      lazy { init_delete_many_chats_tip() }

  public val delete_succeed: StringResource by 
      lazy { init_delete_succeed() }

  public val deleting_account: StringResource by 
      lazy { init_deleting_account() }

  public val description_add_img: StringResource by 
      lazy { init_description_add_img() }

  public val description_avatar: StringResource by 
      lazy { init_description_avatar() }

  public val description_avatar_default: StringResource by 
      lazy { init_description_avatar_default() }

  public val description_checked: StringResource by 
      lazy { init_description_checked() }

  public val description_close: StringResource by 
      lazy { init_description_close() }

  public val description_copy: StringResource by 
      lazy { init_description_copy() }

  public val description_copy_link: StringResource by 
      lazy { init_description_copy_link() }

  public val description_del_img: StringResource by 
      lazy { init_description_del_img() }

  public val description_dislike: StringResource by 
      lazy { init_description_dislike() }

  public val description_edit_avatar: StringResource by 
      lazy { init_description_edit_avatar() }

  public val description_edit_expand: StringResource by 
      lazy { init_description_edit_expand() }

  public val description_enter_kimi_plus: StringResource by 
      lazy { init_description_enter_kimi_plus() }

  public val description_enter_setting: StringResource by 
      lazy { init_description_enter_setting() }

  public val description_input_call: StringResource by 
      lazy { init_description_input_call() }

  public val description_input_mode_normal: StringResource by 
      lazy { init_description_input_mode_normal() }

  public val description_input_mode_voice: StringResource by 
      lazy { init_description_input_mode_voice() }

  public val description_load_fail: StringResource by 
      lazy { init_description_load_fail() }

  public val description_more_actions: StringResource by 
      lazy { init_description_more_actions() }

  public val description_navigation_btn: StringResource by 
      lazy { init_description_navigation_btn() }

  public val description_new_chat: StringResource by 
      lazy { init_description_new_chat() }

  public val description_send_message: StringResource by 
      lazy { init_description_send_message() }

  public val description_share: StringResource by 
      lazy { init_description_share() }

  public val description_tts_close: StringResource by 
      lazy { init_description_tts_close() }

  public val description_tts_open: StringResource by 
      lazy { init_description_tts_open() }

  public val description_unchecked: StringResource by 
      lazy { init_description_unchecked() }

  public val description_upload_img_fail: StringResource by 
      lazy { init_description_upload_img_fail() }

  public val disable_auto_play: StringResource by 
      lazy { init_disable_auto_play() }

  public val dislike: StringResource by 
      lazy { init_dislike() }

  public val downloading: StringResource by 
      lazy { init_downloading() }

  public val edit: StringResource by 
      lazy { init_edit() }

  public val edit_title: StringResource by 
      lazy { init_edit_title() }

  public val enable_auto_play: StringResource by 
      lazy { init_enable_auto_play() }

  public val exit_emulator_toast: StringResource by 
      lazy { init_exit_emulator_toast() }

  public val explore_kimiplus_hint: StringResource by 
      lazy { init_explore_kimiplus_hint() }

  public val fail: StringResource by 
      lazy { init_fail() }

  public val feedback_add_image: StringResource by 
      lazy { init_feedback_add_image() }

  public val feedback_exit_dialog_title: StringResource by 
      lazy { init_feedback_exit_dialog_title() }

  public val feedback_exit_left_button: StringResource by 
      lazy { init_feedback_exit_left_button() }

  public val feedback_exit_right_button: StringResource by 
      lazy { init_feedback_exit_right_button() }

  public val feedback_failure: StringResource by 
      lazy { init_feedback_failure() }

  public val feedback_hint: StringResource by 
      lazy { init_feedback_hint() }

  public val feedback_images_over_limit: StringResource by 
      lazy { init_feedback_images_over_limit() }

  public val feedback_images_over_size: StringResource by 
      lazy { init_feedback_images_over_size() }

  public val feedback_item_comprehend: StringResource by 
      lazy { init_feedback_item_comprehend() }

  public val feedback_item_fictitious: StringResource by 
      lazy { init_feedback_item_fictitious() }

  public val feedback_item_inaccurate: StringResource by 
      lazy { init_feedback_item_inaccurate() }

  public val feedback_item_low_quality: StringResource by 
      lazy { init_feedback_item_low_quality() }

  public val feedback_item_pic_not_match: StringResource by 
      lazy { init_feedback_item_pic_not_match() }

  public val feedback_item_resp_uncompleted: StringResource by 
      lazy { init_feedback_item_resp_uncompleted() }

  public val feedback_item_task_uncompleted: StringResource by 
      lazy { init_feedback_item_task_uncompleted() }

  public val feedback_phone_number_hint: StringResource by 
      lazy { init_feedback_phone_number_hint() }

  public val feedback_submit: StringResource by 
      lazy { init_feedback_submit() }

  public val feedback_success: StringResource by 
      lazy { init_feedback_success() }

  public val feedback_title: StringResource by 
      lazy { init_feedback_title() }

  public val file_download_failure: StringResource by 
      lazy { init_file_download_failure() }

  public val follow_system_settings: StringResource by 
      lazy { init_follow_system_settings() }

  public val generate_name_card: StringResource by 
      lazy { init_generate_name_card() }

  public val generate_picture: StringResource by 
      lazy { init_generate_picture() }

  public val generating: StringResource by 
      lazy { init_generating() }

  public val go_and_see: StringResource by 
      lazy { init_go_and_see() }

  public val goto_open: StringResource by 
      lazy { init_goto_open() }

  public val goto_setting: StringResource by 
      lazy { init_goto_setting() }

  public val goto_upgrade: StringResource by 
      lazy { init_goto_upgrade() }

  public val has_long_kimi_tips: StringResource by 
      lazy { init_has_long_kimi_tips() }

  public val have_problem: StringResource by 
      lazy { init_have_problem() }

  public val history_list_tips: StringResource by 
      lazy { init_history_list_tips() }

  public val i_known: StringResource by 
      lazy { init_i_known() }

  public val image_generate_failure: StringResource by 
      lazy { init_image_generate_failure() }

  public val is_not_stream_idle: StringResource by 
      lazy { init_is_not_stream_idle() }

  public val kimi: StringResource by 
      lazy { init_kimi() }

  public val kimi_launcher: StringResource by 
      lazy { init_kimi_launcher() }

  public val kimi_tired: StringResource by 
      lazy { init_kimi_tired() }

  public val leave_message_field_hint: StringResource by 
      lazy { init_leave_message_field_hint() }

  public val light_side_of_moon: StringResource by 
      lazy { init_light_side_of_moon() }

  public val like: StringResource by 
      lazy { init_like() }

  public val loading: StringResource by 
      lazy { init_loading() }

  public val login_failure: StringResource by 
      lazy { init_login_failure() }

  public val login_right_now: StringResource by 
      lazy { init_login_right_now() }

  public val login_sms_input_title: StringResource by 
      lazy { init_login_sms_input_title() }

  public val login_success: StringResource by 
      lazy { init_login_success() }

  public val logout_btn: StringResource by 
      lazy { init_logout_btn() }

  public val logout_dialog_content: StringResource by 
      lazy { init_logout_dialog_content() }

  public val max_file_counts_tip: StringResource by 
      lazy { init_max_file_counts_tip() }

  public val max_image_count_tip: StringResource by 
      lazy { init_max_image_count_tip() }

  public val menu_detail: StringResource by 
      lazy { init_menu_detail() }

  public val menu_history: StringResource by 
      lazy { init_menu_history() }

  public val menu_share: StringResource by 
      lazy { init_menu_share() }

  public val message_does_not_exist: StringResource by 
      lazy { init_message_does_not_exist() }

  public val message_submit: StringResource by 
      lazy { init_message_submit() }

  public val model_info: StringResource by 
      lazy { init_model_info() }

  public val model_reply_cancelled_by_user: StringResource by 
      lazy { init_model_reply_cancelled_by_user() }

  public val modify: StringResource by 
      lazy { init_modify() }

  public val modify_failure: StringResource by 
      lazy { init_modify_failure() }

  public val modify_success: StringResource by 
      lazy { init_modify_success() }

  public val more_actions_call: StringResource by 
      lazy { init_more_actions_call() }

  public val more_actions_camera: StringResource by 
      lazy { init_more_actions_camera() }

  public val more_actions_images: StringResource by 
      lazy { init_more_actions_images() }

  public val more_actions_local_files: StringResource by 
      lazy { init_more_actions_local_files() }

  public val more_actions_wechat_files: StringResource by 
      lazy { init_more_actions_wechat_files() }

  public val multi_select: StringResource by 
      lazy { init_multi_select() }

  public val my_info: StringResource by 
      lazy { init_my_info() }

  /**
   * As with every entry, reading this property yields the resource handle, not the final text.
   */
  public val n_articles_to_read: StringResource by 
      lazy { init_n_articles_to_read() }

  public val network_error_1: StringResource by 
      lazy { init_network_error_1() }

  public val network_error_2: StringResource by 
      lazy { init_network_error_2() }

  public val network_error_cannot_download: StringResource by 
      lazy { init_network_error_cannot_download() }

  public val new_chat: StringResource by 
      lazy { init_new_chat() }

  public val new_session_because_of_token_oversize: StringResource by 
      lazy { init_new_session_because_of_token_oversize() }

  public val no_chat_history: StringResource by 
      lazy { init_no_chat_history() }

  public val no_data: StringResource by 
      lazy { init_no_data() }

  public val no_history_chat: StringResource by 
      lazy { init_no_history_chat() }

  public val no_long_kimi_tips: StringResource by 
      lazy { init_no_long_kimi_tips() }

  public val no_recent_record: StringResource by 
      lazy { init_no_recent_record() }

  public val no_search_result: StringResource by 
      lazy { init_no_search_result() }

  public val no_subscribe_record: StringResource by 
      lazy { init_no_subscribe_record() }

  public val open_new_chat: StringResource by 
      lazy { init_open_new_chat() }

  public val opened: StringResource by 
      lazy { init_opened() }

  public val operation_failed_tips: StringResource by 
      lazy { init_operation_failed_tips() }

  public val original_image: StringResource by 
      lazy { init_original_image() }

  public val other_channels: StringResource by 
      lazy { init_other_channels() }

  public val output_hint: StringResource by 
      lazy { init_output_hint() }

  public val parse_failure: StringResource by 
      lazy { init_parse_failure() }

  public val parse_success: StringResource by 
      lazy { init_parse_success() }

  public val parsing: StringResource by 
      lazy { init_parsing() }

  public val permission_popup_audio_content: StringResource by 
      lazy { init_permission_popup_audio_content() }

  public val permission_popup_audio_title: StringResource by 
      lazy { init_permission_popup_audio_title() }

  public val permission_popup_camera_content: StringResource by 
      lazy { init_permission_popup_camera_content() }

  public val permission_popup_camera_title: StringResource by 
      lazy { init_permission_popup_camera_title() }

  public val permission_popup_storage_content: StringResource by 
      lazy { init_permission_popup_storage_content() }

  /**
   * The lazy delegate uses the default synchronized mode. Concurrent first reads from several
   * threads still run the init function once and share one instance.
   */
  public val permission_popup_storage_title: StringResource by 
      lazy { init_permission_popup_storage_title() }

  public val personal_information_list: StringResource by 
      lazy { init_personal_information_list() }

  public val phone_bind_btn_text: StringResource by 
      lazy { init_phone_bind_btn_text() }

  public val phone_login_btn_text: StringResource by 
      lazy { init_phone_login_btn_text() }

  public val phone_login_input_hint: StringResource by 
      lazy { init_phone_login_input_hint() }

  public val phone_login_input_tip: StringResource by 
      lazy { init_phone_login_input_tip() }

  public val phone_login_title: StringResource by 
      lazy { init_phone_login_title() }

  public val phone_number: StringResource by 
      lazy { init_phone_number() }

  public val phone_number_title: StringResource by 
      lazy { init_phone_number_title() }

  public val play_failed: StringResource by 
      lazy { init_play_failed() }

  public val please_install_wechat: StringResource by 
      lazy { init_please_install_wechat() }

  public val please_to_login_and_chat_with_kimi: StringResource by 
      lazy { init_please_to_login_and_chat_with_kimi() }

  public val preferences: StringResource by 
      lazy { init_preferences() }

  public val press_again_to_exit: StringResource by 
      lazy { init_press_again_to_exit() }

  public val privacy_policy: StringResource by 
      lazy { init_privacy_policy() }

  public val profile_avatar_camera: StringResource by 
      lazy { init_profile_avatar_camera() }

  public val profile_avatar_empty_uri: StringResource by 
      lazy { init_profile_avatar_empty_uri() }

  public val profile_avatar_large_size: StringResource by 
      lazy { init_profile_avatar_large_size() }

  public val profile_avatar_local: StringResource by 
      lazy { init_profile_avatar_local() }

  public val profile_avatar_tips: StringResource by 
      lazy { init_profile_avatar_tips() }

  public val profile_avatar_update_error: StringResource by 
      lazy { init_profile_avatar_update_error() }

  public val profile_avatar_update_success: StringResource by 
      lazy { init_profile_avatar_update_success() }

  public val profile_avatar_wechat: StringResource by 
      lazy { init_profile_avatar_wechat() }

  public val profile_bound_wechat_error: StringResource by 
      lazy { init_profile_bound_wechat_error() }

  public val profile_bound_wechat_success: StringResource by 
      lazy { init_profile_bound_wechat_success() }

  public val profile_edit_avatar: StringResource by 
      lazy { init_profile_edit_avatar() }

  public val profile_edit_name: StringResource by 
      lazy { init_profile_edit_name() }

  public val profile_name_length_tips: StringResource by 
      lazy { init_profile_name_length_tips() }

  public val profile_name_length_tips_adorable: StringResource by 
      lazy { init_profile_name_length_tips_adorable() }

  public val profile_name_update_empty: StringResource by 
      lazy { init_profile_name_update_empty() }

  public val profile_name_update_error: StringResource by 
      lazy { init_profile_name_update_error() }

  public val profile_name_update_none: StringResource by 
      lazy { init_profile_name_update_none() }

  public val profile_name_update_success: StringResource by 
      lazy { init_profile_name_update_success() }

  public val profile_phone_number: StringResource by 
      lazy { init_profile_phone_number() }

  public val profile_third_apps: StringResource by 
      lazy { init_profile_third_apps() }

  public val profile_unbound: StringResource by 
      lazy { init_profile_unbound() }

  public val profile_wechat_unbind: StringResource by 
      lazy { init_profile_wechat_unbind() }

  public val profile_wechat_unbind_failed: StringResource by 
      lazy { init_profile_wechat_unbind_failed() }

  public val profile_wechat_unbind_success: StringResource by 
      lazy { init_profile_wechat_unbind_success() }

  public val profile_wechat_unbind_warning: StringResource by 
      lazy { init_profile_wechat_unbind_warning() }

  public val push_setting_item: StringResource by 
      lazy { init_push_setting_item() }

  public val push_setting_title: StringResource by 
      lazy { init_push_setting_title() }

  public val rag_refs_empty: StringResource by 
      lazy { init_rag_refs_empty() }

  public val rag_refs_from: StringResource by 
      lazy { init_rag_refs_from() }

  public val read: StringResource by 
      lazy { init_read() }

  public val refine_answer: StringResource by 
      lazy { init_refine_answer() }

  public val refresh_again: StringResource by 
      lazy { init_refresh_again() }

  public val release_hint: StringResource by 
      lazy { init_release_hint() }

  /**
   * Each property is built on first read and then cached; the default lazy delegate is
   * synchronized, so concurrent first reads still yield one StringResource per key.
   */
  public val remove_failed: StringResource by lazy {
      init_remove_failed()
    }

  public val remove_success: StringResource by lazy {
      init_remove_success()
    }

  public val remove_usage_record: StringResource by lazy {
      init_remove_usage_record()
    }

  public val repeat_sentence: StringResource by lazy {
      init_repeat_sentence()
    }

  public val resume_recording: StringResource by lazy {
      init_resume_recording()
    }

  public val retry_gen: StringResource by lazy {
      init_retry_gen()
    }

  public val retry_once: StringResource by lazy {
      init_retry_once()
    }

  public val reward_tip_trigger_chat_small: StringResource by lazy {
      init_reward_tip_trigger_chat_small()
    }

  public val s_send_again: StringResource by lazy {
      init_s_send_again()
    }

  public val save: StringResource by lazy {
      init_save()
    }

  public val save_image: StringResource by lazy {
      init_save_image()
    }

  public val save_to_album: StringResource by lazy {
      init_save_to_album()
    }

  public val sdk_sharing_list: StringResource by lazy {
      init_sdk_sharing_list()
    }

  public val search: StringResource by lazy {
      init_search()
    }

  public val search_history: StringResource by lazy {
      init_search_history()
    }

  public val search_net_error: StringResource by lazy {
      init_search_net_error()
    }

  public val search_plus_title: StringResource by lazy {
      init_search_plus_title()
    }

  public val search_title_answer: StringResource by lazy {
      init_search_title_answer()
    }

  public val search_title_done: StringResource by 
      lazy { init_search_title_done() }

  public val search_title_get_res: StringResource by 
      lazy { init_search_title_get_res() }

  public val search_title_no_res: StringResource by 
      lazy { init_search_title_no_res() }

  public val search_title_none: StringResource by 
      lazy { init_search_title_none() }

  public val search_title_start: StringResource by 
      lazy { init_search_title_start() }

  public val search_title_start_res: StringResource by 
      lazy { init_search_title_start_res() }

  /**
   * search_title_start_res and search_title_start_res_v2 are distinct keys. Switching a caller
   * from one to the other changes which resource it resolves.
   */
  public val search_title_start_res_v2: StringResource by 
      lazy { init_search_title_start_res_v2() }

  public val select_all: StringResource by 
      lazy { init_select_all() }

  public val select_text: StringResource by 
      lazy { init_select_text() }

  public val select_the_country: StringResource by 
      lazy { init_select_the_country() }

  public val send: StringResource by 
      lazy { init_send() }

  public val send_again: StringResource by 
      lazy { init_send_again() }

  public val send_message_error: StringResource by 
      lazy { init_send_message_error() }

  public val service_agreement: StringResource by 
      lazy { init_service_agreement() }

  public val set_ok: StringResource by 
      lazy { init_set_ok() }

  public val setting_desktop_auto_launch: StringResource by 
      lazy { init_setting_desktop_auto_launch() }

  public val setting_send_btn: StringResource by 
      lazy { init_setting_send_btn() }

  public val setting_send_btn_desc: StringResource by 
      lazy { init_setting_send_btn_desc() }

  public val setting_title_chat: StringResource by 
      lazy { init_setting_title_chat() }

  public val settings_general_title: StringResource by 
      lazy { init_settings_general_title() }

  public val settings_theme_title: StringResource by 
      lazy { init_settings_theme_title() }

  public val settings_title: StringResource by 
      lazy { init_settings_title() }

  public val share: StringResource by 
      lazy { init_share() }

  public val share_application_not_found: StringResource by 
      lazy { init_share_application_not_found() }

  public val share_content: StringResource by 
      lazy { init_share_content() }

  public val share_title_prefix: StringResource by 
      lazy { init_share_title_prefix() }

  public val share_to: StringResource by 
      lazy { init_share_to() }

  public val sms_code_sent_to: StringResource by 
      lazy { init_sms_code_sent_to() }

  public val speaker_setting_title: StringResource by 
      lazy { init_speaker_setting_title() }

  public val speech_recognition_failure: StringResource by 
      lazy { init_speech_recognition_failure() }

  public val start_reflecting: StringResource by 
      lazy { init_start_reflecting() }

  public val subscribe: StringResource by 
      lazy { init_subscribe() }

  public val subscribed: StringResource by 
      lazy { init_subscribed() }

  public val succeed: StringResource by 
      lazy { init_succeed() }

  public val talk_too_short: StringResource by 
      lazy { init_talk_too_short() }

  public val text_below_text_field: StringResource by 
      lazy { init_text_below_text_field() }

  public val text_not_recognized: StringResource by 
      lazy { init_text_not_recognized() }

  public val thanks_to_feedback: StringResource by 
      lazy { init_thanks_to_feedback() }

  public val theme_setting: StringResource by 
      lazy { init_theme_setting() }

  public val to_explore: StringResource by 
      lazy { init_to_explore() }

  public val to_refine_answer: StringResource by 
      lazy { init_to_refine_answer() }

  public val toast_camera_permission: StringResource by 
      lazy { init_toast_camera_permission() }

  public val toast_need_camera_permission: StringResource by 
      lazy { init_toast_need_camera_permission() }

  public val toast_need_storage_permission: StringResource by 
      lazy { init_toast_need_storage_permission() }

  public val toast_not_support_file_type: StringResource by 
      lazy { init_toast_not_support_file_type() }

  public val toast_not_support_large_file: StringResource by 
      lazy { init_toast_not_support_large_file() }

  public val toast_storage_permission: StringResource by 
      lazy { init_toast_storage_permission() }

  public val traffic_reminder: StringResource by 
      lazy { init_traffic_reminder() }

  public val unsubscribed: StringResource by 
      lazy { init_unsubscribed() }

  public val upgrade_now: StringResource by 
      lazy { init_upgrade_now() }

  public val upload_failure: StringResource by 
      lazy { init_upload_failure() }

  public val upload_success: StringResource by 
      lazy { init_upload_success() }

  public val user_cancelled_message: StringResource by 
      lazy { init_user_cancelled_message() }

  public val user_service: StringResource by 
      lazy { init_user_service() }

  public val verification_code_sent_successfully: StringResource by 
      lazy { init_verification_code_sent_successfully() }

  public val vibration_feedback: StringResource by 
      lazy { init_vibration_feedback() }

  public val waiting_for_upload: StringResource by 
      lazy { init_waiting_for_upload() }

  public val warm_reminder: StringResource by 
      lazy { init_warm_reminder() }

  public val wechat: StringResource by 
      lazy { init_wechat() }

  public val wechat_bound_failed: StringResource by 
      lazy { init_wechat_bound_failed() }

  public val wechat_friends: StringResource by 
      lazy { init_wechat_friends() }

  public val wechat_has_not_been_installed: StringResource by 
      lazy { init_wechat_has_not_been_installed() }

  public val wechat_login_failed: StringResource by 
      lazy { init_wechat_login_failed() }

  public val wechat_moments: StringResource by 
      lazy { init_wechat_moments() }

  public val welcome_text: StringResource by 
      lazy { init_welcome_text() }

  public val woman_voice: StringResource by 
      lazy { init_woman_voice() }

  public val xhs: StringResource by 
      lazy { init_xhs() }

  /**
   * Keys appear in ascending alphabetical order of property name. A new key placed out of order
   * still works, because lookup goes through the property name, not its position.
   */
  public val xhs_has_not_been_installed: StringResource by 
      lazy { init_xhs_has_not_been_installed() }
}
