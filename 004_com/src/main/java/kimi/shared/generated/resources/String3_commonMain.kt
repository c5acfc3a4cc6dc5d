@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder text made from each key.
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

internal val Res.string.dislike_f: StringResource
  get() = CommonMainString3.dislike_f

internal val Res.string.dislike_hint_in_detail: StringResource
  get() = CommonMainString3.dislike_hint_in_detail

internal val Res.string.dislike_title_in_detail: StringResource
  get() = CommonMainString3.dislike_title_in_detail

internal val Res.string.download: StringResource
  get() = CommonMainString3.download

internal val Res.string.downloaded_again: StringResource
  get() = CommonMainString3.downloaded_again

internal val Res.string.downloaded_to: StringResource
  get() = CommonMainString3.downloaded_to

internal val Res.string.downloading: StringResource
  get() = CommonMainString3.downloading

internal val Res.string.duration_limited_toast: StringResource
  get() = CommonMainString3.duration_limited_toast

internal val Res.string.edit: StringResource
  get() = CommonMainString3.edit

internal val Res.string.edit_avatar: StringResource
  get() = CommonMainString3.edit_avatar

internal val Res.string.edit_failed: StringResource
  get() = CommonMainString3.edit_failed

internal val Res.string.edit_image_tips: StringResource
  get() = CommonMainString3.edit_image_tips

internal val Res.string.edit_info: StringResource
  get() = CommonMainString3.edit_info

internal val Res.string.edit_item_name: StringResource
  get() = CommonMainString3.edit_item_name

internal val Res.string.edit_item_title: StringResource
  get() = CommonMainString3.edit_item_title

internal val Res.string.edit_name: StringResource
  get() = CommonMainString3.edit_name

internal val Res.string.edit_preview_image_tips: StringResource
  get() = CommonMainString3.edit_preview_image_tips

internal val Res.string.edit_profile_exit_hint: StringResource
  get() = CommonMainString3.edit_profile_exit_hint

internal val Res.string.edit_success: StringResource
  get() = CommonMainString3.edit_success

internal val Res.string.edit_title: StringResource
  get() = CommonMainString3.edit_title

internal val Res.string.edit_user_profile: StringResource
  get() = CommonMainString3.edit_user_profile

internal val Res.string.edit_user_profile_hint: StringResource
  get() = CommonMainString3.edit_user_profile_hint

internal val Res.string.editing: StringResource
  get() = CommonMainString3.editing

internal val Res.string.enable_auto_play: StringResource
  get() = CommonMainString3.enable_auto_play

internal val Res.string.english: StringResource
  get() = CommonMainString3.english

internal val Res.string.english_desc: StringResource
  get() = CommonMainString3.english_desc

internal val Res.string.enter_room_failed: StringResource
  get() = CommonMainString3.enter_room_failed

internal val Res.string.enter_the_text: StringResource
  get() = CommonMainString3.enter_the_text

internal val Res.string.enter_the_topic_and_requirements: StringResource
  get() = CommonMainString3.enter_the_topic_and_requirements

internal val Res.string.example: StringResource
  get() = CommonMainString3.example

internal val Res.string.example_for_reference: StringResource
  get() = CommonMainString3.example_for_reference

internal val Res.string.example_text: StringResource
  get() = CommonMainString3.example_text

internal val Res.string.exceeded_word_limit: StringResource
  get() = CommonMainString3.exceeded_word_limit

internal val Res.string.exit: StringResource
  get() = CommonMainString3.exit

internal val Res.string.experience_now: StringResource
  get() = CommonMainString3.experience_now

internal val Res.string.export: StringResource
  get() = CommonMainString3.export

internal val Res.string.export_file: StringResource
  get() = CommonMainString3.export_file

internal val Res.string.export_word: StringResource
  get() = CommonMainString3.export_word

internal val Res.string.fail: StringResource
  get() = CommonMainString3.fail

internal val Res.string.failed_and_rerecord: StringResource
  get() = CommonMainString3.failed_and_rerecord

internal val Res.string.failed_and_retry: StringResource
  get() = CommonMainString3.failed_and_retry

internal val Res.string.failed_get_upload_url: StringResource
  get() = CommonMainString3.failed_get_upload_url

internal val Res.string.failed_to_regenerate: StringResource
  get() = CommonMainString3.failed_to_regenerate

internal val Res.string.fast_translate: StringResource
  get() = CommonMainString3.fast_translate

internal val Res.string.fastest: StringResource
  get() = CommonMainString3.fastest

internal val Res.string.favorite_your_monent: StringResource
  get() = CommonMainString3.favorite_your_monent

internal val Res.string.feedback: StringResource
  get() = CommonMainString3.feedback

internal val Res.string.feedback_add_image: StringResource
  get() = CommonMainString3.feedback_add_image

internal val Res.string.feedback_exit_dialog_title: StringResource
  get() = CommonMainString3.feedback_exit_dialog_title

internal val Res.string.feedback_exit_right_button: StringResource
  get() = CommonMainString3.feedback_exit_right_button

internal val Res.string.feedback_failed_and_retry: StringResource
  get() = CommonMainString3.feedback_failed_and_retry

internal val Res.string.feedback_failure: StringResource
  get() = CommonMainString3.feedback_failure

internal val Res.string.feedback_hint: StringResource
  get() = CommonMainString3.feedback_hint

internal val Res.string.feedback_images_over_limit: StringResource
  get() = CommonMainString3.feedback_images_over_limit

internal val Res.string.feedback_images_over_size: StringResource
  get() = CommonMainString3.feedback_images_over_size

internal val Res.string.feedback_item_comprehend: StringResource
  get() = CommonMainString3.feedback_item_comprehend

internal val Res.string.feedback_item_content_accurately: StringResource
  get() = CommonMainString3.feedback_item_content_accurately

internal val Res.string.feedback_item_content_bad_answer: StringResource
  get() = CommonMainString3.feedback_item_content_bad_answer

internal val Res.string.feedback_item_content_bad_audio: StringResource
  get() = CommonMainString3.feedback_item_content_bad_audio

internal val Res.string.feedback_item_content_bad_quality: StringResource
  get() = CommonMainString3.feedback_item_content_bad_quality

internal val Res.string.feedback_item_content_friendly: StringResource
  get() = CommonMainString3.feedback_item_content_friendly

internal val Res.string.feedback_item_content_helpful: StringResource
  get() = CommonMainString3.feedback_item_content_helpful

internal val Res.string.feedback_item_content_interrupted: StringResource
  get() = CommonMainString3.feedback_item_content_interrupted

internal val Res.string.feedback_item_content_misheard: StringResource
  get() = CommonMainString3.feedback_item_content_misheard

internal val Res.string.feedback_item_content_slowly: StringResource
  get() = CommonMainString3.feedback_item_content_slowly

internal val Res.string.feedback_item_content_strong: StringResource
  get() = CommonMainString3.feedback_item_content_strong

internal val Res.string.feedback_item_content_talk_much: StringResource
  get() = CommonMainString3.feedback_item_content_talk_much

internal val Res.string.feedback_item_fictitious: StringResource
  get() = CommonMainString3.feedback_item_fictitious

internal val Res.string.feedback_item_inaccurate: StringResource
  get() = CommonMainString3.feedback_item_inaccurate

internal val Res.string.feedback_item_low_quality: StringResource
  get() = CommonMainString3.feedback_item_low_quality

internal val Res.string.feedback_item_pic_not_match: StringResource
  get() = CommonMainString3.feedback_item_pic_not_match

internal val Res.string.feedback_item_resp_uncompleted: StringResource
  get() = CommonMainString3.feedback_item_resp_uncompleted

internal val Res.string.feedback_item_task_uncompleted: StringResource
  get() = CommonMainString3.feedback_item_task_uncompleted

internal val Res.string.feedback_login: StringResource
  get() = CommonMainString3.feedback_login

internal val Res.string.feedback_login_hint: StringResource
  get() = CommonMainString3.feedback_login_hint

internal val Res.string.feedback_sheet_improve: StringResource
  get() = CommonMainString3.feedback_sheet_improve

internal val Res.string.feedback_submit: StringResource
  get() = CommonMainString3.feedback_submit

internal val Res.string.feedback_success: StringResource
  get() = CommonMainString3.feedback_success

internal val Res.string.fetch_urls: StringResource
  get() = CommonMainString3.fetch_urls

internal val Res.string.fetching_urls: StringResource
  get() = CommonMainString3.fetching_urls

internal val Res.string.file: StringResource
  get() = CommonMainString3.file

internal val Res.string.file_analysis: StringResource
  get() = CommonMainString3.file_analysis

internal val Res.string.file_analysis_content: StringResource
  get() = CommonMainString3.file_analysis_content

internal val Res.string.file_cannot_open: StringResource
  get() = CommonMainString3.file_cannot_open

internal val Res.string.file_download_failure: StringResource
  get() = CommonMainString3.file_download_failure

internal val Res.string.file_download_failure_network: StringResource
  get() = CommonMainString3.file_download_failure_network

internal val Res.string.file_not_found: StringResource
  get() = CommonMainString3.file_not_found

internal val Res.string.file_preview_download_markdown: StringResource
  get() = CommonMainString3.file_preview_download_markdown

internal val Res.string.file_preview_download_markdown_as_pdf: StringResource
  get() = CommonMainString3.file_preview_download_markdown_as_pdf

internal val Res.string.file_preview_download_markdown_as_word: StringResource
  get() = CommonMainString3.file_preview_download_markdown_as_word

internal val Res.string.fill_comments_to_help_us: StringResource
  get() = CommonMainString3.fill_comments_to_help_us

internal val Res.string.finish: StringResource
  get() = CommonMainString3.finish

internal val Res.string.follow: StringResource
  get() = CommonMainString3.follow

internal val Res.string.follow_system_settings: StringResource
  get() = CommonMainString3.follow_system_settings

internal val Res.string.followed: StringResource
  get() = CommonMainString3.followed

internal val Res.string.font_display_hint1: StringResource
  get() = CommonMainString3.font_display_hint1

internal val Res.string.font_display_hint2: StringResource
  get() = CommonMainString3.font_display_hint2

internal val Res.string.font_display_hint3: StringResource
  get() = CommonMainString3.font_display_hint3

private object CommonMainString3 {
  val dislike_f: StringResource by
      lazy { init_dislike_f() }

  val dislike_hint_in_detail: StringResource by
      lazy { init_dislike_hint_in_detail() }

  val dislike_title_in_detail: StringResource by
      lazy { init_dislike_title_in_detail() }

  val download: StringResource by
      lazy { init_download() }

  val downloaded_again: StringResource by
      lazy { init_downloaded_again() }

  val downloaded_to: StringResource by
      lazy { init_downloaded_to() }

  val downloading: StringResource by
      lazy { init_downloading() }

  val duration_limited_toast: StringResource by
      lazy { init_duration_limited_toast() }

  val edit: StringResource by
      lazy { init_edit() }

  val edit_avatar: StringResource by
      lazy { init_edit_avatar() }

  val edit_failed: StringResource by
      lazy { init_edit_failed() }

  val edit_image_tips: StringResource by
      lazy { init_edit_image_tips() }

  val edit_info: StringResource by
      lazy { init_edit_info() }

  val edit_item_name: StringResource by
      lazy { init_edit_item_name() }

  val edit_item_title: StringResource by
      lazy { init_edit_item_title() }

  val edit_name: StringResource by
      lazy { init_edit_name() }

  val edit_preview_image_tips: StringResource by
      lazy { init_edit_preview_image_tips() }

  val edit_profile_exit_hint: StringResource by
      lazy { init_edit_profile_exit_hint() }

  val edit_success: StringResource by
      lazy { init_edit_success() }

  val edit_title: StringResource by
      lazy { init_edit_title() }

  val edit_user_profile: StringResource by
      lazy { init_edit_user_profile() }

  val edit_user_profile_hint: StringResource by
      lazy { init_edit_user_profile_hint() }

  val editing: StringResource by
      lazy { init_editing() }

  val enable_auto_play: StringResource by
      lazy { init_enable_auto_play() }

  val english: StringResource by
      lazy { init_english() }

  val english_desc: StringResource by
      lazy { init_english_desc() }

  val enter_room_failed: StringResource by
      lazy { init_enter_room_failed() }

  val enter_the_text: StringResource by
      lazy { init_enter_the_text() }

  val enter_the_topic_and_requirements: StringResource by
      lazy { init_enter_the_topic_and_requirements() }

  val example: StringResource by
      lazy { init_example() }

  val example_for_reference: StringResource by
      lazy { init_example_for_reference() }

  val example_text: StringResource by
      lazy { init_example_text() }

  val exceeded_word_limit: StringResource by
      lazy { init_exceeded_word_limit() }

  val exit: StringResource by
      lazy { init_exit() }

  val experience_now: StringResource by
      lazy { init_experience_now() }

  val export: StringResource by
      lazy { init_export() }

  val export_file: StringResource by
      lazy { init_export_file() }

  val export_word: StringResource by
      lazy { init_export_word() }

  val fail: StringResource by
      lazy { init_fail() }

  val failed_and_rerecord: StringResource by
      lazy { init_failed_and_rerecord() }

  val failed_and_retry: StringResource by
      lazy { init_failed_and_retry() }

  val failed_get_upload_url: StringResource by
      lazy { init_failed_get_upload_url() }

  val failed_to_regenerate: StringResource by
      lazy { init_failed_to_regenerate() }

  val fast_translate: StringResource by
      lazy { init_fast_translate() }

  val fastest: StringResource by
      lazy { init_fastest() }

  val favorite_your_monent: StringResource by
      lazy { init_favorite_your_monent() }

  val feedback: StringResource by
      lazy { init_feedback() }

  val feedback_add_image: StringResource by
      lazy { init_feedback_add_image() }

  val feedback_exit_dialog_title: StringResource by
      lazy { init_feedback_exit_dialog_title() }

  val feedback_exit_right_button: StringResource by
      lazy { init_feedback_exit_right_button() }

  val feedback_failed_and_retry: StringResource by
      lazy { init_feedback_failed_and_retry() }

  val feedback_failure: StringResource by
      lazy { init_feedback_failure() }

  val feedback_hint: StringResource by
      lazy { init_feedback_hint() }

  val feedback_images_over_limit: StringResource by
      lazy { init_feedback_images_over_limit() }

  val feedback_images_over_size: StringResource by
      lazy { init_feedback_images_over_size() }

  val feedback_item_comprehend: StringResource by
      lazy { init_feedback_item_comprehend() }

  val feedback_item_content_accurately: StringResource by
      lazy { init_feedback_item_content_accurately() }

  val feedback_item_content_bad_answer: StringResource by
      lazy { init_feedback_item_content_bad_answer() }

  val feedback_item_content_bad_audio: StringResource by
      lazy { init_feedback_item_content_bad_audio() }

  val feedback_item_content_bad_quality: StringResource by
      lazy { init_feedback_item_content_bad_quality() }

  val feedback_item_content_friendly: StringResource by
      lazy { init_feedback_item_content_friendly() }

  val feedback_item_content_helpful: StringResource by
      lazy { init_feedback_item_content_helpful() }

  val feedback_item_content_interrupted: StringResource by
      lazy { init_feedback_item_content_interrupted() }

  val feedback_item_content_misheard: StringResource by
      lazy { init_feedback_item_content_misheard() }

  val feedback_item_content_slowly: StringResource by
      lazy { init_feedback_item_content_slowly() }

  val feedback_item_content_strong: StringResource by
      lazy { init_feedback_item_content_strong() }

  val feedback_item_content_talk_much: StringResource by
      lazy { init_feedback_item_content_talk_much() }

  val feedback_item_fictitious: StringResource by
      lazy { init_feedback_item_fictitious() }

  val feedback_item_inaccurate: StringResource by
      lazy { init_feedback_item_inaccurate() }

  val feedback_item_low_quality: StringResource by
      lazy { init_feedback_item_low_quality() }

  val feedback_item_pic_not_match: StringResource by
      lazy { init_feedback_item_pic_not_match() }

  val feedback_item_resp_uncompleted: StringResource by
      lazy { init_feedback_item_resp_uncompleted() }

  val feedback_item_task_uncompleted: StringResource by
      lazy { init_feedback_item_task_uncompleted() }

  val feedback_login: StringResource by
      lazy { init_feedback_login() }

  val feedback_login_hint: StringResource by
      lazy { init_feedback_login_hint() }

  val feedback_sheet_improve: StringResource by
      lazy { init_feedback_sheet_improve() }

  val feedback_submit: StringResource by
      lazy { init_feedback_submit() }

  val feedback_success: StringResource by
      lazy { init_feedback_success() }

  val fetch_urls: StringResource by
      lazy { init_fetch_urls() }

  val fetching_urls: StringResource by
      lazy { init_fetching_urls() }

  val file: StringResource by
      lazy { init_file() }

  val file_analysis: StringResource by
      lazy { init_file_analysis() }

  val file_analysis_content: StringResource by
      lazy { init_file_analysis_content() }

  val file_cannot_open: StringResource by
      lazy { init_file_cannot_open() }

  val file_download_failure: StringResource by
      lazy { init_file_download_failure() }

  val file_download_failure_network: StringResource by
      lazy { init_file_download_failure_network() }

  val file_not_found: StringResource by
      lazy { init_file_not_found() }

  val file_preview_download_markdown: StringResource by
      lazy { init_file_preview_download_markdown() }

  val file_preview_download_markdown_as_pdf: StringResource by
      lazy { init_file_preview_download_markdown_as_pdf() }

  val file_preview_download_markdown_as_word: StringResource by
      lazy { init_file_preview_download_markdown_as_word() }

  val fill_comments_to_help_us: StringResource by
      lazy { init_fill_comments_to_help_us() }

  val finish: StringResource by
      lazy { init_finish() }

  val follow: StringResource by
      lazy { init_follow() }

  val follow_system_settings: StringResource by
      lazy { init_follow_system_settings() }

  val followed: StringResource by
      lazy { init_followed() }

  val font_display_hint1: StringResource by
      lazy { init_font_display_hint1() }

  val font_display_hint2: StringResource by
      lazy { init_font_display_hint2() }

  val font_display_hint3: StringResource by
      lazy { init_font_display_hint3() }
}

@InternalResourceApi
internal fun _collectCommonMainString3Resources(map: MutableMap<String, StringResource>) {
  map.put("dislike_f", CommonMainString3.dislike_f)
  map.put("dislike_hint_in_detail", CommonMainString3.dislike_hint_in_detail)
  map.put("dislike_title_in_detail", CommonMainString3.dislike_title_in_detail)
  map.put("download", CommonMainString3.download)
  map.put("downloaded_again", CommonMainString3.downloaded_again)
  map.put("downloaded_to", CommonMainString3.downloaded_to)
  map.put("downloading", CommonMainString3.downloading)
  map.put("duration_limited_toast", CommonMainString3.duration_limited_toast)
  map.put("edit", CommonMainString3.edit)
  map.put("edit_avatar", CommonMainString3.edit_avatar)
  map.put("edit_failed", CommonMainString3.edit_failed)
  map.put("edit_image_tips", CommonMainString3.edit_image_tips)
  map.put("edit_info", CommonMainString3.edit_info)
  map.put("edit_item_name", CommonMainString3.edit_item_name)
  map.put("edit_item_title", CommonMainString3.edit_item_title)
  map.put("edit_name", CommonMainString3.edit_name)
  map.put("edit_preview_image_tips", CommonMainString3.edit_preview_image_tips)
  map.put("edit_profile_exit_hint", CommonMainString3.edit_profile_exit_hint)
  map.put("edit_success", CommonMainString3.edit_success)
  map.put("edit_title", CommonMainString3.edit_title)
  map.put("edit_user_profile", CommonMainString3.edit_user_profile)
  map.put("edit_user_profile_hint", CommonMainString3.edit_user_profile_hint)
  map.put("editing", CommonMainString3.editing)
  map.put("enable_auto_play", CommonMainString3.enable_auto_play)
  map.put("english", CommonMainString3.english)
  map.put("english_desc", CommonMainString3.english_desc)
  map.put("enter_room_failed", CommonMainString3.enter_room_failed)
  map.put("enter_the_text", CommonMainString3.enter_the_text)
  map.put("enter_the_topic_and_requirements", CommonMainString3.enter_the_topic_and_requirements)
  map.put("example", CommonMainString3.example)
  map.put("example_for_reference", CommonMainString3.example_for_reference)
  map.put("example_text", CommonMainString3.example_text)
  map.put("exceeded_word_limit", CommonMainString3.exceeded_word_limit)
  map.put("exit", CommonMainString3.exit)
  map.put("experience_now", CommonMainString3.experience_now)
  map.put("export", CommonMainString3.export)
  map.put("export_file", CommonMainString3.export_file)
  map.put("export_word", CommonMainString3.export_word)
  map.put("fail", CommonMainString3.fail)
  map.put("failed_and_rerecord", CommonMainString3.failed_and_rerecord)
  map.put("failed_and_retry", CommonMainString3.failed_and_retry)
  map.put("failed_get_upload_url", CommonMainString3.failed_get_upload_url)
  map.put("failed_to_regenerate", CommonMainString3.failed_to_regenerate)
  map.put("fast_translate", CommonMainString3.fast_translate)
  map.put("fastest", CommonMainString3.fastest)
  map.put("favorite_your_monent", CommonMainString3.favorite_your_monent)
  map.put("feedback", CommonMainString3.feedback)
  map.put("feedback_add_image", CommonMainString3.feedback_add_image)
  map.put("feedback_exit_dialog_title", CommonMainString3.feedback_exit_dialog_title)
  map.put("feedback_exit_right_button", CommonMainString3.feedback_exit_right_button)
  map.put("feedback_failed_and_retry", CommonMainString3.feedback_failed_and_retry)
  map.put("feedback_failure", CommonMainString3.feedback_failure)
  map.put("feedback_hint", CommonMainString3.feedback_hint)
  map.put("feedback_images_over_limit", CommonMainString3.feedback_images_over_limit)
  map.put("feedback_images_over_size", CommonMainString3.feedback_images_over_size)
  map.put("feedback_item_comprehend", CommonMainString3.feedback_item_comprehend)
  map.put("feedback_item_content_accurately", CommonMainString3.feedback_item_content_accurately)
  map.put("feedback_item_content_bad_answer", CommonMainString3.feedback_item_content_bad_answer)
  map.put("feedback_item_content_bad_audio", CommonMainString3.feedback_item_content_bad_audio)
  map.put("feedback_item_content_bad_quality", CommonMainString3.feedback_item_content_bad_quality)
  map.put("feedback_item_content_friendly", CommonMainString3.feedback_item_content_friendly)
  map.put("feedback_item_content_helpful", CommonMainString3.feedback_item_content_helpful)
  map.put("feedback_item_content_interrupted", CommonMainString3.feedback_item_content_interrupted)
  map.put("feedback_item_content_misheard", CommonMainString3.feedback_item_content_misheard)
  map.put("feedback_item_content_slowly", CommonMainString3.feedback_item_content_slowly)
  map.put("feedback_item_content_strong", CommonMainString3.feedback_item_content_strong)
  map.put("feedback_item_content_talk_much", CommonMainString3.feedback_item_content_talk_much)
  map.put("feedback_item_fictitious", CommonMainString3.feedback_item_fictitious)
  map.put("feedback_item_inaccurate", CommonMainString3.feedback_item_inaccurate)
  map.put("feedback_item_low_quality", CommonMainString3.feedback_item_low_quality)
  map.put("feedback_item_pic_not_match", CommonMainString3.feedback_item_pic_not_match)
  map.put("feedback_item_resp_uncompleted", CommonMainString3.feedback_item_resp_uncompleted)
  map.put("feedback_item_task_uncompleted", CommonMainString3.feedback_item_task_uncompleted)
  map.put("feedback_login", CommonMainString3.feedback_login)
  map.put("feedback_login_hint", CommonMainString3.feedback_login_hint)
  map.put("feedback_sheet_improve", CommonMainString3.feedback_sheet_improve)
  map.put("feedback_submit", CommonMainString3.feedback_submit)
  map.put("feedback_success", CommonMainString3.feedback_success)
  map.put("fetch_urls", CommonMainString3.fetch_urls)
  map.put("fetching_urls", CommonMainString3.fetching_urls)
  map.put("file", CommonMainString3.file)
  map.put("file_analysis", CommonMainString3.file_analysis)
  map.put("file_analysis_content", CommonMainString3.file_analysis_content)
  map.put("file_cannot_open", CommonMainString3.file_cannot_open)
  map.put("file_download_failure", CommonMainString3.file_download_failure)
  map.put("file_download_failure_network", CommonMainString3.file_download_failure_network)
  map.put("file_not_found", CommonMainString3.file_not_found)
  map.put("file_preview_download_markdown", CommonMainString3.file_preview_download_markdown)
  map.put("file_preview_download_markdown_as_pdf", CommonMainString3.file_preview_download_markdown_as_pdf)
  map.put("file_preview_download_markdown_as_word", CommonMainString3.file_preview_download_markdown_as_word)
  map.put("fill_comments_to_help_us", CommonMainString3.fill_comments_to_help_us)
  map.put("finish", CommonMainString3.finish)
  map.put("follow", CommonMainString3.follow)
  map.put("follow_system_settings", CommonMainString3.follow_system_settings)
  map.put("followed", CommonMainString3.followed)
  map.put("font_display_hint1", CommonMainString3.font_display_hint1)
  map.put("font_display_hint2", CommonMainString3.font_display_hint2)
  map.put("font_display_hint3", CommonMainString3.font_display_hint3)
}

private fun init_dislike_f(): StringResource = StringResource(
  "string:dislike_f", "dislike_f",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16819, 29),
  )
)

private fun init_dislike_hint_in_detail(): StringResource = StringResource(
  "string:dislike_hint_in_detail", "dislike_hint_in_detail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16849, 62),
  )
)

private fun init_dislike_title_in_detail(): StringResource = StringResource(
  "string:dislike_title_in_detail", "dislike_title_in_detail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16912, 63),
  )
)

private fun init_download(): StringResource = StringResource(
  "string:download", "download",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 16976, 36),
  )
)

private fun init_downloaded_again(): StringResource = StringResource(
  "string:downloaded_again", "downloaded_again",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17013, 48),
  )
)

private fun init_downloaded_to(): StringResource = StringResource(
  "string:downloaded_to", "downloaded_to",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17062, 41),
  )
)

private fun init_downloading(): StringResource = StringResource(
  "string:downloading", "downloading",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17104, 35),
  )
)

private fun init_duration_limited_toast(): StringResource = StringResource(
  "string:duration_limited_toast", "duration_limited_toast",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17140, 62),
  )
)

private fun init_edit(): StringResource = StringResource(
  "string:edit", "edit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17203, 20),
  )
)

private fun init_edit_avatar(): StringResource = StringResource(
  "string:edit_avatar", "edit_avatar",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17224, 35),
  )
)

private fun init_edit_failed(): StringResource = StringResource(
  "string:edit_failed", "edit_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17260, 35),
  )
)

private fun init_edit_image_tips(): StringResource = StringResource(
  "string:edit_image_tips", "edit_image_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17296, 43),
  )
)

private fun init_edit_info(): StringResource = StringResource(
  "string:edit_info", "edit_info",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17340, 29),
  )
)

private fun init_edit_item_name(): StringResource = StringResource(
  "string:edit_item_name", "edit_item_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17370, 42),
  )
)

private fun init_edit_item_title(): StringResource = StringResource(
  "string:edit_item_title", "edit_item_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17413, 43),
  )
)

private fun init_edit_name(): StringResource = StringResource(
  "string:edit_name", "edit_name",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17457, 29),
  )
)

private fun init_edit_preview_image_tips(): StringResource = StringResource(
  "string:edit_preview_image_tips", "edit_preview_image_tips",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17487, 63),
  )
)

private fun init_edit_profile_exit_hint(): StringResource = StringResource(
  "string:edit_profile_exit_hint", "edit_profile_exit_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17551, 62),
  )
)

private fun init_edit_success(): StringResource = StringResource(
  "string:edit_success", "edit_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17614, 36),
  )
)

private fun init_edit_title(): StringResource = StringResource(
  "string:edit_title", "edit_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17651, 34),
  )
)

private fun init_edit_user_profile(): StringResource = StringResource(
  "string:edit_user_profile", "edit_user_profile",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17686, 49),
  )
)

private fun init_edit_user_profile_hint(): StringResource = StringResource(
  "string:edit_user_profile_hint", "edit_user_profile_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17736, 62),
  )
)

private fun init_editing(): StringResource = StringResource(
  "string:editing", "editing",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17799, 27),
  )
)

private fun init_enable_auto_play(): StringResource = StringResource(
  "string:enable_auto_play", "enable_auto_play",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17827, 48),
  )
)

private fun init_english(): StringResource = StringResource(
  "string:english", "english",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17876, 27),
  )
)

private fun init_english_desc(): StringResource = StringResource(
  "string:english_desc", "english_desc",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17904, 36),
  )
)

private fun init_enter_room_failed(): StringResource = StringResource(
  "string:enter_room_failed", "enter_room_failed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17941, 49),
  )
)

private fun init_enter_the_text(): StringResource = StringResource(
  "string:enter_the_text", "enter_the_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 17991, 42),
  )
)

private fun init_enter_the_topic_and_requirements(): StringResource = StringResource(
  "string:enter_the_topic_and_requirements", "enter_the_topic_and_requirements",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18034, 84),
  )
)

private fun init_example(): StringResource = StringResource(
  "string:example", "example",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18119, 27),
  )
)

private fun init_example_for_reference(): StringResource = StringResource(
  "string:example_for_reference", "example_for_reference",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18147, 57),
  )
)

private fun init_example_text(): StringResource = StringResource(
  "string:example_text", "example_text",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18205, 36),
  )
)

private fun init_exceeded_word_limit(): StringResource = StringResource(
  "string:exceeded_word_limit", "exceeded_word_limit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18242, 55),
  )
)

private fun init_exit(): StringResource = StringResource(
  "string:exit", "exit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18298, 20),
  )
)

private fun init_experience_now(): StringResource = StringResource(
  "string:experience_now", "experience_now",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18319, 42),
  )
)

private fun init_export(): StringResource = StringResource(
  "string:export", "export",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18362, 22),
  )
)

private fun init_export_file(): StringResource = StringResource(
  "string:export_file", "export_file",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18385, 35),
  )
)

private fun init_export_word(): StringResource = StringResource(
  "string:export_word", "export_word",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18421, 35),
  )
)

private fun init_fail(): StringResource = StringResource(
  "string:fail", "fail",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18457, 20),
  )
)

private fun init_failed_and_rerecord(): StringResource = StringResource(
  "string:failed_and_rerecord", "failed_and_rerecord",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18478, 55),
  )
)

private fun init_failed_and_retry(): StringResource = StringResource(
  "string:failed_and_retry", "failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18534, 48),
  )
)

private fun init_failed_get_upload_url(): StringResource = StringResource(
  "string:failed_get_upload_url", "failed_get_upload_url",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18583, 57),
  )
)

private fun init_failed_to_regenerate(): StringResource = StringResource(
  "string:failed_to_regenerate", "failed_to_regenerate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18641, 56),
  )
)

private fun init_fast_translate(): StringResource = StringResource(
  "string:fast_translate", "fast_translate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18698, 42),
  )
)

private fun init_fastest(): StringResource = StringResource(
  "string:fastest", "fastest",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18741, 27),
  )
)

private fun init_favorite_your_monent(): StringResource = StringResource(
  "string:favorite_your_monent", "favorite_your_monent",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18769, 56),
  )
)

private fun init_feedback(): StringResource = StringResource(
  "string:feedback", "feedback",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18826, 28),
  )
)

private fun init_feedback_add_image(): StringResource = StringResource(
  "string:feedback_add_image", "feedback_add_image",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18855, 50),
  )
)

private fun init_feedback_exit_dialog_title(): StringResource = StringResource(
  "string:feedback_exit_dialog_title", "feedback_exit_dialog_title",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18906, 70),
  )
)

private fun init_feedback_exit_right_button(): StringResource = StringResource(
  "string:feedback_exit_right_button", "feedback_exit_right_button",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 18977, 70),
  )
)

private fun init_feedback_failed_and_retry(): StringResource = StringResource(
  "string:feedback_failed_and_retry", "feedback_failed_and_retry",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19048, 69),
  )
)

private fun init_feedback_failure(): StringResource = StringResource(
  "string:feedback_failure", "feedback_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19118, 48),
  )
)

private fun init_feedback_hint(): StringResource = StringResource(
  "string:feedback_hint", "feedback_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19167, 41),
  )
)

private fun init_feedback_images_over_limit(): StringResource = StringResource(
  "string:feedback_images_over_limit", "feedback_images_over_limit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19209, 78),
  )
)

private fun init_feedback_images_over_size(): StringResource = StringResource(
  "string:feedback_images_over_size", "feedback_images_over_size",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19288, 69),
  )
)

private fun init_feedback_item_comprehend(): StringResource = StringResource(
  "string:feedback_item_comprehend", "feedback_item_comprehend",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19358, 64),
  )
)

private fun init_feedback_item_content_accurately(): StringResource = StringResource(
  "string:feedback_item_content_accurately", "feedback_item_content_accurately",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19423, 84),
  )
)

private fun init_feedback_item_content_bad_answer(): StringResource = StringResource(
  "string:feedback_item_content_bad_answer", "feedback_item_content_bad_answer",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19508, 84),
  )
)

private fun init_feedback_item_content_bad_audio(): StringResource = StringResource(
  "string:feedback_item_content_bad_audio", "feedback_item_content_bad_audio",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19593, 83),
  )
)

private fun init_feedback_item_content_bad_quality(): StringResource = StringResource(
  "string:feedback_item_content_bad_quality", "feedback_item_content_bad_quality",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19677, 85),
  )
)

private fun init_feedback_item_content_friendly(): StringResource = StringResource(
  "string:feedback_item_content_friendly", "feedback_item_content_friendly",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19763, 78),
  )
)

private fun init_feedback_item_content_helpful(): StringResource = StringResource(
  "string:feedback_item_content_helpful", "feedback_item_content_helpful",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19842, 77),
  )
)

private fun init_feedback_item_content_interrupted(): StringResource = StringResource(
  "string:feedback_item_content_interrupted", "feedback_item_content_interrupted",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 19920, 85),
  )
)

private fun init_feedback_item_content_misheard(): StringResource = StringResource(
  "string:feedback_item_content_misheard", "feedback_item_content_misheard",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20006, 78),
  )
)

private fun init_feedback_item_content_slowly(): StringResource = StringResource(
  "string:feedback_item_content_slowly", "feedback_item_content_slowly",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20085, 76),
  )
)

private fun init_feedback_item_content_strong(): StringResource = StringResource(
  "string:feedback_item_content_strong", "feedback_item_content_strong",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20162, 76),
  )
)

private fun init_feedback_item_content_talk_much(): StringResource = StringResource(
  "string:feedback_item_content_talk_much", "feedback_item_content_talk_much",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20239, 83),
  )
)

private fun init_feedback_item_fictitious(): StringResource = StringResource(
  "string:feedback_item_fictitious", "feedback_item_fictitious",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20323, 64),
  )
)

private fun init_feedback_item_inaccurate(): StringResource = StringResource(
  "string:feedback_item_inaccurate", "feedback_item_inaccurate",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20388, 64),
  )
)

private fun init_feedback_item_low_quality(): StringResource = StringResource(
  "string:feedback_item_low_quality", "feedback_item_low_quality",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20453, 69),
  )
)

private fun init_feedback_item_pic_not_match(): StringResource = StringResource(
  "string:feedback_item_pic_not_match", "feedback_item_pic_not_match",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20523, 71),
  )
)

private fun init_feedback_item_resp_uncompleted(): StringResource = StringResource(
  "string:feedback_item_resp_uncompleted", "feedback_item_resp_uncompleted",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20595, 78),
  )
)

private fun init_feedback_item_task_uncompleted(): StringResource = StringResource(
  "string:feedback_item_task_uncompleted", "feedback_item_task_uncompleted",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20674, 78),
  )
)

private fun init_feedback_login(): StringResource = StringResource(
  "string:feedback_login", "feedback_login",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20753, 42),
  )
)

private fun init_feedback_login_hint(): StringResource = StringResource(
  "string:feedback_login_hint", "feedback_login_hint",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20796, 55),
  )
)

private fun init_feedback_sheet_improve(): StringResource = StringResource(
  "string:feedback_sheet_improve", "feedback_sheet_improve",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20852, 62),
  )
)

private fun init_feedback_submit(): StringResource = StringResource(
  "string:feedback_submit", "feedback_submit",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20915, 43),
  )
)

private fun init_feedback_success(): StringResource = StringResource(
  "string:feedback_success", "feedback_success",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 20959, 48),
  )
)

private fun init_fetch_urls(): StringResource = StringResource(
  "string:fetch_urls", "fetch_urls",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21008, 34),
  )
)

private fun init_fetching_urls(): StringResource = StringResource(
  "string:fetching_urls", "fetching_urls",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21043, 41),
  )
)

private fun init_file(): StringResource = StringResource(
  "string:file", "file",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21085, 20),
  )
)

private fun init_file_analysis(): StringResource = StringResource(
  "string:file_analysis", "file_analysis",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21106, 41),
  )
)

private fun init_file_analysis_content(): StringResource = StringResource(
  "string:file_analysis_content", "file_analysis_content",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21148, 57),
  )
)

private fun init_file_cannot_open(): StringResource = StringResource(
  "string:file_cannot_open", "file_cannot_open",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21206, 48),
  )
)

private fun init_file_download_failure(): StringResource = StringResource(
  "string:file_download_failure", "file_download_failure",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21255, 57),
  )
)

private fun init_file_download_failure_network(): StringResource = StringResource(
  "string:file_download_failure_network", "file_download_failure_network",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21313, 77),
  )
)

private fun init_file_not_found(): StringResource = StringResource(
  "string:file_not_found", "file_not_found",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21391, 42),
  )
)

private fun init_file_preview_download_markdown(): StringResource = StringResource(
  "string:file_preview_download_markdown", "file_preview_download_markdown",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21434, 78),
  )
)

private fun init_file_preview_download_markdown_as_pdf(): StringResource = StringResource(
  "string:file_preview_download_markdown_as_pdf", "file_preview_download_markdown_as_pdf",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21513, 97),
  )
)

private fun init_file_preview_download_markdown_as_word(): StringResource = StringResource(
  "string:file_preview_download_markdown_as_word", "file_preview_download_markdown_as_word",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21611, 98),
  )
)

private fun init_fill_comments_to_help_us(): StringResource = StringResource(
  "string:fill_comments_to_help_us", "fill_comments_to_help_us",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21710, 64),
  )
)

private fun init_finish(): StringResource = StringResource(
  "string:finish", "finish",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21775, 22),
  )
)

private fun init_follow(): StringResource = StringResource(
  "string:follow", "follow",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21798, 22),
  )
)

private fun init_follow_system_settings(): StringResource = StringResource(
  "string:follow_system_settings", "follow_system_settings",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21821, 62),
  )
)

private fun init_followed(): StringResource = StringResource(
  "string:followed", "followed",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21884, 28),
  )
)

private fun init_font_display_hint1(): StringResource = StringResource(
  "string:font_display_hint1", "font_display_hint1",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21913, 50),
  )
)

private fun init_font_display_hint2(): StringResource = StringResource(
  "string:font_display_hint2", "font_display_hint2",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 21964, 50),
  )
)

private fun init_font_display_hint3(): StringResource = StringResource(
  "string:font_display_hint3", "font_display_hint3",
  setOf(
    ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 22015, 50),
  )
)
