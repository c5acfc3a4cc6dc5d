/*
 * Turns a quick like on a comment card into an ActionFastLikeComment event that pairs the card
 * with the feed fixed at construction. The handler of onEvent does the actual like work.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.moment.type.v1.CommentCard
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.logic.CommunityEvents

/**
 * 评论快速点赞
 */
internal class FastLikeCommentHandler(
    private val onEvent: (Event) -> Unit,
    private val feed: Feed,
) : (CommentCard) -> Unit {
    override fun invoke(card: CommentCard) {
        onEvent(CommunityEvents.ActionFastLikeComment(feed = feed, commentCard = card))
    }
}
