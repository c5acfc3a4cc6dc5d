@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.font_extra_large: StringResource
  get() = CommonMainString4.font_extra_large

internal val Res.string.font_follow_system: StringResource
  get() = CommonMainString4.font_follow_system

internal val Res.string.font_follow_system_switch_hint: StringResource
  get() = CommonMainString4.font_follow_system_switch_hint

internal val Res.string.font_large: StringResource
  get() = CommonMainString4.font_large

internal val Res.string.font_setting: StringResource
  get() = CommonMainString4.font_setting

internal val Res.string.font_small: StringResource
  get() = CommonMainString4.font_small

internal val Res.string.font_standard: StringResource
  get() = CommonMainString4.font_standard

internal val Res.string.form: StringResource
  get() = CommonMainString4.form

internal val Res.string.format_users: StringResource
  get() = CommonMainString4.format_users

internal val Res.string.forum_profile_header_view_followers: StringResource
  get() = CommonMainString4.forum_profile_header_view_followers

internal val Res.string.from: StringResource
  get() = CommonMainString4.from

internal val Res.string.full_article: StringResource
  get() = CommonMainString4.full_article

internal val Res.string.full_original_text: StringResource
  get() = CommonMainString4.full_original_text

internal val Res.string.fullscreen: StringResource
  get() = CommonMainString4.fullscreen

internal val Res.string.generate_image: StringResource
  get() = CommonMainString4.generate_image

internal val Res.string.generate_image_done: StringResource
  get() = CommonMainString4.generate_image_done

internal val Res.string.generate_name_card: StringResource
  get() = CommonMainString4.generate_name_card

internal val Res.string.generate_picture: StringResource
  get() = CommonMainString4.generate_picture

internal val Res.string.generate_ppt: StringResource
  get() = CommonMainString4.generate_ppt

internal val Res.string.generate_ppt_outline: StringResource
  get() = CommonMainString4.generate_ppt_outline

internal val Res.string.generate_with_ai: StringResource
  get() = CommonMainString4.generate_with_ai

internal val Res.string.generated_by_ai: StringResource
  get() = CommonMainString4.generated_by_ai

internal val Res.string.generated_by_ai_new: StringResource
  get() = CommonMainString4.generated_by_ai_new

internal val Res.string.generating: StringResource
  get() = CommonMainString4.generating

internal val Res.string.generating_ppt_outline: StringResource
  get() = CommonMainString4.generating_ppt_outline

internal val Res.string.get_thumb_up_suffix: StringResource
  get() = CommonMainString4.get_thumb_up_suffix

internal val Res.string.go_to_feedback: StringResource
  get() = CommonMainString4.go_to_feedback

internal val Res.string.google: StringResource
  get() = CommonMainString4.google

internal val Res.string.google_login: StringResource
  get() = CommonMainString4.google_login

internal val Res.string.goto_open: StringResource
  get() = CommonMainString4.goto_open

internal val Res.string.goto_setting: StringResource
  get() = CommonMainString4.goto_setting

internal val Res.string.goto_upgrade: StringResource
  get() = CommonMainString4.goto_upgrade

internal val Res.string.guess_you_send: StringResource
  get() = CommonMainString4.guess_you_send

internal val Res.string.had_got: StringResource
  get() = CommonMainString4.had_got

internal val Res.string.hand_drawn: StringResource
  get() = CommonMainString4.hand_drawn

internal val Res.string.has_long_kimi_tips: StringResource
  get() = CommonMainString4.has_long_kimi_tips

internal val Res.string.help_me_solve_question_in_image: StringResource
  get() = CommonMainString4.help_me_solve_question_in_image

internal val Res.string.hint_explore: StringResource
  get() = CommonMainString4.hint_explore

internal val Res.string.hint_slides: StringResource
  get() = CommonMainString4.hint_slides

internal val Res.string.hint_slides_with_files: StringResource
  get() = CommonMainString4.hint_slides_with_files

internal val Res.string.hour: StringResource
  get() = CommonMainString4.hour

internal val Res.string.hours_ago: StringResource
  get() = CommonMainString4.hours_ago

internal val Res.string.i_follow: StringResource
  get() = CommonMainString4.i_follow

internal val Res.string.i_known: StringResource
  get() = CommonMainString4.i_known

internal val Res.string.iap_quota_used_up: StringResource
  get() = CommonMainString4.iap_quota_used_up

internal val Res.string.iap_quota_used_up_and_update: StringResource
  get() = CommonMainString4.iap_quota_used_up_and_update

internal val Res.string.iap_subscription_discount_purchase_card_subtitle: StringResource
  get() = CommonMainString4.iap_subscription_discount_purchase_card_subtitle

internal val Res.string.iap_subscription_plan: StringResource
  get() = CommonMainString4.iap_subscription_plan

internal val Res.string.ice_break_chang_button: StringResource
  get() = CommonMainString4.ice_break_chang_button

internal val Res.string.ice_break_hint: StringResource
  get() = CommonMainString4.ice_break_hint

internal val Res.string.ice_break_holder: StringResource
  get() = CommonMainString4.ice_break_holder

internal val Res.string.ice_breaking_title: StringResource
  get() = CommonMainString4.ice_breaking_title

internal val Res.string.ignore: StringResource
  get() = CommonMainString4.ignore

internal val Res.string.image_generate_failure: StringResource
  get() = CommonMainString4.image_generate_failure

internal val Res.string.image_loading_failed: StringResource
  get() = CommonMainString4.image_loading_failed

internal val Res.string.image_result: StringResource
  get() = CommonMainString4.image_result

internal val Res.string.image_saved_failed: StringResource
  get() = CommonMainString4.image_saved_failed

internal val Res.string.image_saved_success: StringResource
  get() = CommonMainString4.image_saved_success

internal val Res.string.image_selection_failed: StringResource
  get() = CommonMainString4.image_selection_failed

internal val Res.string.improve_the_model_for_all_users: StringResource
  get() = CommonMainString4.improve_the_model_for_all_users

internal val Res.string.improve_the_model_for_all_users_desc: StringResource
  get() = CommonMainString4.improve_the_model_for_all_users_desc

internal val Res.string.improve_the_model_for_all_users_toast: StringResource
  get() = CommonMainString4.improve_the_model_for_all_users_toast

internal val Res.string.in_connecting: StringResource
  get() = CommonMainString4.in_connecting

internal val Res.string.in_generating: StringResource
  get() = CommonMainString4.in_generating

internal val Res.string.input_interceptor_agent_ultra_right_btn: StringResource
  get() = CommonMainString4.input_interceptor_agent_ultra_right_btn

internal val Res.string.input_interceptor_agent_ultra_title: StringResource
  get() = CommonMainString4.input_interceptor_agent_ultra_title

internal val Res.string.input_interceptor_right_btn: StringResource
  get() = CommonMainString4.input_interceptor_right_btn

internal val Res.string.input_interceptor_slides_title: StringResource
  get() = CommonMainString4.input_interceptor_slides_title

internal val Res.string.intelligent_post: StringResource
  get() = CommonMainString4.intelligent_post

internal val Res.string.intelligent_post_content: StringResource
  get() = CommonMainString4.intelligent_post_content

internal val Res.string.intelligent_search: StringResource
  get() = CommonMainString4.intelligent_search

internal val Res.string.intelligent_search_content: StringResource
  get() = CommonMainString4.intelligent_search_content

internal val Res.string.is_not_stream_idle: StringResource
  get() = CommonMainString4.is_not_stream_idle

internal val Res.string.is_thinking: StringResource
  get() = CommonMainString4.is_thinking

internal val Res.string.just: StringResource
  get() = CommonMainString4.just

internal val Res.string.k2_fallback_to_k15_tip: StringResource
  get() = CommonMainString4.k2_fallback_to_k15_tip

internal val Res.string.k2_image_ocr_tip: StringResource
  get() = CommonMainString4.k2_image_ocr_tip

internal val Res.string.k2d5_education_negative_tips: StringResource
  get() = CommonMainString4.k2d5_education_negative_tips

internal val Res.string.keep_up: StringResource
  get() = CommonMainString4.keep_up

internal val Res.string.keyboard_input: StringResource
  get() = CommonMainString4.keyboard_input

internal val Res.string.kimi_called: StringResource
  get() = CommonMainString4.kimi_called

internal val Res.string.kimi_chat: StringResource
  get() = CommonMainString4.kimi_chat

internal val Res.string.kimi_hear_your_thoughts: StringResource
  get() = CommonMainString4.kimi_hear_your_thoughts

internal val Res.string.kimi_is_saying: StringResource
  get() = CommonMainString4.kimi_is_saying

internal val Res.string.kimi_is_think: StringResource
  get() = CommonMainString4.kimi_is_think

internal val Res.string.kimi_is_thinking: StringResource
  get() = CommonMainString4.kimi_is_thinking

internal val Res.string.kimi_launcher: StringResource
  get() = CommonMainString4.kimi_launcher

internal val Res.string.kimi_speak: StringResource
  get() = CommonMainString4.kimi_speak

internal val Res.string.kimi_speak_with_your_sound: StringResource
  get() = CommonMainString4.kimi_speak_with_your_sound

internal val Res.string.kimi_thinking: StringResource
  get() = CommonMainString4.kimi_thinking

internal val Res.string.kimi_to: StringResource
  get() = CommonMainString4.kimi_to

internal val Res.string.kimi_to_more_questions: StringResource
  get() = CommonMainString4.kimi_to_more_questions

internal val Res.string.kimiplus_pinned: StringResource
  get() = CommonMainString4.kimiplus_pinned

internal val Res.string.kimiplus_recommend: StringResource
  get() = CommonMainString4.kimiplus_recommend

internal val Res.string.kimiplus_unpinned: StringResource
  get() = CommonMainString4.kimiplus_unpinned

internal val Res.string.language: StringResource
  get() = CommonMainString4.language

internal val Res.string.leave_message: StringResource
  get() = CommonMainString4.leave_message

private object CommonMainString4 {
  val font_extra_large: StringResource by
      lazy { init_font_extra_large() }

  val font_follow_system: StringResource by
      lazy { init_font_follow_system() }

  val font_follow_system_switch_hint: StringResource by
      lazy { init_font_follow_system_switch_hint() }

  val font_large: StringResource by
      lazy { init_font_large() }

  val font_setting: StringResource by
      lazy { init_font_setting() }

  val font_small: StringResource by
      lazy { init_font_small() }

  val font_standard: StringResource by
      lazy { init_font_standard() }

  val form: StringResource by
      lazy { init_form() }

  val format_users: StringResource by
      lazy { init_format_users() }

  val forum_profile_header_view_followers: StringResource by
      lazy { init_forum_profile_header_view_followers() }

  val from: StringResource by
      lazy { init_from() }

  val full_article: StringResource by
      lazy { init_full_article() }

  val full_original_text: StringResource by
      lazy { init_full_original_text() }

  val fullscreen: StringResource by
      lazy { init_fullscreen() }

  val generate_image: StringResource by
      lazy { init_generate_image() }

  val generate_image_done: StringResource by
      lazy { init_generate_image_done() }

  val generate_name_card: StringResource by
      lazy { init_generate_name_card() }

  val generate_picture: StringResource by
      lazy { init_generate_picture() }

  val generate_ppt: StringResource by
      lazy { init_generate_ppt() }

  val generate_ppt_outline: StringResource by
      lazy { init_generate_ppt_outline() }

  val generate_with_ai: StringResource by
      lazy { init_generate_with_ai() }

  val generated_by_ai: StringResource by
      lazy { init_generated_by_ai() }

  val generated_by_ai_new: StringResource by
      lazy { init_generated_by_ai_new() }

  val generating: StringResource by
      lazy { init_generating() }

  val generating_ppt_outline: StringResource by
      lazy { init_generating_ppt_outline() }

  val get_thumb_up_suffix: StringResource by
      lazy { init_get_thumb_up_suffix() }

  val go_to_feedback: StringResource by
      lazy { init_go_to_feedback() }

  val google: StringResource by
      lazy { init_google() }

  val google_login: StringResource by
      lazy { init_google_login() }

  val goto_open: StringResource by
      lazy { init_goto_open() }

  val goto_setting: StringResource by
      lazy { init_goto_setting() }

  val goto_upgrade: StringResource by
      lazy { init_goto_upgrade() }

  val guess_you_send: StringResource by
      lazy { init_guess_you_send() }

  val had_got: StringResource by
      lazy { init_had_got() }

  val hand_drawn: StringResource by
      lazy { init_hand_drawn() }

  val has_long_kimi_tips: StringResource by
      lazy { init_has_long_kimi_tips() }

  val help_me_solve_question_in_image: StringResource by
      lazy { init_help_me_solve_question_in_image() }

  val hint_explore: StringResource by
      lazy { init_hint_explore() }

  val hint_slides: StringResource by
      lazy { init_hint_slides() }

  val hint_slides_with_files: StringResource by
      lazy { init_hint_slides_with_files() }

  val hour: StringResource by
      lazy { init_hour() }

  val hours_ago: StringResource by
      lazy { init_hours_ago() }

  val i_follow: StringResource by
      lazy { init_i_follow() }

  val i_known: StringResource by
      lazy { init_i_known() }

  val iap_quota_used_up: StringResource by
      lazy { init_iap_quota_used_up() }

  val iap_quota_used_up_and_update: StringResource by
      lazy { init_iap_quota_used_up_and_update() }

  val iap_subscription_discount_purchase_card_subtitle: StringResource by
      lazy { init_iap_subscription_discount_purchase_card_subtitle() }

  val iap_subscription_plan: StringResource by
      lazy { init_iap_subscription_plan() }

  val ice_break_chang_button: StringResource by
      lazy { init_ice_break_chang_button() }

  val ice_break_hint: StringResource by
      lazy { init_ice_break_hint() }

  val ice_break_holder: StringResource by
      lazy { init_ice_break_holder() }

  val ice_breaking_title: StringResource by
      lazy { init_ice_breaking_title() }

  val ignore: StringResource by
      lazy { init_ignore() }

  val image_generate_failure: StringResource by
      lazy { init_image_generate_failure() }

  val image_loading_failed: StringResource by
      lazy { init_image_loading_failed() }

  val image_result: StringResource by
      lazy { init_image_result() }

  val image_saved_failed: StringResource by
      lazy { init_image_saved_failed() }

  val image_saved_success: StringResource by
      lazy { init_image_saved_success() }

  val image_selection_failed: StringResource by
      lazy { init_image_selection_failed() }

  val improve_the_model_for_all_users: StringResource by
      lazy { init_improve_the_model_for_all_users() }

  val improve_the_model_for_all_users_desc: StringResource by
      lazy { init_improve_the_model_for_all_users_desc() }

  val improve_the_model_for_all_users_toast: StringResource by
      lazy { init_improve_the_model_for_all_users_toast() }

  val in_connecting: StringResource by
      lazy { init_in_connecting() }

  val in_generating: StringResource by
      lazy { init_in_generating() }

  val input_interceptor_agent_ultra_right_btn: StringResource by
      lazy { init_input_interceptor_agent_ultra_right_btn() }

  val input_interceptor_agent_ultra_title: StringResource by
      lazy { init_input_interceptor_agent_ultra_title() }

  val input_interceptor_right_btn: StringResource by
      lazy { init_input_interceptor_right_btn() }

  val input_interceptor_slides_title: StringResource by
      lazy { init_input_interceptor_slides_title() }

  val intelligent_post: StringResource by
      lazy { init_intelligent_post() }

  val intelligent_post_content: StringResource by
      lazy { init_intelligent_post_content() }

  val intelligent_search: StringResource by
      lazy { init_intelligent_search() }

  val intelligent_search_content: StringResource by
      lazy { init_intelligent_search_content() }

  val is_not_stream_idle: StringResource by
      lazy { init_is_not_stream_idle() }

  val is_thinking: StringResource by
      lazy { init_is_thinking() }

  val just: StringResource by
      lazy { init_just() }

  val k2_fallback_to_k15_tip: StringResource by
      lazy { init_k2_fallback_to_k15_tip() }

  val k2_image_ocr_tip: StringResource by
      lazy { init_k2_image_ocr_tip() }

  val k2d5_education_negative_tips: StringResource by
      lazy { init_k2d5_education_negative_tips() }

  val keep_up: StringResource by
      lazy { init_keep_up() }

  val keyboard_input: StringResource by
      lazy { init_keyboard_input() }

  val kimi_called: StringResource by
      lazy { init_kimi_called() }

  val kimi_chat: StringResource by
      lazy { init_kimi_chat() }

  val kimi_hear_your_thoughts: StringResource by
      lazy { init_kimi_hear_your_thoughts() }

  val kimi_is_saying: StringResource by
      lazy { init_kimi_is_saying() }

  val kimi_is_think: StringResource by
      lazy { init_kimi_is_think() }

  val kimi_is_thinking: StringResource by
      lazy { init_kimi_is_thinking() }

  val kimi_launcher: StringResource by
      lazy { init_kimi_launcher() }

  val kimi_speak: StringResource by
      lazy { init_kimi_speak() }

  val kimi_speak_with_your_sound: StringResource by
      lazy { init_kimi_speak_with_your_sound() }

  val kimi_thinking: StringResource by
      lazy { init_kimi_thinking() }

  val kimi_to: StringResource by
      lazy { init_kimi_to() }

  val kimi_to_more_questions: StringResource by
      lazy { init_kimi_to_more_questions() }

  val kimiplus_pinned: StringResource by
      lazy { init_kimiplus_pinned() }

  val kimiplus_recommend: StringResource by
      lazy { init_kimiplus_recommend() }

  val kimiplus_unpinned: StringResource by
      lazy { init_kimiplus_unpinned() }

  val language: StringResource by
      lazy { init_language() }

  val leave_message: StringResource by
      lazy { init_leave_message() }
}

@InternalResourceApi
internal fun _collectCommonMainString4Resources(map: MutableMap<String, StringResource>) {
  map.put("font_extra_large", CommonMainString4.font_extra_large)
  map.put("font_follow_system", CommonMainString4.font_follow_system)
  map.put("font_follow_system_switch_hint", CommonMainString4.font_follow_system_switch_hint)
  map.put("font_large", CommonMainString4.font_large)
  map.put("font_setting", CommonMainString4.font_setting)
  map.put("font_small", CommonMainString4.font_small)
  map.put("font_standard", CommonMainString4.font_standard)
  map.put("form", CommonMainString4.form)
  map.put("format_users", CommonMainString4.format_users)
  map.put("forum_profile_header_view_followers", CommonMainString4.forum_profile_header_view_followers)
  map.put("from", CommonMainString4.from)
  map.put("full_article", CommonMainString4.full_article)
  map.put("full_original_text", CommonMainString4.full_original_text)
  map.put("fullscreen", CommonMainString4.fullscreen)
  map.put("generate_image", CommonMainString4.generate_image)
  map.put("generate_image_done", CommonMainString4.generate_image_done)
  map.put("generate_name_card", CommonMainString4.generate_name_card)
  map.put("generate_picture", CommonMainString4.generate_picture)
  map.put("generate_ppt", CommonMainString4.generate_ppt)
  map.put("generate_ppt_outline", CommonMainString4.generate_ppt_outline)
  map.put("generate_with_ai", CommonMainString4.generate_with_ai)
  map.put("generated_by_ai", CommonMainString4.generated_by_ai)
  map.put("generated_by_ai_new", CommonMainString4.generated_by_ai_new)
  map.put("generating", CommonMainString4.generating)
  map.put("generating_ppt_outline", CommonMainString4.generating_ppt_outline)
  map.put("get_thumb_up_suffix", CommonMainString4.get_thumb_up_suffix)
  map.put("go_to_feedback", CommonMainString4.go_to_feedback)
  map.put("google", CommonMainString4.google)
  map.put("google_login", CommonMainString4.google_login)
  map.put("goto_open", CommonMainString4.goto_open)
  map.put("goto_setting", CommonMainString4.goto_setting)
  map.put("goto_upgrade", CommonMainString4.goto_upgrade)
  map.put("guess_you_send", CommonMainString4.guess_you_send)
  map.put("had_got", CommonMainString4.had_got)
  map.put("hand_drawn", CommonMainString4.hand_drawn)
  map.put("has_long_kimi_tips", CommonMainString4.has_long_kimi_tips)
  map.put("help_me_solve_question_in_image", CommonMainString4.help_me_solve_question_in_image)
  map.put("hint_explore", CommonMainString4.hint_explore)
  map.put("hint_slides", CommonMainString4.hint_slides)
  map.put("hint_slides_with_files", CommonMainString4.hint_slides_with_files)
  map.put("hour", CommonMainString4.hour)
  map.put("hours_ago", CommonMainString4.hours_ago)
  map.put("i_follow", CommonMainString4.i_follow)
  map.put("i_known", CommonMainString4.i_known)
  map.put("iap_quota_used_up", CommonMainString4.iap_quota_used_up)
  map.put("iap_quota_used_up_and_update", CommonMainString4.iap_quota_used_up_and_update)
  map.put("iap_subscription_discount_purchase_card_subtitle", CommonMainString4.iap_subscription_discount_purchase_card_subtitle)
  map.put("iap_subscription_plan", CommonMainString4.iap_subscription_plan)
  map.put("ice_break_chang_button", CommonMainString4.ice_break_chang_button)
  map.put("ice_break_hint", CommonMainString4.ice_break_hint)
  map.put("ice_break_holder", CommonMainString4.ice_break_holder)
  map.put("ice_breaking_title", CommonMainString4.ice_breaking_title)
  map.put("ignore", CommonMainString4.ignore)
  map.put("image_generate_failure", CommonMainString4.image_generate_failure)
  map.put("image_loading_failed", CommonMainString4.image_loading_failed)
  map.put("image_result", CommonMainString4.image_result)
  map.put("image_saved_failed", CommonMainString4.image_saved_failed)
  map.put("image_saved_success", CommonMainString4.image_saved_success)
  map.put("image_selection_failed", CommonMainString4.image_selection_failed)
  map.put("improve_the_model_for_all_users", CommonMainString4.improve_the_model_for_all_users)
  map.put("improve_the_model_for_all_users_desc", CommonMainString4.improve_the_model_for_all_users_desc)
  map.put("improve_the_model_for_all_users_toast", CommonMainString4.improve_the_model_for_all_users_toast)
  map.put("in_connecting", CommonMainString4.in_connecting)
  map.put("in_generating", CommonMainString4.in_generating)
  map.put("input_interceptor_agent_ultra_right_btn", CommonMainString4.input_interceptor_agent_ultra_right_btn)
  map.put("input_interceptor_agent_ultra_title", CommonMainString4.input_interceptor_agent_ultra_title)
  map.put("input_interceptor_right_btn", CommonMainString4.input_interceptor_right_btn)
  map.put("input_interceptor_slides_title", CommonMainString4.input_interceptor_slides_title)
  map.put("intelligent_post", CommonMainString4.intelligent_post)
  map.put("intelligent_post_content", CommonMainString4.intelligent_post_content)
  map.put("intelligent_search", CommonMainString4.intelligent_search)
  map.put("intelligent_search_content", CommonMainString4.intelligent_search_content)
  map.put("is_not_stream_idle", CommonMainString4.is_not_stream_idle)
  map.put("is_thinking", CommonMainString4.is_thinking)
  map.put("just", CommonMainString4.just)
  map.put("k2_fallback_to_k15_tip", CommonMainString4.k2_fallback_to_k15_tip)
  map.put("k2_image_ocr_tip", CommonMainString4.k2_image_ocr_tip)
  map.put("k2d5_education_negative_tips", CommonMainString4.k2d5_education_negative_tips)
  map.put("keep_up", CommonMainString4.keep_up)
  map.put("keyboard_input", CommonMainString4.keyboard_input)
  map.put("kimi_called", CommonMainString4.kimi_called)
  map.put("kimi_chat", CommonMainString4.kimi_chat)
  map.put("kimi_hear_your_thoughts", CommonMainString4.kimi_hear_your_thoughts)
  map.put("kimi_is_saying", CommonMainString4.kimi_is_saying)
  map.put("kimi_is_think", CommonMainString4.kimi_is_think)
  map.put("kimi_is_thinking", CommonMainString4.kimi_is_thinking)
  map.put("kimi_launcher", CommonMainString4.kimi_launcher)
  map.put("kimi_speak", CommonMainString4.kimi_speak)
  map.put("kimi_speak_with_your_sound", CommonMainString4.kimi_speak_with_your_sound)
  map.put("kimi_thinking", CommonMainString4.kimi_thinking)
  map.put("kimi_to", CommonMainString4.kimi_to)
  map.put("kimi_to_more_questions", CommonMainString4.kimi_to_more_questions)
  map.put("kimiplus_pinned", CommonMainString4.kimiplus_pinned)
  map.put("kimiplus_recommend", CommonMainString4.kimiplus_recommend)
  map.put("kimiplus_unpinned", CommonMainString4.kimiplus_unpinned)
  map.put("language", CommonMainString4.language)
  map.put("leave_message", CommonMainString4.leave_message)
}

private fun init_font_extra_large(): StringResource = StringResource(
  "string:font_extra_large", "font_extra_large",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22066, 48),
  )
)

private fun init_font_follow_system(): StringResource = StringResource(
  "string:font_follow_system", "font_follow_system",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22115, 50),
  )
)

private fun init_font_follow_system_switch_hint(): StringResource = StringResource(
  "string:font_follow_system_switch_hint", "font_follow_system_switch_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22166, 78),
  )
)

private fun init_font_large(): StringResource = StringResource(
  "string:font_large", "font_large",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22245, 34),
  )
)

private fun init_font_setting(): StringResource = StringResource(
  "string:font_setting", "font_setting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22280, 36),
  )
)

private fun init_font_small(): StringResource = StringResource(
  "string:font_small", "font_small",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22317, 34),
  )
)

private fun init_font_standard(): StringResource = StringResource(
  "string:font_standard", "font_standard",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22352, 41),
  )
)

private fun init_form(): StringResource = StringResource(
  "string:form", "form",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22394, 20),
  )
)

private fun init_format_users(): StringResource = StringResource(
  "string:format_users", "format_users",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22415, 44),
  )
)

private fun init_forum_profile_header_view_followers(): StringResource = StringResource(
  "string:forum_profile_header_view_followers", "forum_profile_header_view_followers",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22460, 91),
  )
)

private fun init_from(): StringResource = StringResource(
  "string:from", "from",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22552, 20),
  )
)

private fun init_full_article(): StringResource = StringResource(
  "string:full_article", "full_article",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22573, 36),
  )
)

private fun init_full_original_text(): StringResource = StringResource(
  "string:full_original_text", "full_original_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22610, 50),
  )
)

private fun init_fullscreen(): StringResource = StringResource(
  "string:fullscreen", "fullscreen",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22661, 34),
  )
)

private fun init_generate_image(): StringResource = StringResource(
  "string:generate_image", "generate_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22696, 42),
  )
)

private fun init_generate_image_done(): StringResource = StringResource(
  "string:generate_image_done", "generate_image_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22739, 55),
  )
)

private fun init_generate_name_card(): StringResource = StringResource(
  "string:generate_name_card", "generate_name_card",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22795, 50),
  )
)

private fun init_generate_picture(): StringResource = StringResource(
  "string:generate_picture", "generate_picture",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22846, 48),
  )
)

private fun init_generate_ppt(): StringResource = StringResource(
  "string:generate_ppt", "generate_ppt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22895, 36),
  )
)

private fun init_generate_ppt_outline(): StringResource = StringResource(
  "string:generate_ppt_outline", "generate_ppt_outline",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22932, 56),
  )
)

private fun init_generate_with_ai(): StringResource = StringResource(
  "string:generate_with_ai", "generate_with_ai",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22989, 48),
  )
)

private fun init_generated_by_ai(): StringResource = StringResource(
  "string:generated_by_ai", "generated_by_ai",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23038, 43),
  )
)

private fun init_generated_by_ai_new(): StringResource = StringResource(
  "string:generated_by_ai_new", "generated_by_ai_new",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23082, 55),
  )
)

private fun init_generating(): StringResource = StringResource(
  "string:generating", "generating",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23138, 34),
  )
)

private fun init_generating_ppt_outline(): StringResource = StringResource(
  "string:generating_ppt_outline", "generating_ppt_outline",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23173, 62),
  )
)

private fun init_get_thumb_up_suffix(): StringResource = StringResource(
  "string:get_thumb_up_suffix", "get_thumb_up_suffix",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23236, 55),
  )
)

private fun init_go_to_feedback(): StringResource = StringResource(
  "string:go_to_feedback", "go_to_feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23292, 42),
  )
)

private fun init_google(): StringResource = StringResource(
  "string:google", "google",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23335, 22),
  )
)

private fun init_google_login(): StringResource = StringResource(
  "string:google_login", "google_login",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23358, 36),
  )
)

private fun init_goto_open(): StringResource = StringResource(
  "string:goto_open", "goto_open",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23395, 29),
  )
)

private fun init_goto_setting(): StringResource = StringResource(
  "string:goto_setting", "goto_setting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23425, 36),
  )
)

private fun init_goto_upgrade(): StringResource = StringResource(
  "string:goto_upgrade", "goto_upgrade",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23462, 36),
  )
)

private fun init_guess_you_send(): StringResource = StringResource(
  "string:guess_you_send", "guess_you_send",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23499, 42),
  )
)

private fun init_had_got(): StringResource = StringResource(
  "string:had_got", "had_got",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23542, 27),
  )
)

private fun init_hand_drawn(): StringResource = StringResource(
  "string:hand_drawn", "hand_drawn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23570, 34),
  )
)

private fun init_has_long_kimi_tips(): StringResource = StringResource(
  "string:has_long_kimi_tips", "has_long_kimi_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23605, 50),
  )
)

private fun init_help_me_solve_question_in_image(): StringResource = StringResource(
  "string:help_me_solve_question_in_image", "help_me_solve_question_in_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23656, 83),
  )
)

private fun init_hint_explore(): StringResource = StringResource(
  "string:hint_explore", "hint_explore",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23740, 36),
  )
)

private fun init_hint_slides(): StringResource = StringResource(
  "string:hint_slides", "hint_slides",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23777, 35),
  )
)

private fun init_hint_slides_with_files(): StringResource = StringResource(
  "string:hint_slides_with_files", "hint_slides_with_files",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23813, 62),
  )
)

private fun init_hour(): StringResource = StringResource(
  "string:hour", "hour",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23876, 20),
  )
)

private fun init_hours_ago(): StringResource = StringResource(
  "string:hours_ago", "hours_ago",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23897, 37),
  )
)

private fun init_i_follow(): StringResource = StringResource(
  "string:i_follow", "i_follow",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23935, 28),
  )
)

private fun init_i_known(): StringResource = StringResource(
  "string:i_known", "i_known",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23964, 27),
  )
)

private fun init_iap_quota_used_up(): StringResource = StringResource(
  "string:iap_quota_used_up", "iap_quota_used_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 23992, 57),
  )
)

private fun init_iap_quota_used_up_and_update(): StringResource = StringResource(
  "string:iap_quota_used_up_and_update", "iap_quota_used_up_and_update",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24050, 88),
  )
)

private fun init_iap_subscription_discount_purchase_card_subtitle(): StringResource = StringResource(
  "string:iap_subscription_discount_purchase_card_subtitle", "iap_subscription_discount_purchase_card_subtitle",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24139, 120),
  )
)

private fun init_iap_subscription_plan(): StringResource = StringResource(
  "string:iap_subscription_plan", "iap_subscription_plan",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24260, 57),
  )
)

private fun init_ice_break_chang_button(): StringResource = StringResource(
  "string:ice_break_chang_button", "ice_break_chang_button",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24318, 62),
  )
)

private fun init_ice_break_hint(): StringResource = StringResource(
  "string:ice_break_hint", "ice_break_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24381, 42),
  )
)

private fun init_ice_break_holder(): StringResource = StringResource(
  "string:ice_break_holder", "ice_break_holder",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24424, 48),
  )
)

private fun init_ice_breaking_title(): StringResource = StringResource(
  "string:ice_breaking_title", "ice_breaking_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24473, 50),
  )
)

private fun init_ignore(): StringResource = StringResource(
  "string:ignore", "ignore",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24524, 22),
  )
)

private fun init_image_generate_failure(): StringResource = StringResource(
  "string:image_generate_failure", "image_generate_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24547, 62),
  )
)

private fun init_image_loading_failed(): StringResource = StringResource(
  "string:image_loading_failed", "image_loading_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24610, 56),
  )
)

private fun init_image_result(): StringResource = StringResource(
  "string:image_result", "image_result",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24667, 36),
  )
)

private fun init_image_saved_failed(): StringResource = StringResource(
  "string:image_saved_failed", "image_saved_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24704, 50),
  )
)

private fun init_image_saved_success(): StringResource = StringResource(
  "string:image_saved_success", "image_saved_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24755, 55),
  )
)

private fun init_image_selection_failed(): StringResource = StringResource(
  "string:image_selection_failed", "image_selection_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24811, 62),
  )
)

private fun init_improve_the_model_for_all_users(): StringResource = StringResource(
  "string:improve_the_model_for_all_users", "improve_the_model_for_all_users",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24874, 83),
  )
)

private fun init_improve_the_model_for_all_users_desc(): StringResource = StringResource(
  "string:improve_the_model_for_all_users_desc", "improve_the_model_for_all_users_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 24958, 92),
  )
)

private fun init_improve_the_model_for_all_users_toast(): StringResource = StringResource(
  "string:improve_the_model_for_all_users_toast", "improve_the_model_for_all_users_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25051, 97),
  )
)

private fun init_in_connecting(): StringResource = StringResource(
  "string:in_connecting", "in_connecting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25149, 41),
  )
)

private fun init_in_generating(): StringResource = StringResource(
  "string:in_generating", "in_generating",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25191, 41),
  )
)

private fun init_input_interceptor_agent_ultra_right_btn(): StringResource = StringResource(
  "string:input_interceptor_agent_ultra_right_btn", "input_interceptor_agent_ultra_right_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25233, 99),
  )
)

private fun init_input_interceptor_agent_ultra_title(): StringResource = StringResource(
  "string:input_interceptor_agent_ultra_title", "input_interceptor_agent_ultra_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25333, 91),
  )
)

private fun init_input_interceptor_right_btn(): StringResource = StringResource(
  "string:input_interceptor_right_btn", "input_interceptor_right_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25425, 71),
  )
)

private fun init_input_interceptor_slides_title(): StringResource = StringResource(
  "string:input_interceptor_slides_title", "input_interceptor_slides_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25497, 78),
  )
)

private fun init_intelligent_post(): StringResource = StringResource(
  "string:intelligent_post", "intelligent_post",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25576, 48),
  )
)

private fun init_intelligent_post_content(): StringResource = StringResource(
  "string:intelligent_post_content", "intelligent_post_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25625, 64),
  )
)

private fun init_intelligent_search(): StringResource = StringResource(
  "string:intelligent_search", "intelligent_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25690, 50),
  )
)

private fun init_intelligent_search_content(): StringResource = StringResource(
  "string:intelligent_search_content", "intelligent_search_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25741, 70),
  )
)

private fun init_is_not_stream_idle(): StringResource = StringResource(
  "string:is_not_stream_idle", "is_not_stream_idle",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25812, 50),
  )
)

private fun init_is_thinking(): StringResource = StringResource(
  "string:is_thinking", "is_thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25863, 35),
  )
)

private fun init_just(): StringResource = StringResource(
  "string:just", "just",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25899, 20),
  )
)

private fun init_k2_fallback_to_k15_tip(): StringResource = StringResource(
  "string:k2_fallback_to_k15_tip", "k2_fallback_to_k15_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25920, 62),
  )
)

private fun init_k2_image_ocr_tip(): StringResource = StringResource(
  "string:k2_image_ocr_tip", "k2_image_ocr_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 25983, 48),
  )
)

private fun init_k2d5_education_negative_tips(): StringResource = StringResource(
  "string:k2d5_education_negative_tips", "k2d5_education_negative_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26032, 76),
  )
)

private fun init_keep_up(): StringResource = StringResource(
  "string:keep_up", "keep_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26109, 27),
  )
)

private fun init_keyboard_input(): StringResource = StringResource(
  "string:keyboard_input", "keyboard_input",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26137, 42),
  )
)

private fun init_kimi_called(): StringResource = StringResource(
  "string:kimi_called", "kimi_called",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26180, 35),
  )
)

private fun init_kimi_chat(): StringResource = StringResource(
  "string:kimi_chat", "kimi_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26216, 29),
  )
)

private fun init_kimi_hear_your_thoughts(): StringResource = StringResource(
  "string:kimi_hear_your_thoughts", "kimi_hear_your_thoughts",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26246, 63),
  )
)

private fun init_kimi_is_saying(): StringResource = StringResource(
  "string:kimi_is_saying", "kimi_is_saying",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26310, 42),
  )
)

private fun init_kimi_is_think(): StringResource = StringResource(
  "string:kimi_is_think", "kimi_is_think",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26353, 41),
  )
)

private fun init_kimi_is_thinking(): StringResource = StringResource(
  "string:kimi_is_thinking", "kimi_is_thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26395, 48),
  )
)

private fun init_kimi_launcher(): StringResource = StringResource(
  "string:kimi_launcher", "kimi_launcher",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26444, 41),
  )
)

private fun init_kimi_speak(): StringResource = StringResource(
  "string:kimi_speak", "kimi_speak",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26486, 34),
  )
)

private fun init_kimi_speak_with_your_sound(): StringResource = StringResource(
  "string:kimi_speak_with_your_sound", "kimi_speak_with_your_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26521, 70),
  )
)

private fun init_kimi_thinking(): StringResource = StringResource(
  "string:kimi_thinking", "kimi_thinking",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26592, 41),
  )
)

private fun init_kimi_to(): StringResource = StringResource(
  "string:kimi_to", "kimi_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26634, 27),
  )
)

private fun init_kimi_to_more_questions(): StringResource = StringResource(
  "string:kimi_to_more_questions", "kimi_to_more_questions",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26662, 62),
  )
)

private fun init_kimiplus_pinned(): StringResource = StringResource(
  "string:kimiplus_pinned", "kimiplus_pinned",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26725, 43),
  )
)

private fun init_kimiplus_recommend(): StringResource = StringResource(
  "string:kimiplus_recommend", "kimiplus_recommend",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26769, 50),
  )
)

private fun init_kimiplus_unpinned(): StringResource = StringResource(
  "string:kimiplus_unpinned", "kimiplus_unpinned",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26820, 49),
  )
)

private fun init_language(): StringResource = StringResource(
  "string:language", "language",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26870, 28),
  )
)

private fun init_leave_message(): StringResource = StringResource(
  "string:leave_message", "leave_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26899, 41),
  )
)
