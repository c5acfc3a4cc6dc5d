@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.leave_message_field_hint: StringResource
  get() = CommonMainString5.leave_message_field_hint

internal val Res.string.light_side_of_moon: StringResource
  get() = CommonMainString5.light_side_of_moon

internal val Res.string.listening: StringResource
  get() = CommonMainString5.listening

internal val Res.string.load_failed_and_retry: StringResource
  get() = CommonMainString5.load_failed_and_retry

internal val Res.string.loading: StringResource
  get() = CommonMainString5.loading

internal val Res.string.loading_2: StringResource
  get() = CommonMainString5.loading_2

internal val Res.string.login_btn: StringResource
  get() = CommonMainString5.login_btn

internal val Res.string.login_failure: StringResource
  get() = CommonMainString5.login_failure

internal val Res.string.login_sms_input_title: StringResource
  get() = CommonMainString5.login_sms_input_title

internal val Res.string.login_success: StringResource
  get() = CommonMainString5.login_success

internal val Res.string.logout_btn: StringResource
  get() = CommonMainString5.logout_btn

internal val Res.string.logout_dialog_content: StringResource
  get() = CommonMainString5.logout_dialog_content

internal val Res.string.long_picture: StringResource
  get() = CommonMainString5.long_picture

internal val Res.string.max_available_numbs: StringResource
  get() = CommonMainString5.max_available_numbs

internal val Res.string.max_characters_num_for_enter: StringResource
  get() = CommonMainString5.max_characters_num_for_enter

internal val Res.string.max_choose_images_for_conversation: StringResource
  get() = CommonMainString5.max_choose_images_for_conversation

internal val Res.string.max_clone_sound_num: StringResource
  get() = CommonMainString5.max_clone_sound_num

internal val Res.string.max_file_counts_tip: StringResource
  get() = CommonMainString5.max_file_counts_tip

internal val Res.string.max_shortcut_key_count: StringResource
  get() = CommonMainString5.max_shortcut_key_count

internal val Res.string.maximum_of_upload_images: StringResource
  get() = CommonMainString5.maximum_of_upload_images

internal val Res.string.maybe_later: StringResource
  get() = CommonMainString5.maybe_later

internal val Res.string.member_ppt_quata_free: StringResource
  get() = CommonMainString5.member_ppt_quata_free

internal val Res.string.member_ppt_quata_vip_android: StringResource
  get() = CommonMainString5.member_ppt_quata_vip_android

internal val Res.string.memory_chat_bubble_card_title_add: StringResource
  get() = CommonMainString5.memory_chat_bubble_card_title_add

internal val Res.string.memory_chat_bubble_card_title_delete: StringResource
  get() = CommonMainString5.memory_chat_bubble_card_title_delete

internal val Res.string.memory_chat_bubble_card_title_update: StringResource
  get() = CommonMainString5.memory_chat_bubble_card_title_update

internal val Res.string.memory_chat_bubble_card_to_memory_space: StringResource
  get() = CommonMainString5.memory_chat_bubble_card_to_memory_space

internal val Res.string.memory_chat_bubble_loading: StringResource
  get() = CommonMainString5.memory_chat_bubble_loading

internal val Res.string.memory_chat_bubble_updated: StringResource
  get() = CommonMainString5.memory_chat_bubble_updated

internal val Res.string.memory_chat_bubble_updated_fail: StringResource
  get() = CommonMainString5.memory_chat_bubble_updated_fail

internal val Res.string.memory_chat_bubble_updated_max: StringResource
  get() = CommonMainString5.memory_chat_bubble_updated_max

internal val Res.string.memory_education_popup_action: StringResource
  get() = CommonMainString5.memory_education_popup_action

internal val Res.string.memory_education_popup_content: StringResource
  get() = CommonMainString5.memory_education_popup_content

internal val Res.string.memory_education_popup_title: StringResource
  get() = CommonMainString5.memory_education_popup_title

internal val Res.string.memory_space_content: StringResource
  get() = CommonMainString5.memory_space_content

internal val Res.string.memory_space_content_max: StringResource
  get() = CommonMainString5.memory_space_content_max

internal val Res.string.memory_space_content_max_warning: StringResource
  get() = CommonMainString5.memory_space_content_max_warning

internal val Res.string.memory_space_content_max_warning_percentage: StringResource
  get() = CommonMainString5.memory_space_content_max_warning_percentage

internal val Res.string.memory_space_delete_items_confirm: StringResource
  get() = CommonMainString5.memory_space_delete_items_confirm

internal val Res.string.memory_space_delete_items_content: StringResource
  get() = CommonMainString5.memory_space_delete_items_content

internal val Res.string.memory_space_delete_items_title: StringResource
  get() = CommonMainString5.memory_space_delete_items_title

internal val Res.string.memory_space_saved_items_title: StringResource
  get() = CommonMainString5.memory_space_saved_items_title

internal val Res.string.memory_space_saved_list_content_placeholder: StringResource
  get() = CommonMainString5.memory_space_saved_list_content_placeholder

internal val Res.string.memory_space_toggle_content_on: StringResource
  get() = CommonMainString5.memory_space_toggle_content_on

internal val Res.string.memory_space_toggle_title: StringResource
  get() = CommonMainString5.memory_space_toggle_title

internal val Res.string.menu_detail: StringResource
  get() = CommonMainString5.menu_detail

internal val Res.string.message: StringResource
  get() = CommonMainString5.message

internal val Res.string.message_does_not_exist: StringResource
  get() = CommonMainString5.message_does_not_exist

internal val Res.string.message_footer_search_source: StringResource
  get() = CommonMainString5.message_footer_search_source

internal val Res.string.message_generating: StringResource
  get() = CommonMainString5.message_generating

internal val Res.string.message_is_cancelled: StringResource
  get() = CommonMainString5.message_is_cancelled

internal val Res.string.message_submit: StringResource
  get() = CommonMainString5.message_submit

internal val Res.string.min_available_numbs: StringResource
  get() = CommonMainString5.min_available_numbs

internal val Res.string.mind_map: StringResource
  get() = CommonMainString5.mind_map

internal val Res.string.minute: StringResource
  get() = CommonMainString5.minute

internal val Res.string.minutes_ago: StringResource
  get() = CommonMainString5.minutes_ago

internal val Res.string.model_info: StringResource
  get() = CommonMainString5.model_info

internal val Res.string.model_select_new_chat: StringResource
  get() = CommonMainString5.model_select_new_chat

internal val Res.string.model_select_previous_model: StringResource
  get() = CommonMainString5.model_select_previous_model

internal val Res.string.model_select_vip_tips: StringResource
  get() = CommonMainString5.model_select_vip_tips

internal val Res.string.model_tip: StringResource
  get() = CommonMainString5.model_tip

internal val Res.string.modify: StringResource
  get() = CommonMainString5.modify

internal val Res.string.modify_failure: StringResource
  get() = CommonMainString5.modify_failure

internal val Res.string.modify_name: StringResource
  get() = CommonMainString5.modify_name

internal val Res.string.modify_success: StringResource
  get() = CommonMainString5.modify_success

internal val Res.string.month_format: StringResource
  get() = CommonMainString5.month_format

internal val Res.string.more: StringResource
  get() = CommonMainString5.more

internal val Res.string.more_actions_audio_files: StringResource
  get() = CommonMainString5.more_actions_audio_files

internal val Res.string.more_actions_call: StringResource
  get() = CommonMainString5.more_actions_call

internal val Res.string.more_actions_camera: StringResource
  get() = CommonMainString5.more_actions_camera

internal val Res.string.more_actions_local_files: StringResource
  get() = CommonMainString5.more_actions_local_files

internal val Res.string.more_actions_model: StringResource
  get() = CommonMainString5.more_actions_model

internal val Res.string.more_actions_search: StringResource
  get() = CommonMainString5.more_actions_search

internal val Res.string.more_actions_search_auto: StringResource
  get() = CommonMainString5.more_actions_search_auto

internal val Res.string.more_actions_search_auto_desc: StringResource
  get() = CommonMainString5.more_actions_search_auto_desc

internal val Res.string.more_actions_search_close: StringResource
  get() = CommonMainString5.more_actions_search_close

internal val Res.string.more_actions_search_close_desc: StringResource
  get() = CommonMainString5.more_actions_search_close_desc

internal val Res.string.more_actions_snippet: StringResource
  get() = CommonMainString5.more_actions_snippet

internal val Res.string.more_actions_wechat_files: StringResource
  get() = CommonMainString5.more_actions_wechat_files

internal val Res.string.more_products: StringResource
  get() = CommonMainString5.more_products

internal val Res.string.more_suggestions_and_comments: StringResource
  get() = CommonMainString5.more_suggestions_and_comments

internal val Res.string.multi_select: StringResource
  get() = CommonMainString5.multi_select

internal val Res.string.mutual_subscribed: StringResource
  get() = CommonMainString5.mutual_subscribed

internal val Res.string.my_clone_sound_content: StringResource
  get() = CommonMainString5.my_clone_sound_content

internal val Res.string.my_clone_sound_title: StringResource
  get() = CommonMainString5.my_clone_sound_title

internal val Res.string.my_moment: StringResource
  get() = CommonMainString5.my_moment

internal val Res.string.my_voice: StringResource
  get() = CommonMainString5.my_voice

internal val Res.string.name: StringResource
  get() = CommonMainString5.name

internal val Res.string.network_error_1: StringResource
  get() = CommonMainString5.network_error_1

internal val Res.string.network_error_2: StringResource
  get() = CommonMainString5.network_error_2

internal val Res.string.network_problem: StringResource
  get() = CommonMainString5.network_problem

internal val Res.string.network_unavailable: StringResource
  get() = CommonMainString5.network_unavailable

internal val Res.string.new_content_is_recommended: StringResource
  get() = CommonMainString5.new_content_is_recommended

internal val Res.string.new_session_because_of_token_oversize: StringResource
  get() = CommonMainString5.new_session_because_of_token_oversize

internal val Res.string.news: StringResource
  get() = CommonMainString5.news

internal val Res.string.nickname: StringResource
  get() = CommonMainString5.nickname

internal val Res.string.no_chat_history: StringResource
  get() = CommonMainString5.no_chat_history

internal val Res.string.no_comments: StringResource
  get() = CommonMainString5.no_comments

private object CommonMainString5 {
  val leave_message_field_hint: StringResource by
      lazy { init_leave_message_field_hint() }

  val light_side_of_moon: StringResource by
      lazy { init_light_side_of_moon() }

  val listening: StringResource by
      lazy { init_listening() }

  val load_failed_and_retry: StringResource by
      lazy { init_load_failed_and_retry() }

  val loading: StringResource by
      lazy { init_loading() }

  val loading_2: StringResource by
      lazy { init_loading_2() }

  val login_btn: StringResource by
      lazy { init_login_btn() }

  val login_failure: StringResource by
      lazy { init_login_failure() }

  val login_sms_input_title: StringResource by
      lazy { init_login_sms_input_title() }

  val login_success: StringResource by
      lazy { init_login_success() }

  val logout_btn: StringResource by
      lazy { init_logout_btn() }

  val logout_dialog_content: StringResource by
      lazy { init_logout_dialog_content() }

  val long_picture: StringResource by
      lazy { init_long_picture() }

  val max_available_numbs: StringResource by
      lazy { init_max_available_numbs() }

  val max_characters_num_for_enter: StringResource by
      lazy { init_max_characters_num_for_enter() }

  val max_choose_images_for_conversation: StringResource by
      lazy { init_max_choose_images_for_conversation() }

  val max_clone_sound_num: StringResource by
      lazy { init_max_clone_sound_num() }

  val max_file_counts_tip: StringResource by
      lazy { init_max_file_counts_tip() }

  val max_shortcut_key_count: StringResource by
      lazy { init_max_shortcut_key_count() }

  val maximum_of_upload_images: StringResource by
      lazy { init_maximum_of_upload_images() }

  val maybe_later: StringResource by
      lazy { init_maybe_later() }

  val member_ppt_quata_free: StringResource by
      lazy { init_member_ppt_quata_free() }

  val member_ppt_quata_vip_android: StringResource by
      lazy { init_member_ppt_quata_vip_android() }

  val memory_chat_bubble_card_title_add: StringResource by
      lazy { init_memory_chat_bubble_card_title_add() }

  val memory_chat_bubble_card_title_delete: StringResource by
      lazy { init_memory_chat_bubble_card_title_delete() }

  val memory_chat_bubble_card_title_update: StringResource by
      lazy { init_memory_chat_bubble_card_title_update() }

  val memory_chat_bubble_card_to_memory_space: StringResource by
      lazy { init_memory_chat_bubble_card_to_memory_space() }

  val memory_chat_bubble_loading: StringResource by
      lazy { init_memory_chat_bubble_loading() }

  val memory_chat_bubble_updated: StringResource by
      lazy { init_memory_chat_bubble_updated() }

  val memory_chat_bubble_updated_fail: StringResource by
      lazy { init_memory_chat_bubble_updated_fail() }

  val memory_chat_bubble_updated_max: StringResource by
      lazy { init_memory_chat_bubble_updated_max() }

  val memory_education_popup_action: StringResource by
      lazy { init_memory_education_popup_action() }

  val memory_education_popup_content: StringResource by
      lazy { init_memory_education_popup_content() }

  val memory_education_popup_title: StringResource by
      lazy { init_memory_education_popup_title() }

  val memory_space_content: StringResource by
      lazy { init_memory_space_content() }

  val memory_space_content_max: StringResource by
      lazy { init_memory_space_content_max() }

  val memory_space_content_max_warning: StringResource by
      lazy { init_memory_space_content_max_warning() }

  val memory_space_content_max_warning_percentage: StringResource by
      lazy { init_memory_space_content_max_warning_percentage() }

  val memory_space_delete_items_confirm: StringResource by
      lazy { init_memory_space_delete_items_confirm() }

  val memory_space_delete_items_content: StringResource by
      lazy { init_memory_space_delete_items_content() }

  val memory_space_delete_items_title: StringResource by
      lazy { init_memory_space_delete_items_title() }

  val memory_space_saved_items_title: StringResource by
      lazy { init_memory_space_saved_items_title() }

  val memory_space_saved_list_content_placeholder: StringResource by
      lazy { init_memory_space_saved_list_content_placeholder() }

  val memory_space_toggle_content_on: StringResource by
      lazy { init_memory_space_toggle_content_on() }

  val memory_space_toggle_title: StringResource by
      lazy { init_memory_space_toggle_title() }

  val menu_detail: StringResource by
      lazy { init_menu_detail() }

  val message: StringResource by
      lazy { init_message() }

  val message_does_not_exist: StringResource by
      lazy { init_message_does_not_exist() }

  val message_footer_search_source: StringResource by
      lazy { init_message_footer_search_source() }

  val message_generating: StringResource by
      lazy { init_message_generating() }

  val message_is_cancelled: StringResource by
      lazy { init_message_is_cancelled() }

  val message_submit: StringResource by
      lazy { init_message_submit() }

  val min_available_numbs: StringResource by
      lazy { init_min_available_numbs() }

  val mind_map: StringResource by
      lazy { init_mind_map() }

  val minute: StringResource by
      lazy { init_minute() }

  val minutes_ago: StringResource by
      lazy { init_minutes_ago() }

  val model_info: StringResource by
      lazy { init_model_info() }

  val model_select_new_chat: StringResource by
      lazy { init_model_select_new_chat() }

  val model_select_previous_model: StringResource by
      lazy { init_model_select_previous_model() }

  val model_select_vip_tips: StringResource by
      lazy { init_model_select_vip_tips() }

  val model_tip: StringResource by
      lazy { init_model_tip() }

  val modify: StringResource by
      lazy { init_modify() }

  val modify_failure: StringResource by
      lazy { init_modify_failure() }

  val modify_name: StringResource by
      lazy { init_modify_name() }

  val modify_success: StringResource by
      lazy { init_modify_success() }

  val month_format: StringResource by
      lazy { init_month_format() }

  val more: StringResource by
      lazy { init_more() }

  val more_actions_audio_files: StringResource by
      lazy { init_more_actions_audio_files() }

  val more_actions_call: StringResource by
      lazy { init_more_actions_call() }

  val more_actions_camera: StringResource by
      lazy { init_more_actions_camera() }

  val more_actions_local_files: StringResource by
      lazy { init_more_actions_local_files() }

  val more_actions_model: StringResource by
      lazy { init_more_actions_model() }

  val more_actions_search: StringResource by
      lazy { init_more_actions_search() }

  val more_actions_search_auto: StringResource by
      lazy { init_more_actions_search_auto() }

  val more_actions_search_auto_desc: StringResource by
      lazy { init_more_actions_search_auto_desc() }

  val more_actions_search_close: StringResource by
      lazy { init_more_actions_search_close() }

  val more_actions_search_close_desc: StringResource by
      lazy { init_more_actions_search_close_desc() }

  val more_actions_snippet: StringResource by
      lazy { init_more_actions_snippet() }

  val more_actions_wechat_files: StringResource by
      lazy { init_more_actions_wechat_files() }

  val more_products: StringResource by
      lazy { init_more_products() }

  val more_suggestions_and_comments: StringResource by
      lazy { init_more_suggestions_and_comments() }

  val multi_select: StringResource by
      lazy { init_multi_select() }

  val mutual_subscribed: StringResource by
      lazy { init_mutual_subscribed() }

  val my_clone_sound_content: StringResource by
      lazy { init_my_clone_sound_content() }

  val my_clone_sound_title: StringResource by
      lazy { init_my_clone_sound_title() }

  val my_moment: StringResource by
      lazy { init_my_moment() }

  val my_voice: StringResource by
      lazy { init_my_voice() }

  val name: StringResource by
      lazy { init_name() }

  val network_error_1: StringResource by
      lazy { init_network_error_1() }

  val network_error_2: StringResource by
      lazy { init_network_error_2() }

  val network_problem: StringResource by
      lazy { init_network_problem() }

  val network_unavailable: StringResource by
      lazy { init_network_unavailable() }

  val new_content_is_recommended: StringResource by
      lazy { init_new_content_is_recommended() }

  val new_session_because_of_token_oversize: StringResource by
      lazy { init_new_session_because_of_token_oversize() }

  val news: StringResource by
      lazy { init_news() }

  val nickname: StringResource by
      lazy { init_nickname() }

  val no_chat_history: StringResource by
      lazy { init_no_chat_history() }

  val no_comments: StringResource by
      lazy { init_no_comments() }
}

@InternalResourceApi
internal fun _collectCommonMainString5Resources(map: MutableMap<String, StringResource>) {
  map.put("leave_message_field_hint", CommonMainString5.leave_message_field_hint)
  map.put("light_side_of_moon", CommonMainString5.light_side_of_moon)
  map.put("listening", CommonMainString5.listening)
  map.put("load_failed_and_retry", CommonMainString5.load_failed_and_retry)
  map.put("loading", CommonMainString5.loading)
  map.put("loading_2", CommonMainString5.loading_2)
  map.put("login_btn", CommonMainString5.login_btn)
  map.put("login_failure", CommonMainString5.login_failure)
  map.put("login_sms_input_title", CommonMainString5.login_sms_input_title)
  map.put("login_success", CommonMainString5.login_success)
  map.put("logout_btn", CommonMainString5.logout_btn)
  map.put("logout_dialog_content", CommonMainString5.logout_dialog_content)
  map.put("long_picture", CommonMainString5.long_picture)
  map.put("max_available_numbs", CommonMainString5.max_available_numbs)
  map.put("max_characters_num_for_enter", CommonMainString5.max_characters_num_for_enter)
  map.put("max_choose_images_for_conversation", CommonMainString5.max_choose_images_for_conversation)
  map.put("max_clone_sound_num", CommonMainString5.max_clone_sound_num)
  map.put("max_file_counts_tip", CommonMainString5.max_file_counts_tip)
  map.put("max_shortcut_key_count", CommonMainString5.max_shortcut_key_count)
  map.put("maximum_of_upload_images", CommonMainString5.maximum_of_upload_images)
  map.put("maybe_later", CommonMainString5.maybe_later)
  map.put("member_ppt_quata_free", CommonMainString5.member_ppt_quata_free)
  map.put("member_ppt_quata_vip_android", CommonMainString5.member_ppt_quata_vip_android)
  map.put("memory_chat_bubble_card_title_add", CommonMainString5.memory_chat_bubble_card_title_add)
  map.put("memory_chat_bubble_card_title_delete", CommonMainString5.memory_chat_bubble_card_title_delete)
  map.put("memory_chat_bubble_card_title_update", CommonMainString5.memory_chat_bubble_card_title_update)
  map.put("memory_chat_bubble_card_to_memory_space", CommonMainString5.memory_chat_bubble_card_to_memory_space)
  map.put("memory_chat_bubble_loading", CommonMainString5.memory_chat_bubble_loading)
  map.put("memory_chat_bubble_updated", CommonMainString5.memory_chat_bubble_updated)
  map.put("memory_chat_bubble_updated_fail", CommonMainString5.memory_chat_bubble_updated_fail)
  map.put("memory_chat_bubble_updated_max", CommonMainString5.memory_chat_bubble_updated_max)
  map.put("memory_education_popup_action", CommonMainString5.memory_education_popup_action)
  map.put("memory_education_popup_content", CommonMainString5.memory_education_popup_content)
  map.put("memory_education_popup_title", CommonMainString5.memory_education_popup_title)
  map.put("memory_space_content", CommonMainString5.memory_space_content)
  map.put("memory_space_content_max", CommonMainString5.memory_space_content_max)
  map.put("memory_space_content_max_warning", CommonMainString5.memory_space_content_max_warning)
  map.put("memory_space_content_max_warning_percentage", CommonMainString5.memory_space_content_max_warning_percentage)
  map.put("memory_space_delete_items_confirm", CommonMainString5.memory_space_delete_items_confirm)
  map.put("memory_space_delete_items_content", CommonMainString5.memory_space_delete_items_content)
  map.put("memory_space_delete_items_title", CommonMainString5.memory_space_delete_items_title)
  map.put("memory_space_saved_items_title", CommonMainString5.memory_space_saved_items_title)
  map.put("memory_space_saved_list_content_placeholder", CommonMainString5.memory_space_saved_list_content_placeholder)
  map.put("memory_space_toggle_content_on", CommonMainString5.memory_space_toggle_content_on)
  map.put("memory_space_toggle_title", CommonMainString5.memory_space_toggle_title)
  map.put("menu_detail", CommonMainString5.menu_detail)
  map.put("message", CommonMainString5.message)
  map.put("message_does_not_exist", CommonMainString5.message_does_not_exist)
  map.put("message_footer_search_source", CommonMainString5.message_footer_search_source)
  map.put("message_generating", CommonMainString5.message_generating)
  map.put("message_is_cancelled", CommonMainString5.message_is_cancelled)
  map.put("message_submit", CommonMainString5.message_submit)
  map.put("min_available_numbs", CommonMainString5.min_available_numbs)
  map.put("mind_map", CommonMainString5.mind_map)
  map.put("minute", CommonMainString5.minute)
  map.put("minutes_ago", CommonMainString5.minutes_ago)
  map.put("model_info", CommonMainString5.model_info)
  map.put("model_select_new_chat", CommonMainString5.model_select_new_chat)
  map.put("model_select_previous_model", CommonMainString5.model_select_previous_model)
  map.put("model_select_vip_tips", CommonMainString5.model_select_vip_tips)
  map.put("model_tip", CommonMainString5.model_tip)
  map.put("modify", CommonMainString5.modify)
  map.put("modify_failure", CommonMainString5.modify_failure)
  map.put("modify_name", CommonMainString5.modify_name)
  map.put("modify_success", CommonMainString5.modify_success)
  map.put("month_format", CommonMainString5.month_format)
  map.put("more", CommonMainString5.more)
  map.put("more_actions_audio_files", CommonMainString5.more_actions_audio_files)
  map.put("more_actions_call", CommonMainString5.more_actions_call)
  map.put("more_actions_camera", CommonMainString5.more_actions_camera)
  map.put("more_actions_local_files", CommonMainString5.more_actions_local_files)
  map.put("more_actions_model", CommonMainString5.more_actions_model)
  map.put("more_actions_search", CommonMainString5.more_actions_search)
  map.put("more_actions_search_auto", CommonMainString5.more_actions_search_auto)
  map.put("more_actions_search_auto_desc", CommonMainString5.more_actions_search_auto_desc)
  map.put("more_actions_search_close", CommonMainString5.more_actions_search_close)
  map.put("more_actions_search_close_desc", CommonMainString5.more_actions_search_close_desc)
  map.put("more_actions_snippet", CommonMainString5.more_actions_snippet)
  map.put("more_actions_wechat_files", CommonMainString5.more_actions_wechat_files)
  map.put("more_products", CommonMainString5.more_products)
  map.put("more_suggestions_and_comments", CommonMainString5.more_suggestions_and_comments)
  map.put("multi_select", CommonMainString5.multi_select)
  map.put("mutual_subscribed", CommonMainString5.mutual_subscribed)
  map.put("my_clone_sound_content", CommonMainString5.my_clone_sound_content)
  map.put("my_clone_sound_title", CommonMainString5.my_clone_sound_title)
  map.put("my_moment", CommonMainString5.my_moment)
  map.put("my_voice", CommonMainString5.my_voice)
  map.put("name", CommonMainString5.name)
  map.put("network_error_1", CommonMainString5.network_error_1)
  map.put("network_error_2", CommonMainString5.network_error_2)
  map.put("network_problem", CommonMainString5.network_problem)
  map.put("network_unavailable", CommonMainString5.network_unavailable)
  map.put("new_content_is_recommended", CommonMainString5.new_content_is_recommended)
  map.put("new_session_because_of_token_oversize", CommonMainString5.new_session_because_of_token_oversize)
  map.put("news", CommonMainString5.news)
  map.put("nickname", CommonMainString5.nickname)
  map.put("no_chat_history", CommonMainString5.no_chat_history)
  map.put("no_comments", CommonMainString5.no_comments)
}

private fun init_leave_message_field_hint(): StringResource = StringResource(
  "string:leave_message_field_hint", "leave_message_field_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 26941, 64),
  )
)

private fun init_light_side_of_moon(): StringResource = StringResource(
  "string:light_side_of_moon", "light_side_of_moon",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27006, 50),
  )
)

private fun init_listening(): StringResource = StringResource(
  "string:listening", "listening",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27057, 29),
  )
)

private fun init_load_failed_and_retry(): StringResource = StringResource(
  "string:load_failed_and_retry", "load_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27087, 57),
  )
)

private fun init_loading(): StringResource = StringResource(
  "string:loading", "loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27145, 27),
  )
)

private fun init_loading_2(): StringResource = StringResource(
  "string:loading_2", "loading_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27173, 29),
  )
)

private fun init_login_btn(): StringResource = StringResource(
  "string:login_btn", "login_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27203, 29),
  )
)

private fun init_login_failure(): StringResource = StringResource(
  "string:login_failure", "login_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27233, 41),
  )
)

private fun init_login_sms_input_title(): StringResource = StringResource(
  "string:login_sms_input_title", "login_sms_input_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27275, 57),
  )
)

private fun init_login_success(): StringResource = StringResource(
  "string:login_success", "login_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27333, 41),
  )
)

private fun init_logout_btn(): StringResource = StringResource(
  "string:logout_btn", "logout_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27375, 34),
  )
)

private fun init_logout_dialog_content(): StringResource = StringResource(
  "string:logout_dialog_content", "logout_dialog_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27410, 57),
  )
)

private fun init_long_picture(): StringResource = StringResource(
  "string:long_picture", "long_picture",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27468, 36),
  )
)

private fun init_max_available_numbs(): StringResource = StringResource(
  "string:max_available_numbs", "max_available_numbs",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27505, 59),
  )
)

private fun init_max_characters_num_for_enter(): StringResource = StringResource(
  "string:max_characters_num_for_enter", "max_characters_num_for_enter",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27565, 76),
  )
)

private fun init_max_choose_images_for_conversation(): StringResource = StringResource(
  "string:max_choose_images_for_conversation", "max_choose_images_for_conversation",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27642, 94),
  )
)

private fun init_max_clone_sound_num(): StringResource = StringResource(
  "string:max_clone_sound_num", "max_clone_sound_num",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27737, 55),
  )
)

private fun init_max_file_counts_tip(): StringResource = StringResource(
  "string:max_file_counts_tip", "max_file_counts_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27793, 59),
  )
)

private fun init_max_shortcut_key_count(): StringResource = StringResource(
  "string:max_shortcut_key_count", "max_shortcut_key_count",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27853, 62),
  )
)

private fun init_maximum_of_upload_images(): StringResource = StringResource(
  "string:maximum_of_upload_images", "maximum_of_upload_images",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27916, 72),
  )
)

private fun init_maybe_later(): StringResource = StringResource(
  "string:maybe_later", "maybe_later",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 27989, 35),
  )
)

private fun init_member_ppt_quata_free(): StringResource = StringResource(
  "string:member_ppt_quata_free", "member_ppt_quata_free",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28025, 73),
  )
)

private fun init_member_ppt_quata_vip_android(): StringResource = StringResource(
  "string:member_ppt_quata_vip_android", "member_ppt_quata_vip_android",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28099, 88),
  )
)

private fun init_memory_chat_bubble_card_title_add(): StringResource = StringResource(
  "string:memory_chat_bubble_card_title_add", "memory_chat_bubble_card_title_add",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28188, 85),
  )
)

private fun init_memory_chat_bubble_card_title_delete(): StringResource = StringResource(
  "string:memory_chat_bubble_card_title_delete", "memory_chat_bubble_card_title_delete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28274, 92),
  )
)

private fun init_memory_chat_bubble_card_title_update(): StringResource = StringResource(
  "string:memory_chat_bubble_card_title_update", "memory_chat_bubble_card_title_update",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28367, 92),
  )
)

private fun init_memory_chat_bubble_card_to_memory_space(): StringResource = StringResource(
  "string:memory_chat_bubble_card_to_memory_space", "memory_chat_bubble_card_to_memory_space",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28460, 99),
  )
)

private fun init_memory_chat_bubble_loading(): StringResource = StringResource(
  "string:memory_chat_bubble_loading", "memory_chat_bubble_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28560, 70),
  )
)

private fun init_memory_chat_bubble_updated(): StringResource = StringResource(
  "string:memory_chat_bubble_updated", "memory_chat_bubble_updated",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28631, 70),
  )
)

private fun init_memory_chat_bubble_updated_fail(): StringResource = StringResource(
  "string:memory_chat_bubble_updated_fail", "memory_chat_bubble_updated_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28702, 83),
  )
)

private fun init_memory_chat_bubble_updated_max(): StringResource = StringResource(
  "string:memory_chat_bubble_updated_max", "memory_chat_bubble_updated_max",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28786, 78),
  )
)

private fun init_memory_education_popup_action(): StringResource = StringResource(
  "string:memory_education_popup_action", "memory_education_popup_action",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28865, 77),
  )
)

private fun init_memory_education_popup_content(): StringResource = StringResource(
  "string:memory_education_popup_content", "memory_education_popup_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 28943, 78),
  )
)

private fun init_memory_education_popup_title(): StringResource = StringResource(
  "string:memory_education_popup_title", "memory_education_popup_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29022, 76),
  )
)

private fun init_memory_space_content(): StringResource = StringResource(
  "string:memory_space_content", "memory_space_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29099, 56),
  )
)

private fun init_memory_space_content_max(): StringResource = StringResource(
  "string:memory_space_content_max", "memory_space_content_max",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29156, 64),
  )
)

private fun init_memory_space_content_max_warning(): StringResource = StringResource(
  "string:memory_space_content_max_warning", "memory_space_content_max_warning",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29221, 84),
  )
)

private fun init_memory_space_content_max_warning_percentage(): StringResource = StringResource(
  "string:memory_space_content_max_warning_percentage", "memory_space_content_max_warning_percentage",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29306, 115),
  )
)

private fun init_memory_space_delete_items_confirm(): StringResource = StringResource(
  "string:memory_space_delete_items_confirm", "memory_space_delete_items_confirm",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29422, 85),
  )
)

private fun init_memory_space_delete_items_content(): StringResource = StringResource(
  "string:memory_space_delete_items_content", "memory_space_delete_items_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29508, 85),
  )
)

private fun init_memory_space_delete_items_title(): StringResource = StringResource(
  "string:memory_space_delete_items_title", "memory_space_delete_items_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29594, 83),
  )
)

private fun init_memory_space_saved_items_title(): StringResource = StringResource(
  "string:memory_space_saved_items_title", "memory_space_saved_items_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29678, 78),
  )
)

private fun init_memory_space_saved_list_content_placeholder(): StringResource = StringResource(
  "string:memory_space_saved_list_content_placeholder", "memory_space_saved_list_content_placeholder",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29757, 111),
  )
)

private fun init_memory_space_toggle_content_on(): StringResource = StringResource(
  "string:memory_space_toggle_content_on", "memory_space_toggle_content_on",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29869, 78),
  )
)

private fun init_memory_space_toggle_title(): StringResource = StringResource(
  "string:memory_space_toggle_title", "memory_space_toggle_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 29948, 69),
  )
)

private fun init_menu_detail(): StringResource = StringResource(
  "string:menu_detail", "menu_detail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30018, 35),
  )
)

private fun init_message(): StringResource = StringResource(
  "string:message", "message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30054, 27),
  )
)

private fun init_message_does_not_exist(): StringResource = StringResource(
  "string:message_does_not_exist", "message_does_not_exist",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30082, 62),
  )
)

private fun init_message_footer_search_source(): StringResource = StringResource(
  "string:message_footer_search_source", "message_footer_search_source",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30145, 76),
  )
)

private fun init_message_generating(): StringResource = StringResource(
  "string:message_generating", "message_generating",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30222, 50),
  )
)

private fun init_message_is_cancelled(): StringResource = StringResource(
  "string:message_is_cancelled", "message_is_cancelled",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30273, 56),
  )
)

private fun init_message_submit(): StringResource = StringResource(
  "string:message_submit", "message_submit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30330, 42),
  )
)

private fun init_min_available_numbs(): StringResource = StringResource(
  "string:min_available_numbs", "min_available_numbs",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30373, 59),
  )
)

private fun init_mind_map(): StringResource = StringResource(
  "string:mind_map", "mind_map",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30433, 28),
  )
)

private fun init_minute(): StringResource = StringResource(
  "string:minute", "minute",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30462, 22),
  )
)

private fun init_minutes_ago(): StringResource = StringResource(
  "string:minutes_ago", "minutes_ago",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30485, 43),
  )
)

private fun init_model_info(): StringResource = StringResource(
  "string:model_info", "model_info",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30529, 34),
  )
)

private fun init_model_select_new_chat(): StringResource = StringResource(
  "string:model_select_new_chat", "model_select_new_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30564, 57),
  )
)

private fun init_model_select_previous_model(): StringResource = StringResource(
  "string:model_select_previous_model", "model_select_previous_model",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30622, 71),
  )
)

private fun init_model_select_vip_tips(): StringResource = StringResource(
  "string:model_select_vip_tips", "model_select_vip_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30694, 57),
  )
)

private fun init_model_tip(): StringResource = StringResource(
  "string:model_tip", "model_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30752, 37),
  )
)

private fun init_modify(): StringResource = StringResource(
  "string:modify", "modify",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30790, 22),
  )
)

private fun init_modify_failure(): StringResource = StringResource(
  "string:modify_failure", "modify_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30813, 42),
  )
)

private fun init_modify_name(): StringResource = StringResource(
  "string:modify_name", "modify_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30856, 35),
  )
)

private fun init_modify_success(): StringResource = StringResource(
  "string:modify_success", "modify_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30892, 42),
  )
)

private fun init_month_format(): StringResource = StringResource(
  "string:month_format", "month_format",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30935, 44),
  )
)

private fun init_more(): StringResource = StringResource(
  "string:more", "more",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 30980, 20),
  )
)

private fun init_more_actions_audio_files(): StringResource = StringResource(
  "string:more_actions_audio_files", "more_actions_audio_files",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31001, 64),
  )
)

private fun init_more_actions_call(): StringResource = StringResource(
  "string:more_actions_call", "more_actions_call",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31066, 49),
  )
)

private fun init_more_actions_camera(): StringResource = StringResource(
  "string:more_actions_camera", "more_actions_camera",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31116, 55),
  )
)

private fun init_more_actions_local_files(): StringResource = StringResource(
  "string:more_actions_local_files", "more_actions_local_files",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31172, 64),
  )
)

private fun init_more_actions_model(): StringResource = StringResource(
  "string:more_actions_model", "more_actions_model",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31237, 50),
  )
)

private fun init_more_actions_search(): StringResource = StringResource(
  "string:more_actions_search", "more_actions_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31288, 55),
  )
)

private fun init_more_actions_search_auto(): StringResource = StringResource(
  "string:more_actions_search_auto", "more_actions_search_auto",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31344, 64),
  )
)

private fun init_more_actions_search_auto_desc(): StringResource = StringResource(
  "string:more_actions_search_auto_desc", "more_actions_search_auto_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31409, 77),
  )
)

private fun init_more_actions_search_close(): StringResource = StringResource(
  "string:more_actions_search_close", "more_actions_search_close",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31487, 69),
  )
)

private fun init_more_actions_search_close_desc(): StringResource = StringResource(
  "string:more_actions_search_close_desc", "more_actions_search_close_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31557, 78),
  )
)

private fun init_more_actions_snippet(): StringResource = StringResource(
  "string:more_actions_snippet", "more_actions_snippet",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31636, 56),
  )
)

private fun init_more_actions_wechat_files(): StringResource = StringResource(
  "string:more_actions_wechat_files", "more_actions_wechat_files",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31693, 69),
  )
)

private fun init_more_products(): StringResource = StringResource(
  "string:more_products", "more_products",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31763, 41),
  )
)

private fun init_more_suggestions_and_comments(): StringResource = StringResource(
  "string:more_suggestions_and_comments", "more_suggestions_and_comments",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31805, 77),
  )
)

private fun init_multi_select(): StringResource = StringResource(
  "string:multi_select", "multi_select",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31883, 36),
  )
)

private fun init_mutual_subscribed(): StringResource = StringResource(
  "string:mutual_subscribed", "mutual_subscribed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31920, 49),
  )
)

private fun init_my_clone_sound_content(): StringResource = StringResource(
  "string:my_clone_sound_content", "my_clone_sound_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 31970, 62),
  )
)

private fun init_my_clone_sound_title(): StringResource = StringResource(
  "string:my_clone_sound_title", "my_clone_sound_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32033, 56),
  )
)

private fun init_my_moment(): StringResource = StringResource(
  "string:my_moment", "my_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32090, 29),
  )
)

private fun init_my_voice(): StringResource = StringResource(
  "string:my_voice", "my_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32120, 28),
  )
)

private fun init_name(): StringResource = StringResource(
  "string:name", "name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32149, 20),
  )
)

private fun init_network_error_1(): StringResource = StringResource(
  "string:network_error_1", "network_error_1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32170, 43),
  )
)

private fun init_network_error_2(): StringResource = StringResource(
  "string:network_error_2", "network_error_2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32214, 43),
  )
)

private fun init_network_problem(): StringResource = StringResource(
  "string:network_problem", "network_problem",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32258, 43),
  )
)

private fun init_network_unavailable(): StringResource = StringResource(
  "string:network_unavailable", "network_unavailable",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32302, 55),
  )
)

private fun init_new_content_is_recommended(): StringResource = StringResource(
  "string:new_content_is_recommended", "new_content_is_recommended",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32358, 70),
  )
)

private fun init_new_session_because_of_token_oversize(): StringResource = StringResource(
  "string:new_session_because_of_token_oversize", "new_session_because_of_token_oversize",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32429, 97),
  )
)

private fun init_news(): StringResource = StringResource(
  "string:news", "news",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32527, 20),
  )
)

private fun init_nickname(): StringResource = StringResource(
  "string:nickname", "nickname",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32548, 28),
  )
)

private fun init_no_chat_history(): StringResource = StringResource(
  "string:no_chat_history", "no_chat_history",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32577, 43),
  )
)

private fun init_no_comments(): StringResource = StringResource(
  "string:no_comments", "no_comments",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32621, 35),
  )
)
