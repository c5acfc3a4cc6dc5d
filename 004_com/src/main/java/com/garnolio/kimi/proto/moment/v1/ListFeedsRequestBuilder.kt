/*
 * Holds a mutable copy of every ListFeedsRequest field, taken from a given request or a default
 * one, so callers can change fields and then call build to get a new request.
 */
package com.garnolio.kimi.proto.moment.v1

class ListFeedsRequestBuilder(
    request: ListFeedsRequest = ListFeedsRequest()
) {
    var sessionId: CharSequence = request.sessionId
    var pageSize: Int = request.pageSize
    var pageToken: CharSequence = request.pageToken
    var category: FeedCategory = request.category
    var _userId: CharSequence? = request._userId
    var _pinnedMomentId: CharSequence? = request._pinnedMomentId
    var _hashtagId: String? = request._hashtagId

    /**
     * Each CharSequence becomes a String through toString, and optional ids that are null stay
     * null.
     */
    fun build(): ListFeedsRequest = ListFeedsRequest(
        sessionId = sessionId.toString(),
        pageSize = pageSize,
        pageToken = pageToken.toString(),
        category = category,
        _userId = _userId?.toString(),
        _pinnedMomentId = _pinnedMomentId?.toString(),
        _hashtagId = _hashtagId,
    )
}
