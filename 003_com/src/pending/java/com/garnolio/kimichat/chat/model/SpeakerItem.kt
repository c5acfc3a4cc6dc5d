package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.woman_voice
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Defaults on every field let a payload missing speaker_id, name or is_selected still deserialize.
 */
@Serializable
data class SpeakerItem(
    @SerialName("speaker_id")
    val id: String = "",
    val name: String = "",
) {
    // Kept out of the constructor so it is not part of equals/hashCode/copy
    @SerialName("is_selected")
    var isSelected: Boolean = false

    /**
     * Falls back to the localized woman_voice string whenever name is empty, including when the
     * server omits name and the default "" applies.
     */
    val speakerName: String
        get() = name.ifEmpty { getStringResource(Res.string.woman_voice) }
}
