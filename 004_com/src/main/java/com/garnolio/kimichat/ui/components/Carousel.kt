package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.scrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/**
 * 创建并记住轮播图的状态。
 *
 * @param initialIsPaused 初始是否处于暂停状态。
 * @param pausedOnPress 按下时是否暂停（作为 remember 的键）。
 */
@Composable
fun rememberCarouselState(
    initialIsPaused: Boolean = false,
    pausedOnPress: Boolean = false
): CarouselState {
    // Changing either key discards the old state and builds a new one, so the pause flag returns
    // to initialIsPaused.
    return remember(initialIsPaused, pausedOnPress) {
        CarouselState(initialIsPaused, pausedOnPress)
    }
}

/**
 * 自定义 Composable 函数：一个无限循环的轮播图。
 * 使用 LazyRow 或 LazyColumn 实现，支持上下左右四个方向滚动。
 *
 * @param T 列表项的类型。
 * @param items 滚动的内容列表。
 * @param modifier 应用到外层 Box 的 Modifier。
 * @param state 轮播图的状态。使用 rememberCarouselState 创建。
 * @param direction 轮播图的滚动方向。
 * @param speedMillis 每次滚动步骤之间的延迟（毫秒）。值越小，滚动越快。
 * @param scrollStep 每次滚动的像素步长。值越大，滚动越快。
 * @param itemPadding 列表项之间的间距。
 * @param itemContent 定义如何呈现 items 列表中单个 T 类型项的 Composable 函数。
 */
@Composable
fun <T> InfiniteCarousel(
    items: List<T>,
    modifier: Modifier = Modifier,
    state: CarouselState = rememberCarouselState(),
    direction: CarouselDirection = CarouselDirection.LeftToRight,
    speedMillis: Long = 10L,
    scrollStep: Float = 2f,
    itemPadding: Dp = 0.dp,
    itemContent: @Composable (T) -> Unit
) {
    // 如果项列表为空，则不执行任何操作
    if (items.isEmpty()) return

    // 创建并记住列表的状态，用于控制滚动位置
    val lazyListState = rememberLazyListState()

    // 当项数变化时，将滚动位置重置到中间，以创建无限循环的错觉
    LaunchedEffect(items.size) {
        if (items.isNotEmpty()) {
            // 取中间附近、且为项数整数倍的位置，使其对应第一项
            val middleIndex = Int.MAX_VALUE / 2
            // Rounds down to a multiple of the item count so the start position maps to the first
            // item. With 5 items, 1073741823 % 5 = 3, giving 1073741820, and 1073741820 % 5 = 0.
            val effectiveMiddleIndex = middleIndex - (middleIndex % items.size)
            // Starting near the middle of Int.MAX_VALUE leaves room to scroll a very long way
            // before reaching either end.
            lazyListState.scrollToItem(effectiveMiddleIndex)
        }
    }

    // 使用 LaunchedEffect 管理持续滚动
    LaunchedEffect(state.isPaused, items) {
        // Keyed on isPaused and items, so a pause change or a new list cancels this loop and
        // starts a fresh one.
        if (items.isEmpty()) return@LaunchedEffect
        // 使用协程在后台持续滚动
        while (isActive) {
            // 只有在未暂停的情况下才执行滚动
            if (!state.isPaused) {
                // A positive step moves toward higher indices. Turning off user scrolling does not
                // block this programmatic scroll.
                lazyListState.scrollBy(scrollStep)
            }
            // 等待指定的延迟时间，控制动画速度
            delay(speedMillis)
        }
    }

    // 应用 Modifier 并添加交互处理
    val finalModifier = modifier.then(
        Modifier.pointerInput(Unit) {
            // 只有在 `pausedOnPress` 为 true 时才检测点击事件
            if (state.pausedOnPress) {
                // pointerInput is keyed on Unit, so pausedOnPress is read once, and later changes
                // to it do not restart this block.
                detectTapGestures(
                    onPress = {
                        // 按下期间暂停，松开后恢复
                        state.pause()
                        tryAwaitRelease()
                        state.resume()
                    }
                )
            }
        }
    )

    // LazyRow 和 LazyColumn 共用的列表内容，用取模的方式把无限索引映射到实际的项
    val contentLambda: LazyListScope.() -> Unit = {
        items(
            count = Int.MAX_VALUE,
            key = { index ->
                val realIndex = index % items.size
                index.toString() + "-" + (items[realIndex]?.hashCode() ?: 0)
            },
        ) { index ->
            val realIndex = index % items.size
            // realIndex always falls in 0 until items.size, so the lookup cannot go out of bounds.
            itemContent(items[realIndex])
        }
    }

    // 根据方向动态选择 LazyRow 或 LazyColumn
    Box(modifier = finalModifier, contentAlignment = Alignment.TopStart) {
        val isVertical = direction == CarouselDirection.TopToBottom || direction == CarouselDirection.BottomToTop
        // Forward scrolling combined with a reversed layout makes the content appear to move from
        // left to right, or from top to bottom.
        val isReversed = direction == CarouselDirection.LeftToRight || direction == CarouselDirection.TopToBottom

        if (isVertical) {
            // 使用 LazyColumn 实现上下滚动，禁止用户手动滚动
            LazyColumn(
                state = lazyListState,
                reverseLayout = isReversed,
                verticalArrangement = Arrangement.spacedBy(itemPadding),
                userScrollEnabled = false,
                content = contentLambda
            )
        } else {
            // 使用 LazyRow 实现左右滚动，禁止用户手动滚动
            LazyRow(
                state = lazyListState,
                reverseLayout = isReversed,
                horizontalArrangement = Arrangement.spacedBy(itemPadding),
                userScrollEnabled = false,
                content = contentLambda
            )
        }
    }
}
