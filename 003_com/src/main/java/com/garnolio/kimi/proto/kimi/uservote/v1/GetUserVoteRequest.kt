/*
 * Request body that holds an optional Vote, serialized under the "vote" key.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetUserVoteRequest(
    @SerialName("vote") val _vote: Vote? = null,
) {
    /**
     * Falls back to a default Vote, so reading vote never gives null.
     */
    val vote: Vote get() = _vote ?: Vote()

    val hasVote: Boolean get() = _vote != null
}
