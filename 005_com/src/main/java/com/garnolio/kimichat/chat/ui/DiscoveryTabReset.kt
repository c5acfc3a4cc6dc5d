/*
 * If the pending tab is "discovery", scrolls the pager to page 1, then clears the tab so this runs
 * once.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.pager.PagerState

// 清理跳转状态：重置 tab
suspend fun resetDiscoveryTab(
    uiState: MainUIState,
    pagerState: PagerState,
) {
    if (uiState.tab == "discovery") {
        if (pagerState.currentPage != 1) {
            pagerState.scrollToPage(1)
        }
        uiState.tab = ""
    }
}
