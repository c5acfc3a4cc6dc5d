/*
 * Models the reply to a vote deletion, carrying an optional vote under the "vote" key; hasVote
 * reports whether the vote is present, separately from its value.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteUserVoteResponse(
  @SerialName("vote")
  val _vote: Vote? = null,
) {
  /**
   * Never null: an absent vote reads as Vote.Default.
   */
  val vote: Vote
    get() = _vote ?: Vote.Default

  val hasVote: Boolean
    get() = _vote != null

  public companion object {
    public val Default: DeleteUserVoteResponse = DeleteUserVoteResponse()
    @get:JvmName("getDefaultInstance")
    val default: DeleteUserVoteResponse get() = Default
  }
}
