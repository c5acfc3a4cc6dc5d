package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Comment
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimi.proto.moment.v1.ListCommentsResponse
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.createCommentInternal

/**
 * The callback receives the new comment, updated comment list, updated moment (each null when
 * the request failed) and the reply
 * target's author, which is null when none.
 */
suspend fun createCommentAction(
    event: CommunityEvents.CreateComment,
    after: (
        /*newComment*/
        Comment?,
        /*commentResponse*/
        ListCommentsResponse?,
        /*newMomentState*/ Feed?,
        /*replyToAuthor*/ String?
    ) -> Unit
) {
    createCommentInternal(event, after)
}
