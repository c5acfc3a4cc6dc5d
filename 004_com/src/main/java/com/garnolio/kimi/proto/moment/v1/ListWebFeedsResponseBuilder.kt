/*
 * Mutable builder seeded from a ListWebFeedsResponse, or from an all-default one; build() turns
 * the text back into Strings and each FeedBuilder into a Feed, giving a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListWebFeedsResponseBuilder(
    response: ListWebFeedsResponse = ListWebFeedsResponse(),
) {
    public var _nextPageToken: CharSequence? = response._nextPageToken

    public var title: CharSequence = response.title

    /**
     * Each feed gets its own builder from newBuilder, so feed edits go through builders until
     * build.
     */
    public var feeds: MutableList<FeedBuilder> = response.feeds.map {
        it.newBuilder()
    }.toMutableList()

    public var categories: MutableList<String> = response.categories.toMutableList()

    /**
     * A null token stays null, so the result's hasNextPageToken stays false.
     */
    public fun build(): ListWebFeedsResponse = ListWebFeedsResponse(
        _nextPageToken = _nextPageToken?.toString(),
        title = title.toString(),
        feeds = feeds.map { it.build() },
        categories = categories.toList(),
    )
}
