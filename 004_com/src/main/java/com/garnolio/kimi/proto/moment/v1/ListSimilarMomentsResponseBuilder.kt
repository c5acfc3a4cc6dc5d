/*
 * Mutable copy of a response: each card becomes a builder, and build() converts everything back
 * into an immutable response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.moment.type.v1.MomentCardBuilder
import com.garnolio.kimi.proto.newBuilder

public class ListSimilarMomentsResponseBuilder(
  m: ListSimilarMomentsResponse = ListSimilarMomentsResponse(),
) {
  public var _nextPageToken: CharSequence? = m._nextPageToken

  public var items: MutableList<MomentCardBuilder> =
      m.items.map { it.newBuilder() }.toMutableList()

  /**
   * A null token stays null, so hasNextPageToken remains false.
   */
  public fun build(): ListSimilarMomentsResponse = ListSimilarMomentsResponse(
      _nextPageToken = _nextPageToken?.toString(),
      items = items.map { it.build() },
  )
}
