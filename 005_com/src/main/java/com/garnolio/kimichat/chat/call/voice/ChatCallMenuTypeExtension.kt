/*
 * Gives each ChatCallMenuType a drawable from the generated Compose resources, so menu code can
 * get an icon from the menu type alone.
 */
package com.garnolio.kimichat.chat.call.voice

import com.garnolio.kimichat.chat.call.ChatCallMenuType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_call_keyboard
import kimi.shared.generated.resources.icon_setting_auto_interrupt
import kimi.shared.generated.resources.icon_setting_call_welcome
import kimi.shared.generated.resources.icon_setting_dark_theme
import kimi.shared.generated.resources.icon_setting_read_speed
import kimi.shared.generated.resources.icon_setting_voice_select
import org.jetbrains.compose.resources.DrawableResource

val ChatCallMenuType.drawableResource: DrawableResource
    get() = when (this) {
        ChatCallMenuType.ReadSpeed -> Res.drawable.icon_setting_read_speed
        ChatCallMenuType.VoiceSelect -> Res.drawable.icon_setting_voice_select
        ChatCallMenuType.WelcomeMessage -> Res.drawable.icon_setting_call_welcome
        ChatCallMenuType.AutoInterrupt -> Res.drawable.icon_setting_auto_interrupt
        ChatCallMenuType.DarkTheme -> Res.drawable.icon_setting_dark_theme
        // KeyboardInput uses the call keyboard icon rather than one of the setting icons.
        ChatCallMenuType.KeyboardInput -> Res.drawable.icon_call_keyboard
    }
