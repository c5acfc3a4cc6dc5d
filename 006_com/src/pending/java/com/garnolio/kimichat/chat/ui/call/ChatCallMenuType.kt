/*
 * Enumerates the call screen's menu entries, each pairing a generated drawable resource with a
 * hardcoded Chinese label.
 */
package com.garnolio.kimichat.chat.ui.call

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.icon_call_keyboard
import kimi.composeapp.generated.resources.icon_setting_auto_interrupt
import kimi.composeapp.generated.resources.icon_setting_call_welcome
import kimi.composeapp.generated.resources.icon_setting_dark_theme
import kimi.composeapp.generated.resources.icon_setting_read_speed
import kimi.composeapp.generated.resources.icon_setting_voice_select
import org.jetbrains.compose.resources.DrawableResource

/**
 * Labels are literal strings rather than string resources, so changing the wording means editing
 * these constructor arguments.
 */
enum class ChatCallMenuType(
    val drawableResource: DrawableResource,
    val text: String
) {
    ReadSpeed(Res.drawable.icon_setting_read_speed, "语速调节"),

    VoiceSelect(Res.drawable.icon_setting_voice_select, "声音选择"),

    WelcomeMessage(Res.drawable.icon_setting_call_welcome, "开场白"),

    AutoInterrupt(Res.drawable.icon_setting_auto_interrupt, "语音打断"),

    DarkTheme(Res.drawable.icon_setting_dark_theme, "深色模式"),
    /**
     * Unlike the other entries, this one takes its icon from icon_call_keyboard rather than an
     * icon_setting_ resource.
     */
    KeyboardInput(Res.drawable.icon_call_keyboard, "键盘输入"),
}
