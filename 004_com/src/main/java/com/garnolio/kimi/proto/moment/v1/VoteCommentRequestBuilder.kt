/*
 * Seeds mutable fields from an existing request, or from defaults, and build turns them into a new
 * VoteCommentRequest.
 */
package com.garnolio.kimi.proto.moment.v1

class VoteCommentRequestBuilder(request: VoteCommentRequest = VoteCommentRequest()) {
    var commentId: CharSequence = request.commentId

    var voteAction: CommentVoteAction = request.voteAction

    fun build(): VoteCommentRequest {
        return VoteCommentRequest(
            commentId = commentId.toString(),
            voteAction = voteAction,
        )
    }
}
