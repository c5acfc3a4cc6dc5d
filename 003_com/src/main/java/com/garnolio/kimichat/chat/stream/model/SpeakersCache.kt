/*
 * Serializable holder for the speaker list that SpeakerManager persists as JSON.
 */
package com.garnolio.kimichat.chat.stream.model

import com.garnolio.kimichat.chat.model.SpeakerItem
import kotlinx.serialization.Serializable

@Serializable
data class SpeakersCache(
    val speakerList : MutableList<SpeakerItem> = mutableListOf()
)
