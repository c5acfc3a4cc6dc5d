@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.okc_tool_deploy_website_done: StringResource
  get() = CommonMainString7.okc_tool_deploy_website_done

internal val Res.string.okc_tool_deploy_website_error: StringResource
  get() = CommonMainString7.okc_tool_deploy_website_error

internal val Res.string.okc_tool_deploy_website_loading: StringResource
  get() = CommonMainString7.okc_tool_deploy_website_loading

internal val Res.string.okc_tool_edit_file_error: StringResource
  get() = CommonMainString7.okc_tool_edit_file_error

internal val Res.string.okc_tool_edit_file_loading: StringResource
  get() = CommonMainString7.okc_tool_edit_file_loading

internal val Res.string.okc_tool_generate_image_done: StringResource
  get() = CommonMainString7.okc_tool_generate_image_done

internal val Res.string.okc_tool_generate_image_error: StringResource
  get() = CommonMainString7.okc_tool_generate_image_error

internal val Res.string.okc_tool_generate_image_loading: StringResource
  get() = CommonMainString7.okc_tool_generate_image_loading

internal val Res.string.okc_tool_generate_sound_effects_done: StringResource
  get() = CommonMainString7.okc_tool_generate_sound_effects_done

internal val Res.string.okc_tool_generate_sound_effects_error: StringResource
  get() = CommonMainString7.okc_tool_generate_sound_effects_error

internal val Res.string.okc_tool_generate_sound_effects_loading: StringResource
  get() = CommonMainString7.okc_tool_generate_sound_effects_loading

internal val Res.string.okc_tool_generate_speech_done: StringResource
  get() = CommonMainString7.okc_tool_generate_speech_done

internal val Res.string.okc_tool_generate_speech_error: StringResource
  get() = CommonMainString7.okc_tool_generate_speech_error

internal val Res.string.okc_tool_generate_speech_loading: StringResource
  get() = CommonMainString7.okc_tool_generate_speech_loading

internal val Res.string.okc_tool_get_available_voices_done: StringResource
  get() = CommonMainString7.okc_tool_get_available_voices_done

internal val Res.string.okc_tool_get_available_voices_error: StringResource
  get() = CommonMainString7.okc_tool_get_available_voices_error

internal val Res.string.okc_tool_get_available_voices_loading: StringResource
  get() = CommonMainString7.okc_tool_get_available_voices_loading

internal val Res.string.okc_tool_get_data_source_desc_done: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_desc_done

internal val Res.string.okc_tool_get_data_source_desc_error: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_desc_error

internal val Res.string.okc_tool_get_data_source_desc_loading: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_desc_loading

internal val Res.string.okc_tool_get_data_source_done: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_done

internal val Res.string.okc_tool_get_data_source_error: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_error

internal val Res.string.okc_tool_get_data_source_loading: StringResource
  get() = CommonMainString7.okc_tool_get_data_source_loading

internal val Res.string.okc_tool_image_search_by_image_done: StringResource
  get() = CommonMainString7.okc_tool_image_search_by_image_done

internal val Res.string.okc_tool_image_search_by_image_error: StringResource
  get() = CommonMainString7.okc_tool_image_search_by_image_error

internal val Res.string.okc_tool_image_search_by_image_loading: StringResource
  get() = CommonMainString7.okc_tool_image_search_by_image_loading

internal val Res.string.okc_tool_image_search_done: StringResource
  get() = CommonMainString7.okc_tool_image_search_done

internal val Res.string.okc_tool_image_search_error: StringResource
  get() = CommonMainString7.okc_tool_image_search_error

internal val Res.string.okc_tool_image_search_loading: StringResource
  get() = CommonMainString7.okc_tool_image_search_loading

internal val Res.string.okc_tool_ipython_done: StringResource
  get() = CommonMainString7.okc_tool_ipython_done

internal val Res.string.okc_tool_ipython_error: StringResource
  get() = CommonMainString7.okc_tool_ipython_error

internal val Res.string.okc_tool_ipython_loading: StringResource
  get() = CommonMainString7.okc_tool_ipython_loading

internal val Res.string.okc_tool_name_default: StringResource
  get() = CommonMainString7.okc_tool_name_default

internal val Res.string.okc_tool_name_deploy_website: StringResource
  get() = CommonMainString7.okc_tool_name_deploy_website

internal val Res.string.okc_tool_name_find_asset_bbox: StringResource
  get() = CommonMainString7.okc_tool_name_find_asset_bbox

internal val Res.string.okc_tool_name_generate_sound_effects: StringResource
  get() = CommonMainString7.okc_tool_name_generate_sound_effects

internal val Res.string.okc_tool_name_generate_speech: StringResource
  get() = CommonMainString7.okc_tool_name_generate_speech

internal val Res.string.okc_tool_name_get_available_voices: StringResource
  get() = CommonMainString7.okc_tool_name_get_available_voices

internal val Res.string.okc_tool_name_image_search: StringResource
  get() = CommonMainString7.okc_tool_name_image_search

internal val Res.string.okc_tool_name_ipython: StringResource
  get() = CommonMainString7.okc_tool_name_ipython

internal val Res.string.okc_tool_name_replicate_assets: StringResource
  get() = CommonMainString7.okc_tool_name_replicate_assets

internal val Res.string.okc_tool_name_shell: StringResource
  get() = CommonMainString7.okc_tool_name_shell

internal val Res.string.okc_tool_name_web_search: StringResource
  get() = CommonMainString7.okc_tool_name_web_search

internal val Res.string.okc_tool_read_file_done: StringResource
  get() = CommonMainString7.okc_tool_read_file_done

internal val Res.string.okc_tool_read_file_error: StringResource
  get() = CommonMainString7.okc_tool_read_file_error

internal val Res.string.okc_tool_read_file_loading: StringResource
  get() = CommonMainString7.okc_tool_read_file_loading

internal val Res.string.okc_tool_shell_done: StringResource
  get() = CommonMainString7.okc_tool_shell_done

internal val Res.string.okc_tool_shell_error: StringResource
  get() = CommonMainString7.okc_tool_shell_error

internal val Res.string.okc_tool_shell_loading: StringResource
  get() = CommonMainString7.okc_tool_shell_loading

internal val Res.string.okc_tool_slides_generator_done: StringResource
  get() = CommonMainString7.okc_tool_slides_generator_done

internal val Res.string.okc_tool_slides_generator_error: StringResource
  get() = CommonMainString7.okc_tool_slides_generator_error

internal val Res.string.okc_tool_slides_generator_loading: StringResource
  get() = CommonMainString7.okc_tool_slides_generator_loading

internal val Res.string.okc_tool_todo_read_done: StringResource
  get() = CommonMainString7.okc_tool_todo_read_done

internal val Res.string.okc_tool_todo_read_error: StringResource
  get() = CommonMainString7.okc_tool_todo_read_error

internal val Res.string.okc_tool_todo_read_loading: StringResource
  get() = CommonMainString7.okc_tool_todo_read_loading

internal val Res.string.okc_tool_todo_write_done: StringResource
  get() = CommonMainString7.okc_tool_todo_write_done

internal val Res.string.okc_tool_todo_write_error: StringResource
  get() = CommonMainString7.okc_tool_todo_write_error

internal val Res.string.okc_tool_todo_write_loading: StringResource
  get() = CommonMainString7.okc_tool_todo_write_loading

internal val Res.string.okc_tool_web_search_done: StringResource
  get() = CommonMainString7.okc_tool_web_search_done

internal val Res.string.okc_tool_web_search_error: StringResource
  get() = CommonMainString7.okc_tool_web_search_error

internal val Res.string.okc_tool_web_search_loading: StringResource
  get() = CommonMainString7.okc_tool_web_search_loading

internal val Res.string.okc_tool_write_file_done: StringResource
  get() = CommonMainString7.okc_tool_write_file_done

internal val Res.string.okc_tool_write_file_error: StringResource
  get() = CommonMainString7.okc_tool_write_file_error

internal val Res.string.okc_tool_write_file_loading: StringResource
  get() = CommonMainString7.okc_tool_write_file_loading

internal val Res.string.okc_ultra_agent_progress: StringResource
  get() = CommonMainString7.okc_ultra_agent_progress

internal val Res.string.okc_ultra_create_subagent_title: StringResource
  get() = CommonMainString7.okc_ultra_create_subagent_title

internal val Res.string.okc_ultra_disable_input_hint: StringResource
  get() = CommonMainString7.okc_ultra_disable_input_hint

internal val Res.string.okc_ultra_input_hint: StringResource
  get() = CommonMainString7.okc_ultra_input_hint

internal val Res.string.okc_ultra_multi_task_name: StringResource
  get() = CommonMainString7.okc_ultra_multi_task_name

internal val Res.string.okc_ultra_preview_message: StringResource
  get() = CommonMainString7.okc_ultra_preview_message

internal val Res.string.okc_ultra_preview_tool: StringResource
  get() = CommonMainString7.okc_ultra_preview_tool

internal val Res.string.okc_welcome_text: StringResource
  get() = CommonMainString7.okc_welcome_text

internal val Res.string.only_one_audio_file_toast: StringResource
  get() = CommonMainString7.only_one_audio_file_toast

internal val Res.string.open_current_session_ask: StringResource
  get() = CommonMainString7.open_current_session_ask

internal val Res.string.open_new_session_ask: StringResource
  get() = CommonMainString7.open_new_session_ask

internal val Res.string.open_notification_settings: StringResource
  get() = CommonMainString7.open_notification_settings

internal val Res.string.open_notification_settings_description: StringResource
  get() = CommonMainString7.open_notification_settings_description

internal val Res.string.opened: StringResource
  get() = CommonMainString7.opened

internal val Res.string.operation_failed_and_retry: StringResource
  get() = CommonMainString7.operation_failed_and_retry

internal val Res.string.operation_failed_tips: StringResource
  get() = CommonMainString7.operation_failed_tips

internal val Res.string.origin_comment_delete: StringResource
  get() = CommonMainString7.origin_comment_delete

internal val Res.string.origin_moment_delete: StringResource
  get() = CommonMainString7.origin_moment_delete

internal val Res.string.other_channels: StringResource
  get() = CommonMainString7.other_channels

internal val Res.string.page_error_and_wait: StringResource
  get() = CommonMainString7.page_error_and_wait

internal val Res.string.parse_failure: StringResource
  get() = CommonMainString7.parse_failure

internal val Res.string.parse_success: StringResource
  get() = CommonMainString7.parse_success

internal val Res.string.parsing: StringResource
  get() = CommonMainString7.parsing

internal val Res.string.parsing_audio_toast: StringResource
  get() = CommonMainString7.parsing_audio_toast

internal val Res.string.pause: StringResource
  get() = CommonMainString7.pause

internal val Res.string.paused: StringResource
  get() = CommonMainString7.paused

internal val Res.string.payment_protocol: StringResource
  get() = CommonMainString7.payment_protocol

internal val Res.string.pc_launcher_ask: StringResource
  get() = CommonMainString7.pc_launcher_ask

internal val Res.string.pc_launcher_ask_kimi: StringResource
  get() = CommonMainString7.pc_launcher_ask_kimi

internal val Res.string.pc_launcher_background_generation_hint: StringResource
  get() = CommonMainString7.pc_launcher_background_generation_hint

internal val Res.string.pc_launcher_button_asr: StringResource
  get() = CommonMainString7.pc_launcher_button_asr

internal val Res.string.pc_launcher_button_asr_complete: StringResource
  get() = CommonMainString7.pc_launcher_button_asr_complete

internal val Res.string.pc_launcher_button_back: StringResource
  get() = CommonMainString7.pc_launcher_button_back

private object CommonMainString7 {
  val okc_tool_deploy_website_done: StringResource by
      lazy { init_okc_tool_deploy_website_done() }

  val okc_tool_deploy_website_error: StringResource by
      lazy { init_okc_tool_deploy_website_error() }

  val okc_tool_deploy_website_loading: StringResource by
      lazy { init_okc_tool_deploy_website_loading() }

  val okc_tool_edit_file_error: StringResource by
      lazy { init_okc_tool_edit_file_error() }

  val okc_tool_edit_file_loading: StringResource by
      lazy { init_okc_tool_edit_file_loading() }

  val okc_tool_generate_image_done: StringResource by
      lazy { init_okc_tool_generate_image_done() }

  val okc_tool_generate_image_error: StringResource by
      lazy { init_okc_tool_generate_image_error() }

  val okc_tool_generate_image_loading: StringResource by
      lazy { init_okc_tool_generate_image_loading() }

  val okc_tool_generate_sound_effects_done: StringResource by
      lazy { init_okc_tool_generate_sound_effects_done() }

  val okc_tool_generate_sound_effects_error: StringResource by
      lazy { init_okc_tool_generate_sound_effects_error() }

  val okc_tool_generate_sound_effects_loading: StringResource by
      lazy { init_okc_tool_generate_sound_effects_loading() }

  val okc_tool_generate_speech_done: StringResource by
      lazy { init_okc_tool_generate_speech_done() }

  val okc_tool_generate_speech_error: StringResource by
      lazy { init_okc_tool_generate_speech_error() }

  val okc_tool_generate_speech_loading: StringResource by
      lazy { init_okc_tool_generate_speech_loading() }

  val okc_tool_get_available_voices_done: StringResource by
      lazy { init_okc_tool_get_available_voices_done() }

  val okc_tool_get_available_voices_error: StringResource by
      lazy { init_okc_tool_get_available_voices_error() }

  val okc_tool_get_available_voices_loading: StringResource by
      lazy { init_okc_tool_get_available_voices_loading() }

  val okc_tool_get_data_source_desc_done: StringResource by
      lazy { init_okc_tool_get_data_source_desc_done() }

  val okc_tool_get_data_source_desc_error: StringResource by
      lazy { init_okc_tool_get_data_source_desc_error() }

  val okc_tool_get_data_source_desc_loading: StringResource by
      lazy { init_okc_tool_get_data_source_desc_loading() }

  val okc_tool_get_data_source_done: StringResource by
      lazy { init_okc_tool_get_data_source_done() }

  val okc_tool_get_data_source_error: StringResource by
      lazy { init_okc_tool_get_data_source_error() }

  val okc_tool_get_data_source_loading: StringResource by
      lazy { init_okc_tool_get_data_source_loading() }

  val okc_tool_image_search_by_image_done: StringResource by
      lazy { init_okc_tool_image_search_by_image_done() }

  val okc_tool_image_search_by_image_error: StringResource by
      lazy { init_okc_tool_image_search_by_image_error() }

  val okc_tool_image_search_by_image_loading: StringResource by
      lazy { init_okc_tool_image_search_by_image_loading() }

  val okc_tool_image_search_done: StringResource by
      lazy { init_okc_tool_image_search_done() }

  val okc_tool_image_search_error: StringResource by
      lazy { init_okc_tool_image_search_error() }

  val okc_tool_image_search_loading: StringResource by
      lazy { init_okc_tool_image_search_loading() }

  val okc_tool_ipython_done: StringResource by
      lazy { init_okc_tool_ipython_done() }

  val okc_tool_ipython_error: StringResource by
      lazy { init_okc_tool_ipython_error() }

  val okc_tool_ipython_loading: StringResource by
      lazy { init_okc_tool_ipython_loading() }

  val okc_tool_name_default: StringResource by
      lazy { init_okc_tool_name_default() }

  val okc_tool_name_deploy_website: StringResource by
      lazy { init_okc_tool_name_deploy_website() }

  val okc_tool_name_find_asset_bbox: StringResource by
      lazy { init_okc_tool_name_find_asset_bbox() }

  val okc_tool_name_generate_sound_effects: StringResource by
      lazy { init_okc_tool_name_generate_sound_effects() }

  val okc_tool_name_generate_speech: StringResource by
      lazy { init_okc_tool_name_generate_speech() }

  val okc_tool_name_get_available_voices: StringResource by
      lazy { init_okc_tool_name_get_available_voices() }

  val okc_tool_name_image_search: StringResource by
      lazy { init_okc_tool_name_image_search() }

  val okc_tool_name_ipython: StringResource by
      lazy { init_okc_tool_name_ipython() }

  val okc_tool_name_replicate_assets: StringResource by
      lazy { init_okc_tool_name_replicate_assets() }

  val okc_tool_name_shell: StringResource by
      lazy { init_okc_tool_name_shell() }

  val okc_tool_name_web_search: StringResource by
      lazy { init_okc_tool_name_web_search() }

  val okc_tool_read_file_done: StringResource by
      lazy { init_okc_tool_read_file_done() }

  val okc_tool_read_file_error: StringResource by
      lazy { init_okc_tool_read_file_error() }

  val okc_tool_read_file_loading: StringResource by
      lazy { init_okc_tool_read_file_loading() }

  val okc_tool_shell_done: StringResource by
      lazy { init_okc_tool_shell_done() }

  val okc_tool_shell_error: StringResource by
      lazy { init_okc_tool_shell_error() }

  val okc_tool_shell_loading: StringResource by
      lazy { init_okc_tool_shell_loading() }

  val okc_tool_slides_generator_done: StringResource by
      lazy { init_okc_tool_slides_generator_done() }

  val okc_tool_slides_generator_error: StringResource by
      lazy { init_okc_tool_slides_generator_error() }

  val okc_tool_slides_generator_loading: StringResource by
      lazy { init_okc_tool_slides_generator_loading() }

  val okc_tool_todo_read_done: StringResource by
      lazy { init_okc_tool_todo_read_done() }

  val okc_tool_todo_read_error: StringResource by
      lazy { init_okc_tool_todo_read_error() }

  val okc_tool_todo_read_loading: StringResource by
      lazy { init_okc_tool_todo_read_loading() }

  val okc_tool_todo_write_done: StringResource by
      lazy { init_okc_tool_todo_write_done() }

  val okc_tool_todo_write_error: StringResource by
      lazy { init_okc_tool_todo_write_error() }

  val okc_tool_todo_write_loading: StringResource by
      lazy { init_okc_tool_todo_write_loading() }

  val okc_tool_web_search_done: StringResource by
      lazy { init_okc_tool_web_search_done() }

  val okc_tool_web_search_error: StringResource by
      lazy { init_okc_tool_web_search_error() }

  val okc_tool_web_search_loading: StringResource by
      lazy { init_okc_tool_web_search_loading() }

  val okc_tool_write_file_done: StringResource by
      lazy { init_okc_tool_write_file_done() }

  val okc_tool_write_file_error: StringResource by
      lazy { init_okc_tool_write_file_error() }

  val okc_tool_write_file_loading: StringResource by
      lazy { init_okc_tool_write_file_loading() }

  val okc_ultra_agent_progress: StringResource by
      lazy { init_okc_ultra_agent_progress() }

  val okc_ultra_create_subagent_title: StringResource by
      lazy { init_okc_ultra_create_subagent_title() }

  val okc_ultra_disable_input_hint: StringResource by
      lazy { init_okc_ultra_disable_input_hint() }

  val okc_ultra_input_hint: StringResource by
      lazy { init_okc_ultra_input_hint() }

  val okc_ultra_multi_task_name: StringResource by
      lazy { init_okc_ultra_multi_task_name() }

  val okc_ultra_preview_message: StringResource by
      lazy { init_okc_ultra_preview_message() }

  val okc_ultra_preview_tool: StringResource by
      lazy { init_okc_ultra_preview_tool() }

  val okc_welcome_text: StringResource by
      lazy { init_okc_welcome_text() }

  val only_one_audio_file_toast: StringResource by
      lazy { init_only_one_audio_file_toast() }

  val open_current_session_ask: StringResource by
      lazy { init_open_current_session_ask() }

  val open_new_session_ask: StringResource by
      lazy { init_open_new_session_ask() }

  val open_notification_settings: StringResource by
      lazy { init_open_notification_settings() }

  val open_notification_settings_description: StringResource by
      lazy { init_open_notification_settings_description() }

  val opened: StringResource by
      lazy { init_opened() }

  val operation_failed_and_retry: StringResource by
      lazy { init_operation_failed_and_retry() }

  val operation_failed_tips: StringResource by
      lazy { init_operation_failed_tips() }

  val origin_comment_delete: StringResource by
      lazy { init_origin_comment_delete() }

  val origin_moment_delete: StringResource by
      lazy { init_origin_moment_delete() }

  val other_channels: StringResource by
      lazy { init_other_channels() }

  val page_error_and_wait: StringResource by
      lazy { init_page_error_and_wait() }

  val parse_failure: StringResource by
      lazy { init_parse_failure() }

  val parse_success: StringResource by
      lazy { init_parse_success() }

  val parsing: StringResource by
      lazy { init_parsing() }

  val parsing_audio_toast: StringResource by
      lazy { init_parsing_audio_toast() }

  val pause: StringResource by
      lazy { init_pause() }

  val paused: StringResource by
      lazy { init_paused() }

  val payment_protocol: StringResource by
      lazy { init_payment_protocol() }

  val pc_launcher_ask: StringResource by
      lazy { init_pc_launcher_ask() }

  val pc_launcher_ask_kimi: StringResource by
      lazy { init_pc_launcher_ask_kimi() }

  val pc_launcher_background_generation_hint: StringResource by
      lazy { init_pc_launcher_background_generation_hint() }

  val pc_launcher_button_asr: StringResource by
      lazy { init_pc_launcher_button_asr() }

  val pc_launcher_button_asr_complete: StringResource by
      lazy { init_pc_launcher_button_asr_complete() }

  val pc_launcher_button_back: StringResource by
      lazy { init_pc_launcher_button_back() }
}

@InternalResourceApi
internal fun _collectCommonMainString7Resources(map: MutableMap<String, StringResource>) {
  map.put("okc_tool_deploy_website_done", CommonMainString7.okc_tool_deploy_website_done)
  map.put("okc_tool_deploy_website_error", CommonMainString7.okc_tool_deploy_website_error)
  map.put("okc_tool_deploy_website_loading", CommonMainString7.okc_tool_deploy_website_loading)
  map.put("okc_tool_edit_file_error", CommonMainString7.okc_tool_edit_file_error)
  map.put("okc_tool_edit_file_loading", CommonMainString7.okc_tool_edit_file_loading)
  map.put("okc_tool_generate_image_done", CommonMainString7.okc_tool_generate_image_done)
  map.put("okc_tool_generate_image_error", CommonMainString7.okc_tool_generate_image_error)
  map.put("okc_tool_generate_image_loading", CommonMainString7.okc_tool_generate_image_loading)
  map.put("okc_tool_generate_sound_effects_done", CommonMainString7.okc_tool_generate_sound_effects_done)
  map.put("okc_tool_generate_sound_effects_error", CommonMainString7.okc_tool_generate_sound_effects_error)
  map.put("okc_tool_generate_sound_effects_loading", CommonMainString7.okc_tool_generate_sound_effects_loading)
  map.put("okc_tool_generate_speech_done", CommonMainString7.okc_tool_generate_speech_done)
  map.put("okc_tool_generate_speech_error", CommonMainString7.okc_tool_generate_speech_error)
  map.put("okc_tool_generate_speech_loading", CommonMainString7.okc_tool_generate_speech_loading)
  map.put("okc_tool_get_available_voices_done", CommonMainString7.okc_tool_get_available_voices_done)
  map.put("okc_tool_get_available_voices_error", CommonMainString7.okc_tool_get_available_voices_error)
  map.put("okc_tool_get_available_voices_loading", CommonMainString7.okc_tool_get_available_voices_loading)
  map.put("okc_tool_get_data_source_desc_done", CommonMainString7.okc_tool_get_data_source_desc_done)
  map.put("okc_tool_get_data_source_desc_error", CommonMainString7.okc_tool_get_data_source_desc_error)
  map.put("okc_tool_get_data_source_desc_loading", CommonMainString7.okc_tool_get_data_source_desc_loading)
  map.put("okc_tool_get_data_source_done", CommonMainString7.okc_tool_get_data_source_done)
  map.put("okc_tool_get_data_source_error", CommonMainString7.okc_tool_get_data_source_error)
  map.put("okc_tool_get_data_source_loading", CommonMainString7.okc_tool_get_data_source_loading)
  map.put("okc_tool_image_search_by_image_done", CommonMainString7.okc_tool_image_search_by_image_done)
  map.put("okc_tool_image_search_by_image_error", CommonMainString7.okc_tool_image_search_by_image_error)
  map.put("okc_tool_image_search_by_image_loading", CommonMainString7.okc_tool_image_search_by_image_loading)
  map.put("okc_tool_image_search_done", CommonMainString7.okc_tool_image_search_done)
  map.put("okc_tool_image_search_error", CommonMainString7.okc_tool_image_search_error)
  map.put("okc_tool_image_search_loading", CommonMainString7.okc_tool_image_search_loading)
  map.put("okc_tool_ipython_done", CommonMainString7.okc_tool_ipython_done)
  map.put("okc_tool_ipython_error", CommonMainString7.okc_tool_ipython_error)
  map.put("okc_tool_ipython_loading", CommonMainString7.okc_tool_ipython_loading)
  map.put("okc_tool_name_default", CommonMainString7.okc_tool_name_default)
  map.put("okc_tool_name_deploy_website", CommonMainString7.okc_tool_name_deploy_website)
  map.put("okc_tool_name_find_asset_bbox", CommonMainString7.okc_tool_name_find_asset_bbox)
  map.put("okc_tool_name_generate_sound_effects", CommonMainString7.okc_tool_name_generate_sound_effects)
  map.put("okc_tool_name_generate_speech", CommonMainString7.okc_tool_name_generate_speech)
  map.put("okc_tool_name_get_available_voices", CommonMainString7.okc_tool_name_get_available_voices)
  map.put("okc_tool_name_image_search", CommonMainString7.okc_tool_name_image_search)
  map.put("okc_tool_name_ipython", CommonMainString7.okc_tool_name_ipython)
  map.put("okc_tool_name_replicate_assets", CommonMainString7.okc_tool_name_replicate_assets)
  map.put("okc_tool_name_shell", CommonMainString7.okc_tool_name_shell)
  map.put("okc_tool_name_web_search", CommonMainString7.okc_tool_name_web_search)
  map.put("okc_tool_read_file_done", CommonMainString7.okc_tool_read_file_done)
  map.put("okc_tool_read_file_error", CommonMainString7.okc_tool_read_file_error)
  map.put("okc_tool_read_file_loading", CommonMainString7.okc_tool_read_file_loading)
  map.put("okc_tool_shell_done", CommonMainString7.okc_tool_shell_done)
  map.put("okc_tool_shell_error", CommonMainString7.okc_tool_shell_error)
  map.put("okc_tool_shell_loading", CommonMainString7.okc_tool_shell_loading)
  map.put("okc_tool_slides_generator_done", CommonMainString7.okc_tool_slides_generator_done)
  map.put("okc_tool_slides_generator_error", CommonMainString7.okc_tool_slides_generator_error)
  map.put("okc_tool_slides_generator_loading", CommonMainString7.okc_tool_slides_generator_loading)
  map.put("okc_tool_todo_read_done", CommonMainString7.okc_tool_todo_read_done)
  map.put("okc_tool_todo_read_error", CommonMainString7.okc_tool_todo_read_error)
  map.put("okc_tool_todo_read_loading", CommonMainString7.okc_tool_todo_read_loading)
  map.put("okc_tool_todo_write_done", CommonMainString7.okc_tool_todo_write_done)
  map.put("okc_tool_todo_write_error", CommonMainString7.okc_tool_todo_write_error)
  map.put("okc_tool_todo_write_loading", CommonMainString7.okc_tool_todo_write_loading)
  map.put("okc_tool_web_search_done", CommonMainString7.okc_tool_web_search_done)
  map.put("okc_tool_web_search_error", CommonMainString7.okc_tool_web_search_error)
  map.put("okc_tool_web_search_loading", CommonMainString7.okc_tool_web_search_loading)
  map.put("okc_tool_write_file_done", CommonMainString7.okc_tool_write_file_done)
  map.put("okc_tool_write_file_error", CommonMainString7.okc_tool_write_file_error)
  map.put("okc_tool_write_file_loading", CommonMainString7.okc_tool_write_file_loading)
  map.put("okc_ultra_agent_progress", CommonMainString7.okc_ultra_agent_progress)
  map.put("okc_ultra_create_subagent_title", CommonMainString7.okc_ultra_create_subagent_title)
  map.put("okc_ultra_disable_input_hint", CommonMainString7.okc_ultra_disable_input_hint)
  map.put("okc_ultra_input_hint", CommonMainString7.okc_ultra_input_hint)
  map.put("okc_ultra_multi_task_name", CommonMainString7.okc_ultra_multi_task_name)
  map.put("okc_ultra_preview_message", CommonMainString7.okc_ultra_preview_message)
  map.put("okc_ultra_preview_tool", CommonMainString7.okc_ultra_preview_tool)
  map.put("okc_welcome_text", CommonMainString7.okc_welcome_text)
  map.put("only_one_audio_file_toast", CommonMainString7.only_one_audio_file_toast)
  map.put("open_current_session_ask", CommonMainString7.open_current_session_ask)
  map.put("open_new_session_ask", CommonMainString7.open_new_session_ask)
  map.put("open_notification_settings", CommonMainString7.open_notification_settings)
  map.put("open_notification_settings_description", CommonMainString7.open_notification_settings_description)
  map.put("opened", CommonMainString7.opened)
  map.put("operation_failed_and_retry", CommonMainString7.operation_failed_and_retry)
  map.put("operation_failed_tips", CommonMainString7.operation_failed_tips)
  map.put("origin_comment_delete", CommonMainString7.origin_comment_delete)
  map.put("origin_moment_delete", CommonMainString7.origin_moment_delete)
  map.put("other_channels", CommonMainString7.other_channels)
  map.put("page_error_and_wait", CommonMainString7.page_error_and_wait)
  map.put("parse_failure", CommonMainString7.parse_failure)
  map.put("parse_success", CommonMainString7.parse_success)
  map.put("parsing", CommonMainString7.parsing)
  map.put("parsing_audio_toast", CommonMainString7.parsing_audio_toast)
  map.put("pause", CommonMainString7.pause)
  map.put("paused", CommonMainString7.paused)
  map.put("payment_protocol", CommonMainString7.payment_protocol)
  map.put("pc_launcher_ask", CommonMainString7.pc_launcher_ask)
  map.put("pc_launcher_ask_kimi", CommonMainString7.pc_launcher_ask_kimi)
  map.put("pc_launcher_background_generation_hint", CommonMainString7.pc_launcher_background_generation_hint)
  map.put("pc_launcher_button_asr", CommonMainString7.pc_launcher_button_asr)
  map.put("pc_launcher_button_asr_complete", CommonMainString7.pc_launcher_button_asr_complete)
  map.put("pc_launcher_button_back", CommonMainString7.pc_launcher_button_back)
}

private fun init_okc_tool_deploy_website_done(): StringResource = StringResource(
  "string:okc_tool_deploy_website_done", "okc_tool_deploy_website_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39002, 76),
  )
)

private fun init_okc_tool_deploy_website_error(): StringResource = StringResource(
  "string:okc_tool_deploy_website_error", "okc_tool_deploy_website_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39079, 77),
  )
)

private fun init_okc_tool_deploy_website_loading(): StringResource = StringResource(
  "string:okc_tool_deploy_website_loading", "okc_tool_deploy_website_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39157, 83),
  )
)

private fun init_okc_tool_edit_file_error(): StringResource = StringResource(
  "string:okc_tool_edit_file_error", "okc_tool_edit_file_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39241, 64),
  )
)

private fun init_okc_tool_edit_file_loading(): StringResource = StringResource(
  "string:okc_tool_edit_file_loading", "okc_tool_edit_file_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39306, 70),
  )
)

private fun init_okc_tool_generate_image_done(): StringResource = StringResource(
  "string:okc_tool_generate_image_done", "okc_tool_generate_image_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39377, 76),
  )
)

private fun init_okc_tool_generate_image_error(): StringResource = StringResource(
  "string:okc_tool_generate_image_error", "okc_tool_generate_image_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39454, 77),
  )
)

private fun init_okc_tool_generate_image_loading(): StringResource = StringResource(
  "string:okc_tool_generate_image_loading", "okc_tool_generate_image_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39532, 83),
  )
)

private fun init_okc_tool_generate_sound_effects_done(): StringResource = StringResource(
  "string:okc_tool_generate_sound_effects_done", "okc_tool_generate_sound_effects_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39616, 92),
  )
)

private fun init_okc_tool_generate_sound_effects_error(): StringResource = StringResource(
  "string:okc_tool_generate_sound_effects_error", "okc_tool_generate_sound_effects_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39709, 97),
  )
)

private fun init_okc_tool_generate_sound_effects_loading(): StringResource = StringResource(
  "string:okc_tool_generate_sound_effects_loading", "okc_tool_generate_sound_effects_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39807, 99),
  )
)

private fun init_okc_tool_generate_speech_done(): StringResource = StringResource(
  "string:okc_tool_generate_speech_done", "okc_tool_generate_speech_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39907, 77),
  )
)

private fun init_okc_tool_generate_speech_error(): StringResource = StringResource(
  "string:okc_tool_generate_speech_error", "okc_tool_generate_speech_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 39985, 78),
  )
)

private fun init_okc_tool_generate_speech_loading(): StringResource = StringResource(
  "string:okc_tool_generate_speech_loading", "okc_tool_generate_speech_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40064, 84),
  )
)

private fun init_okc_tool_get_available_voices_done(): StringResource = StringResource(
  "string:okc_tool_get_available_voices_done", "okc_tool_get_available_voices_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40149, 90),
  )
)

private fun init_okc_tool_get_available_voices_error(): StringResource = StringResource(
  "string:okc_tool_get_available_voices_error", "okc_tool_get_available_voices_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40240, 91),
  )
)

private fun init_okc_tool_get_available_voices_loading(): StringResource = StringResource(
  "string:okc_tool_get_available_voices_loading", "okc_tool_get_available_voices_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40332, 97),
  )
)

private fun init_okc_tool_get_data_source_desc_done(): StringResource = StringResource(
  "string:okc_tool_get_data_source_desc_done", "okc_tool_get_data_source_desc_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40430, 90),
  )
)

private fun init_okc_tool_get_data_source_desc_error(): StringResource = StringResource(
  "string:okc_tool_get_data_source_desc_error", "okc_tool_get_data_source_desc_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40521, 91),
  )
)

private fun init_okc_tool_get_data_source_desc_loading(): StringResource = StringResource(
  "string:okc_tool_get_data_source_desc_loading", "okc_tool_get_data_source_desc_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40613, 97),
  )
)

private fun init_okc_tool_get_data_source_done(): StringResource = StringResource(
  "string:okc_tool_get_data_source_done", "okc_tool_get_data_source_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40711, 77),
  )
)

private fun init_okc_tool_get_data_source_error(): StringResource = StringResource(
  "string:okc_tool_get_data_source_error", "okc_tool_get_data_source_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40789, 78),
  )
)

private fun init_okc_tool_get_data_source_loading(): StringResource = StringResource(
  "string:okc_tool_get_data_source_loading", "okc_tool_get_data_source_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40868, 84),
  )
)

private fun init_okc_tool_image_search_by_image_done(): StringResource = StringResource(
  "string:okc_tool_image_search_by_image_done", "okc_tool_image_search_by_image_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40953, 91),
  )
)

private fun init_okc_tool_image_search_by_image_error(): StringResource = StringResource(
  "string:okc_tool_image_search_by_image_error", "okc_tool_image_search_by_image_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41045, 92),
  )
)

private fun init_okc_tool_image_search_by_image_loading(): StringResource = StringResource(
  "string:okc_tool_image_search_by_image_loading", "okc_tool_image_search_by_image_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41138, 98),
  )
)

private fun init_okc_tool_image_search_done(): StringResource = StringResource(
  "string:okc_tool_image_search_done", "okc_tool_image_search_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41237, 70),
  )
)

private fun init_okc_tool_image_search_error(): StringResource = StringResource(
  "string:okc_tool_image_search_error", "okc_tool_image_search_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41308, 71),
  )
)

private fun init_okc_tool_image_search_loading(): StringResource = StringResource(
  "string:okc_tool_image_search_loading", "okc_tool_image_search_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41380, 77),
  )
)

private fun init_okc_tool_ipython_done(): StringResource = StringResource(
  "string:okc_tool_ipython_done", "okc_tool_ipython_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41458, 57),
  )
)

private fun init_okc_tool_ipython_error(): StringResource = StringResource(
  "string:okc_tool_ipython_error", "okc_tool_ipython_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41516, 62),
  )
)

private fun init_okc_tool_ipython_loading(): StringResource = StringResource(
  "string:okc_tool_ipython_loading", "okc_tool_ipython_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41579, 64),
  )
)

private fun init_okc_tool_name_default(): StringResource = StringResource(
  "string:okc_tool_name_default", "okc_tool_name_default",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41644, 57),
  )
)

private fun init_okc_tool_name_deploy_website(): StringResource = StringResource(
  "string:okc_tool_name_deploy_website", "okc_tool_name_deploy_website",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41702, 76),
  )
)

private fun init_okc_tool_name_find_asset_bbox(): StringResource = StringResource(
  "string:okc_tool_name_find_asset_bbox", "okc_tool_name_find_asset_bbox",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41779, 77),
  )
)

private fun init_okc_tool_name_generate_sound_effects(): StringResource = StringResource(
  "string:okc_tool_name_generate_sound_effects", "okc_tool_name_generate_sound_effects",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41857, 92),
  )
)

private fun init_okc_tool_name_generate_speech(): StringResource = StringResource(
  "string:okc_tool_name_generate_speech", "okc_tool_name_generate_speech",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 41950, 77),
  )
)

private fun init_okc_tool_name_get_available_voices(): StringResource = StringResource(
  "string:okc_tool_name_get_available_voices", "okc_tool_name_get_available_voices",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42028, 90),
  )
)

private fun init_okc_tool_name_image_search(): StringResource = StringResource(
  "string:okc_tool_name_image_search", "okc_tool_name_image_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42119, 70),
  )
)

private fun init_okc_tool_name_ipython(): StringResource = StringResource(
  "string:okc_tool_name_ipython", "okc_tool_name_ipython",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42190, 57),
  )
)

private fun init_okc_tool_name_replicate_assets(): StringResource = StringResource(
  "string:okc_tool_name_replicate_assets", "okc_tool_name_replicate_assets",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42248, 78),
  )
)

private fun init_okc_tool_name_shell(): StringResource = StringResource(
  "string:okc_tool_name_shell", "okc_tool_name_shell",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42327, 55),
  )
)

private fun init_okc_tool_name_web_search(): StringResource = StringResource(
  "string:okc_tool_name_web_search", "okc_tool_name_web_search",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42383, 64),
  )
)

private fun init_okc_tool_read_file_done(): StringResource = StringResource(
  "string:okc_tool_read_file_done", "okc_tool_read_file_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42448, 63),
  )
)

private fun init_okc_tool_read_file_error(): StringResource = StringResource(
  "string:okc_tool_read_file_error", "okc_tool_read_file_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42512, 64),
  )
)

private fun init_okc_tool_read_file_loading(): StringResource = StringResource(
  "string:okc_tool_read_file_loading", "okc_tool_read_file_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42577, 70),
  )
)

private fun init_okc_tool_shell_done(): StringResource = StringResource(
  "string:okc_tool_shell_done", "okc_tool_shell_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42648, 55),
  )
)

private fun init_okc_tool_shell_error(): StringResource = StringResource(
  "string:okc_tool_shell_error", "okc_tool_shell_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42704, 56),
  )
)

private fun init_okc_tool_shell_loading(): StringResource = StringResource(
  "string:okc_tool_shell_loading", "okc_tool_shell_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42761, 62),
  )
)

private fun init_okc_tool_slides_generator_done(): StringResource = StringResource(
  "string:okc_tool_slides_generator_done", "okc_tool_slides_generator_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42824, 78),
  )
)

private fun init_okc_tool_slides_generator_error(): StringResource = StringResource(
  "string:okc_tool_slides_generator_error", "okc_tool_slides_generator_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42903, 83),
  )
)

private fun init_okc_tool_slides_generator_loading(): StringResource = StringResource(
  "string:okc_tool_slides_generator_loading", "okc_tool_slides_generator_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 42987, 85),
  )
)

private fun init_okc_tool_todo_read_done(): StringResource = StringResource(
  "string:okc_tool_todo_read_done", "okc_tool_todo_read_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43073, 63),
  )
)

private fun init_okc_tool_todo_read_error(): StringResource = StringResource(
  "string:okc_tool_todo_read_error", "okc_tool_todo_read_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43137, 64),
  )
)

private fun init_okc_tool_todo_read_loading(): StringResource = StringResource(
  "string:okc_tool_todo_read_loading", "okc_tool_todo_read_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43202, 70),
  )
)

private fun init_okc_tool_todo_write_done(): StringResource = StringResource(
  "string:okc_tool_todo_write_done", "okc_tool_todo_write_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43273, 64),
  )
)

private fun init_okc_tool_todo_write_error(): StringResource = StringResource(
  "string:okc_tool_todo_write_error", "okc_tool_todo_write_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43338, 69),
  )
)

private fun init_okc_tool_todo_write_loading(): StringResource = StringResource(
  "string:okc_tool_todo_write_loading", "okc_tool_todo_write_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43408, 71),
  )
)

private fun init_okc_tool_web_search_done(): StringResource = StringResource(
  "string:okc_tool_web_search_done", "okc_tool_web_search_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43480, 64),
  )
)

private fun init_okc_tool_web_search_error(): StringResource = StringResource(
  "string:okc_tool_web_search_error", "okc_tool_web_search_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43545, 69),
  )
)

private fun init_okc_tool_web_search_loading(): StringResource = StringResource(
  "string:okc_tool_web_search_loading", "okc_tool_web_search_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43615, 71),
  )
)

private fun init_okc_tool_write_file_done(): StringResource = StringResource(
  "string:okc_tool_write_file_done", "okc_tool_write_file_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43687, 64),
  )
)

private fun init_okc_tool_write_file_error(): StringResource = StringResource(
  "string:okc_tool_write_file_error", "okc_tool_write_file_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43752, 69),
  )
)

private fun init_okc_tool_write_file_loading(): StringResource = StringResource(
  "string:okc_tool_write_file_loading", "okc_tool_write_file_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43822, 71),
  )
)

private fun init_okc_ultra_agent_progress(): StringResource = StringResource(
  "string:okc_ultra_agent_progress", "okc_ultra_agent_progress",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43894, 64),
  )
)

private fun init_okc_ultra_create_subagent_title(): StringResource = StringResource(
  "string:okc_ultra_create_subagent_title", "okc_ultra_create_subagent_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 43959, 83),
  )
)

private fun init_okc_ultra_disable_input_hint(): StringResource = StringResource(
  "string:okc_ultra_disable_input_hint", "okc_ultra_disable_input_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44043, 76),
  )
)

private fun init_okc_ultra_input_hint(): StringResource = StringResource(
  "string:okc_ultra_input_hint", "okc_ultra_input_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44120, 56),
  )
)

private fun init_okc_ultra_multi_task_name(): StringResource = StringResource(
  "string:okc_ultra_multi_task_name", "okc_ultra_multi_task_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44177, 69),
  )
)

private fun init_okc_ultra_preview_message(): StringResource = StringResource(
  "string:okc_ultra_preview_message", "okc_ultra_preview_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44247, 69),
  )
)

private fun init_okc_ultra_preview_tool(): StringResource = StringResource(
  "string:okc_ultra_preview_tool", "okc_ultra_preview_tool",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44317, 62),
  )
)

private fun init_okc_welcome_text(): StringResource = StringResource(
  "string:okc_welcome_text", "okc_welcome_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44380, 48),
  )
)

private fun init_only_one_audio_file_toast(): StringResource = StringResource(
  "string:only_one_audio_file_toast", "only_one_audio_file_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44429, 69),
  )
)

private fun init_open_current_session_ask(): StringResource = StringResource(
  "string:open_current_session_ask", "open_current_session_ask",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44499, 64),
  )
)

private fun init_open_new_session_ask(): StringResource = StringResource(
  "string:open_new_session_ask", "open_new_session_ask",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44564, 56),
  )
)

private fun init_open_notification_settings(): StringResource = StringResource(
  "string:open_notification_settings", "open_notification_settings",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44621, 70),
  )
)

private fun init_open_notification_settings_description(): StringResource = StringResource(
  "string:open_notification_settings_description", "open_notification_settings_description",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44692, 98),
  )
)

private fun init_opened(): StringResource = StringResource(
  "string:opened", "opened",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44791, 22),
  )
)

private fun init_operation_failed_and_retry(): StringResource = StringResource(
  "string:operation_failed_and_retry", "operation_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44814, 70),
  )
)

private fun init_operation_failed_tips(): StringResource = StringResource(
  "string:operation_failed_tips", "operation_failed_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44885, 57),
  )
)

private fun init_origin_comment_delete(): StringResource = StringResource(
  "string:origin_comment_delete", "origin_comment_delete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 44943, 57),
  )
)

private fun init_origin_moment_delete(): StringResource = StringResource(
  "string:origin_moment_delete", "origin_moment_delete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45001, 56),
  )
)

private fun init_other_channels(): StringResource = StringResource(
  "string:other_channels", "other_channels",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45058, 42),
  )
)

private fun init_page_error_and_wait(): StringResource = StringResource(
  "string:page_error_and_wait", "page_error_and_wait",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45101, 55),
  )
)

private fun init_parse_failure(): StringResource = StringResource(
  "string:parse_failure", "parse_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45157, 41),
  )
)

private fun init_parse_success(): StringResource = StringResource(
  "string:parse_success", "parse_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45199, 41),
  )
)

private fun init_parsing(): StringResource = StringResource(
  "string:parsing", "parsing",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45241, 27),
  )
)

private fun init_parsing_audio_toast(): StringResource = StringResource(
  "string:parsing_audio_toast", "parsing_audio_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45269, 55),
  )
)

private fun init_pause(): StringResource = StringResource(
  "string:pause", "pause",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45325, 21),
  )
)

private fun init_paused(): StringResource = StringResource(
  "string:paused", "paused",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45347, 22),
  )
)

private fun init_payment_protocol(): StringResource = StringResource(
  "string:payment_protocol", "payment_protocol",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45370, 48),
  )
)

private fun init_pc_launcher_ask(): StringResource = StringResource(
  "string:pc_launcher_ask", "pc_launcher_ask",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45419, 43),
  )
)

private fun init_pc_launcher_ask_kimi(): StringResource = StringResource(
  "string:pc_launcher_ask_kimi", "pc_launcher_ask_kimi",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45463, 56),
  )
)

private fun init_pc_launcher_background_generation_hint(): StringResource = StringResource(
  "string:pc_launcher_background_generation_hint", "pc_launcher_background_generation_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45520, 98),
  )
)

private fun init_pc_launcher_button_asr(): StringResource = StringResource(
  "string:pc_launcher_button_asr", "pc_launcher_button_asr",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45619, 62),
  )
)

private fun init_pc_launcher_button_asr_complete(): StringResource = StringResource(
  "string:pc_launcher_button_asr_complete", "pc_launcher_button_asr_complete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45682, 83),
  )
)

private fun init_pc_launcher_button_back(): StringResource = StringResource(
  "string:pc_launcher_button_back", "pc_launcher_button_back",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 45766, 63),
  )
)
