/*
 * Opens a feed's comments from the topic list. It caches the feed in CommunityDataCenter,
 * navigates to the moment detail page with the returned key, and only then records the hashtag
 * comment click.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.route.safeNavigate

/**
 * 打开评论
 */
internal class OpenCommentsAction(
    private val feed: Feed,
    private val navController: NavHostController,
    private val model: TopicFeedListViewModel.TopicFeedListModel,
) : () -> Unit {
    override fun invoke() {
        val momentCacheKey = CommunityDataCenter.putCache(feed)
        // A commentNum of 0 opens the page in create-comment mode, and any other count, such as 3,
        // opens the existing comments.
        navController.safeNavigate(
            route = MainPages.buildCommunityMomentDetailPage(
                momentId = feed.moment.id,
                momentCacheKey = momentCacheKey,
                state = if (feed.moment.stat.commentNum == 0) CommunityViewModel.MomentUIState.ACTION_GOTO_CREATE_COMMENT else CommunityViewModel.MomentUIState.ACTION_GOTO_COMMENTS
            )
        )

        CommunityTopicTracker.hashtagCommentClick(feed, model.hashtagResponse.hashtag)
    }
}
