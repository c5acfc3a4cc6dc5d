package com.garnolio.kimichat.chat.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Voice of the call bot: [user_lang_pref] ("inherent" keeps the voice's own language), the voice
 * id [timbre] and the speech speed [tts_speed] (1.0 = normal).
 */
@Serializable
data class ToneConfig(
    @SerialName("user_lang_pref")
    val user_lang_pref: String = "",
    @SerialName("timbre")
    val timbre: String = "",
    @SerialName("tts_speed")
    val tts_speed: Float = 1.0f,
) {
    /** A voice is chosen only when it names one. */
    fun valid(): Boolean = timbre.isNotEmpty()
}
