/*
 * Handles a moment tap in a topic feed by navigating to the detail page for the feed's moment id
 * and then recording a hashtag moment click.
 */
package com.garnolio.kimichat.community.ui.topic

import androidx.navigation.NavHostController
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.safeNavigate
import com.garnolio.kimichat.route.model.MainPages

// モーメント詳細へ遷移し、ハッシュタグ一覧からのクリックを記録する。
internal class TopicFeedMomentClick(
    private val navController: androidx.navigation.NavHostController,
    private val index: Int,
    private val model: TopicFeedListViewModel.TopicFeedListModel,
) : kotlin.jvm.functions.Function3<Feed, Int, String, Unit> {
    override fun invoke(feed: Feed, position: Int, source: String) {
        navController.safeNavigate(
            MainPages.buildCommunityMomentDetailPage(feed.moment.id, position, source),
        )
        // Tracking uses the index captured at construction, not the position passed to invoke,
        // which only feeds the detail route.
        CommunityTopicTracker.hashtagMomentClick(
            feed,
            index,
            item = model.hashtagResponse.hashtag,
        )
    }
}
