/*
 * Holds one JSON-decoded page of sub-comments. The nullable token is exposed as a non-null string
 * plus a flag that tells an absent token from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListSubCommentsResponse(
    @SerialName("nextPageToken")
    val _nextPageToken: String? = null,
    @SerialName("subComments")
    val subComments: List<Comment> = emptyList()
) {
    val nextPageToken: String
        get() = _nextPageToken ?: ""

    /**
     * An empty-string token still counts as present here.
     */
    val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    val subCommentsList: List<Comment>
        get() = subComments

    val subCommentsCount: Int
        get() = subComments.size
}
