/*
 * Converts each HashtagItem of a response into its own builder through newBuilder, lets callers
 * edit that list, then builds every entry in order into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class ListHotHashtagsInSearchResponseBuilder(
    response: ListHotHashtagsInSearchResponse = ListHotHashtagsInSearchResponse(),
) {
    var hashtags: MutableList<HashtagItemBuilder> = response.hashtags.map { it.newBuilder() }.toMutableList()

    fun build(): ListHotHashtagsInSearchResponse {
        // map creates a new list, so adding or removing builders afterwards leaves responses
        // already built unchanged.
        return ListHotHashtagsInSearchResponse(hashtags.map { it.build() })
    }
}
