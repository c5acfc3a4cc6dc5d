/*
 * Mutable builder that converts an item's nested messages into builders, lets callers edit them,
 * then rebuilds every builder into a new item.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

class SearchMomentsResponseItemBuilder(
    item: SearchMomentsResponseItem = SearchMomentsResponseItem(),
) {
    /**
     * Null when the source lacks a moment, keeping hasMoment false after build.
     */
    var _moment: MomentBuilder? = item._moment?.newBuilder()

    var _recEventLog: RecEventLogBuilder? = item._recEventLog?.newBuilder()

    /**
     * Holds a mutable copy; build maps each element in order.
     */
    var titleHighlights: List<SearchResponseItemHighlightBuilder> = item.titleHighlights.map(SearchResponseItemHighlight::newBuilder).toMutableList()

    var excerptHighlights: List<SearchResponseItemHighlightBuilder> = item.excerptHighlights.map(SearchResponseItemHighlight::newBuilder).toMutableList()

    fun build(): SearchMomentsResponseItem =
        SearchMomentsResponseItem(
            _moment = _moment?.build(),
            _recEventLog = _recEventLog?.build(),
            titleHighlights = titleHighlights.map(SearchResponseItemHighlightBuilder::build),
            excerptHighlights = excerptHighlights.map(SearchResponseItemHighlightBuilder::build),
        )
}
