/*
 * Reports a ref as selected only while the pager is showing that ref's page.
 */
package com.garnolio.kimichat.chat.ui.refs

import androidx.compose.foundation.pager.PagerState
import com.garnolio.kimichat.chat.model.RefItem

internal class SelectRefEffect(
    private val index: Int,
    private val pagerState: PagerState,
    private val onRefSelect: (ref: RefItem) -> Unit,
    private val refItem: RefItem
) {
    suspend fun invoke() {
        // With an index that differs from currentPage, for example index 2 while on page 0, the
        // callback is not called.
        if (index == pagerState.currentPage) {
            onRefSelect.invoke(refItem)
        }
    }
}
