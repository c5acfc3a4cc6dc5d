/*
 * Sends an ActionLikeMoment event for the captured feed through onEvent, with TopicFeedLikeNoop as
 * the after callback, so nothing else happens once the like completes.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.logic.CommunityEvents

// フィードへのいいねイベントを送る。
internal class TopicFeedLikeAction(
    private val onEvent: (Event) -> Unit,
    private val feed: Feed,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() = onEvent(
        CommunityEvents.ActionLikeMoment(feed, after = TopicFeedLikeNoop::invoke),
    )
}
