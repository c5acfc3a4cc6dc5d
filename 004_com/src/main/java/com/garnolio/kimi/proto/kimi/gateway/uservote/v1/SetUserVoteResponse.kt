/*
 * Serializable response holding an optional vote under the "vote" key; reading vote never yields
 * null because it falls back to Vote.default, so check hasVote to see whether one was sent.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class SetUserVoteResponse(
  @SerialName("vote")
  public val _vote: Vote? = null,
) {
  public val vote: Vote get() = this._vote ?: Vote.default

  public val hasVote: Boolean get() = this._vote != null

  public companion object {
    @get:JvmName("getDefaultInstance")
    public val default: SetUserVoteResponse = SetUserVoteResponse()
    /**
     * Returns the same shared instance as default.
     */
    val Default: SetUserVoteResponse get() = default
  }
}
