@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.rag_refs_empty: StringResource
  get() = CommonMainString9.rag_refs_empty

internal val Res.string.reached_daily_usage_limit: StringResource
  get() = CommonMainString9.reached_daily_usage_limit

internal val Res.string.read_and_agree: StringResource
  get() = CommonMainString9.read_and_agree

internal val Res.string.read_and_agreed: StringResource
  get() = CommonMainString9.read_and_agreed

internal val Res.string.read_more_pages: StringResource
  get() = CommonMainString9.read_more_pages

internal val Res.string.read_the_text: StringResource
  get() = CommonMainString9.read_the_text

internal val Res.string.received_voice: StringResource
  get() = CommonMainString9.received_voice

internal val Res.string.receiving_sound: StringResource
  get() = CommonMainString9.receiving_sound

internal val Res.string.rechat_failed: StringResource
  get() = CommonMainString9.rechat_failed

internal val Res.string.record_sound: StringResource
  get() = CommonMainString9.record_sound

internal val Res.string.record_sound_description: StringResource
  get() = CommonMainString9.record_sound_description

internal val Res.string.recording: StringResource
  get() = CommonMainString9.recording

internal val Res.string.reflections_and_improvement: StringResource
  get() = CommonMainString9.reflections_and_improvement

internal val Res.string.refresh_again: StringResource
  get() = CommonMainString9.refresh_again

internal val Res.string.refresh_failed_and_retry: StringResource
  get() = CommonMainString9.refresh_failed_and_retry

internal val Res.string.regenerate: StringResource
  get() = CommonMainString9.regenerate

internal val Res.string.reject: StringResource
  get() = CommonMainString9.reject

internal val Res.string.relate_moments: StringResource
  get() = CommonMainString9.relate_moments

internal val Res.string.release_cancel: StringResource
  get() = CommonMainString9.release_cancel

internal val Res.string.release_hint: StringResource
  get() = CommonMainString9.release_hint

internal val Res.string.release_send_and_swipe_up_cancel: StringResource
  get() = CommonMainString9.release_send_and_swipe_up_cancel

internal val Res.string.reload: StringResource
  get() = CommonMainString9.reload

internal val Res.string.replace: StringResource
  get() = CommonMainString9.replace

internal val Res.string.replace_pinned_chat: StringResource
  get() = CommonMainString9.replace_pinned_chat

internal val Res.string.replace_pinned_chat_desc: StringResource
  get() = CommonMainString9.replace_pinned_chat_desc

internal val Res.string.replies: StringResource
  get() = CommonMainString9.replies

internal val Res.string.reply: StringResource
  get() = CommonMainString9.reply

internal val Res.string.reply_your_comment: StringResource
  get() = CommonMainString9.reply_your_comment

internal val Res.string.report: StringResource
  get() = CommonMainString9.report

internal val Res.string.report_hint: StringResource
  get() = CommonMainString9.report_hint

internal val Res.string.report_moment: StringResource
  get() = CommonMainString9.report_moment

internal val Res.string.report_user: StringResource
  get() = CommonMainString9.report_user

internal val Res.string.request: StringResource
  get() = CommonMainString9.request

internal val Res.string.research_report: StringResource
  get() = CommonMainString9.research_report

internal val Res.string.restart_chat_desc: StringResource
  get() = CommonMainString9.restart_chat_desc

internal val Res.string.restart_chat_title: StringResource
  get() = CommonMainString9.restart_chat_title

internal val Res.string.retry_gen: StringResource
  get() = CommonMainString9.retry_gen

internal val Res.string.retry_once: StringResource
  get() = CommonMainString9.retry_once

internal val Res.string.revert: StringResource
  get() = CommonMainString9.revert

internal val Res.string.s_send_again: StringResource
  get() = CommonMainString9.s_send_again

internal val Res.string.sales_volume: StringResource
  get() = CommonMainString9.sales_volume

internal val Res.string.save: StringResource
  get() = CommonMainString9.save

internal val Res.string.save_image: StringResource
  get() = CommonMainString9.save_image

internal val Res.string.save_success: StringResource
  get() = CommonMainString9.save_success

internal val Res.string.save_to_album: StringResource
  get() = CommonMainString9.save_to_album

internal val Res.string.scene: StringResource
  get() = CommonMainString9.scene

internal val Res.string.scene_selection: StringResource
  get() = CommonMainString9.scene_selection

internal val Res.string.sdk_sharing_list: StringResource
  get() = CommonMainString9.sdk_sharing_list

internal val Res.string.search: StringResource
  get() = CommonMainString9.search

internal val Res.string.search_block_searching: StringResource
  get() = CommonMainString9.search_block_searching

internal val Res.string.search_entrance_view_search: StringResource
  get() = CommonMainString9.search_entrance_view_search

internal val Res.string.search_history: StringResource
  get() = CommonMainString9.search_history

internal val Res.string.search_load_error: StringResource
  get() = CommonMainString9.search_load_error

internal val Res.string.search_more_info: StringResource
  get() = CommonMainString9.search_more_info

internal val Res.string.search_source_list_vc_title: StringResource
  get() = CommonMainString9.search_source_list_vc_title

internal val Res.string.search_title_answer: StringResource
  get() = CommonMainString9.search_title_answer

internal val Res.string.search_website_list_vc_title: StringResource
  get() = CommonMainString9.search_website_list_vc_title

internal val Res.string.second: StringResource
  get() = CommonMainString9.second

internal val Res.string.secondary_button: StringResource
  get() = CommonMainString9.secondary_button

internal val Res.string.see_more: StringResource
  get() = CommonMainString9.see_more

internal val Res.string.select_all: StringResource
  get() = CommonMainString9.select_all

internal val Res.string.select_from_album: StringResource
  get() = CommonMainString9.select_from_album

internal val Res.string.select_reason_to_help_us_do_better: StringResource
  get() = CommonMainString9.select_reason_to_help_us_do_better

internal val Res.string.select_the_country: StringResource
  get() = CommonMainString9.select_the_country

internal val Res.string.selected: StringResource
  get() = CommonMainString9.selected

internal val Res.string.send_again: StringResource
  get() = CommonMainString9.send_again

internal val Res.string.send_message_error: StringResource
  get() = CommonMainString9.send_message_error

internal val Res.string.sent_to_current_session: StringResource
  get() = CommonMainString9.sent_to_current_session

internal val Res.string.sent_to_new_session: StringResource
  get() = CommonMainString9.sent_to_new_session

internal val Res.string.setting_desktop_auto_asr: StringResource
  get() = CommonMainString9.setting_desktop_auto_asr

internal val Res.string.setting_desktop_auto_launch: StringResource
  get() = CommonMainString9.setting_desktop_auto_launch

internal val Res.string.setting_desktop_launcher_shortcut: StringResource
  get() = CommonMainString9.setting_desktop_launcher_shortcut

internal val Res.string.setting_feature_management: StringResource
  get() = CommonMainString9.setting_feature_management

internal val Res.string.setting_personalization_snippet: StringResource
  get() = CommonMainString9.setting_personalization_snippet

internal val Res.string.setting_personalization_title: StringResource
  get() = CommonMainString9.setting_personalization_title

internal val Res.string.setting_personalization_to_memory_space: StringResource
  get() = CommonMainString9.setting_personalization_to_memory_space

internal val Res.string.setting_send_btn: StringResource
  get() = CommonMainString9.setting_send_btn

internal val Res.string.setting_send_btn_desc: StringResource
  get() = CommonMainString9.setting_send_btn_desc

internal val Res.string.settings_account_safety: StringResource
  get() = CommonMainString9.settings_account_safety

internal val Res.string.settings_general_title: StringResource
  get() = CommonMainString9.settings_general_title

internal val Res.string.settings_personal: StringResource
  get() = CommonMainString9.settings_personal

internal val Res.string.settings_title: StringResource
  get() = CommonMainString9.settings_title

internal val Res.string.share: StringResource
  get() = CommonMainString9.share

internal val Res.string.share_failed: StringResource
  get() = CommonMainString9.share_failed

internal val Res.string.share_show_cot: StringResource
  get() = CommonMainString9.share_show_cot

internal val Res.string.share_sound: StringResource
  get() = CommonMainString9.share_sound

internal val Res.string.share_sound_name: StringResource
  get() = CommonMainString9.share_sound_name

internal val Res.string.share_success: StringResource
  get() = CommonMainString9.share_success

internal val Res.string.share_title_prefix: StringResource
  get() = CommonMainString9.share_title_prefix

internal val Res.string.share_to: StringResource
  get() = CommonMainString9.share_to

internal val Res.string.share_to_community: StringResource
  get() = CommonMainString9.share_to_community

internal val Res.string.shared_for_delete_no_use: StringResource
  get() = CommonMainString9.shared_for_delete_no_use

internal val Res.string.shortcut_key_conflict: StringResource
  get() = CommonMainString9.shortcut_key_conflict

internal val Res.string.simple_chinese: StringResource
  get() = CommonMainString9.simple_chinese

internal val Res.string.single_question_to_more_accurate: StringResource
  get() = CommonMainString9.single_question_to_more_accurate

internal val Res.string.size: StringResource
  get() = CommonMainString9.size

internal val Res.string.size_limited_toast: StringResource
  get() = CommonMainString9.size_limited_toast

private object CommonMainString9 {
  val rag_refs_empty: StringResource by
      lazy { init_rag_refs_empty() }

  val reached_daily_usage_limit: StringResource by
      lazy { init_reached_daily_usage_limit() }

  val read_and_agree: StringResource by
      lazy { init_read_and_agree() }

  val read_and_agreed: StringResource by
      lazy { init_read_and_agreed() }

  val read_more_pages: StringResource by
      lazy { init_read_more_pages() }

  val read_the_text: StringResource by
      lazy { init_read_the_text() }

  val received_voice: StringResource by
      lazy { init_received_voice() }

  val receiving_sound: StringResource by
      lazy { init_receiving_sound() }

  val rechat_failed: StringResource by
      lazy { init_rechat_failed() }

  val record_sound: StringResource by
      lazy { init_record_sound() }

  val record_sound_description: StringResource by
      lazy { init_record_sound_description() }

  val recording: StringResource by
      lazy { init_recording() }

  val reflections_and_improvement: StringResource by
      lazy { init_reflections_and_improvement() }

  val refresh_again: StringResource by
      lazy { init_refresh_again() }

  val refresh_failed_and_retry: StringResource by
      lazy { init_refresh_failed_and_retry() }

  val regenerate: StringResource by
      lazy { init_regenerate() }

  val reject: StringResource by
      lazy { init_reject() }

  val relate_moments: StringResource by
      lazy { init_relate_moments() }

  val release_cancel: StringResource by
      lazy { init_release_cancel() }

  val release_hint: StringResource by
      lazy { init_release_hint() }

  val release_send_and_swipe_up_cancel: StringResource by
      lazy { init_release_send_and_swipe_up_cancel() }

  val reload: StringResource by
      lazy { init_reload() }

  val replace: StringResource by
      lazy { init_replace() }

  val replace_pinned_chat: StringResource by
      lazy { init_replace_pinned_chat() }

  val replace_pinned_chat_desc: StringResource by
      lazy { init_replace_pinned_chat_desc() }

  val replies: StringResource by
      lazy { init_replies() }

  val reply: StringResource by
      lazy { init_reply() }

  val reply_your_comment: StringResource by
      lazy { init_reply_your_comment() }

  val report: StringResource by
      lazy { init_report() }

  val report_hint: StringResource by
      lazy { init_report_hint() }

  val report_moment: StringResource by
      lazy { init_report_moment() }

  val report_user: StringResource by
      lazy { init_report_user() }

  val request: StringResource by
      lazy { init_request() }

  val research_report: StringResource by
      lazy { init_research_report() }

  val restart_chat_desc: StringResource by
      lazy { init_restart_chat_desc() }

  val restart_chat_title: StringResource by
      lazy { init_restart_chat_title() }

  val retry_gen: StringResource by
      lazy { init_retry_gen() }

  val retry_once: StringResource by
      lazy { init_retry_once() }

  val revert: StringResource by
      lazy { init_revert() }

  val s_send_again: StringResource by
      lazy { init_s_send_again() }

  val sales_volume: StringResource by
      lazy { init_sales_volume() }

  val save: StringResource by
      lazy { init_save() }

  val save_image: StringResource by
      lazy { init_save_image() }

  val save_success: StringResource by
      lazy { init_save_success() }

  val save_to_album: StringResource by
      lazy { init_save_to_album() }

  val scene: StringResource by
      lazy { init_scene() }

  val scene_selection: StringResource by
      lazy { init_scene_selection() }

  val sdk_sharing_list: StringResource by
      lazy { init_sdk_sharing_list() }

  val search: StringResource by
      lazy { init_search() }

  val search_block_searching: StringResource by
      lazy { init_search_block_searching() }

  val search_entrance_view_search: StringResource by
      lazy { init_search_entrance_view_search() }

  val search_history: StringResource by
      lazy { init_search_history() }

  val search_load_error: StringResource by
      lazy { init_search_load_error() }

  val search_more_info: StringResource by
      lazy { init_search_more_info() }

  val search_source_list_vc_title: StringResource by
      lazy { init_search_source_list_vc_title() }

  val search_title_answer: StringResource by
      lazy { init_search_title_answer() }

  val search_website_list_vc_title: StringResource by
      lazy { init_search_website_list_vc_title() }

  val second: StringResource by
      lazy { init_second() }

  val secondary_button: StringResource by
      lazy { init_secondary_button() }

  val see_more: StringResource by
      lazy { init_see_more() }

  val select_all: StringResource by
      lazy { init_select_all() }

  val select_from_album: StringResource by
      lazy { init_select_from_album() }

  val select_reason_to_help_us_do_better: StringResource by
      lazy { init_select_reason_to_help_us_do_better() }

  val select_the_country: StringResource by
      lazy { init_select_the_country() }

  val selected: StringResource by
      lazy { init_selected() }

  val send_again: StringResource by
      lazy { init_send_again() }

  val send_message_error: StringResource by
      lazy { init_send_message_error() }

  val sent_to_current_session: StringResource by
      lazy { init_sent_to_current_session() }

  val sent_to_new_session: StringResource by
      lazy { init_sent_to_new_session() }

  val setting_desktop_auto_asr: StringResource by
      lazy { init_setting_desktop_auto_asr() }

  val setting_desktop_auto_launch: StringResource by
      lazy { init_setting_desktop_auto_launch() }

  val setting_desktop_launcher_shortcut: StringResource by
      lazy { init_setting_desktop_launcher_shortcut() }

  val setting_feature_management: StringResource by
      lazy { init_setting_feature_management() }

  val setting_personalization_snippet: StringResource by
      lazy { init_setting_personalization_snippet() }

  val setting_personalization_title: StringResource by
      lazy { init_setting_personalization_title() }

  val setting_personalization_to_memory_space: StringResource by
      lazy { init_setting_personalization_to_memory_space() }

  val setting_send_btn: StringResource by
      lazy { init_setting_send_btn() }

  val setting_send_btn_desc: StringResource by
      lazy { init_setting_send_btn_desc() }

  val settings_account_safety: StringResource by
      lazy { init_settings_account_safety() }

  val settings_general_title: StringResource by
      lazy { init_settings_general_title() }

  val settings_personal: StringResource by
      lazy { init_settings_personal() }

  val settings_title: StringResource by
      lazy { init_settings_title() }

  val share: StringResource by
      lazy { init_share() }

  val share_failed: StringResource by
      lazy { init_share_failed() }

  val share_show_cot: StringResource by
      lazy { init_share_show_cot() }

  val share_sound: StringResource by
      lazy { init_share_sound() }

  val share_sound_name: StringResource by
      lazy { init_share_sound_name() }

  val share_success: StringResource by
      lazy { init_share_success() }

  val share_title_prefix: StringResource by
      lazy { init_share_title_prefix() }

  val share_to: StringResource by
      lazy { init_share_to() }

  val share_to_community: StringResource by
      lazy { init_share_to_community() }

  val shared_for_delete_no_use: StringResource by
      lazy { init_shared_for_delete_no_use() }

  val shortcut_key_conflict: StringResource by
      lazy { init_shortcut_key_conflict() }

  val simple_chinese: StringResource by
      lazy { init_simple_chinese() }

  val single_question_to_more_accurate: StringResource by
      lazy { init_single_question_to_more_accurate() }

  val size: StringResource by
      lazy { init_size() }

  val size_limited_toast: StringResource by
      lazy { init_size_limited_toast() }
}

@InternalResourceApi
internal fun _collectCommonMainString9Resources(map: MutableMap<String, StringResource>) {
  map.put("rag_refs_empty", CommonMainString9.rag_refs_empty)
  map.put("reached_daily_usage_limit", CommonMainString9.reached_daily_usage_limit)
  map.put("read_and_agree", CommonMainString9.read_and_agree)
  map.put("read_and_agreed", CommonMainString9.read_and_agreed)
  map.put("read_more_pages", CommonMainString9.read_more_pages)
  map.put("read_the_text", CommonMainString9.read_the_text)
  map.put("received_voice", CommonMainString9.received_voice)
  map.put("receiving_sound", CommonMainString9.receiving_sound)
  map.put("rechat_failed", CommonMainString9.rechat_failed)
  map.put("record_sound", CommonMainString9.record_sound)
  map.put("record_sound_description", CommonMainString9.record_sound_description)
  map.put("recording", CommonMainString9.recording)
  map.put("reflections_and_improvement", CommonMainString9.reflections_and_improvement)
  map.put("refresh_again", CommonMainString9.refresh_again)
  map.put("refresh_failed_and_retry", CommonMainString9.refresh_failed_and_retry)
  map.put("regenerate", CommonMainString9.regenerate)
  map.put("reject", CommonMainString9.reject)
  map.put("relate_moments", CommonMainString9.relate_moments)
  map.put("release_cancel", CommonMainString9.release_cancel)
  map.put("release_hint", CommonMainString9.release_hint)
  map.put("release_send_and_swipe_up_cancel", CommonMainString9.release_send_and_swipe_up_cancel)
  map.put("reload", CommonMainString9.reload)
  map.put("replace", CommonMainString9.replace)
  map.put("replace_pinned_chat", CommonMainString9.replace_pinned_chat)
  map.put("replace_pinned_chat_desc", CommonMainString9.replace_pinned_chat_desc)
  map.put("replies", CommonMainString9.replies)
  map.put("reply", CommonMainString9.reply)
  map.put("reply_your_comment", CommonMainString9.reply_your_comment)
  map.put("report", CommonMainString9.report)
  map.put("report_hint", CommonMainString9.report_hint)
  map.put("report_moment", CommonMainString9.report_moment)
  map.put("report_user", CommonMainString9.report_user)
  map.put("request", CommonMainString9.request)
  map.put("research_report", CommonMainString9.research_report)
  map.put("restart_chat_desc", CommonMainString9.restart_chat_desc)
  map.put("restart_chat_title", CommonMainString9.restart_chat_title)
  map.put("retry_gen", CommonMainString9.retry_gen)
  map.put("retry_once", CommonMainString9.retry_once)
  map.put("revert", CommonMainString9.revert)
  map.put("s_send_again", CommonMainString9.s_send_again)
  map.put("sales_volume", CommonMainString9.sales_volume)
  map.put("save", CommonMainString9.save)
  map.put("save_image", CommonMainString9.save_image)
  map.put("save_success", CommonMainString9.save_success)
  map.put("save_to_album", CommonMainString9.save_to_album)
  map.put("scene", CommonMainString9.scene)
  map.put("scene_selection", CommonMainString9.scene_selection)
  map.put("sdk_sharing_list", CommonMainString9.sdk_sharing_list)
  map.put("search", CommonMainString9.search)
  map.put("search_block_searching", CommonMainString9.search_block_searching)
  map.put("search_entrance_view_search", CommonMainString9.search_entrance_view_search)
  map.put("search_history", CommonMainString9.search_history)
  map.put("search_load_error", CommonMainString9.search_load_error)
  map.put("search_more_info", CommonMainString9.search_more_info)
  map.put("search_source_list_vc_title", CommonMainString9.search_source_list_vc_title)
  map.put("search_title_answer", CommonMainString9.search_title_answer)
  map.put("search_website_list_vc_title", CommonMainString9.search_website_list_vc_title)
  map.put("second", CommonMainString9.second)
  map.put("secondary_button", CommonMainString9.secondary_button)
  map.put("see_more", CommonMainString9.see_more)
  map.put("select_all", CommonMainString9.select_all)
  map.put("select_from_album", CommonMainString9.select_from_album)
  map.put("select_reason_to_help_us_do_better", CommonMainString9.select_reason_to_help_us_do_better)
  map.put("select_the_country", CommonMainString9.select_the_country)
  map.put("selected", CommonMainString9.selected)
  map.put("send_again", CommonMainString9.send_again)
  map.put("send_message_error", CommonMainString9.send_message_error)
  map.put("sent_to_current_session", CommonMainString9.sent_to_current_session)
  map.put("sent_to_new_session", CommonMainString9.sent_to_new_session)
  map.put("setting_desktop_auto_asr", CommonMainString9.setting_desktop_auto_asr)
  map.put("setting_desktop_auto_launch", CommonMainString9.setting_desktop_auto_launch)
  map.put("setting_desktop_launcher_shortcut", CommonMainString9.setting_desktop_launcher_shortcut)
  map.put("setting_feature_management", CommonMainString9.setting_feature_management)
  map.put("setting_personalization_snippet", CommonMainString9.setting_personalization_snippet)
  map.put("setting_personalization_title", CommonMainString9.setting_personalization_title)
  map.put("setting_personalization_to_memory_space", CommonMainString9.setting_personalization_to_memory_space)
  map.put("setting_send_btn", CommonMainString9.setting_send_btn)
  map.put("setting_send_btn_desc", CommonMainString9.setting_send_btn_desc)
  map.put("settings_account_safety", CommonMainString9.settings_account_safety)
  map.put("settings_general_title", CommonMainString9.settings_general_title)
  map.put("settings_personal", CommonMainString9.settings_personal)
  map.put("settings_title", CommonMainString9.settings_title)
  map.put("share", CommonMainString9.share)
  map.put("share_failed", CommonMainString9.share_failed)
  map.put("share_show_cot", CommonMainString9.share_show_cot)
  map.put("share_sound", CommonMainString9.share_sound)
  map.put("share_sound_name", CommonMainString9.share_sound_name)
  map.put("share_success", CommonMainString9.share_success)
  map.put("share_title_prefix", CommonMainString9.share_title_prefix)
  map.put("share_to", CommonMainString9.share_to)
  map.put("share_to_community", CommonMainString9.share_to_community)
  map.put("shared_for_delete_no_use", CommonMainString9.shared_for_delete_no_use)
  map.put("shortcut_key_conflict", CommonMainString9.shortcut_key_conflict)
  map.put("simple_chinese", CommonMainString9.simple_chinese)
  map.put("single_question_to_more_accurate", CommonMainString9.single_question_to_more_accurate)
  map.put("size", CommonMainString9.size)
  map.put("size_limited_toast", CommonMainString9.size_limited_toast)
}

private fun init_rag_refs_empty(): StringResource = StringResource(
  "string:rag_refs_empty", "rag_refs_empty",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51615, 42),
  )
)

private fun init_reached_daily_usage_limit(): StringResource = StringResource(
  "string:reached_daily_usage_limit", "reached_daily_usage_limit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51658, 73),
  )
)

private fun init_read_and_agree(): StringResource = StringResource(
  "string:read_and_agree", "read_and_agree",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51732, 42),
  )
)

private fun init_read_and_agreed(): StringResource = StringResource(
  "string:read_and_agreed", "read_and_agreed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51775, 43),
  )
)

private fun init_read_more_pages(): StringResource = StringResource(
  "string:read_more_pages", "read_more_pages",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51819, 51),
  )
)

private fun init_read_the_text(): StringResource = StringResource(
  "string:read_the_text", "read_the_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51871, 41),
  )
)

private fun init_received_voice(): StringResource = StringResource(
  "string:received_voice", "received_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51913, 42),
  )
)

private fun init_receiving_sound(): StringResource = StringResource(
  "string:receiving_sound", "receiving_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51956, 43),
  )
)

private fun init_rechat_failed(): StringResource = StringResource(
  "string:rechat_failed", "rechat_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52000, 41),
  )
)

private fun init_record_sound(): StringResource = StringResource(
  "string:record_sound", "record_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52042, 36),
  )
)

private fun init_record_sound_description(): StringResource = StringResource(
  "string:record_sound_description", "record_sound_description",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52079, 64),
  )
)

private fun init_recording(): StringResource = StringResource(
  "string:recording", "recording",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52144, 29),
  )
)

private fun init_reflections_and_improvement(): StringResource = StringResource(
  "string:reflections_and_improvement", "reflections_and_improvement",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52174, 71),
  )
)

private fun init_refresh_again(): StringResource = StringResource(
  "string:refresh_again", "refresh_again",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52246, 41),
  )
)

private fun init_refresh_failed_and_retry(): StringResource = StringResource(
  "string:refresh_failed_and_retry", "refresh_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52288, 64),
  )
)

private fun init_regenerate(): StringResource = StringResource(
  "string:regenerate", "regenerate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52353, 34),
  )
)

private fun init_reject(): StringResource = StringResource(
  "string:reject", "reject",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52388, 22),
  )
)

private fun init_relate_moments(): StringResource = StringResource(
  "string:relate_moments", "relate_moments",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52411, 42),
  )
)

private fun init_release_cancel(): StringResource = StringResource(
  "string:release_cancel", "release_cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52454, 42),
  )
)

private fun init_release_hint(): StringResource = StringResource(
  "string:release_hint", "release_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52497, 36),
  )
)

private fun init_release_send_and_swipe_up_cancel(): StringResource = StringResource(
  "string:release_send_and_swipe_up_cancel", "release_send_and_swipe_up_cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52534, 84),
  )
)

private fun init_reload(): StringResource = StringResource(
  "string:reload", "reload",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52619, 22),
  )
)

private fun init_replace(): StringResource = StringResource(
  "string:replace", "replace",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52642, 27),
  )
)

private fun init_replace_pinned_chat(): StringResource = StringResource(
  "string:replace_pinned_chat", "replace_pinned_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52670, 55),
  )
)

private fun init_replace_pinned_chat_desc(): StringResource = StringResource(
  "string:replace_pinned_chat_desc", "replace_pinned_chat_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52726, 64),
  )
)

private fun init_replies(): StringResource = StringResource(
  "string:replies", "replies",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52791, 31),
  )
)

private fun init_reply(): StringResource = StringResource(
  "string:reply", "reply",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52823, 21),
  )
)

private fun init_reply_your_comment(): StringResource = StringResource(
  "string:reply_your_comment", "reply_your_comment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52845, 50),
  )
)

private fun init_report(): StringResource = StringResource(
  "string:report", "report",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52896, 22),
  )
)

private fun init_report_hint(): StringResource = StringResource(
  "string:report_hint", "report_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52919, 35),
  )
)

private fun init_report_moment(): StringResource = StringResource(
  "string:report_moment", "report_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52955, 41),
  )
)

private fun init_report_user(): StringResource = StringResource(
  "string:report_user", "report_user",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 52997, 35),
  )
)

private fun init_request(): StringResource = StringResource(
  "string:request", "request",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53033, 27),
  )
)

private fun init_research_report(): StringResource = StringResource(
  "string:research_report", "research_report",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53061, 43),
  )
)

private fun init_restart_chat_desc(): StringResource = StringResource(
  "string:restart_chat_desc", "restart_chat_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53105, 49),
  )
)

private fun init_restart_chat_title(): StringResource = StringResource(
  "string:restart_chat_title", "restart_chat_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53155, 50),
  )
)

private fun init_retry_gen(): StringResource = StringResource(
  "string:retry_gen", "retry_gen",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53206, 29),
  )
)

private fun init_retry_once(): StringResource = StringResource(
  "string:retry_once", "retry_once",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53236, 34),
  )
)

private fun init_revert(): StringResource = StringResource(
  "string:revert", "revert",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53271, 22),
  )
)

private fun init_s_send_again(): StringResource = StringResource(
  "string:s_send_again", "s_send_again",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53294, 44),
  )
)

private fun init_sales_volume(): StringResource = StringResource(
  "string:sales_volume", "sales_volume",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53339, 36),
  )
)

private fun init_save(): StringResource = StringResource(
  "string:save", "save",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53376, 20),
  )
)

private fun init_save_image(): StringResource = StringResource(
  "string:save_image", "save_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53397, 34),
  )
)

private fun init_save_success(): StringResource = StringResource(
  "string:save_success", "save_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53432, 36),
  )
)

private fun init_save_to_album(): StringResource = StringResource(
  "string:save_to_album", "save_to_album",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53469, 41),
  )
)

private fun init_scene(): StringResource = StringResource(
  "string:scene", "scene",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53511, 21),
  )
)

private fun init_scene_selection(): StringResource = StringResource(
  "string:scene_selection", "scene_selection",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53533, 43),
  )
)

private fun init_sdk_sharing_list(): StringResource = StringResource(
  "string:sdk_sharing_list", "sdk_sharing_list",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53577, 48),
  )
)

private fun init_search(): StringResource = StringResource(
  "string:search", "search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53626, 22),
  )
)

private fun init_search_block_searching(): StringResource = StringResource(
  "string:search_block_searching", "search_block_searching",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53649, 62),
  )
)

private fun init_search_entrance_view_search(): StringResource = StringResource(
  "string:search_entrance_view_search", "search_entrance_view_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53712, 71),
  )
)

private fun init_search_history(): StringResource = StringResource(
  "string:search_history", "search_history",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53784, 42),
  )
)

private fun init_search_load_error(): StringResource = StringResource(
  "string:search_load_error", "search_load_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53827, 49),
  )
)

private fun init_search_more_info(): StringResource = StringResource(
  "string:search_more_info", "search_more_info",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53877, 48),
  )
)

private fun init_search_source_list_vc_title(): StringResource = StringResource(
  "string:search_source_list_vc_title", "search_source_list_vc_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 53926, 79),
  )
)

private fun init_search_title_answer(): StringResource = StringResource(
  "string:search_title_answer", "search_title_answer",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54006, 59),
  )
)

private fun init_search_website_list_vc_title(): StringResource = StringResource(
  "string:search_website_list_vc_title", "search_website_list_vc_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54066, 76),
  )
)

private fun init_second(): StringResource = StringResource(
  "string:second", "second",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54143, 22),
  )
)

private fun init_secondary_button(): StringResource = StringResource(
  "string:secondary_button", "secondary_button",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54166, 48),
  )
)

private fun init_see_more(): StringResource = StringResource(
  "string:see_more", "see_more",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54215, 28),
  )
)

private fun init_select_all(): StringResource = StringResource(
  "string:select_all", "select_all",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54244, 34),
  )
)

private fun init_select_from_album(): StringResource = StringResource(
  "string:select_from_album", "select_from_album",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54279, 49),
  )
)

private fun init_select_reason_to_help_us_do_better(): StringResource = StringResource(
  "string:select_reason_to_help_us_do_better", "select_reason_to_help_us_do_better",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54329, 90),
  )
)

private fun init_select_the_country(): StringResource = StringResource(
  "string:select_the_country", "select_the_country",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54420, 50),
  )
)

private fun init_selected(): StringResource = StringResource(
  "string:selected", "selected",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54471, 28),
  )
)

private fun init_send_again(): StringResource = StringResource(
  "string:send_again", "send_again",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54500, 34),
  )
)

private fun init_send_message_error(): StringResource = StringResource(
  "string:send_message_error", "send_message_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54535, 50),
  )
)

private fun init_sent_to_current_session(): StringResource = StringResource(
  "string:sent_to_current_session", "sent_to_current_session",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54586, 63),
  )
)

private fun init_sent_to_new_session(): StringResource = StringResource(
  "string:sent_to_new_session", "sent_to_new_session",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54650, 55),
  )
)

private fun init_setting_desktop_auto_asr(): StringResource = StringResource(
  "string:setting_desktop_auto_asr", "setting_desktop_auto_asr",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54706, 64),
  )
)

private fun init_setting_desktop_auto_launch(): StringResource = StringResource(
  "string:setting_desktop_auto_launch", "setting_desktop_auto_launch",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54771, 71),
  )
)

private fun init_setting_desktop_launcher_shortcut(): StringResource = StringResource(
  "string:setting_desktop_launcher_shortcut", "setting_desktop_launcher_shortcut",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54843, 93),
  )
)

private fun init_setting_feature_management(): StringResource = StringResource(
  "string:setting_feature_management", "setting_feature_management",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 54937, 70),
  )
)

private fun init_setting_personalization_snippet(): StringResource = StringResource(
  "string:setting_personalization_snippet", "setting_personalization_snippet",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55008, 83),
  )
)

private fun init_setting_personalization_title(): StringResource = StringResource(
  "string:setting_personalization_title", "setting_personalization_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55092, 77),
  )
)

private fun init_setting_personalization_to_memory_space(): StringResource = StringResource(
  "string:setting_personalization_to_memory_space", "setting_personalization_to_memory_space",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55170, 99),
  )
)

private fun init_setting_send_btn(): StringResource = StringResource(
  "string:setting_send_btn", "setting_send_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55270, 48),
  )
)

private fun init_setting_send_btn_desc(): StringResource = StringResource(
  "string:setting_send_btn_desc", "setting_send_btn_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55319, 57),
  )
)

private fun init_settings_account_safety(): StringResource = StringResource(
  "string:settings_account_safety", "settings_account_safety",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55377, 63),
  )
)

private fun init_settings_general_title(): StringResource = StringResource(
  "string:settings_general_title", "settings_general_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55441, 62),
  )
)

private fun init_settings_personal(): StringResource = StringResource(
  "string:settings_personal", "settings_personal",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55504, 49),
  )
)

private fun init_settings_title(): StringResource = StringResource(
  "string:settings_title", "settings_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55554, 42),
  )
)

private fun init_share(): StringResource = StringResource(
  "string:share", "share",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55597, 21),
  )
)

private fun init_share_failed(): StringResource = StringResource(
  "string:share_failed", "share_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55619, 36),
  )
)

private fun init_share_show_cot(): StringResource = StringResource(
  "string:share_show_cot", "share_show_cot",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55656, 42),
  )
)

private fun init_share_sound(): StringResource = StringResource(
  "string:share_sound", "share_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55699, 35),
  )
)

private fun init_share_sound_name(): StringResource = StringResource(
  "string:share_sound_name", "share_sound_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55735, 48),
  )
)

private fun init_share_success(): StringResource = StringResource(
  "string:share_success", "share_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55784, 41),
  )
)

private fun init_share_title_prefix(): StringResource = StringResource(
  "string:share_title_prefix", "share_title_prefix",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55826, 50),
  )
)

private fun init_share_to(): StringResource = StringResource(
  "string:share_to", "share_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55877, 28),
  )
)

private fun init_share_to_community(): StringResource = StringResource(
  "string:share_to_community", "share_to_community",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55906, 50),
  )
)

private fun init_shared_for_delete_no_use(): StringResource = StringResource(
  "string:shared_for_delete_no_use", "shared_for_delete_no_use",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 55957, 64),
  )
)

private fun init_shortcut_key_conflict(): StringResource = StringResource(
  "string:shortcut_key_conflict", "shortcut_key_conflict",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56022, 57),
  )
)

private fun init_simple_chinese(): StringResource = StringResource(
  "string:simple_chinese", "simple_chinese",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56080, 42),
  )
)

private fun init_single_question_to_more_accurate(): StringResource = StringResource(
  "string:single_question_to_more_accurate", "single_question_to_more_accurate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56123, 84),
  )
)

private fun init_size(): StringResource = StringResource(
  "string:size", "size",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56208, 20),
  )
)

private fun init_size_limited_toast(): StringResource = StringResource(
  "string:size_limited_toast", "size_limited_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56229, 50),
  )
)
