/*
 * Response body that holds an optional Vote under "vote"; it is null when the key is missing.
 */
package com.garnolio.kimi.proto.kimi.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Stable
@Serializable
data class GetUserVoteResponse(
    @SerialName("vote") val _vote: Vote? = null,
) {
    val vote: Vote get() = _vote ?: Vote()

    /**
     * Lets callers tell a missing vote apart from a default one.
     */
    val hasVote: Boolean get() = _vote != null
}
