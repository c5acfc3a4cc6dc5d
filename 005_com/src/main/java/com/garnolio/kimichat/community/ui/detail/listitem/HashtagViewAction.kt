/*
 * Reports to CommunityTopicTracker that a hashtag was viewed on a moment detail page, tagging the
 * event with the moment's state and the "moment_detail" source.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import com.garnolio.kimi.proto.moment.v1.HashtagItem
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.track.CommunityTopicTracker
import kotlinx.coroutines.CoroutineScope

private class HashtagViewAction(
    val model: CommunityMomentDetailViewModel.CommunityMomentDetailModel,
    val topic: HashtagItem
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // The position sent is always 0, whichever hashtag is passed in.
        CommunityTopicTracker.hashtagView(
            model.momentState,
            "moment_detail",
            topic,
            position = 0,
        )
    }
}
