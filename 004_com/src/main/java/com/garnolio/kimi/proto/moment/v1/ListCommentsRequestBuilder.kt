/*
 * Copies a request into mutable fields for callers to change, then build() makes a new
 * ListCommentsRequest. The fields accept any CharSequence and become strings only at build time.
 */
package com.garnolio.kimi.proto.moment.v1

public class ListCommentsRequestBuilder(request: ListCommentsRequest = ListCommentsRequest()) {
    public var momentId: CharSequence = request.momentId

    public var pageSize: Int = request.pageSize

    public var pageToken: CharSequence = request.pageToken

    /**
     * Null stays null through build(), so an unset root id remains unset.
     */
    public var _rootCommentId: CharSequence? = request._rootCommentId

    public var _pinnedCommentId: CharSequence? = request._pinnedCommentId

    public fun build(): ListCommentsRequest {
        return ListCommentsRequest(
            momentId = this.momentId.toString(),
            pageSize = this.pageSize,
            pageToken = this.pageToken.toString(),
            _rootCommentId = this._rootCommentId?.toString(),
            _pinnedCommentId = this._pinnedCommentId?.toString(),
        )
    }
}
