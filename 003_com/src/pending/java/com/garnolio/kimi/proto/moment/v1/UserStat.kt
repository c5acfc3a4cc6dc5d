/*
 * Holds four per-user counts as a serializable Compose-stable value.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

/**
 * Zero defaults fill in any count missing during deserialization.
 */
@Serializable
@Stable
data class UserStat(
    val followingNum: Int = 0,
    val followerNum: Int = 0,
    val momentLikesNum: Int = 0,
    val momentNum: Int = 0,
)
