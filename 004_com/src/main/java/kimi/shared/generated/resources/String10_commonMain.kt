@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.skip_thinking: StringResource
  get() = CommonMainString10.skip_thinking

internal val Res.string.slides_generate_error_toast: StringResource
  get() = CommonMainString10.slides_generate_error_toast

internal val Res.string.slides_generate_status_completed: StringResource
  get() = CommonMainString10.slides_generate_status_completed

internal val Res.string.slides_generate_status_error: StringResource
  get() = CommonMainString10.slides_generate_status_error

internal val Res.string.slides_mode_adaptive: StringResource
  get() = CommonMainString10.slides_mode_adaptive

internal val Res.string.slides_mode_classic: StringResource
  get() = CommonMainString10.slides_mode_classic

internal val Res.string.slides_mode_visual: StringResource
  get() = CommonMainString10.slides_mode_visual

internal val Res.string.slides_style_card_select: StringResource
  get() = CommonMainString10.slides_style_card_select

internal val Res.string.slides_template_card_free_style: StringResource
  get() = CommonMainString10.slides_template_card_free_style

internal val Res.string.slow: StringResource
  get() = CommonMainString10.slow

internal val Res.string.sms_code_sent_to: StringResource
  get() = CommonMainString10.sms_code_sent_to

internal val Res.string.snippet_add_title: StringResource
  get() = CommonMainString10.snippet_add_title

internal val Res.string.snippet_create_hint1: StringResource
  get() = CommonMainString10.snippet_create_hint1

internal val Res.string.snippet_create_hint2: StringResource
  get() = CommonMainString10.snippet_create_hint2

internal val Res.string.snippet_create_name_hint: StringResource
  get() = CommonMainString10.snippet_create_name_hint

internal val Res.string.snippet_create_name_tip: StringResource
  get() = CommonMainString10.snippet_create_name_tip

internal val Res.string.snippet_delete_title: StringResource
  get() = CommonMainString10.snippet_delete_title

internal val Res.string.snippet_edit_title: StringResource
  get() = CommonMainString10.snippet_edit_title

internal val Res.string.solve_problem: StringResource
  get() = CommonMainString10.solve_problem

internal val Res.string.sorry_for_you_feel_bad: StringResource
  get() = CommonMainString10.sorry_for_you_feel_bad

internal val Res.string.sound_clone_successful: StringResource
  get() = CommonMainString10.sound_clone_successful

internal val Res.string.sound_has_expired: StringResource
  get() = CommonMainString10.sound_has_expired

internal val Res.string.sound_modify_failed_and_retry: StringResource
  get() = CommonMainString10.sound_modify_failed_and_retry

internal val Res.string.sound_select_error_desc: StringResource
  get() = CommonMainString10.sound_select_error_desc

internal val Res.string.sound_share: StringResource
  get() = CommonMainString10.sound_share

internal val Res.string.speaker_setting_title: StringResource
  get() = CommonMainString10.speaker_setting_title

internal val Res.string.speaking: StringResource
  get() = CommonMainString10.speaking

internal val Res.string.speech_recognition_failure: StringResource
  get() = CommonMainString10.speech_recognition_failure

internal val Res.string.speech_speed_adjustment: StringResource
  get() = CommonMainString10.speech_speed_adjustment

internal val Res.string.splash_bottom_tip_1: StringResource
  get() = CommonMainString10.splash_bottom_tip_1

internal val Res.string.splash_bottom_tip_2: StringResource
  get() = CommonMainString10.splash_bottom_tip_2

internal val Res.string.start_clone_voice: StringResource
  get() = CommonMainString10.start_clone_voice

internal val Res.string.start_discover: StringResource
  get() = CommonMainString10.start_discover

internal val Res.string.start_reflecting: StringResource
  get() = CommonMainString10.start_reflecting

internal val Res.string.stop: StringResource
  get() = CommonMainString10.stop

internal val Res.string.stop_featured_task_tip: StringResource
  get() = CommonMainString10.stop_featured_task_tip

internal val Res.string.stop_task: StringResource
  get() = CommonMainString10.stop_task

internal val Res.string.submit: StringResource
  get() = CommonMainString10.submit

internal val Res.string.submit_failed_and_retry: StringResource
  get() = CommonMainString10.submit_failed_and_retry

internal val Res.string.subscribe: StringResource
  get() = CommonMainString10.subscribe

internal val Res.string.subscribed: StringResource
  get() = CommonMainString10.subscribed

internal val Res.string.subscription_expired: StringResource
  get() = CommonMainString10.subscription_expired

internal val Res.string.succeed: StringResource
  get() = CommonMainString10.succeed

internal val Res.string.sun_roof_page_title: StringResource
  get() = CommonMainString10.sun_roof_page_title

internal val Res.string.sun_roof_widget_tips: StringResource
  get() = CommonMainString10.sun_roof_widget_tips

internal val Res.string.sunroof_feed_feedback: StringResource
  get() = CommonMainString10.sunroof_feed_feedback

internal val Res.string.supplement_after_reflection: StringResource
  get() = CommonMainString10.supplement_after_reflection

internal val Res.string.sure_to_hang_up: StringResource
  get() = CommonMainString10.sure_to_hang_up

internal val Res.string.switch_to_online_search: StringResource
  get() = CommonMainString10.switch_to_online_search

internal val Res.string.take_photo_and_ask_kimi: StringResource
  get() = CommonMainString10.take_photo_and_ask_kimi

internal val Res.string.take_photo_and_ask_kimi_hint: StringResource
  get() = CommonMainString10.take_photo_and_ask_kimi_hint

internal val Res.string.talk_too_short: StringResource
  get() = CommonMainString10.talk_too_short

internal val Res.string.task_paused: StringResource
  get() = CommonMainString10.task_paused

internal val Res.string.task_paused_due_to_system_peak: StringResource
  get() = CommonMainString10.task_paused_due_to_system_peak

internal val Res.string.text_block: StringResource
  get() = CommonMainString10.text_block

internal val Res.string.text_block_content: StringResource
  get() = CommonMainString10.text_block_content

internal val Res.string.text_block_title: StringResource
  get() = CommonMainString10.text_block_title

internal val Res.string.text_continue_following: StringResource
  get() = CommonMainString10.text_continue_following

internal val Res.string.text_creative_thinking: StringResource
  get() = CommonMainString10.text_creative_thinking

internal val Res.string.text_creative_thinking_content: StringResource
  get() = CommonMainString10.text_creative_thinking_content

internal val Res.string.text_moment: StringResource
  get() = CommonMainString10.text_moment

internal val Res.string.text_no_following: StringResource
  get() = CommonMainString10.text_no_following

internal val Res.string.text_not_recognized: StringResource
  get() = CommonMainString10.text_not_recognized

internal val Res.string.text_save: StringResource
  get() = CommonMainString10.text_save

internal val Res.string.text_thumb_up: StringResource
  get() = CommonMainString10.text_thumb_up

internal val Res.string.text_unblock: StringResource
  get() = CommonMainString10.text_unblock

internal val Res.string.thank_your_likes: StringResource
  get() = CommonMainString10.thank_your_likes

internal val Res.string.thanks_for_honest_feedback: StringResource
  get() = CommonMainString10.thanks_for_honest_feedback

internal val Res.string.thanks_for_your_feedback: StringResource
  get() = CommonMainString10.thanks_for_your_feedback

internal val Res.string.thanks_to_feedback: StringResource
  get() = CommonMainString10.thanks_to_feedback

internal val Res.string.the_end: StringResource
  get() = CommonMainString10.the_end

internal val Res.string.theme_setting: StringResource
  get() = CommonMainString10.theme_setting

internal val Res.string.thinking: StringResource
  get() = CommonMainString10.thinking

internal val Res.string.thinking_cancelled: StringResource
  get() = CommonMainString10.thinking_cancelled

internal val Res.string.thinking_done: StringResource
  get() = CommonMainString10.thinking_done

internal val Res.string.thinking_in_progress: StringResource
  get() = CommonMainString10.thinking_in_progress

internal val Res.string.third_biz_auth_empty: StringResource
  get() = CommonMainString10.third_biz_auth_empty

internal val Res.string.third_biz_auth_time: StringResource
  get() = CommonMainString10.third_biz_auth_time

internal val Res.string.third_biz_delivery_time: StringResource
  get() = CommonMainString10.third_biz_delivery_time

internal val Res.string.third_biz_go_to_order: StringResource
  get() = CommonMainString10.third_biz_go_to_order

internal val Res.string.third_biz_minimum_order_amount: StringResource
  get() = CommonMainString10.third_biz_minimum_order_amount

internal val Res.string.third_biz_order_detail: StringResource
  get() = CommonMainString10.third_biz_order_detail

internal val Res.string.third_biz_order_eleme: StringResource
  get() = CommonMainString10.third_biz_order_eleme

internal val Res.string.third_biz_order_goods_info: StringResource
  get() = CommonMainString10.third_biz_order_goods_info

internal val Res.string.third_biz_order_price: StringResource
  get() = CommonMainString10.third_biz_order_price

internal val Res.string.third_biz_order_time: StringResource
  get() = CommonMainString10.third_biz_order_time

internal val Res.string.third_biz_phone_number_use: StringResource
  get() = CommonMainString10.third_biz_phone_number_use

internal val Res.string.third_biz_rate: StringResource
  get() = CommonMainString10.third_biz_rate

internal val Res.string.third_biz_request_auth_management: StringResource
  get() = CommonMainString10.third_biz_request_auth_management

internal val Res.string.third_biz_request_phone: StringResource
  get() = CommonMainString10.third_biz_request_phone

internal val Res.string.third_biz_request_phone_cancel: StringResource
  get() = CommonMainString10.third_biz_request_phone_cancel

internal val Res.string.third_biz_request_phone_confirm: StringResource
  get() = CommonMainString10.third_biz_request_phone_confirm

internal val Res.string.third_biz_request_phone_description: StringResource
  get() = CommonMainString10.third_biz_request_phone_description

internal val Res.string.third_biz_right_list_desc: StringResource
  get() = CommonMainString10.third_biz_right_list_desc

internal val Res.string.third_biz_right_title: StringResource
  get() = CommonMainString10.third_biz_right_title

internal val Res.string.third_biz_unauth: StringResource
  get() = CommonMainString10.third_biz_unauth

internal val Res.string.third_biz_unauth_alert_title: StringResource
  get() = CommonMainString10.third_biz_unauth_alert_title

internal val Res.string.third_biz_unauth_toast: StringResource
  get() = CommonMainString10.third_biz_unauth_toast

private object CommonMainString10 {
  val skip_thinking: StringResource by
      lazy { init_skip_thinking() }

  val slides_generate_error_toast: StringResource by
      lazy { init_slides_generate_error_toast() }

  val slides_generate_status_completed: StringResource by
      lazy { init_slides_generate_status_completed() }

  val slides_generate_status_error: StringResource by
      lazy { init_slides_generate_status_error() }

  val slides_mode_adaptive: StringResource by
      lazy { init_slides_mode_adaptive() }

  val slides_mode_classic: StringResource by
      lazy { init_slides_mode_classic() }

  val slides_mode_visual: StringResource by
      lazy { init_slides_mode_visual() }

  val slides_style_card_select: StringResource by
      lazy { init_slides_style_card_select() }

  val slides_template_card_free_style: StringResource by
      lazy { init_slides_template_card_free_style() }

  val slow: StringResource by
      lazy { init_slow() }

  val sms_code_sent_to: StringResource by
      lazy { init_sms_code_sent_to() }

  val snippet_add_title: StringResource by
      lazy { init_snippet_add_title() }

  val snippet_create_hint1: StringResource by
      lazy { init_snippet_create_hint1() }

  val snippet_create_hint2: StringResource by
      lazy { init_snippet_create_hint2() }

  val snippet_create_name_hint: StringResource by
      lazy { init_snippet_create_name_hint() }

  val snippet_create_name_tip: StringResource by
      lazy { init_snippet_create_name_tip() }

  val snippet_delete_title: StringResource by
      lazy { init_snippet_delete_title() }

  val snippet_edit_title: StringResource by
      lazy { init_snippet_edit_title() }

  val solve_problem: StringResource by
      lazy { init_solve_problem() }

  val sorry_for_you_feel_bad: StringResource by
      lazy { init_sorry_for_you_feel_bad() }

  val sound_clone_successful: StringResource by
      lazy { init_sound_clone_successful() }

  val sound_has_expired: StringResource by
      lazy { init_sound_has_expired() }

  val sound_modify_failed_and_retry: StringResource by
      lazy { init_sound_modify_failed_and_retry() }

  val sound_select_error_desc: StringResource by
      lazy { init_sound_select_error_desc() }

  val sound_share: StringResource by
      lazy { init_sound_share() }

  val speaker_setting_title: StringResource by
      lazy { init_speaker_setting_title() }

  val speaking: StringResource by
      lazy { init_speaking() }

  val speech_recognition_failure: StringResource by
      lazy { init_speech_recognition_failure() }

  val speech_speed_adjustment: StringResource by
      lazy { init_speech_speed_adjustment() }

  val splash_bottom_tip_1: StringResource by
      lazy { init_splash_bottom_tip_1() }

  val splash_bottom_tip_2: StringResource by
      lazy { init_splash_bottom_tip_2() }

  val start_clone_voice: StringResource by
      lazy { init_start_clone_voice() }

  val start_discover: StringResource by
      lazy { init_start_discover() }

  val start_reflecting: StringResource by
      lazy { init_start_reflecting() }

  val stop: StringResource by
      lazy { init_stop() }

  val stop_featured_task_tip: StringResource by
      lazy { init_stop_featured_task_tip() }

  val stop_task: StringResource by
      lazy { init_stop_task() }

  val submit: StringResource by
      lazy { init_submit() }

  val submit_failed_and_retry: StringResource by
      lazy { init_submit_failed_and_retry() }

  val subscribe: StringResource by
      lazy { init_subscribe() }

  val subscribed: StringResource by
      lazy { init_subscribed() }

  val subscription_expired: StringResource by
      lazy { init_subscription_expired() }

  val succeed: StringResource by
      lazy { init_succeed() }

  val sun_roof_page_title: StringResource by
      lazy { init_sun_roof_page_title() }

  val sun_roof_widget_tips: StringResource by
      lazy { init_sun_roof_widget_tips() }

  val sunroof_feed_feedback: StringResource by
      lazy { init_sunroof_feed_feedback() }

  val supplement_after_reflection: StringResource by
      lazy { init_supplement_after_reflection() }

  val sure_to_hang_up: StringResource by
      lazy { init_sure_to_hang_up() }

  val switch_to_online_search: StringResource by
      lazy { init_switch_to_online_search() }

  val take_photo_and_ask_kimi: StringResource by
      lazy { init_take_photo_and_ask_kimi() }

  val take_photo_and_ask_kimi_hint: StringResource by
      lazy { init_take_photo_and_ask_kimi_hint() }

  val talk_too_short: StringResource by
      lazy { init_talk_too_short() }

  val task_paused: StringResource by
      lazy { init_task_paused() }

  val task_paused_due_to_system_peak: StringResource by
      lazy { init_task_paused_due_to_system_peak() }

  val text_block: StringResource by
      lazy { init_text_block() }

  val text_block_content: StringResource by
      lazy { init_text_block_content() }

  val text_block_title: StringResource by
      lazy { init_text_block_title() }

  val text_continue_following: StringResource by
      lazy { init_text_continue_following() }

  val text_creative_thinking: StringResource by
      lazy { init_text_creative_thinking() }

  val text_creative_thinking_content: StringResource by
      lazy { init_text_creative_thinking_content() }

  val text_moment: StringResource by
      lazy { init_text_moment() }

  val text_no_following: StringResource by
      lazy { init_text_no_following() }

  val text_not_recognized: StringResource by
      lazy { init_text_not_recognized() }

  val text_save: StringResource by
      lazy { init_text_save() }

  val text_thumb_up: StringResource by
      lazy { init_text_thumb_up() }

  val text_unblock: StringResource by
      lazy { init_text_unblock() }

  val thank_your_likes: StringResource by
      lazy { init_thank_your_likes() }

  val thanks_for_honest_feedback: StringResource by
      lazy { init_thanks_for_honest_feedback() }

  val thanks_for_your_feedback: StringResource by
      lazy { init_thanks_for_your_feedback() }

  val thanks_to_feedback: StringResource by
      lazy { init_thanks_to_feedback() }

  val the_end: StringResource by
      lazy { init_the_end() }

  val theme_setting: StringResource by
      lazy { init_theme_setting() }

  val thinking: StringResource by
      lazy { init_thinking() }

  val thinking_cancelled: StringResource by
      lazy { init_thinking_cancelled() }

  val thinking_done: StringResource by
      lazy { init_thinking_done() }

  val thinking_in_progress: StringResource by
      lazy { init_thinking_in_progress() }

  val third_biz_auth_empty: StringResource by
      lazy { init_third_biz_auth_empty() }

  val third_biz_auth_time: StringResource by
      lazy { init_third_biz_auth_time() }

  val third_biz_delivery_time: StringResource by
      lazy { init_third_biz_delivery_time() }

  val third_biz_go_to_order: StringResource by
      lazy { init_third_biz_go_to_order() }

  val third_biz_minimum_order_amount: StringResource by
      lazy { init_third_biz_minimum_order_amount() }

  val third_biz_order_detail: StringResource by
      lazy { init_third_biz_order_detail() }

  val third_biz_order_eleme: StringResource by
      lazy { init_third_biz_order_eleme() }

  val third_biz_order_goods_info: StringResource by
      lazy { init_third_biz_order_goods_info() }

  val third_biz_order_price: StringResource by
      lazy { init_third_biz_order_price() }

  val third_biz_order_time: StringResource by
      lazy { init_third_biz_order_time() }

  val third_biz_phone_number_use: StringResource by
      lazy { init_third_biz_phone_number_use() }

  val third_biz_rate: StringResource by
      lazy { init_third_biz_rate() }

  val third_biz_request_auth_management: StringResource by
      lazy { init_third_biz_request_auth_management() }

  val third_biz_request_phone: StringResource by
      lazy { init_third_biz_request_phone() }

  val third_biz_request_phone_cancel: StringResource by
      lazy { init_third_biz_request_phone_cancel() }

  val third_biz_request_phone_confirm: StringResource by
      lazy { init_third_biz_request_phone_confirm() }

  val third_biz_request_phone_description: StringResource by
      lazy { init_third_biz_request_phone_description() }

  val third_biz_right_list_desc: StringResource by
      lazy { init_third_biz_right_list_desc() }

  val third_biz_right_title: StringResource by
      lazy { init_third_biz_right_title() }

  val third_biz_unauth: StringResource by
      lazy { init_third_biz_unauth() }

  val third_biz_unauth_alert_title: StringResource by
      lazy { init_third_biz_unauth_alert_title() }

  val third_biz_unauth_toast: StringResource by
      lazy { init_third_biz_unauth_toast() }
}

@InternalResourceApi
internal fun _collectCommonMainString10Resources(map: MutableMap<String, StringResource>) {
  map.put("skip_thinking", CommonMainString10.skip_thinking)
  map.put("slides_generate_error_toast", CommonMainString10.slides_generate_error_toast)
  map.put("slides_generate_status_completed", CommonMainString10.slides_generate_status_completed)
  map.put("slides_generate_status_error", CommonMainString10.slides_generate_status_error)
  map.put("slides_mode_adaptive", CommonMainString10.slides_mode_adaptive)
  map.put("slides_mode_classic", CommonMainString10.slides_mode_classic)
  map.put("slides_mode_visual", CommonMainString10.slides_mode_visual)
  map.put("slides_style_card_select", CommonMainString10.slides_style_card_select)
  map.put("slides_template_card_free_style", CommonMainString10.slides_template_card_free_style)
  map.put("slow", CommonMainString10.slow)
  map.put("sms_code_sent_to", CommonMainString10.sms_code_sent_to)
  map.put("snippet_add_title", CommonMainString10.snippet_add_title)
  map.put("snippet_create_hint1", CommonMainString10.snippet_create_hint1)
  map.put("snippet_create_hint2", CommonMainString10.snippet_create_hint2)
  map.put("snippet_create_name_hint", CommonMainString10.snippet_create_name_hint)
  map.put("snippet_create_name_tip", CommonMainString10.snippet_create_name_tip)
  map.put("snippet_delete_title", CommonMainString10.snippet_delete_title)
  map.put("snippet_edit_title", CommonMainString10.snippet_edit_title)
  map.put("solve_problem", CommonMainString10.solve_problem)
  map.put("sorry_for_you_feel_bad", CommonMainString10.sorry_for_you_feel_bad)
  map.put("sound_clone_successful", CommonMainString10.sound_clone_successful)
  map.put("sound_has_expired", CommonMainString10.sound_has_expired)
  map.put("sound_modify_failed_and_retry", CommonMainString10.sound_modify_failed_and_retry)
  map.put("sound_select_error_desc", CommonMainString10.sound_select_error_desc)
  map.put("sound_share", CommonMainString10.sound_share)
  map.put("speaker_setting_title", CommonMainString10.speaker_setting_title)
  map.put("speaking", CommonMainString10.speaking)
  map.put("speech_recognition_failure", CommonMainString10.speech_recognition_failure)
  map.put("speech_speed_adjustment", CommonMainString10.speech_speed_adjustment)
  map.put("splash_bottom_tip_1", CommonMainString10.splash_bottom_tip_1)
  map.put("splash_bottom_tip_2", CommonMainString10.splash_bottom_tip_2)
  map.put("start_clone_voice", CommonMainString10.start_clone_voice)
  map.put("start_discover", CommonMainString10.start_discover)
  map.put("start_reflecting", CommonMainString10.start_reflecting)
  map.put("stop", CommonMainString10.stop)
  map.put("stop_featured_task_tip", CommonMainString10.stop_featured_task_tip)
  map.put("stop_task", CommonMainString10.stop_task)
  map.put("submit", CommonMainString10.submit)
  map.put("submit_failed_and_retry", CommonMainString10.submit_failed_and_retry)
  map.put("subscribe", CommonMainString10.subscribe)
  map.put("subscribed", CommonMainString10.subscribed)
  map.put("subscription_expired", CommonMainString10.subscription_expired)
  map.put("succeed", CommonMainString10.succeed)
  map.put("sun_roof_page_title", CommonMainString10.sun_roof_page_title)
  map.put("sun_roof_widget_tips", CommonMainString10.sun_roof_widget_tips)
  map.put("sunroof_feed_feedback", CommonMainString10.sunroof_feed_feedback)
  map.put("supplement_after_reflection", CommonMainString10.supplement_after_reflection)
  map.put("sure_to_hang_up", CommonMainString10.sure_to_hang_up)
  map.put("switch_to_online_search", CommonMainString10.switch_to_online_search)
  map.put("take_photo_and_ask_kimi", CommonMainString10.take_photo_and_ask_kimi)
  map.put("take_photo_and_ask_kimi_hint", CommonMainString10.take_photo_and_ask_kimi_hint)
  map.put("talk_too_short", CommonMainString10.talk_too_short)
  map.put("task_paused", CommonMainString10.task_paused)
  map.put("task_paused_due_to_system_peak", CommonMainString10.task_paused_due_to_system_peak)
  map.put("text_block", CommonMainString10.text_block)
  map.put("text_block_content", CommonMainString10.text_block_content)
  map.put("text_block_title", CommonMainString10.text_block_title)
  map.put("text_continue_following", CommonMainString10.text_continue_following)
  map.put("text_creative_thinking", CommonMainString10.text_creative_thinking)
  map.put("text_creative_thinking_content", CommonMainString10.text_creative_thinking_content)
  map.put("text_moment", CommonMainString10.text_moment)
  map.put("text_no_following", CommonMainString10.text_no_following)
  map.put("text_not_recognized", CommonMainString10.text_not_recognized)
  map.put("text_save", CommonMainString10.text_save)
  map.put("text_thumb_up", CommonMainString10.text_thumb_up)
  map.put("text_unblock", CommonMainString10.text_unblock)
  map.put("thank_your_likes", CommonMainString10.thank_your_likes)
  map.put("thanks_for_honest_feedback", CommonMainString10.thanks_for_honest_feedback)
  map.put("thanks_for_your_feedback", CommonMainString10.thanks_for_your_feedback)
  map.put("thanks_to_feedback", CommonMainString10.thanks_to_feedback)
  map.put("the_end", CommonMainString10.the_end)
  map.put("theme_setting", CommonMainString10.theme_setting)
  map.put("thinking", CommonMainString10.thinking)
  map.put("thinking_cancelled", CommonMainString10.thinking_cancelled)
  map.put("thinking_done", CommonMainString10.thinking_done)
  map.put("thinking_in_progress", CommonMainString10.thinking_in_progress)
  map.put("third_biz_auth_empty", CommonMainString10.third_biz_auth_empty)
  map.put("third_biz_auth_time", CommonMainString10.third_biz_auth_time)
  map.put("third_biz_delivery_time", CommonMainString10.third_biz_delivery_time)
  map.put("third_biz_go_to_order", CommonMainString10.third_biz_go_to_order)
  map.put("third_biz_minimum_order_amount", CommonMainString10.third_biz_minimum_order_amount)
  map.put("third_biz_order_detail", CommonMainString10.third_biz_order_detail)
  map.put("third_biz_order_eleme", CommonMainString10.third_biz_order_eleme)
  map.put("third_biz_order_goods_info", CommonMainString10.third_biz_order_goods_info)
  map.put("third_biz_order_price", CommonMainString10.third_biz_order_price)
  map.put("third_biz_order_time", CommonMainString10.third_biz_order_time)
  map.put("third_biz_phone_number_use", CommonMainString10.third_biz_phone_number_use)
  map.put("third_biz_rate", CommonMainString10.third_biz_rate)
  map.put("third_biz_request_auth_management", CommonMainString10.third_biz_request_auth_management)
  map.put("third_biz_request_phone", CommonMainString10.third_biz_request_phone)
  map.put("third_biz_request_phone_cancel", CommonMainString10.third_biz_request_phone_cancel)
  map.put("third_biz_request_phone_confirm", CommonMainString10.third_biz_request_phone_confirm)
  map.put("third_biz_request_phone_description", CommonMainString10.third_biz_request_phone_description)
  map.put("third_biz_right_list_desc", CommonMainString10.third_biz_right_list_desc)
  map.put("third_biz_right_title", CommonMainString10.third_biz_right_title)
  map.put("third_biz_unauth", CommonMainString10.third_biz_unauth)
  map.put("third_biz_unauth_alert_title", CommonMainString10.third_biz_unauth_alert_title)
  map.put("third_biz_unauth_toast", CommonMainString10.third_biz_unauth_toast)
}

private fun init_skip_thinking(): StringResource = StringResource(
  "string:skip_thinking", "skip_thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56280, 41),
  )
)

private fun init_slides_generate_error_toast(): StringResource = StringResource(
  "string:slides_generate_error_toast", "slides_generate_error_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56322, 71),
  )
)

private fun init_slides_generate_status_completed(): StringResource = StringResource(
  "string:slides_generate_status_completed", "slides_generate_status_completed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56394, 84),
  )
)

private fun init_slides_generate_status_error(): StringResource = StringResource(
  "string:slides_generate_status_error", "slides_generate_status_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56479, 76),
  )
)

private fun init_slides_mode_adaptive(): StringResource = StringResource(
  "string:slides_mode_adaptive", "slides_mode_adaptive",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56556, 56),
  )
)

private fun init_slides_mode_classic(): StringResource = StringResource(
  "string:slides_mode_classic", "slides_mode_classic",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56613, 55),
  )
)

private fun init_slides_mode_visual(): StringResource = StringResource(
  "string:slides_mode_visual", "slides_mode_visual",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56669, 50),
  )
)

private fun init_slides_style_card_select(): StringResource = StringResource(
  "string:slides_style_card_select", "slides_style_card_select",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56720, 64),
  )
)

private fun init_slides_template_card_free_style(): StringResource = StringResource(
  "string:slides_template_card_free_style", "slides_template_card_free_style",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56785, 83),
  )
)

private fun init_slow(): StringResource = StringResource(
  "string:slow", "slow",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56869, 20),
  )
)

private fun init_sms_code_sent_to(): StringResource = StringResource(
  "string:sms_code_sent_to", "sms_code_sent_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56890, 48),
  )
)

private fun init_snippet_add_title(): StringResource = StringResource(
  "string:snippet_add_title", "snippet_add_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56939, 49),
  )
)

private fun init_snippet_create_hint1(): StringResource = StringResource(
  "string:snippet_create_hint1", "snippet_create_hint1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 56989, 56),
  )
)

private fun init_snippet_create_hint2(): StringResource = StringResource(
  "string:snippet_create_hint2", "snippet_create_hint2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57046, 56),
  )
)

private fun init_snippet_create_name_hint(): StringResource = StringResource(
  "string:snippet_create_name_hint", "snippet_create_name_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57103, 64),
  )
)

private fun init_snippet_create_name_tip(): StringResource = StringResource(
  "string:snippet_create_name_tip", "snippet_create_name_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57168, 63),
  )
)

private fun init_snippet_delete_title(): StringResource = StringResource(
  "string:snippet_delete_title", "snippet_delete_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57232, 64),
  )
)

private fun init_snippet_edit_title(): StringResource = StringResource(
  "string:snippet_edit_title", "snippet_edit_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57297, 50),
  )
)

private fun init_solve_problem(): StringResource = StringResource(
  "string:solve_problem", "solve_problem",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57348, 41),
  )
)

private fun init_sorry_for_you_feel_bad(): StringResource = StringResource(
  "string:sorry_for_you_feel_bad", "sorry_for_you_feel_bad",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57390, 62),
  )
)

private fun init_sound_clone_successful(): StringResource = StringResource(
  "string:sound_clone_successful", "sound_clone_successful",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57453, 62),
  )
)

private fun init_sound_has_expired(): StringResource = StringResource(
  "string:sound_has_expired", "sound_has_expired",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57516, 49),
  )
)

private fun init_sound_modify_failed_and_retry(): StringResource = StringResource(
  "string:sound_modify_failed_and_retry", "sound_modify_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57566, 77),
  )
)

private fun init_sound_select_error_desc(): StringResource = StringResource(
  "string:sound_select_error_desc", "sound_select_error_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57644, 63),
  )
)

private fun init_sound_share(): StringResource = StringResource(
  "string:sound_share", "sound_share",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57708, 35),
  )
)

private fun init_speaker_setting_title(): StringResource = StringResource(
  "string:speaker_setting_title", "speaker_setting_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57744, 57),
  )
)

private fun init_speaking(): StringResource = StringResource(
  "string:speaking", "speaking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57802, 28),
  )
)

private fun init_speech_recognition_failure(): StringResource = StringResource(
  "string:speech_recognition_failure", "speech_recognition_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57831, 70),
  )
)

private fun init_speech_speed_adjustment(): StringResource = StringResource(
  "string:speech_speed_adjustment", "speech_speed_adjustment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57902, 63),
  )
)

private fun init_splash_bottom_tip_1(): StringResource = StringResource(
  "string:splash_bottom_tip_1", "splash_bottom_tip_1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 57966, 55),
  )
)

private fun init_splash_bottom_tip_2(): StringResource = StringResource(
  "string:splash_bottom_tip_2", "splash_bottom_tip_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58022, 55),
  )
)

private fun init_start_clone_voice(): StringResource = StringResource(
  "string:start_clone_voice", "start_clone_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58078, 49),
  )
)

private fun init_start_discover(): StringResource = StringResource(
  "string:start_discover", "start_discover",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58128, 42),
  )
)

private fun init_start_reflecting(): StringResource = StringResource(
  "string:start_reflecting", "start_reflecting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58171, 48),
  )
)

private fun init_stop(): StringResource = StringResource(
  "string:stop", "stop",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58220, 20),
  )
)

private fun init_stop_featured_task_tip(): StringResource = StringResource(
  "string:stop_featured_task_tip", "stop_featured_task_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58241, 62),
  )
)

private fun init_stop_task(): StringResource = StringResource(
  "string:stop_task", "stop_task",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58304, 29),
  )
)

private fun init_submit(): StringResource = StringResource(
  "string:submit", "submit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58334, 22),
  )
)

private fun init_submit_failed_and_retry(): StringResource = StringResource(
  "string:submit_failed_and_retry", "submit_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58357, 63),
  )
)

private fun init_subscribe(): StringResource = StringResource(
  "string:subscribe", "subscribe",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58421, 29),
  )
)

private fun init_subscribed(): StringResource = StringResource(
  "string:subscribed", "subscribed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58451, 34),
  )
)

private fun init_subscription_expired(): StringResource = StringResource(
  "string:subscription_expired", "subscription_expired",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58486, 56),
  )
)

private fun init_succeed(): StringResource = StringResource(
  "string:succeed", "succeed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58543, 27),
  )
)

private fun init_sun_roof_page_title(): StringResource = StringResource(
  "string:sun_roof_page_title", "sun_roof_page_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58571, 55),
  )
)

private fun init_sun_roof_widget_tips(): StringResource = StringResource(
  "string:sun_roof_widget_tips", "sun_roof_widget_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58627, 56),
  )
)

private fun init_sunroof_feed_feedback(): StringResource = StringResource(
  "string:sunroof_feed_feedback", "sunroof_feed_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58684, 57),
  )
)

private fun init_supplement_after_reflection(): StringResource = StringResource(
  "string:supplement_after_reflection", "supplement_after_reflection",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58742, 71),
  )
)

private fun init_sure_to_hang_up(): StringResource = StringResource(
  "string:sure_to_hang_up", "sure_to_hang_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58814, 43),
  )
)

private fun init_switch_to_online_search(): StringResource = StringResource(
  "string:switch_to_online_search", "switch_to_online_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58858, 63),
  )
)

private fun init_take_photo_and_ask_kimi(): StringResource = StringResource(
  "string:take_photo_and_ask_kimi", "take_photo_and_ask_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58922, 63),
  )
)

private fun init_take_photo_and_ask_kimi_hint(): StringResource = StringResource(
  "string:take_photo_and_ask_kimi_hint", "take_photo_and_ask_kimi_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 58986, 76),
  )
)

private fun init_talk_too_short(): StringResource = StringResource(
  "string:talk_too_short", "talk_too_short",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59063, 42),
  )
)

private fun init_task_paused(): StringResource = StringResource(
  "string:task_paused", "task_paused",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59106, 35),
  )
)

private fun init_task_paused_due_to_system_peak(): StringResource = StringResource(
  "string:task_paused_due_to_system_peak", "task_paused_due_to_system_peak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59142, 78),
  )
)

private fun init_text_block(): StringResource = StringResource(
  "string:text_block", "text_block",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59221, 34),
  )
)

private fun init_text_block_content(): StringResource = StringResource(
  "string:text_block_content", "text_block_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59256, 50),
  )
)

private fun init_text_block_title(): StringResource = StringResource(
  "string:text_block_title", "text_block_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59307, 48),
  )
)

private fun init_text_continue_following(): StringResource = StringResource(
  "string:text_continue_following", "text_continue_following",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59356, 63),
  )
)

private fun init_text_creative_thinking(): StringResource = StringResource(
  "string:text_creative_thinking", "text_creative_thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59420, 62),
  )
)

private fun init_text_creative_thinking_content(): StringResource = StringResource(
  "string:text_creative_thinking_content", "text_creative_thinking_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59483, 78),
  )
)

private fun init_text_moment(): StringResource = StringResource(
  "string:text_moment", "text_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59562, 35),
  )
)

private fun init_text_no_following(): StringResource = StringResource(
  "string:text_no_following", "text_no_following",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59598, 49),
  )
)

private fun init_text_not_recognized(): StringResource = StringResource(
  "string:text_not_recognized", "text_not_recognized",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59648, 55),
  )
)

private fun init_text_save(): StringResource = StringResource(
  "string:text_save", "text_save",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59704, 29),
  )
)

private fun init_text_thumb_up(): StringResource = StringResource(
  "string:text_thumb_up", "text_thumb_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59734, 41),
  )
)

private fun init_text_unblock(): StringResource = StringResource(
  "string:text_unblock", "text_unblock",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59776, 36),
  )
)

private fun init_thank_your_likes(): StringResource = StringResource(
  "string:thank_your_likes", "thank_your_likes",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59813, 48),
  )
)

private fun init_thanks_for_honest_feedback(): StringResource = StringResource(
  "string:thanks_for_honest_feedback", "thanks_for_honest_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59862, 70),
  )
)

private fun init_thanks_for_your_feedback(): StringResource = StringResource(
  "string:thanks_for_your_feedback", "thanks_for_your_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59933, 64),
  )
)

private fun init_thanks_to_feedback(): StringResource = StringResource(
  "string:thanks_to_feedback", "thanks_to_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 59998, 50),
  )
)

private fun init_the_end(): StringResource = StringResource(
  "string:the_end", "the_end",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60049, 27),
  )
)

private fun init_theme_setting(): StringResource = StringResource(
  "string:theme_setting", "theme_setting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60077, 41),
  )
)

private fun init_thinking(): StringResource = StringResource(
  "string:thinking", "thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60119, 28),
  )
)

private fun init_thinking_cancelled(): StringResource = StringResource(
  "string:thinking_cancelled", "thinking_cancelled",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60148, 50),
  )
)

private fun init_thinking_done(): StringResource = StringResource(
  "string:thinking_done", "thinking_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60199, 41),
  )
)

private fun init_thinking_in_progress(): StringResource = StringResource(
  "string:thinking_in_progress", "thinking_in_progress",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60241, 56),
  )
)

private fun init_third_biz_auth_empty(): StringResource = StringResource(
  "string:third_biz_auth_empty", "third_biz_auth_empty",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60298, 56),
  )
)

private fun init_third_biz_auth_time(): StringResource = StringResource(
  "string:third_biz_auth_time", "third_biz_auth_time",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60355, 55),
  )
)

private fun init_third_biz_delivery_time(): StringResource = StringResource(
  "string:third_biz_delivery_time", "third_biz_delivery_time",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60411, 63),
  )
)

private fun init_third_biz_go_to_order(): StringResource = StringResource(
  "string:third_biz_go_to_order", "third_biz_go_to_order",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60475, 57),
  )
)

private fun init_third_biz_minimum_order_amount(): StringResource = StringResource(
  "string:third_biz_minimum_order_amount", "third_biz_minimum_order_amount",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60533, 78),
  )
)

private fun init_third_biz_order_detail(): StringResource = StringResource(
  "string:third_biz_order_detail", "third_biz_order_detail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60612, 62),
  )
)

private fun init_third_biz_order_eleme(): StringResource = StringResource(
  "string:third_biz_order_eleme", "third_biz_order_eleme",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60675, 57),
  )
)

private fun init_third_biz_order_goods_info(): StringResource = StringResource(
  "string:third_biz_order_goods_info", "third_biz_order_goods_info",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60733, 70),
  )
)

private fun init_third_biz_order_price(): StringResource = StringResource(
  "string:third_biz_order_price", "third_biz_order_price",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60804, 57),
  )
)

private fun init_third_biz_order_time(): StringResource = StringResource(
  "string:third_biz_order_time", "third_biz_order_time",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60862, 56),
  )
)

private fun init_third_biz_phone_number_use(): StringResource = StringResource(
  "string:third_biz_phone_number_use", "third_biz_phone_number_use",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60919, 70),
  )
)

private fun init_third_biz_rate(): StringResource = StringResource(
  "string:third_biz_rate", "third_biz_rate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 60990, 42),
  )
)

private fun init_third_biz_request_auth_management(): StringResource = StringResource(
  "string:third_biz_request_auth_management", "third_biz_request_auth_management",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61033, 85),
  )
)

private fun init_third_biz_request_phone(): StringResource = StringResource(
  "string:third_biz_request_phone", "third_biz_request_phone",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61119, 63),
  )
)

private fun init_third_biz_request_phone_cancel(): StringResource = StringResource(
  "string:third_biz_request_phone_cancel", "third_biz_request_phone_cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61183, 78),
  )
)

private fun init_third_biz_request_phone_confirm(): StringResource = StringResource(
  "string:third_biz_request_phone_confirm", "third_biz_request_phone_confirm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61262, 83),
  )
)

private fun init_third_biz_request_phone_description(): StringResource = StringResource(
  "string:third_biz_request_phone_description", "third_biz_request_phone_description",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61346, 91),
  )
)

private fun init_third_biz_right_list_desc(): StringResource = StringResource(
  "string:third_biz_right_list_desc", "third_biz_right_list_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61438, 69),
  )
)

private fun init_third_biz_right_title(): StringResource = StringResource(
  "string:third_biz_right_title", "third_biz_right_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61508, 57),
  )
)

private fun init_third_biz_unauth(): StringResource = StringResource(
  "string:third_biz_unauth", "third_biz_unauth",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61566, 48),
  )
)

private fun init_third_biz_unauth_alert_title(): StringResource = StringResource(
  "string:third_biz_unauth_alert_title", "third_biz_unauth_alert_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61615, 88),
  )
)

private fun init_third_biz_unauth_toast(): StringResource = StringResource(
  "string:third_biz_unauth_toast", "third_biz_unauth_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 61704, 62),
  )
)
