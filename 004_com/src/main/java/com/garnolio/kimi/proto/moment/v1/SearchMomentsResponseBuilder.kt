/*
 * Mutable counterpart of SearchMomentsResponse: the constructor turns each nested item and moment
 * into a builder, and build() turns them all back into a new response.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchMomentsResponseBuilder(
  response: SearchMomentsResponse = SearchMomentsResponse()
) {
  public var _nextPageToken: CharSequence? = response._nextPageToken

  public var moments: List<SearchMomentsResponseItemBuilder> =
      response.moments.mapTo(mutableListOf()) { it.newBuilder() }

  public var relatedMoments: List<MomentBuilder> =
      response.relatedMoments.mapTo(mutableListOf()) { it.newBuilder() }

  /**
   * The token is kept as any CharSequence and converted with toString(), so null stays null.
   */
  public fun build(): SearchMomentsResponse = SearchMomentsResponse(
    _nextPageToken = _nextPageToken?.toString(),
    moments = moments.map { it.build() },
    relatedMoments = relatedMoments.map { it.build() },
  )
}
