/*
 * Exposes each named drawable as an extension property on `Res.drawable`, so UI code can write
 * `Res.drawable.ic_arrow` and get a `DrawableResource`. Each property's getter only forwards to
 * the same-named member of `CommonMainDrawable0`. The private `init_*` functions describe how to
 * build each resource: a string id plus a set of `ResourceItem` variants, one per file path. Each
 * variant carries a qualifier set, and the Compose resources library reads those qualifiers when
 * it picks which file to load for the current screen. No state is kept here; any caching or
 * one-time construction is up to `CommonMainDrawable0`.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

/**
 * The getter adds no logic, so renaming or removing an entry here must be matched in
 * `CommonMainDrawable0`, or this reference stops resolving.
 */
val Res.drawable.file_word: DrawableResource
  get() = CommonMainDrawable0.file_word

/**
 * Builds three variants of one image: XHDPI, XXHDPI and an unqualified default. For example, on a
 * 480 dpi (3.0x) screen the XXHDPI file matches exactly and is loaded. The unqualified item serves
 * as the fallback when no density qualifier applies.
 */
private fun init_file_word(): DrawableResource = DrawableResource(
  "drawable:file_word",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_word.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_word.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_word.png", -1, -1),
    ),
  )

val Res.drawable.floating_btn_bottom: DrawableResource
  get() = CommonMainDrawable0.floating_btn_bottom

/**
 * Has a single unqualified XML file, so the same vector asset is used at every density with no
 * choice to make.
 */
private fun init_floating_btn_bottom(): DrawableResource = DrawableResource(
  "drawable:floating_btn_bottom",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/floating_btn_bottom.xml", -1, -1),
    ),
  )

val Res.drawable.gift_default: DrawableResource
  get() = CommonMainDrawable0.gift_default

private fun init_gift_default(): DrawableResource = DrawableResource(
  "drawable:gift_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/gift_default.xml", -1, -1),
    ),
  )

val Res.drawable.history_login_background: DrawableResource
  get() = CommonMainDrawable0.history_login_background

private fun init_history_login_background(): DrawableResource = DrawableResource(
  "drawable:history_login_background",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/history_login_background.xml", -1, -1),
    ),
  )

val Res.drawable.ic_arrow: DrawableResource
  get() = CommonMainDrawable0.ic_arrow

/**
 * Its only variant is an XXHDPI PNG, with no unqualified entry, so that one bitmap is the only
 * file this resource can resolve to on any screen. Lower-density screens get it scaled from the
 * 3.0x source.
 */
private fun init_ic_arrow(): DrawableResource = DrawableResource(
  "drawable:ic_arrow",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/ic_arrow.png", -1, -1),
    ),
  )

val Res.drawable.ic_content_follower_manage: DrawableResource
  get() = CommonMainDrawable0.ic_content_follower_manage

private fun init_ic_content_follower_manage(): DrawableResource = DrawableResource(
  "drawable:ic_content_follower_manage",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_content_follower_manage.xml", -1, -1),
    ),
  )

val Res.drawable.ic_keyboard_return: DrawableResource
  get() = CommonMainDrawable0.ic_keyboard_return

private fun init_ic_keyboard_return(): DrawableResource = DrawableResource(
  "drawable:ic_keyboard_return",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_keyboard_return.xml", -1, -1),
    ),
  )

val Res.drawable.ic_kimi_dark_icon: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_dark_icon

/**
 * The only SVG in this document; every other entry points at a PNG or an XML file.
 */
private fun init_ic_kimi_dark_icon(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_dark_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_dark_icon.svg", -1, -1),
    ),
  )

val Res.drawable.ic_kimi_exit_to_app: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_exit_to_app

private fun init_ic_kimi_exit_to_app(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_exit_to_app",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_exit_to_app.xml", -1, -1),
    ),
  )

val Res.drawable.ic_kimi_home: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_home

private fun init_ic_kimi_home(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_home",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_home.xml", -1, -1),
    ),
  )

val Res.drawable.ic_kimi_icon: DrawableResource
  get() = CommonMainDrawable0.ic_kimi_icon

private fun init_ic_kimi_icon(): DrawableResource = DrawableResource(
  "drawable:ic_kimi_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_kimi_icon.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher: DrawableResource
  get() = CommonMainDrawable0.ic_launcher

/**
 * An unqualified PNG: one bitmap for all densities, with no density-specific alternatives.
 */
private fun init_ic_launcher(): DrawableResource = DrawableResource(
  "drawable:ic_launcher",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher.png", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_k1: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_k1

private fun init_ic_launcher_k1(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_k1",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_k1.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_kimi_avatar: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_kimi_avatar

private fun init_ic_launcher_kimi_avatar(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_kimi_avatar",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_kimi_avatar.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_new: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_new

private fun init_ic_launcher_new(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_new",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_new.png", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_round: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_round

private fun init_ic_launcher_round(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_round",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_round.png", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_short_cut: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut

private fun init_ic_launcher_short_cut(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut.xml", -1, -1),
    ),
  )

/**
 * This entry and the next three form two pairs, each split into a plain and a "light" file. Any
 * choice between them is made by the caller, because no qualifier here tells them apart.
 */
val Res.drawable.ic_launcher_short_cut_mac: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_mac

private fun init_ic_launcher_short_cut_mac(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_mac",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_mac.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_short_cut_mac_light: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_mac_light

/**
 * Like its non-light counterpart, it is a single unqualified XML file, so only its id and path
 * differ from the entry above.
 */
private fun init_ic_launcher_short_cut_mac_light(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_mac_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_mac_light.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_short_cut_win: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_win

private fun init_ic_launcher_short_cut_win(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_win",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_win.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_short_cut_win_light: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_short_cut_win_light

private fun init_ic_launcher_short_cut_win_light(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_short_cut_win_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_short_cut_win_light.xml", -1, -1),
    ),
  )

val Res.drawable.ic_launcher_translate: DrawableResource
  get() = CommonMainDrawable0.ic_launcher_translate

private fun init_ic_launcher_translate(): DrawableResource = DrawableResource(
  "drawable:ic_launcher_translate",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_launcher_translate.xml", -1, -1),
    ),
  )

val Res.drawable.ic_picture_as_pdf: DrawableResource
  get() = CommonMainDrawable0.ic_picture_as_pdf

private fun init_ic_picture_as_pdf(): DrawableResource = DrawableResource(
  "drawable:ic_picture_as_pdf",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_picture_as_pdf.xml", -1, -1),
    ),
  )

val Res.drawable.ic_push_pin_24: DrawableResource
  get() = CommonMainDrawable0.ic_push_pin_24

private fun init_ic_push_pin_24(): DrawableResource = DrawableResource(
  "drawable:ic_push_pin_24",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_push_pin_24.xml", -1, -1),
    ),
  )

val Res.drawable.ic_rocket_launch: DrawableResource
  get() = CommonMainDrawable0.ic_rocket_launch

private fun init_ic_rocket_launch(): DrawableResource = DrawableResource(
  "drawable:ic_rocket_launch",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_rocket_launch.xml", -1, -1),
    ),
  )

val Res.drawable.ic_round_question_mark: DrawableResource
  get() = CommonMainDrawable0.ic_round_question_mark

private fun init_ic_round_question_mark(): DrawableResource = DrawableResource(
  "drawable:ic_round_question_mark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_round_question_mark.xml", -1, -1),
    ),
  )

val Res.drawable.ic_translate: DrawableResource
  get() = CommonMainDrawable0.ic_translate

private fun init_ic_translate(): DrawableResource = DrawableResource(
  "drawable:ic_translate",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/ic_translate.xml", -1, -1),
    ),
  )

val Res.drawable.icon_action_done: DrawableResource
  get() = CommonMainDrawable0.icon_action_done

/**
 * Mixes formats: a density-tagged PNG for XXHDPI screens and an unqualified XML file as the
 * default. The format loaded can therefore change with screen density, so both files should depict
 * the same image.
 */
private fun init_icon_action_done(): DrawableResource = DrawableResource(
  "drawable:icon_action_done",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_action_done.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_action_done.xml", -1, -1),
    ),
  )

val Res.drawable.icon_add_images: DrawableResource
  get() = CommonMainDrawable0.icon_add_images

/**
 * Single unqualified XML variant; the id and the file name under `drawable/` share the same name.
 */
private fun init_icon_add_images(): DrawableResource = DrawableResource(
  "drawable:icon_add_images",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_add_images.xml", -1, -1),
    ),
  )

val Res.drawable.icon_ai_ppt: DrawableResource
  get() = CommonMainDrawable0.icon_ai_ppt

/**
 * Because `setOf` holds the items, an accidentally repeated identical `ResourceItem` collapses
 * into one entry instead of adding a second candidate.
 */
private fun init_icon_ai_ppt(): DrawableResource = DrawableResource(
  "drawable:icon_ai_ppt",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_ai_ppt.xml", -1, -1),
    ),
  )

val Res.drawable.icon_ai_ppt_gen: DrawableResource
  get() = CommonMainDrawable0.icon_ai_ppt_gen

/**
 * The last entry in this document follows the same one-file pattern. A new drawable needs three
 * matching pieces: a property, an init function and a member in `CommonMainDrawable0`.
 */
private fun init_icon_ai_ppt_gen(): DrawableResource = DrawableResource(
  "drawable:icon_ai_ppt_gen",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/icon_ai_ppt_gen.xml", -1, -1),
    ),
  )
