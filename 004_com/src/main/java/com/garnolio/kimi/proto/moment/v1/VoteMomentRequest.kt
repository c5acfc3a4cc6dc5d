/*
 * Serializable request to vote on a moment, defaulting to an empty ID and the action that
 * MomentVoteAction.forNumber returns for 0.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class VoteMomentRequest(
    val momentId: String = "",
    val voteAction: MomentVoteAction = MomentVoteAction.forNumber(0),
) {
    /**
     * Reads voteAction.number again on every access.
     */
    val voteActionValue: Int
        get() = voteAction.number

    companion object {
        val Default: VoteMomentRequest = VoteMomentRequest()
        @get:JvmName("getDefaultInstance")
        val default: VoteMomentRequest get() = Default
    }
}
