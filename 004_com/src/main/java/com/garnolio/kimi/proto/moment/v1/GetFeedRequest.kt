/*
 * Serializable request carrying a feed type and a feed id, defaulting to FeedType.forNumber(0) and
 * an empty id, with one shared default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetFeedRequest(
    @SerialName("feedType")
    public val feedType: FeedType = FeedType.forNumber(0),
    @SerialName("feedId")
    public val feedId: String = "",
) {
    public companion object {
        public val Default: GetFeedRequest = GetFeedRequest()
        @get:JvmName("getDefaultInstance")
        val default: GetFeedRequest get() = Default
    }

    /**
     * Gives the numeric form of feedType by reading its number property.
     */
    public val feedTypeValue: Int
        get() = feedType.number
}
