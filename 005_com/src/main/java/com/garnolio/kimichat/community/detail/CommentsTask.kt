/*
 * Reloads comments for the given moment through refreshComments, passing false as its second
 * argument.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Feed

internal suspend fun commentsTask(
    viewModel: CommunityMomentDetailViewModel,
    oldMoment: Feed
) = viewModel.refreshComments(oldMoment, false)
