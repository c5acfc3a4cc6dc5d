/*
 * Loads the moment mute reasons. When at least one exists, it stores a visible dislike state for
 * this moment in the model, which a submit can turn into a pending deletion.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.ListMuteReasonsRequest
import com.garnolio.kimichat.community.detail.CommunityMomentDetailViewModel
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

internal suspend fun CommunityViewModel.showDislikeReasons(type: OtherProfileViewModel.MoreMenuType.ComplaintFeed) {
    val feed = type.feed
    val response = muteService.listMuteReasons(
        ListMuteReasonsRequest(
        MuteObjectType.MUTE_OBJECT_TYPE_MOMENT
        )
    )
    val reasonList = response.data?.reasons
    // A missing response body or an empty list leaves model.dislike unchanged, so nothing is
    // shown.
    if (reasonList.isNullOrEmpty()) return
    model.dislike = CommunityMomentDetailViewModel.DisLikeReasonState(
        isShow = true,
        reasons = reasonList,
        id = feed.moment.id,
        type = MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
        onSubmit = { _, _ ->
            if (feed.moment.interactionStatus.isDisliked.not()) {
                // The submit callback ignores both arguments and only marks the feed for deletion
                // when the moment was not already disliked.
                model.pendingDeleteFeedId = feed.moment.id
            }
        }
    )
}
