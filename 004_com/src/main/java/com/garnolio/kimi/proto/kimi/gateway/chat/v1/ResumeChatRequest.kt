/*
 * Holds a serializable resume request whose offset is stored as nullable, so an offset set to zero
 * stays distinct from one never set.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ResumeChatRequest(
    val chatId: String = "",
    val messageId: String = "",
    /** Event offset to resume from; unset reads as 0 through [eventOffset]. */
    @SerialName("eventOffset")
    val _eventOffset: Int? = null
) {
    val eventOffset: Int get() = _eventOffset ?: 0
    /**
     * Null gives eventOffset 0 and false, while an explicit 0 gives eventOffset 0 and true.
     */
    val hasEventOffset: Boolean get() = this._eventOffset != null

    companion object {
        val default: ResumeChatRequest get() = Default
        private val Default = ResumeChatRequest()
    }
}
