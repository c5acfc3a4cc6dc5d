/*
 * Serializable vote-comment response that carries no data; the transient stub only gives the data
 * class the constructor parameter it requires.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Stable
@Serializable
data class VoteCommentResponse(@Transient private val stub: Int = 0) {
    companion object {
        val Default: VoteCommentResponse = VoteCommentResponse()
        /**
         * The getter is exposed to Java as getDefaultInstance.
         */
        @get:JvmName("getDefaultInstance")
        val default: VoteCommentResponse get() = Default
    }
}
