/*
 * Holds the file IDs for an enhanced-prompts request as a serializable value, with an empty list
 * as the default.
 */
package com.garnolio.kimi.proto.kimi.chat.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Request to get enhanced prompts. */
@Serializable
@Stable
data class GetEnhancedPromptsRequest(
    @SerialName("fileIds")
    val fileIds: List<String> = emptyList(),
) {
    /**
     * Returns the fileIds list itself rather than a copy.
     */
    fun getFileIdsList(): List<String> = fileIds
    fun getFileIdsCount(): Int = fileIds.size
}
