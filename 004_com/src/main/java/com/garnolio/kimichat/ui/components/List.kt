/*
 * Provides three LazyColumn wrappers that render a list and react to its scroll position.
 * LoadMoreList derives, from the list's layout info, whether a scroll is reaching the last items,
 * and calls its load callback each time that flag turns true. HoverLazyColumn calls its load
 * callback at the top of the list and at certain first-visible indices. Through a layout modifier
 * that compares measured heights, it also scrolls to the last item when the list shrinks while it
 * cannot scroll forward. SimpleHoverLazyColumn only lays out the items by key.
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
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.common.state.KimiMutableState

import kotlinx.coroutines.launch

/**
 *  自动获取更多的list
 * */
@Composable
fun LoadMoreList(
    modifier: Modifier = Modifier,
    listState: LazyListState = rememberLazyListState(),
    contentPadding: PaddingValues = PaddingValues(),
    onLoadMore: () -> Unit,
    content: LazyListScope.() -> Unit
) {
    // derivedStateOf recomputes on every layout or scroll change, but readers are notified only
    // when the boolean flips. Example: 30 items, last visible index 28, so lastIndice 29 > 28 and
    // the flag is true while scrolling. The item-count check keeps a list that fits on screen from
    // ever triggering.
    val loadMore = remember {   // 计算是否要加载更多
        derivedStateOf {
            val layoutInfo = listState.layoutInfo
            val visibleItemsInfo = layoutInfo.visibleItemsInfo
            val totalItemsNumber = layoutInfo.totalItemsCount

            val compositionItemsNumber = visibleItemsInfo.size
            // On an empty list there is no last item, so this becomes 0 + 1 = 1.
            val lastIndice = (visibleItemsInfo.lastOrNull()?.index ?: 0) + 1

            listState.isScrollInProgress  //判断是否已经开始滑动
                    && lastIndice > totalItemsNumber - 2
                    && totalItemsNumber > compositionItemsNumber
        }
    }
    // Keyed on the boolean, so the effect restarts only on a flip and onLoadMore runs once per
    // false-to-true change, not once per frame.
    LaunchedEffect(loadMore.value) {  // 当loadMore的值true时候加载
        if (loadMore.value) {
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

/*
* 带hover效果的LazyColumn
* */
@Composable
fun <T> HoverLazyColumn(
    modifier: Modifier = Modifier,
    supportHover: Boolean,
    disableHover: Boolean = false,
    forceHoverToBottom: Boolean = true,
    mainListInnerPadding: PaddingValues = PaddingValues(0.dp),
    listState: LazyListState,
    dataList: List<T>,
    key: (index: Int, item: T) -> Any,
    onLoadMore: () -> Unit,
    itemContent: @Composable (index: Int, item: T) -> Unit,
) {
    val scope = rememberCoroutineScope()
    var loadMoreFlag by remember { KimiMutableState(false) }
    var currentListScrollOffset by remember { mutableIntStateOf(0) }
    var currentListIndex by remember { mutableIntStateOf(0) }
    var nextListHeight by remember { mutableIntStateOf(0) }
    var prevListHeight by remember { mutableIntStateOf(0) }
    var hoverOffset by remember { mutableIntStateOf(0) }
    var hoverShown by remember { mutableStateOf(false) }
    var finalHasNext by remember { mutableStateOf(listState.canScrollForward) }
    // Held in remembered state, so writes made inside the layout lambda survive recomposition.
    var lastTimestamp by remember { mutableStateOf(currentTimeMillis()) }

    /**
     * hover的偏移量，state的差值
     * hover值变化再进行滑动
     */
    val onHover: (Boolean) -> Unit = remember {
        { hover: Boolean ->
            scope.launch {
                // 取消hover时保持列表停在最后一项
                if (!hover) {
                    // coerceAtLeast keeps the target index valid on an empty list, where the count
                    // minus one would be -1.
                    listState.scrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
                }
            }
        }
    }

    // The effect restarts whenever either key changes. It loads when the list cannot scroll
    // backward, or when the first visible index lands on 20, 10 or 5. Leaving and returning to one
    // of those indices loads again.
    LaunchedEffect(listState.firstVisibleItemIndex, listState.canScrollBackward) {
        if (!listState.canScrollBackward || listState.firstVisibleItemIndex == 20 || listState.firstVisibleItemIndex == 10 || listState.firstVisibleItemIndex == 5) {
            Log.e("HoverLazyColumn") { "自动加载更多, canScrollBackward=${listState.canScrollBackward}, firstVisibleItemIndex=${listState.firstVisibleItemIndex}" }
            onLoadMore.invoke()
        }
    }

    // Runs in the measure pass, so canScrollForward read before measuring still reflects the
    // previous frame.
    LazyColumn(modifier = modifier.layout { measurable, constraints ->
        //这里是滑动到最底部了,但是LazyColumn还没处理
        val currentHasNext = listState.canScrollForward

        //这里才是真正已经处理了滑动
        val placeable = measurable.measure(constraints)

        // A height change refreshes finalHasNext only if more than 100 ms passed since the last
        // change, and the timestamp always moves forward. Example: changes at 0, 50 and 120 ms: at
        // 50 the gap is 50, at 120 it is 70, so both keep the earlier value.
        if (placeable.height != nextListHeight) {
            //高度发生改变，但是前一帧滑到了底部，现在高度又发生变化了，那么本帧滑动不能改变滑动前一帧的变量值
            if (currentTimeMillis() - lastTimestamp > 100) {
                finalHasNext = currentHasNext
            }
            lastTimestamp = currentTimeMillis()
        }

        layout(placeable.width, placeable.height) {
            // Below Android P, placement is wrapped so any exception it throws is swallowed.
            if (!osVersionTool().hasP()) {
                //P以下放置时可能抛出异常
                try {
                    placeable.placeRelative(x = 0, y = 0)
                } catch (e: Exception) {
                }
            } else {
                placeable.placeRelative(x = 0, y = 0)
            }
            nextListHeight = prevListHeight
            prevListHeight = placeable.height

            // Scrolls to the end only when the list shrank, the remembered forward-scroll flag is
            // false and hover is not disabled.
            if (prevListHeight < nextListHeight && !finalHasNext && !disableHover) {
                onHover.invoke(false)
            }
        }
    }, state = listState, contentPadding = mainListInnerPadding,
        reverseLayout = false,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Compose requires each key returned by key to be unique within dataList.
        itemsIndexed(dataList, key = key) { index, item ->
            itemContent(index, item)
        }
    }
}

/*
* 简单hover list
* */
@Composable
fun <T> SimpleHoverLazyColumn(
    modifier: Modifier = Modifier,
    supportHover: Boolean,
    listState: LazyListState,
    dataList: List<T>,
    key: (index: Int, item: T) -> Any,
    itemContent: @Composable (index: Int, item: T) -> Unit
) {
    val scope = rememberCoroutineScope()
    var loadMoreFlag by remember { KimiMutableState(false) }
    var currentListIndex by remember { mutableIntStateOf(0) }
    var currentListScrollOffset by remember { mutableIntStateOf(0) }

    /**
     * hover的偏移量，state的差值
     * hover值变化再进行滑动
     */
    val onHover: () -> Unit = remember {
        {
            scope.launch {
                // The same bound as in HoverLazyColumn, so an empty list scrolls to index 0.
                listState.scrollToItem((listState.layoutInfo.totalItemsCount - 1).coerceAtLeast(0))
            }
        }
    }


    LazyColumn(
        modifier = modifier,
        state = listState,
        reverseLayout = false,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        itemsIndexed(dataList, key = key) { index, item ->
            itemContent(index, item)
        }
    }
}
