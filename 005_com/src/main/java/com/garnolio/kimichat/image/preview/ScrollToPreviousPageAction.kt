/*
 * Suspending action that snaps the pager back one page, relative to currentPage as read when the
 * coroutine runs.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToPreviousPageAction(private val pagerState: PagerState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(pagerState.currentPage - 1)
    }
}
