/*
 * Mutable counterpart of the response: the constructor turns every item into its own builder, and
 * build turns each back into a new immutable response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class RecommendHashtagsResponseBuilder(
    response: RecommendHashtagsResponse = RecommendHashtagsResponse()
) {
    var hashtags: MutableList<HashtagItemBuilder> =
        response.hashtags.map { it.newBuilder() }.toMutableList()

    fun build(): RecommendHashtagsResponse = RecommendHashtagsResponse(
        hashtags = hashtags.map { it.build() }
    )
}
