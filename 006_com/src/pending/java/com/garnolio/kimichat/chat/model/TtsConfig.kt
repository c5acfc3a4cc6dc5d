package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** TTS 配置 */
@Serializable
data class TtsConfig(
    val speaker: String = "",
    @SerialName("tone_id") val toneId: String = "",
    val kind: String = "",
    val ver: String = "",
    val tts: Boolean = false,
)
