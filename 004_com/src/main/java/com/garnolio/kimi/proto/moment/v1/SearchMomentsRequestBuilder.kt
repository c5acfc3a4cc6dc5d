/*
 * Mutable builder seeded from an existing request; build copies the fields back, turning each
 * CharSequence into a String and keeping a null token null.
 */
package com.garnolio.kimi.proto.moment.v1

class SearchMomentsRequestBuilder(
  request: SearchMomentsRequest = SearchMomentsRequest(),
) {
  var query: CharSequence = request.query

  var pageSize: Int = request.pageSize

  var _pageToken: CharSequence? = request._pageToken

  fun build(): SearchMomentsRequest = SearchMomentsRequest(
      query = query.toString(),
      pageSize = pageSize,
      _pageToken = _pageToken?.toString(),
  )
}
