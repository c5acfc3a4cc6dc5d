/*
 * Holds a serializable feed reply whose feed may be absent and whose similar-moment cards default
 * to kimiListOf(). Getters hide the nullable backing field.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.kimiListOf
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetFeedResponse(
    @SerialName("feed")
    val _feed: Feed? = null,
    @SerialName("similarMoments")
    val similarMoments: List<MomentCard> = kimiListOf(),
) {
    /**
     * An absent feed reads as Feed.default, so use hasFeed to tell an absent feed from a default
     * one.
     */
    val feed: Feed get() = _feed ?: Feed.default

    val hasFeed: Boolean get() = _feed != null

    val similarMomentsList: List<MomentCard> get() = similarMoments
    val similarMomentsCount: Int get() = similarMoments.size

    companion object {
        @get:JvmName("getDefaultInstance")
        val default = GetFeedResponse()
        val Default: GetFeedResponse get() = default
    }

}
