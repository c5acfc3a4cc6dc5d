/*
 * Editable copy of a response whose nested showcase is itself held as a builder.
 */
package com.garnolio.kimi.proto.kimi.gateway.suggest.v1

import com.garnolio.kimi.proto.newBuilder

class GetShowcaseByIDResponseBuilder(
    response: GetShowcaseByIDResponse = GetShowcaseByIDResponse.Default,
) {
    /**
     * Null stays null, so build() keeps hasShowcase false.
     */
    var _showcase: ShowcaseBuilder? = response._showcase?.let { it.newBuilder() }

    fun build() = GetShowcaseByIDResponse(
        _showcase = _showcase?.build(),
    )
}
