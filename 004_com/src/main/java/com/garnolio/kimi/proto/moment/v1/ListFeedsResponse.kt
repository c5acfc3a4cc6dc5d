/*
 * A serializable page of feeds, with the token for the next page and a last-page flag. Every field
 * has a default, so keys missing from the JSON take those values.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFeedsResponse(
    @SerialName("nextPageToken")
    val nextPageToken: String = "",
    @SerialName("isLastPage")
    val isLastPage: Boolean = false,
    @SerialName("feeds")
    val feeds: List<Feed> = kimiListOf()
) {
    val feedsList: List<Feed> get() = feeds

    val feedsCount: Int get() = feeds.size

    companion object {
        /**
         * Default is created once, and default returns that same instance, which Java sees as
         * getDefaultInstance.
         */
        val Default: ListFeedsResponse = ListFeedsResponse()
        @get:JvmName("getDefaultInstance")
        val default: ListFeedsResponse get() = Default
    }
}
