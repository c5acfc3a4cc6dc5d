/*
 * Edits a DeleteUserVoteResponse by holding its vote as a VoteBuilder; build() rebuilds the
 * response and leaves the vote null when it is unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class DeleteUserVoteResponseBuilder(
  response: DeleteUserVoteResponse = DeleteUserVoteResponse(),
) {
  public var _vote: VoteBuilder? = response._vote?.newBuilder()

  public fun build(): DeleteUserVoteResponse {
    return DeleteUserVoteResponse(
      _vote = _vote?.build(),
    )
  }
}
