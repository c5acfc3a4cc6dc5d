/*
 * Suspend entry points for community data: the list functions page with a nextToken taken from the
 * prior result, getMoment fetches one moment, createComment adds content under a momentId and
 * parentId, and the vote functions send an Int action code.
 */
package com.garnolio.kimichat.community.viewmodel

internal suspend fun listFeeds(
    following: Boolean,
    nextToken: String
): Feeds {
    TODO("Not yet implemented")
}

internal suspend fun getMoment(id: String): Feeds.Moment {
    TODO("Not yet implemented")
}

internal suspend fun voteMoment(
    momentId: String,
    action: Int
): Boolean {
    TODO("Not yet implemented")
}

internal suspend fun listComments(
    momentId: String,
    nextToken: String
): Comments {
    TODO("Not yet implemented")
}

internal suspend fun createComment(
    momentId: String,
    parentId: String,
    content: String
): Comments.Comment {
    TODO("Not yet implemented")
}

internal suspend fun voteComment(
    commentId: String,
    action: Int
): Boolean {
    TODO("Not yet implemented")
}
