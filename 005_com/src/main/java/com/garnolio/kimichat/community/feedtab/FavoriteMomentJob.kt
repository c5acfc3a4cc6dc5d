/*
 * Toggles a feed's favorite state. It sends the favorite request, and only when the response data
 * is true does it build a copy of the feed with isCollected flipped and collectNum adjusted,
 * record a tracking event and push the copy through updateFeed. Either way, the event callback
 * runs on the main dispatcher with the new feed (or null) and the response message.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.favoriteMoment as requestFavoriteMoment
import com.garnolio.kimichat.community.track.CommunityProfileTracker
import com.garnolio.kimi.proto.moment.v1.Feed
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun CommunityViewModel.favoriteMomentInternal(
    feed: Feed,
    event: CommunityEvents.ActionFavoriteMoment
) {
    val favoriteRsp = requestFavoriteMoment(
        moment = feed,
    )
    val updatedFeed = if (favoriteRsp.data == true) {
        if (feed.moment.interactionStatus.isCollected) {
            CommunityProfileTracker.momentFavorite(feed, "moment")
        } else {
            CommunityProfileTracker.momentFavoriteCancel(feed, "moment")
        }
        val newInteractionStatus = feed.moment.interactionStatus.copy(isCollected = !feed.moment.interactionStatus.isCollected)
        // The count change is read from the old flag: an uncollected feed with collectNum 5
        // becomes 6, and a collected one with 5 becomes 4.
        feed.copy(
            _moment = feed.moment.copy(
                _stat = feed.moment.stat.copy(
                    collectNum = feed.moment.stat.collectNum + if (feed.moment.interactionStatus.isCollected) {
                        -1
                    } else {
                        1
                    }
                ),
                _interactionStatus = newInteractionStatus
            )
        ).also {
            this.updateFeed(it)
        }
    } else {
        null
    }
    withContext(Dispatchers.Main) {
        event.after(updatedFeed, favoriteRsp.message)
    }
}
