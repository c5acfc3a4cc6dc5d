/*
 * Suspends while the pager animates to the given page, so it must be called from a coroutine.
 */
package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPage(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
