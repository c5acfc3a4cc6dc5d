/*
 * Holds a serializable speaker choice whose id and selection flag are read from the JSON keys
 * speaker_id and is_selected, plus a display name.
 */
package com.garnolio.kimichat.chat.model

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.woman_voice
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SpeakerItem(@SerialName("speaker_id")val id: String = "",
                  val name: String = "") {
    // Kept out of the constructor so it is not part of equals/hashCode/toString/copy
    @SerialName("is_selected")
    var isSelected: Boolean = false

    val speakerName: String
        get() {
            // An empty name, including the default, shows the woman_voice string resource instead.
            return if(name.isEmpty()) getStringResource(Res.string.woman_voice) else name
        }
}
