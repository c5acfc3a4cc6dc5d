/*
 * Suspending action that jumps the pager to a fixed page instantly rather than animated, when
 * invoked inside a coroutine.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope

internal class ScrollToIndexAction(private val pagerState: PagerState, private val index: Int) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        pagerState.scrollToPage(index)
    }
}
