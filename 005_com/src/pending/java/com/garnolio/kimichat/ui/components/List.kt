/*
 * Wraps Compose's LazyColumn in three lists that render caller-supplied items and react to
 * scrolling. One asks for more data when a drag approaches the end of the list. Another asks when
 * the list nears or reaches its top, and during layout it watches its own measured height, turning
 * hover off through onHoverChanged when the list shrinks and cannot scroll further down. Hover
 * callbacks run as coroutines on the composition's scope, and the flags and counters held with
 * remember survive recomposition but not leaving the composition.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.launch

/**
 * Notes: 带加载更多功能的LazyColumn
 */
@Composable
fun LoadMoreList(
    modifier : Modifier = Modifier,
    listState : LazyListState = rememberLazyListState(),
    contentPadding : PaddingValues = PaddingValues(),
    onLoadMore: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // Derived so that readers recompose only when the boolean flips, not on every scroll frame. It
    // is true only while a scroll is in progress, the last visible item is among the final two,
    // and not every item is visible at once. For example, with 20 items and 8 visible, a last
    // visible index of 18 gives 19 > 18, so the flag is true.
    val loadMore = remember {
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            val size = visibleItemsInfo.size
            val totalItemsNumber = layoutInfo.totalItemsCount
            val lastVisibleItemIndex = (visibleItemsInfo.lastOrNull()?.index ?: 0) + 1
            listState.isScrollInProgress && lastVisibleItemIndex > (totalItemsNumber - 2) && totalItemsNumber > size
        }
    }
    // Keyed on the flag, so onLoadMore runs once each time it turns true. Staying true during a
    // long drag does not call it again; it must drop to false and rise again first.
    LaunchedEffect(key1 = loadMore.value) {
        if(loadMore.value) {
            onLoadMore()
        }
    }
    LazyColumn(
        modifier = modifier,
        state = listState,
        contentPadding = contentPadding,
        content = content
    )
}

/**
 * Notes: 悬停列表
 *
 * @param modifier 外部 Modifier
 * @param supportHover 是否支持hover
 * @param disableHover 是否禁用悬停
 * @param forceHoverToBottom 是否强制hover到底部
 * @param mainListInnerPadding 列表内边距
 * @param listState 列表的滚动状态
 * @param dataList 数据列表
 * @param key 数据列表的key
 * @param onLoadMore 加载更多
 * @param itemContent Item UI的传递 具体混合类型 UI 需要外部提供
 */
@Composable
fun <T> HoverLazyColumn(
    modifier : Modifier = Modifier,
    supportHover: Boolean,
    disableHover: Boolean = false,
    forceHoverToBottom: Boolean = true,
    mainListInnerPadding : PaddingValues = PaddingValues(0.dp),
    listState : LazyListState,
    dataList : List<T>,
    key : (index : Int, item : T) -> Any,
    onLoadMore : () -> Unit,
    itemContent: @Composable (index : Int, item : T) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // 是否处于悬停状态
    val hovering = remember { KimiMutableState(false) }
    val scrollIndex = remember { mutableIntStateOf(0) }
    val visibleCount = remember { mutableIntStateOf(0) }

    // Remembered so the same lambda is reused across recompositions. Each call starts its own
    // coroutine on the composition scope, so several calls in a row each run onHoverChanged
    // separately.
    val onHover: (Boolean) -> Unit = remember { { canHover: Boolean -> scope.launch { onHoverChanged(listState, canHover) } } }

    // 根据滚动到顶部加载更多
    LaunchedEffect(key1 = listState.firstVisibleItemIndex, key2 = listState.canScrollBackward) {
        // The effect restarts whenever the first visible index or the ability to scroll backward
        // changes. So onLoadMore fires once on reaching the top, and once each time the first
        // visible index lands on 20, 10 or 5, whether scrolling up or down.
        if (!listState.canScrollBackward || listState.firstVisibleItemIndex == 20 || listState.firstVisibleItemIndex == 10 || listState.firstVisibleItemIndex == 5) {
            Log.e("HoverLazyColumn") { "自动加载更多, canScrollBackward=${listState.canScrollBackward}, firstVisibleItemIndex=${listState.firstVisibleItemIndex}" }
            onLoadMore()
        }
    }

    // 上一次内容高度
    val contentHeight = remember { mutableIntStateOf(0) }

    // 记录上一次测量的高度
    val lastHeight = remember { mutableIntStateOf(0) }

    val isLocked = remember { mutableStateOf(false) }

    val canScrollForwardState = remember { mutableStateOf(listState.canScrollForward) }

    // Timestamp of the last height change seen in layout. The layout lambda reads and rewrites it
    // to gate updates of canScrollForwardState.
    var lastChangeTime = remember { currentTimeMillis() }

    LazyColumn(
        modifier = modifier
            .layout { measurable, constraints ->
                val canScrollForward = listState.canScrollForward
                val placeable = measurable.measure(constraints)
                // contentHeight is rewritten only in the placement block below, so here it holds
                // the height saved two passes earlier. A change within 100 ms of the previous one
                // keeps the older canScrollForward snapshot. The timestamp is still refreshed, so
                // a steady burst of resizes keeps using the value from before the burst.
                if (placeable.height != contentHeight.intValue) {
                    if (currentTimeMillis() - lastChangeTime > 100) {
                        canScrollForwardState.value = canScrollForward
                    }
                    lastChangeTime = currentTimeMillis()
                }
                layout(placeable.width, placeable.height) {
                    // Below Android P, any exception thrown by placement is swallowed, and the
                    // list stays unplaced for that pass.
                    if (!osVersionTool().hasP()) {
                        // 低于 Android P 时忽略放置异常
                        try {
                            placeable.placeRelative(0, 0)
                        } catch (ex: Exception) {
                        }
                    } else {
                        placeable.placeRelative(0, 0)
                    }
                    // Shifts the history so that contentHeight takes the previous pass's height
                    // and lastHeight takes the current one, letting the check below compare
                    // consecutive passes. For example, going from 1200 to 1000 while the list
                    // cannot scroll forward and hover is enabled calls onHover(false).
                    contentHeight.intValue = lastHeight.intValue
                    lastHeight.intValue = placeable.height
                    // 高度变小且无法继续向下滚动时取消悬停
                    if (lastHeight.intValue < contentHeight.intValue && !canScrollForwardState.value && !disableHover) {
                        onHover(false)
                    }
                }
            },
        state = listState,
        contentPadding = mainListInnerPadding,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Keys from key must be unique across dataList, because Compose rejects duplicate keys in
        // a lazy list. Stable keys also keep each item's state with that item when the list is
        // reordered or prepended.
        itemsIndexed(
            items = dataList,
            key = key
        ) { index, item ->
            itemContent(index, item)
        }
    }
}

/**
 * Notes: 悬停列表
 *
 * @param modifier 外部 Modifier
 * @param supportHover 是否支持hover
 * @param listState 列表的滚动状态
 * @param dataList 数据列表
 * @param key 数据列表的key
 * @param itemContent Item UI的传递 具体混合类型 UI 需要外部提供
 */
@Composable
fun <T> SimpleHoverLazyColumn(
    modifier : Modifier = Modifier,
    supportHover: Boolean,
    listState : LazyListState,
    dataList : List<T>,
    key : (index : Int, item : T) -> Any,
    itemContent: @Composable (index : Int, item : T) -> Unit,
) {
    val scope = rememberCoroutineScope()

    // 是否处于悬停状态
    val hovering = remember { KimiMutableState(false) }
    val scrollIndex = remember { mutableIntStateOf(0) }
    val visibleCount = remember { mutableIntStateOf(0) }
    // Remembered once, so each call launches onHoverScroll on the composition scope for the
    // listState captured at first composition.
    val onHover: () -> Unit = remember { { scope.launch { onHoverScroll(listState) } } }

    LazyColumn(
        modifier = modifier,
        state = listState,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        itemsIndexed(
            items = dataList,
            key = key
        ) { index, item ->
            itemContent(index, item)
        }

    }
}
