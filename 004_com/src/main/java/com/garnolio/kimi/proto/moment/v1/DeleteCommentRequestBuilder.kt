/*
 * Mutable builder seeded from an existing request's comment id; it takes any CharSequence and
 * converts it to a String when build() makes a new request.
 */
package com.garnolio.kimi.proto.moment.v1

class DeleteCommentRequestBuilder(request: DeleteCommentRequest = DeleteCommentRequest()) {
    var commentId: CharSequence = request.commentId

    fun build(): DeleteCommentRequest {
        return DeleteCommentRequest(commentId = commentId.toString())
    }
}
