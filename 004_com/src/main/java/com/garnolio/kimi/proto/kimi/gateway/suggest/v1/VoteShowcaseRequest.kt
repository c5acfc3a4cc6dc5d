/*
 * Serializable request that carries a showcase id and a vote action. Both fields have defaults, so
 * an empty instance can be built, and the vote is also exposed as its number.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class VoteShowcaseRequest(
    @SerialName("showcaseId")
    val showcaseId: String = "",
    @SerialName("voteAction")
    val voteAction: VoteAction = VoteAction.forNumber(0),
) {
    /**
     * The getter reads the number on each access, so the value always follows voteAction.
     */
    val voteActionValue: Int get() = voteAction.number

    public companion object {
        public val Default: VoteShowcaseRequest = VoteShowcaseRequest()
        @get:JvmName("getDefaultInstance")
        val default: VoteShowcaseRequest get() = Default
    }
}
