/*
 * Two lazy-column wrappers for Compose. LoadMoreList watches the scroll position and calls
 * onLoadMore when the user scrolls near the end of a list that overflows the viewport.
 * HoverLazyColumn keeps the view pinned to the last item. It uses two layout modifiers, one on the
 * whole column and one on the second-to-last row, which record heights in remembered int states.
 * When a height change is detected, they call the shared onHover lambda, which scrolls to the
 * final item.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.launch

@Composable
fun <T> LoadMoreList(
    list: List<T>,
    modifier: Modifier = Modifier,
    key: ((index: Int, item: T) -> Any)? = null,
    state: LazyListState = rememberLazyListState(),
    values: PaddingValues = PaddingValues(),
    onLoadMore: () -> Unit,
    itemContent: @Composable (LazyItemScope.(index: Int, item: T) -> Unit),
) {
    val loadMore = remember {
        derivedStateOf {
            // Adding 1 turns the last visible index into a count, so with 20 items and index 18
            // visible this gives 19, which exceeds 20 - 2 = 18 and triggers loading.
            val lastVisibleItemIndex =
                (state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
            val totalItemCount = state.layoutInfo.totalItemsCount
            val visibleCount = state.layoutInfo.visibleItemsInfo.size
            val isScrolling = state.isScrollInProgress

            // Loading needs an active scroll and more items than fit on screen, so a short list or
            // a list at rest never requests more.
            isScrolling && lastVisibleItemIndex > (totalItemCount - 2) && totalItemCount > visibleCount
        }
    }

    // Keyed on the boolean, the effect restarts only when it flips, so onLoadMore runs once per
    // false-to-true change rather than on every frame.
    LaunchedEffect(loadMore.value) {
        if (loadMore.value) {
            onLoadMore()
        }
    }

    LazyColumn(
        modifier = modifier,
        state = state,
        contentPadding = values,
    ) {
        // With a null key, items are keyed by position.
        itemsIndexed(list, key = key, itemContent)
    }
}


@Composable
fun <T> HoverLazyColumn(
    modifier: Modifier = Modifier,
    supportHover: Boolean,
    disableHover: Boolean = false,
    state: LazyListState,
    list: List<T>,
    key: (index: Int, item: T) -> Any,
    itemContent: @Composable (index: Int, item: T) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // Set when the second-to-last row is measured while the list cannot scroll forward, meaning
    // the user is at the bottom. It is cleared after a backward scroll or when hover is
    // unsupported or disabled.
    val autoScrollToBottomEnabled = remember { KimiMutableState(false) }

    // Height of the row at index list.size - 2 in the previous and latest placement, compared to
    // detect that row growing or shrinking.
    val itemPreviousHeight = remember { mutableIntStateOf(0) }
    val itemCurrentHeight = remember { mutableIntStateOf(0) }

    val layoutPreviousHeight = remember { mutableIntStateOf(0) }
    val layoutCurrentHeight = remember { mutableIntStateOf(0) }

    // Remembered so one lambda keeps the same scope and state. It skips scrolling while the user
    // is dragging, so it does not fight manual scrolling.
    val onHover = remember {
        {
            scope.launch {
                try {
                    if (!state.isScrollInProgress) {
                        state.scrollToItem(state.layoutInfo.totalItemsCount - 1)
                    }
                } catch (e: Throwable) {
                    // 滚动失败时忽略
                }
            }
        }
    }

    val canScrollState = remember { mutableStateOf(state.canScrollForward) }
    // Together with canScrollState, this throttles updates. With height changes at 0, 50 and 200
    // ms, the 50 ms change is skipped because the gap is 50, and the 200 ms change updates because
    // the gap is 150.
    var lastUpdateTime = remember { currentTimeMillis() }

    LazyColumn(
        modifier = modifier.layout { measurable, constraints ->
            val canScrollForward = state.canScrollForward
            // canScrollForward was read before this measure, so it reflects the previous layout
            // pass.
            val placeable = measurable.measure(constraints)
            // 检测高度变化
            if (placeable.height != layoutPreviousHeight.intValue) {
                // 间隔大于 100ms 才更新状态滚动状态
                if (currentTimeMillis() - lastUpdateTime > 100){
                    canScrollState.value = canScrollForward
                }
                lastUpdateTime = currentTimeMillis()
            }
            layout(placeable.width, placeable.height) {
                placeable.placeRelative(0, 0)
                // Heights are shifted during placement, so previous always holds the height from
                // the prior pass.
                layoutPreviousHeight.intValue = layoutCurrentHeight.intValue
                layoutCurrentHeight.intValue = placeable.height
                // 内容高度变小了
                if (layoutCurrentHeight.intValue < layoutPreviousHeight.intValue && !canScrollState.value && !disableHover) {
                    // Shrinking content while already at the bottom would leave the view short of
                    // the end, so it is scrolled back to the last item.
                    onHover()
                }
            }
        },
        state = state,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        itemsIndexed(list, key = { index, item -> key(index, item) }) { index, item ->
            Column(
                modifier = when (index == list.size - 2) {
                    // Only the second-to-last row carries the tracking modifier. The other rows
                    // get the same width and padding without it.
                    true -> Modifier
                        .widthIn(max = WidgetWidthSize.BIG)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                        .layout { measurable, constraints ->
                            val canScrollForward = state.canScrollForward
                            // Lookahead passes are skipped so that only the real measurement can
                            // enable auto-scroll.
                            if (!canScrollForward && supportHover && !disableHover && !this.isLookingAhead) {
                                autoScrollToBottomEnabled.value = true
                            }
                            val placeable = measurable.measure(constraints)
                            layout(placeable.width, placeable.height) {
                                placeable.placeRelative(0, 0)
                                if (!this@layout.isLookingAhead) {
                                    itemPreviousHeight.intValue = itemCurrentHeight.intValue
                                    itemCurrentHeight.intValue = placeable.height
                                    // 自动滚动到底部开启且高度变化时滚动到底部
                                    if (autoScrollToBottomEnabled.value && itemCurrentHeight.intValue != itemPreviousHeight.intValue) {
                                        // The tracked row changed height while pinned, so the view
                                        // follows it to the bottom.
                                        onHover()
                                    }
                                }

                                // A backward scroll means the user left the bottom, so following
                                // stops until they return.
                                if ((state.lastScrolledBackward || !supportHover || disableHover) && !this@layout.isLookingAhead) {
                                    autoScrollToBottomEnabled.value = false
                                }
                            }
                        }

                    else -> Modifier
                        .widthIn(max = WidgetWidthSize.BIG)
                        .fillMaxWidth()
                        .padding(start = 16.dp, end = 16.dp)
                },
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Caller content is wrapped in a Column that carries the width limits and padding.
                itemContent(index, item)
            }
        }
    }

}
