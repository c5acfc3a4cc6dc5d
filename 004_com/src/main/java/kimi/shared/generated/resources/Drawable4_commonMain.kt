@file:OptIn(InternalResourceApi::class)

package kimi.shared.generated.resources

// Written by tools/genres.py (do not edit; run it again). Placeholder art: one solid shape each.
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceContentHash
import org.jetbrains.compose.resources.ResourceItem

private const val MD: String = "composeResources/kimi.shared.generated.resources/"

@ResourceContentHash(1842665966)
internal val Res.drawable.enhance_img: DrawableResource by lazy { DrawableResource("drawable:enhance_img", setOf(
    ResourceItem(setOf(), "${MD}drawable/enhance_img.xml", -1, -1),
)) }

@ResourceContentHash(1737242675)
internal val Res.drawable.file_icon_code: DrawableResource by lazy { DrawableResource("drawable:file_icon_code", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_code.xml", -1, -1),
)) }

@ResourceContentHash(784458074)
internal val Res.drawable.file_icon_epub: DrawableResource by lazy { DrawableResource("drawable:file_icon_epub", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_epub.xml", -1, -1),
)) }

@ResourceContentHash(866033330)
internal val Res.drawable.file_icon_excel: DrawableResource by lazy { DrawableResource("drawable:file_icon_excel", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_excel.xml", -1, -1),
)) }

@ResourceContentHash(-1996294516)
internal val Res.drawable.file_icon_html: DrawableResource by lazy { DrawableResource("drawable:file_icon_html", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_html.xml", -1, -1),
)) }

@ResourceContentHash(-1345831694)
internal val Res.drawable.file_icon_json: DrawableResource by lazy { DrawableResource("drawable:file_icon_json", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_json.xml", -1, -1),
)) }

@ResourceContentHash(141592537)
internal val Res.drawable.file_icon_other: DrawableResource by lazy { DrawableResource("drawable:file_icon_other", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_other.xml", -1, -1),
)) }

@ResourceContentHash(1067384308)
internal val Res.drawable.file_icon_pdf: DrawableResource by lazy { DrawableResource("drawable:file_icon_pdf", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_pdf.xml", -1, -1),
)) }

@ResourceContentHash(1278074755)
internal val Res.drawable.file_icon_ppt: DrawableResource by lazy { DrawableResource("drawable:file_icon_ppt", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_ppt.xml", -1, -1),
)) }

@ResourceContentHash(1032363835)
internal val Res.drawable.file_icon_sounds: DrawableResource by lazy { DrawableResource("drawable:file_icon_sounds", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_sounds.xml", -1, -1),
)) }

@ResourceContentHash(-1508513792)
internal val Res.drawable.file_icon_txt: DrawableResource by lazy { DrawableResource("drawable:file_icon_txt", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_txt.xml", -1, -1),
)) }

@ResourceContentHash(1160984193)
internal val Res.drawable.file_icon_word: DrawableResource by lazy { DrawableResource("drawable:file_icon_word", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_icon_word.xml", -1, -1),
)) }

@ResourceContentHash(-1225052976)
internal val Res.drawable.file_sounds: DrawableResource by lazy { DrawableResource("drawable:file_sounds", setOf(
    ResourceItem(setOf(), "${MD}drawable/file_sounds.xml", -1, -1),
)) }

@ResourceContentHash(-958937377)
internal val Res.drawable.find_asset: DrawableResource by lazy { DrawableResource("drawable:find_asset", setOf(
    ResourceItem(setOf(), "${MD}drawable/find_asset.xml", -1, -1),
)) }

@ResourceContentHash(-545364559)
internal val Res.drawable.folder: DrawableResource by lazy { DrawableResource("drawable:folder", setOf(
    ResourceItem(setOf(), "${MD}drawable/folder.xml", -1, -1),
)) }

@ResourceContentHash(1413362494)
internal val Res.drawable.font: DrawableResource by lazy { DrawableResource("drawable:font", setOf(
    ResourceItem(setOf(), "${MD}drawable/font.xml", -1, -1),
)) }

@ResourceContentHash(2130977412)
internal val Res.drawable.gift_default: DrawableResource by lazy { DrawableResource("drawable:gift_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/gift_default.xml", -1, -1),
)) }

@ResourceContentHash(-913942287)
internal val Res.drawable.history_login_background: DrawableResource by lazy { DrawableResource("drawable:history_login_background", setOf(
    ResourceItem(setOf(), "${MD}drawable/history_login_background.xml", -1, -1),
)) }

@ResourceContentHash(-1125828271)
internal val Res.drawable.ic_delete: DrawableResource by lazy { DrawableResource("drawable:ic_delete", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_delete.xml", -1, -1),
)) }

@ResourceContentHash(-505530587)
internal val Res.drawable.ic_keyboard_return: DrawableResource by lazy { DrawableResource("drawable:ic_keyboard_return", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_keyboard_return.xml", -1, -1),
)) }

@ResourceContentHash(-1489783640)
internal val Res.drawable.ic_launcher: DrawableResource by lazy { DrawableResource("drawable:ic_launcher", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher.xml", -1, -1),
)) }

@ResourceContentHash(-1260733493)
internal val Res.drawable.ic_launcher_file: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_file", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_file.xml", -1, -1),
)) }

@ResourceContentHash(-97857710)
internal val Res.drawable.ic_launcher_k1: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_k1", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_k1.xml", -1, -1),
)) }

@ResourceContentHash(-621546629)
internal val Res.drawable.ic_launcher_kimi_avatar: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_kimi_avatar", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_kimi_avatar.xml", -1, -1),
)) }

@ResourceContentHash(505931618)
internal val Res.drawable.ic_launcher_new: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_new", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_new.xml", -1, -1),
)) }

@ResourceContentHash(1327884303)
internal val Res.drawable.ic_launcher_round: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_round", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_round.xml", -1, -1),
)) }

@ResourceContentHash(907954229)
internal val Res.drawable.ic_launcher_short_cut_mac: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_short_cut_mac", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_short_cut_mac.xml", -1, -1),
)) }

@ResourceContentHash(907954229)
internal val Res.drawable.ic_launcher_short_cut_mac_light: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_short_cut_mac_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_short_cut_mac_light.xml", -1, -1),
)) }

@ResourceContentHash(1598838028)
internal val Res.drawable.ic_launcher_short_cut_win: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_short_cut_win", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_short_cut_win.xml", -1, -1),
)) }

@ResourceContentHash(1598838028)
internal val Res.drawable.ic_launcher_short_cut_win_light: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_short_cut_win_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_short_cut_win_light.xml", -1, -1),
)) }

@ResourceContentHash(1005185483)
internal val Res.drawable.ic_launcher_translate: DrawableResource by lazy { DrawableResource("drawable:ic_launcher_translate", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_launcher_translate.xml", -1, -1),
)) }

@ResourceContentHash(1330592374)
internal val Res.drawable.ic_md_inline_code_empty: DrawableResource by lazy { DrawableResource("drawable:ic_md_inline_code_empty", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_md_inline_code_empty.xml", -1, -1),
)) }

@ResourceContentHash(-1186145355)
internal val Res.drawable.ic_md_quoted_end: DrawableResource by lazy { DrawableResource("drawable:ic_md_quoted_end", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_md_quoted_end.xml", -1, -1),
)) }

@ResourceContentHash(363764785)
internal val Res.drawable.ic_md_quoted_start: DrawableResource by lazy { DrawableResource("drawable:ic_md_quoted_start", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_md_quoted_start.xml", -1, -1),
)) }

@ResourceContentHash(935300227)
internal val Res.drawable.ic_push_pin_24: DrawableResource by lazy { DrawableResource("drawable:ic_push_pin_24", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_push_pin_24.xml", -1, -1),
)) }

@ResourceContentHash(-65171978)
internal val Res.drawable.ic_round_question_mark: DrawableResource by lazy { DrawableResource("drawable:ic_round_question_mark", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_round_question_mark.xml", -1, -1),
)) }

@ResourceContentHash(1892976863)
internal val Res.drawable.ic_task_indicator_arrow: DrawableResource by lazy { DrawableResource("drawable:ic_task_indicator_arrow", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_task_indicator_arrow.xml", -1, -1),
)) }

@ResourceContentHash(1032363835)
internal val Res.drawable.ic_voice_round: DrawableResource by lazy { DrawableResource("drawable:ic_voice_round", setOf(
    ResourceItem(setOf(), "${MD}drawable/ic_voice_round.xml", -1, -1),
)) }

@ResourceContentHash(1055554285)
internal val Res.drawable.icon_action_done: DrawableResource by lazy { DrawableResource("drawable:icon_action_done", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_action_done.xml", -1, -1),
)) }

@ResourceContentHash(-1720781156)
internal val Res.drawable.icon_add_images: DrawableResource by lazy { DrawableResource("drawable:icon_add_images", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_add_images.xml", -1, -1),
)) }

@ResourceContentHash(2120270187)
internal val Res.drawable.icon_ai_ppt_gen: DrawableResource by lazy { DrawableResource("drawable:icon_ai_ppt_gen", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_ai_ppt_gen.xml", -1, -1),
)) }

@ResourceContentHash(781489393)
internal val Res.drawable.icon_arrow_right: DrawableResource by lazy { DrawableResource("drawable:icon_arrow_right", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_arrow_right.xml", -1, -1),
)) }

@ResourceContentHash(-1668909624)
internal val Res.drawable.icon_ask: DrawableResource by lazy { DrawableResource("drawable:icon_ask", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_ask.xml", -1, -1),
)) }

@ResourceContentHash(1938660137)
internal val Res.drawable.icon_at: DrawableResource by lazy { DrawableResource("drawable:icon_at", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_at.xml", -1, -1),
)) }

@ResourceContentHash(1938544540)
internal val Res.drawable.icon_back: DrawableResource by lazy { DrawableResource("drawable:icon_back", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_back.xml", -1, -1),
)) }

@ResourceContentHash(-583660433)
internal val Res.drawable.icon_back_white: DrawableResource by lazy { DrawableResource("drawable:icon_back_white", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_back_white.xml", -1, -1),
)) }

@ResourceContentHash(1658359184)
internal val Res.drawable.icon_capture_front_torch_off: DrawableResource by lazy { DrawableResource("drawable:icon_capture_front_torch_off", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_capture_front_torch_off.xml", -1, -1),
)) }

@ResourceContentHash(-1892181927)
internal val Res.drawable.icon_capture_front_torch_on: DrawableResource by lazy { DrawableResource("drawable:icon_capture_front_torch_on", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_capture_front_torch_on.xml", -1, -1),
)) }

@ResourceContentHash(-505530587)
internal val Res.drawable.icon_capture_torch_auto: DrawableResource by lazy { DrawableResource("drawable:icon_capture_torch_auto", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_capture_torch_auto.xml", -1, -1),
)) }

@ResourceContentHash(1931742618)
internal val Res.drawable.icon_capture_torch_off: DrawableResource by lazy { DrawableResource("drawable:icon_capture_torch_off", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_capture_torch_off.xml", -1, -1),
)) }

@ResourceContentHash(-262350591)
internal val Res.drawable.icon_capture_torch_on: DrawableResource by lazy { DrawableResource("drawable:icon_capture_torch_on", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_capture_torch_on.xml", -1, -1),
)) }

@ResourceContentHash(258756848)
internal val Res.drawable.icon_close_white: DrawableResource by lazy { DrawableResource("drawable:icon_close_white", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_close_white.xml", -1, -1),
)) }

@ResourceContentHash(1856624589)
internal val Res.drawable.icon_exit_arrow: DrawableResource by lazy { DrawableResource("drawable:icon_exit_arrow", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_exit_arrow.xml", -1, -1),
)) }

@ResourceContentHash(-874951827)
internal val Res.drawable.icon_kimiplus_follow_2: DrawableResource by lazy { DrawableResource("drawable:icon_kimiplus_follow_2", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_kimiplus_follow_2.xml", -1, -1),
)) }

@ResourceContentHash(907954229)
internal val Res.drawable.icon_launcher_new_rule: DrawableResource by lazy { DrawableResource("drawable:icon_launcher_new_rule", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_launcher_new_rule.xml", -1, -1),
)) }

@ResourceContentHash(-2117675728)
internal val Res.drawable.icon_more_action: DrawableResource by lazy { DrawableResource("drawable:icon_more_action", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_more_action.xml", -1, -1),
)) }

@ResourceContentHash(-784868268)
internal val Res.drawable.icon_publish_nav_back: DrawableResource by lazy { DrawableResource("drawable:icon_publish_nav_back", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_publish_nav_back.xml", -1, -1),
)) }

@ResourceContentHash(-1239451157)
internal val Res.drawable.icon_push_image: DrawableResource by lazy { DrawableResource("drawable:icon_push_image", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_push_image.xml", -1, -1),
)) }

@ResourceContentHash(276476881)
internal val Res.drawable.icon_router_top_filled: DrawableResource by lazy { DrawableResource("drawable:icon_router_top_filled", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_router_top_filled.xml", -1, -1),
)) }

@ResourceContentHash(505931618)
internal val Res.drawable.icon_share_copy_link: DrawableResource by lazy { DrawableResource("drawable:icon_share_copy_link", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_share_copy_link.xml", -1, -1),
)) }

@ResourceContentHash(1603757567)
internal val Res.drawable.icon_share_name_card: DrawableResource by lazy { DrawableResource("drawable:icon_share_name_card", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_share_name_card.xml", -1, -1),
)) }

@ResourceContentHash(-1345831694)
internal val Res.drawable.icon_share_save_album: DrawableResource by lazy { DrawableResource("drawable:icon_share_save_album", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_share_save_album.xml", -1, -1),
)) }

@ResourceContentHash(644010181)
internal val Res.drawable.icon_share_wechat_session: DrawableResource by lazy { DrawableResource("drawable:icon_share_wechat_session", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_share_wechat_session.xml", -1, -1),
)) }

@ResourceContentHash(2120829574)
internal val Res.drawable.icon_share_xiaohongshu: DrawableResource by lazy { DrawableResource("drawable:icon_share_xiaohongshu", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_share_xiaohongshu.xml", -1, -1),
)) }

@ResourceContentHash(2038782291)
internal val Res.drawable.icon_splash_picture: DrawableResource by lazy { DrawableResource("drawable:icon_splash_picture", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_splash_picture.xml", -1, -1),
)) }

@ResourceContentHash(-2105447618)
internal val Res.drawable.icon_titlebar_menu: DrawableResource by lazy { DrawableResource("drawable:icon_titlebar_menu", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_titlebar_menu.xml", -1, -1),
)) }

@ResourceContentHash(597804146)
internal val Res.drawable.icon_topic_tag: DrawableResource by lazy { DrawableResource("drawable:icon_topic_tag", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_topic_tag.xml", -1, -1),
)) }

@ResourceContentHash(376388881)
internal val Res.drawable.icon_torch_off: DrawableResource by lazy { DrawableResource("drawable:icon_torch_off", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_torch_off.xml", -1, -1),
)) }

@ResourceContentHash(-956769572)
internal val Res.drawable.icon_torch_on: DrawableResource by lazy { DrawableResource("drawable:icon_torch_on", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_torch_on.xml", -1, -1),
)) }

@ResourceContentHash(1685569294)
internal val Res.drawable.icon_unchecked: DrawableResource by lazy { DrawableResource("drawable:icon_unchecked", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_unchecked.xml", -1, -1),
)) }

@ResourceContentHash(-1401449965)
internal val Res.drawable.icon_video_play: DrawableResource by lazy { DrawableResource("drawable:icon_video_play", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_video_play.xml", -1, -1),
)) }

@ResourceContentHash(438874367)
internal val Res.drawable.icon_voice_clone_guide_bg: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_guide_bg", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_guide_bg.xml", -1, -1),
)) }

@ResourceContentHash(-1374325045)
internal val Res.drawable.icon_voice_clone_guide_bg_dark: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_guide_bg_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_guide_bg_dark.xml", -1, -1),
)) }

@ResourceContentHash(1049634982)
internal val Res.drawable.icon_voice_clone_left_quote: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_left_quote", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_left_quote.xml", -1, -1),
)) }

@ResourceContentHash(-1345831694)
internal val Res.drawable.icon_voice_clone_mic: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_mic", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_mic.xml", -1, -1),
)) }

@ResourceContentHash(1686323992)
internal val Res.drawable.icon_voice_clone_right_quote: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_right_quote", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_right_quote.xml", -1, -1),
)) }

@ResourceContentHash(317827556)
internal val Res.drawable.icon_voice_clone_success_bg: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_success_bg", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_success_bg.xml", -1, -1),
)) }

@ResourceContentHash(2125541795)
internal val Res.drawable.icon_voice_clone_success_bg_dark: DrawableResource by lazy { DrawableResource("drawable:icon_voice_clone_success_bg_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_clone_success_bg_dark.xml", -1, -1),
)) }

@ResourceContentHash(993533125)
internal val Res.drawable.icon_voice_round: DrawableResource by lazy { DrawableResource("drawable:icon_voice_round", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_voice_round.xml", -1, -1),
)) }

@ResourceContentHash(-403297809)
internal val Res.drawable.icon_web_share_copy_link: DrawableResource by lazy { DrawableResource("drawable:icon_web_share_copy_link", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_web_share_copy_link.xml", -1, -1),
)) }

@ResourceContentHash(630567519)
internal val Res.drawable.icon_web_share_save_album: DrawableResource by lazy { DrawableResource("drawable:icon_web_share_save_album", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_web_share_save_album.xml", -1, -1),
)) }

@ResourceContentHash(1091979848)
internal val Res.drawable.icon_welcome_logo: DrawableResource by lazy { DrawableResource("drawable:icon_welcome_logo", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_welcome_logo.xml", -1, -1),
)) }

@ResourceContentHash(-786209341)
internal val Res.drawable.icon_wraptext: DrawableResource by lazy { DrawableResource("drawable:icon_wraptext", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_wraptext.xml", -1, -1),
)) }

@ResourceContentHash(1938660137)
internal val Res.drawable.icon_zoom_out: DrawableResource by lazy { DrawableResource("drawable:icon_zoom_out", setOf(
    ResourceItem(setOf(), "${MD}drawable/icon_zoom_out.xml", -1, -1),
)) }

@ResourceContentHash(-1306816232)
internal val Res.drawable.image: DrawableResource by lazy { DrawableResource("drawable:image", setOf(
    ResourceItem(setOf(), "${MD}drawable/image.xml", -1, -1),
)) }

@ResourceContentHash(-1768597181)
internal val Res.drawable.image_animated_box_top_cup: DrawableResource by lazy { DrawableResource("drawable:image_animated_box_top_cup", setOf(
    ResourceItem(setOf(), "${MD}drawable/image_animated_box_top_cup.xml", -1, -1),
)) }

@ResourceContentHash(-281781684)
internal val Res.drawable.imagecreate: DrawableResource by lazy { DrawableResource("drawable:imagecreate", setOf(
    ResourceItem(setOf(), "${MD}drawable/imagecreate.xml", -1, -1),
)) }

@ResourceContentHash(-12697443)
internal val Res.drawable.imagefailed: DrawableResource by lazy { DrawableResource("drawable:imagefailed", setOf(
    ResourceItem(setOf(), "${MD}drawable/imagefailed.xml", -1, -1),
)) }

@ResourceContentHash(-1330046929)
internal val Res.drawable.imagein_f: DrawableResource by lazy { DrawableResource("drawable:imagein_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/imagein_f.xml", -1, -1),
)) }

@ResourceContentHash(-1679497715)
internal val Res.drawable.info: DrawableResource by lazy { DrawableResource("drawable:info", setOf(
    ResourceItem(setOf(), "${MD}drawable/info.xml", -1, -1),
)) }

@ResourceContentHash(398897952)
internal val Res.drawable.internet_on: DrawableResource by lazy { DrawableResource("drawable:internet_on", setOf(
    ResourceItem(setOf(), "${MD}drawable/internet_on.xml", -1, -1),
)) }

@ResourceContentHash(2094954264)
internal val Res.drawable.internetoff_b: DrawableResource by lazy { DrawableResource("drawable:internetoff_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/internetoff_b.xml", -1, -1),
)) }

@ResourceContentHash(-1162530139)
internal val Res.drawable.k15: DrawableResource by lazy { DrawableResource("drawable:k15", setOf(
    ResourceItem(setOf(), "${MD}drawable/k15.xml", -1, -1),
)) }

@ResourceContentHash(-164811532)
internal val Res.drawable.k15_b: DrawableResource by lazy { DrawableResource("drawable:k15_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/k15_b.xml", -1, -1),
)) }

@ResourceContentHash(1295717738)
internal val Res.drawable.keyboard: DrawableResource by lazy { DrawableResource("drawable:keyboard", setOf(
    ResourceItem(setOf(), "${MD}drawable/keyboard.xml", -1, -1),
)) }

@ResourceContentHash(260881349)
internal val Res.drawable.kforkimi_f: DrawableResource by lazy { DrawableResource("drawable:kforkimi_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/kforkimi_f.xml", -1, -1),
)) }

@ResourceContentHash(805663506)
internal val Res.drawable.kimi_avatar: DrawableResource by lazy { DrawableResource("drawable:kimi_avatar", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_avatar.xml", -1, -1),
)) }

@ResourceContentHash(439832109)
internal val Res.drawable.kimi_avatar_low_model: DrawableResource by lazy { DrawableResource("drawable:kimi_avatar_low_model", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_avatar_low_model.xml", -1, -1),
)) }

@ResourceContentHash(-2137570953)
internal val Res.drawable.kimi_dark_avatar: DrawableResource by lazy { DrawableResource("drawable:kimi_dark_avatar", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_dark_avatar.xml", -1, -1),
)) }

@ResourceContentHash(708544489)
internal val Res.drawable.kimi_dark_avatar_low_model: DrawableResource by lazy { DrawableResource("drawable:kimi_dark_avatar_low_model", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_dark_avatar_low_model.xml", -1, -1),
)) }

@ResourceContentHash(369857582)
internal val Res.drawable.kimi_logo: DrawableResource by lazy { DrawableResource("drawable:kimi_logo", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_logo.xml", -1, -1),
)) }

@ResourceContentHash(369857582)
internal val Res.drawable.kimi_model_avatar: DrawableResource by lazy { DrawableResource("drawable:kimi_model_avatar", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimi_model_avatar.xml", -1, -1),
)) }

@ResourceContentHash(-458740542)
internal val Res.drawable.kimiplus_avatar_default: DrawableResource by lazy { DrawableResource("drawable:kimiplus_avatar_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/kimiplus_avatar_default.xml", -1, -1),
)) }

@ResourceContentHash(-553125561)
internal val Res.drawable.left_b: DrawableResource by lazy { DrawableResource("drawable:left_b", setOf(
    ResourceItem(setOf(), "${MD}drawable/left_b.xml", -1, -1),
)) }

@ResourceContentHash(-1197902131)
internal val Res.drawable.left_c: DrawableResource by lazy { DrawableResource("drawable:left_c", setOf(
    ResourceItem(setOf(), "${MD}drawable/left_c.xml", -1, -1),
)) }

@ResourceContentHash(1288741773)
internal val Res.drawable.left_c_1: DrawableResource by lazy { DrawableResource("drawable:left_c_1", setOf(
    ResourceItem(setOf(), "${MD}drawable/left_c_1.xml", -1, -1),
)) }

@ResourceContentHash(526395115)
internal val Res.drawable.light_bg_image_loading: DrawableResource by lazy { DrawableResource("drawable:light_bg_image_loading", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_bg_image_loading.xml", -1, -1),
)) }

@ResourceContentHash(222514801)
internal val Res.drawable.light_button_send_cancel: DrawableResource by lazy { DrawableResource("drawable:light_button_send_cancel", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_button_send_cancel.xml", -1, -1),
)) }

@ResourceContentHash(2089547585)
internal val Res.drawable.light_button_send_enable: DrawableResource by lazy { DrawableResource("drawable:light_button_send_enable", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_button_send_enable.xml", -1, -1),
)) }

@ResourceContentHash(-913942287)
internal val Res.drawable.light_history_login_background: DrawableResource by lazy { DrawableResource("drawable:light_history_login_background", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_history_login_background.xml", -1, -1),
)) }

@ResourceContentHash(-1720781156)
internal val Res.drawable.light_icon_add_images: DrawableResource by lazy { DrawableResource("drawable:light_icon_add_images", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_add_images.xml", -1, -1),
)) }

@ResourceContentHash(866112963)
internal val Res.drawable.light_icon_chat_bar_call: DrawableResource by lazy { DrawableResource("drawable:light_icon_chat_bar_call", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_chat_bar_call.xml", -1, -1),
)) }

@ResourceContentHash(-1917986482)
internal val Res.drawable.light_icon_dialog_close: DrawableResource by lazy { DrawableResource("drawable:light_icon_dialog_close", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_dialog_close.xml", -1, -1),
)) }

@ResourceContentHash(641433214)
internal val Res.drawable.light_icon_history_list: DrawableResource by lazy { DrawableResource("drawable:light_icon_history_list", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_history_list.xml", -1, -1),
)) }

@ResourceContentHash(1748837937)
internal val Res.drawable.light_icon_loading_error: DrawableResource by lazy { DrawableResource("drawable:light_icon_loading_error", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_loading_error.xml", -1, -1),
)) }

@ResourceContentHash(505931618)
internal val Res.drawable.light_icon_share_copy_link: DrawableResource by lazy { DrawableResource("drawable:light_icon_share_copy_link", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_share_copy_link.xml", -1, -1),
)) }

@ResourceContentHash(-1345831694)
internal val Res.drawable.light_icon_share_save_album: DrawableResource by lazy { DrawableResource("drawable:light_icon_share_save_album", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_share_save_album.xml", -1, -1),
)) }

@ResourceContentHash(880185229)
internal val Res.drawable.light_icon_share_webview: DrawableResource by lazy { DrawableResource("drawable:light_icon_share_webview", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_share_webview.xml", -1, -1),
)) }

@ResourceContentHash(644010181)
internal val Res.drawable.light_icon_share_wechat_session: DrawableResource by lazy { DrawableResource("drawable:light_icon_share_wechat_session", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_share_wechat_session.xml", -1, -1),
)) }

@ResourceContentHash(2120829574)
internal val Res.drawable.light_icon_share_xiaohongshu: DrawableResource by lazy { DrawableResource("drawable:light_icon_share_xiaohongshu", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_share_xiaohongshu.xml", -1, -1),
)) }

@ResourceContentHash(-403297809)
internal val Res.drawable.light_icon_web_share_copy_link: DrawableResource by lazy { DrawableResource("drawable:light_icon_web_share_copy_link", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_web_share_copy_link.xml", -1, -1),
)) }

@ResourceContentHash(630567519)
internal val Res.drawable.light_icon_web_share_save_album: DrawableResource by lazy { DrawableResource("drawable:light_icon_web_share_save_album", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_web_share_save_album.xml", -1, -1),
)) }

@ResourceContentHash(1091979848)
internal val Res.drawable.light_icon_welcome_logo: DrawableResource by lazy { DrawableResource("drawable:light_icon_welcome_logo", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_icon_welcome_logo.xml", -1, -1),
)) }

@ResourceContentHash(-458740542)
internal val Res.drawable.light_kimiplus_avatar_default: DrawableResource by lazy { DrawableResource("drawable:light_kimiplus_avatar_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_kimiplus_avatar_default.xml", -1, -1),
)) }

@ResourceContentHash(-648610972)
internal val Res.drawable.light_profile_default: DrawableResource by lazy { DrawableResource("drawable:light_profile_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_profile_default.xml", -1, -1),
)) }

@ResourceContentHash(-948547948)
internal val Res.drawable.light_quote_end: DrawableResource by lazy { DrawableResource("drawable:light_quote_end", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_quote_end.xml", -1, -1),
)) }

@ResourceContentHash(-209969512)
internal val Res.drawable.light_quote_start: DrawableResource by lazy { DrawableResource("drawable:light_quote_start", setOf(
    ResourceItem(setOf(), "${MD}drawable/light_quote_start.xml", -1, -1),
)) }

@ResourceContentHash(-233552099)
internal val Res.drawable.lightmode: DrawableResource by lazy { DrawableResource("drawable:lightmode", setOf(
    ResourceItem(setOf(), "${MD}drawable/lightmode.xml", -1, -1),
)) }

@ResourceContentHash(-1340236934)
internal val Res.drawable.like: DrawableResource by lazy { DrawableResource("drawable:like", setOf(
    ResourceItem(setOf(), "${MD}drawable/like.xml", -1, -1),
)) }

@ResourceContentHash(804706705)
internal val Res.drawable.like_f: DrawableResource by lazy { DrawableResource("drawable:like_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/like_f.xml", -1, -1),
)) }

@ResourceContentHash(630567519)
internal val Res.drawable.link: DrawableResource by lazy { DrawableResource("drawable:link", setOf(
    ResourceItem(setOf(), "${MD}drawable/link.xml", -1, -1),
)) }

@ResourceContentHash(-62764374)
internal val Res.drawable.list: DrawableResource by lazy { DrawableResource("drawable:list", setOf(
    ResourceItem(setOf(), "${MD}drawable/list.xml", -1, -1),
)) }

@ResourceContentHash(1259254206)
internal val Res.drawable.loadingdown: DrawableResource by lazy { DrawableResource("drawable:loadingdown", setOf(
    ResourceItem(setOf(), "${MD}drawable/loadingdown.xml", -1, -1),
)) }

@ResourceContentHash(1625928982)
internal val Res.drawable.loadingright: DrawableResource by lazy { DrawableResource("drawable:loadingright", setOf(
    ResourceItem(setOf(), "${MD}drawable/loadingright.xml", -1, -1),
)) }

@ResourceContentHash(993533125)
internal val Res.drawable.locate: DrawableResource by lazy { DrawableResource("drawable:locate", setOf(
    ResourceItem(setOf(), "${MD}drawable/locate.xml", -1, -1),
)) }

@ResourceContentHash(568284378)
internal val Res.drawable.lock_f: DrawableResource by lazy { DrawableResource("drawable:lock_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/lock_f.xml", -1, -1),
)) }

@ResourceContentHash(-153008024)
internal val Res.drawable.login_bg_dark: DrawableResource by lazy { DrawableResource("drawable:login_bg_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/login_bg_dark.xml", -1, -1),
)) }

@ResourceContentHash(970920594)
internal val Res.drawable.login_bg_light: DrawableResource by lazy { DrawableResource("drawable:login_bg_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/login_bg_light.xml", -1, -1),
)) }

@ResourceContentHash(1039323884)
internal val Res.drawable.login_logo: DrawableResource by lazy { DrawableResource("drawable:login_logo", setOf(
    ResourceItem(setOf(), "${MD}drawable/login_logo.xml", -1, -1),
)) }

@ResourceContentHash(2071621370)
internal val Res.drawable.management: DrawableResource by lazy { DrawableResource("drawable:management", setOf(
    ResourceItem(setOf(), "${MD}drawable/management.xml", -1, -1),
)) }

@ResourceContentHash(-446941501)
internal val Res.drawable.mcp: DrawableResource by lazy { DrawableResource("drawable:mcp", setOf(
    ResourceItem(setOf(), "${MD}drawable/mcp.xml", -1, -1),
)) }

@ResourceContentHash(318982757)
internal val Res.drawable.memory: DrawableResource by lazy { DrawableResource("drawable:memory", setOf(
    ResourceItem(setOf(), "${MD}drawable/memory.xml", -1, -1),
)) }

@ResourceContentHash(390584720)
internal val Res.drawable.memory_dialog_header: DrawableResource by lazy { DrawableResource("drawable:memory_dialog_header", setOf(
    ResourceItem(setOf(), "${MD}drawable/memory_dialog_header.xml", -1, -1),
)) }

@ResourceContentHash(-403297809)
internal val Res.drawable.message: DrawableResource by lazy { DrawableResource("drawable:message", setOf(
    ResourceItem(setOf(), "${MD}drawable/message.xml", -1, -1),
)) }

@ResourceContentHash(-2997025)
internal val Res.drawable.mic_off: DrawableResource by lazy { DrawableResource("drawable:mic_off", setOf(
    ResourceItem(setOf(), "${MD}drawable/mic_off.xml", -1, -1),
)) }

@ResourceContentHash(2125306226)
internal val Res.drawable.mic_on: DrawableResource by lazy { DrawableResource("drawable:mic_on", setOf(
    ResourceItem(setOf(), "${MD}drawable/mic_on.xml", -1, -1),
)) }

@ResourceContentHash(363764785)
internal val Res.drawable.microscope: DrawableResource by lazy { DrawableResource("drawable:microscope", setOf(
    ResourceItem(setOf(), "${MD}drawable/microscope.xml", -1, -1),
)) }

@ResourceContentHash(630567519)
internal val Res.drawable.model: DrawableResource by lazy { DrawableResource("drawable:model", setOf(
    ResourceItem(setOf(), "${MD}drawable/model.xml", -1, -1),
)) }

@ResourceContentHash(-1395423570)
internal val Res.drawable.more: DrawableResource by lazy { DrawableResource("drawable:more", setOf(
    ResourceItem(setOf(), "${MD}drawable/more.xml", -1, -1),
)) }

@ResourceContentHash(-1843726661)
internal val Res.drawable.music: DrawableResource by lazy { DrawableResource("drawable:music", setOf(
    ResourceItem(setOf(), "${MD}drawable/music.xml", -1, -1),
)) }

@ResourceContentHash(2128219254)
internal val Res.drawable.note_f: DrawableResource by lazy { DrawableResource("drawable:note_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/note_f.xml", -1, -1),
)) }

@ResourceContentHash(-233552099)
internal val Res.drawable.notice: DrawableResource by lazy { DrawableResource("drawable:notice", setOf(
    ResourceItem(setOf(), "${MD}drawable/notice.xml", -1, -1),
)) }

@ResourceContentHash(1220226292)
internal val Res.drawable.number15: DrawableResource by lazy { DrawableResource("drawable:number15", setOf(
    ResourceItem(setOf(), "${MD}drawable/number15.xml", -1, -1),
)) }

@ResourceContentHash(-222804799)
internal val Res.drawable.okcompuer: DrawableResource by lazy { DrawableResource("drawable:okcompuer", setOf(
    ResourceItem(setOf(), "${MD}drawable/okcompuer.xml", -1, -1),
)) }

@ResourceContentHash(1735051014)
internal val Res.drawable.oncircleclose_f: DrawableResource by lazy { DrawableResource("drawable:oncircleclose_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/oncircleclose_f.xml", -1, -1),
)) }

@ResourceContentHash(-1689378076)
internal val Res.drawable.outline: DrawableResource by lazy { DrawableResource("drawable:outline", setOf(
    ResourceItem(setOf(), "${MD}drawable/outline.xml", -1, -1),
)) }

@ResourceContentHash(1381688548)
internal val Res.drawable.pause_f: DrawableResource by lazy { DrawableResource("drawable:pause_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/pause_f.xml", -1, -1),
)) }

@ResourceContentHash(75074591)
internal val Res.drawable.pc_shortcut_alt_dark: DrawableResource by lazy { DrawableResource("drawable:pc_shortcut_alt_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/pc_shortcut_alt_dark.xml", -1, -1),
)) }

@ResourceContentHash(1091979848)
internal val Res.drawable.pc_shortcut_alt_light: DrawableResource by lazy { DrawableResource("drawable:pc_shortcut_alt_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/pc_shortcut_alt_light.xml", -1, -1),
)) }

@ResourceContentHash(1017041210)
internal val Res.drawable.pc_shortcut_option_dark: DrawableResource by lazy { DrawableResource("drawable:pc_shortcut_option_dark", setOf(
    ResourceItem(setOf(), "${MD}drawable/pc_shortcut_option_dark.xml", -1, -1),
)) }

@ResourceContentHash(-171142977)
internal val Res.drawable.pc_shortcut_option_light: DrawableResource by lazy { DrawableResource("drawable:pc_shortcut_option_light", setOf(
    ResourceItem(setOf(), "${MD}drawable/pc_shortcut_option_light.xml", -1, -1),
)) }

@ResourceContentHash(-1866031931)
internal val Res.drawable.phone2_f: DrawableResource by lazy { DrawableResource("drawable:phone2_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/phone2_f.xml", -1, -1),
)) }

@ResourceContentHash(577237805)
internal val Res.drawable.phone_f: DrawableResource by lazy { DrawableResource("drawable:phone_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/phone_f.xml", -1, -1),
)) }

@ResourceContentHash(-1075746467)
internal val Res.drawable.phonecall: DrawableResource by lazy { DrawableResource("drawable:phonecall", setOf(
    ResourceItem(setOf(), "${MD}drawable/phonecall.xml", -1, -1),
)) }

@ResourceContentHash(1548189326)
internal val Res.drawable.phonecall_f: DrawableResource by lazy { DrawableResource("drawable:phonecall_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/phonecall_f.xml", -1, -1),
)) }

@ResourceContentHash(-1601269216)
internal val Res.drawable.phonehangup_f: DrawableResource by lazy { DrawableResource("drawable:phonehangup_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/phonehangup_f.xml", -1, -1),
)) }

@ResourceContentHash(885867018)
internal val Res.drawable.pix_ppt: DrawableResource by lazy { DrawableResource("drawable:pix_ppt", setOf(
    ResourceItem(setOf(), "${MD}drawable/pix_ppt.xml", -1, -1),
)) }

@ResourceContentHash(-1362159379)
internal val Res.drawable.play: DrawableResource by lazy { DrawableResource("drawable:play", setOf(
    ResourceItem(setOf(), "${MD}drawable/play.xml", -1, -1),
)) }

@ResourceContentHash(-1834718753)
internal val Res.drawable.play_f: DrawableResource by lazy { DrawableResource("drawable:play_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/play_f.xml", -1, -1),
)) }

@ResourceContentHash(-1066364178)
internal val Res.drawable.popupclosed: DrawableResource by lazy { DrawableResource("drawable:popupclosed", setOf(
    ResourceItem(setOf(), "${MD}drawable/popupclosed.xml", -1, -1),
)) }

@ResourceContentHash(-1879611762)
internal val Res.drawable.ppt: DrawableResource by lazy { DrawableResource("drawable:ppt", setOf(
    ResourceItem(setOf(), "${MD}drawable/ppt.xml", -1, -1),
)) }

@ResourceContentHash(1863500292)
internal val Res.drawable.profile: DrawableResource by lazy { DrawableResource("drawable:profile", setOf(
    ResourceItem(setOf(), "${MD}drawable/profile.xml", -1, -1),
)) }

@ResourceContentHash(-648610972)
internal val Res.drawable.profile_default: DrawableResource by lazy { DrawableResource("drawable:profile_default", setOf(
    ResourceItem(setOf(), "${MD}drawable/profile_default.xml", -1, -1),
)) }

@ResourceContentHash(-1595839969)
internal val Res.drawable.project: DrawableResource by lazy { DrawableResource("drawable:project", setOf(
    ResourceItem(setOf(), "${MD}drawable/project.xml", -1, -1),
)) }

@ResourceContentHash(-807681240)
internal val Res.drawable.recordvoice: DrawableResource by lazy { DrawableResource("drawable:recordvoice", setOf(
    ResourceItem(setOf(), "${MD}drawable/recordvoice.xml", -1, -1),
)) }

@ResourceContentHash(1938660137)
internal val Res.drawable.redbook_cl: DrawableResource by lazy { DrawableResource("drawable:redbook_cl", setOf(
    ResourceItem(setOf(), "${MD}drawable/redbook_cl.xml", -1, -1),
)) }

@ResourceContentHash(-974074011)
internal val Res.drawable.refresh: DrawableResource by lazy { DrawableResource("drawable:refresh", setOf(
    ResourceItem(setOf(), "${MD}drawable/refresh.xml", -1, -1),
)) }

@ResourceContentHash(-1446857430)
internal val Res.drawable.refresh_f: DrawableResource by lazy { DrawableResource("drawable:refresh_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/refresh_f.xml", -1, -1),
)) }

@ResourceContentHash(-938555099)
internal val Res.drawable.refs_true_bg: DrawableResource by lazy { DrawableResource("drawable:refs_true_bg", setOf(
    ResourceItem(setOf(), "${MD}drawable/refs_true_bg.xml", -1, -1),
)) }

@ResourceContentHash(676407204)
internal val Res.drawable.saveinblack_f: DrawableResource by lazy { DrawableResource("drawable:saveinblack_f", setOf(
    ResourceItem(setOf(), "${MD}drawable/saveinblack_f.xml", -1, -1),
)) }

@ResourceContentHash(1841338921)
internal val Res.drawable.share_to_community: DrawableResource by lazy { DrawableResource("drawable:share_to_community", setOf(
    ResourceItem(setOf(), "${MD}drawable/share_to_community.xml", -1, -1),
)) }

@InternalResourceApi
internal fun _collectCommonMainDrawable4Resources(map: MutableMap<String, DrawableResource>) {
  map.put("enhance_img", Res.drawable.enhance_img)
  map.put("file_icon_code", Res.drawable.file_icon_code)
  map.put("file_icon_epub", Res.drawable.file_icon_epub)
  map.put("file_icon_excel", Res.drawable.file_icon_excel)
  map.put("file_icon_html", Res.drawable.file_icon_html)
  map.put("file_icon_json", Res.drawable.file_icon_json)
  map.put("file_icon_other", Res.drawable.file_icon_other)
  map.put("file_icon_pdf", Res.drawable.file_icon_pdf)
  map.put("file_icon_ppt", Res.drawable.file_icon_ppt)
  map.put("file_icon_sounds", Res.drawable.file_icon_sounds)
  map.put("file_icon_txt", Res.drawable.file_icon_txt)
  map.put("file_icon_word", Res.drawable.file_icon_word)
  map.put("file_sounds", Res.drawable.file_sounds)
  map.put("find_asset", Res.drawable.find_asset)
  map.put("folder", Res.drawable.folder)
  map.put("font", Res.drawable.font)
  map.put("gift_default", Res.drawable.gift_default)
  map.put("history_login_background", Res.drawable.history_login_background)
  map.put("ic_delete", Res.drawable.ic_delete)
  map.put("ic_keyboard_return", Res.drawable.ic_keyboard_return)
  map.put("ic_launcher", Res.drawable.ic_launcher)
  map.put("ic_launcher_file", Res.drawable.ic_launcher_file)
  map.put("ic_launcher_k1", Res.drawable.ic_launcher_k1)
  map.put("ic_launcher_kimi_avatar", Res.drawable.ic_launcher_kimi_avatar)
  map.put("ic_launcher_new", Res.drawable.ic_launcher_new)
  map.put("ic_launcher_round", Res.drawable.ic_launcher_round)
  map.put("ic_launcher_short_cut_mac", Res.drawable.ic_launcher_short_cut_mac)
  map.put("ic_launcher_short_cut_mac_light", Res.drawable.ic_launcher_short_cut_mac_light)
  map.put("ic_launcher_short_cut_win", Res.drawable.ic_launcher_short_cut_win)
  map.put("ic_launcher_short_cut_win_light", Res.drawable.ic_launcher_short_cut_win_light)
  map.put("ic_launcher_translate", Res.drawable.ic_launcher_translate)
  map.put("ic_md_inline_code_empty", Res.drawable.ic_md_inline_code_empty)
  map.put("ic_md_quoted_end", Res.drawable.ic_md_quoted_end)
  map.put("ic_md_quoted_start", Res.drawable.ic_md_quoted_start)
  map.put("ic_push_pin_24", Res.drawable.ic_push_pin_24)
  map.put("ic_round_question_mark", Res.drawable.ic_round_question_mark)
  map.put("ic_task_indicator_arrow", Res.drawable.ic_task_indicator_arrow)
  map.put("ic_voice_round", Res.drawable.ic_voice_round)
  map.put("icon_action_done", Res.drawable.icon_action_done)
  map.put("icon_add_images", Res.drawable.icon_add_images)
  map.put("icon_ai_ppt_gen", Res.drawable.icon_ai_ppt_gen)
  map.put("icon_arrow_right", Res.drawable.icon_arrow_right)
  map.put("icon_ask", Res.drawable.icon_ask)
  map.put("icon_at", Res.drawable.icon_at)
  map.put("icon_back", Res.drawable.icon_back)
  map.put("icon_back_white", Res.drawable.icon_back_white)
  map.put("icon_capture_front_torch_off", Res.drawable.icon_capture_front_torch_off)
  map.put("icon_capture_front_torch_on", Res.drawable.icon_capture_front_torch_on)
  map.put("icon_capture_torch_auto", Res.drawable.icon_capture_torch_auto)
  map.put("icon_capture_torch_off", Res.drawable.icon_capture_torch_off)
  map.put("icon_capture_torch_on", Res.drawable.icon_capture_torch_on)
  map.put("icon_close_white", Res.drawable.icon_close_white)
  map.put("icon_exit_arrow", Res.drawable.icon_exit_arrow)
  map.put("icon_kimiplus_follow_2", Res.drawable.icon_kimiplus_follow_2)
  map.put("icon_launcher_new_rule", Res.drawable.icon_launcher_new_rule)
  map.put("icon_more_action", Res.drawable.icon_more_action)
  map.put("icon_publish_nav_back", Res.drawable.icon_publish_nav_back)
  map.put("icon_push_image", Res.drawable.icon_push_image)
  map.put("icon_router_top_filled", Res.drawable.icon_router_top_filled)
  map.put("icon_share_copy_link", Res.drawable.icon_share_copy_link)
  map.put("icon_share_name_card", Res.drawable.icon_share_name_card)
  map.put("icon_share_save_album", Res.drawable.icon_share_save_album)
  map.put("icon_share_wechat_session", Res.drawable.icon_share_wechat_session)
  map.put("icon_share_xiaohongshu", Res.drawable.icon_share_xiaohongshu)
  map.put("icon_splash_picture", Res.drawable.icon_splash_picture)
  map.put("icon_titlebar_menu", Res.drawable.icon_titlebar_menu)
  map.put("icon_topic_tag", Res.drawable.icon_topic_tag)
  map.put("icon_torch_off", Res.drawable.icon_torch_off)
  map.put("icon_torch_on", Res.drawable.icon_torch_on)
  map.put("icon_unchecked", Res.drawable.icon_unchecked)
  map.put("icon_video_play", Res.drawable.icon_video_play)
  map.put("icon_voice_clone_guide_bg", Res.drawable.icon_voice_clone_guide_bg)
  map.put("icon_voice_clone_guide_bg_dark", Res.drawable.icon_voice_clone_guide_bg_dark)
  map.put("icon_voice_clone_left_quote", Res.drawable.icon_voice_clone_left_quote)
  map.put("icon_voice_clone_mic", Res.drawable.icon_voice_clone_mic)
  map.put("icon_voice_clone_right_quote", Res.drawable.icon_voice_clone_right_quote)
  map.put("icon_voice_clone_success_bg", Res.drawable.icon_voice_clone_success_bg)
  map.put("icon_voice_clone_success_bg_dark", Res.drawable.icon_voice_clone_success_bg_dark)
  map.put("icon_voice_round", Res.drawable.icon_voice_round)
  map.put("icon_web_share_copy_link", Res.drawable.icon_web_share_copy_link)
  map.put("icon_web_share_save_album", Res.drawable.icon_web_share_save_album)
  map.put("icon_welcome_logo", Res.drawable.icon_welcome_logo)
  map.put("icon_wraptext", Res.drawable.icon_wraptext)
  map.put("icon_zoom_out", Res.drawable.icon_zoom_out)
  map.put("image", Res.drawable.image)
  map.put("image_animated_box_top_cup", Res.drawable.image_animated_box_top_cup)
  map.put("imagecreate", Res.drawable.imagecreate)
  map.put("imagefailed", Res.drawable.imagefailed)
  map.put("imagein_f", Res.drawable.imagein_f)
  map.put("info", Res.drawable.info)
  map.put("internet_on", Res.drawable.internet_on)
  map.put("internetoff_b", Res.drawable.internetoff_b)
  map.put("k15", Res.drawable.k15)
  map.put("k15_b", Res.drawable.k15_b)
  map.put("keyboard", Res.drawable.keyboard)
  map.put("kforkimi_f", Res.drawable.kforkimi_f)
  map.put("kimi_avatar", Res.drawable.kimi_avatar)
  map.put("kimi_avatar_low_model", Res.drawable.kimi_avatar_low_model)
  map.put("kimi_dark_avatar", Res.drawable.kimi_dark_avatar)
  map.put("kimi_dark_avatar_low_model", Res.drawable.kimi_dark_avatar_low_model)
  map.put("kimi_logo", Res.drawable.kimi_logo)
  map.put("kimi_model_avatar", Res.drawable.kimi_model_avatar)
  map.put("kimiplus_avatar_default", Res.drawable.kimiplus_avatar_default)
  map.put("left_b", Res.drawable.left_b)
  map.put("left_c", Res.drawable.left_c)
  map.put("left_c_1", Res.drawable.left_c_1)
  map.put("light_bg_image_loading", Res.drawable.light_bg_image_loading)
  map.put("light_button_send_cancel", Res.drawable.light_button_send_cancel)
  map.put("light_button_send_enable", Res.drawable.light_button_send_enable)
  map.put("light_history_login_background", Res.drawable.light_history_login_background)
  map.put("light_icon_add_images", Res.drawable.light_icon_add_images)
  map.put("light_icon_chat_bar_call", Res.drawable.light_icon_chat_bar_call)
  map.put("light_icon_dialog_close", Res.drawable.light_icon_dialog_close)
  map.put("light_icon_history_list", Res.drawable.light_icon_history_list)
  map.put("light_icon_loading_error", Res.drawable.light_icon_loading_error)
  map.put("light_icon_share_copy_link", Res.drawable.light_icon_share_copy_link)
  map.put("light_icon_share_save_album", Res.drawable.light_icon_share_save_album)
  map.put("light_icon_share_webview", Res.drawable.light_icon_share_webview)
  map.put("light_icon_share_wechat_session", Res.drawable.light_icon_share_wechat_session)
  map.put("light_icon_share_xiaohongshu", Res.drawable.light_icon_share_xiaohongshu)
  map.put("light_icon_web_share_copy_link", Res.drawable.light_icon_web_share_copy_link)
  map.put("light_icon_web_share_save_album", Res.drawable.light_icon_web_share_save_album)
  map.put("light_icon_welcome_logo", Res.drawable.light_icon_welcome_logo)
  map.put("light_kimiplus_avatar_default", Res.drawable.light_kimiplus_avatar_default)
  map.put("light_profile_default", Res.drawable.light_profile_default)
  map.put("light_quote_end", Res.drawable.light_quote_end)
  map.put("light_quote_start", Res.drawable.light_quote_start)
  map.put("lightmode", Res.drawable.lightmode)
  map.put("like", Res.drawable.like)
  map.put("like_f", Res.drawable.like_f)
  map.put("link", Res.drawable.link)
  map.put("list", Res.drawable.list)
  map.put("loadingdown", Res.drawable.loadingdown)
  map.put("loadingright", Res.drawable.loadingright)
  map.put("locate", Res.drawable.locate)
  map.put("lock_f", Res.drawable.lock_f)
  map.put("login_bg_dark", Res.drawable.login_bg_dark)
  map.put("login_bg_light", Res.drawable.login_bg_light)
  map.put("login_logo", Res.drawable.login_logo)
  map.put("management", Res.drawable.management)
  map.put("mcp", Res.drawable.mcp)
  map.put("memory", Res.drawable.memory)
  map.put("memory_dialog_header", Res.drawable.memory_dialog_header)
  map.put("message", Res.drawable.message)
  map.put("mic_off", Res.drawable.mic_off)
  map.put("mic_on", Res.drawable.mic_on)
  map.put("microscope", Res.drawable.microscope)
  map.put("model", Res.drawable.model)
  map.put("more", Res.drawable.more)
  map.put("music", Res.drawable.music)
  map.put("note_f", Res.drawable.note_f)
  map.put("notice", Res.drawable.notice)
  map.put("number15", Res.drawable.number15)
  map.put("okcompuer", Res.drawable.okcompuer)
  map.put("oncircleclose_f", Res.drawable.oncircleclose_f)
  map.put("outline", Res.drawable.outline)
  map.put("pause_f", Res.drawable.pause_f)
  map.put("pc_shortcut_alt_dark", Res.drawable.pc_shortcut_alt_dark)
  map.put("pc_shortcut_alt_light", Res.drawable.pc_shortcut_alt_light)
  map.put("pc_shortcut_option_dark", Res.drawable.pc_shortcut_option_dark)
  map.put("pc_shortcut_option_light", Res.drawable.pc_shortcut_option_light)
  map.put("phone2_f", Res.drawable.phone2_f)
  map.put("phone_f", Res.drawable.phone_f)
  map.put("phonecall", Res.drawable.phonecall)
  map.put("phonecall_f", Res.drawable.phonecall_f)
  map.put("phonehangup_f", Res.drawable.phonehangup_f)
  map.put("pix_ppt", Res.drawable.pix_ppt)
  map.put("play", Res.drawable.play)
  map.put("play_f", Res.drawable.play_f)
  map.put("popupclosed", Res.drawable.popupclosed)
  map.put("ppt", Res.drawable.ppt)
  map.put("profile", Res.drawable.profile)
  map.put("profile_default", Res.drawable.profile_default)
  map.put("project", Res.drawable.project)
  map.put("recordvoice", Res.drawable.recordvoice)
  map.put("redbook_cl", Res.drawable.redbook_cl)
  map.put("refresh", Res.drawable.refresh)
  map.put("refresh_f", Res.drawable.refresh_f)
  map.put("refs_true_bg", Res.drawable.refs_true_bg)
  map.put("saveinblack_f", Res.drawable.saveinblack_f)
  map.put("share_to_community", Res.drawable.share_to_community)
}
