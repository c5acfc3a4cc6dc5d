/*
 * Shows a LazyColumn with TabDivider stacked on it, giving both one LazyListState so the divider
 * sees the list's scroll state.
 */
package com.garnolio.kimichat.community.ui.search

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable

@Composable
fun TabDividerList(
    lazyListState: LazyListState = rememberLazyListState(),
    content: LazyListScope.() -> Unit,
) {
    // Box draws children in order, so TabDivider goes over the list instead of taking space of its
    // own.
    Box {
        LazyColumn(
            state = lazyListState,
            content = content,
        )
        TabDivider(state = lazyListState)
    }
}
