/*
 * Animates the pager to one fixed page; invoke suspends until the scroll finishes.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.pager.PagerState

internal class ScrollToPageEffect(private val pagerState: PagerState, private val page: Int) {
    suspend fun invoke() {
        pagerState.animateScrollToPage(page)
    }
}
