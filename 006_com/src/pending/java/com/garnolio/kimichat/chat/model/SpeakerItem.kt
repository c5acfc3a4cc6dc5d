/*
 * Serializable speaker entry with a mutable selection flag mapped from is_selected.
 */
package com.garnolio.kimichat.chat.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpeakerItem(
    @SerialName("speaker_id")
    val id: String = "",
    val name: String = "",
) {
    @SerialName("is_selected")
    var isSelected: Boolean = false

    fun getSpeakerName(): String {
        // An empty name, including the default, yields a fixed label instead.
        return name.ifEmpty { "女声" }
    }
}
