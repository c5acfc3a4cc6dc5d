/*
 * Runs onLoadMore only when more data exists and no load is in progress, and keeps
 * loadingMoreState true for the length of that call.
 */
package com.garnolio.kimichat.community.ui.follow

import com.garnolio.kimichat.common.state.KimiMutableState

internal suspend fun loadMoreIfNeeded(
    hasLoadMore: () -> Boolean,
    onLoadMore: suspend () -> Unit,
    loadingMoreState: KimiMutableState<Boolean>
) {
    if (!hasLoadMore() || loadingMoreState.value) return
    loadingMoreState.value = true
    onLoadMore()
    loadingMoreState.value = false
}
