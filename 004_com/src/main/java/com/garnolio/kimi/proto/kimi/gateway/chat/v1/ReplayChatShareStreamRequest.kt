/*
 * Serializable request naming a shared chat to replay. The message id and event offset are
 * nullable, so a field that was never set can be told apart from one set to its default.
 */
package com.garnolio.kimi.proto.kimi.gateway.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ReplayChatShareStreamRequest(
    @SerialName("shareId")
    val shareId: String = "",
    @SerialName("msgId")
    val _msgId: String? = null,
    @SerialName("eventOffset")
    val _eventOffset: Int? = null
) {
    /**
     * Reads as empty when unset; hasMsgId tells the two cases apart.
     */
    val msgId: String get() = _msgId ?: ""
    val hasMsgId: Boolean get() = _msgId != null

    val eventOffset: Int get() = _eventOffset ?: 0
    val hasEventOffset: Boolean get() = _eventOffset != null


    companion object {
        val Default = ReplayChatShareStreamRequest()
        @get:JvmName("getDefaultInstance")
        val default: ReplayChatShareStreamRequest get() = Default
    }
}
