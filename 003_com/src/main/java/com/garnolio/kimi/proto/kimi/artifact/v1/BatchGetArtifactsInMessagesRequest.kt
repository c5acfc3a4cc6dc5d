/*
 * Holds two serializable lists of string IDs. Each defaults to empty, so a missing JSON key
 * decodes as an empty list. The extra getters return those same lists and their sizes.
 */
package com.garnolio.kimi.proto.kimi.artifact.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class BatchGetArtifactsInMessagesRequest(
    @SerialName("artifactIds")
    val artifactIds: List<String> = emptyList(),
    @SerialName("messageIds")
    val messageIds: List<String> = emptyList(),
) {
    val artifactIdsList: List<String>
        get() = artifactIds

    /**
     * This is zero when "artifactIds" was absent or empty.
     */
    val artifactIdsCount: Int
        get() = artifactIds.size

    val messageIdsList: List<String>
        get() = messageIds

    val messageIdsCount: Int
        get() = messageIds.size
}
