/*
 * Declares drawable resource handles for Compose Multiplatform resources: each extension property
 * on Res.drawable lazily builds one DrawableResource whose id is "drawable:" plus the property
 * name, and whose single ResourceItem points at one file under the MD prefix. The folder in each
 * path goes with its qualifier set: "drawable" with an empty set, "drawable-xhdpi" with
 * DensityQualifier.XHDPI, and "drawable-xxhdpi" with DensityQualifier.XXHDPI.
 * _collectCommonMainDrawable3Resources copies every one of these handles into a map the caller
 * owns, keyed by the bare name, and reading each property there runs its lazy initializer. Apart
 * from the MD prefix and the lazy holders, nothing is shared, so the properties can be read in any
 * order.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Prefix that every path below joins through a string template. Because it is private, only this
 * file can use it. For example, "${MD}drawable/icon_discover.xml" yields MD followed directly by
 * "drawable/icon_discover.xml", so MD has to keep its trailing slash. Changing this one value
 * moves the lookup location of every entry at once, and the files would have to move with it.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * Kotlin's lazy delegate builds this DrawableResource on the first read and returns the same
 * instance on every later read. In the default mode the first build is synchronized, so concurrent
 * first reads still get one object. The id repeats the property name after "drawable:", while the
 * collector at the end of the file stores this entry under the name without that prefix.
 */
@ResourceContentHash(-375768733)
internal val Res.drawable.icon_discover: DrawableResource by lazy {
      // The qualifier set is empty, so this single item carries no density condition. That matches
      // the plain "drawable" folder in its path. Since the set holds only one ResourceItem, this
      // .xml is the only file the resource describes.
      DrawableResource(
  "drawable:icon_discover",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_discover.xml", -1, -1),
    )
)
}

/**
 * Built the same way as the entry above; only the name in the id and the file path changes. That
 * name also appears as the separate string key "icon_dislike_thumbdown" in the collector, and
 * nothing ties the two spellings together, so all of them must be edited together.
 */
@ResourceContentHash(825965384)
internal val Res.drawable.icon_dislike_thumbdown: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_dislike_thumbdown",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_dislike_thumbdown.xml", -1, -1),
    )
)
}

/**
 * Renaming only the property leaves the id, the file path and the map key as they were. All four
 * spellings of the name have to change together for the handle to keep matching a renamed file and
 * its lookup key.
 */
@ResourceContentHash(-1913638713)
internal val Res.drawable.icon_double_arrow_down: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_double_arrow_down",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_double_arrow_down.xml", -1, -1),
    )
)
}

@ResourceContentHash(-960584810)
internal val Res.drawable.icon_download: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_download",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_download.xml", -1, -1),
    )
)
}

/**
 * This is a separate resource from icon_download, not a size variant of it. It has its own id, its
 * own file and its own key in the collector map. Nothing here chooses between the two, so whoever
 * reads them has to pick one explicitly.
 */
@ResourceContentHash(-2143270866)
internal val Res.drawable.icon_download_16: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_download_16",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_download_16.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1486704725)
internal val Res.drawable.icon_edit: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_edit",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_edit.xml", -1, -1),
    )
)
}

/**
 * Like the _16 entry above, this is an independent resource beside icon_edit. Each name produces
 * its own DrawableResource, and a shared name prefix links nothing in this code.
 */
@ResourceContentHash(1860836548)
internal val Res.drawable.icon_edit_no_underline: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_edit_no_underline",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_edit_no_underline.xml", -1, -1),
    )
)
}

/**
 * Nothing here runs when the file loads. The ResourceItem and DrawableResource are created only
 * when this property is first read, either by code that uses the icon or by the collector at the
 * end of the file.
 */
@ResourceContentHash(-1826292475)
internal val Res.drawable.icon_eraser: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_eraser",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_eraser.xml", -1, -1),
    )
)
}

@ResourceContentHash(1855709355)
internal val Res.drawable.icon_expand: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_expand",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_expand.xml", -1, -1),
    )
)
}

@ResourceContentHash(1460598513)
internal val Res.drawable.icon_fold: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_fold",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_fold.xml", -1, -1),
    )
)
}

@ResourceContentHash(69304839)
internal val Res.drawable.icon_font: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_font",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_font.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1092639865)
internal val Res.drawable.icon_forward_15: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_forward_15",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_forward_15.xml", -1, -1),
    )
)
}

@ResourceContentHash(-503982748)
internal val Res.drawable.icon_history_list: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_history_list",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_history_list.xml", -1, -1),
    )
)
}

/**
 * No file is opened here; the property only records an id and a path. A path that does not match a
 * real file therefore goes unnoticed in this code and matters only when something later tries to
 * load the resource.
 */
@ResourceContentHash(-362828900)
internal val Res.drawable.icon_image_load_failed: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_image_load_failed",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_image_load_failed.xml", -1, -1),
    )
)
}

@ResourceContentHash(1482296316)
internal val Res.drawable.icon_image_off: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_image_off",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_image_off.xml", -1, -1),
    )
)
}

@ResourceContentHash(-915779862)
internal val Res.drawable.icon_image_placeholder: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_image_placeholder",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_image_placeholder.xml", -1, -1),
    )
)
}

/**
 * Separate from icon_image_placeholder two entries up, even though one name extends the other.
 * Each gets its own id and key, and the collector keys differ by the "_error" suffix.
 */
@ResourceContentHash(1424661362)
internal val Res.drawable.icon_image_placeholder_error: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_image_placeholder_error",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_image_placeholder_error.xml", -1, -1),
    )
)
}

@ResourceContentHash(1571167100)
internal val Res.drawable.icon_image_upload_failed: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_image_upload_failed",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_image_upload_failed.xml", -1, -1),
    )
)
}

@ResourceContentHash(-850293758)
internal val Res.drawable.icon_item_push_setting: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_item_push_setting",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_item_push_setting.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1117222675)
internal val Res.drawable.icon_kimicall_answer: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimicall_answer",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_kimicall_answer.xml", -1, -1),
    )
)
}

/**
 * This is the only .webp entry in this file. The format shows only in the path's extension, so the
 * item is declared exactly like the .xml ones, with an empty qualifier set and the plain
 * "drawable" folder.
 */
@ResourceContentHash(-156112477)
internal val Res.drawable.icon_kimicall_avatar: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimicall_avatar",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_kimicall_avatar.webp", -1, -1),
    )
)
}

@ResourceContentHash(291915603)
internal val Res.drawable.icon_kimicall_close: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimicall_close",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_kimicall_close.xml", -1, -1),
    )
)
}

/**
 * This is the first entry here with a density qualifier. The set holds DensityQualifier.XXHDPI,
 * and the path sits in "drawable-xxhdpi" to match. With just this one item, the .png is the only
 * file declared for the id. Offering other densities would mean adding further ResourceItem
 * entries to this same set.
 */
@ResourceContentHash(193835781)
internal val Res.drawable.icon_kimiclaw: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiclaw",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiclaw.png", -1, -1),
    )
)
}

@ResourceContentHash(-525523312)
internal val Res.drawable.icon_kimiplus_entry_guide: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiplus_entry_guide",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_entry_guide.png", -1, -1),
    )
)
}

/**
 * Its neighbours use XXHDPI .png files, but this entry is a plain .xml with no qualifier. The
 * qualifier follows the file that exists, not the shared name prefix, so each entry's folder has
 * to be checked on its own.
 */
@ResourceContentHash(-1321536449)
internal val Res.drawable.icon_kimiplus_flower: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiplus_flower",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_kimiplus_flower.xml", -1, -1),
    )
)
}

/**
 * Here the ResourceItem arguments wrap onto a second line only because of length. The lone
 * trailing -1 belongs to the same call, and the item has the same shape as the other XXHDPI
 * entries.
 */
@ResourceContentHash(-1807512560)
internal val Res.drawable.icon_kimiplus_longkimi_dialog_img: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiplus_longkimi_dialog_img",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_longkimi_dialog_img.png", -1,
      -1),
    )
)
}

/**
 * Another XXHDPI .png. The folder name "drawable-xxhdpi" and DensityQualifier.XXHDPI must change
 * together if the asset moves to another density folder, because neither is derived from the
 * other.
 */
@ResourceContentHash(31168510)
internal val Res.drawable.icon_kimiplus_square_title: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiplus_square_title",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_square_title.png", -1, -1),
    )
)
}

@ResourceContentHash(-302043816)
internal val Res.drawable.icon_kimiplus_user: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_kimiplus_user",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_kimiplus_user.png", -1, -1),
    )
)
}

/**
 * An .xml file in the unqualified folder. Every .xml entry in this file has an empty qualifier
 * set.
 */
@ResourceContentHash(1789838123)
internal val Res.drawable.icon_launcher_file: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_launcher_file",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_launcher_file.xml", -1, -1),
    )
)
}

@ResourceContentHash(-723481634)
internal val Res.drawable.icon_like_feedback_dialog: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_like_feedback_dialog",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_like_feedback_dialog.xml", -1, -1),
    )
)
}

@ResourceContentHash(-732262825)
internal val Res.drawable.icon_like_feedback_star: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_like_feedback_star",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_like_feedback_star.xml", -1, -1),
    )
)
}

@ResourceContentHash(-258550193)
internal val Res.drawable.icon_link: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_link",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_link.xml", -1, -1),
    )
)
}

/**
 * This entry uses DensityQualifier.XHDPI with the "drawable-xhdpi" folder, one step below the
 * XXHDPI entries above. The two must agree: for example, a file moved to "drawable-xxhdpi" would
 * also need XXHDPI here.
 */
@ResourceContentHash(1610175311)
internal val Res.drawable.icon_loading: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_loading",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_loading.png", -1, -1),
    )
)
}

/**
 * Independent of icon_loading above, even though the two files share a folder and a density. Each
 * property builds its own DrawableResource, so loading one does not initialize the other.
 */
@ResourceContentHash(47959695)
internal val Res.drawable.icon_loading_circle: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_loading_circle",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_loading_circle.png", -1, -1),
    )
)
}

/**
 * The third icon_loading_ name, but this one is an .xml with no qualifier, unlike the two XHDPI
 * .png files before it. Sharing a name prefix does not imply the same format or density.
 */
@ResourceContentHash(-796707969)
internal val Res.drawable.icon_loading_error: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_loading_error",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_loading_error.xml", -1, -1),
    )
)
}

@ResourceContentHash(-737802991)
internal val Res.drawable.icon_login_kimi_logo: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_login_kimi_logo",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_login_kimi_logo.png", -1, -1),
    )
)
}

/**
 * An XXHDPI .png placed between unqualified .xml entries. Entries are ordered by name, so
 * neighbouring lines say nothing about an entry's folder or density; read each entry's own
 * qualifier set.
 */
@ResourceContentHash(1222206790)
internal val Res.drawable.icon_magnifier: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_magnifier",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_magnifier.png", -1, -1),
    )
)
}

@ResourceContentHash(861928527)
internal val Res.drawable.icon_markdown_reg: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_markdown_reg",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_markdown_reg.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1149075685)
internal val Res.drawable.icon_menu_copy: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_menu_copy",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_menu_copy.xml", -1, -1),
    )
)
}

@ResourceContentHash(2079777683)
internal val Res.drawable.icon_menu_detail: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_menu_detail",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_menu_detail.xml", -1, -1),
    )
)
}

@ResourceContentHash(-554517215)
internal val Res.drawable.icon_menu_dislike: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_menu_dislike",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_menu_dislike.xml", -1, -1),
    )
)
}

@ResourceContentHash(-163625557)
internal val Res.drawable.icon_menu_history: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_menu_history",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_menu_history.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1815655615)
internal val Res.drawable.icon_menu_like: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_menu_like",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_menu_like.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1912998773)
internal val Res.drawable.icon_message_smile: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_message_smile",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_message_smile.xml", -1, -1),
    )
)
}

@ResourceContentHash(1755602228)
internal val Res.drawable.icon_model_selected: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_model_selected",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_model_selected.xml", -1, -1),
    )
)
}

/**
 * An .xml with an empty qualifier set. As with every entry here, the delegate is read-only, and
 * the set inside DrawableResource is created once when the property is first read.
 */
@ResourceContentHash(-113800920)
internal val Res.drawable.icon_mosaic: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_mosaic",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_mosaic.xml", -1, -1),
    )
)
}

@ResourceContentHash(-563453077)
internal val Res.drawable.icon_multi_select: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_multi_select",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_multi_select.xml", -1, -1),
    )
)
}

@ResourceContentHash(477043410)
internal val Res.drawable.icon_notice_new: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_notice_new",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_notice_new.xml", -1, -1),
    )
)
}

@ResourceContentHash(798470431)
internal val Res.drawable.icon_notification: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_notification",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_notification.xml", -1, -1),
    )
)
}

@ResourceContentHash(936790816)
internal val Res.drawable.icon_openclaw: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_openclaw",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_openclaw.png", -1, -1),
    )
)
}

@ResourceContentHash(-218311664)
internal val Res.drawable.icon_painter: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_painter",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_painter.xml", -1, -1),
    )
)
}

/**
 * Forms a pair with icon_play_tts below; both are XHDPI .png files in "drawable-xhdpi". Neither
 * property refers to the other, so each one is initialized only when it is read.
 */
@ResourceContentHash(864624996)
internal val Res.drawable.icon_pause_tts: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_pause_tts",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_pause_tts.png", -1, -1),
    )
)
}

@ResourceContentHash(587515733)
internal val Res.drawable.icon_play_tts: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_play_tts",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_play_tts.png", -1, -1),
    )
)
}

@ResourceContentHash(1974155328)
internal val Res.drawable.icon_plus_circle: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_plus_circle",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_plus_circle.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1840924733)
internal val Res.drawable.icon_post_link: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_post_link",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_post_link.xml", -1, -1),
    )
)
}

@ResourceContentHash(1379774798)
internal val Res.drawable.icon_profile_avatar_edit: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_profile_avatar_edit",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_profile_avatar_edit.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1397531056)
internal val Res.drawable.icon_profile_phone: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_profile_phone",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_profile_phone.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1647208862)
internal val Res.drawable.icon_profile_wechat: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_profile_wechat",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_profile_wechat.xml", -1, -1),
    )
)
}

@ResourceContentHash(-311803565)
internal val Res.drawable.icon_python_file: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_python_file",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_python_file.xml", -1, -1),
    )
)
}

/**
 * XHDPI .png, like the next entry, icon_rag_source_default. The qualifier sets are built
 * separately with setOf, so the two resources share no collection object.
 */
@ResourceContentHash(1434277187)
internal val Res.drawable.icon_rag_empty: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_rag_empty",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_rag_empty.png", -1, -1),
    )
)
}

@ResourceContentHash(-451611661)
internal val Res.drawable.icon_rag_source_default: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_rag_source_default",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_rag_source_default.png", -1, -1),
    )
)
}

@ResourceContentHash(-234022129)
internal val Res.drawable.icon_read_aloud: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_read_aloud",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_read_aloud.xml", -1, -1),
    )
)
}

@ResourceContentHash(797427878)
internal val Res.drawable.icon_redo: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_redo",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_redo.xml", -1, -1),
    )
)
}

@ResourceContentHash(-15099214)
internal val Res.drawable.icon_research_done: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_research_done",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_research_done.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1741532838)
internal val Res.drawable.icon_rotate: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_rotate",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_rotate.xml", -1, -1),
    )
)
}

@ResourceContentHash(796511845)
internal val Res.drawable.icon_round_add: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_round_add",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_round_add.xml", -1, -1),
    )
)
}

@ResourceContentHash(-240625839)
internal val Res.drawable.icon_round_arrow_back: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_round_arrow_back",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_round_arrow_back.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1681056979)
internal val Res.drawable.icon_search: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_search",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_search.xml", -1, -1),
    )
)
}

@ResourceContentHash(-121630933)
internal val Res.drawable.icon_send_checked: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_send_checked",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_send_checked.xml", -1, -1),
    )
)
}

@ResourceContentHash(-265884759)
internal val Res.drawable.icon_send_plane: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_send_plane",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_send_plane.xml", -1, -1),
    )
)
}

/**
 * From here through icon_settings_power, every entry is an .xml in the plain "drawable" folder
 * with an empty qualifier set, so nothing in this run depends on screen density.
 */
@ResourceContentHash(-1145989874)
internal val Res.drawable.icon_setting_auto_interrupt: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_auto_interrupt",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_auto_interrupt.xml", -1, -1),
    )
)
}

@ResourceContentHash(-372778445)
internal val Res.drawable.icon_setting_call_welcome: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_call_welcome",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_call_welcome.xml", -1, -1),
    )
)
}

@ResourceContentHash(297567944)
internal val Res.drawable.icon_setting_dark_theme: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_dark_theme",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_dark_theme.xml", -1, -1),
    )
)
}

@ResourceContentHash(-889098811)
internal val Res.drawable.icon_setting_feedback: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_feedback",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_feedback.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1135609152)
internal val Res.drawable.icon_setting_general: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_general",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_general.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1548351136)
internal val Res.drawable.icon_setting_keyboard: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_keyboard",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_keyboard.xml", -1, -1),
    )
)
}

@ResourceContentHash(-204218517)
internal val Res.drawable.icon_setting_language: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_language",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_language.xml", -1, -1),
    )
)
}

@ResourceContentHash(1673682858)
internal val Res.drawable.icon_setting_logout: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_logout",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_logout.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1582449686)
internal val Res.drawable.icon_setting_privacy: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_privacy",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_privacy.xml", -1, -1),
    )
)
}

@ResourceContentHash(617681963)
internal val Res.drawable.icon_setting_read_speed: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_read_speed",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_read_speed.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1483340233)
internal val Res.drawable.icon_setting_secure: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_secure",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_secure.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1280880845)
internal val Res.drawable.icon_setting_speaker: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_speaker",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_speaker.xml", -1, -1),
    )
)
}

@ResourceContentHash(1527357379)
internal val Res.drawable.icon_setting_theme: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_theme",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_theme.xml", -1, -1),
    )
)
}

@ResourceContentHash(-66168221)
internal val Res.drawable.icon_setting_user_service: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_user_service",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_user_service.xml", -1, -1),
    )
)
}

@ResourceContentHash(1962038978)
internal val Res.drawable.icon_setting_version: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_version",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_version.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1882878590)
internal val Res.drawable.icon_setting_voice_clone: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_voice_clone",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_voice_clone.xml", -1, -1),
    )
)
}

@ResourceContentHash(-1155179181)
internal val Res.drawable.icon_setting_voice_select: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_setting_voice_select",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_setting_voice_select.xml", -1, -1),
    )
)
}

/**
 * Note the plural "settings" in this name. Its id, path and key differ from the icon_setting_ run
 * by that one letter. It sorts after icon_setting_voice_select because '_' comes before 's'.
 */
@ResourceContentHash(-1692308680)
internal val Res.drawable.icon_settings_power: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_settings_power",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_settings_power.xml", -1, -1),
    )
)
}

/**
 * XHDPI .png. The neighbouring share entries use other formats and folders, so each entry's
 * qualifier must be read on its own.
 */
@ResourceContentHash(49770630)
internal val Res.drawable.icon_share_logo: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_share_logo",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_share_logo.png", -1, -1),
    )
)
}

@ResourceContentHash(-1410988988)
internal val Res.drawable.icon_share_to_moment: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_share_to_moment",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_share_to_moment.xml", -1, -1),
    )
)
}

/**
 * This .png sits in the unqualified "drawable" folder with an empty qualifier set. Every other
 * .png in this file carries a density qualifier and the matching density folder.
 */
@ResourceContentHash(-434136031)
internal val Res.drawable.icon_share_voice: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_share_voice",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_share_voice.png", -1, -1),
    )
)
}

/**
 * The three icon_slides_generate_ entries are all XHDPI .png files, and each keeps its own lazy
 * holder and its own collector key.
 */
@ResourceContentHash(-1571730901)
internal val Res.drawable.icon_slides_generate_adaptive: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_slides_generate_adaptive",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_slides_generate_adaptive.png", -1, -1),
    )
)
}

@ResourceContentHash(459247940)
internal val Res.drawable.icon_slides_generate_classic: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_slides_generate_classic",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_slides_generate_classic.png", -1, -1),
    )
)
}

@ResourceContentHash(696555591)
internal val Res.drawable.icon_slides_generate_visual: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_slides_generate_visual",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_slides_generate_visual.png", -1, -1),
    )
)
}

@ResourceContentHash(1555585992)
internal val Res.drawable.icon_speaker_selected: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_speaker_selected",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_speaker_selected.png", -1, -1),
    )
)
}

/**
 * The four icon_splash_ entries all use XHDPI .png files in "drawable-xhdpi". An XXHDPI version of
 * any of them would need a second ResourceItem in that entry's set.
 */
@ResourceContentHash(294703229)
internal val Res.drawable.icon_splash_faq: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_splash_faq",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_splash_faq.png", -1, -1),
    )
)
}

@ResourceContentHash(1238372642)
internal val Res.drawable.icon_splash_file: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_splash_file",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_splash_file.png", -1, -1),
    )
)
}

@ResourceContentHash(253108838)
internal val Res.drawable.icon_splash_kimi: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_splash_kimi",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_splash_kimi.png", -1, -1),
    )
)
}

@ResourceContentHash(-1933569424)
internal val Res.drawable.icon_splash_web: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_splash_web",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/icon_splash_web.png", -1, -1),
    )
)
}

/**
 * The last entry in the annotated style: an .xml with an empty qualifier set, like the other .xml
 * files here.
 */
@ResourceContentHash(1698132270)
internal val Res.drawable.icon_textflatten: DrawableResource by lazy {
      DrawableResource(
  "drawable:icon_textflatten",
    setOf(
      ResourceItem(setOf(), "${MD}drawable/icon_textflatten.xml", -1, -1),
    )
)
}

/**
 * Written as one compact expression, but it builds the same kind of value as the entries above: a
 * lazily created DrawableResource with id "drawable:icon_theme_dark" and one XXHDPI .png item. The
 * trailing commas after the item and after setOf(...) are allowed in Kotlin argument lists and
 * change nothing.
 */
internal val Res.drawable.icon_theme_dark: DrawableResource by 
    lazy { DrawableResource("drawable:icon_theme_dark", setOf(
            ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_theme_dark.png", -1, -1),
        ), ) }

/**
 * Same compact form and same XXHDPI folder as icon_theme_dark. Only the name in the id and the
 * file name differ.
 */
internal val Res.drawable.icon_theme_light: DrawableResource by 
    lazy { DrawableResource("drawable:icon_theme_light", setOf(
            ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_theme_light.png", -1, -1),
        ), ) }

/**
 * The third entry of the theme set. All three theme icons use XXHDPI .png files and get collector
 * keys identical to their property names.
 */
internal val Res.drawable.icon_theme_system: DrawableResource by 
    lazy { DrawableResource("drawable:icon_theme_system", setOf(
            ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/icon_theme_system.png", -1, -1),
        ), ) }

@InternalResourceApi
internal fun _collectCommonMainDrawable3Resources(map: MutableMap<String, DrawableResource>) {
  // Stores key "icon_discover" with the object whose id is "drawable:icon_discover" and whose one
  // path is MD plus "drawable/icon_discover.xml". Keys follow the alphabetical order of the
  // declarations and each appears once, so the final contents do not depend on this order.
  map.put("icon_discover", Res.drawable.icon_discover)
  map.put("icon_dislike_thumbdown", Res.drawable.icon_dislike_thumbdown)
  map.put("icon_double_arrow_down", Res.drawable.icon_double_arrow_down)
  map.put("icon_download", Res.drawable.icon_download)
  // The key "icon_download_16" is distinct from "icon_download" above, so both entries survive in
  // the map. A lookup needs the exact full name, because no prefix matching takes place.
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
  map.put("icon_kimicall_answer", Res.drawable.icon_kimicall_answer)
  // The value is typed DrawableResource whatever the file format, so this .webp entry sits in the
  // map exactly like the .xml and .png ones.
  map.put("icon_kimicall_avatar", Res.drawable.icon_kimicall_avatar)
  map.put("icon_kimicall_close", Res.drawable.icon_kimicall_close)
  // This key maps to the first XXHDPI entry. The map itself stores no density; that information
  // stays inside the ResourceItem of the stored object.
  map.put("icon_kimiclaw", Res.drawable.icon_kimiclaw)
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
  map.put("icon_openclaw", Res.drawable.icon_openclaw)
  map.put("icon_painter", Res.drawable.icon_painter)
  // Two puts for the XHDPI audio-control pair. Each reads its own property, so both lazy
  // initializers run here if they have not already.
  map.put("icon_pause_tts", Res.drawable.icon_pause_tts)
  map.put("icon_play_tts", Res.drawable.icon_play_tts)
  map.put("icon_plus_circle", Res.drawable.icon_plus_circle)
  map.put("icon_post_link", Res.drawable.icon_post_link)
  map.put("icon_profile_avatar_edit", Res.drawable.icon_profile_avatar_edit)
  map.put("icon_profile_phone", Res.drawable.icon_profile_phone)
  map.put("icon_profile_wechat", Res.drawable.icon_profile_wechat)
  map.put("icon_python_file", Res.drawable.icon_python_file)
  map.put("icon_rag_empty", Res.drawable.icon_rag_empty)
  map.put("icon_rag_source_default", Res.drawable.icon_rag_source_default)
  map.put("icon_read_aloud", Res.drawable.icon_read_aloud)
  map.put("icon_redo", Res.drawable.icon_redo)
  map.put("icon_research_done", Res.drawable.icon_research_done)
  map.put("icon_rotate", Res.drawable.icon_rotate)
  map.put("icon_round_add", Res.drawable.icon_round_add)
  map.put("icon_round_arrow_back", Res.drawable.icon_round_arrow_back)
  map.put("icon_search", Res.drawable.icon_search)
  map.put("icon_send_checked", Res.drawable.icon_send_checked)
  map.put("icon_send_plane", Res.drawable.icon_send_plane)
  map.put("icon_setting_auto_interrupt", Res.drawable.icon_setting_auto_interrupt)
  map.put("icon_setting_call_welcome", Res.drawable.icon_setting_call_welcome)
  map.put("icon_setting_dark_theme", Res.drawable.icon_setting_dark_theme)
  map.put("icon_setting_feedback", Res.drawable.icon_setting_feedback)
  map.put("icon_setting_general", Res.drawable.icon_setting_general)
  map.put("icon_setting_keyboard", Res.drawable.icon_setting_keyboard)
  map.put("icon_setting_language", Res.drawable.icon_setting_language)
  map.put("icon_setting_logout", Res.drawable.icon_setting_logout)
  map.put("icon_setting_privacy", Res.drawable.icon_setting_privacy)
  map.put("icon_setting_read_speed", Res.drawable.icon_setting_read_speed)
  map.put("icon_setting_secure", Res.drawable.icon_setting_secure)
  map.put("icon_setting_speaker", Res.drawable.icon_setting_speaker)
  map.put("icon_setting_theme", Res.drawable.icon_setting_theme)
  map.put("icon_setting_user_service", Res.drawable.icon_setting_user_service)
  map.put("icon_setting_version", Res.drawable.icon_setting_version)
  map.put("icon_setting_voice_clone", Res.drawable.icon_setting_voice_clone)
  map.put("icon_setting_voice_select", Res.drawable.icon_setting_voice_select)
  // The plural "settings" key must match the property name exactly. A key spelled
  // "icon_setting_power" would compile, but no resource would be stored under the expected name.
  map.put("icon_settings_power", Res.drawable.icon_settings_power)
  map.put("icon_share_logo", Res.drawable.icon_share_logo)
  map.put("icon_share_to_moment", Res.drawable.icon_share_to_moment)
  // The key for the .png that lives in the unqualified folder. In the map it looks no different
  // from the density-qualified entries.
  map.put("icon_share_voice", Res.drawable.icon_share_voice)
  map.put("icon_slides_generate_adaptive", Res.drawable.icon_slides_generate_adaptive)
  map.put("icon_slides_generate_classic", Res.drawable.icon_slides_generate_classic)
  map.put("icon_slides_generate_visual", Res.drawable.icon_slides_generate_visual)
  map.put("icon_speaker_selected", Res.drawable.icon_speaker_selected)
  map.put("icon_splash_faq", Res.drawable.icon_splash_faq)
  map.put("icon_splash_file", Res.drawable.icon_splash_file)
  map.put("icon_splash_kimi", Res.drawable.icon_splash_kimi)
  map.put("icon_splash_web", Res.drawable.icon_splash_web)
  map.put("icon_textflatten", Res.drawable.icon_textflatten)
  // The last three keys point at the properties declared in the compact style. The map receives
  // the same kind of DrawableResource for them as for every other entry.
  map.put("icon_theme_dark", Res.drawable.icon_theme_dark)
  map.put("icon_theme_light", Res.drawable.icon_theme_light)
  // The final put; after it, the map holds one entry for each property declared in this file.
  map.put("icon_theme_system", Res.drawable.icon_theme_system)
}
