/*
 * Editable form of SetUserVoteRequest: the vote becomes a VoteBuilder, and build makes a new
 * request, leaving an absent vote null.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class SetUserVoteRequestBuilder(
  request: SetUserVoteRequest = SetUserVoteRequest(),
) {
  public var _vote: VoteBuilder? = request._vote?.let { it.newBuilder() }

  public fun build(): SetUserVoteRequest = SetUserVoteRequest(
    _vote = _vote?.build(),
  )
}
