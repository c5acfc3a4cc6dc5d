package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

/**
 * The resource id is "drawable:" plus the file name without extension. The path must match where
 * the file sits in the packaged composeResources folder, or loading fails at run time. An empty
 * qualifier set makes this the default item, matched on every density. The -1 offset and size mean
 * the whole file is read rather than a slice of it.
 */
private fun init_icon_chat_keyboard(): DrawableResource =
    DrawableResource("drawable:icon_chat_keyboard",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_keyboard.xml", -1, -1),
        )
    )

/**
 * Each accessor returns the instance held by CommonMainDrawable0 instead of building a new one on
 * every call. All callers therefore share one DrawableResource per id.
 */
internal val Res.drawable.icon_check: DrawableResource
  get() = CommonMainDrawable0.icon_check

/**
 * This drawable has only an XXHDPI bitmap. Since it is the single item in the set, it is the one
 * picked on every screen density. It is scaled from the xxhdpi size on other screens.
 */
private fun init_icon_check(): DrawableResource =
    DrawableResource("drawable:icon_check",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_check.png", -1, -1),
        )
    )

internal val Res.drawable.icon_check_done: DrawableResource
  get() = CommonMainDrawable0.icon_check_done

private fun init_icon_check_done(): DrawableResource =
    DrawableResource("drawable:icon_check_done",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_check_done.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_check_v: DrawableResource
  get() = CommonMainDrawable0.icon_check_v

/**
 * The "_v" variant is a separate vector file with its own id. It does not inherit anything from
 * icon_check.
 */
private fun init_icon_check_v(): DrawableResource =
    DrawableResource("drawable:icon_check_v",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_check_v.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_checkbox_checked: DrawableResource
  get() = CommonMainDrawable0.icon_checkbox_checked

/**
 * This is an XHDPI-only bitmap. On denser screens it is scaled up from the xhdpi size, because no
 * higher-density item exists in the set.
 */
private fun init_icon_checkbox_checked(): DrawableResource =
    DrawableResource("drawable:icon_checkbox_checked",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_checkbox_checked.png", -1, -1),
        )
    )

internal val Res.drawable.icon_checkbox_unchecked: DrawableResource
  get() = CommonMainDrawable0.icon_checkbox_unchecked

/**
 * This pairs with icon_checkbox_checked. Both come from the same xhdpi folder, so the two states
 * render at the same scale.
 */
private fun init_icon_checkbox_unchecked(): DrawableResource =
    DrawableResource("drawable:icon_checkbox_unchecked",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_checkbox_unchecked.png", -1, -1),
        )
    )

internal val Res.drawable.icon_checked: DrawableResource
  get() = CommonMainDrawable0.icon_checked

private fun init_icon_checked(): DrawableResource =
    DrawableResource("drawable:icon_checked",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_checked.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_checked_disabled: DrawableResource
  get() = CommonMainDrawable0.icon_checked_disabled

/**
 * This is a distinct file, not a tinted form of icon_checked. Changing one leaves the other as it
 * is.
 */
private fun init_icon_checked_disabled(): DrawableResource =
    DrawableResource("drawable:icon_checked_disabled",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_checked_disabled.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_circle: DrawableResource
  get() = CommonMainDrawable0.icon_circle

private fun init_icon_circle(): DrawableResource =
    DrawableResource("drawable:icon_circle",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_circle.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_clip: DrawableResource
  get() = CommonMainDrawable0.icon_clip

private fun init_icon_clip(): DrawableResource =
    DrawableResource("drawable:icon_clip",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_clip.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_close: DrawableResource
  get() = CommonMainDrawable0.icon_close

/**
 * The qualifier set and the folder in the path must agree. This XHDPI item points into
 * drawable-xhdpi.
 */
private fun init_icon_close(): DrawableResource =
    DrawableResource("drawable:icon_close",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_close.png", -1, -1),
        )
    )

internal val Res.drawable.icon_close_gray: DrawableResource
  get() = CommonMainDrawable0.icon_close_gray

/**
 * This is a PNG in the unqualified drawable folder. It carries no density qualifier, so it is
 * treated like the vector defaults and used unchanged on every density.
 */
private fun init_icon_close_gray(): DrawableResource =
    DrawableResource("drawable:icon_close_gray",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_close_gray.png", -1, -1),
        )
    )

internal val Res.drawable.icon_close_v: DrawableResource
  get() = CommonMainDrawable0.icon_close_v

private fun init_icon_close_v(): DrawableResource =
    DrawableResource("drawable:icon_close_v",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_close_v.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_complete: DrawableResource
  get() = CommonMainDrawable0.icon_complete

/**
 * This is a PNG with an empty qualifier set. Its path therefore uses plain drawable rather than a
 * density folder.
 */
private fun init_icon_complete(): DrawableResource =
    DrawableResource("drawable:icon_complete",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_complete.png", -1, -1),
        )
    )

internal val Res.drawable.icon_content_comment: DrawableResource
  get() = CommonMainDrawable0.icon_content_comment

private fun init_icon_content_comment(): DrawableResource =
    DrawableResource("drawable:icon_content_comment",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_content_comment.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_copy: DrawableResource
  get() = CommonMainDrawable0.icon_copy

private fun init_icon_copy(): DrawableResource =
    DrawableResource("drawable:icon_copy",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_copy.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_copy_pc_link_confirm: DrawableResource
  get() = CommonMainDrawable0.icon_copy_pc_link_confirm

/**
 * This is the only XXXHDPI item in this set. Both the qualifier and the drawable-xxxhdpi path must
 * change together if the image moves.
 */
private fun init_icon_copy_pc_link_confirm(): DrawableResource =
    DrawableResource("drawable:icon_copy_pc_link_confirm",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_copy_pc_link_confirm.png", -1, -1),
        )
    )

internal val Res.drawable.icon_copy_table: DrawableResource
  get() = CommonMainDrawable0.icon_copy_table

private fun init_icon_copy_table(): DrawableResource =
    DrawableResource("drawable:icon_copy_table",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_copy_table.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_default_seach_list: DrawableResource
  get() = CommonMainDrawable0.icon_default_seach_list

/**
 * The id and path spell "seach". Renaming the file without renaming both strings and the accessor
 * would break the lookup.
 */
private fun init_icon_default_seach_list(): DrawableResource =
    DrawableResource("drawable:icon_default_seach_list",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_default_seach_list.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_delete: DrawableResource
  get() = CommonMainDrawable0.icon_delete

private fun init_icon_delete(): DrawableResource =
    DrawableResource("drawable:icon_delete",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_delete.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_delete_images: DrawableResource
  get() = CommonMainDrawable0.icon_delete_images

private fun init_icon_delete_images(): DrawableResource =
    DrawableResource("drawable:icon_delete_images",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_delete_images.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_dialog_close: DrawableResource
  get() = CommonMainDrawable0.icon_dialog_close

private fun init_icon_dialog_close(): DrawableResource =
    DrawableResource("drawable:icon_dialog_close",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_dialog_close.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_dislike_thumbdown: DrawableResource
  get() = CommonMainDrawable0.icon_dislike_thumbdown

private fun init_icon_dislike_thumbdown(): DrawableResource =
    DrawableResource("drawable:icon_dislike_thumbdown",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_dislike_thumbdown.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_double_arrow_down: DrawableResource
  get() = CommonMainDrawable0.icon_double_arrow_down

private fun init_icon_double_arrow_down(): DrawableResource =
    DrawableResource("drawable:icon_double_arrow_down",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_double_arrow_down.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_download: DrawableResource
  get() = CommonMainDrawable0.icon_download

private fun init_icon_download(): DrawableResource =
    DrawableResource("drawable:icon_download",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_download.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_download_16: DrawableResource
  get() = CommonMainDrawable0.icon_download_16

/**
 * The "_16" suffix is part of the file name and id. This is a separate resource from
 * icon_download, not a size qualifier.
 */
private fun init_icon_download_16(): DrawableResource =
    DrawableResource("drawable:icon_download_16",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_download_16.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_edit: DrawableResource
  get() = CommonMainDrawable0.icon_edit

private fun init_icon_edit(): DrawableResource =
    DrawableResource("drawable:icon_edit",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_edit.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_edit_no_underline: DrawableResource
  get() = CommonMainDrawable0.icon_edit_no_underline

/**
 * The id and the file name must stay identical apart from the "drawable:" prefix and the ".xml"
 * extension.
 */
private fun init_icon_edit_no_underline(): DrawableResource =
    DrawableResource("drawable:icon_edit_no_underline",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_edit_no_underline.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_eraser: DrawableResource
  get() = CommonMainDrawable0.icon_eraser

private fun init_icon_eraser(): DrawableResource =
    DrawableResource("drawable:icon_eraser",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_eraser.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_expand: DrawableResource
  get() = CommonMainDrawable0.icon_expand

private fun init_icon_expand(): DrawableResource =
    DrawableResource("drawable:icon_expand",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_expand.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_fold: DrawableResource
  get() = CommonMainDrawable0.icon_fold

private fun init_icon_fold(): DrawableResource =
    DrawableResource("drawable:icon_fold",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_fold.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_history_list: DrawableResource
  get() = CommonMainDrawable0.icon_history_list

private fun init_icon_history_list(): DrawableResource =
    DrawableResource("drawable:icon_history_list",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_history_list.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_image_load_failed: DrawableResource
  get() = CommonMainDrawable0.icon_image_load_failed

private fun init_icon_image_load_failed(): DrawableResource =
    DrawableResource("drawable:icon_image_load_failed",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_load_failed.xml", -1, -1),
        )
    )

internal val Res.drawable.icon_image_off: DrawableResource
  get() = CommonMainDrawable0.icon_image_off

/**
 * Every init function here builds a set with exactly one ResourceItem. Adding density variants
 * means adding more items to that set, each with its own qualifier and path.
 */
private fun init_icon_image_off(): DrawableResource =
    DrawableResource("drawable:icon_image_off",
        setOf(
          ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_off.xml", -1, -1),
        )
    )
