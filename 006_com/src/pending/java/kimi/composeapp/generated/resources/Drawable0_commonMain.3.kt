/*
 * Maps each drawable name to a DrawableResource that Compose resource loading can resolve to a
 * file under composeResources. Every public getter on Res.drawable forwards to a field of
 * CommonMainDrawable0. Each private init_ function builds that value from a string id and a set of
 * ResourceItem entries, and each entry pairs a qualifier set with a packaged file path. Most
 * entries point to one XML file with no qualifiers, while a few point to a single PNG tagged with
 * one screen density. The file-level opt-in is needed because the DrawableResource and
 * ResourceItem constructors used here are marked InternalResourceApi.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

// Each accessor returns the instance held by CommonMainDrawable0, which is built by the matching init_ function.

public val Res.drawable.icon_arrow_forward: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_forward

/**
 * The id string joins the drawable: prefix with the resource name. The set holds one ResourceItem
 * whose empty qualifier set puts no locale, theme or density condition on it. The two -1 values
 * fill the offset and size arguments of ResourceItem, and with both at -1 the whole file at the
 * path is read rather than a byte range of it.
 */
private fun init_icon_arrow_forward(): DrawableResource = DrawableResource("drawable:icon_arrow_forward",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_forward.xml", -1, -1),
    )
)

/**
 * The extension is declared on Res.drawable, so call sites read Res.drawable.icon_arrow_right.
 * Renaming the property changes that public name but not the id or the path below, which are
 * separate strings.
 */
public val Res.drawable.icon_arrow_right: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_right

/**
 * The path is a plain string that the compiler does not check, so it must match the packaged
 * file's folder and name exactly. A mismatch only shows up when the resource is read at run time.
 */
private fun init_icon_arrow_right(): DrawableResource = DrawableResource("drawable:icon_arrow_right",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_right.xml", -1, -1),
    )
)

public val Res.drawable.icon_arrow_right_16: DrawableResource
  get() = CommonMainDrawable0.icon_arrow_right_16

/**
 * The _16 suffix is only part of the name: it appears in the id and the file name, and no size
 * qualifier is attached to the item.
 */
private fun init_icon_arrow_right_16(): DrawableResource = DrawableResource("drawable:icon_arrow_right_16",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_arrow_right_16.xml", -1, -1),
    )
)

public val Res.drawable.icon_ask: DrawableResource
  get() = CommonMainDrawable0.icon_ask

private fun init_icon_ask(): DrawableResource = DrawableResource("drawable:icon_ask",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_ask.xml", -1, -1),
    )
)

public val Res.drawable.icon_back_white: DrawableResource
  get() = CommonMainDrawable0.icon_back_white

/**
 * Unlike the XML entries, this one is a PNG under drawable-xxxhdpi tagged with
 * DensityQualifier.XXXHDPI. Since it is the only item in the set, there is no lower-density bitmap
 * for the resolver to choose on other screens.
 */
private fun init_icon_back_white(): DrawableResource = DrawableResource("drawable:icon_back_white",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_back_white.png", -1, -1),
    )
)

public val Res.drawable.icon_bubble_close: DrawableResource
  get() = CommonMainDrawable0.icon_bubble_close

/**
 * XML entries like this one carry an empty qualifier set, so the same file serves every density
 * instead of one file per density folder.
 */
private fun init_icon_bubble_close(): DrawableResource = DrawableResource("drawable:icon_bubble_close",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_bubble_close.xml", -1, -1),
    )
)

public val Res.drawable.icon_button_phone: DrawableResource
  get() = CommonMainDrawable0.icon_button_phone

/**
 * This bitmap is tagged XHDPI rather than XXXHDPI. The folder name in the path and the qualifier
 * in the set must be changed together if the bitmap moves to another density.
 */
private fun init_icon_button_phone(): DrawableResource = DrawableResource("drawable:icon_button_phone",
    setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_button_phone.png", -1, -1),
    )
)

public val Res.drawable.icon_call: DrawableResource
  get() = CommonMainDrawable0.icon_call

private fun init_icon_call(): DrawableResource = DrawableResource("drawable:icon_call",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_hangup: DrawableResource
  get() = CommonMainDrawable0.icon_call_hangup

private fun init_icon_call_hangup(): DrawableResource = DrawableResource("drawable:icon_call_hangup",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_hangup.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_hangup_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_hangup_dark

/**
 * The _dark variants are separate resources, each with its own id and file. No theme qualifier is
 * attached, so choosing between icon_call_hangup and this one is left to the calling code.
 */
private fun init_icon_call_hangup_dark(): DrawableResource = DrawableResource("drawable:icon_call_hangup_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_hangup_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_call_keyboard

private fun init_icon_call_keyboard(): DrawableResource = DrawableResource("drawable:icon_call_keyboard",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_keyboard.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_pause: DrawableResource
  get() = CommonMainDrawable0.icon_call_pause

private fun init_icon_call_pause(): DrawableResource = DrawableResource("drawable:icon_call_pause",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_pause.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_pause_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_pause_dark

private fun init_icon_call_pause_dark(): DrawableResource = DrawableResource("drawable:icon_call_pause_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_pause_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_play: DrawableResource
  get() = CommonMainDrawable0.icon_call_play

private fun init_icon_call_play(): DrawableResource = DrawableResource("drawable:icon_call_play",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_play.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_play_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_play_dark

private fun init_icon_call_play_dark(): DrawableResource = DrawableResource("drawable:icon_call_play_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_play_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_send_disable: DrawableResource
  get() = CommonMainDrawable0.icon_call_send_disable

/**
 * The send icon's disabled look is likewise a resource of its own with its own light and dark
 * files. Nothing here links these entries, so a caller picks one per state.
 */
private fun init_icon_call_send_disable(): DrawableResource = DrawableResource("drawable:icon_call_send_disable",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_send_disable.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_send_disable_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_send_disable_dark

private fun init_icon_call_send_disable_dark(): DrawableResource = DrawableResource("drawable:icon_call_send_disable_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_send_disable_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_setting: DrawableResource
  get() = CommonMainDrawable0.icon_call_setting

private fun init_icon_call_setting(): DrawableResource = DrawableResource("drawable:icon_call_setting",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_setting.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_subtitles_off: DrawableResource
  get() = CommonMainDrawable0.icon_call_subtitles_off

private fun init_icon_call_subtitles_off(): DrawableResource = DrawableResource("drawable:icon_call_subtitles_off",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_subtitles_off.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_subtitles_on: DrawableResource
  get() = CommonMainDrawable0.icon_call_subtitles_on

private fun init_icon_call_subtitles_on(): DrawableResource = DrawableResource("drawable:icon_call_subtitles_on",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_subtitles_on.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_topic_normal: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_normal

private fun init_icon_call_topic_normal(): DrawableResource = DrawableResource("drawable:icon_call_topic_normal",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_normal.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_topic_normal_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_normal_dark

private fun init_icon_call_topic_normal_dark(): DrawableResource = DrawableResource("drawable:icon_call_topic_normal_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_normal_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_topic_select2: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_select2

/**
 * The id and path both use the name icon_call_topic_select2, which is distinct from
 * icon_call_topic_selected below. The two are kept as separate entries that point at separate
 * files.
 */
private fun init_icon_call_topic_select2(): DrawableResource = DrawableResource("drawable:icon_call_topic_select2",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_select2.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_topic_selected: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_selected

private fun init_icon_call_topic_selected(): DrawableResource = DrawableResource("drawable:icon_call_topic_selected",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_selected.xml", -1, -1),
    )
)

public val Res.drawable.icon_call_topic_selected_dark: DrawableResource
  get() = CommonMainDrawable0.icon_call_topic_selected_dark

private fun init_icon_call_topic_selected_dark(): DrawableResource = DrawableResource("drawable:icon_call_topic_selected_dark",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_call_topic_selected_dark.xml", -1, -1),
    )
)

public val Res.drawable.icon_camera_rotate: DrawableResource
  get() = CommonMainDrawable0.icon_camera_rotate

private fun init_icon_camera_rotate(): DrawableResource = DrawableResource("drawable:icon_camera_rotate",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_camera_rotate.xml", -1, -1),
    )
)

public val Res.drawable.icon_capture_loading: DrawableResource
  get() = CommonMainDrawable0.icon_capture_loading

/**
 * This loading bitmap exists at XXXHDPI only. Adding a second ResourceItem inside this set, with
 * another DensityQualifier and a matching path, would let density selection pick between the two.
 */
private fun init_icon_capture_loading(): DrawableResource = DrawableResource("drawable:icon_capture_loading",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/icon_capture_loading.png", -1, -1),
    )
)

public val Res.drawable.icon_chat_asr: DrawableResource
  get() = CommonMainDrawable0.icon_chat_asr

private fun init_icon_chat_asr(): DrawableResource = DrawableResource("drawable:icon_chat_asr",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_asr.xml", -1, -1),
    )
)

public val Res.drawable.icon_chat_bar_call: DrawableResource
  get() = CommonMainDrawable0.icon_chat_bar_call

private fun init_icon_chat_bar_call(): DrawableResource = DrawableResource("drawable:icon_chat_bar_call",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_bar_call.xml", -1, -1),
    )
)

/**
 * icon_chat_bar_call_new sits beside icon_chat_bar_call as its own resource with a separate XML
 * file, so both names stay usable side by side.
 */
public val Res.drawable.icon_chat_bar_call_new: DrawableResource
  get() = CommonMainDrawable0.icon_chat_bar_call_new

private fun init_icon_chat_bar_call_new(): DrawableResource = DrawableResource("drawable:icon_chat_bar_call_new",
    setOf(
      ResourceItem(setOf(),
        "composeResources/kimi.composeapp.generated.resources/drawable/icon_chat_bar_call_new.xml", -1, -1),
    )
)

public val Res.drawable.icon_chat_history_edit: DrawableResource
  get() = CommonMainDrawable0.icon_chat_history_edit

/**
 * This is the only XXHDPI entry. The four bitmap entries in this file use three different
 * densities (XXXHDPI twice, XHDPI and XXHDPI), so no single bitmap density can be assumed across
 * them.
 */
private fun init_icon_chat_history_edit(): DrawableResource = DrawableResource("drawable:icon_chat_history_edit",
    setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI),
        "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_chat_history_edit.png", -1, -1),
    )
)

/**
 * The property name and the holder field name must stay identical, since the getter refers to the
 * field by that exact name.
 */
public val Res.drawable.icon_chat_keyboard: DrawableResource
  get() = CommonMainDrawable0.icon_chat_keyboard
