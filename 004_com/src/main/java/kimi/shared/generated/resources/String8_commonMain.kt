@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.pc_launcher_button_clear: StringResource
  get() = CommonMainString8.pc_launcher_button_clear

internal val Res.string.pc_launcher_button_continue_chat: StringResource
  get() = CommonMainString8.pc_launcher_button_continue_chat

internal val Res.string.pc_launcher_button_past_img: StringResource
  get() = CommonMainString8.pc_launcher_button_past_img

internal val Res.string.pc_launcher_button_send: StringResource
  get() = CommonMainString8.pc_launcher_button_send

internal val Res.string.pc_launcher_button_translate: StringResource
  get() = CommonMainString8.pc_launcher_button_translate

internal val Res.string.pc_launcher_hint: StringResource
  get() = CommonMainString8.pc_launcher_hint

internal val Res.string.pc_launcher_translate: StringResource
  get() = CommonMainString8.pc_launcher_translate

internal val Res.string.pc_shortcut_long_press: StringResource
  get() = CommonMainString8.pc_shortcut_long_press

internal val Res.string.permission_popup_audio_content: StringResource
  get() = CommonMainString8.permission_popup_audio_content

internal val Res.string.permission_popup_audio_title: StringResource
  get() = CommonMainString8.permission_popup_audio_title

internal val Res.string.permission_popup_camera_content: StringResource
  get() = CommonMainString8.permission_popup_camera_content

internal val Res.string.permission_popup_camera_title: StringResource
  get() = CommonMainString8.permission_popup_camera_title

internal val Res.string.permission_popup_lbs_content: StringResource
  get() = CommonMainString8.permission_popup_lbs_content

internal val Res.string.permission_popup_lbs_title: StringResource
  get() = CommonMainString8.permission_popup_lbs_title

internal val Res.string.permission_popup_storage_content: StringResource
  get() = CommonMainString8.permission_popup_storage_content

internal val Res.string.permission_popup_storage_title: StringResource
  get() = CommonMainString8.permission_popup_storage_title

internal val Res.string.personal_information_list: StringResource
  get() = CommonMainString8.personal_information_list

internal val Res.string.phone_bind_btn_text: StringResource
  get() = CommonMainString8.phone_bind_btn_text

internal val Res.string.phone_login_btn_text: StringResource
  get() = CommonMainString8.phone_login_btn_text

internal val Res.string.phone_login_input_hint: StringResource
  get() = CommonMainString8.phone_login_input_hint

internal val Res.string.phone_login_input_tip: StringResource
  get() = CommonMainString8.phone_login_input_tip

internal val Res.string.phone_login_title: StringResource
  get() = CommonMainString8.phone_login_title

internal val Res.string.pin_to_top_failed: StringResource
  get() = CommonMainString8.pin_to_top_failed

internal val Res.string.play_failed: StringResource
  get() = CommonMainString8.play_failed

internal val Res.string.please_start_talking: StringResource
  get() = CommonMainString8.please_start_talking

internal val Res.string.please_to_login_and_chat_with_kimi: StringResource
  get() = CommonMainString8.please_to_login_and_chat_with_kimi

internal val Res.string.ppt_copied: StringResource
  get() = CommonMainString8.ppt_copied

internal val Res.string.ppt_outline: StringResource
  get() = CommonMainString8.ppt_outline

internal val Res.string.ppt_outline_chapter: StringResource
  get() = CommonMainString8.ppt_outline_chapter

internal val Res.string.ppt_outline_cover: StringResource
  get() = CommonMainString8.ppt_outline_cover

internal val Res.string.ppt_outline_final: StringResource
  get() = CommonMainString8.ppt_outline_final

internal val Res.string.ppt_slide_brief: StringResource
  get() = CommonMainString8.ppt_slide_brief

internal val Res.string.praise: StringResource
  get() = CommonMainString8.praise

internal val Res.string.press_again_to_exit: StringResource
  get() = CommonMainString8.press_again_to_exit

internal val Res.string.press_and_record: StringResource
  get() = CommonMainString8.press_and_record

internal val Res.string.press_and_speak: StringResource
  get() = CommonMainString8.press_and_speak

internal val Res.string.preview: StringResource
  get() = CommonMainString8.preview

internal val Res.string.preview_all: StringResource
  get() = CommonMainString8.preview_all

internal val Res.string.preview_chat: StringResource
  get() = CommonMainString8.preview_chat

internal val Res.string.price: StringResource
  get() = CommonMainString8.price

internal val Res.string.primary_button: StringResource
  get() = CommonMainString8.primary_button

internal val Res.string.prioritize_use_during_peak_hours: StringResource
  get() = CommonMainString8.prioritize_use_during_peak_hours

internal val Res.string.privacy_page_content: StringResource
  get() = CommonMainString8.privacy_page_content

internal val Res.string.privacy_page_content_2: StringResource
  get() = CommonMainString8.privacy_page_content_2

internal val Res.string.privacy_page_title: StringResource
  get() = CommonMainString8.privacy_page_title

internal val Res.string.privacy_policy: StringResource
  get() = CommonMainString8.privacy_policy

internal val Res.string.profile_avatar_camera: StringResource
  get() = CommonMainString8.profile_avatar_camera

internal val Res.string.profile_avatar_local: StringResource
  get() = CommonMainString8.profile_avatar_local

internal val Res.string.profile_avatar_update_error: StringResource
  get() = CommonMainString8.profile_avatar_update_error

internal val Res.string.profile_avatar_update_success: StringResource
  get() = CommonMainString8.profile_avatar_update_success

internal val Res.string.profile_avatar_wechat: StringResource
  get() = CommonMainString8.profile_avatar_wechat

internal val Res.string.profile_bio_length_tips: StringResource
  get() = CommonMainString8.profile_bio_length_tips

internal val Res.string.profile_bound_wechat_error: StringResource
  get() = CommonMainString8.profile_bound_wechat_error

internal val Res.string.profile_bound_wechat_success: StringResource
  get() = CommonMainString8.profile_bound_wechat_success

internal val Res.string.profile_edit_name: StringResource
  get() = CommonMainString8.profile_edit_name

internal val Res.string.profile_name_length_tips: StringResource
  get() = CommonMainString8.profile_name_length_tips

internal val Res.string.profile_name_update_empty: StringResource
  get() = CommonMainString8.profile_name_update_empty

internal val Res.string.profile_name_update_error: StringResource
  get() = CommonMainString8.profile_name_update_error

internal val Res.string.profile_name_update_success: StringResource
  get() = CommonMainString8.profile_name_update_success

internal val Res.string.profile_phone_number: StringResource
  get() = CommonMainString8.profile_phone_number

internal val Res.string.profile_relationship_vc_each_other_followed: StringResource
  get() = CommonMainString8.profile_relationship_vc_each_other_followed

internal val Res.string.profile_relationship_vc_follow: StringResource
  get() = CommonMainString8.profile_relationship_vc_follow

internal val Res.string.profile_relationship_vc_followed: StringResource
  get() = CommonMainString8.profile_relationship_vc_followed

internal val Res.string.profile_third_apps: StringResource
  get() = CommonMainString8.profile_third_apps

internal val Res.string.profile_unbound: StringResource
  get() = CommonMainString8.profile_unbound

internal val Res.string.profile_wechat_unbind: StringResource
  get() = CommonMainString8.profile_wechat_unbind

internal val Res.string.profile_wechat_unbind_failed: StringResource
  get() = CommonMainString8.profile_wechat_unbind_failed

internal val Res.string.profile_wechat_unbind_success: StringResource
  get() = CommonMainString8.profile_wechat_unbind_success

internal val Res.string.profile_wechat_unbind_warning: StringResource
  get() = CommonMainString8.profile_wechat_unbind_warning

internal val Res.string.prologue: StringResource
  get() = CommonMainString8.prologue

internal val Res.string.publish: StringResource
  get() = CommonMainString8.publish

internal val Res.string.publish_add_backgroud_bgm: StringResource
  get() = CommonMainString8.publish_add_backgroud_bgm

internal val Res.string.publish_add_topic: StringResource
  get() = CommonMainString8.publish_add_topic

internal val Res.string.publish_all_topic: StringResource
  get() = CommonMainString8.publish_all_topic

internal val Res.string.publish_button_text: StringResource
  get() = CommonMainString8.publish_button_text

internal val Res.string.publish_content_hint: StringResource
  get() = CommonMainString8.publish_content_hint

internal val Res.string.publish_content_not_valid: StringResource
  get() = CommonMainString8.publish_content_not_valid

internal val Res.string.publish_content_text_limit: StringResource
  get() = CommonMainString8.publish_content_text_limit

internal val Res.string.publish_continue: StringResource
  get() = CommonMainString8.publish_continue

internal val Res.string.publish_exit_normal_hint: StringResource
  get() = CommonMainString8.publish_exit_normal_hint

internal val Res.string.publish_exit_normal_title: StringResource
  get() = CommonMainString8.publish_exit_normal_title

internal val Res.string.publish_exit_share_hint: StringResource
  get() = CommonMainString8.publish_exit_share_hint

internal val Res.string.publish_exit_share_title: StringResource
  get() = CommonMainString8.publish_exit_share_title

internal val Res.string.publish_failed_and_retry: StringResource
  get() = CommonMainString8.publish_failed_and_retry

internal val Res.string.publish_finish_check: StringResource
  get() = CommonMainString8.publish_finish_check

internal val Res.string.publish_not_save: StringResource
  get() = CommonMainString8.publish_not_save

internal val Res.string.publish_publishing: StringResource
  get() = CommonMainString8.publish_publishing

internal val Res.string.publish_recent_topic: StringResource
  get() = CommonMainString8.publish_recent_topic

internal val Res.string.publish_save: StringResource
  get() = CommonMainString8.publish_save

internal val Res.string.publish_success: StringResource
  get() = CommonMainString8.publish_success

internal val Res.string.publish_title_hint: StringResource
  get() = CommonMainString8.publish_title_hint

internal val Res.string.publish_top_bar_text: StringResource
  get() = CommonMainString8.publish_top_bar_text

internal val Res.string.publish_top_topic: StringResource
  get() = CommonMainString8.publish_top_topic

internal val Res.string.pull_up_keyboard: StringResource
  get() = CommonMainString8.pull_up_keyboard

internal val Res.string.push_setting_title: StringResource
  get() = CommonMainString8.push_setting_title

internal val Res.string.put_away: StringResource
  get() = CommonMainString8.put_away

internal val Res.string.question_suffix: StringResource
  get() = CommonMainString8.question_suffix

internal val Res.string.quickly: StringResource
  get() = CommonMainString8.quickly

private object CommonMainString8 {
  val pc_launcher_button_clear: StringResource by
      lazy { init_pc_launcher_button_clear() }

  val pc_launcher_button_continue_chat: StringResource by
      lazy { init_pc_launcher_button_continue_chat() }

  val pc_launcher_button_past_img: StringResource by
      lazy { init_pc_launcher_button_past_img() }

  val pc_launcher_button_send: StringResource by
      lazy { init_pc_launcher_button_send() }

  val pc_launcher_button_translate: StringResource by
      lazy { init_pc_launcher_button_translate() }

  val pc_launcher_hint: StringResource by
      lazy { init_pc_launcher_hint() }

  val pc_launcher_translate: StringResource by
      lazy { init_pc_launcher_translate() }

  val pc_shortcut_long_press: StringResource by
      lazy { init_pc_shortcut_long_press() }

  val permission_popup_audio_content: StringResource by
      lazy { init_permission_popup_audio_content() }

  val permission_popup_audio_title: StringResource by
      lazy { init_permission_popup_audio_title() }

  val permission_popup_camera_content: StringResource by
      lazy { init_permission_popup_camera_content() }

  val permission_popup_camera_title: StringResource by
      lazy { init_permission_popup_camera_title() }

  val permission_popup_lbs_content: StringResource by
      lazy { init_permission_popup_lbs_content() }

  val permission_popup_lbs_title: StringResource by
      lazy { init_permission_popup_lbs_title() }

  val permission_popup_storage_content: StringResource by
      lazy { init_permission_popup_storage_content() }

  val permission_popup_storage_title: StringResource by
      lazy { init_permission_popup_storage_title() }

  val personal_information_list: StringResource by
      lazy { init_personal_information_list() }

  val phone_bind_btn_text: StringResource by
      lazy { init_phone_bind_btn_text() }

  val phone_login_btn_text: StringResource by
      lazy { init_phone_login_btn_text() }

  val phone_login_input_hint: StringResource by
      lazy { init_phone_login_input_hint() }

  val phone_login_input_tip: StringResource by
      lazy { init_phone_login_input_tip() }

  val phone_login_title: StringResource by
      lazy { init_phone_login_title() }

  val pin_to_top_failed: StringResource by
      lazy { init_pin_to_top_failed() }

  val play_failed: StringResource by
      lazy { init_play_failed() }

  val please_start_talking: StringResource by
      lazy { init_please_start_talking() }

  val please_to_login_and_chat_with_kimi: StringResource by
      lazy { init_please_to_login_and_chat_with_kimi() }

  val ppt_copied: StringResource by
      lazy { init_ppt_copied() }

  val ppt_outline: StringResource by
      lazy { init_ppt_outline() }

  val ppt_outline_chapter: StringResource by
      lazy { init_ppt_outline_chapter() }

  val ppt_outline_cover: StringResource by
      lazy { init_ppt_outline_cover() }

  val ppt_outline_final: StringResource by
      lazy { init_ppt_outline_final() }

  val ppt_slide_brief: StringResource by
      lazy { init_ppt_slide_brief() }

  val praise: StringResource by
      lazy { init_praise() }

  val press_again_to_exit: StringResource by
      lazy { init_press_again_to_exit() }

  val press_and_record: StringResource by
      lazy { init_press_and_record() }

  val press_and_speak: StringResource by
      lazy { init_press_and_speak() }

  val preview: StringResource by
      lazy { init_preview() }

  val preview_all: StringResource by
      lazy { init_preview_all() }

  val preview_chat: StringResource by
      lazy { init_preview_chat() }

  val price: StringResource by
      lazy { init_price() }

  val primary_button: StringResource by
      lazy { init_primary_button() }

  val prioritize_use_during_peak_hours: StringResource by
      lazy { init_prioritize_use_during_peak_hours() }

  val privacy_page_content: StringResource by
      lazy { init_privacy_page_content() }

  val privacy_page_content_2: StringResource by
      lazy { init_privacy_page_content_2() }

  val privacy_page_title: StringResource by
      lazy { init_privacy_page_title() }

  val privacy_policy: StringResource by
      lazy { init_privacy_policy() }

  val profile_avatar_camera: StringResource by
      lazy { init_profile_avatar_camera() }

  val profile_avatar_local: StringResource by
      lazy { init_profile_avatar_local() }

  val profile_avatar_update_error: StringResource by
      lazy { init_profile_avatar_update_error() }

  val profile_avatar_update_success: StringResource by
      lazy { init_profile_avatar_update_success() }

  val profile_avatar_wechat: StringResource by
      lazy { init_profile_avatar_wechat() }

  val profile_bio_length_tips: StringResource by
      lazy { init_profile_bio_length_tips() }

  val profile_bound_wechat_error: StringResource by
      lazy { init_profile_bound_wechat_error() }

  val profile_bound_wechat_success: StringResource by
      lazy { init_profile_bound_wechat_success() }

  val profile_edit_name: StringResource by
      lazy { init_profile_edit_name() }

  val profile_name_length_tips: StringResource by
      lazy { init_profile_name_length_tips() }

  val profile_name_update_empty: StringResource by
      lazy { init_profile_name_update_empty() }

  val profile_name_update_error: StringResource by
      lazy { init_profile_name_update_error() }

  val profile_name_update_success: StringResource by
      lazy { init_profile_name_update_success() }

  val profile_phone_number: StringResource by
      lazy { init_profile_phone_number() }

  val profile_relationship_vc_each_other_followed: StringResource by
      lazy { init_profile_relationship_vc_each_other_followed() }

  val profile_relationship_vc_follow: StringResource by
      lazy { init_profile_relationship_vc_follow() }

  val profile_relationship_vc_followed: StringResource by
      lazy { init_profile_relationship_vc_followed() }

  val profile_third_apps: StringResource by
      lazy { init_profile_third_apps() }

  val profile_unbound: StringResource by
      lazy { init_profile_unbound() }

  val profile_wechat_unbind: StringResource by
      lazy { init_profile_wechat_unbind() }

  val profile_wechat_unbind_failed: StringResource by
      lazy { init_profile_wechat_unbind_failed() }

  val profile_wechat_unbind_success: StringResource by
      lazy { init_profile_wechat_unbind_success() }

  val profile_wechat_unbind_warning: StringResource by
      lazy { init_profile_wechat_unbind_warning() }

  val prologue: StringResource by
      lazy { init_prologue() }

  val publish: StringResource by
      lazy { init_publish() }

  val publish_add_backgroud_bgm: StringResource by
      lazy { init_publish_add_backgroud_bgm() }

  val publish_add_topic: StringResource by
      lazy { init_publish_add_topic() }

  val publish_all_topic: StringResource by
      lazy { init_publish_all_topic() }

  val publish_button_text: StringResource by
      lazy { init_publish_button_text() }

  val publish_content_hint: StringResource by
      lazy { init_publish_content_hint() }

  val publish_content_not_valid: StringResource by
      lazy { init_publish_content_not_valid() }

  val publish_content_text_limit: StringResource by
      lazy { init_publish_content_text_limit() }

  val publish_continue: StringResource by
      lazy { init_publish_continue() }

  val publish_exit_normal_hint: StringResource by
      lazy { init_publish_exit_normal_hint() }

  val publish_exit_normal_title: StringResource by
      lazy { init_publish_exit_normal_title() }

  val publish_exit_share_hint: StringResource by
      lazy { init_publish_exit_share_hint() }

  val publish_exit_share_title: StringResource by
      lazy { init_publish_exit_share_title() }

  val publish_failed_and_retry: StringResource by
      lazy { init_publish_failed_and_retry() }

  val publish_finish_check: StringResource by
      lazy { init_publish_finish_check() }

  val publish_not_save: StringResource by
      lazy { init_publish_not_save() }

  val publish_publishing: StringResource by
      lazy { init_publish_publishing() }

  val publish_recent_topic: StringResource by
      lazy { init_publish_recent_topic() }

  val publish_save: StringResource by
      lazy { init_publish_save() }

  val publish_success: StringResource by
      lazy { init_publish_success() }

  val publish_title_hint: StringResource by
      lazy { init_publish_title_hint() }

  val publish_top_bar_text: StringResource by
      lazy { init_publish_top_bar_text() }

  val publish_top_topic: StringResource by
      lazy { init_publish_top_topic() }

  val pull_up_keyboard: StringResource by
      lazy { init_pull_up_keyboard() }

  val push_setting_title: StringResource by
      lazy { init_push_setting_title() }

  val put_away: StringResource by
      lazy { init_put_away() }

  val question_suffix: StringResource by
      lazy { init_question_suffix() }

  val quickly: StringResource by
      lazy { init_quickly() }
}

@InternalResourceApi
internal fun _collectCommonMainString8Resources(map: MutableMap<String, StringResource>) {
  map.put("pc_launcher_button_clear", CommonMainString8.pc_launcher_button_clear)
  map.put("pc_launcher_button_continue_chat", CommonMainString8.pc_launcher_button_continue_chat)
  map.put("pc_launcher_button_past_img", CommonMainString8.pc_launcher_button_past_img)
  map.put("pc_launcher_button_send", CommonMainString8.pc_launcher_button_send)
  map.put("pc_launcher_button_translate", CommonMainString8.pc_launcher_button_translate)
  map.put("pc_launcher_hint", CommonMainString8.pc_launcher_hint)
  map.put("pc_launcher_translate", CommonMainString8.pc_launcher_translate)
  map.put("pc_shortcut_long_press", CommonMainString8.pc_shortcut_long_press)
  map.put("permission_popup_audio_content", CommonMainString8.permission_popup_audio_content)
  map.put("permission_popup_audio_title", CommonMainString8.permission_popup_audio_title)
  map.put("permission_popup_camera_content", CommonMainString8.permission_popup_camera_content)
  map.put("permission_popup_camera_title", CommonMainString8.permission_popup_camera_title)
  map.put("permission_popup_lbs_content", CommonMainString8.permission_popup_lbs_content)
  map.put("permission_popup_lbs_title", CommonMainString8.permission_popup_lbs_title)
  map.put("permission_popup_storage_content", CommonMainString8.permission_popup_storage_content)
  map.put("permission_popup_storage_title", CommonMainString8.permission_popup_storage_title)
  map.put("personal_information_list", CommonMainString8.personal_information_list)
  map.put("phone_bind_btn_text", CommonMainString8.phone_bind_btn_text)
  map.put("phone_login_btn_text", CommonMainString8.phone_login_btn_text)
  map.put("phone_login_input_hint", CommonMainString8.phone_login_input_hint)
  map.put("phone_login_input_tip", CommonMainString8.phone_login_input_tip)
  map.put("phone_login_title", CommonMainString8.phone_login_title)
  map.put("pin_to_top_failed", CommonMainString8.pin_to_top_failed)
  map.put("play_failed", CommonMainString8.play_failed)
  map.put("please_start_talking", CommonMainString8.please_start_talking)
  map.put("please_to_login_and_chat_with_kimi", CommonMainString8.please_to_login_and_chat_with_kimi)
  map.put("ppt_copied", CommonMainString8.ppt_copied)
  map.put("ppt_outline", CommonMainString8.ppt_outline)
  map.put("ppt_outline_chapter", CommonMainString8.ppt_outline_chapter)
  map.put("ppt_outline_cover", CommonMainString8.ppt_outline_cover)
  map.put("ppt_outline_final", CommonMainString8.ppt_outline_final)
  map.put("ppt_slide_brief", CommonMainString8.ppt_slide_brief)
  map.put("praise", CommonMainString8.praise)
  map.put("press_again_to_exit", CommonMainString8.press_again_to_exit)
  map.put("press_and_record", CommonMainString8.press_and_record)
  map.put("press_and_speak", CommonMainString8.press_and_speak)
  map.put("preview", CommonMainString8.preview)
  map.put("preview_all", CommonMainString8.preview_all)
  map.put("preview_chat", CommonMainString8.preview_chat)
  map.put("price", CommonMainString8.price)
  map.put("primary_button", CommonMainString8.primary_button)
  map.put("prioritize_use_during_peak_hours", CommonMainString8.prioritize_use_during_peak_hours)
  map.put("privacy_page_content", CommonMainString8.privacy_page_content)
  map.put("privacy_page_content_2", CommonMainString8.privacy_page_content_2)
  map.put("privacy_page_title", CommonMainString8.privacy_page_title)
  map.put("privacy_policy", CommonMainString8.privacy_policy)
  map.put("profile_avatar_camera", CommonMainString8.profile_avatar_camera)
  map.put("profile_avatar_local", CommonMainString8.profile_avatar_local)
  map.put("profile_avatar_update_error", CommonMainString8.profile_avatar_update_error)
  map.put("profile_avatar_update_success", CommonMainString8.profile_avatar_update_success)
  map.put("profile_avatar_wechat", CommonMainString8.profile_avatar_wechat)
  map.put("profile_bio_length_tips", CommonMainString8.profile_bio_length_tips)
  map.put("profile_bound_wechat_error", CommonMainString8.profile_bound_wechat_error)
  map.put("profile_bound_wechat_success", CommonMainString8.profile_bound_wechat_success)
  map.put("profile_edit_name", CommonMainString8.profile_edit_name)
  map.put("profile_name_length_tips", CommonMainString8.profile_name_length_tips)
  map.put("profile_name_update_empty", CommonMainString8.profile_name_update_empty)
  map.put("profile_name_update_error", CommonMainString8.profile_name_update_error)
  map.put("profile_name_update_success", CommonMainString8.profile_name_update_success)
  map.put("profile_phone_number", CommonMainString8.profile_phone_number)
  map.put("profile_relationship_vc_each_other_followed", CommonMainString8.profile_relationship_vc_each_other_followed)
  map.put("profile_relationship_vc_follow", CommonMainString8.profile_relationship_vc_follow)
  map.put("profile_relationship_vc_followed", CommonMainString8.profile_relationship_vc_followed)
  map.put("profile_third_apps", CommonMainString8.profile_third_apps)
  map.put("profile_unbound", CommonMainString8.profile_unbound)
  map.put("profile_wechat_unbind", CommonMainString8.profile_wechat_unbind)
  map.put("profile_wechat_unbind_failed", CommonMainString8.profile_wechat_unbind_failed)
  map.put("profile_wechat_unbind_success", CommonMainString8.profile_wechat_unbind_success)
  map.put("profile_wechat_unbind_warning", CommonMainString8.profile_wechat_unbind_warning)
  map.put("prologue", CommonMainString8.prologue)
  map.put("publish", CommonMainString8.publish)
  map.put("publish_add_backgroud_bgm", CommonMainString8.publish_add_backgroud_bgm)
  map.put("publish_add_topic", CommonMainString8.publish_add_topic)
  map.put("publish_all_topic", CommonMainString8.publish_all_topic)
  map.put("publish_button_text", CommonMainString8.publish_button_text)
  map.put("publish_content_hint", CommonMainString8.publish_content_hint)
  map.put("publish_content_not_valid", CommonMainString8.publish_content_not_valid)
  map.put("publish_content_text_limit", CommonMainString8.publish_content_text_limit)
  map.put("publish_continue", CommonMainString8.publish_continue)
  map.put("publish_exit_normal_hint", CommonMainString8.publish_exit_normal_hint)
  map.put("publish_exit_normal_title", CommonMainString8.publish_exit_normal_title)
  map.put("publish_exit_share_hint", CommonMainString8.publish_exit_share_hint)
  map.put("publish_exit_share_title", CommonMainString8.publish_exit_share_title)
  map.put("publish_failed_and_retry", CommonMainString8.publish_failed_and_retry)
  map.put("publish_finish_check", CommonMainString8.publish_finish_check)
  map.put("publish_not_save", CommonMainString8.publish_not_save)
  map.put("publish_publishing", CommonMainString8.publish_publishing)
  map.put("publish_recent_topic", CommonMainString8.publish_recent_topic)
  map.put("publish_save", CommonMainString8.publish_save)
  map.put("publish_success", CommonMainString8.publish_success)
  map.put("publish_title_hint", CommonMainString8.publish_title_hint)
  map.put("publish_top_bar_text", CommonMainString8.publish_top_bar_text)
  map.put("publish_top_topic", CommonMainString8.publish_top_topic)
  map.put("pull_up_keyboard", CommonMainString8.pull_up_keyboard)
  map.put("push_setting_title", CommonMainString8.push_setting_title)
  map.put("put_away", CommonMainString8.put_away)
  map.put("question_suffix", CommonMainString8.question_suffix)
  map.put("quickly", CommonMainString8.quickly)
}

private fun init_pc_launcher_button_clear(): StringResource = StringResource(
  "string:pc_launcher_button_clear", "pc_launcher_button_clear",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45830, 64),
  )
)

private fun init_pc_launcher_button_continue_chat(): StringResource = StringResource(
  "string:pc_launcher_button_continue_chat", "pc_launcher_button_continue_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45895, 84),
  )
)

private fun init_pc_launcher_button_past_img(): StringResource = StringResource(
  "string:pc_launcher_button_past_img", "pc_launcher_button_past_img",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45980, 71),
  )
)

private fun init_pc_launcher_button_send(): StringResource = StringResource(
  "string:pc_launcher_button_send", "pc_launcher_button_send",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46052, 63),
  )
)

private fun init_pc_launcher_button_translate(): StringResource = StringResource(
  "string:pc_launcher_button_translate", "pc_launcher_button_translate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46116, 76),
  )
)

private fun init_pc_launcher_hint(): StringResource = StringResource(
  "string:pc_launcher_hint", "pc_launcher_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46193, 48),
  )
)

private fun init_pc_launcher_translate(): StringResource = StringResource(
  "string:pc_launcher_translate", "pc_launcher_translate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46242, 57),
  )
)

private fun init_pc_shortcut_long_press(): StringResource = StringResource(
  "string:pc_shortcut_long_press", "pc_shortcut_long_press",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46300, 62),
  )
)

private fun init_permission_popup_audio_content(): StringResource = StringResource(
  "string:permission_popup_audio_content", "permission_popup_audio_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46363, 78),
  )
)

private fun init_permission_popup_audio_title(): StringResource = StringResource(
  "string:permission_popup_audio_title", "permission_popup_audio_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46442, 76),
  )
)

private fun init_permission_popup_camera_content(): StringResource = StringResource(
  "string:permission_popup_camera_content", "permission_popup_camera_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46519, 83),
  )
)

private fun init_permission_popup_camera_title(): StringResource = StringResource(
  "string:permission_popup_camera_title", "permission_popup_camera_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46603, 77),
  )
)

private fun init_permission_popup_lbs_content(): StringResource = StringResource(
  "string:permission_popup_lbs_content", "permission_popup_lbs_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46681, 76),
  )
)

private fun init_permission_popup_lbs_title(): StringResource = StringResource(
  "string:permission_popup_lbs_title", "permission_popup_lbs_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46758, 70),
  )
)

private fun init_permission_popup_storage_content(): StringResource = StringResource(
  "string:permission_popup_storage_content", "permission_popup_storage_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46829, 84),
  )
)

private fun init_permission_popup_storage_title(): StringResource = StringResource(
  "string:permission_popup_storage_title", "permission_popup_storage_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46914, 78),
  )
)

private fun init_personal_information_list(): StringResource = StringResource(
  "string:personal_information_list", "personal_information_list",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 46993, 69),
  )
)

private fun init_phone_bind_btn_text(): StringResource = StringResource(
  "string:phone_bind_btn_text", "phone_bind_btn_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47063, 55),
  )
)

private fun init_phone_login_btn_text(): StringResource = StringResource(
  "string:phone_login_btn_text", "phone_login_btn_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47119, 56),
  )
)

private fun init_phone_login_input_hint(): StringResource = StringResource(
  "string:phone_login_input_hint", "phone_login_input_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47176, 62),
  )
)

private fun init_phone_login_input_tip(): StringResource = StringResource(
  "string:phone_login_input_tip", "phone_login_input_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47239, 57),
  )
)

private fun init_phone_login_title(): StringResource = StringResource(
  "string:phone_login_title", "phone_login_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47297, 49),
  )
)

private fun init_pin_to_top_failed(): StringResource = StringResource(
  "string:pin_to_top_failed", "pin_to_top_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47347, 49),
  )
)

private fun init_play_failed(): StringResource = StringResource(
  "string:play_failed", "play_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47397, 35),
  )
)

private fun init_please_start_talking(): StringResource = StringResource(
  "string:please_start_talking", "please_start_talking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47433, 56),
  )
)

private fun init_please_to_login_and_chat_with_kimi(): StringResource = StringResource(
  "string:please_to_login_and_chat_with_kimi", "please_to_login_and_chat_with_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47490, 90),
  )
)

private fun init_ppt_copied(): StringResource = StringResource(
  "string:ppt_copied", "ppt_copied",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47581, 34),
  )
)

private fun init_ppt_outline(): StringResource = StringResource(
  "string:ppt_outline", "ppt_outline",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47616, 35),
  )
)

private fun init_ppt_outline_chapter(): StringResource = StringResource(
  "string:ppt_outline_chapter", "ppt_outline_chapter",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47652, 55),
  )
)

private fun init_ppt_outline_cover(): StringResource = StringResource(
  "string:ppt_outline_cover", "ppt_outline_cover",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47708, 49),
  )
)

private fun init_ppt_outline_final(): StringResource = StringResource(
  "string:ppt_outline_final", "ppt_outline_final",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47758, 49),
  )
)

private fun init_ppt_slide_brief(): StringResource = StringResource(
  "string:ppt_slide_brief", "ppt_slide_brief",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47808, 43),
  )
)

private fun init_praise(): StringResource = StringResource(
  "string:praise", "praise",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47852, 22),
  )
)

private fun init_press_again_to_exit(): StringResource = StringResource(
  "string:press_again_to_exit", "press_again_to_exit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47875, 55),
  )
)

private fun init_press_and_record(): StringResource = StringResource(
  "string:press_and_record", "press_and_record",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47931, 48),
  )
)

private fun init_press_and_speak(): StringResource = StringResource(
  "string:press_and_speak", "press_and_speak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 47980, 43),
  )
)

private fun init_preview(): StringResource = StringResource(
  "string:preview", "preview",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48024, 27),
  )
)

private fun init_preview_all(): StringResource = StringResource(
  "string:preview_all", "preview_all",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48052, 35),
  )
)

private fun init_preview_chat(): StringResource = StringResource(
  "string:preview_chat", "preview_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48088, 36),
  )
)

private fun init_price(): StringResource = StringResource(
  "string:price", "price",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48125, 21),
  )
)

private fun init_primary_button(): StringResource = StringResource(
  "string:primary_button", "primary_button",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48147, 42),
  )
)

private fun init_prioritize_use_during_peak_hours(): StringResource = StringResource(
  "string:prioritize_use_during_peak_hours", "prioritize_use_during_peak_hours",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48190, 92),
  )
)

private fun init_privacy_page_content(): StringResource = StringResource(
  "string:privacy_page_content", "privacy_page_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48283, 56),
  )
)

private fun init_privacy_page_content_2(): StringResource = StringResource(
  "string:privacy_page_content_2", "privacy_page_content_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48340, 62),
  )
)

private fun init_privacy_page_title(): StringResource = StringResource(
  "string:privacy_page_title", "privacy_page_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48403, 50),
  )
)

private fun init_privacy_policy(): StringResource = StringResource(
  "string:privacy_policy", "privacy_policy",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48454, 42),
  )
)

private fun init_profile_avatar_camera(): StringResource = StringResource(
  "string:profile_avatar_camera", "profile_avatar_camera",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48497, 57),
  )
)

private fun init_profile_avatar_local(): StringResource = StringResource(
  "string:profile_avatar_local", "profile_avatar_local",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48555, 56),
  )
)

private fun init_profile_avatar_update_error(): StringResource = StringResource(
  "string:profile_avatar_update_error", "profile_avatar_update_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48612, 79),
  )
)

private fun init_profile_avatar_update_success(): StringResource = StringResource(
  "string:profile_avatar_update_success", "profile_avatar_update_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48692, 77),
  )
)

private fun init_profile_avatar_wechat(): StringResource = StringResource(
  "string:profile_avatar_wechat", "profile_avatar_wechat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48770, 57),
  )
)

private fun init_profile_bio_length_tips(): StringResource = StringResource(
  "string:profile_bio_length_tips", "profile_bio_length_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48828, 63),
  )
)

private fun init_profile_bound_wechat_error(): StringResource = StringResource(
  "string:profile_bound_wechat_error", "profile_bound_wechat_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48892, 78),
  )
)

private fun init_profile_bound_wechat_success(): StringResource = StringResource(
  "string:profile_bound_wechat_success", "profile_bound_wechat_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 48971, 76),
  )
)

private fun init_profile_edit_name(): StringResource = StringResource(
  "string:profile_edit_name", "profile_edit_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49048, 49),
  )
)

private fun init_profile_name_length_tips(): StringResource = StringResource(
  "string:profile_name_length_tips", "profile_name_length_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49098, 64),
  )
)

private fun init_profile_name_update_empty(): StringResource = StringResource(
  "string:profile_name_update_empty", "profile_name_update_empty",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49163, 69),
  )
)

private fun init_profile_name_update_error(): StringResource = StringResource(
  "string:profile_name_update_error", "profile_name_update_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49233, 73),
  )
)

private fun init_profile_name_update_success(): StringResource = StringResource(
  "string:profile_name_update_success", "profile_name_update_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49307, 71),
  )
)

private fun init_profile_phone_number(): StringResource = StringResource(
  "string:profile_phone_number", "profile_phone_number",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49379, 56),
  )
)

private fun init_profile_relationship_vc_each_other_followed(): StringResource = StringResource(
  "string:profile_relationship_vc_each_other_followed", "profile_relationship_vc_each_other_followed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49436, 111),
  )
)

private fun init_profile_relationship_vc_follow(): StringResource = StringResource(
  "string:profile_relationship_vc_follow", "profile_relationship_vc_follow",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49548, 78),
  )
)

private fun init_profile_relationship_vc_followed(): StringResource = StringResource(
  "string:profile_relationship_vc_followed", "profile_relationship_vc_followed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49627, 84),
  )
)

private fun init_profile_third_apps(): StringResource = StringResource(
  "string:profile_third_apps", "profile_third_apps",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49712, 50),
  )
)

private fun init_profile_unbound(): StringResource = StringResource(
  "string:profile_unbound", "profile_unbound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49763, 43),
  )
)

private fun init_profile_wechat_unbind(): StringResource = StringResource(
  "string:profile_wechat_unbind", "profile_wechat_unbind",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49807, 57),
  )
)

private fun init_profile_wechat_unbind_failed(): StringResource = StringResource(
  "string:profile_wechat_unbind_failed", "profile_wechat_unbind_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49865, 80),
  )
)

private fun init_profile_wechat_unbind_success(): StringResource = StringResource(
  "string:profile_wechat_unbind_success", "profile_wechat_unbind_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 49946, 77),
  )
)

private fun init_profile_wechat_unbind_warning(): StringResource = StringResource(
  "string:profile_wechat_unbind_warning", "profile_wechat_unbind_warning",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50024, 77),
  )
)

private fun init_prologue(): StringResource = StringResource(
  "string:prologue", "prologue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50102, 28),
  )
)

private fun init_publish(): StringResource = StringResource(
  "string:publish", "publish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50131, 27),
  )
)

private fun init_publish_add_backgroud_bgm(): StringResource = StringResource(
  "string:publish_add_backgroud_bgm", "publish_add_backgroud_bgm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50159, 69),
  )
)

private fun init_publish_add_topic(): StringResource = StringResource(
  "string:publish_add_topic", "publish_add_topic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50229, 49),
  )
)

private fun init_publish_all_topic(): StringResource = StringResource(
  "string:publish_all_topic", "publish_all_topic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50279, 49),
  )
)

private fun init_publish_button_text(): StringResource = StringResource(
  "string:publish_button_text", "publish_button_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50329, 55),
  )
)

private fun init_publish_content_hint(): StringResource = StringResource(
  "string:publish_content_hint", "publish_content_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50385, 56),
  )
)

private fun init_publish_content_not_valid(): StringResource = StringResource(
  "string:publish_content_not_valid", "publish_content_not_valid",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50442, 69),
  )
)

private fun init_publish_content_text_limit(): StringResource = StringResource(
  "string:publish_content_text_limit", "publish_content_text_limit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50512, 70),
  )
)

private fun init_publish_continue(): StringResource = StringResource(
  "string:publish_continue", "publish_continue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50583, 48),
  )
)

private fun init_publish_exit_normal_hint(): StringResource = StringResource(
  "string:publish_exit_normal_hint", "publish_exit_normal_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50632, 64),
  )
)

private fun init_publish_exit_normal_title(): StringResource = StringResource(
  "string:publish_exit_normal_title", "publish_exit_normal_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50697, 69),
  )
)

private fun init_publish_exit_share_hint(): StringResource = StringResource(
  "string:publish_exit_share_hint", "publish_exit_share_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50767, 63),
  )
)

private fun init_publish_exit_share_title(): StringResource = StringResource(
  "string:publish_exit_share_title", "publish_exit_share_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50831, 64),
  )
)

private fun init_publish_failed_and_retry(): StringResource = StringResource(
  "string:publish_failed_and_retry", "publish_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50896, 64),
  )
)

private fun init_publish_finish_check(): StringResource = StringResource(
  "string:publish_finish_check", "publish_finish_check",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 50961, 56),
  )
)

private fun init_publish_not_save(): StringResource = StringResource(
  "string:publish_not_save", "publish_not_save",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51018, 48),
  )
)

private fun init_publish_publishing(): StringResource = StringResource(
  "string:publish_publishing", "publish_publishing",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51067, 50),
  )
)

private fun init_publish_recent_topic(): StringResource = StringResource(
  "string:publish_recent_topic", "publish_recent_topic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51118, 56),
  )
)

private fun init_publish_save(): StringResource = StringResource(
  "string:publish_save", "publish_save",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51175, 36),
  )
)

private fun init_publish_success(): StringResource = StringResource(
  "string:publish_success", "publish_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51212, 43),
  )
)

private fun init_publish_title_hint(): StringResource = StringResource(
  "string:publish_title_hint", "publish_title_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51256, 50),
  )
)

private fun init_publish_top_bar_text(): StringResource = StringResource(
  "string:publish_top_bar_text", "publish_top_bar_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51307, 56),
  )
)

private fun init_publish_top_topic(): StringResource = StringResource(
  "string:publish_top_topic", "publish_top_topic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51364, 49),
  )
)

private fun init_pull_up_keyboard(): StringResource = StringResource(
  "string:pull_up_keyboard", "pull_up_keyboard",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51414, 48),
  )
)

private fun init_push_setting_title(): StringResource = StringResource(
  "string:push_setting_title", "push_setting_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51463, 50),
  )
)

private fun init_put_away(): StringResource = StringResource(
  "string:put_away", "put_away",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51514, 28),
  )
)

private fun init_question_suffix(): StringResource = StringResource(
  "string:question_suffix", "question_suffix",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51543, 43),
  )
)

private fun init_quickly(): StringResource = StringResource(
  "string:quickly", "quickly",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 51587, 27),
  )
)
