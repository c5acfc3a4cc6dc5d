package com.garnolio.kimichat.image.preview

import androidx.compose.foundation.lazy.LazyListState

// Keeps the selected preview in view: scrolls back when it is at or before the first visible item,
// or moves forward by one when it lies more than four items past it.
suspend fun scrollPreviewToIndex(
    state: LazyListState,
    index: Int
) {
    // An index at or before the first visible item is brought to the top; for example, index 2
    // with first visible 5 scrolls to 2.
    if (index <= state.firstVisibleItemIndex) {
        state.scrollToItem(index)
    } else if (index > state.firstVisibleItemIndex + 4) {
        // This advances one item per call instead of jumping to the index; for example, first
        // visible 3 and index 9 scrolls to 4.
        state.scrollToItem(state.firstVisibleItemIndex + 1)
    }
}
