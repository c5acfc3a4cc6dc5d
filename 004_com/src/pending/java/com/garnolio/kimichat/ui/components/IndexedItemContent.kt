/*
 * Supplies lazy-list item content: it looks the item up by index in items and wraps itemContent in
 * a width-capped, padded Column. Only one position also gets a layout modifier built from
 * HoverLayoutMeasure. The heights, pin flag, auto-scroll flag and onHover passed in go to that
 * measure object, so that item shares its state with the caller.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState

private class IndexedItemContent(
    private val items: List<Any>,
    private val dataList: List<Any>,
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val disableHover: Boolean,
    private val forceHoverToBottom: Boolean,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
    private val onHover: (hover: Boolean) -> Unit,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState,
    private val hoverToLastMessageTop: MutableState<Boolean>,
    private val currentListHeight: MutableIntState,
    private val itemContent: (@Composable (Int, Any?) -> Unit),
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // items is indexed directly, so index must be within its bounds; dataList is used only for
        // its size in the position test below.
        val item = items[index]

        Column(
            modifier = if (index == dataList.size - 2) {
                Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
                    .layout(
                        remember(listState, supportHover, disableHover, forceHoverToBottom) {
                            // Remembered only against listState and the three flags, so a new
                            // onHover or new state objects keep the first-built instance until one
                            // of those keys changes.
                            HoverLayoutMeasure(
                                listState = listState,
                                supportHover = supportHover,
                                disableHover = disableHover,
                                forceHoverToBottom = forceHoverToBottom,
                                onHover = onHover,
                                autoScrollToBottomEnabled = autoScrollToBottomEnabled,
                                currentItemHeight = currentItemHeight,
                                previousItemHeight = previousItemHeight,
                                hoverToLastMessageTop = hoverToLastMessageTop,
                                currentListHeight = currentListHeight,
                            )
                        }
                    )
            } else {
                Modifier
                    .widthIn(max = WidgetWidthSize.BIG)
                    .fillMaxWidth()
                    .padding(start = 16.dp, end = 16.dp)
            },
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Every index, hover target or not, renders through the same callback with the
            // looked-up item.
            itemContent(index, item)
        }
    }
}
