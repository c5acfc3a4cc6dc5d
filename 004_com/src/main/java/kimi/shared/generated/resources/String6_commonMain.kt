@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.no_data: StringResource
  get() = CommonMainString6.no_data

internal val Res.string.no_history_chat: StringResource
  get() = CommonMainString6.no_history_chat

internal val Res.string.no_new_updates: StringResource
  get() = CommonMainString6.no_new_updates

internal val Res.string.no_preview_toast: StringResource
  get() = CommonMainString6.no_preview_toast

internal val Res.string.no_search_result: StringResource
  get() = CommonMainString6.no_search_result

internal val Res.string.normal: StringResource
  get() = CommonMainString6.normal

internal val Res.string.not_favorite_moment: StringResource
  get() = CommonMainString6.not_favorite_moment

internal val Res.string.not_followed: StringResource
  get() = CommonMainString6.not_followed

internal val Res.string.not_following: StringResource
  get() = CommonMainString6.not_following

internal val Res.string.not_liked_moment: StringResource
  get() = CommonMainString6.not_liked_moment

internal val Res.string.not_moment: StringResource
  get() = CommonMainString6.not_moment

internal val Res.string.not_moment_like: StringResource
  get() = CommonMainString6.not_moment_like

internal val Res.string.not_supported: StringResource
  get() = CommonMainString6.not_supported

internal val Res.string.number_of_web_pages: StringResource
  get() = CommonMainString6.number_of_web_pages

internal val Res.string.numbs_for_search_and_read: StringResource
  get() = CommonMainString6.numbs_for_search_and_read

internal val Res.string.official_voice: StringResource
  get() = CommonMainString6.official_voice

internal val Res.string.ok: StringResource
  get() = CommonMainString6.ok

internal val Res.string.okc_browser_find_success: StringResource
  get() = CommonMainString6.okc_browser_find_success

internal val Res.string.okc_btn_continue: StringResource
  get() = CommonMainString6.okc_btn_continue

internal val Res.string.okc_btn_download: StringResource
  get() = CommonMainString6.okc_btn_download

internal val Res.string.okc_btn_keep_publish: StringResource
  get() = CommonMainString6.okc_btn_keep_publish

internal val Res.string.okc_btn_publish: StringResource
  get() = CommonMainString6.okc_btn_publish

internal val Res.string.okc_btn_publish_to_community_cancel: StringResource
  get() = CommonMainString6.okc_btn_publish_to_community_cancel

internal val Res.string.okc_btn_unpublish: StringResource
  get() = CommonMainString6.okc_btn_unpublish

internal val Res.string.okc_btn_update: StringResource
  get() = CommonMainString6.okc_btn_update

internal val Res.string.okc_community_invisible_hint: StringResource
  get() = CommonMainString6.okc_community_invisible_hint

internal val Res.string.okc_deploy_ready: StringResource
  get() = CommonMainString6.okc_deploy_ready

internal val Res.string.okc_deploy_share_to: StringResource
  get() = CommonMainString6.okc_deploy_share_to

internal val Res.string.okc_deploy_share_to_community_publish_hint: StringResource
  get() = CommonMainString6.okc_deploy_share_to_community_publish_hint

internal val Res.string.okc_deploy_share_to_community_update_hint: StringResource
  get() = CommonMainString6.okc_deploy_share_to_community_update_hint

internal val Res.string.okc_deployed: StringResource
  get() = CommonMainString6.okc_deployed

internal val Res.string.okc_deployed_state: StringResource
  get() = CommonMainString6.okc_deployed_state

internal val Res.string.okc_dialog_download_desc: StringResource
  get() = CommonMainString6.okc_dialog_download_desc

internal val Res.string.okc_dialog_download_title: StringResource
  get() = CommonMainString6.okc_dialog_download_title

internal val Res.string.okc_dialog_publish_desc: StringResource
  get() = CommonMainString6.okc_dialog_publish_desc

internal val Res.string.okc_dialog_publish_title: StringResource
  get() = CommonMainString6.okc_dialog_publish_title

internal val Res.string.okc_dialog_unpublish_desc: StringResource
  get() = CommonMainString6.okc_dialog_unpublish_desc

internal val Res.string.okc_dialog_unpublish_title: StringResource
  get() = CommonMainString6.okc_dialog_unpublish_title

internal val Res.string.okc_dialog_update_desc: StringResource
  get() = CommonMainString6.okc_dialog_update_desc

internal val Res.string.okc_dialog_update_title: StringResource
  get() = CommonMainString6.okc_dialog_update_title

internal val Res.string.okc_displayed_version: StringResource
  get() = CommonMainString6.okc_displayed_version

internal val Res.string.okc_executing_task: StringResource
  get() = CommonMainString6.okc_executing_task

internal val Res.string.okc_input_hint: StringResource
  get() = CommonMainString6.okc_input_hint

internal val Res.string.okc_is_starting_up: StringResource
  get() = CommonMainString6.okc_is_starting_up

internal val Res.string.okc_list_outline: StringResource
  get() = CommonMainString6.okc_list_outline

internal val Res.string.okc_multi_agent_assigning_task: StringResource
  get() = CommonMainString6.okc_multi_agent_assigning_task

internal val Res.string.okc_not_support_image: StringResource
  get() = CommonMainString6.okc_not_support_image

internal val Res.string.okc_preview_file: StringResource
  get() = CommonMainString6.okc_preview_file

internal val Res.string.okc_preview_or_download: StringResource
  get() = CommonMainString6.okc_preview_or_download

internal val Res.string.okc_publish_to_community_cancel_title: StringResource
  get() = CommonMainString6.okc_publish_to_community_cancel_title

internal val Res.string.okc_replay_input_btn_make_same: StringResource
  get() = CommonMainString6.okc_replay_input_btn_make_same

internal val Res.string.okc_replay_input_btn_replay: StringResource
  get() = CommonMainString6.okc_replay_input_btn_replay

internal val Res.string.okc_replay_input_btn_show_result: StringResource
  get() = CommonMainString6.okc_replay_input_btn_show_result

internal val Res.string.okc_replay_input_indicator_replaying: StringResource
  get() = CommonMainString6.okc_replay_input_indicator_replaying

internal val Res.string.okc_subagent_about_me: StringResource
  get() = CommonMainString6.okc_subagent_about_me

internal val Res.string.okc_subagent_cancelled: StringResource
  get() = CommonMainString6.okc_subagent_cancelled

internal val Res.string.okc_subagent_done: StringResource
  get() = CommonMainString6.okc_subagent_done

internal val Res.string.okc_subagent_pending: StringResource
  get() = CommonMainString6.okc_subagent_pending

internal val Res.string.okc_subagent_running: StringResource
  get() = CommonMainString6.okc_subagent_running

internal val Res.string.okc_summary_tip: StringResource
  get() = CommonMainString6.okc_summary_tip

internal val Res.string.okc_task_all_files: StringResource
  get() = CommonMainString6.okc_task_all_files

internal val Res.string.okc_task_assigning_hint1: StringResource
  get() = CommonMainString6.okc_task_assigning_hint1

internal val Res.string.okc_task_assigning_hint2: StringResource
  get() = CommonMainString6.okc_task_assigning_hint2

internal val Res.string.okc_task_assigning_hint3: StringResource
  get() = CommonMainString6.okc_task_assigning_hint3

internal val Res.string.okc_task_completed: StringResource
  get() = CommonMainString6.okc_task_completed

internal val Res.string.okc_task_progress: StringResource
  get() = CommonMainString6.okc_task_progress

internal val Res.string.okc_task_running_with_count: StringResource
  get() = CommonMainString6.okc_task_running_with_count

internal val Res.string.okc_taskbar_item_name: StringResource
  get() = CommonMainString6.okc_taskbar_item_name

internal val Res.string.okc_toast_published_fail: StringResource
  get() = CommonMainString6.okc_toast_published_fail

internal val Res.string.okc_toast_published_success: StringResource
  get() = CommonMainString6.okc_toast_published_success

internal val Res.string.okc_toast_unpublished_fail: StringResource
  get() = CommonMainString6.okc_toast_unpublished_fail

internal val Res.string.okc_toast_unpublished_success: StringResource
  get() = CommonMainString6.okc_toast_unpublished_success

internal val Res.string.okc_tool_browser_click_done: StringResource
  get() = CommonMainString6.okc_tool_browser_click_done

internal val Res.string.okc_tool_browser_click_error: StringResource
  get() = CommonMainString6.okc_tool_browser_click_error

internal val Res.string.okc_tool_browser_click_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_click_loading

internal val Res.string.okc_tool_browser_find_error: StringResource
  get() = CommonMainString6.okc_tool_browser_find_error

internal val Res.string.okc_tool_browser_find_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_find_loading

internal val Res.string.okc_tool_browser_input_done: StringResource
  get() = CommonMainString6.okc_tool_browser_input_done

internal val Res.string.okc_tool_browser_input_error: StringResource
  get() = CommonMainString6.okc_tool_browser_input_error

internal val Res.string.okc_tool_browser_input_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_input_loading

internal val Res.string.okc_tool_browser_scroll_down_done: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_down_done

internal val Res.string.okc_tool_browser_scroll_down_error: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_down_error

internal val Res.string.okc_tool_browser_scroll_down_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_down_loading

internal val Res.string.okc_tool_browser_scroll_up_done: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_up_done

internal val Res.string.okc_tool_browser_scroll_up_error: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_up_error

internal val Res.string.okc_tool_browser_scroll_up_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_scroll_up_loading

internal val Res.string.okc_tool_browser_state_done: StringResource
  get() = CommonMainString6.okc_tool_browser_state_done

internal val Res.string.okc_tool_browser_state_error: StringResource
  get() = CommonMainString6.okc_tool_browser_state_error

internal val Res.string.okc_tool_browser_state_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_state_loading

internal val Res.string.okc_tool_browser_visit_done: StringResource
  get() = CommonMainString6.okc_tool_browser_visit_done

internal val Res.string.okc_tool_browser_visit_error: StringResource
  get() = CommonMainString6.okc_tool_browser_visit_error

internal val Res.string.okc_tool_browser_visit_loading: StringResource
  get() = CommonMainString6.okc_tool_browser_visit_loading

internal val Res.string.okc_tool_common_done: StringResource
  get() = CommonMainString6.okc_tool_common_done

internal val Res.string.okc_tool_common_error: StringResource
  get() = CommonMainString6.okc_tool_common_error

internal val Res.string.okc_tool_common_loading: StringResource
  get() = CommonMainString6.okc_tool_common_loading

internal val Res.string.okc_tool_create_subagent_generator_done: StringResource
  get() = CommonMainString6.okc_tool_create_subagent_generator_done

internal val Res.string.okc_tool_create_subagent_generator_error: StringResource
  get() = CommonMainString6.okc_tool_create_subagent_generator_error

internal val Res.string.okc_tool_create_subagent_generator_loading: StringResource
  get() = CommonMainString6.okc_tool_create_subagent_generator_loading

private object CommonMainString6 {
  val no_data: StringResource by
      lazy { init_no_data() }

  val no_history_chat: StringResource by
      lazy { init_no_history_chat() }

  val no_new_updates: StringResource by
      lazy { init_no_new_updates() }

  val no_preview_toast: StringResource by
      lazy { init_no_preview_toast() }

  val no_search_result: StringResource by
      lazy { init_no_search_result() }

  val normal: StringResource by
      lazy { init_normal() }

  val not_favorite_moment: StringResource by
      lazy { init_not_favorite_moment() }

  val not_followed: StringResource by
      lazy { init_not_followed() }

  val not_following: StringResource by
      lazy { init_not_following() }

  val not_liked_moment: StringResource by
      lazy { init_not_liked_moment() }

  val not_moment: StringResource by
      lazy { init_not_moment() }

  val not_moment_like: StringResource by
      lazy { init_not_moment_like() }

  val not_supported: StringResource by
      lazy { init_not_supported() }

  val number_of_web_pages: StringResource by
      lazy { init_number_of_web_pages() }

  val numbs_for_search_and_read: StringResource by
      lazy { init_numbs_for_search_and_read() }

  val official_voice: StringResource by
      lazy { init_official_voice() }

  val ok: StringResource by
      lazy { init_ok() }

  val okc_browser_find_success: StringResource by
      lazy { init_okc_browser_find_success() }

  val okc_btn_continue: StringResource by
      lazy { init_okc_btn_continue() }

  val okc_btn_download: StringResource by
      lazy { init_okc_btn_download() }

  val okc_btn_keep_publish: StringResource by
      lazy { init_okc_btn_keep_publish() }

  val okc_btn_publish: StringResource by
      lazy { init_okc_btn_publish() }

  val okc_btn_publish_to_community_cancel: StringResource by
      lazy { init_okc_btn_publish_to_community_cancel() }

  val okc_btn_unpublish: StringResource by
      lazy { init_okc_btn_unpublish() }

  val okc_btn_update: StringResource by
      lazy { init_okc_btn_update() }

  val okc_community_invisible_hint: StringResource by
      lazy { init_okc_community_invisible_hint() }

  val okc_deploy_ready: StringResource by
      lazy { init_okc_deploy_ready() }

  val okc_deploy_share_to: StringResource by
      lazy { init_okc_deploy_share_to() }

  val okc_deploy_share_to_community_publish_hint: StringResource by
      lazy { init_okc_deploy_share_to_community_publish_hint() }

  val okc_deploy_share_to_community_update_hint: StringResource by
      lazy { init_okc_deploy_share_to_community_update_hint() }

  val okc_deployed: StringResource by
      lazy { init_okc_deployed() }

  val okc_deployed_state: StringResource by
      lazy { init_okc_deployed_state() }

  val okc_dialog_download_desc: StringResource by
      lazy { init_okc_dialog_download_desc() }

  val okc_dialog_download_title: StringResource by
      lazy { init_okc_dialog_download_title() }

  val okc_dialog_publish_desc: StringResource by
      lazy { init_okc_dialog_publish_desc() }

  val okc_dialog_publish_title: StringResource by
      lazy { init_okc_dialog_publish_title() }

  val okc_dialog_unpublish_desc: StringResource by
      lazy { init_okc_dialog_unpublish_desc() }

  val okc_dialog_unpublish_title: StringResource by
      lazy { init_okc_dialog_unpublish_title() }

  val okc_dialog_update_desc: StringResource by
      lazy { init_okc_dialog_update_desc() }

  val okc_dialog_update_title: StringResource by
      lazy { init_okc_dialog_update_title() }

  val okc_displayed_version: StringResource by
      lazy { init_okc_displayed_version() }

  val okc_executing_task: StringResource by
      lazy { init_okc_executing_task() }

  val okc_input_hint: StringResource by
      lazy { init_okc_input_hint() }

  val okc_is_starting_up: StringResource by
      lazy { init_okc_is_starting_up() }

  val okc_list_outline: StringResource by
      lazy { init_okc_list_outline() }

  val okc_multi_agent_assigning_task: StringResource by
      lazy { init_okc_multi_agent_assigning_task() }

  val okc_not_support_image: StringResource by
      lazy { init_okc_not_support_image() }

  val okc_preview_file: StringResource by
      lazy { init_okc_preview_file() }

  val okc_preview_or_download: StringResource by
      lazy { init_okc_preview_or_download() }

  val okc_publish_to_community_cancel_title: StringResource by
      lazy { init_okc_publish_to_community_cancel_title() }

  val okc_replay_input_btn_make_same: StringResource by
      lazy { init_okc_replay_input_btn_make_same() }

  val okc_replay_input_btn_replay: StringResource by
      lazy { init_okc_replay_input_btn_replay() }

  val okc_replay_input_btn_show_result: StringResource by
      lazy { init_okc_replay_input_btn_show_result() }

  val okc_replay_input_indicator_replaying: StringResource by
      lazy { init_okc_replay_input_indicator_replaying() }

  val okc_subagent_about_me: StringResource by
      lazy { init_okc_subagent_about_me() }

  val okc_subagent_cancelled: StringResource by
      lazy { init_okc_subagent_cancelled() }

  val okc_subagent_done: StringResource by
      lazy { init_okc_subagent_done() }

  val okc_subagent_pending: StringResource by
      lazy { init_okc_subagent_pending() }

  val okc_subagent_running: StringResource by
      lazy { init_okc_subagent_running() }

  val okc_summary_tip: StringResource by
      lazy { init_okc_summary_tip() }

  val okc_task_all_files: StringResource by
      lazy { init_okc_task_all_files() }

  val okc_task_assigning_hint1: StringResource by
      lazy { init_okc_task_assigning_hint1() }

  val okc_task_assigning_hint2: StringResource by
      lazy { init_okc_task_assigning_hint2() }

  val okc_task_assigning_hint3: StringResource by
      lazy { init_okc_task_assigning_hint3() }

  val okc_task_completed: StringResource by
      lazy { init_okc_task_completed() }

  val okc_task_progress: StringResource by
      lazy { init_okc_task_progress() }

  val okc_task_running_with_count: StringResource by
      lazy { init_okc_task_running_with_count() }

  val okc_taskbar_item_name: StringResource by
      lazy { init_okc_taskbar_item_name() }

  val okc_toast_published_fail: StringResource by
      lazy { init_okc_toast_published_fail() }

  val okc_toast_published_success: StringResource by
      lazy { init_okc_toast_published_success() }

  val okc_toast_unpublished_fail: StringResource by
      lazy { init_okc_toast_unpublished_fail() }

  val okc_toast_unpublished_success: StringResource by
      lazy { init_okc_toast_unpublished_success() }

  val okc_tool_browser_click_done: StringResource by
      lazy { init_okc_tool_browser_click_done() }

  val okc_tool_browser_click_error: StringResource by
      lazy { init_okc_tool_browser_click_error() }

  val okc_tool_browser_click_loading: StringResource by
      lazy { init_okc_tool_browser_click_loading() }

  val okc_tool_browser_find_error: StringResource by
      lazy { init_okc_tool_browser_find_error() }

  val okc_tool_browser_find_loading: StringResource by
      lazy { init_okc_tool_browser_find_loading() }

  val okc_tool_browser_input_done: StringResource by
      lazy { init_okc_tool_browser_input_done() }

  val okc_tool_browser_input_error: StringResource by
      lazy { init_okc_tool_browser_input_error() }

  val okc_tool_browser_input_loading: StringResource by
      lazy { init_okc_tool_browser_input_loading() }

  val okc_tool_browser_scroll_down_done: StringResource by
      lazy { init_okc_tool_browser_scroll_down_done() }

  val okc_tool_browser_scroll_down_error: StringResource by
      lazy { init_okc_tool_browser_scroll_down_error() }

  val okc_tool_browser_scroll_down_loading: StringResource by
      lazy { init_okc_tool_browser_scroll_down_loading() }

  val okc_tool_browser_scroll_up_done: StringResource by
      lazy { init_okc_tool_browser_scroll_up_done() }

  val okc_tool_browser_scroll_up_error: StringResource by
      lazy { init_okc_tool_browser_scroll_up_error() }

  val okc_tool_browser_scroll_up_loading: StringResource by
      lazy { init_okc_tool_browser_scroll_up_loading() }

  val okc_tool_browser_state_done: StringResource by
      lazy { init_okc_tool_browser_state_done() }

  val okc_tool_browser_state_error: StringResource by
      lazy { init_okc_tool_browser_state_error() }

  val okc_tool_browser_state_loading: StringResource by
      lazy { init_okc_tool_browser_state_loading() }

  val okc_tool_browser_visit_done: StringResource by
      lazy { init_okc_tool_browser_visit_done() }

  val okc_tool_browser_visit_error: StringResource by
      lazy { init_okc_tool_browser_visit_error() }

  val okc_tool_browser_visit_loading: StringResource by
      lazy { init_okc_tool_browser_visit_loading() }

  val okc_tool_common_done: StringResource by
      lazy { init_okc_tool_common_done() }

  val okc_tool_common_error: StringResource by
      lazy { init_okc_tool_common_error() }

  val okc_tool_common_loading: StringResource by
      lazy { init_okc_tool_common_loading() }

  val okc_tool_create_subagent_generator_done: StringResource by
      lazy { init_okc_tool_create_subagent_generator_done() }

  val okc_tool_create_subagent_generator_error: StringResource by
      lazy { init_okc_tool_create_subagent_generator_error() }

  val okc_tool_create_subagent_generator_loading: StringResource by
      lazy { init_okc_tool_create_subagent_generator_loading() }
}

@InternalResourceApi
internal fun _collectCommonMainString6Resources(map: MutableMap<String, StringResource>) {
  map.put("no_data", CommonMainString6.no_data)
  map.put("no_history_chat", CommonMainString6.no_history_chat)
  map.put("no_new_updates", CommonMainString6.no_new_updates)
  map.put("no_preview_toast", CommonMainString6.no_preview_toast)
  map.put("no_search_result", CommonMainString6.no_search_result)
  map.put("normal", CommonMainString6.normal)
  map.put("not_favorite_moment", CommonMainString6.not_favorite_moment)
  map.put("not_followed", CommonMainString6.not_followed)
  map.put("not_following", CommonMainString6.not_following)
  map.put("not_liked_moment", CommonMainString6.not_liked_moment)
  map.put("not_moment", CommonMainString6.not_moment)
  map.put("not_moment_like", CommonMainString6.not_moment_like)
  map.put("not_supported", CommonMainString6.not_supported)
  map.put("number_of_web_pages", CommonMainString6.number_of_web_pages)
  map.put("numbs_for_search_and_read", CommonMainString6.numbs_for_search_and_read)
  map.put("official_voice", CommonMainString6.official_voice)
  map.put("ok", CommonMainString6.ok)
  map.put("okc_browser_find_success", CommonMainString6.okc_browser_find_success)
  map.put("okc_btn_continue", CommonMainString6.okc_btn_continue)
  map.put("okc_btn_download", CommonMainString6.okc_btn_download)
  map.put("okc_btn_keep_publish", CommonMainString6.okc_btn_keep_publish)
  map.put("okc_btn_publish", CommonMainString6.okc_btn_publish)
  map.put("okc_btn_publish_to_community_cancel", CommonMainString6.okc_btn_publish_to_community_cancel)
  map.put("okc_btn_unpublish", CommonMainString6.okc_btn_unpublish)
  map.put("okc_btn_update", CommonMainString6.okc_btn_update)
  map.put("okc_community_invisible_hint", CommonMainString6.okc_community_invisible_hint)
  map.put("okc_deploy_ready", CommonMainString6.okc_deploy_ready)
  map.put("okc_deploy_share_to", CommonMainString6.okc_deploy_share_to)
  map.put("okc_deploy_share_to_community_publish_hint", CommonMainString6.okc_deploy_share_to_community_publish_hint)
  map.put("okc_deploy_share_to_community_update_hint", CommonMainString6.okc_deploy_share_to_community_update_hint)
  map.put("okc_deployed", CommonMainString6.okc_deployed)
  map.put("okc_deployed_state", CommonMainString6.okc_deployed_state)
  map.put("okc_dialog_download_desc", CommonMainString6.okc_dialog_download_desc)
  map.put("okc_dialog_download_title", CommonMainString6.okc_dialog_download_title)
  map.put("okc_dialog_publish_desc", CommonMainString6.okc_dialog_publish_desc)
  map.put("okc_dialog_publish_title", CommonMainString6.okc_dialog_publish_title)
  map.put("okc_dialog_unpublish_desc", CommonMainString6.okc_dialog_unpublish_desc)
  map.put("okc_dialog_unpublish_title", CommonMainString6.okc_dialog_unpublish_title)
  map.put("okc_dialog_update_desc", CommonMainString6.okc_dialog_update_desc)
  map.put("okc_dialog_update_title", CommonMainString6.okc_dialog_update_title)
  map.put("okc_displayed_version", CommonMainString6.okc_displayed_version)
  map.put("okc_executing_task", CommonMainString6.okc_executing_task)
  map.put("okc_input_hint", CommonMainString6.okc_input_hint)
  map.put("okc_is_starting_up", CommonMainString6.okc_is_starting_up)
  map.put("okc_list_outline", CommonMainString6.okc_list_outline)
  map.put("okc_multi_agent_assigning_task", CommonMainString6.okc_multi_agent_assigning_task)
  map.put("okc_not_support_image", CommonMainString6.okc_not_support_image)
  map.put("okc_preview_file", CommonMainString6.okc_preview_file)
  map.put("okc_preview_or_download", CommonMainString6.okc_preview_or_download)
  map.put("okc_publish_to_community_cancel_title", CommonMainString6.okc_publish_to_community_cancel_title)
  map.put("okc_replay_input_btn_make_same", CommonMainString6.okc_replay_input_btn_make_same)
  map.put("okc_replay_input_btn_replay", CommonMainString6.okc_replay_input_btn_replay)
  map.put("okc_replay_input_btn_show_result", CommonMainString6.okc_replay_input_btn_show_result)
  map.put("okc_replay_input_indicator_replaying", CommonMainString6.okc_replay_input_indicator_replaying)
  map.put("okc_subagent_about_me", CommonMainString6.okc_subagent_about_me)
  map.put("okc_subagent_cancelled", CommonMainString6.okc_subagent_cancelled)
  map.put("okc_subagent_done", CommonMainString6.okc_subagent_done)
  map.put("okc_subagent_pending", CommonMainString6.okc_subagent_pending)
  map.put("okc_subagent_running", CommonMainString6.okc_subagent_running)
  map.put("okc_summary_tip", CommonMainString6.okc_summary_tip)
  map.put("okc_task_all_files", CommonMainString6.okc_task_all_files)
  map.put("okc_task_assigning_hint1", CommonMainString6.okc_task_assigning_hint1)
  map.put("okc_task_assigning_hint2", CommonMainString6.okc_task_assigning_hint2)
  map.put("okc_task_assigning_hint3", CommonMainString6.okc_task_assigning_hint3)
  map.put("okc_task_completed", CommonMainString6.okc_task_completed)
  map.put("okc_task_progress", CommonMainString6.okc_task_progress)
  map.put("okc_task_running_with_count", CommonMainString6.okc_task_running_with_count)
  map.put("okc_taskbar_item_name", CommonMainString6.okc_taskbar_item_name)
  map.put("okc_toast_published_fail", CommonMainString6.okc_toast_published_fail)
  map.put("okc_toast_published_success", CommonMainString6.okc_toast_published_success)
  map.put("okc_toast_unpublished_fail", CommonMainString6.okc_toast_unpublished_fail)
  map.put("okc_toast_unpublished_success", CommonMainString6.okc_toast_unpublished_success)
  map.put("okc_tool_browser_click_done", CommonMainString6.okc_tool_browser_click_done)
  map.put("okc_tool_browser_click_error", CommonMainString6.okc_tool_browser_click_error)
  map.put("okc_tool_browser_click_loading", CommonMainString6.okc_tool_browser_click_loading)
  map.put("okc_tool_browser_find_error", CommonMainString6.okc_tool_browser_find_error)
  map.put("okc_tool_browser_find_loading", CommonMainString6.okc_tool_browser_find_loading)
  map.put("okc_tool_browser_input_done", CommonMainString6.okc_tool_browser_input_done)
  map.put("okc_tool_browser_input_error", CommonMainString6.okc_tool_browser_input_error)
  map.put("okc_tool_browser_input_loading", CommonMainString6.okc_tool_browser_input_loading)
  map.put("okc_tool_browser_scroll_down_done", CommonMainString6.okc_tool_browser_scroll_down_done)
  map.put("okc_tool_browser_scroll_down_error", CommonMainString6.okc_tool_browser_scroll_down_error)
  map.put("okc_tool_browser_scroll_down_loading", CommonMainString6.okc_tool_browser_scroll_down_loading)
  map.put("okc_tool_browser_scroll_up_done", CommonMainString6.okc_tool_browser_scroll_up_done)
  map.put("okc_tool_browser_scroll_up_error", CommonMainString6.okc_tool_browser_scroll_up_error)
  map.put("okc_tool_browser_scroll_up_loading", CommonMainString6.okc_tool_browser_scroll_up_loading)
  map.put("okc_tool_browser_state_done", CommonMainString6.okc_tool_browser_state_done)
  map.put("okc_tool_browser_state_error", CommonMainString6.okc_tool_browser_state_error)
  map.put("okc_tool_browser_state_loading", CommonMainString6.okc_tool_browser_state_loading)
  map.put("okc_tool_browser_visit_done", CommonMainString6.okc_tool_browser_visit_done)
  map.put("okc_tool_browser_visit_error", CommonMainString6.okc_tool_browser_visit_error)
  map.put("okc_tool_browser_visit_loading", CommonMainString6.okc_tool_browser_visit_loading)
  map.put("okc_tool_common_done", CommonMainString6.okc_tool_common_done)
  map.put("okc_tool_common_error", CommonMainString6.okc_tool_common_error)
  map.put("okc_tool_common_loading", CommonMainString6.okc_tool_common_loading)
  map.put("okc_tool_create_subagent_generator_done", CommonMainString6.okc_tool_create_subagent_generator_done)
  map.put("okc_tool_create_subagent_generator_error", CommonMainString6.okc_tool_create_subagent_generator_error)
  map.put("okc_tool_create_subagent_generator_loading", CommonMainString6.okc_tool_create_subagent_generator_loading)
}

private fun init_no_data(): StringResource = StringResource(
  "string:no_data", "no_data",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32657, 27),
  )
)

private fun init_no_history_chat(): StringResource = StringResource(
  "string:no_history_chat", "no_history_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32685, 43),
  )
)

private fun init_no_new_updates(): StringResource = StringResource(
  "string:no_new_updates", "no_new_updates",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32729, 42),
  )
)

private fun init_no_preview_toast(): StringResource = StringResource(
  "string:no_preview_toast", "no_preview_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32772, 48),
  )
)

private fun init_no_search_result(): StringResource = StringResource(
  "string:no_search_result", "no_search_result",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32821, 48),
  )
)

private fun init_normal(): StringResource = StringResource(
  "string:normal", "normal",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32870, 22),
  )
)

private fun init_not_favorite_moment(): StringResource = StringResource(
  "string:not_favorite_moment", "not_favorite_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32893, 55),
  )
)

private fun init_not_followed(): StringResource = StringResource(
  "string:not_followed", "not_followed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32949, 36),
  )
)

private fun init_not_following(): StringResource = StringResource(
  "string:not_following", "not_following",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 32986, 41),
  )
)

private fun init_not_liked_moment(): StringResource = StringResource(
  "string:not_liked_moment", "not_liked_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33028, 48),
  )
)

private fun init_not_moment(): StringResource = StringResource(
  "string:not_moment", "not_moment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33077, 34),
  )
)

private fun init_not_moment_like(): StringResource = StringResource(
  "string:not_moment_like", "not_moment_like",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33112, 43),
  )
)

private fun init_not_supported(): StringResource = StringResource(
  "string:not_supported", "not_supported",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33156, 41),
  )
)

private fun init_number_of_web_pages(): StringResource = StringResource(
  "string:number_of_web_pages", "number_of_web_pages",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33198, 59),
  )
)

private fun init_numbs_for_search_and_read(): StringResource = StringResource(
  "string:numbs_for_search_and_read", "numbs_for_search_and_read",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33258, 81),
  )
)

private fun init_official_voice(): StringResource = StringResource(
  "string:official_voice", "official_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33340, 42),
  )
)

private fun init_ok(): StringResource = StringResource(
  "string:ok", "ok",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33383, 14),
  )
)

private fun init_okc_browser_find_success(): StringResource = StringResource(
  "string:okc_browser_find_success", "okc_browser_find_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33398, 64),
  )
)

private fun init_okc_btn_continue(): StringResource = StringResource(
  "string:okc_btn_continue", "okc_btn_continue",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33463, 48),
  )
)

private fun init_okc_btn_download(): StringResource = StringResource(
  "string:okc_btn_download", "okc_btn_download",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33512, 48),
  )
)

private fun init_okc_btn_keep_publish(): StringResource = StringResource(
  "string:okc_btn_keep_publish", "okc_btn_keep_publish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33561, 56),
  )
)

private fun init_okc_btn_publish(): StringResource = StringResource(
  "string:okc_btn_publish", "okc_btn_publish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33618, 43),
  )
)

private fun init_okc_btn_publish_to_community_cancel(): StringResource = StringResource(
  "string:okc_btn_publish_to_community_cancel", "okc_btn_publish_to_community_cancel",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33662, 91),
  )
)

private fun init_okc_btn_unpublish(): StringResource = StringResource(
  "string:okc_btn_unpublish", "okc_btn_unpublish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33754, 49),
  )
)

private fun init_okc_btn_update(): StringResource = StringResource(
  "string:okc_btn_update", "okc_btn_update",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33804, 42),
  )
)

private fun init_okc_community_invisible_hint(): StringResource = StringResource(
  "string:okc_community_invisible_hint", "okc_community_invisible_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33847, 76),
  )
)

private fun init_okc_deploy_ready(): StringResource = StringResource(
  "string:okc_deploy_ready", "okc_deploy_ready",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33924, 48),
  )
)

private fun init_okc_deploy_share_to(): StringResource = StringResource(
  "string:okc_deploy_share_to", "okc_deploy_share_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 33973, 55),
  )
)

private fun init_okc_deploy_share_to_community_publish_hint(): StringResource = StringResource(
  "string:okc_deploy_share_to_community_publish_hint", "okc_deploy_share_to_community_publish_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34029, 114),
  )
)

private fun init_okc_deploy_share_to_community_update_hint(): StringResource = StringResource(
  "string:okc_deploy_share_to_community_update_hint", "okc_deploy_share_to_community_update_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34144, 113),
  )
)

private fun init_okc_deployed(): StringResource = StringResource(
  "string:okc_deployed", "okc_deployed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34258, 36),
  )
)

private fun init_okc_deployed_state(): StringResource = StringResource(
  "string:okc_deployed_state", "okc_deployed_state",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34295, 50),
  )
)

private fun init_okc_dialog_download_desc(): StringResource = StringResource(
  "string:okc_dialog_download_desc", "okc_dialog_download_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34346, 64),
  )
)

private fun init_okc_dialog_download_title(): StringResource = StringResource(
  "string:okc_dialog_download_title", "okc_dialog_download_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34411, 73),
  )
)

private fun init_okc_dialog_publish_desc(): StringResource = StringResource(
  "string:okc_dialog_publish_desc", "okc_dialog_publish_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34485, 63),
  )
)

private fun init_okc_dialog_publish_title(): StringResource = StringResource(
  "string:okc_dialog_publish_title", "okc_dialog_publish_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34549, 64),
  )
)

private fun init_okc_dialog_unpublish_desc(): StringResource = StringResource(
  "string:okc_dialog_unpublish_desc", "okc_dialog_unpublish_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34614, 69),
  )
)

private fun init_okc_dialog_unpublish_title(): StringResource = StringResource(
  "string:okc_dialog_unpublish_title", "okc_dialog_unpublish_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34684, 70),
  )
)

private fun init_okc_dialog_update_desc(): StringResource = StringResource(
  "string:okc_dialog_update_desc", "okc_dialog_update_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34755, 62),
  )
)

private fun init_okc_dialog_update_title(): StringResource = StringResource(
  "string:okc_dialog_update_title", "okc_dialog_update_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34818, 63),
  )
)

private fun init_okc_displayed_version(): StringResource = StringResource(
  "string:okc_displayed_version", "okc_displayed_version",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34882, 65),
  )
)

private fun init_okc_executing_task(): StringResource = StringResource(
  "string:okc_executing_task", "okc_executing_task",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34948, 50),
  )
)

private fun init_okc_input_hint(): StringResource = StringResource(
  "string:okc_input_hint", "okc_input_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 34999, 42),
  )
)

private fun init_okc_is_starting_up(): StringResource = StringResource(
  "string:okc_is_starting_up", "okc_is_starting_up",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35042, 50),
  )
)

private fun init_okc_list_outline(): StringResource = StringResource(
  "string:okc_list_outline", "okc_list_outline",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35093, 48),
  )
)

private fun init_okc_multi_agent_assigning_task(): StringResource = StringResource(
  "string:okc_multi_agent_assigning_task", "okc_multi_agent_assigning_task",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35142, 78),
  )
)

private fun init_okc_not_support_image(): StringResource = StringResource(
  "string:okc_not_support_image", "okc_not_support_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35221, 57),
  )
)

private fun init_okc_preview_file(): StringResource = StringResource(
  "string:okc_preview_file", "okc_preview_file",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35279, 48),
  )
)

private fun init_okc_preview_or_download(): StringResource = StringResource(
  "string:okc_preview_or_download", "okc_preview_or_download",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35328, 63),
  )
)

private fun init_okc_publish_to_community_cancel_title(): StringResource = StringResource(
  "string:okc_publish_to_community_cancel_title", "okc_publish_to_community_cancel_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35392, 97),
  )
)

private fun init_okc_replay_input_btn_make_same(): StringResource = StringResource(
  "string:okc_replay_input_btn_make_same", "okc_replay_input_btn_make_same",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35490, 78),
  )
)

private fun init_okc_replay_input_btn_replay(): StringResource = StringResource(
  "string:okc_replay_input_btn_replay", "okc_replay_input_btn_replay",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35569, 71),
  )
)

private fun init_okc_replay_input_btn_show_result(): StringResource = StringResource(
  "string:okc_replay_input_btn_show_result", "okc_replay_input_btn_show_result",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35641, 84),
  )
)

private fun init_okc_replay_input_indicator_replaying(): StringResource = StringResource(
  "string:okc_replay_input_indicator_replaying", "okc_replay_input_indicator_replaying",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35726, 92),
  )
)

private fun init_okc_subagent_about_me(): StringResource = StringResource(
  "string:okc_subagent_about_me", "okc_subagent_about_me",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35819, 57),
  )
)

private fun init_okc_subagent_cancelled(): StringResource = StringResource(
  "string:okc_subagent_cancelled", "okc_subagent_cancelled",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35877, 62),
  )
)

private fun init_okc_subagent_done(): StringResource = StringResource(
  "string:okc_subagent_done", "okc_subagent_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35940, 49),
  )
)

private fun init_okc_subagent_pending(): StringResource = StringResource(
  "string:okc_subagent_pending", "okc_subagent_pending",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 35990, 56),
  )
)

private fun init_okc_subagent_running(): StringResource = StringResource(
  "string:okc_subagent_running", "okc_subagent_running",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36047, 56),
  )
)

private fun init_okc_summary_tip(): StringResource = StringResource(
  "string:okc_summary_tip", "okc_summary_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36104, 43),
  )
)

private fun init_okc_task_all_files(): StringResource = StringResource(
  "string:okc_task_all_files", "okc_task_all_files",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36148, 50),
  )
)

private fun init_okc_task_assigning_hint1(): StringResource = StringResource(
  "string:okc_task_assigning_hint1", "okc_task_assigning_hint1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36199, 64),
  )
)

private fun init_okc_task_assigning_hint2(): StringResource = StringResource(
  "string:okc_task_assigning_hint2", "okc_task_assigning_hint2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36264, 64),
  )
)

private fun init_okc_task_assigning_hint3(): StringResource = StringResource(
  "string:okc_task_assigning_hint3", "okc_task_assigning_hint3",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36329, 64),
  )
)

private fun init_okc_task_completed(): StringResource = StringResource(
  "string:okc_task_completed", "okc_task_completed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36394, 50),
  )
)

private fun init_okc_task_progress(): StringResource = StringResource(
  "string:okc_task_progress", "okc_task_progress",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36445, 49),
  )
)

private fun init_okc_task_running_with_count(): StringResource = StringResource(
  "string:okc_task_running_with_count", "okc_task_running_with_count",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36495, 79),
  )
)

private fun init_okc_taskbar_item_name(): StringResource = StringResource(
  "string:okc_taskbar_item_name", "okc_taskbar_item_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36575, 57),
  )
)

private fun init_okc_toast_published_fail(): StringResource = StringResource(
  "string:okc_toast_published_fail", "okc_toast_published_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36633, 64),
  )
)

private fun init_okc_toast_published_success(): StringResource = StringResource(
  "string:okc_toast_published_success", "okc_toast_published_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36698, 71),
  )
)

private fun init_okc_toast_unpublished_fail(): StringResource = StringResource(
  "string:okc_toast_unpublished_fail", "okc_toast_unpublished_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36770, 70),
  )
)

private fun init_okc_toast_unpublished_success(): StringResource = StringResource(
  "string:okc_toast_unpublished_success", "okc_toast_unpublished_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36841, 77),
  )
)

private fun init_okc_tool_browser_click_done(): StringResource = StringResource(
  "string:okc_tool_browser_click_done", "okc_tool_browser_click_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36919, 71),
  )
)

private fun init_okc_tool_browser_click_error(): StringResource = StringResource(
  "string:okc_tool_browser_click_error", "okc_tool_browser_click_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 36991, 76),
  )
)

private fun init_okc_tool_browser_click_loading(): StringResource = StringResource(
  "string:okc_tool_browser_click_loading", "okc_tool_browser_click_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37068, 78),
  )
)

private fun init_okc_tool_browser_find_error(): StringResource = StringResource(
  "string:okc_tool_browser_find_error", "okc_tool_browser_find_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37147, 71),
  )
)

private fun init_okc_tool_browser_find_loading(): StringResource = StringResource(
  "string:okc_tool_browser_find_loading", "okc_tool_browser_find_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37219, 77),
  )
)

private fun init_okc_tool_browser_input_done(): StringResource = StringResource(
  "string:okc_tool_browser_input_done", "okc_tool_browser_input_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37297, 71),
  )
)

private fun init_okc_tool_browser_input_error(): StringResource = StringResource(
  "string:okc_tool_browser_input_error", "okc_tool_browser_input_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37369, 76),
  )
)

private fun init_okc_tool_browser_input_loading(): StringResource = StringResource(
  "string:okc_tool_browser_input_loading", "okc_tool_browser_input_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37446, 78),
  )
)

private fun init_okc_tool_browser_scroll_down_done(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_down_done", "okc_tool_browser_scroll_down_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37525, 85),
  )
)

private fun init_okc_tool_browser_scroll_down_error(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_down_error", "okc_tool_browser_scroll_down_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37611, 90),
  )
)

private fun init_okc_tool_browser_scroll_down_loading(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_down_loading", "okc_tool_browser_scroll_down_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37702, 92),
  )
)

private fun init_okc_tool_browser_scroll_up_done(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_up_done", "okc_tool_browser_scroll_up_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37795, 83),
  )
)

private fun init_okc_tool_browser_scroll_up_error(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_up_error", "okc_tool_browser_scroll_up_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37879, 84),
  )
)

private fun init_okc_tool_browser_scroll_up_loading(): StringResource = StringResource(
  "string:okc_tool_browser_scroll_up_loading", "okc_tool_browser_scroll_up_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 37964, 90),
  )
)

private fun init_okc_tool_browser_state_done(): StringResource = StringResource(
  "string:okc_tool_browser_state_done", "okc_tool_browser_state_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38055, 71),
  )
)

private fun init_okc_tool_browser_state_error(): StringResource = StringResource(
  "string:okc_tool_browser_state_error", "okc_tool_browser_state_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38127, 76),
  )
)

private fun init_okc_tool_browser_state_loading(): StringResource = StringResource(
  "string:okc_tool_browser_state_loading", "okc_tool_browser_state_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38204, 78),
  )
)

private fun init_okc_tool_browser_visit_done(): StringResource = StringResource(
  "string:okc_tool_browser_visit_done", "okc_tool_browser_visit_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38283, 71),
  )
)

private fun init_okc_tool_browser_visit_error(): StringResource = StringResource(
  "string:okc_tool_browser_visit_error", "okc_tool_browser_visit_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38355, 76),
  )
)

private fun init_okc_tool_browser_visit_loading(): StringResource = StringResource(
  "string:okc_tool_browser_visit_loading", "okc_tool_browser_visit_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38432, 78),
  )
)

private fun init_okc_tool_common_done(): StringResource = StringResource(
  "string:okc_tool_common_done", "okc_tool_common_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38511, 56),
  )
)

private fun init_okc_tool_common_error(): StringResource = StringResource(
  "string:okc_tool_common_error", "okc_tool_common_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38568, 57),
  )
)

private fun init_okc_tool_common_loading(): StringResource = StringResource(
  "string:okc_tool_common_loading", "okc_tool_common_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38626, 63),
  )
)

private fun init_okc_tool_create_subagent_generator_done(): StringResource = StringResource(
  "string:okc_tool_create_subagent_generator_done", "okc_tool_create_subagent_generator_done",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38690, 99),
  )
)

private fun init_okc_tool_create_subagent_generator_error(): StringResource = StringResource(
  "string:okc_tool_create_subagent_generator_error", "okc_tool_create_subagent_generator_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38790, 104),
  )
)

private fun init_okc_tool_create_subagent_generator_loading(): StringResource = StringResource(
  "string:okc_tool_create_subagent_generator_loading", "okc_tool_create_subagent_generator_loading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 38895, 106),
  )
)
