/*
 * Carries one page of replies plus the token for the next page, decoded by kotlinx.serialization;
 * accessor properties wrap the raw fields so callers always get non-null values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListSubCommentsResponse(
    @SerialName("nextPageToken")
    public val _nextPageToken: String? = null,
    @SerialName("subComments")
    public val subComments: List<Comment> = kimiListOf(),
) {
    /**
     * A missing token reads as an empty string, so check hasNextPageToken to tell absence apart
     * from an explicit empty value.
     */
    public val nextPageToken: String
        get() = _nextPageToken.orEmpty()

    public val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    public val subCommentsList: List<Comment>
        get() = subComments

    public val subCommentsCount: Int
        get() = subComments.size

    public companion object {
        public val Default: ListSubCommentsResponse = ListSubCommentsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListSubCommentsResponse get() = Default
    }
}
