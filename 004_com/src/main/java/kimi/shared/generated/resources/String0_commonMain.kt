@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.about: StringResource
  get() = CommonMainString0.about

internal val Res.string.about_kimi: StringResource
  get() = CommonMainString0.about_kimi

internal val Res.string.account_service_bind_google_success: StringResource
  get() = CommonMainString0.account_service_bind_google_success

internal val Res.string.account_service_bind_phone_success: StringResource
  get() = CommonMainString0.account_service_bind_phone_success

internal val Res.string.account_setting_change_phone_alert_confirm: StringResource
  get() = CommonMainString0.account_setting_change_phone_alert_confirm

internal val Res.string.account_setting_change_phone_alert_message: StringResource
  get() = CommonMainString0.account_setting_change_phone_alert_message

internal val Res.string.account_setting_change_phone_alert_title: StringResource
  get() = CommonMainString0.account_setting_change_phone_alert_title

internal val Res.string.account_setting_original_phone_verify_confirm: StringResource
  get() = CommonMainString0.account_setting_original_phone_verify_confirm

internal val Res.string.account_setting_original_phone_verify_message: StringResource
  get() = CommonMainString0.account_setting_original_phone_verify_message

internal val Res.string.account_setting_original_phone_verify_title: StringResource
  get() = CommonMainString0.account_setting_original_phone_verify_title

internal val Res.string.account_setting_rebind_phone_verify_message: StringResource
  get() = CommonMainString0.account_setting_rebind_phone_verify_message

internal val Res.string.account_setting_rebind_phone_verify_title: StringResource
  get() = CommonMainString0.account_setting_rebind_phone_verify_title

internal val Res.string.add: StringResource
  get() = CommonMainString0.add

internal val Res.string.add_failed: StringResource
  get() = CommonMainString0.add_failed

internal val Res.string.add_image: StringResource
  get() = CommonMainString0.add_image

internal val Res.string.add_success: StringResource
  get() = CommonMainString0.add_success

internal val Res.string.adding: StringResource
  get() = CommonMainString0.adding

internal val Res.string.agree: StringResource
  get() = CommonMainString0.agree

internal val Res.string.agree_and_continue: StringResource
  get() = CommonMainString0.agree_and_continue

internal val Res.string.ai_assistant: StringResource
  get() = CommonMainString0.ai_assistant

internal val Res.string.ai_generated_content_tips: StringResource
  get() = CommonMainString0.ai_generated_content_tips

internal val Res.string.ai_offline: StringResource
  get() = CommonMainString0.ai_offline

internal val Res.string.ai_ppt_generate_tips: StringResource
  get() = CommonMainString0.ai_ppt_generate_tips

internal val Res.string.album: StringResource
  get() = CommonMainString0.album

internal val Res.string.alipay_has_not_been_installed: StringResource
  get() = CommonMainString0.alipay_has_not_been_installed

internal val Res.string.alipay_pay_failed: StringResource
  get() = CommonMainString0.alipay_pay_failed

internal val Res.string.all_comments_closed: StringResource
  get() = CommonMainString0.all_comments_closed

internal val Res.string.all_files_in_task: StringResource
  get() = CommonMainString0.all_files_in_task

internal val Res.string.all_image: StringResource
  get() = CommonMainString0.all_image

internal val Res.string.allow: StringResource
  get() = CommonMainString0.allow

internal val Res.string.already_at_new_chat: StringResource
  get() = CommonMainString0.already_at_new_chat

internal val Res.string.and: StringResource
  get() = CommonMainString0.and

internal val Res.string.answer_incomplete_and_continue: StringResource
  get() = CommonMainString0.answer_incomplete_and_continue

internal val Res.string.apk_downloading: StringResource
  get() = CommonMainString0.apk_downloading

internal val Res.string.apk_downloading_background: StringResource
  get() = CommonMainString0.apk_downloading_background

internal val Res.string.artifact_generated_click_to_preview: StringResource
  get() = CommonMainString0.artifact_generated_click_to_preview

internal val Res.string.artifact_generating: StringResource
  get() = CommonMainString0.artifact_generating

internal val Res.string.artifact_generating_hint1: StringResource
  get() = CommonMainString0.artifact_generating_hint1

internal val Res.string.artifact_generating_hint2: StringResource
  get() = CommonMainString0.artifact_generating_hint2

internal val Res.string.ask: StringResource
  get() = CommonMainString0.ask

internal val Res.string.assisted_creation: StringResource
  get() = CommonMainString0.assisted_creation

internal val Res.string.assisted_creation_content: StringResource
  get() = CommonMainString0.assisted_creation_content

internal val Res.string.audio_focus_change: StringResource
  get() = CommonMainString0.audio_focus_change

internal val Res.string.audio_intercept_tip: StringResource
  get() = CommonMainString0.audio_intercept_tip

internal val Res.string.author: StringResource
  get() = CommonMainString0.author

internal val Res.string.available_numbs: StringResource
  get() = CommonMainString0.available_numbs

internal val Res.string.back: StringResource
  get() = CommonMainString0.back

internal val Res.string.be_followed: StringResource
  get() = CommonMainString0.be_followed

internal val Res.string.be_with: StringResource
  get() = CommonMainString0.be_with

internal val Res.string.before_seven_days: StringResource
  get() = CommonMainString0.before_seven_days

internal val Res.string.before_thirty_days: StringResource
  get() = CommonMainString0.before_thirty_days

internal val Res.string.bind_phone_title: StringResource
  get() = CommonMainString0.bind_phone_title

internal val Res.string.bio: StringResource
  get() = CommonMainString0.bio

internal val Res.string.bio_hint: StringResource
  get() = CommonMainString0.bio_hint

internal val Res.string.biz_area_not_matched_ds: StringResource
  get() = CommonMainString0.biz_area_not_matched_ds

internal val Res.string.biz_area_not_matched_os: StringResource
  get() = CommonMainString0.biz_area_not_matched_os

internal val Res.string.biz_beta_title: StringResource
  get() = CommonMainString0.biz_beta_title

internal val Res.string.biz_cancel_subscribe: StringResource
  get() = CommonMainString0.biz_cancel_subscribe

internal val Res.string.biz_community_dialog_content: StringResource
  get() = CommonMainString0.biz_community_dialog_content

internal val Res.string.biz_community_dialog_content1: StringResource
  get() = CommonMainString0.biz_community_dialog_content1

internal val Res.string.biz_community_dialog_title: StringResource
  get() = CommonMainString0.biz_community_dialog_title

internal val Res.string.biz_confirm_subscribe: StringResource
  get() = CommonMainString0.biz_confirm_subscribe

internal val Res.string.biz_dialog_part0: StringResource
  get() = CommonMainString0.biz_dialog_part0

internal val Res.string.biz_dialog_part1: StringResource
  get() = CommonMainString0.biz_dialog_part1

internal val Res.string.biz_dialog_part2: StringResource
  get() = CommonMainString0.biz_dialog_part2

internal val Res.string.biz_dialog_part3: StringResource
  get() = CommonMainString0.biz_dialog_part3

internal val Res.string.biz_dialog_part4: StringResource
  get() = CommonMainString0.biz_dialog_part4

internal val Res.string.biz_finish_subscribe: StringResource
  get() = CommonMainString0.biz_finish_subscribe

internal val Res.string.biz_link_expired: StringResource
  get() = CommonMainString0.biz_link_expired

internal val Res.string.biz_membership_plan: StringResource
  get() = CommonMainString0.biz_membership_plan

internal val Res.string.biz_no_left_count: StringResource
  get() = CommonMainString0.biz_no_left_count

internal val Res.string.biz_no_upgrade: StringResource
  get() = CommonMainString0.biz_no_upgrade

internal val Res.string.biz_payment_continue: StringResource
  get() = CommonMainString0.biz_payment_continue

internal val Res.string.biz_payment_give_up: StringResource
  get() = CommonMainString0.biz_payment_give_up

internal val Res.string.biz_ppt_generating_accelerate: StringResource
  get() = CommonMainString0.biz_ppt_generating_accelerate

internal val Res.string.biz_ppt_upgrade: StringResource
  get() = CommonMainString0.biz_ppt_upgrade

internal val Res.string.biz_share_dialog_content: StringResource
  get() = CommonMainString0.biz_share_dialog_content

internal val Res.string.biz_share_dialog_share_more: StringResource
  get() = CommonMainString0.biz_share_dialog_share_more

internal val Res.string.biz_share_dialog_title: StringResource
  get() = CommonMainString0.biz_share_dialog_title

internal val Res.string.biz_share_link: StringResource
  get() = CommonMainString0.biz_share_link

internal val Res.string.biz_share_sub_title: StringResource
  get() = CommonMainString0.biz_share_sub_title

internal val Res.string.biz_share_title: StringResource
  get() = CommonMainString0.biz_share_title

internal val Res.string.biz_share_to_friends: StringResource
  get() = CommonMainString0.biz_share_to_friends

internal val Res.string.biz_subscribe: StringResource
  get() = CommonMainString0.biz_subscribe

internal val Res.string.biz_subscribed: StringResource
  get() = CommonMainString0.biz_subscribed

internal val Res.string.biz_time_unit: StringResource
  get() = CommonMainString0.biz_time_unit

internal val Res.string.biz_tip_completion_overloaded: StringResource
  get() = CommonMainString0.biz_tip_completion_overloaded

internal val Res.string.biz_tip_mode: StringResource
  get() = CommonMainString0.biz_tip_mode

internal val Res.string.biz_title_quota: StringResource
  get() = CommonMainString0.biz_title_quota

internal val Res.string.biz_title_quota_no_count: StringResource
  get() = CommonMainString0.biz_title_quota_no_count

internal val Res.string.biz_upgrade: StringResource
  get() = CommonMainString0.biz_upgrade

internal val Res.string.browse: StringResource
  get() = CommonMainString0.browse

internal val Res.string.bubble_footer_community_share_tip: StringResource
  get() = CommonMainString0.bubble_footer_community_share_tip

internal val Res.string.by_kimi_ai_tip: StringResource
  get() = CommonMainString0.by_kimi_ai_tip

internal val Res.string.calculator: StringResource
  get() = CommonMainString0.calculator

internal val Res.string.call_end: StringResource
  get() = CommonMainString0.call_end

internal val Res.string.call_ended: StringResource
  get() = CommonMainString0.call_ended

private object CommonMainString0 {
  val about: StringResource by
      lazy { init_about() }

  val about_kimi: StringResource by
      lazy { init_about_kimi() }

  val account_service_bind_google_success: StringResource by
      lazy { init_account_service_bind_google_success() }

  val account_service_bind_phone_success: StringResource by
      lazy { init_account_service_bind_phone_success() }

  val account_setting_change_phone_alert_confirm: StringResource by
      lazy { init_account_setting_change_phone_alert_confirm() }

  val account_setting_change_phone_alert_message: StringResource by
      lazy { init_account_setting_change_phone_alert_message() }

  val account_setting_change_phone_alert_title: StringResource by
      lazy { init_account_setting_change_phone_alert_title() }

  val account_setting_original_phone_verify_confirm: StringResource by
      lazy { init_account_setting_original_phone_verify_confirm() }

  val account_setting_original_phone_verify_message: StringResource by
      lazy { init_account_setting_original_phone_verify_message() }

  val account_setting_original_phone_verify_title: StringResource by
      lazy { init_account_setting_original_phone_verify_title() }

  val account_setting_rebind_phone_verify_message: StringResource by
      lazy { init_account_setting_rebind_phone_verify_message() }

  val account_setting_rebind_phone_verify_title: StringResource by
      lazy { init_account_setting_rebind_phone_verify_title() }

  val add: StringResource by
      lazy { init_add() }

  val add_failed: StringResource by
      lazy { init_add_failed() }

  val add_image: StringResource by
      lazy { init_add_image() }

  val add_success: StringResource by
      lazy { init_add_success() }

  val adding: StringResource by
      lazy { init_adding() }

  val agree: StringResource by
      lazy { init_agree() }

  val agree_and_continue: StringResource by
      lazy { init_agree_and_continue() }

  val ai_assistant: StringResource by
      lazy { init_ai_assistant() }

  val ai_generated_content_tips: StringResource by
      lazy { init_ai_generated_content_tips() }

  val ai_offline: StringResource by
      lazy { init_ai_offline() }

  val ai_ppt_generate_tips: StringResource by
      lazy { init_ai_ppt_generate_tips() }

  val album: StringResource by
      lazy { init_album() }

  val alipay_has_not_been_installed: StringResource by
      lazy { init_alipay_has_not_been_installed() }

  val alipay_pay_failed: StringResource by
      lazy { init_alipay_pay_failed() }

  val all_comments_closed: StringResource by
      lazy { init_all_comments_closed() }

  val all_files_in_task: StringResource by
      lazy { init_all_files_in_task() }

  val all_image: StringResource by
      lazy { init_all_image() }

  val allow: StringResource by
      lazy { init_allow() }

  val already_at_new_chat: StringResource by
      lazy { init_already_at_new_chat() }

  val and: StringResource by
      lazy { init_and() }

  val answer_incomplete_and_continue: StringResource by
      lazy { init_answer_incomplete_and_continue() }

  val apk_downloading: StringResource by
      lazy { init_apk_downloading() }

  val apk_downloading_background: StringResource by
      lazy { init_apk_downloading_background() }

  val artifact_generated_click_to_preview: StringResource by
      lazy { init_artifact_generated_click_to_preview() }

  val artifact_generating: StringResource by
      lazy { init_artifact_generating() }

  val artifact_generating_hint1: StringResource by
      lazy { init_artifact_generating_hint1() }

  val artifact_generating_hint2: StringResource by
      lazy { init_artifact_generating_hint2() }

  val ask: StringResource by
      lazy { init_ask() }

  val assisted_creation: StringResource by
      lazy { init_assisted_creation() }

  val assisted_creation_content: StringResource by
      lazy { init_assisted_creation_content() }

  val audio_focus_change: StringResource by
      lazy { init_audio_focus_change() }

  val audio_intercept_tip: StringResource by
      lazy { init_audio_intercept_tip() }

  val author: StringResource by
      lazy { init_author() }

  val available_numbs: StringResource by
      lazy { init_available_numbs() }

  val back: StringResource by
      lazy { init_back() }

  val be_followed: StringResource by
      lazy { init_be_followed() }

  val be_with: StringResource by
      lazy { init_be_with() }

  val before_seven_days: StringResource by
      lazy { init_before_seven_days() }

  val before_thirty_days: StringResource by
      lazy { init_before_thirty_days() }

  val bind_phone_title: StringResource by
      lazy { init_bind_phone_title() }

  val bio: StringResource by
      lazy { init_bio() }

  val bio_hint: StringResource by
      lazy { init_bio_hint() }

  val biz_area_not_matched_ds: StringResource by
      lazy { init_biz_area_not_matched_ds() }

  val biz_area_not_matched_os: StringResource by
      lazy { init_biz_area_not_matched_os() }

  val biz_beta_title: StringResource by
      lazy { init_biz_beta_title() }

  val biz_cancel_subscribe: StringResource by
      lazy { init_biz_cancel_subscribe() }

  val biz_community_dialog_content: StringResource by
      lazy { init_biz_community_dialog_content() }

  val biz_community_dialog_content1: StringResource by
      lazy { init_biz_community_dialog_content1() }

  val biz_community_dialog_title: StringResource by
      lazy { init_biz_community_dialog_title() }

  val biz_confirm_subscribe: StringResource by
      lazy { init_biz_confirm_subscribe() }

  val biz_dialog_part0: StringResource by
      lazy { init_biz_dialog_part0() }

  val biz_dialog_part1: StringResource by
      lazy { init_biz_dialog_part1() }

  val biz_dialog_part2: StringResource by
      lazy { init_biz_dialog_part2() }

  val biz_dialog_part3: StringResource by
      lazy { init_biz_dialog_part3() }

  val biz_dialog_part4: StringResource by
      lazy { init_biz_dialog_part4() }

  val biz_finish_subscribe: StringResource by
      lazy { init_biz_finish_subscribe() }

  val biz_link_expired: StringResource by
      lazy { init_biz_link_expired() }

  val biz_membership_plan: StringResource by
      lazy { init_biz_membership_plan() }

  val biz_no_left_count: StringResource by
      lazy { init_biz_no_left_count() }

  val biz_no_upgrade: StringResource by
      lazy { init_biz_no_upgrade() }

  val biz_payment_continue: StringResource by
      lazy { init_biz_payment_continue() }

  val biz_payment_give_up: StringResource by
      lazy { init_biz_payment_give_up() }

  val biz_ppt_generating_accelerate: StringResource by
      lazy { init_biz_ppt_generating_accelerate() }

  val biz_ppt_upgrade: StringResource by
      lazy { init_biz_ppt_upgrade() }

  val biz_share_dialog_content: StringResource by
      lazy { init_biz_share_dialog_content() }

  val biz_share_dialog_share_more: StringResource by
      lazy { init_biz_share_dialog_share_more() }

  val biz_share_dialog_title: StringResource by
      lazy { init_biz_share_dialog_title() }

  val biz_share_link: StringResource by
      lazy { init_biz_share_link() }

  val biz_share_sub_title: StringResource by
      lazy { init_biz_share_sub_title() }

  val biz_share_title: StringResource by
      lazy { init_biz_share_title() }

  val biz_share_to_friends: StringResource by
      lazy { init_biz_share_to_friends() }

  val biz_subscribe: StringResource by
      lazy { init_biz_subscribe() }

  val biz_subscribed: StringResource by
      lazy { init_biz_subscribed() }

  val biz_time_unit: StringResource by
      lazy { init_biz_time_unit() }

  val biz_tip_completion_overloaded: StringResource by
      lazy { init_biz_tip_completion_overloaded() }

  val biz_tip_mode: StringResource by
      lazy { init_biz_tip_mode() }

  val biz_title_quota: StringResource by
      lazy { init_biz_title_quota() }

  val biz_title_quota_no_count: StringResource by
      lazy { init_biz_title_quota_no_count() }

  val biz_upgrade: StringResource by
      lazy { init_biz_upgrade() }

  val browse: StringResource by
      lazy { init_browse() }

  val bubble_footer_community_share_tip: StringResource by
      lazy { init_bubble_footer_community_share_tip() }

  val by_kimi_ai_tip: StringResource by
      lazy { init_by_kimi_ai_tip() }

  val calculator: StringResource by
      lazy { init_calculator() }

  val call_end: StringResource by
      lazy { init_call_end() }

  val call_ended: StringResource by
      lazy { init_call_ended() }
}

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("about", CommonMainString0.about)
  map.put("about_kimi", CommonMainString0.about_kimi)
  map.put("account_service_bind_google_success", CommonMainString0.account_service_bind_google_success)
  map.put("account_service_bind_phone_success", CommonMainString0.account_service_bind_phone_success)
  map.put("account_setting_change_phone_alert_confirm", CommonMainString0.account_setting_change_phone_alert_confirm)
  map.put("account_setting_change_phone_alert_message", CommonMainString0.account_setting_change_phone_alert_message)
  map.put("account_setting_change_phone_alert_title", CommonMainString0.account_setting_change_phone_alert_title)
  map.put("account_setting_original_phone_verify_confirm", CommonMainString0.account_setting_original_phone_verify_confirm)
  map.put("account_setting_original_phone_verify_message", CommonMainString0.account_setting_original_phone_verify_message)
  map.put("account_setting_original_phone_verify_title", CommonMainString0.account_setting_original_phone_verify_title)
  map.put("account_setting_rebind_phone_verify_message", CommonMainString0.account_setting_rebind_phone_verify_message)
  map.put("account_setting_rebind_phone_verify_title", CommonMainString0.account_setting_rebind_phone_verify_title)
  map.put("add", CommonMainString0.add)
  map.put("add_failed", CommonMainString0.add_failed)
  map.put("add_image", CommonMainString0.add_image)
  map.put("add_success", CommonMainString0.add_success)
  map.put("adding", CommonMainString0.adding)
  map.put("agree", CommonMainString0.agree)
  map.put("agree_and_continue", CommonMainString0.agree_and_continue)
  map.put("ai_assistant", CommonMainString0.ai_assistant)
  map.put("ai_generated_content_tips", CommonMainString0.ai_generated_content_tips)
  map.put("ai_offline", CommonMainString0.ai_offline)
  map.put("ai_ppt_generate_tips", CommonMainString0.ai_ppt_generate_tips)
  map.put("album", CommonMainString0.album)
  map.put("alipay_has_not_been_installed", CommonMainString0.alipay_has_not_been_installed)
  map.put("alipay_pay_failed", CommonMainString0.alipay_pay_failed)
  map.put("all_comments_closed", CommonMainString0.all_comments_closed)
  map.put("all_files_in_task", CommonMainString0.all_files_in_task)
  map.put("all_image", CommonMainString0.all_image)
  map.put("allow", CommonMainString0.allow)
  map.put("already_at_new_chat", CommonMainString0.already_at_new_chat)
  map.put("and", CommonMainString0.and)
  map.put("answer_incomplete_and_continue", CommonMainString0.answer_incomplete_and_continue)
  map.put("apk_downloading", CommonMainString0.apk_downloading)
  map.put("apk_downloading_background", CommonMainString0.apk_downloading_background)
  map.put("artifact_generated_click_to_preview", CommonMainString0.artifact_generated_click_to_preview)
  map.put("artifact_generating", CommonMainString0.artifact_generating)
  map.put("artifact_generating_hint1", CommonMainString0.artifact_generating_hint1)
  map.put("artifact_generating_hint2", CommonMainString0.artifact_generating_hint2)
  map.put("ask", CommonMainString0.ask)
  map.put("assisted_creation", CommonMainString0.assisted_creation)
  map.put("assisted_creation_content", CommonMainString0.assisted_creation_content)
  map.put("audio_focus_change", CommonMainString0.audio_focus_change)
  map.put("audio_intercept_tip", CommonMainString0.audio_intercept_tip)
  map.put("author", CommonMainString0.author)
  map.put("available_numbs", CommonMainString0.available_numbs)
  map.put("back", CommonMainString0.back)
  map.put("be_followed", CommonMainString0.be_followed)
  map.put("be_with", CommonMainString0.be_with)
  map.put("before_seven_days", CommonMainString0.before_seven_days)
  map.put("before_thirty_days", CommonMainString0.before_thirty_days)
  map.put("bind_phone_title", CommonMainString0.bind_phone_title)
  map.put("bio", CommonMainString0.bio)
  map.put("bio_hint", CommonMainString0.bio_hint)
  map.put("biz_area_not_matched_ds", CommonMainString0.biz_area_not_matched_ds)
  map.put("biz_area_not_matched_os", CommonMainString0.biz_area_not_matched_os)
  map.put("biz_beta_title", CommonMainString0.biz_beta_title)
  map.put("biz_cancel_subscribe", CommonMainString0.biz_cancel_subscribe)
  map.put("biz_community_dialog_content", CommonMainString0.biz_community_dialog_content)
  map.put("biz_community_dialog_content1", CommonMainString0.biz_community_dialog_content1)
  map.put("biz_community_dialog_title", CommonMainString0.biz_community_dialog_title)
  map.put("biz_confirm_subscribe", CommonMainString0.biz_confirm_subscribe)
  map.put("biz_dialog_part0", CommonMainString0.biz_dialog_part0)
  map.put("biz_dialog_part1", CommonMainString0.biz_dialog_part1)
  map.put("biz_dialog_part2", CommonMainString0.biz_dialog_part2)
  map.put("biz_dialog_part3", CommonMainString0.biz_dialog_part3)
  map.put("biz_dialog_part4", CommonMainString0.biz_dialog_part4)
  map.put("biz_finish_subscribe", CommonMainString0.biz_finish_subscribe)
  map.put("biz_link_expired", CommonMainString0.biz_link_expired)
  map.put("biz_membership_plan", CommonMainString0.biz_membership_plan)
  map.put("biz_no_left_count", CommonMainString0.biz_no_left_count)
  map.put("biz_no_upgrade", CommonMainString0.biz_no_upgrade)
  map.put("biz_payment_continue", CommonMainString0.biz_payment_continue)
  map.put("biz_payment_give_up", CommonMainString0.biz_payment_give_up)
  map.put("biz_ppt_generating_accelerate", CommonMainString0.biz_ppt_generating_accelerate)
  map.put("biz_ppt_upgrade", CommonMainString0.biz_ppt_upgrade)
  map.put("biz_share_dialog_content", CommonMainString0.biz_share_dialog_content)
  map.put("biz_share_dialog_share_more", CommonMainString0.biz_share_dialog_share_more)
  map.put("biz_share_dialog_title", CommonMainString0.biz_share_dialog_title)
  map.put("biz_share_link", CommonMainString0.biz_share_link)
  map.put("biz_share_sub_title", CommonMainString0.biz_share_sub_title)
  map.put("biz_share_title", CommonMainString0.biz_share_title)
  map.put("biz_share_to_friends", CommonMainString0.biz_share_to_friends)
  map.put("biz_subscribe", CommonMainString0.biz_subscribe)
  map.put("biz_subscribed", CommonMainString0.biz_subscribed)
  map.put("biz_time_unit", CommonMainString0.biz_time_unit)
  map.put("biz_tip_completion_overloaded", CommonMainString0.biz_tip_completion_overloaded)
  map.put("biz_tip_mode", CommonMainString0.biz_tip_mode)
  map.put("biz_title_quota", CommonMainString0.biz_title_quota)
  map.put("biz_title_quota_no_count", CommonMainString0.biz_title_quota_no_count)
  map.put("biz_upgrade", CommonMainString0.biz_upgrade)
  map.put("browse", CommonMainString0.browse)
  map.put("bubble_footer_community_share_tip", CommonMainString0.bubble_footer_community_share_tip)
  map.put("by_kimi_ai_tip", CommonMainString0.by_kimi_ai_tip)
  map.put("calculator", CommonMainString0.calculator)
  map.put("call_end", CommonMainString0.call_end)
  map.put("call_ended", CommonMainString0.call_ended)
}

private fun init_about(): StringResource = StringResource(
  "string:about", "about",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 21),
  )
)

private fun init_about_kimi(): StringResource = StringResource(
  "string:about_kimi", "about_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32, 34),
  )
)

private fun init_account_service_bind_google_success(): StringResource = StringResource(
  "string:account_service_bind_google_success", "account_service_bind_google_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 67, 91),
  )
)

private fun init_account_service_bind_phone_success(): StringResource = StringResource(
  "string:account_service_bind_phone_success", "account_service_bind_phone_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 159, 90),
  )
)

private fun init_account_setting_change_phone_alert_confirm(): StringResource = StringResource(
  "string:account_setting_change_phone_alert_confirm", "account_setting_change_phone_alert_confirm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 250, 106),
  )
)

private fun init_account_setting_change_phone_alert_message(): StringResource = StringResource(
  "string:account_setting_change_phone_alert_message", "account_setting_change_phone_alert_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 357, 114),
  )
)

private fun init_account_setting_change_phone_alert_title(): StringResource = StringResource(
  "string:account_setting_change_phone_alert_title", "account_setting_change_phone_alert_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 472, 104),
  )
)

private fun init_account_setting_original_phone_verify_confirm(): StringResource = StringResource(
  "string:account_setting_original_phone_verify_confirm", "account_setting_original_phone_verify_confirm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 577, 113),
  )
)

private fun init_account_setting_original_phone_verify_message(): StringResource = StringResource(
  "string:account_setting_original_phone_verify_message", "account_setting_original_phone_verify_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 691, 113),
  )
)

private fun init_account_setting_original_phone_verify_title(): StringResource = StringResource(
  "string:account_setting_original_phone_verify_title", "account_setting_original_phone_verify_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 805, 111),
  )
)

private fun init_account_setting_rebind_phone_verify_message(): StringResource = StringResource(
  "string:account_setting_rebind_phone_verify_message", "account_setting_rebind_phone_verify_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 917, 111),
  )
)

private fun init_account_setting_rebind_phone_verify_title(): StringResource = StringResource(
  "string:account_setting_rebind_phone_verify_title", "account_setting_rebind_phone_verify_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1029, 105),
  )
)

private fun init_add(): StringResource = StringResource(
  "string:add", "add",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1135, 15),
  )
)

private fun init_add_failed(): StringResource = StringResource(
  "string:add_failed", "add_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1151, 34),
  )
)

private fun init_add_image(): StringResource = StringResource(
  "string:add_image", "add_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1186, 29),
  )
)

private fun init_add_success(): StringResource = StringResource(
  "string:add_success", "add_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1216, 35),
  )
)

private fun init_adding(): StringResource = StringResource(
  "string:adding", "adding",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1252, 22),
  )
)

private fun init_agree(): StringResource = StringResource(
  "string:agree", "agree",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1275, 21),
  )
)

private fun init_agree_and_continue(): StringResource = StringResource(
  "string:agree_and_continue", "agree_and_continue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1297, 50),
  )
)

private fun init_ai_assistant(): StringResource = StringResource(
  "string:ai_assistant", "ai_assistant",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1348, 36),
  )
)

private fun init_ai_generated_content_tips(): StringResource = StringResource(
  "string:ai_generated_content_tips", "ai_generated_content_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1385, 69),
  )
)

private fun init_ai_offline(): StringResource = StringResource(
  "string:ai_offline", "ai_offline",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1455, 34),
  )
)

private fun init_ai_ppt_generate_tips(): StringResource = StringResource(
  "string:ai_ppt_generate_tips", "ai_ppt_generate_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1490, 56),
  )
)

private fun init_album(): StringResource = StringResource(
  "string:album", "album",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1547, 21),
  )
)

private fun init_alipay_has_not_been_installed(): StringResource = StringResource(
  "string:alipay_has_not_been_installed", "alipay_has_not_been_installed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1569, 77),
  )
)

private fun init_alipay_pay_failed(): StringResource = StringResource(
  "string:alipay_pay_failed", "alipay_pay_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1647, 49),
  )
)

private fun init_all_comments_closed(): StringResource = StringResource(
  "string:all_comments_closed", "all_comments_closed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1697, 55),
  )
)

private fun init_all_files_in_task(): StringResource = StringResource(
  "string:all_files_in_task", "all_files_in_task",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1753, 57),
  )
)

private fun init_all_image(): StringResource = StringResource(
  "string:all_image", "all_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1811, 29),
  )
)

private fun init_allow(): StringResource = StringResource(
  "string:allow", "allow",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1841, 21),
  )
)

private fun init_already_at_new_chat(): StringResource = StringResource(
  "string:already_at_new_chat", "already_at_new_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1863, 55),
  )
)

private fun init_and(): StringResource = StringResource(
  "string:and", "and",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1919, 15),
  )
)

private fun init_answer_incomplete_and_continue(): StringResource = StringResource(
  "string:answer_incomplete_and_continue", "answer_incomplete_and_continue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1935, 86),
  )
)

private fun init_apk_downloading(): StringResource = StringResource(
  "string:apk_downloading", "apk_downloading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2022, 43),
  )
)

private fun init_apk_downloading_background(): StringResource = StringResource(
  "string:apk_downloading_background", "apk_downloading_background",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2066, 70),
  )
)

private fun init_artifact_generated_click_to_preview(): StringResource = StringResource(
  "string:artifact_generated_click_to_preview", "artifact_generated_click_to_preview",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2137, 91),
  )
)

private fun init_artifact_generating(): StringResource = StringResource(
  "string:artifact_generating", "artifact_generating",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2229, 55),
  )
)

private fun init_artifact_generating_hint1(): StringResource = StringResource(
  "string:artifact_generating_hint1", "artifact_generating_hint1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2285, 69),
  )
)

private fun init_artifact_generating_hint2(): StringResource = StringResource(
  "string:artifact_generating_hint2", "artifact_generating_hint2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2355, 69),
  )
)

private fun init_ask(): StringResource = StringResource(
  "string:ask", "ask",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2425, 15),
  )
)

private fun init_assisted_creation(): StringResource = StringResource(
  "string:assisted_creation", "assisted_creation",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2441, 49),
  )
)

private fun init_assisted_creation_content(): StringResource = StringResource(
  "string:assisted_creation_content", "assisted_creation_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2491, 69),
  )
)

private fun init_audio_focus_change(): StringResource = StringResource(
  "string:audio_focus_change", "audio_focus_change",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2561, 58),
  )
)

private fun init_audio_intercept_tip(): StringResource = StringResource(
  "string:audio_intercept_tip", "audio_intercept_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2620, 59),
  )
)

private fun init_author(): StringResource = StringResource(
  "string:author", "author",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2680, 30),
  )
)

private fun init_available_numbs(): StringResource = StringResource(
  "string:available_numbs", "available_numbs",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2711, 43),
  )
)

private fun init_back(): StringResource = StringResource(
  "string:back", "back",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2755, 20),
  )
)

private fun init_be_followed(): StringResource = StringResource(
  "string:be_followed", "be_followed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2776, 35),
  )
)

private fun init_be_with(): StringResource = StringResource(
  "string:be_with", "be_with",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2812, 27),
  )
)

private fun init_before_seven_days(): StringResource = StringResource(
  "string:before_seven_days", "before_seven_days",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2840, 49),
  )
)

private fun init_before_thirty_days(): StringResource = StringResource(
  "string:before_thirty_days", "before_thirty_days",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2890, 50),
  )
)

private fun init_bind_phone_title(): StringResource = StringResource(
  "string:bind_phone_title", "bind_phone_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2941, 48),
  )
)

private fun init_bio(): StringResource = StringResource(
  "string:bio", "bio",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2990, 15),
  )
)

private fun init_bio_hint(): StringResource = StringResource(
  "string:bio_hint", "bio_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3006, 28),
  )
)

private fun init_biz_area_not_matched_ds(): StringResource = StringResource(
  "string:biz_area_not_matched_ds", "biz_area_not_matched_ds",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3035, 63),
  )
)

private fun init_biz_area_not_matched_os(): StringResource = StringResource(
  "string:biz_area_not_matched_os", "biz_area_not_matched_os",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3099, 63),
  )
)

private fun init_biz_beta_title(): StringResource = StringResource(
  "string:biz_beta_title", "biz_beta_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3163, 42),
  )
)

private fun init_biz_cancel_subscribe(): StringResource = StringResource(
  "string:biz_cancel_subscribe", "biz_cancel_subscribe",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3206, 56),
  )
)

private fun init_biz_community_dialog_content(): StringResource = StringResource(
  "string:biz_community_dialog_content", "biz_community_dialog_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3263, 80),
  )
)

private fun init_biz_community_dialog_content1(): StringResource = StringResource(
  "string:biz_community_dialog_content1", "biz_community_dialog_content1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3344, 77),
  )
)

private fun init_biz_community_dialog_title(): StringResource = StringResource(
  "string:biz_community_dialog_title", "biz_community_dialog_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3422, 70),
  )
)

private fun init_biz_confirm_subscribe(): StringResource = StringResource(
  "string:biz_confirm_subscribe", "biz_confirm_subscribe",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3493, 57),
  )
)

private fun init_biz_dialog_part0(): StringResource = StringResource(
  "string:biz_dialog_part0", "biz_dialog_part0",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3551, 48),
  )
)

private fun init_biz_dialog_part1(): StringResource = StringResource(
  "string:biz_dialog_part1", "biz_dialog_part1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3600, 48),
  )
)

private fun init_biz_dialog_part2(): StringResource = StringResource(
  "string:biz_dialog_part2", "biz_dialog_part2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3649, 48),
  )
)

private fun init_biz_dialog_part3(): StringResource = StringResource(
  "string:biz_dialog_part3", "biz_dialog_part3",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3698, 48),
  )
)

private fun init_biz_dialog_part4(): StringResource = StringResource(
  "string:biz_dialog_part4", "biz_dialog_part4",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3747, 48),
  )
)

private fun init_biz_finish_subscribe(): StringResource = StringResource(
  "string:biz_finish_subscribe", "biz_finish_subscribe",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3796, 56),
  )
)

private fun init_biz_link_expired(): StringResource = StringResource(
  "string:biz_link_expired", "biz_link_expired",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3853, 48),
  )
)

private fun init_biz_membership_plan(): StringResource = StringResource(
  "string:biz_membership_plan", "biz_membership_plan",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3902, 55),
  )
)

private fun init_biz_no_left_count(): StringResource = StringResource(
  "string:biz_no_left_count", "biz_no_left_count",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3958, 57),
  )
)

private fun init_biz_no_upgrade(): StringResource = StringResource(
  "string:biz_no_upgrade", "biz_no_upgrade",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4016, 42),
  )
)

private fun init_biz_payment_continue(): StringResource = StringResource(
  "string:biz_payment_continue", "biz_payment_continue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4059, 56),
  )
)

private fun init_biz_payment_give_up(): StringResource = StringResource(
  "string:biz_payment_give_up", "biz_payment_give_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4116, 55),
  )
)

private fun init_biz_ppt_generating_accelerate(): StringResource = StringResource(
  "string:biz_ppt_generating_accelerate", "biz_ppt_generating_accelerate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4172, 77),
  )
)

private fun init_biz_ppt_upgrade(): StringResource = StringResource(
  "string:biz_ppt_upgrade", "biz_ppt_upgrade",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4250, 43),
  )
)

private fun init_biz_share_dialog_content(): StringResource = StringResource(
  "string:biz_share_dialog_content", "biz_share_dialog_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4294, 64),
  )
)

private fun init_biz_share_dialog_share_more(): StringResource = StringResource(
  "string:biz_share_dialog_share_more", "biz_share_dialog_share_more",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4359, 71),
  )
)

private fun init_biz_share_dialog_title(): StringResource = StringResource(
  "string:biz_share_dialog_title", "biz_share_dialog_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4431, 62),
  )
)

private fun init_biz_share_link(): StringResource = StringResource(
  "string:biz_share_link", "biz_share_link",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4494, 50),
  )
)

private fun init_biz_share_sub_title(): StringResource = StringResource(
  "string:biz_share_sub_title", "biz_share_sub_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4545, 55),
  )
)

private fun init_biz_share_title(): StringResource = StringResource(
  "string:biz_share_title", "biz_share_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4601, 43),
  )
)

private fun init_biz_share_to_friends(): StringResource = StringResource(
  "string:biz_share_to_friends", "biz_share_to_friends",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4645, 56),
  )
)

private fun init_biz_subscribe(): StringResource = StringResource(
  "string:biz_subscribe", "biz_subscribe",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4702, 41),
  )
)

private fun init_biz_subscribed(): StringResource = StringResource(
  "string:biz_subscribed", "biz_subscribed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4744, 42),
  )
)

private fun init_biz_time_unit(): StringResource = StringResource(
  "string:biz_time_unit", "biz_time_unit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4787, 41),
  )
)

private fun init_biz_tip_completion_overloaded(): StringResource = StringResource(
  "string:biz_tip_completion_overloaded", "biz_tip_completion_overloaded",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4829, 77),
  )
)

private fun init_biz_tip_mode(): StringResource = StringResource(
  "string:biz_tip_mode", "biz_tip_mode",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4907, 36),
  )
)

private fun init_biz_title_quota(): StringResource = StringResource(
  "string:biz_title_quota", "biz_title_quota",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4944, 43),
  )
)

private fun init_biz_title_quota_no_count(): StringResource = StringResource(
  "string:biz_title_quota_no_count", "biz_title_quota_no_count",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4988, 64),
  )
)

private fun init_biz_upgrade(): StringResource = StringResource(
  "string:biz_upgrade", "biz_upgrade",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5053, 35),
  )
)

private fun init_browse(): StringResource = StringResource(
  "string:browse", "browse",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5089, 22),
  )
)

private fun init_bubble_footer_community_share_tip(): StringResource = StringResource(
  "string:bubble_footer_community_share_tip", "bubble_footer_community_share_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5112, 85),
  )
)

private fun init_by_kimi_ai_tip(): StringResource = StringResource(
  "string:by_kimi_ai_tip", "by_kimi_ai_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5198, 42),
  )
)

private fun init_calculator(): StringResource = StringResource(
  "string:calculator", "calculator",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5241, 34),
  )
)

private fun init_call_end(): StringResource = StringResource(
  "string:call_end", "call_end",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5276, 28),
  )
)

private fun init_call_ended(): StringResource = StringResource(
  "string:call_ended", "call_ended",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5305, 34),
  )
)
