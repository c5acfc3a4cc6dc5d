/*
 * Turns each feed of a response into a FeedBuilder in an editable list; build() turns every
 * builder back into a Feed for a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class GetFeaturedWebFeedsResponseBuilder(
    response: GetFeaturedWebFeedsResponse = GetFeaturedWebFeedsResponse(),
) {
    public var feeds: MutableList<FeedBuilder> = response.feeds.map { it.newBuilder() }.toMutableList()

    public fun build(): GetFeaturedWebFeedsResponse = GetFeaturedWebFeedsResponse(
        feeds = feeds.map { it.build() }
    )
}
