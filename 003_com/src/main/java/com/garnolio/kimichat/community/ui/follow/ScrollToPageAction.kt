/*
 * Suspends while it animates the given pager to one fixed page index, so it has to be invoked from
 * a coroutine.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.pager.PagerState

class ScrollToPageAction(
    private val pagerState: PagerState,
    private val index: Int
) {

    suspend operator fun invoke() {
        pagerState.animateScrollToPage(index)
    }

}
