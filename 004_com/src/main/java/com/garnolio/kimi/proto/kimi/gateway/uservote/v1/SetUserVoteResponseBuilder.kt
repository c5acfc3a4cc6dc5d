/*
 * Editable form of SetUserVoteResponse: the vote becomes a VoteBuilder, and build makes a new
 * response, leaving an absent vote null.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class SetUserVoteResponseBuilder(
  response: SetUserVoteResponse = SetUserVoteResponse(),
) {
  public var _vote: VoteBuilder? = response._vote?.let { it.newBuilder() }

  public fun build(): SetUserVoteResponse = SetUserVoteResponse(
    _vote = _vote?.build(),
  )
}
