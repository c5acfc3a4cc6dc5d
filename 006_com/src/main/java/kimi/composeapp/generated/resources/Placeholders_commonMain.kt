@file:OptIn(InternalResourceApi::class)

package kimi.composeapp.generated.resources

// Written by tools/genres.py (do not edit; run it again). Accessors no given file holds; placeholder art and text.
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.LanguageQualifier
import org.jetbrains.compose.resources.RegionQualifier
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

internal val Res.drawable.bg_aippt_loading: DrawableResource by lazy { init_bg_aippt_loading() }

internal fun init_bg_aippt_loading(): DrawableResource =
    DrawableResource("drawable:bg_aippt_loading", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/bg_aippt_loading.xml", -1, -1),
    ))

internal val Res.drawable.icon_markdown_quote_end: DrawableResource by lazy { init_icon_markdown_quote_end() }

internal fun init_icon_markdown_quote_end(): DrawableResource =
    DrawableResource("drawable:icon_markdown_quote_end", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_markdown_quote_end.xml", -1, -1),
    ))

internal val Res.drawable.icon_markdown_quote_start: DrawableResource by lazy { init_icon_markdown_quote_start() }

internal fun init_icon_markdown_quote_start(): DrawableResource =
    DrawableResource("drawable:icon_markdown_quote_start", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_markdown_quote_start.xml", -1, -1),
    ))

internal val Res.drawable.icon_splash_chuangzuo: DrawableResource by lazy { init_icon_splash_chuangzuo() }

internal fun init_icon_splash_chuangzuo(): DrawableResource =
    DrawableResource("drawable:icon_splash_chuangzuo", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_splash_chuangzuo.xml", -1, -1),
    ))

internal val Res.drawable.icon_splash_xiaoyan: DrawableResource by lazy { init_icon_splash_xiaoyan() }

internal fun init_icon_splash_xiaoyan(): DrawableResource =
    DrawableResource("drawable:icon_splash_xiaoyan", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_splash_xiaoyan.xml", -1, -1),
    ))

internal val Res.drawable.icon_square_checked: DrawableResource
    get() = CommonMainDrawable0.icon_square_checked

internal fun init_icon_square_checked(): DrawableResource =
    DrawableResource("drawable:icon_square_checked", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_square_checked.xml", -1, -1),
    ))

internal val Res.drawable.icon_square_unchecked: DrawableResource
    get() = CommonMainDrawable0.icon_square_unchecked

internal fun init_icon_square_unchecked(): DrawableResource =
    DrawableResource("drawable:icon_square_unchecked", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_square_unchecked.xml", -1, -1),
    ))

internal val Res.drawable.icon_theme_dark: DrawableResource
    get() = CommonMainDrawable0.icon_theme_dark

internal fun init_icon_theme_dark(): DrawableResource =
    DrawableResource("drawable:icon_theme_dark", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_theme_dark.xml", -1, -1),
    ))

internal val Res.drawable.icon_theme_light: DrawableResource
    get() = CommonMainDrawable0.icon_theme_light

internal fun init_icon_theme_light(): DrawableResource =
    DrawableResource("drawable:icon_theme_light", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_theme_light.xml", -1, -1),
    ))

internal val Res.drawable.icon_theme_system: DrawableResource
    get() = CommonMainDrawable0.icon_theme_system

internal fun init_icon_theme_system(): DrawableResource =
    DrawableResource("drawable:icon_theme_system", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_theme_system.xml", -1, -1),
    ))

internal val Res.drawable.icon_titlebar_menu: DrawableResource
    get() = CommonMainDrawable0.icon_titlebar_menu

internal fun init_icon_titlebar_menu(): DrawableResource =
    DrawableResource("drawable:icon_titlebar_menu", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_titlebar_menu.xml", -1, -1),
    ))

internal val Res.drawable.icon_torch_off: DrawableResource
    get() = CommonMainDrawable0.icon_torch_off

internal fun init_icon_torch_off(): DrawableResource =
    DrawableResource("drawable:icon_torch_off", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_torch_off.xml", -1, -1),
    ))

internal val Res.drawable.icon_torch_on: DrawableResource
    get() = CommonMainDrawable0.icon_torch_on

internal fun init_icon_torch_on(): DrawableResource =
    DrawableResource("drawable:icon_torch_on", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_torch_on.xml", -1, -1),
    ))

internal val Res.drawable.icon_tts_off: DrawableResource
    get() = CommonMainDrawable0.icon_tts_off

internal fun init_icon_tts_off(): DrawableResource =
    DrawableResource("drawable:icon_tts_off", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_tts_off.xml", -1, -1),
    ))

internal val Res.drawable.icon_tts_on: DrawableResource
    get() = CommonMainDrawable0.icon_tts_on

internal fun init_icon_tts_on(): DrawableResource =
    DrawableResource("drawable:icon_tts_on", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_tts_on.xml", -1, -1),
    ))

internal val Res.drawable.icon_unchecked: DrawableResource
    get() = CommonMainDrawable0.icon_unchecked

internal fun init_icon_unchecked(): DrawableResource =
    DrawableResource("drawable:icon_unchecked", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_unchecked.xml", -1, -1),
    ))

internal val Res.drawable.icon_undo: DrawableResource
    get() = CommonMainDrawable0.icon_undo

internal fun init_icon_undo(): DrawableResource =
    DrawableResource("drawable:icon_undo", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_undo.xml", -1, -1),
    ))

internal val Res.drawable.icon_vibration_feedback: DrawableResource
    get() = CommonMainDrawable0.icon_vibration_feedback

internal fun init_icon_vibration_feedback(): DrawableResource =
    DrawableResource("drawable:icon_vibration_feedback", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_vibration_feedback.xml", -1, -1),
    ))

internal val Res.drawable.icon_video_play: DrawableResource
    get() = CommonMainDrawable0.icon_video_play

internal fun init_icon_video_play(): DrawableResource =
    DrawableResource("drawable:icon_video_play", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_video_play.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_copy: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_copy

internal fun init_icon_voice_clone_copy(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_copy", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_copy.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_guide_bg: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_guide_bg

internal fun init_icon_voice_clone_guide_bg(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_guide_bg", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_guide_bg.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_guide_bg_dark: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_guide_bg_dark

internal fun init_icon_voice_clone_guide_bg_dark(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_guide_bg_dark", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_guide_bg_dark.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_left_quote: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_left_quote

internal fun init_icon_voice_clone_left_quote(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_left_quote", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_left_quote.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_like: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_like

internal fun init_icon_voice_clone_like(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_like", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_like.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_mic: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_mic

internal fun init_icon_voice_clone_mic(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_mic", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_mic.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_right_quote: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_right_quote

internal fun init_icon_voice_clone_right_quote(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_right_quote", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_right_quote.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_share: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_share

internal fun init_icon_voice_clone_share(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_share", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_share.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_success_bg: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_success_bg

internal fun init_icon_voice_clone_success_bg(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_success_bg", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_success_bg.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_clone_success_bg_dark: DrawableResource
    get() = CommonMainDrawable0.icon_voice_clone_success_bg_dark

internal fun init_icon_voice_clone_success_bg_dark(): DrawableResource =
    DrawableResource("drawable:icon_voice_clone_success_bg_dark", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_clone_success_bg_dark.xml", -1, -1),
    ))

internal val Res.drawable.icon_voice_round: DrawableResource
    get() = CommonMainDrawable0.icon_voice_round

internal fun init_icon_voice_round(): DrawableResource =
    DrawableResource("drawable:icon_voice_round", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_voice_round.xml", -1, -1),
    ))

internal val Res.drawable.icon_wechat: DrawableResource
    get() = CommonMainDrawable0.icon_wechat

internal fun init_icon_wechat(): DrawableResource =
    DrawableResource("drawable:icon_wechat", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_wechat.xml", -1, -1),
    ))

internal val Res.drawable.icon_welcome_logo: DrawableResource
    get() = CommonMainDrawable0.icon_welcome_logo

internal fun init_icon_welcome_logo(): DrawableResource =
    DrawableResource("drawable:icon_welcome_logo", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_welcome_logo.xml", -1, -1),
    ))

internal val Res.drawable.icon_zoom_out: DrawableResource
    get() = CommonMainDrawable0.icon_zoom_out

internal fun init_icon_zoom_out(): DrawableResource =
    DrawableResource("drawable:icon_zoom_out", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/icon_zoom_out.xml", -1, -1),
    ))

internal val Res.drawable.kimi_avatar: DrawableResource
    get() = CommonMainDrawable0.kimi_avatar

internal fun init_kimi_avatar(): DrawableResource =
    DrawableResource("drawable:kimi_avatar", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/kimi_avatar.xml", -1, -1),
    ))

internal val Res.drawable.kimi_avatar_low_model: DrawableResource
    get() = CommonMainDrawable0.kimi_avatar_low_model

internal fun init_kimi_avatar_low_model(): DrawableResource =
    DrawableResource("drawable:kimi_avatar_low_model", setOf(
        ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/drawable/kimi_avatar_low_model.xml", -1, -1),
    ))

internal val Res.string.camera_tips_dialog_describe: StringResource by lazy { init_camera_tips_dialog_describe() }

internal fun init_camera_tips_dialog_describe(): StringResource = StringResource(
  "string:camera_tips_dialog_describe", "camera_tips_dialog_describe",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 20699, 71),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 18024, 71),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 19457, 71),
  )
)

internal val Res.string.chat_title_max_length: StringResource by lazy { init_chat_title_max_length() }

internal fun init_chat_title_max_length(): StringResource = StringResource(
  "string:chat_title_max_length", "chat_title_max_length",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 20771, 57),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 18096, 57),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 19529, 57),
  )
)

internal val Res.string.empty_history: StringResource by lazy { init_empty_history() }

internal fun init_empty_history(): StringResource = StringResource(
  "string:empty_history", "empty_history",
  setOf(
    ResourceItem(setOf(LanguageQualifier("en")), "composeResources/kimi.composeapp.generated.resources/values-en/strings.commonMain.cvr", 20829, 41),
    ResourceItem(setOf(LanguageQualifier("zh"), RegionQualifier("TW")), "composeResources/kimi.composeapp.generated.resources/values-zh-rTW/strings.commonMain.cvr", 18154, 41),
    ResourceItem(setOf(), "composeResources/kimi.composeapp.generated.resources/values/strings.commonMain.cvr", 19587, 41),
  )
)
