/*
 * Logs the chosen sub-interests, submits them, and then reports a failure or resets the interest
 * prompt. On failure it shows the server's message or a generic retry toast. On success it resets
 * the prompt and refreshes the feed to the top.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.submit_failed_and_retry

internal suspend fun CommunityViewModel.submitInterests(event: CommunityEvents.SubmitInterestsEvent) {
    // Names are joined with commas, so the items "A" and "B" are logged as "A,B".
    CommunityTracker.discoveryInterestPopConfirmClick(event.list.joinToString(",") { it.subInterestName })
    val response =
        communityApiService.submitSelection(event.list)
    // A null response and a response with null data both count as failure.
    if (response?.data == null) {
        // The server message is used when present. A null response or a null message falls back to
        // the retry resource.
        response?.message?.let(::showToast) ?: run {
            showToast(Res.string.submit_failed_and_retry)
        }
    } else {
        showToast("将为你优化推荐内容")
        // Clears the selection, hides the interest item and sets the status to Idle before the
        // refresh.
        model.selectList.clear()
        model.showInterestItem = false
        model.interestStatus = InterestStatus.Idle
        refreshAndScrollToTop()
    }
}
