/*
 * Two Compose lazy lists are defined here. LoadMoreList derives from the scroll state whether a
 * user scroll has reached the last couple of items, and if so calls onLoadMore. HoverLazyColumn
 * keeps the view pinned to the bottom. A layout modifier on the whole list and another on the
 * second-to-last item record each measured height against the previous pass. When the list shrinks
 * while at the end, or the tracked item changes height while auto-scroll is armed, it scrolls to
 * the last item.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.launch

/**
 * 加载更多列表
 */
@Composable
fun <T : Any> LoadMoreList(
    list: List<T>,
    modifier: Modifier = Modifier,
    key: ((Int, T) -> Any)? = null,
    state: LazyListState = rememberLazyListState(),
    onLoadMore: () -> Unit,
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit,
) {
    // All three conditions must hold: not every item is visible, the last visible index plus one
    // exceeds total minus two, and a scroll is in progress. With 20 items, last visible index 18
    // gives 19 > 18 (true), and 17 gives 18 > 18 (false). An empty list fails the first test. The
    // check runs during composition, so onLoadMore may be called again on each recomposition while
    // it stays true.
    val showLoadMore = remember {
        derivedStateOf {
            (state.layoutInfo.visibleItemsInfo.size
                    < state.layoutInfo.totalItemsCount)
                    &&
                    (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1 >
                    (state.layoutInfo.totalItemsCount - 2)
                    &&
                    state.isScrollInProgress
        }
    }.value
    /** 加载更多判断 */
    if (showLoadMore) onLoadMore()

    LazyColumn(
        modifier = modifier,
        state = state
    ) {
        // With a null key, items are keyed by position.
        itemsIndexed(list, key = key) { index, item ->
            itemContent(index, item)
        }
    }
}

/**
 * 动态列表
 */
@Composable
fun <T : Any> HoverLazyColumn(
    modifier: Modifier = Modifier,
    isDataUpdating: Boolean,
    state: LazyListState,
    list: List<T>,
    key: (Int, T) -> Any,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    val scope = rememberCoroutineScope()
    // Armed during measurement of the tracked item and cleared during its placement. While it is
    // armed, height changes of that item trigger a scroll.
    var autoScrollToBottomEnabled by remember { mutableStateOf(false) }
    // Heights from the previous and current placement passes. They start at 0, so the first
    // placement counts as a change.
    var itemPreviousHeight by remember { mutableIntStateOf(0) }
    var itemCurrentHeight by remember { mutableIntStateOf(0) }
    var layoutPreviousHeight by remember { mutableIntStateOf(0) }
    var layoutCurrentHeight by remember { mutableIntStateOf(0) }

    // Remembered once, so the lambda captures the first scope and state. Scrolling to
    // totalItemsCount - 1 is floored at 0 for an empty list.
    val onHover = remember {
        {
            scope.launch {
                state.scrollToItem((state.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
            }
        }
    }

    LazyColumn(
        modifier = modifier
            .layout { measurable, constraints ->
                val scrolledToEnd = !state.canScrollForward

                val placeable = measurable.measure(constraints)
                layout(placeable.width, placeable.height) {
                    placeable.placeRelative(0, 0)
                    layoutPreviousHeight = layoutCurrentHeight
                    layoutCurrentHeight = placeable.height

                    // Scrolls only when the viewport got smaller, for example from 800 to 600 px,
                    // while already at the end. Growth or a scroll position away from the end is
                    // ignored.
                    if (layoutCurrentHeight < layoutPreviousHeight && scrolledToEnd) {
                        onHover()
                    }
                }
            },
        state = state,
        verticalArrangement = Arrangement.Top
    ) {

        // Only the item at index size - 2 gets height tracking. In a one-item list that index is
        // -1, so no item is tracked.
        itemsIndexed(list, key) { index, element ->
            if (index == list.size - 2) {
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                        .layout { measurable, constraints ->
                            if (!state.canScrollForward && isDataUpdating) {
                                Log.i(
                                    "@@@@@",
                                    "打开状态位, $isDataUpdating, ${!state.canScrollForward}"
                                )
                                // Armed only while data is updating and the list cannot scroll
                                // further forward.
                                autoScrollToBottomEnabled = true
                            }

                            val placeable = measurable.measure(constraints)
                            layout(placeable.width, placeable.height) {
                                placeable.placeRelative(0, 0)
                                itemPreviousHeight = itemCurrentHeight
                                itemCurrentHeight = placeable.height

                                // A growing or shrinking item re-scrolls to the last item while
                                // the flag is armed.
                                if (autoScrollToBottomEnabled && itemCurrentHeight != itemPreviousHeight) {
                                    onHover()
                                }

                                // Disarming runs after the scroll check, so the pass in which
                                // updating ends or the user scrolls backward can still trigger one
                                // last scroll.
                                if (state.lastScrolledBackward || !isDataUpdating) {
                                    autoScrollToBottomEnabled = false
                                }
                            }
                        },
                ) {
                    itemContent(index, element)
                }
            } else {
                // Every other item gets the same padding without height tracking.
                Column(
                    Modifier
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp),
                ) {
                    itemContent(index, element)
                }
            }
        }
    }
}
