/*
 * Holds the optional vote returned by a delete call, stored under the serial name "vote".
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteUserVoteResponse(
    @SerialName("vote") val _vote: Vote? = null,
) {
    /**
     * An absent vote yields a new default Vote() on each read, so check hasVote first.
     */
    val vote: Vote
        get() = _vote ?: Vote()

    val hasVote: Boolean
        get() = _vote != null
}
