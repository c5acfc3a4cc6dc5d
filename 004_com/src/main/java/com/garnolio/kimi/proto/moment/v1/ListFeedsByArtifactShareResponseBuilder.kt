/*
 * Mutable builder copied from a response, with each feed as a FeedBuilder; build turns both fields
 * back into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class ListFeedsByArtifactShareResponseBuilder(response: ListFeedsByArtifactShareResponse = ListFeedsByArtifactShareResponse()) {
    var _nextPageToken: CharSequence? = response._nextPageToken
    var feeds: MutableList<FeedBuilder> = response.feeds.map { it.newBuilder() }.toMutableList()

    fun build(): ListFeedsByArtifactShareResponse {
        return ListFeedsByArtifactShareResponse(
            _nextPageToken?.toString(),
            feeds.map { it.build() }
        )
    }
}
