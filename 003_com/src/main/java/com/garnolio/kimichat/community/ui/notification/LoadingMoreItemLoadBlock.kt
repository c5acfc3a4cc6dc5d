package com.garnolio.kimichat.community.ui.notification

import kotlinx.coroutines.CoroutineScope

/**
 * The coroutine body behind the footer's reload tap: loads the next page only if there is more
 * to load, read when the coroutine runs rather than when it was launched.
 */
internal fun LoadingMoreItemLoadBlock(
    hasLoadMore: () -> Boolean,
    onLoadMore: () -> Unit,
): suspend CoroutineScope.() -> Unit = {
    if (hasLoadMore()) {
        // Called at most once per run; with no more pages the tap does nothing.
        onLoadMore()
    }
}
