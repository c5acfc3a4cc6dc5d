/*
 * Handles a like toggle on the user's own profile: the like state is read before updateMomentLike
 * runs, a tracking event is chosen from it, and the returned feed is written to
 * CommunityDataCenter's cache.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.track.CommunityProfileTracker

internal suspend fun MyViewModel.onActionLikeMoment(
    event: CommunityEvents.ActionLikeMoment,
) {
    val interactionStatus = event.moment.moment.interactionStatus
    // This is read from the event before the update, so true means the like is being cancelled and
    // leads to the cancel event.
    val like = interactionStatus.isLiked
    // Any tab type other than the three listed falls back to "moment".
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
    updateMomentLike(event)?.also {
        if (like) {
            CommunityProfileTracker.personalHomePageMomentLikeCancel(
                feedState = state,
                authorUserId = AccountManager.getUserId(),
                feed = it,
            )
        } else {
            CommunityProfileTracker.personalHomePageMomentLike(
                feedState = state,
                authorUserId = AccountManager.getUserId(),
                feed = it,
            )
        }
        CommunityDataCenter.updateFeedCache(it)
    }
}
