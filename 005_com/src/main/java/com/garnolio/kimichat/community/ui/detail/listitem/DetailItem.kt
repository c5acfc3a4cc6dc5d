/*
 * Defines the closed set of rows for a moment detail list, each with a string key and only the
 * data it needs: the feed for the moment's sections, comments with an index for the thread, and
 * load state for the last row. Because the base is sealed, a when over DetailItem can cover every
 * kind without an else branch.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel

sealed class DetailItem {
    /**
     * Every subclass must supply a key; as data classes, two rows are equal only when the key and
     * all other fields match.
     */
    abstract val key: String

    data class Header(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class Text(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class ImageContent(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class LinkContent(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class ChatContent(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class Timestamp(
        override val key: String,
        val moment: Feed
    ) : DetailItem()

    data class Recommend(
        override val key: String,
        val moment: Feed,
        val recommendItemList: List<CommunityMomentDetailViewModel.RecommendItem>
    ) : DetailItem()

    data class Divider(
        override val key: String
    ) : DetailItem()

    data class CommentCount(
        override val key: String,
        val commentNum: Int
    ) : DetailItem()

    data class CommentDisabled(
        override val key: String
    ) : DetailItem()

    data class CommentLevel0(
        override val key: String,
        val comment: Comment,
        val index: Int
    ) : DetailItem()

    data class CommentLevel1(
        override val key: String,
        val parent: Comment,
        val comment: Comment,
        val index: Int
    ) : DetailItem()

    data class MoreReplies(
        override val key: String,
        val comment: Comment,
        val replyList: List<Comment>,
        val index: Int
    ) : DetailItem()

    /**
     * Packs the comment count, error text and three loading flags into one row, so any change to
     * them makes an unequal row.
     */
    data class Bottom(
        override val key: String,
        val commentNum: Int,
        val error: String,
        val noMoreContent: Boolean,
        val isLoadingMore: Boolean,
        val isRefreshing: Boolean
    ) : DetailItem()
}
