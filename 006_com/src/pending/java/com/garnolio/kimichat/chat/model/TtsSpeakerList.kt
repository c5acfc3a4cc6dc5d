/*
 * Serializable text-to-speech speaker list; absent JSON keys decode to an empty default id and
 * empty list.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TtsSpeakerList(
    @SerialName("default_speaker")
    val defaultSpeakerId: String = "",
    val speakers: List<SpeakerItem> = emptyList()
)
