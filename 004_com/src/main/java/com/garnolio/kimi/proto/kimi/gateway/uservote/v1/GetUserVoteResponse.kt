/*
 * Serializable response carrying an optional vote, kept nullable under the "vote" key and exposed
 * through non-null accessors.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetUserVoteResponse(
  @SerialName("vote")
  public val _vote: Vote? = null,
) {
  /**
   * Returns Vote.default when no vote was set, so hasVote is the only way to detect absence.
   */
  public val vote: Vote
    get() = _vote ?: Vote.default

  public val hasVote: Boolean
    get() = _vote != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetUserVoteResponse =
        GetUserVoteResponse()
    val Default: GetUserVoteResponse get() = default
  }
}
