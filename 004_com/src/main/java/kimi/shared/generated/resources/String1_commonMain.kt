@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.cancel: StringResource
  get() = CommonMainString1.cancel

internal val Res.string.cancel_and_resume_recording: StringResource
  get() = CommonMainString1.cancel_and_resume_recording

internal val Res.string.cant_share_community_hint: StringResource
  get() = CommonMainString1.cant_share_community_hint

internal val Res.string.captcha_detecting: StringResource
  get() = CommonMainString1.captcha_detecting

internal val Res.string.caption: StringResource
  get() = CommonMainString1.caption

internal val Res.string.capture_topic_text: StringResource
  get() = CommonMainString1.capture_topic_text

internal val Res.string.chaned_to: StringResource
  get() = CommonMainString1.chaned_to

internal val Res.string.change_another_one: StringResource
  get() = CommonMainString1.change_another_one

internal val Res.string.chat2agent_banner_try_it: StringResource
  get() = CommonMainString1.chat2agent_banner_try_it

internal val Res.string.chat2agent_notification_agent_mode: StringResource
  get() = CommonMainString1.chat2agent_notification_agent_mode

internal val Res.string.chat2agent_notification_document: StringResource
  get() = CommonMainString1.chat2agent_notification_document

internal val Res.string.chat2agent_notification_image_or_audio: StringResource
  get() = CommonMainString1.chat2agent_notification_image_or_audio

internal val Res.string.chat2agent_notification_ppt: StringResource
  get() = CommonMainString1.chat2agent_notification_ppt

internal val Res.string.chat2agent_notification_ppt_mode: StringResource
  get() = CommonMainString1.chat2agent_notification_ppt_mode

internal val Res.string.chat2agent_notification_sheet: StringResource
  get() = CommonMainString1.chat2agent_notification_sheet

internal val Res.string.chat2agent_notification_website: StringResource
  get() = CommonMainString1.chat2agent_notification_website

internal val Res.string.chat_again: StringResource
  get() = CommonMainString1.chat_again

internal val Res.string.chat_community_text_hint: StringResource
  get() = CommonMainString1.chat_community_text_hint

internal val Res.string.chat_dislike_success: StringResource
  get() = CommonMainString1.chat_dislike_success

internal val Res.string.chat_error_screen_retry: StringResource
  get() = CommonMainString1.chat_error_screen_retry

internal val Res.string.chat_error_screen_title: StringResource
  get() = CommonMainString1.chat_error_screen_title

internal val Res.string.chat_history: StringResource
  get() = CommonMainString1.chat_history

internal val Res.string.chat_history_group_ealier: StringResource
  get() = CommonMainString1.chat_history_group_ealier

internal val Res.string.chat_history_group_this_month: StringResource
  get() = CommonMainString1.chat_history_group_this_month

internal val Res.string.chat_history_group_this_week: StringResource
  get() = CommonMainString1.chat_history_group_this_week

internal val Res.string.chat_history_group_this_year: StringResource
  get() = CommonMainString1.chat_history_group_this_year

internal val Res.string.chat_history_group_today: StringResource
  get() = CommonMainString1.chat_history_group_today

internal val Res.string.chat_like_success: StringResource
  get() = CommonMainString1.chat_like_success

internal val Res.string.chat_not_found: StringResource
  get() = CommonMainString1.chat_not_found

internal val Res.string.chat_over_limit: StringResource
  get() = CommonMainString1.chat_over_limit

internal val Res.string.chat_release_to_cancel: StringResource
  get() = CommonMainString1.chat_release_to_cancel

internal val Res.string.chat_screen_feedback_star: StringResource
  get() = CommonMainString1.chat_screen_feedback_star

internal val Res.string.chat_screen_jump_feedback_tip: StringResource
  get() = CommonMainString1.chat_screen_jump_feedback_tip

internal val Res.string.chat_screen_jump_market_tip: StringResource
  get() = CommonMainString1.chat_screen_jump_market_tip

internal val Res.string.chat_start_a_chat: StringResource
  get() = CommonMainString1.chat_start_a_chat

internal val Res.string.chat_text_field_hint: StringResource
  get() = CommonMainString1.chat_text_field_hint

internal val Res.string.chat_text_field_hint_with_file: StringResource
  get() = CommonMainString1.chat_text_field_hint_with_file

internal val Res.string.chat_text_field_hint_with_image: StringResource
  get() = CommonMainString1.chat_text_field_hint_with_image

internal val Res.string.chat_title_max_length_tips: StringResource
  get() = CommonMainString1.chat_title_max_length_tips

internal val Res.string.chat_with: StringResource
  get() = CommonMainString1.chat_with

internal val Res.string.chat_with_kimi: StringResource
  get() = CommonMainString1.chat_with_kimi

internal val Res.string.check_all: StringResource
  get() = CommonMainString1.check_all

internal val Res.string.check_audio_record_title: StringResource
  get() = CommonMainString1.check_audio_record_title

internal val Res.string.check_upgrade: StringResource
  get() = CommonMainString1.check_upgrade

internal val Res.string.check_upgrade_newest: StringResource
  get() = CommonMainString1.check_upgrade_newest

internal val Res.string.checking: StringResource
  get() = CommonMainString1.checking

internal val Res.string.choice_hint: StringResource
  get() = CommonMainString1.choice_hint

internal val Res.string.choice_more_hint: StringResource
  get() = CommonMainString1.choice_more_hint

internal val Res.string.choose_content_to_publish: StringResource
  get() = CommonMainString1.choose_content_to_publish

internal val Res.string.choose_content_to_share: StringResource
  get() = CommonMainString1.choose_content_to_share

internal val Res.string.choose_publish_content: StringResource
  get() = CommonMainString1.choose_publish_content

internal val Res.string.choose_share_content: StringResource
  get() = CommonMainString1.choose_share_content

internal val Res.string.choose_your_kimi_plus: StringResource
  get() = CommonMainString1.choose_your_kimi_plus

internal val Res.string.classic: StringResource
  get() = CommonMainString1.classic

internal val Res.string.claw_greeting_case_1: StringResource
  get() = CommonMainString1.claw_greeting_case_1

internal val Res.string.claw_greeting_case_2: StringResource
  get() = CommonMainString1.claw_greeting_case_2

internal val Res.string.claw_greeting_case_3: StringResource
  get() = CommonMainString1.claw_greeting_case_3

internal val Res.string.claw_greeting_prompt_placeholder: StringResource
  get() = CommonMainString1.claw_greeting_prompt_placeholder

internal val Res.string.claw_subscription_expired_dialog_content: StringResource
  get() = CommonMainString1.claw_subscription_expired_dialog_content

internal val Res.string.claw_subscription_expired_dialog_content_without_expired_time: StringResource
  get() = CommonMainString1.claw_subscription_expired_dialog_content_without_expired_time

internal val Res.string.click_reconnect: StringResource
  get() = CommonMainString1.click_reconnect

internal val Res.string.click_to_interrupt: StringResource
  get() = CommonMainString1.click_to_interrupt

internal val Res.string.click_to_reload_image: StringResource
  get() = CommonMainString1.click_to_reload_image

internal val Res.string.clone_sound: StringResource
  get() = CommonMainString1.clone_sound

internal val Res.string.clone_sound_content: StringResource
  get() = CommonMainString1.clone_sound_content

internal val Res.string.clone_sound_title: StringResource
  get() = CommonMainString1.clone_sound_title

internal val Res.string.close_will_be_invalid: StringResource
  get() = CommonMainString1.close_will_be_invalid

internal val Res.string.closed: StringResource
  get() = CommonMainString1.closed

internal val Res.string.code: StringResource
  get() = CommonMainString1.code

internal val Res.string.code_cancel_soft_wrapped: StringResource
  get() = CommonMainString1.code_cancel_soft_wrapped

internal val Res.string.code_is_outputting: StringResource
  get() = CommonMainString1.code_is_outputting

internal val Res.string.code_soft_wrapped: StringResource
  get() = CommonMainString1.code_soft_wrapped

internal val Res.string.collect: StringResource
  get() = CommonMainString1.collect

internal val Res.string.comment_counts: StringResource
  get() = CommonMainString1.comment_counts

internal val Res.string.comment_counts_2: StringResource
  get() = CommonMainString1.comment_counts_2

internal val Res.string.comment_hint_2: StringResource
  get() = CommonMainString1.comment_hint_2

internal val Res.string.comment_to: StringResource
  get() = CommonMainString1.comment_to

internal val Res.string.comment_your_moment: StringResource
  get() = CommonMainString1.comment_your_moment

internal val Res.string.comments: StringResource
  get() = CommonMainString1.comments

internal val Res.string.community: StringResource
  get() = CommonMainString1.community

internal val Res.string.community_comment_first_review: StringResource
  get() = CommonMainString1.community_comment_first_review

internal val Res.string.community_comment_guess_preview: StringResource
  get() = CommonMainString1.community_comment_guess_preview

internal val Res.string.community_detail_chat_delete_hint: StringResource
  get() = CommonMainString1.community_detail_chat_delete_hint

internal val Res.string.community_detail_chat_more: StringResource
  get() = CommonMainString1.community_detail_chat_more

internal val Res.string.community_move_down: StringResource
  get() = CommonMainString1.community_move_down

internal val Res.string.community_move_up: StringResource
  get() = CommonMainString1.community_move_up

internal val Res.string.community_search_hint: StringResource
  get() = CommonMainString1.community_search_hint

internal val Res.string.community_search_hot_topic: StringResource
  get() = CommonMainString1.community_search_hot_topic

internal val Res.string.community_search_related: StringResource
  get() = CommonMainString1.community_search_related

internal val Res.string.community_topic_desc_cnt: StringResource
  get() = CommonMainString1.community_topic_desc_cnt

internal val Res.string.community_topic_selected: StringResource
  get() = CommonMainString1.community_topic_selected

internal val Res.string.community_topic_unselect: StringResource
  get() = CommonMainString1.community_topic_unselect

internal val Res.string.community_user_follower_cnt: StringResource
  get() = CommonMainString1.community_user_follower_cnt

internal val Res.string.community_with_kimi: StringResource
  get() = CommonMainString1.community_with_kimi

internal val Res.string.complete: StringResource
  get() = CommonMainString1.complete

internal val Res.string.complicated_to_user_explorer_version: StringResource
  get() = CommonMainString1.complicated_to_user_explorer_version

internal val Res.string.confirm: StringResource
  get() = CommonMainString1.confirm

internal val Res.string.confirm2: StringResource
  get() = CommonMainString1.confirm2

private object CommonMainString1 {
  val cancel: StringResource by
      lazy { init_cancel() }

  val cancel_and_resume_recording: StringResource by
      lazy { init_cancel_and_resume_recording() }

  val cant_share_community_hint: StringResource by
      lazy { init_cant_share_community_hint() }

  val captcha_detecting: StringResource by
      lazy { init_captcha_detecting() }

  val caption: StringResource by
      lazy { init_caption() }

  val capture_topic_text: StringResource by
      lazy { init_capture_topic_text() }

  val chaned_to: StringResource by
      lazy { init_chaned_to() }

  val change_another_one: StringResource by
      lazy { init_change_another_one() }

  val chat2agent_banner_try_it: StringResource by
      lazy { init_chat2agent_banner_try_it() }

  val chat2agent_notification_agent_mode: StringResource by
      lazy { init_chat2agent_notification_agent_mode() }

  val chat2agent_notification_document: StringResource by
      lazy { init_chat2agent_notification_document() }

  val chat2agent_notification_image_or_audio: StringResource by
      lazy { init_chat2agent_notification_image_or_audio() }

  val chat2agent_notification_ppt: StringResource by
      lazy { init_chat2agent_notification_ppt() }

  val chat2agent_notification_ppt_mode: StringResource by
      lazy { init_chat2agent_notification_ppt_mode() }

  val chat2agent_notification_sheet: StringResource by
      lazy { init_chat2agent_notification_sheet() }

  val chat2agent_notification_website: StringResource by
      lazy { init_chat2agent_notification_website() }

  val chat_again: StringResource by
      lazy { init_chat_again() }

  val chat_community_text_hint: StringResource by
      lazy { init_chat_community_text_hint() }

  val chat_dislike_success: StringResource by
      lazy { init_chat_dislike_success() }

  val chat_error_screen_retry: StringResource by
      lazy { init_chat_error_screen_retry() }

  val chat_error_screen_title: StringResource by
      lazy { init_chat_error_screen_title() }

  val chat_history: StringResource by
      lazy { init_chat_history() }

  val chat_history_group_ealier: StringResource by
      lazy { init_chat_history_group_ealier() }

  val chat_history_group_this_month: StringResource by
      lazy { init_chat_history_group_this_month() }

  val chat_history_group_this_week: StringResource by
      lazy { init_chat_history_group_this_week() }

  val chat_history_group_this_year: StringResource by
      lazy { init_chat_history_group_this_year() }

  val chat_history_group_today: StringResource by
      lazy { init_chat_history_group_today() }

  val chat_like_success: StringResource by
      lazy { init_chat_like_success() }

  val chat_not_found: StringResource by
      lazy { init_chat_not_found() }

  val chat_over_limit: StringResource by
      lazy { init_chat_over_limit() }

  val chat_release_to_cancel: StringResource by
      lazy { init_chat_release_to_cancel() }

  val chat_screen_feedback_star: StringResource by
      lazy { init_chat_screen_feedback_star() }

  val chat_screen_jump_feedback_tip: StringResource by
      lazy { init_chat_screen_jump_feedback_tip() }

  val chat_screen_jump_market_tip: StringResource by
      lazy { init_chat_screen_jump_market_tip() }

  val chat_start_a_chat: StringResource by
      lazy { init_chat_start_a_chat() }

  val chat_text_field_hint: StringResource by
      lazy { init_chat_text_field_hint() }

  val chat_text_field_hint_with_file: StringResource by
      lazy { init_chat_text_field_hint_with_file() }

  val chat_text_field_hint_with_image: StringResource by
      lazy { init_chat_text_field_hint_with_image() }

  val chat_title_max_length_tips: StringResource by
      lazy { init_chat_title_max_length_tips() }

  val chat_with: StringResource by
      lazy { init_chat_with() }

  val chat_with_kimi: StringResource by
      lazy { init_chat_with_kimi() }

  val check_all: StringResource by
      lazy { init_check_all() }

  val check_audio_record_title: StringResource by
      lazy { init_check_audio_record_title() }

  val check_upgrade: StringResource by
      lazy { init_check_upgrade() }

  val check_upgrade_newest: StringResource by
      lazy { init_check_upgrade_newest() }

  val checking: StringResource by
      lazy { init_checking() }

  val choice_hint: StringResource by
      lazy { init_choice_hint() }

  val choice_more_hint: StringResource by
      lazy { init_choice_more_hint() }

  val choose_content_to_publish: StringResource by
      lazy { init_choose_content_to_publish() }

  val choose_content_to_share: StringResource by
      lazy { init_choose_content_to_share() }

  val choose_publish_content: StringResource by
      lazy { init_choose_publish_content() }

  val choose_share_content: StringResource by
      lazy { init_choose_share_content() }

  val choose_your_kimi_plus: StringResource by
      lazy { init_choose_your_kimi_plus() }

  val classic: StringResource by
      lazy { init_classic() }

  val claw_greeting_case_1: StringResource by
      lazy { init_claw_greeting_case_1() }

  val claw_greeting_case_2: StringResource by
      lazy { init_claw_greeting_case_2() }

  val claw_greeting_case_3: StringResource by
      lazy { init_claw_greeting_case_3() }

  val claw_greeting_prompt_placeholder: StringResource by
      lazy { init_claw_greeting_prompt_placeholder() }

  val claw_subscription_expired_dialog_content: StringResource by
      lazy { init_claw_subscription_expired_dialog_content() }

  val claw_subscription_expired_dialog_content_without_expired_time: StringResource by
      lazy { init_claw_subscription_expired_dialog_content_without_expired_time() }

  val click_reconnect: StringResource by
      lazy { init_click_reconnect() }

  val click_to_interrupt: StringResource by
      lazy { init_click_to_interrupt() }

  val click_to_reload_image: StringResource by
      lazy { init_click_to_reload_image() }

  val clone_sound: StringResource by
      lazy { init_clone_sound() }

  val clone_sound_content: StringResource by
      lazy { init_clone_sound_content() }

  val clone_sound_title: StringResource by
      lazy { init_clone_sound_title() }

  val close_will_be_invalid: StringResource by
      lazy { init_close_will_be_invalid() }

  val closed: StringResource by
      lazy { init_closed() }

  val code: StringResource by
      lazy { init_code() }

  val code_cancel_soft_wrapped: StringResource by
      lazy { init_code_cancel_soft_wrapped() }

  val code_is_outputting: StringResource by
      lazy { init_code_is_outputting() }

  val code_soft_wrapped: StringResource by
      lazy { init_code_soft_wrapped() }

  val collect: StringResource by
      lazy { init_collect() }

  val comment_counts: StringResource by
      lazy { init_comment_counts() }

  val comment_counts_2: StringResource by
      lazy { init_comment_counts_2() }

  val comment_hint_2: StringResource by
      lazy { init_comment_hint_2() }

  val comment_to: StringResource by
      lazy { init_comment_to() }

  val comment_your_moment: StringResource by
      lazy { init_comment_your_moment() }

  val comments: StringResource by
      lazy { init_comments() }

  val community: StringResource by
      lazy { init_community() }

  val community_comment_first_review: StringResource by
      lazy { init_community_comment_first_review() }

  val community_comment_guess_preview: StringResource by
      lazy { init_community_comment_guess_preview() }

  val community_detail_chat_delete_hint: StringResource by
      lazy { init_community_detail_chat_delete_hint() }

  val community_detail_chat_more: StringResource by
      lazy { init_community_detail_chat_more() }

  val community_move_down: StringResource by
      lazy { init_community_move_down() }

  val community_move_up: StringResource by
      lazy { init_community_move_up() }

  val community_search_hint: StringResource by
      lazy { init_community_search_hint() }

  val community_search_hot_topic: StringResource by
      lazy { init_community_search_hot_topic() }

  val community_search_related: StringResource by
      lazy { init_community_search_related() }

  val community_topic_desc_cnt: StringResource by
      lazy { init_community_topic_desc_cnt() }

  val community_topic_selected: StringResource by
      lazy { init_community_topic_selected() }

  val community_topic_unselect: StringResource by
      lazy { init_community_topic_unselect() }

  val community_user_follower_cnt: StringResource by
      lazy { init_community_user_follower_cnt() }

  val community_with_kimi: StringResource by
      lazy { init_community_with_kimi() }

  val complete: StringResource by
      lazy { init_complete() }

  val complicated_to_user_explorer_version: StringResource by
      lazy { init_complicated_to_user_explorer_version() }

  val confirm: StringResource by
      lazy { init_confirm() }

  val confirm2: StringResource by
      lazy { init_confirm2() }
}

@InternalResourceApi
internal fun _collectCommonMainString1Resources(map: MutableMap<String, StringResource>) {
  map.put("cancel", CommonMainString1.cancel)
  map.put("cancel_and_resume_recording", CommonMainString1.cancel_and_resume_recording)
  map.put("cant_share_community_hint", CommonMainString1.cant_share_community_hint)
  map.put("captcha_detecting", CommonMainString1.captcha_detecting)
  map.put("caption", CommonMainString1.caption)
  map.put("capture_topic_text", CommonMainString1.capture_topic_text)
  map.put("chaned_to", CommonMainString1.chaned_to)
  map.put("change_another_one", CommonMainString1.change_another_one)
  map.put("chat2agent_banner_try_it", CommonMainString1.chat2agent_banner_try_it)
  map.put("chat2agent_notification_agent_mode", CommonMainString1.chat2agent_notification_agent_mode)
  map.put("chat2agent_notification_document", CommonMainString1.chat2agent_notification_document)
  map.put("chat2agent_notification_image_or_audio", CommonMainString1.chat2agent_notification_image_or_audio)
  map.put("chat2agent_notification_ppt", CommonMainString1.chat2agent_notification_ppt)
  map.put("chat2agent_notification_ppt_mode", CommonMainString1.chat2agent_notification_ppt_mode)
  map.put("chat2agent_notification_sheet", CommonMainString1.chat2agent_notification_sheet)
  map.put("chat2agent_notification_website", CommonMainString1.chat2agent_notification_website)
  map.put("chat_again", CommonMainString1.chat_again)
  map.put("chat_community_text_hint", CommonMainString1.chat_community_text_hint)
  map.put("chat_dislike_success", CommonMainString1.chat_dislike_success)
  map.put("chat_error_screen_retry", CommonMainString1.chat_error_screen_retry)
  map.put("chat_error_screen_title", CommonMainString1.chat_error_screen_title)
  map.put("chat_history", CommonMainString1.chat_history)
  map.put("chat_history_group_ealier", CommonMainString1.chat_history_group_ealier)
  map.put("chat_history_group_this_month", CommonMainString1.chat_history_group_this_month)
  map.put("chat_history_group_this_week", CommonMainString1.chat_history_group_this_week)
  map.put("chat_history_group_this_year", CommonMainString1.chat_history_group_this_year)
  map.put("chat_history_group_today", CommonMainString1.chat_history_group_today)
  map.put("chat_like_success", CommonMainString1.chat_like_success)
  map.put("chat_not_found", CommonMainString1.chat_not_found)
  map.put("chat_over_limit", CommonMainString1.chat_over_limit)
  map.put("chat_release_to_cancel", CommonMainString1.chat_release_to_cancel)
  map.put("chat_screen_feedback_star", CommonMainString1.chat_screen_feedback_star)
  map.put("chat_screen_jump_feedback_tip", CommonMainString1.chat_screen_jump_feedback_tip)
  map.put("chat_screen_jump_market_tip", CommonMainString1.chat_screen_jump_market_tip)
  map.put("chat_start_a_chat", CommonMainString1.chat_start_a_chat)
  map.put("chat_text_field_hint", CommonMainString1.chat_text_field_hint)
  map.put("chat_text_field_hint_with_file", CommonMainString1.chat_text_field_hint_with_file)
  map.put("chat_text_field_hint_with_image", CommonMainString1.chat_text_field_hint_with_image)
  map.put("chat_title_max_length_tips", CommonMainString1.chat_title_max_length_tips)
  map.put("chat_with", CommonMainString1.chat_with)
  map.put("chat_with_kimi", CommonMainString1.chat_with_kimi)
  map.put("check_all", CommonMainString1.check_all)
  map.put("check_audio_record_title", CommonMainString1.check_audio_record_title)
  map.put("check_upgrade", CommonMainString1.check_upgrade)
  map.put("check_upgrade_newest", CommonMainString1.check_upgrade_newest)
  map.put("checking", CommonMainString1.checking)
  map.put("choice_hint", CommonMainString1.choice_hint)
  map.put("choice_more_hint", CommonMainString1.choice_more_hint)
  map.put("choose_content_to_publish", CommonMainString1.choose_content_to_publish)
  map.put("choose_content_to_share", CommonMainString1.choose_content_to_share)
  map.put("choose_publish_content", CommonMainString1.choose_publish_content)
  map.put("choose_share_content", CommonMainString1.choose_share_content)
  map.put("choose_your_kimi_plus", CommonMainString1.choose_your_kimi_plus)
  map.put("classic", CommonMainString1.classic)
  map.put("claw_greeting_case_1", CommonMainString1.claw_greeting_case_1)
  map.put("claw_greeting_case_2", CommonMainString1.claw_greeting_case_2)
  map.put("claw_greeting_case_3", CommonMainString1.claw_greeting_case_3)
  map.put("claw_greeting_prompt_placeholder", CommonMainString1.claw_greeting_prompt_placeholder)
  map.put("claw_subscription_expired_dialog_content", CommonMainString1.claw_subscription_expired_dialog_content)
  map.put("claw_subscription_expired_dialog_content_without_expired_time", CommonMainString1.claw_subscription_expired_dialog_content_without_expired_time)
  map.put("click_reconnect", CommonMainString1.click_reconnect)
  map.put("click_to_interrupt", CommonMainString1.click_to_interrupt)
  map.put("click_to_reload_image", CommonMainString1.click_to_reload_image)
  map.put("clone_sound", CommonMainString1.clone_sound)
  map.put("clone_sound_content", CommonMainString1.clone_sound_content)
  map.put("clone_sound_title", CommonMainString1.clone_sound_title)
  map.put("close_will_be_invalid", CommonMainString1.close_will_be_invalid)
  map.put("closed", CommonMainString1.closed)
  map.put("code", CommonMainString1.code)
  map.put("code_cancel_soft_wrapped", CommonMainString1.code_cancel_soft_wrapped)
  map.put("code_is_outputting", CommonMainString1.code_is_outputting)
  map.put("code_soft_wrapped", CommonMainString1.code_soft_wrapped)
  map.put("collect", CommonMainString1.collect)
  map.put("comment_counts", CommonMainString1.comment_counts)
  map.put("comment_counts_2", CommonMainString1.comment_counts_2)
  map.put("comment_hint_2", CommonMainString1.comment_hint_2)
  map.put("comment_to", CommonMainString1.comment_to)
  map.put("comment_your_moment", CommonMainString1.comment_your_moment)
  map.put("comments", CommonMainString1.comments)
  map.put("community", CommonMainString1.community)
  map.put("community_comment_first_review", CommonMainString1.community_comment_first_review)
  map.put("community_comment_guess_preview", CommonMainString1.community_comment_guess_preview)
  map.put("community_detail_chat_delete_hint", CommonMainString1.community_detail_chat_delete_hint)
  map.put("community_detail_chat_more", CommonMainString1.community_detail_chat_more)
  map.put("community_move_down", CommonMainString1.community_move_down)
  map.put("community_move_up", CommonMainString1.community_move_up)
  map.put("community_search_hint", CommonMainString1.community_search_hint)
  map.put("community_search_hot_topic", CommonMainString1.community_search_hot_topic)
  map.put("community_search_related", CommonMainString1.community_search_related)
  map.put("community_topic_desc_cnt", CommonMainString1.community_topic_desc_cnt)
  map.put("community_topic_selected", CommonMainString1.community_topic_selected)
  map.put("community_topic_unselect", CommonMainString1.community_topic_unselect)
  map.put("community_user_follower_cnt", CommonMainString1.community_user_follower_cnt)
  map.put("community_with_kimi", CommonMainString1.community_with_kimi)
  map.put("complete", CommonMainString1.complete)
  map.put("complicated_to_user_explorer_version", CommonMainString1.complicated_to_user_explorer_version)
  map.put("confirm", CommonMainString1.confirm)
  map.put("confirm2", CommonMainString1.confirm2)
}

private fun init_cancel(): StringResource = StringResource(
  "string:cancel", "cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5340, 22),
  )
)

private fun init_cancel_and_resume_recording(): StringResource = StringResource(
  "string:cancel_and_resume_recording", "cancel_and_resume_recording",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5363, 71),
  )
)

private fun init_cant_share_community_hint(): StringResource = StringResource(
  "string:cant_share_community_hint", "cant_share_community_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5435, 69),
  )
)

private fun init_captcha_detecting(): StringResource = StringResource(
  "string:captcha_detecting", "captcha_detecting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5505, 49),
  )
)

private fun init_caption(): StringResource = StringResource(
  "string:caption", "caption",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5555, 31),
  )
)

private fun init_capture_topic_text(): StringResource = StringResource(
  "string:capture_topic_text", "capture_topic_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5587, 50),
  )
)

private fun init_chaned_to(): StringResource = StringResource(
  "string:chaned_to", "chaned_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5638, 37),
  )
)

private fun init_change_another_one(): StringResource = StringResource(
  "string:change_another_one", "change_another_one",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5676, 50),
  )
)

private fun init_chat2agent_banner_try_it(): StringResource = StringResource(
  "string:chat2agent_banner_try_it", "chat2agent_banner_try_it",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5727, 64),
  )
)

private fun init_chat2agent_notification_agent_mode(): StringResource = StringResource(
  "string:chat2agent_notification_agent_mode", "chat2agent_notification_agent_mode",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5792, 90),
  )
)

private fun init_chat2agent_notification_document(): StringResource = StringResource(
  "string:chat2agent_notification_document", "chat2agent_notification_document",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5883, 84),
  )
)

private fun init_chat2agent_notification_image_or_audio(): StringResource = StringResource(
  "string:chat2agent_notification_image_or_audio", "chat2agent_notification_image_or_audio",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5968, 98),
  )
)

private fun init_chat2agent_notification_ppt(): StringResource = StringResource(
  "string:chat2agent_notification_ppt", "chat2agent_notification_ppt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6067, 71),
  )
)

private fun init_chat2agent_notification_ppt_mode(): StringResource = StringResource(
  "string:chat2agent_notification_ppt_mode", "chat2agent_notification_ppt_mode",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6139, 84),
  )
)

private fun init_chat2agent_notification_sheet(): StringResource = StringResource(
  "string:chat2agent_notification_sheet", "chat2agent_notification_sheet",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6224, 77),
  )
)

private fun init_chat2agent_notification_website(): StringResource = StringResource(
  "string:chat2agent_notification_website", "chat2agent_notification_website",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6302, 83),
  )
)

private fun init_chat_again(): StringResource = StringResource(
  "string:chat_again", "chat_again",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6386, 34),
  )
)

private fun init_chat_community_text_hint(): StringResource = StringResource(
  "string:chat_community_text_hint", "chat_community_text_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6421, 64),
  )
)

private fun init_chat_dislike_success(): StringResource = StringResource(
  "string:chat_dislike_success", "chat_dislike_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6486, 56),
  )
)

private fun init_chat_error_screen_retry(): StringResource = StringResource(
  "string:chat_error_screen_retry", "chat_error_screen_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6543, 63),
  )
)

private fun init_chat_error_screen_title(): StringResource = StringResource(
  "string:chat_error_screen_title", "chat_error_screen_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6607, 63),
  )
)

private fun init_chat_history(): StringResource = StringResource(
  "string:chat_history", "chat_history",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6671, 36),
  )
)

private fun init_chat_history_group_ealier(): StringResource = StringResource(
  "string:chat_history_group_ealier", "chat_history_group_ealier",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6708, 69),
  )
)

private fun init_chat_history_group_this_month(): StringResource = StringResource(
  "string:chat_history_group_this_month", "chat_history_group_this_month",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6778, 77),
  )
)

private fun init_chat_history_group_this_week(): StringResource = StringResource(
  "string:chat_history_group_this_week", "chat_history_group_this_week",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6856, 76),
  )
)

private fun init_chat_history_group_this_year(): StringResource = StringResource(
  "string:chat_history_group_this_year", "chat_history_group_this_year",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6933, 76),
  )
)

private fun init_chat_history_group_today(): StringResource = StringResource(
  "string:chat_history_group_today", "chat_history_group_today",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7010, 64),
  )
)

private fun init_chat_like_success(): StringResource = StringResource(
  "string:chat_like_success", "chat_like_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7075, 49),
  )
)

private fun init_chat_not_found(): StringResource = StringResource(
  "string:chat_not_found", "chat_not_found",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7125, 42),
  )
)

private fun init_chat_over_limit(): StringResource = StringResource(
  "string:chat_over_limit", "chat_over_limit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7168, 43),
  )
)

private fun init_chat_release_to_cancel(): StringResource = StringResource(
  "string:chat_release_to_cancel", "chat_release_to_cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7212, 62),
  )
)

private fun init_chat_screen_feedback_star(): StringResource = StringResource(
  "string:chat_screen_feedback_star", "chat_screen_feedback_star",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7275, 69),
  )
)

private fun init_chat_screen_jump_feedback_tip(): StringResource = StringResource(
  "string:chat_screen_jump_feedback_tip", "chat_screen_jump_feedback_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7345, 77),
  )
)

private fun init_chat_screen_jump_market_tip(): StringResource = StringResource(
  "string:chat_screen_jump_market_tip", "chat_screen_jump_market_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7423, 71),
  )
)

private fun init_chat_start_a_chat(): StringResource = StringResource(
  "string:chat_start_a_chat", "chat_start_a_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7495, 49),
  )
)

private fun init_chat_text_field_hint(): StringResource = StringResource(
  "string:chat_text_field_hint", "chat_text_field_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7545, 56),
  )
)

private fun init_chat_text_field_hint_with_file(): StringResource = StringResource(
  "string:chat_text_field_hint_with_file", "chat_text_field_hint_with_file",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7602, 78),
  )
)

private fun init_chat_text_field_hint_with_image(): StringResource = StringResource(
  "string:chat_text_field_hint_with_image", "chat_text_field_hint_with_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7681, 83),
  )
)

private fun init_chat_title_max_length_tips(): StringResource = StringResource(
  "string:chat_title_max_length_tips", "chat_title_max_length_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7765, 70),
  )
)

private fun init_chat_with(): StringResource = StringResource(
  "string:chat_with", "chat_with",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7836, 37),
  )
)

private fun init_chat_with_kimi(): StringResource = StringResource(
  "string:chat_with_kimi", "chat_with_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7874, 42),
  )
)

private fun init_check_all(): StringResource = StringResource(
  "string:check_all", "check_all",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7917, 29),
  )
)

private fun init_check_audio_record_title(): StringResource = StringResource(
  "string:check_audio_record_title", "check_audio_record_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7947, 64),
  )
)

private fun init_check_upgrade(): StringResource = StringResource(
  "string:check_upgrade", "check_upgrade",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8012, 41),
  )
)

private fun init_check_upgrade_newest(): StringResource = StringResource(
  "string:check_upgrade_newest", "check_upgrade_newest",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8054, 56),
  )
)

private fun init_checking(): StringResource = StringResource(
  "string:checking", "checking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8111, 28),
  )
)

private fun init_choice_hint(): StringResource = StringResource(
  "string:choice_hint", "choice_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8140, 43),
  )
)

private fun init_choice_more_hint(): StringResource = StringResource(
  "string:choice_more_hint", "choice_more_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8184, 52),
  )
)

private fun init_choose_content_to_publish(): StringResource = StringResource(
  "string:choose_content_to_publish", "choose_content_to_publish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8237, 69),
  )
)

private fun init_choose_content_to_share(): StringResource = StringResource(
  "string:choose_content_to_share", "choose_content_to_share",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8307, 63),
  )
)

private fun init_choose_publish_content(): StringResource = StringResource(
  "string:choose_publish_content", "choose_publish_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8371, 62),
  )
)

private fun init_choose_share_content(): StringResource = StringResource(
  "string:choose_share_content", "choose_share_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8434, 56),
  )
)

private fun init_choose_your_kimi_plus(): StringResource = StringResource(
  "string:choose_your_kimi_plus", "choose_your_kimi_plus",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8491, 57),
  )
)

private fun init_classic(): StringResource = StringResource(
  "string:classic", "classic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8549, 27),
  )
)

private fun init_claw_greeting_case_1(): StringResource = StringResource(
  "string:claw_greeting_case_1", "claw_greeting_case_1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8577, 56),
  )
)

private fun init_claw_greeting_case_2(): StringResource = StringResource(
  "string:claw_greeting_case_2", "claw_greeting_case_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8634, 56),
  )
)

private fun init_claw_greeting_case_3(): StringResource = StringResource(
  "string:claw_greeting_case_3", "claw_greeting_case_3",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8691, 56),
  )
)

private fun init_claw_greeting_prompt_placeholder(): StringResource = StringResource(
  "string:claw_greeting_prompt_placeholder", "claw_greeting_prompt_placeholder",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8748, 84),
  )
)

private fun init_claw_subscription_expired_dialog_content(): StringResource = StringResource(
  "string:claw_subscription_expired_dialog_content", "claw_subscription_expired_dialog_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8833, 104),
  )
)

private fun init_claw_subscription_expired_dialog_content_without_expired_time(): StringResource = StringResource(
  "string:claw_subscription_expired_dialog_content_without_expired_time", "claw_subscription_expired_dialog_content_without_expired_time",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 8938, 153),
  )
)

private fun init_click_reconnect(): StringResource = StringResource(
  "string:click_reconnect", "click_reconnect",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9092, 43),
  )
)

private fun init_click_to_interrupt(): StringResource = StringResource(
  "string:click_to_interrupt", "click_to_interrupt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9136, 50),
  )
)

private fun init_click_to_reload_image(): StringResource = StringResource(
  "string:click_to_reload_image", "click_to_reload_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9187, 57),
  )
)

private fun init_clone_sound(): StringResource = StringResource(
  "string:clone_sound", "clone_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9245, 35),
  )
)

private fun init_clone_sound_content(): StringResource = StringResource(
  "string:clone_sound_content", "clone_sound_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9281, 67),
  )
)

private fun init_clone_sound_title(): StringResource = StringResource(
  "string:clone_sound_title", "clone_sound_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9349, 57),
  )
)

private fun init_close_will_be_invalid(): StringResource = StringResource(
  "string:close_will_be_invalid", "close_will_be_invalid",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9407, 57),
  )
)

private fun init_closed(): StringResource = StringResource(
  "string:closed", "closed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9465, 22),
  )
)

private fun init_code(): StringResource = StringResource(
  "string:code", "code",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9488, 20),
  )
)

private fun init_code_cancel_soft_wrapped(): StringResource = StringResource(
  "string:code_cancel_soft_wrapped", "code_cancel_soft_wrapped",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9509, 64),
  )
)

private fun init_code_is_outputting(): StringResource = StringResource(
  "string:code_is_outputting", "code_is_outputting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9574, 50),
  )
)

private fun init_code_soft_wrapped(): StringResource = StringResource(
  "string:code_soft_wrapped", "code_soft_wrapped",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9625, 49),
  )
)

private fun init_collect(): StringResource = StringResource(
  "string:collect", "collect",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9675, 27),
  )
)

private fun init_comment_counts(): StringResource = StringResource(
  "string:comment_counts", "comment_counts",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9703, 50),
  )
)

private fun init_comment_counts_2(): StringResource = StringResource(
  "string:comment_counts_2", "comment_counts_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9754, 52),
  )
)

private fun init_comment_hint_2(): StringResource = StringResource(
  "string:comment_hint_2", "comment_hint_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9807, 42),
  )
)

private fun init_comment_to(): StringResource = StringResource(
  "string:comment_to", "comment_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9850, 34),
  )
)

private fun init_comment_your_moment(): StringResource = StringResource(
  "string:comment_your_moment", "comment_your_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9885, 55),
  )
)

private fun init_comments(): StringResource = StringResource(
  "string:comments", "comments",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9941, 28),
  )
)

private fun init_community(): StringResource = StringResource(
  "string:community", "community",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 9970, 29),
  )
)

private fun init_community_comment_first_review(): StringResource = StringResource(
  "string:community_comment_first_review", "community_comment_first_review",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10000, 78),
  )
)

private fun init_community_comment_guess_preview(): StringResource = StringResource(
  "string:community_comment_guess_preview", "community_comment_guess_preview",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10079, 83),
  )
)

private fun init_community_detail_chat_delete_hint(): StringResource = StringResource(
  "string:community_detail_chat_delete_hint", "community_detail_chat_delete_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10163, 85),
  )
)

private fun init_community_detail_chat_more(): StringResource = StringResource(
  "string:community_detail_chat_more", "community_detail_chat_more",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10249, 70),
  )
)

private fun init_community_move_down(): StringResource = StringResource(
  "string:community_move_down", "community_move_down",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10320, 55),
  )
)

private fun init_community_move_up(): StringResource = StringResource(
  "string:community_move_up", "community_move_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10376, 49),
  )
)

private fun init_community_search_hint(): StringResource = StringResource(
  "string:community_search_hint", "community_search_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10426, 57),
  )
)

private fun init_community_search_hot_topic(): StringResource = StringResource(
  "string:community_search_hot_topic", "community_search_hot_topic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10484, 70),
  )
)

private fun init_community_search_related(): StringResource = StringResource(
  "string:community_search_related", "community_search_related",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10555, 64),
  )
)

private fun init_community_topic_desc_cnt(): StringResource = StringResource(
  "string:community_topic_desc_cnt", "community_topic_desc_cnt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10620, 72),
  )
)

private fun init_community_topic_selected(): StringResource = StringResource(
  "string:community_topic_selected", "community_topic_selected",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10693, 64),
  )
)

private fun init_community_topic_unselect(): StringResource = StringResource(
  "string:community_topic_unselect", "community_topic_unselect",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10758, 64),
  )
)

private fun init_community_user_follower_cnt(): StringResource = StringResource(
  "string:community_user_follower_cnt", "community_user_follower_cnt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10823, 79),
  )
)

private fun init_community_with_kimi(): StringResource = StringResource(
  "string:community_with_kimi", "community_with_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10903, 55),
  )
)

private fun init_complete(): StringResource = StringResource(
  "string:complete", "complete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10959, 28),
  )
)

private fun init_complicated_to_user_explorer_version(): StringResource = StringResource(
  "string:complicated_to_user_explorer_version", "complicated_to_user_explorer_version",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10988, 92),
  )
)

private fun init_confirm(): StringResource = StringResource(
  "string:confirm", "confirm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11081, 27),
  )
)

private fun init_confirm2(): StringResource = StringResource(
  "string:confirm2", "confirm2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11109, 28),
  )
)
