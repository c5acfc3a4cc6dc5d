/*
 * Holds a serializable request for listing feeds under an artifact share, paged by size and token.
 * The token is stored as nullable so that an unset token can be told apart from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFeedsByArtifactShareRequest(
    @SerialName("artifactShareId")
    val artifactShareId: String = "",
    @SerialName("artifactShareTitle")
    val artifactShareTitle: String = "",
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val _pageToken: String? = null
) {
    // Unset page token reads as an empty string.
    val pageToken: String
        get() = _pageToken ?: ""

    /**
     * True whenever a token was set, even an empty one, which pageToken alone cannot show.
     */
    val hasPageToken: Boolean
        get() = _pageToken != null

    companion object {
        val Default: ListFeedsByArtifactShareRequest = ListFeedsByArtifactShareRequest()
        /**
         * The JvmName makes Java see this getter as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: ListFeedsByArtifactShareRequest get() = Default
    }
}
