package kimi.composeapp.generated.resources

import org.jetbrains.compose.resources.DrawableResource

// Extension accessors for Res.drawable and the initializers that build each DrawableResource.
// Each accessor reads its value through the shared CommonMainDrawable0 object.

public val Res.drawable.dark_icon_checked_disabled: DrawableResource
    get() = CommonMainDrawable0.dark_icon_checked_disabled

/**
 * Every init_ function builds a DrawableResource from an id of the form "drawable:<name>" plus a
 * set of ResourceItem variants. The id must stay unique across all drawables, and the name after
 * the prefix must match the accessor and the file name, since lookups go by that id. An item with
 * an empty qualifier set is the default variant, used when no other qualifier matches. The
 * trailing -1, -1 are passed as the offset and size for every item here, so no byte range inside a
 * larger file is given.
 */
private fun init_dark_icon_checked_disabled(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_checked_disabled",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_checked_disabled.xml", -1, -1)),
)

/**
 * Like every accessor in this file, this getter returns the instance held by CommonMainDrawable0
 * and builds nothing new. Repeated reads therefore yield the same DrawableResource, so it can be
 * compared or used as a key without rebuilding.
 */
public val Res.drawable.dark_icon_more_actions_camera: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_camera

private fun init_dark_icon_more_actions_camera(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_camera",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_camera.xml", -1, -1)),
)

public val Res.drawable.dark_icon_more_actions_images: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_images

private fun init_dark_icon_more_actions_images(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_images",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_images.xml", -1, -1)),
)

public val Res.drawable.dark_icon_more_actions_local_files: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_local_files

private fun init_dark_icon_more_actions_local_files(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_local_files",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_local_files.xml", -1, -1)),
)

public val Res.drawable.dark_icon_more_actions_wechat_files: DrawableResource
    get() = CommonMainDrawable0.dark_icon_more_actions_wechat_files

private fun init_dark_icon_more_actions_wechat_files(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_more_actions_wechat_files",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_more_actions_wechat_files.xml", -1, -1)),
)

public val Res.drawable.dark_icon_share_webview: DrawableResource
    get() = CommonMainDrawable0.dark_icon_share_webview

private fun init_dark_icon_share_webview(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_icon_share_webview",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_icon_share_webview.xml", -1, -1)),
)

public val Res.drawable.dark_quote_end: DrawableResource
    get() = CommonMainDrawable0.dark_quote_end

private fun init_dark_quote_end(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_quote_end",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_quote_end.xml", -1, -1)),
)

public val Res.drawable.dark_quote_start: DrawableResource
    get() = CommonMainDrawable0.dark_quote_start

private fun init_dark_quote_start(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dark_quote_start",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dark_quote_start.xml", -1, -1)),
)

/**
 * The _v2 suffix is part of the resource name itself. The id, the accessor and the XML file name
 * must all keep it, or the lookup no longer finds the file.
 */
public val Res.drawable.default_kimi_avatar_v2: DrawableResource
    get() = CommonMainDrawable0.default_kimi_avatar_v2

private fun init_default_kimi_avatar_v2(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:default_kimi_avatar_v2",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/default_kimi_avatar_v2.xml", -1, -1)),
)

public val Res.drawable.dialog_bg: DrawableResource
    get() = CommonMainDrawable0.dialog_bg

private fun init_dialog_bg(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:dialog_bg",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/dialog_bg.xml", -1, -1)),
)

public val Res.drawable.edit: DrawableResource
    get() = CommonMainDrawable0.edit

private fun init_edit(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:edit",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/edit.xml", -1, -1)),
)

public val Res.drawable.edit_history_title: DrawableResource
    get() = CommonMainDrawable0.edit_history_title

private fun init_edit_history_title(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:edit_history_title",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/edit_history_title.xml", -1, -1)),
)

public val Res.drawable.file_code: DrawableResource
    get() = CommonMainDrawable0.file_code

/**
 * Three variants exist here. For XHDPI and XXHDPI screens the PNG from the matching density folder
 * is chosen. On any other density the qualifier-free item under the plain drawable folder is the
 * fallback. Removing that last item leaves other densities with only a non-default match to choose
 * from.
 */
private fun init_file_code(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_code",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_code.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_code.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_code.png", -1, -1)),
)

public val Res.drawable.file_csv: DrawableResource
    get() = CommonMainDrawable0.file_csv

/**
 * This drawable has no XHDPI item, only XXHDPI and the unqualified default. On an XHDPI screen the
 * choice therefore falls to whichever of those two the library's density matching prefers, not to
 * a dedicated bitmap.
 */
private fun init_file_csv(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_csv",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_csv.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_csv.png", -1, -1)),
)

public val Res.drawable.file_epub: DrawableResource
    get() = CommonMainDrawable0.file_epub

private fun init_file_epub(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_epub",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_epub.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_epub.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_epub.png", -1, -1)),
)

public val Res.drawable.file_error: DrawableResource
    get() = CommonMainDrawable0.file_error

/**
 * This set holds a single item with the XHDPI qualifier and no unqualified default. Every density
 * must resolve to that one PNG through the library's nearest-density matching, because there is
 * nothing else in the set.
 */
private fun init_file_error(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_error",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_error.png", -1, -1)),
)

public val Res.drawable.file_excel: DrawableResource
    get() = CommonMainDrawable0.file_excel

private fun init_file_excel(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_excel",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_excel.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_excel.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_excel.png", -1, -1)),
)

public val Res.drawable.file_html: DrawableResource
    get() = CommonMainDrawable0.file_html

private fun init_file_html(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_html",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_html.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_html.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_html.png", -1, -1)),
)

public val Res.drawable.file_json: DrawableResource
    get() = CommonMainDrawable0.file_json

private fun init_file_json(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_json",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_json.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_json.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_json.png", -1, -1)),
)

public val Res.drawable.file_loading: DrawableResource
    get() = CommonMainDrawable0.file_loading

/**
 * As with file_error, the only item is qualified XHDPI and there is no default entry. Adding a new
 * density folder for this icon means adding its ResourceItem here too, or the new file is never
 * considered.
 */
private fun init_file_loading(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_loading",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_loading.png", -1, -1)),
)

public val Res.drawable.file_md: DrawableResource
    get() = CommonMainDrawable0.file_md

/**
 * Like file_csv, this set has XXHDPI and default items only. Keep the default entry, since it is
 * the sole candidate for densities other than XXHDPI.
 */
private fun init_file_md(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_md",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_md.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_md.png", -1, -1)),
)

public val Res.drawable.file_others: DrawableResource
    get() = CommonMainDrawable0.file_others

private fun init_file_others(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_others",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_others.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_others.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_others.png", -1, -1)),
)

public val Res.drawable.file_pdf: DrawableResource
    get() = CommonMainDrawable0.file_pdf

private fun init_file_pdf(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_pdf",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_pdf.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_pdf.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_pdf.png", -1, -1)),
)

public val Res.drawable.file_ppt: DrawableResource
    get() = CommonMainDrawable0.file_ppt

private fun init_file_ppt(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_ppt",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_ppt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_ppt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_ppt.png", -1, -1)),
)

public val Res.drawable.file_txt: DrawableResource
    get() = CommonMainDrawable0.file_txt

/**
 * Each path joins "composeResources/", the package name and a folder named drawable or
 * drawable-<density>, then the file name. For example, XHDPI here maps to
 * ".../drawable-xhdpi/file_txt.png". A path that does not match a packaged file fails only when
 * the resource is read, not when this object is built.
 */
private fun init_file_txt(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_txt",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_txt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_txt.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_txt.png", -1, -1)),
)

public val Res.drawable.file_url: DrawableResource
    get() = CommonMainDrawable0.file_url

/**
 * This has the same three-variant layout as file_code. The order inside setOf does not pick the
 * winner: selection is made by qualifier match, not by position.
 */
private fun init_file_url(): org.jetbrains.compose.resources.DrawableResource
    = org.jetbrains.compose.resources.DrawableResource(
    "drawable:file_url",
    setOf(org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xhdpi/file_url.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(org.jetbrains.compose.resources.DensityQualifier.XXHDPI),
    "composeResources/kimi.composeapp.generated.resources/drawable-xxhdpi/file_url.png", -1, -1),
            org.jetbrains.compose.resources.ResourceItem(setOf(),
    "composeResources/kimi.composeapp.generated.resources/drawable/file_url.png", -1, -1)),
)
