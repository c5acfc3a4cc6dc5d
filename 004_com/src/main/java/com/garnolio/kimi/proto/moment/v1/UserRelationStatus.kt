/*
 * Immutable value that holds a follow status and a block status, each defaulting to the entry for
 * number 0, with Int accessors for their numbers and a shared Default instance.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class UserRelationStatus(
    public val followStatus: FollowStatus = FollowStatus.forNumber(0),
    public val blockStatus: BlockStatus = BlockStatus.forNumber(0)
) {
    public inline val followStatusValue: Int
        get() = followStatus.number

    public inline val blockStatusValue: Int
        get() = blockStatus.number

  companion object {
        /**
         * Built once; getDefaultInstance returns this same object.
         */
        public val Default: UserRelationStatus = UserRelationStatus()
        @get:JvmName("getDefaultInstance")
        val default: UserRelationStatus get() = Default
  }
}
