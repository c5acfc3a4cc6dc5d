/*
 * Serializable wrapper that SpeakerManager stores as JSON and edits in place.
 */
package com.garnolio.kimichat.setting.speaker.model

import com.garnolio.kimichat.chat.model.SpeakerItem
import kotlinx.serialization.Serializable

@Serializable
data class SpeakersCache(
    val speakerList: MutableList<SpeakerItem> = mutableListOf()
)
