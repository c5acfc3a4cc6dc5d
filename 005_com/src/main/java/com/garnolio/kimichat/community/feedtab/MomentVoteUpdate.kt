/*
 * Toggles the like on one moment feed through voteMoment. Only when the response data is true does
 * it record a tracking event, build a copy of the feed with the like flag flipped and the count
 * adjusted, and push that copy into the view model. The event's after callback then runs on the
 * main dispatcher with the new feed, or null, plus the response message.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.logic.voteMoment
import com.garnolio.kimichat.community.track.CommunityTracker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateMomentInternalAction(
    momentFeed: Feed,
    event: CommunityEvents.ActionLikeMoment,
    model: CommunityViewModel
) {
    // Captured before the call, so the tracking names and the like or like_cancel action reflect
    // the state the user acted on.
    val curLikeStatus = momentFeed.moment.interactionStatus.isLiked
    val rpcResponse = voteMoment(momentFeed)
    // A null data value counts as failure just like false, and gives a null feed.
    val newMomentFeed = if (rpcResponse.data == true) {

        val eventName = when (event.page) {
            "search_result" -> {
                if (curLikeStatus) "search_result_moment_like_cancel" else "search_result_moment_like"
            }

            else -> {
                if (curLikeStatus) "discovery_moment_like_cancel" else "discovery_moment_like"
            }
        }
        CommunityTracker.trackCommon(
            eventName,
            event.page,
            if (curLikeStatus) "like_cancel" else "like",
            "moment",
            KimiJsonObject().apply {
                putString("moment_id", momentFeed.feedId)
                putInt("moment_type", momentFeed.moment.content.type.number)
            },
            pageArgs = event.pageArgs,
            feed = momentFeed
        )
        val newInteractionStatus = momentFeed.moment.interactionStatus.copy(
            isLiked = !momentFeed.moment.interactionStatus.isLiked
        )

        // The count moves against the old flag: a liked moment with likeNum 5 becomes unliked with
        // 4, and an unliked one with 5 becomes liked with 6.
        momentFeed
            .copy(
                _moment = momentFeed.moment.copy(
                    _interactionStatus = newInteractionStatus,
                    _stat = momentFeed.moment.stat.copy(
                        likeNum = momentFeed.moment.stat.likeNum + if (momentFeed.moment.interactionStatus.isLiked) {
                            -1
                        } else {
                            +1
                        }
                    )
                )
            )
            .also { model.updateFeed(it) }
    } else {
        null
    }

    // This runs on both success and failure, so the caller always gets the message.
    withContext(Dispatchers.Main) {
        event.after(newMomentFeed, rpcResponse.message)
    }
}
