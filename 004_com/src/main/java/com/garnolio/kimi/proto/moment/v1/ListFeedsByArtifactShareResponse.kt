/*
 * Serializable page of feeds with an optional continuation token; accessors turn an absent token
 * into an empty string and a flag tells absent from set, while the companion holds one all-default
 * instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFeedsByArtifactShareResponse(
    @SerialName("nextPageToken")
    val _nextPageToken: String? = null,
    @SerialName("feeds")
    val feeds: List<Feed> = kimiListOf(),
) {
    val nextPageToken: String get() = _nextPageToken ?: ""
    /**
     * True even for an empty token, so only null counts as absent.
     */
    val hasNextPageToken: Boolean get() = _nextPageToken != null
    val feedsList: List<Feed> get() = feeds
    val feedsCount: Int get() = feeds.size

    companion object {
        val Default: ListFeedsByArtifactShareResponse = ListFeedsByArtifactShareResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListFeedsByArtifactShareResponse get() = Default
    }
}
