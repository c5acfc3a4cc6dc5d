/*
 * Request for moments similar to one moment, paged by size and token; the token is serialized as
 * "pageToken" and stays nullable, so an absent token differs from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListSimilarMomentsRequest(
    val momentId: String = "",
    val pageSize: Int = 0,
    @SerialName("pageToken") val _pageToken: String? = null,
) {

    /**
     * Reads "" when unset; check hasPageToken to tell the two apart.
     */
    val pageToken: String
        get() = _pageToken ?: ""

    val hasPageToken: Boolean
        get() = _pageToken != null

    companion object {

        val Default: ListSimilarMomentsRequest = ListSimilarMomentsRequest()
        @get:JvmName("getDefaultInstance")
        val default: ListSimilarMomentsRequest get() = Default
    }
}
