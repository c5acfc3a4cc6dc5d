/*
 * Mutable copy of a request, seeded from an existing one or defaults; build turns each
 * CharSequence field into a String and keeps a null token null.
 */
package com.garnolio.kimi.proto.moment.v1

class ListSimilarMomentsRequestBuilder(
    request: ListSimilarMomentsRequest = ListSimilarMomentsRequest(),
) {

    var momentId: CharSequence = request.momentId

    var pageSize: Int = request.pageSize

    var _pageToken: CharSequence? = request._pageToken

    fun build(): ListSimilarMomentsRequest {
        return ListSimilarMomentsRequest(
            momentId = momentId.toString(),
            pageSize = pageSize,
            _pageToken = _pageToken?.toString(),
        )
    }
}
