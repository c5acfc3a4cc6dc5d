/*
 * Serializable search request with a query, a page size and an optional page token, where an unset
 * (null) token stays distinct from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class SearchHashtagsRequest(
    @SerialName("query") val query: String = "",
    @SerialName("pageSize") val pageSize: Int = 0,
    @SerialName("pageToken") val `_pageToken`: String? = null,
) {
    /** The page token, or an empty string when none is set. */
    val pageToken: String get() = `_pageToken` ?: ""

    /**
     * True even for an empty-string token; only null counts as absent.
     */
    val hasPageToken: Boolean get() = `_pageToken` != null

    companion object {
        val Default: SearchHashtagsRequest = SearchHashtagsRequest()
        @get:JvmName("getDefaultInstance")
        val default: SearchHashtagsRequest get() = Default
    }
}
