/*
 * Holds an optional Vote serialized as "vote"; an absent key decodes to null.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class SetUserVoteRequest(
    @SerialName("vote") val _vote: Vote? = null,
) {
    /**
     * Builds a new default Vote on every read while _vote is null.
     */
    val vote: Vote get() = _vote ?: Vote()

    val hasVote: Boolean get() = _vote != null
}
