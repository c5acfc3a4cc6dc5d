/*
 * Holds a mutable copy of a VoteMomentRequest's fields, seeded from the given request; build turns
 * momentId into a String and returns a new request.
 */
package com.garnolio.kimi.proto.moment.v1

class VoteMomentRequestBuilder(request: VoteMomentRequest = VoteMomentRequest()) {
    var momentId: CharSequence = request.momentId

    var voteAction: MomentVoteAction = request.voteAction

    fun build(): VoteMomentRequest {
        return VoteMomentRequest(
            momentId = momentId.toString(),
            voteAction = voteAction,
        )
    }
}
