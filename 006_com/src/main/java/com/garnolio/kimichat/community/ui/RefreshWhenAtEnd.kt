/*
 * Calls refresh with loading20More true when the list scrolls past its last feed.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.lazy.LazyListState

import com.garnolio.kimichat.community.viewmodel.Feeds

import kotlinx.coroutines.CoroutineScope

fun refreshWhenAtEnd(
    lazyListState: LazyListState,
    feeds: Feeds,
    refresh: (scope: CoroutineScope, loading20More: Boolean) -> Unit,
    scope: CoroutineScope
) {
    // With 20 feeds (indices 0–19), this fires only once index 20 or later is visible.
    if (lazyListState.layoutInfo.visibleItemsInfo.last().index >= feeds.feedList.size) {
        refresh(scope, true)
    }
}
