/*
 * Handles a tap on a feed author's avatar in the topic list. It first reports the click with the
 * feed, the model's hashtag and the list index fixed at construction, then navigates. Instances
 * serve as plain (Feed, String) callbacks.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 头像点击
 */
internal class AvatarClickHandler(
    private val model: TopicFeedListViewModel.TopicFeedListModel,
    private val index: Int,
    private val navController: NavHostController,
) : (Feed, String) -> Unit {
    override fun invoke(feed: Feed, userId: String) {
        CommunityTopicTracker.hashtagAvatarClick(
            feed, model.hashtagResponse.hashtag, index
        )
        // The current user's own avatar opens the self page; any other id opens that user's
        // profile.
        if (userId == AccountManager.currentUser.id) {
            navController.safeNavigate(MainPages.KimiMyRoute(""))
        } else {
            navController.safeNavigate(MainPages.KimiOtherProfileRoute(userId = userId))
        }
    }
}
