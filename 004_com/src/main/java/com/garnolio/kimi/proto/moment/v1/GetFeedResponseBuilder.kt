/*
 * Turns a GetFeedResponse into editable builders for its feed and for each card.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MomentCardBuilder
import com.garnolio.kimi.proto.newBuilder

class GetFeedResponseBuilder(response: GetFeedResponse = GetFeedResponse()) {

    var _feed: FeedBuilder? = response._feed?.let { it.newBuilder() }

    var similarMoments: MutableList<MomentCardBuilder> = response.similarMoments.map { it.newBuilder() }.toMutableList()

    /**
     * A null feed builder yields an absent feed, and card order is kept.
     */
    fun build() = GetFeedResponse(
        _feed?.build(),
        similarMoments.map { it.build() },
    )
}
