/*
 * Holds a follow status that defaults to the value FollowStatus.forNumber returns for 0, and
 * exposes that status's integer number.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserRelationStatus(
    @SerialName("followStatus") val followStatus: FollowStatus = FollowStatus.forNumber(0)
) {
    val followStatusValue: Int
        get() = followStatus.number
}
