/*
 * Copies a request's type into a settable field; build() turns the current value into a new
 * immutable request.
 */
package com.garnolio.kimi.proto.kimi.gateway.slides.v1

import com.garnolio.kimi.proto.kimi.slides.v1.Type

class ListStylesRequestBuilder(
    request: ListStylesRequest = ListStylesRequest(),
) {
    /** See [ListStylesRequest.type]. */
    var type: Type = request.type

    fun build(): ListStylesRequest = ListStylesRequest(
        type = this.type,
    )
}
