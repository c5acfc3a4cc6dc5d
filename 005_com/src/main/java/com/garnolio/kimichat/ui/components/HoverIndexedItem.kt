/*
 * Renders one lazy-list row inside a width-capped column. Only one row gets a layout modifier from
 * SimpleHoverMeasure. That modifier records the row's height in the shared height states and calls
 * onHover when the height changes while auto-scroll is on.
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

internal class HoverIndexedItem(
    private val items: List<Any?>,
    private val dataList: List<Any?>,
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
    private val onHover: () -> Unit,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState,
    private val itemContent: @Composable (index: Int, item: Any?) -> Unit
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // items supplies the content, while dataList only picks which row is tracked, so the two
        // lists may differ in size. Example: with 5 entries in dataList only index 3 gets the
        // measure modifier, and with fewer than 2 entries no row does.
        var modifier = Modifier
            .widthIn(max = WidgetWidthSize.BIG)
            .fillMaxWidth()
        //只特殊处理倒数第二个消息
        if (index == dataList.size - 2) {
            // The remember call is keyed only on listState and supportHover, so the other captured
            // arguments keep their first values until one of these keys changes.
            val simpleHoverMeasure = remember(listState, supportHover) {
                SimpleHoverMeasure(
                    listState = listState,
                    supportHover = supportHover,
                    autoScrollToBottomEnabled = autoScrollToBottomEnabled,
                    onHover = onHover,
                    currentItemHeight = currentItemHeight,
                    previousItemHeight = previousItemHeight
                )
            }
            //测量时跟踪高度变化以触发自动滚动
            modifier = modifier.layout(simpleHoverMeasure)
        }
        Column(modifier = modifier) {
            itemContent.invoke(index, item)
        }
    }
}
