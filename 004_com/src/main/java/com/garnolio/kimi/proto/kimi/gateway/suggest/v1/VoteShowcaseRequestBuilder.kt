/*
 * Mutable builder that starts from an existing request, lets callers change its fields, and then
 * makes a new immutable request with build().
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

public class VoteShowcaseRequestBuilder(original: VoteShowcaseRequest = VoteShowcaseRequest()) {
    public var showcaseId: kotlin.CharSequence = original.showcaseId

    public var voteAction: VoteAction = original.voteAction

    /**
     * showcaseId accepts any CharSequence and is turned into a String here.
     */
    public fun build(): VoteShowcaseRequest = VoteShowcaseRequest(
        showcaseId = showcaseId.toString(),
        voteAction = voteAction,
    )
}
