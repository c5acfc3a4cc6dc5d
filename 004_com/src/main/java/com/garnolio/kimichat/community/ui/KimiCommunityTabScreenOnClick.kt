package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click handler of KimiCommunityTabScreenNoRippleClickable: reloads the feed and scrolls it to the
 * top, unless a refresh is already running or the first load has not finished yet.
 */
internal fun noRippleClickableOnClick(
    singleClick: Boolean,
    isRefreshing: Boolean,
    model: CommunityViewModel.CommunityModel,
    communityViewModel: CommunityViewModel,
): () -> Unit = {
    val action = {
        if (!isRefreshing && model.isInitialized()) {
            // isRefreshing is the value captured when the handler was built, while isInitialized
            // is read at tap time.
            communityViewModel.refreshAndScrollToTop()
        }
    }
    if (singleClick) singleClickAction { action() } else action()
}
