/*
 * Holds one page of hashtag search results. The token is serialized under the name nextPageToken.
 * Read-only accessors expose each list and its size, and a missing token reads as an empty string.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SearchHashtagsResponse(
    @SerialName(value = "nextPageToken")
    val _nextPageToken: kotlin.String? = null,
    val hashtags: kotlin.collections.List<SearchHashtagsResponseItem> = kimiListOf(),
    val relatedHashtags: kotlin.collections.List<HashtagItem> = kimiListOf(),
) {
    /**
     * A null token reads as an empty string, so only hasNextPageToken can tell a missing token
     * from an empty one.
     */
    public val nextPageToken: kotlin.String
        get() = _nextPageToken.orEmpty()

    /**
     * An empty but present token gives true: with "" this is true while nextPageToken is also "".
     */
    public val hasNextPageToken: kotlin.Boolean
        get() = _nextPageToken != null

    public val hashtagsList: kotlin.collections.List<SearchHashtagsResponseItem>
        get() = hashtags

    public val hashtagsCount: kotlin.Int
        get() = hashtags.size

    public val relatedHashtagsList: kotlin.collections.List<HashtagItem>
        get() = relatedHashtags

    public val relatedHashtagsCount: kotlin.Int
        get() = relatedHashtags.size

    public companion object {
        /**
         * Shared instance with every field at its default; the accessor below exposes it to Java
         * as getDefaultInstance.
         */
        public val Default: SearchHashtagsResponse = SearchHashtagsResponse()
        @get:JvmName("getDefaultInstance")
        val default: SearchHashtagsResponse get() = Default
    }
}
