/*
 * Mutable counterpart of SearchHashtagsResponseItem: the constructor turns the item's nested
 * values into builders, callers edit them, and build() converts each back into a new item.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class SearchHashtagsResponseItemBuilder(
  item: SearchHashtagsResponseItem = SearchHashtagsResponseItem(),
) {
  /**
   * A missing hashtag stays null, so the built item keeps hasHashtag false.
   */
  public var _hashtag: HashtagItemBuilder? = item._hashtag?.let { it.newBuilder() }

  public var nameHighlights: MutableList<SearchResponseItemHighlightBuilder> = item.nameHighlights.map {
      it.newBuilder() }.toMutableList()

  public fun build(): SearchHashtagsResponseItem {
    val _hashtag = _hashtag?.build()
    // map keeps the highlights in list order.
    val nameHighlights = nameHighlights.map{ it.build() }
    return SearchHashtagsResponseItem(
      _hashtag,
      nameHighlights,
    )
  }
}
