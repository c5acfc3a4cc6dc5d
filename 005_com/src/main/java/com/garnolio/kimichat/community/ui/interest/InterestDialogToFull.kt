package com.garnolio.kimichat.community.ui.interest

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.community.interest.InterestStatus

/**
 * Expands the interest dialog from the half sheet to full height: the status becomes Show and half
 * mode is left, the same as a drag to full.
 */
internal fun interestDialogToFull(
    communityViewModel: CommunityViewModel,
    showHalf: KimiMutableState<Boolean>,
) {
    Log.e("InterestDialog") { "onDragToFull" }
    // The view model status and the sheet's own half flag change together, so neither is left in
    // half mode alone.
    communityViewModel.model.interestStatus = InterestStatus.Show
    showHalf.value = false
}
