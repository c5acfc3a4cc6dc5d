/*
 * Serializable response pairing a user id with its resulting FollowStatus.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class ModifyFollowResponse(
    @SerialName("userId")
    val userId: String = "",
    @SerialName("followStatus")
    val followStatus: FollowStatus = FollowStatus.forNumber(0),
) {
    /**
     * Recomputed from followStatus on each read and, lacking a backing field, not serialized.
     */
    val followStatusValue: Int
        get() = followStatus.number
}
