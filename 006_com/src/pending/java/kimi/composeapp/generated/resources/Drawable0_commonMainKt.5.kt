/*
 * Maps drawable names to DrawableResource values, each recording where its image file sits under
 * composeResources and which screen density that file targets. Callers read an internal extension
 * property on Res.drawable. That getter reads a lazy property of the private CommonMainDrawable0
 * object, and the first read runs the matching init_ function to build the resource. Later reads
 * return the same cached instance, so nothing is built until asked for and nothing is built twice;
 * the lazy field, the getter and the builder for a name must be kept in step.
 */
@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * The object is private, so its members are visible only inside this file even though they are
 * declared public. The Res.drawable extension getters below are therefore the only route other
 * code has to these values. The object is initialised on first access to any of its properties,
 * but that alone builds no DrawableResource, because every field is a lazy delegate.
 */
private object CommonMainDrawable0 {
  /**
   * Kotlin's lazy with no mode argument is synchronized. If two threads read this field at the
   * same time, the init_ builder still runs only once and both get the same DrawableResource. If
   * the builder threw, lazy would store no value and the next read would call the builder again.
   */
  public val kimi_avatar_start_reflecting: DrawableResource by 
      lazy { init_kimi_avatar_start_reflecting() }

  public val kimi_dark_avatar: DrawableResource by 
      lazy { init_kimi_dark_avatar() }

  public val kimi_dark_avatar_low_model: DrawableResource by 
      lazy { init_kimi_dark_avatar_low_model() }

  public val kimi_desktop_feed_back_qrcode: DrawableResource by 
      lazy { init_kimi_desktop_feed_back_qrcode() }

  /**
   * This is the first field whose builder attaches a density qualifier instead of the empty set.
   * The lazy wrapper is the same either way, so moving a file between the plain and density
   * directories changes only its init_ function, not this declaration.
   */
  public val kimiplus_avatar_default: DrawableResource by 
      lazy { init_kimiplus_avatar_default() }

  public val kimiplus_slide_guide: DrawableResource by 
      lazy { init_kimiplus_slide_guide() }

  public val light_banner_pc: DrawableResource by 
      lazy { init_light_banner_pc() }

  public val light_bg_image_loading: DrawableResource by 
      lazy { init_light_bg_image_loading() }

  public val light_btn_oneclick: DrawableResource by 
      lazy { init_light_btn_oneclick() }

  public val light_btn_oneclick_back: DrawableResource by 
      lazy { init_light_btn_oneclick_back() }

  public val light_button_send_cancel: DrawableResource by 
      lazy { init_light_button_send_cancel() }

  public val light_button_send_disable: DrawableResource by 
      lazy { init_light_button_send_disable() }

  public val light_button_send_enable: DrawableResource by 
      lazy { init_light_button_send_enable() }

  public val light_call_animated_box: DrawableResource by 
      lazy { init_light_call_animated_box() }

  public val light_custom_scrollbar: DrawableResource by 
      lazy { init_light_custom_scrollbar() }

  public val light_custom_scrollbar_oppo: DrawableResource by 
      lazy { init_light_custom_scrollbar_oppo() }

  public val light_default_kimi_avatar_v2: DrawableResource by 
      lazy { init_light_default_kimi_avatar_v2() }

  public val light_history_login_background: DrawableResource by 
      lazy { init_light_history_login_background() }

  public val light_icon_add_images: DrawableResource by 
      lazy { init_light_icon_add_images() }

  public val light_icon_chat_asr: DrawableResource by 
      lazy { init_light_icon_chat_asr() }

  public val light_icon_chat_bar_call: DrawableResource by 
      lazy { init_light_icon_chat_bar_call() }

  public val light_icon_chat_bar_call_new: DrawableResource by 
      lazy { init_light_icon_chat_bar_call_new() }

  public val light_icon_chat_keyboard: DrawableResource by 
      lazy { init_light_icon_chat_keyboard() }

  public val light_icon_copy_pc_link_confirm: DrawableResource by 
      lazy { init_light_icon_copy_pc_link_confirm() }

  public val light_icon_dialog_close: DrawableResource by 
      lazy { init_light_icon_dialog_close() }

  public val light_icon_history_list: DrawableResource by 
      lazy { init_light_icon_history_list() }

  public val light_icon_jump_to_bottom: DrawableResource by 
      lazy { init_light_icon_jump_to_bottom() }

  public val light_icon_kimiplus_recommend_bg: DrawableResource by 
      lazy { init_light_icon_kimiplus_recommend_bg() }

  public val light_icon_loading_error: DrawableResource by 
      lazy { init_light_icon_loading_error() }

  public val light_icon_menu_copy: DrawableResource by 
      lazy { init_light_icon_menu_copy() }
}

/**
 * Because the property is internal, this accessor can be used anywhere in the same module. The
 * getter holds no state of its own: each read goes to the object, which hands back the cached
 * value after the first call.
 */
internal val Res.drawable.kimi_avatar_start_reflecting: DrawableResource
  get() = CommonMainDrawable0.kimi_avatar_start_reflecting

/**
 * Builds the resource from an id and a set holding one ResourceItem. The id is the prefix
 * "drawable:" followed by the same name as the property. An empty qualifier set marks the file as
 * the default variant, which is why its path is in the plain drawable directory rather than a
 * drawable-<density> one. The last two arguments, -1 and -1, are the offset and size passed to
 * ResourceItem. Every entry here uses these values, so no entry names a byte range inside a larger
 * file.
 */
private fun init_kimi_avatar_start_reflecting(): DrawableResource = DrawableResource(
  "drawable:kimi_avatar_start_reflecting",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_avatar_start_reflecting.png", -1, -1),
    )
)

internal val Res.drawable.kimi_dark_avatar: DrawableResource
  get() = CommonMainDrawable0.kimi_dark_avatar

private fun init_kimi_dark_avatar(): DrawableResource = DrawableResource(
  "drawable:kimi_dark_avatar",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_dark_avatar.png", -1, -1),
    )
)

internal val Res.drawable.kimi_dark_avatar_low_model: DrawableResource
  get() = CommonMainDrawable0.kimi_dark_avatar_low_model

private fun init_kimi_dark_avatar_low_model(): DrawableResource = DrawableResource(
  "drawable:kimi_dark_avatar_low_model",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_dark_avatar_low_model.png", -1, -1),
    )
)

internal val Res.drawable.kimi_desktop_feed_back_qrcode: DrawableResource
  get() = CommonMainDrawable0.kimi_desktop_feed_back_qrcode

private fun init_kimi_desktop_feed_back_qrcode(): DrawableResource = DrawableResource(
  "drawable:kimi_desktop_feed_back_qrcode",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimi_desktop_feed_back_qrcode.png", -1, -1),
    )
)

internal val Res.drawable.kimiplus_avatar_default: DrawableResource
  get() = CommonMainDrawable0.kimiplus_avatar_default

/**
 * The qualifier set and the directory suffix must describe the same density, as
 * DensityQualifier.XXHDPI does with drawable-xxhdpi here. The set given to DrawableResource has
 * only this one item, so it is the only file to choose whatever density the screen reports. Adding
 * a default or another density variant would mean adding another ResourceItem to this set.
 */
private fun init_kimiplus_avatar_default(): DrawableResource = DrawableResource(
  "drawable:kimiplus_avatar_default",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/kimiplus_avatar_default.png", -1, -1),
    )
)

internal val Res.drawable.kimiplus_slide_guide: DrawableResource
  get() = CommonMainDrawable0.kimiplus_slide_guide

/**
 * The path, including its extension, is all that tells the loader what kind of file this is. This
 * entry points at a .webp file, while its neighbours point at .png, .xml or .apng files. Nothing
 * else in the DrawableResource records the format.
 */
private fun init_kimiplus_slide_guide(): DrawableResource = DrawableResource(
  "drawable:kimiplus_slide_guide",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/kimiplus_slide_guide.webp", -1, -1),
    )
)

internal val Res.drawable.light_banner_pc: DrawableResource
  get() = CommonMainDrawable0.light_banner_pc

/**
 * XXXHDPI pairs with the drawable-xxxhdpi directory. Like the other density-tagged entries in this
 * file, it lists a single variant, so no smaller file for a lower-density screen appears in its
 * item set.
 */
private fun init_light_banner_pc(): DrawableResource = DrawableResource(
  "drawable:light_banner_pc",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_banner_pc.png", -1, -1),
    )
)

internal val Res.drawable.light_bg_image_loading: DrawableResource
  get() = CommonMainDrawable0.light_bg_image_loading

private fun init_light_bg_image_loading(): DrawableResource = DrawableResource(
  "drawable:light_bg_image_loading",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_bg_image_loading.png", -1, -1),
    )
)

internal val Res.drawable.light_btn_oneclick: DrawableResource
  get() = CommonMainDrawable0.light_btn_oneclick

private fun init_light_btn_oneclick(): DrawableResource = DrawableResource(
  "drawable:light_btn_oneclick",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_btn_oneclick.png", -1, -1),
    )
)

internal val Res.drawable.light_btn_oneclick_back: DrawableResource
  get() = CommonMainDrawable0.light_btn_oneclick_back

private fun init_light_btn_oneclick_back(): DrawableResource = DrawableResource(
  "drawable:light_btn_oneclick_back",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_btn_oneclick_back.png", -1, -1),
    )
)

internal val Res.drawable.light_button_send_cancel: DrawableResource
  get() = CommonMainDrawable0.light_button_send_cancel

/**
 * The cancel, disable and enable send images are three separate resources with distinct ids, not
 * variants inside one resource's item set. A caller switches between them by reading a different
 * property.
 */
private fun init_light_button_send_cancel(): DrawableResource = DrawableResource(
  "drawable:light_button_send_cancel",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_cancel.xml", -1, -1),
    )
)

internal val Res.drawable.light_button_send_disable: DrawableResource
  get() = CommonMainDrawable0.light_button_send_disable

private fun init_light_button_send_disable(): DrawableResource = DrawableResource(
  "drawable:light_button_send_disable",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_disable.xml", -1, -1),
    )
)

internal val Res.drawable.light_button_send_enable: DrawableResource
  get() = CommonMainDrawable0.light_button_send_enable

private fun init_light_button_send_enable(): DrawableResource = DrawableResource(
  "drawable:light_button_send_enable",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_button_send_enable.xml", -1, -1),
    )
)

internal val Res.drawable.light_call_animated_box: DrawableResource
  get() = CommonMainDrawable0.light_call_animated_box

/**
 * The id and the file name come from the same base name. If the file is renamed, the path string
 * here must change with it, because this path is the only link between the resource and its bytes
 * in the packaged composeResources directory.
 */
private fun init_light_call_animated_box(): DrawableResource = DrawableResource(
  "drawable:light_call_animated_box",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_call_animated_box.apng", -1, -1),
    )
)

internal val Res.drawable.light_custom_scrollbar: DrawableResource
  get() = CommonMainDrawable0.light_custom_scrollbar

private fun init_light_custom_scrollbar(): DrawableResource = DrawableResource(
  "drawable:light_custom_scrollbar",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_custom_scrollbar.xml", -1, -1),
    )
)

internal val Res.drawable.light_custom_scrollbar_oppo: DrawableResource
  get() = CommonMainDrawable0.light_custom_scrollbar_oppo

private fun init_light_custom_scrollbar_oppo(): DrawableResource = DrawableResource(
  "drawable:light_custom_scrollbar_oppo",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_custom_scrollbar_oppo.xml", -1, -1),
    )
)

internal val Res.drawable.light_default_kimi_avatar_v2: DrawableResource
  get() = CommonMainDrawable0.light_default_kimi_avatar_v2

private fun init_light_default_kimi_avatar_v2(): DrawableResource = DrawableResource(
  "drawable:light_default_kimi_avatar_v2",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_default_kimi_avatar_v2.xml", -1, -1),
    )
)

internal val Res.drawable.light_history_login_background: DrawableResource
  get() = CommonMainDrawable0.light_history_login_background

private fun init_light_history_login_background(): DrawableResource = DrawableResource(
  "drawable:light_history_login_background",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_history_login_background.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_add_images: DrawableResource
  get() = CommonMainDrawable0.light_icon_add_images

private fun init_light_icon_add_images(): DrawableResource = DrawableResource(
  "drawable:light_icon_add_images",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_add_images.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_asr: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_asr

/**
 * XHDPI is the lowest density tag used in this file. This entry and light_icon_chat_keyboard are
 * the two XHDPI entries, and both paths use drawable-xhdpi to match.
 */
private fun init_light_icon_chat_asr(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_asr",
      setOf(ResourceItem(setOf(DensityQualifier.XHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/light_icon_chat_asr.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_bar_call: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_bar_call

private fun init_light_icon_chat_bar_call(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_bar_call",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_chat_bar_call.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_bar_call_new: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_bar_call_new

private fun init_light_icon_chat_bar_call_new(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_bar_call_new",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_chat_bar_call_new.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_chat_keyboard: DrawableResource
  get() = CommonMainDrawable0.light_icon_chat_keyboard

private fun init_light_icon_chat_keyboard(): DrawableResource = DrawableResource(
  "drawable:light_icon_chat_keyboard",
      setOf(ResourceItem(setOf(DensityQualifier.XHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/light_icon_chat_keyboard.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_copy_pc_link_confirm: DrawableResource
  get() = CommonMainDrawable0.light_icon_copy_pc_link_confirm

/**
 * Qualifiers are passed as a set, so one ResourceItem could carry several of them. Every item in
 * this file carries at most one: either nothing or a single density.
 */
private fun init_light_icon_copy_pc_link_confirm(): DrawableResource = DrawableResource(
  "drawable:light_icon_copy_pc_link_confirm",
      setOf(ResourceItem(setOf(DensityQualifier.XXXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxxhdpi/light_icon_copy_pc_link_confirm.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_dialog_close: DrawableResource
  get() = CommonMainDrawable0.light_icon_dialog_close

private fun init_light_icon_dialog_close(): DrawableResource = DrawableResource(
  "drawable:light_icon_dialog_close",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_dialog_close.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_history_list: DrawableResource
  get() = CommonMainDrawable0.light_icon_history_list

private fun init_light_icon_history_list(): DrawableResource = DrawableResource(
  "drawable:light_icon_history_list",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_history_list.xml", -1, -1),
    )
)

internal val Res.drawable.light_icon_jump_to_bottom: DrawableResource
  get() = CommonMainDrawable0.light_icon_jump_to_bottom

private fun init_light_icon_jump_to_bottom(): DrawableResource = DrawableResource(
  "drawable:light_icon_jump_to_bottom",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_jump_to_bottom.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_kimiplus_recommend_bg: DrawableResource
  get() = CommonMainDrawable0.light_icon_kimiplus_recommend_bg

private fun init_light_icon_kimiplus_recommend_bg(): DrawableResource = DrawableResource(
  "drawable:light_icon_kimiplus_recommend_bg",
      setOf(ResourceItem(setOf(DensityQualifier.XXHDPI), 
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/light_icon_kimiplus_recommend_bg.png", -1, -1),
    )
)

internal val Res.drawable.light_icon_loading_error: DrawableResource
  get() = CommonMainDrawable0.light_icon_loading_error

private fun init_light_icon_loading_error(): DrawableResource = DrawableResource(
  "drawable:light_icon_loading_error",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_loading_error.xml", -1, -1),
    )
)

/**
 * Reading this property triggers the last lazy field declared in CommonMainDrawable0.
 */
internal val Res.drawable.light_icon_menu_copy: DrawableResource
  get() = CommonMainDrawable0.light_icon_menu_copy

/**
 * Kotlin allows the trailing comma after the ResourceItem in the setOf argument list. Another
 * variant can therefore be added as a new line without editing this one.
 */
private fun init_light_icon_menu_copy(): DrawableResource = DrawableResource(
  "drawable:light_icon_menu_copy",
      setOf(ResourceItem(setOf(), 
    "composeResources/kimi.composeapp.generated.resources/drawable/light_icon_menu_copy.xml", -1, -1),
    )
)
