/*
 * Renders one lazy-list row with capped width and side padding. For the row at dataList.size - 2,
 * it also records the measured height on each final layout pass. That height drives the shared
 * autoScrollToBottomEnabled and hoverToLastMessageTop states, and onHover is called whenever
 * hovering is recomputed.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState

class HoverItemContent(
    private val items: List<Any>,
    private val dataList: List<Any>,
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val disableHover: Boolean,
    private val forceHoverToBottom: Boolean,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
    private val onHover: (Boolean) -> Unit,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState,
    private val hoverToLastMessageTop: MutableState<Boolean>,
    private val currentListHeight: MutableIntState,
    private val itemContent: @Composable (Int, Any) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The position is checked against dataList while the item comes from items, so only the
        // row at that index gets the measuring modifier.
        val modifier = if (index == dataList.size - 2) {
            // Second last item tracks its measured height to drive hovering and auto scrolling
            Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
                .layout { measurable, constraints ->
                    if (!listState.canScrollForward && supportHover && !disableHover && !isLookingAhead) {
                        // This runs before measuring: at the list end, with hover allowed, auto
                        // scroll is switched back on. Lookahead passes are skipped here and below.
                        autoScrollToBottomEnabled.value = true
                    }

                    val placeable = measurable.measure(constraints)
                    layout(placeable.width, placeable.height) {
                        placeable.placeRelative(0, 0)

                        if (!isLookingAhead) {
                            // The old height is shifted before the new one is stored, so 300 then
                            // 420 leaves previous at 300 and current at 420.
                            previousItemHeight.value = currentItemHeight.value
                            currentItemHeight.value = placeable.height

                            if (hoverToLastMessageTop.value) {
                                // A hovered message that grows taller than the list height ends
                                // both hovering and auto scroll.
                                if (placeable.height > currentListHeight.value) {
                                    autoScrollToBottomEnabled.value = false
                                    hoverToLastMessageTop.value = false
                                }
                            }

                            // Hovering is recomputed only when the height changed. In a 900 list,
                            // a 400 row hovers unless forceHoverToBottom is set, while a 1000 row
                            // never hovers.
                            if (autoScrollToBottomEnabled.value && currentItemHeight.value != previousItemHeight.value) {
                                hoverToLastMessageTop.value = if (placeable.height <= currentListHeight.value) {
                                    !forceHoverToBottom
                                } else {
                                    false
                                }
                                onHover(hoverToLastMessageTop.value)
                            }
                        }
                        // This runs last, so a backward scroll or disabled hover overrides
                        // anything set above in the same pass.
                        if ((listState.lastScrolledBackward || !supportHover || disableHover) && !isLookingAhead) {
                            autoScrollToBottomEnabled.value = false
                            hoverToLastMessageTop.value = false
                        }
                    }
                }
        } else {
            Modifier
                .widthIn(max = WidgetWidthSize.BIG)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp)
        }

        Column(modifier = modifier) { itemContent(index, item) }
    }
}
