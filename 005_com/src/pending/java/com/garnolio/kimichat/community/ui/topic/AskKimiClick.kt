/*
 * Starts an ask-Kimi chat from a topic feed item. The click is tracked first, so it is recorded
 * even for signed-out users. Those users are sent to login with the result ignored, and nothing
 * more happens. For signed-in users, a CommunityChat is built from the feed and stored in
 * CommunityDataCenter, and the returned key opens the chat page by deeplink.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.account.requestLogin
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 点击发起聊天
 */
internal class AskKimiClick(
    private val model: TopicFeedListViewModel.TopicFeedListModel,
    private val navController: NavHostController,
) : (Feed, Boolean) -> Unit {
    override fun invoke(feed: Feed, fromKimiAvatar: Boolean) {
        CommunityTopicTracker.hashtagKimiClick(feed, model.hashtagResponse.hashtag)
        if (!AccountManager.isLogin()) {
            // Nothing resumes after login here, so the user has to tap again to start the chat.
            requestLogin(extra = "community_action_ask_kimi", result = IgnoreLoginResult)
            return
        }
        // The segment records where the tap came from: the Kimi bubble when fromKimiAvatar is
        // true, otherwise the plain feed entry.
        val chat = CommunityChat(
            segment = if (fromKimiAvatar) CommunityChat.SEGMENT_FROM_DISCOVERY_FEED_KIMI_BUBBLE else CommunityChat.SEGMENT_FROM_DISCOVERY_FEED_KIMI,
            type = CommunityChat.CHAT_TYPE_ASK_KIMI,
            targetPage = "discovery",
            content = "",
            feed = feed,
        )
        // Only the cache key goes into the deeplink; the chat object itself stays in
        // CommunityDataCenter.
        val key = CommunityDataCenter.putNavigationCache(chat)
        navController.safeNavigate(deeplinks = MainPages.buildCommunityChatPage(key))
    }
}
