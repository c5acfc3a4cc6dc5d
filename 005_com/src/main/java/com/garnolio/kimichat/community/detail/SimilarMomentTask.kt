/*
 * Reloads similar moments for the moment's id, passing an empty string as second argument.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Feed

internal suspend fun similarMomentTask(
    viewModel: CommunityMomentDetailViewModel,
    oldMoment: Feed
) = viewModel.refreshSimilarMoments(oldMoment.moment.id, "")
