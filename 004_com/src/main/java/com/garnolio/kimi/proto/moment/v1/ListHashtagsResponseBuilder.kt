/*
 * Mutable builder for ListHashtagsResponse: the constructor turns each stored HashtagItem into a
 * HashtagItemBuilder, callers edit those lists, and build() turns them back.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListHashtagsResponseBuilder(response: ListHashtagsResponse =
    ListHashtagsResponse()) {
  public var topUpHashtags: MutableList<HashtagItemBuilder> =
      response.topUpHashtags.map { it.newBuilder() }.toMutableList()

  public var recentUsedHashtags: MutableList<HashtagItemBuilder> =
      response.recentUsedHashtags.map { it.newBuilder() }.toMutableList()

  public var allHashtags: MutableList<HashtagItemBuilder> =
      response.allHashtags.map { it.newBuilder() }.toMutableList()

  /**
   * Builds every item in list order into fresh lists, so the same builder can be built again.
   */
  public fun build(): ListHashtagsResponse = ListHashtagsResponse(
    topUpHashtags = topUpHashtags.map { it.build() },
    recentUsedHashtags = recentUsedHashtags.map { it.build() },
    allHashtags = allHashtags.map { it.build() }
  )
}
