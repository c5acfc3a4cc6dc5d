package com.garnolio.kimichat.chat.ui.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Voice call: ask the server to put the Kimi bot into a call room for this chat
 * (ChatCallApiService.inviteBotRoom, the call engine's enterRoom).
 */
class InviteBotRoom {
    /**
     * [token] is the account's refresh token, [activeOpener] lets the bot speak a welcome first,
     * [subScene] is the selected topic (Kimi+) id and [keyboardInputGroup] the keyboard-input
     * experiment group.
     */
    @Serializable
    data class Req(
        @SerialName("auto_interrupt")
        val autoInterrupt: Boolean = false,
        @SerialName("chat_id")
        val chatId: String = "",
        @SerialName("token")
        val token: String = "",
        @SerialName("active_opener")
        val activeOpener: Boolean = false,
        @SerialName("tone_conf")
        val toneConfig: ToneConfig = ToneConfig(),
        @SerialName("sub_scene")
        val subScene: String = "",
        @SerialName("model")
        val model: String = "",
        @SerialName("calling_vendor")
        val callingVendor: String = "",
        @SerialName("calling_model")
        val callingModel: String = "",
        @SerialName("keyboard_input_group")
        val keyboardInputGroup: String = "",
    )

    /** Defaults let an empty or partial response decode; such a response is not [Data.valid]. */
    @Serializable
    data class Resp(
        val data: Data = Data(),
    ) {
        /**
         * [roomId] is the room the bot joined, [toneConfig] the voice the server chose and
         * [toastMessage] a notice to show the user (empty for none).
         */
        @Serializable
        data class Data(
            @SerialName("room_id")
            val roomId: String = "",
            @SerialName("tone_conf")
            val toneConfig: ToneConfig = ToneConfig(),
            @SerialName("toast_message")
            val toastMessage: String = "",
        ) {
            /** The bot is in a room only when the server named one. */
            fun valid(): Boolean = roomId.isNotEmpty()
        }
    }
}
