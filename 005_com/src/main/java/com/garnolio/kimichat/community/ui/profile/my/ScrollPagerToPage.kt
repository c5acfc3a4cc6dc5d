/*
 * Suspends while the pager jumps straight to the page at index, without animating.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.pager.PagerState

private suspend fun scrollPagerToPage(pagerState: PagerState, index: Int) {
	pagerState.scrollToPage(index)
}
