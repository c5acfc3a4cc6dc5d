/*
 * Maps drawable names to DrawableResource values for the shared Compose Multiplatform code. Each
 * public Res.drawable extension property is a getter that returns the same-named member of
 * CommonMainDrawable0. Each private init_ function builds a DrawableResource from an id of the
 * form "drawable:<name>" and a set of ResourceItem entries, one per file variant, each giving
 * qualifiers and a path under composeResources. The file holds no state of its own and needs no
 * call order. The opt-in lets it use the InternalResourceApi-marked constructors below.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Builds the resource for register_exit_confirm_image with a single item whose qualifier set is
 * empty, so it has no density, language or theme condition and serves as the default for any
 * configuration. The two -1 values are the offset and size arguments; with them negative the
 * library reads the whole file instead of a byte range inside it.
 */
private fun init_register_exit_confirm_image(): DrawableResource =
    DrawableResource("drawable:register_exit_confirm_image", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/register_exit_confirm_image.webp", -1, -1),
            ))

/**
 * An extension property has no backing field, so each access runs this getter again and returns
 * whatever CommonMainDrawable0 holds under remote_notification_icon.
 */
public val Res.drawable.remote_notification_icon: DrawableResource
    get() = CommonMainDrawable0.remote_notification_icon

/**
 * The only item here carries DensityQualifier.XXXHDPI, and its path sits in the drawable-xxxhdpi
 * folder to match. The qualifier is what the library compares with the screen density, while the
 * folder name only locates the file. No item for any other density is listed, so this PNG is the
 * only candidate.
 */
private fun init_remote_notification_icon(): DrawableResource =
    DrawableResource("drawable:remote_notification_icon", setOf(
                ResourceItem(setOf(DensityQualifier.XXXHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/remote_notification_icon.png", -1, -1),
            ))

/**
 * The same string, research_done, appears as this property, as the member it reads and in the id
 * "drawable:research_done", so a rename has to touch all three to stay consistent.
 */
public val Res.drawable.research_done: DrawableResource
    get() = CommonMainDrawable0.research_done

/**
 * The item points to a .webp file. painterResource chooses by path extension, so this loads as a
 * bitmap, while the .xml entries further down load as vector drawables.
 */
private fun init_research_done(): DrawableResource =
    DrawableResource("drawable:research_done", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_done.webp", -1, -1),
            ))

/**
 * research_loading_dark and research_loading_light are two separate resources, each with an empty
 * qualifier set, so no theme qualifier chooses between them. The calling code has to read the dark
 * or light property itself.
 */
public val Res.drawable.research_loading_dark: DrawableResource
    get() = CommonMainDrawable0.research_loading_dark

private fun init_research_loading_dark(): DrawableResource =
    DrawableResource("drawable:research_loading_dark", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_loading_dark.webp", -1, -1),
            ))

public val Res.drawable.research_loading_light: DrawableResource
    get() = CommonMainDrawable0.research_loading_light

private fun init_research_loading_light(): DrawableResource =
    DrawableResource("drawable:research_loading_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/research_loading_light.webp", -1, -1),
            ))

public val Res.drawable.rounded_close: DrawableResource
    get() = CommonMainDrawable0.rounded_close

/**
 * A lookup of rounded_close always lands on this one file, since there is no second item to
 * compare qualifiers against.
 */
private fun init_rounded_close(): DrawableResource =
    DrawableResource("drawable:rounded_close", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/rounded_close.xml", -1, -1),
            ))

public val Res.drawable.sdk_sharing_list: DrawableResource
    get() = CommonMainDrawable0.sdk_sharing_list

private fun init_sdk_sharing_list(): DrawableResource =
    DrawableResource("drawable:sdk_sharing_list", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/sdk_sharing_list.xml", -1, -1),
            ))

public val Res.drawable.search_empty: DrawableResource
    get() = CommonMainDrawable0.search_empty

private fun init_search_empty(): DrawableResource =
    DrawableResource("drawable:search_empty", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_empty.xml", -1, -1),
            ))

/**
 * search_empty_light is its own resource, not a qualified variant of search_empty. Both point into
 * the plain drawable folder with empty qualifiers, so switching between them is up to the caller.
 * The same holds for search_error and search_error_light below.
 */
public val Res.drawable.search_empty_light: DrawableResource
    get() = CommonMainDrawable0.search_empty_light

private fun init_search_empty_light(): DrawableResource =
    DrawableResource("drawable:search_empty_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_empty_light.xml", -1, -1),
            ))

public val Res.drawable.search_error: DrawableResource
    get() = CommonMainDrawable0.search_error

private fun init_search_error(): DrawableResource =
    DrawableResource("drawable:search_error", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_error.xml", -1, -1),
            ))

public val Res.drawable.search_error_light: DrawableResource
    get() = CommonMainDrawable0.search_error_light

private fun init_search_error_light(): DrawableResource =
    DrawableResource("drawable:search_error_light", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/search_error_light.xml", -1, -1),
            ))

public val Res.drawable.selector_oneclick_privacy_btn: DrawableResource
    get() = CommonMainDrawable0.selector_oneclick_privacy_btn

private fun init_selector_oneclick_privacy_btn(): DrawableResource =
    DrawableResource("drawable:selector_oneclick_privacy_btn", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/selector_oneclick_privacy_btn.xml", -1, -1),
            ))

public val Res.drawable.shape_bg_reward_share: DrawableResource
    get() = CommonMainDrawable0.shape_bg_reward_share

private fun init_shape_bg_reward_share(): DrawableResource =
    DrawableResource("drawable:shape_bg_reward_share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_bg_reward_share.xml", -1, -1),
            ))

public val Res.drawable.shape_cmpl_image_placeholder: DrawableResource
    get() = CommonMainDrawable0.shape_cmpl_image_placeholder

private fun init_shape_cmpl_image_placeholder(): DrawableResource =
    DrawableResource("drawable:shape_cmpl_image_placeholder", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_cmpl_image_placeholder.xml", -1, -1),
            ))

public val Res.drawable.shape_color_4c4c4c_radius_8: DrawableResource
    get() = CommonMainDrawable0.shape_color_4c4c4c_radius_8

/**
 * Only the path locates the file. Renaming the file on disk means changing this path, while the id
 * and the property name can stay shape_color_4c4c4c_radius_8.
 */
private fun init_shape_color_4c4c4c_radius_8(): DrawableResource =
    DrawableResource("drawable:shape_color_4c4c4c_radius_8", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_color_4c4c4c_radius_8.xml", -1, -1),
            ))

public val Res.drawable.shape_menu_selection: DrawableResource
    get() = CommonMainDrawable0.shape_menu_selection

private fun init_shape_menu_selection(): DrawableResource =
    DrawableResource("drawable:shape_menu_selection", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_menu_selection.xml", -1, -1),
            ))

public val Res.drawable.shape_oneclick_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_bg

private fun init_shape_oneclick_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_bg.xml", -1, -1),
            ))

public val Res.drawable.shape_oneclick_dialog_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_dialog_bg

private fun init_shape_oneclick_dialog_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_dialog_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_dialog_bg.xml", -1, -1),
            ))

public val Res.drawable.shape_oneclick_privacy_btn_bg: DrawableResource
    get() = CommonMainDrawable0.shape_oneclick_privacy_btn_bg

private fun init_shape_oneclick_privacy_btn_bg(): DrawableResource =
    DrawableResource("drawable:shape_oneclick_privacy_btn_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_oneclick_privacy_btn_bg.xml", -1, -1),
            ))

public val Res.drawable.shape_round_bg_reward_share: DrawableResource
    get() = CommonMainDrawable0.shape_round_bg_reward_share

private fun init_shape_round_bg_reward_share(): DrawableResource =
    DrawableResource("drawable:shape_round_bg_reward_share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/shape_round_bg_reward_share.xml", -1, -1),
            ))

public val Res.drawable.share: DrawableResource
    get() = CommonMainDrawable0.share

private fun init_share(): DrawableResource =
    DrawableResource("drawable:share", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/share.xml", -1, -1),
            ))

public val Res.drawable.side_bar_left: DrawableResource
    get() = CommonMainDrawable0.side_bar_left

private fun init_side_bar_left(): DrawableResource =
    DrawableResource("drawable:side_bar_left", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/side_bar_left.xml", -1, -1),
            ))

public val Res.drawable.side_bar_right: DrawableResource
    get() = CommonMainDrawable0.side_bar_right

private fun init_side_bar_right(): DrawableResource =
    DrawableResource("drawable:side_bar_right", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/side_bar_right.xml", -1, -1),
            ))

public val Res.drawable.splashscreen: DrawableResource
    get() = CommonMainDrawable0.splashscreen

private fun init_splashscreen(): DrawableResource =
    DrawableResource("drawable:splashscreen", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/splashscreen.xml", -1, -1),
            ))

public val Res.drawable.transparent_drawable: DrawableResource
    get() = CommonMainDrawable0.transparent_drawable

private fun init_transparent_drawable(): DrawableResource =
    DrawableResource("drawable:transparent_drawable", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/transparent_drawable.xml", -1, -1),
            ))

public val Res.drawable.trash01: DrawableResource
    get() = CommonMainDrawable0.trash01

/**
 * Marked XHDPI and stored in drawable-xhdpi. With this as the only item, the library has no other
 * density to pick from for trash01.
 */
private fun init_trash01(): DrawableResource =
    DrawableResource("drawable:trash01", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/trash01.png", -1, -1),
            ))

public val Res.drawable.upgrade_dialog_header_dark: DrawableResource
    get() = CommonMainDrawable0.upgrade_dialog_header_dark

/**
 * Both upgrade dialog headers are XHDPI PNGs held in separate resources, so picking the dark or
 * light one is left to the caller, as with the research_loading pair.
 */
private fun init_upgrade_dialog_header_dark(): DrawableResource =
    DrawableResource("drawable:upgrade_dialog_header_dark", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/upgrade_dialog_header_dark.png", -1, -1),
            ))

public val Res.drawable.upgrade_dialog_header_light: DrawableResource
    get() = CommonMainDrawable0.upgrade_dialog_header_light

private fun init_upgrade_dialog_header_light(): DrawableResource =
    DrawableResource("drawable:upgrade_dialog_header_light", setOf(
                ResourceItem(setOf(DensityQualifier.XHDPI), "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/upgrade_dialog_header_light.png", -1, -1),
            ))

public val Res.drawable.voice_clone_item_bg: DrawableResource
    get() = CommonMainDrawable0.voice_clone_item_bg

private fun init_voice_clone_item_bg(): DrawableResource =
    DrawableResource("drawable:voice_clone_item_bg", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/voice_clone_item_bg.xml", -1, -1),
            ))

/**
 * Here the light variant carries no suffix. voice_clone_item_bg pairs with this _dark resource,
 * and the caller chooses between them by name.
 */
public val Res.drawable.voice_clone_item_bg_dark: DrawableResource
    get() = CommonMainDrawable0.voice_clone_item_bg_dark

private fun init_voice_clone_item_bg_dark(): DrawableResource =
    DrawableResource("drawable:voice_clone_item_bg_dark", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/voice_clone_item_bg_dark.xml", -1, -1),
            ))

public val Res.drawable.web_domain_warn: DrawableResource
    get() = CommonMainDrawable0.web_domain_warn

private fun init_web_domain_warn(): DrawableResource =
    DrawableResource("drawable:web_domain_warn", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/web_domain_warn.xml", -1, -1),
            ))

public val Res.drawable.web_url_error: DrawableResource
    get() = CommonMainDrawable0.web_url_error

/**
 * The last entry follows the same pattern: an empty qualifier set and an .xml path under drawable,
 * giving one default file for every configuration.
 */
private fun init_web_url_error(): DrawableResource =
    DrawableResource("drawable:web_url_error", setOf(
                ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/web_url_error.xml", -1, -1),
            ))
