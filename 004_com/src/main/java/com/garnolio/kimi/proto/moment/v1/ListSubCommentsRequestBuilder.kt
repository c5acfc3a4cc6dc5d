/*
 * A mutable builder seeded from an existing request; build() copies its fields into a new
 * immutable request.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListSubCommentsRequestBuilder(
    request: ListSubCommentsRequest = ListSubCommentsRequest(),
) {
    /**
     * CharSequence lets callers assign a StringBuilder; build() converts it with toString().
     */
    public var rootCommentId: CharSequence = request.rootCommentId

    public var pageSize: Int = request.pageSize

    public var pageToken: CharSequence = request.pageToken

    public fun build(): ListSubCommentsRequest = ListSubCommentsRequest(
        rootCommentId = rootCommentId.toString(),
        pageSize = pageSize,
        pageToken = pageToken.toString(),
    )
}
