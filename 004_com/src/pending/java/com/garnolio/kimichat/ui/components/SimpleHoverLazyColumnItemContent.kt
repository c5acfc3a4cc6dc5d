/*
 * Renders one lazy-column row by looking up its item, capping its width and placing it in a
 * Column. Only the row whose index equals dataList.size - 2 also gets a custom measure policy,
 * built from the list state and the shared height counters.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout

import com.garnolio.kimichat.common.WidgetWidthSize
import com.garnolio.kimichat.common.state.KimiMutableState

/**
 * Item content of SimpleHoverLazyColumn. The second-to-last item of [dataList] gets a custom
 * layout that tracks item heights for hover and auto-scroll handling.
 */
class SimpleHoverLazyColumnItemContent(
    val items: List<Any>,
    val dataList: List<Any>,
    val listState: LazyListState,
    val supportHover: Boolean,
    val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
    val onHover: () -> Unit,
    val currentItemHeight: MutableIntState,
    val previousItemHeight: MutableIntState,
    val itemContent: @Composable (index: Int, data: Any) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items or the lookup throws, although the special row is chosen
        // against dataList's size.
        val data = items[index]
        // With five dataList entries only index 3 matches, and with fewer than two entries no
        // index does.
        val layoutModifier = if (index == dataList.size - 2) {
            Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth().layout(
                remember(listState, supportHover) {
                    SimpleHoverLazyColumnMeasure(
                        listState, supportHover, autoScrollToBottomEnabled, onHover,
                        currentItemHeight, previousItemHeight
                    )
                }
            )
        } else Modifier.widthIn(max = WidgetWidthSize.BIG).fillMaxWidth()
        Column(layoutModifier) {
            itemContent(index, data)
        }
    }
}
