/*
 * Refetches a moment by feed id, stores it (keeping the old moment when no feed comes back),
 * clears commentMoreMap, and returns an empty string on success, otherwise the response message.
 */
package com.garnolio.kimichat.community.detail

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.community.logic.requestMoment

internal suspend fun momentTask(
    oldMoment: Feed,
    viewModel: CommunityMomentDetailViewModel
): String = requestMoment(oldMoment.feedId).apply {
    viewModel.model.momentState = data?.feed ?: oldMoment
    viewModel.model.commentMoreMap.clear()
}.let { if (it.successful) "" else it.message }
