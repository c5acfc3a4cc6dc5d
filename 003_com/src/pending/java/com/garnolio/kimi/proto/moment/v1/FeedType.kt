/*
 * Maps wire integers to feed kinds through forNumber, which sends every number outside 0 to 2,
 * including -1, to UNRECOGNIZED.
 */
package com.garnolio.kimi.proto.moment.v1

/**
 * - FEED_TYPE_MOMENT: 用户动态
 * - FEED_TYPE_INTEREST_CARD: 兴趣卡片
 */
public enum class FeedType(public val number: Int) {
  FEED_TYPE_UNSPECIFIED(0),
  FEED_TYPE_MOMENT(1),
  FEED_TYPE_INTEREST_CARD(2),
  UNRECOGNIZED(-1),
  ;

  public companion object {
    public fun forNumber(`value`: Int): FeedType = when (value) {
      0 -> FEED_TYPE_UNSPECIFIED
      1 -> FEED_TYPE_MOMENT
      2 -> FEED_TYPE_INTEREST_CARD
      else -> UNRECOGNIZED
    }
  }
}
