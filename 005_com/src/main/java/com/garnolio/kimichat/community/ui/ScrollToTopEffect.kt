/*
 * Jumps the list to its first item without animation, then clears the model's scroll-to-top flag
 * so the request is consumed.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.lazy.LazyListState
import com.garnolio.kimichat.community.feedtab.CommunityViewModel

class ScrollToTopEffect(
    private val listState: LazyListState,
    private val model: CommunityViewModel.CommunityModel
) {
    suspend fun run() {
        listState.scrollToItem(0)
        model.listScrollToTop = false
    }
}
