/*
 * Animates the pager to the given page, suspending until the scroll finishes.
 */
package com.garnolio.kimichat.community.ui.follow

import androidx.compose.foundation.pager.PagerState

suspend fun animateToTab(pagerState: PagerState, index: Int) {
    pagerState.animateScrollToPage(index)
}
