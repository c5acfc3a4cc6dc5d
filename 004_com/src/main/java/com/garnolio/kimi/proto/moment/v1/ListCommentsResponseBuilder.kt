/*
 * Copies a ListCommentsResponse into mutable fields, turning page stats and each comment into
 * their own builders; build() rebuilds a new response from them. Null page stats and a null pinned
 * id stay null, so the has flags survive the round trip.
 */
package com.garnolio.kimi.proto.moment.v1

import com.garnolio.kimi.proto.newBuilder

public class ListCommentsResponseBuilder(response: ListCommentsResponse = ListCommentsResponse()) {
    public var nextPageToken: CharSequence = response.nextPageToken

    public var _pageStat: PageStatBuilder? = response._pageStat?.newBuilder()

    public var isLastPage: Boolean = response.isLastPage

    public var _pinnedCommentId: CharSequence? = response._pinnedCommentId

    /**
     * Each comment is rebuilt separately, so comment order and count carry over unchanged.
     */
    public var comments: List<CommentBuilder> = response.comments.map { it.newBuilder() }.toMutableList()

    public fun build(): ListCommentsResponse = ListCommentsResponse(
        nextPageToken = nextPageToken.toString(),
        _pageStat = _pageStat?.build(),
        isLastPage = isLastPage,
        _pinnedCommentId = _pinnedCommentId?.toString(),
        comments = comments.map { it.build() }
    )
}
