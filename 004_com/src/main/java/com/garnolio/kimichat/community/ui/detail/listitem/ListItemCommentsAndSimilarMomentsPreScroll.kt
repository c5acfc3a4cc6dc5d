package com.garnolio.kimichat.community.ui.detail.listitem

import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.Offset

// Scrolls the outer list by the opposite of the available vertical delta.
internal suspend fun onPreScroll(
    outerListState: LazyListState,
    available: Long
) {
    // Offset(available) unpacks a packed Offset value, so available must hold the packed bits, not
    // a plain pixel count; the sign is flipped before scrolling the outer list.
    outerListState.scrollBy(-Offset(available).y)
}
