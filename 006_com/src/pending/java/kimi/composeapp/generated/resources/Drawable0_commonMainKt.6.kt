/*
 * Exposes each drawable of the shared resource set as a lazily built Compose resource descriptor.
 * A read of Res.drawable.<name> runs an extension getter, which returns the matching property of
 * the private CommonMainDrawable0 object; that property's lazy delegate calls the private
 * init_<name> function once and keeps the DrawableResource it returns. Each init function pairs an
 * id string with a set of ResourceItem entries, one per file variant, each giving density
 * qualifiers and a path under composeResources. The cached lazy values are the only shared state,
 * no call order is required because each descriptor is built on its own first read, and no image
 * bytes are read here.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource

// Extension properties on Res.drawable that return each drawable from CommonMainDrawable0,
// together with the initializer functions that build each DrawableResource and its
// density-specific file entries.

private object CommonMainDrawable0 {
  /**
   * Being private, the object is reachable only through the extension getters below. The default
   * lazy mode is synchronized, so if two threads read this property for the first time together,
   * init_light_icon_mobile still runs once, and both threads get the same instance that every
   * later read also returns.
   */
  public val light_icon_mobile: DrawableResource by 
      lazy { init_light_icon_mobile() }

  public val light_icon_more_actions_camera: DrawableResource by 
      lazy { init_light_icon_more_actions_camera() }

  /**
   * Each entry comes as a set: a property here, an init function and an extension getter below,
   * all spelled the same way. A new drawable needs all of them.
   */
  public val light_icon_more_actions_images: DrawableResource by 
      lazy { init_light_icon_more_actions_images() }

  public val light_icon_more_actions_local_files: DrawableResource by 
      lazy { init_light_icon_more_actions_local_files() }

  public val light_icon_more_actions_wechat_files: DrawableResource by 
      lazy { init_light_icon_more_actions_wechat_files() }

  /**
   * This is the first entry backed by a PNG rather than a vector XML. The property looks the same
   * either way, because the file type only changes the ResourceItem built in its init function.
   */
  public val light_icon_share_copy_content: DrawableResource by 
      lazy { init_light_icon_share_copy_content() }

  public val light_icon_share_copy_link: DrawableResource by 
      lazy { init_light_icon_share_copy_link() }

  public val light_icon_share_generate_img: DrawableResource by 
      lazy { init_light_icon_share_generate_img() }

  public val light_icon_share_more: DrawableResource by 
      lazy { init_light_icon_share_more() }

  public val light_icon_share_save_album: DrawableResource by 
      lazy { init_light_icon_share_save_album() }

  public val light_icon_share_webview: DrawableResource by 
      lazy { init_light_icon_share_webview() }

  public val light_icon_share_wecaht_timeline: DrawableResource by 
      lazy { init_light_icon_share_wecaht_timeline() }

  public val light_icon_share_wechat_session: DrawableResource by 
      lazy { init_light_icon_share_wechat_session() }

  public val light_icon_share_xiaohongshu: DrawableResource by 
      lazy { init_light_icon_share_xiaohongshu() }

  public val light_icon_wechat: DrawableResource by 
      lazy { init_light_icon_wechat() }

  public val light_icon_welcome_logo: DrawableResource by 
      lazy { init_light_icon_welcome_logo() }

  public val light_kimiplus_avatar_default: DrawableResource by 
      lazy { init_light_kimiplus_avatar_default() }

  /**
   * Its init function lists two file variants. The single cached descriptor carries both candidate
   * paths, and the choice between them happens when the resource is resolved, not here.
   */
  public val light_profile_default: DrawableResource by 
      lazy { init_light_profile_default() }

  public val light_quote_end: DrawableResource by 
      lazy { init_light_quote_end() }

  public val light_quote_start: DrawableResource by 
      lazy { init_light_quote_start() }

  public val light_shape_menu_selection: DrawableResource by 
      lazy { init_light_shape_menu_selection() }

  /**
   * Entries without the light_ prefix follow the same lazy pattern. The prefix is only part of the
   * name and the id, not a qualifier, so it plays no part in variant selection.
   */
  public val more_actions: DrawableResource by 
      lazy { init_more_actions() }

  public val navigation_bar_left_icon: DrawableResource by 
      lazy { init_navigation_bar_left_icon() }

  public val navigation_bar_new_chat: DrawableResource by 
      lazy { init_navigation_bar_new_chat() }

  public val no_history_chat: DrawableResource by 
      lazy { init_no_history_chat() }

  public val personal_information_list: DrawableResource by 
      lazy { init_personal_information_list() }

  public val preview_add_image: DrawableResource by 
      lazy { init_preview_add_image() }

  /**
   * Its init function lists three variants under one id: XHDPI, XXHDPI and unqualified.
   */
  public val profile_default: DrawableResource by 
      lazy { init_profile_default() }

  public val read_aloud: DrawableResource by 
      lazy { init_read_aloud() }

  /**
   * This is the object's last property. Reading its extension getter below is what first triggers
   * this lazy.
   */
  public val register_exit_confirm_image: DrawableResource by 
      lazy { init_register_exit_confirm_image() }
}

/**
 * The getter keeps no state of its own and forwards on every read, so all caching lives in the
 * object's lazy property. It extends the type of Res.drawable, so callers write
 * Res.drawable.light_icon_mobile, and internal limits it to this module.
 */
internal val Res.drawable.light_icon_mobile: DrawableResource
  get() = CommonMainDrawable0.light_icon_mobile

/**
 * Builds the descriptor from the id "drawable:light_icon_mobile" and one ResourceItem. The empty
 * qualifier set makes this item the default that matches any configuration. The path points at a
 * vector XML in the plain drawable folder, which needs no density variants because it is drawn at
 * any size. The two trailing -1 values are the offset and size arguments, and -1 tells the library
 * to read the whole file rather than a slice.
 */
private fun init_light_icon_mobile(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_mobile",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_mobile.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_camera: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_camera

/**
 * Uses the same single default-item pattern as init_light_icon_mobile, and only the id suffix and
 * file name differ. The path must match the file name on disk exactly, because it is what the
 * library uses to read the bytes.
 */
private fun init_light_icon_more_actions_camera(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_camera",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_camera.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_images: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_images

private fun init_light_icon_more_actions_images(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_images",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_images.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_local_files: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_local_files

private fun init_light_icon_more_actions_local_files(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_local_files",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_local_files.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_more_actions_wechat_files: DrawableResource
  get() = CommonMainDrawable0.light_icon_more_actions_wechat_files

private fun init_light_icon_more_actions_wechat_files(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_more_actions_wechat_files",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_more_actions_wechat_files.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_copy_content: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_copy_content

/**
 * This is the first PNG item: it carries the XXHDPI qualifier and a drawable-xxhdpi path. With no
 * other variant in the set, the resolver has only this item to pick, so a file prepared for about
 * 480 dpi serves every screen density.
 */
private fun init_light_icon_share_copy_content(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_copy_content",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_copy_content.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_copy_link: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_copy_link

private fun init_light_icon_share_copy_link(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_copy_link",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_copy_link.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_generate_img: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_generate_img

/**
 * The qualifier in the set and the folder in the path are written separately. They agree here
 * (XXHDPI with drawable-xxhdpi), and changing one without the other would leave the qualifier
 * describing a file in a different folder.
 */
private fun init_light_icon_share_generate_img(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_generate_img",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_generate_img.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_more: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_more

private fun init_light_icon_share_more(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_more",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_more.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_save_album: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_save_album

private fun init_light_icon_share_save_album(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_save_album",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_save_album.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_webview: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_webview

/**
 * Returns to an unqualified vector XML between PNG neighbours. The empty set goes with the plain
 * drawable folder in the same way that the XXHDPI qualifier goes with drawable-xxhdpi.
 */
private fun init_light_icon_share_webview(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_webview",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_share_webview.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_wecaht_timeline: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_wecaht_timeline

/**
 * The id suffix, the file name in the path and the function name all share one spelling. The path
 * is what locates the file, so a renamed asset needs this string changed as well.
 */
private fun init_light_icon_share_wecaht_timeline(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_wecaht_timeline",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_wecaht_timeline.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_wechat_session: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_wechat_session

private fun init_light_icon_share_wechat_session(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_wechat_session",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_wechat_session.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_share_xiaohongshu: DrawableResource
  get() = CommonMainDrawable0.light_icon_share_xiaohongshu

private fun init_light_icon_share_xiaohongshu(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_share_xiaohongshu",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_share_xiaohongshu.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_wechat: DrawableResource
  get() = CommonMainDrawable0.light_icon_wechat

private fun init_light_icon_wechat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_wechat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_wechat.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_welcome_logo: DrawableResource
  get() = CommonMainDrawable0.light_icon_welcome_logo

private fun init_light_icon_welcome_logo(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_icon_welcome_logo",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_welcome_logo.png", -1, -1),
    )
)

internal val Res.drawable.light_kimiplus_avatar_default: DrawableResource
  get() = CommonMainDrawable0.light_kimiplus_avatar_default

private fun init_light_kimiplus_avatar_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_kimiplus_avatar_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_kimiplus_avatar_default.png", -1, -1),
    )
)

internal val Res.drawable.light_profile_default: DrawableResource
  get() = CommonMainDrawable0.light_profile_default

/**
 * Builds two items: an XXHDPI PNG, and an unqualified PNG with the same file name in the plain
 * drawable folder. On a 480 dpi (XXHDPI) screen the qualified item matches exactly. The
 * unqualified item carries no density at all and is the generic entry the resolver can fall back
 * to.
 */
private fun init_light_profile_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_profile_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_profile_default.png", -1, -1),
    )
)

internal val Res.drawable.light_quote_end: DrawableResource
  get() = CommonMainDrawable0.light_quote_end

/**
 * The quote start and end marks are separate vector resources, each with its own lazy slot, so
 * reading one never builds the other's descriptor.
 */
private fun init_light_quote_end(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_quote_end",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_quote_end.xml", -1, -1),
    )
)

internal val Res.drawable.light_quote_start: DrawableResource
  get() = CommonMainDrawable0.light_quote_start

private fun init_light_quote_start(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_quote_start",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_quote_start.xml", -1, -1),
    )
)

internal val Res.drawable.light_shape_menu_selection: DrawableResource
  get() = CommonMainDrawable0.light_shape_menu_selection

private fun init_light_shape_menu_selection(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:light_shape_menu_selection",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/light_shape_menu_selection.xml", -1, -1),
    )
)

internal val Res.drawable.more_actions: DrawableResource
  get() = CommonMainDrawable0.more_actions

private fun init_more_actions(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:more_actions",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/more_actions.xml", -1, -1),
    )
)

internal val Res.drawable.navigation_bar_left_icon: DrawableResource
  get() = CommonMainDrawable0.navigation_bar_left_icon

private fun init_navigation_bar_left_icon(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:navigation_bar_left_icon",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/navigation_bar_left_icon.xml", -1, -1),
    )
)

internal val Res.drawable.navigation_bar_new_chat: DrawableResource
  get() = CommonMainDrawable0.navigation_bar_new_chat

private fun init_navigation_bar_new_chat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:navigation_bar_new_chat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/navigation_bar_new_chat.xml", -1, -1),
    )
)

internal val Res.drawable.no_history_chat: DrawableResource
  get() = CommonMainDrawable0.no_history_chat

private fun init_no_history_chat(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:no_history_chat",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/no_history_chat.xml", -1, -1),
    )
)

internal val Res.drawable.personal_information_list: DrawableResource
  get() = CommonMainDrawable0.personal_information_list

private fun init_personal_information_list(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:personal_information_list",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/personal_information_list.xml", -1, -1),
    )
)

internal val Res.drawable.preview_add_image: DrawableResource
  get() = CommonMainDrawable0.preview_add_image

private fun init_preview_add_image(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:preview_add_image",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/preview_add_image.xml", -1, -1),
    )
)

internal val Res.drawable.profile_default: DrawableResource
  get() = CommonMainDrawable0.profile_default

/**
 * Three items share one id. Worked example: a 320 dpi XHDPI screen matches the first item and a
 * 480 dpi XXHDPI screen matches the second, each by its qualifier. The third, unqualified item
 * sits in the plain drawable folder with no density attached. Each path repeats the file name
 * profile_default.png, so only the folder tells the variants apart.
 */
private fun init_profile_default(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:profile_default",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/profile_default.png", -1, -1),
      org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/profile_default.png", -1, -1),
    )
)

internal val Res.drawable.read_aloud: DrawableResource
  get() = CommonMainDrawable0.read_aloud

/**
 * Only an XHDPI variant exists, which is the lower of the two density buckets used in this file.
 * As the sole item, it is the only candidate on every screen, including XXHDPI ones.
 */
private fun init_read_aloud(): DrawableResource =
    org.jetbrains.compose.resources.DrawableResource(
  "drawable:read_aloud",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/read_aloud.png", -1, -1),
    )
)

/**
 * This is the last getter here. Like the others, it forwards to CommonMainDrawable0, whose lazy
 * for this name runs its init function on the first read.
 */
internal val Res.drawable.register_exit_confirm_image: DrawableResource
  get() = CommonMainDrawable0.register_exit_confirm_image
