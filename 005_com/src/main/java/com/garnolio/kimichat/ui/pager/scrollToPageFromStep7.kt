/*
 * Animates the pager to the given page and suspends until the scroll animation finishes.
 */
package com.garnolio.kimichat.ui.pager

import androidx.compose.foundation.pager.PagerState

suspend fun scrollToPageFromStep7(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
