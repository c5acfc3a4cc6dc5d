/*
 * Models a delete-vote request whose single optional vote is serialized under "vote"; hasVote
 * tells an absent vote apart from one equal to the default.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import androidx.compose.runtime.Stable
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
data class DeleteUserVoteRequest(
  @SerialName("vote")
  val _vote: Vote? = null,
) {
  /**
   * Never null: a missing vote reads as Vote.Default.
   */
  val vote: Vote
    get() = _vote ?: Vote.Default

  val hasVote: Boolean
    get() = _vote != null

  public companion object {
    public val Default: DeleteUserVoteRequest = DeleteUserVoteRequest()
    @get:JvmName("getDefaultInstance")
    val default: DeleteUserVoteRequest get() = Default
  }
}
