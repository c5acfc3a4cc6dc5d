/*
 * Serializable response pairing an optional feed, read from the JSON key "feed", with a list of
 * similar moment cards; the getters give a non-null feed view and the list size.
 */
package com.garnolio.kimi.proto.moment.v1

import androidx.compose.runtime.Stable
import com.garnolio.kimi.proto.moment.type.v1.MomentCard
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Stable
public data class GetFeedResponse(
  @SerialName("feed")
  public val _feed: Feed? = null,
  public val similarMoments: List<MomentCard> = emptyList(),
) {
  /**
   * Returns a fresh Feed() on each read when _feed is null, so only hasFeed tells an absent feed
   * from an empty one.
   */
  public val feed: Feed
    get() = _feed ?: Feed()

  public val hasFeed: Boolean
    get() = _feed != null

  public val similarMomentsList: List<MomentCard>
    get() = similarMoments

  public val similarMomentsCount: Int
    get() = similarMoments.size
}
