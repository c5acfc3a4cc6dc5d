/*
 * Places the measured row at its origin and, in the main pass, shifts the shared height states so
 * they hold the last two measured heights. A change between them calls onHover while auto-scroll
 * is enabled. After that, a backward scroll or unsupported hover turns auto-scroll off.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.Placeable.PlacementScope
import com.garnolio.kimichat.common.state.KimiMutableState

internal class SimpleHoverPlacement(
    private val placeable: Placeable,
    private val measureScope: MeasureScope,
    private val onHover: () -> Unit,
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>
) : Function1<PlacementScope, Unit> {

    //此函数为必须实现方法
    override fun invoke(placementScope: PlacementScope) {
        placementScope.apply {
            placeable.placeRelative(0, 0)
            // Skipping the lookahead pass prevents a second shift that would make the previous
            // height equal the current one and hide the change. Example: heights of 300 then 340
            // trigger onHover once.
            if (!measureScope.isLookingAhead) {
                previousItemHeight.intValue = currentItemHeight.intValue
                currentItemHeight.intValue = placeable.height
                if (autoScrollToBottomEnabled.value) {
                    //高度发生变化且支持移动到底部
                    if (currentItemHeight.intValue != previousItemHeight.intValue) {
                        onHover.invoke()
                    }
                }
            }
        }
        if (listState.lastScrolledBackward || !supportHover) {
            //用户上下滑动取消自动移动到底部,
            if (!measureScope.isLookingAhead) {
                autoScrollToBottomEnabled.value = false
            }
        }
    }
}
