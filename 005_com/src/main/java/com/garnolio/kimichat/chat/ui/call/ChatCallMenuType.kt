/*
 * Lists the entries of the call-screen settings menu. Each entry pairs a drawable from the
 * generated Compose resources with a fixed display label, and the declaration order sets the
 * ordinal order.
 */
package com.garnolio.kimichat.chat.ui.call

import kimi.composeapp.generated.resources.icon_setting_auto_interrupt
import kimi.composeapp.generated.resources.icon_setting_call_welcome
import kimi.composeapp.generated.resources.icon_setting_read_speed
import kimi.composeapp.generated.resources.icon_setting_voice_select
import kimi.composeapp.generated.resources.Res
import org.jetbrains.compose.resources.DrawableResource

/**
 * A MenuClick event carries a whole entry, so the handler gets its icon and label as well as its
 * identity.
 */
enum class ChatCallMenuType(
    val drawableResource: DrawableResource,
    val text: String,
) {
    ReadSpeed(
        Res.drawable.icon_setting_read_speed,
        "语速调节",
    ),
    VoiceSelect(
        Res.drawable.icon_setting_voice_select,
        "声音选择",
    ),
    WelcomeMessage(
        Res.drawable.icon_setting_call_welcome,
        "开场白",
    ),

    AutoInterrupt(
        Res.drawable.icon_setting_auto_interrupt,
        "语音打断",
    ),

    SmartModel(
        Res.drawable.icon_setting_auto_interrupt,
        "聪明模型",
    ),
}
