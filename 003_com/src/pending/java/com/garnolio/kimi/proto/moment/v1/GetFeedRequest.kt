/*
 * Serializable feed request naming a feed type and a feed id.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class GetFeedRequest(
    @SerialName("feedType")
    val feedType: FeedType = FeedType.forNumber(0),
    @SerialName("feedId")
    val feedId: String = "",
) {
    /**
     * Numeric code of feedType, whose default is whatever FeedType.forNumber(0) returns.
     */
    val feedTypeValue: Int get() = feedType.number
}
