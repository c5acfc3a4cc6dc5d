/*
 * Holds the paging parameters for fetching the replies under one root comment, serialized by
 * kotlinx.serialization; every field defaults to an empty or zero value.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListSubCommentsRequest(
    @SerialName("rootCommentId")
    val rootCommentId: String = "",
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val pageToken: String = "",
) {
    public companion object {
        public val Default: ListSubCommentsRequest = ListSubCommentsRequest()
        /**
         * Exposes the shared Default to Java callers as getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: ListSubCommentsRequest get() = Default
    }
}
