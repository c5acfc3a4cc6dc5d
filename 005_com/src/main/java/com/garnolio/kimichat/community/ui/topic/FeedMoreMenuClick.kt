/*
 * Opens the more menu for a feed by sending a MoreMenuEvent that is marked shown and has feed
 * state "moment". The menu type depends on whether the signed-in user wrote the moment.
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimichat.base.Event
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

/**
 * 更多菜单事件
 */
internal class FeedMoreMenuClick(private val onEvent: (Event) -> Unit) :
    (String, Feed) -> Unit {
    override fun invoke(followUserId: String, feed: Feed) {
        // The feed's author id is compared with the current user id. The user's own moments get
        // the delete type, and everyone else's get the complaint type.
        if (feed.moment.author.userBase.userId == AccountManager.getUserId()) {
            onEvent(
                CommunityEvents.MoreMenuEvent(
                    isShow = true,
                    feedState = "moment",
                    type = OtherProfileViewModel.MoreMenuType.DeleteComment(feed = feed)
                )
            )
        } else {
            onEvent(
                CommunityEvents.MoreMenuEvent(
                    isShow = true,
                    feedState = "moment",
                    type = OtherProfileViewModel.MoreMenuType.ComplaintFeed(feed = feed)
                )
            )
        }
    }
}
