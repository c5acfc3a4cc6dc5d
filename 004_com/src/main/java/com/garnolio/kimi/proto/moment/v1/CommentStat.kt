/*
 * Holds the like and reply counts of a moment, serialized under the keys likeNum and replyNum,
 * with each count defaulting to zero when absent.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Comment stat of a moment.
 */
@Stable
@Serializable
public data class CommentStat(
    /**
     * Like number.
     */
    @SerialName("likeNum")
    public val likeNum: Int = 0,
    /**
     * Reply number.
     */
    @SerialName("replyNum")
    public val replyNum: Int = 0,
) {
    public companion object {
        public val Default: CommentStat = CommentStat()
        /**
         * Returns the same shared Default instance, exposed to JVM callers as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: CommentStat get() = Default
    }
}
