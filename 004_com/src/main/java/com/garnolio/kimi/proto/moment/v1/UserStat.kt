/*
 * Immutable, serializable record of four per-user counters, each defaulting to zero, with one
 * shared all-default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserStat(
    @SerialName("followingNum")
    val followingNum: Int = 0,
    @SerialName("followerNum")
    val followerNum: Int = 0,
    @SerialName("momentLikesNum")
    val momentLikesNum: Int = 0,
    @SerialName("momentNum")
    val momentNum: Int = 0
) {
    companion object {
        val Default = UserStat()
        /**
         * Java callers reach the same Default object through getDefaultInstance().
         */
        @get:JvmName("getDefaultInstance")
        val default: UserStat get() = Default
    }
}
