package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.pager.PagerState

/**
 * Animates rather than jumps, so the suspend call returns only after the pager settles on the
 * page.
 */
internal suspend fun scrollToSearchPage(
            pagerState: PagerState,
            index: Int,
        ) {
            pagerState.animateScrollToPage(index)
        }
