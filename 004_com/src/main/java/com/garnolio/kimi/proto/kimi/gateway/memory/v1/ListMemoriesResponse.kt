/*
 * Holds one page of semantic memories, plus total count and limit, serialized under the listed
 * JSON names. Accessors wrap the nullable raw token and the memory list for callers.
 */
package com.garnolio.kimi.proto.kimi.gateway.memory.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.kimi.memory.v1.SemanticMemory
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class ListMemoriesResponse(
    @SerialName("nextPageToken") val _nextPageToken: String? = null,
    @SerialName("totalCount") val totalCount: Int = 0,
    @SerialName("memoryLimit") val memoryLimit: Int = 0,
    @SerialName("memories") val memories: List<SemanticMemory> = kimiListOf(),
) {
    /** Pagination */
    val nextPageToken: String
        get() = _nextPageToken ?: ""

    /**
     * Tests for null rather than emptiness, so only this tells an absent token from one sent
     * empty, since nextPageToken maps null to empty.
     */
    val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    val memoriesList: List<SemanticMemory>
        get() = memories

    val memoriesCount: Int
        get() = memories.size

    companion object {
        val Default: ListMemoriesResponse = ListMemoriesResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListMemoriesResponse get() = Default
    }
}
