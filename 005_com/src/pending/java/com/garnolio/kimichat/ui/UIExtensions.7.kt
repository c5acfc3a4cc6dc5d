package com.garnolio.kimichat.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.IntOffset
import com.garnolio.kimichat.common.state.KimiMutableState

// Draws a vertical scroll bar whose thumb height and offset follow the lazy list's scroll position,
// assuming every item has the height of the first visible one.
@Composable
private fun BoxScope.SimpleHeightVerticalScrollBar(
    modifier: Modifier,
    listState: LazyListState,
    color: Color,
    width: Dp,
    alignment: Alignment
) {
    // Zero until the first item is laid out, which keeps canScroll false and hides the bar.
    val itemHeightPx by remember { derivedStateOf { listState.layoutInfo.visibleItemsInfo.firstOrNull()?.size ?: 0 } }
    val canScroll by remember {
        // Content padding is left out here but counted below, so padding alone never shows the
        // bar.
        derivedStateOf { itemHeightPx * listState.layoutInfo.totalItemsCount > listState.layoutInfo.viewportSize.height }
    }
    if (canScroll) {
        // Kept only while the bar is shown; hiding it resets offset and height to zero.
        var thumbOffsetPx by remember { KimiMutableState(0f) }
        var thumbHeightDp by remember { KimiMutableState(0.dp) }
        val density = LocalDensity.current
        // Keyed on item count and scroll position, so a viewport resize alone does not recompute
        // the thumb until the list scrolls or changes size.
        LaunchedEffect(listState.layoutInfo.totalItemsCount, listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset) {
            val viewHeightPx = listState.layoutInfo.viewportSize.height
            val totalContentHeight = itemHeightPx * listState.layoutInfo.totalItemsCount +
                    listState.layoutInfo.beforeContentPadding +
                    listState.layoutInfo.afterContentPadding

            // Estimated from the first item's height, so mixed item heights make the thumb jump.
            val scrolledPx = listState.firstVisibleItemIndex * itemHeightPx + listState.firstVisibleItemScrollOffset
            // Dividing by at least 1 keeps progress finite when content height does not exceed the
            // viewport; e.g. 50 items of 40px with a 400px viewport scrolled to item 10 offset 0
            // gives 400 / 1600 = 0.25.
            val scrollProgress = scrolledPx.toFloat() / maxOf(totalContentHeight - viewHeightPx, 1)

            // The thumb takes the same share of the track as the viewport takes of the content
            val thumbHeight = (viewHeightPx.toFloat() * viewHeightPx) / totalContentHeight
            // The thumb travels only the track left below it, so at progress 1 its bottom meets
            // the viewport bottom.
            val maxOffset = viewHeightPx - thumbHeight

            thumbOffsetPx = scrollProgress * maxOffset
            thumbHeightDp = thumbHeight.toDp(density)
        }
        Box(
            modifier = modifier
                .align(alignment)
                .height(listState.layoutInfo.viewportSize.height.toDp())
        ) {
            Box(
                modifier = Modifier
                    .offset { IntOffset(0, thumbOffsetPx.toInt()) } // Position the scroll thumb at the calculated offset
                    .size(width = width, height = thumbHeightDp) // Define the size of the scroll thumb
                    .background(color, RoundedCornerShape(width / 2)) // Background color and rounded corners of the scroll thumb
            )
        }
    }
}
