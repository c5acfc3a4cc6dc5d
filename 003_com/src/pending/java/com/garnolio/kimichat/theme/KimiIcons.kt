/*
 * Defines two fixed icon sets, one of light-named drawables and one of dark-named ones, as
 * top-level KimiIcons values that are initialized once and then shared. Each set passes forty
 * Res.drawable entries to the KimiIcons constructor by position, so the meaning of each slot comes
 * only from argument order. Both are values of the type that KimiComposeTheme.icons and callIcons
 * hand back from their composition locals. Not every slot differs between the sets: some drawables
 * appear in both unchanged, so switching sets leaves those images as they are.
 */
package com.garnolio.kimichat.theme

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.light_icon_welcome_logo
import kimi.shared.generated.resources.light_button_send_enable
import kimi.shared.generated.resources.light_button_send_cancel
import kimi.shared.generated.resources.light_profile_default
import kimi.shared.generated.resources.light_kimiplus_avatar_default
import kimi.shared.generated.resources.light_icon_share_wechat_session
import kimi.shared.generated.resources.icon_share_name_card
import kimi.shared.generated.resources.wechat_cl
import kimi.shared.generated.resources.light_icon_share_copy_link
import kimi.shared.generated.resources.light_icon_share_save_album
import kimi.shared.generated.resources.light_icon_web_share_copy_link
import kimi.shared.generated.resources.light_icon_web_share_save_album
import kimi.shared.generated.resources.light_icon_share_xiaohongshu
import kimi.shared.generated.resources.light_icon_loading_error
import kimi.shared.generated.resources.light_icon_dialog_close
import kimi.shared.generated.resources.light_icon_share_webview
import kimi.shared.generated.resources.search_empty_light
import kimi.shared.generated.resources.search_error_light
import kimi.shared.generated.resources.light_icon_add_images
import kimi.shared.generated.resources.kimi_avatar
import kimi.shared.generated.resources.kimi_avatar_low_model
import kimi.shared.generated.resources.light_quote_start
import kimi.shared.generated.resources.light_quote_end
import kimi.shared.generated.resources.light_icon_chat_bar_call
import kimi.shared.generated.resources.icon_voice_clone_guide_bg
import kimi.shared.generated.resources.icon_voice_clone_success_bg
import kimi.shared.generated.resources.icon_call_pause
import kimi.shared.generated.resources.icon_call_play
import kimi.shared.generated.resources.icon_call_hangup
import kimi.shared.generated.resources.icon_call_topic_normal
import kimi.shared.generated.resources.icon_call_topic_selected
import kimi.shared.generated.resources.icon_call_send_disable
import kimi.shared.generated.resources.upgrade_dialog_header_light
import kimi.shared.generated.resources.voice_clone_item_bg
import kimi.shared.generated.resources.light_history_login_background
import kimi.shared.generated.resources.light_icon_history_list
import kimi.shared.generated.resources.ic_launcher_short_cut_win_light
import kimi.shared.generated.resources.ic_launcher_short_cut_mac_light
import kimi.shared.generated.resources.login_bg_light
import kimi.shared.generated.resources.icon_welcome_logo
import kimi.shared.generated.resources.button_send_enable
import kimi.shared.generated.resources.button_send_cancel
import kimi.shared.generated.resources.profile_default
import kimi.shared.generated.resources.kimiplus_avatar_default
import kimi.shared.generated.resources.icon_share_wechat_session
import kimi.shared.generated.resources.icon_share_copy_link
import kimi.shared.generated.resources.icon_share_save_album
import kimi.shared.generated.resources.icon_web_share_copy_link
import kimi.shared.generated.resources.icon_web_share_save_album
import kimi.shared.generated.resources.icon_share_xiaohongshu
import kimi.shared.generated.resources.icon_loading_error
import kimi.shared.generated.resources.icon_dialog_close
import kimi.shared.generated.resources.dark_icon_share_webview
import kimi.shared.generated.resources.search_empty
import kimi.shared.generated.resources.search_error
import kimi.shared.generated.resources.icon_add_images
import kimi.shared.generated.resources.kimi_dark_avatar
import kimi.shared.generated.resources.kimi_dark_avatar_low_model
import kimi.shared.generated.resources.dark_quote_start
import kimi.shared.generated.resources.dark_quote_end
import kimi.shared.generated.resources.icon_chat_bar_call
import kimi.shared.generated.resources.icon_voice_clone_guide_bg_dark
import kimi.shared.generated.resources.icon_voice_clone_success_bg_dark
import kimi.shared.generated.resources.icon_call_pause_dark
import kimi.shared.generated.resources.icon_call_play_dark
import kimi.shared.generated.resources.icon_call_hangup_dark
import kimi.shared.generated.resources.icon_call_topic_normal_dark
import kimi.shared.generated.resources.icon_call_topic_selected_dark
import kimi.shared.generated.resources.icon_call_send_disable_dark
import kimi.shared.generated.resources.upgrade_dialog_header_dark
import kimi.shared.generated.resources.voice_clone_item_bg_dark
import kimi.shared.generated.resources.history_login_background
import kimi.shared.generated.resources.icon_history_list
import kimi.shared.generated.resources.ic_launcher_short_cut_win
import kimi.shared.generated.resources.ic_launcher_short_cut_mac
import kimi.shared.generated.resources.login_bg_dark

/**
 * Light set: slots one and six both get light_icon_welcome_logo, so one image fills two roles.
 * Every argument is a drawable resource, so swapping two lines still compiles. Inserting or
 * removing an entry shifts every later slot, so the matching line in DarkIcons must move to the
 * same index for each slot to keep one role in both sets. Slots eight and nine use
 * icon_share_name_card and wechat_cl, which have no light-named variant. The call controls from
 * icon_call_pause to icon_call_send_disable use unprefixed names here.
 */
val LightIcons = KimiIcons(
    Res.drawable.light_icon_welcome_logo,
    Res.drawable.light_button_send_enable,
    Res.drawable.light_button_send_cancel,
    Res.drawable.light_profile_default,
    Res.drawable.light_kimiplus_avatar_default,
    Res.drawable.light_icon_welcome_logo,
    Res.drawable.light_icon_share_wechat_session,
    Res.drawable.icon_share_name_card,
    Res.drawable.wechat_cl,
    Res.drawable.light_icon_share_copy_link,
    Res.drawable.light_icon_share_save_album,
    Res.drawable.light_icon_web_share_copy_link,
    Res.drawable.light_icon_web_share_save_album,
    Res.drawable.light_icon_share_xiaohongshu,
    Res.drawable.light_icon_loading_error,
    Res.drawable.light_icon_dialog_close,
    Res.drawable.light_icon_share_webview,
    Res.drawable.search_empty_light,
    Res.drawable.search_error_light,
    Res.drawable.light_icon_add_images,
    Res.drawable.kimi_avatar,
    Res.drawable.kimi_avatar_low_model,
    Res.drawable.light_quote_start,
    Res.drawable.light_quote_end,
    Res.drawable.light_icon_chat_bar_call,
    Res.drawable.icon_voice_clone_guide_bg,
    Res.drawable.icon_voice_clone_success_bg,
    Res.drawable.icon_call_pause,
    Res.drawable.icon_call_play,
    Res.drawable.icon_call_hangup,
    Res.drawable.icon_call_topic_normal,
    Res.drawable.icon_call_topic_selected,
    Res.drawable.icon_call_send_disable,
    Res.drawable.upgrade_dialog_header_light,
    Res.drawable.voice_clone_item_bg,
    Res.drawable.light_history_login_background,
    Res.drawable.light_icon_history_list,
    Res.drawable.ic_launcher_short_cut_win_light,
    Res.drawable.ic_launcher_short_cut_mac_light,
    Res.drawable.login_bg_light,
)

/**
 * Dark set, mirroring LightIcons entry for entry: forty drawables in the same slot order, with
 * slots one and six again sharing one welcome logo. Dark variants follow several naming patterns.
 * Some drop the light_ prefix (icon_welcome_logo). Others carry a dark_ prefix
 * (dark_icon_share_webview), dark in the middle (kimi_dark_avatar) or a _dark suffix for the call
 * and voice clone images. No single rule finds a dark drawable from its light name. Slots eight
 * and nine repeat icon_share_name_card and wechat_cl from the light set.
 */
val DarkIcons = KimiIcons(
    Res.drawable.icon_welcome_logo,
    Res.drawable.button_send_enable,
    Res.drawable.button_send_cancel,
    Res.drawable.profile_default,
    Res.drawable.kimiplus_avatar_default,
    Res.drawable.icon_welcome_logo,
    Res.drawable.icon_share_wechat_session,
    Res.drawable.icon_share_name_card,
    Res.drawable.wechat_cl,
    Res.drawable.icon_share_copy_link,
    Res.drawable.icon_share_save_album,
    Res.drawable.icon_web_share_copy_link,
    Res.drawable.icon_web_share_save_album,
    Res.drawable.icon_share_xiaohongshu,
    Res.drawable.icon_loading_error,
    Res.drawable.icon_dialog_close,
    Res.drawable.dark_icon_share_webview,
    Res.drawable.search_empty,
    Res.drawable.search_error,
    Res.drawable.icon_add_images,
    Res.drawable.kimi_dark_avatar,
    Res.drawable.kimi_dark_avatar_low_model,
    Res.drawable.dark_quote_start,
    Res.drawable.dark_quote_end,
    Res.drawable.icon_chat_bar_call,
    Res.drawable.icon_voice_clone_guide_bg_dark,
    Res.drawable.icon_voice_clone_success_bg_dark,
    Res.drawable.icon_call_pause_dark,
    Res.drawable.icon_call_play_dark,
    Res.drawable.icon_call_hangup_dark,
    Res.drawable.icon_call_topic_normal_dark,
    Res.drawable.icon_call_topic_selected_dark,
    Res.drawable.icon_call_send_disable_dark,
    Res.drawable.upgrade_dialog_header_dark,
    Res.drawable.voice_clone_item_bg_dark,
    Res.drawable.history_login_background,
    Res.drawable.icon_history_list,
    Res.drawable.ic_launcher_short_cut_win,
    Res.drawable.ic_launcher_short_cut_mac,
    Res.drawable.login_bg_dark
)
