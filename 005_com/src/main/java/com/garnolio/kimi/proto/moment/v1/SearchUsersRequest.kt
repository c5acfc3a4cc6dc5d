/*
 * Serializable user-search request: a query string, a page size and an optional page token, each
 * stored under the JSON key of the same name.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
public data class SearchUsersRequest(
    @SerialName("query") val query: String = "",
    @SerialName("pageSize") val pageSize: Int = 0,
    @SerialName("pageToken") val pageToken: String? = null,
) {
    /** True only when a token was given, even an empty one. */
    val hasPageToken: Boolean get() = pageToken != null

    public companion object {
        /**
         * Empty query, pageSize 0 and a null pageToken, so hasPageToken is false here.
         */
        public val Default: SearchUsersRequest = SearchUsersRequest()
    }
}
