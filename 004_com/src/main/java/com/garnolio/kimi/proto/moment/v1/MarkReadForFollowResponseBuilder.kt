/*
 * Builder for the field-less response, whose build returns a fresh instance with nothing to copy.
 */
package com.garnolio.kimi.proto.moment.v1

@Suppress("unused")
class MarkReadForFollowResponseBuilder internal constructor(
    response: MarkReadForFollowResponse = MarkReadForFollowResponse(),
) {

    fun build(): MarkReadForFollowResponse {
        return MarkReadForFollowResponse(
        )
    }
}
