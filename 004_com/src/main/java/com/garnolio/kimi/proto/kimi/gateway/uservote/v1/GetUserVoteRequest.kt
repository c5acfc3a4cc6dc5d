/*
 * Serializable request holding an optional vote, stored nullable under the "vote" key and read
 * through non-null accessors.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetUserVoteRequest(
  @SerialName("vote")
  public val _vote: Vote? = null,
) {
  /**
   * Falls back to Vote.default when unset, so use hasVote to tell an absent vote from a default
   * one.
   */
  public val vote: Vote
    get() = _vote ?: Vote.default

  public val hasVote: Boolean
    get() = _vote != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: GetUserVoteRequest =
        GetUserVoteRequest()
    val Default: GetUserVoteRequest get() = default
  }
}
