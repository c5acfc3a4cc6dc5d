/*
 * Deletes one of the user's moments on the server and, only when the response has data, removes
 * every feed with that moment id from all three profile lists, then tells CommunityDataCenter.
 */
package com.garnolio.kimichat.community.profile.my

import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.CommunityDataCenter

internal suspend fun MyViewModel.deleteUserMoment(momentId: String) =
    communityApiService.deleteMoment(momentId)?.data?.let {
        model.feedListData = model.feedListData.copy(
            feeds = model.feedListData.feeds.filter { it.moment.id != momentId }
        )

        model.likeFeedListData = model.likeFeedListData.copy(
            feeds = model.likeFeedListData.feeds.filter { it.moment.id != momentId }
        )

        model.favoriteFeedListData = model.favoriteFeedListData.copy(
            feeds = model.favoriteFeedListData.feeds.filter { it.moment.id != momentId }
        )

        CommunityDataCenter.deleteMoment(momentId)
    }
