/*
 * Holds a serializable request for listing feeds, where the user and pinned moment ids are
 * nullable so an unset value can be told apart from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ListFeedsRequest(
    @SerialName("sessionId") val sessionId: String = "",
    @SerialName("pageSize") val pageSize: Int = 0,
    @SerialName("pageToken") val pageToken: String = "",
    @SerialName("category") val category: FeedCategory = FeedCategory.forNumber(0),
    @SerialName("userId") val _userId: String? = null,
    @SerialName("pinnedMomentId") val _pinnedMomentId: String? = null,
) {
    val categoryValue: Int get() = category.number

    /**
     * Returns an empty string when unset, so check hasUserId to tell absence from a sent empty id.
     */
    val userId: String get() = _userId.orEmpty()

    val hasUserId: Boolean get() = _userId != null

    /**
     * Same rule as userId: empty when unset, with hasPinnedMomentId for presence.
     */
    val pinnedMomentId: String get() = _pinnedMomentId.orEmpty()

    val hasPinnedMomentId: Boolean get() = _pinnedMomentId != null
}
