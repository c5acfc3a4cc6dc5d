/*
 * Places one measured item at the origin and then, outside lookahead passes, records its last two
 * heights and sets the shared auto-scroll and pin-to-top flags from them. Those heights and flags
 * are state objects passed in by the caller, so their values carry across placement passes, and
 * onHover reports each new pin decision.
 */
package com.garnolio.kimichat.ui.components

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.layout.Placeable
import com.garnolio.kimichat.common.state.KimiMutableState

private class HoverPlacement(
    private val placeable: Placeable,
    private val measureScope: MeasureScope,
    private val forceHoverToBottom: Boolean,
    private val onHover: (hover: Boolean) -> Unit,
    private val listState: LazyListState,
    private val supportHover: Boolean,
    private val disableHover: Boolean,
    private val currentItemHeight: MutableIntState,
    private val previousItemHeight: MutableIntState,
    private val hoverToLastMessageTop: MutableState<Boolean>,
    private val currentListHeight: MutableIntState,
    private val autoScrollToBottomEnabled: KimiMutableState<Boolean>,
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        scope.apply {
            placeable.placeRelative(0, 0)
            // 计算自动到底部的条件：最后一个item的高度变化
            if (!measureScope.isLookingAhead) {
                // Shift the old height before storing the new one so the change check below can
                // fire; heights of 200 then 260 leave previous at 200 and current at 260.
                previousItemHeight.intValue = currentItemHeight.intValue
                currentItemHeight.intValue = placeable.height
                // A pinned item that grows past the list height, such as 900 against 800, ends
                // both pinning and auto-scroll.
                if (hoverToLastMessageTop.value && placeable.height > currentListHeight.intValue) {
                    autoScrollToBottomEnabled.value = false
                    hoverToLastMessageTop.value = false
                }
                if (autoScrollToBottomEnabled.value && currentItemHeight.intValue != previousItemHeight.intValue) {
                    // Pin only when the item fits, such as 500 against 800, and bottom is not
                    // forced; onHover receives the result.
                    hoverToLastMessageTop.value = placeable.height <= currentListHeight.intValue && !forceHoverToBottom
                    onHover(hoverToLastMessageTop.value)
                }
            }
            // 手动滚动导致关闭自动滚动
            if ((listState.lastScrolledBackward || !supportHover || disableHover) && !measureScope.isLookingAhead) {
                // This runs after the block above, so it can clear a pin set in the same pass
                // after onHover has already reported true.
                autoScrollToBottomEnabled.value = false
                hoverToLastMessageTop.value = false
            }
        }
    }
}
