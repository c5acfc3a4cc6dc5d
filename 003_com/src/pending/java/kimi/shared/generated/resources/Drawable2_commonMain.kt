/*
 * Declares lazily built DrawableResource accessors as extension properties on Res.drawable, plus a
 * function that registers them by name in a map the caller supplies. Each accessor pairs an id of
 * the form "drawable:<name>" with a one-item set of ResourceItem. That item points, under the MD
 * prefix, at a single file and carries the file's density qualifier, or none. Nothing is built
 * until a property is first read. _collectCommonMainDrawable2Resources reads all 100 properties,
 * so calling it builds every resource here and fills the map with keys equal to the property
 * names.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Root of every asset path below: each ResourceItem path is MD followed by a folder and a file
 * name. For example, MD plus "drawable/icon_copy.xml" gives
 * "composeResources/kimi.shared.generated.resources/drawable/icon_copy.xml". The trailing slash
 * separates the package folder from the drawable folder; without it the two names would run
 * together into one path segment.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * Pattern shared by every accessor. `by lazy` runs the block on the first read of the property and
 * returns that same DrawableResource on every later read. The empty qualifier set marks the item
 * as the default variant with no density attached. The two -1 arguments are the ResourceItem
 * offset and size, which leave the whole file to be read rather than a slice of it.
 */
internal val Res.drawable.icon_call_topic_selected_dark: DrawableResource by 
      lazy { DrawableResource("drawable:icon_call_topic_selected_dark", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_call_topic_selected_dark.xml", -1, -1),
      )) }

/**
 * The file extension is part of the literal path, so this entry expects an XML file at
 * drawable/icon_camera_rotate.xml. Swapping the asset for a PNG or WebP means editing this string
 * as well; otherwise loading looks for a file that is not there.
 */
internal val Res.drawable.icon_camera_rotate: DrawableResource by 
      lazy { DrawableResource("drawable:icon_camera_rotate", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_camera_rotate.xml", -1, -1),
      )) }

/**
 * The only entry here qualified as XXXHDPI. The qualifier in the set matches the drawable-xxxhdpi
 * folder in the path, giving
 * "composeResources/kimi.shared.generated.resources/drawable-xxxhdpi/icon_capture_loading.png".
 * Because the set holds just this one item, it is the sole candidate whatever density the device
 * reports.
 */
internal val Res.drawable.icon_capture_loading: DrawableResource by 
      lazy { DrawableResource("drawable:icon_capture_loading", setOf(
          ResourceItem(setOf(DensityQualifier.XXXHDPI), "${MD}drawable-xxxhdpi/icon_capture_loading.png", -1, -1),
      )) }

internal val Res.drawable.icon_chat_bar_call: DrawableResource by 
      lazy { DrawableResource("drawable:icon_chat_bar_call", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_chat_bar_call.xml", -1, -1),
      )) }

/**
 * XXHDPI entries such as this one keep the qualifier and the folder suffix in step. If the PNG
 * moves to another density folder, the DensityQualifier value and the drawable-xxhdpi part of the
 * path must change together, or the declared density no longer describes the file that is read.
 */
internal val Res.drawable.icon_chat_history_edit: DrawableResource by 
      lazy { DrawableResource("drawable:icon_chat_history_edit", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_chat_history_edit.png", -1, -1),
      )) }

internal val Res.drawable.icon_check: DrawableResource by 
      lazy { DrawableResource("drawable:icon_check", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_check.png", -1, -1),
      )) }

/**
 * Names that share a prefix, like icon_check, icon_check_done and icon_check_v, are separate
 * resources with separate ids and files. Nothing here relates them, and each one needs its own put
 * in the collector below to be found by name.
 */
internal val Res.drawable.icon_check_done: DrawableResource by 
      lazy { DrawableResource("drawable:icon_check_done", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_check_done.xml", -1, -1),
      )) }

internal val Res.drawable.icon_check_v: DrawableResource by 
      lazy { DrawableResource("drawable:icon_check_v", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_check_v.xml", -1, -1),
      )) }

/**
 * XHDPI raster, the lowest density qualifier used among these entries. A second density of the
 * same image would go in as another ResourceItem inside this same setOf, with its own qualifier
 * and drawable-<density> path, not as a new property.
 */
internal val Res.drawable.icon_checkbox_checked: DrawableResource by 
      lazy { DrawableResource("drawable:icon_checkbox_checked", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_checkbox_checked.png", -1, -1),
      )) }

internal val Res.drawable.icon_checkbox_unchecked: DrawableResource by 
      lazy { DrawableResource("drawable:icon_checkbox_unchecked", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_checkbox_unchecked.png", -1, -1),
      )) }

internal val Res.drawable.icon_checked: DrawableResource by 
      lazy { DrawableResource("drawable:icon_checked", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_checked.xml", -1, -1),
      )) }

internal val Res.drawable.icon_circle: DrawableResource by 
      lazy { DrawableResource("drawable:icon_circle", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_circle.xml", -1, -1),
      )) }

internal val Res.drawable.icon_clip: DrawableResource by 
      lazy { DrawableResource("drawable:icon_clip", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_clip.xml", -1, -1),
      )) }

/**
 * icon_close is an XHDPI PNG, while icon_close_round and icon_close_v below are XML and
 * icon_close_gray is an unqualified PNG. The shared name prefix implies nothing about format or
 * density; those are fixed entry by entry.
 */
internal val Res.drawable.icon_close: DrawableResource by 
      lazy { DrawableResource("drawable:icon_close", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_close.png", -1, -1),
      )) }

/**
 * A PNG placed in the unqualified drawable folder with an empty qualifier set. No density is
 * declared for it, so it counts as the default variant in the same way the XML entries do.
 * icon_complete below uses the same layout.
 */
internal val Res.drawable.icon_close_gray: DrawableResource by 
      lazy { DrawableResource("drawable:icon_close_gray", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_close_gray.png", -1, -1),
      )) }

internal val Res.drawable.icon_close_round: DrawableResource by 
      lazy { DrawableResource("drawable:icon_close_round", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_close_round.xml", -1, -1),
      )) }

internal val Res.drawable.icon_close_v: DrawableResource by 
      lazy { DrawableResource("drawable:icon_close_v", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_close_v.xml", -1, -1),
      )) }

internal val Res.drawable.icon_complete: DrawableResource by 
      lazy { DrawableResource("drawable:icon_complete", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_complete.png", -1, -1),
      )) }

internal val Res.drawable.icon_copy: DrawableResource by 
      lazy { DrawableResource("drawable:icon_copy", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_copy.xml", -1, -1),
      )) }

internal val Res.drawable.icon_copy_table: DrawableResource by 
      lazy { DrawableResource("drawable:icon_copy_table", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_copy_table.xml", -1, -1),
      )) }

/**
 * The name appears as spelled in four places: the property, the id after "drawable:", the file
 * name in the path, and the map key in the collector. Changing the spelling in some of these
 * places but not the others would make lookup by name or the file read miss.
 */
internal val Res.drawable.icon_default_seach_list: DrawableResource by 
      lazy { DrawableResource("drawable:icon_default_seach_list", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_default_seach_list.xml", -1, -1),
      )) }

internal val Res.drawable.icon_delete: DrawableResource by 
      lazy { DrawableResource("drawable:icon_delete", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_delete.xml", -1, -1),
      )) }

internal val Res.drawable.icon_delete_images: DrawableResource by 
      lazy { DrawableResource("drawable:icon_delete_images", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_delete_images.xml", -1, -1),
      )) }

internal val Res.drawable.icon_dialog_close: DrawableResource by 
      lazy { DrawableResource("drawable:icon_dialog_close", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_dialog_close.xml", -1, -1),
      )) }

internal val Res.drawable.icon_discover: DrawableResource by 
      lazy { DrawableResource("drawable:icon_discover", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_discover.xml", -1, -1),
      )) }

internal val Res.drawable.icon_dislike_thumbdown: DrawableResource by 
      lazy { DrawableResource("drawable:icon_dislike_thumbdown", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_dislike_thumbdown.xml", -1, -1),
      )) }

internal val Res.drawable.icon_double_arrow_down: DrawableResource by 
      lazy { DrawableResource("drawable:icon_double_arrow_down", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_double_arrow_down.xml", -1, -1),
      )) }

internal val Res.drawable.icon_download: DrawableResource by 
      lazy { DrawableResource("drawable:icon_download", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_download.xml", -1, -1),
      )) }

internal val Res.drawable.icon_download_16: DrawableResource by 
      lazy { DrawableResource("drawable:icon_download_16", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_download_16.xml", -1, -1),
      )) }

internal val Res.drawable.icon_edit: DrawableResource by 
      lazy { DrawableResource("drawable:icon_edit", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_edit.xml", -1, -1),
      )) }

internal val Res.drawable.icon_edit_no_underline: DrawableResource by 
      lazy { DrawableResource("drawable:icon_edit_no_underline", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_edit_no_underline.xml", -1, -1),
      )) }

internal val Res.drawable.icon_eraser: DrawableResource by 
      lazy { DrawableResource("drawable:icon_eraser", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_eraser.xml", -1, -1),
      )) }

internal val Res.drawable.icon_expand: DrawableResource by 
      lazy { DrawableResource("drawable:icon_expand", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_expand.xml", -1, -1),
      )) }

internal val Res.drawable.icon_fold: DrawableResource by 
      lazy { DrawableResource("drawable:icon_fold", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_fold.xml", -1, -1),
      )) }

internal val Res.drawable.icon_font: DrawableResource by 
      lazy { DrawableResource("drawable:icon_font", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_font.xml", -1, -1),
      )) }

internal val Res.drawable.icon_forward_15: DrawableResource by 
      lazy { DrawableResource("drawable:icon_forward_15", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_forward_15.xml", -1, -1),
      )) }

internal val Res.drawable.icon_history_list: DrawableResource by 
      lazy { DrawableResource("drawable:icon_history_list", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_history_list.xml", -1, -1),
      )) }

internal val Res.drawable.icon_image_load_failed: DrawableResource by 
      lazy { DrawableResource("drawable:icon_image_load_failed", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_image_load_failed.xml", -1, -1),
      )) }

internal val Res.drawable.icon_image_off: DrawableResource by 
      lazy { DrawableResource("drawable:icon_image_off", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_image_off.xml", -1, -1),
      )) }

/**
 * icon_image_placeholder and icon_image_placeholder_error are distinct ids pointing at distinct
 * XML files. Choosing between them is left to the calling code; nothing in these declarations
 * falls back from one to the other.
 */
internal val Res.drawable.icon_image_placeholder: DrawableResource by 
      lazy { DrawableResource("drawable:icon_image_placeholder", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_image_placeholder.xml", -1, -1),
      )) }

internal val Res.drawable.icon_image_placeholder_error: DrawableResource by 
      lazy { DrawableResource("drawable:icon_image_placeholder_error", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_image_placeholder_error.xml", -1, -1),
      )) }

internal val Res.drawable.icon_image_upload_failed: DrawableResource by 
      lazy { DrawableResource("drawable:icon_image_upload_failed", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_image_upload_failed.xml", -1, -1),
      )) }

internal val Res.drawable.icon_info: DrawableResource by 
      lazy { DrawableResource("drawable:icon_info", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_info.xml", -1, -1),
      )) }

internal val Res.drawable.icon_item_push_setting: DrawableResource by 
      lazy { DrawableResource("drawable:icon_item_push_setting", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_item_push_setting.xml", -1, -1),
      )) }

internal val Res.drawable.icon_kimicall_answer: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimicall_answer", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_kimicall_answer.xml", -1, -1),
      )) }

/**
 * The only WebP asset among these accessors. The .webp extension in the path is all that names the
 * format, and the empty qualifier set treats the file as the default variant, just as the XML
 * entries are treated.
 */
internal val Res.drawable.icon_kimicall_avatar: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimicall_avatar", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_kimicall_avatar.webp", -1, -1),
      )) }

internal val Res.drawable.icon_kimicall_close: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimicall_close", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_kimicall_close.xml", -1, -1),
      )) }

/**
 * Of the five icon_kimiplus accessors, four are XXHDPI PNGs like this one. icon_kimiplus_flower is
 * an unqualified XML file, so code that draws these as a group gets mixed formats and must not
 * assume a common density.
 */
internal val Res.drawable.icon_kimiplus_entry_guide: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimiplus_entry_guide", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_entry_guide.png", -1, -1),
      )) }

internal val Res.drawable.icon_kimiplus_flower: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimiplus_flower", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_kimiplus_flower.xml", -1, -1),
      )) }

internal val Res.drawable.icon_kimiplus_longkimi_dialog_img: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimiplus_longkimi_dialog_img", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_longkimi_dialog_img.png", -1, -1),
      )) }

internal val Res.drawable.icon_kimiplus_square_title: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimiplus_square_title", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_square_title.png", -1, -1),
      )) }

internal val Res.drawable.icon_kimiplus_user: DrawableResource by 
      lazy { DrawableResource("drawable:icon_kimiplus_user", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_user.png", -1, -1),
      )) }

internal val Res.drawable.icon_launcher_file: DrawableResource by 
      lazy { DrawableResource("drawable:icon_launcher_file", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_launcher_file.xml", -1, -1),
      )) }

internal val Res.drawable.icon_like_feedback_dialog: DrawableResource by 
      lazy { DrawableResource("drawable:icon_like_feedback_dialog", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_like_feedback_dialog.xml", -1, -1),
      )) }

internal val Res.drawable.icon_like_feedback_star: DrawableResource by 
      lazy { DrawableResource("drawable:icon_like_feedback_star", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_like_feedback_star.xml", -1, -1),
      )) }

internal val Res.drawable.icon_link: DrawableResource by 
      lazy { DrawableResource("drawable:icon_link", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_link.xml", -1, -1),
      )) }

/**
 * icon_loading and icon_loading_circle both point into drawable-xhdpi, while icon_loading_error is
 * an unqualified XML file. Code that switches between these three gets an XHDPI raster for the
 * first two and an XML file for the last.
 */
internal val Res.drawable.icon_loading: DrawableResource by 
      lazy { DrawableResource("drawable:icon_loading", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_loading.png", -1, -1),
      )) }

internal val Res.drawable.icon_loading_circle: DrawableResource by 
      lazy { DrawableResource("drawable:icon_loading_circle", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_loading_circle.png", -1, -1),
      )) }

internal val Res.drawable.icon_loading_error: DrawableResource by 
      lazy { DrawableResource("drawable:icon_loading_error", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_loading_error.xml", -1, -1),
      )) }

internal val Res.drawable.icon_login_kimi_logo: DrawableResource by 
      lazy { DrawableResource("drawable:icon_login_kimi_logo", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_login_kimi_logo.png", -1, -1),
      )) }

internal val Res.drawable.icon_magnifier: DrawableResource by 
      lazy { DrawableResource("drawable:icon_magnifier", setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_magnifier.png", -1, -1),
      )) }

internal val Res.drawable.icon_markdown_reg: DrawableResource by 
      lazy { DrawableResource("drawable:icon_markdown_reg", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_markdown_reg.xml", -1, -1),
      )) }

internal val Res.drawable.icon_menu_copy: DrawableResource by 
      lazy { DrawableResource("drawable:icon_menu_copy", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_menu_copy.xml", -1, -1),
      )) }

internal val Res.drawable.icon_menu_detail: DrawableResource by 
      lazy { DrawableResource("drawable:icon_menu_detail", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_menu_detail.xml", -1, -1),
      )) }

internal val Res.drawable.icon_menu_dislike: DrawableResource by 
      lazy { DrawableResource("drawable:icon_menu_dislike", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_menu_dislike.xml", -1, -1),
      )) }

internal val Res.drawable.icon_menu_history: DrawableResource by 
      lazy { DrawableResource("drawable:icon_menu_history", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_menu_history.xml", -1, -1),
      )) }

internal val Res.drawable.icon_menu_like: DrawableResource by 
      lazy { DrawableResource("drawable:icon_menu_like", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_menu_like.xml", -1, -1),
      )) }

internal val Res.drawable.icon_message_smile: DrawableResource by 
      lazy { DrawableResource("drawable:icon_message_smile", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_message_smile.xml", -1, -1),
      )) }

internal val Res.drawable.icon_model_selected: DrawableResource by 
      lazy { DrawableResource("drawable:icon_model_selected", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_model_selected.xml", -1, -1),
      )) }

internal val Res.drawable.icon_mosaic: DrawableResource by 
      lazy { DrawableResource("drawable:icon_mosaic", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_mosaic.xml", -1, -1),
      )) }

internal val Res.drawable.icon_multi_select: DrawableResource by 
      lazy { DrawableResource("drawable:icon_multi_select", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_multi_select.xml", -1, -1),
      )) }

internal val Res.drawable.icon_notice_new: DrawableResource by 
      lazy { DrawableResource("drawable:icon_notice_new", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_notice_new.xml", -1, -1),
      )) }

internal val Res.drawable.icon_notification: DrawableResource by 
      lazy { DrawableResource("drawable:icon_notification", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_notification.xml", -1, -1),
      )) }

internal val Res.drawable.icon_painter: DrawableResource by 
      lazy { DrawableResource("drawable:icon_painter", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_painter.xml", -1, -1),
      )) }

/**
 * The pause and play images share the XHDPI qualifier and folder. Each property holds its own set,
 * so giving one of them another density variant leaves the other with only its XHDPI item unless
 * it is changed in the same way.
 */
internal val Res.drawable.icon_pause_tts: DrawableResource by 
      lazy { DrawableResource("drawable:icon_pause_tts", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_pause_tts.png", -1, -1),
      )) }

internal val Res.drawable.icon_play_tts: DrawableResource by 
      lazy { DrawableResource("drawable:icon_play_tts", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_play_tts.png", -1, -1),
      )) }

internal val Res.drawable.icon_plus_circle: DrawableResource by 
      lazy { DrawableResource("drawable:icon_plus_circle", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_plus_circle.xml", -1, -1),
      )) }

internal val Res.drawable.icon_post_link: DrawableResource by 
      lazy { DrawableResource("drawable:icon_post_link", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_post_link.xml", -1, -1),
      )) }

internal val Res.drawable.icon_profile_avatar_edit: DrawableResource by 
      lazy { DrawableResource("drawable:icon_profile_avatar_edit", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_profile_avatar_edit.xml", -1, -1),
      )) }

internal val Res.drawable.icon_profile_phone: DrawableResource by 
      lazy { DrawableResource("drawable:icon_profile_phone", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_profile_phone.xml", -1, -1),
      )) }

internal val Res.drawable.icon_profile_wechat: DrawableResource by 
      lazy { DrawableResource("drawable:icon_profile_wechat", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_profile_wechat.xml", -1, -1),
      )) }

internal val Res.drawable.icon_rag_empty: DrawableResource by 
      lazy { DrawableResource("drawable:icon_rag_empty", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_rag_empty.png", -1, -1),
      )) }

internal val Res.drawable.icon_rag_source_default: DrawableResource by 
      lazy { DrawableResource("drawable:icon_rag_source_default", setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_rag_source_default.png", -1, -1),
      )) }

internal val Res.drawable.icon_read_aloud: DrawableResource by 
      lazy { DrawableResource("drawable:icon_read_aloud", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_read_aloud.xml", -1, -1),
      )) }

internal val Res.drawable.icon_redo: DrawableResource by 
      lazy { DrawableResource("drawable:icon_redo", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_redo.xml", -1, -1),
      )) }

internal val Res.drawable.icon_research_done: DrawableResource by 
      lazy { DrawableResource("drawable:icon_research_done", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_research_done.xml", -1, -1),
      )) }

internal val Res.drawable.icon_reward_finish: DrawableResource by 
      lazy { DrawableResource("drawable:icon_reward_finish", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_reward_finish.xml", -1, -1),
      )) }

internal val Res.drawable.icon_rotate: DrawableResource by 
      lazy { DrawableResource("drawable:icon_rotate", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_rotate.xml", -1, -1),
      )) }

internal val Res.drawable.icon_round_add: DrawableResource by 
      lazy { DrawableResource("drawable:icon_round_add", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_round_add.xml", -1, -1),
      )) }

internal val Res.drawable.icon_round_arrow_back: DrawableResource by 
      lazy { DrawableResource("drawable:icon_round_arrow_back", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_round_arrow_back.xml", -1, -1),
      )) }

internal val Res.drawable.icon_search: DrawableResource by 
      lazy { DrawableResource("drawable:icon_search", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_search.xml", -1, -1),
      )) }

internal val Res.drawable.icon_select_text: DrawableResource by 
      lazy { DrawableResource("drawable:icon_select_text", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_select_text.xml", -1, -1),
      )) }

internal val Res.drawable.icon_send_checked: DrawableResource by 
      lazy { DrawableResource("drawable:icon_send_checked", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_send_checked.xml", -1, -1),
      )) }

internal val Res.drawable.icon_send_plane: DrawableResource by 
      lazy { DrawableResource("drawable:icon_send_plane", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_send_plane.xml", -1, -1),
      )) }

/**
 * All six icon_setting_ accessors from here to the end are unqualified XML files.
 * icon_item_push_setting, declared earlier, does not share this prefix, so grouping by name prefix
 * does not collect every settings-related entry.
 */
internal val Res.drawable.icon_setting_auto_interrupt: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_auto_interrupt", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_auto_interrupt.xml", -1, -1),
      )) }

internal val Res.drawable.icon_setting_call_welcome: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_call_welcome", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_call_welcome.xml", -1, -1),
      )) }

internal val Res.drawable.icon_setting_dark_theme: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_dark_theme", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_dark_theme.xml", -1, -1),
      )) }

internal val Res.drawable.icon_setting_feedback: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_feedback", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_feedback.xml", -1, -1),
      )) }

internal val Res.drawable.icon_setting_general: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_general", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_general.xml", -1, -1),
      )) }

/**
 * Last accessor. Declaring a property is not enough for lookup by name: an entry reaches the map
 * only when the collector below also has a put for it, so a new entry needs both a property and a
 * put.
 */
internal val Res.drawable.icon_setting_keyboard: DrawableResource by 
      lazy { DrawableResource("drawable:icon_setting_keyboard", setOf(
          ResourceItem(setOf(), "${MD}drawable/icon_setting_keyboard.xml", -1, -1),
      )) }

/**
 * Callers must opt in to InternalResourceApi to use the function below. The function fills the
 * caller's map in place with one put per accessor, in the same order the properties are declared,
 * and returns nothing. Every key it writes is a distinct property name, so no put here overwrites
 * another from this function. A put can only replace an entry the caller had already placed under
 * the same key.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable2Resources(map: MutableMap<String, DrawableResource>) {
  // Each key is the name without its "drawable:" prefix; here the key is
  // "icon_call_topic_selected_dark" for id "drawable:icon_call_topic_selected_dark". Reading the
  // property inside put runs its lazy block, so once this function finishes, all 100 accessors
  // have been built and cached. The previous value that put returns is ignored.
  map.put("icon_call_topic_selected_dark", Res.drawable.icon_call_topic_selected_dark)
  map.put("icon_camera_rotate", Res.drawable.icon_camera_rotate)
  map.put("icon_capture_loading", Res.drawable.icon_capture_loading)
  map.put("icon_chat_bar_call", Res.drawable.icon_chat_bar_call)
  map.put("icon_chat_history_edit", Res.drawable.icon_chat_history_edit)
  map.put("icon_check", Res.drawable.icon_check)
  map.put("icon_check_done", Res.drawable.icon_check_done)
  map.put("icon_check_v", Res.drawable.icon_check_v)
  map.put("icon_checkbox_checked", Res.drawable.icon_checkbox_checked)
  map.put("icon_checkbox_unchecked", Res.drawable.icon_checkbox_unchecked)
  map.put("icon_checked", Res.drawable.icon_checked)
  map.put("icon_circle", Res.drawable.icon_circle)
  map.put("icon_clip", Res.drawable.icon_clip)
  map.put("icon_close", Res.drawable.icon_close)
  map.put("icon_close_gray", Res.drawable.icon_close_gray)
  map.put("icon_close_round", Res.drawable.icon_close_round)
  map.put("icon_close_v", Res.drawable.icon_close_v)
  map.put("icon_complete", Res.drawable.icon_complete)
  map.put("icon_copy", Res.drawable.icon_copy)
  map.put("icon_copy_table", Res.drawable.icon_copy_table)
  map.put("icon_default_seach_list", Res.drawable.icon_default_seach_list)
  map.put("icon_delete", Res.drawable.icon_delete)
  map.put("icon_delete_images", Res.drawable.icon_delete_images)
  map.put("icon_dialog_close", Res.drawable.icon_dialog_close)
  map.put("icon_discover", Res.drawable.icon_discover)
  map.put("icon_dislike_thumbdown", Res.drawable.icon_dislike_thumbdown)
  map.put("icon_double_arrow_down", Res.drawable.icon_double_arrow_down)
  map.put("icon_download", Res.drawable.icon_download)
  map.put("icon_download_16", Res.drawable.icon_download_16)
  map.put("icon_edit", Res.drawable.icon_edit)
  map.put("icon_edit_no_underline", Res.drawable.icon_edit_no_underline)
  map.put("icon_eraser", Res.drawable.icon_eraser)
  map.put("icon_expand", Res.drawable.icon_expand)
  map.put("icon_fold", Res.drawable.icon_fold)
  map.put("icon_font", Res.drawable.icon_font)
  map.put("icon_forward_15", Res.drawable.icon_forward_15)
  map.put("icon_history_list", Res.drawable.icon_history_list)
  // Keys are plain string literals, not derived from the property, so the compiler does not check
  // that they match. A key typed differently from its property name would register the resource
  // under that different string, and lookup by the property's name would not find it.
  map.put("icon_image_load_failed", Res.drawable.icon_image_load_failed)
  map.put("icon_image_off", Res.drawable.icon_image_off)
  map.put("icon_image_placeholder", Res.drawable.icon_image_placeholder)
  map.put("icon_image_placeholder_error", Res.drawable.icon_image_placeholder_error)
  map.put("icon_image_upload_failed", Res.drawable.icon_image_upload_failed)
  map.put("icon_info", Res.drawable.icon_info)
  map.put("icon_item_push_setting", Res.drawable.icon_item_push_setting)
  map.put("icon_kimicall_answer", Res.drawable.icon_kimicall_answer)
  map.put("icon_kimicall_avatar", Res.drawable.icon_kimicall_avatar)
  map.put("icon_kimicall_close", Res.drawable.icon_kimicall_close)
  map.put("icon_kimiplus_entry_guide", Res.drawable.icon_kimiplus_entry_guide)
  map.put("icon_kimiplus_flower", Res.drawable.icon_kimiplus_flower)
  // Keys can be long compound names like this one. No trimming or normalisation is applied, so a
  // lookup in the resulting map must use the exact string, including underscores and letter case.
  map.put("icon_kimiplus_longkimi_dialog_img", Res.drawable.icon_kimiplus_longkimi_dialog_img)
  map.put("icon_kimiplus_square_title", Res.drawable.icon_kimiplus_square_title)
  map.put("icon_kimiplus_user", Res.drawable.icon_kimiplus_user)
  map.put("icon_launcher_file", Res.drawable.icon_launcher_file)
  map.put("icon_like_feedback_dialog", Res.drawable.icon_like_feedback_dialog)
  map.put("icon_like_feedback_star", Res.drawable.icon_like_feedback_star)
  map.put("icon_link", Res.drawable.icon_link)
  map.put("icon_loading", Res.drawable.icon_loading)
  map.put("icon_loading_circle", Res.drawable.icon_loading_circle)
  map.put("icon_loading_error", Res.drawable.icon_loading_error)
  map.put("icon_login_kimi_logo", Res.drawable.icon_login_kimi_logo)
  map.put("icon_magnifier", Res.drawable.icon_magnifier)
  map.put("icon_markdown_reg", Res.drawable.icon_markdown_reg)
  map.put("icon_menu_copy", Res.drawable.icon_menu_copy)
  map.put("icon_menu_detail", Res.drawable.icon_menu_detail)
  map.put("icon_menu_dislike", Res.drawable.icon_menu_dislike)
  map.put("icon_menu_history", Res.drawable.icon_menu_history)
  map.put("icon_menu_like", Res.drawable.icon_menu_like)
  map.put("icon_message_smile", Res.drawable.icon_message_smile)
  map.put("icon_model_selected", Res.drawable.icon_model_selected)
  map.put("icon_mosaic", Res.drawable.icon_mosaic)
  map.put("icon_multi_select", Res.drawable.icon_multi_select)
  map.put("icon_notice_new", Res.drawable.icon_notice_new)
  map.put("icon_notification", Res.drawable.icon_notification)
  map.put("icon_painter", Res.drawable.icon_painter)
  // Registering pause before play has no effect on the outcome, because the two keys differ.
  // Reordering any of these puts yields the same map contents.
  map.put("icon_pause_tts", Res.drawable.icon_pause_tts)
  map.put("icon_play_tts", Res.drawable.icon_play_tts)
  map.put("icon_plus_circle", Res.drawable.icon_plus_circle)
  map.put("icon_post_link", Res.drawable.icon_post_link)
  map.put("icon_profile_avatar_edit", Res.drawable.icon_profile_avatar_edit)
  map.put("icon_profile_phone", Res.drawable.icon_profile_phone)
  map.put("icon_profile_wechat", Res.drawable.icon_profile_wechat)
  map.put("icon_rag_empty", Res.drawable.icon_rag_empty)
  map.put("icon_rag_source_default", Res.drawable.icon_rag_source_default)
  map.put("icon_read_aloud", Res.drawable.icon_read_aloud)
  map.put("icon_redo", Res.drawable.icon_redo)
  map.put("icon_research_done", Res.drawable.icon_research_done)
  map.put("icon_reward_finish", Res.drawable.icon_reward_finish)
  map.put("icon_rotate", Res.drawable.icon_rotate)
  map.put("icon_round_add", Res.drawable.icon_round_add)
  map.put("icon_round_arrow_back", Res.drawable.icon_round_arrow_back)
  map.put("icon_search", Res.drawable.icon_search)
  map.put("icon_select_text", Res.drawable.icon_select_text)
  map.put("icon_send_checked", Res.drawable.icon_send_checked)
  map.put("icon_send_plane", Res.drawable.icon_send_plane)
  map.put("icon_setting_auto_interrupt", Res.drawable.icon_setting_auto_interrupt)
  map.put("icon_setting_call_welcome", Res.drawable.icon_setting_call_welcome)
  map.put("icon_setting_dark_theme", Res.drawable.icon_setting_dark_theme)
  map.put("icon_setting_feedback", Res.drawable.icon_setting_feedback)
  map.put("icon_setting_general", Res.drawable.icon_setting_general)
  // Last registration. A property declared above without a matching line in this function can
  // still be used directly through Res.drawable, but it will not appear in the map this function
  // fills.
  map.put("icon_setting_keyboard", Res.drawable.icon_setting_keyboard)
}
