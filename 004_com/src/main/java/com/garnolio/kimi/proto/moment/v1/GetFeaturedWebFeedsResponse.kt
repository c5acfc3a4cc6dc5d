/*
 * Wraps a serializable list of Feed values under the key feeds, empty by default; the companion
 * keeps one shared default instance for reuse.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetFeaturedWebFeedsResponse(
    @SerialName("feeds")
    public val feeds: List<Feed> = kimiListOf(),
) {
    public companion object {
        public val Default: GetFeaturedWebFeedsResponse = GetFeaturedWebFeedsResponse()
        @get:JvmName("getDefaultInstance")
        val default: GetFeaturedWebFeedsResponse get() = Default
    }

    public val feedsList: List<Feed>
        get() = feeds

    /**
     * Reads feeds.size directly, so the default response reports a count of 0.
     */
    public val feedsCount: Int
        get() = feeds.size
}
