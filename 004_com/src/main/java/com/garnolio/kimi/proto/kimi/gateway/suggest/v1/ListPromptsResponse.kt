/*
 * Immutable serializable response carrying a page token and prompt groups. Every field has a
 * default, so fields absent from the payload decode to those defaults. It offers read-only
 * accessors and one shared default instance.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListPromptsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("groups")
    val groups: List<PromptGroup> = kimiListOf(),
) {
    val groupsList: List<PromptGroup>
        get() = groups

    val groupsCount: Int
        get() = groups.size

    public companion object {
        public val Default: ListPromptsResponse = ListPromptsResponse()
        /**
         * For Java callers this reads as getDefaultInstance(), and it returns the same Default
         * object rather than building a new one.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListPromptsResponse get() = Default
    }
}
