/*
 * Links a set of drawable names to DrawableResource values that the Compose Multiplatform
 * resources library can load. Each public extension property on Res.drawable has no logic of its
 * own. It returns the value stored under the same name in CommonMainDrawable0. Each private init_
 * function builds a value from an id of the form "drawable:<name>" and a set of ResourceItem
 * entries that point at files under composeResources/kimi.composeapp.generated.resources. Every
 * set here holds exactly one item. An item is either unqualified, in the plain drawable folder as
 * .xml or .webp, or tagged with a single density qualifier, in drawable-xhdpi or drawable-xxhdpi
 * as .png.
 */
package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ResourceItem

// Generated drawable accessors from icon_image_placeholder through icon_menu_copy.
// Each accessor reads its resource from CommonMainDrawable0, and each has an
// init helper that builds the DrawableResource.

public val Res.drawable.icon_image_placeholder: DrawableResource
  get() = CommonMainDrawable0.icon_image_placeholder

/**
 * Builds the placeholder resource from one item with an empty qualifier set, so no density,
 * language or theme condition restricts when it applies. The two trailing -1 values are the offset
 * and size. The library reads -1 for both as "load the whole file", not a byte range inside a
 * larger file.
 */
private fun init_icon_image_placeholder(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_placeholder",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_placeholder.xml", -1, -1),
        )
      )
    }

/**
 * The getter is a plain forward, so this property name and the member name on CommonMainDrawable0
 * must change together or the file no longer compiles.
 */
public val Res.drawable.icon_image_placeholder_error: DrawableResource
  get() = CommonMainDrawable0.icon_image_placeholder_error

/**
 * The path is a plain string, so a misspelled folder or file name is not caught at compile time.
 * It fails only when the resource is actually read.
 */
private fun init_icon_image_placeholder_error(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_placeholder_error",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_placeholder_error.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_image_upload_failed: DrawableResource
  get() = CommonMainDrawable0.icon_image_upload_failed

/**
 * Same shape as the other unqualified builders: one item, no qualifiers, a vector .xml in the
 * plain drawable folder.
 */
private fun init_icon_image_upload_failed(): DrawableResource {
      return DrawableResource(
        "drawable:icon_image_upload_failed",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_image_upload_failed.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_info: DrawableResource
  get() = CommonMainDrawable0.icon_info

/**
 * The id suffix, the file base name and the function name all repeat "icon_info". Nothing checks
 * that they agree, so an edit to one must be copied to the others by hand.
 */
private fun init_icon_info(): DrawableResource {
      return DrawableResource(
        "drawable:icon_info",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_info.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_item_push_setting: DrawableResource
  get() = CommonMainDrawable0.icon_item_push_setting

/**
 * Another unqualified vector entry. Because the qualifier set is empty, the same file serves every
 * screen density.
 */
private fun init_icon_item_push_setting(): DrawableResource {
      return DrawableResource(
        "drawable:icon_item_push_setting",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_item_push_setting.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_jump_to_bottom: DrawableResource
  get() = CommonMainDrawable0.icon_jump_to_bottom

/**
 * The first density-qualified item in this run. The XXHDPI qualifier matches the drawable-xxhdpi
 * folder in the path and tells the library which density the PNG was drawn for. With only this one
 * item in the set, there is no other density variant to choose between.
 */
private fun init_icon_jump_to_bottom(): DrawableResource {
      return DrawableResource(
        "drawable:icon_jump_to_bottom",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_jump_to_bottom.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimicall_answer: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_answer

/**
 * Unqualified vector entry whose path differs from its neighbours only in the file base name.
 */
private fun init_icon_kimicall_answer(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimicall_answer",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_answer.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimicall_avatar: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_avatar

/**
 * A raster .webp kept in the unqualified drawable folder. Unlike the PNG entries, its item carries
 * no density qualifier, so nothing records the density it was drawn for.
 */
private fun init_icon_kimicall_avatar(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimicall_avatar",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_avatar.webp", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimicall_close: DrawableResource
  get() = CommonMainDrawable0.icon_kimicall_close

/**
 * Unqualified vector entry; the id and the path end in the same base name.
 */
private fun init_icon_kimicall_close(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimicall_close",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimicall_close.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_entry_guide: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_entry_guide

/**
 * XXHDPI PNG entry. If a second density variant is added, it goes in as another ResourceItem in
 * this same set, with its own qualifier and folder.
 */
private fun init_icon_kimiplus_entry_guide(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_entry_guide",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_entry_guide.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_flower: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_flower

/**
 * Unqualified .xml entry, unlike the XXHDPI PNGs that surround it in this group.
 */
private fun init_icon_kimiplus_flower(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_flower",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_kimiplus_flower.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_kimi_dark: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_kimi_dark

/**
 * The dark and light variants that follow are two separate resources with separate ids. Neither
 * item has a theme qualifier, so choosing between them is left to the caller.
 */
private fun init_icon_kimiplus_kimi_dark(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_kimi_dark",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_kimi_dark.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_kimi_light: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_kimi_light

/**
 * Light counterpart of the previous entry, with the same XXHDPI qualifier and folder.
 */
private fun init_icon_kimiplus_kimi_light(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_kimi_light",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_kimi_light.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_longkimi_dialog_img: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_longkimi_dialog_img

/**
 * XXHDPI PNG entry. As in every builder here, the qualifier constant and the folder suffix in the
 * path are written separately and must agree.
 */
private fun init_icon_kimiplus_longkimi_dialog_img(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_longkimi_dialog_img",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_longkimi_dialog_img.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_recommend_bg: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_recommend_bg

/**
 * XXHDPI PNG entry built the same way as its neighbours.
 */
private fun init_icon_kimiplus_recommend_bg(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_recommend_bg",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_recommend_bg.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_square_title: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_square_title

/**
 * XXHDPI PNG entry with a single item.
 */
private fun init_icon_kimiplus_square_title(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_square_title",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_square_title.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_kimiplus_user: DrawableResource
  get() = CommonMainDrawable0.icon_kimiplus_user

/**
 * XXHDPI PNG entry; it is the last of the consecutive xxhdpi group before the unqualified entries
 * resume.
 */
private fun init_icon_kimiplus_user(): DrawableResource {
      return DrawableResource(
        "drawable:icon_kimiplus_user",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_kimiplus_user.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_launcher_file: DrawableResource
  get() = CommonMainDrawable0.icon_launcher_file

/**
 * Unqualified vector entry, valid at any density.
 */
private fun init_icon_launcher_file(): DrawableResource {
      return DrawableResource(
        "drawable:icon_launcher_file",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_launcher_file.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_like_feedback_dialog: DrawableResource
  get() = CommonMainDrawable0.icon_like_feedback_dialog

/**
 * Unqualified vector entry; its id and path share the base name icon_like_feedback_dialog.
 */
private fun init_icon_like_feedback_dialog(): DrawableResource {
      return DrawableResource(
        "drawable:icon_like_feedback_dialog",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_like_feedback_dialog.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_like_feedback_star: DrawableResource
  get() = CommonMainDrawable0.icon_like_feedback_star

/**
 * Unqualified vector entry.
 */
private fun init_icon_like_feedback_star(): DrawableResource {
      return DrawableResource(
        "drawable:icon_like_feedback_star",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_like_feedback_star.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_link: DrawableResource
  get() = CommonMainDrawable0.icon_link

/**
 * Unqualified vector entry.
 */
private fun init_icon_link(): DrawableResource {
      return DrawableResource(
        "drawable:icon_link",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_link.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_loading: DrawableResource
  get() = CommonMainDrawable0.icon_loading

/**
 * Uses XHDPI, one tier below the XXHDPI entries above. The folder in the path is drawable-xhdpi to
 * match that qualifier.
 */
private fun init_icon_loading(): DrawableResource {
      return DrawableResource(
        "drawable:icon_loading",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_loading.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_loading_circle: DrawableResource
  get() = CommonMainDrawable0.icon_loading_circle

/**
 * XHDPI PNG entry, paired in folder and qualifier the same way as the previous one.
 */
private fun init_icon_loading_circle(): DrawableResource {
      return DrawableResource(
        "drawable:icon_loading_circle",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_loading_circle.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_loading_error: DrawableResource
  get() = CommonMainDrawable0.icon_loading_error

/**
 * Unqualified .xml entry placed among XHDPI PNGs. The format and qualifier are chosen per
 * resource, not per group.
 */
private fun init_icon_loading_error(): DrawableResource {
      return DrawableResource(
        "drawable:icon_loading_error",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_loading_error.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_login_kimi_logo: DrawableResource
  get() = CommonMainDrawable0.icon_login_kimi_logo

/**
 * XHDPI PNG entry.
 */
private fun init_icon_login_kimi_logo(): DrawableResource {
      return DrawableResource(
        "drawable:icon_login_kimi_logo",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_kimi_logo.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_login_mobile: DrawableResource
  get() = CommonMainDrawable0.icon_login_mobile

/**
 * XHDPI PNG entry.
 */
private fun init_icon_login_mobile(): DrawableResource {
      return DrawableResource(
        "drawable:icon_login_mobile",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_mobile.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_login_wechat: DrawableResource
  get() = CommonMainDrawable0.icon_login_wechat

/**
 * XHDPI PNG entry; it is the last XHDPI item in this run.
 */
private fun init_icon_login_wechat(): DrawableResource {
      return DrawableResource(
        "drawable:icon_login_wechat",
        setOf(
          ResourceItem(setOf(DensityQualifier.XHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/icon_login_wechat.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_magnifier: DrawableResource
  get() = CommonMainDrawable0.icon_magnifier

/**
 * Back to XXHDPI. Each builder states its own density, so neighbouring entries do not share one.
 */
private fun init_icon_magnifier(): DrawableResource {
      return DrawableResource(
        "drawable:icon_magnifier",
        setOf(
          ResourceItem(setOf(DensityQualifier.XXHDPI), 
            "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/icon_magnifier.png", -1, -1),
        )
      )
    }

public val Res.drawable.icon_markdown_reg: DrawableResource
  get() = CommonMainDrawable0.icon_markdown_reg

/**
 * Unqualified vector entry.
 */
private fun init_icon_markdown_reg(): DrawableResource {
      return DrawableResource(
        "drawable:icon_markdown_reg",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_markdown_reg.xml", -1, -1),
        )
      )
    }

public val Res.drawable.icon_menu_copy: DrawableResource
  get() = CommonMainDrawable0.icon_menu_copy

/**
 * Last builder in this run. It has the same single-item, unqualified shape as the other .xml
 * entries, with offset and size left at -1 so the whole file is read.
 */
private fun init_icon_menu_copy(): DrawableResource {
      return DrawableResource(
        "drawable:icon_menu_copy",
        setOf(
          ResourceItem(setOf(), 
            "composeResources/kimi.composeapp.generated.resources/drawable/icon_menu_copy.xml", -1, -1),
        )
      )
    }
