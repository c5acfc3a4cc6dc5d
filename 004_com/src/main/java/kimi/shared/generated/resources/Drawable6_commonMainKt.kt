/*
 * Declares one hundred lazily built DrawableResource handles as extension properties on
 * Res.drawable, plus a function that registers all of them in a map keyed by name. Each property
 * pairs an id of the form "drawable:<name>" with a one-item set of ResourceItem entries. Each
 * item's path is the MD prefix followed by a folder and a file name, so a handle holds only an id
 * and a path, never the file's contents. Nothing is built until a property is first read. The
 * collector at the end reads every property in turn, so calling it creates all hundred objects,
 * and later direct reads return those same cached instances.
 */
package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

/**
 * Common prefix joined in front of every resource path below. With it, "${MD}drawable/save.xml"
 * becomes "composeResources/kimi.shared.generated.resources/drawable/save.xml". The middle segment
 * repeats the package name from the top of the file. If the resource folder is moved or renamed,
 * this value must change with it, or every path in the file will name a folder that is not there.
 * The constant is private, so no other file can depend on it.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

@delegate:ResourceContentHash(hash = 2009356116)
internal val Res.drawable.refresh_filled: DrawableResource by lazy {
      // The lazy block runs once, on the first read of Res.drawable.refresh_filled, and every
      // later read returns the same DrawableResource. Kotlin's default lazy mode is synchronized,
      // so two threads reading at once still share a single instance. The id
      // "drawable:refresh_filled", the property name and the collector key "refresh_filled" all
      // use the same name. They must be renamed together, or a lookup by name will not reach this
      // object.
      DrawableResource(
  "drawable:refresh_filled",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/refresh_filled.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1969304852)
internal val Res.drawable.refresh_fw: DrawableResource by lazy {
      // Like every .xml entry here, this item has an empty qualifier set. Because the set holds
      // only this one item, the resource has no other file to use if this path is wrong. Nothing
      // in this file checks that the path exists.
      DrawableResource(
  "drawable:refresh_fw",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/refresh_fw.xml", -1, -1),
  )
)
}

/**
 * Unlike the .xml entries, this is a PNG tagged with DensityQualifier.XXXHDPI and stored under
 * drawable-xxxhdpi, so the qualifier and the folder suffix agree.
 */
@delegate:ResourceContentHash(hash = -2029250136)
internal val Res.drawable.remote_notification_icon: DrawableResource by lazy {
      // The set holds a single item, so no lower-density variant exists to choose instead.
      // Supporting another density means adding a second ResourceItem, with its own qualifier and
      // drawable-<density> path, to this same set rather than creating a new property.
      DrawableResource(
  "drawable:remote_notification_icon",
  setOf(
    ResourceItem(setOf(DensityQualifier.XXXHDPI), "${MD}drawable-xxxhdpi/remote_notification_icon.png", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1067538613)
internal val Res.drawable.replace: DrawableResource by lazy {
      DrawableResource(
  "drawable:replace",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/replace.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -258856345)
internal val Res.drawable.research_done: DrawableResource by lazy {
      // This is the first of three WebP entries. The path string is the only link to the file, so
      // the .webp extension here must match the file actually shipped under the drawable folder.
      DrawableResource(
  "drawable:research_done",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/research_done.webp", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1771681468)
internal val Res.drawable.research_loading_dark: DrawableResource by lazy {
      // The dark and light looks are two separate resources, each with an empty qualifier set, not
      // one resource with theme qualifiers. The caller chooses between them by reading
      // research_loading_dark or research_loading_light, and nothing in this file switches between
      // them automatically.
      DrawableResource(
  "drawable:research_loading_dark",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/research_loading_dark.webp", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -997805330)
internal val Res.drawable.research_loading_light: DrawableResource by lazy {
      // This is the light counterpart of the entry above and the last WebP here. Renaming either
      // one of the pair requires the matching put in the collector to change as well.
      DrawableResource(
  "drawable:research_loading_light",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/research_loading_light.webp", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -2069633604)
internal val Res.drawable.review: DrawableResource by lazy {
      DrawableResource(
  "drawable:review",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/review.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1100833975)
internal val Res.drawable.right: DrawableResource by lazy {
      // The names right, right_b and right_c are three independent resources with their own ids
      // and files. Nothing in the code links the suffixed names to the plain one, so changing one
      // leaves the others untouched.
      DrawableResource(
  "drawable:right",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/right.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1834384074)
internal val Res.drawable.right_b: DrawableResource by lazy {
      // Its id "drawable:right_b" and its path "drawable/right_b.xml" both repeat the full
      // property name, suffix included, following the same pattern as every other entry.
      DrawableResource(
  "drawable:right_b",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/right_b.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 6246199)
internal val Res.drawable.right_c: DrawableResource by lazy {
      DrawableResource(
  "drawable:right_c",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/right_c.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -394593059)
internal val Res.drawable.rightalign: DrawableResource by lazy {
      DrawableResource(
  "drawable:rightalign",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/rightalign.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1181621108)
internal val Res.drawable.rightbar: DrawableResource by lazy {
      DrawableResource(
  "drawable:rightbar",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/rightbar.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -203800253)
internal val Res.drawable.rounded_close: DrawableResource by lazy {
      DrawableResource(
  "drawable:rounded_close",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/rounded_close.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -546728749)
internal val Res.drawable.safe: DrawableResource by lazy {
      DrawableResource(
  "drawable:safe",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/safe.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -170920095)
internal val Res.drawable.safe_01: DrawableResource by lazy {
      DrawableResource(
  "drawable:safe_01",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/safe_01.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 300051897)
internal val Res.drawable.save: DrawableResource by lazy {
      DrawableResource(
  "drawable:save",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/save.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -982557654)
internal val Res.drawable.scanmath: DrawableResource by lazy {
      DrawableResource(
  "drawable:scanmath",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/scanmath.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -424303511)
internal val Res.drawable.scanmath_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:scanmath_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/scanmath_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 748430097)
internal val Res.drawable.sdk_sharing_list: DrawableResource by lazy {
      DrawableResource(
  "drawable:sdk_sharing_list",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/sdk_sharing_list.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -868012447)
internal val Res.drawable.search: DrawableResource by lazy {
      DrawableResource(
  "drawable:search",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/search.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 679315356)
internal val Res.drawable.search_empty: DrawableResource by lazy {
      DrawableResource(
  "drawable:search_empty",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/search_empty.xml", -1, -1),
  )
)
}

/**
 * The unsuffixed search_empty and this _light entry are distinct ids, and no _dark name exists for
 * them. The same naming repeats for search_error and search_error_light just below. Callers pick
 * the light look by asking for the _light property.
 */
@delegate:ResourceContentHash(hash = 1813659488)
internal val Res.drawable.search_empty_light: DrawableResource by lazy {
      DrawableResource(
  "drawable:search_empty_light",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/search_empty_light.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 864692953)
internal val Res.drawable.search_error: DrawableResource by lazy {
      DrawableResource(
  "drawable:search_error",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/search_error.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 2071319665)
internal val Res.drawable.search_error_light: DrawableResource by lazy {
      DrawableResource(
  "drawable:search_error_light",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/search_error_light.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1227579621)
internal val Res.drawable.select: DrawableResource by lazy {
      DrawableResource(
  "drawable:select",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/select.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 11991407)
internal val Res.drawable.selector_oneclick_privacy_btn: DrawableResource by lazy {
      // Only the name and path are recorded here, so whatever states or shapes the XML file
      // describes are read from the file itself and not from this declaration.
      DrawableResource(
  "drawable:selector_oneclick_privacy_btn",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/selector_oneclick_privacy_btn.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -27328607)
internal val Res.drawable.send: DrawableResource by lazy {
      // send and send_f each have an independent lazy delegate, so reading one never triggers
      // construction of the other. None of the lazy blocks in this file refers to another
      // property, so the objects can be created in any order.
      DrawableResource(
  "drawable:send",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/send.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1494673)
internal val Res.drawable.send_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:send_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/send_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 917194526)
internal val Res.drawable.setting: DrawableResource by lazy {
      DrawableResource(
  "drawable:setting",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/setting.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1791169252)
internal val Res.drawable.shape: DrawableResource by lazy {
      DrawableResource(
  "drawable:shape",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -219481505)
internal val Res.drawable.shape_bg_reward_share: DrawableResource by lazy {
      DrawableResource(
  "drawable:shape_bg_reward_share",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape_bg_reward_share.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 47691687)
internal val Res.drawable.shape_cmpl_image_placeholder: DrawableResource by lazy {
      // The property name, the id suffix and the file name are the same string,
      // shape_cmpl_image_placeholder. This match between the three holds for every entry in the
      // file.
      DrawableResource(
  "drawable:shape_cmpl_image_placeholder",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape_cmpl_image_placeholder.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 7788537)
internal val Res.drawable.shape_oneclick_bg: DrawableResource by lazy {
      DrawableResource(
  "drawable:shape_oneclick_bg",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape_oneclick_bg.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 797753907)
internal val Res.drawable.shape_oneclick_dialog_bg: DrawableResource by lazy {
      DrawableResource(
  "drawable:shape_oneclick_dialog_bg",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape_oneclick_dialog_bg.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1927288658)
internal val Res.drawable.shape_oneclick_privacy_btn_bg: DrawableResource by lazy {
      DrawableResource(
  "drawable:shape_oneclick_privacy_btn_bg",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shape_oneclick_privacy_btn_bg.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -839930614)
internal val Res.drawable.share: DrawableResource by lazy {
      DrawableResource(
  "drawable:share",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/share.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1307967291)
internal val Res.drawable.share_a: DrawableResource by lazy {
      DrawableResource(
  "drawable:share_a",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/share_a.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1264119507)
internal val Res.drawable.share_b: DrawableResource by lazy {
      DrawableResource(
  "drawable:share_b",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/share_b.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1566590384)
internal val Res.drawable.share_img: DrawableResource by lazy {
      DrawableResource(
  "drawable:share_img",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/share_img.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1420027706)
internal val Res.drawable.shengzi_svg: DrawableResource by lazy {
      // Despite the _svg in its name, the path points to an .xml file. The name serves only as a
      // key and has no effect on which file is read or how.
      DrawableResource(
  "drawable:shengzi_svg",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/shengzi_svg.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1060746024)
internal val Res.drawable.side_bar_left: DrawableResource by lazy {
      DrawableResource(
  "drawable:side_bar_left",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/side_bar_left.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1951228427)
internal val Res.drawable.side_bar_right: DrawableResource by lazy {
      DrawableResource(
  "drawable:side_bar_right",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/side_bar_right.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1395270083)
internal val Res.drawable.signin: DrawableResource by lazy {
      DrawableResource(
  "drawable:signin",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/signin.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 283573960)
internal val Res.drawable.signout: DrawableResource by lazy {
      DrawableResource(
  "drawable:signout",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/signout.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -108780835)
internal val Res.drawable.sounds: DrawableResource by lazy {
      DrawableResource(
  "drawable:sounds",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/sounds.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -897159262)
internal val Res.drawable.sounds_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:sounds_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/sounds_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 2060498220)
internal val Res.drawable.splashscreen: DrawableResource by lazy {
      DrawableResource(
  "drawable:splashscreen",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/splashscreen.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1599392989)
internal val Res.drawable.stop: DrawableResource by lazy {
      DrawableResource(
  "drawable:stop",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/stop.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 427726677)
internal val Res.drawable.stop_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:stop_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/stop_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -2111249400)
internal val Res.drawable.strikethrough: DrawableResource by lazy {
      DrawableResource(
  "drawable:strikethrough",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/strikethrough.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 57225909)
internal val Res.drawable.stroke: DrawableResource by lazy {
      DrawableResource(
  "drawable:stroke",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/stroke.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1070713118)
internal val Res.drawable.style: DrawableResource by lazy {
      DrawableResource(
  "drawable:style",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/style.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 91801646)
internal val Res.drawable.swap_vertical_circle_24px: DrawableResource by lazy {
      // The 24px in the name is part of the key only. No size is passed to DrawableResource, and
      // the two trailing -1 arguments are the same values every other ResourceItem in this file
      // uses.
      DrawableResource(
  "drawable:swap_vertical_circle_24px",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/swap_vertical_circle_24px.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -581351506)
internal val Res.drawable.switch_1: DrawableResource by lazy {
      DrawableResource(
  "drawable:switch_1",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/switch_1.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1606204255)
internal val Res.drawable.tabdiscover: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabdiscover",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabdiscover.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -774407213)
internal val Res.drawable.tabdiscover_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabdiscover_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabdiscover_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 839632233)
internal val Res.drawable.tabkimi: DrawableResource by lazy {
      // tabkimi and tabkimi_f are two unrelated resources as far as this code goes. Any pairing of
      // a plain name with an _f name (tabdiscover, tabme, send, sounds, stop, scanmath, translate)
      // is decided by whichever code reads them, not here.
      DrawableResource(
  "drawable:tabkimi",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabkimi.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -417036898)
internal val Res.drawable.tabkimi_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabkimi_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabkimi_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -250967020)
internal val Res.drawable.tabme: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabme",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabme.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 834914579)
internal val Res.drawable.tabme_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabme_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabme_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -775276037)
internal val Res.drawable.tabstroke: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabstroke",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabstroke.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1070250324)
internal val Res.drawable.tabstroke_b: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabstroke_b",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabstroke_b.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1628241305)
internal val Res.drawable.tabular: DrawableResource by lazy {
      DrawableResource(
  "drawable:tabular",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tabular.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1321878735)
internal val Res.drawable.tag: DrawableResource by lazy {
      DrawableResource(
  "drawable:tag",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tag.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1661917599)
internal val Res.drawable.tasksubagent: DrawableResource by lazy {
      DrawableResource(
  "drawable:tasksubagent",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tasksubagent.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1259189200)
internal val Res.drawable.tasksubagentoff: DrawableResource by lazy {
      // tasksubagentoff is its own resource with its own file, not a state of tasksubagent. Both
      // need their own put in the collector.
      DrawableResource(
  "drawable:tasksubagentoff",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tasksubagentoff.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1359198281)
internal val Res.drawable.text: DrawableResource by lazy {
      DrawableResource(
  "drawable:text",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/text.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -757826693)
internal val Res.drawable.textselect: DrawableResource by lazy {
      DrawableResource(
  "drawable:textselect",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/textselect.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1435555726)
internal val Res.drawable.topalign: DrawableResource by lazy {
      DrawableResource(
  "drawable:topalign",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/topalign.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1024694152)
internal val Res.drawable.topup: DrawableResource by lazy {
      DrawableResource(
  "drawable:topup",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/topup.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 554783562)
internal val Res.drawable.touch_app_24px: DrawableResource by lazy {
      DrawableResource(
  "drawable:touch_app_24px",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/touch_app_24px.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1447637527)
internal val Res.drawable.translate: DrawableResource by lazy {
      DrawableResource(
  "drawable:translate",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/translate.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1470171961)
internal val Res.drawable.translate_f: DrawableResource by lazy {
      DrawableResource(
  "drawable:translate_f",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/translate_f.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1215847801)
internal val Res.drawable.transparent_drawable: DrawableResource by lazy {
      DrawableResource(
  "drawable:transparent_drawable",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/transparent_drawable.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1077788304)
internal val Res.drawable.trash01: DrawableResource by lazy {
      // This is the second density-tagged entry: an XHDPI PNG under drawable-xhdpi. As with
      // remote_notification_icon, the one-item set means this bitmap is the only candidate on any
      // screen.
      DrawableResource(
  "drawable:trash01",
  setOf(
    ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/trash01.png", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1370309862)
internal val Res.drawable.tts_pause_v2: DrawableResource by lazy {
      DrawableResource(
  "drawable:tts_pause_v2",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tts_pause_v2.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 791464303)
internal val Res.drawable.tts_play_v2: DrawableResource by lazy {
      DrawableResource(
  "drawable:tts_play_v2",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/tts_play_v2.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1273114986)
internal val Res.drawable.unbrowse: DrawableResource by lazy {
      DrawableResource(
  "drawable:unbrowse",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/unbrowse.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -2074690506)
internal val Res.drawable.underline: DrawableResource by lazy {
      DrawableResource(
  "drawable:underline",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/underline.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1620710335)
internal val Res.drawable.undo: DrawableResource by lazy {
      DrawableResource(
  "drawable:undo",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/undo.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1944049548)
internal val Res.drawable.unpinfromtop: DrawableResource by lazy {
      DrawableResource(
  "drawable:unpinfromtop",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/unpinfromtop.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 640680653)
internal val Res.drawable.up: DrawableResource by lazy {
      DrawableResource(
  "drawable:up",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/up.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -359710373)
internal val Res.drawable.up_b: DrawableResource by lazy {
      DrawableResource(
  "drawable:up_b",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/up_b.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 511899867)
internal val Res.drawable.up_c: DrawableResource by lazy {
      DrawableResource(
  "drawable:up_c",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/up_c.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1468118908)
internal val Res.drawable.up_c1: DrawableResource by lazy {
      // up_c1 is a separate key from up_c, not a numbered variant of it, and each is registered
      // under its own name in the collector.
      DrawableResource(
  "drawable:up_c1",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/up_c1.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1856493418)
internal val Res.drawable.update: DrawableResource by lazy {
      DrawableResource(
  "drawable:update",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/update.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1270664907)
internal val Res.drawable.updown: DrawableResource by lazy {
      DrawableResource(
  "drawable:updown",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/updown.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -187712272)
internal val Res.drawable.updown_b: DrawableResource by lazy {
      DrawableResource(
  "drawable:updown_b",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/updown_b.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 494252716)
internal val Res.drawable.upgrade_dialog_header_dark: DrawableResource by lazy {
      // Both upgrade dialog headers are XHDPI PNGs kept as separate resources. The theme split
      // comes only from the _dark and _light names, while the density tag describes the single
      // bitmap each one provides.
      DrawableResource(
  "drawable:upgrade_dialog_header_dark",
  setOf(
    ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_dark.png", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 195026503)
internal val Res.drawable.upgrade_dialog_header_light: DrawableResource by lazy {
      // This is the light counterpart of the header above. Its qualifier and its drawable-xhdpi
      // folder must be changed together if the bitmap is moved to another density.
      DrawableResource(
  "drawable:upgrade_dialog_header_light",
  setOf(
    ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_light.png", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 744114916)
internal val Res.drawable.upload: DrawableResource by lazy {
      DrawableResource(
  "drawable:upload",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/upload.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1341145843)
internal val Res.drawable.uploadfile: DrawableResource by lazy {
      DrawableResource(
  "drawable:uploadfile",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/uploadfile.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 827488553)
internal val Res.drawable.uploadwechat: DrawableResource by lazy {
      DrawableResource(
  "drawable:uploadwechat",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/uploadwechat.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -536360783)
internal val Res.drawable.upperleft: DrawableResource by lazy {
      DrawableResource(
  "drawable:upperleft",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/upperleft.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 1721644219)
internal val Res.drawable.upperright: DrawableResource by lazy {
      DrawableResource(
  "drawable:upperright",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/upperright.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1184877136)
internal val Res.drawable.viewall: DrawableResource by lazy {
      DrawableResource(
  "drawable:viewall",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/viewall.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = 949469102)
internal val Res.drawable.voice_clone_item_bg: DrawableResource by lazy {
      // Here the unsuffixed name pairs with a _dark variant, the reverse of the search_empty and
      // search_empty_light naming. Callers must read the intended property, because neither
      // qualifier set carries theme information.
      DrawableResource(
  "drawable:voice_clone_item_bg",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/voice_clone_item_bg.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -2054187879)
internal val Res.drawable.voice_clone_item_bg_dark: DrawableResource by lazy {
      DrawableResource(
  "drawable:voice_clone_item_bg_dark",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/voice_clone_item_bg_dark.xml", -1, -1),
  )
)
}

@delegate:ResourceContentHash(hash = -1136024922)
internal val Res.drawable.voicein: DrawableResource by lazy {
      // This is the last property. The file declares one hundred properties, and the collector
      // below has one hundred puts, one for each. A property added without a matching put can
      // still be read directly but will be missing from the map.
      DrawableResource(
  "drawable:voicein",
  setOf(
    ResourceItem(setOf(), "${MD}drawable/voicein.xml", -1, -1),
  )
)
}

/**
 * InternalResourceApi is an opt-in marker from the resources library, so any caller must opt in
 * before it can call this function. The function is internal, so only this module can reach it at
 * all.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable6Resources(map: MutableMap<String, DrawableResource>) {
  // Fills the caller's map with one entry per property above, keyed by the bare name without the
  // "drawable:" prefix. For example, "refresh_filled" maps to the object whose id is
  // "drawable:refresh_filled". Each put reads the property, which runs its lazy block if it has
  // not run yet, so after this call all hundred objects exist. put replaces any value already
  // stored under the same key and its return value is ignored, so for a name already in the map,
  // this call's entry wins.
  map.put("refresh_filled", Res.drawable.refresh_filled)
  map.put("refresh_fw", Res.drawable.refresh_fw)
  // The key is the plain name. The XXXHDPI tag lives inside this resource's item set and never
  // appears in the map key.
  map.put("remote_notification_icon", Res.drawable.remote_notification_icon)
  map.put("replace", Res.drawable.replace)
  map.put("research_done", Res.drawable.research_done)
  // The dark and light loading resources go in as two separate keys, so a lookup by name must
  // spell out which one it wants.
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
  // The key is the literal string, suffix included, so a lookup by name must ask for "shengzi_svg"
  // exactly as written.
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
  map.put("swap_vertical_circle_24px", Res.drawable.swap_vertical_circle_24px)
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
  map.put("touch_app_24px", Res.drawable.touch_app_24px)
  map.put("translate", Res.drawable.translate)
  map.put("translate_f", Res.drawable.translate_f)
  map.put("transparent_drawable", Res.drawable.transparent_drawable)
  // trash01 is keyed without any density folder, the same as the XXXHDPI entry near the top.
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
  // Both header variants enter the map under their full names. A map built this way holds no
  // single key that resolves to the right one for the current theme.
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
  // This is the last put. The keys run in sorted order from refresh_filled to voicein, the same
  // order as the properties above, so a missing or misspelled entry shows up when the two lists
  // are compared side by side.
  map.put("voicein", Res.drawable.voicein)
}
