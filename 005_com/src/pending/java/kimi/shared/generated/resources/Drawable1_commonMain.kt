/*
 * Declares lazily built drawable handles for the Compose Multiplatform resource library: one
 * extension property per image on Res.drawable, each wrapping a DrawableResource with a
 * "drawable:" id and a set holding one ResourceItem. Each item names the file path, any density
 * qualifier, and two -1 values for offset and size. All paths start from the private MD prefix, so
 * relocating the resource folder means changing one constant. At the end, a registration function
 * copies every handle into a map supplied by the caller, keyed by bare name. Reading the
 * properties there forces every lazy value in the file to be built.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Path prefix shared by every item below. Each template appends the folder and file name directly,
 * with no separator, so the trailing slash is required. For example, "${MD}drawable/collect.xml"
 * becomes "composeResources/kimi.shared.generated.resources/drawable/collect.xml". As a private
 * const val, its value is inlined where it is used and is visible only inside this file.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * The lazy delegate builds the handle on first read and returns that same instance afterwards;
 * Kotlin's default lazy mode is synchronized, so two threads reading it first still share one
 * object. The empty qualifier set places no density, locale or theme condition on the item. The
 * trailing -1, -1 fill the item's offset and size, so the file is read whole rather than as a byte
 * range. Building the handle stores only the id and item set; a wrong path would surface only when
 * the drawable is loaded.
 */
internal val Res.drawable.collect: DrawableResource by lazy { DrawableResource("drawable:collect", setOf(
      ResourceItem(setOf(), "${MD}drawable/collect.xml", -1, -1),
    )) }

/**
 * A separate resource from collect, with its own id, file and map key. Nothing in this file links
 * the two, so choosing between them happens wherever the properties are read.
 */
internal val Res.drawable.collect_f: DrawableResource by lazy { DrawableResource("drawable:collect_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/collect_f.xml", -1, -1),
    )) }

internal val Res.drawable.colorless: DrawableResource by lazy { DrawableResource("drawable:colorless", setOf(
      ResourceItem(setOf(), "${MD}drawable/colorless.xml", -1, -1),
    )) }

/**
 * comment, comment_add and commentplus are three unrelated entries despite their similar names;
 * each has a distinct id and path, so none replaces another in the registration map.
 */
internal val Res.drawable.comment: DrawableResource by lazy { DrawableResource("drawable:comment", setOf(
      ResourceItem(setOf(), "${MD}drawable/comment.xml", -1, -1),
    )) }

internal val Res.drawable.comment_add: DrawableResource by lazy { DrawableResource("drawable:comment_add", setOf(
      ResourceItem(setOf(), "${MD}drawable/comment_add.xml", -1, -1),
    )) }

internal val Res.drawable.commentplus: DrawableResource by lazy { DrawableResource("drawable:commentplus", setOf(
      ResourceItem(setOf(), "${MD}drawable/commentplus.xml", -1, -1),
    )) }

internal val Res.drawable.complete: DrawableResource by lazy { DrawableResource("drawable:complete", setOf(
      ResourceItem(setOf(), "${MD}drawable/complete.xml", -1, -1),
    )) }

internal val Res.drawable.copy: DrawableResource by lazy { DrawableResource("drawable:copy", setOf(
      ResourceItem(setOf(), "${MD}drawable/copy.xml", -1, -1),
    )) }

/**
 * Only the formatting differs from the one-line entries above: the lazy block returns the same
 * single-item DrawableResource built the same way.
 */
internal val Res.drawable.createsubagent: DrawableResource by lazy {
      DrawableResource("drawable:createsubagent", setOf(
      ResourceItem(setOf(), "${MD}drawable/createsubagent.xml", -1, -1),
    ))
    }

/**
 * crop_rotation and croprotation, declared below, differ only by an underscore, but they point at
 * two different files. Their map keys also differ, so both stay registered and neither overwrites
 * the other.
 */
internal val Res.drawable.crop_rotation: DrawableResource by lazy {
      DrawableResource("drawable:crop_rotation", setOf(
      ResourceItem(setOf(), "${MD}drawable/crop_rotation.xml", -1, -1),
    ))
    }

internal val Res.drawable.cropping: DrawableResource by lazy { DrawableResource("drawable:cropping", setOf(
      ResourceItem(setOf(), "${MD}drawable/cropping.xml", -1, -1),
    )) }

internal val Res.drawable.croprotation: DrawableResource by lazy {
      DrawableResource("drawable:croprotation", setOf(
      ResourceItem(setOf(), "${MD}drawable/croprotation.xml", -1, -1),
    ))
    }

/**
 * Like the other vector entries, this has no qualifier, so the same XML file serves every
 * configuration. Any device-specific variant exists only as a differently named property that
 * callers must pick explicitly.
 */
internal val Res.drawable.custom_scrollbar: DrawableResource by lazy {
      DrawableResource("drawable:custom_scrollbar", setOf(
      ResourceItem(setOf(), "${MD}drawable/custom_scrollbar.xml", -1, -1),
    ))
    }

internal val Res.drawable.custom_scrollbar_oppo: DrawableResource by lazy {
      DrawableResource("drawable:custom_scrollbar_oppo", setOf(
      ResourceItem(setOf(), "${MD}drawable/custom_scrollbar_oppo.xml", -1, -1),
    ))
    }

/**
 * The "dark_" prefix is only part of the name. The qualifier set is empty, so the resource lookup
 * applies no theme selection, and this image appears only where a caller reads this property
 * instead of a light counterpart.
 */
internal val Res.drawable.dark_gift_default: DrawableResource by lazy {
      DrawableResource("drawable:dark_gift_default", setOf(
      ResourceItem(setOf(), "${MD}drawable/dark_gift_default.xml", -1, -1),
    ))
    }

internal val Res.drawable.dark_icon_checked: DrawableResource by lazy {
      DrawableResource("drawable:dark_icon_checked", setOf(
      ResourceItem(setOf(), "${MD}drawable/dark_icon_checked.xml", -1, -1),
    ))
    }

internal val Res.drawable.dark_icon_share_webview: DrawableResource by lazy {
      DrawableResource("drawable:dark_icon_share_webview", setOf(
      ResourceItem(setOf(), "${MD}drawable/dark_icon_share_webview.xml", -1, -1),
    ))
    }

/**
 * dark_quote_end and dark_quote_start form a pair only by naming. Each handle resolves on its own,
 * and reading one does not initialize the other.
 */
internal val Res.drawable.dark_quote_end: DrawableResource by lazy {
      DrawableResource("drawable:dark_quote_end", setOf(
      ResourceItem(setOf(), "${MD}drawable/dark_quote_end.xml", -1, -1),
    ))
    }

internal val Res.drawable.dark_quote_start: DrawableResource by lazy {
      DrawableResource("drawable:dark_quote_start", setOf(
      ResourceItem(setOf(), "${MD}drawable/dark_quote_start.xml", -1, -1),
    ))
    }

internal val Res.drawable.darkmode: DrawableResource by lazy { DrawableResource("drawable:darkmode", setOf(
      ResourceItem(setOf(), "${MD}drawable/darkmode.xml", -1, -1),
    )) }

internal val Res.drawable.data: DrawableResource by lazy { DrawableResource("drawable:data", setOf(
      ResourceItem(setOf(), "${MD}drawable/data.xml", -1, -1),
    )) }

internal val Res.drawable.default_kimi_avatar_v2: DrawableResource by lazy {
      DrawableResource("drawable:default_kimi_avatar_v2", setOf(
      ResourceItem(setOf(), "${MD}drawable/default_kimi_avatar_v2.xml", -1, -1),
    ))
    }

internal val Res.drawable.delete: DrawableResource by lazy { DrawableResource("drawable:delete", setOf(
      ResourceItem(setOf(), "${MD}drawable/delete.xml", -1, -1),
    )) }

internal val Res.drawable.deregister: DrawableResource by lazy {
      DrawableResource("drawable:deregister", setOf(
      ResourceItem(setOf(), "${MD}drawable/deregister.xml", -1, -1),
    ))
    }

internal val Res.drawable.desktop: DrawableResource by lazy { DrawableResource("drawable:desktop", setOf(
      ResourceItem(setOf(), "${MD}drawable/desktop.xml", -1, -1),
    )) }

internal val Res.drawable.diagram: DrawableResource by lazy { DrawableResource("drawable:diagram", setOf(
      ResourceItem(setOf(), "${MD}drawable/diagram.xml", -1, -1),
    )) }

/**
 * Every entry so far points at an .xml file under the plain drawable folder. The first raster
 * image, with a density-specific folder, follows.
 */
internal val Res.drawable.dialog_bg: DrawableResource by lazy { DrawableResource("drawable:dialog_bg", setOf(
      ResourceItem(setOf(), "${MD}drawable/dialog_bg.xml", -1, -1),
    )) }

/**
 * The item carries DensityQualifier.XXHDPI and sits in the drawable-xxhdpi folder. The qualifier
 * is what the resource lookup compares with the screen, while the path alone locates the bytes.
 * This set holds only this one item, so no file for any other density is listed here.
 */
internal val Res.drawable.discount_background: DrawableResource by lazy {
      DrawableResource("drawable:discount_background", setOf(
      ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/discount_background.png", -1, -1),
    ))
    }

/**
 * dislike, dislike_b and dislike_f are three independent handles with their own files. The suffix
 * carries no qualifier meaning, and all three are registered under their full names.
 */
internal val Res.drawable.dislike: DrawableResource by lazy { DrawableResource("drawable:dislike", setOf(
      ResourceItem(setOf(), "${MD}drawable/dislike.xml", -1, -1),
    )) }

internal val Res.drawable.dislike_b: DrawableResource by lazy { DrawableResource("drawable:dislike_b", setOf(
      ResourceItem(setOf(), "${MD}drawable/dislike_b.xml", -1, -1),
    )) }

internal val Res.drawable.dislike_f: DrawableResource by lazy { DrawableResource("drawable:dislike_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/dislike_f.xml", -1, -1),
    )) }

internal val Res.drawable.docdone: DrawableResource by lazy { DrawableResource("drawable:docdone", setOf(
      ResourceItem(setOf(), "${MD}drawable/docdone.xml", -1, -1),
    )) }

internal val Res.drawable.document: DrawableResource by lazy { DrawableResource("drawable:document", setOf(
      ResourceItem(setOf(), "${MD}drawable/document.xml", -1, -1),
    )) }

/**
 * document1 is a distinct resource, not a second density or locale of document. Variants of one
 * image would appear as extra items inside a single set, not as separate properties.
 */
internal val Res.drawable.document1: DrawableResource by lazy { DrawableResource("drawable:document1", setOf(
      ResourceItem(setOf(), "${MD}drawable/document1.xml", -1, -1),
    )) }

internal val Res.drawable.document_b: DrawableResource by lazy { DrawableResource("drawable:document_b", setOf(
      ResourceItem(setOf(), "${MD}drawable/document_b.xml", -1, -1),
    )) }

internal val Res.drawable.dot: DrawableResource by lazy { DrawableResource("drawable:dot", setOf(
      ResourceItem(setOf(), "${MD}drawable/dot.xml", -1, -1),
    )) }

/**
 * down, down_b and down_c follow the same suffix pattern as the dislike entries: separate ids,
 * separate files, no shared qualifier.
 */
internal val Res.drawable.down: DrawableResource by lazy { DrawableResource("drawable:down", setOf(
      ResourceItem(setOf(), "${MD}drawable/down.xml", -1, -1),
    )) }

internal val Res.drawable.down_b: DrawableResource by lazy { DrawableResource("drawable:down_b", setOf(
      ResourceItem(setOf(), "${MD}drawable/down_b.xml", -1, -1),
    )) }

internal val Res.drawable.down_c: DrawableResource by lazy { DrawableResource("drawable:down_c", setOf(
      ResourceItem(setOf(), "${MD}drawable/down_c.xml", -1, -1),
    )) }

internal val Res.drawable.download: DrawableResource by lazy { DrawableResource("drawable:download", setOf(
      ResourceItem(setOf(), "${MD}drawable/download.xml", -1, -1),
    )) }

/**
 * draw_selected and draw_unselected are two handles. Any switching between them on selection state
 * happens wherever they are read, since nothing here ties one to the other.
 */
internal val Res.drawable.draw_selected: DrawableResource by lazy {
      DrawableResource("drawable:draw_selected", setOf(
      ResourceItem(setOf(), "${MD}drawable/draw_selected.xml", -1, -1),
    ))
    }

internal val Res.drawable.draw_unselected: DrawableResource by lazy {
      DrawableResource("drawable:draw_unselected", setOf(
      ResourceItem(setOf(), "${MD}drawable/draw_unselected.xml", -1, -1),
    ))
    }

internal val Res.drawable.duoxuan: DrawableResource by lazy { DrawableResource("drawable:duoxuan", setOf(
      ResourceItem(setOf(), "${MD}drawable/duoxuan.xml", -1, -1),
    )) }

internal val Res.drawable.edit: DrawableResource by lazy { DrawableResource("drawable:edit", setOf(
      ResourceItem(setOf(), "${MD}drawable/edit.xml", -1, -1),
    )) }

internal val Res.drawable.edit_history_title: DrawableResource by lazy {
      DrawableResource("drawable:edit_history_title", setOf(
      ResourceItem(setOf(), "${MD}drawable/edit_history_title.xml", -1, -1),
    ))
    }

internal val Res.drawable.enter: DrawableResource by lazy { DrawableResource("drawable:enter", setOf(
      ResourceItem(setOf(), "${MD}drawable/enter.xml", -1, -1),
    )) }

internal val Res.drawable.eraser: DrawableResource by lazy { DrawableResource("drawable:eraser", setOf(
      ResourceItem(setOf(), "${MD}drawable/eraser.xml", -1, -1),
    )) }

internal val Res.drawable.error: DrawableResource by lazy { DrawableResource("drawable:error", setOf(
      ResourceItem(setOf(), "${MD}drawable/error.xml", -1, -1),
    )) }

internal val Res.drawable.excel: DrawableResource by lazy { DrawableResource("drawable:excel", setOf(
      ResourceItem(setOf(), "${MD}drawable/excel.xml", -1, -1),
    )) }

internal val Res.drawable.exclamation: DrawableResource by lazy {
      DrawableResource("drawable:exclamation", setOf(
      ResourceItem(setOf(), "${MD}drawable/exclamation.xml", -1, -1),
    ))
    }

/**
 * The "16" belongs only to the id and file name; the item has no size or density qualifier. It is
 * unrelated to exclamation and exclamation_f apart from the name.
 */
internal val Res.drawable.exclamation_16: DrawableResource by lazy {
      DrawableResource("drawable:exclamation_16", setOf(
      ResourceItem(setOf(), "${MD}drawable/exclamation_16.xml", -1, -1),
    ))
    }

internal val Res.drawable.exclamation_f: DrawableResource by lazy {
      DrawableResource("drawable:exclamation_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/exclamation_f.xml", -1, -1),
    ))
    }

internal val Res.drawable.expand: DrawableResource by lazy { DrawableResource("drawable:expand", setOf(
      ResourceItem(setOf(), "${MD}drawable/expand.xml", -1, -1),
    )) }

internal val Res.drawable.expandright: DrawableResource by lazy { DrawableResource("drawable:expandright", setOf(
      ResourceItem(setOf(), "${MD}drawable/expandright.xml", -1, -1),
    )) }

internal val Res.drawable.favorite: DrawableResource by lazy { DrawableResource("drawable:favorite", setOf(
      ResourceItem(setOf(), "${MD}drawable/favorite.xml", -1, -1),
    )) }

internal val Res.drawable.favorite_f: DrawableResource by lazy { DrawableResource("drawable:favorite_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/favorite_f.xml", -1, -1),
    )) }

internal val Res.drawable.featuremanager: DrawableResource by lazy {
      DrawableResource("drawable:featuremanager", setOf(
      ResourceItem(setOf(), "${MD}drawable/featuremanager.xml", -1, -1),
    ))
    }

/**
 * A second raster entry, this one tagged XHDPI rather than XXHDPI. Each PNG states its own
 * density, and nothing requires the raster entries in this file to share one.
 */
internal val Res.drawable.file_error: DrawableResource by lazy {
      DrawableResource("drawable:file_error", setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/file_error.png", -1, -1),
    ))
    }

internal val Res.drawable.file_f: DrawableResource by lazy { DrawableResource("drawable:file_f", setOf(
      ResourceItem(setOf(), "${MD}drawable/file_f.xml", -1, -1),
    )) }

/**
 * file_loading is a PNG under drawable-xhdpi, while fileloading_dark and fileloading_light further
 * down are vector XML files. They have different ids and keys, so all three coexist.
 */
internal val Res.drawable.file_loading: DrawableResource by lazy {
      DrawableResource("drawable:file_loading", setOf(
      ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/file_loading.png", -1, -1),
    ))
    }

/**
 * From here, each file type has a _dark and a _light property. Each pair is two unqualified
 * resources rather than one resource with theme variants, so a caller chooses the theme by picking
 * the property. Adding a new type means declaring both properties and adding both map lines.
 */
internal val Res.drawable.fileaudio_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileaudio_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileaudio_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileaudio_light: DrawableResource by lazy {
      DrawableResource("drawable:fileaudio_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileaudio_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filecode_dark: DrawableResource by lazy {
      DrawableResource("drawable:filecode_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filecode_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filecode_light: DrawableResource by lazy {
      DrawableResource("drawable:filecode_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filecode_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filecsv_dark: DrawableResource by lazy {
      DrawableResource("drawable:filecsv_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filecsv_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filecsv_light: DrawableResource by lazy {
      DrawableResource("drawable:filecsv_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filecsv_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileepub_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileepub_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileepub_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileepub_light: DrawableResource by lazy {
      DrawableResource("drawable:fileepub_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileepub_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileexcel_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileexcel_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileexcel_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileexcel_light: DrawableResource by lazy {
      DrawableResource("drawable:fileexcel_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileexcel_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filefolder_dark: DrawableResource by lazy {
      DrawableResource("drawable:filefolder_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filefolder_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filefolder_light: DrawableResource by lazy {
      DrawableResource("drawable:filefolder_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filefolder_light.xml", -1, -1),
    ))
    }

/**
 * filefolder and filefolderclose are separate pairs with four distinct files. Nothing in these
 * declarations links the open and closed forms.
 */
internal val Res.drawable.filefolderclose_dark: DrawableResource by lazy {
      DrawableResource("drawable:filefolderclose_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filefolderclose_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filefolderclose_light: DrawableResource by lazy {
      DrawableResource("drawable:filefolderclose_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filefolderclose_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filehtml_dark: DrawableResource by lazy {
      DrawableResource("drawable:filehtml_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filehtml_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filehtml_light: DrawableResource by lazy {
      DrawableResource("drawable:filehtml_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filehtml_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileimage_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileimage_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileimage_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileimage_light: DrawableResource by lazy {
      DrawableResource("drawable:fileimage_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileimage_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filejson_dark: DrawableResource by lazy {
      DrawableResource("drawable:filejson_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filejson_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filejson_light: DrawableResource by lazy {
      DrawableResource("drawable:filejson_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filejson_light.xml", -1, -1),
    ))
    }

/**
 * These two vector files sit beside the raster file_loading entry. Because their names differ from
 * that key, registering them cannot replace it.
 */
internal val Res.drawable.fileloading_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileloading_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileloading_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileloading_light: DrawableResource by lazy {
      DrawableResource("drawable:fileloading_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileloading_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filemd_dark: DrawableResource by lazy {
      DrawableResource("drawable:filemd_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filemd_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filemd_light: DrawableResource by lazy {
      DrawableResource("drawable:filemd_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filemd_light.xml", -1, -1),
    ))
    }

/**
 * The declarations are in plain alphabetical order, so fileother falls between filemd and filepdf.
 * Its position in the file has no effect on lookup.
 */
internal val Res.drawable.fileother_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileother_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileother_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileother_light: DrawableResource by lazy {
      DrawableResource("drawable:fileother_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileother_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filepdf_dark: DrawableResource by lazy {
      DrawableResource("drawable:filepdf_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filepdf_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filepdf_light: DrawableResource by lazy {
      DrawableResource("drawable:filepdf_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filepdf_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileppt_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileppt_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileppt_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileppt_light: DrawableResource by lazy {
      DrawableResource("drawable:fileppt_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileppt_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filetxt_dark: DrawableResource by lazy {
      DrawableResource("drawable:filetxt_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filetxt_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filetxt_light: DrawableResource by lazy {
      DrawableResource("drawable:filetxt_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filetxt_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileurl_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileurl_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileurl_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileurl_light: DrawableResource by lazy {
      DrawableResource("drawable:fileurl_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileurl_light.xml", -1, -1),
    ))
    }

/**
 * These entries have the same shape as every other pair: empty qualifiers, one .xml item each, and
 * a "drawable:" id that matches the property name.
 */
internal val Res.drawable.filevideo_dark: DrawableResource by lazy {
      DrawableResource("drawable:filevideo_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filevideo_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filevideo_light: DrawableResource by lazy {
      DrawableResource("drawable:filevideo_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filevideo_light.xml", -1, -1),
    ))
    }

internal val Res.drawable.filevisual_dark: DrawableResource by lazy {
      DrawableResource("drawable:filevisual_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/filevisual_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.filevisual_light: DrawableResource by lazy {
      DrawableResource("drawable:filevisual_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/filevisual_light.xml", -1, -1),
    ))
    }

/**
 * This is the last pair declared. Its two properties are also the last two values written by the
 * registration function below.
 */
internal val Res.drawable.fileword_dark: DrawableResource by lazy {
      DrawableResource("drawable:fileword_dark", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileword_dark.xml", -1, -1),
    ))
    }

internal val Res.drawable.fileword_light: DrawableResource by lazy {
      DrawableResource("drawable:fileword_light", setOf(
      ResourceItem(setOf(), "${MD}drawable/fileword_light.xml", -1, -1),
    ))
    }

@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Fills the map passed in instead of returning a new one. Each key is the id without its
  // "drawable:" prefix; for example, "collect" maps to the handle whose id is "drawable:collect".
  // Reading each property here triggers its lazy initialization, so after one call every handle in
  // this file exists. The @InternalResourceApi marker on the function means callers must opt in to
  // that API.
  map.put("collect", Res.drawable.collect)
  map.put("collect_f", Res.drawable.collect_f)
  map.put("colorless", Res.drawable.colorless)
  map.put("comment", Res.drawable.comment)
  map.put("comment_add", Res.drawable.comment_add)
  map.put("commentplus", Res.drawable.commentplus)
  map.put("complete", Res.drawable.complete)
  map.put("copy", Res.drawable.copy)
  map.put("createsubagent", Res.drawable.createsubagent)
  // put replaces any earlier value under the same key and leaves every other key untouched.
  // Several such functions can therefore write into one shared map, with a later write winning on
  // a clash.
  map.put("crop_rotation", Res.drawable.crop_rotation)
  map.put("cropping", Res.drawable.cropping)
  map.put("croprotation", Res.drawable.croprotation)
  map.put("custom_scrollbar", Res.drawable.custom_scrollbar)
  map.put("custom_scrollbar_oppo", Res.drawable.custom_scrollbar_oppo)
  map.put("dark_gift_default", Res.drawable.dark_gift_default)
  map.put("dark_icon_checked", Res.drawable.dark_icon_checked)
  map.put("dark_icon_share_webview", Res.drawable.dark_icon_share_webview)
  map.put("dark_quote_end", Res.drawable.dark_quote_end)
  map.put("dark_quote_start", Res.drawable.dark_quote_start)
  map.put("darkmode", Res.drawable.darkmode)
  map.put("data", Res.drawable.data)
  map.put("default_kimi_avatar_v2", Res.drawable.default_kimi_avatar_v2)
  map.put("delete", Res.drawable.delete)
  map.put("deregister", Res.drawable.deregister)
  map.put("desktop", Res.drawable.desktop)
  map.put("diagram", Res.drawable.diagram)
  map.put("dialog_bg", Res.drawable.dialog_bg)
  // The map stores the handle, not the PNG bytes. Density matching against XXHDPI happens only
  // when the handle is later resolved to an image.
  map.put("discount_background", Res.drawable.discount_background)
  map.put("dislike", Res.drawable.dislike)
  map.put("dislike_b", Res.drawable.dislike_b)
  map.put("dislike_f", Res.drawable.dislike_f)
  map.put("docdone", Res.drawable.docdone)
  map.put("document", Res.drawable.document)
  map.put("document1", Res.drawable.document1)
  map.put("document_b", Res.drawable.document_b)
  map.put("dot", Res.drawable.dot)
  map.put("down", Res.drawable.down)
  map.put("down_b", Res.drawable.down_b)
  map.put("down_c", Res.drawable.down_c)
  map.put("download", Res.drawable.download)
  map.put("draw_selected", Res.drawable.draw_selected)
  map.put("draw_unselected", Res.drawable.draw_unselected)
  map.put("duoxuan", Res.drawable.duoxuan)
  map.put("edit", Res.drawable.edit)
  map.put("edit_history_title", Res.drawable.edit_history_title)
  map.put("enter", Res.drawable.enter)
  map.put("eraser", Res.drawable.eraser)
  map.put("error", Res.drawable.error)
  map.put("excel", Res.drawable.excel)
  map.put("exclamation", Res.drawable.exclamation)
  map.put("exclamation_16", Res.drawable.exclamation_16)
  map.put("exclamation_f", Res.drawable.exclamation_f)
  map.put("expand", Res.drawable.expand)
  map.put("expandright", Res.drawable.expandright)
  map.put("favorite", Res.drawable.favorite)
  map.put("favorite_f", Res.drawable.favorite_f)
  map.put("featuremanager", Res.drawable.featuremanager)
  // These three keys, file_error, file_f and file_loading, hold handles with different item types:
  // two PNG entries and one XML entry. Callers see only DrawableResource and need not know the
  // file type.
  map.put("file_error", Res.drawable.file_error)
  map.put("file_f", Res.drawable.file_f)
  map.put("file_loading", Res.drawable.file_loading)
  // The pairs are written dark first, then light. Order affects only iteration over maps that keep
  // insertion order, such as the LinkedHashMap behind mutableMapOf; a lookup by key ignores it.
  map.put("fileaudio_dark", Res.drawable.fileaudio_dark)
  map.put("fileaudio_light", Res.drawable.fileaudio_light)
  map.put("filecode_dark", Res.drawable.filecode_dark)
  map.put("filecode_light", Res.drawable.filecode_light)
  map.put("filecsv_dark", Res.drawable.filecsv_dark)
  map.put("filecsv_light", Res.drawable.filecsv_light)
  map.put("fileepub_dark", Res.drawable.fileepub_dark)
  map.put("fileepub_light", Res.drawable.fileepub_light)
  map.put("fileexcel_dark", Res.drawable.fileexcel_dark)
  map.put("fileexcel_light", Res.drawable.fileexcel_light)
  map.put("filefolder_dark", Res.drawable.filefolder_dark)
  map.put("filefolder_light", Res.drawable.filefolder_light)
  map.put("filefolderclose_dark", Res.drawable.filefolderclose_dark)
  map.put("filefolderclose_light", Res.drawable.filefolderclose_light)
  map.put("filehtml_dark", Res.drawable.filehtml_dark)
  map.put("filehtml_light", Res.drawable.filehtml_light)
  map.put("fileimage_dark", Res.drawable.fileimage_dark)
  map.put("fileimage_light", Res.drawable.fileimage_light)
  map.put("filejson_dark", Res.drawable.filejson_dark)
  map.put("filejson_light", Res.drawable.filejson_light)
  map.put("fileloading_dark", Res.drawable.fileloading_dark)
  map.put("fileloading_light", Res.drawable.fileloading_light)
  map.put("filemd_dark", Res.drawable.filemd_dark)
  map.put("filemd_light", Res.drawable.filemd_light)
  map.put("fileother_dark", Res.drawable.fileother_dark)
  map.put("fileother_light", Res.drawable.fileother_light)
  map.put("filepdf_dark", Res.drawable.filepdf_dark)
  map.put("filepdf_light", Res.drawable.filepdf_light)
  map.put("fileppt_dark", Res.drawable.fileppt_dark)
  map.put("fileppt_light", Res.drawable.fileppt_light)
  map.put("filetxt_dark", Res.drawable.filetxt_dark)
  map.put("filetxt_light", Res.drawable.filetxt_light)
  map.put("fileurl_dark", Res.drawable.fileurl_dark)
  map.put("fileurl_light", Res.drawable.fileurl_light)
  map.put("filevideo_dark", Res.drawable.filevideo_dark)
  map.put("filevideo_light", Res.drawable.filevideo_light)
  map.put("filevisual_dark", Res.drawable.filevisual_dark)
  map.put("filevisual_light", Res.drawable.filevisual_light)
  map.put("fileword_dark", Res.drawable.fileword_dark)
  // Last of 100 writes. After the call, the map holds these 100 keys with the handles from this
  // file, plus whatever unrelated keys it held before.
  map.put("fileword_light", Res.drawable.fileword_light)
}
