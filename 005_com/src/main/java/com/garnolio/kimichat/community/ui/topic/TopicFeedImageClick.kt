/*
 * Handles an image tap in a topic feed by opening the image preview route and then recording a
 * hashtag moment click tagged "image".
 */
package com.garnolio.kimichat.community.ui.topic

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.community.topic.TopicFeedListViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import com.garnolio.kimichat.route.KimiRouter
import com.garnolio.kimichat.route.model.MainPages

// 画像プレビューへ遷移し、画像クリックを記録する。
internal class TopicFeedImageClick(
    private val router: KimiRouter,
    private val model: TopicFeedListViewModel.TopicFeedListModel,
) : kotlin.jvm.functions.Function4<Feed, String, ImagePreviewRoute, Int, Unit> {
    override fun invoke(feed: Feed, source: String, route: ImagePreviewRoute, position: Int) {
        // Navigation happens before tracking, so if this cast to MainPages.BaseRoute throws, no
        // click is recorded.
        router.navigate(route as MainPages.BaseRoute)
        // The click is tracked with the position received from the tap and the hashtag from the
        // model's hashtag response.
        CommunityTopicTracker.hashtagMomentClick(
            feed,
            position,
            "image",
            model.hashtagResponse.hashtag,
        )
    }
}
