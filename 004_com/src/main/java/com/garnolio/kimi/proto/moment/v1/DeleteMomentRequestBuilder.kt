/*
 * Mutable builder that copies a request's momentId, lets callers edit it, then produces a new
 * request.
 */
package com.garnolio.kimi.proto.moment.v1

public class DeleteMomentRequestBuilder constructor(
    request: DeleteMomentRequest = DeleteMomentRequest(),
) {

    /**
     *  瞬间ID
     */
    public var momentId: CharSequence = request.momentId

    /**
     * Any CharSequence becomes the String the request stores.
     */
    public fun build(): DeleteMomentRequest = DeleteMomentRequest(momentId.toString())
}
