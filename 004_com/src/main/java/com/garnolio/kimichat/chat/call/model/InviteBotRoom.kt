package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Voice call: ask the server to put the Kimi bot into a call room for this chat (the call
 * engine's enterRoom).
 */
class InviteBotRoom {
    /**
     * [send_welcome] lets the bot greet first, [kimi_plus_id] is the selected topic, [model]
     * "smart" or "retard", [scene] / [version] identify the client flow and [keyboard_group] the
     * keyboard-input experiment group.
     */
    @Serializable
    data class Req(
        @SerialName("auto_interrupt")
        val autoInterrupt: Boolean = false,
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("refresh_token")
        val refreshToken: String = "",
        @SerialName("send_welcome")
        val send_welcome: Boolean = false,
        @SerialName("tone_config")
        val toneConfig: ToneConfig = ToneConfig(),
        @SerialName("kimi_plus_id")
        val kimi_plus_id: String = "",
        @SerialName("model")
        val model: String = "",
        @SerialName("version")
        val version: Int = 0,
        @SerialName("scene")
        val scene: Int = 0,
        @SerialName("keyboard_group")
        val keyboard_group: String = "",
    )

    /** Defaults let an empty or partial response decode; such a response is not [Data.valid]. */
    @Serializable
    data class Resp(
        val data: Data = Data(),
    ) {
        /** [roomId] is the room the bot joined, [toastMessage] a notice for the user (may be empty). */
        @Serializable
        data class Data(
            @SerialName("room_id")
            val roomId: String = "",
            @SerialName("toast_message")
            val toastMessage: String = "",
        ) {
            /** The bot is in a room only when the server named one. */
            fun valid(): Boolean = roomId.isNotEmpty()
        }
    }
}
