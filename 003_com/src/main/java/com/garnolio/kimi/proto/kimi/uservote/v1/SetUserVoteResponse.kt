/*
 * Wraps the optional serialized "vote" field, returning a default Vote when it is absent; hasVote
 * tells absent from present.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class SetUserVoteResponse(
    @SerialName("vote")
    val _vote: Vote? = null,
) {
    val vote: Vote
        get() = _vote ?: Vote()

    val hasVote: Boolean
        get() = _vote != null
}
