/*
 * Builds a new, empty VoteCommentResponse, since the response holds no fields.
 */
package com.garnolio.kimi.proto.moment.v1

class VoteCommentResponseBuilder(response: VoteCommentResponse = VoteCommentResponse()) {
    fun build(): VoteCommentResponse {
        return VoteCommentResponse(
        )
    }
}
