/*
 * Requests an appended refresh when invoked, but skips it while a refresh or load-more is already
 * running; isRefreshing is the value captured at construction, not read live.
 */
package com.garnolio.kimichat.community.ui

import com.garnolio.kimichat.community.feedtab.CommunityViewModel
import com.garnolio.kimichat.ui.singleClickAction

class NoRippleRefreshClick(
    private val singleClick: Boolean,
    private val isRefreshing: Boolean,
    private val model: CommunityViewModel.CommunityModel,
    private val communityViewModel: CommunityViewModel
) :  () -> Unit {
    override fun invoke() {
        if (singleClick) {

            // With singleClick set, the same guarded request goes through singleClickAction
            // instead of running directly.
            singleClickAction (action = {
                if (!isRefreshing && !model.isLoadingMore) {
                    communityViewModel.refresh(append = true)
                }
            })
        } else {
            if (!isRefreshing && !model.isLoadingMore) {
                communityViewModel.refresh(append = true)
            }
        }

    }
}
