/*
 * Defines two fixed sets of themed image resources, one for a light appearance and one for a dark
 * one, by passing a drawable from the generated Compose Multiplatform resource accessor into each
 * named slot of KimiIcons. Both values fill the same named slots, so code that reads a slot gets
 * the matching picture for whichever set it was handed. The sets are top-level vals built once,
 * when this file's declarations are first initialized, and hold only resource references; no image
 * is loaded here. Adding a slot to KimiIcons means adding a drawable for it to both sets.
 */
package com.garnolio.kimichat.theme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.button_send_cancel
import kimi.shared.generated.resources.button_send_enable
import kimi.shared.generated.resources.dark_icon_share_webview
import kimi.shared.generated.resources.dark_quote_end
import kimi.shared.generated.resources.dark_quote_start
import kimi.shared.generated.resources.fileaudio_dark
import kimi.shared.generated.resources.fileaudio_light
import kimi.shared.generated.resources.filecode_dark
import kimi.shared.generated.resources.filecode_light
import kimi.shared.generated.resources.filecsv_dark
import kimi.shared.generated.resources.filecsv_light
import kimi.shared.generated.resources.fileepub_dark
import kimi.shared.generated.resources.fileepub_light
import kimi.shared.generated.resources.fileexcel_dark
import kimi.shared.generated.resources.fileexcel_light
import kimi.shared.generated.resources.filefolder_dark
import kimi.shared.generated.resources.filefolder_light
import kimi.shared.generated.resources.filefolderclose_dark
import kimi.shared.generated.resources.filefolderclose_light
import kimi.shared.generated.resources.filehtml_dark
import kimi.shared.generated.resources.filehtml_light
import kimi.shared.generated.resources.fileimage_dark
import kimi.shared.generated.resources.fileimage_light
import kimi.shared.generated.resources.filejson_dark
import kimi.shared.generated.resources.filejson_light
import kimi.shared.generated.resources.fileloading_dark
import kimi.shared.generated.resources.fileloading_light
import kimi.shared.generated.resources.filemd_dark
import kimi.shared.generated.resources.filemd_light
import kimi.shared.generated.resources.fileother_dark
import kimi.shared.generated.resources.fileother_light
import kimi.shared.generated.resources.filepdf_dark
import kimi.shared.generated.resources.filepdf_light
import kimi.shared.generated.resources.fileppt_dark
import kimi.shared.generated.resources.fileppt_light
import kimi.shared.generated.resources.filetxt_dark
import kimi.shared.generated.resources.filetxt_light
import kimi.shared.generated.resources.fileurl_dark
import kimi.shared.generated.resources.fileurl_light
import kimi.shared.generated.resources.filevideo_dark
import kimi.shared.generated.resources.filevideo_light
import kimi.shared.generated.resources.fileword_dark
import kimi.shared.generated.resources.fileword_light
import kimi.shared.generated.resources.filevisual_dark
import kimi.shared.generated.resources.filevisual_light
import kimi.shared.generated.resources.icon_call_hangup
import kimi.shared.generated.resources.icon_call_hangup_dark
import kimi.shared.generated.resources.icon_call_pause
import kimi.shared.generated.resources.icon_call_pause_dark
import kimi.shared.generated.resources.icon_call_play
import kimi.shared.generated.resources.icon_call_play_dark
import kimi.shared.generated.resources.icon_call_send_disable
import kimi.shared.generated.resources.icon_call_send_disable_dark
import kimi.shared.generated.resources.icon_call_topic_normal
import kimi.shared.generated.resources.icon_call_topic_normal_dark
import kimi.shared.generated.resources.icon_call_topic_selected
import kimi.shared.generated.resources.icon_call_topic_selected_dark
import kimi.shared.generated.resources.icon_chat_bar_call
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.icon_loading_error
import kimi.shared.generated.resources.icon_welcome_logo
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.kimi_dark_avatar
import kimi.shared.generated.resources.kimiplus_avatar_default
import kimi.shared.generated.resources.light_button_send_cancel
import kimi.shared.generated.resources.light_button_send_enable
import kimi.shared.generated.resources.light_icon_chat_bar_call
import kimi.shared.generated.resources.light_icon_dialog_close
import kimi.shared.generated.resources.light_icon_loading_error
import kimi.shared.generated.resources.light_icon_share_webview
import kimi.shared.generated.resources.light_icon_welcome_logo
import kimi.shared.generated.resources.light_kimiplus_avatar_default
import kimi.shared.generated.resources.light_profile_default
import kimi.shared.generated.resources.light_quote_end
import kimi.shared.generated.resources.light_quote_start
import kimi.shared.generated.resources.login_bg_dark
import kimi.shared.generated.resources.login_bg_light
import kimi.shared.generated.resources.pc_shortcut_alt_dark
import kimi.shared.generated.resources.pc_shortcut_alt_light
import kimi.shared.generated.resources.pc_shortcut_option_dark
import kimi.shared.generated.resources.pc_shortcut_option_light
import kimi.shared.generated.resources.profile_default
import kimi.shared.generated.resources.upgrade_dialog_header_dark
import kimi.shared.generated.resources.upgrade_dialog_header_light

/**
 * Light set: most entries use a resource with a light_ prefix or a _light suffix, but kimiAvatar
 * and the call controls (pause, play, hangUp, topicDefault, topicSelected, sendDisable) take the
 * unsuffixed names, while the dark set uses _dark variants for those. Resource naming does not
 * reliably tell which theme a drawable belongs to, so check both sets before renaming or swapping
 * a file. welcomeLogo and kimi point to the same drawable here, so replacing
 * light_icon_welcome_logo changes both slots at once.
 */
val LightIcons = KimiIcons(
    welcomeLogo = Res.drawable.light_icon_welcome_logo,
    sendEnable = Res.drawable.light_button_send_enable,
    sendCancel = Res.drawable.light_button_send_cancel,
    profileDefault = Res.drawable.light_profile_default,
    kimiPlusAvatar = Res.drawable.light_kimiplus_avatar_default,
    kimi = Res.drawable.light_icon_welcome_logo,
    errorLoading = Res.drawable.light_icon_loading_error,
    dialogClose = Res.drawable.light_icon_dialog_close,
    shareWebview = Res.drawable.light_icon_share_webview,
    kimiAvatar = Res.drawable.kimi_avatar,
    quoteStart = Res.drawable.light_quote_start,
    quoteEnd = Res.drawable.light_quote_end,
    callIcon = Res.drawable.light_icon_chat_bar_call,
    pause = Res.drawable.icon_call_pause,
    play = Res.drawable.icon_call_play,
    hangUp = Res.drawable.icon_call_hangup,
    topicDefault = Res.drawable.icon_call_topic_normal,
    topicSelected = Res.drawable.icon_call_topic_selected,
    sendDisable = Res.drawable.icon_call_send_disable,
    upgradeDialogHeader = Res.drawable.upgrade_dialog_header_light,
    shortcutAltImage = Res.drawable.pc_shortcut_alt_light,
    shortcutOptionImage = Res.drawable.pc_shortcut_option_light,
    loginBackgroundImage = Res.drawable.login_bg_light,
    fileAudio = Res.drawable.fileaudio_light,
    fileCode = Res.drawable.filecode_light,
    fileCsv = Res.drawable.filecsv_light,
    fileEpub = Res.drawable.fileepub_light,
    fileExcel = Res.drawable.fileexcel_light,
    fileFolder = Res.drawable.filefolder_light,
    fileFolderClose = Res.drawable.filefolderclose_light,
    fileHtml = Res.drawable.filehtml_light,
    fileImage = Res.drawable.fileimage_light,
    fileJson = Res.drawable.filejson_light,
    fileLoading = Res.drawable.fileloading_light,
    fileMd = Res.drawable.filemd_light,
    fileOther = Res.drawable.fileother_light,
    filePdf = Res.drawable.filepdf_light,
    filePpt = Res.drawable.fileppt_light,
    fileTxt = Res.drawable.filetxt_light,
    fileUrl = Res.drawable.fileurl_light,
    fileVideo = Res.drawable.filevideo_light,
    fileWord = Res.drawable.fileword_light,
    fileVisual = Res.drawable.filevisual_light
)

/**
 * Dark set: it mirrors the light set slot for slot. Many entries here take the unprefixed resource
 * names, such as icon_welcome_logo, button_send_enable and profile_default, whose light versions
 * carry a light_ prefix. The exceptions are shareWebview, quoteStart and quoteEnd, which take a
 * dark_ prefix; kimiAvatar, which uses kimi_dark_avatar; and the call controls and the remaining
 * images, which take a _dark suffix. As in the light set, welcomeLogo and kimi share
 * icon_welcome_logo, so editing that one resource updates both slots.
 */
val DarkIcons = KimiIcons(
    welcomeLogo = Res.drawable.icon_welcome_logo,
    sendEnable = Res.drawable.button_send_enable,
    sendCancel = Res.drawable.button_send_cancel,
    profileDefault = Res.drawable.profile_default,
    kimiPlusAvatar = Res.drawable.kimiplus_avatar_default,
    kimi = Res.drawable.icon_welcome_logo,
    errorLoading = Res.drawable.icon_loading_error,
    dialogClose = Res.drawable.icon_dialog_close,
    shareWebview = Res.drawable.dark_icon_share_webview,
    kimiAvatar = Res.drawable.kimi_dark_avatar,
    quoteStart = Res.drawable.dark_quote_start,
    quoteEnd = Res.drawable.dark_quote_end,
    callIcon = Res.drawable.icon_chat_bar_call,
    pause = Res.drawable.icon_call_pause_dark,
    play = Res.drawable.icon_call_play_dark,
    hangUp = Res.drawable.icon_call_hangup_dark,
    topicDefault = Res.drawable.icon_call_topic_normal_dark,
    topicSelected = Res.drawable.icon_call_topic_selected_dark,
    sendDisable = Res.drawable.icon_call_send_disable_dark,
    upgradeDialogHeader = Res.drawable.upgrade_dialog_header_dark,
    shortcutAltImage = Res.drawable.pc_shortcut_alt_dark,
    shortcutOptionImage = Res.drawable.pc_shortcut_option_dark,
    loginBackgroundImage = Res.drawable.login_bg_dark,
    fileAudio = Res.drawable.fileaudio_dark,
    fileCode = Res.drawable.filecode_dark,
    fileCsv = Res.drawable.filecsv_dark,
    fileEpub = Res.drawable.fileepub_dark,
    fileExcel = Res.drawable.fileexcel_dark,
    fileFolder = Res.drawable.filefolder_dark,
    fileFolderClose = Res.drawable.filefolderclose_dark,
    fileHtml = Res.drawable.filehtml_dark,
    fileImage = Res.drawable.fileimage_dark,
    fileJson = Res.drawable.filejson_dark,
    fileLoading = Res.drawable.fileloading_dark,
    fileMd = Res.drawable.filemd_dark,
    fileOther = Res.drawable.fileother_dark,
    filePdf = Res.drawable.filepdf_dark,
    filePpt = Res.drawable.fileppt_dark,
    fileTxt = Res.drawable.filetxt_dark,
    fileUrl = Res.drawable.fileurl_dark,
    fileVideo = Res.drawable.filevideo_dark,
    fileWord = Res.drawable.fileword_dark,
    fileVisual = Res.drawable.filevisual_dark
)
