/*
 * Declares one lazily built DrawableResource for each drawable name in this set, as extension
 * properties on Res.drawable, and offers a function that copies all of them into a caller's map
 * keyed by bare name. Each property pairs an id of the form "drawable:<name>" with a set of
 * ResourceItem entries. Each entry gives the file's path under the shared MD prefix and any
 * density qualifiers. Nothing is built until a property is first read or until
 * _collectCommonMainDrawable1Resources runs. That function reads every property, so each one gets
 * built at that point.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Every ResourceItem path in this file starts with this prefix through string templates. For
 * example, "${MD}drawable/collapse.xml" becomes
 * "composeResources/kimi.shared.generated.resources/drawable/collapse.xml". Because it is a
 * private const, it is visible only inside this file and its value is inlined at each use.
 * Changing it moves the lookup location for every entry below at once, so it must match the folder
 * the resource files are actually packaged under.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * The annotation attaches an Int to the property declaration and has no effect on the lazy value
 * below. The values are mostly distinct, but several later entries repeat an earlier one exactly.
 * Each property keeps its own annotation, so editing one entry's value never changes another's.
 */
@ResourceContentHash(-1594406426)
internal val Res.drawable.collapse: DrawableResource by lazy { DrawableResource("drawable:collapse", setOf(
    ResourceItem(setOf(), "${MD}drawable/collapse.xml", -1, -1),
)) }

@ResourceContentHash(-230651889)
internal val Res.drawable.collect: DrawableResource by lazy { DrawableResource("drawable:collect", setOf(
    ResourceItem(setOf(), "${MD}drawable/collect.xml", -1, -1),
)) }

@ResourceContentHash(-1338930105)
internal val Res.drawable.collect_f: DrawableResource by lazy { DrawableResource("drawable:collect_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/collect_f.xml", -1, -1),
)) }

@ResourceContentHash(-252484278)
internal val Res.drawable.colorless: DrawableResource by lazy { DrawableResource("drawable:colorless", setOf(
    ResourceItem(setOf(), "${MD}drawable/colorless.xml", -1, -1),
)) }

@ResourceContentHash(18734771)
internal val Res.drawable.comment: DrawableResource by lazy { DrawableResource("drawable:comment", setOf(
    ResourceItem(setOf(), "${MD}drawable/comment.xml", -1, -1),
)) }

@ResourceContentHash(-66685792)
internal val Res.drawable.comment_add: DrawableResource by lazy { DrawableResource("drawable:comment_add", setOf(
    ResourceItem(setOf(), "${MD}drawable/comment_add.xml", -1, -1),
)) }

@ResourceContentHash(42470285)
internal val Res.drawable.commentplus: DrawableResource by lazy { DrawableResource("drawable:commentplus", setOf(
    ResourceItem(setOf(), "${MD}drawable/commentplus.xml", -1, -1),
)) }

@ResourceContentHash(1669874362)
internal val Res.drawable.complete: DrawableResource by lazy { DrawableResource("drawable:complete", setOf(
    ResourceItem(setOf(), "${MD}drawable/complete.xml", -1, -1),
)) }

@ResourceContentHash(1886700416)
internal val Res.drawable.copy: DrawableResource by lazy { DrawableResource("drawable:copy", setOf(
    ResourceItem(setOf(), "${MD}drawable/copy.xml", -1, -1),
)) }

@ResourceContentHash(-350367781)
internal val Res.drawable.createsubagent: DrawableResource by lazy { DrawableResource("drawable:createsubagent", setOf(
    ResourceItem(setOf(), "${MD}drawable/createsubagent.xml", -1, -1),
)) }

@ResourceContentHash(-847351898)
internal val Res.drawable.crop_rotation: DrawableResource by lazy { DrawableResource("drawable:crop_rotation", setOf(
    ResourceItem(setOf(), "${MD}drawable/crop_rotation.xml", -1, -1),
)) }

@ResourceContentHash(-1977221314)
internal val Res.drawable.cropping: DrawableResource by lazy { DrawableResource("drawable:cropping", setOf(
    ResourceItem(setOf(), "${MD}drawable/cropping.xml", -1, -1),
)) }

@ResourceContentHash(-765398444)
internal val Res.drawable.croprotation: DrawableResource by lazy { DrawableResource("drawable:croprotation", setOf(
    ResourceItem(setOf(), "${MD}drawable/croprotation.xml", -1, -1),
)) }

@ResourceContentHash(-1972506289)
internal val Res.drawable.custom_scrollbar: DrawableResource by lazy { DrawableResource("drawable:custom_scrollbar", setOf(
    ResourceItem(setOf(), "${MD}drawable/custom_scrollbar.xml", -1, -1),
)) }

@ResourceContentHash(1371053231)
internal val Res.drawable.custom_scrollbar_oppo: DrawableResource by lazy { DrawableResource("drawable:custom_scrollbar_oppo", setOf(
    ResourceItem(setOf(), "${MD}drawable/custom_scrollbar_oppo.xml", -1, -1),
)) }

@ResourceContentHash(-1807615145)
internal val Res.drawable.dark_gift_default: DrawableResource by lazy { DrawableResource("drawable:dark_gift_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/dark_gift_default.xml", -1, -1),
)) }

@ResourceContentHash(-1361782066)
internal val Res.drawable.dark_icon_checked: DrawableResource by lazy { DrawableResource("drawable:dark_icon_checked", setOf(
    ResourceItem(setOf(), "${MD}drawable/dark_icon_checked.xml", -1, -1),
)) }

@ResourceContentHash(-434593477)
internal val Res.drawable.dark_icon_share_webview: DrawableResource by lazy { DrawableResource("drawable:dark_icon_share_webview", setOf(
    ResourceItem(setOf(), "${MD}drawable/dark_icon_share_webview.xml", -1, -1),
)) }

@ResourceContentHash(-1527889517)
internal val Res.drawable.dark_quote_end: DrawableResource by lazy { DrawableResource("drawable:dark_quote_end", setOf(
    ResourceItem(setOf(), "${MD}drawable/dark_quote_end.xml", -1, -1),
)) }

@ResourceContentHash(-875798567)
internal val Res.drawable.dark_quote_start: DrawableResource by lazy { DrawableResource("drawable:dark_quote_start", setOf(
    ResourceItem(setOf(), "${MD}drawable/dark_quote_start.xml", -1, -1),
)) }

@ResourceContentHash(-1567028490)
internal val Res.drawable.darkmode: DrawableResource by lazy { DrawableResource("drawable:darkmode", setOf(
    ResourceItem(setOf(), "${MD}drawable/darkmode.xml", -1, -1),
)) }

@ResourceContentHash(67002423)
internal val Res.drawable.data: DrawableResource by lazy { DrawableResource("drawable:data", setOf(
    ResourceItem(setOf(), "${MD}drawable/data.xml", -1, -1),
)) }

@ResourceContentHash(-883015954)
internal val Res.drawable.default_kimi_avatar_v2: DrawableResource by lazy { DrawableResource("drawable:default_kimi_avatar_v2", setOf(
    ResourceItem(setOf(), "${MD}drawable/default_kimi_avatar_v2.xml", -1, -1),
)) }

@ResourceContentHash(984273019)
internal val Res.drawable.delete: DrawableResource by lazy { DrawableResource("drawable:delete", setOf(
    ResourceItem(setOf(), "${MD}drawable/delete.xml", -1, -1),
)) }

@ResourceContentHash(1102062773)
internal val Res.drawable.deregister: DrawableResource by lazy { DrawableResource("drawable:deregister", setOf(
    ResourceItem(setOf(), "${MD}drawable/deregister.xml", -1, -1),
)) }

@ResourceContentHash(-381945233)
internal val Res.drawable.desktop: DrawableResource by lazy { DrawableResource("drawable:desktop", setOf(
    ResourceItem(setOf(), "${MD}drawable/desktop.xml", -1, -1),
)) }

@ResourceContentHash(779472930)
internal val Res.drawable.diagram: DrawableResource by lazy { DrawableResource("drawable:diagram", setOf(
    ResourceItem(setOf(), "${MD}drawable/diagram.xml", -1, -1),
)) }

@ResourceContentHash(130811735)
internal val Res.drawable.dialog_bg: DrawableResource by lazy { DrawableResource("drawable:dialog_bg", setOf(
    ResourceItem(setOf(), "${MD}drawable/dialog_bg.xml", -1, -1),
)) }

/**
 * This is the first entry whose value carries a density qualifier, and its hash is unrelated to
 * any neighbour's.
 */
@ResourceContentHash(117450266)
internal val Res.drawable.discount_background: DrawableResource by lazy { DrawableResource("drawable:discount_background", setOf(
    ResourceItem(setOf(DensityQualifier.XXHDPI), "${MD}drawable-xxhdpi/discount_background.png", -1, -1),
)) }

@ResourceContentHash(-462129815)
internal val Res.drawable.dislike: DrawableResource by lazy { DrawableResource("drawable:dislike", setOf(
    ResourceItem(setOf(), "${MD}drawable/dislike.xml", -1, -1),
)) }

@ResourceContentHash(1989101237)
internal val Res.drawable.dislike_b: DrawableResource by lazy { DrawableResource("drawable:dislike_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/dislike_b.xml", -1, -1),
)) }

@ResourceContentHash(597141690)
internal val Res.drawable.dislike_f: DrawableResource by lazy { DrawableResource("drawable:dislike_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/dislike_f.xml", -1, -1),
)) }

@ResourceContentHash(669457592)
internal val Res.drawable.docdone: DrawableResource by lazy { DrawableResource("drawable:docdone", setOf(
    ResourceItem(setOf(), "${MD}drawable/docdone.xml", -1, -1),
)) }

@ResourceContentHash(-581455425)
internal val Res.drawable.document: DrawableResource by lazy { DrawableResource("drawable:document", setOf(
    ResourceItem(setOf(), "${MD}drawable/document.xml", -1, -1),
)) }

@ResourceContentHash(-1310063339)
internal val Res.drawable.document1: DrawableResource by lazy { DrawableResource("drawable:document1", setOf(
    ResourceItem(setOf(), "${MD}drawable/document1.xml", -1, -1),
)) }

@ResourceContentHash(213012491)
internal val Res.drawable.document_b: DrawableResource by lazy { DrawableResource("drawable:document_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/document_b.xml", -1, -1),
)) }

@ResourceContentHash(1148271283)
internal val Res.drawable.dot: DrawableResource by lazy { DrawableResource("drawable:dot", setOf(
    ResourceItem(setOf(), "${MD}drawable/dot.xml", -1, -1),
)) }

@ResourceContentHash(-1387991746)
internal val Res.drawable.down: DrawableResource by lazy { DrawableResource("drawable:down", setOf(
    ResourceItem(setOf(), "${MD}drawable/down.xml", -1, -1),
)) }

@ResourceContentHash(-250008606)
internal val Res.drawable.down_b: DrawableResource by lazy { DrawableResource("drawable:down_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/down_b.xml", -1, -1),
)) }

@ResourceContentHash(1607790987)
internal val Res.drawable.down_c: DrawableResource by lazy { DrawableResource("drawable:down_c", setOf(
    ResourceItem(setOf(), "${MD}drawable/down_c.xml", -1, -1),
)) }

@ResourceContentHash(-203571104)
internal val Res.drawable.download: DrawableResource by lazy { DrawableResource("drawable:download", setOf(
    ResourceItem(setOf(), "${MD}drawable/download.xml", -1, -1),
)) }

@ResourceContentHash(1366222943)
internal val Res.drawable.draw_selected: DrawableResource by lazy { DrawableResource("drawable:draw_selected", setOf(
    ResourceItem(setOf(), "${MD}drawable/draw_selected.xml", -1, -1),
)) }

@ResourceContentHash(457642046)
internal val Res.drawable.draw_unselected: DrawableResource by lazy { DrawableResource("drawable:draw_unselected", setOf(
    ResourceItem(setOf(), "${MD}drawable/draw_unselected.xml", -1, -1),
)) }

@ResourceContentHash(-278219410)
internal val Res.drawable.duoxuan: DrawableResource by lazy { DrawableResource("drawable:duoxuan", setOf(
    ResourceItem(setOf(), "${MD}drawable/duoxuan.xml", -1, -1),
)) }

@ResourceContentHash(-1260697078)
internal val Res.drawable.edit: DrawableResource by lazy { DrawableResource("drawable:edit", setOf(
    ResourceItem(setOf(), "${MD}drawable/edit.xml", -1, -1),
)) }

@ResourceContentHash(821128982)
internal val Res.drawable.edit_history_title: DrawableResource by lazy { DrawableResource("drawable:edit_history_title", setOf(
    ResourceItem(setOf(), "${MD}drawable/edit_history_title.xml", -1, -1),
)) }

@ResourceContentHash(-1431328169)
internal val Res.drawable.enter: DrawableResource by lazy { DrawableResource("drawable:enter", setOf(
    ResourceItem(setOf(), "${MD}drawable/enter.xml", -1, -1),
)) }

@ResourceContentHash(-2082467046)
internal val Res.drawable.eraser: DrawableResource by lazy { DrawableResource("drawable:eraser", setOf(
    ResourceItem(setOf(), "${MD}drawable/eraser.xml", -1, -1),
)) }

@ResourceContentHash(2041946747)
internal val Res.drawable.error: DrawableResource by lazy { DrawableResource("drawable:error", setOf(
    ResourceItem(setOf(), "${MD}drawable/error.xml", -1, -1),
)) }

@ResourceContentHash(402288467)
internal val Res.drawable.excel: DrawableResource by lazy { DrawableResource("drawable:excel", setOf(
    ResourceItem(setOf(), "${MD}drawable/excel.xml", -1, -1),
)) }

@ResourceContentHash(-542059726)
internal val Res.drawable.exclamation: DrawableResource by lazy { DrawableResource("drawable:exclamation", setOf(
    ResourceItem(setOf(), "${MD}drawable/exclamation.xml", -1, -1),
)) }

@ResourceContentHash(90867290)
internal val Res.drawable.exclamation_16: DrawableResource by lazy { DrawableResource("drawable:exclamation_16", setOf(
    ResourceItem(setOf(), "${MD}drawable/exclamation_16.xml", -1, -1),
)) }

@ResourceContentHash(-594675641)
internal val Res.drawable.exclamation_f: DrawableResource by lazy { DrawableResource("drawable:exclamation_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/exclamation_f.xml", -1, -1),
)) }

@ResourceContentHash(81670412)
internal val Res.drawable.expand: DrawableResource by lazy { DrawableResource("drawable:expand", setOf(
    ResourceItem(setOf(), "${MD}drawable/expand.xml", -1, -1),
)) }

@ResourceContentHash(1634409522)
internal val Res.drawable.expandright: DrawableResource by lazy { DrawableResource("drawable:expandright", setOf(
    ResourceItem(setOf(), "${MD}drawable/expandright.xml", -1, -1),
)) }

@ResourceContentHash(1907447981)
internal val Res.drawable.favorite: DrawableResource by lazy { DrawableResource("drawable:favorite", setOf(
    ResourceItem(setOf(), "${MD}drawable/favorite.xml", -1, -1),
)) }

@ResourceContentHash(1288362537)
internal val Res.drawable.favorite_f: DrawableResource by lazy { DrawableResource("drawable:favorite_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/favorite_f.xml", -1, -1),
)) }

@ResourceContentHash(-1353887901)
internal val Res.drawable.featuremanager: DrawableResource by lazy { DrawableResource("drawable:featuremanager", setOf(
    ResourceItem(setOf(), "${MD}drawable/featuremanager.xml", -1, -1),
)) }

@ResourceContentHash(-571603250)
internal val Res.drawable.file_error: DrawableResource by lazy { DrawableResource("drawable:file_error", setOf(
    ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/file_error.png", -1, -1),
)) }

@ResourceContentHash(268351636)
internal val Res.drawable.file_f: DrawableResource by lazy { DrawableResource("drawable:file_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_f.xml", -1, -1),
)) }

@ResourceContentHash(885673029)
internal val Res.drawable.file_loading: DrawableResource by lazy { DrawableResource("drawable:file_loading", setOf(
    ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/file_loading.png", -1, -1),
)) }

@ResourceContentHash(1472942385)
internal val Res.drawable.fileaudio_dark: DrawableResource by lazy { DrawableResource("drawable:fileaudio_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileaudio_dark.xml", -1, -1),
)) }

@ResourceContentHash(268405063)
internal val Res.drawable.fileaudio_light: DrawableResource by lazy { DrawableResource("drawable:fileaudio_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileaudio_light.xml", -1, -1),
)) }

@ResourceContentHash(757824411)
internal val Res.drawable.filecode_dark: DrawableResource by lazy { DrawableResource("drawable:filecode_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filecode_dark.xml", -1, -1),
)) }

@ResourceContentHash(-880520022)
internal val Res.drawable.filecode_light: DrawableResource by lazy { DrawableResource("drawable:filecode_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filecode_light.xml", -1, -1),
)) }

@ResourceContentHash(-535358627)
internal val Res.drawable.filecsv_dark: DrawableResource by lazy { DrawableResource("drawable:filecsv_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filecsv_dark.xml", -1, -1),
)) }

@ResourceContentHash(118128833)
internal val Res.drawable.filecsv_light: DrawableResource by lazy { DrawableResource("drawable:filecsv_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filecsv_light.xml", -1, -1),
)) }

@ResourceContentHash(-984953680)
internal val Res.drawable.fileepub_dark: DrawableResource by lazy { DrawableResource("drawable:fileepub_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileepub_dark.xml", -1, -1),
)) }

@ResourceContentHash(-1654412637)
internal val Res.drawable.fileepub_light: DrawableResource by lazy { DrawableResource("drawable:fileepub_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileepub_light.xml", -1, -1),
)) }

/**
 * This annotation repeats the exact value used on filecsv_dark above. The two properties still
 * point at different files, fileexcel_dark.xml and filecsv_dark.xml, and build separate
 * DrawableResource objects.
 */
@ResourceContentHash(-535358627)
internal val Res.drawable.fileexcel_dark: DrawableResource by lazy { DrawableResource("drawable:fileexcel_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileexcel_dark.xml", -1, -1),
)) }

/**
 * The value 118128833 also appears on filecsv_light, mirroring the dark pair above. As with every
 * entry, the annotation leaves the id, path and lazy instance untouched.
 */
@ResourceContentHash(118128833)
internal val Res.drawable.fileexcel_light: DrawableResource by lazy { DrawableResource("drawable:fileexcel_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileexcel_light.xml", -1, -1),
)) }

@ResourceContentHash(-593956389)
internal val Res.drawable.filefolder_dark: DrawableResource by lazy { DrawableResource("drawable:filefolder_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filefolder_dark.xml", -1, -1),
)) }

@ResourceContentHash(1221115108)
internal val Res.drawable.filefolder_light: DrawableResource by lazy { DrawableResource("drawable:filefolder_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filefolder_light.xml", -1, -1),
)) }

@ResourceContentHash(-645924368)
internal val Res.drawable.filefolderclose_dark: DrawableResource by lazy { DrawableResource("drawable:filefolderclose_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filefolderclose_dark.xml", -1, -1),
)) }

@ResourceContentHash(-407741364)
internal val Res.drawable.filefolderclose_light: DrawableResource by lazy { DrawableResource("drawable:filefolderclose_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filefolderclose_light.xml", -1, -1),
)) }

@ResourceContentHash(26708814)
internal val Res.drawable.filehtml_dark: DrawableResource by lazy { DrawableResource("drawable:filehtml_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filehtml_dark.xml", -1, -1),
)) }

@ResourceContentHash(-759752119)
internal val Res.drawable.filehtml_light: DrawableResource by lazy { DrawableResource("drawable:filehtml_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filehtml_light.xml", -1, -1),
)) }

@ResourceContentHash(1667632710)
internal val Res.drawable.fileimage_dark: DrawableResource by lazy { DrawableResource("drawable:fileimage_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileimage_dark.xml", -1, -1),
)) }

@ResourceContentHash(-179383178)
internal val Res.drawable.fileimage_light: DrawableResource by lazy { DrawableResource("drawable:fileimage_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileimage_light.xml", -1, -1),
)) }

@ResourceContentHash(-1453660147)
internal val Res.drawable.filejson_dark: DrawableResource by lazy { DrawableResource("drawable:filejson_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filejson_dark.xml", -1, -1),
)) }

@ResourceContentHash(-1142330310)
internal val Res.drawable.filejson_light: DrawableResource by lazy { DrawableResource("drawable:filejson_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filejson_light.xml", -1, -1),
)) }

@ResourceContentHash(1519394542)
internal val Res.drawable.fileloading_dark: DrawableResource by lazy { DrawableResource("drawable:fileloading_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileloading_dark.xml", -1, -1),
)) }

@ResourceContentHash(1795194769)
internal val Res.drawable.fileloading_light: DrawableResource by lazy { DrawableResource("drawable:fileloading_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileloading_light.xml", -1, -1),
)) }

/**
 * This value, -1797198806, is repeated on filetxt_dark and fileword_dark below. The companion
 * value, -206365875 on filemd_light, repeats on filetxt_light.
 */
@ResourceContentHash(-1797198806)
internal val Res.drawable.filemd_dark: DrawableResource by lazy { DrawableResource("drawable:filemd_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filemd_dark.xml", -1, -1),
)) }

@ResourceContentHash(-206365875)
internal val Res.drawable.filemd_light: DrawableResource by lazy { DrawableResource("drawable:filemd_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filemd_light.xml", -1, -1),
)) }

@ResourceContentHash(-1324379347)
internal val Res.drawable.fileother_dark: DrawableResource by lazy { DrawableResource("drawable:fileother_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileother_dark.xml", -1, -1),
)) }

@ResourceContentHash(880415995)
internal val Res.drawable.fileother_light: DrawableResource by lazy { DrawableResource("drawable:fileother_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileother_light.xml", -1, -1),
)) }

@ResourceContentHash(954075368)
internal val Res.drawable.filepdf_dark: DrawableResource by lazy { DrawableResource("drawable:filepdf_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filepdf_dark.xml", -1, -1),
)) }

@ResourceContentHash(-1546293510)
internal val Res.drawable.filepdf_light: DrawableResource by lazy { DrawableResource("drawable:filepdf_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filepdf_light.xml", -1, -1),
)) }

@ResourceContentHash(822775859)
internal val Res.drawable.fileppt_dark: DrawableResource by lazy { DrawableResource("drawable:fileppt_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileppt_dark.xml", -1, -1),
)) }

@ResourceContentHash(-1732284822)
internal val Res.drawable.fileppt_light: DrawableResource by lazy { DrawableResource("drawable:fileppt_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileppt_light.xml", -1, -1),
)) }

/**
 * This shares its annotation value with filemd_dark, while its id and path remain
 * "drawable:filetxt_dark" and "drawable/filetxt_dark.xml".
 */
@ResourceContentHash(-1797198806)
internal val Res.drawable.filetxt_dark: DrawableResource by lazy { DrawableResource("drawable:filetxt_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filetxt_dark.xml", -1, -1),
)) }

/**
 * Same annotation value as filemd_light; the resource itself is still built from its own file.
 */
@ResourceContentHash(-206365875)
internal val Res.drawable.filetxt_light: DrawableResource by lazy { DrawableResource("drawable:filetxt_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filetxt_light.xml", -1, -1),
)) }

@ResourceContentHash(-2133278592)
internal val Res.drawable.fileurl_dark: DrawableResource by lazy { DrawableResource("drawable:fileurl_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileurl_dark.xml", -1, -1),
)) }

@ResourceContentHash(1681809031)
internal val Res.drawable.fileurl_light: DrawableResource by lazy { DrawableResource("drawable:fileurl_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileurl_light.xml", -1, -1),
)) }

@ResourceContentHash(-809061647)
internal val Res.drawable.filevideo_dark: DrawableResource by lazy { DrawableResource("drawable:filevideo_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filevideo_dark.xml", -1, -1),
)) }

@ResourceContentHash(-2101257384)
internal val Res.drawable.filevideo_light: DrawableResource by lazy { DrawableResource("drawable:filevideo_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filevideo_light.xml", -1, -1),
)) }

@ResourceContentHash(-2064470990)
internal val Res.drawable.filevisual_dark: DrawableResource by lazy { DrawableResource("drawable:filevisual_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/filevisual_dark.xml", -1, -1),
)) }

@ResourceContentHash(1852649398)
internal val Res.drawable.filevisual_light: DrawableResource by lazy { DrawableResource("drawable:filevisual_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/filevisual_light.xml", -1, -1),
)) }

/**
 * This is the third property carrying -1797199806's neighbour value -1797198806, after filemd_dark
 * and filetxt_dark. The resources remain three separate objects.
 */
@ResourceContentHash(-1797198806)
internal val Res.drawable.fileword_dark: DrawableResource by lazy { DrawableResource("drawable:fileword_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileword_dark.xml", -1, -1),
)) }

/**
 * This is the last property in the file. Its id, path and map key follow the same name-derived
 * pattern as every other entry, and it is the final one registered by the collector below.
 */
internal val Res.drawable.fileword_light: DrawableResource by lazy { DrawableResource("drawable:fileword_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/fileword_light.xml", -1, -1),
)) }

/**
 * The collector carries the library's internal-API marker, so any code that calls it must opt in
 * to that API.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable1Resources(map: MutableMap<String, DrawableResource>) {
  // Map keys are the bare names without the "drawable:" prefix that the ids carry. For example,
  // key "collapse" maps to the resource whose id is "drawable:collapse". MutableMap.put replaces
  // any value already stored under the same key. If the caller's map already holds "collapse" from
  // elsewhere, this call overwrites it.
  map.put("collapse", Res.drawable.collapse)
  map.put("collect", Res.drawable.collect)
  map.put("collect_f", Res.drawable.collect_f)
  map.put("colorless", Res.drawable.colorless)
  map.put("comment", Res.drawable.comment)
  map.put("comment_add", Res.drawable.comment_add)
  map.put("commentplus", Res.drawable.commentplus)
  map.put("complete", Res.drawable.complete)
  map.put("copy", Res.drawable.copy)
  map.put("createsubagent", Res.drawable.createsubagent)
  // Both crop_rotation and croprotation are put under their own exact spellings, so the map ends
  // up holding two distinct entries.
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
  // The value stored is the same lazily built object the property returns, so its XXHDPI-only item
  // set comes along unchanged. Anyone looking it up by "discount_background" gets the qualified
  // PNG entry.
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
  // file_error, file_f and file_loading are registered one after another under separate keys.
  // Their differing content, PNG versus XML, makes no difference to how they are stored in the
  // map.
  map.put("file_error", Res.drawable.file_error)
  map.put("file_f", Res.drawable.file_f)
  map.put("file_loading", Res.drawable.file_loading)
  map.put("fileaudio_dark", Res.drawable.fileaudio_dark)
  map.put("fileaudio_light", Res.drawable.fileaudio_light)
  map.put("filecode_dark", Res.drawable.filecode_dark)
  map.put("filecode_light", Res.drawable.filecode_light)
  map.put("filecsv_dark", Res.drawable.filecsv_dark)
  map.put("filecsv_light", Res.drawable.filecsv_light)
  map.put("fileepub_dark", Res.drawable.fileepub_dark)
  map.put("fileepub_light", Res.drawable.fileepub_light)
  // fileexcel_dark and fileexcel_light go in under their own keys even though their annotation
  // values match the filecsv pair. Each key maps to its own resource object.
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
  // filetxt_dark is stored under its own key, separate from filemd_dark, despite the matching
  // annotation value. A lookup by one name never returns the other.
  map.put("filetxt_dark", Res.drawable.filetxt_dark)
  map.put("filetxt_light", Res.drawable.filetxt_light)
  map.put("fileurl_dark", Res.drawable.fileurl_dark)
  map.put("fileurl_light", Res.drawable.fileurl_light)
  map.put("filevideo_dark", Res.drawable.filevideo_dark)
  map.put("filevideo_light", Res.drawable.filevideo_light)
  map.put("filevisual_dark", Res.drawable.filevisual_dark)
  map.put("filevisual_light", Res.drawable.filevisual_light)
  map.put("fileword_dark", Res.drawable.fileword_dark)
  // This is the final put, matching the last property above. Any property added to this file needs
  // its own put here as well. Otherwise it is never built through this path and is missing from
  // the caller's map.
  map.put("fileword_light", Res.drawable.fileword_light)
}
