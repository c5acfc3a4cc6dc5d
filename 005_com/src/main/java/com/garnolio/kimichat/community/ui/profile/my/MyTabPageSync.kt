/*
 * Forwards the pager's current page to the secondary-tab callback only when the given page is the
 * one shown.
 */
package com.garnolio.kimichat.community.ui.profile.my

import androidx.compose.foundation.pager.PagerState

suspend fun syncMyTabSecondaryTab(page: Int, pagerState: PagerState, secondaryTabChanged: (Int) -> Unit) {
    // 仅当该页为当前页时通知二级tab变化
    if (page == pagerState.currentPage) {
        secondaryTabChanged(pagerState.currentPage)
    }
}
