/*
 * Mutable builder seeded from a response, whose vote becomes a VoteBuilder to edit; build() then
 * makes a new response, leaving the vote null if unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class GetUserVoteResponseBuilder(
  response: GetUserVoteResponse = GetUserVoteResponse(),
) {
  public var _vote: VoteBuilder? = response._vote?.let { it.newBuilder() }

  public fun build(): GetUserVoteResponse = GetUserVoteResponse(
    _vote = _vote?.build(),
  )
}
