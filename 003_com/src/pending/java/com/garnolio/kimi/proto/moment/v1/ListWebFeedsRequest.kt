/*
 * Describes a serializable request for one page of web feeds. The nullable category and page token
 * are exposed as non-null strings plus presence flags.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListWebFeedsRequest(
    @SerialName("category")
    val _category: String? = null,
    @SerialName("pageSize")
    val pageSize: Int = 0,
    @SerialName("pageToken")
    val _pageToken: String? = null
) {
    val category: String
        get() = _category ?: ""

    val hasCategory: Boolean
        get() = _category != null

    val pageToken: String
        get() = _pageToken ?: ""

    val hasPageToken: Boolean
        get() = _pageToken != null
}
