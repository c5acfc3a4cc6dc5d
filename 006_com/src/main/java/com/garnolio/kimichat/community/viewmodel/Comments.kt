/*
 * Holds one page of comments with page-level likeNum and commentNum totals and a nextToken string
 * for the next page. Each Comment can carry nested Comment values in replyList and points to what
 * it answers through its replyTo and parentId fields.
 */
package com.garnolio.kimichat.community.viewmodel

import kotlinx.datetime.Clock

data class Comments(
    val commentList: List<Comment> = emptyList(),
    val likeNum: Int = 0,
    val commentNum: Int = 0,
    val nextToken: String = ""
) {
    data class Comment(
        val id: String = "",
        val momentId: String = "",
        val status: Int = COMMENT_STATUS_NORMAL,
        val userId: String = "",
        val userName: String = "",
        val userAvatarUri: String = "",
        val timestamp: Long = Clock.System.now().toEpochMilliseconds(),
        val content: String = "",
        val likeNum: Int = 0,
        val replyNum: Int = 0,
        val replyList: List<Comment> = emptyList(),
        val replyToId: String = "",
        val replyToUserId: String = "",
        val replyToUserName: String = "",
        val replyToAvatarUri: String = "",
        val parentId: String = "",
        val isLiked: Boolean = false,
        val isDisliked: Boolean = false,
    )

    companion object {
        const val COMMENT_STATUS_NORMAL = 1
        const val COMMENT_STATUS_DELETED = 2

        const val COMMENT_VOTE_ACTION_LIKE = 1
        const val COMMENT_VOTE_ACTION_CANCEL_LIKE = 2
        const val COMMENT_VOTE_ACTION_DISLIKE = 3
        const val COMMENT_VOTE_ACTION_CANCEL_DISLIKE = 4
    }
}
