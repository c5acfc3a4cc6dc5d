/*
 * Builds two fixed KimiIcons sets, one for the light theme and one for the dark theme. Each icon
 * slot is mapped to a drawable from the generated resources package. Both sets are created once,
 * when the file loads, and each getter returns its stored instance. Callers therefore pick a whole
 * set by theme instead of resolving icons one by one. Every slot is passed by name, so argument
 * order does not matter. When a slot is added, keep the two lists in step.
 */
package com.garnolio.kimichat.theme

import kimi.shared.generated.resources.*

private val LightIcons = KimiIcons(
    mainLogo = Res.drawable.light_icon_welcome_logo,
    sendBtnEnable = Res.drawable.light_button_send_enable,
    sendBtnCancel = Res.drawable.light_button_send_cancel,
    userDefaultAvatar = Res.drawable.light_profile_default,
    plusDefaultAvatar = Res.drawable.light_kimiplus_avatar_default,
    emptyState = Res.drawable.light_icon_welcome_logo,
    loadingErrorState = Res.drawable.light_icon_loading_error,
    dialogClose = Res.drawable.light_icon_dialog_close,
    shareWebView = Res.drawable.light_icon_share_webview,
    kimiAvatarAgent = Res.drawable.kimi_avatar,
    quoteStart = Res.drawable.light_quote_start,
    quoteEnd = Res.drawable.light_quote_end,
    chatBarCall = Res.drawable.light_icon_chat_bar_call,
    callPause = Res.drawable.icon_call_pause,
    callPlay = Res.drawable.icon_call_play,
    callHangup = Res.drawable.icon_call_hangup,
    callTopicNormal = Res.drawable.icon_call_topic_normal,
    callTopicSelect = Res.drawable.icon_call_topic_selected,
    callSendDisable = Res.drawable.icon_call_send_disable,
    upgrade_dialog = Res.drawable.upgrade_dialog_header_light,
    pc_shortcut_alt = Res.drawable.pc_shortcut_alt_light,
    pc_shortcut_option = Res.drawable.pc_shortcut_option_light,
    login_bg = Res.drawable.login_bg_light,
    fileaudio = Res.drawable.fileaudio_light,
    filecode = Res.drawable.filecode_light,
    filecsv = Res.drawable.filecsv_light,
    fileepub = Res.drawable.fileepub_light,
    fileexcel = Res.drawable.fileexcel_light,
    filefolder = Res.drawable.filefolder_light,
    filefolderclose = Res.drawable.filefolderclose_light,
    filehtml = Res.drawable.filehtml_light,
    fileimage = Res.drawable.fileimage_light,
    filejson = Res.drawable.filejson_light,
    fileloading = Res.drawable.fileloading_light,
    filemd = Res.drawable.filemd_light,
    fileother = Res.drawable.fileother_light,
    filepdf = Res.drawable.filepdf_light,
    fileppt = Res.drawable.fileppt_light,
    filetxt = Res.drawable.filetxt_light,
    fileurl = Res.drawable.fileurl_light,
    filevideo = Res.drawable.filevideo_light,
    fileword = Res.drawable.fileword_light,
    filevisual = Res.drawable.filevisual_light
)

/**
 * Returns the shared light set. In this set, mainLogo and emptyState use the same welcome logo
 * drawable, and kimiAvatarAgent and the call controls use drawables with no light marker in their
 * names.
 */
fun getLightIcons(): KimiIcons {
    return LightIcons
}

/**
 * In the dark set, the logo, send buttons, default avatars, empty state, loading error, dialog
 * close and chat bar call use drawables with no marker in their names. Every other slot uses a
 * drawable marked dark by a prefix, an infix or a _dark suffix.
 */
private val DarkIcons = KimiIcons(
    mainLogo = Res.drawable.icon_welcome_logo,
    sendBtnEnable = Res.drawable.button_send_enable,
    sendBtnCancel = Res.drawable.button_send_cancel,
    userDefaultAvatar = Res.drawable.profile_default,
    plusDefaultAvatar = Res.drawable.kimiplus_avatar_default,
    emptyState = Res.drawable.icon_welcome_logo,
    loadingErrorState = Res.drawable.icon_loading_error,
    dialogClose = Res.drawable.icon_dialog_close,
    shareWebView = Res.drawable.dark_icon_share_webview,
    kimiAvatarAgent = Res.drawable.kimi_dark_avatar,
    quoteStart = Res.drawable.dark_quote_start,
    quoteEnd = Res.drawable.dark_quote_end,
    chatBarCall = Res.drawable.icon_chat_bar_call,
    callPause = Res.drawable.icon_call_pause_dark,
    callPlay = Res.drawable.icon_call_play_dark,
    callHangup = Res.drawable.icon_call_hangup_dark,
    callTopicNormal = Res.drawable.icon_call_topic_normal_dark,
    callTopicSelect = Res.drawable.icon_call_topic_selected_dark,
    callSendDisable = Res.drawable.icon_call_send_disable_dark,
    upgrade_dialog = Res.drawable.upgrade_dialog_header_dark,
    pc_shortcut_alt = Res.drawable.pc_shortcut_alt_dark,
    pc_shortcut_option = Res.drawable.pc_shortcut_option_dark,
    login_bg = Res.drawable.login_bg_dark,
    fileaudio = Res.drawable.fileaudio_dark,
    filecode = Res.drawable.filecode_dark,
    filecsv = Res.drawable.filecsv_dark,
    fileepub = Res.drawable.fileepub_dark,
    fileexcel = Res.drawable.fileexcel_dark,
    filefolder = Res.drawable.filefolder_dark,
    filefolderclose = Res.drawable.filefolderclose_dark,
    filehtml = Res.drawable.filehtml_dark,
    fileimage = Res.drawable.fileimage_dark,
    filejson = Res.drawable.filejson_dark,
    fileloading = Res.drawable.fileloading_dark,
    filemd = Res.drawable.filemd_dark,
    fileother = Res.drawable.fileother_dark,
    filepdf = Res.drawable.filepdf_dark,
    fileppt = Res.drawable.fileppt_dark,
    filetxt = Res.drawable.filetxt_dark,
    fileurl = Res.drawable.fileurl_dark,
    filevideo = Res.drawable.filevideo_dark,
    fileword = Res.drawable.fileword_dark,
    filevisual = Res.drawable.filevisual_dark
)

/**
 * Returns the shared dark set, the same instance on every call.
 */
fun getDarkIcons(): KimiIcons {
    return DarkIcons
}
