@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.third_biz_use_info_phone_kimi: StringResource
  get() = CommonMainString11.third_biz_use_info_phone_kimi

internal val Res.string.third_biz_use_info_profile: StringResource
  get() = CommonMainString11.third_biz_use_info_profile

internal val Res.string.thumb_up_suffix: StringResource
  get() = CommonMainString11.thumb_up_suffix

internal val Res.string.title_interest_dialog: StringResource
  get() = CommonMainString11.title_interest_dialog

internal val Res.string.toast_camera_permission: StringResource
  get() = CommonMainString11.toast_camera_permission

internal val Res.string.toast_custom: StringResource
  get() = CommonMainString11.toast_custom

internal val Res.string.toast_custom_content: StringResource
  get() = CommonMainString11.toast_custom_content

internal val Res.string.toast_long: StringResource
  get() = CommonMainString11.toast_long

internal val Res.string.toast_long_content: StringResource
  get() = CommonMainString11.toast_long_content

internal val Res.string.toast_need_camera_permission: StringResource
  get() = CommonMainString11.toast_need_camera_permission

internal val Res.string.toast_need_storage_permission: StringResource
  get() = CommonMainString11.toast_need_storage_permission

internal val Res.string.toast_not_support_file_type: StringResource
  get() = CommonMainString11.toast_not_support_file_type

internal val Res.string.toast_short: StringResource
  get() = CommonMainString11.toast_short

internal val Res.string.toast_short_content: StringResource
  get() = CommonMainString11.toast_short_content

internal val Res.string.toast_storage_permission: StringResource
  get() = CommonMainString11.toast_storage_permission

internal val Res.string.todo_list: StringResource
  get() = CommonMainString11.todo_list

internal val Res.string.tool_browser_full_screenshot_done: StringResource
  get() = CommonMainString11.tool_browser_full_screenshot_done

internal val Res.string.tool_browser_full_screenshot_failed: StringResource
  get() = CommonMainString11.tool_browser_full_screenshot_failed

internal val Res.string.tool_browser_full_screenshot_loading: StringResource
  get() = CommonMainString11.tool_browser_full_screenshot_loading

internal val Res.string.tool_browser_screenshot_done: StringResource
  get() = CommonMainString11.tool_browser_screenshot_done

internal val Res.string.tool_browser_screenshot_failed: StringResource
  get() = CommonMainString11.tool_browser_screenshot_failed

internal val Res.string.tool_browser_screenshot_loading: StringResource
  get() = CommonMainString11.tool_browser_screenshot_loading

internal val Res.string.tool_find_asset_bbox_done: StringResource
  get() = CommonMainString11.tool_find_asset_bbox_done

internal val Res.string.tool_find_asset_bbox_failed: StringResource
  get() = CommonMainString11.tool_find_asset_bbox_failed

internal val Res.string.tool_find_asset_bbox_loading: StringResource
  get() = CommonMainString11.tool_find_asset_bbox_loading

internal val Res.string.tool_lbs_fail: StringResource
  get() = CommonMainString11.tool_lbs_fail

internal val Res.string.tool_lbs_in_progress: StringResource
  get() = CommonMainString11.tool_lbs_in_progress

internal val Res.string.tool_lbs_permission_denied: StringResource
  get() = CommonMainString11.tool_lbs_permission_denied

internal val Res.string.tool_lbs_success: StringResource
  get() = CommonMainString11.tool_lbs_success

internal val Res.string.tool_replicate_assets_done: StringResource
  get() = CommonMainString11.tool_replicate_assets_done

internal val Res.string.tool_replicate_assets_failed: StringResource
  get() = CommonMainString11.tool_replicate_assets_failed

internal val Res.string.tool_replicate_assets_loading: StringResource
  get() = CommonMainString11.tool_replicate_assets_loading

internal val Res.string.tool_use_lbs: StringResource
  get() = CommonMainString11.tool_use_lbs

internal val Res.string.tool_write_file_done_tip: StringResource
  get() = CommonMainString11.tool_write_file_done_tip

internal val Res.string.tools_call: StringResource
  get() = CommonMainString11.tools_call

internal val Res.string.tools_invoke_done: StringResource
  get() = CommonMainString11.tools_invoke_done

internal val Res.string.tools_invoking: StringResource
  get() = CommonMainString11.tools_invoking

internal val Res.string.total_num: StringResource
  get() = CommonMainString11.total_num

internal val Res.string.traffic_reminder: StringResource
  get() = CommonMainString11.traffic_reminder

internal val Res.string.translate_default_language: StringResource
  get() = CommonMainString11.translate_default_language

internal val Res.string.translate_language: StringResource
  get() = CommonMainString11.translate_language

internal val Res.string.tts_speed_set_tip: StringResource
  get() = CommonMainString11.tts_speed_set_tip

internal val Res.string.tts_speed_title: StringResource
  get() = CommonMainString11.tts_speed_title

internal val Res.string.type: StringResource
  get() = CommonMainString11.type

internal val Res.string.type_chatting_with_kimi: StringResource
  get() = CommonMainString11.type_chatting_with_kimi

internal val Res.string.uncollect: StringResource
  get() = CommonMainString11.uncollect

internal val Res.string.unpin_from_top_failed: StringResource
  get() = CommonMainString11.unpin_from_top_failed

internal val Res.string.up_your_comment: StringResource
  get() = CommonMainString11.up_your_comment

internal val Res.string.up_your_monent: StringResource
  get() = CommonMainString11.up_your_monent

internal val Res.string.update_voice_speed: StringResource
  get() = CommonMainString11.update_voice_speed

internal val Res.string.upgrade_dialog_tip: StringResource
  get() = CommonMainString11.upgrade_dialog_tip

internal val Res.string.upgrade_failed: StringResource
  get() = CommonMainString11.upgrade_failed

internal val Res.string.upgrade_now: StringResource
  get() = CommonMainString11.upgrade_now

internal val Res.string.upload_failure: StringResource
  get() = CommonMainString11.upload_failure

internal val Res.string.upload_success: StringResource
  get() = CommonMainString11.upload_success

internal val Res.string.uploading: StringResource
  get() = CommonMainString11.uploading

internal val Res.string.use_search_title: StringResource
  get() = CommonMainString11.use_search_title

internal val Res.string.use_thinking_title: StringResource
  get() = CommonMainString11.use_thinking_title

internal val Res.string.user_delete_hint: StringResource
  get() = CommonMainString11.user_delete_hint

internal val Res.string.user_profile_edit_hint: StringResource
  get() = CommonMainString11.user_profile_edit_hint

internal val Res.string.user_profile_edit_hint_appstore: StringResource
  get() = CommonMainString11.user_profile_edit_hint_appstore

internal val Res.string.user_service: StringResource
  get() = CommonMainString11.user_service

internal val Res.string.user_service_and_privacy_agreement: StringResource
  get() = CommonMainString11.user_service_and_privacy_agreement

internal val Res.string.user_speak: StringResource
  get() = CommonMainString11.user_speak

internal val Res.string.username_not_empty: StringResource
  get() = CommonMainString11.username_not_empty

internal val Res.string.verification_code_sent_successfully: StringResource
  get() = CommonMainString11.verification_code_sent_successfully

internal val Res.string.vibration_feedback: StringResource
  get() = CommonMainString11.vibration_feedback

internal val Res.string.video_item_title: StringResource
  get() = CommonMainString11.video_item_title

internal val Res.string.view_chat: StringResource
  get() = CommonMainString11.view_chat

internal val Res.string.view_full: StringResource
  get() = CommonMainString11.view_full

internal val Res.string.visualization_report: StringResource
  get() = CommonMainString11.visualization_report

internal val Res.string.voice_interruption: StringResource
  get() = CommonMainString11.voice_interruption

internal val Res.string.wait_user_speak: StringResource
  get() = CommonMainString11.wait_user_speak

internal val Res.string.waiting_for_upload: StringResource
  get() = CommonMainString11.waiting_for_upload

internal val Res.string.warm_reminder: StringResource
  get() = CommonMainString11.warm_reminder

internal val Res.string.web_page: StringResource
  get() = CommonMainString11.web_page

internal val Res.string.wechat: StringResource
  get() = CommonMainString11.wechat

internal val Res.string.wechat_bound_failed: StringResource
  get() = CommonMainString11.wechat_bound_failed

internal val Res.string.wechat_friends: StringResource
  get() = CommonMainString11.wechat_friends

internal val Res.string.wechat_has_not_been_installed: StringResource
  get() = CommonMainString11.wechat_has_not_been_installed

internal val Res.string.wechat_login: StringResource
  get() = CommonMainString11.wechat_login

internal val Res.string.wechat_login_failed: StringResource
  get() = CommonMainString11.wechat_login_failed

internal val Res.string.wechat_moments: StringResource
  get() = CommonMainString11.wechat_moments

internal val Res.string.wechat_scan_login: StringResource
  get() = CommonMainString11.wechat_scan_login

internal val Res.string.wechat_scan_login_tips: StringResource
  get() = CommonMainString11.wechat_scan_login_tips

internal val Res.string.welcome: StringResource
  get() = CommonMainString11.welcome

internal val Res.string.welcome_text: StringResource
  get() = CommonMainString11.welcome_text

internal val Res.string.welcome_to_kimi: StringResource
  get() = CommonMainString11.welcome_to_kimi

internal val Res.string.what_in_picture: StringResource
  get() = CommonMainString11.what_in_picture

internal val Res.string.widget_stock_error: StringResource
  get() = CommonMainString11.widget_stock_error

internal val Res.string.woman_voice: StringResource
  get() = CommonMainString11.woman_voice

internal val Res.string.x: StringResource
  get() = CommonMainString11.x

internal val Res.string.xhs: StringResource
  get() = CommonMainString11.xhs

internal val Res.string.year_format: StringResource
  get() = CommonMainString11.year_format

internal val Res.string.yesterday: StringResource
  get() = CommonMainString11.yesterday

internal val Res.string.you_can_start_speak: StringResource
  get() = CommonMainString11.you_can_start_speak

internal val Res.string.you_had_got: StringResource
  get() = CommonMainString11.you_had_got

internal val Res.string.you_may_want_to_ask: StringResource
  get() = CommonMainString11.you_may_want_to_ask

private object CommonMainString11 {
  val third_biz_use_info_phone_kimi: StringResource by
      lazy { init_third_biz_use_info_phone_kimi() }

  val third_biz_use_info_profile: StringResource by
      lazy { init_third_biz_use_info_profile() }

  val thumb_up_suffix: StringResource by
      lazy { init_thumb_up_suffix() }

  val title_interest_dialog: StringResource by
      lazy { init_title_interest_dialog() }

  val toast_camera_permission: StringResource by
      lazy { init_toast_camera_permission() }

  val toast_custom: StringResource by
      lazy { init_toast_custom() }

  val toast_custom_content: StringResource by
      lazy { init_toast_custom_content() }

  val toast_long: StringResource by
      lazy { init_toast_long() }

  val toast_long_content: StringResource by
      lazy { init_toast_long_content() }

  val toast_need_camera_permission: StringResource by
      lazy { init_toast_need_camera_permission() }

  val toast_need_storage_permission: StringResource by
      lazy { init_toast_need_storage_permission() }

  val toast_not_support_file_type: StringResource by
      lazy { init_toast_not_support_file_type() }

  val toast_short: StringResource by
      lazy { init_toast_short() }

  val toast_short_content: StringResource by
      lazy { init_toast_short_content() }

  val toast_storage_permission: StringResource by
      lazy { init_toast_storage_permission() }

  val todo_list: StringResource by
      lazy { init_todo_list() }

  val tool_browser_full_screenshot_done: StringResource by
      lazy { init_tool_browser_full_screenshot_done() }

  val tool_browser_full_screenshot_failed: StringResource by
      lazy { init_tool_browser_full_screenshot_failed() }

  val tool_browser_full_screenshot_loading: StringResource by
      lazy { init_tool_browser_full_screenshot_loading() }

  val tool_browser_screenshot_done: StringResource by
      lazy { init_tool_browser_screenshot_done() }

  val tool_browser_screenshot_failed: StringResource by
      lazy { init_tool_browser_screenshot_failed() }

  val tool_browser_screenshot_loading: StringResource by
      lazy { init_tool_browser_screenshot_loading() }

  val tool_find_asset_bbox_done: StringResource by
      lazy { init_tool_find_asset_bbox_done() }

  val tool_find_asset_bbox_failed: StringResource by
      lazy { init_tool_find_asset_bbox_failed() }

  val tool_find_asset_bbox_loading: StringResource by
      lazy { init_tool_find_asset_bbox_loading() }

  val tool_lbs_fail: StringResource by
      lazy { init_tool_lbs_fail() }

  val tool_lbs_in_progress: StringResource by
      lazy { init_tool_lbs_in_progress() }

  val tool_lbs_permission_denied: StringResource by
      lazy { init_tool_lbs_permission_denied() }

  val tool_lbs_success: StringResource by
      lazy { init_tool_lbs_success() }

  val tool_replicate_assets_done: StringResource by
      lazy { init_tool_replicate_assets_done() }

  val tool_replicate_assets_failed: StringResource by
      lazy { init_tool_replicate_assets_failed() }

  val tool_replicate_assets_loading: StringResource by
      lazy { init_tool_replicate_assets_loading() }

  val tool_use_lbs: StringResource by
      lazy { init_tool_use_lbs() }

  val tool_write_file_done_tip: StringResource by
      lazy { init_tool_write_file_done_tip() }

  val tools_call: StringResource by
      lazy { init_tools_call() }

  val tools_invoke_done: StringResource by
      lazy { init_tools_invoke_done() }

  val tools_invoking: StringResource by
      lazy { init_tools_invoking() }

  val total_num: StringResource by
      lazy { init_total_num() }

  val traffic_reminder: StringResource by
      lazy { init_traffic_reminder() }

  val translate_default_language: StringResource by
      lazy { init_translate_default_language() }

  val translate_language: StringResource by
      lazy { init_translate_language() }

  val tts_speed_set_tip: StringResource by
      lazy { init_tts_speed_set_tip() }

  val tts_speed_title: StringResource by
      lazy { init_tts_speed_title() }

  val type: StringResource by
      lazy { init_type() }

  val type_chatting_with_kimi: StringResource by
      lazy { init_type_chatting_with_kimi() }

  val uncollect: StringResource by
      lazy { init_uncollect() }

  val unpin_from_top_failed: StringResource by
      lazy { init_unpin_from_top_failed() }

  val up_your_comment: StringResource by
      lazy { init_up_your_comment() }

  val up_your_monent: StringResource by
      lazy { init_up_your_monent() }

  val update_voice_speed: StringResource by
      lazy { init_update_voice_speed() }

  val upgrade_dialog_tip: StringResource by
      lazy { init_upgrade_dialog_tip() }

  val upgrade_failed: StringResource by
      lazy { init_upgrade_failed() }

  val upgrade_now: StringResource by
      lazy { init_upgrade_now() }

  val upload_failure: StringResource by
      lazy { init_upload_failure() }

  val upload_success: StringResource by
      lazy { init_upload_success() }

  val uploading: StringResource by
      lazy { init_uploading() }

  val use_search_title: StringResource by
      lazy { init_use_search_title() }

  val use_thinking_title: StringResource by
      lazy { init_use_thinking_title() }

  val user_delete_hint: StringResource by
      lazy { init_user_delete_hint() }

  val user_profile_edit_hint: StringResource by
      lazy { init_user_profile_edit_hint() }

  val user_profile_edit_hint_appstore: StringResource by
      lazy { init_user_profile_edit_hint_appstore() }

  val user_service: StringResource by
      lazy { init_user_service() }

  val user_service_and_privacy_agreement: StringResource by
      lazy { init_user_service_and_privacy_agreement() }

  val user_speak: StringResource by
      lazy { init_user_speak() }

  val username_not_empty: StringResource by
      lazy { init_username_not_empty() }

  val verification_code_sent_successfully: StringResource by
      lazy { init_verification_code_sent_successfully() }

  val vibration_feedback: StringResource by
      lazy { init_vibration_feedback() }

  val video_item_title: StringResource by
      lazy { init_video_item_title() }

  val view_chat: StringResource by
      lazy { init_view_chat() }

  val view_full: StringResource by
      lazy { init_view_full() }

  val visualization_report: StringResource by
      lazy { init_visualization_report() }

  val voice_interruption: StringResource by
      lazy { init_voice_interruption() }

  val wait_user_speak: StringResource by
      lazy { init_wait_user_speak() }

  val waiting_for_upload: StringResource by
      lazy { init_waiting_for_upload() }

  val warm_reminder: StringResource by
      lazy { init_warm_reminder() }

  val web_page: StringResource by
      lazy { init_web_page() }

  val wechat: StringResource by
      lazy { init_wechat() }

  val wechat_bound_failed: StringResource by
      lazy { init_wechat_bound_failed() }

  val wechat_friends: StringResource by
      lazy { init_wechat_friends() }

  val wechat_has_not_been_installed: StringResource by
      lazy { init_wechat_has_not_been_installed() }

  val wechat_login: StringResource by
      lazy { init_wechat_login() }

  val wechat_login_failed: StringResource by
      lazy { init_wechat_login_failed() }

  val wechat_moments: StringResource by
      lazy { init_wechat_moments() }

  val wechat_scan_login: StringResource by
      lazy { init_wechat_scan_login() }

  val wechat_scan_login_tips: StringResource by
      lazy { init_wechat_scan_login_tips() }

  val welcome: StringResource by
      lazy { init_welcome() }

  val welcome_text: StringResource by
      lazy { init_welcome_text() }

  val welcome_to_kimi: StringResource by
      lazy { init_welcome_to_kimi() }

  val what_in_picture: StringResource by
      lazy { init_what_in_picture() }

  val widget_stock_error: StringResource by
      lazy { init_widget_stock_error() }

  val woman_voice: StringResource by
      lazy { init_woman_voice() }

  val x: StringResource by
      lazy { init_x() }

  val xhs: StringResource by
      lazy { init_xhs() }

  val year_format: StringResource by
      lazy { init_year_format() }

  val yesterday: StringResource by
      lazy { init_yesterday() }

  val you_can_start_speak: StringResource by
      lazy { init_you_can_start_speak() }

  val you_had_got: StringResource by
      lazy { init_you_had_got() }

  val you_may_want_to_ask: StringResource by
      lazy { init_you_may_want_to_ask() }
}

@InternalResourceApi
internal fun _collectCommonMainString11Resources(map: MutableMap<String, StringResource>) {
  map.put("third_biz_use_info_phone_kimi", CommonMainString11.third_biz_use_info_phone_kimi)
  map.put("third_biz_use_info_profile", CommonMainString11.third_biz_use_info_profile)
  map.put("thumb_up_suffix", CommonMainString11.thumb_up_suffix)
  map.put("title_interest_dialog", CommonMainString11.title_interest_dialog)
  map.put("toast_camera_permission", CommonMainString11.toast_camera_permission)
  map.put("toast_custom", CommonMainString11.toast_custom)
  map.put("toast_custom_content", CommonMainString11.toast_custom_content)
  map.put("toast_long", CommonMainString11.toast_long)
  map.put("toast_long_content", CommonMainString11.toast_long_content)
  map.put("toast_need_camera_permission", CommonMainString11.toast_need_camera_permission)
  map.put("toast_need_storage_permission", CommonMainString11.toast_need_storage_permission)
  map.put("toast_not_support_file_type", CommonMainString11.toast_not_support_file_type)
  map.put("toast_short", CommonMainString11.toast_short)
  map.put("toast_short_content", CommonMainString11.toast_short_content)
  map.put("toast_storage_permission", CommonMainString11.toast_storage_permission)
  map.put("todo_list", CommonMainString11.todo_list)
  map.put("tool_browser_full_screenshot_done", CommonMainString11.tool_browser_full_screenshot_done)
  map.put("tool_browser_full_screenshot_failed", CommonMainString11.tool_browser_full_screenshot_failed)
  map.put("tool_browser_full_screenshot_loading", CommonMainString11.tool_browser_full_screenshot_loading)
  map.put("tool_browser_screenshot_done", CommonMainString11.tool_browser_screenshot_done)
  map.put("tool_browser_screenshot_failed", CommonMainString11.tool_browser_screenshot_failed)
  map.put("tool_browser_screenshot_loading", CommonMainString11.tool_browser_screenshot_loading)
  map.put("tool_find_asset_bbox_done", CommonMainString11.tool_find_asset_bbox_done)
  map.put("tool_find_asset_bbox_failed", CommonMainString11.tool_find_asset_bbox_failed)
  map.put("tool_find_asset_bbox_loading", CommonMainString11.tool_find_asset_bbox_loading)
  map.put("tool_lbs_fail", CommonMainString11.tool_lbs_fail)
  map.put("tool_lbs_in_progress", CommonMainString11.tool_lbs_in_progress)
  map.put("tool_lbs_permission_denied", CommonMainString11.tool_lbs_permission_denied)
  map.put("tool_lbs_success", CommonMainString11.tool_lbs_success)
  map.put("tool_replicate_assets_done", CommonMainString11.tool_replicate_assets_done)
  map.put("tool_replicate_assets_failed", CommonMainString11.tool_replicate_assets_failed)
  map.put("tool_replicate_assets_loading", CommonMainString11.tool_replicate_assets_loading)
  map.put("tool_use_lbs", CommonMainString11.tool_use_lbs)
  map.put("tool_write_file_done_tip", CommonMainString11.tool_write_file_done_tip)
  map.put("tools_call", CommonMainString11.tools_call)
  map.put("tools_invoke_done", CommonMainString11.tools_invoke_done)
  map.put("tools_invoking", CommonMainString11.tools_invoking)
  map.put("total_num", CommonMainString11.total_num)
  map.put("traffic_reminder", CommonMainString11.traffic_reminder)
  map.put("translate_default_language", CommonMainString11.translate_default_language)
  map.put("translate_language", CommonMainString11.translate_language)
  map.put("tts_speed_set_tip", CommonMainString11.tts_speed_set_tip)
  map.put("tts_speed_title", CommonMainString11.tts_speed_title)
  map.put("type", CommonMainString11.type)
  map.put("type_chatting_with_kimi", CommonMainString11.type_chatting_with_kimi)
  map.put("uncollect", CommonMainString11.uncollect)
  map.put("unpin_from_top_failed", CommonMainString11.unpin_from_top_failed)
  map.put("up_your_comment", CommonMainString11.up_your_comment)
  map.put("up_your_monent", CommonMainString11.up_your_monent)
  map.put("update_voice_speed", CommonMainString11.update_voice_speed)
  map.put("upgrade_dialog_tip", CommonMainString11.upgrade_dialog_tip)
  map.put("upgrade_failed", CommonMainString11.upgrade_failed)
  map.put("upgrade_now", CommonMainString11.upgrade_now)
  map.put("upload_failure", CommonMainString11.upload_failure)
  map.put("upload_success", CommonMainString11.upload_success)
  map.put("uploading", CommonMainString11.uploading)
  map.put("use_search_title", CommonMainString11.use_search_title)
  map.put("use_thinking_title", CommonMainString11.use_thinking_title)
  map.put("user_delete_hint", CommonMainString11.user_delete_hint)
  map.put("user_profile_edit_hint", CommonMainString11.user_profile_edit_hint)
  map.put("user_profile_edit_hint_appstore", CommonMainString11.user_profile_edit_hint_appstore)
  map.put("user_service", CommonMainString11.user_service)
  map.put("user_service_and_privacy_agreement", CommonMainString11.user_service_and_privacy_agreement)
  map.put("user_speak", CommonMainString11.user_speak)
  map.put("username_not_empty", CommonMainString11.username_not_empty)
  map.put("verification_code_sent_successfully", CommonMainString11.verification_code_sent_successfully)
  map.put("vibration_feedback", CommonMainString11.vibration_feedback)
  map.put("video_item_title", CommonMainString11.video_item_title)
  map.put("view_chat", CommonMainString11.view_chat)
  map.put("view_full", CommonMainString11.view_full)
  map.put("visualization_report", CommonMainString11.visualization_report)
  map.put("voice_interruption", CommonMainString11.voice_interruption)
  map.put("wait_user_speak", CommonMainString11.wait_user_speak)
  map.put("waiting_for_upload", CommonMainString11.waiting_for_upload)
  map.put("warm_reminder", CommonMainString11.warm_reminder)
  map.put("web_page", CommonMainString11.web_page)
  map.put("wechat", CommonMainString11.wechat)
  map.put("wechat_bound_failed", CommonMainString11.wechat_bound_failed)
  map.put("wechat_friends", CommonMainString11.wechat_friends)
  map.put("wechat_has_not_been_installed", CommonMainString11.wechat_has_not_been_installed)
  map.put("wechat_login", CommonMainString11.wechat_login)
  map.put("wechat_login_failed", CommonMainString11.wechat_login_failed)
  map.put("wechat_moments", CommonMainString11.wechat_moments)
  map.put("wechat_scan_login", CommonMainString11.wechat_scan_login)
  map.put("wechat_scan_login_tips", CommonMainString11.wechat_scan_login_tips)
  map.put("welcome", CommonMainString11.welcome)
  map.put("welcome_text", CommonMainString11.welcome_text)
  map.put("welcome_to_kimi", CommonMainString11.welcome_to_kimi)
  map.put("what_in_picture", CommonMainString11.what_in_picture)
  map.put("widget_stock_error", CommonMainString11.widget_stock_error)
  map.put("woman_voice", CommonMainString11.woman_voice)
  map.put("x", CommonMainString11.x)
  map.put("xhs", CommonMainString11.xhs)
  map.put("year_format", CommonMainString11.year_format)
  map.put("yesterday", CommonMainString11.yesterday)
  map.put("you_can_start_speak", CommonMainString11.you_can_start_speak)
  map.put("you_had_got", CommonMainString11.you_had_got)
  map.put("you_may_want_to_ask", CommonMainString11.you_may_want_to_ask)
}

private fun init_third_biz_use_info_phone_kimi(): StringResource = StringResource(
  "string:third_biz_use_info_phone_kimi", "third_biz_use_info_phone_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61767, 77),
  )
)

private fun init_third_biz_use_info_profile(): StringResource = StringResource(
  "string:third_biz_use_info_profile", "third_biz_use_info_profile",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61845, 70),
  )
)

private fun init_thumb_up_suffix(): StringResource = StringResource(
  "string:thumb_up_suffix", "thumb_up_suffix",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61916, 43),
  )
)

private fun init_title_interest_dialog(): StringResource = StringResource(
  "string:title_interest_dialog", "title_interest_dialog",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61960, 57),
  )
)

private fun init_toast_camera_permission(): StringResource = StringResource(
  "string:toast_camera_permission", "toast_camera_permission",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62018, 63),
  )
)

private fun init_toast_custom(): StringResource = StringResource(
  "string:toast_custom", "toast_custom",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62082, 36),
  )
)

private fun init_toast_custom_content(): StringResource = StringResource(
  "string:toast_custom_content", "toast_custom_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62119, 56),
  )
)

private fun init_toast_long(): StringResource = StringResource(
  "string:toast_long", "toast_long",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62176, 34),
  )
)

private fun init_toast_long_content(): StringResource = StringResource(
  "string:toast_long_content", "toast_long_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62211, 50),
  )
)

private fun init_toast_need_camera_permission(): StringResource = StringResource(
  "string:toast_need_camera_permission", "toast_need_camera_permission",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62262, 76),
  )
)

private fun init_toast_need_storage_permission(): StringResource = StringResource(
  "string:toast_need_storage_permission", "toast_need_storage_permission",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62339, 77),
  )
)

private fun init_toast_not_support_file_type(): StringResource = StringResource(
  "string:toast_not_support_file_type", "toast_not_support_file_type",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62417, 71),
  )
)

private fun init_toast_short(): StringResource = StringResource(
  "string:toast_short", "toast_short",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62489, 35),
  )
)

private fun init_toast_short_content(): StringResource = StringResource(
  "string:toast_short_content", "toast_short_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62525, 55),
  )
)

private fun init_toast_storage_permission(): StringResource = StringResource(
  "string:toast_storage_permission", "toast_storage_permission",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62581, 64),
  )
)

private fun init_todo_list(): StringResource = StringResource(
  "string:todo_list", "todo_list",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62646, 29),
  )
)

private fun init_tool_browser_full_screenshot_done(): StringResource = StringResource(
  "string:tool_browser_full_screenshot_done", "tool_browser_full_screenshot_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62676, 85),
  )
)

private fun init_tool_browser_full_screenshot_failed(): StringResource = StringResource(
  "string:tool_browser_full_screenshot_failed", "tool_browser_full_screenshot_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62762, 91),
  )
)

private fun init_tool_browser_full_screenshot_loading(): StringResource = StringResource(
  "string:tool_browser_full_screenshot_loading", "tool_browser_full_screenshot_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62854, 92),
  )
)

private fun init_tool_browser_screenshot_done(): StringResource = StringResource(
  "string:tool_browser_screenshot_done", "tool_browser_screenshot_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 62947, 76),
  )
)

private fun init_tool_browser_screenshot_failed(): StringResource = StringResource(
  "string:tool_browser_screenshot_failed", "tool_browser_screenshot_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63024, 78),
  )
)

private fun init_tool_browser_screenshot_loading(): StringResource = StringResource(
  "string:tool_browser_screenshot_loading", "tool_browser_screenshot_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63103, 83),
  )
)

private fun init_tool_find_asset_bbox_done(): StringResource = StringResource(
  "string:tool_find_asset_bbox_done", "tool_find_asset_bbox_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63187, 69),
  )
)

private fun init_tool_find_asset_bbox_failed(): StringResource = StringResource(
  "string:tool_find_asset_bbox_failed", "tool_find_asset_bbox_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63257, 71),
  )
)

private fun init_tool_find_asset_bbox_loading(): StringResource = StringResource(
  "string:tool_find_asset_bbox_loading", "tool_find_asset_bbox_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63329, 76),
  )
)

private fun init_tool_lbs_fail(): StringResource = StringResource(
  "string:tool_lbs_fail", "tool_lbs_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63406, 41),
  )
)

private fun init_tool_lbs_in_progress(): StringResource = StringResource(
  "string:tool_lbs_in_progress", "tool_lbs_in_progress",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63448, 56),
  )
)

private fun init_tool_lbs_permission_denied(): StringResource = StringResource(
  "string:tool_lbs_permission_denied", "tool_lbs_permission_denied",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63505, 70),
  )
)

private fun init_tool_lbs_success(): StringResource = StringResource(
  "string:tool_lbs_success", "tool_lbs_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63576, 48),
  )
)

private fun init_tool_replicate_assets_done(): StringResource = StringResource(
  "string:tool_replicate_assets_done", "tool_replicate_assets_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63625, 70),
  )
)

private fun init_tool_replicate_assets_failed(): StringResource = StringResource(
  "string:tool_replicate_assets_failed", "tool_replicate_assets_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63696, 76),
  )
)

private fun init_tool_replicate_assets_loading(): StringResource = StringResource(
  "string:tool_replicate_assets_loading", "tool_replicate_assets_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63773, 77),
  )
)

private fun init_tool_use_lbs(): StringResource = StringResource(
  "string:tool_use_lbs", "tool_use_lbs",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63851, 36),
  )
)

private fun init_tool_write_file_done_tip(): StringResource = StringResource(
  "string:tool_write_file_done_tip", "tool_write_file_done_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63888, 64),
  )
)

private fun init_tools_call(): StringResource = StringResource(
  "string:tools_call", "tools_call",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63953, 34),
  )
)

private fun init_tools_invoke_done(): StringResource = StringResource(
  "string:tools_invoke_done", "tools_invoke_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 63988, 49),
  )
)

private fun init_tools_invoking(): StringResource = StringResource(
  "string:tools_invoking", "tools_invoking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64038, 42),
  )
)

private fun init_total_num(): StringResource = StringResource(
  "string:total_num", "total_num",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64081, 37),
  )
)

private fun init_traffic_reminder(): StringResource = StringResource(
  "string:traffic_reminder", "traffic_reminder",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64119, 48),
  )
)

private fun init_translate_default_language(): StringResource = StringResource(
  "string:translate_default_language", "translate_default_language",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64168, 70),
  )
)

private fun init_translate_language(): StringResource = StringResource(
  "string:translate_language", "translate_language",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64239, 50),
  )
)

private fun init_tts_speed_set_tip(): StringResource = StringResource(
  "string:tts_speed_set_tip", "tts_speed_set_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64290, 57),
  )
)

private fun init_tts_speed_title(): StringResource = StringResource(
  "string:tts_speed_title", "tts_speed_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64348, 51),
  )
)

private fun init_type(): StringResource = StringResource(
  "string:type", "type",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64400, 20),
  )
)

private fun init_type_chatting_with_kimi(): StringResource = StringResource(
  "string:type_chatting_with_kimi", "type_chatting_with_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64421, 63),
  )
)

private fun init_uncollect(): StringResource = StringResource(
  "string:uncollect", "uncollect",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64485, 29),
  )
)

private fun init_unpin_from_top_failed(): StringResource = StringResource(
  "string:unpin_from_top_failed", "unpin_from_top_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64515, 57),
  )
)

private fun init_up_your_comment(): StringResource = StringResource(
  "string:up_your_comment", "up_your_comment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64573, 43),
  )
)

private fun init_up_your_monent(): StringResource = StringResource(
  "string:up_your_monent", "up_your_monent",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64617, 42),
  )
)

private fun init_update_voice_speed(): StringResource = StringResource(
  "string:update_voice_speed", "update_voice_speed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64660, 58),
  )
)

private fun init_upgrade_dialog_tip(): StringResource = StringResource(
  "string:upgrade_dialog_tip", "upgrade_dialog_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64719, 58),
  )
)

private fun init_upgrade_failed(): StringResource = StringResource(
  "string:upgrade_failed", "upgrade_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64778, 42),
  )
)

private fun init_upgrade_now(): StringResource = StringResource(
  "string:upgrade_now", "upgrade_now",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64821, 35),
  )
)

private fun init_upload_failure(): StringResource = StringResource(
  "string:upload_failure", "upload_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64857, 42),
  )
)

private fun init_upload_success(): StringResource = StringResource(
  "string:upload_success", "upload_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64900, 42),
  )
)

private fun init_uploading(): StringResource = StringResource(
  "string:uploading", "uploading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64943, 29),
  )
)

private fun init_use_search_title(): StringResource = StringResource(
  "string:use_search_title", "use_search_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 64973, 48),
  )
)

private fun init_use_thinking_title(): StringResource = StringResource(
  "string:use_thinking_title", "use_thinking_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65022, 50),
  )
)

private fun init_user_delete_hint(): StringResource = StringResource(
  "string:user_delete_hint", "user_delete_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65073, 48),
  )
)

private fun init_user_profile_edit_hint(): StringResource = StringResource(
  "string:user_profile_edit_hint", "user_profile_edit_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65122, 62),
  )
)

private fun init_user_profile_edit_hint_appstore(): StringResource = StringResource(
  "string:user_profile_edit_hint_appstore", "user_profile_edit_hint_appstore",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65185, 83),
  )
)

private fun init_user_service(): StringResource = StringResource(
  "string:user_service", "user_service",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65269, 36),
  )
)

private fun init_user_service_and_privacy_agreement(): StringResource = StringResource(
  "string:user_service_and_privacy_agreement", "user_service_and_privacy_agreement",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65306, 90),
  )
)

private fun init_user_speak(): StringResource = StringResource(
  "string:user_speak", "user_speak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65397, 34),
  )
)

private fun init_username_not_empty(): StringResource = StringResource(
  "string:username_not_empty", "username_not_empty",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65432, 50),
  )
)

private fun init_verification_code_sent_successfully(): StringResource = StringResource(
  "string:verification_code_sent_successfully", "verification_code_sent_successfully",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65483, 91),
  )
)

private fun init_vibration_feedback(): StringResource = StringResource(
  "string:vibration_feedback", "vibration_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65575, 50),
  )
)

private fun init_video_item_title(): StringResource = StringResource(
  "string:video_item_title", "video_item_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65626, 48),
  )
)

private fun init_view_chat(): StringResource = StringResource(
  "string:view_chat", "view_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65675, 29),
  )
)

private fun init_view_full(): StringResource = StringResource(
  "string:view_full", "view_full",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65705, 29),
  )
)

private fun init_visualization_report(): StringResource = StringResource(
  "string:visualization_report", "visualization_report",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65735, 56),
  )
)

private fun init_voice_interruption(): StringResource = StringResource(
  "string:voice_interruption", "voice_interruption",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65792, 50),
  )
)

private fun init_wait_user_speak(): StringResource = StringResource(
  "string:wait_user_speak", "wait_user_speak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65843, 43),
  )
)

private fun init_waiting_for_upload(): StringResource = StringResource(
  "string:waiting_for_upload", "waiting_for_upload",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65887, 50),
  )
)

private fun init_warm_reminder(): StringResource = StringResource(
  "string:warm_reminder", "warm_reminder",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65938, 41),
  )
)

private fun init_web_page(): StringResource = StringResource(
  "string:web_page", "web_page",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 65980, 28),
  )
)

private fun init_wechat(): StringResource = StringResource(
  "string:wechat", "wechat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66009, 22),
  )
)

private fun init_wechat_bound_failed(): StringResource = StringResource(
  "string:wechat_bound_failed", "wechat_bound_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66032, 55),
  )
)

private fun init_wechat_friends(): StringResource = StringResource(
  "string:wechat_friends", "wechat_friends",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66088, 42),
  )
)

private fun init_wechat_has_not_been_installed(): StringResource = StringResource(
  "string:wechat_has_not_been_installed", "wechat_has_not_been_installed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66131, 77),
  )
)

private fun init_wechat_login(): StringResource = StringResource(
  "string:wechat_login", "wechat_login",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66209, 36),
  )
)

private fun init_wechat_login_failed(): StringResource = StringResource(
  "string:wechat_login_failed", "wechat_login_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66246, 55),
  )
)

private fun init_wechat_moments(): StringResource = StringResource(
  "string:wechat_moments", "wechat_moments",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66302, 42),
  )
)

private fun init_wechat_scan_login(): StringResource = StringResource(
  "string:wechat_scan_login", "wechat_scan_login",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66345, 49),
  )
)

private fun init_wechat_scan_login_tips(): StringResource = StringResource(
  "string:wechat_scan_login_tips", "wechat_scan_login_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66395, 62),
  )
)

private fun init_welcome(): StringResource = StringResource(
  "string:welcome", "welcome",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66458, 31),
  )
)

private fun init_welcome_text(): StringResource = StringResource(
  "string:welcome_text", "welcome_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66490, 36),
  )
)

private fun init_welcome_to_kimi(): StringResource = StringResource(
  "string:welcome_to_kimi", "welcome_to_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66527, 43),
  )
)

private fun init_what_in_picture(): StringResource = StringResource(
  "string:what_in_picture", "what_in_picture",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66571, 43),
  )
)

private fun init_widget_stock_error(): StringResource = StringResource(
  "string:widget_stock_error", "widget_stock_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66615, 50),
  )
)

private fun init_woman_voice(): StringResource = StringResource(
  "string:woman_voice", "woman_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66666, 35),
  )
)

private fun init_x(): StringResource = StringResource(
  "string:x", "x",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66702, 13),
  )
)

private fun init_xhs(): StringResource = StringResource(
  "string:xhs", "xhs",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66716, 15),
  )
)

private fun init_year_format(): StringResource = StringResource(
  "string:year_format", "year_format",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66732, 43),
  )
)

private fun init_yesterday(): StringResource = StringResource(
  "string:yesterday", "yesterday",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66776, 37),
  )
)

private fun init_you_can_start_speak(): StringResource = StringResource(
  "string:you_can_start_speak", "you_can_start_speak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66814, 55),
  )
)

private fun init_you_had_got(): StringResource = StringResource(
  "string:you_had_got", "you_had_got",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66870, 35),
  )
)

private fun init_you_may_want_to_ask(): StringResource = StringResource(
  "string:you_may_want_to_ask", "you_may_want_to_ask",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 66906, 55),
  )
)
