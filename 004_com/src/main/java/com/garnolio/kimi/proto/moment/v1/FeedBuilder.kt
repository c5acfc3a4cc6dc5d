/*
 * Mutable copy of a Feed: each set payload becomes its own builder via newBuilder, and build()
 * rebuilds each one, so unset payloads stay null.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class FeedBuilder(feed: Feed = Feed()) {
  public var feedType: FeedType = feed.feedType

  /**
   * Any CharSequence is accepted and is turned into a String only in build().
   */
  public var feedId: CharSequence = feed.feedId

  public var _moment: MomentBuilder? = feed._moment?.let { it.newBuilder() }

  public var _interestCard: InterestCardBuilder? = feed._interestCard?.let { it.newBuilder() }

  public var _recEventLog: RecEventLogBuilder? = feed._recEventLog?.let { it.newBuilder() }

  public fun build(): Feed = Feed(
    feedType = feedType,
    feedId = feedId.toString(),
    _moment = _moment?.build(),
    _interestCard = _interestCard?.build(),
    _recEventLog = _recEventLog?.build(),
  )
}
