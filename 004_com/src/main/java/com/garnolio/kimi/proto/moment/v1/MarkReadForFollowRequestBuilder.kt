/*
 * Mutable builder that starts from a request's id and produces a new request.
 */
package com.garnolio.kimi.proto.moment.v1

@Suppress("unused")
class MarkReadForFollowRequestBuilder internal constructor(
    request: MarkReadForFollowRequest = MarkReadForFollowRequest(),
) {
    var _followUserId: CharSequence? = request._followUserId

    /**
     * Any CharSequence becomes a String, and null stays null, so the field remains unset.
     */
    fun build(): MarkReadForFollowRequest {
        return MarkReadForFollowRequest(
            _followUserId = _followUserId?.toString(),
        )
    }
}
