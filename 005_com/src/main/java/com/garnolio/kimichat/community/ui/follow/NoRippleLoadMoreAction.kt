/*
 * Builds a load-more trigger that launches onLoadMore on mainScope only when hasLoadMore reports
 * more and the shared isLoadingMore flag is false, holding the flag true for the load's duration.
 * The launch is wrapped in a lambda so that singleClick can route it through singleClickAction
 * instead of running it at once.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.launch

class NoRippleLoadMoreAction(
    private val singleClick: Boolean,
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: suspend () -> Unit,
    private val isLoadingMoreDelegate: KimiMutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A delegated local, so each read and write goes straight to the passed state object, and
        // any other holder of that same delegate sees the flag change.
        var isLoadingMore by isLoadingMoreDelegate
        val action: () -> Unit = {
            mainScope.launch {
                // Skip when nothing more to load or a load is already running
                if (hasLoadMore() && !isLoadingMore) {
                    isLoadingMore = true
                    // The reset below runs even if onLoadMore throws, so isLoadingMore is
                    // cleared.
                    try {
                        onLoadMore.invoke()
                    } finally {
                        isLoadingMore = false
                    }
                }
            }
        }
        if (singleClick) {
            singleClickAction(action = action)
        } else {
            action()
        }
    }

}
