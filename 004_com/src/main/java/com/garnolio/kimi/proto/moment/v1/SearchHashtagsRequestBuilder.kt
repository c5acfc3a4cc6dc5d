/*
 * Mutable builder seeded from an existing request; build converts its CharSequence fields to
 * strings, and a null page token stays null.
 */
package com.garnolio.kimi.proto.moment.v1

class SearchHashtagsRequestBuilder(
    old: SearchHashtagsRequest = SearchHashtagsRequest(),
) {
    var query: CharSequence = old.query

    var pageSize: Int = old.pageSize

    var `_pageToken`: CharSequence? = old.`_pageToken`

    fun build(): SearchHashtagsRequest =
        SearchHashtagsRequest(
            query = query.toString(),
            pageSize = pageSize,
            _pageToken = `_pageToken`?.toString(),
        )
}
