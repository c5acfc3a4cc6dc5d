/*
 * Serializable voice settings whose JSON keys use snake_case for tone id and speed.
 */
package com.garnolio.kimichat.chat.ui.call.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ToneConfig(
    val kind: String = "",
    @SerialName("tone_id")
    val toneId: String = "",
    @SerialName("tts_speed")
    val ttsSpeed: Float = 0.0F
) {
    /**
     * ttsSpeed is not checked, so a zero speed still passes.
     */
    fun valid(): Boolean {
        return this.toneId.isNotEmpty() && this.kind.isNotEmpty()
    }
}
