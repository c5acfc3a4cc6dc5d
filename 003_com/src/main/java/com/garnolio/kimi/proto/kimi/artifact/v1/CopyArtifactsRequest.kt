/*
 * Serializable request naming a source user and chat, a destination chat and two string-to-string
 * maps, with read-only accessors exposing the maps' sizes.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field has an empty default, so keys absent from the input decode without error.
 */
@Serializable
@Stable
public data class CopyArtifactsRequest(
    @SerialName("srcUserId")
    val srcUserId: String = "",
    @SerialName("srcChatId")
    val srcChatId: String = "",
    @SerialName("dstChatId")
    val dstChatId: String = "",
    @SerialName("messageId")
    val messageId: Map<String, String> = emptyMap(),
    @SerialName("messageIdMap")
    val messageIdMap: Map<String, String> = emptyMap(),
) {
    val messageIdCount: Int
        get() = messageId.size

    /**
     * Returns the messageIdMap reference itself under another name.
     */
    val messageIdMapMap: Map<String, String>
        get() = messageIdMap

    val messageIdMapCount: Int
        get() = messageIdMap.size
}
