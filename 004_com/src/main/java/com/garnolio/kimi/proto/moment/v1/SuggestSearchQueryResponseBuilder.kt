/*
 * Mutable editing copy of a response: the constructor turns each item into an item builder via
 * newBuilder.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SuggestSearchQueryResponseBuilder(response: SuggestSearchQueryResponse = SuggestSearchQueryResponse()) {
    public var suggestedQueries: MutableList<SuggestSearchQueryResponseItemBuilder> =
      response.suggestedQueries.map { it.newBuilder()
    }.toMutableList()

    /**
     * Builds every item builder in list order into a new response.
     */
    public fun build(): SuggestSearchQueryResponse =
        SuggestSearchQueryResponse(
            suggestedQueries = suggestedQueries.map { it.build()
        })
}
