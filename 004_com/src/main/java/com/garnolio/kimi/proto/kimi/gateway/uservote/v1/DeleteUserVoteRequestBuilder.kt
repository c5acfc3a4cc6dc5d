/*
 * Edits a DeleteUserVoteRequest by holding its vote as a VoteBuilder; build() rebuilds the request
 * and leaves the vote null when it is unset.
 */
package com.garnolio.kimi.proto.kimi.gateway.uservote.v1

import com.garnolio.kimi.proto.newBuilder

public class DeleteUserVoteRequestBuilder(
  request: DeleteUserVoteRequest = DeleteUserVoteRequest(),
) {
  public var _vote: VoteBuilder? = request._vote?.newBuilder()

  public fun build(): DeleteUserVoteRequest {
    return DeleteUserVoteRequest(
      _vote = _vote?.build(),
    )
  }
}
