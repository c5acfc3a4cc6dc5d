/*
 * Serializable TTS event whose snake_case JSON keys map to camelCase properties, all defaulted so
 * absent keys decode to empty or zero values.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsEvent(
    @SerialName("chat_id")
    val chatId: String = "",
    @SerialName("segment_id")
    val segmentId: String = "",
    @SerialName("zone_index")
    val zoneIndex: Int = 0,
    @SerialName("tts_config")
    val config: Config = Config()
) {
    /**
     * Decoded from the tts_config object; only toneId is renamed, from tone_id.
     */
    @Serializable
    data class Config(
        val speaker: String = "",
        val kind: String = "",
        @SerialName("tone_id")
        val toneId: String = ""
    )

    companion object {

        /**
         * Positional shorthand that passes all four arguments straight to the constructor without
         * validation.
         */
        fun buildTtsEvent(
            chatId: String,
            segmentId: String,
            zoneIndex: Int,
            config: Config
        ) = TtsEvent(chatId, segmentId, zoneIndex, config)
    }
}
