/*
 * Holds an editable copy of a SuggestSearchQueryResponseItem: each highlight becomes a builder
 * through newBuilder, and build() turns them back into highlights and the query text into a String
 * to make a new item.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SuggestSearchQueryResponseItemBuilder(
  instance: SuggestSearchQueryResponseItem = SuggestSearchQueryResponseItem()
) {
  public var suggestedQuery: CharSequence = instance.suggestedQuery

  public var highlights: MutableList<SearchResponseItemHighlightBuilder> =
      instance.highlights.map { it.newBuilder() }.toMutableList()

  public fun build(): SuggestSearchQueryResponseItem = SuggestSearchQueryResponseItem(
    suggestedQuery = suggestedQuery.toString(), highlights = highlights.map { it.build() },
  )
}
