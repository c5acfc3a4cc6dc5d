/*
 * Mutable builder seeded from a request, or from an empty one.
 */
package com.garnolio.kimi.proto.moment.v1

class ListBlockingsRequestBuilder(
    from: ListBlockingsRequest = ListBlockingsRequest()
) {
    var pageSize: Int = from.pageSize
    var pageToken: CharSequence = from.pageToken

    /**
     * toString() turns any CharSequence token into the String the request needs.
     */
    fun build(): ListBlockingsRequest = ListBlockingsRequest(
        pageSize = pageSize,
        pageToken = pageToken.toString()
    )
}
