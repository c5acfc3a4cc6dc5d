/*
 * Calls onPageSelect(index) only when the pager's current page equals index; otherwise it does
 * nothing.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.pager.PagerState

internal suspend inline fun pageSelectEffect(pagerState: PagerState, index: Int, crossinline onPageSelect: (Int) -> Unit) {
    if (pagerState.currentPage == index) {
        onPageSelect(index)
    }
}
