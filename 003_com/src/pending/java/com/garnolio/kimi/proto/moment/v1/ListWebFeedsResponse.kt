/*
 * Holds one page of web feeds with a title and category names, decoded from or encoded to
 * JSON-style keys given by SerialName. The page token is stored as nullable so that a missing
 * value stays distinct from an empty one. The other members are read-only getter views over the
 * stored lists.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class ListWebFeedsResponse(
    // For optional field nextPageToken
    @SerialName("nextPageToken")
    public val _nextPageToken: String? = null,
    @SerialName("title")
    public val title: String = "",
    @SerialName("feeds")
    public val feeds: List<Feed> = emptyList(),
    @SerialName("categories")
    public val categories: List<String> = emptyList(),
) {
    public val nextPageToken: String
        get() = _nextPageToken ?: ""

    /**
     * Both a missing token and an empty one read as "" through nextPageToken, so only this flag
     * tells them apart, for example when deciding whether another page exists.
     */
    public val hasNextPageToken: Boolean
        get() = _nextPageToken != null

    public val feedsList: kotlin.collections.List<Feed>
        get() = feeds

    public val feedsCount: Int
        get() = feeds.size

    public val categoriesList: kotlin.collections.List<String>
        get() = categories

    public val categoriesCount: Int
        get() = categories.size
}
