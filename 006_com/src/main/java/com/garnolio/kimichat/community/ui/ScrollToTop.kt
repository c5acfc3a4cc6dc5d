/*
 * Jumps a lazy list instantly, without animation, to its first item's top.
 */
package com.garnolio.kimichat.community.ui

import androidx.compose.foundation.lazy.LazyListState

suspend fun scrollToTop(lazyListState: LazyListState) {
    lazyListState.scrollToItem(0, 0)
}
