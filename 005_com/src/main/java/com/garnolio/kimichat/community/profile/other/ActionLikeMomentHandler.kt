/*
 * Applies a like toggle through updateMomentLike, then tracks it and pushes the returned feed into
 * the shared cache. When no feed comes back, nothing is tracked or cached.
 */
package com.garnolio.kimichat.community.profile.other

import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.updateMomentLike
import com.garnolio.kimichat.community.track.CommunityProfileTracker

private class ActionLikeMomentHandler {
    suspend fun run(event: CommunityEvents.ActionLikeMoment) {
        val feed= updateMomentLike(event)
        // This liked state comes from the event, so a moment that is already liked is tracked as a
        // cancel.
        val isLike= event.moment.moment.interactionStatus.isLiked
        val exposure=if (isLike) {
            CommunityProfileTracker::personalHomePageMomentLikeCancel
        } else {
            CommunityProfileTracker::personalHomePageMomentLike
        }
        if (feed != null) {
            exposure("客态", "voted", event.moment.moment.author.userBase.userId, feed)
            CommunityDataCenter.updateFeedCache(feed)
        }
    }
}
