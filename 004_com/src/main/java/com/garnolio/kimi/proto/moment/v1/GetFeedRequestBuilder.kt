/*
 * Holds a request's fields as mutable properties and builds a new GetFeedRequest from their
 * current values.
 */
package com.garnolio.kimi.proto.moment.v1

public class GetFeedRequestBuilder(
    request: GetFeedRequest = GetFeedRequest(),
) {
    public var feedType: FeedType = request.feedType
    /**
     * Takes any CharSequence; build() stores its toString() value.
     */
    public var feedId: CharSequence = request.feedId

    public fun build(): GetFeedRequest = GetFeedRequest(
        feedType = feedType,
        feedId = feedId.toString()
    )
}
