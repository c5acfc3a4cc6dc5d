/*
 * The editable form of ListFeedsResponse: each feed is turned into a FeedBuilder so it can be
 * changed, and build turns them back into Feeds.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class ListFeedsResponseBuilder(
    response: ListFeedsResponse = ListFeedsResponse()
) {
    var nextPageToken: CharSequence = response.nextPageToken
    var isLastPage: Boolean = response.isLastPage
    var feeds: MutableList<FeedBuilder> = response.feeds.map { it.newBuilder() }.toMutableList()

    /**
     * Each call builds every FeedBuilder again, keeping list order.
     */
    fun build(): ListFeedsResponse = ListFeedsResponse(
        nextPageToken = nextPageToken.toString(),
        isLastPage = isLastPage,
        feeds = this.feeds.map { it.build() },
    )
}
