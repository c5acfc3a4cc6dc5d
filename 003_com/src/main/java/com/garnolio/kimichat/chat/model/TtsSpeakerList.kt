/*
 * Decoded list of text-to-speech speakers; JSON key default_speaker fills defaultSpeakerId, and
 * absent fields default to empty.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsSpeakerList(
    @SerialName("default_speaker")
    val defaultSpeakerId: String = "",
    val speakers: List<SpeakerItem> = listOf()
)
