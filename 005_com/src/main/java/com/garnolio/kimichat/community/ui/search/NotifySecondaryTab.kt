package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.pager.PagerState

/**
 * Reports the tab only when the given page is the pager's current one; calls for other pages do
 * nothing.
 */
internal fun notifySecondaryTab(
            page: Int,
            pagerState: PagerState,
            secondaryTabChanged: (Int) -> Unit,
        ) {
            if (page == pagerState.currentPage) {
                secondaryTabChanged(pagerState.currentPage)
            }
        }
