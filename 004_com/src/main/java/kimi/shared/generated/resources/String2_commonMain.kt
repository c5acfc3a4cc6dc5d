@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.confirm_close: StringResource
  get() = CommonMainString2.confirm_close

internal val Res.string.confirm_deletion: StringResource
  get() = CommonMainString2.confirm_deletion

internal val Res.string.confirm_i_know: StringResource
  get() = CommonMainString2.confirm_i_know

internal val Res.string.confirm_share: StringResource
  get() = CommonMainString2.confirm_share

internal val Res.string.connect: StringResource
  get() = CommonMainString2.connect

internal val Res.string.connecting: StringResource
  get() = CommonMainString2.connecting

internal val Res.string.connection_abnormality: StringResource
  get() = CommonMainString2.connection_abnormality

internal val Res.string.connection_error_and_retry: StringResource
  get() = CommonMainString2.connection_error_and_retry

internal val Res.string.content_interest_dialog: StringResource
  get() = CommonMainString2.content_interest_dialog

internal val Res.string.continuance: StringResource
  get() = CommonMainString2.continuance

internal val Res.string.continue_answer: StringResource
  get() = CommonMainString2.continue_answer

internal val Res.string.continue_chat: StringResource
  get() = CommonMainString2.continue_chat

internal val Res.string.continue_edit: StringResource
  get() = CommonMainString2.continue_edit

internal val Res.string.continue_task: StringResource
  get() = CommonMainString2.continue_task

internal val Res.string.conversation: StringResource
  get() = CommonMainString2.conversation

internal val Res.string.copy: StringResource
  get() = CommonMainString2.copy

internal val Res.string.copy_failed: StringResource
  get() = CommonMainString2.copy_failed

internal val Res.string.copy_failed_clipboard: StringResource
  get() = CommonMainString2.copy_failed_clipboard

internal val Res.string.copy_link: StringResource
  get() = CommonMainString2.copy_link

internal val Res.string.copy_success: StringResource
  get() = CommonMainString2.copy_success

internal val Res.string.copy_text: StringResource
  get() = CommonMainString2.copy_text

internal val Res.string.create_folder_failed: StringResource
  get() = CommonMainString2.create_folder_failed

internal val Res.string.create_new_chat: StringResource
  get() = CommonMainString2.create_new_chat

internal val Res.string.create_new_chat_error: StringResource
  get() = CommonMainString2.create_new_chat_error

internal val Res.string.create_new_contents: StringResource
  get() = CommonMainString2.create_new_contents

internal val Res.string.current_chat: StringResource
  get() = CommonMainString2.current_chat

internal val Res.string.dark_mode: StringResource
  get() = CommonMainString2.dark_mode

internal val Res.string.dark_side_of_moon: StringResource
  get() = CommonMainString2.dark_side_of_moon

internal val Res.string.days_ago: StringResource
  get() = CommonMainString2.days_ago

internal val Res.string.deep_research_artifact_report_writing: StringResource
  get() = CommonMainString2.deep_research_artifact_report_writing

internal val Res.string.deep_research_cannot_share_to_community: StringResource
  get() = CommonMainString2.deep_research_cannot_share_to_community

internal val Res.string.deep_research_input_hint: StringResource
  get() = CommonMainString2.deep_research_input_hint

internal val Res.string.deep_research_recommend_prompt: StringResource
  get() = CommonMainString2.deep_research_recommend_prompt

internal val Res.string.deep_research_report_generating: StringResource
  get() = CommonMainString2.deep_research_report_generating

internal val Res.string.deep_research_searching_webpage: StringResource
  get() = CommonMainString2.deep_research_searching_webpage

internal val Res.string.deep_research_tool_browser_browse_web: StringResource
  get() = CommonMainString2.deep_research_tool_browser_browse_web

internal val Res.string.deep_research_tool_browser_click_web_element: StringResource
  get() = CommonMainString2.deep_research_tool_browser_click_web_element

internal val Res.string.deep_research_tool_browser_error: StringResource
  get() = CommonMainString2.deep_research_tool_browser_error

internal val Res.string.deep_research_tool_browser_input: StringResource
  get() = CommonMainString2.deep_research_tool_browser_input

internal val Res.string.deep_research_tool_browser_scroll_page: StringResource
  get() = CommonMainString2.deep_research_tool_browser_scroll_page

internal val Res.string.deep_research_tool_browser_search_target: StringResource
  get() = CommonMainString2.deep_research_tool_browser_search_target

internal val Res.string.deep_research_tool_run_code: StringResource
  get() = CommonMainString2.deep_research_tool_run_code

internal val Res.string.deep_research_tool_use_browser: StringResource
  get() = CommonMainString2.deep_research_tool_use_browser

internal val Res.string.deep_research_tool_use_python: StringResource
  get() = CommonMainString2.deep_research_tool_use_python

internal val Res.string.deep_research_tool_using_browser: StringResource
  get() = CommonMainString2.deep_research_tool_using_browser

internal val Res.string.deep_research_tool_using_python: StringResource
  get() = CommonMainString2.deep_research_tool_using_python

internal val Res.string.deep_research_view_full_report: StringResource
  get() = CommonMainString2.deep_research_view_full_report

internal val Res.string.deepsearch_taskbar_item_name: StringResource
  get() = CommonMainString2.deepsearch_taskbar_item_name

internal val Res.string.delete: StringResource
  get() = CommonMainString2.delete

internal val Res.string.delete_account_btn: StringResource
  get() = CommonMainString2.delete_account_btn

internal val Res.string.delete_account_confirm_input: StringResource
  get() = CommonMainString2.delete_account_confirm_input

internal val Res.string.delete_account_failure: StringResource
  get() = CommonMainString2.delete_account_failure

internal val Res.string.delete_account_success: StringResource
  get() = CommonMainString2.delete_account_success

internal val Res.string.delete_account_warning: StringResource
  get() = CommonMainString2.delete_account_warning

internal val Res.string.delete_all: StringResource
  get() = CommonMainString2.delete_all

internal val Res.string.delete_chat_tip: StringResource
  get() = CommonMainString2.delete_chat_tip

internal val Res.string.delete_comment: StringResource
  get() = CommonMainString2.delete_comment

internal val Res.string.delete_conversation: StringResource
  get() = CommonMainString2.delete_conversation

internal val Res.string.delete_failed: StringResource
  get() = CommonMainString2.delete_failed

internal val Res.string.delete_failed_and_retry: StringResource
  get() = CommonMainString2.delete_failed_and_retry

internal val Res.string.delete_kimiplus: StringResource
  get() = CommonMainString2.delete_kimiplus

internal val Res.string.delete_many_chats_tip: StringResource
  get() = CommonMainString2.delete_many_chats_tip

internal val Res.string.delete_moment_confirmed: StringResource
  get() = CommonMainString2.delete_moment_confirmed

internal val Res.string.delete_sound: StringResource
  get() = CommonMainString2.delete_sound

internal val Res.string.delete_succeed: StringResource
  get() = CommonMainString2.delete_succeed

internal val Res.string.deleted_cannot_restored: StringResource
  get() = CommonMainString2.deleted_cannot_restored

internal val Res.string.deleting_account: StringResource
  get() = CommonMainString2.deleting_account

internal val Res.string.describe_content: StringResource
  get() = CommonMainString2.describe_content

internal val Res.string.description_add_img: StringResource
  get() = CommonMainString2.description_add_img

internal val Res.string.description_avatar: StringResource
  get() = CommonMainString2.description_avatar

internal val Res.string.description_avatar_default: StringResource
  get() = CommonMainString2.description_avatar_default

internal val Res.string.description_checked: StringResource
  get() = CommonMainString2.description_checked

internal val Res.string.description_close: StringResource
  get() = CommonMainString2.description_close

internal val Res.string.description_copy: StringResource
  get() = CommonMainString2.description_copy

internal val Res.string.description_del_img: StringResource
  get() = CommonMainString2.description_del_img

internal val Res.string.description_dislike: StringResource
  get() = CommonMainString2.description_dislike

internal val Res.string.description_edit_avatar: StringResource
  get() = CommonMainString2.description_edit_avatar

internal val Res.string.description_edit_expand: StringResource
  get() = CommonMainString2.description_edit_expand

internal val Res.string.description_input_mode_normal: StringResource
  get() = CommonMainString2.description_input_mode_normal

internal val Res.string.description_input_mode_voice: StringResource
  get() = CommonMainString2.description_input_mode_voice

internal val Res.string.description_load_fail: StringResource
  get() = CommonMainString2.description_load_fail

internal val Res.string.description_more_actions: StringResource
  get() = CommonMainString2.description_more_actions

internal val Res.string.description_navigation_btn: StringResource
  get() = CommonMainString2.description_navigation_btn

internal val Res.string.description_ppt: StringResource
  get() = CommonMainString2.description_ppt

internal val Res.string.description_send_message: StringResource
  get() = CommonMainString2.description_send_message

internal val Res.string.description_tts_close: StringResource
  get() = CommonMainString2.description_tts_close

internal val Res.string.description_tts_open: StringResource
  get() = CommonMainString2.description_tts_open

internal val Res.string.description_unchecked: StringResource
  get() = CommonMainString2.description_unchecked

internal val Res.string.description_upload_img_fail: StringResource
  get() = CommonMainString2.description_upload_img_fail

internal val Res.string.description_use_search_off: StringResource
  get() = CommonMainString2.description_use_search_off

internal val Res.string.description_use_search_on: StringResource
  get() = CommonMainString2.description_use_search_on

internal val Res.string.description_use_thinking_off: StringResource
  get() = CommonMainString2.description_use_thinking_off

internal val Res.string.description_use_thinking_on: StringResource
  get() = CommonMainString2.description_use_thinking_on

internal val Res.string.detailed_explanation: StringResource
  get() = CommonMainString2.detailed_explanation

internal val Res.string.disable_auto_play: StringResource
  get() = CommonMainString2.disable_auto_play

internal val Res.string.disagree: StringResource
  get() = CommonMainString2.disagree

internal val Res.string.discover: StringResource
  get() = CommonMainString2.discover

private object CommonMainString2 {
  val confirm_close: StringResource by
      lazy { init_confirm_close() }

  val confirm_deletion: StringResource by
      lazy { init_confirm_deletion() }

  val confirm_i_know: StringResource by
      lazy { init_confirm_i_know() }

  val confirm_share: StringResource by
      lazy { init_confirm_share() }

  val connect: StringResource by
      lazy { init_connect() }

  val connecting: StringResource by
      lazy { init_connecting() }

  val connection_abnormality: StringResource by
      lazy { init_connection_abnormality() }

  val connection_error_and_retry: StringResource by
      lazy { init_connection_error_and_retry() }

  val content_interest_dialog: StringResource by
      lazy { init_content_interest_dialog() }

  val continuance: StringResource by
      lazy { init_continuance() }

  val continue_answer: StringResource by
      lazy { init_continue_answer() }

  val continue_chat: StringResource by
      lazy { init_continue_chat() }

  val continue_edit: StringResource by
      lazy { init_continue_edit() }

  val continue_task: StringResource by
      lazy { init_continue_task() }

  val conversation: StringResource by
      lazy { init_conversation() }

  val copy: StringResource by
      lazy { init_copy() }

  val copy_failed: StringResource by
      lazy { init_copy_failed() }

  val copy_failed_clipboard: StringResource by
      lazy { init_copy_failed_clipboard() }

  val copy_link: StringResource by
      lazy { init_copy_link() }

  val copy_success: StringResource by
      lazy { init_copy_success() }

  val copy_text: StringResource by
      lazy { init_copy_text() }

  val create_folder_failed: StringResource by
      lazy { init_create_folder_failed() }

  val create_new_chat: StringResource by
      lazy { init_create_new_chat() }

  val create_new_chat_error: StringResource by
      lazy { init_create_new_chat_error() }

  val create_new_contents: StringResource by
      lazy { init_create_new_contents() }

  val current_chat: StringResource by
      lazy { init_current_chat() }

  val dark_mode: StringResource by
      lazy { init_dark_mode() }

  val dark_side_of_moon: StringResource by
      lazy { init_dark_side_of_moon() }

  val days_ago: StringResource by
      lazy { init_days_ago() }

  val deep_research_artifact_report_writing: StringResource by
      lazy { init_deep_research_artifact_report_writing() }

  val deep_research_cannot_share_to_community: StringResource by
      lazy { init_deep_research_cannot_share_to_community() }

  val deep_research_input_hint: StringResource by
      lazy { init_deep_research_input_hint() }

  val deep_research_recommend_prompt: StringResource by
      lazy { init_deep_research_recommend_prompt() }

  val deep_research_report_generating: StringResource by
      lazy { init_deep_research_report_generating() }

  val deep_research_searching_webpage: StringResource by
      lazy { init_deep_research_searching_webpage() }

  val deep_research_tool_browser_browse_web: StringResource by
      lazy { init_deep_research_tool_browser_browse_web() }

  val deep_research_tool_browser_click_web_element: StringResource by
      lazy { init_deep_research_tool_browser_click_web_element() }

  val deep_research_tool_browser_error: StringResource by
      lazy { init_deep_research_tool_browser_error() }

  val deep_research_tool_browser_input: StringResource by
      lazy { init_deep_research_tool_browser_input() }

  val deep_research_tool_browser_scroll_page: StringResource by
      lazy { init_deep_research_tool_browser_scroll_page() }

  val deep_research_tool_browser_search_target: StringResource by
      lazy { init_deep_research_tool_browser_search_target() }

  val deep_research_tool_run_code: StringResource by
      lazy { init_deep_research_tool_run_code() }

  val deep_research_tool_use_browser: StringResource by
      lazy { init_deep_research_tool_use_browser() }

  val deep_research_tool_use_python: StringResource by
      lazy { init_deep_research_tool_use_python() }

  val deep_research_tool_using_browser: StringResource by
      lazy { init_deep_research_tool_using_browser() }

  val deep_research_tool_using_python: StringResource by
      lazy { init_deep_research_tool_using_python() }

  val deep_research_view_full_report: StringResource by
      lazy { init_deep_research_view_full_report() }

  val deepsearch_taskbar_item_name: StringResource by
      lazy { init_deepsearch_taskbar_item_name() }

  val delete: StringResource by
      lazy { init_delete() }

  val delete_account_btn: StringResource by
      lazy { init_delete_account_btn() }

  val delete_account_confirm_input: StringResource by
      lazy { init_delete_account_confirm_input() }

  val delete_account_failure: StringResource by
      lazy { init_delete_account_failure() }

  val delete_account_success: StringResource by
      lazy { init_delete_account_success() }

  val delete_account_warning: StringResource by
      lazy { init_delete_account_warning() }

  val delete_all: StringResource by
      lazy { init_delete_all() }

  val delete_chat_tip: StringResource by
      lazy { init_delete_chat_tip() }

  val delete_comment: StringResource by
      lazy { init_delete_comment() }

  val delete_conversation: StringResource by
      lazy { init_delete_conversation() }

  val delete_failed: StringResource by
      lazy { init_delete_failed() }

  val delete_failed_and_retry: StringResource by
      lazy { init_delete_failed_and_retry() }

  val delete_kimiplus: StringResource by
      lazy { init_delete_kimiplus() }

  val delete_many_chats_tip: StringResource by
      lazy { init_delete_many_chats_tip() }

  val delete_moment_confirmed: StringResource by
      lazy { init_delete_moment_confirmed() }

  val delete_sound: StringResource by
      lazy { init_delete_sound() }

  val delete_succeed: StringResource by
      lazy { init_delete_succeed() }

  val deleted_cannot_restored: StringResource by
      lazy { init_deleted_cannot_restored() }

  val deleting_account: StringResource by
      lazy { init_deleting_account() }

  val describe_content: StringResource by
      lazy { init_describe_content() }

  val description_add_img: StringResource by
      lazy { init_description_add_img() }

  val description_avatar: StringResource by
      lazy { init_description_avatar() }

  val description_avatar_default: StringResource by
      lazy { init_description_avatar_default() }

  val description_checked: StringResource by
      lazy { init_description_checked() }

  val description_close: StringResource by
      lazy { init_description_close() }

  val description_copy: StringResource by
      lazy { init_description_copy() }

  val description_del_img: StringResource by
      lazy { init_description_del_img() }

  val description_dislike: StringResource by
      lazy { init_description_dislike() }

  val description_edit_avatar: StringResource by
      lazy { init_description_edit_avatar() }

  val description_edit_expand: StringResource by
      lazy { init_description_edit_expand() }

  val description_input_mode_normal: StringResource by
      lazy { init_description_input_mode_normal() }

  val description_input_mode_voice: StringResource by
      lazy { init_description_input_mode_voice() }

  val description_load_fail: StringResource by
      lazy { init_description_load_fail() }

  val description_more_actions: StringResource by
      lazy { init_description_more_actions() }

  val description_navigation_btn: StringResource by
      lazy { init_description_navigation_btn() }

  val description_ppt: StringResource by
      lazy { init_description_ppt() }

  val description_send_message: StringResource by
      lazy { init_description_send_message() }

  val description_tts_close: StringResource by
      lazy { init_description_tts_close() }

  val description_tts_open: StringResource by
      lazy { init_description_tts_open() }

  val description_unchecked: StringResource by
      lazy { init_description_unchecked() }

  val description_upload_img_fail: StringResource by
      lazy { init_description_upload_img_fail() }

  val description_use_search_off: StringResource by
      lazy { init_description_use_search_off() }

  val description_use_search_on: StringResource by
      lazy { init_description_use_search_on() }

  val description_use_thinking_off: StringResource by
      lazy { init_description_use_thinking_off() }

  val description_use_thinking_on: StringResource by
      lazy { init_description_use_thinking_on() }

  val detailed_explanation: StringResource by
      lazy { init_detailed_explanation() }

  val disable_auto_play: StringResource by
      lazy { init_disable_auto_play() }

  val disagree: StringResource by
      lazy { init_disagree() }

  val discover: StringResource by
      lazy { init_discover() }
}

@InternalResourceApi
internal fun _collectCommonMainString2Resources(map: MutableMap<String, StringResource>) {
  map.put("confirm_close", CommonMainString2.confirm_close)
  map.put("confirm_deletion", CommonMainString2.confirm_deletion)
  map.put("confirm_i_know", CommonMainString2.confirm_i_know)
  map.put("confirm_share", CommonMainString2.confirm_share)
  map.put("connect", CommonMainString2.connect)
  map.put("connecting", CommonMainString2.connecting)
  map.put("connection_abnormality", CommonMainString2.connection_abnormality)
  map.put("connection_error_and_retry", CommonMainString2.connection_error_and_retry)
  map.put("content_interest_dialog", CommonMainString2.content_interest_dialog)
  map.put("continuance", CommonMainString2.continuance)
  map.put("continue_answer", CommonMainString2.continue_answer)
  map.put("continue_chat", CommonMainString2.continue_chat)
  map.put("continue_edit", CommonMainString2.continue_edit)
  map.put("continue_task", CommonMainString2.continue_task)
  map.put("conversation", CommonMainString2.conversation)
  map.put("copy", CommonMainString2.copy)
  map.put("copy_failed", CommonMainString2.copy_failed)
  map.put("copy_failed_clipboard", CommonMainString2.copy_failed_clipboard)
  map.put("copy_link", CommonMainString2.copy_link)
  map.put("copy_success", CommonMainString2.copy_success)
  map.put("copy_text", CommonMainString2.copy_text)
  map.put("create_folder_failed", CommonMainString2.create_folder_failed)
  map.put("create_new_chat", CommonMainString2.create_new_chat)
  map.put("create_new_chat_error", CommonMainString2.create_new_chat_error)
  map.put("create_new_contents", CommonMainString2.create_new_contents)
  map.put("current_chat", CommonMainString2.current_chat)
  map.put("dark_mode", CommonMainString2.dark_mode)
  map.put("dark_side_of_moon", CommonMainString2.dark_side_of_moon)
  map.put("days_ago", CommonMainString2.days_ago)
  map.put("deep_research_artifact_report_writing", CommonMainString2.deep_research_artifact_report_writing)
  map.put("deep_research_cannot_share_to_community", CommonMainString2.deep_research_cannot_share_to_community)
  map.put("deep_research_input_hint", CommonMainString2.deep_research_input_hint)
  map.put("deep_research_recommend_prompt", CommonMainString2.deep_research_recommend_prompt)
  map.put("deep_research_report_generating", CommonMainString2.deep_research_report_generating)
  map.put("deep_research_searching_webpage", CommonMainString2.deep_research_searching_webpage)
  map.put("deep_research_tool_browser_browse_web", CommonMainString2.deep_research_tool_browser_browse_web)
  map.put("deep_research_tool_browser_click_web_element", CommonMainString2.deep_research_tool_browser_click_web_element)
  map.put("deep_research_tool_browser_error", CommonMainString2.deep_research_tool_browser_error)
  map.put("deep_research_tool_browser_input", CommonMainString2.deep_research_tool_browser_input)
  map.put("deep_research_tool_browser_scroll_page", CommonMainString2.deep_research_tool_browser_scroll_page)
  map.put("deep_research_tool_browser_search_target", CommonMainString2.deep_research_tool_browser_search_target)
  map.put("deep_research_tool_run_code", CommonMainString2.deep_research_tool_run_code)
  map.put("deep_research_tool_use_browser", CommonMainString2.deep_research_tool_use_browser)
  map.put("deep_research_tool_use_python", CommonMainString2.deep_research_tool_use_python)
  map.put("deep_research_tool_using_browser", CommonMainString2.deep_research_tool_using_browser)
  map.put("deep_research_tool_using_python", CommonMainString2.deep_research_tool_using_python)
  map.put("deep_research_view_full_report", CommonMainString2.deep_research_view_full_report)
  map.put("deepsearch_taskbar_item_name", CommonMainString2.deepsearch_taskbar_item_name)
  map.put("delete", CommonMainString2.delete)
  map.put("delete_account_btn", CommonMainString2.delete_account_btn)
  map.put("delete_account_confirm_input", CommonMainString2.delete_account_confirm_input)
  map.put("delete_account_failure", CommonMainString2.delete_account_failure)
  map.put("delete_account_success", CommonMainString2.delete_account_success)
  map.put("delete_account_warning", CommonMainString2.delete_account_warning)
  map.put("delete_all", CommonMainString2.delete_all)
  map.put("delete_chat_tip", CommonMainString2.delete_chat_tip)
  map.put("delete_comment", CommonMainString2.delete_comment)
  map.put("delete_conversation", CommonMainString2.delete_conversation)
  map.put("delete_failed", CommonMainString2.delete_failed)
  map.put("delete_failed_and_retry", CommonMainString2.delete_failed_and_retry)
  map.put("delete_kimiplus", CommonMainString2.delete_kimiplus)
  map.put("delete_many_chats_tip", CommonMainString2.delete_many_chats_tip)
  map.put("delete_moment_confirmed", CommonMainString2.delete_moment_confirmed)
  map.put("delete_sound", CommonMainString2.delete_sound)
  map.put("delete_succeed", CommonMainString2.delete_succeed)
  map.put("deleted_cannot_restored", CommonMainString2.deleted_cannot_restored)
  map.put("deleting_account", CommonMainString2.deleting_account)
  map.put("describe_content", CommonMainString2.describe_content)
  map.put("description_add_img", CommonMainString2.description_add_img)
  map.put("description_avatar", CommonMainString2.description_avatar)
  map.put("description_avatar_default", CommonMainString2.description_avatar_default)
  map.put("description_checked", CommonMainString2.description_checked)
  map.put("description_close", CommonMainString2.description_close)
  map.put("description_copy", CommonMainString2.description_copy)
  map.put("description_del_img", CommonMainString2.description_del_img)
  map.put("description_dislike", CommonMainString2.description_dislike)
  map.put("description_edit_avatar", CommonMainString2.description_edit_avatar)
  map.put("description_edit_expand", CommonMainString2.description_edit_expand)
  map.put("description_input_mode_normal", CommonMainString2.description_input_mode_normal)
  map.put("description_input_mode_voice", CommonMainString2.description_input_mode_voice)
  map.put("description_load_fail", CommonMainString2.description_load_fail)
  map.put("description_more_actions", CommonMainString2.description_more_actions)
  map.put("description_navigation_btn", CommonMainString2.description_navigation_btn)
  map.put("description_ppt", CommonMainString2.description_ppt)
  map.put("description_send_message", CommonMainString2.description_send_message)
  map.put("description_tts_close", CommonMainString2.description_tts_close)
  map.put("description_tts_open", CommonMainString2.description_tts_open)
  map.put("description_unchecked", CommonMainString2.description_unchecked)
  map.put("description_upload_img_fail", CommonMainString2.description_upload_img_fail)
  map.put("description_use_search_off", CommonMainString2.description_use_search_off)
  map.put("description_use_search_on", CommonMainString2.description_use_search_on)
  map.put("description_use_thinking_off", CommonMainString2.description_use_thinking_off)
  map.put("description_use_thinking_on", CommonMainString2.description_use_thinking_on)
  map.put("detailed_explanation", CommonMainString2.detailed_explanation)
  map.put("disable_auto_play", CommonMainString2.disable_auto_play)
  map.put("disagree", CommonMainString2.disagree)
  map.put("discover", CommonMainString2.discover)
}

private fun init_confirm_close(): StringResource = StringResource(
  "string:confirm_close", "confirm_close",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11138, 41),
  )
)

private fun init_confirm_deletion(): StringResource = StringResource(
  "string:confirm_deletion", "confirm_deletion",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11180, 48),
  )
)

private fun init_confirm_i_know(): StringResource = StringResource(
  "string:confirm_i_know", "confirm_i_know",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11229, 42),
  )
)

private fun init_confirm_share(): StringResource = StringResource(
  "string:confirm_share", "confirm_share",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11272, 41),
  )
)

private fun init_connect(): StringResource = StringResource(
  "string:connect", "connect",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11314, 27),
  )
)

private fun init_connecting(): StringResource = StringResource(
  "string:connecting", "connecting",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11342, 34),
  )
)

private fun init_connection_abnormality(): StringResource = StringResource(
  "string:connection_abnormality", "connection_abnormality",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11377, 62),
  )
)

private fun init_connection_error_and_retry(): StringResource = StringResource(
  "string:connection_error_and_retry", "connection_error_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11440, 70),
  )
)

private fun init_content_interest_dialog(): StringResource = StringResource(
  "string:content_interest_dialog", "content_interest_dialog",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11511, 63),
  )
)

private fun init_continuance(): StringResource = StringResource(
  "string:continuance", "continuance",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11575, 35),
  )
)

private fun init_continue_answer(): StringResource = StringResource(
  "string:continue_answer", "continue_answer",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11611, 43),
  )
)

private fun init_continue_chat(): StringResource = StringResource(
  "string:continue_chat", "continue_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11655, 41),
  )
)

private fun init_continue_edit(): StringResource = StringResource(
  "string:continue_edit", "continue_edit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11697, 41),
  )
)

private fun init_continue_task(): StringResource = StringResource(
  "string:continue_task", "continue_task",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11739, 41),
  )
)

private fun init_conversation(): StringResource = StringResource(
  "string:conversation", "conversation",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11781, 36),
  )
)

private fun init_copy(): StringResource = StringResource(
  "string:copy", "copy",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11818, 20),
  )
)

private fun init_copy_failed(): StringResource = StringResource(
  "string:copy_failed", "copy_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11839, 35),
  )
)

private fun init_copy_failed_clipboard(): StringResource = StringResource(
  "string:copy_failed_clipboard", "copy_failed_clipboard",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11875, 57),
  )
)

private fun init_copy_link(): StringResource = StringResource(
  "string:copy_link", "copy_link",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11933, 29),
  )
)

private fun init_copy_success(): StringResource = StringResource(
  "string:copy_success", "copy_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 11963, 36),
  )
)

private fun init_copy_text(): StringResource = StringResource(
  "string:copy_text", "copy_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12000, 29),
  )
)

private fun init_create_folder_failed(): StringResource = StringResource(
  "string:create_folder_failed", "create_folder_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12030, 56),
  )
)

private fun init_create_new_chat(): StringResource = StringResource(
  "string:create_new_chat", "create_new_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12087, 43),
  )
)

private fun init_create_new_chat_error(): StringResource = StringResource(
  "string:create_new_chat_error", "create_new_chat_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12131, 57),
  )
)

private fun init_create_new_contents(): StringResource = StringResource(
  "string:create_new_contents", "create_new_contents",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12189, 55),
  )
)

private fun init_current_chat(): StringResource = StringResource(
  "string:current_chat", "current_chat",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12245, 36),
  )
)

private fun init_dark_mode(): StringResource = StringResource(
  "string:dark_mode", "dark_mode",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12282, 29),
  )
)

private fun init_dark_side_of_moon(): StringResource = StringResource(
  "string:dark_side_of_moon", "dark_side_of_moon",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12312, 49),
  )
)

private fun init_days_ago(): StringResource = StringResource(
  "string:days_ago", "days_ago",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12362, 36),
  )
)

private fun init_deep_research_artifact_report_writing(): StringResource = StringResource(
  "string:deep_research_artifact_report_writing", "deep_research_artifact_report_writing",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12399, 97),
  )
)

private fun init_deep_research_cannot_share_to_community(): StringResource = StringResource(
  "string:deep_research_cannot_share_to_community", "deep_research_cannot_share_to_community",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12497, 99),
  )
)

private fun init_deep_research_input_hint(): StringResource = StringResource(
  "string:deep_research_input_hint", "deep_research_input_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12597, 64),
  )
)

private fun init_deep_research_recommend_prompt(): StringResource = StringResource(
  "string:deep_research_recommend_prompt", "deep_research_recommend_prompt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12662, 78),
  )
)

private fun init_deep_research_report_generating(): StringResource = StringResource(
  "string:deep_research_report_generating", "deep_research_report_generating",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12741, 83),
  )
)

private fun init_deep_research_searching_webpage(): StringResource = StringResource(
  "string:deep_research_searching_webpage", "deep_research_searching_webpage",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12825, 83),
  )
)

private fun init_deep_research_tool_browser_browse_web(): StringResource = StringResource(
  "string:deep_research_tool_browser_browse_web", "deep_research_tool_browser_browse_web",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 12909, 97),
  )
)

private fun init_deep_research_tool_browser_click_web_element(): StringResource = StringResource(
  "string:deep_research_tool_browser_click_web_element", "deep_research_tool_browser_click_web_element",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13007, 112),
  )
)

private fun init_deep_research_tool_browser_error(): StringResource = StringResource(
  "string:deep_research_tool_browser_error", "deep_research_tool_browser_error",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13120, 84),
  )
)

private fun init_deep_research_tool_browser_input(): StringResource = StringResource(
  "string:deep_research_tool_browser_input", "deep_research_tool_browser_input",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13205, 84),
  )
)

private fun init_deep_research_tool_browser_scroll_page(): StringResource = StringResource(
  "string:deep_research_tool_browser_scroll_page", "deep_research_tool_browser_scroll_page",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13290, 98),
  )
)

private fun init_deep_research_tool_browser_search_target(): StringResource = StringResource(
  "string:deep_research_tool_browser_search_target", "deep_research_tool_browser_search_target",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13389, 104),
  )
)

private fun init_deep_research_tool_run_code(): StringResource = StringResource(
  "string:deep_research_tool_run_code", "deep_research_tool_run_code",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13494, 71),
  )
)

private fun init_deep_research_tool_use_browser(): StringResource = StringResource(
  "string:deep_research_tool_use_browser", "deep_research_tool_use_browser",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13566, 78),
  )
)

private fun init_deep_research_tool_use_python(): StringResource = StringResource(
  "string:deep_research_tool_use_python", "deep_research_tool_use_python",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13645, 77),
  )
)

private fun init_deep_research_tool_using_browser(): StringResource = StringResource(
  "string:deep_research_tool_using_browser", "deep_research_tool_using_browser",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13723, 84),
  )
)

private fun init_deep_research_tool_using_python(): StringResource = StringResource(
  "string:deep_research_tool_using_python", "deep_research_tool_using_python",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13808, 83),
  )
)

private fun init_deep_research_view_full_report(): StringResource = StringResource(
  "string:deep_research_view_full_report", "deep_research_view_full_report",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13892, 78),
  )
)

private fun init_deepsearch_taskbar_item_name(): StringResource = StringResource(
  "string:deepsearch_taskbar_item_name", "deepsearch_taskbar_item_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 13971, 76),
  )
)

private fun init_delete(): StringResource = StringResource(
  "string:delete", "delete",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14048, 22),
  )
)

private fun init_delete_account_btn(): StringResource = StringResource(
  "string:delete_account_btn", "delete_account_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14071, 50),
  )
)

private fun init_delete_account_confirm_input(): StringResource = StringResource(
  "string:delete_account_confirm_input", "delete_account_confirm_input",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14122, 76),
  )
)

private fun init_delete_account_failure(): StringResource = StringResource(
  "string:delete_account_failure", "delete_account_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14199, 62),
  )
)

private fun init_delete_account_success(): StringResource = StringResource(
  "string:delete_account_success", "delete_account_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14262, 62),
  )
)

private fun init_delete_account_warning(): StringResource = StringResource(
  "string:delete_account_warning", "delete_account_warning",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14325, 62),
  )
)

private fun init_delete_all(): StringResource = StringResource(
  "string:delete_all", "delete_all",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14388, 34),
  )
)

private fun init_delete_chat_tip(): StringResource = StringResource(
  "string:delete_chat_tip", "delete_chat_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14423, 51),
  )
)

private fun init_delete_comment(): StringResource = StringResource(
  "string:delete_comment", "delete_comment",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14475, 42),
  )
)

private fun init_delete_conversation(): StringResource = StringResource(
  "string:delete_conversation", "delete_conversation",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14518, 55),
  )
)

private fun init_delete_failed(): StringResource = StringResource(
  "string:delete_failed", "delete_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14574, 41),
  )
)

private fun init_delete_failed_and_retry(): StringResource = StringResource(
  "string:delete_failed_and_retry", "delete_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14616, 63),
  )
)

private fun init_delete_kimiplus(): StringResource = StringResource(
  "string:delete_kimiplus", "delete_kimiplus",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14680, 43),
  )
)

private fun init_delete_many_chats_tip(): StringResource = StringResource(
  "string:delete_many_chats_tip", "delete_many_chats_tip",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14724, 57),
  )
)

private fun init_delete_moment_confirmed(): StringResource = StringResource(
  "string:delete_moment_confirmed", "delete_moment_confirmed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14782, 63),
  )
)

private fun init_delete_sound(): StringResource = StringResource(
  "string:delete_sound", "delete_sound",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14846, 36),
  )
)

private fun init_delete_succeed(): StringResource = StringResource(
  "string:delete_succeed", "delete_succeed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14883, 42),
  )
)

private fun init_deleted_cannot_restored(): StringResource = StringResource(
  "string:deleted_cannot_restored", "deleted_cannot_restored",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14926, 63),
  )
)

private fun init_deleting_account(): StringResource = StringResource(
  "string:deleting_account", "deleting_account",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 14990, 48),
  )
)

private fun init_describe_content(): StringResource = StringResource(
  "string:describe_content", "describe_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15039, 48),
  )
)

private fun init_description_add_img(): StringResource = StringResource(
  "string:description_add_img", "description_add_img",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15088, 55),
  )
)

private fun init_description_avatar(): StringResource = StringResource(
  "string:description_avatar", "description_avatar",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15144, 50),
  )
)

private fun init_description_avatar_default(): StringResource = StringResource(
  "string:description_avatar_default", "description_avatar_default",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15195, 70),
  )
)

private fun init_description_checked(): StringResource = StringResource(
  "string:description_checked", "description_checked",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15266, 55),
  )
)

private fun init_description_close(): StringResource = StringResource(
  "string:description_close", "description_close",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15322, 49),
  )
)

private fun init_description_copy(): StringResource = StringResource(
  "string:description_copy", "description_copy",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15372, 48),
  )
)

private fun init_description_del_img(): StringResource = StringResource(
  "string:description_del_img", "description_del_img",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15421, 55),
  )
)

private fun init_description_dislike(): StringResource = StringResource(
  "string:description_dislike", "description_dislike",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15477, 55),
  )
)

private fun init_description_edit_avatar(): StringResource = StringResource(
  "string:description_edit_avatar", "description_edit_avatar",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15533, 63),
  )
)

private fun init_description_edit_expand(): StringResource = StringResource(
  "string:description_edit_expand", "description_edit_expand",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15597, 63),
  )
)

private fun init_description_input_mode_normal(): StringResource = StringResource(
  "string:description_input_mode_normal", "description_input_mode_normal",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15661, 77),
  )
)

private fun init_description_input_mode_voice(): StringResource = StringResource(
  "string:description_input_mode_voice", "description_input_mode_voice",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15739, 76),
  )
)

private fun init_description_load_fail(): StringResource = StringResource(
  "string:description_load_fail", "description_load_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15816, 57),
  )
)

private fun init_description_more_actions(): StringResource = StringResource(
  "string:description_more_actions", "description_more_actions",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15874, 64),
  )
)

private fun init_description_navigation_btn(): StringResource = StringResource(
  "string:description_navigation_btn", "description_navigation_btn",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 15939, 70),
  )
)

private fun init_description_ppt(): StringResource = StringResource(
  "string:description_ppt", "description_ppt",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16010, 43),
  )
)

private fun init_description_send_message(): StringResource = StringResource(
  "string:description_send_message", "description_send_message",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16054, 64),
  )
)

private fun init_description_tts_close(): StringResource = StringResource(
  "string:description_tts_close", "description_tts_close",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16119, 57),
  )
)

private fun init_description_tts_open(): StringResource = StringResource(
  "string:description_tts_open", "description_tts_open",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16177, 56),
  )
)

private fun init_description_unchecked(): StringResource = StringResource(
  "string:description_unchecked", "description_unchecked",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16234, 57),
  )
)

private fun init_description_upload_img_fail(): StringResource = StringResource(
  "string:description_upload_img_fail", "description_upload_img_fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16292, 71),
  )
)

private fun init_description_use_search_off(): StringResource = StringResource(
  "string:description_use_search_off", "description_use_search_off",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16364, 70),
  )
)

private fun init_description_use_search_on(): StringResource = StringResource(
  "string:description_use_search_on", "description_use_search_on",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16435, 69),
  )
)

private fun init_description_use_thinking_off(): StringResource = StringResource(
  "string:description_use_thinking_off", "description_use_thinking_off",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16505, 76),
  )
)

private fun init_description_use_thinking_on(): StringResource = StringResource(
  "string:description_use_thinking_on", "description_use_thinking_on",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16582, 71),
  )
)

private fun init_detailed_explanation(): StringResource = StringResource(
  "string:detailed_explanation", "detailed_explanation",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16654, 56),
  )
)

private fun init_disable_auto_play(): StringResource = StringResource(
  "string:disable_auto_play", "disable_auto_play",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16711, 49),
  )
)

private fun init_disagree(): StringResource = StringResource(
  "string:disagree", "disagree",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16761, 28),
  )
)

private fun init_discover(): StringResource = StringResource(
  "string:discover", "discover",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16790, 28),
  )
)
