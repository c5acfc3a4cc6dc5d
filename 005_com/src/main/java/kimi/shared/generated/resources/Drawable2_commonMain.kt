/*
 * Declares drawable resources of the kimi.shared generated resource set as lazily built extension
 * properties on Res.drawable, and registers them by name in a map the caller supplies. Each
 * property wraps one ResourceItem whose path is the MD prefix plus a drawable folder and file
 * name. Only the bitmap variants carry a density qualifier. Nothing is built at load time: a
 * property constructs its DrawableResource on first read and returns the cached instance after
 * that. _collectCommonMainDrawable2Resources reads the properties one after another, so calling it
 * forces their construction and lets code find a drawable by its bare name string instead of
 * through the typed accessor.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Root folder shared by every path built below. Each item path is this prefix followed by a
 * drawable folder and a file name. For example, icon_backward_15 resolves to
 * composeResources/kimi.shared.generated.resources/drawable/icon_backward_15.xml. Changing this
 * value moves the lookup location of all 45 drawables declared here at once, so the files must sit
 * under this exact folder for the paths to resolve.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * Every property in this file repeats this pattern: the id is the prefix drawable: plus the
 * property name, and the set holds exactly one ResourceItem. An empty qualifier set marks the item
 * as the unqualified default, here a vector XML file in the plain drawable folder. The two
 * trailing -1 arguments are the same in every entry, so items differ only in qualifiers and path.
 * The lazy delegate uses Kotlin's default synchronized mode, so concurrent first reads still build
 * a single instance.
 */
internal val Res.drawable.icon_backward_15: DrawableResource by lazy { DrawableResource("drawable:icon_backward_15", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_backward_15.xml", -1, -1),
    )) }

/**
 * The id, the file name and the registry key in _collectCommonMainDrawable2Resources each spell
 * out icon_bubble_close separately. Nothing derives one from another, so a rename means editing
 * all three.
 */
internal val Res.drawable.icon_bubble_close: DrawableResource by lazy { DrawableResource("drawable:icon_bubble_close", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_bubble_close.xml", -1, -1),
    )) }

/**
 * First density-qualified entry: the set holds DensityQualifier.XHDPI and the path points to a PNG
 * bitmap in drawable-xhdpi rather than an XML file. It is the only item in the set, so no other
 * density variant of icon_button_phone is declared to compete with it. Adding one means adding
 * another ResourceItem to this same set.
 */
internal val Res.drawable.icon_button_phone: DrawableResource by lazy { DrawableResource("drawable:icon_button_phone", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/icon_button_phone.png", -1, -1),
    )) }

internal val Res.drawable.icon_call: DrawableResource by lazy { DrawableResource("drawable:icon_call", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_hangup: DrawableResource by lazy { DrawableResource("drawable:icon_call_hangup", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_hangup.xml", -1, -1),
    )) }

/**
 * Dark variants such as this one are separate resources with their own id and an empty qualifier
 * set, not a qualifier on icon_call_hangup. Nothing in this file chooses between the light and
 * dark file, so the caller has to pick the property.
 */
internal val Res.drawable.icon_call_hangup_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_hangup_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_hangup_dark.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_keyboard: DrawableResource by lazy { DrawableResource("drawable:icon_call_keyboard", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_keyboard.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_pause: DrawableResource by lazy { DrawableResource("drawable:icon_call_pause", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_pause.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_pause_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_pause_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_pause_dark.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_play: DrawableResource by lazy { DrawableResource("drawable:icon_call_play", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_play.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_play_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_play_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_play_dark.xml", -1, -1),
    )) }

/**
 * The send_disable pair splits the same way as the hangup, pause, play and topic pairs: two ids
 * and two files, both unqualified.
 */
internal val Res.drawable.icon_call_send_disable: DrawableResource by lazy { DrawableResource("drawable:icon_call_send_disable", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_send_disable.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_send_disable_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_send_disable_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_send_disable_dark.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_setting: DrawableResource by lazy { DrawableResource("drawable:icon_call_setting", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_setting.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_subtitles_off: DrawableResource by lazy { DrawableResource("drawable:icon_call_subtitles_off", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_subtitles_off.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_subtitles_on: DrawableResource by lazy { DrawableResource("drawable:icon_call_subtitles_on", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_subtitles_on.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_topic_normal: DrawableResource by lazy { DrawableResource("drawable:icon_call_topic_normal", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_topic_normal.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_topic_normal_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_topic_normal_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_topic_normal_dark.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_topic_select2: DrawableResource by lazy { DrawableResource("drawable:icon_call_topic_select2", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_topic_select2.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_topic_selected: DrawableResource by lazy { DrawableResource("drawable:icon_call_topic_selected", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_topic_selected.xml", -1, -1),
    )) }

internal val Res.drawable.icon_call_topic_selected_dark: DrawableResource by lazy { DrawableResource("drawable:icon_call_topic_selected_dark", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_call_topic_selected_dark.xml", -1, -1),
    )) }

internal val Res.drawable.icon_camera_rotate: DrawableResource by lazy { DrawableResource("drawable:icon_camera_rotate", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_camera_rotate.xml", -1, -1),
    )) }

/**
 * This is the only XXXHDPI entry, with its PNG in drawable-xxxhdpi. The qualifier in the set and
 * the folder name in the path are written independently, so both have to change together if the
 * bitmap moves to another density.
 */
internal val Res.drawable.icon_capture_loading: DrawableResource by lazy { DrawableResource("drawable:icon_capture_loading", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI),
    "${MD}drawable-xxxhdpi/icon_capture_loading.png", -1, -1),
    )) }

internal val Res.drawable.icon_chat_bar_call: DrawableResource by lazy { DrawableResource("drawable:icon_chat_bar_call", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_chat_bar_call.xml", -1, -1),
    )) }

/**
 * XXHDPI bitmap, like icon_check and icon_discount_share. Each density-qualified icon in this file
 * ships exactly one density and has no unqualified fallback item beside it.
 */
internal val Res.drawable.icon_chat_history_edit: DrawableResource by lazy { DrawableResource("drawable:icon_chat_history_edit", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "${MD}drawable-xxhdpi/icon_chat_history_edit.png", -1, -1),
    )) }

internal val Res.drawable.icon_check: DrawableResource by lazy { DrawableResource("drawable:icon_check", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "${MD}drawable-xxhdpi/icon_check.png", -1, -1),
    )) }

internal val Res.drawable.icon_check_done: DrawableResource by lazy { DrawableResource("drawable:icon_check_done", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_check_done.xml", -1, -1),
    )) }

internal val Res.drawable.icon_check_v: DrawableResource by lazy { DrawableResource("drawable:icon_check_v", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_check_v.xml", -1, -1),
    )) }

internal val Res.drawable.icon_checkbox_checked: DrawableResource by lazy { DrawableResource("drawable:icon_checkbox_checked", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/icon_checkbox_checked.png", -1, -1),
    )) }

internal val Res.drawable.icon_checkbox_unchecked: DrawableResource by lazy { DrawableResource("drawable:icon_checkbox_unchecked", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/icon_checkbox_unchecked.png", -1, -1),
    )) }

internal val Res.drawable.icon_checked: DrawableResource by lazy { DrawableResource("drawable:icon_checked", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_checked.xml", -1, -1),
    )) }

internal val Res.drawable.icon_circle: DrawableResource by lazy { DrawableResource("drawable:icon_circle", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_circle.xml", -1, -1),
    )) }

internal val Res.drawable.icon_clip: DrawableResource by lazy { DrawableResource("drawable:icon_clip", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_clip.xml", -1, -1),
    )) }

internal val Res.drawable.icon_close: DrawableResource by lazy { DrawableResource("drawable:icon_close", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "${MD}drawable-xhdpi/icon_close.png", -1, -1),
    )) }

/**
 * A PNG with an empty qualifier set and a path in the plain drawable folder, as icon_complete also
 * has. Unlike the XHDPI, XXHDPI and XXXHDPI bitmaps, this item carries no density information.
 */
internal val Res.drawable.icon_close_gray: DrawableResource by lazy { DrawableResource("drawable:icon_close_gray", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_close_gray.png", -1, -1),
    )) }

internal val Res.drawable.icon_close_round: DrawableResource by lazy { DrawableResource("drawable:icon_close_round", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_close_round.xml", -1, -1),
    )) }

internal val Res.drawable.icon_close_v: DrawableResource by lazy { DrawableResource("drawable:icon_close_v", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_close_v.xml", -1, -1),
    )) }

internal val Res.drawable.icon_complete: DrawableResource by lazy { DrawableResource("drawable:icon_complete", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_complete.png", -1, -1),
    )) }

internal val Res.drawable.icon_copy: DrawableResource by lazy { DrawableResource("drawable:icon_copy", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_copy.xml", -1, -1),
    )) }

internal val Res.drawable.icon_copy_table: DrawableResource by lazy { DrawableResource("drawable:icon_copy_table", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_copy_table.xml", -1, -1),
    )) }

internal val Res.drawable.icon_default_seach_list: DrawableResource by lazy { DrawableResource("drawable:icon_default_seach_list", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_default_seach_list.xml", -1, -1),
    )) }

internal val Res.drawable.icon_delete: DrawableResource by lazy { DrawableResource("drawable:icon_delete", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_delete.xml", -1, -1),
    )) }

internal val Res.drawable.icon_delete_images: DrawableResource by lazy { DrawableResource("drawable:icon_delete_images", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_delete_images.xml", -1, -1),
    )) }

internal val Res.drawable.icon_dialog_close: DrawableResource by lazy { DrawableResource("drawable:icon_dialog_close", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "${MD}drawable/icon_dialog_close.xml", -1, -1),
    )) }

/**
 * Declared internal like every property here, so the typed accessor is reachable only inside this
 * module.
 */
internal val Res.drawable.icon_discount_share: DrawableResource by lazy { DrawableResource("drawable:icon_discount_share", setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "${MD}drawable-xxhdpi/icon_discount_share.png", -1, -1),
    )) }

@InternalResourceApi
internal fun _collectCommonMainDrawable2Resources(map: MutableMap<String, DrawableResource>) {
  // Fills the given map with bare-name keys, without the drawable: prefix used in the ids, each
  // mapped to its typed resource. Each Res.drawable read runs that property's lazy initializer, so
  // after one call every resource this file declares is built and cached. MutableMap.put replaces
  // any existing value for the same key and its result is ignored here, so if several collectors
  // share one map, the last put for a name wins. Because of @InternalResourceApi, callers must opt
  // in to that annotation to call this.
  map.put("icon_backward_15", Res.drawable.icon_backward_15)
  map.put("icon_bubble_close", Res.drawable.icon_bubble_close)
  map.put("icon_button_phone", Res.drawable.icon_button_phone)
  // Worked example: map["icon_call"] ends up holding the instance with id drawable:icon_call and
  // one unqualified item at
  // composeResources/kimi.shared.generated.resources/drawable/icon_call.xml. Reading
  // Res.drawable.icon_call again later returns that same cached instance.
  map.put("icon_call", Res.drawable.icon_call)
  map.put("icon_call_hangup", Res.drawable.icon_call_hangup)
  map.put("icon_call_hangup_dark", Res.drawable.icon_call_hangup_dark)
  map.put("icon_call_keyboard", Res.drawable.icon_call_keyboard)
  map.put("icon_call_pause", Res.drawable.icon_call_pause)
  map.put("icon_call_pause_dark", Res.drawable.icon_call_pause_dark)
  map.put("icon_call_play", Res.drawable.icon_call_play)
  map.put("icon_call_play_dark", Res.drawable.icon_call_play_dark)
  map.put("icon_call_send_disable", Res.drawable.icon_call_send_disable)
  map.put("icon_call_send_disable_dark", Res.drawable.icon_call_send_disable_dark)
  map.put("icon_call_setting", Res.drawable.icon_call_setting)
  map.put("icon_call_subtitles_off", Res.drawable.icon_call_subtitles_off)
  map.put("icon_call_subtitles_on", Res.drawable.icon_call_subtitles_on)
  map.put("icon_call_topic_normal", Res.drawable.icon_call_topic_normal)
  map.put("icon_call_topic_normal_dark", Res.drawable.icon_call_topic_normal_dark)
  map.put("icon_call_topic_select2", Res.drawable.icon_call_topic_select2)
  map.put("icon_call_topic_selected", Res.drawable.icon_call_topic_selected)
  map.put("icon_call_topic_selected_dark", Res.drawable.icon_call_topic_selected_dark)
  map.put("icon_camera_rotate", Res.drawable.icon_camera_rotate)
  // Registering icon_capture_loading stores only the DrawableResource descriptor with its XXXHDPI
  // path. The constructor shown above takes just an id and item metadata, so no PNG bytes are read
  // at this step.
  map.put("icon_capture_loading", Res.drawable.icon_capture_loading)
  map.put("icon_chat_bar_call", Res.drawable.icon_chat_bar_call)
  map.put("icon_chat_history_edit", Res.drawable.icon_chat_history_edit)
  // Qualified example: key icon_check yields a resource whose single item carries XXHDPI and the
  // path composeResources/kimi.shared.generated.resources/drawable-xxhdpi/icon_check.png.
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
  map.put("icon_discount_share", Res.drawable.icon_discount_share)
  // Each key string is written separately from the property it reads. A typo in a key would
  // register the resource under a different name without any compiler error, while a typo in the
  // property name fails to compile.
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
  map.put("icon_image_load_failed", Res.drawable.icon_image_load_failed)
  map.put("icon_image_off", Res.drawable.icon_image_off)
  map.put("icon_image_placeholder", Res.drawable.icon_image_placeholder)
  map.put("icon_image_placeholder_error", Res.drawable.icon_image_placeholder_error)
  map.put("icon_image_upload_failed", Res.drawable.icon_image_upload_failed)
  map.put("icon_item_push_setting", Res.drawable.icon_item_push_setting)
  // Keys omit the drawable: prefix, so a lookup with the id string drawable:icon_kimicall_answer
  // would not find this entry. Only the bare name icon_kimicall_answer matches it.
  map.put("icon_kimicall_answer", Res.drawable.icon_kimicall_answer)
  map.put("icon_kimicall_avatar", Res.drawable.icon_kimicall_avatar)
  map.put("icon_kimicall_close", Res.drawable.icon_kimicall_close)
  map.put("icon_kimiplus_entry_guide", Res.drawable.icon_kimiplus_entry_guide)
  map.put("icon_kimiplus_flower", Res.drawable.icon_kimiplus_flower)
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
  map.put("icon_pause_tts", Res.drawable.icon_pause_tts)
  map.put("icon_play_tts", Res.drawable.icon_play_tts)
  map.put("icon_plus_circle", Res.drawable.icon_plus_circle)
  map.put("icon_post_link", Res.drawable.icon_post_link)
  map.put("icon_profile_avatar_edit", Res.drawable.icon_profile_avatar_edit)
  // Last registration. The function returns Unit and only changes the map passed in, so a caller
  // that needs the entries must keep its own reference to that map.
  map.put("icon_profile_phone", Res.drawable.icon_profile_phone)
}
