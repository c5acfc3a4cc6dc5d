package kimi.shared.generated.resources

import org.jetbrains.compose.resources.DensityQualifier
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi

/**
 * Every path below is built on this prefix, so moving the packaged resource folder means changing
 * only this one value, and each path must still match where the file actually sits.
 */
private const val MD: String = "composeResources/kimi.shared.generated.resources/"

/**
 * Each property is created lazily, so no DrawableResource is built until the first read. The
 * single item carries the XXXHDPI qualifier and is the only variant, so it is the one selected on
 * every screen density. The offset and size of -1 mean the whole file is read rather than a slice
 * of it.
 */
internal val Res.drawable.remote_notification_icon: DrawableResource by lazy { DrawableResource("drawable:remote_notification_icon", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XXXHDPI), "${MD}drawable-xxxhdpi/remote_notification_icon.png", -1, -1))) }

/**
 * The id after "drawable:" must stay equal to the key used in the collector below. An empty
 * qualifier set marks this XML item as the default that is selected regardless of density.
 */
internal val Res.drawable.replace: DrawableResource by lazy { DrawableResource("drawable:replace", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/replace.xml", -1, -1))) }

/**
 * This is a raster WebP with no density qualifier, so one copy is served everywhere and scaled to
 * fit.
 */
internal val Res.drawable.research_done: DrawableResource by lazy { DrawableResource("drawable:research_done", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/research_done.webp", -1, -1))) }

/**
 * The dark and light variants are separate resources, not qualified items of one resource.
 * Whichever code picks between them must choose the id itself.
 */
internal val Res.drawable.research_loading_dark: DrawableResource by lazy { DrawableResource("drawable:research_loading_dark", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/research_loading_dark.webp", -1, -1))) }

internal val Res.drawable.research_loading_light: DrawableResource by lazy { DrawableResource("drawable:research_loading_light", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/research_loading_light.webp", -1, -1))) }

internal val Res.drawable.review: DrawableResource by lazy { DrawableResource("drawable:review", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/review.xml", -1, -1))) }

internal val Res.drawable.right: DrawableResource by lazy { DrawableResource("drawable:right", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/right.xml", -1, -1))) }

internal val Res.drawable.right_b: DrawableResource by lazy { DrawableResource("drawable:right_b", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/right_b.xml", -1, -1))) }

internal val Res.drawable.right_c: DrawableResource by lazy { DrawableResource("drawable:right_c", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/right_c.xml", -1, -1))) }

internal val Res.drawable.rightalign: DrawableResource by lazy { DrawableResource("drawable:rightalign", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/rightalign.xml", -1, -1))) }

internal val Res.drawable.rightbar: DrawableResource by lazy { DrawableResource("drawable:rightbar", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/rightbar.xml", -1, -1))) }

internal val Res.drawable.rounded_close: DrawableResource by lazy { DrawableResource("drawable:rounded_close", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/rounded_close.xml", -1, -1))) }

internal val Res.drawable.safe: DrawableResource by lazy { DrawableResource("drawable:safe", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/safe.xml", -1, -1))) }

internal val Res.drawable.safe_01: DrawableResource by lazy { DrawableResource("drawable:safe_01", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/safe_01.xml", -1, -1))) }

internal val Res.drawable.save: DrawableResource by lazy { DrawableResource("drawable:save", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/save.xml", -1, -1))) }

internal val Res.drawable.scanmath: DrawableResource by lazy { DrawableResource("drawable:scanmath", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/scanmath.xml", -1, -1))) }

internal val Res.drawable.scanmath_f: DrawableResource by lazy { DrawableResource("drawable:scanmath_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/scanmath_f.xml", -1, -1))) }

internal val Res.drawable.sdk_sharing_list: DrawableResource by lazy { DrawableResource("drawable:sdk_sharing_list", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/sdk_sharing_list.xml", -1, -1))) }

internal val Res.drawable.search: DrawableResource by lazy { DrawableResource("drawable:search", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/search.xml", -1, -1))) }

internal val Res.drawable.search_empty: DrawableResource by lazy { DrawableResource("drawable:search_empty", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/search_empty.xml", -1, -1))) }

internal val Res.drawable.search_empty_light: DrawableResource by lazy { DrawableResource("drawable:search_empty_light", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/search_empty_light.xml", -1, -1))) }

internal val Res.drawable.search_error: DrawableResource by lazy { DrawableResource("drawable:search_error", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/search_error.xml", -1, -1))) }

internal val Res.drawable.search_error_light: DrawableResource by lazy { DrawableResource("drawable:search_error_light", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/search_error_light.xml", -1, -1))) }

internal val Res.drawable.selector_oneclick_privacy_btn: DrawableResource by lazy { DrawableResource("drawable:selector_oneclick_privacy_btn", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/selector_oneclick_privacy_btn.xml", -1, -1))) }

internal val Res.drawable.send: DrawableResource by lazy { DrawableResource("drawable:send", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/send.xml", -1, -1))) }

internal val Res.drawable.send_f: DrawableResource by lazy { DrawableResource("drawable:send_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/send_f.xml", -1, -1))) }

internal val Res.drawable.setting: DrawableResource by lazy { DrawableResource("drawable:setting", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/setting.xml", -1, -1))) }

internal val Res.drawable.shape: DrawableResource by lazy { DrawableResource("drawable:shape", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape.xml", -1, -1))) }

internal val Res.drawable.shape_bg_reward_share: DrawableResource by lazy { DrawableResource("drawable:shape_bg_reward_share", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_bg_reward_share.xml", -1, -1))) }

internal val Res.drawable.shape_cmpl_image_placeholder: DrawableResource by lazy { DrawableResource("drawable:shape_cmpl_image_placeholder", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_cmpl_image_placeholder.xml", -1, -1))) }

/**
 * The colour and radius appear only in the name. Editing the XML does not rename this id, so the
 * name can drift from the real contents.
 */
internal val Res.drawable.shape_color_4c4c4c_radius_8: DrawableResource by lazy { DrawableResource("drawable:shape_color_4c4c4c_radius_8", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_color_4c4c4c_radius_8.xml", -1, -1))) }

internal val Res.drawable.shape_menu_selection: DrawableResource by lazy { DrawableResource("drawable:shape_menu_selection", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_menu_selection.xml", -1, -1))) }

internal val Res.drawable.shape_oneclick_bg: DrawableResource by lazy { DrawableResource("drawable:shape_oneclick_bg", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_oneclick_bg.xml", -1, -1))) }

internal val Res.drawable.shape_oneclick_dialog_bg: DrawableResource by lazy { DrawableResource("drawable:shape_oneclick_dialog_bg", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_oneclick_dialog_bg.xml", -1, -1))) }

internal val Res.drawable.shape_oneclick_privacy_btn_bg: DrawableResource by lazy { DrawableResource("drawable:shape_oneclick_privacy_btn_bg", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_oneclick_privacy_btn_bg.xml", -1, -1))) }

internal val Res.drawable.shape_round_bg_reward_share: DrawableResource by lazy { DrawableResource("drawable:shape_round_bg_reward_share", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/shape_round_bg_reward_share.xml", -1, -1))) }

internal val Res.drawable.share: DrawableResource by lazy { DrawableResource("drawable:share", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/share.xml", -1, -1))) }

internal val Res.drawable.share_a: DrawableResource by lazy { DrawableResource("drawable:share_a", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/share_a.xml", -1, -1))) }

internal val Res.drawable.share_b: DrawableResource by lazy { DrawableResource("drawable:share_b", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/share_b.xml", -1, -1))) }

internal val Res.drawable.share_img: DrawableResource by lazy { DrawableResource("drawable:share_img", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/share_img.xml", -1, -1))) }

internal val Res.drawable.side_bar_left: DrawableResource by lazy { DrawableResource("drawable:side_bar_left", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/side_bar_left.xml", -1, -1))) }

internal val Res.drawable.side_bar_right: DrawableResource by lazy { DrawableResource("drawable:side_bar_right", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/side_bar_right.xml", -1, -1))) }

internal val Res.drawable.signin: DrawableResource by lazy { DrawableResource("drawable:signin", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/signin.xml", -1, -1))) }

internal val Res.drawable.signout: DrawableResource by lazy { DrawableResource("drawable:signout", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/signout.xml", -1, -1))) }

internal val Res.drawable.splashscreen: DrawableResource by lazy { DrawableResource("drawable:splashscreen", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/splashscreen.xml", -1, -1))) }

internal val Res.drawable.stop: DrawableResource by lazy { DrawableResource("drawable:stop", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/stop.xml", -1, -1))) }

internal val Res.drawable.stop_f: DrawableResource by lazy { DrawableResource("drawable:stop_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/stop_f.xml", -1, -1))) }

internal val Res.drawable.strikethrough: DrawableResource by lazy { DrawableResource("drawable:strikethrough", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/strikethrough.xml", -1, -1))) }

internal val Res.drawable.stroke: DrawableResource by lazy { DrawableResource("drawable:stroke", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/stroke.xml", -1, -1))) }

internal val Res.drawable.switch_1: DrawableResource by lazy { DrawableResource("drawable:switch_1", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/switch_1.xml", -1, -1))) }

internal val Res.drawable.tabdiscover: DrawableResource by lazy { DrawableResource("drawable:tabdiscover", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabdiscover.xml", -1, -1))) }

internal val Res.drawable.tabdiscover_f: DrawableResource by lazy { DrawableResource("drawable:tabdiscover_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabdiscover_f.xml", -1, -1))) }

internal val Res.drawable.tabkimi: DrawableResource by lazy { DrawableResource("drawable:tabkimi", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabkimi.xml", -1, -1))) }

internal val Res.drawable.tabkimi_f: DrawableResource by lazy { DrawableResource("drawable:tabkimi_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabkimi_f.xml", -1, -1))) }

internal val Res.drawable.tabme: DrawableResource by lazy { DrawableResource("drawable:tabme", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabme.xml", -1, -1))) }

internal val Res.drawable.tabme_f: DrawableResource by lazy { DrawableResource("drawable:tabme_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tabme_f.xml", -1, -1))) }

internal val Res.drawable.text: DrawableResource by lazy { DrawableResource("drawable:text", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/text.xml", -1, -1))) }

internal val Res.drawable.textselect: DrawableResource by lazy { DrawableResource("drawable:textselect", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/textselect.xml", -1, -1))) }

internal val Res.drawable.topup: DrawableResource by lazy { DrawableResource("drawable:topup", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/topup.xml", -1, -1))) }

internal val Res.drawable.translate: DrawableResource by lazy { DrawableResource("drawable:translate", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/translate.xml", -1, -1))) }

internal val Res.drawable.translate_f: DrawableResource by lazy { DrawableResource("drawable:translate_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/translate_f.xml", -1, -1))) }

internal val Res.drawable.transparent_drawable: DrawableResource by lazy { DrawableResource("drawable:transparent_drawable", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/transparent_drawable.xml", -1, -1))) }

/**
 * This is the sole PNG variant, qualified XHDPI. Because it is the only item, it is also the one
 * chosen on screens of other densities.
 */
internal val Res.drawable.trash01: DrawableResource by lazy { DrawableResource("drawable:trash01", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/trash01.png", -1, -1))) }

internal val Res.drawable.tts_pause_v2: DrawableResource by lazy { DrawableResource("drawable:tts_pause_v2", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tts_pause_v2.xml", -1, -1))) }

internal val Res.drawable.tts_play_v2: DrawableResource by lazy { DrawableResource("drawable:tts_play_v2", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/tts_play_v2.xml", -1, -1))) }

internal val Res.drawable.underline: DrawableResource by lazy { DrawableResource("drawable:underline", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/underline.xml", -1, -1))) }

internal val Res.drawable.unpinfromtop: DrawableResource by lazy { DrawableResource("drawable:unpinfromtop", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/unpinfromtop.xml", -1, -1))) }

internal val Res.drawable.up: DrawableResource by lazy { DrawableResource("drawable:up", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/up.xml", -1, -1))) }

internal val Res.drawable.up_b: DrawableResource by lazy { DrawableResource("drawable:up_b", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/up_b.xml", -1, -1))) }

internal val Res.drawable.up_c: DrawableResource by lazy { DrawableResource("drawable:up_c", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/up_c.xml", -1, -1))) }

internal val Res.drawable.update: DrawableResource by lazy { DrawableResource("drawable:update", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/update.xml", -1, -1))) }

internal val Res.drawable.updown: DrawableResource by lazy { DrawableResource("drawable:updown", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/updown.xml", -1, -1))) }

internal val Res.drawable.updown_b: DrawableResource by lazy { DrawableResource("drawable:updown_b", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/updown_b.xml", -1, -1))) }

/**
 * Dark and light headers are both XHDPI-only PNGs. Adding a density for one does not add it for
 * the other.
 */
internal val Res.drawable.upgrade_dialog_header_dark: DrawableResource by lazy { DrawableResource("drawable:upgrade_dialog_header_dark", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_dark.png", -1, -1))) }

internal val Res.drawable.upgrade_dialog_header_light: DrawableResource by lazy { DrawableResource("drawable:upgrade_dialog_header_light", setOf(org.jetbrains.compose.resources.ResourceItem(setOf(DensityQualifier.XHDPI), "${MD}drawable-xhdpi/upgrade_dialog_header_light.png", -1, -1))) }

internal val Res.drawable.upload: DrawableResource by lazy { DrawableResource("drawable:upload", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/upload.xml", -1, -1))) }

internal val Res.drawable.uploadfile: DrawableResource by lazy { DrawableResource("drawable:uploadfile", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/uploadfile.xml", -1, -1))) }

internal val Res.drawable.uploadwechat: DrawableResource by lazy { DrawableResource("drawable:uploadwechat", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/uploadwechat.xml", -1, -1))) }

internal val Res.drawable.upperleft: DrawableResource by lazy { DrawableResource("drawable:upperleft", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/upperleft.xml", -1, -1))) }

internal val Res.drawable.upperright: DrawableResource by lazy { DrawableResource("drawable:upperright", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/upperright.xml", -1, -1))) }

internal val Res.drawable.voice_clone_item_bg: DrawableResource by lazy { DrawableResource("drawable:voice_clone_item_bg", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/voice_clone_item_bg.xml", -1, -1))) }

internal val Res.drawable.voice_clone_item_bg_dark: DrawableResource by lazy { DrawableResource("drawable:voice_clone_item_bg_dark", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/voice_clone_item_bg_dark.xml", -1, -1))) }

internal val Res.drawable.voicein: DrawableResource by lazy { DrawableResource("drawable:voicein", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/voicein.xml", -1, -1))) }

internal val Res.drawable.voloff: DrawableResource by lazy { DrawableResource("drawable:voloff", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/voloff.xml", -1, -1))) }

internal val Res.drawable.volon: DrawableResource by lazy { DrawableResource("drawable:volon", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/volon.xml", -1, -1))) }

internal val Res.drawable.volon_f: DrawableResource by lazy { DrawableResource("drawable:volon_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/volon_f.xml", -1, -1))) }

internal val Res.drawable.warning: DrawableResource by lazy { DrawableResource("drawable:warning", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/warning.xml", -1, -1))) }

internal val Res.drawable.web_domain_warn: DrawableResource by lazy { DrawableResource("drawable:web_domain_warn", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/web_domain_warn.xml", -1, -1))) }

internal val Res.drawable.web_url_error: DrawableResource by lazy { DrawableResource("drawable:web_url_error", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/web_url_error.xml", -1, -1))) }

internal val Res.drawable.wechat_b_cl: DrawableResource by lazy { DrawableResource("drawable:wechat_b_cl", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wechat_b_cl.xml", -1, -1))) }

internal val Res.drawable.wechat_c_fw: DrawableResource by lazy { DrawableResource("drawable:wechat_c_fw", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wechat_c_fw.xml", -1, -1))) }

internal val Res.drawable.wechat_cl: DrawableResource by lazy { DrawableResource("drawable:wechat_cl", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wechat_cl.xml", -1, -1))) }

internal val Res.drawable.weibo_cl: DrawableResource by lazy { DrawableResource("drawable:weibo_cl", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/weibo_cl.xml", -1, -1))) }

internal val Res.drawable.wiki: DrawableResource by lazy { DrawableResource("drawable:wiki", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wiki.xml", -1, -1))) }

internal val Res.drawable.windows_light: DrawableResource by lazy { DrawableResource("drawable:windows_light", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/windows_light.xml", -1, -1))) }

internal val Res.drawable.wordspace: DrawableResource by lazy { DrawableResource("drawable:wordspace", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/wordspace.xml", -1, -1))) }

internal val Res.drawable.write: DrawableResource by lazy { DrawableResource("drawable:write", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/write.xml", -1, -1))) }

internal val Res.drawable.write_f: DrawableResource by lazy { DrawableResource("drawable:write_f", setOf(org.jetbrains.compose.resources.ResourceItem(emptySet(), "${MD}drawable/write_f.xml", -1, -1))) }

/**
 * This is marked InternalResourceApi because it is meant to be called only by the resource
 * registry. Other code should read the Res.drawable properties instead.
 */
@InternalResourceApi
internal fun _collectCommonMainDrawable5Resources(map: MutableMap<String, DrawableResource>) {
  // Reading each property here forces its lazy initialiser. After this call, all of this file's
  // DrawableResource objects exist.
  map.put("remote_notification_icon", Res.drawable.remote_notification_icon)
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
  map.put("selector_oneclick_privacy_btn", Res.drawable.selector_oneclick_privacy_btn)
  map.put("send", Res.drawable.send)
  map.put("send_f", Res.drawable.send_f)
  map.put("setting", Res.drawable.setting)
  map.put("shape", Res.drawable.shape)
  map.put("shape_bg_reward_share", Res.drawable.shape_bg_reward_share)
  map.put("shape_cmpl_image_placeholder", Res.drawable.shape_cmpl_image_placeholder)
  map.put("shape_color_4c4c4c_radius_8", Res.drawable.shape_color_4c4c4c_radius_8)
  map.put("shape_menu_selection", Res.drawable.shape_menu_selection)
  map.put("shape_oneclick_bg", Res.drawable.shape_oneclick_bg)
  map.put("shape_oneclick_dialog_bg", Res.drawable.shape_oneclick_dialog_bg)
  map.put("shape_oneclick_privacy_btn_bg", Res.drawable.shape_oneclick_privacy_btn_bg)
  map.put("shape_round_bg_reward_share", Res.drawable.shape_round_bg_reward_share)
  map.put("share", Res.drawable.share)
  map.put("share_a", Res.drawable.share_a)
  map.put("share_b", Res.drawable.share_b)
  map.put("share_img", Res.drawable.share_img)
  map.put("side_bar_left", Res.drawable.side_bar_left)
  map.put("side_bar_right", Res.drawable.side_bar_right)
  map.put("signin", Res.drawable.signin)
  map.put("signout", Res.drawable.signout)
  map.put("splashscreen", Res.drawable.splashscreen)
  map.put("stop", Res.drawable.stop)
  map.put("stop_f", Res.drawable.stop_f)
  map.put("strikethrough", Res.drawable.strikethrough)
  map.put("stroke", Res.drawable.stroke)
  map.put("switch_1", Res.drawable.switch_1)
  map.put("tabdiscover", Res.drawable.tabdiscover)
  map.put("tabdiscover_f", Res.drawable.tabdiscover_f)
  map.put("tabkimi", Res.drawable.tabkimi)
  map.put("tabkimi_f", Res.drawable.tabkimi_f)
  map.put("tabme", Res.drawable.tabme)
  map.put("tabme_f", Res.drawable.tabme_f)
  map.put("text", Res.drawable.text)
  map.put("textselect", Res.drawable.textselect)
  map.put("topup", Res.drawable.topup)
  map.put("translate", Res.drawable.translate)
  map.put("translate_f", Res.drawable.translate_f)
  map.put("transparent_drawable", Res.drawable.transparent_drawable)
  map.put("trash01", Res.drawable.trash01)
  map.put("tts_pause_v2", Res.drawable.tts_pause_v2)
  map.put("tts_play_v2", Res.drawable.tts_play_v2)
  map.put("underline", Res.drawable.underline)
  map.put("unpinfromtop", Res.drawable.unpinfromtop)
  map.put("up", Res.drawable.up)
  map.put("up_b", Res.drawable.up_b)
  map.put("up_c", Res.drawable.up_c)
  map.put("update", Res.drawable.update)
  map.put("updown", Res.drawable.updown)
  map.put("updown_b", Res.drawable.updown_b)
  map.put("upgrade_dialog_header_dark", Res.drawable.upgrade_dialog_header_dark)
  map.put("upgrade_dialog_header_light", Res.drawable.upgrade_dialog_header_light)
  map.put("upload", Res.drawable.upload)
  map.put("uploadfile", Res.drawable.uploadfile)
  map.put("uploadwechat", Res.drawable.uploadwechat)
  map.put("upperleft", Res.drawable.upperleft)
  map.put("upperright", Res.drawable.upperright)
  map.put("voice_clone_item_bg", Res.drawable.voice_clone_item_bg)
  map.put("voice_clone_item_bg_dark", Res.drawable.voice_clone_item_bg_dark)
  map.put("voicein", Res.drawable.voicein)
  map.put("voloff", Res.drawable.voloff)
  map.put("volon", Res.drawable.volon)
  map.put("volon_f", Res.drawable.volon_f)
  map.put("warning", Res.drawable.warning)
  map.put("web_domain_warn", Res.drawable.web_domain_warn)
  map.put("web_url_error", Res.drawable.web_url_error)
  map.put("wechat_b_cl", Res.drawable.wechat_b_cl)
  map.put("wechat_c_fw", Res.drawable.wechat_c_fw)
  map.put("wechat_cl", Res.drawable.wechat_cl)
  map.put("weibo_cl", Res.drawable.weibo_cl)
  map.put("wiki", Res.drawable.wiki)
  map.put("windows_light", Res.drawable.windows_light)
  map.put("wordspace", Res.drawable.wordspace)
  map.put("write", Res.drawable.write)
  // A drawable declared above but left out of this list is still reachable through its property.
  // It simply cannot be found in the map by name.
  map.put("write_f", Res.drawable.write_f)
}
