/*
 * Maps each call menu entry to the drawable icon shown for it. The mapping is an extension
 * property recomputed on every read through a when over the menu type.
 */
package com.garnolio.kimichat.chat.ui.call.voice

import com.garnolio.kimichat.chat.ui.call.ChatCallMenuType
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.icon_call_keyboard
import kimi.shared.generated.resources.icon_setting_auto_interrupt
import kimi.shared.generated.resources.icon_setting_call_welcome
import kimi.shared.generated.resources.icon_setting_dark_theme
import kimi.shared.generated.resources.icon_setting_read_speed
import kimi.shared.generated.resources.icon_setting_voice_select
import org.jetbrains.compose.resources.DrawableResource

val ChatCallMenuType.drawableResource: DrawableResource
    get() {
        // There is no else branch, so a new ChatCallMenuType case without an icon here fails to
        // compile instead of falling back to a default. For example, ReadSpeed yields
        // icon_setting_read_speed and KeyboardInput yields icon_call_keyboard.
        return when (this) {
            ChatCallMenuType.ReadSpeed -> Res.drawable.icon_setting_read_speed
            ChatCallMenuType.VoiceSelect -> Res.drawable.icon_setting_voice_select
            ChatCallMenuType.WelcomeMessage -> Res.drawable.icon_setting_call_welcome
            ChatCallMenuType.AutoInterrupt -> Res.drawable.icon_setting_auto_interrupt
            ChatCallMenuType.DarkTheme -> Res.drawable.icon_setting_dark_theme
            ChatCallMenuType.KeyboardInput -> Res.drawable.icon_call_keyboard
        }
    }
