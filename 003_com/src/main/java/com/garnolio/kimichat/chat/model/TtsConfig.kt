/*
 * Text-to-speech settings for kotlinx serialization; absent keys decode to empty strings or false.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsConfig(
    val speaker: String = "",
    @SerialName("tone_id") val toneId: String = "",
    val kind: String = "",
    val ver: String = "",
    val tts: Boolean = false,
)
