/*
 * Declares 100 drawable resources as lazily built extension properties on Res.drawable, then
 * registers all of them in a string-keyed map. Each property wraps one ResourceItem whose path is
 * MD plus a folder and a file name: 94 unqualified .xml files, three unqualified .webp files, and
 * three XHDPI-tagged .png files under drawable-xhdpi. Nothing is built until a property is first
 * read, either by UI code or by _collectCommonMainDrawable6Resources, which reads every property
 * and so forces each initializer. For each entry, the property name, the id after drawable:, the
 * file's base name and the map key are the same text, and string lookups depend on that.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Common prefix for every ResourceItem path below. For example, the replace item's path is MD
 * followed by drawable/replace.xml. It is private, so only this file's initializers use it, and
 * editing it moves every path in the file at once.
 */
private const val MD = "composeResources/kimi.shared.generated.resources/"
/**
 * The lazy delegate runs this block once, on the first read, and returns the same DrawableResource
 * on every later read. The default lazy mode synchronizes that first run, so concurrent first
 * reads still share one instance. An extension property has no backing field of its own, so the
 * delegate instance is held at top level.
 */
val Res.drawable.replace: DrawableResource by lazy { 
      // The id is the property name prefixed with drawable:, the same shape used by every entry
      // here. The set holds exactly one item, so this resource has a single candidate file. Its
      // empty qualifier set attaches no density, theme or language condition. The two -1 arguments
      // after the path are identical in every item in this file.
      DrawableResource("drawable:replace", setOf(
        ResourceItem(setOf(), "${MD}drawable/replace.xml", -1, -1),
      ))
    }

/**
 * First of three entries whose item points at a .webp bitmap rather than an .xml file. Apart from
 * the extension, the item is built exactly like the .xml ones, with no qualifiers.
 */
val Res.drawable.research_done: DrawableResource by lazy { 
      DrawableResource("drawable:research_done", setOf(
        ResourceItem(setOf(), "${MD}drawable/research_done.webp", -1, -1),
      ))
    }

/**
 * The dark and light variants are separate resources with separate ids, not one resource with
 * theme-qualified items. Neither item carries a qualifier, so choosing between the two properties
 * is left to whatever code reads them.
 */
val Res.drawable.research_loading_dark: DrawableResource by lazy { 
      DrawableResource("drawable:research_loading_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/research_loading_dark.webp", -1, -1),
      ))
    }

/**
 * Pairs with research_loading_dark above. Both paths sit in the same unqualified drawable folder
 * and differ only in the _dark or _light suffix.
 */
val Res.drawable.research_loading_light: DrawableResource by lazy { 
      DrawableResource("drawable:research_loading_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/research_loading_light.webp", -1, -1),
      ))
    }

val Res.drawable.review: DrawableResource by lazy { 
      DrawableResource("drawable:review", setOf(
        ResourceItem(setOf(), "${MD}drawable/review.xml", -1, -1),
      ))
    }

/**
 * right, right_b and right_c are three independent resources. The suffix letters appear only in
 * names and paths and are not qualifiers, so all three are always available side by side and none
 * replaces another at runtime.
 */
val Res.drawable.right: DrawableResource by lazy { 
      DrawableResource("drawable:right", setOf(
        ResourceItem(setOf(), "${MD}drawable/right.xml", -1, -1),
      ))
    }

val Res.drawable.right_b: DrawableResource by lazy { 
      DrawableResource("drawable:right_b", setOf(
        ResourceItem(setOf(), "${MD}drawable/right_b.xml", -1, -1),
      ))
    }

val Res.drawable.right_c: DrawableResource by lazy { 
      DrawableResource("drawable:right_c", setOf(
        ResourceItem(setOf(), "${MD}drawable/right_c.xml", -1, -1),
      ))
    }

val Res.drawable.rightalign: DrawableResource by lazy { 
      DrawableResource("drawable:rightalign", setOf(
        ResourceItem(setOf(), "${MD}drawable/rightalign.xml", -1, -1),
      ))
    }

val Res.drawable.rightbar: DrawableResource by lazy { 
      DrawableResource("drawable:rightbar", setOf(
        ResourceItem(setOf(), "${MD}drawable/rightbar.xml", -1, -1),
      ))
    }

val Res.drawable.rounded_close: DrawableResource by lazy { 
      DrawableResource("drawable:rounded_close", setOf(
        ResourceItem(setOf(), "${MD}drawable/rounded_close.xml", -1, -1),
      ))
    }

val Res.drawable.safe: DrawableResource by lazy { 
      DrawableResource("drawable:safe", setOf(
        ResourceItem(setOf(), "${MD}drawable/safe.xml", -1, -1),
      ))
    }

val Res.drawable.safe_01: DrawableResource by lazy { 
      DrawableResource("drawable:safe_01", setOf(
        ResourceItem(setOf(), "${MD}drawable/safe_01.xml", -1, -1),
      ))
    }

val Res.drawable.save: DrawableResource by lazy { 
      DrawableResource("drawable:save", setOf(
        ResourceItem(setOf(), "${MD}drawable/save.xml", -1, -1),
      ))
    }

val Res.drawable.scanmath: DrawableResource by lazy { 
      DrawableResource("drawable:scanmath", setOf(
        ResourceItem(setOf(), "${MD}drawable/scanmath.xml", -1, -1),
      ))
    }

/**
 * Entries ending in _f, such as scanmath_f, are standalone resources and not states of the
 * unsuffixed one. Nothing in this file links the pair, so picking one over the other is up to the
 * caller.
 */
val Res.drawable.scanmath_f: DrawableResource by lazy { 
      DrawableResource("drawable:scanmath_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/scanmath_f.xml", -1, -1),
      ))
    }

val Res.drawable.sdk_sharing_list: DrawableResource by lazy { 
      DrawableResource("drawable:sdk_sharing_list", setOf(
        ResourceItem(setOf(), "${MD}drawable/sdk_sharing_list.xml", -1, -1),
      ))
    }

val Res.drawable.search: DrawableResource by lazy { 
      DrawableResource("drawable:search", setOf(
        ResourceItem(setOf(), "${MD}drawable/search.xml", -1, -1),
      ))
    }

/**
 * Unlike the research_loading pair, only the light variant of this pair has a suffix. The
 * unsuffixed search_empty is its own resource, and both items are plain unqualified .xml files.
 */
val Res.drawable.search_empty: DrawableResource by lazy { 
      DrawableResource("drawable:search_empty", setOf(
        ResourceItem(setOf(), "${MD}drawable/search_empty.xml", -1, -1),
      ))
    }

val Res.drawable.search_empty_light: DrawableResource by lazy { 
      DrawableResource("drawable:search_empty_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/search_empty_light.xml", -1, -1),
      ))
    }

/**
 * search_error and search_error_light follow the same pattern as the search_empty pair above. Each
 * is a separate resource with its own id and file.
 */
val Res.drawable.search_error: DrawableResource by lazy { 
      DrawableResource("drawable:search_error", setOf(
        ResourceItem(setOf(), "${MD}drawable/search_error.xml", -1, -1),
      ))
    }

val Res.drawable.search_error_light: DrawableResource by lazy { 
      DrawableResource("drawable:search_error_light", setOf(
        ResourceItem(setOf(), "${MD}drawable/search_error_light.xml", -1, -1),
      ))
    }

val Res.drawable.select: DrawableResource by lazy { 
      DrawableResource("drawable:select", setOf(
        ResourceItem(setOf(), "${MD}drawable/select.xml", -1, -1),
      ))
    }

/**
 * The selector and shape prefixes on several names carry no meaning in this code. Every .xml entry
 * is built identically, whatever kind of drawable the file itself holds.
 */
val Res.drawable.selector_oneclick_privacy_btn: DrawableResource by lazy { 
      DrawableResource("drawable:selector_oneclick_privacy_btn", setOf(
        ResourceItem(setOf(), "${MD}drawable/selector_oneclick_privacy_btn.xml", -1, -1),
      ))
    }

val Res.drawable.send: DrawableResource by lazy { 
      DrawableResource("drawable:send", setOf(
        ResourceItem(setOf(), "${MD}drawable/send.xml", -1, -1),
      ))
    }

val Res.drawable.send_f: DrawableResource by lazy { 
      DrawableResource("drawable:send_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/send_f.xml", -1, -1),
      ))
    }

val Res.drawable.setting: DrawableResource by lazy { 
      DrawableResource("drawable:setting", setOf(
        ResourceItem(setOf(), "${MD}drawable/setting.xml", -1, -1),
      ))
    }

/**
 * A resource named plain shape sits beside several shape_ prefixed ones. Their ids and map keys
 * stay distinct because each uses the full property name, not a shared prefix.
 */
val Res.drawable.shape: DrawableResource by lazy { 
      DrawableResource("drawable:shape", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape.xml", -1, -1),
      ))
    }

val Res.drawable.shape_bg_reward_share: DrawableResource by lazy { 
      DrawableResource("drawable:shape_bg_reward_share", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape_bg_reward_share.xml", -1, -1),
      ))
    }

val Res.drawable.shape_cmpl_image_placeholder: DrawableResource by lazy { 
      DrawableResource("drawable:shape_cmpl_image_placeholder", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape_cmpl_image_placeholder.xml", -1, -1),
      ))
    }

val Res.drawable.shape_oneclick_bg: DrawableResource by lazy { 
      DrawableResource("drawable:shape_oneclick_bg", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape_oneclick_bg.xml", -1, -1),
      ))
    }

val Res.drawable.shape_oneclick_dialog_bg: DrawableResource by lazy { 
      DrawableResource("drawable:shape_oneclick_dialog_bg", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape_oneclick_dialog_bg.xml", -1, -1),
      ))
    }

val Res.drawable.shape_oneclick_privacy_btn_bg: DrawableResource by lazy { 
      DrawableResource("drawable:shape_oneclick_privacy_btn_bg", setOf(
        ResourceItem(setOf(), "${MD}drawable/shape_oneclick_privacy_btn_bg.xml", -1, -1),
      ))
    }

val Res.drawable.share: DrawableResource by lazy { 
      DrawableResource("drawable:share", setOf(
        ResourceItem(setOf(), "${MD}drawable/share.xml", -1, -1),
      ))
    }

val Res.drawable.share_a: DrawableResource by lazy { 
      DrawableResource("drawable:share_a", setOf(
        ResourceItem(setOf(), "${MD}drawable/share_a.xml", -1, -1),
      ))
    }

val Res.drawable.share_b: DrawableResource by lazy { 
      DrawableResource("drawable:share_b", setOf(
        ResourceItem(setOf(), "${MD}drawable/share_b.xml", -1, -1),
      ))
    }

val Res.drawable.share_img: DrawableResource by lazy { 
      DrawableResource("drawable:share_img", setOf(
        ResourceItem(setOf(), "${MD}drawable/share_img.xml", -1, -1),
      ))
    }

/**
 * The _svg ending is only part of the name. The item points at an .xml file in the drawable folder
 * like its neighbours, so the id, key and path all keep that ending.
 */
val Res.drawable.shengzi_svg: DrawableResource by lazy { 
      DrawableResource("drawable:shengzi_svg", setOf(
        ResourceItem(setOf(), "${MD}drawable/shengzi_svg.xml", -1, -1),
      ))
    }

val Res.drawable.side_bar_left: DrawableResource by lazy { 
      DrawableResource("drawable:side_bar_left", setOf(
        ResourceItem(setOf(), "${MD}drawable/side_bar_left.xml", -1, -1),
      ))
    }

val Res.drawable.side_bar_right: DrawableResource by lazy { 
      DrawableResource("drawable:side_bar_right", setOf(
        ResourceItem(setOf(), "${MD}drawable/side_bar_right.xml", -1, -1),
      ))
    }

val Res.drawable.signin: DrawableResource by lazy { 
      DrawableResource("drawable:signin", setOf(
        ResourceItem(setOf(), "${MD}drawable/signin.xml", -1, -1),
      ))
    }

val Res.drawable.signout: DrawableResource by lazy { 
      DrawableResource("drawable:signout", setOf(
        ResourceItem(setOf(), "${MD}drawable/signout.xml", -1, -1),
      ))
    }

val Res.drawable.sounds: DrawableResource by lazy { 
      DrawableResource("drawable:sounds", setOf(
        ResourceItem(setOf(), "${MD}drawable/sounds.xml", -1, -1),
      ))
    }

val Res.drawable.sounds_f: DrawableResource by lazy { 
      DrawableResource("drawable:sounds_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/sounds_f.xml", -1, -1),
      ))
    }

val Res.drawable.splashscreen: DrawableResource by lazy { 
      DrawableResource("drawable:splashscreen", setOf(
        ResourceItem(setOf(), "${MD}drawable/splashscreen.xml", -1, -1),
      ))
    }

val Res.drawable.stop: DrawableResource by lazy { 
      DrawableResource("drawable:stop", setOf(
        ResourceItem(setOf(), "${MD}drawable/stop.xml", -1, -1),
      ))
    }

val Res.drawable.stop_f: DrawableResource by lazy { 
      DrawableResource("drawable:stop_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/stop_f.xml", -1, -1),
      ))
    }

val Res.drawable.strikethrough: DrawableResource by lazy { 
      DrawableResource("drawable:strikethrough", setOf(
        ResourceItem(setOf(), "${MD}drawable/strikethrough.xml", -1, -1),
      ))
    }

val Res.drawable.stroke: DrawableResource by lazy { 
      DrawableResource("drawable:stroke", setOf(
        ResourceItem(setOf(), "${MD}drawable/stroke.xml", -1, -1),
      ))
    }

val Res.drawable.style: DrawableResource by lazy { 
      DrawableResource("drawable:style", setOf(
        ResourceItem(setOf(), "${MD}drawable/style.xml", -1, -1),
      ))
    }

/**
 * The _1 suffix is kept exactly in the property, id, path and map key, and no unsuffixed switch
 * entry appears in this file.
 */
val Res.drawable.switch_1: DrawableResource by lazy { 
      DrawableResource("drawable:switch_1", setOf(
        ResourceItem(setOf(), "${MD}drawable/switch_1.xml", -1, -1),
      ))
    }

val Res.drawable.tabdiscover: DrawableResource by lazy { 
      DrawableResource("drawable:tabdiscover", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabdiscover.xml", -1, -1),
      ))
    }

val Res.drawable.tabdiscover_f: DrawableResource by lazy { 
      DrawableResource("drawable:tabdiscover_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabdiscover_f.xml", -1, -1),
      ))
    }

val Res.drawable.tabkimi: DrawableResource by lazy { 
      DrawableResource("drawable:tabkimi", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabkimi.xml", -1, -1),
      ))
    }

val Res.drawable.tabkimi_f: DrawableResource by lazy { 
      DrawableResource("drawable:tabkimi_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabkimi_f.xml", -1, -1),
      ))
    }

val Res.drawable.tabme: DrawableResource by lazy { 
      DrawableResource("drawable:tabme", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabme.xml", -1, -1),
      ))
    }

val Res.drawable.tabme_f: DrawableResource by lazy { 
      DrawableResource("drawable:tabme_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabme_f.xml", -1, -1),
      ))
    }

val Res.drawable.tabstroke: DrawableResource by lazy { 
      DrawableResource("drawable:tabstroke", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabstroke.xml", -1, -1),
      ))
    }

val Res.drawable.tabstroke_b: DrawableResource by lazy { 
      DrawableResource("drawable:tabstroke_b", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabstroke_b.xml", -1, -1),
      ))
    }

val Res.drawable.tabular: DrawableResource by lazy { 
      DrawableResource("drawable:tabular", setOf(
        ResourceItem(setOf(), "${MD}drawable/tabular.xml", -1, -1),
      ))
    }

val Res.drawable.tag: DrawableResource by lazy { 
      DrawableResource("drawable:tag", setOf(
        ResourceItem(setOf(), "${MD}drawable/tag.xml", -1, -1),
      ))
    }

val Res.drawable.tasksubagent: DrawableResource by lazy { 
      DrawableResource("drawable:tasksubagent", setOf(
        ResourceItem(setOf(), "${MD}drawable/tasksubagent.xml", -1, -1),
      ))
    }

val Res.drawable.tasksubagentoff: DrawableResource by lazy { 
      DrawableResource("drawable:tasksubagentoff", setOf(
        ResourceItem(setOf(), "${MD}drawable/tasksubagentoff.xml", -1, -1),
      ))
    }

val Res.drawable.text: DrawableResource by lazy { 
      DrawableResource("drawable:text", setOf(
        ResourceItem(setOf(), "${MD}drawable/text.xml", -1, -1),
      ))
    }

val Res.drawable.textselect: DrawableResource by lazy { 
      DrawableResource("drawable:textselect", setOf(
        ResourceItem(setOf(), "${MD}drawable/textselect.xml", -1, -1),
      ))
    }

val Res.drawable.topalign: DrawableResource by lazy { 
      DrawableResource("drawable:topalign", setOf(
        ResourceItem(setOf(), "${MD}drawable/topalign.xml", -1, -1),
      ))
    }

val Res.drawable.topup: DrawableResource by lazy { 
      DrawableResource("drawable:topup", setOf(
        ResourceItem(setOf(), "${MD}drawable/topup.xml", -1, -1),
      ))
    }

val Res.drawable.translate: DrawableResource by lazy { 
      DrawableResource("drawable:translate", setOf(
        ResourceItem(setOf(), "${MD}drawable/translate.xml", -1, -1),
      ))
    }

val Res.drawable.translate_f: DrawableResource by lazy { 
      DrawableResource("drawable:translate_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/translate_f.xml", -1, -1),
      ))
    }

val Res.drawable.transparent_drawable: DrawableResource by lazy { 
      DrawableResource("drawable:transparent_drawable", setOf(
        ResourceItem(setOf(), "${MD}drawable/transparent_drawable.xml", -1, -1),
      ))
    }

/**
 * One of the three entries with a density qualifier: its single .png sits in the drawable-xhdpi
 * folder and is tagged XHDPI. No other density variant is listed, so this one file is the
 * resource's only item whatever the screen density. Adding another density means adding another
 * ResourceItem to this set, with its own qualifier and folder.
 */
val Res.drawable.trash01: DrawableResource by lazy { 
      DrawableResource("drawable:trash01", setOf(
        ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/trash01.png", -1, -1),
      ))
    }

/**
 * The _v2 suffix is part of the name, id and file name alike. tts_play_v2 below follows the same
 * pattern, and neither has an unsuffixed counterpart in this file.
 */
val Res.drawable.tts_pause_v2: DrawableResource by lazy { 
      DrawableResource("drawable:tts_pause_v2", setOf(
        ResourceItem(setOf(), "${MD}drawable/tts_pause_v2.xml", -1, -1),
      ))
    }

val Res.drawable.tts_play_v2: DrawableResource by lazy { 
      DrawableResource("drawable:tts_play_v2", setOf(
        ResourceItem(setOf(), "${MD}drawable/tts_play_v2.xml", -1, -1),
      ))
    }

val Res.drawable.unbrowse: DrawableResource by lazy { 
      DrawableResource("drawable:unbrowse", setOf(
        ResourceItem(setOf(), "${MD}drawable/unbrowse.xml", -1, -1),
      ))
    }

val Res.drawable.underline: DrawableResource by lazy { 
      DrawableResource("drawable:underline", setOf(
        ResourceItem(setOf(), "${MD}drawable/underline.xml", -1, -1),
      ))
    }

val Res.drawable.undo: DrawableResource by lazy { 
      DrawableResource("drawable:undo", setOf(
        ResourceItem(setOf(), "${MD}drawable/undo.xml", -1, -1),
      ))
    }

val Res.drawable.unpinfromtop: DrawableResource by lazy { 
      DrawableResource("drawable:unpinfromtop", setOf(
        ResourceItem(setOf(), "${MD}drawable/unpinfromtop.xml", -1, -1),
      ))
    }

val Res.drawable.up: DrawableResource by lazy { 
      DrawableResource("drawable:up", setOf(
        ResourceItem(setOf(), "${MD}drawable/up.xml", -1, -1),
      ))
    }

val Res.drawable.up_b: DrawableResource by lazy { 
      DrawableResource("drawable:up_b", setOf(
        ResourceItem(setOf(), "${MD}drawable/up_b.xml", -1, -1),
      ))
    }

val Res.drawable.up_c: DrawableResource by lazy { 
      DrawableResource("drawable:up_c", setOf(
        ResourceItem(setOf(), "${MD}drawable/up_c.xml", -1, -1),
      ))
    }

/**
 * up, up_b, up_c and up_c1 are four separate resources whose names differ only by suffix. The map
 * keys use the full names, so a lookup must give the exact suffix.
 */
val Res.drawable.up_c1: DrawableResource by lazy { 
      DrawableResource("drawable:up_c1", setOf(
        ResourceItem(setOf(), "${MD}drawable/up_c1.xml", -1, -1),
      ))
    }

val Res.drawable.update: DrawableResource by lazy { 
      DrawableResource("drawable:update", setOf(
        ResourceItem(setOf(), "${MD}drawable/update.xml", -1, -1),
      ))
    }

val Res.drawable.updown: DrawableResource by lazy { 
      DrawableResource("drawable:updown", setOf(
        ResourceItem(setOf(), "${MD}drawable/updown.xml", -1, -1),
      ))
    }

val Res.drawable.updown_b: DrawableResource by lazy { 
      DrawableResource("drawable:updown_b", setOf(
        ResourceItem(setOf(), "${MD}drawable/updown_b.xml", -1, -1),
      ))
    }

/**
 * Dark header image, one of the three XHDPI-only .png entries. Like research_loading_dark, it is a
 * separate resource rather than a theme-qualified item, so the caller chooses between the dark and
 * light properties.
 */
val Res.drawable.upgrade_dialog_header_dark: DrawableResource by lazy { 
      DrawableResource("drawable:upgrade_dialog_header_dark", setOf(
        ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_dark.png", -1, -1),
      ))
    }

/**
 * Its item matches the dark entry above except for the _light suffix in the id and path. Both
 * carry only the XHDPI qualifier and point into the same drawable-xhdpi folder.
 */
val Res.drawable.upgrade_dialog_header_light: DrawableResource by lazy { 
      DrawableResource("drawable:upgrade_dialog_header_light", setOf(
        ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_light.png", -1, -1),
      ))
    }

val Res.drawable.upload: DrawableResource by lazy { 
      DrawableResource("drawable:upload", setOf(
        ResourceItem(setOf(), "${MD}drawable/upload.xml", -1, -1),
      ))
    }

val Res.drawable.uploadfile: DrawableResource by lazy { 
      DrawableResource("drawable:uploadfile", setOf(
        ResourceItem(setOf(), "${MD}drawable/uploadfile.xml", -1, -1),
      ))
    }

val Res.drawable.uploadwechat: DrawableResource by lazy { 
      DrawableResource("drawable:uploadwechat", setOf(
        ResourceItem(setOf(), "${MD}drawable/uploadwechat.xml", -1, -1),
      ))
    }

val Res.drawable.upperleft: DrawableResource by lazy { 
      DrawableResource("drawable:upperleft", setOf(
        ResourceItem(setOf(), "${MD}drawable/upperleft.xml", -1, -1),
      ))
    }

val Res.drawable.upperright: DrawableResource by lazy { 
      DrawableResource("drawable:upperright", setOf(
        ResourceItem(setOf(), "${MD}drawable/upperright.xml", -1, -1),
      ))
    }

val Res.drawable.viewall: DrawableResource by lazy { 
      DrawableResource("drawable:viewall", setOf(
        ResourceItem(setOf(), "${MD}drawable/viewall.xml", -1, -1),
      ))
    }

val Res.drawable.voice_clone_item_bg: DrawableResource by lazy { 
      DrawableResource("drawable:voice_clone_item_bg", setOf(
        ResourceItem(setOf(), "${MD}drawable/voice_clone_item_bg.xml", -1, -1),
      ))
    }

/**
 * Here the dark variant carries the suffix and the unsuffixed voice_clone_item_bg is the other
 * one, the reverse of the search_empty pair. Both are plain unqualified .xml entries.
 */
val Res.drawable.voice_clone_item_bg_dark: DrawableResource by lazy { 
      DrawableResource("drawable:voice_clone_item_bg_dark", setOf(
        ResourceItem(setOf(), "${MD}drawable/voice_clone_item_bg_dark.xml", -1, -1),
      ))
    }

val Res.drawable.voicein: DrawableResource by lazy { 
      DrawableResource("drawable:voicein", setOf(
        ResourceItem(setOf(), "${MD}drawable/voicein.xml", -1, -1),
      ))
    }

val Res.drawable.voloff: DrawableResource by lazy { 
      DrawableResource("drawable:voloff", setOf(
        ResourceItem(setOf(), "${MD}drawable/voloff.xml", -1, -1),
      ))
    }

val Res.drawable.volon: DrawableResource by lazy { 
      DrawableResource("drawable:volon", setOf(
        ResourceItem(setOf(), "${MD}drawable/volon.xml", -1, -1),
      ))
    }

val Res.drawable.volon_f: DrawableResource by lazy { 
      DrawableResource("drawable:volon_f", setOf(
        ResourceItem(setOf(), "${MD}drawable/volon_f.xml", -1, -1),
      ))
    }

val Res.drawable.warning: DrawableResource by lazy { 
      DrawableResource("drawable:warning", setOf(
        ResourceItem(setOf(), "${MD}drawable/warning.xml", -1, -1),
      ))
    }

/**
 * This is the last property declared. The collector below lists it as well; a property missing
 * from that function can still be read directly but cannot be found by its string key.
 */
val Res.drawable.watermark: DrawableResource by lazy { 
      DrawableResource("drawable:watermark", setOf(
        ResourceItem(setOf(), "${MD}drawable/watermark.xml", -1, -1),
      ))
    }

/**
 * The annotation marks this function as part of the resource library's internal API, so a call
 * site must opt in to it. Together with internal visibility, that keeps it to code within this
 * module.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable6Resources(map: MutableMap<String, DrawableResource>) {
  // The puts follow the declaration order above, one per property, and no key repeats within this
  // function. A duplicate key would silently keep only the later resource.
  map.put("replace", Res.drawable.replace)
  map.put("research_done", Res.drawable.research_done)
  map.put("research_loading_dark", Res.drawable.research_loading_dark)
  map.put("research_loading_light", Res.drawable.research_loading_light)
  map.put("review", Res.drawable.review)
  map.put("right", Res.drawable.right)
  map.put("right_b", Res.drawable.right_b)
  map.put("right_c", Res.drawable.right_c)
  map.put("rightalign", Res.drawable.rightalign)
  map.put("rightbar", Res.drawable.rightbar)
  map.put("rounded_close", Res.drawable.rounded_close)
  map.put("safe", Res.drawable.safe)
  map.put("safe_01", Res.drawable.safe_01)
  map.put("save", Res.drawable.save)
  map.put("scanmath", Res.drawable.scanmath)
  map.put("scanmath_f", Res.drawable.scanmath_f)
  map.put("sdk_sharing_list", Res.drawable.sdk_sharing_list)
  map.put("search", Res.drawable.search)
  map.put("search_empty", Res.drawable.search_empty)
  map.put("search_empty_light", Res.drawable.search_empty_light)
  map.put("search_error", Res.drawable.search_error)
  map.put("search_error_light", Res.drawable.search_error_light)
  map.put("select", Res.drawable.select)
  map.put("selector_oneclick_privacy_btn", Res.drawable.selector_oneclick_privacy_btn)
  map.put("send", Res.drawable.send)
  map.put("send_f", Res.drawable.send_f)
  map.put("setting", Res.drawable.setting)
  map.put("shape", Res.drawable.shape)
  map.put("shape_bg_reward_share", Res.drawable.shape_bg_reward_share)
  map.put("shape_cmpl_image_placeholder", Res.drawable.shape_cmpl_image_placeholder)
  map.put("shape_oneclick_bg", Res.drawable.shape_oneclick_bg)
  map.put("shape_oneclick_dialog_bg", Res.drawable.shape_oneclick_dialog_bg)
  map.put("shape_oneclick_privacy_btn_bg", Res.drawable.shape_oneclick_privacy_btn_bg)
  map.put("share", Res.drawable.share)
  map.put("share_a", Res.drawable.share_a)
  map.put("share_b", Res.drawable.share_b)
  map.put("share_img", Res.drawable.share_img)
  // The key keeps the _svg ending of the property name, so a lookup without that ending finds
  // nothing.
  map.put("shengzi_svg", Res.drawable.shengzi_svg)
  map.put("side_bar_left", Res.drawable.side_bar_left)
  map.put("side_bar_right", Res.drawable.side_bar_right)
  map.put("signin", Res.drawable.signin)
  map.put("signout", Res.drawable.signout)
  map.put("sounds", Res.drawable.sounds)
  map.put("sounds_f", Res.drawable.sounds_f)
  map.put("splashscreen", Res.drawable.splashscreen)
  map.put("stop", Res.drawable.stop)
  map.put("stop_f", Res.drawable.stop_f)
  map.put("strikethrough", Res.drawable.strikethrough)
  map.put("stroke", Res.drawable.stroke)
  map.put("style", Res.drawable.style)
  map.put("switch_1", Res.drawable.switch_1)
  map.put("tabdiscover", Res.drawable.tabdiscover)
  map.put("tabdiscover_f", Res.drawable.tabdiscover_f)
  map.put("tabkimi", Res.drawable.tabkimi)
  map.put("tabkimi_f", Res.drawable.tabkimi_f)
  map.put("tabme", Res.drawable.tabme)
  map.put("tabme_f", Res.drawable.tabme_f)
  map.put("tabstroke", Res.drawable.tabstroke)
  map.put("tabstroke_b", Res.drawable.tabstroke_b)
  map.put("tabular", Res.drawable.tabular)
  map.put("tag", Res.drawable.tag)
  map.put("tasksubagent", Res.drawable.tasksubagent)
  map.put("tasksubagentoff", Res.drawable.tasksubagentoff)
  map.put("text", Res.drawable.text)
  map.put("textselect", Res.drawable.textselect)
  map.put("topalign", Res.drawable.topalign)
  map.put("topup", Res.drawable.topup)
  map.put("translate", Res.drawable.translate)
  map.put("translate_f", Res.drawable.translate_f)
  map.put("transparent_drawable", Res.drawable.transparent_drawable)
  // trash01 is put like every other entry. Its density qualifier stays inside the resource's item
  // set, so the key has no xhdpi part.
  map.put("trash01", Res.drawable.trash01)
  map.put("tts_pause_v2", Res.drawable.tts_pause_v2)
  map.put("tts_play_v2", Res.drawable.tts_play_v2)
  map.put("unbrowse", Res.drawable.unbrowse)
  map.put("underline", Res.drawable.underline)
  map.put("undo", Res.drawable.undo)
  map.put("unpinfromtop", Res.drawable.unpinfromtop)
  map.put("up", Res.drawable.up)
  map.put("up_b", Res.drawable.up_b)
  map.put("up_c", Res.drawable.up_c)
  map.put("up_c1", Res.drawable.up_c1)
  map.put("update", Res.drawable.update)
  map.put("updown", Res.drawable.updown)
  map.put("updown_b", Res.drawable.updown_b)
  // Both header keys map to resources with XHDPI-only items. A lookup by either name returns the
  // whole DrawableResource, with its qualifier still attached to the item.
  map.put("upgrade_dialog_header_dark", Res.drawable.upgrade_dialog_header_dark)
  map.put("upgrade_dialog_header_light", Res.drawable.upgrade_dialog_header_light)
  map.put("upload", Res.drawable.upload)
  map.put("uploadfile", Res.drawable.uploadfile)
  map.put("uploadwechat", Res.drawable.uploadwechat)
  map.put("upperleft", Res.drawable.upperleft)
  map.put("upperright", Res.drawable.upperright)
  map.put("viewall", Res.drawable.viewall)
  map.put("voice_clone_item_bg", Res.drawable.voice_clone_item_bg)
  map.put("voice_clone_item_bg_dark", Res.drawable.voice_clone_item_bg_dark)
  map.put("voicein", Res.drawable.voicein)
  map.put("voloff", Res.drawable.voloff)
  map.put("volon", Res.drawable.volon)
  map.put("volon_f", Res.drawable.volon_f)
  map.put("warning", Res.drawable.warning)
  // This is the final put. Any property added to this file needs a matching line here, with a key
  // equal to the property name, or lookups by string will miss it.
  map.put("watermark", Res.drawable.watermark)
}
