/*
 * Handles a favorite toggle on the user's own profile: updateMomentFavorite applies the event, and
 * if it returns a feed, a tracking event matching the feed's new collected state is sent and the
 * feed is pushed into CommunityDataCenter's cache.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.updateMomentFavorite
import com.garnolio.kimichat.community.track.CommunityProfileTracker

internal suspend fun MyViewModel.onActionFavoriteMoment(event: CommunityEvents.ActionFavoriteMoment) {
    val feedWrapper = updateMomentFavorite(event)
    // A null result from updateMomentFavorite ends the handler with no tracking and no cache
    // update.
    feedWrapper?.also { feed ->
        val isFavorite = feed.moment.interactionStatus.isCollected
        val properties = KimiJsonObject().apply {
            putString("master_state", "主态")
            val state = when (event.type) {
                MyViewModel.FEED_TAB -> {
                    "moment"
                }

                MyViewModel.LIKE_TAB -> {
                    "voted"
                }

                MyViewModel.FAVORITE_TAB -> {
                    "favorite"
                }

                else -> "moment"
            }
            putString("feed_state", state)
            putString("author_user_id", AccountManager.getUserId())
        }
        // The flag comes from the feed returned after the update, so true means the moment is now
        // favorited.
        if (isFavorite) {
            CommunityProfileTracker.momentFavorite(feed, "moment", properties)
        } else {
            CommunityProfileTracker.momentFavoriteCancel(feed, "moment", properties)
        }
        CommunityDataCenter.updateFeedCache(feed)
    }
}
