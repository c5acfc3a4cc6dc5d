/*
 * Mutes a reported moment on the server through muteService, then clears the feed's selected UI
 * state.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimi.proto.moment.type.v1.MuteObjectType
import com.garnolio.kimi.proto.moment.v1.MuteRequest
import com.garnolio.kimichat.community.profile.other.OtherProfileViewModel

internal suspend fun CommunityViewModel.muteComplainedFeed(type: OtherProfileViewModel.MoreMenuType.ComplaintFeed) {
    val feed = type.feed
    val momentId = feed.moment.id
    val request = MuteRequest(
        MuteObjectType.MUTE_OBJECT_TYPE_MOMENT,
        momentId
    )
    muteService.mute(request)
    // Reached only after mute returns; if mute throws, the selection stays set.
    model.selectedUIState = null
}
