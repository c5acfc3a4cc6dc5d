/*
 * Wraps the load-more check in a fire-and-forget coroutine on mainScope, so it can be passed
 * wherever a plain () -> Unit is expected.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.launch

class LoadMoreLaunch(
    private val hasLoadMore: () -> Boolean,
    private val onLoadMore: suspend () -> Unit,
    private val loadingMoreState: KimiMutableState<Boolean>,
) : () -> Unit {
        override fun invoke() {
            mainScope.launch {
                loadMoreIfNeeded(hasLoadMore, onLoadMore, loadingMoreState)
            }
        }
    }
