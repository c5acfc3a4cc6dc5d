/*
 * Holds an optional vote for a delete request, stored under the serial name "vote" and null when
 * absent.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteUserVoteRequest(
    @SerialName("vote") val _vote: Vote? = null,
) {
    /**
     * Never null: an absent vote reads as a fresh Vote(), so only hasVote tells absence apart.
     */
    val vote: Vote
        get() = _vote ?: Vote()

    val hasVote: Boolean
        get() = _vote != null
}
