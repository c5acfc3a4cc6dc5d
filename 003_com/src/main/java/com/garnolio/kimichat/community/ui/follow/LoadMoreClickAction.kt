/*
 * Builds the click handler for a load-more trigger, choosing between a launch routed through
 * singleClickAction and a direct coroutine launch on mainScope.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.launch

class LoadMoreClickAction(
    private val singleClick: Boolean,
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: suspend () -> Unit,
    private val loadingMoreState: KimiMutableState<Boolean>,
) : () -> Unit {
        override fun invoke() {
            // Both branches end in loadMoreIfNeeded, whose loading flag stops a second load from
            // starting while one is running.
            if (singleClick) {
                singleClickAction(action = LoadMoreLaunch(hasLoadMore, onLoadMore, loadingMoreState))
                } else {
                mainScope.launch {
                    loadMoreIfNeeded(hasLoadMore, onLoadMore, loadingMoreState)
                }
                }
            }
        }
