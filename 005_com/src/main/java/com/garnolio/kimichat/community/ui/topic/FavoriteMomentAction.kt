/*
 * Emits an ActionFavoriteMoment event for the feed given at construction. The after callback
 * ignores both of its arguments, so no follow-up runs from here.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.logic.CommunityEvents

/**
 * 收藏点击
 */
internal class FavoriteMomentAction(
    private val onEvent: (Event) -> Unit,
    private val feed: Feed,
) : () -> Unit {
    override fun invoke() {
        onEvent(CommunityEvents.ActionFavoriteMoment(moment = feed, after = { _, _ -> }))
    }
}
