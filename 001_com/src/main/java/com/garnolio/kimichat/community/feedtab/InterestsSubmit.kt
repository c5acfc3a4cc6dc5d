/*
 * Sends the user's chosen interests to the community API and, on success, resets the interest
 * picker state and refreshes the feed to the top.
 */
package com.garnolio.kimichat.community.feedtab

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.communityApiService
import com.garnolio.kimichat.community.interest.InterestStatus
import com.garnolio.kimichat.community.logic.CommunityEvents
import com.garnolio.kimichat.community.track.CommunityTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.submit_failed_and_retry

suspend fun interestsSubmit(
    event: CommunityEvents.SubmitInterestsEvent,
    viewModel: CommunityViewModel
) {
    // The tracking event fires before the request, so it is recorded even when the submission
    // fails.
    CommunityTracker.discoveryInterestPopConfirmClick(event.list.joinToString(",") { it.subInterestName })
    val response = communityApiService.submitSelection(event.list)
    // A null response or null data counts as failure: the server's message is shown if there is
    // one, otherwise a generic retry string.
    if (response?.data == null) {
        response?.message?.let { showToast(it) } ?: showToast(Res.string.submit_failed_and_retry)
    } else {
        showToast("将为你优化推荐内容")
        viewModel.model.selectList.clear()
        viewModel.model.showInterestItem = false
        viewModel.model.interestStatus = InterestStatus.Idle
        viewModel.refreshAndScrollToTop()
    }
}
