/*
 * Declares typed handles for image files packaged under composeResources, so common code can ask
 * for a drawable through a property instead of a raw path. Each public property on Res.drawable is
 * a getter that returns the value held in CommonMainDrawable0 under the same name, so the getter
 * itself builds nothing. Each private init function builds one DrawableResource from an id made of
 * the "drawable:" prefix plus the name, and a set of ResourceItem entries that each pair a set of
 * qualifiers with a file path. When the resource is loaded, the Compose resources library picks
 * one item from that set to suit the current environment, so an item's qualifiers decide when its
 * file is used.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

// Drawable accessors for the generated resources: extension properties that read each drawable
// from CommonMainDrawable0, and the functions that build each DrawableResource with its
// resource items.

public val Res.drawable.animation_avatar_reflecting: DrawableResource
  get() = CommonMainDrawable0.animation_avatar_reflecting

/**
 * Builds the resource with one item and an empty qualifier set, so this single webp file is used
 * for every density, locale and theme. The two -1 arguments are the item's offset and size; with
 * both at -1 the library reads the whole file rather than a byte range inside it.
 */
private fun init_animation_avatar_reflecting(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_avatar_reflecting",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_avatar_reflecting.webp", -1, -1),
    )
)

/**
 * The getter reads the stored CommonMainDrawable0 value and does not call
 * init_animation_calculator itself.
 */
public val Res.drawable.animation_calculator: DrawableResource
  get() = CommonMainDrawable0.animation_calculator

/**
 * The id string must be unique among drawables because it identifies this resource. Only the path
 * decides which file's bytes are read.
 */
private fun init_animation_calculator(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_calculator",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_calculator.webp", -1, -1),
    )
)

public val Res.drawable.animation_guesture_fling: DrawableResource
  get() = CommonMainDrawable0.animation_guesture_fling

/**
 * The path must match the packaged file name exactly, including the spelling
 * animation_guesture_fling. The library loads by this string, so a renamed file fails only when it
 * is read, not at compile time.
 */
private fun init_animation_guesture_fling(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_guesture_fling",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_guesture_fling.webp", -1, -1),
    )
)

public val Res.drawable.animation_like_dark: DrawableResource
  get() = CommonMainDrawable0.animation_like_dark

/**
 * animation_like_dark and animation_like_light are two separate resources whose items carry no
 * theme qualifier. Choosing between them by theme is therefore left to the caller, not to the
 * library's qualifier matching.
 */
private fun init_animation_like_dark(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_like_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_like_dark.webp", -1, -1),
    )
)

public val Res.drawable.animation_like_light: DrawableResource
  get() = CommonMainDrawable0.animation_like_light

/**
 * Same shape as init_animation_like_dark; only the id and path differ.
 */
private fun init_animation_like_light(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_like_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_like_light.webp", -1, -1),
    )
)

public val Res.drawable.animation_moon: DrawableResource
  get() = CommonMainDrawable0.animation_moon

private fun init_animation_moon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_moon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_moon.webp", -1, -1),
    )
)

public val Res.drawable.animation_research_done_dark: DrawableResource
  get() = CommonMainDrawable0.animation_research_done_dark

private fun init_animation_research_done_dark(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_research_done_dark",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_research_done_dark.webp", -1, -1),
    )
)

public val Res.drawable.animation_research_done_light: DrawableResource
  get() = CommonMainDrawable0.animation_research_done_light

/**
 * Mirrors init_animation_research_done_dark with only the name changed. Another variant is added
 * the same way, as its own property and init pair, not as a second item in this set.
 */
private fun init_animation_research_done_light(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_research_done_light",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_research_done_light.webp", -1, -1),
    )
)

public val Res.drawable.animation_search_done: DrawableResource
  get() = CommonMainDrawable0.animation_search_done

private fun init_animation_search_done(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_search_done",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_search_done.webp", -1, -1),
    )
)

public val Res.drawable.animation_searching: DrawableResource
  get() = CommonMainDrawable0.animation_searching

/**
 * animation_searching and animation_search_done are distinct ids and files, so switching between
 * the two states needs two lookups rather than one resource with qualifiers.
 */
private fun init_animation_searching(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:animation_searching",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/animation_searching.webp", -1, -1),
    )
)

public val Res.drawable.arrow_down: DrawableResource
  get() = CommonMainDrawable0.arrow_down

/**
 * The only item carries DensityQualifier.XHDPI and its path sits in drawable-xhdpi. The library
 * matches on the qualifier object, not on the folder name, so both must be changed together if the
 * file moves to another density folder.
 */
private fun init_arrow_down(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:arrow_down",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/arrow_down.png", -1, -1),
    )
)

public val Res.drawable.arrow_up: DrawableResource
  get() = CommonMainDrawable0.arrow_up

/**
 * A single density-qualified item with no unqualified entry, so this set offers only one file to
 * choose from.
 */
private fun init_arrow_up(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:arrow_up",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/arrow_up.png", -1, -1),
    )
)

public val Res.drawable.banner_pc: DrawableResource
  get() = CommonMainDrawable0.banner_pc

/**
 * banner_pc ships only an xxxhdpi png, the highest density used by any item in this file.
 */
private fun init_banner_pc(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:banner_pc",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/banner_pc.png", -1, -1),
    )
)

public val Res.drawable.baseline_bug_report_24: DrawableResource
  get() = CommonMainDrawable0.baseline_bug_report_24

/**
 * The .xml ending matters: painterResource decides how to decode from the path's extension, so
 * this file is decoded as a vector, not as a bitmap.
 */
private fun init_baseline_bug_report_24(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:baseline_bug_report_24",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/baseline_bug_report_24.xml", -1, -1),
    )
)

public val Res.drawable.bg_image_loading: DrawableResource
  get() = CommonMainDrawable0.bg_image_loading

/**
 * Like banner_pc, this png has only an XXXHDPI item, with the qualifier and the drawable-xxxhdpi
 * folder in step.
 */
private fun init_bg_image_loading(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_image_loading",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/bg_image_loading.png", -1, -1),
    )
)

public val Res.drawable.bg_operate_window: DrawableResource
  get() = CommonMainDrawable0.bg_operate_window

/**
 * Another .xml path, so the same extension-based decoding applies as for baseline_bug_report_24.
 */
private fun init_bg_operate_window(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_operate_window",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/bg_operate_window.xml", -1, -1),
    )
)

public val Res.drawable.bg_share_chat_icon: DrawableResource
  get() = CommonMainDrawable0.bg_share_chat_icon

/**
 * bg_share_chat_icon, bg_share_chat_mini and bg_share_reward all ship one XHDPI png each, with no
 * unqualified fallback.
 */
private fun init_bg_share_chat_icon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_chat_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_chat_icon.png", -1, -1),
    )
)

public val Res.drawable.bg_share_chat_mini: DrawableResource
  get() = CommonMainDrawable0.bg_share_chat_mini

private fun init_bg_share_chat_mini(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_chat_mini",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_chat_mini.png", -1, -1),
    )
)

public val Res.drawable.bg_share_reward: DrawableResource
  get() = CommonMainDrawable0.bg_share_reward

private fun init_bg_share_reward(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:bg_share_reward",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/bg_share_reward.png", -1, -1),
    )
)

public val Res.drawable.border_background: DrawableResource
  get() = CommonMainDrawable0.border_background

private fun init_border_background(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:border_background",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/border_background.xml", -1, -1),
    )
)

public val Res.drawable.btn_onclick_back: DrawableResource
  get() = CommonMainDrawable0.btn_onclick_back

/**
 * The only XXHDPI-only item here; case_cny_bg is the one other resource that uses XXHDPI.
 */
private fun init_btn_onclick_back(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:btn_onclick_back",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/btn_onclick_back.png", -1, -1),
    )
)

public val Res.drawable.button_send_cancel: DrawableResource
  get() = CommonMainDrawable0.button_send_cancel

/**
 * button_send_cancel, button_send_disable and button_send_enable are three separate xml resources.
 * Picking one for the button's state is up to the caller.
 */
private fun init_button_send_cancel(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_cancel",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_cancel.xml", -1, -1),
    )
)

public val Res.drawable.button_send_disable: DrawableResource
  get() = CommonMainDrawable0.button_send_disable

private fun init_button_send_disable(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_disable",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_disable.xml", -1, -1),
    )
)

public val Res.drawable.button_send_enable: DrawableResource
  get() = CommonMainDrawable0.button_send_enable

private fun init_button_send_enable(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:button_send_enable",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/button_send_enable.xml", -1, -1),
    )
)

public val Res.drawable.call_animated_box: DrawableResource
  get() = CommonMainDrawable0.call_animated_box

/**
 * The only .apng path in this file. It is built like any other item, so whether frames animate
 * depends on how the bytes are decoded, not on anything set in this builder.
 */
private fun init_call_animated_box(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:call_animated_box",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/call_animated_box.apng", -1, -1),
    )
)

public val Res.drawable.case_cny_bg: DrawableResource
  get() = CommonMainDrawable0.case_cny_bg

/**
 * The only builder here with two items: an XXHDPI png and an unqualified png of the same name in
 * drawable/. Both go into one set, and at load time the library picks the item whose qualifiers
 * best fit the device, so on an xxhdpi screen drawable-xxhdpi/case_cny_bg.png is read. The
 * unqualified copy gives the set a file that carries no density requirement.
 */
private fun init_case_cny_bg(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:case_cny_bg",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/case_cny_bg.png", -1, -1),
          org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/case_cny_bg.png", -1, -1),
    )
)

public val Res.drawable.chat_call_ball_anim: DrawableResource
  get() = CommonMainDrawable0.chat_call_ball_anim

/**
 * An unqualified webp like the animation_ entries, so the same bytes load on every screen.
 */
private fun init_chat_call_ball_anim(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:chat_call_ball_anim",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/chat_call_ball_anim.webp", -1, -1),
    )
)

public val Res.drawable.chat_history_more: DrawableResource
  get() = CommonMainDrawable0.chat_history_more

private fun init_chat_history_more(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:chat_history_more",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/chat_history_more.xml", -1, -1),
    )
)

public val Res.drawable.clear: DrawableResource
  get() = CommonMainDrawable0.clear

private fun init_clear(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:clear",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/clear.xml", -1, -1),
    )
)

public val Res.drawable.custom_scrollbar: DrawableResource
  get() = CommonMainDrawable0.custom_scrollbar

/**
 * custom_scrollbar and custom_scrollbar_oppo are separate ids and files, not variants of one
 * resource. Every qualifier set in this file holds densities only, so any choice between the two
 * is made by callers.
 */
private fun init_custom_scrollbar(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:custom_scrollbar",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/custom_scrollbar.xml", -1, -1),
    )
)

public val Res.drawable.custom_scrollbar_oppo: DrawableResource
  get() = CommonMainDrawable0.custom_scrollbar_oppo

private fun init_custom_scrollbar_oppo(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:custom_scrollbar_oppo",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/custom_scrollbar_oppo.xml", -1, -1),
    )
)

public val Res.drawable.dark_gift_default: DrawableResource
  get() = CommonMainDrawable0.dark_gift_default

/**
 * The dark_ prefix is only part of the name. The empty qualifier set means this file loads
 * whatever the system theme is.
 */
private fun init_dark_gift_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:dark_gift_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_gift_default.xml", -1, -1),
    )
)

/**
 * A drawable needs three matching pieces: this getter, a same-named member of CommonMainDrawable0
 * and an init function. The getter stops compiling if that member is absent.
 */
public val Res.drawable.dark_icon_checked: DrawableResource
  get() = CommonMainDrawable0.dark_icon_checked

/**
 * Same rule as dark_gift_default: the item is unqualified, so the dark_ name alone does not tie it
 * to a dark theme.
 */
private fun init_dark_icon_checked(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:dark_icon_checked",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_checked.xml", -1, -1),
    )
)
