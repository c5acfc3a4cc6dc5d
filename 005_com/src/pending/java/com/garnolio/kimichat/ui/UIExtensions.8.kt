package com.garnolio.kimichat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.CoroutineScope

// SimpleHeightVerticalGridScrollBar draws a scroll thumb for a lazy grid whose rows all have the
// height of the first visible item.

@Composable
fun BoxScope.SimpleHeightVerticalGridScrollBar(
    modifier: Modifier,
    gridState: LazyGridState,
    spanCount: Int,
    color: Color = KimiComposeTheme.colors.maskBgLight,
    width: Dp = 4.dp,
    alignment: Alignment = Alignment.TopEnd
) {
    // A zero span count would make the row division below throw.
    if (spanCount <= 0) throw IllegalArgumentException("spanCount must be > 0")
    val firstVisibleItemSize = remember {
        derivedStateOf {
            gridState.layoutInfo.visibleItemsInfo.firstOrNull()?.size?.height ?: 0
        }
    }
    // The thumb is only shown when the rows have a height and the grid can actually scroll
    val canScroll=remember { derivedStateOf { firstVisibleItemSize.value > 0 && (gridState.canScrollForward || gridState.canScrollBackward) } }
    // Returning here skips the remember calls below, so their state is rebuilt once the grid can
    // scroll again.
    if(!canScroll.value)return
    //滚动条偏移高度
    val thumbOffsetPx= remember { mutableStateOf(0f) }
    //滚动条高度
    val thumbHeightDp=remember { mutableStateOf(0.dp) }
    val density= LocalDensity.current
    val totalItems=gridState.layoutInfo.totalItemsCount
    val firstItemIndex=gridState.firstVisibleItemIndex
    val firstItemOffset=gridState.firstVisibleItemScrollOffset
    //计算滚动条偏移高度
    val scrollUpdate: suspend CoroutineScope.() -> Unit = remember(gridState, spanCount, density) {
        {
            val scrollRange = gridState.layoutInfo.viewportSize.height
            // Ceiling division turns the item count into a row count, e.g. 10 items with spanCount
            // 3 give 4 rows.
            val rawContentHeight = (gridState.layoutInfo.totalItemsCount + spanCount - 1) / spanCount
            val totalContentHeight = firstVisibleItemSize.value * rawContentHeight +gridState.layoutInfo.beforeContentPadding+gridState.layoutInfo.afterContentPadding
            val firstRow = gridState.firstVisibleItemIndex / spanCount
            // Scrolled distance in pixels: rows above the first visible one times the row height,
            // plus how far that row is scrolled out.
            val indicatorOffset = (firstRow * firstVisibleItemSize.value + gridState.firstVisibleItemScrollOffset).toFloat()
            // Dividing by at least 1 keeps progress finite when the content is no taller than the
            // viewport.
            val progress = indicatorOffset / (totalContentHeight - scrollRange).coerceAtLeast(1)
            // The thumb is as tall as the viewport's share of the content, e.g. a 1000 px viewport
            // over 4000 px content gives a 250 px thumb.
            val indicatorHeight = scrollRange.toFloat() * scrollRange / totalContentHeight
            // The offset spans only the track left below the thumb, so at progress 1 the thumb
            // touches the bottom.
            thumbOffsetPx.value = progress * (scrollRange - indicatorHeight)
            thumbHeightDp.value = with(density) { indicatorHeight.toDp() }
        }
    }
    // The position is recomputed only when the item count, first index or its scroll offset
    // changes.
    LaunchedEffect(
        totalItems,
        firstItemIndex,
        firstItemOffset,
        block = scrollUpdate
    )
    val boxModifier = modifier.align(alignment).height(gridState.layoutInfo.viewportSize.height.toDp())
    Box(
        boxModifier,
        contentAlignment = Alignment.TopStart
    ){
        Box(
            modifier = Modifier
                .offset { IntOffset(0, thumbOffsetPx.value.toInt()) }
                .size(width,thumbHeightDp.value)
                .background(color, RoundedCornerShape(width / 2))
        )
    }
}
