/*
 * Mutable builder seeded from a request, whose vote becomes a VoteBuilder to edit; build() then
 * makes a new request, leaving the vote null if unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class GetUserVoteRequestBuilder(
  request: GetUserVoteRequest = GetUserVoteRequest(),
) {
  public var _vote: VoteBuilder? = request._vote?.let { it.newBuilder() }

  public fun build(): GetUserVoteRequest = GetUserVoteRequest(
    _vote = _vote?.build(),
  )
}
